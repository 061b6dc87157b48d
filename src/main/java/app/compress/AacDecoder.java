package app.compress;

import net.sourceforge.jaad.aac.AACDecoderConfig;
import net.sourceforge.jaad.aac.SampleBuffer;
import net.sourceforge.jaad.aac.filterbank.FilterBank;
import net.sourceforge.jaad.aac.syntax.BitStream;
import net.sourceforge.jaad.aac.syntax.CPE;
import net.sourceforge.jaad.aac.syntax.ICSInfo;
import net.sourceforge.jaad.aac.syntax.ICStream;
import net.sourceforge.jaad.aac.syntax.SyntacticElements;

import org.jcodec.codecs.aac.ADTSParser;
import org.jcodec.common.io.NIOUtils;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Random;

/**
 * Decodes the raw AAC frames of an MP4 to PCM with the JAAD decoder in JCodec (SpanCallback). It
 * runs JAAD's steps itself to fill the noise-substituted bands (PNS) in between: JAAD's own noise
 * generator there runs down to zero after a few values, which makes every frame with such a band
 * NaN, i.e. silence (encoders use PNS on most music and speech).
 */
final class AacDecoder {
    private static final int NOISE_HCB = 13;

    private final SyntacticElements elements;
    private final FilterBank filterBank;
    private final BitStream in = new BitStream();
    private final Field elementArray;
    private final Random random = new Random(1);

    /**
     * decoderSpecific: the track's codec private data, which JCodec gives as an ADTS header.
     */
    AacDecoder(ByteBuffer decoderSpecific) throws Exception {
        ADTSParser.Header header = decoderSpecific.remaining() >= 7 ? ADTSParser.read(decoderSpecific.duplicate()) : null;
        AACDecoderConfig config = AACDecoderConfig.parseMP4DecoderSpecificInfo(
                NIOUtils.toArray(header != null ? ADTSParser.adtsToStreamInfo(header) : decoderSpecific));
        this.elements = new SyntacticElements(config);
        this.filterBank = new FilterBank(config.isSmallFrameUsed(), config.getChannelConfiguration().getChannelCount());
        this.elementArray = SyntacticElements.class.getDeclaredField("elements");
        this.elementArray.setAccessible(true);
    }

    /**
     * One frame (an ADTS header in front is skipped) into buffer, as 16-bit samples in buffer's
     * byte order.
     */
    void decode(ByteBuffer frame, SampleBuffer buffer) throws Exception {
        ADTSParser.read(frame);
        this.in.setData(NIOUtils.toArray(frame));
        this.elements.startNewFrame();
        this.elements.decode(this.in);
        for (Object element : (Object[]) this.elementArray.get(this.elements)) {
            if (element instanceof CPE) {
                fillNoise(((CPE) element).getLeftChannel());
                fillNoise(((CPE) element).getRightChannel());
            } else if (element != null) {
                Field stream = element.getClass().getDeclaredField("ics");
                stream.setAccessible(true);
                fillNoise((ICStream) stream.get(element));
            }
        }
        this.elements.process(this.filterBank);
        this.elements.sendToOutput(buffer);
    }

    /**
     * Random values in each noise band, scaled to the band's energy as JAAD means to.
     */
    private void fillNoise(ICStream stream) throws Exception {
        ICSInfo info = stream.getInfo();
        int[] offsets = info.getSWBOffsets();
        int[] codebooks = stream.getSfbCB();
        float[] scaleFactors = stream.getScaleFactors();
        float[] data = stream.getInvQuantData();
        int idx = 0;
        int groupOffset = 0;
        for (int g = 0; g < info.getWindowGroupCount(); g++) {
            int groupLength = info.getWindowGroupLength(g);
            for (int sfb = 0; sfb < info.getMaxSFB(); sfb++, idx++) {
                if (codebooks[idx] != NOISE_HCB) {
                    continue;
                }
                int width = offsets[sfb + 1] - offsets[sfb];
                for (int w = 0, off = groupOffset + offsets[sfb]; w < groupLength; w++, off += 128) {
                    double energy = 0;
                    for (int k = 0; k < width; k++) {
                        data[off + k] = this.random.nextFloat() - 0.5f;
                        energy += data[off + k] * data[off + k];
                    }
                    float scale = (float) (scaleFactors[idx] / Math.sqrt(energy));
                    for (int k = 0; k < width; k++) {
                        data[off + k] *= scale;
                    }
                }
            }
            groupOffset += groupLength << 7;
        }
    }
}

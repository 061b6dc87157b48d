// Stand-in for the video transcoder the app links (compressor.VideoCompressor), which is not
// served: a small transcoder on JCodec 0.2.5. It decodes the H.264 video track of an MP4, scales
// every frame to width x height, encodes it again as H.264 (I and P frames) at about the bit rate
// and writes an MP4. It keeps [startUs, endUs] when both are set and divides the timestamps by the
// speed (every frame is kept, so a sped-up video has a higher frame rate). The sound's AAC packets
// are copied unchanged when it is kept at speed 1; a sped-up sound would need an audio encoder,
// which JCodec lacks, so a sped-up video (and one whose sound is not AAC) comes out without sound.
package compressor;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.PictureWithMetadata;
import org.jcodec.api.specific.AVCMP4Adaptor;
import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.codecs.h264.encode.RateControl;
import org.jcodec.codecs.h264.io.model.SliceType;
import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.SeekableDemuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.jcodec.scale.ColorUtil;
import org.jcodec.scale.LanczosResampler;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Comparator;
import java.util.PriorityQueue;

public final class VideoCompressor {
    /**
     * Receives progress: values from 0 to 100 are percent done; a value in [-1, 0) means the output
     * is being prepared ("formatting"); a value below -1 only asks for a screen refresh.
     */
    public interface ProgressListener {
        void onProgress(float progress);

        /**
         * Polled while the job runs; true stops it (compress then returns false).
         */
        default boolean isCancelled() {
            return false;
        }
    }

    private static final int TIMESCALE = 90000;
    private static VideoCompressor instance;

    /**
     * Path of the source of the current job (set by the caller before compress).
     */
    public volatile String sourcePath;

    public static synchronized VideoCompressor getInstance() {
        if (instance == null) {
            instance = new VideoCompressor();
        }
        return instance;
    }

    /**
     * Writes the video srcUri (or, without it, srcPath) to outUri (or, without it, outPath).
     * width/height/bitRate are the wanted size and bit rate, startUs/endUs the kept range in
     * microseconds (negative: the whole video), deleteAudio drops the sound, speed speeds the
     * video up. True when the output was written completely.
     */
    public boolean compress(Context context, String srcPath, Uri srcUri, Uri outUri, String outPath,
                            int width, int height, int bitRate, long startUs, long endUs,
                            boolean deleteAudio, float speed, ProgressListener listener) {
        if (srcPath != null) {
            this.sourcePath = srcPath;
        }
        report(listener, -0.5f);
        ContentResolver resolver = context.getContentResolver();
        try (SeekableByteChannel in = open(resolver, srcUri, srcPath, "r");
             SeekableByteChannel out = open(resolver, outUri, outPath, "rwt")) {
            boolean done = false;
            try {
                done = transcode(in, out, width & ~1, height & ~1, bitRate, startUs, endUs, deleteAudio, speed, listener);
            } finally {
                if (!done) {
                    // A stopped or failed job leaves no half-written MP4 (an unfinished header) behind.
                    out.truncate(0);
                }
            }
            return done;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean transcode(SeekableByteChannel in, SeekableByteChannel out, int width, int height, int bitRate,
                                     long startUs, long endUs, boolean deleteAudio, float speed,
                                     ProgressListener listener) throws Exception {
        MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(in);
        SeekableDemuxerTrack video = (SeekableDemuxerTrack) demuxer.getVideoTrack();
        DemuxerTrackMeta meta = video.getMeta();
        boolean trim = startUs >= 0 && endUs >= 0;
        double start = trim ? startUs / 1e6 : 0;
        double end = trim ? endUs / 1e6 : meta.getTotalDuration();
        FrameGrab grab = new FrameGrab(video, new AVCMP4Adaptor(meta));
        if (start > 0) {
            grab.seekToSecondSloppy(start);
        }
        MP4Muxer muxer = MP4Muxer.createMP4MuxerToChannel(out);
        Size size = new Size(width, height);
        MuxerTrack videoOut = muxer.addVideoTrack(Codec.H264, VideoCodecMeta.createSimpleVideoCodecMeta(size, ColorSpace.YUV420J));
        double frameRate = meta.getTotalFrames() / meta.getTotalDuration() * speed;
        int macroblocks = ((width + 15) >> 4) * ((height + 15) >> 4);
        H264Encoder encoder = new H264Encoder(new BitRateControl((int) (bitRate / frameRate / macroblocks)));
        ByteBuffer buffer = ByteBuffer.allocate(width * height * 3 + 65536);
        LanczosResampler resampler = null;
        // The decoder gives frames in decoding order; a few are held to put them in display order.
        PriorityQueue<PictureWithMetadata> frames = new PriorityQueue<>(Comparator.comparingDouble(PictureWithMetadata::getTimestamp));
        long frameNo = 0;
        while (true) {
            if (listener != null && listener.isCancelled()) {
                return false;
            }
            PictureWithMetadata decoded = grab.getNativeFrameWithMetadata();
            if (decoded != null) {
                Picture picture = decoded.getPicture().cloneCropped();
                if (picture.getColor() != ColorSpace.YUV420J) {
                    Picture yuv = Picture.create(picture.getWidth(), picture.getHeight(), ColorSpace.YUV420J);
                    ColorUtil.getTransform(picture.getColor(), ColorSpace.YUV420J).transform(picture, yuv);
                    picture = yuv;
                }
                if (picture.getWidth() != width || picture.getHeight() != height) {
                    if (resampler == null) {
                        resampler = new LanczosResampler(picture.getSize(), size);
                    }
                    Picture scaled = Picture.create(width, height, ColorSpace.YUV420J);
                    resampler.resample(picture, scaled);
                    picture = scaled;
                }
                frames.add(new PictureWithMetadata(picture, decoded.getTimestamp(), decoded.getDuration(), null));
            }
            if (decoded == null && frames.isEmpty()) {
                break;
            }
            if (decoded != null && frames.size() < 4) {
                continue;
            }
            PictureWithMetadata frame = frames.poll();
            double time = frame.getTimestamp();
            if (time < start) {
                continue;
            }
            if (time >= end) {
                break;
            }
            VideoEncoder.EncodedFrame encoded = encoder.encodeFrame(frame.getPicture(), buffer);
            videoOut.addFrame(Packet.createPacket(NIOUtils.clone(encoded.getData()), Math.round((time - start) / speed * TIMESCALE),
                    TIMESCALE, Math.round(frame.getDuration() / speed * TIMESCALE), frameNo++,
                    encoded.isKeyFrame() ? Packet.FrameType.KEY : Packet.FrameType.INTER, null));
            report(listener, (float) Math.min(100, (time - start) * 100 / (end - start)));
        }
        DemuxerTrack audio = demuxer.getAudioTracks().isEmpty() ? null : demuxer.getAudioTracks().get(0);
        if (!deleteAudio && speed == 1f && audio != null && audio.getMeta().getCodec() == Codec.AAC) {
            MuxerTrack audioOut = muxer.addAudioTrack(Codec.AAC, audio.getMeta().getAudioCodecMeta());
            for (Packet packet; (packet = audio.nextFrame()) != null && packet.getPtsD() < end; ) {
                if (packet.getPtsD() >= start) {
                    packet.setPts(packet.getPts() - Math.round(start * packet.getTimescale()));
                    audioOut.addFrame(packet);
                }
            }
        }
        muxer.finish();
        report(listener, 100f);
        return true;
    }

    /**
     * H264FixedRateControl's idea (a balance of the bits spent against the bits allowed per
     * macroblock moves the quantizer), but free to go up to 51 so that low bit rates are reached.
     */
    private static final class BitRateControl implements RateControl {
        private final int bitsPerMacroblock;
        private int balance;
        private int qp = 26;

        BitRateControl(int bitsPerMacroblock) {
            this.bitsPerMacroblock = Math.max(1, bitsPerMacroblock);
        }

        @Override
        public int startPicture(Size size, int maxSize, SliceType sliceType) {
            return qp;
        }

        @Override
        public int initialQpDelta() {
            int delta = balance < 0 ? (balance < -4 * bitsPerMacroblock ? 2 : 1) : (balance > 4 * bitsPerMacroblock ? -1 : 0);
            int previous = qp;
            qp = Math.max(12, Math.min(51, qp + delta));
            return qp - previous;
        }

        @Override
        public int accept(int bits) {
            balance += bitsPerMacroblock - bits;
            return 0;
        }
    }

    private static void report(ProgressListener listener, float value) {
        if (listener != null) {
            listener.onProgress(value);
        }
    }

    /**
     * A file Uri or a path opens the file; a content or document Uri goes through the resolver.
     */
    private static SeekableByteChannel open(ContentResolver resolver, Uri uri, String path, String mode) throws IOException {
        if (uri != null && uri.getScheme() != null && !"file".equals(uri.getScheme())) {
            ParcelFileDescriptor descriptor = resolver.openFileDescriptor(uri, mode);
            return new FileChannelWrapper("r".equals(mode) ? new ParcelFileDescriptor.AutoCloseInputStream(descriptor).getChannel()
                    : new ParcelFileDescriptor.AutoCloseOutputStream(descriptor).getChannel());
        }
        File file = new File(uri != null && uri.getScheme() != null ? uri.getPath() : path);
        return "r".equals(mode) ? NIOUtils.readableChannel(file) : NIOUtils.writableChannel(file);
    }
}

/*
 * Writes small, real media files for tests, always creating the parent folder first and returning
 * the file it was given. mp4 drives FFmpegFrameRecorder one step per frame: it paints
 * three-channel pixels into a single reused Frame, then records a tenth of a second of sine tone,
 * so sound and picture advance together. jpeg fills a BufferedImage with random colours and hands
 * it to ImageIO. Both seed their Random from their arguments, so the same call draws the same
 * pixels on every run.
 */
package testsupport;

import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.Random;

import javax.imageio.ImageIO;

import static org.bytedeco.ffmpeg.global.avcodec.AV_CODEC_ID_AAC;
import static org.bytedeco.ffmpeg.global.avcodec.AV_CODEC_ID_H264;

/** Real media files for the tests: an H.264 + AAC MP4 that FFmpeg writes, a JPEG written by ImageIO. */
public final class MediaFiles {
    /** The level of the MP4s' 440 Hz tone. */
    public static final int TONE = 8000;

    private MediaFiles() {
    }

    /**
     * A width x height MP4 of the given frames at 10 fps, about 10 bits a pixel a second (moving bars
     * with noise, so that it is not tiny; reddest, then green, then blue), with a mono 44.1 kHz tone
     * as its sound. A width of 0 gives the sound alone.
     */
    public static File mp4(File file, int width, int height, int frames) throws IOException {
        // Creates the target folder so the recorder can open the file; mkdirs gives false for a
        // folder that is already there, and that result is ignored.
        file.getParentFile().mkdirs();
        // Seeded with the frame count, so a given call draws the same noise on every run.
        Random random = new Random(frames);
        try (FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(file, width, height, 1)) {
            recorder.setFormat("mp4");
            recorder.setVideoCodec(AV_CODEC_ID_H264);
            // Ten bits a pixel a second: a 160 x 120 clip asks for 192000 bit/s.
            recorder.setVideoBitrate(width * height * 10);
            recorder.setFrameRate(10);
            recorder.setAudioCodec(AV_CODEC_ID_AAC);
            recorder.setSampleRate(44100);
            recorder.start();
            // One buffer is reused for every picture; each pass below rewrites every pixel in it,
            // so nothing from the previous frame shows through.
            Frame frame = new Frame(width, height, Frame.DEPTH_UBYTE, 3);
            ByteBuffer pixels = (ByteBuffer) frame.image[0];
            // 4410 samples are a tenth of a second at 44.1 kHz, which is one frame's span at 10
            // fps, so sound and picture end together.
            short[] tone = new short[4410];
            for (int i = 0; i < frames; i++) {
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // Bands 16 pixels wide slide 4 pixels a frame and cycle through the
                        // channel indices: at x = 20 in frame 3, (20 + 12) / 16 = 2 and 2 % 3 = 2.
                        int bar = (x + 4 * i) / 16 % 3;
                        for (int c = 0; c < 3; c++) {
                            // Rows start imageStride bytes apart, which can be more than 3 *
                            // width. Each channel has a base of 20 + 40 * c plus noise below 48,
                            // and the band's own channel gets 140 more: channel 0 reads 160 to 207
                            // inside its band and 20 to 67 outside it.
                            pixels.put(y * frame.imageStride + 3 * x + c, (byte) ((c == bar ? 160 : 20) + 40 * c + random.nextInt(48)));
                        }
                    }
                }
                // With width 0 nothing is drawn or recorded as video, but the loop still writes
                // frames x 4410 samples of sound.
                if (width > 0) recorder.record(frame);
                for (int k = 0; k < tone.length; k++) {
                    // The phase counts samples from the start of the file, not of this chunk, so
                    // the sine carries on across frames without a jump; its peak is TONE out of
                    // 32767.
                    tone[k] = (short) (TONE * Math.sin(2 * Math.PI * 440 * (i * tone.length + k) / 44100));
                }
                // One channel at 44100 Hz, matching the recorder's setup.
                recorder.recordSamples(44100, 1, ShortBuffer.wrap(tone));
            }
            // stop writes out the rest of the file before the try block closes the recorder.
            recorder.stop();
        }
        return file;
    }

    public static File jpeg(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Seeded by the size, so the same width and height always give the same pixels.
        Random random = new Random(width * 31L + height);
        for (int y = 0; y < height; y++) {
            // Every pixel gets an independent random colour, and TYPE_INT_RGB drops the top byte;
            // the noise makes the JPEG large for its dimensions.
            for (int x = 0; x < width; x++) image.setRGB(x, y, random.nextInt());
        }
        ImageIO.write(image, "jpg", file);
        return file;
    }
}

// Stand-in for the video transcoder the app links (compressor.VideoCompressor), which is not
// served. FFmpeg does the work (org.bytedeco javacv, javacpp and ffmpeg: OpenH264 and FFmpeg's AAC
// encoder): it decodes the source scaled to width x height, encodes H.264 at the bit rate and writes
// an MP4. It keeps [startUs, endUs] when both are set and divides the timestamps by the speed, at the
// source's frame rate (a sped-up video keeps one frame in speed); the sound is encoded again as AAC,
// through the atempo filter when sped up, unless it is dropped.
package compressor;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.bytedeco.javacv.FFmpegFrameFilter;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.bytedeco.ffmpeg.global.avcodec.AV_CODEC_ID_AAC;
import static org.bytedeco.ffmpeg.global.avcodec.AV_CODEC_ID_H264;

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
        try (ParcelFileDescriptor in = open(resolver, srcUri, srcPath, "r");
             ParcelFileDescriptor out = open(resolver, outUri, outPath, "rwt")) {
            boolean done = false;
            try {
                done = transcode(ffmpegName(in), ffmpegName(out), width & ~1, height & ~1, bitRate, startUs, endUs,
                        deleteAudio, speed, listener);
            } finally {
                if (!done) {
                    // A stopped or failed job leaves no half-written MP4 (an unfinished header) behind.
                    new FileOutputStream(out.getFileDescriptor()).getChannel().truncate(0);
                }
            }
            return done;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean transcode(String input, String output, int width, int height, int bitRate,
                                     long startUs, long endUs, boolean deleteAudio, float speed,
                                     ProgressListener listener) throws Exception {
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(input)) {
            grabber.setImageWidth(width);
            grabber.setImageHeight(height);
            grabber.start();
            boolean trim = startUs >= 0 && endUs >= 0;
            long start = trim ? startUs : 0;
            long end = trim ? endUs : grabber.getLengthInTime();
            int channels = deleteAudio ? 0 : grabber.getAudioChannels();
            if (start > 0) {
                grabber.setTimestamp(start);
            }
            try (FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(output, width, height, channels);
                 FFmpegFrameFilter tempo = channels > 0 && speed != 1f ? new FFmpegFrameFilter("atempo=" + speed, channels) : null) {
                recorder.setFormat("mp4");
                recorder.setVideoCodec(AV_CODEC_ID_H264);
                recorder.setVideoBitrate(bitRate);
                recorder.setFrameRate(grabber.getFrameRate());
                if (channels > 0) {
                    recorder.setAudioCodec(AV_CODEC_ID_AAC);
                    recorder.setSampleRate(grabber.getSampleRate());
                    if (grabber.getAudioBitrate() > 0) {
                        recorder.setAudioBitrate(grabber.getAudioBitrate());
                    }
                }
                if (tempo != null) {
                    tempo.setSampleFormat(grabber.getSampleFormat());
                    tempo.setSampleRate(grabber.getSampleRate());
                    tempo.start();
                }
                recorder.start();
                boolean videoDone = false;
                boolean audioDone = channels == 0;
                for (Frame frame; !(videoDone && audioDone) && (frame = grabber.grabFrame(channels > 0, true, true, false)) != null; ) {
                    if (listener != null && listener.isCancelled()) {
                        return false;
                    }
                    boolean video = frame.image != null;
                    if (frame.timestamp >= end) {
                        videoDone |= video;
                        audioDone |= !video;
                    } else if (frame.timestamp >= start && video) {
                        // The frame's place at the output's frame rate; a sped-up video drops the frames
                        // whose place is taken.
                        int place = (int) Math.round((frame.timestamp - start) / speed * recorder.getFrameRate() / 1e6);
                        if (place >= recorder.getFrameNumber()) {
                            recorder.setFrameNumber(place);
                            recorder.record(frame);
                        }
                        report(listener, (float) Math.min(100, (frame.timestamp - start) * 100.0 / (end - start)));
                    } else if (frame.timestamp >= start && frame.samples != null) {
                        if (tempo == null) {
                            recorder.record(frame);
                        } else {
                            speedUp(tempo, frame, recorder);
                        }
                    }
                }
                if (tempo != null) {
                    speedUp(tempo, null, recorder); // the filter's last samples
                }
                recorder.stop();
            }
        }
        report(listener, 100f);
        return true;
    }

    /**
     * Sound through the atempo filter (null: the end), what comes out to the recorder.
     */
    private static void speedUp(FFmpegFrameFilter tempo, Frame samples, FFmpegFrameRecorder recorder) throws Exception {
        tempo.push(samples);
        for (Frame sped; (sped = tempo.pull()) != null; ) {
            recorder.record(sped);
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
    private static ParcelFileDescriptor open(ContentResolver resolver, Uri uri, String path, String mode) throws IOException {
        if (uri != null && uri.getScheme() != null && !"file".equals(uri.getScheme())) {
            return resolver.openFileDescriptor(uri, mode);
        }
        File file = new File(uri != null && uri.getScheme() != null ? uri.getPath() : path);
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * FFmpeg opens an open descriptor of this process by its name under /proc.
     */
    private static String ffmpegName(ParcelFileDescriptor descriptor) {
        return "/proc/self/fd/" + descriptor.getFd();
    }
}

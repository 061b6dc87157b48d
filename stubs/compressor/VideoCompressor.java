// Stand-in for the video transcoder the app links (compressor.VideoCompressor), which is not
// served. This version copies the input to the output unchanged and reports progress as the
// caller expects; the real transcode (scale, bit rate, trim, speed, audio) replaces it later.
package compressor;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
     * microseconds (negative: from the start / to the end), deleteAudio drops the sound, speed
     * speeds the video up. True when the output was written completely.
     */
    public boolean compress(Context context, String srcPath, Uri srcUri, Uri outUri, String outPath,
                            int width, int height, int bitRate, long startUs, long endUs,
                            boolean deleteAudio, float speed, ProgressListener listener) {
        if (srcPath != null) {
            this.sourcePath = srcPath;
        }
        ContentResolver resolver = context.getContentResolver();
        report(listener, -0.5f);
        long total = sourceLength(resolver, srcPath, srcUri);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = srcUri != null ? resolver.openInputStream(srcUri) : new FileInputStream(srcPath);
            out = openOutput(resolver, outUri, outPath);
            if (in == null || out == null) {
                return false;
            }
            byte[] buffer = new byte[64 * 1024];
            long done = 0;
            int lastPercent = -1;
            report(listener, 0f);
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (listener != null && listener.isCancelled()) {
                    return false;
                }
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        report(listener, Math.min(100f, done * 100f / total));
                    }
                }
            }
            out.flush();
            report(listener, 100f);
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void report(ProgressListener listener, float value) {
        if (listener != null) {
            listener.onProgress(value);
        }
    }

    private static long sourceLength(ContentResolver resolver, String srcPath, Uri srcUri) {
        if (srcUri != null) {
            try (ParcelFileDescriptor descriptor = resolver.openFileDescriptor(srcUri, "r")) {
                if (descriptor != null && descriptor.getStatSize() > 0) {
                    return descriptor.getStatSize();
                }
            } catch (IOException | RuntimeException e) {
                // falls back to the path
            }
        }
        return srcPath != null ? new File(srcPath).length() : -1;
    }

    private static OutputStream openOutput(ContentResolver resolver, Uri outUri, String outPath) throws IOException {
        if (outUri != null && outUri.getScheme() != null) {
            if ("file".equals(outUri.getScheme())) {
                return new FileOutputStream(outUri.getPath());
            }
            return resolver.openOutputStream(outUri, "wt");
        }
        return outPath != null ? new FileOutputStream(outPath) : null;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

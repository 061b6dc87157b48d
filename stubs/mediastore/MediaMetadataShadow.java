// Stand-in for the device's media parser: a Robolectric shadow of MediaMetadataRetriever that reads a
// video's real duration, size, rotation and bit rate, and decodes a frame, through FFmpeg (javacv).
// Declared in src/test/resources/robolectric.properties for the start command and the tests.
package mediastore;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import static org.bytedeco.ffmpeg.global.avutil.AV_PIX_FMT_BGRA;

@Implements(MediaMetadataRetriever.class)
public class MediaMetadataShadow {
    private File file;
    private Map<Integer, String> metadata;

    @Implementation
    protected void setDataSource(String path) {
        file = new File(path);
        metadata = null;
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        setDataSource(path(context, uri));
    }

    /**
     * The file behind a Uri: a file Uri's path, a media-store row's _data, or else a copy of the stream.
     */
    static String path(Context context, Uri uri) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // Not a media-store Uri: read the stream below.
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return copy(in);
        } catch (IOException | RuntimeException e) {
            throw new IllegalArgumentException("cannot read " + uri, e);
        }
    }

    private static String copy(InputStream in) throws IOException {
        File temp = File.createTempFile("media", ".mp4");
        temp.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[65536];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return temp.getPath();
    }

    private Map<Integer, String> metadata() {
        if (metadata != null) return metadata;
        if (file == null || !file.isFile()) throw new IllegalArgumentException("no data source");
        Map<Integer, String> values = new HashMap<>();
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(file)) {
            grabber.start();
            if (grabber.hasVideo()) {
                values.put(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
                values.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + grabber.getImageWidth());
                values.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + grabber.getImageHeight());
                // FFmpeg turns counter-clockwise; the platform's rotation is clockwise.
                values.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "" + (360 - (int) Math.round(grabber.getDisplayRotation())) % 360);
                values.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, "" + grabber.getLengthInVideoFrames());
                // The mime type is always video/mp4 for anything with video, whatever the
                // container, where the platform reports the real one, such as video/x-matroska.
                values.put(MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4");
            }
            if (grabber.hasAudio()) {
                values.put(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
                values.putIfAbsent(MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "audio/mp4");
            }
            long durationMs = grabber.getLengthInTime() / 1000;
            values.put(MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
            if (durationMs > 0) {
                // Whole file size over length, container included: 1,000,000 bytes over 4000 ms
                // gives 1000000 * 8000 / 4000 = 2000000, where the platform reports the
                // container's recorded bit rate.
                values.put(MediaMetadataRetriever.METADATA_KEY_BITRATE, "" + file.length() * 8000 / durationMs);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("not a readable video: " + file, e);
        }
        metadata = values;
        return values;
    }

    @Implementation
    protected String extractMetadata(int keyCode) {
        return metadata().get(keyCode);
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        // The option is never read, so every option gives the same frame, where the platform
        // chooses by it between sync and closest frames.
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(file)) {
            grabber.setPixelFormat(AV_PIX_FMT_BGRA); // read as little-endian ints: the bitmap's ARGB
            grabber.start();
            grabber.setVideoTimestamp(Math.max(0, timeUs));
            Frame frame = grabber.grabImage();
            if (frame == null) return null;
            int[] pixels = new int[frame.imageStride / 4 * frame.imageHeight];
            ((ByteBuffer) frame.image[0]).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(pixels);
            return Bitmap.createBitmap(pixels, 0, frame.imageStride / 4, frame.imageWidth, frame.imageHeight, Bitmap.Config.ARGB_8888);
        } catch (IOException e) {
            return null;
        }
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs) {
        return getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    @Implementation
    protected Bitmap getFrameAtTime() {
        return getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    @Implementation
    protected void release() {
        metadata = null;
    }
}

// Stand-in for the device's media parser: a Robolectric shadow of MediaMetadataRetriever that reads an
// MP4's real duration, size, rotation and bit rate, and decodes a frame, through JCodec. Declared in
// src/test/resources/robolectric.properties for the start command and the tests.
package mediastore;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.scale.ColorUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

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
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            setDataSource(uri.getPath());
            return;
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                setDataSource(cursor.getString(0));
                return;
            }
        } catch (RuntimeException ignored) {
            // Not a media-store Uri: read the stream below.
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            setDataSource(copy(in));
        } catch (IOException | RuntimeException e) {
            throw new IllegalArgumentException("cannot read " + uri, e);
        }
    }

    @Implementation
    protected void setDataSource(FileDescriptor fd) {
        try {
            setDataSource(copy(new FileInputStream(fd)));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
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
        try (SeekableByteChannel channel = NIOUtils.readableChannel(file)) {
            MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(channel);
            double seconds = 0;
            DemuxerTrack video = demuxer.getVideoTracks().isEmpty() ? null : demuxer.getVideoTracks().get(0);
            if (video != null) {
                DemuxerTrackMeta meta = video.getMeta();
                seconds = meta.getTotalDuration();
                values.put(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
                values.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + meta.getVideoCodecMeta().getSize().getWidth());
                values.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + meta.getVideoCodecMeta().getSize().getHeight());
                values.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, rotation(meta.getOrientation()));
                values.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, "" + meta.getTotalFrames());
                values.put(MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4");
            }
            for (DemuxerTrack audio : demuxer.getAudioTracks()) {
                seconds = Math.max(seconds, audio.getMeta().getTotalDuration());
                values.put(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
                values.putIfAbsent(MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "audio/mp4");
            }
            long durationMs = Math.round(seconds * 1000);
            values.put(MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
            if (durationMs > 0) {
                values.put(MediaMetadataRetriever.METADATA_KEY_BITRATE, "" + file.length() * 8000 / durationMs);
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalArgumentException("not a readable MP4: " + file, e);
        }
        metadata = values;
        return values;
    }

    private static String rotation(DemuxerTrackMeta.Orientation orientation) {
        if (orientation == null) return "0";
        switch (orientation) {
            case D_90: return "90";
            case D_180: return "180";
            case D_270: return "270";
            default: return "0";
        }
    }

    @Implementation
    protected String extractMetadata(int keyCode) {
        return metadata().get(keyCode);
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        try {
            Picture frame = FrameGrab.getFrameAtSec(file, Math.max(0, timeUs) / 1e6);
            if (frame == null) return null;
            Picture rgb = Picture.create(frame.getWidth(), frame.getHeight(), ColorSpace.RGB);
            ColorUtil.getTransform(frame.getColor(), ColorSpace.RGB).transform(frame, rgb);
            byte[] data = rgb.getPlaneData(0);
            int[] pixels = new int[rgb.getWidth() * rgb.getHeight()];
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = 0xff000000 | ((data[3 * i] + 128) << 16) | ((data[3 * i + 1] + 128) << 8) | (data[3 * i + 2] + 128);
            }
            return Bitmap.createBitmap(pixels, rgb.getWidth(), rgb.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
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

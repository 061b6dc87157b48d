// Stand-in for the device's track parser: a Robolectric shadow of MediaExtractor that lists a file's
// real tracks through FFmpeg (javacv), each with its mime type, bit rate, and size or sample rate and
// channel count, as the platform's MediaFormat keys. Declared in src/test/resources/robolectric.properties
// beside MediaMetadataShadow, for the start command and the tests.
package mediastore;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import org.bytedeco.ffmpeg.avcodec.AVCodecParameters;
import org.bytedeco.ffmpeg.avformat.AVFormatContext;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.bytedeco.ffmpeg.global.avcodec.avcodec_get_name;
import static org.bytedeco.ffmpeg.global.avutil.AVMEDIA_TYPE_AUDIO;
import static org.bytedeco.ffmpeg.global.avutil.AVMEDIA_TYPE_VIDEO;

@Implements(MediaExtractor.class)
public class MediaExtractorShadow {
    private final List<MediaFormat> tracks = new ArrayList<>();

    @Implementation
    protected void setDataSource(String path) throws IOException {
        tracks.clear();
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(path)) {
            grabber.start();
            AVFormatContext container = grabber.getFormatContext();
            for (int i = 0; i < container.nb_streams(); i++) {
                AVCodecParameters codec = container.streams(i).codecpar();
                boolean video = codec.codec_type() == AVMEDIA_TYPE_VIDEO;
                // Subtitle and data streams are dropped, so track indices count only audio and
                // video, where the platform's extractor also lists text tracks.
                if (!video && codec.codec_type() != AVMEDIA_TYPE_AUDIO) continue;
                // The format holds only the keys set below, where the platform's also carries the
                // duration, codec data (csd-0) and more.
                MediaFormat format = new MediaFormat();
                format.setString(MediaFormat.KEY_MIME, mime(video, avcodec_get_name(codec.codec_id()).getString()));
                if (codec.bit_rate() > 0) format.setInteger(MediaFormat.KEY_BIT_RATE, (int) codec.bit_rate());
                if (video) {
                    format.setInteger(MediaFormat.KEY_WIDTH, codec.width());
                    format.setInteger(MediaFormat.KEY_HEIGHT, codec.height());
                } else {
                    format.setInteger(MediaFormat.KEY_SAMPLE_RATE, codec.sample_rate());
                    format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, codec.ch_layout().nb_channels());
                }
                tracks.add(format);
            }
        }
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        setDataSource(MediaMetadataShadow.path(context, uri));
    }

    /** The platform's names for the usual codecs; another keeps FFmpeg's name under its kind. */
    private static String mime(boolean video, String codec) {
        switch (codec) {
            case "h264": return MediaFormat.MIMETYPE_VIDEO_AVC;
            case "hevc": return MediaFormat.MIMETYPE_VIDEO_HEVC;
            case "aac": return MediaFormat.MIMETYPE_AUDIO_AAC;
            case "mp3": return MediaFormat.MIMETYPE_AUDIO_MPEG;
            default: return (video ? "video/" : "audio/") + codec;
        }
    }

    @Implementation
    protected int getTrackCount() {
        return tracks.size();
    }

    @Implementation
    protected MediaFormat getTrackFormat(int index) {
        return tracks.get(index);
    }

    @Implementation
    protected void release() {
        tracks.clear();
    }
}

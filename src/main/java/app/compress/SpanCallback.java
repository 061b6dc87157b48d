package app.compress;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.lanlera.videocomprest.CompressService;

import de.sciss.jump3r.lowlevel.LameEncoder;

import org.jcodec.codecs.aac.AACDecoder;
import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.model.AudioBuffer;
import org.jcodec.common.model.Packet;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.List;

import javax.sound.sampled.AudioFormat;

/**
 * Extracts the sound of a video into an MP3 file (CompressService, extractMp3). Params: the video's
 * path and the output's uri string. An MP3 sound track is copied frame by frame; any other track is
 * decoded to PCM (by the platform, or for an MP4 with AAC sound by JCodec) and encoded as MP3 (LAME,
 * 128 kbit/s). Progress goes to listener like a compression's.
 */
public final class SpanCallback extends AsyncTask {
    public static final int MP3_BIT_RATE = 128;

    public CompressNotifier listener;
    public Context context;
    public Uri videoUri;

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        if (this.listener != null) {
            this.listener.onCompressBegin();
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        String[] args = (String[]) params;
        String videoPath = args[0];
        String destPathUri = args.length > 1 ? args[1] : null;
        if (TextUtils.isEmpty(destPathUri)) {
            return false;
        }
        publishProgress(-0.5f);
        // The platform's extractor and decoder first; where they can't read the video (or aren't
        // there, as on a plain JVM) the MP4 is read and its AAC decoded in Java.
        Boolean done = null;
        try {
            done = extractWithPlatform(videoPath, destPathUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (done == null) {
            try {
                done = extractWithJcodec(videoPath, destPathUri);
            } catch (Exception e) {
                e.printStackTrace();
                done = false;
            }
        }
        if (done) {
            publishProgress(100f);
        }
        return done;
    }

    /**
     * Null when the platform can't read the video's sound; otherwise whether it was written.
     */
    private Boolean extractWithPlatform(String videoPath, String destPathUri) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        OutputStream out = null;
        try {
            if (this.videoUri != null) {
                extractor.setDataSource(this.context, this.videoUri, null);
            } else {
                extractor.setDataSource(videoPath);
            }
            int track = -1;
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                    format = trackFormat;
                    break;
                }
            }
            if (track < 0) {
                return null;
            }
            extractor.selectTrack(track);
            out = openOutput(destPathUri);
            if (out == null) {
                return false;
            }
            long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
            boolean done;
            if ("audio/mpeg".equals(format.getString(MediaFormat.KEY_MIME))) {
                done = copyFrames(extractor, out, durationUs);
            } else {
                done = transcode(extractor, format, out, durationUs);
            }
            out.flush();
            return done;
        } finally {
            extractor.release();
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * MP4 only: the first sound track, MP3 copied, AAC decoded and encoded with LAME.
     */
    private boolean extractWithJcodec(String videoPath, String destPathUri) throws IOException {
        ParcelFileDescriptor descriptor = null;
        FileInputStream in = null;
        OutputStream out = null;
        LameEncoder encoder = null;
        try {
            if (this.videoUri != null) {
                descriptor = this.context.getContentResolver().openFileDescriptor(this.videoUri, "r");
                in = new FileInputStream(descriptor.getFileDescriptor());
            } else {
                in = new FileInputStream(videoPath);
            }
            MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(new FileChannelWrapper(in.getChannel()));
            List<DemuxerTrack> tracks = demuxer.getAudioTracks();
            if (tracks.isEmpty()) {
                return false;
            }
            DemuxerTrack track = tracks.get(0);
            DemuxerTrackMeta meta = track.getMeta();
            boolean isMp3 = meta.getCodec() == Codec.MP3;
            if (!isMp3 && meta.getCodec() != Codec.AAC) {
                return false;
            }
            double totalSeconds = meta.getTotalDuration();
            AACDecoder decoder = isMp3 ? null : new AACDecoder(meta.getCodecPrivate());
            out = openOutput(destPathUri);
            if (out == null) {
                return false;
            }
            ByteBuffer pcmBuffer = ByteBuffer.allocate(1 << 16);
            byte[] pcm = new byte[0];
            byte[] mp3 = null;
            Packet packet;
            while ((packet = track.nextFrame()) != null) {
                if (cancelled()) {
                    return false;
                }
                ByteBuffer data = packet.getData();
                if (isMp3) {
                    byte[] frame = new byte[data.remaining()];
                    data.get(frame);
                    out.write(frame);
                } else {
                    pcmBuffer.clear();
                    AudioBuffer decoded = decoder.decodeFrame(data, pcmBuffer);
                    org.jcodec.common.AudioFormat pcmFormat = decoded.getFormat();
                    if (encoder == null) {
                        encoder = new LameEncoder(new AudioFormat(pcmFormat.getSampleRate(), pcmFormat.getSampleSizeInBits(),
                                pcmFormat.getChannels(), true, pcmFormat.isBigEndian()),
                                MP3_BIT_RATE, LameEncoder.CHANNEL_MODE_AUTO, LameEncoder.QUALITY_MIDDLE, false);
                        mp3 = new byte[encoder.getMP3BufferSize()];
                    }
                    ByteBuffer samples = decoded.getData();
                    int size = samples.remaining();
                    if (pcm.length < size) {
                        pcm = new byte[size];
                    }
                    samples.get(pcm, 0, size);
                    int chunk = encoder.getPCMBufferSize();
                    for (int offset = 0; offset < size; offset += chunk) {
                        int written = encoder.encodeBuffer(pcm, offset, Math.min(chunk, size - offset), mp3);
                        if (written > 0) {
                            out.write(mp3, 0, written);
                        }
                    }
                }
                if (totalSeconds > 0 && packet.getTimescale() > 0) {
                    publishProgress((float) Math.min(99.9, packet.getPts() * 100.0 / packet.getTimescale() / totalSeconds));
                }
            }
            if (encoder != null) {
                int written = encoder.encodeFinish(mp3);
                if (written > 0) {
                    out.write(mp3, 0, written);
                }
            }
            out.flush();
            return true;
        } finally {
            if (encoder != null) {
                encoder.close();
            }
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        }
    }

    private OutputStream openOutput(String destPathUri) throws IOException {
        Uri uri = Uri.parse(destPathUri);
        if (uri.getScheme() == null) {
            return new FileOutputStream(destPathUri);
        }
        if ("file".equals(uri.getScheme())) {
            return new FileOutputStream(uri.getPath());
        }
        return this.context.getContentResolver().openOutputStream(uri, "wt");
    }

    private boolean cancelled() {
        CompressService service = CompressService.instance;
        return isCancelled() || (service != null && service.cancelled);
    }

    private void progress(long timeUs, long durationUs) {
        if (durationUs > 0 && timeUs >= 0) {
            publishProgress(Math.min(99.9f, timeUs * 100f / durationUs));
        }
    }

    /**
     * MP3 frames are self-contained: written one after another they make the MP3 file.
     */
    private boolean copyFrames(MediaExtractor extractor, OutputStream out, long durationUs) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(256 * 1024);
        byte[] bytes = new byte[buffer.capacity()];
        while (true) {
            if (cancelled()) {
                return false;
            }
            buffer.clear();
            int size = extractor.readSampleData(buffer, 0);
            if (size < 0) {
                return true;
            }
            buffer.get(bytes, 0, size);
            out.write(bytes, 0, size);
            progress(extractor.getSampleTime(), durationUs);
            extractor.advance();
        }
    }

    /**
     * Decodes the track to 16-bit PCM with the platform decoder and encodes it with LAME.
     */
    private boolean transcode(MediaExtractor extractor, MediaFormat format, OutputStream out, long durationUs) throws IOException {
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        MediaCodec decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        LameEncoder encoder = new LameEncoder(new AudioFormat(sampleRate, 16, channels, true, false),
                MP3_BIT_RATE, LameEncoder.CHANNEL_MODE_AUTO, LameEncoder.QUALITY_MIDDLE, false);
        byte[] mp3 = new byte[encoder.getMP3BufferSize()];
        int chunk = encoder.getPCMBufferSize();
        try {
            decoder.configure(format, null, null, 0);
            decoder.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            byte[] pcm = new byte[0];
            while (true) {
                if (cancelled()) {
                    return false;
                }
                if (!inputDone) {
                    int inIndex = decoder.dequeueInputBuffer(10000);
                    if (inIndex >= 0) {
                        ByteBuffer inBuffer = decoder.getInputBuffer(inIndex);
                        int size = extractor.readSampleData(inBuffer, 0);
                        if (size < 0) {
                            decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            progress(extractor.getSampleTime(), durationUs);
                            extractor.advance();
                        }
                    }
                }
                int outIndex = decoder.dequeueOutputBuffer(info, 10000);
                if (outIndex >= 0) {
                    ByteBuffer outBuffer = decoder.getOutputBuffer(outIndex);
                    if (info.size > 0 && outBuffer != null) {
                        if (pcm.length < info.size) {
                            pcm = new byte[info.size];
                        }
                        outBuffer.position(info.offset);
                        outBuffer.get(pcm, 0, info.size);
                        for (int offset = 0; offset < info.size; offset += chunk) {
                            int length = Math.min(chunk, info.size - offset);
                            int written = encoder.encodeBuffer(pcm, offset, length, mp3);
                            if (written > 0) {
                                out.write(mp3, 0, written);
                            }
                        }
                    }
                    decoder.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        int written = encoder.encodeFinish(mp3);
                        if (written > 0) {
                            out.write(mp3, 0, written);
                        }
                        return true;
                    }
                }
            }
        } finally {
            encoder.close();
            try {
                decoder.stop();
            } catch (IllegalStateException e) {
                // never started
            }
            decoder.release();
        }
    }

    @Override
    public final void onProgressUpdate(Object[] values) {
        super.onProgressUpdate(values);
        float value = (Float) values[0];
        if (this.listener != null && value >= 0) {
            this.listener.updateProgress(value);
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (this.listener != null) {
            if (Boolean.TRUE.equals(result)) {
                this.listener.onCompressFinished();
            } else {
                this.listener.onCompressFailed();
            }
        }
    }
}

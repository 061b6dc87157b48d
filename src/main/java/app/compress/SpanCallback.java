package app.compress;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.lanlera.videocomprest.CompressService;

import de.sciss.jump3r.lowlevel.LameEncoder;

import net.sourceforge.jaad.aac.SampleBuffer;

import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.model.Packet;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.List;

import javax.sound.sampled.AudioFormat;

/**
 * Writes the sound of a video as an MP3 file (CompressService, extractMp3). Params: the video's
 * path and the output's uri string. The video is read as MP4 (JCodec): an MP3 track is copied
 * frame by frame, an AAC track is decoded (AacDecoder: JCodec's JAAD) and encoded with LAME at
 * 128 kbit/s. Progress and the end go to listener like a compression's.
 */
public final class SpanCallback extends AsyncTask {
    public static final int MP3_BIT_RATE = 128;

    public CompressNotifier listener;
    public Context context;
    public Uri videoUri;

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        this.listener.onCompressBegin();
    }

    @Override
    public final Object doInBackground(Object[] params) {
        try {
            return extract((String) params[0], (String) params[1]);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The first sound track of the MP4: MP3 copied, AAC decoded and encoded with LAME. False when
     * there is none, it is another codec, or the job was cancelled.
     */
    private boolean extract(String videoPath, String destPathUri) throws Exception {
        FileInputStream in = null;
        OutputStream out = null;
        LameEncoder encoder = null;
        try {
            // A content uri opens as a file (ParcelFileDescriptor.AutoCloseInputStream), which can seek.
            in = this.videoUri != null ? (FileInputStream) this.context.getContentResolver().openInputStream(this.videoUri)
                    : new FileInputStream(videoPath);
            List<DemuxerTrack> tracks = MP4Demuxer.createMP4Demuxer(new FileChannelWrapper(in.getChannel())).getAudioTracks();
            if (tracks.isEmpty()) {
                return false;
            }
            DemuxerTrack track = tracks.get(0);
            DemuxerTrackMeta meta = track.getMeta();
            boolean isMp3 = meta.getCodec() == Codec.MP3;
            if (!isMp3 && meta.getCodec() != Codec.AAC) {
                return false;
            }
            AacDecoder decoder = isMp3 ? null : new AacDecoder(meta.getCodecPrivate());
            Uri dest = Uri.parse(destPathUri);
            out = "file".equals(dest.getScheme()) ? new FileOutputStream(dest.getPath())
                    : this.context.getContentResolver().openOutputStream(dest, "wt");
            SampleBuffer pcm = new SampleBuffer();
            pcm.setBigEndian(false);
            byte[] mp3 = null;
            Packet packet;
            while ((packet = track.nextFrame()) != null) {
                CompressService service = CompressService.instance;
                if (service != null && service.cancelled) {
                    return false;
                }
                ByteBuffer data = packet.getData();
                if (isMp3) {
                    byte[] frame = new byte[data.remaining()];
                    data.get(frame);
                    out.write(frame);
                } else {
                    decoder.decode(data, pcm);
                    if (encoder == null) {
                        encoder = new LameEncoder(new AudioFormat(pcm.getSampleRate(), pcm.getBitsPerSample(), pcm.getChannels(), true, false),
                                MP3_BIT_RATE, LameEncoder.CHANNEL_MODE_AUTO, LameEncoder.QUALITY_MIDDLE, false);
                        mp3 = new byte[encoder.getMP3BufferSize()];
                    }
                    byte[] samples = pcm.getData();
                    int chunk = encoder.getPCMBufferSize();
                    for (int offset = 0; offset < samples.length; offset += chunk) {
                        out.write(mp3, 0, encoder.encodeBuffer(samples, offset, Math.min(chunk, samples.length - offset), mp3));
                    }
                }
                if (meta.getTotalDuration() > 0) {
                    publishProgress((float) Math.min(99.9, packet.getPtsD() * 100 / meta.getTotalDuration()));
                }
            }
            if (encoder != null) {
                out.write(mp3, 0, encoder.encodeFinish(mp3));
            }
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
        }
    }

    @Override
    public final void onProgressUpdate(Object[] values) {
        super.onProgressUpdate(values);
        this.listener.updateProgress((Float) values[0]);
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (Boolean.TRUE.equals(result)) {
            this.listener.onCompressFinished();
        } else {
            this.listener.onCompressFailed();
        }
    }
}

/*
 * Runs in the AsyncTask order: onPreExecute on the main thread starts the job in the listener,
 * doInBackground extracts on a worker thread, each publishProgress comes back as onProgressUpdate
 * on the main thread, and onPostExecute ends the job as a success or a failure. The fields
 * listener, context and videoUri must be set before execute. Cancellation is not taken from
 * AsyncTask; it is read from CompressService.instance.cancelled before each audio frame, so a
 * cancel takes effect within one frame.
 */
package app.compress;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;

import com.lanlera.videocomprest.CompressService;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

import java.io.File;

import static org.bytedeco.ffmpeg.global.avcodec.AV_CODEC_ID_MP3;

/**
 * Writes the sound of a video as an MP3 file (CompressService, extractMp3). Params: the video's
 * path and the output's uri string. FFmpeg decodes the video's first sound track and encodes it
 * with LAME at 128 kbit/s. Progress and the end go to listener like a compression's.
 */
public final class Mp3ExtractTask extends AsyncTask {
    /**
     * Given in kbit/s and multiplied by 1000 at the recorder, which expects bit/s.
     */
    public static final int MP3_BIT_RATE = 128;

    /**
     * A listener that is still null makes onPreExecute throw, so it must be set before execute.
     */
    public CompressNotifier listener;
    public Context context;
    /**
     * When this is set, the input is read through the content resolver and videoPath is ignored.
     */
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
            // Any exception becomes false, so onPostExecute routes it to onCompressFailed, which
            // deletes the partial output.
            return false;
        }
    }

    /**
     * The first sound track of the video as MP3. False when there is none or the job was cancelled.
     */
    private boolean extract(String videoPath, String destPathUri) throws Exception {
        // A file uri is opened directly from its path; any other uri goes through the content
        // resolver. Mode "wt" truncates an existing output.
        Uri dest = Uri.parse(destPathUri);
        // FFmpeg opens both through their descriptors, so that content uris work as files do.
        try (ParcelFileDescriptor in = this.videoUri != null ? this.context.getContentResolver().openFileDescriptor(this.videoUri, "r")
                : ParcelFileDescriptor.open(new File(videoPath), ParcelFileDescriptor.MODE_READ_ONLY);
             ParcelFileDescriptor out = "file".equals(dest.getScheme())
                     ? ParcelFileDescriptor.open(new File(dest.getPath()), ParcelFileDescriptor.parseMode("wt"))
                     : this.context.getContentResolver().openFileDescriptor(dest, "wt");
             FFmpegFrameGrabber grabber = new FFmpegFrameGrabber("/proc/self/fd/" + in.getFd())) {
            grabber.start();
            // With no audio track, false is returned after the output was already opened, and
            // onCompressFailed then removes it.
            if (grabber.getAudioChannels() == 0) {
                return false;
            }
            try (FFmpegFrameRecorder recorder = new FFmpegFrameRecorder("/proc/self/fd/" + out.getFd(), grabber.getAudioChannels())) {
                recorder.setFormat("mp3");
                recorder.setAudioCodec(AV_CODEC_ID_MP3);
                recorder.setAudioBitrate(MP3_BIT_RATE * 1000);
                // The output keeps the source's sample rate and channel count, both taken from the
                // grabber.
                recorder.setSampleRate(grabber.getSampleRate());
                recorder.start();
                for (Frame frame; (frame = grabber.grabSamples()) != null; ) {
                    CompressService service = CompressService.instance;
                    // A cancel returns before the frame is recorded; recorder.stop is skipped, and
                    // the output is deleted in onCompressFailed.
                    if (service != null && service.cancelled) {
                        return false;
                    }
                    recorder.record(frame);
                    if (grabber.getLengthInTime() > 0) {
                        // Example: a frame at 30 s of a 120 s video gives 30 * 100 / 120 = 25.0.
                        // The 99.9 cap keeps 100 for onCompressFinished, and an unknown length (0)
                        // publishes nothing.
                        publishProgress((float) Math.min(99.9, frame.timestamp * 100.0 / grabber.getLengthInTime()));
                    }
                }
                // Reached only after the last frame, so only a complete run finishes the file
                // before the recorder closes.
                recorder.stop();
            }
            return true;
        }
    }

    @Override
    public final void onProgressUpdate(Object[] values) {
        super.onProgressUpdate(values);
        // The value is the Float boxed from the float cast in publishProgress.
        this.listener.updateProgress((Float) values[0]);
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Only Boolean.TRUE counts as success; false from a missing track, a cancel or a caught
        // exception all lead to onCompressFailed.
        if (Boolean.TRUE.equals(result)) {
            this.listener.onCompressFinished();
        } else {
            this.listener.onCompressFailed();
        }
    }
}

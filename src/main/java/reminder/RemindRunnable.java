/*
 * Carries a job, a video path and its uri to the main thread, and passes them to
 * CompressService.notifyNewVideo when run.
 */
package reminder;

import android.net.Uri;

import com.lanlera.videocomprest.CompressService;
import com.lanlera.videocomprest.VideoContentJob;

/**
 * Posted on the job's handler by NewVideoCheckThread: shows the "new video" notification for the
 * newest camera video.
 */
public final class RemindRunnable implements Runnable {
    public final VideoContentJob job;
    public final String path;
    public final Uri uri;

    public RemindRunnable(VideoContentJob job, String path, Uri uri) {
        this.job = job;
        this.path = path;
        this.uri = uri;
    }

    @Override
    public final void run() {
        // The argument order differs from the constructor's: uri comes before path.
        CompressService.notifyNewVideo(this.job, this.uri, this.path);
    }
}

/*
 * Bridges compressor callbacks to one task. onProgress wraps each value in a one-element array for
 * the task's static publish methods, and isCancelled lets the compressor poll whether to stop.
 */
package progress;

import com.lanlera.videocomprest.CompressService;

import app.compress.VideoCompressTask;
import compressor.VideoCompressor;

/**
 * The compressor's progress sink for one VideoCompressTask: each value is published on the task
 * (kind 16 through forwardProgress, kind 17 through relayProgress; both the same). The job counts as
 * cancelled once the task is cancelled or the service's cancel flag is raised.
 */
public final class CompressProgressListener implements VideoCompressor.ProgressListener {
    public final VideoCompressTask task;
    public final int kind;

    public CompressProgressListener(VideoCompressTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void onProgress(float progress) {
        // Any kind other than 16 takes the relayProgress path.
        if (this.kind == 16) {
            VideoCompressTask.forwardProgress(this.task, new Float[]{progress});
        } else {
            VideoCompressTask.relayProgress(this.task, new Float[]{progress});
        }
    }

    @Override
    public final boolean isCancelled() {
        CompressService service = CompressService.instance;
        // The service may not be running; in that case only the task's own flag counts.
        return this.task.isCancelled() || (service != null && service.cancelled);
    }
}

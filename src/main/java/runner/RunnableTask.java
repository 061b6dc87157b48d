/*
 * Dispatches on kind, and each case casts target to the type that kind was built with, so a
 * mismatched pair fails with ClassCastException. The screen cases refresh the adapter from data
 * the scan prepared, and most then clear the screen's busy flag last. The job case hands the
 * finished job back to the scheduler.
 */
package runner;

import android.view.View;

import com.lanlera.videocomprest.VideoContentJob;

import app.compress.MediaScanTask;
import app.compress.VideoListFragment;
import app.compress.VideoFolderListFragment;
import app.photo.PhotoGridFragment;
import app.photo.PhotoListFragment;
import app.photo.PhotoPickFragment;
import app.task.MediaItem2;

/**
 * The main-thread half of a background job, by kind. Kinds 11, 12, 14, 15 and 16 get the
 * MediaScanTask whose scan just ended and show its result in the scanned screen (clearing that
 * screen's busy flag, so the next reload can run); kind 13 gets the VideoContentJob and ends the
 * job, then schedules it again (content-triggered jobs fire once).
 */
public final class RunnableTask implements Runnable {
    public final Object target;
    public final int kind;

    public RunnableTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 11: {
                // The scan object's target field carries the screen; the screen's own fields hold
                // the scanned data.
                VideoListFragment fragment = (VideoListFragment) ((MediaScanTask) this.target).target;
                // A rescan keeps the order the user picked in the sort dialog.
                MediaItem2.sortList(fragment.videos, fragment.sortIndex);
                // The adapter may be null, in which case only the list order and the busy flag
                // change.
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
                fragment.loading = false;
                return;
            }
            case 12: {
                VideoFolderListFragment fragment = (VideoFolderListFragment) ((MediaScanTask) this.target).target;
                // The scan collected into pending. The shown list is replaced here in one step on
                // the main thread, before the adapter is told.
                fragment.items.clear();
                fragment.items.addAll(fragment.pending);
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
                if (fragment.emptyView != null) {
                    // An empty result shows the empty view; any item hides it.
                    fragment.emptyView.setVisibility(fragment.items.isEmpty() ? View.VISIBLE : View.GONE);
                }
                fragment.loading = false;
                return;
            }
            case 13: {
                VideoContentJob job = (VideoContentJob) this.target;
                if (job.jobParams != null) {
                    // false tells the system not to reschedule this run; scheduleJob adds a new
                    // one instead.
                    job.jobFinished(job.jobParams, false);
                }
                VideoContentJob.scheduleJob(job);
                return;
            }
            case 14: {
                PhotoListFragment fragment = (PhotoListFragment) ((MediaScanTask) this.target).target;
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
                fragment.loading = false;
                return;
            }
            case 15: {
                PhotoPickFragment fragment = (PhotoPickFragment) ((MediaScanTask) this.target).target;
                fragment.photos.clear();
                // The same swap as kind 12, from pendingItems into photos, with scanning as the
                // busy flag.
                fragment.photos.addAll(fragment.pendingItems);
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
                if (fragment.emptyView != null) {
                    fragment.emptyView.setVisibility(fragment.photos.isEmpty() ? View.VISIBLE : View.GONE);
                }
                fragment.scanning = false;
                return;
            }
            case 16: {
                // Only the adapter is refreshed here; no busy flag is cleared.
                PhotoGridFragment fragment = (PhotoGridFragment) ((MediaScanTask) this.target).target;
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
                return;
            }
            // Unknown kinds do nothing.
            default:
        }
    }
}

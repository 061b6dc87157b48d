/*
 * Puts the share and delete buttons of the video play screen behind an ad, when one is ready,
 * before the chosen action runs.
 */
package app.compress;

import android.view.View;

import app.task.AnalyticsTracker;
import com.lanlera.videocomprest.R;
import com.lanlera.videocomprest.VideoPlayActivity;

/**
 * Action 0 shares and any other value deletes. The chosen id is stored first; handleAction runs
 * at once only if no ad is shown.
 */
public final class VideoPlayClickListener implements View.OnClickListener {
    public final int action;
    public final VideoPlayActivity activity;

    public VideoPlayClickListener(VideoPlayActivity videoPlayActivity, int action) {
        this.action = action;
        this.activity = videoPlayActivity;
    }

    @Override
    public final void onClick(View view) {
        VideoPlayActivity videoPlayActivity = this.activity;
        switch (this.action) {
            case 0:
                videoPlayActivity.pendingActionId = R.id.share_video;
                // A true result means an ad took over the screen, and this listener does nothing
                // more.
                if (!videoPlayActivity.showAdIfReady()) {
                    videoPlayActivity.handleAction();
                    return;
                }
                return;
            default:
                // Only delete is logged to analytics; share is not.
                AnalyticsTracker.getInstance(videoPlayActivity.appContext).logEvent("click_delete");
                videoPlayActivity.pendingActionId = R.id.delete_video;
                if (!videoPlayActivity.showAdIfReady()) {
                    videoPlayActivity.handleAction();
                    return;
                }
                return;
        }
    }
}

/*
 * Dispatches taps on the buttons of VideoChooseActionActivity, with one listener instance per
 * button identified by the action number given at construction. Each tap first logs a named event
 * through AnalyticsTracker. Most actions then record an id in the activity's pendingActionId and
 * either stop when showAdIfReady returns true or call performPendingAction at once. Compress, cut,
 * fast forward and MP3 extraction first require videoDuration above zero, while action 2 opens or
 * promotes a separate app instead.
 */
package app.compress;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.common.PackageUtils;
import app.task.AnalyticsTracker;
import com.lanlera.videocomprest.R;
import com.lanlera.videocomprest.VideoChooseActionActivity;

public final class VideoActionListener implements View.OnClickListener {
    /**
     * 0 compress, 1 cut, 2 external editor, 3 play, 4 delete, 5 share, 6 fast forward; any other
     * value runs the MP3 extraction branch.
     */
    public final int action;
    public final VideoChooseActionActivity activity;

    public VideoActionListener(VideoChooseActionActivity videoChooseActionActivity, int i) {
        this.action = i;
        this.activity = videoChooseActionActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VideoChooseActionActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                AnalyticsTracker.getInstance(activity.context).logEvent("click_compress");
                // A duration of zero or less refuses the action with the
                // cannot_find_video_duration toast shown long (duration 1 is Toast.LENGTH_LONG).
                if (activity.videoDuration > 0) {
                    // The id must be stored before either call, because performPendingAction takes
                    // no argument; when showAdIfReady returns true, this listener does nothing
                    // more.
                    activity.pendingActionId = R.id.action_compress;
                    if (!activity.showAdIfReady()) {
                        activity.performPendingAction();
                        return;
                    }
                    return;
                }
                Toast.makeText(activity.context, R.string.cannot_find_video_duration, 1).show();
                return;
            }
            case 1: {
                AnalyticsTracker.getInstance(activity.context).logEvent("click_cut");
                if (activity.videoDuration > 0) {
                    activity.pendingActionId = R.id.action_cut;
                    if (!activity.showAdIfReady()) {
                        activity.performPendingAction();
                        return;
                    }
                    return;
                }
                Toast.makeText(activity.context, R.string.cannot_find_video_duration, 1).show();
                return;
            }
            case 2: {
                AnalyticsTracker.getInstance(activity.context).logEvent("click_editor");
                // If the package is installed but has no launch intent, the tap does nothing.
                if (PackageUtils.isInstalled(activity.context, "com.betteridea.video.editor")) {
                    Intent launchIntentForPackage = activity.getPackageManager().getLaunchIntentForPackage("com.betteridea.video.editor");
                    if (launchIntentForPackage != null) {
                        activity.startActivity(launchIntentForPackage);
                        return;
                    }
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("market://details?id=com.betteridea.video.editor&referrer=utm_source%3Dapp4%26utm_medium%3DChoose" + activity.promoButton.getTag()));
                activity.startActivity(intent);
                return;
            }
            case 3: {
                AnalyticsTracker.getInstance(activity.context).logEvent("click_play");
                // Play, delete and share run without any duration check.
                activity.pendingActionId = R.id.action_play;
                if (activity.showAdIfReady()) {
                    return;
                }
                activity.performPendingAction();
                return;
            }
            case 4: {
                AnalyticsTracker.getInstance(activity.context).logEvent("click_delete");
                activity.pendingActionId = R.id.action_delete;
                if (activity.showAdIfReady()) {
                    return;
                }
                activity.performPendingAction();
                return;
            }
            case 5: {
                AnalyticsTracker.getInstance(activity.context).logEvent("click_share");
                activity.pendingActionId = R.id.action_share;
                if (activity.showAdIfReady()) {
                    return;
                }
                activity.performPendingAction();
                return;
            }
            case 6: {
                AnalyticsTracker.getInstance(activity.context).logEvent("click_fast_forward");
                // Unlike the other length-dependent actions, a non-positive duration here ends the
                // tap without a toast.
                if (activity.videoDuration > 0) {
                    activity.pendingActionId = R.id.action_fast_forward;
                    if (activity.showAdIfReady()) {
                        return;
                    }
                    activity.performPendingAction();
                    return;
                }
                return;
            }
            default: {
                AnalyticsTracker.getInstance(activity.context).logEvent("click_extract_mp3");
                if (activity.videoDuration > 0) {
                    activity.pendingActionId = R.id.action_extract_mp3;
                    if (activity.showAdIfReady()) {
                        return;
                    }
                    activity.performPendingAction();
                    return;
                }
                Toast.makeText(activity.context, R.string.cannot_find_video_duration, 1).show();
                return;
            }
        }
    }
}

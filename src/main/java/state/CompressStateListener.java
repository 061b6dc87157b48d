/*
 * Maps CompressService's notifier state onto the compress screen's views each time update is
 * called. It reads the service through its static instance and the screen through the owner field,
 * and does nothing once the service is gone or the screen is finishing. Only the finished state
 * leaves the screen, by opening the player and finishing the activity.
 */
package state;

import android.view.View;

import com.lanlera.videocomprest.CompressService;
import com.lanlera.videocomprest.R;
import com.lanlera.videocomprest.VideoCompressActivity;

import java.util.Locale;

import app.compress.CompressNotifier;

/**
 * The compress screen as the running CompressService sees it (CompressService.helper while the
 * screen is bound). update() shows the job's state: the progress while it runs; when it is done the
 * result opens in VideoPlayActivity and this screen closes; a failure is shown in the status text.
 */
public final class CompressStateListener {
    public final Object owner;

    public CompressStateListener(Object owner) {
        this.owner = owner;
    }

    public final void update() {
        VideoCompressActivity activity = (VideoCompressActivity) this.owner;
        CompressService service = CompressService.instance;
        if (service == null || activity.isFinishing()) {
            return;
        }
        CompressNotifier notifier = service.progressListener;
        // The size label is refreshed on every call, whatever the state.
        if (activity.sizeView != null && activity.sizeText != null) {
            activity.sizeView.setText(activity.sizeText);
        }
        switch (notifier.state) {
            case CompressNotifier.STATE_RUNNING:
                if (activity.progressBar != null) {
                    activity.progressBar.setMax(100);
                    // progress is a percentage; 42.567 shows as 42 on the bar and as 42.57% in the
                    // text, with Locale.US keeping the decimal point.
                    activity.progressBar.setProgress((int) notifier.progress);
                }
                if (activity.statusView != null) {
                    activity.statusView.setText(String.format(Locale.US, "%.2f%%", notifier.progress));
                }
                // The format controls hide once real progress arrives, except during mp3
                // extraction.
                if (notifier.progress > 0 && activity.formatView != null && !activity.extractMp3) {
                    activity.formatView.setVisibility(View.GONE);
                }
                return;
            case CompressNotifier.STATE_FINISHED: {
                // isCompleted is set before the play screen opens and this one finishes.
                activity.isCompleted = true;
                if (activity.progressBar != null) {
                    activity.progressBar.setMax(100);
                    activity.progressBar.setProgress(100);
                }
                if (activity.statusView != null) {
                    activity.statusView.setText(R.string.compress_success);
                }
                activity.startActivity(CompressNotifier.playIntent(activity, service));
                activity.finish();
                return;
            }
            case CompressNotifier.STATE_FAILED:
                // On failure the bar keeps its last value; only the text changes.
                activity.isCompleted = true;
                if (activity.statusView != null) {
                    activity.statusView.setText(R.string.compress_failed);
                }
                return;
            // Any other state leaves the views as they are, apart from the size label.
            default:
        }
    }
}

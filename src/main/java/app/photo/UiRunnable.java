/*
 * Runs one of three UI changes on PlayActivity, chosen by the action code given at construction.
 * Code 0 sets the container's system UI visibility flags. Code 1 shows the action bar, if any, and
 * the controls layout. Any other code calls hideControls.
 */
package app.photo;

import androidx.appcompat.app.ActionBar;

import com.lanlera.videocomprest.photo.PlayActivity;

public final class UiRunnable implements Runnable {
    public final int action;
    public final PlayActivity activity;

    public UiRunnable(PlayActivity playActivity, int action) {
        this.action = action;
        this.activity = playActivity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // Immersive full screen
                this.activity.container.setSystemUiVisibility(3847);
                return;
            case 1:
                PlayActivity playActivity = this.activity;
                ActionBar actionBar = playActivity.actionBar;
                if (actionBar != null) {
                    actionBar.show();
                }

                playActivity.controlsLayout.setVisibility(0);
                return;
        }

        this.activity.hideControls();
    }
}

/*
 * Click listener that forwards a click to PlayActivity.onClickMenu with the clicked view. The
 * stored index picks a switch case, but every case and the fall-through make the same call, so the
 * index does not change the result.
 */
package app.photo;

import android.view.View;

import com.lanlera.videocomprest.photo.PlayActivity;

public final class MenuClickListener implements View.OnClickListener {
    public final PlayActivity activity;
    public final int menuIndex;

    public MenuClickListener(PlayActivity playActivity, int index) {
        this.menuIndex = index;
        this.activity = playActivity;
    }

    @Override
    public final void onClick(View view) {
        PlayActivity playActivity = this.activity;
        switch (this.menuIndex) {
            case 0:
                playActivity.onClickMenu(view);
                return;
            case 1:
                playActivity.onClickMenu(view);
                return;
            case 2:
                playActivity.onClickMenu(view);
                return;
        }

        playActivity.onClickMenu(view);
    }
}

/*
 * Displays photos in a PhotoViewerFragment under a toolbar and a controls layout. onCreate makes
 * the system bars transparent, lays the container out behind them, wires four buttons to
 * MenuClickListener and restores the fragment after recreation. onClickMenu maps the same view ids
 * to the fragment's info, delete, share and edit actions. hideControls hides the toolbar and
 * controls, records this in controlsVisible, and schedules hideRunnable on the shared handler.
 */
package com.lanlera.videocomprest.photo;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanlera.videocomprest.R;

import androidx.appcompat.app.ActionBar;

import app.compress.BaseAdActivity;

import app.photo.BasePhotoFragment;
import app.photo.MenuClickListener;
import app.photo.PhotoViewerFragment;
import app.photo.UiRunnable;

public class PlayActivity extends BaseAdActivity {
    public BasePhotoFragment playerFragment;

    public FrameLayout container;
    public LinearLayout controlsLayout;

    public boolean          controlsVisible = true;
    public final UiRunnable hideRunnable    = new UiRunnable(this, 0);
    public final UiRunnable showRunnable    = new UiRunnable(this, 1);
    public ImageButton menuButton;

    public final UiRunnable actionRunnable = new UiRunnable(this, 2);
    /**
     * Created with the activity on the main thread, so its posted runnables run on the UI thread.
     */
    public final Handler    handler        = new Handler();
    public ActionBar actionBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Window window = this.getWindow();
        // This flag is cleared again just below, together with translucent navigation, so neither
        // translucent flag remains afterwards.
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        Window window2 = getWindow();
        window2.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Drawing the system bar backgrounds is what lets the transparent colors below take
        // effect. All of this runs before super.onCreate.
        window2.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window2.setStatusBarColor(Color.TRANSPARENT);
        window2.setNavigationBarColor(Color.TRANSPARENT);

        super.onCreate(savedInstanceState);

        setContentView(2131558607);
        setTitle("");
        container = findViewById(2131362157);
        controlsLayout = findViewById(2131362226);

        menuButton = findViewById(2131362195);
        ImageButton infoButton = findViewById(2131362196);
        infoButton.setOnClickListener(new MenuClickListener(this, 0));
        menuButton.setOnClickListener(new MenuClickListener(this, 1));
        findViewById(2131362199).setOnClickListener(new MenuClickListener(this, 2));
        findViewById(2131362197).setOnClickListener(new MenuClickListener(this, 3));


        // Lets the container's content lay out under the status and navigation bars, which stay
        // see-through because of the colors set above.
        container.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        setSupportActionBar(findViewById(R.id.toolbar));
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // On first creation the fragment is put in with replace. After recreation the restored
        // fragment is found by container id and cast to BasePhotoFragment, the type
        // PhotoViewerFragment is assigned to.
        if (savedInstanceState == null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                Bundle args = this.getIntent().getExtras();
                playerFragment = new PhotoViewerFragment();
                playerFragment.setArguments(args);
                transaction.replace(2131362157, playerFragment);
                transaction.commit();
        } else {
            playerFragment = (BasePhotoFragment) getSupportFragmentManager().findFragmentById(2131362157);
        }
    }

    public void onClickMenu(View v) {
        int id = v.getId();

        // The ids match the buttons wired in onCreate. The view held as infoButton opens the info
        // dialog and the one held as menuButton opens the delete dialog; any other id does
        // nothing.
        if (id == 2131362196) {
            playerFragment.showInfoDialog();
        } else if (id == 2131362195) {
            playerFragment.showDeleteDialog();
        } else if (id == 2131362199) {
            playerFragment.sharePhoto();
        } else if (id == 2131362197) {
            playerFragment.editPhoto();
        }
    }

    public final void hideControls() {
        ActionBar actionBar = this.actionBar;
        if (actionBar != null) actionBar.hide();

        controlsLayout.setVisibility(View.GONE);
        controlsVisible = false;

        // Any pending showRunnable post is cancelled before hideRunnable is queued 300 ms later,
        // so a show queued earlier cannot run after this hide.
        handler.removeCallbacks(showRunnable);
        handler.postDelayed(hideRunnable, 300L);
    }

}

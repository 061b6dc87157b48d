/*
 * Carries a thumbnail decoded off the main thread back to the screen that asked for it. run
 * chooses the ImageView by mode, casting the task's target to the screen type that the mode names.
 */
package ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.compress.MediaScanTask;
import app.compress.VideoCompressFragment;

import com.lanlera.videocomprest.VideoChooseActionActivity;

/**
 * Runs on the main thread to show a thumbnail that a MediaScanTask decoded in the background.
 * Mode 18 puts it into VideoCompressFragment's thumbnail, mode 19 into VideoChooseActionActivity's.
 * With fadeIn the view is faded in over 200 ms.
 */
public final class BitmapUiTask implements Runnable {
    public final MediaScanTask task;
    public final int mode;
    public final Bitmap bitmap;
    public final boolean fadeIn;

    public BitmapUiTask(MediaScanTask task, int mode, Bitmap bitmap, boolean fadeIn) {
        this.task = task;
        this.mode = mode;
        this.bitmap = bitmap;
        this.fadeIn = fadeIn;
    }

    @Override
    public void run() {
        ImageView view;
        // The cast assumes task.target is the type that this mode names, otherwise it throws
        // ClassCastException, and any other mode leaves every view untouched.
        switch (this.mode) {
            case 18:
                view = ((VideoCompressFragment) this.task.target).thumbnailView;
                break;
            case 19:
                view = ((VideoChooseActionActivity) this.task.target).thumbnailView;
                break;
            default:
                return;
        }
        // The screen may have gone (or not yet made its views) while the bitmap was decoded.
        if (view == null || this.bitmap == null) {
            return;
        }
        view.setImageBitmap(this.bitmap);
        if (this.fadeIn) {
            // Alpha is set to 0 first so the fade always starts from invisible, even if the view
            // already showed an earlier image.
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(200).start();
        }
    }
}

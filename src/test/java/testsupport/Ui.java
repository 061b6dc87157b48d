/*
 * Drives Robolectric tests whose main looper is paused. Any helper that triggers work runs the
 * looper itself: it waits in real time so background threads can finish, and advances the looper's
 * clock so their posted results and timed steps get delivered. The other helpers read back what a
 * view or the media store holds afterwards.
 */
package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waiting for the app's background threads, reading what a view shows, a video's media-store Uri. */
public final class Ui {
    private Ui() {
    }

    /**
     * Runs the main looper until the condition holds (background scans post their results there),
     * moving the clock on too, for the player's timed steps.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 150 rounds of 100 ms, which is about 15 s of real time and as much looper time;
        // a condition that already holds skips the loop.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            // The real sleep gives background threads time to work, and idleFor then runs what
            // they posted, plus any step due within the next 100 ms.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checked once more after the last round, so a condition that came true during it still
        // passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Presses OK on the dialog on screen; the dialog's handler runs on the main looper. */
    public static void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Without this, whatever the click posts stays queued until the looper next runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View parent, int id) {
        // Throws if no view under parent has that id, or if the view is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The media store's Uri of a video file (the stand-in must be registered). */
    public static Uri videoUri(File file) {
        // Looks for the row whose _data column equals the file's path and asks only for its _id.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=?", new String[]{file.getPath()}, null)) {
            // If no row matches, moveToFirst gives false and getString(0) then throws.
            cursor.moveToFirst();
            // The id is appended as a path segment: an _id of 7 gives the external video content
            // Uri followed by /7.
            return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
        }
    }
}

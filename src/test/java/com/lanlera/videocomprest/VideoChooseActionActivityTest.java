/*
 * Tests the action screen for one video: its labels and thumbnail, the intent each action starts,
 * deletion, sharing, and the editor promo. open builds the screen with the extras the folder grid
 * sends, and clickAndGetStarted taps a view and returns whatever it started, or null. Each test
 * writes its MP4s into DCIM/Camera on a freshly booted device. One test registers
 * GuardedMediaStore under the media store's authority, and its static consented flag decides
 * whether a delete throws or goes through.
 */
package com.lanlera.videocomprest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import device.Device;
import format.SizeFormatter;
import mediastore.MediaStoreProvider;
import testsupport.MediaFiles;
import testsupport.Ui;

/** The action screen (J5), delete (J11), share (J12) and the editor promo (J13). */
@RunWith(RobolectricTestRunner.class)
public class VideoChooseActionActivityTest {
    /**
     * This package name is both the promo's store target and the package installed later to
     * simulate the editor.
     */
    static final String EDITOR = "com.betteridea.video.editor";
    File camera;

    @Before
    public void setUp() throws Exception {
        camera = new File(Device.boot(), "DCIM/Camera");
    }

    /** The screen as the folder grid opens it. */
    static VideoChooseActionActivity open(String path, Uri uri, long duration, long size) {
        return Robolectric.buildActivity(VideoChooseActionActivity.class, new Intent().putExtra("duration", duration)
                .putExtra("size", size).putExtra("videoUri", uri).putExtra("videoPath", path)).setup().get();
    }

    static Intent clickAndGetStarted(Activity activity, int button) {
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheVideoAndEachButtonStartsItsJob() throws Exception {
        File clip = MediaFiles.mp4(new File(camera, "clip.mp4"), 320, 240, 20);
        Uri uri = Ui.videoUri(clip);
        VideoChooseActionActivity activity = open(clip.getPath(), uri, 2000, clip.length());

        // The name label shows the path below the storage root, with a leading slash.
        assertEquals("/DCIM/Camera/clip.mp4", Ui.text(activity.getWindow().getDecorView(), R.id.video_file_name));
        // A duration of 2000 ms is shown as 0:02.
        assertEquals("0:02", Ui.text(activity.getWindow().getDecorView(), R.id.duration));
        assertEquals(SizeFormatter.formatSize(clip.length()), Ui.text(activity.getWindow().getDecorView(), R.id.size));
        ImageView thumbnail = activity.findViewById(R.id.video_thumbnail);
        // The thumbnail is set later than setup, so the test polls until a drawable appears.
        Ui.waitFor(() -> thumbnail.getDrawable() != null);

        // No interstitial ever fills, so each job starts at once.
        Intent compress = clickAndGetStarted(activity, R.id.ratio);
        assertEquals(SelectRatioActivity.class.getName(), compress.getComponent().getClassName());
        assertEquals(clip.getPath(), compress.getStringExtra("videoPath"));
        assertEquals(2000, compress.getLongExtra("duration", 0));
        Intent trim = clickAndGetStarted(activity, R.id.range);
        assertEquals(VideoRangeSelectActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(uri, trim.getParcelableExtra("videoUri"));
        // Extracting MP3 reuses the compress screen, with extractMp3 set to true.
        Intent mp3 = clickAndGetStarted(activity, R.id.mp3);
        assertEquals(VideoCompressActivity.class.getName(), mp3.getComponent().getClassName());
        assertTrue(mp3.getBooleanExtra("extractMp3", false));
        assertEquals(clip.getPath(), mp3.getStringExtra("videoPath"));
        Intent play = clickAndGetStarted(activity, R.id.show_video);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(uri, play.getParcelableExtra("videoUri"));

        // The speed button opens a list dialog. Item 3 reads "3.0x", and picking it and confirming
        // starts the compress screen with isFF true and that same label as ffRatioStr.
        activity.findViewById(R.id.ff).performClick();
        AlertDialog speeds = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = speeds.getListView();
        assertEquals("3.0x", choices.getAdapter().getItem(3));
        choices.performItemClick(null, 3, 3);
        Ui.confirmLatestDialog();
        Intent speedUp = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoCompressActivity.class.getName(), speedUp.getComponent().getClassName());
        assertTrue(speedUp.getBooleanExtra("isFF", false));
        assertEquals("3.0x", speedUp.getStringExtra("ffRatioStr"));

        Intent chooser = clickAndGetStarted(activity, R.id.share_video);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksThenRemovesTheOriginalAndTheFolderDropsIt() throws Exception {
        File kept = MediaFiles.mp4(new File(camera, "kept.mp4"), 320, 240, 20);
        File deleted = MediaFiles.mp4(new File(camera, "deleted.mp4"), 320, 240, 10);
        // The later timestamp goes on deleted.mp4. Clicking grid child 0 then reaches deleted.mp4,
        // so the grid shows the newest first.
        kept.setLastModified(1_600_000_000_000L);
        deleted.setLastModified(1_700_000_000_000L);
        // The folder screen gets the camera path as FolderPath, and the test waits until its grid
        // shows both videos.
        ActivityController<SelectVideoActivity> folder = Robolectric.buildActivity(SelectVideoActivity.class,
                new Intent().putExtra("FolderPath", camera.getPath())).setup();
        RecyclerView grid = folder.get().findViewById(R.id.recyclerView);
        Ui.waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).performClick();
        // The action screen is built from the intent the grid click started, so its extras are
        // exactly what the grid sends.
        VideoChooseActionActivity action = Robolectric.buildActivity(VideoChooseActionActivity.class,
                shadowOf(folder.get()).getNextStartedActivity()).setup().get();
        // The folder screen is paused and stopped, as it would be under the action screen.
        // Resuming it later must make it reload.
        folder.pause().stop();

        action.findViewById(R.id.delete_video).performClick();
        // The first click only asks for confirmation, so the file still exists.
        assertTrue(deleted.exists());
        Ui.confirmLatestDialog();

        assertFalse(deleted.exists());
        assertTrue(kept.exists());
        assertEquals("Original video deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(action).getResultCode());
        assertTrue(action.isFinishing());
        folder.start().resume();
        Ui.waitFor(() -> grid.getChildCount() == 1);
        // Only kept.mp4 remains, and its info label shows its 0:02 duration.
        assertEquals("0:02", Ui.text(grid.getChildAt(0), R.id.tv_info));
    }

    @Test
    public void aVideoTheMediaStoreGuardsIsDeletedOnTheUsersConsent() throws Exception {
        Robolectric.setupContentProvider(GuardedMediaStore.class, MediaStoreProvider.AUTHORITY);
        // consented is static, so it is set to false here rather than relying on a value left by
        // another run.
        GuardedMediaStore.consented = false;
        File clip = MediaFiles.mp4(new File(camera, "clip.mp4"), 320, 240, 10);
        // A picked video whose path could not be found carries its display name instead.
        VideoChooseActionActivity activity = open("clip.mp4", Ui.videoUri(clip), 1000, clip.length());

        activity.findViewById(R.id.delete_video).performClick();
        Ui.confirmLatestDialog();
        // Because consent is missing, the delete throws. The screen must then launch the
        // exception's intent sender with request code 1024, keep the file, and stay open.
        assertEquals(1024, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        assertTrue(clip.exists());
        assertFalse(activity.isFinishing());

        GuardedMediaStore.consented = true;
        // Returning RESULT_OK for request 1024 with consent now given must retry the delete. The
        // retry reaches the real provider, the file is removed, and the screen finishes.
        shadowOf(activity).callOnActivityResult(1024, Activity.RESULT_OK, null);
        assertFalse(clip.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editorPromoOpensItsStorePageOrTheInstalledEditor() throws Exception {
        File clip = MediaFiles.mp4(new File(camera, "clip.mp4"), 320, 240, 10);
        VideoChooseActionActivity activity = open(clip.getPath(), Ui.videoUri(clip), 1000, clip.length());
        Button promo = activity.findViewById(R.id.promo_button);
        assertEquals(View.VISIBLE, promo.getVisibility());
        // The tag, 0 or another value, picks which promo text is shown. The same tag ends the
        // referrer, which decodes to utm_source=app4&utm_medium=Choose followed by the tag.
        int tag = (Integer) promo.getTag();
        assertEquals(activity.getString(tag == 0 ? R.string.editor_promo : R.string.editor_promo_alternate), promo.getText().toString());

        Intent store = clickAndGetStarted(activity, R.id.promo_button);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + EDITOR + "&referrer=utm_source%3Dapp4%26utm_medium%3DChoose" + tag, store.getDataString());

        // Installing a package with a MAIN/LAUNCHER activity makes the editor count as installed.
        // The same button must then start that launcher component instead of the store.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        PackageInfo editor = new PackageInfo();
        editor.packageName = EDITOR;
        editor.applicationInfo = new ApplicationInfo();
        editor.applicationInfo.packageName = EDITOR;
        packages.installPackage(editor);
        ComponentName launcher = new ComponentName(EDITOR, EDITOR + ".MainActivity");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
        assertEquals(launcher, clickAndGetStarted(activity, R.id.promo_button).getComponent());

        // A screen opened while the editor is installed must hide the promo.
        VideoChooseActionActivity withEditor = open(clip.getPath(), Ui.videoUri(clip), 1000, clip.length());
        assertEquals(View.GONE, withEditor.findViewById(R.id.promo_button).getVisibility());
    }

    /** The media store of API 29+, where deleting another app's video needs the user's consent. */
    public static class GuardedMediaStore extends MediaStoreProvider {
        static boolean consented;

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            if (!consented) {
                PendingIntent ask = PendingIntent.getActivity(getContext(), 0, new Intent("consent"), PendingIntent.FLAG_IMMUTABLE);
                throw new RecoverableSecurityException(new SecurityException(uri + " is not yours"), "Allow deleting?",
                        new RemoteAction(Icon.createWithResource(getContext(), android.R.drawable.ic_delete), "Allow", "Allow", ask));
            }
            return super.delete(uri, selection, selectionArgs);
        }
    }
}

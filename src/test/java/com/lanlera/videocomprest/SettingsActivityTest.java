/*
 * Tests the settings screen as it is reached from the main menu. One test picks a save folder
 * through the document-tree picker and then sees the next photo compression written into that
 * folder. The other flips the notify switch and checks that job 1 is cancelled and scheduled
 * again. StorageUtils keeps photoFolder and videoFolder in static fields, which are reset before
 * and after each test so a chosen folder cannot leak between tests. The helpers open settings,
 * find its PreferenceFragment, and tap a preference's row.
 */
package com.lanlera.videocomprest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.ListView;

import com.lanlera.videocomprest.photo.PhotoCompressResultActivity;
import com.lanlera.videocomprest.photo.PhotoCompressSetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.task.StorageUtils;
import device.Device;
import externalstorage.ExternalStorageProvider;
import testsupport.MediaFiles;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    Application app;
    File storage;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        storage = Device.boot();
        // These statics outlive a test, so they are cleared after boot and before any screen reads
        // them.
        StorageUtils.photoFolder = null;
        StorageUtils.videoFolder = null;
    }

    @After
    public void tearDown() {
        StorageUtils.photoFolder = null;
        StorageUtils.videoFolder = null;
    }

    /** Settings from the main menu, as the user reaches it. */
    SettingsActivity openSettings() {
        // The main activity is built, its settings item clicked, and the started intent captured.
        // Main is then torn down, and settings is built from that same intent, so it receives
        // exactly what the menu sends.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(main.get()).clickMenuItem(R.id.menu_settings);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertNotNull(settings.getDelegate().getSupportActionBar());
        return settings;
    }

    static PreferenceFragment fragment(SettingsActivity settings) {
        // The preference fragment sits in android.R.id.content, so it is looked up there.
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Taps the row of the preference in the screen's list. */
    static void tap(SettingsActivity settings, String key) {
        PreferenceFragment fragment = fragment(settings);
        Preference preference = fragment.findPreference(key);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // Rows are matched by identity against the Preference object. performItemClick gets the
        // row's own view, so the click goes through the list's normal item handling, and the
        // looper is drained afterwards. A key with no row fails with its name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row for " + key);
    }

    @Test
    public void aChosenFolderGetsTheNextPhotoOutput() throws Exception {
        File chosen = new File(storage, "Backups");
        chosen.mkdirs();
        File photo = MediaFiles.jpeg(new File(storage, "Pictures/Trip/beach.jpg"), 320, 240);

        SettingsActivity settings = openSettings();
        tap(settings, "saved_path");
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.getAction());
        // This is the tree Uri the picker would return for document id primary:Backups under the
        // external storage provider, granted read, write and persistable access.
        Uri tree = DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:Backups");
        Intent result = new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, result);

        // The stored value is the document Uri inside the tree, not the tree Uri itself. The
        // persisted permission below, however, is held on the tree.
        assertEquals(DocumentsContract.buildDocumentUriUsingTree(tree, "primary:Backups").toString(),
                PreferenceManager.getDefaultSharedPreferences(app).getString("backup_folder_uri", ""));
        assertEquals(tree, app.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        assertEquals(chosen.getPath(), fragment(settings).findPreference("saved_path").getSummary().toString());
        // Compared against an empty list so that any leftover file whose name starts with tmp
        // appears in the failure message.
        assertEquals(Arrays.asList(), Arrays.asList(chosen.list((dir, name) -> name.startsWith("tmp"))));
        // A new settings activity built without the menu intent must show the same path, so the
        // summary has to come from stored state.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(chosen.getPath(), fragment(reopened).findPreference("saved_path").getSummary().toString());

        // The photo job: the picked photo, compressed at its own size.
        Uri photoUri = mediaUri(photo);
        // The set screen takes two parallel lists with one entry each: file paths under Photos and
        // media Uris under PhotoUris.
        Intent compress = new Intent(app, PhotoCompressSetActivity.class)
                .putStringArrayListExtra("Photos", new ArrayList<>(Arrays.asList(photo.getPath())))
                .putStringArrayListExtra("PhotoUris", new ArrayList<>(Arrays.asList(photoUri.toString())));
        PhotoCompressSetActivity set = Robolectric.buildActivity(PhotoCompressSetActivity.class, compress).setup().get();
        // Original size is chosen so the output keeps the 320-pixel width checked below.
        set.findViewById(R.id.rb_original_size).performClick();
        set.findViewById(R.id.btn_ok).performClick();
        Intent shown = null;
        // This loop waits up to 100 rounds of 50 ms for the compression to finish and start the
        // result screen. If nothing starts, shown stays null and the later getComponent fails.
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = shadowOf(set).getNextStartedActivity();
        }

        // The output keeps its file name and lands in an IdeaPhotoCompressor folder inside the
        // chosen folder.
        File output = new File(chosen, "IdeaPhotoCompressor/beach.jpg");
        assertTrue(output.toString(), output.length() > 0);
        assertEquals(320, BitmapFactory.decodeFile(output.getPath()).getWidth());
        assertEquals(PhotoCompressResultActivity.class.getName(), shown.getComponent().getClassName());
        // The result screen receives document Uri strings. The document id
        // primary:Backups/IdeaPhotoCompressor/beach.jpg mirrors the file's path below the storage
        // root.
        Uri written = Uri.parse(shown.getStringArrayListExtra("compressed_pics").get(0));
        assertEquals(ExternalStorageProvider.AUTHORITY, written.getAuthority());
        assertEquals("primary:Backups/IdeaPhotoCompressor/beach.jpg", DocumentsContract.getDocumentId(written));
    }

    Uri mediaUri(File file) {
        // This works like the video lookup, but against the images collection.
        try (android.database.Cursor cursor = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data=?", new String[]{file.getPath()}, null)) {
            cursor.moveToFirst();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
        }
    }

    @Test
    public void theSwitchCancelsAndSchedulesTheNewVideoJob() {
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        SettingsActivity settings = openSettings();
        // Job 1 is pending before any tap.
        assertNotNull(jobs.getPendingJob(1));

        // Each tap flips the switch and must be stored at once: off cancels job 1, and on
        // schedules it again.
        tap(settings, "new_video_notify_switch");
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("new_video_notify_switch", true));
        assertNull(jobs.getPendingJob(1));

        tap(settings, "new_video_notify_switch");
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("new_video_notify_switch", false));
        assertNotNull(jobs.getPendingJob(1));

        // The action bar's home item must finish the screen.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }
}

/*
 * Tests the activity that receives a video sent with ACTION_SEND. When it can read the shared Uri,
 * it starts the action screen with the video's path, size, duration and Uri, then finishes. When
 * the provider refuses the read, it shows a toast, starts nothing, and finishes. share builds the
 * incoming intent, and RefusingProvider, registered under another app's authority, throws on every
 * query.
 */
package com.lanlera.videocomprest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import device.Device;
import testsupport.MediaFiles;
import testsupport.Ui;

/** A video shared from another app (J4). */
@RunWith(RobolectricTestRunner.class)
public class ShareReceiverActivityTest {
    @Before
    public void setUp() throws Exception {
        Device.boot();
    }

    @Test
    public void aSharedVideoOpensTheActionScreenAndTheReceiverCloses() throws Exception {
        File clip = MediaFiles.mp4(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/shared.mp4"), 320, 240, 20);
        // Ui.videoUri gives the file's content Uri in the media store.
        Uri uri = Ui.videoUri(clip);

        // setup runs the whole lifecycle, so the activity has already handled the share when this
        // returns.
        ShareReceiverActivity receiver = Robolectric.buildActivity(ShareReceiverActivity.class, share(uri)).setup().get();

        Intent action = shadowOf(receiver).getNextStartedActivity();
        assertEquals(VideoChooseActionActivity.class.getName(), action.getComponent().getClassName());
        assertEquals(clip.getPath(), action.getStringExtra("videoPath"));
        assertEquals(clip.length(), action.getLongExtra("size", 0));
        // The intent the test sends carries no duration, so this value comes from the activity
        // reading the file; this clip reads as 2000 ms.
        assertEquals(2000, action.getLongExtra("duration", 0));
        assertEquals(uri, action.getParcelableExtra("videoUri"));
        assertTrue(receiver.isFinishing());
    }

    @Test
    public void aShareItMayNotReadShowsUnsupportedAction() {
        Robolectric.setupContentProvider(RefusingProvider.class, "com.other.app.files");

        ShareReceiverActivity receiver = Robolectric.buildActivity(ShareReceiverActivity.class,
                share(Uri.parse("content://com.other.app.files/video/1"))).setup().get();

        assertEquals("This action is not supported", ShadowToast.getTextOfLatestToast());
        // A failed read must not start the action screen.
        assertNull(shadowOf(receiver).getNextStartedActivity());
        assertTrue(receiver.isFinishing());
    }

    static Intent share(Uri uri) {
        // The type is video/mp4 and the Uri travels in EXTRA_STREAM, the way a sending app shares
        // a single file.
        return new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, uri);
    }

    /** Another app's provider that did not grant this app read access. */
    public static class RefusingProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query fails with SecurityException, the way a provider refuses a caller that
            // holds no grant.
            throw new SecurityException("Permission Denial: reading " + uri);
        }

        @Override
        public String getType(Uri uri) {
            // getType still answers, so only reading the content fails.
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}

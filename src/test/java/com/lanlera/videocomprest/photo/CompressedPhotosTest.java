/*
 * Robolectric tests for the compressed-photo screens, run from start to finish: each test boots a
 * fresh storage with Device.boot, writes real JPEGs, opens the photo list through the main
 * screen's photo tab or opens the viewer directly, and drives clicks, menus and dialogs. Results
 * are read back as chooser intents, media-store rows and files on disk, through the helpers uriOf,
 * chosen and click. Two MediaStoreProvider subclasses are registered under the media-store
 * authority to stand in for a store that has not scanned the files and one that refuses a delete
 * until consent is given. The cell, waitFor and idle helpers come from PhotoCompressTest and run
 * the main looper between steps.
 */
package com.lanlera.videocomprest.photo;

import static com.lanlera.videocomprest.photo.PhotoCompressTest.cell;
import static com.lanlera.videocomprest.photo.PhotoCompressTest.photoTab;
import static com.lanlera.videocomprest.photo.PhotoCompressTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.lanlera.videocomprest.MainActivity;
import com.lanlera.videocomprest.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.photo.PhotoListFragment;
import app.photo.PhotoViewerFragment;
import device.Device;
import format.SizeFormatter;
import mediastore.MediaStoreProvider;
import testsupport.MediaFiles;

/** J18: the compressed photos (select, share, delete); J19: one photo in the viewer. */
@RunWith(RobolectricTestRunner.class)
public class CompressedPhotosTest {
    /**
     * Storage root returned by Device.boot, made again before every test.
     */
    File storage;
    /**
     * Output folder that openOutputFolder expects as the photo tab's first row and as the
     * FolderPath extra.
     */
    File out;

    @Before
    public void setUp() throws Exception {
        storage = Device.boot();
        out = new File(storage, "Pictures/IdeaPhotoCompressor");
    }

    @Test
    public void theOutputFolderOfThePhotoTabListsItsPhotosToSelectShareAndDelete() throws Exception {
        File a = MediaFiles.jpeg(new File(out, "a.jpg"), 200, 150);
        File b = MediaFiles.jpeg(new File(out, "b.jpg"), 200, 151);
        File c = MediaFiles.jpeg(new File(out, "c.jpg"), 200, 152);
        // A photo in another folder; the wait for exactly three photos shows the list holds only
        // the output folder's photos.
        MediaFiles.jpeg(new File(storage, "Pictures/Trip/x.jpg"), 200, 150);
        // These times make a the newest and c the oldest, so the list shows a, b, c; the share
        // check below shows that positions 0 and 2 are a and c.
        a.setLastModified(3000_000L);
        b.setLastModified(2000_000L);
        c.setLastModified(1000_000L);
        CompressedPhotoActivity activity = openOutputFolder().get();
        PhotoListFragment list = activity.photoFragment;
        RecyclerView grid = list.recyclerView;
        // findViewHolderForAdapterPosition returns null until a cell is bound, so the test waits
        // for the data and for the third cell.
        waitFor(() -> list.photos.size() == 3 && grid.findViewHolderForAdapterPosition(2) != null);

        // A long press selects the photo and starts selection; select all, then clear, then pick two.
        grid.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // The action mode's title shows the number of selected photos.
        assertNotNull(list.actionMode);
        assertEquals("1", list.actionMode.getTitle().toString());
        // Select-all acts as a toggle: the first press selects all three photos, and the second
        // press, at the next assert, clears them.
        click(list, R.id.action_mode_select_all);
        assertEquals("3", list.actionMode.getTitle().toString());
        click(list, R.id.action_mode_select_all);
        assertEquals("0", list.actionMode.getTitle().toString());
        cell(grid, 0).performClick();
        cell(grid, 2).performClick();
        assertEquals("2", list.actionMode.getTitle().toString());

        // With two photos selected, the share is ACTION_SEND_MULTIPLE, and its media-store uris
        // are in list order.
        click(list, R.id.action_mode_share);
        Intent share = chosen(activity);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(List.of(uriOf(activity, a), uriOf(activity, c)), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // Delete asks first (ActionDialogListener 5): cancel keeps the files, OK removes them.
        click(list, R.id.action_mode_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(a.exists() && c.exists());
        // The uri is read before the delete, because uriOf returns null once the row is gone.
        Uri rowOfA = uriOf(activity, a);
        click(list, R.id.action_mode_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work the confirmed delete posted, before the files are checked.
        PhotoCompressTest.idle();
        assertFalse(a.exists() || c.exists());
        assertTrue(b.exists());
        assertNull(uriOf(activity, a));
        // Queries the saved uri directly, to show that the media-store row was removed and not
        // only the file.
        try (Cursor row = activity.getContentResolver().query(rowOfA, null, null, null, null)) {
            assertEquals(0, row.getCount());
        }
        // After the delete the action mode has ended, and only b is left in the grid.
        assertNull(list.actionMode);
        assertEquals(1, grid.getAdapter().getItemCount());

        // The menu's item starts selection too; one photo is shared as a plain stream.
        shadowOf(activity).clickMenuItem(R.id.select);
        cell(grid, 0).performClick();
        click(list, R.id.action_mode_share);
        share = chosen(activity);
        // A single selection gives ACTION_SEND, with one uri in the stream extra rather than a
        // list.
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(uriOf(activity, b), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aTappedPhotoOpensInTheViewerToSwipeShowInfoShareEditAndDelete() throws Exception {
        File a = MediaFiles.jpeg(new File(out, "a.jpg"), 200, 150);
        File b = MediaFiles.jpeg(new File(out, "b.jpg"), 160, 120);
        // a is newer, so it sits at position 0 and b at position 1.
        a.setLastModified(2000_000L);
        b.setLastModified(1000_000L);
        ActivityController<CompressedPhotoActivity> listScreen = openOutputFolder();
        CompressedPhotoActivity activity = listScreen.get();
        PhotoListFragment list = activity.photoFragment;
        waitFor(() -> list.photos.size() == 2 && list.recyclerView.findViewHolderForAdapterPosition(1) != null);
        // Tapping the second cell starts PlayActivity with that index as its position extra.
        list.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("position", -1));

        // The viewer is built from the intent the list started, so it opens on b with both photos
        // in its pager.
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, open).setup().get();
        PhotoViewerFragment viewer = (PhotoViewerFragment) play.playerFragment;
        assertEquals(2, viewer.viewPager.getAdapter().getCount());
        assertEquals(1, viewer.viewPager.getCurrentItem());
        // A tap on the photo hides the controls; the next one brings them back.
        SubsamplingScaleImageView page = viewer.viewPager.findViewWithTag(viewer.photoPaths.get(1)).findViewById(R.id.scale_image_view);
        // The pages are tagged with their paths; a source width of 160 means b's image has been
        // decoded.
        waitFor(() -> page.getSWidth() == 160);
        page.performClick();
        assertEquals(View.GONE, play.findViewById(R.id.layout_controls).getVisibility());
        page.performClick();
        // Uses waitFor rather than a single assert, so the main looper runs until the controls
        // show again.
        waitFor(() -> play.findViewById(R.id.layout_controls).getVisibility() == View.VISIBLE);

        play.findViewById(R.id.ib_info).performClick();
        // The info dialog's root view is reached through its name field.
        View info = ShadowDialog.getLatestDialog().findViewById(R.id.tv_name).getRootView();
        assertEquals(b.getPath(), text(info, R.id.tv_name));
        assertEquals(SizeFormatter.formatSize(b.length()), text(info, R.id.tv_size));
        assertEquals("160 x 120", text(info, R.id.tv_image_size));
        // Expected date is b's modification time, 1000_000 ms, shown in the default date-time
        // format.
        assertEquals(java.text.DateFormat.getDateTimeInstance().format(new java.util.Date(1000_000L)), text(info, R.id.tv_date));

        play.findViewById(R.id.ib_share).performClick();
        Intent share = chosen(play);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(uriOf(play, b), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Edit offers ACTION_EDIT through a chooser, with the same media-store uri in its stream
        // extra.
        play.findViewById(R.id.ib_edit).performClick();
        Intent edit = chosen(play);
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(uriOf(play, b), edit.getParcelableExtra(Intent.EXTRA_STREAM));

        // Swipe back to the first photo and delete it (ActionDialogListener 6); the list refreshes.
        viewer.viewPager.setCurrentItem(0);
        play.findViewById(R.id.ib_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhotoCompressTest.idle();
        assertFalse(a.exists());
        // One page is left and the viewer stays open.
        assertEquals(1, viewer.viewPager.getAdapter().getCount());
        assertFalse(play.isFinishing());
        // Pausing and resuming the list screen makes it show the single photo that is left.
        listScreen.pause().resume();
        waitFor(() -> list.photos.size() == 1 && list.recyclerView.getAdapter().getItemCount() == 1);
        // Deleting the last photo closes the viewer.
        play.findViewById(R.id.ib_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhotoCompressTest.idle();
        assertFalse(b.exists());
        assertTrue(play.isFinishing());
    }

    /**
     * A photo the media store doesn't know yet (a file uri, as written below API 30, before its scan;
     * here no media store at all) is shared and edited through the FileProvider.
     */
    @Test
    public void aPhotoOutsideTheMediaStoreIsSharedAndEditedThroughTheFileProvider() throws Exception {
        // Every media-store query now returns no rows, so the viewer finds no content uri for the
        // file.
        Robolectric.setupContentProvider(NotScanned.class, MediaStoreProvider.AUTHORITY);
        // The file lies directly under the storage root, which fixes the path part of the
        // FileProvider uri checked below.
        File a = MediaFiles.jpeg(new File(storage, "IdeaPhotoCompressor/a.jpg"), 200, 150);
        // The vaultItem extra gives the viewer its photo list directly, here as a file uri.
        ArrayList<String> photos = new ArrayList<>(List.of(Uri.fromFile(a).toString()));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putStringArrayListExtra("vaultItem", photos);
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, open).setup().get();
        SubsamplingScaleImageView page = play.findViewById(R.id.scale_image_view);
        waitFor(() -> page.getSWidth() == 200);
        play.findViewById(R.id.ib_share).performClick();
        Uri shared = chosen(play).getParcelableExtra(Intent.EXTRA_STREAM);
        // The storage root appears under the path name external in the FileProvider uri.
        assertEquals("content://com.lanlera.videocomprest.fileprovider/external/IdeaPhotoCompressor/a.jpg", shared.toString());
        // Reading the whole stream back shows the provider serves the file's full bytes.
        try (java.io.InputStream in = play.getContentResolver().openInputStream(shared)) {
            assertEquals(a.length(), in.readAllBytes().length);
        }
        play.findViewById(R.id.ib_edit).performClick();
        assertEquals(shared, chosen(play).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Deleting a photo of another app asks the user first (request 102); with consent it is deleted. */
    @Test
    public void deletingAPhotoTheAppDoesNotOwnAsksForConsentFirst() throws Exception {
        // consented is static and outlives each test, so it is reset before the provider is
        // registered.
        NotOwned.consented = false;
        Robolectric.setupContentProvider(NotOwned.class, MediaStoreProvider.AUTHORITY);
        File a = MediaFiles.jpeg(new File(out, "a.jpg"), 200, 150);
        File b = MediaFiles.jpeg(new File(out, "b.jpg"), 200, 150);
        Activity any = Robolectric.buildActivity(Activity.class).get();
        // Both photos are passed as media-store content uris, which the NotOwned provider answers.
        ArrayList<String> photos = new ArrayList<>(List.of(uriOf(any, a).toString(), uriOf(any, b).toString()));
        Intent open = new Intent(any, PlayActivity.class).putStringArrayListExtra("vaultItem", photos);
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, open).setup().get();
        play.findViewById(R.id.ib_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhotoCompressTest.idle();
        // The provider threw on delete, so a is still there and the viewer has asked for consent
        // through an intent sender.
        assertTrue(a.exists());
        ShadowActivity.IntentSenderRequest consent = shadowOf(play).getLastIntentSenderRequest();
        NotOwned.consented = true;
        // Replaying the consent request's code with RESULT_OK makes the viewer try again, and with
        // consent the delete now goes through.
        shadowOf(play).callOnActivityResult(consent.requestCode, Activity.RESULT_OK, new Intent());
        assertFalse(a.exists());
        // Only b's uri is left in the viewer's paths, and the pager shrinks to one page.
        assertEquals(List.of(uriOf(any, b).toString()), ((PhotoViewerFragment) play.playerFragment).photoPaths);
        assertEquals(1, ((PhotoViewerFragment) play.playerFragment).viewPager.getAdapter().getCount());
    }

    /** A media store where the app owns no photo: deleting needs the user's consent. */
    /** A media store that has not scanned the new files yet. */
    public static class NotScanned extends MediaStoreProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Returns an empty cursor with the asked-for columns, or _id and _data when none are
            // given; every lookup then finds nothing, yet column lookups still resolve.
            return new MatrixCursor(projection != null ? projection : new String[]{"_id", "_data"});
        }
    }

    public static class NotOwned extends MediaStoreProvider {
        /**
         * Static, so the test can flip it while Robolectric owns the provider instance.
         */
        static boolean consented;

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Until consent is given, delete throws the RecoverableSecurityException that Android
            // uses to ask the user for access, carrying a PendingIntent as the action.
            if (!consented) {
                android.app.PendingIntent ask = android.app.PendingIntent.getActivity(getContext(), 0, new Intent(), android.app.PendingIntent.FLAG_IMMUTABLE);
                throw new android.app.RecoverableSecurityException(new SecurityException("not the owner"), "Allow?",
                        new android.app.RemoteAction(android.graphics.drawable.Icon.createWithBitmap(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)), "Allow", "Allow", ask));
            }
            // With consent the base store deletes as usual.
            return super.delete(uri, selection, selectionArgs);
        }
    }

    /** The photo tab lists the output folder first; its row opens CompressedPhotoActivity. */
    ActivityController<CompressedPhotoActivity> openOutputFolder() throws Exception {
        // Registers the plain media store, so the photo tab sees the files the test wrote.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView folders = photoTab(main).recyclerView;
        // Waits until the first folder row is bound, because the folder list loads asynchronously.
        waitFor(() -> folders.getAdapter().getItemCount() > 0 && folders.findViewHolderForAdapterPosition(0) != null);
        folders.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CompressedPhotoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(out.getPath(), open.getStringExtra("FolderPath"));
        // Returns the controller rather than the activity, so a caller can pause and resume the
        // list screen.
        return Robolectric.buildActivity(CompressedPhotoActivity.class, open).setup();
    }

    static void click(PhotoListFragment list, int item) {
        // Calls the action-mode callback with the item from the mode's own menu; an action mode
        // must be open, or actionMode is null.
        list.actionCallback.onActionItemClicked(list.actionMode, list.actionMode.getMenu().findItem(item));
    }

    /** The intent offered in the chooser the activity started last. */
    static Intent chosen(Activity activity) {
        // Consumes the next started activity, so each call takes the next intent in order and
        // checks that it is a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static Uri uriOf(Activity activity, File file) {
        // Finds the image row by its _data path; for example, row id 7 gives
        // EXTERNAL_CONTENT_URI/7, and no row gives null.
        try (Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data=?", new String[]{file.getPath()}, null)) {
            return c.moveToFirst() ? Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + c.getLong(0)) : null;
        }
    }

    static String text(View root, int id) {
        // The view at the id must be a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

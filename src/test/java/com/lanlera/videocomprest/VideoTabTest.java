/*
 * Tests the video tab. The first test writes clips into three folders with fixed modification
 * times, then follows the folder list into the video grid, its sort dialog and the intent that a
 * clicked video sends. The second fakes the photo picker's answer and checks the same intent. The
 * third runs MediaItem2.sortList for each sort label against hand-built orders. video builds bare
 * VideoItem2 values, and dataOf reads a Uri's _data column back.
 */
package com.lanlera.videocomprest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.compress.VideoItem2;
import app.task.MediaItem2;
import app.task.StorageUtils;
import device.Device;
import format.SizeFormatter;
import image.loader.RecyclingBitmapDrawable;
import testsupport.MediaFiles;
import testsupport.Ui;

/** The video tab: its folder list (J2) and its pick button (J3). */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {
    File storage;

    @Before
    public void setUp() throws Exception {
        storage = Device.boot();
    }

    @Test
    public void aFolderListsItsVideosInTheChosenOrderAndAVideoOpensTheActionScreen() throws Exception {
        // older is 3 s and the others 1 s, so the grid's length labels tell the clips apart.
        File older = MediaFiles.mp4(new File(storage, "DCIM/Camera/older.mp4"), 320, 240, 30);
        File newer = MediaFiles.mp4(new File(storage, "DCIM/Camera/newer.mp4"), 320, 240, 10);
        File trip = MediaFiles.mp4(new File(storage, "Movies/Trip/trip.mp4"), 320, 240, 10);
        File output = MediaFiles.mp4(new File(storage, "Movies/IdeaVideoCompressor/out.mp4"), 320, 240, 10);
        // Times are ordered newer > trip > older > output; output is oldest yet listed first, so
        // the app's own folder is placed above the others rather than sorted by date.
        older.setLastModified(1_600_000_000_000L);
        newer.setLastModified(1_700_000_000_000L);
        trip.setLastModified(1_650_000_000_000L);
        output.setLastModified(1_500_000_000_000L);

        // A row a folder, newest first, with its count and total size; the app's own outputs on top.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView folders = main.findViewById(R.id.video_list);
        // The folder list fills in the background; both Camera clips share one row, so three rows
        // mean loading is done.
        Ui.waitFor(() -> folders.getChildCount() == 3);
        assertEquals("Compressed (1)", Ui.text(folders.getChildAt(0), R.id.tv_name));
        assertEquals("Camera (2)", Ui.text(folders.getChildAt(1), R.id.tv_name));
        // A folder's size is the sum of its files.
        assertEquals(SizeFormatter.formatSize(older.length() + newer.length()), Ui.text(folders.getChildAt(1), R.id.tv_size));
        assertEquals("Trip (1)", Ui.text(folders.getChildAt(2), R.id.tv_name));

        folders.getChildAt(1).performClick();
        // The grid is built from the intent the folder click started, so it gets that folder.
        SelectVideoActivity select = Robolectric.buildActivity(SelectVideoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView grid = select.findViewById(R.id.recyclerView);
        // Waits until both rows are bound and the first thumbnail is no longer a
        // RecyclingBitmapDrawable.
        Ui.waitFor(() -> grid.getChildCount() == 2 && !(((ImageView) grid.getChildAt(0)
                .findViewById(R.id.iv_thumbnail)).getDrawable() instanceof RecyclingBitmapDrawable));
        // The default order is newest first: newer (1 s) above older (3 s).
        assertEquals("0:01", Ui.text(grid.getChildAt(0), R.id.tv_info));
        assertEquals("0:03", Ui.text(grid.getChildAt(1), R.id.tv_info));

        shadowOf(select).clickMenuItem(R.id.select_sort);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Size, largest first", choices.getAdapter().getItem(4));
        // Choice 4 sorts largest first, which moves the 3 s older clip, the larger file, to the
        // top.
        choices.performItemClick(null, 4, 4);
        Ui.waitFor(() -> "0:03".equals(Ui.text(grid.getChildAt(0), R.id.tv_info)));
        assertEquals(SizeFormatter.formatSize(older.length()), Ui.text(grid.getChildAt(0), R.id.tv_size));
        assertEquals(SizeFormatter.formatDate(select, older.lastModified()), Ui.text(grid.getChildAt(0), R.id.tv_date));

        grid.getChildAt(0).performClick();
        Intent action = shadowOf(select).getNextStartedActivity();
        assertEquals(VideoChooseActionActivity.class.getName(), action.getComponent().getClassName());
        // The duration, size, path and Uri come from the clicked row; the Uri resolves back to the
        // same path.
        assertEquals(3000, action.getLongExtra("duration", 0));
        assertEquals(older.length(), action.getLongExtra("size", 0));
        assertEquals(older.getPath(), action.getStringExtra("videoPath"));
        assertEquals(older.getPath(), dataOf(select, action.getParcelableExtra("videoUri")));
    }

    @Test
    public void aPickedVideoOpensTheActionScreen() throws Exception {
        File clip = MediaFiles.mp4(new File(storage, "Download/clip.mp4"), 320, 240, 20);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.fab).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        // The pick button asks the system photo picker for videos only.
        assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.getAction());
        assertEquals("video/*", picker.getType());

        // The photo picker answers with its own Uri for the chosen video.
        Uri picked = Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/"
                + Ui.videoUri(clip).getLastPathSegment());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));

        Intent action = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoChooseActionActivity.class.getName(), action.getComponent().getClassName());
        assertEquals(picked, action.getParcelableExtra("videoUri"));
        // The path, size and duration are all recovered from the picker Uri.
        assertEquals(clip.getPath(), action.getStringExtra("videoPath"));
        assertEquals(clip.length(), action.getLongExtra("size", 0));
        assertEquals(2000, action.getLongExtra("duration", 0));
        // A documents Uri of a kind that no media table holds has no path (the caller then asks the Uri itself).
        assertNull(StorageUtils.getPathFromUri(main, Uri.parse("content://com.android.providers.media.documents/document/document%3A12")));
    }

    @Test
    public void eachSortChoiceOrdersAsItsLabelSays() {
        // Three videos whose date, name and size orders all differ.
        VideoItem2 p = video("B.mp4", 1, 1), q = video("a.mp4", 2, 3), r = video("c.mp4", 3, 2);
        Map<String, List<VideoItem2>> expected = new HashMap<>();
        expected.put("Date, newest first", Arrays.asList(r, q, p));
        expected.put("Date, oldest first", Arrays.asList(p, q, r));
        expected.put("Name, A to Z", Arrays.asList(q, p, r));
        expected.put("Name, Z to A", Arrays.asList(r, p, q));
        expected.put("Size, largest first", Arrays.asList(q, r, p));
        expected.put("Size, smallest first", Arrays.asList(p, r, q));
        // Label i is passed to sortList as index i, so the string array's order must match the
        // sort code.
        String[] labels = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.video_sort_options);
        assertEquals(6, labels.length);
        for (int i = 0; i < labels.length; i++) {
            // Each sort works on a new copy of the same starting list, so earlier sorts cannot
            // affect later ones.
            ArrayList<VideoItem2> videos = new ArrayList<>(Arrays.asList(q, r, p));
            MediaItem2.sortList(videos, i);
            assertEquals(labels[i], expected.get(labels[i]), videos);
        }
    }

    /**
     * Sets only the name, date and size that the sort test compares.
     */
    static VideoItem2 video(String name, long lastModified, long size) {
        VideoItem2 item = new VideoItem2();
        item.fileName = name;
        item.lastModified = lastModified;
        item.size = size;
        return item;
    }

    /**
     * Queries the Uri for its _data column and returns the first row; it fails if the Uri has no
     * row.
     */
    static String dataOf(Activity activity, Uri uri) {
        assertNotNull(uri);
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }
}

/*
 * Checks the extracted-MP3 list that MainActivity's menu opens. openList starts the screen and
 * polls until the fragment's background scan ends, and the tests then read the fragment's items,
 * empty view and rows. Files get set modification times to fix the order, and the rescan test
 * checks that the shown list changes only when the main looper takes the posted result.
 */
package com.lanlera.videocomprest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.compress.AudioListFragment;
import device.Device;
import format.SizeFormatter;

/** J15: the menu's extracted-MP3 list: the app folder's MP3s newest first, or the empty text; a row plays as audio. */
@RunWith(RobolectricTestRunner.class)
public class ExtractedMp3ActivityTest {
    File music;

    @Before
    public void setUp() throws Exception {
        // Device.boot returns the storage root, and the MP3 folders are placed under its Music
        // folder.
        music = new File(Device.boot(), "Music");
    }

    /** MainActivity's menu item opens the list; returns it once its scan is done. */
    AudioListFragment openList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_extracted_mp3);
        Intent open = shadowOf(main).getNextStartedActivity();
        AudioListFragment list = Robolectric.buildActivity(ExtractedMp3Activity.class, open).setup().get().mp3Fragment;
        // It waits at most 50 times 100 ms while the scan is running or the fragment's views do
        // not exist yet.
        for (int i = 0; i < 50 && (list.loading || list.emptyView == null); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final idle lets the rows bind after loading ends.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void withoutExtractedFilesShowsTheEmptyText() throws Exception {
        AudioListFragment list = openList();
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        assertEquals("No extracted MP3 files yet", list.emptyView.getText().toString());
        assertEquals(0, list.recyclerView.getChildCount());
    }

    @Test
    public void listsTheAppFolderNewestFirstAndARowPlaysAsAudio() throws Exception {
        // The first file is an hour older, so newest-first order puts b_new.mp3 above it.
        File older = write(new File(music, "IdeaVideoCompressor/a_old.mp3"), 3000, System.currentTimeMillis() - 3_600_000);
        File newer = write(new File(music, "IdeaVideoCompressor/b_new.mp3"), 1000, System.currentTimeMillis());
        // This file is outside the app folder and must not be listed, which leaves two rows.
        write(new File(music, "Other/c_song.mp3"), 2000, System.currentTimeMillis());

        AudioListFragment list = openList();
        RecyclerView rows = list.recyclerView;
        assertEquals(View.GONE, list.emptyView.getVisibility());
        assertEquals(2, rows.getChildCount());
        assertEquals("b_new.mp3", ((TextView) rows.getChildAt(0).findViewById(R.id.audio_name)).getText().toString());
        assertEquals("a_old.mp3", ((TextView) rows.getChildAt(1).findViewById(R.id.audio_name)).getText().toString());
        String info = ((TextView) rows.getChildAt(1).findViewById(R.id.audio_info)).getText().toString();
        // The info line begins with the formatted size of the 3000-byte file.
        assertTrue(info, info.startsWith(SizeFormatter.formatSize(older.length())));

        rows.getChildAt(0).performClick();
        Intent play = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("isAudio", false));
        assertEquals(newer.getPath(), play.getStringExtra("videoPath"));
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        // Opened with isAudio, the player shows its audio layer.
        assertEquals(View.VISIBLE, player.audioLayer.getVisibility());
    }

    /** A rescan builds its list aside: the rows the screen shows change only when the main thread takes the result. */
    @Test
    public void aRescanLeavesTheShownRowsAloneUntilItsResultIsTaken() throws Exception {
        File gone = write(new File(music, "IdeaVideoCompressor/a.mp3"), 1000, System.currentTimeMillis());
        write(new File(music, "IdeaVideoCompressor/b.mp3"), 1000, System.currentTimeMillis());
        AudioListFragment list = openList();
        assertEquals(2, list.items.size());

        assertTrue(gone.delete());
        list.loadAudio();
        // It waits while the main looper stays idle, which ends once the background scan posts its
        // result, for at most 5 seconds.
        for (int i = 0; i < 50 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(100);
        // The result is posted but not yet run, so the shown items still hold both files.
        assertEquals(2, list.items.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.items.size());
        assertEquals(1, list.recyclerView.getChildCount());
    }

    static File write(File file, int size, long modified) throws Exception {
        file.getParentFile().mkdirs();
        // The content is size zero bytes, because only the size and the date matter to the list.
        Files.write(file.toPath(), new byte[size]);
        file.setLastModified(modified);
        return file;
    }
}

/*
 * Checks that the launcher screen opens with a Videos tab and a Photos tab, and that each tab
 * lists the folder of a freshly written media file with its count. The test boots the device and
 * writes one MP4 under DCIM/Camera and one JPEG under Pictures/Trip. It then builds the activity
 * and polls the whole view tree until both folder labels appear or the wait runs out.
 */
package com.lanlera.videocomprest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import device.Device;
import testsupport.MediaFiles;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        // The device must be booted before any file is written, because the files go onto the
        // storage it provides.
        Device.boot();
    }

    @Test
    public void startsWithVideoAndPhotoTabsListingTheirFolders() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        MediaFiles.mp4(new File(storage, "DCIM/Camera/clip.mp4"), 320, 240, 10);
        MediaFiles.jpeg(new File(storage, "Pictures/Trip/photo.jpg"), 200, 150);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> texts = new ArrayList<>();
        // This loop runs at most 50 rounds of 100 ms, about five seconds. The lists fill after
        // setup returns, so each round sleeps, drains the main looper and collects every text
        // again from scratch.
        for (int i = 0; i < 50 && !(texts.contains("Camera (1)") && texts.contains("Trip (1)")); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            collectTexts(activity.getWindow().getDecorView(), texts);
        }

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Videos", tabs.getTabAt(0).getText().toString());
        assertEquals("Photos", tabs.getTabAt(1).getText().toString());
        // The collected texts are the failure message, so a failing run shows what the screen did
        // list.
        assertTrue(texts.toString(), texts.contains("Camera (1)"));
        assertTrue(texts.toString(), texts.contains("Trip (1)"));
    }

    /**
     * Walks the tree depth first and appends every TextView's text in tree order, empty ones
     * included. A view that is both a TextView and a ViewGroup is added and also descended into.
     */
    static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}

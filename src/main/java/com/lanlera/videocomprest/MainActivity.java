/*
 * Sets up the main screen: the toolbar becomes the action bar, and a ViewPager gets two tabs that
 * setupWithViewPager mirrors in the TabLayout. The adapter's fragments and titles lists are filled
 * side by side, so index 0 is videos and index 1 photos. A new tab has to be added to both lists
 * at the same index. The options menu starts SettingsActivity or ExtractedMp3Activity and passes
 * any other item to the superclass.
 */
package com.lanlera.videocomprest;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.compress.BaseAdActivity;
import app.compress.FragmentTabsAdapter;
import app.compress.VideoFolderListFragment;
import app.photo.PhotoPickFragment;

/**
 * The launcher: MainToolbar, and a video tab and a photo tab; the menu opens the settings and the
 * extracted MP3 list.
 */
public class MainActivity extends BaseAdActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        FragmentTabsAdapter pagerAdapter = new FragmentTabsAdapter(getSupportFragmentManager(), 0);
        pagerAdapter.fragments.add(new VideoFolderListFragment());
        pagerAdapter.titles.add(getString(R.string.tab_videos));
        pagerAdapter.fragments.add(new PhotoPickFragment());
        pagerAdapter.titles.add(getString(R.string.tab_photos));
        ViewPager viewPager = findViewById(R.id.viewPager);
        // The adapter is set before setupWithViewPager, which builds the tabs from the adapter's
        // pages.
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.menu_extracted_mp3) {
            startActivity(new Intent(this, ExtractedMp3Activity.class));
            return true;
        }
        // Any other item id goes to the superclass, which returns false for items it does not
        // handle.
        return super.onOptionsItemSelected(item);
    }
}

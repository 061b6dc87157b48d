/*
 * Screen listing the videos of one folder. On first creation it builds a VideoListFragment,
 * forwards the FolderPath extra as that fragment's FolderPath argument, and adds it to
 * frameLayout. After recreation it takes the restored fragment from the FragmentManager instead of
 * adding another.
 */
package com.lanlera.videocomprest;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.compress.BaseAdActivity;
import app.compress.VideoListFragment;

public class SelectVideoActivity extends BaseAdActivity {

    public VideoListFragment videoListFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            videoListFragment = new VideoListFragment();
            // A missing extra forwards null, so the fragment receives exactly what the caller
            // sent.
            String folderPath = getIntent().getStringExtra("FolderPath");
            Bundle args = new Bundle();
            args.putString("FolderPath", folderPath);
            videoListFragment.setArguments(args);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.frameLayout, videoListFragment);
            transaction.commit();
        } else {
            videoListFragment = (VideoListFragment)
                    getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        }
    }


}

package com.lanlera.videocomprest;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.T_2;
import androidx.fragment.app.a_2;

import app.compress.BaseAdActivity;
import app.compress.VideoListFragment;

/**
 * Hosts VideoListFragment for the folder named by the FolderPath extra.
 */
public class SelectVideoActivity extends BaseAdActivity {

    public VideoListFragment videoListFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        l(toolbar);
        j().n(true);
        // Created and added only on a fresh start, with FolderPath (null if absent) copied into
        // its arguments. After recreation, the instance restored into R.id.frameLayout is reused.
        if (savedInstanceState == null) {
            videoListFragment = new VideoListFragment();
            String folderPath = getIntent().getStringExtra("FolderPath");
            Bundle args = new Bundle();
            args.putString("FolderPath", folderPath);
            videoListFragment.setArguments(args);
            T_2 fragmentManager = f();
            a_2 transaction = new a_2(fragmentManager);
            transaction.c(R.id.frameLayout, videoListFragment, null, 1);
            transaction.e(false);
        } else {
            videoListFragment = (VideoListFragment)
                    f().v(R.id.frameLayout);
        }
    }


}

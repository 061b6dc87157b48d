/*
 * Screen that hosts the list of extracted audio. On first creation it adds a new AudioListFragment
 * to the frameLayout container. After recreation it looks up the fragment the FragmentManager
 * restored, rather than adding a second one.
 */
package com.lanlera.videocomprest;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.compress.AudioListFragment;
import app.compress.BaseAdActivity;

public class ExtractedMp3Activity extends BaseAdActivity {
    public AudioListFragment mp3Fragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extracted_mp3);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            mp3Fragment = new AudioListFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.frameLayout, mp3Fragment);
            transaction.commit();
        } else {
            mp3Fragment = (AudioListFragment)
                    getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        }

    }


}

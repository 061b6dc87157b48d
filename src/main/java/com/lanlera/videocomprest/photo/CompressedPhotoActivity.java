/*
 * Hosts a PhotoListFragment that receives this activity's intent extras as its arguments.
 */
package com.lanlera.videocomprest.photo;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.compress.BaseAdActivity;

import app.photo.PhotoListFragment;

public class CompressedPhotoActivity extends BaseAdActivity {

    public PhotoListFragment photoFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131558430);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragment is added only on first creation. After recreation the fragment manager has
        // already restored it, so it is looked up by the same container id instead of adding a
        // duplicate.
        if (savedInstanceState == null) {
            photoFragment = new PhotoListFragment();
            photoFragment.setArguments(getIntent().getExtras());
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(2131362157, photoFragment);
            transaction.commit();
        } else {
            photoFragment = (PhotoListFragment) getSupportFragmentManager().findFragmentById(2131362157);
        }
    }
}

/*
 * Hosts a CompressResultFragment built from the intent extras, and posts an AnalyticsEvent on the
 * default EventBus whenever the activity is created.
 */
package com.lanlera.videocomprest.photo;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.compress.BaseAdActivity;

import app.photo.CompressResultFragment;

import app.task.AnalyticsEvent;

public class PhotoCompressResultActivity extends BaseAdActivity {

    public CompressResultFragment resultFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131558433);
        setSupportActionBar(findViewById(2131362521));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Adding only when there is no saved state avoids stacking a second fragment over the one
        // the fragment manager restores after recreation.
        if (savedInstanceState == null) {
            resultFragment = new CompressResultFragment();
            resultFragment.setArguments(getIntent().getExtras());
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(2131362157, resultFragment);
            transaction.commit();
        } else {
            resultFragment = (CompressResultFragment) getSupportFragmentManager().findFragmentById(2131362157);
        }

        // This post sits outside the savedInstanceState check, so it also fires on recreation. Any
        // registered AnalyticsEvent subscriber receives it, such as SelectPhotoActivity's
        // onMessage.
        EventBus.getDefault().post(new AnalyticsEvent(1));
    }
}

/*
 * Hosts a PhotoGridFragment for one folder and closes itself when an AnalyticsEvent whose type is
 * 1 arrives on the default EventBus. It subscribes at the end of onCreate and unsubscribes in
 * onDestroy, so events reach it only while this instance exists.
 */
package com.lanlera.videocomprest.photo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.greenrobot.eventbus.ThreadMode;

import app.compress.BaseAdActivity;

import app.photo.PhotoGridFragment;

import app.task.AnalyticsEvent;

public class SelectPhotoActivity extends BaseAdActivity {

    public PhotoGridFragment selectFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131558436);
        setSupportActionBar(findViewById(2131362521));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            selectFragment = new PhotoGridFragment();
            // Only FolderPath is forwarded, not the full extras. A missing extra is stored as
            // null.
            String folderPath = getIntent().getStringExtra("FolderPath");
            Bundle args = new Bundle();
            args.putString("FolderPath", folderPath);
            selectFragment.setArguments(args);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(2131362157, selectFragment);
            transaction.commit();
        } else {
            selectFragment = (PhotoGridFragment) getSupportFragmentManager().findFragmentById(2131362157);
        }

        // Registration happens once per instance, recreated ones included, and is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AnalyticsEvent event) {
        // ThreadMode.MAIN delivers events on the UI thread, so finish() is called directly; any
        // other type is ignored.
        if (1 == event.type) {
            finish();
        }
    }

}

package com.lanlera.videocomprest.photo;

import eventbus.EventBus;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import app.compress.BaseAdActivity;

import app.photo.CompressResultFragment;

import app.task.AnalyticsEvent;

public class PhotoCompressResultActivity extends BaseAdActivity {

    public CompressResultFragment resultFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131558433);
        setSupportActionBar((Toolbar) findViewById(2131362521));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Add the fragment only on first creation; after recreation the restored instance is
        // fetched by container id so no duplicate is added.
        if (savedInstanceState == null) {
            resultFragment = new CompressResultFragment();
            resultFragment.setArguments(getIntent().getExtras());
            FragmentManager fragmentManager = getSupportFragmentManager();
            BackStackRecord transaction = new BackStackRecord(fragmentManager);
            transaction.doAddOp(2131362157, resultFragment, null, 1);
            transaction.commitInternal(false);
        } else {
            resultFragment = (CompressResultFragment) getSupportFragmentManager().findFragmentById(2131362157);
        }

        // Posted on every create, recreation included; SelectPhotoActivity finishes itself when it
        // receives type 1.
        EventBus.getDefault().post(new AnalyticsEvent(1));
    }
}

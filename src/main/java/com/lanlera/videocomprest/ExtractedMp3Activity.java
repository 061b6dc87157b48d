package com.lanlera.videocomprest;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.T_2;
import androidx.fragment.app.a_2;

import app.compress.AudioListState;
import app.compress.BaseAdActivity;

/**
 * Shows the extracted-audio list fragment inside R.id.frameLayout.
 */
public class ExtractedMp3Activity extends BaseAdActivity {
    public AudioListState mp3Fragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extracted_mp3);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        l(toolbar);
        j().n(true);
        // The fragment is created and added only on a fresh start. After recreation, the instance
        // restored into R.id.frameLayout is reused, so no second copy is added.
        if (savedInstanceState == null) {
            mp3Fragment = new AudioListState();
            T_2 fragmentManager = f();
            a_2 transaction = new a_2(fragmentManager);
            transaction.c(R.id.frameLayout, mp3Fragment, null, 1);
            transaction.e(false);
        } else {
            mp3Fragment = (AudioListState)
                    f().v(R.id.frameLayout);
        }

    }


}

/*
 * Builds the compression settings screen for a list of photos passed in the intent. It binds the
 * seek bar, size inputs and OK button, and titles the screen with the photo count. It loads a
 * medium rectangle ad when settings allow ads, and keeps its two radio buttons mutually exclusive
 * through onCheckedChanged.
 */
package com.lanlera.videocomprest.photo;

import app.adapters.ClickDispatcher;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;


import com.lanlera.videocomprest.R;

import java.util.ArrayList;

import app.compress.AppSettings;
import app.compress.BaseAdActivity;
import app.compress.SeekChangeListener;

public class PhotoCompressSetActivity extends BaseAdActivity implements
        CompoundButton.OnCheckedChangeListener {

    public SeekBar seekBar;
    public TextView infoText;
    public EditText widthInput, heightInput;

    public RadioButton radioFirst, radioSecond;
    public FrameLayout adContainer4;

    public ArrayList<String> photoPaths, photoUris;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_set);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        seekBar = findViewById(R.id.seekBar);
        infoText = findViewById(R.id.textView);
        widthInput = findViewById(R.id.input_width);
        heightInput = findViewById(R.id.input_height);
        radioFirst = findViewById(2131362385);
        radioSecond = findViewById(2131362384);
        adContainer4 = findViewById(R.id.adContainer4);
        LinearLayout adWrap = findViewById(R.id.ad_wrap);
        View button = findViewById(R.id.btn_ok);
        button.setOnClickListener(new ClickDispatcher(this, 15));

        // Both lists come from the launching intent. PhotoUris must be present because its size is
        // read right away for the title, and a missing extra yields null, which makes size()
        // throw.
        photoPaths = getIntent().getStringArrayListExtra("Photos");
        photoUris = getIntent().getStringArrayListExtra("PhotoUris");

        // With three URIs, the title is the resource string followed by (3).
        String title = getString(2131951782) + "(" + photoUris.size() + ")";
        setTitle(title);

        seekBar.setOnSeekBarChangeListener(new SeekChangeListener(this, 2));

        if (AppSettings.getInstance(appContext).shouldShowAds())  {
            String id = getString(R.string.photo_compress_banner);
            loadMediumRectangleAd(adContainer4, id);
        }

        // The default is set before the listeners are attached, so it does not trigger
        // onCheckedChanged.
        radioSecond.setChecked(true);
        radioFirst.setOnCheckedChangeListener(this);
        radioSecond.setOnCheckedChangeListener(this);
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a check acts. The setChecked(false) it causes calls back with isChecked false and
        // stops here. For example, checking radioFirst unchecks radioSecond, whose callback then
        // does nothing.
        if (isChecked) {
            if (buttonView.getId() == 2131362385) {
                radioSecond.setChecked(false);
            } else if (buttonView.getId() == 2131362384) {
                radioFirst.setChecked(false);
            }
        }
    }
}

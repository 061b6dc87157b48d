/*
 * Screen where the user picks output quality for one video. onCreate reads the path and uri from
 * its intent, probes the file with readVideoInfo, and closes with a toast if probing throws. It
 * then fills a three-tab pager: two VideoQualityFragment tabs that differ only in isLowQuality,
 * and a VideoCompressFragment for custom settings. Every tab receives the same probed width,
 * height, bit rates and duration, plus the trim range the screen was launched with.
 */
package com.lanlera.videocomprest;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import format.SizeFormatter;

import java.io.IOException;

import app.compress.BaseAdActivity;
import app.compress.FragmentTabsAdapter;
import app.compress.VideoCompressFragment;
import app.compress.VideoQualityFragment;

public class SelectRatioActivity extends BaseAdActivity {

    public Uri videoUri;
    public TextView fileNameView;
    public String videoPath;
    /**
     * Defaults for when neither the metadata nor any track reports a size; readVideoInfo
     * overwrites them.
     */
    public int videoWidth = 1280;
    public int videoHeight = 720;
    public int videoBitRate = 0;
    public int audioBitRate = 0;
    public CheckBox audioCheckBox;
    public long duration = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ratio);
        fileNameView = findViewById(R.id.filePathView);
        audioCheckBox = findViewById(R.id.cb_deleteAudio);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        videoPath = getIntent().getStringExtra("videoPath");
        videoUri = getIntent().getParcelableExtra("videoUri");

        try {
            // Any exception while probing ends the screen before the pager is built, for example a
            // file with no duration or bit rate metadata.
            readVideoInfo();
        } catch (Exception e) {
            Toast.makeText(appContext, R.string.failed_read_video_info, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        ViewPager viewPager = findViewById(R.id.viewPager);

        if (viewPager != null) {

            pagerAdapter = new FragmentTabsAdapter(this.getSupportFragmentManager(), 1);
            Bundle fragmentArgs = createFragmentArgs(false);

            // Shows the path with the externalStoragePath prefix cut off. If that prefix is
            // /storage/emulated/0, then /storage/emulated/0/Movies/a.mp4 shows as /Movies/a.mp4.
            if (videoPath.startsWith(externalStoragePath)) {
                fileNameView.setText(videoPath.substring(externalStoragePath.length()));
            } else {
                fileNameView.setText(videoPath);
            }
            Fragment fragment1 = new VideoQualityFragment();
            fragment1.setArguments(fragmentArgs);
            String title = getString(R.string.high_quality);
            pagerAdapter.fragments.add(fragment1);
            pagerAdapter.titles.add(title);

            Fragment fragment2 = new VideoQualityFragment();
            fragment2.setArguments(createFragmentArgs(true));
            pagerAdapter.fragments.add(fragment2);
            title = getString(R.string.low_quality);
            pagerAdapter.titles.add(title);

            Fragment fragment3 = new VideoCompressFragment();
            fragment3.setArguments(createFragmentArgs(false));
            pagerAdapter.fragments.add(fragment3);
            title = getString(R.string.customize);
            pagerAdapter.titles.add(title);

            viewPager.setAdapter(pagerAdapter);

        }
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
    }

    public FragmentTabsAdapter pagerAdapter;

    /**
     * Each tab gets a fresh Bundle. startTime and endTime are copied from the launching intent,
     * with -1 when absent.
     */
    public final Bundle createFragmentArgs(boolean lowBitRate) {
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putParcelable("videoUri", videoUri);
        fragmentArgs.putString("videoPath", videoPath);
        fragmentArgs.putInt("videoWidth", videoWidth);
        fragmentArgs.putInt("videoHeight", videoHeight);
        fragmentArgs.putInt("videoBitRate", videoBitRate);
        fragmentArgs.putInt("audioBitRate", audioBitRate);
        fragmentArgs.putLong("duration", duration);
        fragmentArgs.putLong("startTime", getIntent().getLongExtra("startTime", -1));
        fragmentArgs.putLong("endTime", getIntent().getLongExtra("endTime", -1));
        fragmentArgs.putBoolean("isLowQuality", lowBitRate);
        return fragmentArgs;
    }


    // Reads size, duration and bit rates of the selected video
    public final void readVideoInfo() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // A content uri takes priority over the path when both are set.
        if (videoUri != null) {
            retriever.setDataSource(appContext, videoUri);
        } else {
            retriever.setDataSource(videoPath);
        }

        String temp = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        if (temp != null) {
            videoWidth = Integer.valueOf(temp);
        }
        temp = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        if (temp != null) {
            videoHeight = Integer.valueOf(temp);
        }

        temp = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        // Duration and overall bit rate are required: a missing key makes valueOf throw, and
        // onCreate turns that into the failure toast.
        temp = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        duration = Long.valueOf(temp);
        temp = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        int totalBitrate = Integer.valueOf(temp);
        SizeFormatter.formatSize(totalBitrate * duration / 1000 / 8);

        MediaExtractor extractor = new MediaExtractor();
        boolean foundVideoBitRate = false;
        boolean foundAudioBitRate = false;
        try {
            if (videoUri != null) {
                extractor.setDataSource(appContext, videoUri, null);
            } else {
                extractor.setDataSource(videoPath);
            }
            int numTracks = extractor.getTrackCount();

            // A width or height from any track overrides the retriever values, and the last track
            // that has one wins. Likewise, the last video track with a bit rate sets videoBitRate.
            for (int i = 0; i < numTracks; ++i) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                format.toString();

                if (mime.startsWith("video/") && format.containsKey(MediaFormat.KEY_BIT_RATE)) {
                    videoBitRate = format.getInteger(MediaFormat.KEY_BIT_RATE);
                    foundVideoBitRate = true;
                } else if (mime.startsWith("audio/")) {
                    // Only the first audio track counts; if it has no bit rate key, 96000 is
                    // assumed.
                    if (!foundAudioBitRate) {
                        if (format.containsKey(MediaFormat.KEY_BIT_RATE)) {
                            audioBitRate = format.getInteger(MediaFormat.KEY_BIT_RATE);
                        } else
                            audioBitRate = 96000;
                        foundAudioBitRate = true;
                    }
                }
                if (format.containsKey(MediaFormat.KEY_WIDTH)) {
                    videoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                }
                if (format.containsKey(MediaFormat.KEY_HEIGHT)) {
                    videoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        extractor.release();
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When no video track reported a bit rate, the video rate is the total minus audio:
        // 2,000,000 total and 128,000 audio give 1,872,000. With no audio track, audioBitRate
        // stays 0 and the whole total goes to video.
        if (!foundVideoBitRate) {
            videoBitRate = totalBitrate - audioBitRate;
        }

    }


}

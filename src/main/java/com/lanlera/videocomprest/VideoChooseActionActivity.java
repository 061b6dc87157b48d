/*
 * Shows one video's name, duration and size, and offers actions on it: compress, cut, play,
 * delete, share, fast-forward and extract MP3. Each button gets a VideoActionListener told apart
 * only by an index. performPendingAction is called from onInterstitialFinished and carries out
 * whatever action id sits in pendingActionId. A result with request code 1024 triggers deletion
 * through the content resolver, and a successful delete ends in finishAfterDelete. The promo and
 * banner views are filled only when the settings say ads should show.
 */
package com.lanlera.videocomprest;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import app.compress.ActionDialogListener;
import app.compress.AppSettings;
import app.compress.DeleteConfirmListener;
import app.compress.InterstitialAdActivity;
import app.compress.MediaScanTask;
import app.compress.QualityPickListener;
import app.compress.VideoActionListener;

import org.greenrobot.eventbus.EventBus;

import format.SizeFormatter;

import java.io.File;
import java.util.Objects;
import java.util.Random;

import app.model.CompressOptions;

import app.common.PackageUtils;

import app.task.AnalyticsEvent;
import app.task.AnalyticsTracker;
import app.task.ImageUtils;

public class VideoChooseActionActivity extends InterstitialAdActivity {
    /**
     * Sentinel for no waiting action; performPendingAction matches no case for it and resets to it
     * afterwards.
     */
    public static final int NO_ACTION = 0;

    /**
     * Copied from the "duration" extra in onCreate; this is milliseconds when the caller is
     * ShareReceiverActivity.
     */
    public long videoDuration = 0;
    public String videoPath;
    public Uri videoUri;
    public TextView fileNameView;
    public ImageView thumbnailView;
    public TextView durationView;
    public TextView sizeView;
    /**
     * Label of the chosen fast-forward speed; the speed dialog sets it to "2.0x" before showing.
     */
    public String playbackSpeed;
    public FrameLayout adContainer2;

    /**
     * Reset to ff_20 each time the speed dialog opens.
     */
    public CompressOptions ffRatio = CompressOptions.ff_20;
    public int pendingActionId = NO_ACTION;
    public TextView promoText;
    public Button promoButton;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1024 deletes through the resolver only on RESULT_OK. A delete that removes zero
        // rows neither finishes nor warns.
        if (requestCode == 1024) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    int deleteRows = getContentResolver().delete(videoUri, null, null);
                    if (deleteRows > 0) {
                        finishAfterDelete();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Any exception from the delete is logged and shown as the unsupported-action
                    // toast.
                    Toast.makeText(appContext, R.string.unsupport_action, Toast.LENGTH_SHORT).show();
                }
            } else {
                //取消
                Toast.makeText(appContext, R.string.unsupport_action, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_action);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        fileNameView = findViewById(R.id.video_file_name);
        thumbnailView = findViewById(R.id.video_thumbnail);
        durationView = findViewById(R.id.duration);
        sizeView = findViewById(R.id.size);
        adContainer2 = findViewById(R.id.ad_container2);
        promoText = findViewById(R.id.promo_text);
        promoButton = findViewById(R.id.promo_button);

        // The second argument is all that distinguishes the listeners, so each button must stay
        // paired with its index.
        findViewById(R.id.ratio).setOnClickListener(new VideoActionListener(this, 0));
        findViewById(R.id.range).setOnClickListener(new VideoActionListener(this, 1));
        findViewById(R.id.promo_button).setOnClickListener(new VideoActionListener(this, 2));
        findViewById(R.id.show_video).setOnClickListener(new VideoActionListener(this, 3));
        findViewById(R.id.delete_video).setOnClickListener(new VideoActionListener(this, 4));
        findViewById(R.id.share_video).setOnClickListener(new VideoActionListener(this, 5));
        findViewById(R.id.ff).setOnClickListener(new VideoActionListener(this, 6));
        findViewById(R.id.mp3).setOnClickListener(new VideoActionListener(this, 7));

        if (getIntent().getBooleanExtra("fromNotify", false)) {
            AnalyticsTracker.getInstance(appContext).logEvent("click_new_video_notify");
        }

        // videoPath must be present, because startsWith dereferences it below and a missing extra
        // throws.
        videoPath = getIntent().getStringExtra("videoPath");
        // Set video duration
        long duration = getIntent().getLongExtra("duration", 0);
        videoDuration = duration;

        durationView.setText(ImageUtils.formatDurationFull(duration));

        long size = getIntent().getLongExtra("size", 0);
        sizeView.setText(SizeFormatter.formatSize(size));
        // Strips the inherited externalStoragePath prefix for display. With prefix P, the path P +
        // "/DCIM/a.mp4" shows "/DCIM/a.mp4"; other paths show in full.
        if (videoPath.startsWith(externalStoragePath)) {
            fileNameView.setText(videoPath.substring(externalStoragePath.length()));
        } else {
            fileNameView.setText(videoPath);
        }

        AppSettings settings = AppSettings.getInstance(appContext);

        if (settings.shouldShowAds()) {

            // The promo appears only when the checked package is not installed. random.nextInt(2)
            // picks one of two texts with equal odds, and the button is tagged 0 or 2 to match.
            if (!PackageUtils.isInstalled(appContext, "com.betteridea.video.editor")) {
                promoButton.setVisibility(View.VISIBLE);
                Random random = new Random();
                int promoType = random.nextInt(2);
                if (promoType == 0) {
                    promoButton.setText(R.string.editor_promo);
                    promoButton.setTag(0);
                } else if (promoType == 1) {
                    promoButton.setText(R.string.editor_promo_alternate);
                    promoButton.setTag(2);
                }
                promoText.setVisibility(View.VISIBLE);
            }

            String adId = getString(R.string.ad_banner);
            loadAdaptiveBanner(adContainer2, adId);
        }

        // The URI travels in the same intent as the path; the play, delete, share and extract
        // actions all pass it on.
        videoUri = getIntent().getParcelableExtra("videoUri");
        Objects.toString(videoUri);
        new MediaScanTask(this, 5).start();
    }

    @Override
    public final void onInterstitialFinished() {
        // Within this file this callback is the only caller of performPendingAction, so each
        // action waits for the interstitial flow to end.
        performPendingAction();
    }

    /**
     * Dispatches on the action id VideoActionListener stored, then resets to NO_ACTION so a later interstitial callback
     * does nothing.
     */
    public final void performPendingAction() {
        switch (pendingActionId) {
            case R.id.action_compress:
                // Reuses this activity's own intent, so every incoming extra (duration, size,
                // videoUri, videoPath) reaches the next screen; setClass changes that intent in
                // place.
                startActivity(getIntent().setClass(appContext, SelectRatioActivity.class));
                break;
            case R.id.action_cut:
                startActivity(getIntent().setClass(appContext, VideoRangeSelectActivity.class));
                break;
            case R.id.action_share: {
                shareMedia(videoPath, videoUri, false);
                break;
            }
            case R.id.action_play: {
                startActivity(new Intent(this, VideoPlayActivity.class)
                        .putExtra("videoUri", videoUri)
                        .putExtra("videoPath", videoPath));
            }
            break;
            case R.id.action_delete: {
                File file = new File(videoPath);
                Uri fileUri = videoUri;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.delete_original_tips);
                builder.setMessage(R.string.delete_original_message);
                builder.setNegativeButton(android.R.string.cancel, null);
                // Deletion waits for the OK button, which hands the file and URI to
                // DeleteConfirmListener; cancel only dismisses.
                builder.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this, file, fileUri, 0));
                builder.create().show();
            }
            break;
            case R.id.action_fast_forward: {
                ffRatio = CompressOptions.ff_20;
                // Index 1 ("2.0x") is both the stored default and the preselected item, so
                // pressing OK without choosing keeps the two in agreement.
                final String[] speedLabels = {"1.5x", "2.0x", "2.5x", "3.0x", "3.5x", "4.0x"};
                playbackSpeed = speedLabels[1];
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.playback_speed);
                builder.setSingleChoiceItems(speedLabels, 1, new QualityPickListener(this, speedLabels));
                builder.setPositiveButton(android.R.string.ok, new ActionDialogListener(this, 4)).show();
            }
            break;
            case R.id.action_extract_mp3: {
                // Goes straight to VideoCompressActivity with extractMp3 set, which selects its
                // MP3 branch. No size extra is sent, so that screen formats a size of 0.
                Intent compressIntent = new Intent(this, VideoCompressActivity.class).
                        putExtra("videoPath", videoPath).
                        putExtra("videoUri", videoUri).
                        putExtra("extractMp3", true);
                startActivity(compressIntent);
            }
            break;
        }

        pendingActionId = NO_ACTION;
    }

    /**
     * Reports RESULT_OK to the caller, confirms with a toast and posts AnalyticsEvent(2) on the
     * default EventBus before closing. VideoCompressActivity's subscriber acts only on type 1.
     */
    public final void finishAfterDelete() {
        setResult(Activity.RESULT_OK);
        Toast.makeText(appContext, R.string.delete_original_success, Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new AnalyticsEvent(2));
        finish();
    }

}

/*
 * Lets the user choose a start and end time within a video while previewing it in ExoPlayer. The
 * intent supplies videoUri, videoPath and the duration. The range lives in startPosition and
 * endPosition: RangeChangeHandler receives changes from the RangeSeekBar, and adjustRange nudges
 * either edge by 100 ms while keeping the ends at least 1000 ms apart. Each button is wired to a
 * VideoRangeClickListener with its own mode number. When playback is paused by request, a popup
 * with play/pause and done buttons appears above the current position on the time bar.
 * suppressPopup keeps pauses made in code from opening that popup.
 */
package com.lanlera.videocomprest;

import range.RangeChangeHandler;

import app.common.PackageUtils;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jaygoo.widget.RangeSeekBar;

import app.compress.BaseAdActivity;
import app.compress.VideoRangeClickListener;
import app.task.ImageUtils;

public class VideoRangeSelectActivity extends BaseAdActivity implements Player.Listener {

    public PlayerView playerView;
    public TextView titleView;
    public TextView endTimeView;
    public TextView startTimeView;
    public TextView durationView;

    public RangeSeekBar rangeSeekBar;
    /**
     * Duration in milliseconds, the same unit the player uses for seekTo and getCurrentPosition.
     */
    public long videoDuration;
    public long startPosition;
    public long endPosition;
    public Uri videoUri;
    public SimpleExoPlayer player;
    public DefaultTimeBar timeBar;
    public PopupWindow previewPopup;
    /**
     * Set before a pause made in code; onPlayWhenReadyChanged then skips the popup once and clears
     * the flag.
     */
    public boolean suppressPopup = false;
    /**
     * Set in onPause only when playback was running, so onResume restarts only playback that the
     * pause interrupted.
     */
    public boolean resumeOnForeground = false;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_range_select);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        playerView = findViewById(R.id.video_view);
        titleView = findViewById(R.id.video_title);
        startTimeView = findViewById(R.id.start_time);
        endTimeView = findViewById(R.id.end_time);
        rangeSeekBar = findViewById(R.id.rangeSeekBar);
        durationView = findViewById(R.id.video_duration);
        timeBar = findViewById(R.id.exo_progress);

        startTimeView.setOnClickListener(new VideoRangeClickListener(this, 0));
        endTimeView.setOnClickListener(new VideoRangeClickListener(this, 1));
        findViewById(R.id.start_minus_one).setOnClickListener(new VideoRangeClickListener(this, 2));
        // All four nudge buttons share listener mode 2; adjustRange tells them apart by view id.
        findViewById(R.id.start_plus_one).setOnClickListener(new VideoRangeClickListener(this, 2));
        findViewById(R.id.end_minus_one).setOnClickListener(new VideoRangeClickListener(this, 2));
        findViewById(R.id.end_plus_one).setOnClickListener(new VideoRangeClickListener(this, 2));

        videoUri = getIntent().getParcelableExtra("videoUri");

        String path = getIntent().getStringExtra("videoPath");
        // Removes the external storage prefix to shorten the title; for example, if the prefix
        // were "/storage/emulated/0", then "/storage/emulated/0/DCIM/a.mp4" would show as
        // "/DCIM/a.mp4".
        if (path.startsWith(externalStoragePath))
            path = path.substring(externalStoragePath.length());
        titleView.setText(path);

        // If the extra is missing, the duration defaults to 0.
        videoDuration = getIntent().getLongExtra("duration", 0);
        String startTimeText = ImageUtils.formatDuration(0);
        String endTimeText = ImageUtils.formatDuration(videoDuration);
        startTimeView.setText(startTimeText);
        endTimeView.setText(endTimeText);
        durationView.setText(ImageUtils.formatDuration(videoDuration));

        findViewById(R.id.video_cut).setOnClickListener(new VideoRangeClickListener(this, 3));

        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        playerView.setShowFastForwardButton(false);
        playerView.setShowRewindButton(false);
        playerView.setShowPreviousButton(false);
        playerView.setShowNextButton(false);
        // A timeout of 0 and no hide-on-touch keep the controller, and with it the time bar, on
        // screen, so the popup always has an anchor.
        playerView.setControllerShowTimeoutMs(0);
        playerView.setControllerHideOnTouch(false);

        MediaItem videoItem = MediaItem.fromUri(videoUri);
        player.setMediaItem(videoItem);
        player.setPlayWhenReady(true);
        // Seeks snap to the nearest sync frame, which is faster but may land slightly off the
        // requested position.
        player.setSeekParameters(SeekParameters.CLOSEST_SYNC);
        player.addListener(this);
        player.prepare();

        View popupRoot = LayoutInflater.from(this).inflate(R.layout.popup_preview, null);

        popupRoot.findViewById(R.id.playPause).setOnClickListener(new VideoRangeClickListener(this, 4));
        popupRoot.findViewById(R.id.done).setOnClickListener(new VideoRangeClickListener(this, 5));
        previewPopup = new PopupWindow(popupRoot, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Because the popup is focusable and outside-touchable, a touch outside it dismisses it.
        previewPopup.setOutsideTouchable(true);
        previewPopup.setFocusable(true);


        // The bar spans 0 to the duration; 1000 is the minimum gap between the two handles, which
        // matches the 1000 ms gap in adjustRange.
        rangeSeekBar.setRules(0f, videoDuration, 1000f, 0);
        rangeSeekBar.setValue(0f, videoDuration);
        // The range starts as the whole video: endPosition is the duration and startPosition is 0
        // by default.
        endPosition = videoDuration;
        rangeSeekBar.setOnRangeChangedListener(new RangeChangeHandler(this));

    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Errors from stopping or releasing are printed and do not stop onDestroy.
        if (player != null) {
            try {
                player.stop();
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Moves one edge of the range by 100 ms, seeks the player to the moved edge and syncs the bar.
     * For example, with start 4000 and end 5000, start_plus_one gives min(4000, 4100) = 4000 and
     * end_minus_one gives max(5000, 4900) = 5000, so neither edge moves. For any other id,
     * seekPosition stays at startPosition.
     */
    public static void adjustRange(VideoRangeSelectActivity activity, View v) {

        int id = v.getId();
        long seekPosition = activity.startPosition;

        if (id == R.id.start_minus_one) {
            seekPosition = Math.max(0, seekPosition - 100);
            activity.startPosition = seekPosition;
        } else if (id == R.id.start_plus_one) {
            seekPosition = Math.min(activity.endPosition - 1000, seekPosition + 100);
            activity.startPosition = seekPosition;
        } else if (id == R.id.end_minus_one) {
            seekPosition = Math.max(activity.startPosition + 1000, activity.endPosition - 100);
            activity.endPosition = seekPosition;
        } else if (id == R.id.end_plus_one) {
            seekPosition = Math.min(activity.videoDuration, activity.endPosition + 100);
            activity.endPosition = seekPosition;
        }

        // pause reports the user-request reason, so without this flag the nudge would open the
        // preview popup.
        activity.suppressPopup = true;
        activity.player.pause();
        activity.player.seekTo(seekPosition);
        activity.rangeSeekBar.setValue(activity.startPosition, activity.endPosition);
    }


    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, @Player.PlayWhenReadyChangeReason int reason) {

        // Any start of playback hides the popup.
        if (playWhenReady) {
            previewPopup.dismiss();
        } else {
            // show the popup above the current position on the time bar
            if ((reason == Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST) && !suppressPopup) {
                // The popup x follows position divided by duration across the bar width minus 12
                // dp. For example, at density 1 a 1012 px bar gives 1000; at 3000 of 10000 ms x is
                // 300, and adding 6 dp gives 306.
                long realBarWidth = timeBar.getWidth() - PackageUtils.dpToPx(appContext, 12);
                int popupX = (int) ((realBarWidth * player.getCurrentPosition()) / videoDuration);
                previewPopup.getContentView().measure(0, 0);
                int width = previewPopup.getContentView().getMeasuredWidth();
                int height = previewPopup.getContentView().getMeasuredHeight();
                popupX += PackageUtils.dpToPx(appContext, 6);
                timeBar.getWidth();
                player.getCurrentPosition();
                // showAsDropDown places the popup below the bar, so the negative y offset of the
                // popup height, plus half the bar height, plus 6 dp lifts it above the bar,
                // centred on x.
                previewPopup.showAsDropDown(timeBar, popupX - width / 2, -(height + timeBar.getHeight() / 2 + PackageUtils.dpToPx(appContext, 6)));
            }
            // The flag is cleared after every pause, so it suppresses only one popup.
            suppressPopup = false;
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        if (resumeOnForeground && (player != null)) {
            resumeOnForeground = false;
            player.play();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (player.isPlaying()) {
            resumeOnForeground = true;
            // Leaving the screen is no request for the preview popup.
            suppressPopup = true;
            player.pause();
        }
    }
}

/*
 * Plays one media file named by the intent extras videoUri, videoPath and isAudio, and shows its
 * details: resolution and size for video, only size for audio. The share and delete buttons go
 * through VideoPlayClickListener. handleAction picks the action from pendingActionId when the
 * interstitial finishes, then resets it to NONE. Deletion is confirmed in a dialog handled by
 * DeleteConfirmListener. A result for request code 1024 deletes videoUri through the content
 * resolver, and a successful delete calls onVideoDeleted to report and close. The playback
 * position is saved in onPause and restored in onResume.
 */
package com.lanlera.videocomprest;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import app.compress.AppSettings;
import app.compress.DeleteConfirmListener;
import app.compress.InterstitialAdActivity;
import app.compress.VideoPlayClickListener;
import app.task.AnalyticsEvent;

import format.SizeFormatter;

import java.io.File;

public class VideoPlayActivity extends InterstitialAdActivity {

    /**
     * When true, the audio layer is shown and the details line holds only the file size.
     */
    public boolean isAudio=false;
    public SimpleExoPlayer player;
    public PlayerView playerView;
    public long playbackPosition;
    public Uri videoUri;
    public String videoPath;
    public TextView titleView;
    public View audioLayer;
    public LinearLayout infoContainer;


    /**
     * Android resource ids are never 0, so NONE cannot match either button id in handleAction.
     */
    public static final int NONE=0;
    /** The same "nothing pending" value under the name VideoChooseActionActivity uses. */
    public static final int NO_ACTION=NONE;

    /**
     * Holds the view id of the button whose action waits for the interstitial; handleAction
     * compares it with R.id.share_video and R.id.delete_video.
     */
    public int pendingActionId=NONE;


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1024 is handled here: RESULT_OK deletes the row behind videoUri, while
        // any other result code or an exception shows the delete-error toast.
        if (requestCode == 1024) {
            if (resultCode == RESULT_OK) {
                try {
                    int deletedCount = getContentResolver().delete(videoUri, null, null);
                    // delete returns the number of rows removed; on 0 nothing is shown and the
                    // screen stays open.
                    if (deletedCount > 0) {
                        onVideoDeleted();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(appContext, R.string.compressed_file_delete_error, Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(appContext, R.string.compressed_file_delete_error, Toast.LENGTH_SHORT).show();

            }
        }
    }



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AudioView playerIcon = findViewById(R.id.play_icon);
        audioLayer=findViewById(R.id.audio_layer);
        titleView= findViewById(R.id.video_title);
        playerView = findViewById(R.id.video_view);

        findViewById(R.id.share_video).setOnClickListener(new VideoPlayClickListener(this,0));
        findViewById(R.id.delete_video).setOnClickListener(new VideoPlayClickListener(this,1));

        infoContainer=findViewById(R.id.info_container);
        videoPath=getIntent().getStringExtra("videoPath");
        titleView.setText(videoPath);
        //set to empty so that it does not show the app title
        this.setTitle("");

        videoUri=getIntent().getParcelableExtra("videoUri");
        isAudio=getIntent().getBooleanExtra("isAudio",false);
        if(isAudio)
            audioLayer.setVisibility(View.VISIBLE);

        // Without a path no details are shown, because both branches read the file size from
        // videoPath.
        if(videoPath!=null) {
            TextView detailTextView=findViewById(R.id.video_detail);

            if(isAudio){
                // File.length returns 0 for a missing file, so the size text then shows a zero
                // size.
                long fileSize=new File(videoPath).length();
                detailTextView.setText(SizeFormatter.formatSize(fileSize));
            }else {
                StringBuilder videoDetailBuilder = new StringBuilder();
                // Width and height stay 0 if metadata reading fails, which gives the text "0x0".
                int width = 0, height = 0;
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                    // The content URI is preferred, and the raw path is only used when no URI was
                    // passed.
                    if (videoUri != null)
                        retriever.setDataSource(appContext, videoUri);
                    else
                        retriever.setDataSource(videoPath);

                    String widthString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    width = widthString != null ? Integer.valueOf(widthString) : 0;
                    String heightString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    height = heightString != null ? Integer.valueOf(heightString) : 0;
                    retriever.release();


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For a 1920 by 1080 video this builds "1920x1080 | " followed by the formatted
                // size.
                videoDetailBuilder.append(width + "x" + height);
                long fileSize=new File(videoPath).length();
                videoDetailBuilder.append(" | ").append(SizeFormatter.formatSize(fileSize));
                detailTextView.setText(videoDetailBuilder.toString());
            }
        }
        // Asks the media scanner to index the file at videoPath.
        MediaScannerConnection.scanFile(appContext, new String[]{videoPath}, null, null);

        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        playerView.setShowFastForwardButton(false);
        playerView.setShowRewindButton(false);
        playerView.setShowPreviousButton(false);
        playerView.setShowNextButton(false);
        // Playback always uses videoUri, even when the details above were read from videoPath.
        MediaItem mediaItem = MediaItem.fromUri(videoUri);
        player.setMediaItem(mediaItem);
        // With playWhenReady set, playback starts by itself once prepare finishes.
        player.setPlayWhenReady(true);
        player.prepare();

        playerView.hideController();
        AppSettings appSettings=AppSettings.getInstance(appContext);
            // The medium rectangle ad goes into infoContainer only when the app settings allow
            // ads.
            if (appSettings.shouldShowAds()) {
            String adUnitId=this.getString(R.string.videoPlayActivityMediumRectAdUnit);
            loadMediumRectangleAd(infoContainer, adUnitId);
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if(player!=null)
            player.release();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The position is saved before pausing so that onResume can seek back to it.
        playbackPosition = player.getCurrentPosition();
        if(player.isPlaying())
            player.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Playback resumes only when the player is READY; while it is still preparing, as on the
        // first resume after onCreate, nothing is done here and playWhenReady starts it.
        if(player.getPlaybackState()==Player.STATE_READY) {
            if (!player.isPlaying()) {
                player.seekTo(playbackPosition);
                player.play();
            }
        }
    }

    @Override
    public final void onInterstitialFinished() {

        handleAction();
    }

    public final void handleAction(){
        if(pendingActionId==R.id.share_video){
            shareMedia(videoPath,videoUri,isAudio);
        }else if(pendingActionId==R.id.delete_video){
            // The file and the URI both go to DeleteConfirmListener, which the OK button triggers.
            File file= new File(videoPath);
            AlertDialog.Builder builder= new AlertDialog.Builder(this);
            builder.setTitle(R.string.delete_dialog_title);
            builder.setMessage(R.string.delete_compressed_message);
            builder.setNegativeButton(android.R.string.cancel,null);
            builder.setPositiveButton(android.R.string.ok,
                new DeleteConfirmListener(this,file,videoUri,1));

            // display dialog box
            builder.create().show();
        }

        // The reset stops a later interstitial from repeating the same action.
        pendingActionId=NONE;
    }

    /**
     * RESULT_OK tells the caller a deletion happened; an AnalyticsEvent is posted on the default
     * EventBus before the activity finishes.
     */
    public final void onVideoDeleted(){
        this.setResult(RESULT_OK);
        Toast.makeText(appContext, R.string.compressed_file_deleted, Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new AnalyticsEvent(2));
        this.finish();
    }


}

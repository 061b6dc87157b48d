/*
 * A focusable FrameLayout that meets MediaController.MediaPlayerControl without playing anything.
 * start, pause and seekTo do nothing, isPlaying is false, duration is -1, and position and buffer
 * are 0, while pause and both seek directions are always allowed. The only real state is the
 * attached controller and an audio session id fetched lazily.
 */
package com.lanlera.videocomprest;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.MediaController;

public class AudioView extends FrameLayout implements MediaController.MediaPlayerControl {

    public MediaController mediaController;

    /**
     * Takes focus as soon as it is built, in touch mode too, so input reaches this view.
     */
    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onTouchEvent(event);
    }

    /**
     * Hides the controller that was attached before replacing it, so the old one is not left on
     * screen. Passing null hides and detaches the current controller.
     */
    public void setMediaController(MediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
    }

    /**
     * 0 means not fetched yet; getAudioSessionId fills it on first use.
     */
    public int audioSessionId = 0;

    @Override
    public int getAudioSessionId() {
        // Borrows a session id from a throwaway MediaPlayer, which is released at once. The id is
        // cached, so later calls create no player.
        if (audioSessionId == 0) {
            MediaPlayer player = new MediaPlayer();
            audioSessionId = player.getAudioSessionId();
            player.release();
        }
        return audioSessionId;

    }

    @Override
    public final void pause() {

    }

    @Override
    public final void start() {

    }

    @Override
    public int getDuration() {
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public final void seekTo(int i) {

    }

    @Override
    public final boolean isPlaying() {
        return false;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    public final boolean allowPause = true;
    public final boolean allowSeekBackward = true;
    public final boolean allowSeekForward = true;

    @Override
    public final boolean canPause() {
        return allowPause;
    }

    @Override
    public final boolean canSeekBackward() {
        return allowSeekBackward;
    }

    @Override
    public final boolean canSeekForward() {
        return allowSeekForward;
    }
}

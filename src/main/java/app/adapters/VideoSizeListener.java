/*
 * Forwards MediaPlayer video size changes, with the new width and height, to j9.c for type 0 or to
 * m7.a otherwise. The view is stored as a plain View and cast on each callback, so it must be a j9
 * for type 0 and an m7 for any other type.
 */
package app.adapters;

import android.media.MediaPlayer;
import android.view.View;

import com.inmobi.media.j9;
import com.inmobi.media.m7;

public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    public final int type;
    public final View view;

    public VideoSizeListener(View view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer videoPlayer, int width, int height) {
        switch (this.type) {
            case 0:
                j9.c((j9) this.view, videoPlayer, width, height);
                return;
            default:
                m7.a((m7) this.view, videoPlayer, width, height);
                return;
        }
    }
}

/*
 * Handles the buttons of the range-select screen, with the action number fixed at construction
 * choosing the behaviour. Actions 0 and 1 pause and jump to the range start or end. Action 2 hands
 * off to adjustRange, and 3 moves on to the ratio screen with the chosen range. Action 4 makes the
 * play position the new start, and the default makes it the new end.
 */
package app.compress;

import android.view.View;
import android.widget.Toast;

import com.lanlera.videocomprest.R;
import com.lanlera.videocomprest.SelectRatioActivity;
import com.lanlera.videocomprest.VideoRangeSelectActivity;

public final class VideoRangeClickListener implements View.OnClickListener {
    public final int action;
    public final VideoRangeSelectActivity activity;

    public VideoRangeClickListener(VideoRangeSelectActivity videoRangeSelectActivity, int action) {
        this.action = action;
        this.activity = videoRangeSelectActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                VideoRangeSelectActivity videoRangeSelectActivity = this.activity;
                // The flag is raised before the pause and seek, so anything reacting to them
                // already sees it.
                videoRangeSelectActivity.suppressPopup = true;
                videoRangeSelectActivity.player.pause();
                videoRangeSelectActivity.player.seekTo(videoRangeSelectActivity.startPosition);
                return;
            case 1:
                VideoRangeSelectActivity videoRangeSelectActivity2 = this.activity;
                videoRangeSelectActivity2.suppressPopup = true;
                videoRangeSelectActivity2.player.pause();
                videoRangeSelectActivity2.player.seekTo(videoRangeSelectActivity2.endPosition);
                return;
            case 2:
                VideoRangeSelectActivity.adjustRange(this.activity, view);
                return;
            case 3:
                VideoRangeSelectActivity videoRangeSelectActivity3 = this.activity;
                // An empty or inverted range, where end minus start is at most 0, shows a toast
                // and stays on this screen.
                if (videoRangeSelectActivity3.endPosition - videoRangeSelectActivity3.startPosition <= 0L) {
                    Toast.makeText(videoRangeSelectActivity3.appContext, R.string.hint_invalid_full_duration, 0).show();
                    return;
                }
                // Reuses this screen's intent so its extras carry over, and adds startTime and
                // endTime. This screen then finishes, so Back skips it.
                videoRangeSelectActivity3.startActivity(videoRangeSelectActivity3.getIntent().setClass(videoRangeSelectActivity3.appContext, SelectRatioActivity.class).putExtra("startTime", videoRangeSelectActivity3.startPosition).putExtra("endTime", videoRangeSelectActivity3.endPosition));
                videoRangeSelectActivity3.finish();
                return;
            case 4:
                VideoRangeSelectActivity videoRangeSelectActivity4 = this.activity;
                videoRangeSelectActivity4.previewPopup.dismiss();
                // If the play position is before the end, it becomes the new start and the end
                // stays.
                if (videoRangeSelectActivity4.player.getCurrentPosition() < videoRangeSelectActivity4.endPosition) {
                    videoRangeSelectActivity4.rangeSeekBar.setValue(videoRangeSelectActivity4.player.getCurrentPosition(), videoRangeSelectActivity4.endPosition);
                    return;
                } else {
                    // Otherwise the range starts at the position and ends 1000 later, capped at
                    // videoDuration. Position 59500 of 60000 gives 59500 to 60000.
                    videoRangeSelectActivity4.rangeSeekBar.setValue(videoRangeSelectActivity4.player.getCurrentPosition(), Math.min(videoRangeSelectActivity4.player.getCurrentPosition() + 1000L, videoRangeSelectActivity4.videoDuration));
                    return;
                }
            default:
                VideoRangeSelectActivity videoRangeSelectActivity5 = this.activity;
                videoRangeSelectActivity5.previewPopup.dismiss();
                // If the play position is after the start, it becomes the new end and the start
                // stays.
                if (videoRangeSelectActivity5.player.getCurrentPosition() > videoRangeSelectActivity5.startPosition) {
                    videoRangeSelectActivity5.rangeSeekBar.setValue(videoRangeSelectActivity5.startPosition, videoRangeSelectActivity5.player.getCurrentPosition());
                    return;
                } else {
                    // Otherwise the range ends at the position and starts 1000 earlier, floored at
                    // 0. Position 400 gives 0 to 400.
                    videoRangeSelectActivity5.rangeSeekBar.setValue(Math.max(videoRangeSelectActivity5.player.getCurrentPosition() - 1000L, 0L), videoRangeSelectActivity5.player.getCurrentPosition());
                    return;
                }
        }
    }
}

/*
 * Keeps the trim screen's positions and labels in step with the range bar, and drives the player
 * while a thumb moves. onStartTrackingTouch records in draggingLeft which thumb is held and pauses
 * playback. onRangeChanged then seeks to that edge on each user move, and onStopTrackingTouch
 * seeks to the edge of the thumb that was released.
 */
package range;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.lanlera.videocomprest.VideoRangeSelectActivity;

import app.task.ImageUtils;

/**
 * Follows the range bar of VideoRangeSelectActivity: keeps startPosition/endPosition (ms) and the
 * start, end and length texts in step with it, and while the user drags a thumb shows that frame
 * (the player pauses and seeks to the dragged edge).
 */
public final class RangeChangeHandler implements OnRangeChangedListener {
    public final VideoRangeSelectActivity activity;
    /**
     * Only set when a drag starts; until then, moves count as the left thumb.
     */
    public boolean draggingLeft = true;

    public RangeChangeHandler(VideoRangeSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
        VideoRangeSelectActivity activity = this.activity;
        // The bar's float values are truncated to whole milliseconds, so 1500.9 becomes 1500; the
        // length label shows end minus start.
        activity.startPosition = (long) min;
        activity.endPosition = (long) max;
        if (activity.startTimeView != null) {
            activity.startTimeView.setText(ImageUtils.formatDuration(activity.startPosition));
        }
        if (activity.endTimeView != null) {
            activity.endTimeView.setText(ImageUtils.formatDuration(activity.endPosition));
        }
        if (activity.durationView != null) {
            activity.durationView.setText(ImageUtils.formatDuration(activity.endPosition - activity.startPosition));
        }
        // Seeking only on user moves keeps range updates made in code from moving playback.
        if (isFromUser && activity.player != null) {
            activity.player.seekTo(this.draggingLeft ? activity.startPosition : activity.endPosition);
        }
    }

    @Override
    public final void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
        this.draggingLeft = isLeft;
        VideoRangeSelectActivity activity = this.activity;
        if (activity.player != null) {
            // A pause made here must not open the preview popup.
            activity.suppressPopup = true;
            activity.player.pause();
        }
    }

    @Override
    public final void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
        VideoRangeSelectActivity activity = this.activity;
        if (activity.player != null) {
            activity.player.seekTo(isLeft ? activity.startPosition : activity.endPosition);
        }
    }
}

/*
 * Reacts to SeekBar moves on the video compress screen and the photo settings screen: mode 0 sets
 * the scale percent, mode 1 the bit rate percent, and any other mode only shows the percent on a
 * PhotoCompressSetActivity. Both video modes write into VideoCompressFragment fields and then call
 * its updateEstimates, so the bit rate and size texts follow the bar.
 */
package app.compress;

import android.os.Build;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanlera.videocomprest.photo.PhotoCompressSetActivity;

public final class SeekChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final Object target;

    public SeekChangeListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    private final void scaleTrackingStarted(SeekBar seekBar) {
    }

    private final void bitrateTrackingStarted(SeekBar seekBar) {
    }

    private final void qualityTrackingStarted(SeekBar seekBar) {
    }

    private final void scaleTrackingStopped(SeekBar seekBar) {
    }

    private final void bitrateTrackingStopped(SeekBar seekBar) {
    }

    private final void qualityTrackingStopped(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                // Below API 26 the bar has no minimum, so the range is shifted by 10.
                if (Build.VERSION.SDK_INT < 26) {
                    // Below API 26 the fragment sets max 90, so progress 0 to 90 maps to 10 to 100
                    // percent.
                    i += 10;
                }
                VideoCompressFragment videoCompressFragment = (VideoCompressFragment) obj;
                videoCompressFragment.scalePercentText.setText(i + "%");
                videoCompressFragment.scalePercent = i;
                TextView textView = videoCompressFragment.scaledResolutionText;
                StringBuilder sb = new StringBuilder();
                // Example: i of 50 on a 1920 x 1080 video shows 960 x 540; integer division
                // truncates odd results.
                sb.append(videoCompressFragment.videoWidth * i / 100);
                sb.append(" x ");
                sb.append(videoCompressFragment.videoHeight * i / 100);
                textView.setText(sb.toString());
                // Example: 50 percent of a 4000000 source gives 2000000, which updateEstimates
                // then scales again by bitratePercent.
                videoCompressFragment.targetBitRate = (int) (((float) i) / 100.0f * ((float) videoCompressFragment.videoBitRate));
                videoCompressFragment.updateEstimates();
                return;
            case 1:
                if (Build.VERSION.SDK_INT < 26) {
                    i += 10;
                }
                VideoCompressFragment videoCompressFragment2 = (VideoCompressFragment) obj;
                videoCompressFragment2.bitratePercentText.setText(i + "%");
                videoCompressFragment2.bitratePercent = i;
                videoCompressFragment2.updateEstimates();
                return;
            default:
                ((PhotoCompressSetActivity) obj).infoText.setText(i + "%");
                return;
        }
    }

    /**
     * Touch start and stop do nothing; only progress changes update the screen.
     */
    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}

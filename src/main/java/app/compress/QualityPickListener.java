/*
 * Maps the index picked in a single-choice dialog to one of six CompressOptions ratios on
 * VideoChooseActionActivity and stores the matching label from qualityLabels.
 */
package app.compress;

import android.content.DialogInterface;

import com.lanlera.videocomprest.VideoChooseActionActivity;

import app.model.CompressOptions;

public final class QualityPickListener implements DialogInterface.OnClickListener {
    public final VideoChooseActionActivity activity;
    public final String[] qualityLabels;

    public QualityPickListener(VideoChooseActionActivity activity, String[] qualityLabels) {
        this.activity = activity;
        this.qualityLabels = qualityLabels;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        VideoChooseActionActivity videoChooseActionActivity = this.activity;
        // Indexes 0 to 5 pick ff_15 through ff_40 in order, so i = 2 sets ff_25; any other index
        // leaves ffRatio unchanged.
        if (i == 0) {
            videoChooseActionActivity.ffRatio = CompressOptions.ff_15;
        } else if (i == 1) {
            videoChooseActionActivity.ffRatio = CompressOptions.ff_20;
        } else if (i == 2) {
            videoChooseActionActivity.ffRatio = CompressOptions.ff_25;
        } else if (i == 3) {
            videoChooseActionActivity.ffRatio = CompressOptions.ff_30;
        } else if (i == 4) {
            videoChooseActionActivity.ffRatio = CompressOptions.ff_35;
        } else if (i == 5) {
            videoChooseActionActivity.ffRatio = CompressOptions.ff_40;
        }
        // The label is read for every index, so i must lie inside qualityLabels; it is stored in
        // the field named playbackSpeed.
        videoChooseActionActivity.playbackSpeed = this.qualityLabels[i];
    }
}

/*
 * Shows a video's compression settings with live estimates. onCreate reads the source values from
 * arguments, onViewCreated binds views, fills the fixed texts and wires two seek bars, and
 * updateEstimates recomputes the bit rate and output size. The seek listeners write scalePercent,
 * targetBitRate and bitratePercent before calling updateEstimates. A MediaScanTask of type 0 loads
 * the thumbnail off the main thread from videoUri and videoPath.
 */
package app.compress;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.adapters.ClickDispatcher;
import image.loader.MediaThumbnailFragment;
import app.task.ImageUtils;
import format.SizeFormatter;

import java.io.File;

public class VideoCompressFragment extends MediaThumbnailFragment {
    public SeekBar bitrateSeekBar;
    public TextView bitratePercentText;
    public TextView bitrateText;
    /**
     * Percent of targetBitRate to keep; stays 100 until the bitrate bar moves.
     */
    public int bitratePercent = 100;
    /**
     * Bit rate in bit/s after resolution scaling; set to videoBitRate in onViewCreated and to
     * scalePercent of it by the scale bar.
     */
    public int targetBitRate = 0;
    public int videoBitRate = 0;
    public int audioBitRate = 0;
    public long originalDuration = 0;
    public long trimmedDuration = 0;
    /**
     * -1 means no trim; both values come from arguments in onCreate.
     */
    public long startTime = -1;
    public long endTime = -1;
    public TextView scaledResolutionText;
    public SeekBar scaleSeekBar;
    public int scalePercent = 100;
    public TextView resolutionText;
    public String videoPath;
    public Uri videoUri;
    public int videoWidth;
    public int videoHeight;
    public ImageView thumbnailView;
    public TextView originalDurationText;
    public TextView trimmedDurationText;
    public TextView fileSizeText;
    public TextView estimatedSizeText;
    public ImageView iconView;
    public TextView scalePercentText;

    /**
     * Needs bitrateText and estimatedSizeText bound, so it must not run before onViewCreated.
     * Example: bitratePercent 50 and targetBitRate 2000000 give 50 / 100000 * 2000000, shown as
     * 1000 kbit/s.
     */
    public final void updateEstimates() {
        TextView textView = this.bitrateText;
        int i = bitratePercent;
        float f = ((float) i) / 100000.0f;
        float f2 = (float) targetBitRate;
        int i2 = (int) (f * f2);
        StringBuilder sb = new StringBuilder();
        sb.append(i2);
        sb.append(" kbit/s");
        textView.setText(sb.toString());
        int i3 = audioBitRate;
        // Estimated output size in bytes from the total bit rate and the trimmed duration in ms.
        long j = (long) (((((float) i) / 100.0f) * f2 + ((float) i3)) * this.trimmedDuration / 8000.0f);
        // Example: 50 percent of 2000000 plus audio 128000 is 1128000 bit/s, and over 60000 ms
        // that is 1128000 * 60000 / 8000 = 8460000 bytes.
        TextView textView2 = this.estimatedSizeText;
        textView2.setText(SizeFormatter.formatSize(j));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null, so the fragment has to be created with an argument
        // bundle.
        this.videoPath = getArguments().getString("videoPath");
        this.videoUri = (Uri) getArguments().getParcelable("videoUri");
        this.startTime = getArguments().getLong("startTime", -1);
        this.endTime = getArguments().getLong("endTime", -1);
        this.videoWidth = getArguments().getInt("videoWidth");
        this.videoHeight = getArguments().getInt("videoHeight");
        this.videoBitRate = getArguments().getInt("videoBitRate");
        this.audioBitRate = getArguments().getInt("audioBitRate");
        // Missing numeric keys read as 0, so an absent duration gives a zero size estimate.
        long j = getArguments().getLong("duration");
        this.originalDuration = j;
        this.trimmedDuration = j;
        long j2 = this.startTime;
        // The trimmed span is used only for a valid range: start 2000 and end 12000 ms give 10000,
        // while a start of -1 or an end not after start keeps the full duration.
        if (j2 >= 0) {
            long j3 = this.endTime;
            if (j3 > j2) {
                this.trimmedDuration = j3 - j2;
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(2131558505, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.bitrateSeekBar = (SeekBar) view.findViewById(2131362427);
        this.scaleSeekBar = (SeekBar) view.findViewById(2131362428);
        this.scalePercentText = (TextView) view.findViewById(2131362556);
        this.bitratePercentText = (TextView) view.findViewById(2131362540);
        this.bitrateText = (TextView) view.findViewById(2131362539);
        this.resolutionText = (TextView) view.findViewById(2131362554);
        this.scaledResolutionText = (TextView) view.findViewById(2131362555);
        this.fileSizeText = (TextView) view.findViewById(2131362560);
        this.estimatedSizeText = (TextView) view.findViewById(2131362561);
        this.originalDurationText = (TextView) view.findViewById(2131362544);
        this.trimmedDurationText = (TextView) view.findViewById(2131362545);
        this.thumbnailView = (ImageView) view.findViewById(2131362186);
        this.iconView = (ImageView) view.findViewById(2131362187);
        view.findViewById(2131361986).setOnClickListener(new ClickDispatcher(this, 10));
        // Resets the target to the full source rate, since no scaling has been applied yet, before
        // the first estimate.
        this.targetBitRate = this.videoBitRate;
        this.resolutionText.setText(this.videoWidth + " x " + this.videoHeight);
        this.scaledResolutionText.setText(this.videoWidth + " x " + this.videoHeight);
        this.originalDurationText.setText(ImageUtils.formatDurationFull(this.originalDuration));
        this.trimmedDurationText.setText(ImageUtils.formatDurationFull(this.trimmedDuration));
        // File.length returns 0 when the path does not exist, so a missing file shows a zero size.
        long length = new File(this.videoPath).length();
        this.fileSizeText.setText(SizeFormatter.formatSize(length));
        updateEstimates();
        // Pairs with the +10 shift in SeekChangeListener below API 26.
        if (Build.VERSION.SDK_INT < 26) {
            this.scaleSeekBar.setMax(90);
            this.bitrateSeekBar.setMax(90);
        }
        // Listeners are attached after setMax, so any progress clamping there triggers no callback
        // and the first estimate comes from the initial values.
        this.scaleSeekBar.setOnSeekBarChangeListener(new SeekChangeListener(this, 0));
        this.bitrateSeekBar.setOnSeekBarChangeListener(new SeekChangeListener(this, 1));
        // Starts the thumbnail job, which reads videoUri, videoPath and context from this fragment
        // on another thread.
        new MediaScanTask(this, 0).start();
    }
}

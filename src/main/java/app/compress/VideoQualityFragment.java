/*
 * Builds the list of output sizes offered for one video from its size, bit rate and duration
 * arguments, then shows it in a vertical list. onCreate walks scale percentages down from 95 in
 * steps of 5, stopping early once the bit rate drops below 100000. It then adds the standard short
 * sides 720, 480, 360 and 240 when they lie strictly between the first and last sizes reached and
 * are not already present. Each option gets its bit rate from computeBitRate and a size estimate
 * from bit rate, audio bit rate and duration.
 */
package app.compress;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.MultiTypeAdapter;
import comparators.ListOrderComparator;
import image.loader.MediaThumbnailFragment;

import java.util.ArrayList;
import java.util.Collections;

public class VideoQualityFragment extends MediaThumbnailFragment {
	public int audioBitRate = 0;
	public long duration = 0L;
	public long endTime = -1L;
	public boolean isLowQuality;
	public final ArrayList options = new ArrayList();
	public RecyclerView recyclerView;
	public long startTime = -1L;
	public String videoPath;
	public long videoBitRate = 0;
	public Uri videoUri;
	public int videoHeight;
	public int videoWidth;

	/**
	 * Scales the source bit rate by s times max(0.8, s), with s = scale / 100: 4,000,000 at 95
	 * gives about 3,610,000, and at 50 about 1,600,000.
	 */
	public final int computeBitRate(float scale) {
		float bitRate = (float) this.videoBitRate;
		return (int) (bitRate * (scale / 100.0F) * Math.max(0.8F, scale / 100.0F));
	}

	public final VideoSizeOption createOption(int resolution) {
		VideoSizeOption option = new VideoSizeOption();
		// Landscape sources fix the height at resolution and scale the width, while portrait and
		// square ones fix the width; 1920x1080 at 720 gives 1280x720 and scale 66.67, stored as
		// 66.
		if (this.videoWidth > this.videoHeight) {
			float videoHeight = (float) this.videoHeight;
			float scale = (float) resolution * 100.0F / videoHeight;
			option.scalePercent = (int) scale;
			// The product is taken in int before dividing by a float; an odd result is raised by
			// one to keep the dimension even.
			int scaledWidth = (int) Math.ceil(this.videoWidth * resolution / videoHeight);
			option.width = scaledWidth;
			option.height = resolution;
			if (scaledWidth % 2 != 0) {
				scaledWidth++;
				option.width = scaledWidth;
			}
			option.bitRate = this.computeBitRate(scale);
		} else {
			float videoWidth = (float) this.videoWidth;
			float scale = (float) resolution * 100.0F / videoWidth;
			option.scalePercent = (int) scale;
			int scaledHeight = (int) Math.ceil(this.videoHeight * resolution / videoWidth);
			option.height = scaledHeight;
			option.width = resolution;
			if (scaledHeight % 2 != 0) {
				scaledHeight++;
				option.height = scaledHeight;
			}
			option.bitRate = this.computeBitRate(scale);
		}

		if (this.isLowQuality) {
			option.bitRate /= 2;
		}

		// Bits over a duration divided by 8000, e.g. (1,600,000 + 128,000) * 10,000 / 8000 =
		// 2,160,000.
		option.estimatedSize = (long) ((option.bitRate + this.audioBitRate) * this.duration / 8000.0F);
		return option;
	}

	public final boolean hasOption(int resolution) {
		// Portrait videos are matched by width, landscape ones by height
		for (Object item : this.options) {
			VideoSizeOption nextOption = (VideoSizeOption) item;
			// Square videos fall through to the height comparison.
			if (this.videoWidth < this.videoHeight) {
				if (nextOption.width == resolution) {
					return true;
				}
				continue;
			}
			if (nextOption.height == resolution) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.videoPath = this.getArguments().getString("videoPath");
		this.videoUri = (Uri) this.getArguments().getParcelable("videoUri");
		this.isLowQuality = this.getArguments().getBoolean("isLowQuality");
		this.startTime = this.getArguments().getLong("startTime", -1L);
		this.endTime = this.getArguments().getLong("endTime", -1L);
		this.videoWidth = this.getArguments().getInt("videoWidth");
		this.videoHeight = this.getArguments().getInt("videoHeight");
		this.videoBitRate = (long) this.getArguments().getInt("videoBitRate");
		this.audioBitRate = this.getArguments().getInt("audioBitRate");
		this.duration = this.getArguments().getLong("duration");
		// A valid trim range replaces the full duration; start 2,000 and end 12,000 give 10,000.
		if (this.startTime >= 0L && this.endTime > this.startTime) {
			this.duration = this.endTime - this.startTime;
		}
		// minSize0 keeps the short side of the first (95%) size, and minSize1 the short side of
		// the last size computed, including one that ended the loop.
		int minSize0 = -1;
		int minSize1 = -1;

		int currentWidth;
		int currentHeight;
		// Scale down in 5% steps until the bit rate falls below 100 kbps
		for (int scalePercent = 95; scalePercent > 15; scalePercent -= 5) {
			VideoSizeOption option = new VideoSizeOption();
			option.scalePercent = scalePercent;
			currentWidth = (int) ((float) this.videoWidth * (float) scalePercent / 100.0F);
			option.width = currentWidth;
			currentHeight = (int) ((float) this.videoHeight * (float) scalePercent / 100.0F);
			option.height = currentHeight;
			if (currentWidth % 2 != 0) {
				++currentWidth;
				option.width = currentWidth;
			}

			if (currentHeight % 2 != 0) {
				++currentHeight;
				option.height = currentHeight;
			}

			if (minSize0 == -1) {
				if (this.videoWidth > this.videoHeight) {
					minSize0 = option.height;
				} else {
					minSize0 = option.width;
				}
			}

			if (this.videoWidth > this.videoHeight) {
				minSize1 = option.height;
			} else {
				minSize1 = option.width;
			}

			option.bitRate = this.computeBitRate(scalePercent);
			// The stop test uses the bit rate before low-quality halving, and the size that stops
			// the loop is not added.
			if (option.bitRate < 100000) {
				break;
			}

			if (this.isLowQuality) {
				option.bitRate /= 2;
			}

			option.estimatedSize = (long) ((option.bitRate + this.audioBitRate) * this.duration / 8000.0F);
			this.options.add(option);
		}

		// Add standard resolutions that fall inside the generated range
		if (!this.hasOption(720) && minSize0 > 720 && minSize1 < 720) {
			// 1920x1080 at 4,000,000 runs all 16 steps, short sides 1026 down to 216, none equal
			// to 720, 480, 360 or 240, so all four are added; if the loop stops at its first step,
			// minSize0 equals minSize1 and none can be added.
			this.options.add(this.createOption(720));
		}

		if (!this.hasOption(480) && minSize0 > 480 && minSize1 < 480) {
			this.options.add(this.createOption(480));
		}

		if (!this.hasOption(360) && minSize0 > 360 && minSize1 < 360) {
			this.options.add(this.createOption(360));
		}

		if (!this.hasOption(240) && minSize0 > 240 && minSize1 < 240) {
			this.options.add(this.createOption(240));
		}

		// Sorted last, so added standard sizes are placed among the scaled ones.
		Collections.sort(this.options, new ListOrderComparator(5));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(2131558507, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.recyclerView = (RecyclerView) view.findViewById(2131362391);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
		this.recyclerView.setLayoutManager(layoutManager);
		this.recyclerView.setHasFixedSize(true);
		MultiTypeAdapter adapter = new MultiTypeAdapter(this, 1);
		this.recyclerView.setAdapter(adapter);
	}
}

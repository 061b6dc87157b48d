/*
 * Shows the videos of one folder, given as the FolderPath argument, in a three-column grid. A
 * MediaScanTask fills the list when the view is created and again on resume after an
 * AnalyticsEvent has arrived through EventBus; each start is skipped while loading is true. The
 * image loader asks loadBitmap for thumbnails by path, and loadBitmap looks the path up in videos.
 */
package app.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.MultiTypeAdapter;
import androidx.appcompat.app.AlertDialog;
import app.task.AnalyticsEvent;
import image.loader.ImageLoaderFragment;
import image.loader.MediaThumbnailFragment;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoListFragment extends ImageLoaderFragment {
	public MultiTypeAdapter adapter;
	public Context context;
	public String folderPath;
	public final Handler handler = new Handler();
	/**
	 * Checked before each MediaScanTask start; while true, no new scan begins.
	 */
	public volatile boolean loading = false;
	public boolean needsRefresh;
	public RecyclerView recyclerView;
	public int sortIndex = 0;
	public int thumbnailSize;
	public ArrayList videos = new ArrayList();

	@Override
	public BitmapDrawable loadBitmap(String path) {
		// Linear search for the first item with a matching path; returns null when nothing
		// matches, when no thumbnail is made, when the fragment is already destroyed, or when
		// anything throws.
		try {
			VideoItem2 selected = null;
			Iterator iterator = this.videos.iterator();
			while (iterator.hasNext()) {
				VideoItem2 videoItem = (VideoItem2) iterator.next();
				if (videoItem.videoPath.equals(path)) {
					selected = videoItem;
					break;
				}
			}
			
			if (selected == null) {
				return null;
			}
			
			Bitmap bitmap = MediaThumbnailFragment.loadVideoThumbnail(this.context, selected);
			if (bitmap != null && !this.destroyed) {
				return new BitmapDrawable(this.getResources(), bitmap);
			}
			
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setHasOptionsMenu(true);
		this.context = this.getContext();
		this.placeholder = ((BitmapDrawable) this.getResources().getDrawable(2131231036)).getBitmap();
		this.folderPath = this.getArguments().getString("FolderPath");
		// Three thumbnails per row
		this.thumbnailSize = Math.round((this.getResources().getDisplayMetrics().widthPixels - 80) / 3.0F);
		// Registered here and unregistered in onDestroy, so events arrive for the fragment's whole
		// life, including while paused.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(2131689480, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(2131558614, container, false);
		this.recyclerView = (RecyclerView) view.findViewById(2131362391);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(AnalyticsEvent event) {
		// Only marks the list stale; the rescan waits for onResume.
		this.needsRefresh = true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// The sort item opens a single-choice dialog with the current sortIndex checked, and
		// ActionDialogListener with code 3 handles the choice; every item returns true.
		if (item.getItemId() == 2131362265) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
			builder.setTitle(2131952154);
			builder.setSingleChoiceItems(2130903047, this.sortIndex, new ActionDialogListener(this, 3));
			builder.show();
		}

		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.needsRefresh) {
			if (!this.loading) {
				(new MediaScanTask(this, 3)).start();
			}

			// Cleared even when a scan is already running, in which case this event starts no
			// scan.
			this.needsRefresh = false;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		GridLayoutManager layoutManager = new GridLayoutManager(this.getActivity(), 3);
		this.recyclerView.setLayoutManager(layoutManager);
		this.recyclerView.setHasFixedSize(true);
		GridSpacingDecoration decoration = new GridSpacingDecoration(0);
		decoration.spanCount = 3;
		// Spacing 20 on three columns makes four 20 px gaps across a row, the 80 px taken off the
		// screen width before dividing by 3 for thumbnailSize; a 1080 px width gives 1000 / 3,
		// rounded to 333.
		decoration.spacing = 20;
		this.recyclerView.addItemDecoration(decoration);
		this.adapter = new MultiTypeAdapter(this, 2);
		this.recyclerView.setAdapter(this.adapter);
		if (!this.loading) {
			(new MediaScanTask(this, 3)).start();
		}
	}
}

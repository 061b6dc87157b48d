/*
 * Shows a three-column grid of photos, taken either from a FolderPath argument or from a
 * compressed_pics list of paths. A MediaScanTask with id 6 starts when the view is created, and
 * again on resume after an AnalyticsEvent arrives, unless loading is set. Selection lives in each
 * PhotoItem's selected flag: countSelected reads it, setAllSelected writes it, and
 * ActionModeCallback and ItemLongClickListener drive it through the shared actionMode field.
 * loadBitmap finds an item by path, reads the image bounds into the item, and returns its
 * thumbnail. onImageLoaded then prints those bounds on the tile.
 */
package app.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.MultiTypeAdapter;
import app.compress.GridSpacingDecoration;
import app.compress.MediaScanTask;
import app.task.AnalyticsEvent;
import image.loader.ImageLoaderFragment;
import image.loader.MediaThumbnailFragment;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoListFragment extends ImageLoaderFragment {
    public MultiTypeAdapter adapter;
    /**
     * Set from the compressed_pics argument; when that argument is present, folderPath is not
     * read.
     */
    public ArrayList compressedPaths;
    public Context fragmentContext;
    /**
     * Tile width: screen width minus 80, divided by three columns and rounded.
     */
    public int columnWidth;
    public String folderPath;
    public boolean needsRefresh;
    public RecyclerView recyclerView;
    public ActionMode actionMode;
    public ArrayList photos = new ArrayList();
    /**
     * Checked before starting MediaScanTask. Being volatile, each read sees the latest write from
     * any thread.
     */
    public volatile boolean loading = false;
    public final Handler handler = new Handler();
    public final ActionModeCallback actionCallback = new ActionModeCallback(this);

    /**
     * Static helper used by ActionModeCallback. The adapter, created in onViewCreated, must be
     * non-null, and every tile is redrawn after the flags change.
     */
    public static void setAllSelected(PhotoListFragment photoListFragment, boolean selected) {
        for (int i3 = 0; i3 < photoListFragment.photos.size(); i3++) {
            ((PhotoItem) photoListFragment.photos.get(i3)).selected = selected;
        }
        photoListFragment.adapter.notifyDataSetChanged();
    }

    @Override
    public final BitmapDrawable loadBitmap(String str) {
        try {
            // Leaves photoItem at the first entry whose path equals str, or null when none
            // matches. A null then fails at the uri check and ends in the catch, which returns
            // null.
            Iterator it = this.photos.iterator();
            PhotoInfo photoItem;
            do {
                if (!it.hasNext()) {
                    photoItem = null;
                    break;
                }
                photoItem = (PhotoInfo) it.next();
            } while (!photoItem.path.equals(str));
            // Read only the image bounds to fill in the size label
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // From API 29, a content Uri (when present) is opened through the ContentResolver and
            // the descriptor is closed right after decoding. Otherwise the file path is decoded
            // directly.
            if (Build.VERSION.SDK_INT >= 29 && photoItem.uri != null) {
                ParcelFileDescriptor descriptor = this.fragmentContext.getContentResolver().openFileDescriptor(photoItem.uri, "r");
                BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
                descriptor.close();
            } else {
                BitmapFactory.decodeFile(str, options);
            }
            // Stored on the item so onImageLoaded can show them once the thumbnail arrives.
            photoItem.imageWidth = options.outWidth;
            photoItem.imageHeight = options.outHeight;
            Bitmap bitmap = MediaThumbnailFragment.loadThumbnail(this.fragmentContext, photoItem);
            // No drawable is built once the fragment is destroyed.
            if (bitmap != null && !this.destroyed) {
                return new BitmapDrawable(getResources(), bitmap);
            }
            return null;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onImageLoaded(ImageView imageView) {
        // The ImageView's tag must hold its PhotoViewHolder. The text shows the bounds read in
        // loadBitmap, for example "4000 x 3000".
        PhotoViewHolder photoViewHolder = (PhotoViewHolder) imageView.getTag();
        StringBuilder sb = new StringBuilder();
        sb.append(photoViewHolder.photo.imageWidth);
        sb.append(" x ");
        sb.append(photoViewHolder.photo.imageHeight);
        photoViewHolder.dimensionsText.setText(sb.toString());
    }

    /**
     * Linear scan over photos on each call; returns 0 for an empty list.
     */
    public final int countSelected() {
        int count = 0;
        for (int i3 = 0; i3 < this.photos.size(); i3++) {
            if (((PhotoItem) this.photos.get(i3)).selected) {
                count++;
            }
        }
        return count;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called.
        setHasOptionsMenu(true);
        this.fragmentContext = getContext();
        this.placeholder = ((BitmapDrawable) getResources().getDrawable(2131231036)).getBitmap();
        // compressed_pics takes precedence: when it is present, that list of paths is kept and
        // folderPath stays unset.
        if (getArguments() == null || !getArguments().containsKey("compressed_pics")) {
            this.folderPath = getArguments().getString("FolderPath");
        } else {
            this.compressedPaths = getArguments().getStringArrayList("compressed_pics");
        }
        // For a screen 1080 px wide: (1080 - 80) / 3 = 333.33, which rounds to 333. The 80 is four
        // times the spacing of 20 given to the grid decoration.
        this.columnWidth = Math.round((getResources().getDisplayMetrics().widthPixels - 80) / 3.0f);
        // onDestroy makes the matching unregister call.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(2131689474, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View viewInflate = layoutInflater.inflate(2131558614, viewGroup, false);
        this.recyclerView = viewInflate.findViewById(2131362391);
        return viewInflate;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AnalyticsEvent analyticsEvent) {
        // Delivered on the main thread; the rescan itself waits for onResume.
        this.needsRefresh = true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Starts an empty selection mode when none is active and redraws all tiles; the item is
        // still passed to super.
        if (menuItem.getItemId() == 2131362260 && this.actionMode == null) {
            this.actionMode = getActivity().startActionMode(this.actionCallback);
            this.adapter.notifyDataSetChanged();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is cleared even when loading blocks the scan, so an event received during a
        // load starts no second scan.
        if (this.needsRefresh) {
            if (!this.loading) {
                new MediaScanTask(this, 6).start();
            }
            this.needsRefresh = false;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        getActivity();
        // Three columns, matching the three-way split in columnWidth.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.setHasFixedSize(true);
        GridSpacingDecoration decoration = new GridSpacingDecoration(1);
        decoration.spanCount = 3;
        decoration.spacing = 20;
        this.recyclerView.addItemDecoration(decoration);
        // setAllSelected and ItemLongClickListener redraw through this adapter.
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(this, 3);
        this.adapter = multiTypeAdapter;
        this.recyclerView.setAdapter(multiTypeAdapter);
        // No new scan starts while loading is set.
        if (this.loading) {
            return;
        }
        new MediaScanTask(this, 6).start();
    }
}

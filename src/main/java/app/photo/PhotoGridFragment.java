/*
 * Shows the photos of one folder in a three-column grid and lets the user select and sort them.
 * The selection can then be opened in PhotoCompressSetActivity. Thumbnails come through the
 * loadBitmap hook of ImageLoaderFragment: it finds the PhotoInfo for a path in items, records the
 * image size on it and decodes a small bitmap, and onImageLoaded then shows that size in the cell.
 * items is the state shared by the loader, the selection helpers and the menu handlers, and each
 * entry's selected flag is what the menu actions act on. onCreate sets fragmentContext and
 * registers with EventBus, onCreateView finds recyclerView, and onViewCreated builds the grid and
 * the adapter that selectAll later refreshes.
 */
package app.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.util.Size;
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
import app.compress.ActionDialogListener;
import app.compress.GridSpacingDecoration;
import app.compress.MediaScanTask;
import androidx.appcompat.app.AlertDialog;
import app.task.AnalyticsEvent;
import app.task.ImageUtils;

import com.lanlera.videocomprest.R;
import com.lanlera.videocomprest.photo.PhotoCompressSetActivity;

import image.loader.ImageLoaderFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoGridFragment extends ImageLoaderFragment {
    public MultiTypeAdapter adapter;
    public Context fragmentContext;
    public String folderPath;
    public final Handler handler = new Handler();
    public ArrayList items = new ArrayList<>();
    /**
     * Volatile, so a value written from another thread is seen here; onViewCreated starts a
     * MediaScanTask only while it is false.
     */
    public volatile boolean loaded = false;
    public RecyclerView recyclerView;
    /**
     * Index of the entry preselected in the sort dialog's single-choice list.
     */
    public int sortMode = 0;
    public int thumbSize;

    @Override // image.loader.ImageLoaderFragment
    public final BitmapDrawable loadBitmap(String str) {
        Bitmap decodeSampled;
        try {
            // Finds the item whose path equals the requested one by a linear scan.
            Iterator it = this.items.iterator();
            PhotoInfo photoInfo = null;
            while (true) {
                if (!it.hasNext()) {
                    photoInfo = null;
                    break;
                }
                photoInfo = (PhotoInfo) it.next();
                if (photoInfo.path.equals(str)) {
                    break;
                }
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decode: it fills outWidth and outHeight without allocating pixels. The
            // same options object is later handed to ImageUtils.decodeSampled, which relies on
            // these bounds being present.
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // From API 29 on, a photo with a content uri is read through a descriptor from the
            // ContentResolver; otherwise the file path is decoded directly.
            if (Build.VERSION.SDK_INT < 29 || photoInfo.uri == null) {
                BitmapFactory.decodeFile(str, options);
            } else {
                ParcelFileDescriptor descriptor = this.fragmentContext.getContentResolver().openFileDescriptor(photoInfo.uri, "r");
                BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
                descriptor.close();
            }
            // Stored on the shared item so that onImageLoaded can show the size once the thumbnail
            // is set.
            photoInfo.imageWidth = options.outWidth;
            photoInfo.imageHeight = options.outHeight;
            if (Build.VERSION.SDK_INT < 29 || photoInfo.uri == null) {
                decodeSampled = null;
            } else {
                try {
                    // Asks the platform for a thumbnail sized by two dimension resources. An
                    // IOException falls through to sampled decoding.
                    decodeSampled = com.google.android.material.button.Api29Calls.loadThumbnail(this.fragmentContext.getContentResolver(), photoInfo.uri, new Size(fragmentContext.getResources().getDimensionPixelOffset(2131166056), fragmentContext.getResources().getDimensionPixelOffset(2131166055)));
                } catch (IOException e) {
                    e.printStackTrace();
                    decodeSampled = null;
                }
            }
            if (decodeSampled == null) {
                // Fallback for older releases, items without a uri, or a failed platform
                // thumbnail. It decodes from the path within the same two dimensions.
                decodeSampled = ImageUtils.decodeSampled(options, str, getResources().getDimensionPixelOffset(2131166056), getResources().getDimensionPixelOffset(2131166055));
            }
            // A bitmap that is ready only after the destroyed flag is set is discarded.
            if (decodeSampled == null || this.destroyed) {
                return null;
            }
            return new BitmapDrawable(getResources(), decodeSampled);
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    @Override // image.loader.ImageLoaderFragment
    public final void onImageLoaded(ImageView imageView) {
        // The ImageView's tag must hold its PhotoGridHolder. The text reads, for example, "4000 x
        // 3000" from the values loadBitmap stored.
        PhotoGridHolder photoGridHolder = (PhotoGridHolder) imageView.getTag();
        photoGridHolder.dimensionsText.setText(photoGridHolder.currentPhoto.imageWidth + " x " + photoGridHolder.currentPhoto.imageHeight);
    }

    public final int countSelected() {
        int i = 0;
        for (int i2 = 0; i2 < this.items.size(); i2++) {
            if (((PhotoInfo) this.items.get(i2)).selected) {
                i++;
            }
        }
        return i;
    }

    public final void selectAll(boolean selected) {
        // Sets every item's flag and then refreshes all cells; the adapter exists only after
        // onViewCreated.
        for (int i = 0; i < this.items.size(); i++) {
            ((PhotoInfo) this.items.get(i)).selected = selected;
        }
        this.adapter.notifyDataSetChanged();
        // When clearing, the title is the select_all string alone. When selecting, the count
        // follows in parentheses, for example "(12)" for twelve photos.
        if (!selected) {
            getActivity().setTitle(getString(R.string.select_all));
        } else {
            getActivity().setTitle(getString(R.string.select_all) + "(" + countSelected() + ")");
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        this.fragmentContext = getContext();
        this.placeholder = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_expand)).getBitmap();
        this.folderPath = getArguments().getString("FolderPath");
        // Cell width for three columns after 80 pixels of spacing. A 1080-pixel-wide screen gives
        // round(1000 / 3) = 333.
        this.thumbSize = Math.round((getResources().getDisplayMetrics().widthPixels - 80) / 3.0f);
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_picture_compress, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.photo_compress, viewGroup, false);
        this.recyclerView = inflate.findViewById(R.id.recycleview);
        return inflate;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AnalyticsEvent analyticsEvent) {
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        super.onOptionsItemSelected(menuItem);
        switch (menuItem.getItemId()) {
            case R.id.select_ok:
                // The item's checked state records whether everything is selected, so each tap
                // flips all items and swaps the icon to match.
                if (!menuItem.isChecked()) {
                    selectAll(true);
                    menuItem.setChecked(true);
                    menuItem.setIcon(R.drawable.ic_all_selected);
                } else {
                    selectAll(false);
                    menuItem.setChecked(false);
                    menuItem.setIcon(R.drawable.ic_all_unselected);
                }
                return true;
            case R.id.select_all:
                // With nothing selected the tap does nothing. Otherwise two lists are built in the
                // same item order, uri strings under PhotoUris and paths under Photos, so index i
                // in both refers to the same photo. Every selected item needs a non-null uri.
                if (countSelected() > 0) {
                    Intent intent = new Intent(getContext(), PhotoCompressSetActivity.class);
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (int i = 0; i < this.items.size(); i++) {
                        if (((PhotoInfo) this.items.get(i)).selected) {
                            arrayList.add(((PhotoInfo) this.items.get(i)).uri.toString());
                        }
                    }
                    intent.putStringArrayListExtra("PhotoUris", arrayList);
                    ArrayList<String> arrayList2 = new ArrayList<>();
                    for (int i2 = 0; i2 < this.items.size(); i2++) {
                        if (((PhotoInfo) this.items.get(i2)).selected) {
                            arrayList2.add(((PhotoInfo) this.items.get(i2)).path);
                        }
                    }
                    startActivity(intent.putStringArrayListExtra("Photos", arrayList2));
                }
                return true;
            case R.id.select_sort:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle(R.string.sort);
                // The current sortMode is preselected, and the choice is handled by
                // ActionDialogListener.
                alertDialogBuilder.setSingleChoiceItems(R.array.sort_array, this.sortMode, new ActionDialogListener(this, 7));
                alertDialogBuilder.show();
                return true;
            default:
                // Unknown items are also reported as handled.
                return true;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        getActivity();
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        this.recyclerView.setHasFixedSize(true);
        RecyclerView recyclerView2 = this.recyclerView;
        // Spacing of 20 pixels between three columns, matching the grid's span count.
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(2);
        gridSpacingDecoration.spanCount = 3;
        gridSpacingDecoration.spacing = 20;
        recyclerView2.addItemDecoration(gridSpacingDecoration);
        this.adapter = new MultiTypeAdapter(this, 4);
        this.recyclerView.setAdapter(this.adapter);
        if (!this.loaded) {
            new MediaScanTask(this, 8).start();
        }
    }
}

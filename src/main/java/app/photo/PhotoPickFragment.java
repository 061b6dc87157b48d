/*
 * Lists photo entries with thumbnails and sends photos picked in an external picker to
 * PhotoCompressSetActivity. startScan runs a MediaScanTask with id 7 when the view is created and
 * again on resume after an AnalyticsEvent. The scanning flag blocks a second concurrent scan, and
 * below API 34 a scan needs storage permission. onActivityResult turns each returned Uri into a
 * file path, trying up to two lookups per Uri, and passes the matching path and Uri lists on. An
 * AnalyticsEvent of type 1 can also show the rating dialog, at most once.
 */
package app.photo;

import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ClickDispatcher;
import app.compress.AppSettings;
import app.compress.BaseAdActivity;
import app.compress.MediaScanTask;
import app.compress.VideoAdapter;
import app.task.AnalyticsEvent;
import app.task.StorageUtils;
import app.ui.dialog.DividerItemDecoration;
import app.ui.dialog.RateDialog;
import image.loader.ImageLoaderFragment;
import image.loader.MediaThumbnailFragment;

import com.lanlera.videocomprest.photo.PhotoCompressSetActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoPickFragment extends ImageLoaderFragment {
    public VideoAdapter adapter;
    public TextView emptyView;
    public boolean needsRefresh;
    /**
     * While this is true, startScan returns at once; startScan sets it before starting
     * MediaScanTask.
     */
    public volatile boolean scanning = false;
    public RecyclerView recyclerView;
    public final ArrayList photos = new ArrayList();
    public final Handler handler = new Handler();
    public final LinkedHashMap uriNameCache = new LinkedHashMap();
    public final ArrayList pendingItems = new ArrayList();
    public AppSettings settings;

    @Override
    public final BitmapDrawable loadBitmap(String str) {
        try {
            PhotoItem photoFolder;
            Iterator it = this.photos.iterator();
            while (true) {
                if (!it.hasNext()) {
                    photoFolder = null;
                    break;
                }
                photoFolder = (PhotoItem) it.next();
                if (photoFolder.thumbnailPath.equals(str)) {
                    break;
                }
            }
            if (photoFolder == null) {
                return null;
            }
            Bitmap bitmapLoadThumbnail = MediaThumbnailFragment.loadThumbnail(this.context, photoFolder);
            if (bitmapLoadThumbnail == null || this.destroyed) {
                return null;
            }
            return new BitmapDrawable(getResources(), bitmapLoadThumbnail);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Last-resort path lookup: queries the ContentResolver for the _id and _data columns and
     * returns _data from the first row. Returns null when there is no cursor, no row, or not
     * exactly two columns; _id is read and discarded.
     */
    public final String queryDataPath(Uri uri) {
        String[] strArr = {"_id", "_data"};
        Cursor cursorQuery = this.context.getContentResolver().query(uri, strArr, null, null, null);
        String string = null;
        if (cursorQuery != null) {
            if (cursorQuery.moveToFirst() && cursorQuery.getColumnCount() == 2) {
                cursorQuery.getLong(0);
                string = cursorQuery.getString(1);
            }
            cursorQuery.close();
        }
        return string;
    }

    /**
     * Returns without scanning when the fragment has no activity or, below API 34, lacks storage
     * permission. In those cases scanning and needsRefresh are left unchanged.
     */
    public final void startScan() {
        if (this.scanning) {
            return;
        }
        BaseAdActivity baseAdActivity = (BaseAdActivity) getActivity();
        if (baseAdActivity == null) {
            return;
        }
        // From API 34 the permission check is skipped.
        if (Build.VERSION.SDK_INT >= 34 || baseAdActivity.hasStoragePermission()) {
            this.scanning = true;
            this.needsRefresh = false;
            new MediaScanTask(this, 7).start();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String pathFromUri;
        String pathFromUri2;
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK; other request codes and cancelled picks are ignored.
        if (resultCode == -1 && (requestCode == 101 || requestCode == 300)) {
            ArrayList<String> paths = new ArrayList<>();
            ArrayList<String> uris = new ArrayList<>();
            // ClipData holds several picked items; a single pick comes back through getData
            // instead.
            ClipData clipData = intent.getClipData();
            if (clipData == null) {
                Uri data = intent.getData();
                Objects.toString(data);
                if (data != null) {
                    // Request 300 resolves through getPhotoPickerPath and 101 through
                    // getPathFromUri. Either falls back to queryDataPath when it returns null.
                    if (requestCode == 300) {
                        pathFromUri2 = StorageUtils.getPhotoPickerPath(this.context, data, false);
                    } else {
                        pathFromUri2 = StorageUtils.getPathFromUri(this.context, data);
                    }
                    if (pathFromUri2 == null) {
                        pathFromUri2 = queryDataPath(data);
                    }
                    // A Uri whose path cannot be resolved is dropped from both lists, which keeps
                    // paths and uris index-aligned.
                    if (pathFromUri2 != null) {
                        paths.add(pathFromUri2);
                        uris.add(data.toString());
                    }
                }
            } else {
                // Each item is resolved the same way. For example, three picks with one
                // unresolvable leave two entries in each list.
                for (int i5 = 0; i5 < clipData.getItemCount(); i5++) {
                    Uri uri = clipData.getItemAt(i5).getUri();
                    Objects.toString(uri);
                    if (uri != null) {
                        if (requestCode == 300) {
                            pathFromUri = StorageUtils.getPhotoPickerPath(this.context, uri, false);
                        } else {
                            pathFromUri = StorageUtils.getPathFromUri(this.context, uri);
                        }
                        if (pathFromUri == null) {
                            pathFromUri = queryDataPath(uri);
                        }
                        if (pathFromUri != null) {
                            paths.add(pathFromUri);
                            uris.add(uri.toString());
                        }
                    }
                }
            }
            // Both lists go to PhotoCompressSetActivity under PhotoUris and Photos. When nothing
            // resolved, a short toast is shown instead.
            if (paths.size() > 0) {
                startActivity(new Intent(getContext(), PhotoCompressSetActivity.class).putStringArrayListExtra("PhotoUris", uris).putStringArrayListExtra("Photos", paths));
            } else {
                Toast.makeText(this.context, 2131951810, 0).show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        this.settings = AppSettings.getInstance(this.context);
        this.placeholder = ((BitmapDrawable) getResources().getDrawable(2131231036)).getBitmap();
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(2131558616, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AnalyticsEvent analyticsEvent) {
        // Every event schedules a rescan for the next onResume; type 1 events may also show the
        // rating dialog.
        this.needsRefresh = true;
        if (1 == analyticsEvent.type) {
            SharedPreferences sharedPreferences = (SharedPreferences) this.settings.prefs;
            // Shown at most once: skipped if has_rate or has_show_rate is already true, and
            // has_show_rate is written before the dialog appears.
            if (sharedPreferences.getBoolean("has_rate", false) || ((SharedPreferences) this.settings.prefs).getBoolean("has_show_rate", false)) {
                return;
            }
            ((SharedPreferences.Editor) this.settings.editor).putBoolean("has_show_rate", true).apply();
            new RateDialog(getActivity()).show();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.needsRefresh) {
            // Cleared before startScan, so if startScan then declines (scan running or no
            // permission), the request is not retried.
            this.needsRefresh = false;
            startScan();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.recyclerView = view.findViewById(2131362391);
        this.emptyView = view.findViewById(2131362077);
        // Clicks on this view go to ClickDispatcher with id 14.
        view.findViewById(2131361995).setOnClickListener(new ClickDispatcher(this, 14));
        getActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this.context));
        VideoAdapter videoAdapter = new VideoAdapter(this);
        this.adapter = videoAdapter;
        this.recyclerView.setAdapter(videoAdapter);
        // First scan; later ones come from onResume after an AnalyticsEvent.
        startScan();
    }
}

/*
 * Shows the device's videos in a RecyclerView fed by VideoAdapter. onViewCreated attaches the
 * adapter and starts a MediaScanTask, and the loading flag keeps to one scan at a time. Thumbnails
 * for rows are built on demand by loadBitmap, which looks up the video by path in items. EventBus
 * events from the service set needsReload, which onResume consumes to rescan, and an event of type
 * 1 may also open the rate dialog once. A video picked through request 100 or 200 is resolved to a
 * path, a size and a duration before VideoChooseActionActivity is opened.
 */
package app.compress;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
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
import app.task.AnalyticsEvent;
import app.task.StorageUtils;
import app.ui.dialog.DividerItemDecoration;
import app.ui.dialog.RateDialog;
import com.lanlera.videocomprest.R;
import com.lanlera.videocomprest.VideoChooseActionActivity;
import image.loader.ImageLoaderFragment;
import image.loader.MediaThumbnailFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists videos and hands a picked video, with its duration and size, to VideoChooseActionActivity.
 */
public class VideoFolderListFragment extends ImageLoaderFragment {
    public VideoAdapter adapter;
    public final LinkedHashMap itemsByFolder = new LinkedHashMap();
    public TextView emptyView;
    public final Handler handler = new Handler();
    /**
     * The rows that loadBitmap searches by videoPath when a thumbnail is requested.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Volatile because it is read here on the main thread while a scan may be running elsewhere.
     */
    public volatile boolean loading = false;
    /**
     * Raised by onMessage and cleared in onResume, so events that arrive while the screen is
     * paused lead to a single rescan.
     */
    public boolean needsReload;
    public final ArrayList pending = new ArrayList();
    public AppSettings prefs;
    public RecyclerView videoList;

    /**
     * The argument is a video path. The result is null when no row matches, when the thumbnail
     * cannot be made, when the fragment is destroyed, or on any exception.
     */
    @Override
    public final BitmapDrawable loadBitmap(String str) {
        try {
            // Linear search, so the cost grows with the number of listed videos for every
            // thumbnail.
            Iterator it = this.items.iterator();
            VideoItem2 videoItem2 = null;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                VideoItem2 item = (VideoItem) it.next();
                if (item.videoPath.equals(str)) {
                    videoItem2 = item;
                    break;
                }
            }
            if (videoItem2 == null) {
                return null;
            }
            Bitmap loadVideoThumbnail = MediaThumbnailFragment.loadVideoThumbnail(this.context, videoItem2);
            // No drawable is built once the fragment is destroyed, even when the thumbnail was
            // decoded.
            if (loadVideoThumbnail != null && !this.destroyed) {
                return new BitmapDrawable(getResources(), loadVideoThumbnail);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Calls made while a scan is in progress return immediately.
     */
    public final void loadVideos() {
        if (this.loading) {
            return;
        }
        BaseAdActivity activity = (BaseAdActivity) getActivity();
        // On API 34 and up the storage permission check is skipped. The flag is raised before the
        // task starts so that a second call cannot start another scan.
        if (activity != null && (Build.VERSION.SDK_INT >= 34 || activity.hasStoragePermission())) {
            this.loading = true;
            new MediaScanTask(this, 4).start();
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only RESULT_OK (-1) for request codes 100 and 200 is handled. Request 200 resolves the
        // path through the photo-picker helper and 100 through the generic URI helper.
        if (i2 == -1 && (i == 100 || i == 200)) {
            Uri data = intent.getData();
            Objects.toString(data);
            boolean valid = false;
            if (data != null) {
                valid = true;
                String path;
                if (i == 200) {
                    path = StorageUtils.getPhotoPickerPath(this.context, data, true);
                } else {
                    path = StorageUtils.getPathFromUri(this.context, data);
                }
                long size;
                if (path != null) {
                    // Size taken from the file on disk; File.length gives 0 for a path that does
                    // not exist.
                    size = new File(path).length();
                } else {
                    // Without a file path, both the size and the display name come from the
                    // provider, and the display name stands in as the path extra.
                    Cursor query = this.context.getContentResolver().query(data, null, null, null, null);
                    int sizeIndex = query.getColumnIndex("_size");
                    query.moveToFirst();
                    size = query.getLong(sizeIndex);
                    path = query.getString(query.getColumnIndex("_display_name"));
                    query.close();
                }
                if (path == null) {
                    // An empty path keeps the extra non-null. Below API 29, setDataSource("") then
                    // throws, the exception is caught and duration stays 0, so the toast shows.
                    path = "";
                }
                long duration = 0;
                try {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    // From API 29 the metadata is read through the URI, before that through the
                    // path. A failed read or parse leaves duration at 0.
                    if (Build.VERSION.SDK_INT >= 29) {
                        mediaMetadataRetriever.setDataSource(this.context, data);
                    } else {
                        mediaMetadataRetriever.setDataSource(path);
                    }
                    // A null or non-numeric metadata value throws in Long.valueOf and is caught,
                    // leaving duration at 0.
                    duration = Long.valueOf(mediaMetadataRetriever.extractMetadata(9)).longValue();
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // a missing or unreadable duration counts as an unusable video
                if (duration <= 0) {
                    valid = false;
                } else {
                    try {
                        // The request code is 0, which the branch above does not handle, so the
                        // next screen's result is not acted on here.
                        startActivityForResult(new Intent(this.context, VideoChooseActionActivity.class).putExtra("duration", duration).putExtra("size", size).putExtra("videoUri", data).putExtra("videoPath", path), 0);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
            // The toast appears when there is no URI or no positive duration. A failure to launch
            // the next screen is only logged, with no toast.
            if (valid) {
                return;
            }
            Toast.makeText(this.context, R.string.cannot_find_video_duration, 0).show();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        // Kept for onMessage, which reads and writes the rate-dialog flags through it.
        this.prefs = AppSettings.getInstance(this.context);
        // The nophoto drawable must be a bitmap drawable for this cast to succeed.
        this.placeholder = ((BitmapDrawable) getResources().getDrawable(R.drawable.nophoto)).getBitmap();
        // Registration here is matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_compress_list, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AnalyticsEvent analyticsEvent) {
        // Any event marks the list stale, and onResume reloads it.
        this.needsReload = true;
        // The rate dialog is only for events of type 1, and never after "has_rate" or
        // "has_show_rate" is set.
        if (1 != analyticsEvent.type || ((SharedPreferences) this.prefs.preferences).getBoolean("has_rate", false) || ((SharedPreferences) this.prefs.preferences).getBoolean("has_show_rate", false)) {
            return;
        }
        ((SharedPreferences.Editor) this.prefs.editor).putBoolean("has_show_rate", true).apply();
        new RateDialog(getActivity()).show();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.needsReload) {
            // The flag is cleared before loading, so the reload runs once per event batch.
            this.needsReload = false;
            loadVideos();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.videoList = (RecyclerView) view.findViewById(R.id.video_list);
        this.emptyView = (TextView) view.findViewById(R.id.empty);
        view.findViewById(R.id.fab).setOnClickListener(new ClickDispatcher(this, 12));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        this.videoList.setLayoutManager(linearLayoutManager);
        // Fixed size lets the RecyclerView skip measuring itself again when rows change.
        this.videoList.setHasFixedSize(true);
        this.videoList.addItemDecoration(new DividerItemDecoration(this.context));
        // The adapter is attached before loadVideos so that scan results have a list to show.
        VideoAdapter videoAdapter = new VideoAdapter(this);
        this.adapter = videoAdapter;
        this.videoList.setAdapter(videoAdapter);
        loadVideos();
    }
}

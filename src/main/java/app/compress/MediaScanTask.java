/*
 * Runs one of nine media jobs on a background thread, picked by taskType, against the screen or
 * application object held in target. Several jobs query MediaStore newest first by date_modified,
 * keep rows whose file still exists and passes a size or folder test, build item objects, store
 * the result in a field of the target and then post a callback through that target's handler. The
 * two thumbnail jobs instead hand a bitmap to runOnUiThread, and one job stores the advertising ID
 * in preferences. The caller must pass a target whose class matches the task type, because each
 * branch casts to it without checking, and must call start() so run executes off the main thread.
 */
package app.compress;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Size;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.lanlera.videocomprest.MainApplication;
import com.lanlera.videocomprest.VideoChooseActionActivity;

import app.photo.PhotoGridFragment;
import app.photo.PhotoInfo;
import app.photo.PhotoItem;
import app.photo.PhotoListFragment;
import app.photo.PhotoPickFragment;
import runner.RunnableTask;
import documents.DocumentFileWrapper;
import app.task.MediaItem2;
import app.task.StorageUtils;
import ui.BitmapUiTask;
import ads.util.TextHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;

/**
 * Thread subclass whose instance runs a single job once; a Thread can be started only once, so a
 * rescan needs a new instance, as VideoCompressFragment does with new MediaScanTask(this,
 * 0).start().
 */
public final class MediaScanTask extends Thread {
    /**
     * Selects the branch in run: 0 to 7 name fixed jobs, and any other value runs the image grid
     * scan in the default branch.
     */
    public final int taskType;
    /**
     * Object the chosen branch casts and writes its results into; it must be of the class that
     * branch expects, or run throws ClassCastException on this thread.
     */
    public final ComponentCallbacks target;

    public MediaScanTask(ComponentCallbacks target, int taskType) {
        super();
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        super.run();
        ComponentCallbacks componentCallbacks = this.target;
        // The task type selects which screen is loaded and how the target is cast.
        switch (this.taskType) {
            case 0:
                Bitmap bitmap = null;
                // Content-uri thumbnails need API 29, so older devices and a missing videoUri go
                // straight to the path-based fallback below.
                if (Build.VERSION.SDK_INT < 29 || ((VideoCompressFragment) componentCallbacks).videoUri == null) {
                    bitmap = null;
                } else {
                    try {
                        // Asks the content resolver for a thumbnail bounded by two dimension
                        // resources; an IOException leaves bitmap null so the path fallback runs.
                        bitmap = com.google.android.material.button.Api29Calls.loadThumbnail(((VideoCompressFragment) componentCallbacks).context.getContentResolver(), ((VideoCompressFragment) componentCallbacks).videoUri, new Size(((VideoCompressFragment) componentCallbacks).getResources().getDimensionPixelOffset(2131166078), ((VideoCompressFragment) componentCallbacks).getResources().getDimensionPixelOffset(2131166077)));
                    } catch (IOException iOException) {
                        iOException.printStackTrace();
                        bitmap = null;
                    }
                }
                if (bitmap == null) {
                    // Fallback from the file path with kind 1, MediaStore's MINI_KIND; this can
                    // still return null, in which case nothing is shown.
                    bitmap = ThumbnailUtils.createVideoThumbnail(((VideoCompressFragment) componentCallbacks).videoPath, 1);
                }
                // The bitmap is posted only while the fragment is attached to an activity;
                // otherwise it is dropped and the thread ends.
                if (!(bitmap == null || ((VideoCompressFragment) componentCallbacks).getActivity() == null)) {
                    ((VideoCompressFragment) componentCallbacks).getActivity().runOnUiThread(new BitmapUiTask(this, 18, bitmap, false));
                    return;
                }
                return;
            // Audio list: audioItems is cleared and refilled on this thread; the handler post at the
            // end hands it to the list the UI shows.
            case 1:
                ((AudioListFragment) componentCallbacks).loading = true;
                ArrayList arrayList = ((AudioListFragment) componentCallbacks).audioItems;
                arrayList.clear();
                // On API 29 and later the list comes from MediaStore audio rows, newest first;
                // older devices read the app's output folder directly instead.
                if (Build.VERSION.SDK_INT >= 29) {
                    Cursor query2 = ((AudioListFragment) componentCallbacks).context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data"}, null, null, "date_modified desc");
                    if (query2 != null) {
                        // moveToFirst is false for an empty result, which skips the loop but still
                        // reaches close.
                        if (query2.moveToFirst()) {
                            do {
                                long j = query2.getLong(query2.getColumnIndex("_id"));
                                String string = query2.getString(query2.getColumnIndex("_data"));
                                // Rows with no _data path are skipped.
                                if (string != null) {
                                    string.substring(string.lastIndexOf(".") + 1, string.length()).toLowerCase();
                                    File file = new File(string);
                                    // Rows whose file is gone from disk are skipped, since size,
                                    // name and date all come from the File.
                                    if (file.exists()) {
                                        AudioItem audioItem = new AudioItem();
                                        audioItem.size = file.length();
                                        audioItem.lastModified = file.lastModified();
                                        audioItem.name = file.getName();
                                        audioItem.path = string;
                                        // Only files whose parent directory has the checked name
                                        // are kept, so other audio on the device is ignored; the
                                        // uri is rebuilt by appending the row id to the audio
                                        // collection uri.
                                        if (file.getParentFile().getName().equals("IdeaVideoCompressor")) {
                                            audioItem.uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "" + j);
                                            arrayList.add(audioItem);
                                            Objects.toString(audioItem.uri);
                                        }
                                    }
                                }
                            } while (query2.moveToNext());
                        }
                        query2.close();
                    }
                } else {
                    AudioListFragment audioListFragment = (AudioListFragment) componentCallbacks;
                    // Pre-29 path: the folder comes from the storage helper, and its path is
                    // joined with each name to rebuild the full file path.
                    DocumentFileWrapper documentFile = StorageUtils.getVideoFolder(audioListFragment.context);
                    String dirPath = StorageUtils.getFilePath(documentFile);
                    DocumentFileWrapper[] files = documentFile.listFiles();
                    // A null listing leaves the list empty and unsorted, and the handler post
                    // still runs.
                    if (files != null) {
                        for (DocumentFileWrapper documentFileWrapper : files) {
                            String name = documentFileWrapper.getName();
                            // The suffix test is case-sensitive, so a file named X.MP3 is not
                            // listed.
                            if (name.endsWith(".mp3")) {
                                AudioItem audioItem2 = new AudioItem();
                                audioItem2.path = TextHelper.newBuilder(dirPath).append(File.separator).append(name).toString();
                                audioItem2.name = name;
                                audioItem2.size = documentFileWrapper.length();
                                audioItem2.lastModified = documentFileWrapper.lastModified();
                                audioItem2.uri = documentFileWrapper.getUri();
                                arrayList.add(audioItem2);
                            }
                        }
                        // Sorted by the saved music_sort_type preference, default 0; the API 29
                        // branch keeps the query's newest-first order instead.
                        MediaItem2.sortList(arrayList, ((SharedPreferences) audioListFragment.prefs.preferences).getInt("music_sort_type", 0));
                    }
                }
                ((AudioListFragment) componentCallbacks).handler.post(new com.applovin.adview.SwitchRunnable(this, 26));
                return;
            case 2:
                // Reads the advertising ID through Google Play services; that call blocks and may
                // not run on the main thread, which is why it runs here.
                MainApplication mainApplication = (MainApplication) componentCallbacks;
                Context context = mainApplication.context;
                AdvertisingIdClient.Info info = null;
                // An IOException or either Play services exception is only printed and leaves info
                // null, so nothing is stored.
                try {
                    info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (IOException e3) {
                    e3.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e4) {
                    e4.printStackTrace();
                } catch (GooglePlayServicesRepairableException e5) {
                    e5.printStackTrace();
                }
                // The ID is written under ga_id with apply, which saves asynchronously; when info
                // is null any earlier stored value stays in place.
                if (info != null) {
                    String id = info.getId();
                    info.isLimitAdTrackingEnabled();
                    ((SharedPreferences.Editor) AppSettings.getInstance(mainApplication.context).editor).putString("ga_id", id).apply();
                    return;
                }
                return;
            case 3:
                ((VideoListFragment) componentCallbacks).loading = true;
                // Builds a fresh list and assigns it to videos only after the cursor is closed, so
                // the field switches from the old list to the complete new one in one step.
                VideoListFragment videoListFragment = (VideoListFragment) componentCallbacks;
                ArrayList arrayList2 = new ArrayList();
                // Rows come newest first by date_modified, and that order is kept in the result.
                Cursor query3 = videoListFragment.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data", "duration"}, null, null, "date_modified desc");
                if (query3 != null) {
                    if (query3.moveToFirst()) {
                        do {
                            long j2 = query3.getLong(query3.getColumnIndex("_id"));
                            String string4 = query3.getString(query3.getColumnIndex("_data"));
                            // duration is MediaStore's value in milliseconds, copied to the item
                            // unchanged.
                            long j3 = query3.getLong(query3.getColumnIndex("duration"));
                            if (string4 != null) {
                                string4.substring(string4.lastIndexOf(".") + 1, string4.length()).toLowerCase();
                                File file4 = new File(string4);
                                // Files of 10240 bytes or less are skipped, as are rows whose file
                                // no longer exists.
                                if (file4.exists() && file4.length() > 10240) {
                                    VideoItem2 videoItem2 = new VideoItem2();
                                    videoItem2.id = j2;
                                    videoItem2.size = file4.length();
                                    videoItem2.lastModified = file4.lastModified();
                                    videoItem2.fileName = file4.getName();
                                    videoItem2.videoPath = string4;
                                    videoItem2.folder = file4.getParent();
                                    videoItem2.duration = j3;
                                    // The content uri is the video collection uri with the row id
                                    // appended, so id 42 gives that uri followed by /42.
                                    videoItem2.contentUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + j2);
                                    // folder holds the parent path here, compared to
                                    // folderPath by exact string equality.
                                    if (videoItem2.folder.equals(videoListFragment.folderPath)) {
                                        arrayList2.add(videoItem2);
                                    }
                                }
                            }
                        } while (query3.moveToNext());
                    }
                    query3.close();
                }
                videoListFragment.videos = arrayList2;
                ((VideoListFragment) componentCallbacks).handler.post(new RunnableTask(this, 11));
                return;
            case 4:
                // Groups all videos by parent folder into itemsByFolder and pending; both are
                // cleared first so a rescan does not add to old results.
                VideoFolderListFragment folderListFragment = (VideoFolderListFragment) componentCallbacks;
                LinkedHashMap linkedHashMap = folderListFragment.itemsByFolder;
                linkedHashMap.clear();
                ArrayList arrayList3 = folderListFragment.pending;
                arrayList3.clear();
                // Columns are read by position here, 0 for _id, 1 for _data and 2 for duration,
                // which only holds while the projection keeps this order.
                Cursor query4 = folderListFragment.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data", "duration"}, null, null, "date_modified desc");
                ArrayList arrayList4 = new ArrayList();
                if (query4 != null) {
                    if (query4.moveToFirst()) {
                        do {
                            long j4 = query4.getLong(0);
                            String string6 = query4.getString(1);
                            query4.getLong(2);
                            if (string6 != null) {
                                string6.substring(string6.lastIndexOf(".") + 1, string6.length()).toLowerCase();
                                File file6 = new File(string6);
                                // This grouping uses a larger floor: files of 51200 bytes or less
                                // are not counted at all.
                                if (file6.exists() && file6.length() > 51200) {
                                    VideoItem videoItem = new VideoItem();
                                    videoItem.id = j4;
                                    videoItem.fileSize = file6.length();
                                    videoItem.lastModified = file6.lastModified();
                                    videoItem.fileName = file6.getName();
                                    videoItem.videoPath = string6;
                                    // folder is the map key; because rows arrive newest first, the
                                    // first file seen in a folder becomes that folder's entry, so
                                    // its id and path are the newest file's.
                                    videoItem.folder = file6.getParent();
                                    file6.getParentFile().getName().equals("IdeaVideoCompressor");
                                    // One entry per folder; later files only add to its count and size.
                                    if (!linkedHashMap.containsKey(videoItem.folder)) {
                                        videoItem.count = 1;
                                        // A new folder whose own name is the checked name is
                                        // flagged compressed and held apart; every other new
                                        // folder goes straight into pending in scan order.
                                        if (file6.getParentFile().getName().equals("IdeaVideoCompressor")) {
                                            videoItem.compressed = true;
                                            arrayList4.add(videoItem);
                                        } else {
                                            arrayList3.add(videoItem);
                                        }
                                        linkedHashMap.put(videoItem.folder, videoItem);
                                    } else {
                                        VideoItem videoItem2 = (VideoItem) linkedHashMap.get(videoItem.folder);
                                        if (videoItem2 != null) {
                                            // Example: files of 60000, 70000 and 80000 bytes in
                                            // one folder end with count 3 and fileSize 210000 on
                                            // that folder's first entry.
                                            videoItem2.count++;
                                            videoItem2.fileSize += file6.length();
                                        }
                                    }
                                }
                            }
                        } while (query4.moveToNext());
                    }
                    query4.close();
                }
                // Flagged folders are inserted at index 0, so they head pending in their own
                // order, ahead of every other folder.
                if (arrayList4.size() > 0) {
                    arrayList3.addAll(0, arrayList4);
                }
                // The callback is posted only after pending and itemsByFolder are final.
                folderListFragment.handler.post(new RunnableTask(this, 12));
                return;
            case 5:
                Bitmap bitmap3 = null;
                // Same order as job 0 but for the activity: with API 29 and a non-null uri, first
                // the resolver thumbnail, then a frame from MediaMetadataRetriever.
                if (Build.VERSION.SDK_INT >= 29) {
                    VideoChooseActionActivity videoChooseActionActivity = (VideoChooseActionActivity) componentCallbacks;
                    if (videoChooseActionActivity.videoUri != null) {
                        try {
                            bitmap3 = com.google.android.material.button.Api29Calls.loadThumbnail(videoChooseActionActivity.getContentResolver(), ((VideoChooseActionActivity) componentCallbacks).videoUri, new Size(((VideoChooseActionActivity) componentCallbacks).getResources().getDimensionPixelOffset(2131166078), ((VideoChooseActionActivity) componentCallbacks).getResources().getDimensionPixelOffset(2131166077)));
                        } catch (IOException iOException2) {
                            iOException2.printStackTrace();
                        }
                        if (bitmap3 == null) {
                            // Fall back to the first decodable frame of the content uri.
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            try {
                                mediaMetadataRetriever.setDataSource(((VideoChooseActionActivity) componentCallbacks).context, ((VideoChooseActionActivity) componentCallbacks).videoUri);
                                // Illegal argument and other runtime failures are swallowed and
                                // leave bitmap3 null for the path fallback; release runs in
                                // finally either way.
                                bitmap3 = mediaMetadataRetriever.getFrameAtTime();
                            } catch (IllegalArgumentException unused2) {
                            } catch (RuntimeException unused3) {
                            } finally {
                                try {
                                    mediaMetadataRetriever.release();
                                } catch (Exception e7) {
                                    e7.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // Reached on older APIs, with no uri, or when both uri methods failed.
                if (bitmap3 == null) {
                    bitmap3 = ThumbnailUtils.createVideoThumbnail(((VideoChooseActionActivity) componentCallbacks).videoPath, 1);
                }
                // Nothing is posted when every method fails.
                if (bitmap3 != null) {
                    ((VideoChooseActionActivity) componentCallbacks).runOnUiThread(new BitmapUiTask(this, 19, bitmap3, false));
                    return;
                }
                return;
            case 6:
                ((PhotoListFragment) componentCallbacks).loading = true;
                // loading is set before the scan starts; results go into a new list that replaces
                // photos only at the end.
                PhotoListFragment photoListFragment = (PhotoListFragment) componentCallbacks;
                ArrayList arrayList5 = new ArrayList();
                ArrayList arrayList6 = photoListFragment.compressedPaths;
                // A non-null compressedPaths switches to listing exactly those uri strings instead
                // of scanning a folder.
                if (arrayList6 != null) {
                    Iterator it = arrayList6.iterator();
                    while (it.hasNext()) {
                        PhotoInfo match = null;
                        Uri parse = Uri.parse((String) it.next());
                        // Each string is parsed to a uri and resolved to a file path; unresolvable
                        // uris and missing files are dropped, and this source has no size floor.
                        String path = StorageUtils.getPathFromUri(photoListFragment.fragmentContext, parse);
                        if (path != null) {
                            File file8 = new File(path);
                            if (file8.exists()) {
                                PhotoInfo photoInfo = new PhotoInfo();
                                photoInfo.uri = parse;
                                photoInfo.size = file8.length();
                                photoInfo.lastModified = file8.lastModified();
                                photoInfo.fileName = file8.getName();
                                photoInfo.path = path;
                                photoInfo.folder = file8.getParent();
                                // Keep the state of an already listed entry for the same file.
                                Iterator it2 = photoListFragment.photos.iterator();
                                while (true) {
                                    if (!it2.hasNext()) {
                                        break;
                                    }
                                    PhotoInfo photoInfo2 = (PhotoInfo) it2.next();
                                    // Match is by full path string and the first match wins;
                                    // photos must already be a list here, even on a first scan.
                                    if (photoInfo2.path.equals(path)) {
                                        match = photoInfo2;
                                        break;
                                    }
                                }
                                if (match != null) {
                                    photoInfo.selected = match.selected;
                                    photoInfo.selectIndex = match.selectIndex;
                                }
                                arrayList5.add(photoInfo);
                            }
                        }
                    }
                } else {
                    // Without compressedPaths, MediaStore images are scanned, and only files
                    // larger than 0 bytes whose parent path equals folderPath are kept.
                    Cursor query5 = photoListFragment.fragmentContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data"}, null, null, "date_modified desc");
                    if (query5 != null) {
                        if (query5.moveToFirst()) {
                            do {
                                long j6 = query5.getLong(query5.getColumnIndex("_id"));
                                String string7 = query5.getString(query5.getColumnIndex("_data"));
                                if (string7 != null) {
                                    string7.substring(string7.lastIndexOf(".") + 1, string7.length()).toLowerCase();
                                    File file10 = new File(string7);
                                    if (file10.exists() && file10.length() > 0) {
                                        PhotoInfo photoInfo3 = new PhotoInfo();
                                        photoInfo3.id = j6;
                                        photoInfo3.uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + photoInfo3.id);
                                        photoInfo3.size = file10.length();
                                        photoInfo3.lastModified = file10.lastModified();
                                        photoInfo3.fileName = file10.getName();
                                        photoInfo3.path = string7;
                                        photoInfo3.folder = file10.getParent();
                                        // Selection state carries over from the previous photos
                                        // list by path, so a rescan keeps which photos were picked
                                        // and their selectIndex.
                                        if (photoInfo3.folder.equals(photoListFragment.folderPath)) {
                                            arrayList5.add(photoInfo3);
                                            PhotoInfo match;
                                            Iterator it3 = photoListFragment.photos.iterator();
                                            while (true) {
                                                if (!it3.hasNext()) {
                                                    match = null;
                                                    break;
                                                }
                                                PhotoInfo photoInfo4 = (PhotoInfo) it3.next();
                                                if (photoInfo4.path.equals(string7)) {
                                                    match = photoInfo4;
                                                    break;
                                                }
                                            }
                                            if (match != null) {
                                                photoInfo3.selected = match.selected;
                                                photoInfo3.selectIndex = match.selectIndex;
                                            }
                                        }
                                    }
                                }
                            } while (query5.moveToNext());
                        }
                        query5.close();
                    }
                }
                // Items from either source are sorted with sort type 0 before the swap.
                MediaItem2.sortList(arrayList5, 0);
                photoListFragment.photos = arrayList5;
                ((PhotoListFragment) componentCallbacks).handler.post(new RunnableTask(this, 14));
                return;
            // Folder grouping for images by extension jpg, png, jpeg or bmp, compared lower-cased,
            // so "/x/A.JPG" gives "jpg". In this branch thumbnailId holds the row id, totalSize
            // sums byte sizes, photoCount counts files and isOutputFolder marks the folder with the
            // checked name.
            case 7:
                // Same grouping as job 4 but for images: folders are collected in uriNameCache and
                // pendingItems, both cleared first.
                PhotoPickFragment photoPickFragment = (PhotoPickFragment) componentCallbacks;
                LinkedHashMap linkedHashMap2 = photoPickFragment.uriNameCache;
                linkedHashMap2.clear();
                ArrayList arrayList7 = photoPickFragment.pendingItems;
                arrayList7.clear();
                Cursor query6 = photoPickFragment.context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data"}, null, null, "date_modified desc");
                ArrayList arrayList8 = new ArrayList();
                if (query6 != null) {
                    if (query6.moveToFirst()) {
                        do {
                            long j7 = query6.getLong(0);
                            String string9 = query6.getString(1);
                            if (string9 != null) {
                                String lowerCase = string9.substring(string9.lastIndexOf(".") + 1, string9.length()).toLowerCase();
                                if (lowerCase.equals("jpg") || lowerCase.equals("png") || lowerCase.equals("jpeg") || lowerCase.equals("bmp")) {
                                    File file12 = new File(string9);
                                    // Only existing files larger than 10240 bytes count toward a
                                    // folder.
                                    if (file12.exists() && file12.length() > 10240) {
                                        PhotoItem photoItem = new PhotoItem();
                                        photoItem.thumbnailId = j7;
                                        photoItem.totalSize = file12.length();
                                        photoItem.lastModified = file12.lastModified();
                                        photoItem.fileName = file12.getName();
                                        photoItem.thumbnailPath = string9;
                                        // name holds the parent path and is the grouping key.
                                        photoItem.name = file12.getParent();
                                        photoItem.uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + photoItem.thumbnailId);
                                        if (!linkedHashMap2.containsKey(photoItem.name)) {
                                            photoItem.photoCount = 1;
                                            // Folders whose own name is the checked photo name are
                                            // held apart and later moved to the front of
                                            // pendingItems.
                                            if (file12.getParentFile().getName().equals("IdeaPhotoCompressor")) {
                                                photoItem.isOutputFolder = true;
                                                arrayList8.add(photoItem);
                                            } else {
                                                arrayList7.add(photoItem);
                                            }
                                            linkedHashMap2.put(photoItem.name, photoItem);
                                        } else {
                                            PhotoItem photoItem2 = (PhotoItem) linkedHashMap2.get(photoItem.name);
                                            // Later files in a known folder only raise photoCount
                                            // and totalSize; the first, newest file stays the
                                            // folder's uri and thumbnail path.
                                            photoItem2.photoCount++;
                                            photoItem2.totalSize += file12.length();
                                        }
                                    }
                                }
                            }
                        } while (query6.moveToNext());
                    }
                    query6.close();
                }
                if (arrayList8.size() > 0) {
                    arrayList7.addAll(0, arrayList8);
                }
                photoPickFragment.handler.post(new RunnableTask(this, 15));
                return;
            default:
                ((PhotoGridFragment) componentCallbacks).loaded = true;
                PhotoGridFragment photoGridFragment = (PhotoGridFragment) componentCallbacks;
                ArrayList arrayList9 = new ArrayList();
                Cursor query7 = photoGridFragment.fragmentContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data"}, null, null, "date_modified desc");
                if (query7 != null) {
                    if (query7.moveToFirst()) {
                        do {
                            long j8 = query7.getLong(query7.getColumnIndex("_id"));
                            String string10 = query7.getString(query7.getColumnIndex("_data"));
                            if (string10 != null) {
                                string10.substring(string10.lastIndexOf(".") + 1, string10.length()).toLowerCase();
                                File file13 = new File(string10);
                                // Keeps existing files over 10240 bytes whose parent path equals
                                // folderPath exactly.
                                if (file13.exists() && file13.length() > 10240) {
                                    PhotoInfo photoInfo5 = new PhotoInfo();
                                    photoInfo5.id = j8;
                                    photoInfo5.uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + photoInfo5.id);
                                    photoInfo5.size = file13.length();
                                    photoInfo5.lastModified = file13.lastModified();
                                    photoInfo5.fileName = file13.getName();
                                    photoInfo5.path = string10;
                                    photoInfo5.folder = file13.getParent();
                                    if (photoInfo5.folder.equals(photoGridFragment.folderPath)) {
                                        arrayList9.add(photoInfo5);
                                    }
                                }
                            }
                        } while (query7.moveToNext());
                    }
                    query7.close();
                }
                // items is replaced only once the cursor is closed, and then the handler callback
                // runs.
                photoGridFragment.items = arrayList9;
                ((PhotoGridFragment) componentCallbacks).handler.post(new RunnableTask(this, 16));
                return;
        }
    }
}

/*
 * Binds folder rows, each showing a name with a count, a formatted total size and a thumbnail, for
 * whichever host the constructor chose. Item count and row data come from the host's list (items
 * or photos). Thumbnails come from the host's strong cache, then its weak cache, then its
 * showImageAsync loader. Highlighted rows get a shape background and a bold title, and every other
 * row is reset to the theme's selectable background and a normal typeface, which matters because
 * RecyclerView reuses holders.
 */
package app.compress;

import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.FolderViewHolder;
import app.photo.PhotoItem;
import app.photo.PhotoPickFragment;
import format.SizeFormatter;
import com.lanlera.videocomprest.R;
import image.loader.ImageLoaderFragment;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Serves two hosts through one adapter: mode 0 shows a VideoFolderListFragment's items and mode 1 a
 * PhotoPickFragment's photos. Every later cast of host depends on the mode fixed by the
 * constructor.
 */
public final class VideoAdapter extends RecyclerView.Adapter {
    public final ImageLoaderFragment host;
    /**
     * Resource id of the theme's selectableItemBackground, resolved once per adapter so that
     * unhighlighted rows can be reset to it on each bind.
     */
    public final int selectableBackground;
    public final int mode;

    public VideoAdapter(VideoFolderListFragment videoListFragment) {
        this.mode = 0;
        this.host = videoListFragment;
        TypedValue typedValue = new TypedValue();
        // Passing true follows attribute references to the final resource, so resourceId holds a
        // drawable id that setBackgroundResource can use.
        videoListFragment.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        this.selectableBackground = typedValue.resourceId;
    }

    public VideoAdapter(PhotoPickFragment photoPickFragment) {
        this.mode = 1;
        this.host = photoPickFragment;
        TypedValue typedValue = new TypedValue();
        photoPickFragment.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        this.selectableBackground = typedValue.resourceId;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                return ((VideoFolderListFragment) this.host).items.size();
            default:
                return ((PhotoPickFragment) this.host).photos.size();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        switch (this.mode) {
            case 0:
                VideoFolderViewHolder folderHolder = (VideoFolderViewHolder) viewHolder;
                VideoFolderListFragment videoListFragment = (VideoFolderListFragment) this.host;
                // A position past the list's end binds nothing and leaves the reused holder's
                // previous content in place.
                if (videoListFragment.items.size() > i) {
                    VideoItem videoItem = (VideoItem) videoListFragment.items.get(i);
                    StringBuilder sb = new StringBuilder();
                    // The title is the last path segment plus the count, so folder /storage/Movies
                    // with count 3 shows Movies (3).
                    sb.append(new File(videoItem.folder).getName());
                    sb.append(" (");
                    sb.append(videoItem.count);
                    sb.append(")");
                    folderHolder.nameView.setText(sb.toString());
                    folderHolder.sizeView.setText(SizeFormatter.formatSize(videoItem.fileSize));
                    String str = videoItem.videoPath;
                    // Lookup order is the strong cache first, then the weak cache only if the
                    // reference still holds a bitmap that is not recycled, since a recycled bitmap
                    // cannot be drawn; otherwise showImageAsync loads the image into the thumbnail
                    // view.
                    if (videoListFragment.cache.get(str) != null) {
                        folderHolder.thumbnailView.setImageBitmap((Bitmap) videoListFragment.cache.get(str));
                    } else if (videoListFragment.weakCache.containsKey(str) && ((WeakReference) videoListFragment.weakCache.get(str)).get() != null && !((Bitmap) ((WeakReference) videoListFragment.weakCache.get(str)).get()).isRecycled()) {
                        folderHolder.thumbnailView.setImageBitmap((Bitmap) ((WeakReference) videoListFragment.weakCache.get(str)).get());
                    } else {
                        videoListFragment.showImageAsync(str, folderHolder.thumbnailView);
                    }
                    // Compressed folders replace the title built above with the localized
                    // compressed label and the count, shown bold (typeface style 1 is
                    // Typeface.BOLD).
                    if (videoItem.compressed) {
                        folderHolder.itemView.setBackgroundResource(R.drawable.plvideo_item_select_shape);
                        folderHolder.nameView.setText(videoListFragment.getString(R.string.compressed) + " (" + videoItem.count + ")");
                        folderHolder.nameView.setTypeface(null, 1);
                        return;
                    }
                    // Typeface and background are both reset for ordinary rows, since a recycled
                    // holder may still carry the highlight from a compressed item.
                    folderHolder.nameView.setTypeface(null, 0);
                    folderHolder.itemView.setBackgroundResource(this.selectableBackground);
                    return;
                }
                return;
            default:
                FolderViewHolder folderViewHolder = (FolderViewHolder) viewHolder;
                PhotoPickFragment photoPickFragment = (PhotoPickFragment) this.host;
                if (photoPickFragment.photos.size() > i) {
                    PhotoItem photoItem = (PhotoItem) photoPickFragment.photos.get(i);
                    StringBuilder sb2 = new StringBuilder();
                    // Built like the video title: the last segment of the name path plus
                    // photoCount.
                    sb2.append(new File(photoItem.name).getName());
                    sb2.append(" (");
                    sb2.append(photoItem.photoCount);
                    sb2.append(")");
                    folderViewHolder.nameText.setText(sb2.toString());
                    folderViewHolder.sizeText.setText(SizeFormatter.formatSize(photoItem.totalSize));
                    // Same cache order as the video branch, keyed by thumbnailPath.
                    String str2 = photoItem.thumbnailPath;
                    if (photoPickFragment.cache.get(str2) != null) {
                        folderViewHolder.thumbnail.setImageBitmap((Bitmap) photoPickFragment.cache.get(str2));
                    } else if (photoPickFragment.weakCache.containsKey(str2) && ((WeakReference) photoPickFragment.weakCache.get(str2)).get() != null && !((Bitmap) ((WeakReference) photoPickFragment.weakCache.get(str2)).get()).isRecycled()) {
                        folderViewHolder.thumbnail.setImageBitmap((Bitmap) ((WeakReference) photoPickFragment.weakCache.get(str2)).get());
                    } else {
                        photoPickFragment.showImageAsync(str2, folderViewHolder.thumbnail);
                    }
                    if (photoItem.isOutputFolder) {
                        folderViewHolder.itemView.setBackgroundResource(R.drawable.plvideo_item_select_shape);
                        // Selected rows replace the title with the localized label and the
                        // photoCount value, in bold.
                        folderViewHolder.nameText.setText(photoPickFragment.getString(R.string.selected) + " (" + photoItem.photoCount + ")");
                        folderViewHolder.nameText.setTypeface(null, 1);
                        return;
                    }
                    // Reset for folders that are not the output folder, so a reused highlighted
                    // holder keeps neither its shape background nor its bold title.
                    folderViewHolder.itemView.setBackgroundResource(this.selectableBackground);
                    folderViewHolder.nameText.setTypeface(null, 0);
                    return;
                }
                return;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // viewType is ignored. Both modes inflate the same row layout with attachToRoot false,
        // leaving attachment to RecyclerView, and differ only in the holder class that wraps it.
        switch (this.mode) {
            case 0:
                return new VideoFolderViewHolder(this, ((VideoFolderListFragment) this.host).getActivity().getLayoutInflater().inflate(R.layout.plvideo_pick_adapter, viewGroup, false));
            default:
                return new FolderViewHolder(this, ((PhotoPickFragment) this.host).getActivity().getLayoutInflater().inflate(R.layout.plvideo_pick_adapter, viewGroup, false));
        }
    }
}

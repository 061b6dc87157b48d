package app.compress;

import android.net.Uri;

import app.task.MediaItem2;

/**
 * A media item with its path, date added, display name, duration in ms and content URI.
 */
public class VideoItem2 extends MediaItem2 {
    public String path2;
    public long dateAdded;
    public String displayName;
    public long durationMs;
    public Uri contentUri;
}

package app.compress;

import android.net.Uri;

import app.task.MediaItem2;

/**
 * A video row: its path, duration in ms, folder, MediaStore row id and content URI.
 */
public class VideoItem2 extends MediaItem2 {
    public String videoPath;
    public long duration;
    public String folder;
    public long id;
    public Uri contentUri;
}

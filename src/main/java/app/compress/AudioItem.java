/*
 * Adds a display name and a uri to the inherited media fields; both start null.
 */
package app.compress;

import android.net.Uri;

import app.task.MediaItem2;

/**
 * One extracted mp3 in the list of AudioListFragment: name, path, size, lastModified and its uri.
 */
public class AudioItem extends MediaItem2 {
    public String name;
    public Uri uri;
}

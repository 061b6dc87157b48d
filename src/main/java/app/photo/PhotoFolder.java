/*
 * Plain mutable record on top of MediaEntry with id, path, name, count, size, a selection flag and
 * a Uri.
 */
package app.photo;

import android.net.Uri;

import app.task.MediaEntry;

public class PhotoFolder extends MediaEntry {
    public long id;
    public String path;
    public String name;
    public int count;
    public long size;
    public boolean selected;
    public Uri uri;
}

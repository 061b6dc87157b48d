package app.photo;

import android.net.Uri;

import app.task.MediaItem2;

/**
 * One row of the photo lists. A photo row uses path, size, lastModified, fileName, uri, id and
 * folder. A photo-folder row (the folder list of PhotoPickFragment) uses name for the folder path,
 * path3 for the path of its first photo (the thumbnail), size2 for that photo's MediaStore id,
 * dateAdded for the bytes of all its photos, mediaType for their count and selected2 when the
 * folder is the app's own output folder.
 */
public class PhotoItem extends MediaItem2 {
    public Uri uri;
    public long id;
    public String folder;
    public int selectIndex;
    public String name;
    public String path3;
    public long size2;
    public long dateAdded;
    public int mediaType;
    public boolean selected2;
}

/*
 * One mutable holder serves both photo rows and photo-folder rows. Each field is filled only for
 * its own kind of row and stays at its Java default for the other kind, so code reading a field
 * must know which kind of row it has.
 */
package app.photo;

import android.net.Uri;

import app.task.MediaItem2;

/**
 * One row of the photo lists. A photo row uses path, size, lastModified, fileName, uri, id and
 * folder. A photo-folder row (the folder list of PhotoPickFragment) uses name for the folder path,
 * thumbnailPath for the path of its first photo (the thumbnail), thumbnailId for that photo's
 * MediaStore id, totalSize for the bytes of all its photos, photoCount for their count and
 * isOutputFolder when the folder is the app's own output folder.
 */
public class PhotoItem extends MediaItem2 {
    public Uri uri;
    public long id;
    public String folder;
    public int selectIndex;
    public String name;
    public String thumbnailPath;
    public long thumbnailId;
    public long totalSize;
    public int photoCount;
    public boolean isOutputFolder;
}

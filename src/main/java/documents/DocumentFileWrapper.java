/*
 * Callers hold this type and call the same operations whether a target lives in a granted folder
 * or on the file system. Only findFile has a shared body, built on listFiles and getName, and
 * subclasses may replace it with a direct lookup.
 */
package documents;

import android.net.Uri;

/**
 * A file or folder the app writes to: either a document of a folder the user granted through the
 * system picker (DocumentFileEntry, over androidx DocumentFile) or a plain file (LocalFile).
 */
public abstract class DocumentFileWrapper {
    public abstract boolean exists();

    public abstract boolean canWrite();

    public abstract boolean isDirectory();

    public abstract boolean delete();

    /**
     * Creates a file in this folder. As with DocumentFile, the extension of a known mime type is
     * appended to displayName ("video/mp4" + "clip" gives "clip.mp4"); a mime type without one
     * ("audio/mp3") keeps displayName as given. Null when it can't be created.
     */
    public abstract DocumentFileWrapper createFile(String mimeType, String displayName);

    /**
     * Creates a sub folder, or null when it can't be created.
     */
    public abstract DocumentFileWrapper createDirectory(String displayName);

    /**
     * The direct child with this name, or null.
     */
    public DocumentFileWrapper findFile(String displayName) {
        // This costs a full listing per call. The first child whose name equals displayName wins,
        // and a child with a null name never matches because the comparison starts from
        // displayName.
        DocumentFileWrapper[] files = listFiles();
        for (DocumentFileWrapper file : files) {
            if (displayName.equals(file.getName())) {
                return file;
            }
        }
        return null;
    }

    /**
     * The children of a folder (empty for a file or a folder that can't be read).
     */
    public abstract DocumentFileWrapper[] listFiles();

    public abstract String getName();

    public abstract Uri getUri();

    public abstract long length();

    public abstract long lastModified();
}

/*
 * Implements DocumentFileWrapper directly over a java.io.File, so every operation is a file system
 * call on the final file field and children are wrapped as new LocalFile objects. New file names
 * get their extension from extensionOf, which asks the platform mime map first and falls back to a
 * short fixed list.
 */
package documents;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;

/**
 * A plain file or folder on the file system.
 */
public class LocalFile extends DocumentFileWrapper {
    public final File file;

    public LocalFile(File file) {
        this.file = file;
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public boolean canWrite() {
        return file.canWrite();
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory();
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    @Override
    public boolean delete() {
        // Children go first because File.delete fails on a folder that still has entries; the
        // result reports only whether the top entry was removed.
        deleteChildren(file);
        return file.delete();
    }

    private static void deleteChildren(File dir) {
        File[] children = dir.listFiles();
        // listFiles gives null for a plain file or an unreadable folder, which ends the recursion
        // there.
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteChildren(child);
            child.delete();
        }
    }

    @Override
    public DocumentFileWrapper createFile(String mimeType, String displayName) {
        String extension = extensionOf(mimeType);
        // As the platform's document providers do, a name that already ends in the type's extension keeps it.
        String name = extension != null && !displayName.endsWith("." + extension) ? displayName + "." + extension : displayName;
        File target = new File(file, name);
        try {
            // createNewFile returns false when the file already exists, and that case still
            // returns the existing file; only an IOException gives null.
            target.createNewFile();
            return new LocalFile(target);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The platform's extension for the mime type, with the common ones known even where the
     * platform map is empty.
     */
    static String extensionOf(String mimeType) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (extension != null) {
            return extension;
        }
        if ("video/mp4".equals(mimeType)) {
            return "mp4";
        } else if ("image/jpeg".equals(mimeType)) {
            return "jpg";
        } else if ("image/png".equals(mimeType)) {
            return "png";
        } else if ("audio/mpeg".equals(mimeType)) {
            return "mp3";
        } else if ("text/plain".equals(mimeType)) {
            return "txt";
        }
        return null;
    }

    @Override
    public DocumentFileWrapper createDirectory(String displayName) {
        File target = new File(file, displayName);
        // An existing folder of that name is reused, so calling this twice gives the same folder
        // rather than null.
        if (target.isDirectory() || target.mkdir()) {
            return new LocalFile(target);
        }
        return null;
    }

    @Override
    public DocumentFileWrapper findFile(String displayName) {
        File child = new File(file, displayName);
        // Checks the one path directly instead of listing the folder as the base class does.
        return child.exists() ? new LocalFile(child) : null;
    }

    @Override
    public DocumentFileWrapper[] listFiles() {
        File[] children = file.listFiles();
        if (children == null) {
            return new DocumentFileWrapper[0];
        }
        DocumentFileWrapper[] result = new DocumentFileWrapper[children.length];
        for (int i = 0; i < children.length; i++) {
            result[i] = new LocalFile(children[i]);
        }
        return result;
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public Uri getUri() {
        return Uri.fromFile(file);
    }

    @Override
    public long length() {
        return file.length();
    }

    @Override
    public long lastModified() {
        return file.lastModified();
    }
}

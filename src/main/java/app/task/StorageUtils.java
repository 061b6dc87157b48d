/*
 * Locates the app's output folders and turns file paths, uri strings and content uris into
 * DocumentFileWrapper objects or plain file-system paths. Folders come from a document tree uri
 * saved in AppSettings when one exists, else from the external storage root, and an unusable
 * result falls back to a local directory. Paths for media content uris are read from the _data
 * column through queryDataColumn, and document ids are mapped by getDocumentPath. photoFolder and
 * videoFolder are static caches filled on first use. customRoot, when set, changes how
 * getDocumentPath maps volumes other than primary.
 */
package app.task;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import ads.util.TextHelper;

import app.compress.AppSettings;

import documents.DocumentFileEntry;
import documents.DocumentFileWrapper;
import documents.LocalFile;

import java.io.File;
import java.util.ArrayList;

public abstract class StorageUtils {
    public static ArrayList cachedFiles = null;
    public static String customRoot = null;
    public static DocumentFileWrapper photoFolder = null;
    public static final boolean scopedStorage = Build.VERSION.SDK_INT > 29;
    public static DocumentFileWrapper videoFolder;

    public static DocumentFileWrapper resolveStorageFolder(Context context, String str) {
        DocumentFileWrapper file;
        // The external storage path, a separator and the folder name, used when no document tree
        // is saved.
        String str2 = TextHelper.appendStrings(TextHelper.newBuilder(Environment.getExternalStorageDirectory().getPath()), File.separator, str);
        String k = AppSettings.getInstance(context).getTreeUri();
        // With no tree uri saved, the folder is created in place if missing. The mkdirs result is
        // not checked here; the validity test below handles a folder that still does not exist.
        if (TextUtils.isEmpty(k)) {
            File file2 = new File(str2);
            if (!file2.exists()) {
                file2.mkdirs();
            }
            file = new LocalFile(file2);
        } else {
            Uri parse = Uri.parse(k);
            // The tree uri is turned into a document uri for the tree's root. The named child is
            // then looked up there and created if absent.
            DocumentFileEntry documentFileEntry2 = new DocumentFileEntry(context, DocumentsContract.buildDocumentUriUsingTree(parse, DocumentsContract.getTreeDocumentId(parse)));
            DocumentFileWrapper findFile = documentFileEntry2.findFile(str);
            if (findFile == null) {
                findFile = documentFileEntry2.createDirectory(str);
            }
            file = findFile;
        }
        // A result that is null, missing, not writable or not a directory is replaced by a local
        // folder of that name under external storage, so this method never returns null.
        if (file == null || !file.exists() || !file.canWrite() || !file.isDirectory()) {
            File file3 = new File(Environment.getExternalStorageDirectory(), str);
            if (!file3.exists()) {
                file3.mkdirs();
            }
            return new LocalFile(file3);
        }
        return file;
    }

    public static DocumentFileWrapper fromUriString(Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        if (str.startsWith("/")) {
            File file = new File(str);
            return new LocalFile(file);
        } else if ("file".equalsIgnoreCase(Uri.parse(str).getScheme())) {
            File file2 = new File(Uri.parse(str).getPath());
            return new LocalFile(file2);
        } else if (DocumentsContract.isDocumentUri(context, Uri.parse(str))) {
            try {
                Uri parse = Uri.parse(str);
                DocumentFileEntry documentFileEntry = new DocumentFileEntry();
                documentFileEntry.context = context;
                documentFileEntry.uri = parse;
                return documentFileEntry;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Only for photo picker uris. The id taken from the path segments must parse as a long, or
     * NumberFormatException is thrown. isVideo selects the video table, otherwise the image table.
     */
    public static String getPhotoPickerPath(Context context, Uri uri, boolean isVideo) {
        if (!uri.getPath().contains("com.android.providers.media.photopicker")) {
            return null;
        }
        long parseLong = Long.parseLong((String) android.support.v4.media.ListTextUtils.fromEnd(uri.getPathSegments(), 1));
        // The id is appended to the chosen MediaStore table's content uri. The row's _data path is
        // returned, or null when no row is found.
        return isVideo ? queryDataColumn(context, Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(parseLong))) : queryDataColumn(context, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(parseLong)));
    }

    public static String getPathFromUri(Context context, Uri uri) {
        String path;
        String scheme = uri.getScheme();
        Uri uri2 = null;
        // A file: uri is its own path; any scheme other than content gives null.
        if (scheme.equals("file")) {
            return uri.getPath();
        }
        if (!scheme.equalsIgnoreCase("content")) {
            return null;
        }
        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            // The uri's string form starts with content:, so the first two checks below do not
            // match and a document uri is resolved by getDocumentPath.
            String uri3 = uri.toString();
            if (TextUtils.isEmpty(uri3)) {
                return null;
            }
            if (uri3.startsWith("/")) {
                return uri3;
            }
            if ("file".equalsIgnoreCase(Uri.parse(uri3).getScheme())) {
                return Uri.parse(uri3).getPath();
            }
            if (DocumentsContract.isDocumentUri(context, Uri.parse(uri3))) {
                return getDocumentPath(Uri.parse(uri3));
            }
            return null;
        } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
            // The document id is "type:id". For example, "image:42" looks up row 42 of the image
            // table. A type other than image, video or audio gives null, and an id without ":"
            // makes split[1] throw.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            String str = split[0];
            if ("image".equals(str)) {
                uri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(str)) {
                uri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(str)) {
                uri2 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                return null;
            }
            return queryDataColumn(context, Uri.withAppendedPath(uri2, "" + split[1]));
        } else if (uri.getPath().contains("com.android.providers.media.photopicker")) {
            // The same id is tried in the video table first and, if that gives null, in the image
            // table.
            long parseLong = Long.parseLong((String) android.support.v4.media.ListTextUtils.fromEnd(uri.getPathSegments(), 1));
            path = queryDataColumn(context, Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + parseLong));
            if (path == null) {
                return queryDataColumn(context, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + parseLong));
            }
            return path;
        } else if (!"media".equals(uri.getAuthority())) {
            return null;
        } else {
            return queryDataColumn(context, uri);
        }
    }

    public static String getFilePath(DocumentFileWrapper documentFileWrapper) {
        // A null wrapper gives an empty string, not null. Non-file uris go to getDocumentPath, so
        // they must be document uris, because DocumentsContract.getDocumentId rejects others.
        if (documentFileWrapper == null) {
            return "";
        }
        if ("file".equalsIgnoreCase(documentFileWrapper.getUri().getScheme())) {
            return documentFileWrapper.getUri().getPath();
        }
        return getDocumentPath(documentFileWrapper.getUri());
    }

    public static String queryDataColumn(Context context, Uri uri) {
        // _data holds the file path. Only the first row is read, and a missing cursor, an empty
        // result or any exception gives null.
        String[] strArr = {"_id", "_data"};
        String str = null;
        try {
            Cursor query = context.getContentResolver().query(uri, strArr, null, null, null);
            if (query != null) {
                if (query.moveToFirst()) {
                    str = query.getString(query.getColumnIndex(strArr[1]));
                }
                query.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static DocumentFileWrapper getPhotoFolder(Context context) {
        // Resolved once and kept in the static field, so a tree uri saved later is not seen while
        // this value is cached.
        if (photoFolder == null) {
            photoFolder = resolveStorageFolder(context, "IdeaPhotoCompressor");
        }
        return photoFolder;
    }

    public static DocumentFileWrapper getVideoFolder(Context context) {
        if (videoFolder == null) {
            videoFolder = resolveStorageFolder(context, "IdeaVideoCompressor");
        }
        return videoFolder;
    }

    public static String getDocumentPath(Uri uri) {
        String[] split = DocumentsContract.getDocumentId(uri).split(":");
        // The document id has the form volume:path. "primary:DCIM/Camera" maps to the external
        // storage path plus /DCIM/Camera, and "primary" alone maps to that root.
        if ("primary".equalsIgnoreCase(split[0])) {
            if (split.length > 1) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            return Environment.getExternalStorageDirectory().getPath();
        }
        // Other volumes map under customRoot when it is set, so "ABCD-1234:Movies" with customRoot
        // "/storage/ABCD-1234" gives "/storage/ABCD-1234/Movies". With no customRoot they are
        // mapped onto the primary storage path like primary ids.
        String str = customRoot;
        if (str == null) {
            if (split.length > 1) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            return Environment.getExternalStorageDirectory().getPath();
        } else if (split.length > 1) {
            return customRoot + "/" + split[1];
        } else {
            return str;
        }
    }
}

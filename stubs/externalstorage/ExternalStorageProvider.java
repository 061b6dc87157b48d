// Stand-in for the device's external-storage documents provider (authority
// com.android.externalstorage.documents), the one behind the system folder picker, which Robolectric
// lacks. It serves the folders and files of the emulated storage as documents with the device's ids
// ("primary:" plus the path under the storage root), over document and tree uris: query, list, open,
// and the create and delete calls of DocumentsContract, as androidx DocumentFile makes them. It is a
// plain ContentProvider speaking DocumentsProvider's protocol, because Robolectric's content resolver
// calls the old query form, which DocumentsProvider refuses. The tests register it like the media
// store, and tell the package manager it is a documents provider; no manifest names it.
package externalstorage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ExternalStorageProvider extends ContentProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";
    static final String ROOT = "primary";
    static final String[] DOCUMENT_COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE,
            Document.COLUMN_DISPLAY_NAME, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS, Document.COLUMN_SIZE};

    @Override
    public boolean onCreate() {
        return true;
    }

    static File root() {
        return Environment.getExternalStorageDirectory();
    }

    static File fileOf(String documentId) throws FileNotFoundException {
        if (documentId == null || !documentId.startsWith(ROOT + ":")) throw new FileNotFoundException(documentId);
        String path = documentId.substring(ROOT.length() + 1);
        return path.isEmpty() ? root() : new File(root(), path);
    }

    static String idOf(File file) {
        String rootPath = root().getAbsolutePath();
        String path = file.getAbsolutePath();
        return ROOT + ":" + (path.equals(rootPath) ? "" : path.substring(rootPath.length() + 1));
    }

    /** The document a uri names, checked to lie inside its tree as the platform checks it. */
    static File documentOf(Uri uri) throws FileNotFoundException {
        String documentId = DocumentsContract.getDocumentId(uri);
        if (DocumentsContract.isTreeUri(uri)) {
            String treeId = DocumentsContract.getTreeDocumentId(uri);
            if (!documentId.equals(treeId) && !documentId.startsWith(treeId.endsWith(":") ? treeId : treeId + "/")) {
                throw new SecurityException("Document " + documentId + " is not a descendant of " + treeId);
            }
        }
        return fileOf(documentId);
    }

    static String mimeTypeOf(File file) {
        if (file.isDirectory()) return Document.MIME_TYPE_DIR;
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mime != null) return mime;
        switch (extension) {
            case "mp4": return "video/mp4";
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "mp3": return "audio/mpeg";
            case "txt": return "text/plain";
            default: return "application/octet-stream";
        }
    }

    static String extensionOf(String mimeType) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (extension != null) return extension;
        switch (mimeType) {
            case "video/mp4": return "mp4";
            case "image/jpeg": return "jpg";
            case "image/png": return "png";
            case "audio/mpeg": return "mp3";
            case "text/plain": return "txt";
            default: return null;
        }
    }

    static void addRow(MatrixCursor cursor, File file) {
        // Only delete, and create or write, are flagged, where the device's provider also flags
        // rename and move for writable documents.
        int flags = Document.FLAG_SUPPORTS_DELETE
                | (file.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : Document.FLAG_SUPPORTS_WRITE);
        cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, idOf(file))
                .add(Document.COLUMN_MIME_TYPE, mimeTypeOf(file))
                .add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_LAST_MODIFIED, file.lastModified())
                .add(Document.COLUMN_FLAGS, flags)
                .add(Document.COLUMN_SIZE, file.length());
    }

    /** A document (…/document/ID) or the children of a folder (…/document/ID/children); null for a missing one. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        try {
            // Root uris (…/root) are not served: getDocumentId throws IllegalArgumentException for
            // them, which is not caught here, where the device's provider lists its primary root.
            File file = documentOf(uri);
            List<String> segments = uri.getPathSegments();
            if ("children".equals(segments.get(segments.size() - 1))) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) addRow(cursor, child);
                }
            } else if (file.exists()) {
                addRow(cursor, file);
            } else {
                return null;
            }
        } catch (FileNotFoundException e) {
            return null;
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        try {
            File file = documentOf(uri);
            return file.exists() ? mimeTypeOf(file) : null;
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(documentOf(uri), ParcelFileDescriptor.parseMode(mode));
    }

    /** DocumentsContract's createDocument and deleteDocument; the new document's uri keeps the parent's tree. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Uri uri = extras.getParcelable(DocumentsContract.EXTRA_URI);
        try {
            File file = documentOf(uri);
            Bundle out = new Bundle();
            if ("android:createDocument".equals(method)) {
                String id = idOf(create(file, extras.getString(Document.COLUMN_MIME_TYPE),
                        extras.getString(Document.COLUMN_DISPLAY_NAME)));
                out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.isTreeUri(uri)
                        ? DocumentsContract.buildDocumentUriUsingTree(uri, id) : DocumentsContract.buildDocumentUri(AUTHORITY, id));
            } else if ("android:deleteDocument".equals(method)) {
                deleteTree(file);
                if (file.exists()) throw new IllegalStateException("Failed to delete " + file);
            } else {
                // Only create and delete are served; renameDocument, moveDocument, copyDocument
                // and the other DocumentsContract calls throw here, where a DocumentsProvider on a
                // device handles them.
                throw new UnsupportedOperationException("Method not supported " + method);
            }
            return out;
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** As on the device: the mime type's extension is added unless the name has it, and a taken name gets " (1)", " (2)", …. */
    static File create(File parent, String mimeType, String displayName) {
        boolean directory = Document.MIME_TYPE_DIR.equals(mimeType);
        String extension = directory ? null : extensionOf(mimeType);
        String base = displayName;
        if (extension != null && displayName.toLowerCase(Locale.ROOT).endsWith("." + extension)) {
            base = displayName.substring(0, displayName.length() - extension.length() - 1);
        }
        String suffix = extension == null ? "" : "." + extension;
        File file = new File(parent, base + suffix);
        for (int n = 1; file.exists(); n++) file = new File(parent, base + " (" + n + ")" + suffix);
        try {
            if (directory ? !file.mkdirs() : !file.createNewFile()) throw new IOException("not created");
        } catch (IOException e) {
            throw new IllegalStateException("Failed to create " + file, e);
        }
        return file;
    }

    static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteTree(child);
        }
        file.delete();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Insert not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Delete not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Update not supported");
    }
}

package documents;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

/**
 * A document reached through the storage access framework: a folder the user picked (a tree uri,
 * or a document uri inside that tree) or one of its files. context and uri may be set after the
 * no-argument constructor.
 */
public class DocumentFileEntry extends DocumentFileWrapper {
    public Context context;
    public Uri uri;

    public DocumentFileEntry() {
    }

    public DocumentFileEntry(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /**
     * The androidx document for uri: a tree document when uri lies in a granted tree, otherwise a
     * single document. Null without context or uri.
     */
    public DocumentFile toDocumentFile() {
        if (context == null || uri == null) {
            return null;
        }
        // Building the document can throw for a uri the provider rejects; that is logged and
        // treated like a missing document.
        try {
            if (isTreeUri(uri)) {
                return DocumentFile.fromTreeUri(context, uri);
            }
            return DocumentFile.fromSingleUri(context, uri);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A uri of a granted tree ("content://…/tree/<id>", also "…/tree/<id>/document/<id>").
     */
    static boolean isTreeUri(Uri uri) {
        // For example the path /tree/abc gives the segments tree and abc and counts as a tree,
        // while /document/abc does not; a lone /tree has one segment and is rejected.
        java.util.List<String> segments = uri.getPathSegments();
        return segments.size() >= 2 && "tree".equals(segments.get(0));
    }

    private DocumentFileEntry wrap(DocumentFile documentFile) {
        // A null child (nothing created or found) stays null instead of becoming an entry with a
        // null uri.
        return documentFile == null ? null : new DocumentFileEntry(context, documentFile.getUri());
    }

    @Override
    public boolean exists() {
        DocumentFile documentFile = toDocumentFile();
        return documentFile != null && documentFile.exists();
    }

    @Override
    public boolean canWrite() {
        DocumentFile documentFile = toDocumentFile();
        return documentFile != null && documentFile.canWrite();
    }

    @Override
    public boolean isDirectory() {
        DocumentFile documentFile = toDocumentFile();
        return documentFile != null && documentFile.isDirectory();
    }

    @Override
    public boolean delete() {
        DocumentFile documentFile = toDocumentFile();
        return documentFile != null && documentFile.delete();
    }

    @Override
    public DocumentFileWrapper createFile(String mimeType, String displayName) {
        DocumentFile documentFile = toDocumentFile();
        try {
            // Both a null result from the provider and an exception thrown while creating are
            // reported as null; the exception is logged.
            return documentFile == null ? null : wrap(documentFile.createFile(mimeType, displayName));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public DocumentFileWrapper createDirectory(String displayName) {
        DocumentFile documentFile = toDocumentFile();
        try {
            return documentFile == null ? null : wrap(documentFile.createDirectory(displayName));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public DocumentFileWrapper findFile(String displayName) {
        DocumentFile documentFile = toDocumentFile();
        try {
            // Uses DocumentFile's own lookup by name rather than the base class's scan of
            // listFiles.
            return documentFile == null ? null : wrap(documentFile.findFile(displayName));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public DocumentFileWrapper[] listFiles() {
        DocumentFile documentFile = toDocumentFile();
        DocumentFile[] children;
        try {
            // A file, or a document that can't be built, lists as empty without asking the
            // provider, so the result is never null.
            children = documentFile == null || !documentFile.isDirectory() ? new DocumentFile[0] : documentFile.listFiles();
        } catch (RuntimeException e) {
            e.printStackTrace();
            children = new DocumentFile[0];
        }
        DocumentFileWrapper[] result = new DocumentFileWrapper[children.length];
        for (int i = 0; i < children.length; i++) {
            result[i] = wrap(children[i]);
        }
        return result;
    }

    @Override
    public String getName() {
        DocumentFile documentFile = toDocumentFile();
        return documentFile == null ? null : documentFile.getName();
    }

    /**
     * The document uri (a bare tree uri is turned into the uri of the tree's root document).
     */
    @Override
    public Uri getUri() {
        DocumentFile documentFile = toDocumentFile();
        // A plain document uri is returned unchanged, even when the document can't be built.
        return documentFile != null && isTreeUri(uri) ? documentFile.getUri() : uri;
    }

    @Override
    public long length() {
        DocumentFile documentFile = toDocumentFile();
        // 0 stands both for an empty file and for a document that can't be reached.
        return documentFile == null ? 0 : documentFile.length();
    }

    @Override
    public long lastModified() {
        DocumentFile documentFile = toDocumentFile();
        return documentFile == null ? 0 : documentFile.lastModified();
    }
}

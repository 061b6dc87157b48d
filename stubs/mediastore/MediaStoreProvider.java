// Stand-in for the device's media store (the "media" content provider), which Robolectric lacks.
// It indexes the files on the emulated external storage for real, on every call, and answers the
// projections, selections and sort orders the app sends, with cursors built in Java (no SQLite).
// The start command and the tests register it (Robolectric.setupContentProvider); no manifest names it.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
    public static final String AUTHORITY = "media";
    static final String[] COLUMNS = {"_id", "_data", "_display_name", "title", "bucket_id", "bucket_display_name",
            "relative_path", "_size", "date_added", "date_modified", "datetaken", "mime_type", "duration",
            "width", "height", "orientation", "is_pending"};
    static final Map<String, Long> ids = new HashMap<>();
    static long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The kind of a collection or item Uri: video, images, audio or file. */
    static String kind(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() > 1 ? segments.get(1) : "file";
    }

    static Long itemId(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        return TextUtils.isDigitsOnly(last) && !last.isEmpty() ? Long.valueOf(last) : null;
    }

    static String mimeType(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "mp4": case "m4v": return "video/mp4";
            case "3gp": return "video/3gpp";
            case "mkv": return "video/x-matroska";
            case "webm": return "video/webm";
            case "mov": return "video/quicktime";
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "webp": return "image/webp";
            case "gif": return "image/gif";
            case "mp3": return "audio/mpeg";
            case "m4a": case "aac": return "audio/mp4";
            case "wav": return "audio/x-wav";
            // Any other extension gets no type and shows only in the file collection with a null
            // mime_type, where the media store knows many more, such as flac or heic.
            default: return null;
        }
    }

    static boolean ofKind(File file, String kind) {
        String mime = mimeType(file);
        if (mime == null) return kind.equals("file");
        switch (kind) {
            case "video": return mime.startsWith("video/");
            case "images": return mime.startsWith("image/");
            case "audio": return mime.startsWith("audio/");
            // Any other kind, downloads included, takes every file of a known type, where the
            // media store's downloads collection holds only downloaded items.
            default: return true;
        }
    }

    /**
     * Ids are kept per path for the whole run, so a file deleted and made again gets its old id
     * back, where the media store gives the new row a new one.
     */
    static synchronized long idOf(File file) {
        String path = file.getAbsolutePath();
        Long id = ids.get(path);
        if (id == null) {
            id = nextId++;
            ids.put(path, id);
        }
        return id;
    }

    static void scan(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            // Every folder is entered, even one holding a .nomedia file, whose items the media
            // store keeps out of its media collections.
            if (file.isDirectory()) scan(file, out);
            else out.add(file);
        }
    }

    /** Every file of the kind on external storage, with its row. */
    List<Object[]> rows(String kind) {
        File root = Environment.getExternalStorageDirectory();
        List<File> files = new ArrayList<>();
        scan(root, files);
        List<Object[]> rows = new ArrayList<>();
        for (File file : files) {
            if (ofKind(file, kind)) rows.add(row(root, file));
        }
        return rows;
    }

    Object[] row(File root, File file) {
        String mime = mimeType(file);
        File parent = file.getParentFile();
        String relative = parent.getAbsolutePath().startsWith(root.getAbsolutePath())
                ? parent.getAbsolutePath().substring(root.getAbsolutePath().length()).replaceFirst("^/", "") + "/" : null;
        Object duration = null, width = null, height = null, orientation = null;
        if (mime != null && file.length() > 0 && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                duration = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                width = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                orientation = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            } catch (RuntimeException e) {
                // An unreadable file keeps empty media columns.
            } finally {
                try {
                    retriever.release();
                } catch (IOException ignored) {
                }
            }
        } else if (mime != null && mime.startsWith("image/")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            width = options.outWidth > 0 ? (long) options.outWidth : null;
            height = options.outHeight > 0 ? (long) options.outHeight : null;
        }
        String name = file.getName();
        return new Object[]{idOf(file), file.getAbsolutePath(), name,
                name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name,
                (long) parent.getAbsolutePath().hashCode(), parent.getName(), relative, file.length(),
                file.lastModified() / 1000, file.lastModified() / 1000, file.lastModified(), mime,
                duration, width, height, orientation, 0L};
    }

    static Long parseLong(String value) {
        try {
            return value == null ? null : Long.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static int column(String name) {
        int i = Arrays.asList(COLUMNS).indexOf(name.trim().toLowerCase(Locale.ROOT));
        // Only the seventeen columns above are known; a projection, selection or sort naming
        // another, such as artist or album, throws here though the media store has it.
        if (i < 0) throw new IllegalArgumentException("no such column: " + name);
        return i;
    }

    /** The rows of the Uri that pass the selection, as the SQL of the media store would pick them. */
    List<Object[]> select(Uri uri, String selection, String[] args) {
        List<Object[]> rows = new ArrayList<>();
        String kind = kind(uri);
        if (uri.getPathSegments().contains("thumbnails")) return rows;
        Long id = itemId(uri);
        Selection where = new Selection(selection, args);
        for (Object[] row : rows(kind)) {
            if ((id == null || id.equals(row[0])) && where.matches(row)) rows.add(row);
        }
        return rows;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Object[]> rows = select(uri, selection, selectionArgs);
        int limit = Integer.MAX_VALUE;
        if (sortOrder != null) {
            String order = sortOrder.trim();
            int at = order.toLowerCase(Locale.ROOT).indexOf("limit");
            if (at >= 0) {
                limit = Integer.parseInt(order.substring(at + 5).trim());
                order = order.substring(0, at).trim();
            }
            Comparator<Object[]> comparator = null;
            for (String term : order.isEmpty() ? new String[0] : order.split(",")) {
                String[] words = term.trim().split("\\s+");
                int col = column(words[0]);
                Comparator<Object[]> one = (a, b) -> compare(a[col], b[col]);
                if (words.length > 1 && words[1].equalsIgnoreCase("desc")) one = one.reversed();
                comparator = comparator == null ? one : comparator.thenComparing(one);
            }
            if (comparator != null) rows.sort(comparator);
        }
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows.subList(0, Math.min(limit, rows.size()))) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = row[column(columns[i])];
            cursor.addRow(values);
        }
        if (getContext() != null) cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number) return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        return ((Comparable) a.toString()).compareTo(b.toString());
    }

    @Override
    public String getType(Uri uri) {
        // A collection uri gets null, where the media store answers a directory type such as
        // vnd.android.cursor.dir/video.
        List<Object[]> rows = itemId(uri) == null ? null : select(uri, null, null);
        return rows != null && !rows.isEmpty() ? (String) rows.get(0)[column("mime_type")] : null;
    }

    /** A new row: the file named by DISPLAY_NAME under RELATIVE_PATH (or the kind's folder), made empty. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String kind = kind(uri);
        String relative = values.getAsString("relative_path");
        if (relative == null) {
            relative = kind.equals("video") ? Environment.DIRECTORY_MOVIES
                    : kind.equals("audio") ? Environment.DIRECTORY_MUSIC : Environment.DIRECTORY_PICTURES;
        }
        String name = values.getAsString("_display_name");
        File file = values.getAsString("_data") != null ? new File(values.getAsString("_data"))
                : new File(new File(Environment.getExternalStorageDirectory(), relative), name);
        // A taken name makes insert fail with null, where the media store picks a unique name
        // instead.
        if (file.exists()) return null;
        try {
            file.getParentFile().mkdirs();
            if (!file.createNewFile()) return null;
        } catch (IOException e) {
            return null;
        }
        Uri item = ContentUris.withAppendedId(uri, idOf(file));
        notifyChange(uri);
        return item;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (Object[] row : select(uri, selection, selectionArgs)) {
            if (new File((String) row[1]).delete()) count++;
        }
        if (count > 0) notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Nothing is written: values such as is_pending or a new display name are not applied; the
        // matching rows are only counted and observers told.
        int count = select(uri, selection, selectionArgs).size();
        if (count > 0) notifyChange(uri);
        return count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<Object[]> rows = itemId(uri) == null ? new ArrayList<>() : select(uri, null, null);
        if (rows.isEmpty()) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(new File((String) rows.get(0)[1]), ParcelFileDescriptor.parseMode(mode));
    }

    /** A video's thumbnail (ContentResolver.loadThumbnail asks for image/*): a frame, as a JPEG. */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String type = getType(uri);
        if (type == null || !type.startsWith("video/") || !mimeTypeFilter.startsWith("image/")) {
            return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), uri);
            // The frame keeps the video's full size; the size the caller puts in opts is ignored,
            // where the media store scales the thumbnail to it.
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) throw new FileNotFoundException("no frame in " + uri);
            File thumbnail = File.createTempFile("thumb", ".jpg", getContext().getCacheDir());
            try (FileOutputStream out = new FileOutputStream(thumbnail)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return new AssetFileDescriptor(ParcelFileDescriptor.open(thumbnail, ParcelFileDescriptor.MODE_READ_ONLY), 0,
                    AssetFileDescriptor.UNKNOWN_LENGTH);
        } catch (IOException | RuntimeException e) {
            throw new FileNotFoundException(e.toString());
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    void notifyChange(Uri uri) {
        if (getContext() != null) getContext().getContentResolver().notifyChange(uri, null);
    }

    /**
     * A WHERE clause of terms joined by AND: column =, !=, <, >, <=, >=, LIKE or IN, on ? or literal
     * values; such groups may be joined by OR (no parentheses around them).
     */
    static final class Selection {
        final List<String[]> terms = new ArrayList<>();
        final List<List<String>> values = new ArrayList<>();
        final List<Selection> anyOf = new ArrayList<>();

        Selection(String selection, String[] args) {
            if (selection == null || selection.trim().isEmpty()) return;
            int arg = 0;
            String[] alternatives = selection.trim().split("(?i)\\s+or\\s+");
            if (alternatives.length > 1) {
                for (String alternative : alternatives) {
                    int count = alternative.length() - alternative.replace("?", "").length();
                    anyOf.add(new Selection(alternative, Arrays.copyOfRange(args == null ? new String[0] : args, arg, arg + count)));
                    arg += count;
                }
                return;
            }
            for (String term : selection.trim().split("(?i)\\s+and\\s+")) {
                java.util.regex.Matcher m = java.util.regex.Pattern
                        .compile("(?i)^\\(?\\s*([a-z_]+)\\s*(<=|>=|!=|<>|=|<|>|like|not in|in)\\s*(.*?)\\)?$").matcher(term.trim());
                if (!m.matches()) throw new IllegalArgumentException("selection not understood: " + term);
                String op = m.group(2).toLowerCase(Locale.ROOT);
                String rest = m.group(3).trim();
                List<String> vals = new ArrayList<>();
                if (op.endsWith("in")) rest = rest.replaceAll("^\\(|\\)$", "");
                for (String v : op.endsWith("in") ? rest.split(",") : new String[]{rest}) {
                    v = v.trim();
                    vals.add(v.equals("?") ? args[arg++] : v.replaceAll("^'|'$", ""));
                }
                terms.add(new String[]{m.group(1), op});
                values.add(vals);
            }
        }

        boolean matches(Object[] row) {
            for (Selection alternative : anyOf) {
                if (alternative.matches(row)) return true;
            }
            if (!anyOf.isEmpty()) return false;
            for (int i = 0; i < terms.size(); i++) {
                Object value = row[column(terms.get(i)[0])];
                String op = terms.get(i)[1];
                List<String> vals = values.get(i);
                String text = value == null ? null : value.toString();
                boolean ok;
                switch (op) {
                    case "in": ok = vals.contains(text); break;
                    // A null value passes not in here, where SQL's NOT IN gives null and drops the
                    // row.
                    case "not in": ok = !vals.contains(text); break;
                    case "like":
                        ok = text != null && text.toLowerCase(Locale.ROOT).matches(
                                vals.get(0).toLowerCase(Locale.ROOT).replace(".", "\\.").replace("%", ".*").replace("_", "."));
                        break;
                    case "=": ok = text != null && compareTo(value, vals.get(0)) == 0; break;
                    case "!=": case "<>": ok = text != null && compareTo(value, vals.get(0)) != 0; break;
                    case "<": ok = text != null && compareTo(value, vals.get(0)) < 0; break;
                    case ">": ok = text != null && compareTo(value, vals.get(0)) > 0; break;
                    case "<=": ok = text != null && compareTo(value, vals.get(0)) <= 0; break;
                    default: ok = text != null && compareTo(value, vals.get(0)) >= 0; break;
                }
                if (!ok) return false;
            }
            return true;
        }

        static int compareTo(Object value, String literal) {
            if (value instanceof Number) {
                try {
                    return Long.compare(((Number) value).longValue(), Long.parseLong(literal));
                } catch (NumberFormatException ignored) {
                }
            }
            return value.toString().compareTo(literal);
        }
    }
}

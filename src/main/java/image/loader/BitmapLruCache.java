/*
 * Memory cache of decoded bitmaps keyed by URL and sized in kilobytes, owned by an
 * ImageLoaderFragment. Bitmaps removed from it move into the fragment's weak-reference map unless
 * the fragment has been destroyed.
 */
package image.loader;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

import android.util.LruCache;

public final class BitmapLruCache extends LruCache {
    public final ImageLoaderFragment owner;

    public BitmapLruCache(ImageLoaderFragment fragment, int initialMaxSize) {
        super(initialMaxSize);
        this.owner = fragment;
    }

    @Override
    public final void entryRemoved(boolean evicted, Object k, Object v, Object newV) {
        String key = (String) k;
        Bitmap old = (Bitmap) v;
        old.getByteCount();
        ImageLoaderFragment fragment = this.owner;
        // Evicted bitmaps stay reachable through weak references while the fragment lives
        if (!fragment.destroyed)
            fragment.weakCache.put(key, new WeakReference(old));
    }

    @Override
    public final int sizeOf(Object keyObj, Object bitmapObj) {
        Bitmap bitmap = (Bitmap) bitmapObj;
        // Reports size in kilobytes to match the cache limit: a 400×300 ARGB_8888 bitmap of
        // 480,000 bytes counts as 468.
        return bitmap.getByteCount() / 1024;
    }
}

/*
 * Base fragment that fills ImageViews asynchronously, with subclasses supplying the decoding in
 * loadBitmap. Each request first checks the view's current drawable: a bound task for the same URL
 * makes the request a no-op, and a task for another URL is cancelled. A new ImageLoadTask is then
 * bound through a placeholder RecyclingBitmapDrawable and started. onCreate must run before any
 * request, because it loads the placeholder and creates the LRU cache. onDestroy marks the
 * fragment destroyed and empties both caches.
 */
package image.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import java.util.HashMap;

public abstract class ImageLoaderFragment extends MediaThumbnailFragment {
    public Bitmap placeholder;
    /**
     * Holds weak references to bitmaps pushed out of the LRU cache; BitmapLruCache.entryRemoved
     * fills it.
     */
    public final HashMap weakCache;
    public BitmapLruCache cache;
    public boolean destroyed;

    public ImageLoaderFragment() {
        this.weakCache = new HashMap();
        this.cache = null;
        this.destroyed = false;
    }

    public abstract BitmapDrawable loadBitmap(String str);

    /**
     * Runs the task through executeWithPool; showImageAsync differs only in calling execute.
     */
    public final void showImage(String url, ImageView view) {
        ImageLoadTask task = null;
        if (view != null) {
            Drawable drawable = view.getDrawable();
            if (drawable instanceof RecyclingBitmapDrawable) {
                task = (ImageLoadTask) ((RecyclingBitmapDrawable) drawable).taskRef.get();
            }
        }
        if (task != null) {
            String taskUrl = task.url;
            if (taskUrl != null) {
                // A task whose url is still null has not run doInBackground yet, so it is neither
                // reused nor cancelled, and the new placeholder simply replaces its binding.
                if (taskUrl.equals(url)) return ;
                task.cancel(true);
            }
        }
        task = new ImageLoadTask(this, view);
        BitmapDrawable pbDrawable = new RecyclingBitmapDrawable(getResources(),
                this.placeholder, task);
        // The placeholder is set before the task starts so that the task's check in onPostExecute
        // finds itself still bound to the view.
        view.setImageDrawable(pbDrawable);
        task.executeWithPool(new String[]{url});
    }

    public void onImageLoaded(ImageView imageView) { }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        this.destroyed = false;
        Drawable emptyDrawable = getResources().getDrawable(2131231036);
        BitmapDrawable bmpDrawable = (BitmapDrawable) emptyDrawable;
        this.placeholder = bmpDrawable.getBitmap();
        int max = (int) (Runtime.getRuntime().maxMemory() / 1024L);
        // An eighth of the available memory, in kilobytes
        int cacheSize = max / 8;
        this.cache = new BitmapLruCache(this, cacheSize);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before evictAll so that the evicted bitmaps are not copied back into weakCache.
        this.destroyed = true;
        this.weakCache.clear();
        this.cache.evictAll();
    }

    public final void showImageAsync(String url, ImageView imageView) {
        ImageLoadTask loadTask = null;
        if (imageView != null) {
            Drawable emptyDrawable = imageView.getDrawable();
            if (emptyDrawable instanceof RecyclingBitmapDrawable) {
                RecyclingBitmapDrawable recycleDrawable = (RecyclingBitmapDrawable) emptyDrawable;
                loadTask = (ImageLoadTask) recycleDrawable.taskRef.get();
            }
        }
        if (loadTask != null) {
            String taskUrl = loadTask.url;
            if (taskUrl != null)
                if (taskUrl.equals(url)) return ;
                else loadTask.cancel(true);
        }
        loadTask = new ImageLoadTask(this, imageView);
        BitmapDrawable recycleDrawable = new RecyclingBitmapDrawable(getResources(),
                this.placeholder, loadTask);
        imageView.setImageDrawable(recycleDrawable);
        loadTask.execute(new String[]{url});
    }
}

/*
 * Loads one image off the main thread and places it into an ImageView only if that view is still
 * waiting for this task. doInBackground records the URL and calls the fragment's loadBitmap.
 * onPostExecute reads the view's RecyclingBitmapDrawable, which points back to its task, so a
 * recycled view that has started a newer load ignores this result. A displayed bitmap is then
 * stored in the fragment's LRU cache under its URL.
 */
package image.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import app.task.PoolTask;

public final class ImageLoadTask extends PoolTask {
    public String url;
    /**
     * Held weakly so that a pending task does not keep a discarded view alive.
     */
    public final WeakReference imageViewRef;
    public final ImageLoaderFragment owner;

    public ImageLoadTask(ImageLoaderFragment fragment, ImageView imageView) {
        this.owner = fragment;
        this.imageViewRef = new WeakReference(imageView);
    }

    @Override
    public final Object doInBackground(Object[] objectArray) {
        String[] urlArray = (String[]) objectArray;
        String url = urlArray[0];
        this.url = url;
        return this.owner.loadBitmap(url);
    }

    @Override
    public final void onPostExecute(Object object) {
        Drawable drawable = (Drawable) object;
        // A cancelled task's result is dropped as though the load had produced nothing.
        if (this.isCancelled()) drawable = null;

        ImageView view = null;
        if (this.imageViewRef == null || drawable == null) return;
        view = (ImageView) this.imageViewRef.get();
        ImageLoadTask task = null;
        if (view != null) {
            Drawable tmpDrawable = view.getDrawable();
            if (tmpDrawable instanceof RecyclingBitmapDrawable) {
                RecyclingBitmapDrawable rbDrawable = (RecyclingBitmapDrawable) tmpDrawable;
                task = (ImageLoadTask) rbDrawable.taskRef.get();
            }
        }
        // Only the task still bound to the view may set its image
        if (this != task || view == null) return;
        view.setImageDrawable(drawable);
        this.owner.onImageLoaded(view);
        ImageLoaderFragment fragment = this.owner;
        BitmapLruCache cache = null;
        synchronized (fragment.cache) {
            cache = this.owner.cache;
            // A result that is not a BitmapDrawable is still shown but is never cached.
            if (!(drawable instanceof BitmapDrawable)) return;
            BitmapDrawable bDrawable = (BitmapDrawable) drawable;
            Bitmap bitmapDrawable = bDrawable.getBitmap();
            cache.put(this.url, bitmapDrawable);
        }
    }
}

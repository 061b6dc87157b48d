/*
 * Placeholder drawable that also keeps a weak reference to the ImageLoadTask loading into its
 * view, so the loaders can tell whether a finished result is still wanted.
 */
package image.loader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

public final class RecyclingBitmapDrawable extends BitmapDrawable {
    public final WeakReference taskRef;

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap, ImageLoadTask task) {
        super(res, bitmap);
        this.taskRef = new WeakReference(task);
    }
}

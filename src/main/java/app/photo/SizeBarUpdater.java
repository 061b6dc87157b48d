/*
 * Runnable posted by CompressResultFragment that draws the size comparison bar in previewImage. It
 * wraps a drawable in a ScaleDrawable whose width shrinks by the fraction of bytes saved.
 */
package app.photo;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;

public final class SizeBarUpdater implements Runnable {
    public final long afterSize;
    public final long beforeSize;
    public final CompressResultFragment fragment;

    public SizeBarUpdater(CompressResultFragment compressResultFragment, long afterSize, long beforeSize) {
        this.fragment = compressResultFragment;
        this.afterSize = afterSize;
        this.beforeSize = beforeSize;
    }

    @Override
    public final void run() {
        CompressResultFragment compressResultFragment = this.fragment;
        Drawable drawable = compressResultFragment.getResources().getDrawable(2131230994);
        drawable.setLevel(1);
        // ScaleDrawable cuts scale of the width away, so the bar shows after / before
        float scale = 1.0f - (((float) this.afterSize) / ((float) this.beforeSize));
        Drawable scaledDrawable = new ScaleDrawable(drawable, 8388611, scale, 0.0f);
        compressResultFragment.previewImage.setImageDrawable(scaledDrawable);
        // Level 1 is set again on the wrapper, because a ScaleDrawable at level 0 draws nothing.
        scaledDrawable.setLevel(1);
    }
}

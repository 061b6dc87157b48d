/*
 * Scales each visible page to between 0.85 and 1 and maps that scale linearly onto an alpha
 * between 0.5 and 1.
 */
package effects;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page effect of the photo viewer: while a page is dragged away it shrinks a little and fades, so
 * the neighbour slides in over it. position is -1 .. 1 for the pages in view (0 = centred).
 */
public final class PagerEffect implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // Off screen: leave it in its plain state for when it comes back.
            page.setAlpha(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
            return;
        }
        // Scale reaches its floor once |position| is 0.15. For position 0.1, scale is 0.9 and
        // alpha is 0.5 + 0.05/0.15 × 0.5 ≈ 0.67.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}

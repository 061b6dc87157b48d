/*
 * Draws the theme's list divider between RecyclerView items. The constructor reads
 * android.R.attr.listDivider from the context's theme and fixes the orientation to vertical.
 * getItemOffsets reserves divider-sized space after each item, and onDraw paints the divider into
 * that space: below each child in vertical mode, or to its right otherwise.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * One-element attribute array, so index 0 of the TypedArray read below corresponds to
     * listDivider.
     */
    public static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    public final Drawable divider;
    public final int orientation;

    public DividerItemDecoration(Context context) {

        TypedArray types = context.obtainStyledAttributes(ATTRS);
        // getDrawable returns null when the theme defines no list divider.
        this.divider = types.getDrawable(0);
        // TypedArray instances are pooled and must be recycled once their values are read.
        types.recycle();

        orientation = LinearLayoutManager.VERTICAL;
    }

    @Override
    public final void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (this.orientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom inset is set. A 2px divider, for example, adds 2px below every item,
            // including the last one.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent) {
        if (this.orientation == LinearLayoutManager.VERTICAL) {
            final int left = parent.getPaddingLeft();
            // The divider spans the content width between the parent's left and right padding.
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider sits just under the child's bottom margin. Adding translationY keeps
                // it with items that are moving in an animation. For example, bottom 100, margin 8
                // and translation 4.4 give top 112, and bottom is 112 plus the intrinsic height.
                final int top = child.getBottom() + params.bottomMargin +
                        Math.round(child.getTranslationY());
                final int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        } else {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Mirrors the vertical case along the x axis, starting at the child's right edge
                // plus its right margin and translationX.
                final int left = child.getRight() + params.rightMargin +
                        Math.round(child.getTranslationX());
                final int right = left + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

}

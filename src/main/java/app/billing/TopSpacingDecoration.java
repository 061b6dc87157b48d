/*
 * A RecyclerView item decoration that gives each item 16 dp of space above it, converted to pixels
 * by BillingUtils.dpToPx, and none on the other sides.
 */
package app.billing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;
import app.util.BillingUtils;

public final class TopSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");

        // The offset is set for each item, so the first item is pushed down too.
        outRect.set(0, BillingUtils.dpToPx(16), 0, 0);
    }
}

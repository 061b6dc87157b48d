/*
 * Gives each grid cell left and right insets that make every column gap and both outer edges equal
 * to spacing, a top inset on the first row only and a bottom inset on every row; every mode
 * computes the same offsets.
 */
package app.compress;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

	/**
	 * spacing and spanCount must be set before the first layout pass; spanCount is a divisor, so
	 * zero would throw.
	 */
	public int spacing;
	public int spanCount;
	public final int mode;

	public GridSpacingDecoration(int mode) {
		super();
		this.mode = mode;
	}

	@Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		switch (mode) {
			case 0: {
				int position = parent.getChildAdapterPosition(view);
				int column = position % this.spanCount;
				// With spacing 20 and spanCount 3, columns 0, 1 and 2 get left/right insets of
				// 20/6, 14/13 and 7/20, so each inner gap is 6+14 or 13+7, that is 20.
				outRect.left = this.spacing - this.spacing * column / this.spanCount;
				outRect.right = (this.spacing * (column + 1) / this.spanCount);
				if (position < this.spanCount)
					outRect.top = this.spacing;
				outRect.bottom = this.spacing;
				return;
			}
			case 1: {
				int position = parent.getChildAdapterPosition(view);
				int column = position % this.spanCount;
				outRect.left = this.spacing - this.spacing * column / this.spanCount;
				outRect.right = (this.spacing * (column + 1) / this.spanCount);
				if (position < this.spanCount)
					outRect.top = this.spacing;
				outRect.bottom = this.spacing;
				return;
			}
			default: {
				int position = parent.getChildAdapterPosition(view);
				int column = position % this.spanCount;
				outRect.left = this.spacing - this.spacing * column / this.spanCount;
				outRect.right = (this.spacing * (column + 1) / this.spanCount);
				if (position < this.spanCount)
					outRect.top = this.spacing;
				outRect.bottom = this.spacing;
				return;
			}
		}
	}
}

/*
 * Inflates layoutId as a RecyclerView row and keeps the caller's viewType. The row takes the
 * parent's layout params but is not attached to it, and a null parent fails during inflation.
 */
package app.billing;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class LayoutViewHolder extends RecyclerView.ViewHolder {
    public final int viewType;

    public LayoutViewHolder(int layoutId, ViewGroup viewGroup, int viewType) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false));
        this.viewType = viewType;
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
    }
}

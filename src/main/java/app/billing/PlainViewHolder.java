/*
 * Bare ViewHolder for an inflated row, used for MultiTypeAdapter's purchase rows.
 */
package app.billing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PlainViewHolder extends RecyclerView.ViewHolder {
    public PlainViewHolder(View view) {
        super(view);
    }
}

/*
 * Holder for one tile of the photo grid. It caches the thumbnail, dimensions, size, selection-mark
 * and check-icon views, sends a click to ActionClickListener with id 4, and sends a long press to
 * ItemLongClickListener.
 */
package app.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.MultiTypeAdapter;
import app.dialog.ActionClickListener;

public final class PhotoViewHolder extends RecyclerView.ViewHolder {
    public final MultiTypeAdapter adapter;
    public final TextView dimensionsText;
    public final ImageView checkIcon;
    public final ImageView thumbnail;
    /**
     * Assigned outside the constructor. ItemLongClickListener and PhotoListFragment.onImageLoaded
     * both read it, so it must be set before either runs.
     */
    public PhotoInfo photo;
    public final View selectedMark;
    public final TextView sizeText;

    public PhotoViewHolder(MultiTypeAdapter multiTypeAdapter, View view) {
        super(view);
        this.adapter = multiTypeAdapter;
        this.thumbnail = view.findViewById(2131362184);
        this.dimensionsText = view.findViewById(2131362544);
        this.sizeText = view.findViewById(2131362560);
        // Made visible by ItemLongClickListener when the photo becomes selected.
        this.selectedMark = view.findViewById(2131362185);
        this.checkIcon = view.findViewById(2131362198);
        view.setOnClickListener(new ActionClickListener(this, 4));
        view.setOnLongClickListener(new ItemLongClickListener(this));
    }
}

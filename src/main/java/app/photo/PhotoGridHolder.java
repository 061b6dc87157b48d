/*
 * Item holder for a photo grid in MultiTypeAdapter. It looks up the thumbnail, dimensions, size,
 * date, check and select views once, and makes the whole item clickable through
 * ActionClickListener with code 7.
 */
package app.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.MultiTypeAdapter;
import app.dialog.ActionClickListener;

public final class PhotoGridHolder extends RecyclerView.ViewHolder {
    public final MultiTypeAdapter adapter;
    public final View checkView;
    public final TextView dateText;
    public final TextView sizeText;
    public final ImageView selectIcon;
    public final TextView dimensionsText;
    public final ImageView thumbnailView;
    /**
     * The constructor does not set this, so it stays null until assigned.
     */
    public PhotoInfo currentPhoto;

    public PhotoGridHolder(MultiTypeAdapter multiTypeAdapter, View view) {
        super(view);
        adapter = multiTypeAdapter;
        thumbnailView = view.findViewById(2131362184);
        dimensionsText = view.findViewById(2131362544);
        sizeText = view.findViewById(2131362560);
        dateText = view.findViewById(2131362541);
        checkView = view.findViewById(2131362185);
        selectIcon = view.findViewById(2131362198);
        view.setOnClickListener(new ActionClickListener(this, 7));
    }
}

/*
 * RecyclerView holder for a VideoAdapter row. It caches the thumbnail, name and size views from
 * the item layout and sends clicks on the whole row to ActionClickListener with id 5.
 */
package app.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.compress.VideoAdapter;
import app.dialog.ActionClickListener;

public final class FolderViewHolder extends RecyclerView.ViewHolder {
    public final VideoAdapter adapter;
    public final TextView nameText;
    public final ImageView thumbnail;
    public final TextView sizeText;

    public FolderViewHolder(VideoAdapter videoAdapter, View view) {
        super(view);
        this.adapter = videoAdapter;
        this.thumbnail = view.findViewById(2131362184);
        this.nameText = view.findViewById(2131362549);
        this.sizeText = view.findViewById(2131362560);
        // The listener is attached once per holder, not on each bind.
        view.setOnClickListener(new ActionClickListener(this, 5));
    }
}

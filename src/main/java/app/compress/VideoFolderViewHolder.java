/*
 * Finds the thumbnail, name and size views of one folder row once, by fixed view ids, so
 * VideoAdapter can fill them on each bind without searching the row again.
 */
package app.compress;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ActionClickListener;

/**
 * Row holder for a video folder (VideoAdapter mode 0): thumbnail, name and size. Row clicks pass this holder and the code 3 to
 * ActionClickListener.
 */
public final class VideoFolderViewHolder extends RecyclerView.ViewHolder {
	public final VideoAdapter adapter;
	public final TextView sizeView;
	public final TextView nameView;
	public final ImageView thumbnailView;

	public VideoFolderViewHolder(VideoAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		this.thumbnailView = (ImageView) itemView.findViewById(2131362184);
		this.nameView = (TextView) itemView.findViewById(2131362549);
		this.sizeView = (TextView) itemView.findViewById(2131362560);
		// The listener is set once per holder, not per bind, so a recycled row keeps it; it gets
		// the holder itself, not a position.
		itemView.setOnClickListener(new ActionClickListener(this, 3));
	}
}

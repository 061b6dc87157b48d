package app.compress;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ActionClickListener;

/**
 * Row holder for a photo: thumbnail, name and date. Row clicks pass this holder and the code 3 to
 * ActionClickListener.
 */
public final class PhotoViewHolder extends RecyclerView.ViewHolder {
	public final VideoAdapter adapter;
	public final TextView dateView;
	public final TextView nameView;
	public final ImageView thumbnailView;

	public PhotoViewHolder(VideoAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		this.thumbnailView = (ImageView) itemView.findViewById(2131362184);
		this.nameView = (TextView) itemView.findViewById(2131362549);
		this.dateView = (TextView) itemView.findViewById(2131362560);
		itemView.setOnClickListener(new ActionClickListener(this, 3));
	}
}

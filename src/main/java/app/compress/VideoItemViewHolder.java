/*
 * Holds the thumbnail, duration, size and date views of one video row, looked up once at creation,
 * and sends row clicks to an ActionClickListener with action code 2.
 */
package app.compress;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.MultiTypeAdapter;
import app.dialog.ActionClickListener;

public final class VideoItemViewHolder extends RecyclerView.ViewHolder {
	public final MultiTypeAdapter adapter;
	public final TextView sizeView;
	public final TextView dateView;
	/**
	 * Not assigned in this class; it stays null until other code binds a video to this holder.
	 */
	public VideoItem2 item;
	public final TextView durationView;
	public final ImageView thumbnailView;

	public VideoItemViewHolder(MultiTypeAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		this.thumbnailView = (ImageView) itemView.findViewById(2131362184);
		this.durationView = (TextView) itemView.findViewById(2131362544);
		this.sizeView = (TextView) itemView.findViewById(2131362560);
		this.dateView = (TextView) itemView.findViewById(2131362541);
		itemView.setOnClickListener(new ActionClickListener(this, 2));
	}
}

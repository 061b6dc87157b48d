/*
 * Holds the resolution, bit rate, size and label text views of one quality-option row, looked up
 * once when the row view is created, and sends row clicks to an ActionClickListener with action
 * code 1.
 */
package app.compress;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.MultiTypeAdapter;
import app.dialog.ActionClickListener;

public final class QualityViewHolder extends RecyclerView.ViewHolder {
	public final MultiTypeAdapter adapter;
	public final TextView bitRateView;
	public final TextView labelView;
	public final TextView resolutionView;
	public final TextView sizeView;

	public QualityViewHolder(MultiTypeAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		this.resolutionView = (TextView) itemView.findViewById(2131362551);
		this.bitRateView = (TextView) itemView.findViewById(2131362560);
		this.sizeView = (TextView) itemView.findViewById(2131362547);
		this.labelView = (TextView) itemView.findViewById(2131362557);
		// The holder itself is passed, with code 1 selecting the quality-row action.
		itemView.setOnClickListener(new ActionClickListener(this, 1));
	}
}

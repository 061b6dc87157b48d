/*
 * Long press on a photo tile that starts selection mode. If PhotoListFragment has no action mode
 * yet, it marks the tile's photo selected and shows its mark and check icon. It then starts the
 * mode with the fragment's ActionModeCallback, titles the mode with the selected count, and
 * redraws the grid.
 */
package app.photo;

import android.view.ActionMode;
import android.view.View;

import app.billing.MultiTypeAdapter;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final PhotoViewHolder holder;

    public ItemLongClickListener(PhotoViewHolder photoViewHolder) {
        this.holder = photoViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        PhotoViewHolder photoViewHolder = this.holder;
        // The adapter's data must be a PhotoListFragment. When a mode is already running, the
        // press is not consumed.
        if (((PhotoListFragment) photoViewHolder.adapter.data).actionMode != null) {
            return false;
        }
        photoViewHolder.photo.selected = true;
        photoViewHolder.selectedMark.setVisibility(0);
        // selected was set on the line above, so this always picks the first drawable.
        photoViewHolder.checkIcon.setImageResource(photoViewHolder.photo.selected ? 2131231279 : 2131231280);
        MultiTypeAdapter multiTypeAdapter = photoViewHolder.adapter;
        PhotoListFragment fragment = (PhotoListFragment) multiTypeAdapter.data;
        fragment.actionMode = fragment.getActivity().startActionMode(((PhotoListFragment) multiTypeAdapter.data).actionCallback);
        ActionMode actionMode = ((PhotoListFragment) multiTypeAdapter.data).actionMode;
        StringBuilder sb = new StringBuilder();
        sb.append(((PhotoListFragment) multiTypeAdapter.data).countSelected());
        actionMode.setTitle(sb.toString());
        ((PhotoListFragment) multiTypeAdapter.data).adapter.notifyDataSetChanged();
        return true;
    }
}

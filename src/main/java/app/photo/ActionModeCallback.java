/*
 * Runs the contextual action bar for PhotoListFragment's photo grid. Its actions read and write
 * the selected flag kept on each PhotoItem in the fragment's photos list. One item id asks for
 * confirmation in a dialog, one toggles select-all and retitles the mode with the selected count,
 * and one shares the Uris of the selected photos. When the mode ends it clears the fragment's
 * actionMode field and deselects every photo, so the next mode starts with nothing selected.
 */
package app.photo;

import android.net.Uri;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.FileProvider;

import app.compress.ActionDialogListener;
import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;

public final class ActionModeCallback implements ActionMode.Callback {
    /**
     * Owner of the selection state; every callback works on this fragment's photos list and
     * actionMode field.
     */
    public final PhotoListFragment fragment;

    public ActionModeCallback(PhotoListFragment photoListFragment) {
        this.fragment = photoListFragment;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        PhotoListFragment photoListFragment = this.fragment;
        // A null list leaves nothing to act on, but returning true still marks the click as
        // handled.
        if (photoListFragment.photos == null) {
            return true;
        }
        int itemId = menuItem.getItemId();
        // The dialog opens only when at least one photo is selected. OK hands the fragment to
        // ActionDialogListener with id 5, and cancel just closes the dialog.
        if (itemId == 2131361851) {
            if (photoListFragment.countSelected() > 0) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(photoListFragment.fragmentContext);
                alertDialogBuilder.setTitle(2131951799);
                alertDialogBuilder.setMessage(2131951802);
                alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
                alertDialogBuilder.setPositiveButton(android.R.string.ok, new ActionDialogListener(photoListFragment, 5));
                alertDialogBuilder.create().show();
            }
            return true;
        }
        if (itemId == 2131361859) {
            // The item's own checked state is the toggle: unchecked selects all and switches to
            // the checked icon, while checked deselects all and restores the other icon.
            if (!menuItem.isChecked()) {
                PhotoListFragment.setAllSelected(photoListFragment, true);
                menuItem.setChecked(true);
                menuItem.setIcon(2131231150);
            } else {
                PhotoListFragment.setAllSelected(photoListFragment, false);
                menuItem.setChecked(false);
                menuItem.setIcon(2131231152);
            }
            // The title is the selected count as a bare number, such as "12" after selecting all
            // of 12 photos. fragment.actionMode is non-null while this mode runs.
            ActionMode actionMode2 = photoListFragment.actionMode;
            StringBuilder sb = new StringBuilder();
            sb.append(photoListFragment.countSelected());
            actionMode2.setTitle(sb.toString());
            return true;
        }
        // Any other id is reported as unhandled by returning false.
        if (itemId != 2131361861) {
            return false;
        }
        if (photoListFragment.countSelected() > 0 && photoListFragment.countSelected() >= 1) {
            ArrayList arrayList = new ArrayList();
            // Collects one Uri per selected photo, in list order. getImageUri is tried first; when
            // it gives null, a FileProvider Uri is built for the file path with the package name
            // plus ".fileprovider" as the authority.
            for (int i3 = 0; i3 < photoListFragment.photos.size(); i3++) {
                if (((PhotoItem) photoListFragment.photos.get(i3)).selected) {
                    Uri uri = photoListFragment.getImageUri(((PhotoItem) photoListFragment.photos.get(i3)).path);
                    if (uri == null) {
                        uri = FileProvider.getUriForFile(photoListFragment.fragmentContext, photoListFragment.fragmentContext.getPackageName() + ".fileprovider", new File(((PhotoItem) photoListFragment.photos.get(i3)).path));
                    }
                    arrayList.add(uri);
                }
            }
            photoListFragment.shareImages(arrayList);
        }
        return true;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // Returning true lets the action mode start.
        actionMode.getMenuInflater().inflate(2131689476, menu);
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
        // Runs when the mode ends. Clearing actionMode lets ItemLongClickListener and the options
        // menu start a new mode, and every selected flag is reset.
        PhotoListFragment photoListFragment = this.fragment;
        photoListFragment.actionMode = null;
        PhotoListFragment.setAllSelected(photoListFragment, false);
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false means the menu needs no update after creation.
        return false;
    }
}

/*
 * Handles a click on the folder preference by opening the system folder-tree picker from the
 * settings fragment with request code 110, the code SettingsFragment.onActivityResult checks
 * before saving the chosen folder.
 */
package app.compress;

import android.app.Fragment;
import android.content.Intent;
import android.preference.Preference;

public final class FolderPickClickListener implements Preference.OnPreferenceClickListener {
	public final SettingsFragment fragment;

	public FolderPickClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		Fragment fragment = this.fragment;
		fragment.getClass();
		try {
			Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");

			// Asks for read, write and prefix grants so access can extend to everything under the
			// chosen tree.
			intent.addFlags(
					Intent.FLAG_GRANT_READ_URI_PERMISSION
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
							| Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
			);
			fragment.startActivityForResult(intent, 110);
		} catch (Exception exp) {
			exp.printStackTrace();
		}

		// Returning false leaves the click unconsumed.
		return false;
	}
}

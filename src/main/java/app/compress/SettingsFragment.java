/*
 * Settings screen that shows the output folder, lets the user pick a new one through the system
 * folder picker and turns the new-video job on or off. onCreate resolves the folder to show,
 * preferring a saved tree URI over a saved path and falling back to a default when the folder is
 * missing or unwritable. A pick returns through onActivityResult with request code 110, which
 * persists the tree permission, saves its URI and hands it to saveBackupFolder, which probes write
 * access before updating the summary and the StorageUtils subfolders.
 */
package app.compress;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.lanlera.videocomprest.SettingsActivity;

import documents.DocumentFileEntry;
import documents.DocumentFileWrapper;
import documents.LocalFile;
import app.task.StorageUtils;

import java.io.File;

public final class SettingsFragment extends PreferenceFragment {
	public Context context;
	public Preference folderPreference;
	public SettingsFragment() {
	}

	/**
	 * Accepts the folder only if it exists and a test file can be created in it; otherwise it
	 * shows the error toast and changes nothing.
	 */
	public final void saveBackupFolder(DocumentFileEntry documentFile) {
		if (!documentFile.exists()) {
			Toast.makeText(this.context, 2131951882, Toast.LENGTH_SHORT).show();
		} else {
			boolean scopedStorage = StorageUtils.scopedStorage;
			boolean hasPermission;
			// Probe write access by creating and removing a temporary file
			if (documentFile.exists() && documentFile.canWrite()) {
				DocumentFileWrapper testFile = documentFile.createFile("text/plain", "tmp");
				hasPermission = testFile.exists();
				if (hasPermission) {
					testFile.delete();
				}
			} else {
				hasPermission = false;
			}

			if (hasPermission) {
				documentFile.uri.toString();
				AppSettings appPrefs = AppSettings.getInstance(this.context);
				// Saved under backup_folder_uri, the key onCreate reads back on the next start.
				String uriString = documentFile.uri.toString();
				((SharedPreferences.Editor) appPrefs.editor).putString("backup_folder_uri", uriString).apply();
				this.folderPreference.setSummary(StorageUtils.getFilePath(documentFile));
				StorageUtils.getFilePath(documentFile);
				// Video and photo subfolders are reused when present and created otherwise, and
				// are kept in static StorageUtils fields rather than in this fragment.
				StorageUtils.videoFolder = documentFile.findFile("IdeaVideoCompressor");
				if (StorageUtils.videoFolder == null) {
					StorageUtils.videoFolder = documentFile.createDirectory("IdeaVideoCompressor");
				}

				StorageUtils.photoFolder = documentFile.findFile("IdeaPhotoCompressor");
				if (StorageUtils.photoFolder == null) {
					StorageUtils.photoFolder = documentFile.createDirectory("IdeaPhotoCompressor");
				}
			} else {
				Toast.makeText(this.context, 2131951882, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is RESULT_OK; 110 matches the request sent by FolderPickClickListener, so any other
		// result is ignored.
		if (resultCode == -1 && requestCode == 110) {
			try {
				Uri treeUri = data.getData();
				// Keeps only the read (1) and write (2) grant bits, the ones a persistable
				// permission takes.
				int flags = data.getFlags() & 3;
				Context appContext = this.getActivity().getApplicationContext();
				this.getActivity().grantUriPermission(appContext.getPackageName(), treeUri, flags);
				ContentResolver contentResolver = appContext.getContentResolver();
				// Taking the persistable permission keeps access to the tree after the app
				// restarts.
				contentResolver.takePersistableUriPermission(treeUri, flags);
				boolean scopedStorage = StorageUtils.scopedStorage;
				DocumentFileEntry documentFile;
				// Only trees from the external-storage documents provider are accepted; any other
				// provider gets the error toast.
				if ("com.android.externalstorage.documents".equals(treeUri.getAuthority())) {
					Uri uri = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
					documentFile = new DocumentFileEntry(appContext, uri);
					Log.e("Settings", "treeUri = " + treeUri);
					AppSettings appPrefs = AppSettings.getInstance(appContext);
					String rootUri = treeUri.toString();
					((SharedPreferences.Editor) appPrefs.editor).putString("backup_folder_uri", rootUri).apply();

					// root_folder_uri is rewritten when empty or when the new tree URI does not
					// start with it, so a pick inside the stored root leaves the root as it is.
					String foldUri = ((SharedPreferences) AppSettings.getInstance(appContext).prefs).getString("root_folder_uri", "");
					if (TextUtils.isEmpty(foldUri) || !treeUri.toString().startsWith(foldUri)) {
						appPrefs = AppSettings.getInstance(appContext);
						rootUri = treeUri.toString();
						((SharedPreferences.Editor) appPrefs.editor).putString("root_folder_uri", rootUri).apply();
					}

					saveBackupFolder(documentFile);
				} else {
					Toast.makeText(appContext, 2131951882, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception exception) {
				// Any failure, such as a missing result intent or a refused permission, is logged
				// and shown as the error toast.
				exception.printStackTrace();
				Toast.makeText(this.getActivity(), 2131951882, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addPreferencesFromResource(2132148230);
		// Needed so the Up item reaches onOptionsItemSelected.
		this.setHasOptionsMenu(true);
		this.context = this.getActivity().getApplicationContext();
		this.findPreference("new_video_notify_switch").setOnPreferenceChangeListener(new NotificationPrefListener(this));
		this.folderPreference = this.findPreference("saved_path");
		Context context = this.context;
		boolean scopedStorageEnabled = StorageUtils.scopedStorage;
		String rootPath = Environment.getExternalStorageDirectory().getPath();
		// Path setting, defaulting to the root of external storage; used only when no tree URI is
		// saved.
		String backupFolder = ((SharedPreferences) AppSettings.getInstance(context).prefs).getString("backup_folder", rootPath);
		DocumentFileWrapper backupDocumentFile;
		LocalFile localFile;
		String backupFolderUri = AppSettings.getInstance(context).getBackupFolderUri();
		// A saved tree URI wins over the path and is turned into the document URI of the tree
		// root, as in onActivityResult.
		if (!TextUtils.isEmpty(backupFolderUri)) {
			Uri uri = Uri.parse(backupFolderUri);
			Uri build = DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri));
			backupDocumentFile = new DocumentFileEntry(context, build);
		} else {
			File folder = new File(backupFolder);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			localFile = new LocalFile(folder);
			backupDocumentFile = localFile;
		}

		// Fall back to a default location when the saved folder is unusable
		if (!backupDocumentFile.exists()
				|| !backupDocumentFile.canWrite()
				|| !backupDocumentFile.isDirectory()) {
			// Fallback is the public Movies folder under scoped storage, otherwise the storage
			// root; it is only shown in the summary, not saved.
			if (StorageUtils.scopedStorage) {
				localFile = new LocalFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES));
				backupDocumentFile = localFile;
			} else {
				localFile = new LocalFile(Environment.getExternalStorageDirectory());
				backupDocumentFile = localFile;
			}
		}

		this.folderPreference.setSummary(StorageUtils.getFilePath(backupDocumentFile));
		this.folderPreference.setOnPreferenceClickListener(new FolderPickClickListener(this));
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// The Up button closes this screen.
		if (item.getItemId() == android.R.id.home) {
			Intent intent = new Intent(this.getActivity(), SettingsActivity.class);
			this.getActivity().finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	public SettingsFragment(int ignored) {
	}
}

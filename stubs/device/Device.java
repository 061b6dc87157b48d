// Stand-in for the phone's part before the app's first screen, which Robolectric (the host here) leaves
// out: the shared storage with the public folders (DCIM, Pictures, Movies, ...) in it, the app's
// permissions granted, the system's media-store and external-storage documents providers (stubs/), and
// the providers of the app's manifest created as a process start does. The start command (StartApp)
// and the tests call it before they drive the app; a run of one's own can call it the same way.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.provider.DocumentsContract;

import androidx.lifecycle.ProcessLifecycleOwner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import externalstorage.ExternalStorageProvider;
import mediastore.MediaStoreProvider;

public final class Device {
    /**
     * One storage for the whole run: an app keeps the public folders' paths it reads once (statics), as
     * on a phone, while Robolectric gives every test new folders.
     */
    private static File storage;

    private Device() {
    }

    /** Boots the device for the current application; returns its storage, empty. */
    public static File boot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (storage == null) {
            storage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile();
        }
        // Every boot empties the shared storage, deepest entries first so each folder is empty
        // when it is deleted, which a phone never does between starts.
        if (storage.exists()) {
            try (Stream<Path> files = Files.walk(storage.toPath())) {
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());

        // All of these are granted at once with no prompt, where a phone asks the user for each at
        // run time.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS);

        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        // The documents provider behind the system folder picker, known to the package manager as one.
        Robolectric.setupContentProvider(ExternalStorageProvider.class, ExternalStorageProvider.AUTHORITY);
        ResolveInfo documents = new ResolveInfo();
        documents.providerInfo = new ProviderInfo();
        documents.providerInfo.authority = ExternalStorageProvider.AUTHORITY;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), documents);

        // A new process: ProcessLifecycleOwner (a static) has seen no activity of it yet.
        for (String counter : new String[]{"mStartedCounter", "mResumedCounter"}) {
            ReflectionHelpers.setField(ProcessLifecycleOwner.get(), counter, 0);
        }
        for (String sent : new String[]{"mPauseSent", "mStopSent"}) {
            ReflectionHelpers.setField(ProcessLifecycleOwner.get(), sent, true);
        }
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class));
        }
        return storage;
    }
}

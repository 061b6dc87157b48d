/*
 * Process-wide startup. It configures and initializes Mobile Ads, installs the app-open ad
 * manager, builds the StorageUtils list of storage roots once per process, schedules the video
 * content job on API 24 and up, and starts a media scan. The storage list holds the primary
 * external storage path plus each app files dir that lies outside it, and customRoot is derived
 * from the last such dir. When storage is not mounted, the list falls back to the primary path
 * alone.
 */
package com.lanlera.videocomprest;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.lanlera.videocomprest.ads.AppOpenManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base.BaseApplication;

import app.compress.AdInitListener;
import app.compress.MediaScanTask;
import app.task.StorageUtils;

public class MainApplication extends BaseApplication {
    public Context context;
    public AppOpenManager appOpenManager;

    @Override
    public final void onCreate() {
        super.onCreate();

        List<String> testDeviceIds = Arrays.asList("YOUR_TEST_DEVICE_ID_1", "YOUR_TEST_DEVICE_ID_2");
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());
        MobileAds.initialize(this, new AdInitListener());
        MobileAds.setAppVolume(0.6f);
        // The app-open ad: requested whenever the app comes to the front over one of its screens.
        appOpenManager = new AppOpenManager();
        // The manager is registered for activity callbacks and for the process lifecycle, so it
        // learns both the current screen and when the process comes to the foreground.
        registerActivityLifecycleCallbacks(appOpenManager);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appOpenManager);

        if (StorageUtils.cachedFiles == null) {
            StorageUtils.cachedFiles = new ArrayList<>();
            String dataPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                StorageUtils.cachedFiles.add(dataPath);
                File[] externalDirs = this.getExternalFilesDirs(null);
                if (externalDirs != null) {
                    for (File each : externalDirs) {
                        if (each != null) {
                            String eachPath = each.getAbsolutePath();
                            // A dir counts as primary storage if either its absolute or its
                            // canonical path starts with the primary root. The canonical check
                            // also catches paths that reach the root through a symlink.
                            boolean same = eachPath.startsWith(dataPath);
                            try {
                                eachPath = each.getCanonicalPath();
                                boolean sameCanonical = eachPath.startsWith(dataPath);
                                if (sameCanonical) same = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!same) {
                                StorageUtils.cachedFiles.add(each.getAbsolutePath());
                                // Climbs four levels up from the files dir. For
                                // /storage/1234-5678/Android/data/pkg/files this yields
                                // /storage/1234-5678.
                                StorageUtils.customRoot = each.getParentFile().getParentFile().getParentFile().getParentFile().getAbsolutePath();
                            }
                        }
                    }
                }
            }
            if (StorageUtils.cachedFiles.size() == 0) {
                StorageUtils.cachedFiles.add(dataPath);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            VideoContentJob.scheduleJob(this);
        }
        this.context = getApplicationContext();
        MediaScanTask mediaScanTask = new MediaScanTask(this, 2);
        mediaScanTask.start();

    }
}

/*
 * Keeps at most one interstitial ready for the whole app through the InterstitialAdManager
 * singleton. onCreate starts a load. showAdIfReady takes the ad out of the manager, registers this
 * screen as the target of the ad's callbacks and shows it. After the ad closes,
 * onInterstitialFinished runs the screen's pending action and loads the next ad. onDestroy
 * detaches the callbacks only when they still point at this screen, so a closing ad never calls
 * back into a destroyed screen. Sharing through the system chooser is kept here as well.
 */
package app.compress;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import actions.InterstitialCallbacks;
import ads.loader.InterstitialAdManager;
import ads.loader.InterstitialLoadCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lanlera.videocomprest.R;

import java.io.File;

/**
 * A screen whose actions may wait for an interstitial ad: an action first calls showAdIfReady();
 * when that shows an ad, the action runs from onInterstitialFinished() once the ad is closed,
 * otherwise (no ad loaded) the caller runs it at once.
 */
public class InterstitialAdActivity extends BaseAdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadInterstitialIfNeeded();
    }

    @Override
    protected void onDestroy() {
        InterstitialAdManager manager = InterstitialAdManager.getInstance(this.appContext);
        // The callbacks are cleared only when they target this screen; callbacks registered by
        // another screen that is showing an ad are left in place.
        if (manager.callbacks != null && manager.callbacks.target == this) {
            manager.callbacks = null;
        }
        super.onDestroy();
    }

    /**
     * Starts loading one interstitial when ads are on and none is loaded or loading.
     */
    public void loadInterstitialIfNeeded() {
        if (!AppSettings.getInstance(this.appContext).shouldShowAds()) {
            return;
        }
        InterstitialAdManager manager = InterstitialAdManager.getInstance(this.appContext);
        // The manager is shared by all screens, so a ready ad or a load already in flight stops
        // every other screen from starting a second load.
        if (manager.interstitialAd != null || manager.loading) {
            return;
        }
        // The flag is raised before the load call, so a second call made before the load callback
        // returns early.
        manager.loading = true;
        InterstitialAd.load(this.appContext, getString(R.string.ad_interstitial), new AdRequest.Builder().build(),
                new InterstitialLoadCallback(manager));
    }

    /**
     * Shows the loaded interstitial, if there is one, and returns true; the pending action then
     * runs from onInterstitialFinished(). Returns false when no ad was shown: the caller runs the
     * action itself.
     */
    public boolean showAdIfReady() {
        if (!AppSettings.getInstance(this.appContext).shouldShowAds()) {
            return false;
        }
        InterstitialAdManager manager = InterstitialAdManager.getInstance(this.appContext);
        InterstitialAd ad = manager.interstitialAd;
        if (ad == null) {
            // With no ad ready, a load starts now so that a later action can show one.
            loadInterstitialIfNeeded();
            return false;
        }
        // The ad is taken out of the manager before it is shown, so the same ad is never shown
        // twice.
        manager.interstitialAd = null;
        manager.callbacks = new InterstitialCallbacks(this);
        ad.show(this);
        return true;
    }

    /**
     * Runs when the interstitial shown by showAdIfReady() is closed. Screens override it to run
     * their pending action.
     */
    public void onInterstitialFinished() {
        loadInterstitialIfNeeded();
    }

    /**
     * Shares one video (or audio file) through the system chooser. The content uri is used when
     * given; a plain file path goes through the app's FileProvider.
     */
    public void shareMedia(String path, Uri uri, boolean isAudio) {
        Uri streamUri = uri;
        // A file uri is turned into a FileProvider uri under the authority of the package name
        // plus ".fileprovider", because from API 24 on, passing a file uri to another app throws.
        if ((streamUri == null || "file".equals(streamUri.getScheme())) && path != null) {
            streamUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
        }
        if (streamUri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(isAudio ? "audio/*" : "video/*");
        intent.putExtra(Intent.EXTRA_STREAM, streamUri);
        // The grant lets the chosen app read the content uri without a storage permission of its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share_to)));
    }
}

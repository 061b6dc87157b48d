/*
 * Gives every screen a shared lifecycle setup. onCreate stores the contexts and the storage root
 * and, when ads are due, starts AppLovin once per process. The permission helpers choose storage
 * permissions by API level and post an AnalyticsEvent once access arrives; moveToBackground
 * depends on the notification check. loadAdaptiveBanner needs consent before it builds an AdMob
 * view and keeps the request while the form shows, while loadMediumRectangleAd builds a MAX view
 * without that check. Each loader replaces its earlier view, and onDestroy releases both.
 */
package app.compress;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import org.greenrobot.eventbus.EventBus;

import app.task.AnalyticsEvent;

/**
 * Base of the app's screens: contexts and the storage root, the storage and notification
 * permission helpers, and the banner / medium-rectangle ad loaders (consent first, then load; an
 * ad that never fills leaves its container hidden).
 */
public class BaseAdActivity extends AppCompatActivity {
    public static final int REQUEST_STORAGE_PERMISSION = 1001;
    public static final int REQUEST_NOTIFICATION_PERMISSION = 1002;

    /**
     * The AppLovin SDK is started once per process.
     */
    private static boolean appLovinStarted = false;

    public Context appContext;
    /**
     * The activity itself.
     */
    public Context context;
    /**
     * Root of the shared external storage, e.g. "/storage/emulated/0".
     */
    public String externalStoragePath;

    public ViewGroup adContainer;
    public AdView adView;
    public MaxAdView maxAdView;
    public ConsentInformation consentInfo;
    /**
     * True between onStop and the next onStart.
     */
    public boolean stopped;
    /**
     * True while a banner waits for the consent form; pendingAdUnit is its ad unit.
     */
    public boolean adLoading;
    public String pendingAdUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appContext = getApplicationContext();
        this.context = this;
        this.externalStoragePath = Environment.getExternalStorageDirectory().getPath();
        // The flag is set before initializeSdk, so a later activity never starts the SDK again;
        // users who hold a purchase never start it.
        if (AppSettings.getInstance(this.appContext).shouldShowAds() && !appLovinStarted) {
            appLovinStarted = true;
            AppLovinSdk.getInstance(this.appContext).setMediationProvider("max");
            AppLovinSdk.getInstance(this.appContext).initializeSdk(new SdkInitListener(this));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.stopped = true;
    }

    @Override
    protected void onDestroy() {
        // Ad views are destroyed before super.onDestroy and their fields cleared, so none outlives
        // this activity.
        if (this.adView != null) {
            this.adView.destroy();
            this.adView = null;
        }
        if (this.maxAdView != null) {
            this.maxAdView.destroy();
            this.maxAdView = null;
        }
        super.onDestroy();
    }

    /**
     * Read access to the user's videos and photos: READ_EXTERNAL_STORAGE up to API 32,
     * READ_MEDIA_VIDEO and READ_MEDIA_IMAGES from API 33.
     */
    public boolean hasStoragePermission() {
        // Every permission for the API level must be granted; one missing gives false.
        for (String permission : storagePermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, storagePermissions(), REQUEST_STORAGE_PERMISSION);
    }

    private static String[] storagePermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /**
     * Once storage access is granted, the open lists are told to scan again (they reload on
     * resume after any AnalyticsEvent; type 4 = storage access granted).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result arrays are not read; the permissions are checked again. A partial grant on
        // API 33, videos but not images, therefore posts nothing.
        if (requestCode == REQUEST_STORAGE_PERMISSION && hasStoragePermission()) {
            EventBus.getDefault().post(new AnalyticsEvent(4));
        }
    }

    /**
     * True when notifications may be posted (always below API 33). Otherwise asks for
     * POST_NOTIFICATIONS and returns false.
     */
    public boolean requestNotificationPermission() {
        // Below API 33 notifications need no runtime permission.
        if (Build.VERSION.SDK_INT < 33
                || ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_NOTIFICATION_PERMISSION);
        // False does not mean denied: the user's answer arrives later in
        // onRequestPermissionsResult with request code 1002.
        return false;
    }

    /**
     * Sends the task to the background so a running job goes on with its progress notification;
     * stays when the notification permission is still missing (it is asked for instead).
     */
    public void moveToBackground() {
        if (requestNotificationPermission()) {
            // true lets the task move back even when this activity is not the task's root.
            moveTaskToBack(true);
        }
    }

    /**
     * AdMob anchored adaptive banner, full width, in container. When consent is still needed the
     * load waits for the consent form (ConsentDismissListener runs it).
     */
    public void loadAdaptiveBanner(ViewGroup container, String adUnitId) {
        if (container == null) {
            return;
        }
        this.adContainer = container;
        // Consent information is fetched once per activity and then reused.
        if (this.consentInfo == null) {
            this.consentInfo = UserMessagingPlatform.getConsentInformation(this);
        }
        // adLoading and pendingAdUnit hold the request for ConsentDismissListener; a second call
        // before the form closes overwrites the unit.
        if (!this.consentInfo.canRequestAds()) {
            this.adLoading = true;
            this.pendingAdUnit = adUnitId;
            requestConsent();
            return;
        }
        // The old banner is destroyed before the new one replaces it, so repeated calls leave a
        // single live AdView.
        if (this.adView != null) {
            this.adView.destroy();
        }
        this.adView = new AdView(this);
        this.adView.setAdUnitId(adUnitId);
        this.adView.setAdSize(getAdaptiveBannerSize(container));
        this.adView.setAdListener(new AdmobBannerListener(this, container));
        // Clears the old banner, or anything else in the container, before the new view goes in.
        container.removeAllViews();
        container.addView(this.adView);
        this.adView.loadAd(new AdRequest.Builder().build());
    }

    private void requestConsent() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        // On success the form is shown only when required; a failure is only logged, and the
        // banner stays pending.
        this.consentInfo.requestConsentInfoUpdate(this, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, new ConsentDismissListener(this)),
                (FormError formError) -> Log.w("BaseActivity", formError.getErrorCode() + ": " + formError.getMessage()));
    }

    private AdSize getAdaptiveBannerSize(ViewGroup container) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float widthPixels = container.getWidth();
        // The width is 0 before layout, so the screen width stands in: 1080 px at density 2.625
        // gives 411 dp after truncation.
        if (widthPixels == 0) {
            widthPixels = metrics.widthPixels;
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (widthPixels / metrics.density));
    }

    /**
     * AppLovin MAX medium rectangle (300x250 dp) in container.
     */
    public void loadMediumRectangleAd(ViewGroup container, String adUnitId) {
        if (container == null) {
            return;
        }
        this.adContainer = container;
        if (this.maxAdView != null) {
            this.maxAdView.destroy();
        }
        // Unlike the banner, this load checks no consent first, and the old MAX view is destroyed
        // before it is replaced.
        this.maxAdView = new MaxAdView(adUnitId, MaxAdFormat.MREC, this);
        this.maxAdView.setListener(new BannerAdListener(this));
        float density = getResources().getDisplayMetrics().density;
        container.removeAllViews();
        // 300 by 250 dp converted to pixels by truncation: at density 2.625 that is 787 by 656 px.
        container.addView(this.maxAdView, new ViewGroup.LayoutParams((int) (300 * density), (int) (250 * density)));
        this.maxAdView.loadAd();
    }
}

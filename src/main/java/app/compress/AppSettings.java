/*
 * Gives every screen one shared settings object bound to the current application context. It reads
 * the default preference file, and for ads a separate billing file. getInstance rebuilds the
 * singleton whenever the application context changes, so preferences, prefs and editor always
 * belong to context. The accessors read fresh values on each call; only editor is built once per
 * instance.
 */
package app.compress;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.base.BaseApplication;

/**
 * The app's settings: one singleton over the default SharedPreferences file, the same file that
 * SettingsFragment's preference screen writes. Callers read {@code preferences}/{@code prefs} (the
 * same SharedPreferences under two names) and write through {@code editor}.
 */
public final class AppSettings {
    /**
     * Key of the output folder (a document tree uri) chosen in Settings.
     */
    public static final String KEY_BACKUP_FOLDER_URI = "backup_folder_uri";
    /**
     * Where billing keeps whether the user holds a valid purchase (BillingManager.existValidPurchase,
     * stored by delegate.PrefDelegate in its file under the property's name); ads stay off then.
     */
    public static final String PREMIUM_PREFS_FILE = "app_prefs";
    public static final String KEY_PREMIUM = "existValidPurchase";
    public static final String KEY_AD_CLICK_COUNT = "ad_click_count";
    public static final String KEY_LAST_AD_CLICK_TIME = "last_ad_click_time";

    /**
     * Replaced rather than shared when a different application context asks; all access goes
     * through the synchronized getInstance.
     */
    private static AppSettings instance;

    public final Context context;
    /**
     * The default SharedPreferences (typed Object because callers cast it).
     */
    public final Object preferences;
    /**
     * Same object as preferences.
     */
    public final Object prefs;
    /**
     * preferences.edit(); every caller ends with apply().
     */
    public final Object editor;

    private AppSettings(Context context) {
        this.context = context;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.preferences = sharedPreferences;
        this.prefs = sharedPreferences;
        // All callers share this one Editor, so their puts collect in one pending batch until
        // someone applies it.
        this.editor = sharedPreferences.edit();
    }

    /**
     * One instance per application: a non-null context gives the instance of its application
     * context (made on first use; a new Application, as each Robolectric test makes, gets a new one,
     * so no test writes into an earlier test's preferences). A null context stands for the running
     * application (AppOpenManager asks so as the process comes to the front); throws if there is none.
     */
    public static synchronized AppSettings getInstance(Context context) {
        if (context == null) {
            context = BaseApplication.instance;
            if (context == null) {
                throw new IllegalStateException("AppSettings used before any context was given");
            }
        }
        // Falls back to the given context when it has no application context.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        // The contexts are compared by identity: a different application object gets a new
        // instance, and the same one gets the cached instance.
        if (instance == null || instance.context != appContext) {
            instance = new AppSettings(appContext);
        }
        return instance;
    }

    private SharedPreferences sharedPreferences() {
        return (SharedPreferences) this.preferences;
    }

    /**
     * Ads are shown unless the user holds a valid purchase.
     */
    public boolean shouldShowAds() {
        // Reads the billing file on every call, so a purchase stored there turns ads off at once;
        // a missing key counts as no purchase.
        return !this.context.getSharedPreferences(PREMIUM_PREFS_FILE, Context.MODE_PRIVATE).getBoolean(KEY_PREMIUM, false);
    }

    /**
     * Counts ad clicks and keeps the time of the last one.
     */
    public void recordAdClick() {
        SharedPreferences sp = sharedPreferences();
        // For example, a stored count of 4 becomes 5 and the time is set to now; with no stored
        // count, the first click stores 1.
        sp.edit().putInt(KEY_AD_CLICK_COUNT, sp.getInt(KEY_AD_CLICK_COUNT, 0) + 1)
                .putLong(KEY_LAST_AD_CLICK_TIME, System.currentTimeMillis()).apply();
    }

    /**
     * The output folder chosen in Settings (a document tree uri string), or "" when none.
     */
    public String getBackupFolderUri() {
        // A missing key gives empty text rather than null.
        return sharedPreferences().getString(KEY_BACKUP_FOLDER_URI, "");
    }

    /**
     * Returns the same value as getBackupFolderUri under another name.
     */
    public String getTreeUri() {
        return getBackupFolderUri();
    }

    public String getDefaultSaveLocation() {
        return getBackupFolderUri();
    }

    /**
     * Same folder, but null when none was chosen.
     */
    public String getOutputFolder() {
        String uri = getBackupFolderUri();
        // Turns empty text into null, so callers can test for null; with no folder chosen this
        // gives null.
        return TextUtils.isEmpty(uri) ? null : uri;
    }
}

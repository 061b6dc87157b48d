/*
 * Runs one deferred action, chosen by an integer id, on an object handed in at construction, so a
 * single Runnable type can be posted for many unrelated callbacks. run() casts the stored object
 * to the type its id expects and calls one method on it. Ids 0 to 23 forward to library helpers,
 * and 24 to 27 run app logic for billing, the audio list and a billing guide. Any other id shows
 * an app-open ad. Any throwable, checked ones included, leaves run() unchanged through
 * sneakyThrow, and an id paired with an object of the wrong type fails with ClassCastException
 * when run.
 */
package com.applovin.adview;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.applovin.communicator.AppLovinCommunicatorMessage;
import com.applovin.exoplayer2.m.a.i_2;
import com.applovin.exoplayer2.ui.d_2;
import com.applovin.impl.a.a.b.a.b_2;
import com.applovin.impl.communicator.MessagingServiceImpl;
import com.applovin.impl.mediation.nativeAds.a.c_2;
import com.applovin.impl.sdk.e.f_2;
import com.applovin.impl.sdk.e.s_2;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.motion.MaterialBackOrchestrator;
import com.google.firebase.installations.FirebaseInstallations;
import com.lanlera.billing.BillingActivity;
import com.lanlera.videocomprest.MainToolbar;
import com.lanlera.videocomprest.ads.AppOpenManager;
import com.vungle.ads.O_2;
import com.vungle.ads.internal.executor.l;
import com.vungle.ads.internal.load.j_2;
import com.vungle.ads.internal.util.h_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import ads.loader.InterstitialContentCallback;
import com.android.billingclient.api.ProductDetails;
import app.compress.AudioListFragment;
import app.compress.MediaScanTask;
import core.AppContext;
import delegate.PrefDelegate;
import navigation.Navigator;
import prefs.PrefsTransaction;
import app.billing.BillingConfig;
import app.billing.BillingManager;
import app.billing.GuideEventLogger;
import app.billing.GuidePrefs;
import app.billing.ProductUtils;
import app.billing.ProductAdapter;
import app.billing.ProductDataItem;
import app.util.BillingUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

/**
 * Runs one of several deferred actions on the given task object, selected by id.
 */
public final class SwitchRunnable
    implements Runnable
{

    /**
     * Selects the branch in run(); every value outside 0 to 27 falls through to the app-open ad
     * branch.
     */
    public final int id;
    /**
     * Target of the action; its runtime type must match the cast made by the case the id selects.
     */
    public final Object task;

    public SwitchRunnable(Object task, int id)
    {
        this.id = id;
        this.task = task;
    }

    @Override
    public final void run()
    {
        // Catches everything so that checked exceptions from the branches, such as the
        // IllegalAccessException thrown in case 27, can leave run() without a throws clause.
        try
        {
            // Scratch slots shared by the cases: case 25 uses result for the matched item, and
            // case 27 uses both for the network state, which stays null when it is unknown.
            Boolean connected = null;
            Object result = null;
            Object obj = this.task;
            switch (this.id)
            {
                case 0:
                    AppLovinFullscreenActivity.a((AppLovinFullscreenActivity) obj);
                    return;
                case 1:
                    com.applovin.exoplayer2.a.a_2.E((com.applovin.exoplayer2.a.a_2) obj);
                    return;
                case 2:
                    i_2.a((i_2) obj);
                    return;
                case 3:
                    d_2.b((d_2) obj);
                    return;
                case 4:
                    ((b_2) obj).notifyDataSetChanged();
                    return;
                case 5:
                    MessagingServiceImpl.b((AppLovinCommunicatorMessage) obj);
                    return;
                case 6:
                    ((com.applovin.impl.mediation.debugger.ui.b.b_2) obj).notifyDataSetChanged();
                    return;
                case 7:
                    ((com.applovin.impl.mediation.debugger.ui.d.d_2) obj).notifyDataSetChanged();
                    return;
                case 8:
                {
                    ((SharedPreferences.Editor) obj).commit();
                    return;
                }
                case 9:
                    f_2.c((f_2) obj);
                    return;
                case 10:
                    s_2.c((s_2) obj);
                    return;
                case 11:
                    MaxNativeAdView.a((MaxNativeAdView) obj);
                    return;
                case 12:
                    MaxAdPlacer.c((MaxAdPlacer) obj);
                    return;
                case 13:
                    WorkInitializer.b((WorkInitializer) obj);
                    return;
                case 14:
                    ((AnalyticsCollector) obj).release();
                    return;
                case 15:
                    ViewUtils.requestFocusAndShowKeyboard((EditText) obj);
                    return;
                case 16:
                    ((MaterialBackOrchestrator) obj).startListeningForBackCallbacksWithPriorityOverlay();
                    return;
                case 17:
                    FirebaseInstallations.a((FirebaseInstallations) obj);
                    return;
                case 18:
                    com.vungle.ads.s_2.b((l) obj);
                    return;
                case 19:
                    O_2.b((O_2) obj);
                    return;
                case 20:
                    j_2.a((j_2) obj);
                    return;
                case 21:
                    h_2.a((h_2) obj);
                    return;
                case 22:
                    c_2.b((c_2) obj);
                    return;
                case 23:
                    com.applovin.impl.sdk.d.d_2.a((com.applovin.impl.sdk.d.d_2) obj);
                    return;
                case 24:
                {
                    BillingActivity billingActivity = (BillingActivity) obj;
                    // Fails fast when the target is null, before finish() is called on it.
                    Intrinsics.checkNotNullParameter(billingActivity, "this$0");
                    billingActivity.finish();
                    return;
                }
                case 25:
                {
                    ProductAdapter productAdapter = (ProductAdapter) obj;
                    Intrinsics.checkNotNullParameter(productAdapter, "this$0");
                    // The first item whose product is non-null and has multiple phases is
                    // selected, and items with a null product are skipped; for example, with items
                    // [A without phases, B with phases, C with phases] B is chosen. With no match
                    // the first item is used, so an empty list throws IndexOutOfBoundsException.
                    ArrayList items = productAdapter.items;
                    // Prefer the first item whose product matches; otherwise fall back to the first item
                    for (Object element : items)
                    {
                        ProductDetails product = ((ProductDataItem) element).product;
                        if (product != null && ProductUtils.hasMultiplePhases(product))
                        {
                            result = element;
                            break;
                        }
                    }
                    ProductDataItem matched = (ProductDataItem) result;
                    productAdapter.selectProduct((matched == null ? (ProductDataItem) items.get(0) : matched).product);
                    return;
                }
                case 26:
                {
                    // The scan task's target is the fragment whose visible list is rebuilt from
                    // its audioItems.
                    AudioListFragment state = (AudioListFragment) ((MediaScanTask) obj).target;
                    // Clearing before addAll replaces the contents rather than appending, so
                    // repeated scans do not duplicate entries.
                    state.items.clear();
                    state.items.addAll(state.audioItems);
                    // The empty view is shown only when there are no items.
                    if (state.items.size() == 0)
                    {
                        state.emptyView.setText(2131952075);
                        state.emptyView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        state.emptyView.setVisibility(View.GONE);
                    }
                    // The adapter is notified only after the list and the empty view are updated,
                    // and the loading flag is reset last.
                    state.adapter.notifyDataSetChanged();
                    state.loading = false;
                    return;
                }
                case 27:
                {
                    // Runs a chain of gates before showing the billing guide; each failing gate
                    // logs a fixed message under the BillingGuide tag and the case ends without
                    // writing anything.
                    MainToolbar toolbar = (MainToolbar) obj;
                    Intrinsics.checkNotNullParameter(toolbar, "this$0");
                    GuidePrefs guidePrefs = GuidePrefs.INSTANCE;
                    guidePrefs.getClass();
                    // Reads the billing config through its delegate and fails fast if it is null.
                    Intrinsics.checkNotNullParameter((BillingConfig) GuidePrefs.billingConfig$delegate.getValue(), "billingConfig");
                    KProperty launchCountProperty = AppContext.$$delegatedProperties[1];
                    // A launch count of 1 or less ends the attempt, so the guide can appear only
                    // from the second launch on.
                    if (((Number) AppContext.launchCount$delegate.getValue(null, launchCountProperty)).intValue() <= 1)
                    {
                        BillingUtils.log("BillingGuide",
                                "\u7528\u6237\u5f15\u5bfcBilling\u5931\u8d25\uff1a\u65b0\u7528\u6237\u7b2c\u4e00\u6b21\u4e0d\u5f15\u5bfc");
                    }
                    else
                    {
                        // If the connectivity service is missing or of another type, manager is
                        // null and the network state stays unknown.
                        Object systemService = AppContext.getContext().getSystemService("connectivity");
                        ConnectivityManager manager;
                        if (systemService instanceof ConnectivityManager)
                        {
                            manager = (ConnectivityManager) systemService;
                        }
                        else
                        {
                            manager = null;
                        }
                        if (manager != null)
                        {
                            try
                            {
                                NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
                                if (activeNetworkInfo != null)
                                {
                                    connected = activeNetworkInfo.isConnected();
                                    result = connected;
                                }
                            }
                            catch (Exception exception)
                            {
                                // Outside debug builds an error reading network info is swallowed
                                // and the state stays unknown; in debug builds it is rethrown.
                                if (AppContext.isDebug())
                                {
                                    throw exception;
                                }
                            }
                        }
                        // Only a known disconnected state stops here; an unknown state (result
                        // null) lets the guide continue.
                        if (result != null ? !connected.booleanValue() : false)
                        {
                            BillingUtils.log("BillingGuide",
                                    "\u7528\u6237\u5f15\u5bfcBilling\u5931\u8d25\uff1a\u7f51\u7edc\u4e0d\u53ef\u7528");
                        }
                        else if (BillingManager.INSTANCE.isEnabled())
                        {
                            BillingUtils.log("BillingGuide",
                                    "\u7528\u6237\u5f15\u5bfcBilling\u5931\u8d25\uff1a\u5df2\u7ecf\u662fVIP\u6216\u8005\u4e0d\u5177\u5907\u8d2d\u4e70\u6761\u4ef6");
                        }
                        else
                        {
                            int sessionGuideTimes = GuidePrefs.sessionGuideTimes;
                            // A session count of 100 or more stops the guide.
                            if (sessionGuideTimes >= 100)
                            {
                                BillingUtils.log("BillingGuide",
                                        "\u7528\u6237\u5f15\u5bfcBilling\u5931\u8d25\uff1a\u6b21\u6570\u5df2\u8fbe100\u4e0a\u9650");
                            }
                            else
                            {
                                long currentTimeMillis = System.currentTimeMillis();
                                KProperty[] properties = GuidePrefs.$$delegatedProperties;
                                KProperty lastGuideTimeProperty = properties[1];
                                PrefDelegate lastGuideTime = GuidePrefs.lastGuideTime$delegate;
                                // Requires at least 86,400,000 ms since lastGuideTime; for
                                // example, a last time of 1,000 and a now of 86,400,999 give a gap
                                // of 86,399,999, which still blocks.
                                if (currentTimeMillis - ((Number) lastGuideTime.getValue(guidePrefs, lastGuideTimeProperty)).longValue() < 1 * 86400000L)
                                {
                                    BillingUtils.log("BillingGuide",
                                            "\u7528\u6237\u5f15\u5bfcBilling\u5931\u8d25\uff1a\u8ddd\u79bb\u4e0a\u6b21\u5f15\u5bfc\u65f6\u95f4\u672a\u8d85\u8fc71\u5929");
                                }
                                else
                                {
                                    KProperty userGuideTimesProperty = properties[0];
                                    PrefDelegate userGuideTimes = GuidePrefs.userGuideTimes$delegate;
                                    // Continues only when the session count is at least the stored
                                    // userGuideTimes; for example, a session count of 2 against a
                                    // stored 3 stops here.
                                    if (sessionGuideTimes < ((Number) userGuideTimes.getValue(guidePrefs, userGuideTimesProperty)).intValue())
                                    {
                                        BillingUtils.log("BillingGuide",
                                                "\u7528\u6237\u5f15\u5bfcBilling\u5931\u8d25\uff1a\u672c\u6b21\u542f\u52a8app\u5df2\u7ecf\u88ab\u5f15\u5bfc\u8fc7\u4e86");
                                    }
                                    else
                                    {
                                        // Without an activity found from the toolbar, nothing is
                                        // written and no dialog is shown.
                                        FragmentActivity activity = AppContext.findActivity(toolbar);
                                        if (activity != null)
                                        {
                                            // The new count is the session count plus one, for
                                            // example 4 to 5, and it is stored as userGuideTimes
                                            // next to the current time.
                                            int times = sessionGuideTimes + 1;
                                            LinkedHashMap pending = PrefsTransaction.pending;
                                            // pending is emptied first so that only values set
                                            // inside this transaction are flushed afterwards.
                                            pending.clear();
                                            AtomicBoolean inTransaction = PrefsTransaction.inTransaction;
                                            // A transaction that is already open makes this throw,
                                            // and the flag is left true.
                                            if (inTransaction.getAndSet(true))
                                            {
                                                throw new IllegalAccessException("Please end the last transaction first");
                                            }
                                            userGuideTimes.setValue(guidePrefs, properties[0], times);
                                            long now = System.currentTimeMillis();
                                            lastGuideTime.setValue(guidePrefs, properties[1], now);
                                            // When the flag is closed and was set, pending is
                                            // flushed: each key is a preferences file name mapped
                                            // to its key/value pairs, and each file gets one
                                            // editor applied asynchronously.
                                            if (inTransaction.getAndSet(false))
                                            {
                                                // Write the values collected during the transaction, one preferences file per key
                                                for (Map.Entry entry : (Set<Map.Entry>) pending.entrySet())
                                                {
                                                    String fileName = (String) entry.getKey();
                                                    Map values = (Map) entry.getValue();
                                                    AtomicBoolean flag = PrefsTransaction.inTransaction;
                                                    SharedPreferences.Editor editor = AppContext.getContext()
                                                            .getSharedPreferences(fileName, 0).edit();
                                                    for (Map.Entry valueEntry : (Set<Map.Entry>) values.entrySet())
                                                    {
                                                        String key = (String) valueEntry.getKey();
                                                        Object value = valueEntry.getValue();
                                                        Intrinsics.checkNotNull(editor);
                                                        PrefsTransaction.putValue(editor, key, value);
                                                    }
                                                    editor.apply();
                                                }
                                                // Emptied after the flush so the next transaction
                                                // starts clean.
                                                pending.clear();
                                            }
                                            BillingUtils.log("BillingGuide",
                                                    "\u7528\u6237\u5f15\u5bfcBilling\u6210\u529f\u6267\u884c" + times
                                                    + "\u6b21");
                                            // The guide dialog receives the new count through its
                                            // event logger.
                                            Navigator.showGuideDialog(activity, 1, new GuideEventLogger(times));
                                            Intrinsics.checkNotNullParameter("Iap_MainGuide" + times + "_Enter", "event");
                                            AppContext.getContext();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
                default:
                {
                    // Reached for every id outside 0 to 27.
                    AppOpenManager manager = (AppOpenManager) obj;
                    manager.getClass();
                    // The content callback is attached before show so that the manager receives
                    // the events of this showing.
                    InterstitialContentCallback callback = new InterstitialContentCallback(manager, 0);
                    manager.appOpenAd.setFullScreenContentCallback(callback);
                    Activity currentActivity = manager.currentActivity;
                    // Without a current activity the ad is not shown; otherwise the decor view's
                    // foreground is cleared first.
                    if (currentActivity != null)
                    {
                        currentActivity.getWindow().getDecorView().setForeground(null);
                        manager.appOpenAd.show(manager.currentActivity);
                    }
                    return;
                }
            }
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The type parameter T is erased, so this unchecked cast lets the original throwable
        // propagate as is; the RuntimeException return type exists only so that callers can write
        // throw.
        throw (T) thrown;
    }
}

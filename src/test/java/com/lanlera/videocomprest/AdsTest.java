/*
 * Checks that the screens keep working when no ad ever loads. The banner and rectangle containers
 * get their ad views but stay hidden, the interstitial manager ends with nothing loaded, and a
 * click runs its action without waiting. The app-open manager makes a new request each time the
 * app returns to the front and clears its state after a failed or dismissed show. Each test boots
 * the device setup first and idles the main looper so the ad callbacks are delivered.
 */
package com.lanlera.videocomprest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.lanlera.videocomprest.ads.AppOpenManager;
import com.lanlera.videocomprest.photo.PhotoCompressSetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import ads.loader.AppOpenLoadCallback;
import ads.loader.InterstitialAdManager;
import ads.loader.InterstitialContentCallback;
import com.applovin.mediation.ads.MaxAdView;
import device.Device;
import testsupport.MediaFiles;

/** J25: every ad is requested from the stand-ins, none fills, and the screens go on without it. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Before
    public void setUp() throws Exception {
        Device.boot();
    }

    @Test
    public void bannerAndInterstitialNeverFillContainersStayHiddenAndTheActionRunsAtOnce() throws Exception {
        // Writes a small real MP4 under the camera folder so the action screen has a file to open.
        File video = MediaFiles.mp4(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/clip.mp4"), 160, 120, 5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoChooseActionActivity.class)
                .putExtra("videoPath", video.getPath()).putExtra("duration", 500L).putExtra("size", video.length());
        ActivityController<VideoChooseActionActivity> controller = Robolectric.buildActivity(VideoChooseActionActivity.class, intent).create();
        InterstitialAdManager interstitials = InterstitialAdManager.getInstance(controller.get());
        // This is checked right after create, because the interstitial request is already in
        // flight before the activity starts.
        assertEquals(true, interstitials.loading);
        VideoChooseActionActivity activity = controller.start().resume().visible().get();
        // Idling delivers the failed loads, and only after that are loading false and
        // interstitialAd null.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup banner = activity.findViewById(R.id.ad_container2);
        assertEquals(1, banner.getChildCount());
        assertEquals(AdView.class, banner.getChildAt(0).getClass());
        // The AdView is added even though nothing fills it, while its container stays GONE.
        assertEquals(ViewGroup.GONE, banner.getVisibility());
        assertFalse(interstitials.loading);
        assertNull(interstitials.interstitialAd);
        // With no interstitial to wait for, the click runs its action straight away.
        activity.findViewById(R.id.ratio).performClick();
        assertEquals(VideoChooseActionActivity.NO_ACTION, activity.pendingActionId);

        Intent photos = new Intent(RuntimeEnvironment.getApplication(), PhotoCompressSetActivity.class)
                .putStringArrayListExtra("Photos", new ArrayList<>(Collections.singletonList("/p.jpg")))
                .putStringArrayListExtra("PhotoUris", new ArrayList<>(Collections.singletonList("file:///p.jpg")));
        // setup() runs create, start and resume in one call.
        PhotoCompressSetActivity photoSet = Robolectric.buildActivity(PhotoCompressSetActivity.class, photos).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rectangle = photoSet.findViewById(R.id.adContainer4);
        assertEquals(MaxAdView.class, rectangle.getChildAt(0).getClass());
        assertEquals(ViewGroup.GONE, rectangle.getVisibility());
    }

    @Test
    public void appOpenAdIsRequestedWhenTheAppComesToTheFrontAndOnEachReturnAndNothingIsShown() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AppOpenManager manager = ((MainApplication) RuntimeEnvironment.getApplication()).appOpenManager;

        // currentActivity follows the resumed activity, which is where an app-open ad would be
        // shown.
        assertSame(main.get(), manager.currentActivity);
        AppOpenLoadCallback first = manager.loadCallback;
        assertNotNull(first);
        assertNull(manager.appOpenAd);
        assertFalse(AppOpenManager.isShowingAd);

        // Away from the app (the process counts as stopped after a short delay), then back: a new request.
        main.pause().stop();
        // The stop only counts as leaving the app after a delay, so one second is idled before
        // coming back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.start().resume();
        // A different callback object shows that returning made a fresh load request.
        assertNotSame(first, manager.loadCallback);
        assertNotNull(manager.loadCallback);

        // What the SDK calls on a shown app-open ad that fails to show, or that the user dismisses: the state clears.
        AppOpenManager.isShowingAd = true;
        // The 0 is passed through unchanged, and what it selects inside the callback is not relied
        // on here.
        InterstitialContentCallback shown = new InterstitialContentCallback(manager, 0);
        shown.onAdFailedToShowFullScreenContent(new AdError(0, "not shown", "test"));
        shown.onAdDismissedFullScreenContent();
        assertFalse(AppOpenManager.isShowingAd);
        assertNull(manager.appOpenAd);
    }
}

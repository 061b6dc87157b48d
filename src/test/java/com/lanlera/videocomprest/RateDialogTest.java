/*
 * Checks the rate dialog that appears over the main activity after an AnalyticsEvent is posted on
 * the default EventBus. It must appear only once even after two events, its rate button must open
 * the store page and set has_rate, and its feedback button must open a mail. Each test boots the
 * device, starts the activity, drains the looper, and destroys the activity at the end.
 */
package com.lanlera.videocomprest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.task.AnalyticsEvent;
import app.ui.dialog.RateDialog;
import device.Device;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    /** The rate dialogs shown over this activity (fragments of earlier tests' activities may still listen). */
    static List<RateDialog> rateDialogs(MainActivity main) {
        List<RateDialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs are matched by identity of the dialog's activity field, so only dialogs over
            // the given MainActivity count.
            if (dialog instanceof RateDialog && ((RateDialog) dialog).activity == main) shown.add((RateDialog) dialog);
        }
        return shown;
    }

    ActivityController<MainActivity> start() throws Exception {
        Device.boot();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Drains work queued during setup, so it has run before the test posts its events.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void afterAJobTheDialogShowsOnceAndRateOpensTheStorePage() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();

        // Two events are posted, but the count asserted below is 1, so a second event must not
        // open another dialog.
        EventBus.getDefault().post(new AnalyticsEvent(1));
        EventBus.getDefault().post(new AnalyticsEvent(1));
        shadowOf(Looper.getMainLooper()).idle();
        List<RateDialog> shown = rateDialogs(main);
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).isShowing());

        // By what the test checks, fb_cancel is the rate action: it starts an ACTION_VIEW to the
        // app's store page and stores has_rate as true.
        shown.get(0).findViewById(R.id.fb_cancel).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.lanlera.videocomprest", store.getDataString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("has_rate", false));
        // The activity is taken through its full teardown before the next test builds another.
        controller.pause().stop().destroy();
    }

    @Test
    public void feedbackOpensAMailToSupport() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        EventBus.getDefault().post(new AnalyticsEvent(1));
        shadowOf(Looper.getMainLooper()).idle();

        // By what the test checks, fb_ok is the feedback action: it starts an ACTION_SENDTO with a
        // mailto Uri and the suggestionSong string as the subject.
        rateDialogs(main).get(0).findViewById(R.id.fb_ok).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(main.getString(R.string.suggestionSong), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        controller.pause().stop().destroy();
    }
}

/*
 * Covers the two ways a new camera video becomes notice 112: a job triggered by media store
 * content, and a receiver for the new-video broadcast, both governed by the
 * new_video_notify_switch preference. setUp puts two MP4s in the media store, an earlier app
 * output under DCIM/IdeaVideoCompressor and a new camera video, and keeps their content Uris.
 * runJob imitates the system starting the job with given Uris and waits until the job reports
 * finished. assertNotifiesTheVideo then checks the notice against the shared video fields, so a
 * test that swaps in another video must update video and videoUri together.
 */
package com.lanlera.videocomprest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

import device.Device;
import testsupport.MediaFiles;

@RunWith(RobolectricTestRunner.class)
public class NewVideoNotificationTest {
    Application app;
    NotificationManager notifications;
    File video;
    Uri videoUri;
    Uri outputUri;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        notifications = app.getSystemService(NotificationManager.class);
        // The service's static instance is cleared, so one left by an earlier test cannot carry
        // into this one.
        CompressService.instance = null;
        // boot returns the storage root. The files must be written after it so that mediaUri can
        // find their rows.
        File storage = Device.boot();
        // The app's own earlier output, in an output folder chosen under DCIM, then the camera's new video.
        outputUri = mediaUri(MediaFiles.mp4(new File(storage, "DCIM/IdeaVideoCompressor/VID_0_160x120.mp4"), 160, 120, 5));
        video = MediaFiles.mp4(new File(storage, "DCIM/Camera/VID_1.mp4"), 160, 120, 10);
        videoUri = mediaUri(video);
    }

    Uri mediaUri(File file) {
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data=?", new String[]{file.getPath()}, null)) {
            cursor.moveToFirst();
            return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
        }
    }

    /** The system starting the content-triggered job for the new videos (by default the two of setUp), until the job says it is done. */
    VideoContentJob runJob(Uri... triggered) throws InterruptedException {
        // JobParameters has no public constructor, so reflection builds one. It then sets the
        // private fields behind getTriggeredContentUris and getTriggeredContentAuthorities,
        // defaulting to both Uris from setUp.
        JobParameters params = ReflectionHelpers.callConstructor(JobParameters.class);
        ReflectionHelpers.setField(params, "mTriggeredContentUris", triggered.length > 0 ? triggered : new Uri[]{outputUri, videoUri});
        ReflectionHelpers.setField(params, "mTriggeredContentAuthorities", new String[]{MediaStore.AUTHORITY});
        VideoContentJob job = Robolectric.buildService(VideoContentJob.class).create().get();
        // onStartJob must return true, meaning the work goes on after the call. The loop then
        // waits up to 100 rounds of 50 ms, each advancing the main looper's clock by 10 seconds so
        // delayed posts also run.
        assertTrue(job.onStartJob(params));
        for (int i = 0; i < 100 && !shadowOf(job).getIsJobFinished(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
        assertTrue(shadowOf(job).getIsJobFinished());
        return job;
    }

    void assertNotifiesTheVideo() {
        Notification notification = shadowOf(notifications).getNotification(112);
        assertNotNull(notification);
        assertEquals("channel3", notification.getChannelId());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(VideoChooseActionActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(videoUri, opens.getParcelableExtra("videoUri"));
        assertEquals(video.getPath(), opens.getStringExtra("videoPath"));
        assertEquals(video.length(), opens.getLongExtra("size", 0));
    }

    @Test
    public void aNewCameraVideoIsNotifiedOnceAndTheJobRearms() throws Exception {
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        // Job 1 is already pending before the test does anything, triggered on the external video
        // collection. It is cancelled here so the check after the run shows the job scheduled
        // itself again.
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, jobs.getPendingJob(1).getTriggerContentUris()[0].getUri());
        jobs.cancel(1);

        runJob();
        assertNotifiesTheVideo();
        // After a run the job must be pending again, since a content-triggered job fires only once
        // per schedule.
        assertNotNull(jobs.getPendingJob(1));

        // The second run gets the same Uris. With the notices cleared, the absence of notice 112
        // shows that an already-notified video is not notified again.
        notifications.cancelAll();
        runJob();
        assertNull(shadowOf(notifications).getNotification(112));
    }

    /** Two camera videos in one run: the notice is of the newest, its path with its own Uri. */
    @Test
    public void ofTwoNewCameraVideosTheNewestIsNotified() throws Exception {
        // The first camera video's Uri is kept, and a second file in the same folder becomes the
        // expected video. Both camera Uris are passed, oldest first, without the output-folder
        // one.
        Uri first = videoUri;
        video = MediaFiles.mp4(new File(video.getParentFile(), "VID_2.mp4"), 160, 120, 10);
        videoUri = mediaUri(video);
        runJob(first, videoUri);
        assertNotifiesTheVideo();
    }

    /** The broadcast handed to the receiver the manifest declares for it (Robolectric's delivery ignores a filter's data). */
    void receive(Intent broadcast) throws Exception {
        // The receiver is resolved from the manifest, checked to be NewVideoReceiver, then
        // instantiated by name and handed the intent directly.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(broadcast, 0);
        assertEquals(NewVideoReceiver.class.getName(), receivers.get(0).activityInfo.name);
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, broadcast);
    }

    @Test
    public void theSwitchGovernsTheJobAndTheBroadcast() throws Exception {
        Intent newVideo = new Intent("android.hardware.action.NEW_VIDEO").setDataAndType(videoUri, "video/mp4");
        // With the switch off, neither the job run nor the broadcast may post notice 112.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("new_video_notify_switch", false).commit();
        runJob();
        receive(newVideo);
        assertNull(shadowOf(notifications).getNotification(112));

        // Only the broadcast is sent after switching on, so the notice proves that the receiver
        // alone posts it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("new_video_notify_switch", true).commit();
        receive(newVideo);
        assertNotifiesTheVideo();
    }
}

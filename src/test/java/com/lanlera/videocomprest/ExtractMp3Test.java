/*
 * Runs MP3 extraction end to end. extractIntent opens the action screen for a generated MP4 found
 * through MediaStore, taps MP3, and returns the compress screen's intent for each test to start.
 * The first test wires CompressService in by hand, polls its state until it stops running, and
 * decodes the output with FFmpeg. The others check a blocked output folder and the overwrite
 * prompt used when scoped storage is off.
 */
package com.lanlera.videocomprest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ShortBuffer;
import java.nio.file.Files;

import app.compress.CompressNotifier;
import app.task.StorageUtils;
import device.Device;
import testsupport.MediaFiles;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;

import static org.bytedeco.ffmpeg.global.avutil.AV_SAMPLE_FMT_S16;

/** J9: the action screen's MP3 button writes the video's sound as an MP3; an existing output is overwritten only on OK. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.task") // lets the prompt test turn off StorageUtils.scopedStorage
public class ExtractMp3Test {
    final Application app = RuntimeEnvironment.getApplication();
    File storage;

    @Before
    public void setUp() throws Exception {
        storage = Device.boot();
        // videoFolder is static, so it is reset before every test.
        StorageUtils.videoFolder = null;
        MediaFiles.mp4(new File(storage, "DCIM/Camera/av.mp4"), 160, 120, 20);
    }

    /** The intent of the action screen's MP3 button, as a row of the video list opens that screen. */
    Intent extractIntent() {
        String path = new File(storage, "DCIM/Camera/av.mp4").getPath();
        Uri videoUri;
        // Looks up the clip's MediaStore row by file path to build the content Uri that the action
        // screen is given.
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data = ?", new String[]{path}, null)) {
            cursor.moveToFirst();
            videoUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
        }
        Intent open = new Intent(app, VideoChooseActionActivity.class).putExtra("videoPath", path)
                .putExtra("videoUri", videoUri).putExtra("duration", 2000L).putExtra("size", new File(path).length());
        VideoChooseActionActivity action = Robolectric.buildActivity(VideoChooseActionActivity.class, open).setup().get();
        action.findViewById(R.id.mp3).performClick();
        // The test returns the intent the MP3 button started, not the action screen itself.
        return shadowOf(action).getNextStartedActivity();
    }

    @Test
    public void mp3ButtonWritesTheSoundAsAnMp3OfTheVideosLength() throws Exception {
        Intent compress = extractIntent();
        assertEquals(VideoCompressActivity.class.getName(), compress.getComponent().getClassName());
        ActivityController<VideoCompressActivity> screen = Robolectric.buildActivity(VideoCompressActivity.class, compress).create();
        // Creating the screen asks for the service, but Robolectric runs none, so the test builds
        // it, registers its binder for bindService and calls onStartCommand itself.
        Intent start = shadowOf(app).getNextStartedService();
        CompressService service = Robolectric.buildService(CompressService.class, start).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CompressService.class), service.onBind(start));
        service.onStartCommand(start, 0, 1);
        screen.start().resume().visible();
        // It waits at most 300 times 100 ms, 30 seconds, while the job still reports running.
        for (int i = 0; i < 300 && service.progressListener.state == CompressNotifier.STATE_RUNNING; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(CompressNotifier.STATE_FINISHED, service.progressListener.state);
        assertEquals(app.getString(R.string.compress_success), shadowOf(app.getSystemService(NotificationManager.class)).getNotification(111)
                .extras.getString("android.title"));
        // On finish the screen opens the player for the MP3 in audio mode.
        Intent played = shadowOf(screen.get()).getNextStartedActivity();
        assertTrue(played.getBooleanExtra("isAudio", false));
        assertEquals(new File(storage, "Music/IdeaVideoCompressor/av.mp3").getPath(), played.getStringExtra("videoPath"));
        double[] mp3 = decodeMp3(new File(storage, "Music/IdeaVideoCompressor/av.mp3"));
        // The clip lasts 2000 ms, and the 1.9 to 2.3 s window leaves room for the extra frames MP3
        // adds at each end.
        assertTrue("mp3 of " + mp3[0] + " s", mp3[0] > 1.9 && mp3[0] < 2.3);
        // The video's tone (RMS 0.7 of its level); a lost track decodes to silence.
        assertTrue("sound level " + mp3[1], mp3[1] > MediaFiles.TONE / 2);
    }

    /** When no output can be made (a plain file stands where its folder goes), the screen says so and starts nothing. */
    @Test
    public void withoutAnOutputTheScreenClosesAndNoJobStarts() throws Exception {
        // A plain file at the output folder's path keeps that folder from being created.
        File blocker = new File(storage, "Music/IdeaVideoCompressor");
        blocker.getParentFile().mkdirs();
        Files.write(blocker.toPath(), new byte[]{1});
        VideoCompressActivity screen = Robolectric.buildActivity(VideoCompressActivity.class, extractIntent()).create().get();
        assertTrue(screen.isFinishing());
        assertEquals(app.getString(R.string.create_output_failed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** Below Android 11 an existing, non-empty output is overwritten only when the prompt is answered OK. */
    @Test
    public void existingMp3IsOverwrittenOnlyAfterOk() throws Exception {
        // With scoped storage off the output goes to the storage root's app folder and the
        // overwrite prompt appears, and the finally block turns it back on.
        ReflectionHelpers.setStaticField(StorageUtils.class, "scopedStorage", false);
        try {
            File old = new File(storage, "IdeaVideoCompressor/av.mp3");
            old.getParentFile().mkdirs();
            Files.write(old.toPath(), new byte[]{1, 2, 3});
            Intent compress = extractIntent();

            // Binding to the service is made to fail, so these screens get no service connected.
            shadowOf(app).declareComponentUnbindable(new ComponentName(app, CompressService.class));
            VideoCompressActivity cancelled = Robolectric.buildActivity(VideoCompressActivity.class, compress).setup().get();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(cancelled.isFinishing());
            assertNull(shadowOf(app).getNextStartedService());
            // Cancel leaves the old 3-byte file as it was.
            assertEquals(3, old.length());

            Robolectric.buildActivity(VideoCompressActivity.class, compress).setup();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent start = shadowOf(app).getNextStartedService();
            // The start carries command 2 and the existing file's Uri as its destination.
            assertEquals(2, start.getIntExtra("command", 0));
            assertEquals(Uri.fromFile(old).toString(), start.getStringExtra("destPathUri"));
            // OK empties the old file before the job writes into it.
            assertEquals(0, old.length());
        } finally {
            ReflectionHelpers.setStaticField(StorageUtils.class, "scopedStorage", true);
        }
    }

    /** The MP3 decoded by FFmpeg: its length in seconds and the loudness (RMS) of its samples. */
    static double[] decodeMp3(File mp3) throws Exception {
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(mp3)) {
            // S16 makes each frame deliver 16-bit samples as a ShortBuffer.
            grabber.setSampleFormat(AV_SAMPLE_FMT_S16);
            grabber.start();
            assertEquals("mp3", grabber.getFormat());
            double sum = 0;
            long samples = 0;
            for (Frame frame; (frame = grabber.grabSamples()) != null; ) {
                // The samples are interleaved across channels, so the count covers every channel;
                // for example 2 s of 44100 Hz stereo is 176400 samples.
                for (ShortBuffer pcm = (ShortBuffer) frame.samples[0]; pcm.hasRemaining(); samples++) {
                    short value = pcm.get();
                    // A short squared is at most 2^30, so the int product cannot overflow.
                    sum += value * value;
                }
            }
            // Length is samples divided by rate times channels, for example 176400 / 88200 = 2.0
            // s, and with no samples at all the level comes out as NaN.
            return new double[]{samples / (double) (grabber.getSampleRate() * grabber.getAudioChannels()), Math.sqrt(sum / samples)};
        }
    }
}

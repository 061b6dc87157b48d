/*
 * Tests the compress flow end to end under Robolectric. Each test clicks through the screen that
 * picks the output: the ratio screen, the range screen or the action screen. runJob then hands the
 * resulting intent to the compress screen and to a CompressService it binds to, and Mp4 reads the
 * finished file back through FFmpeg to check size, length, bit rate, colour and sound. setUp makes
 * the job's AsyncTask run inline, so runJob returns only after the job has run and the main looper
 * has been drained. runJob also sets the service and compressScreen fields that the later
 * assertions read, so it must run before them.
 */
package com.lanlera.videocomprest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.bytedeco.ffmpeg.avformat.AVFormatContext;
import org.bytedeco.ffmpeg.avformat.AVStream;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import app.compress.CompressNotifier;
import app.compress.VideoCompressFragment;
import app.compress.VideoQualityFragment;
import app.compress.VideoSizeOption;
import app.model.CompressOptions;
import device.Device;
import testsupport.MediaFiles;

import static org.bytedeco.ffmpeg.global.avutil.AVMEDIA_TYPE_VIDEO;
import static org.bytedeco.ffmpeg.global.avutil.av_q2d;

/** Compressing a video: a preset, the custom tab, a trimmed range, a speed-up, and cancelling. */
@RunWith(RobolectricTestRunner.class)
public class VideoCompressTest {
    /**
     * The Robolectric application, used for strings, the content resolver, service binding and
     * notifications.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Root returned by Device.boot; test videos are written under it and expected output paths are
     * built from it.
     */
    private File storage;
    /**
     * Filled only by the cancel test, whose executor queues the job's tasks here instead of
     * running them, so the job can be cancelled before it runs.
     */
    private final List<Runnable> heldJobs = new ArrayList<>();
    /**
     * Set by runJob and null until then, which is why tearDown checks it before destroying.
     */
    private ServiceController<CompressService> service;
    private VideoCompressActivity compressScreen;

    /**
     * Runs before every test, so each test gets freshly booted storage and an executor that runs
     * tasks at once; the cancel test overrides that executor again.
     */
    @Before
    public void setUp() throws Exception {
        storage = Device.boot();
        // The job's AsyncTask runs at once on the test's thread; its progress and end come through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // CompressService.instance is static: a service left running would refuse the next test's shares.
        if (service != null) service.destroy();
    }

    @Test
    public void presetRowWritesAnMp4OfThatSizeAndBitRate() throws Exception {
        // A 320x240 clip in the camera folder; the duration extra and the assertions treat it as 2
        // s long.
        File video = MediaFiles.mp4(new File(storage, "DCIM/Camera/clip.mp4"), 320, 240, 20);
        SelectRatioActivity ratio = Robolectric.buildActivity(SelectRatioActivity.class, actionScreenIntent(video)).setup().get();
        idle();
        // Three tabs; the tests use fragment 0 as a preset list and fragment 2 as the custom tab.
        assertEquals(3, ((TabLayout) ratio.findViewById(R.id.tabLayout)).getTabCount());
        // The presets start from the video track's own bit rate, not the whole file's.
        assertEquals(new Mp4(video).bitRate, ratio.videoBitRate);
        VideoQualityFragment high = (VideoQualityFragment) ratio.pagerAdapter.fragments.get(0);
        VideoSizeOption row = (VideoSizeOption) high.options.get(5); // 70 %: about half the bit rate
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list scrolls to row 5 and the looper runs before the lookup.
        high.recyclerView.scrollToPosition(5);
        idle();
        View rowView = high.recyclerView.findViewHolderForAdapterPosition(5).itemView;
        assertEquals(row.width + "x" + row.height, ((TextView) rowView.findViewById(2131362557)).getText().toString());

        // Clicking the row starts the compress screen, and its intent carries the row's bit rate
        // as "bitRate".
        rowView.performClick();
        Intent toCompress = shadowOf(ratio).getNextStartedActivity();
        assertEquals(row.bitRate, toCompress.getIntExtra("bitRate", 0));
        runJob(toCompress);

        // destPath is read from the service only after the job has run, because the service
        // chooses it.
        File output = new File(service.get().destPath);
        // The output name is the source's base name plus the row's size, e.g. clip_WxH.mp4 in the
        // compressor's Movies folder.
        assertEquals(new File(storage, "Movies/IdeaVideoCompressor/clip_" + row.width + "x" + row.height + ".mp4"), output);
        Mp4 mp4 = new Mp4(output);
        assertEquals(row.width + "x" + row.height, mp4.size);
        assertEquals(2.0, mp4.seconds, 0.11);
        // The encoder only approximates the target, so a quarter of the asked rate is allowed
        // either way.
        assertEquals("bit rate", row.bitRate, mp4.bitRate, row.bitRate / 4.0);
        // The picture keeps its colours.
        Mp4 source = new Mp4(video);
        // Each mean channel of the first frame must stay within 8 levels (out of 255) of the
        // source's.
        for (int c = 0; c < 3; c++) assertEquals(source.firstFrameColour[c], mp4.firstFrameColour[c], 8);
        assertEquals(2.0, mp4.soundSeconds, 0.1);
        assertTrue(output.length() < video.length());
        // The screen and the notification tell the end; the screen opens the output.
        assertEquals(app.getString(R.string.compress_success), notification().extras.getString(Notification.EXTRA_TITLE));
        // On success the compress screen finishes and opens the output, passing its path as
        // "videoPath".
        assertTrue(compressScreen.isFinishing());
        assertEquals(output.getPath(), shadowOf(compressScreen).getNextStartedActivity().getStringExtra("videoPath"));
    }

    @Test
    public void customTabSendsEvenSizesAndItsBitRateAndCanDropTheSound() throws Exception {
        File video = MediaFiles.mp4(new File(storage, "DCIM/Camera/clip.mp4"), 160, 120, 20);
        SelectRatioActivity ratio = Robolectric.buildActivity(SelectRatioActivity.class, actionScreenIntent(video)).setup().get();
        ((ViewPager) ratio.findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
        VideoCompressFragment custom = (VideoCompressFragment) ratio.pagerAdapter.fragments.get(2);
        // Scale 33 % and the bit-rate bar at 50; the checked box makes the job drop the sound, as
        // the final hasSound check shows.
        custom.scaleSeekBar.setProgress(33);
        custom.bitrateSeekBar.setProgress(50);
        ratio.audioCheckBox.setChecked(true);
        custom.getView().findViewById(2131361986).performClick();

        Intent toCompress = shadowOf(ratio).getNextStartedActivity();
        // 160x120 at 33 % is 52.8x39.6: truncated, then raised to even sizes.
        assertEquals(52, toCompress.getIntExtra("resultWidth", 0));
        assertEquals(40, toCompress.getIntExtra("resultHeight", 0));
        // The bar at 50 halves the bit rate already scaled by 0.33: a 100,000 bit/s track gives
        // 33,000, then 16,500, shown as "16 kbit/s" by integer division.
        int bitRate = (int) (0.33f * ratio.videoBitRate) / 2;
        assertEquals(bitRate, toCompress.getIntExtra("bitRate", 0));
        assertEquals(bitRate / 1000 + " kbit/s", custom.bitrateText.getText().toString());
        runJob(toCompress);

        Mp4 mp4 = new Mp4(new File(service.get().destPath));
        assertEquals("52x40", mp4.size);
        assertFalse(mp4.hasSound);
        assertTrue(new File(service.get().destPath).length() < video.length());
    }

    @Test
    public void trimmedRangeKeepsOnlyThatPart() throws Exception {
        File video = MediaFiles.mp4(new File(storage, "DCIM/Camera/clip.mp4"), 160, 120, 20);
        VideoRangeSelectActivity range = Robolectric.buildActivity(VideoRangeSelectActivity.class, actionScreenIntent(video)).setup().get();
        // Five clicks each move start from 0 to 500 ms and end from 2000 to 1500 ms, so one click
        // is 100 ms.
        for (int i = 0; i < 5; i++) {
            range.findViewById(R.id.start_plus_one).performClick();
            range.findViewById(R.id.end_minus_one).performClick();
        }
        assertEquals("00:00.500", ((TextView) range.findViewById(R.id.start_time)).getText().toString());
        range.findViewById(R.id.video_cut).performClick();
        Intent toRatio = shadowOf(range).getNextStartedActivity();
        // The range screen passes the trim in milliseconds as "startTime" and "endTime".
        assertEquals(500, toRatio.getLongExtra("startTime", -1));
        assertEquals(1500, toRatio.getLongExtra("endTime", -1));

        SelectRatioActivity ratio = Robolectric.buildActivity(SelectRatioActivity.class, toRatio).setup().get();
        idle();
        VideoQualityFragment high = (VideoQualityFragment) ratio.pagerAdapter.fragments.get(0);
        // The first child is the first preset row; any row keeps the trim.
        high.recyclerView.getChildAt(0).performClick();
        runJob(shadowOf(ratio).getNextStartedActivity());

        Mp4 mp4 = new Mp4(new File(service.get().destPath));
        // 1500 minus 500 ms leaves about one second of picture.
        assertEquals(1.0, mp4.seconds, 0.11);
        // The sound is kept, over the same range.
        assertEquals(1.0, mp4.soundSeconds, 0.1);
    }

    @Test
    public void speedDialogWritesAFasterVideoNamedWithTheSpeed() throws Exception {
        File video = MediaFiles.mp4(new File(storage, "DCIM/Camera/walk.mp4"), 160, 120, 20);
        VideoChooseActionActivity action = Robolectric.buildActivity(VideoChooseActionActivity.class, actionScreenIntent(video)).setup().get();
        // What the speed-up button leaves for the action screen (J5).
        action.pendingActionId = R.id.action_fast_forward;
        // Acting on the pending id opens the speed dialog.
        action.performPendingAction();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing list item 3 and confirming starts the compress screen with isFF set and ff_30
        // as the ratio.
        dialog.getListView().performItemClick(null, 3, 3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent toCompress = shadowOf(action).getNextStartedActivity();
        assertTrue(toCompress.getBooleanExtra("isFF", false));
        assertEquals(CompressOptions.ff_30, toCompress.getSerializableExtra("ffRatio"));
        runJob(toCompress);

        File output = new File(service.get().destPath);
        // The speed-up is named after the source plus "_" and the speed label, here walk_3.0x.mp4.
        assertEquals("walk_3.0x.mp4", output.getName());
        Mp4 mp4 = new Mp4(output);
        assertEquals("160x120", mp4.size);
        // A 2 s clip at three times the speed lasts 2/3 s, about 0.667, within 0.05.
        assertEquals(2.0 / 3, mp4.seconds, 0.05);
        // The sound is sped up with the picture.
        assertEquals(2.0 / 3, mp4.soundSeconds, 0.05);
        assertTrue(output.length() < video.length());
    }

    /** An MP4 with only its sound has no picture size: the speed-up ends as failed. */
    @Test
    public void speedUpOfAnMp4WithoutPictureFails() throws Exception {
        File sound = MediaFiles.mp4(new File(storage, "DCIM/Camera/voice.mp4"), 0, 0, 20);
        // The screens are skipped: the intent carries the speed extras directly, including the
        // label "3.0x" that the dialog would otherwise give.
        runJob(actionScreenIntent(sound).putExtra("isFF", true).putExtra("ffRatio", CompressOptions.ff_30).putExtra("ffRatioStr", "3.0x"));
        assertEquals(app.getString(R.string.compress_failed), notification().extras.getString(Notification.EXTRA_TITLE));
        // A failed job leaves no file at destPath.
        assertFalse(new File(service.get().destPath).exists());
    }

    @Test
    public void cancelStopsTheJobAndRemovesItsOutputWhileLaterLeavesItRunning() throws Exception {
        File video = MediaFiles.mp4(new File(storage, "DCIM/Camera/walk.mp4"), 160, 120, 10);
        // From here the job's tasks are only queued in heldJobs, so runJob returns while the job
        // is still pending.
        ShadowPausedAsyncTask.overrideExecutor(heldJobs::add);
        SelectRatioActivity ratio = Robolectric.buildActivity(SelectRatioActivity.class, actionScreenIntent(video)).setup().get();
        idle();
        ((VideoQualityFragment) ratio.pagerAdapter.fragments.get(0)).recyclerView.getChildAt(0).performClick();
        runJob(shadowOf(ratio).getNextStartedActivity());
        File output = new File(service.get().destPath);
        // The output file exists before the queued job has run.
        assertTrue(output.exists());

        // Progress shows as a percent with two decimals, on the screen and in notification 111.
        service.get().progressListener.updateProgress(42.5f);
        assertEquals("42.50%", compressScreen.statusView.getText().toString());
        assertEquals("42.50%", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The cancel button and "deal later" only move the screen to the background.
        compressScreen.findViewById(R.id.fab_cancel).performClick();
        assertTrue(shadowOf(compressScreen).isTaskMovedToBack());
        // Back opens a dialog: its neutral button leaves the job running, and its positive button
        // cancels it.
        compressScreen.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(service.get().cancelled);
        assertFalse(compressScreen.isFinishing());

        compressScreen.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(compressScreen.isFinishing());
        // The queued tasks run only after the cancel, so the job sees it and ends as failed
        // instead of finishing.
        for (Runnable job : heldJobs) {
            job.run();
        }
        idle();
        assertEquals(CompressNotifier.STATE_FAILED, service.get().progressListener.state);
        // Cancelling deletes the partly written output and removes notification 111.
        assertFalse(output.exists());
        assertNull(notification());
    }

    @Test
    public void presetListStepsDownAndAddsTheStandardSizesWithTheirEstimates() {
        // The high-quality list for the fixed 1920x1080 source that qualityTab builds.
        VideoQualityFragment high = qualityTab(false);
        List<String> sizes = new ArrayList<>();
        for (Object option : high.options) {
            sizes.add(((VideoSizeOption) option).width + "x" + ((VideoSizeOption) option).height);
        }
        // Widths step down by 96 (5 % of 1920) from 95 % to 20 %, and the standard sizes 1280x720,
        // 854x480, 640x360 and 428x240 fall in by width.
        assertEquals("[1824x1026, 1728x972, 1632x918, 1536x864, 1440x810, 1344x756, 1280x720, 1248x702, 1152x648, "
                + "1056x594, 960x540, 864x486, 854x480, 768x432, 672x378, 640x360, 576x324, 480x270, 428x240, 384x216]", sizes.toString());
        VideoSizeOption half = (VideoSizeOption) high.options.get(10);
        // Row 10 is half of 1920; its 1,600,000 fits 4,000,000 × 0.5 × 0.8, and row 6 at two
        // thirds gives 2,133,333 the same way.
        assertEquals(1_600_000, half.bitRate);
        // Estimated bytes are video plus sound bit/s times 10,000 ms / 8000: 1,728,000 × 1.25 is
        // 2,160,000.
        assertEquals((1_600_000 + 128_000) * 10_000L / 8000, half.estimatedSize);
        assertEquals(2_133_333, ((VideoSizeOption) high.options.get(6)).bitRate);

        VideoSizeOption lowHalf = (VideoSizeOption) qualityTab(true).options.get(10);
        // The low-quality list halves the high list's bit rate: 800,000 for the same row.
        assertEquals(800_000, lowHalf.bitRate);
        assertEquals((800_000 + 128_000) * 10_000L / 8000, lowHalf.estimatedSize);
    }

    /** The quality tab for a 10 s 1920x1080 video at 4 Mbit/s with 128 kbit/s sound. */
    private VideoQualityFragment qualityTab(boolean low) {
        Bundle args = new Bundle();
        args.putInt("videoWidth", 1920);
        args.putInt("videoHeight", 1080);
        args.putInt("videoBitRate", 4_000_000);
        args.putInt("audioBitRate", 128_000);
        args.putLong("duration", 10_000);
        args.putBoolean("isLowQuality", low);
        VideoQualityFragment fragment = new VideoQualityFragment();
        fragment.setArguments(args);
        // The fragment needs a host activity to get its view; commitNow attaches it at once, so
        // its options are filled when qualityTab returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        return fragment;
    }

    /** The extras of the action screen, as a list row gives them: the media-store Uri, path, duration and size. */
    private Intent actionScreenIntent(File video) {
        long id;
        // Looks up the media-store row whose _data is the file's path; the query returns no row,
        // and getLong fails, if the file is not in the media store.
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"},
                "_data=?", new String[]{video.getPath()}, null)) {
            cursor.moveToFirst();
            id = cursor.getLong(0);
        }
        // The duration extra is always 2000 ms, whatever the clip's real length.
        return new Intent().putExtra("videoPath", video.getPath())
                .putExtra("videoUri", ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id))
                .putExtra("duration", 2000L).putExtra("size", video.length());
    }

    /** The compress screen starts the service and binds to it; the service runs the job. */
    private void runJob(Intent toCompressScreen) {
        // The service is created first, so the activity's bind can be routed to this instance.
        service = Robolectric.buildService(CompressService.class).create();
        // Registers this service's binder, so the compress screen's bindService connects to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CompressService.class),
                service.get().onBind(new Intent(app, CompressService.class)));
        // Setting up the compress screen starts the service; the start intent is then taken from
        // the shadow application.
        compressScreen = Robolectric.buildActivity(VideoCompressActivity.class, toCompressScreen).setup().get();
        // Delivering the start command runs the job through the AsyncTask executor chosen in
        // setUp.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        // Draining the looper delivers the job's progress and end to the screen and the
        // notification.
        idle();
    }

    private Notification notification() {
        // The compress job posts all its notifications under id 111.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(111);
    }

    private static void idle() {
        // Runs every task queued on the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What FFmpeg reads back from an MP4: the video's size, length, bit rate and first frame's mean colour, and the sound's length. */
    private static final class Mp4 {
        String size;
        double seconds;
        int bitRate;
        boolean hasSound;
        double soundSeconds;
        double[] firstFrameColour = new double[3];

        /**
         * Opens the file with FFmpegFrameGrabber and fills every field in one pass; the grabber is
         * closed when the constructor ends.
         */
        Mp4(File file) throws Exception {
            try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(file)) {
                grabber.start();
                // Only the first image frame is read, and it is assumed to exist: a file without
                // picture fails here.
                Frame frame = grabber.grabImage();
                ByteBuffer pixels = (ByteBuffer) frame.image[0];
                for (int y = 0; y < frame.imageHeight; y++) {
                    for (int x = 0; x < frame.imageWidth * 3; x++) {
                        // Sums each channel byte divided by the pixel count, giving a mean per
                        // channel; rows start at multiples of imageStride because rows may be
                        // padded. For example, a 2x1 frame whose channel 0 holds 10 and 20
                        // averages 15.
                        firstFrameColour[x % 3] += (pixels.get(y * frame.imageStride + x) & 0xff) / (double) (frame.imageWidth * frame.imageHeight);
                    }
                }
                size = grabber.getImageWidth() + "x" + grabber.getImageHeight();
                bitRate = grabber.getVideoBitrate();
                hasSound = grabber.hasAudio();
                AVFormatContext container = grabber.getFormatContext();
                for (int i = 0; i < container.nb_streams(); i++) {
                    AVStream stream = container.streams(i);
                    // A stream's duration is in time_base units, so 30,720 units at 1/15,360 gives
                    // 2.0 s; any stream that is not video counts as sound.
                    double length = stream.duration() * av_q2d(stream.time_base());
                    if (stream.codecpar().codec_type() == AVMEDIA_TYPE_VIDEO) seconds = length;
                    else soundSeconds = length;
                }
            }
        }
    }
}

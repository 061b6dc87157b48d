/*
 * Tests the player screen. play() starts it with the extras a caller passes, and sharedIntent
 * clicks share and unwraps the chooser to the send intent inside it. Events records the analytics
 * event types posted on the EventBus while it is registered. One test checks the details,
 * playback, share and delete of a video; the other checks the audio layout and share type.
 */
package com.lanlera.videocomprest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.exoplayer2.Player;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.task.AnalyticsEvent;
import device.Device;
import format.SizeFormatter;
import testsupport.MediaFiles;
import testsupport.Ui;

/** The player (J10) with its share (J12) and delete (J11) buttons. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    /**
     * A fresh 320x240 clip in the compressor's Movies folder, rebuilt before each test.
     */
    File output;

    @Before
    public void setUp() throws Exception {
        output = MediaFiles.mp4(new File(Device.boot(), "Movies/IdeaVideoCompressor/out.mp4"), 320, 240, 20);
    }

    /**
     * isAudio alone decides between the audio layer and the video layout, and between the audio
     * and video share types.
     */
    static VideoPlayActivity play(File file, Uri uri, boolean isAudio) {
        return Robolectric.buildActivity(VideoPlayActivity.class, new Intent().putExtra("videoUri", uri)
                .putExtra("videoPath", file.getPath()).putExtra("isAudio", isAudio)).setup().get();
    }

    static Intent sharedIntent(VideoPlayActivity player) {
        player.findViewById(R.id.share_video).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        // Sharing always goes through a chooser, so the returned value is the intent wrapped in
        // it.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void playsTheVideoWithItsDetailsAndDeletesIt() throws Exception {
        Uri uri = Ui.videoUri(output);
        Events events = new Events();
        // Registered before the player starts, so an event posted during creation is counted too.
        EventBus.getDefault().register(events);
        VideoPlayActivity player = play(output, uri, false);

        View screen = player.getWindow().getDecorView();
        assertEquals(output.getPath(), Ui.text(screen, R.id.video_title));
        assertEquals("320x240 | " + SizeFormatter.formatSize(output.length()), Ui.text(screen, R.id.video_detail));
        assertEquals(View.GONE, player.findViewById(R.id.audio_layer).getVisibility());
        assertEquals(uri, player.player.getCurrentMediaItem().localConfiguration.uri);
        // The player prepares asynchronously, so it waits for READY before reading the 2000 ms
        // duration.
        Ui.waitFor(() -> player.player.getPlaybackState() == Player.STATE_READY);
        assertEquals(2000, player.player.getDuration());
        assertTrue(player.player.getPlayWhenReady());

        Intent send = sharedIntent(player);
        assertEquals("video/*", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        player.findViewById(R.id.delete_video).performClick();
        // Deleting needs the confirm dialog; only then are the file, toast, result and finish
        // checked.
        Ui.confirmLatestDialog();
        assertFalse(output.exists());
        assertEquals("File deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertTrue(player.isFinishing());
        // Across start, share and delete exactly one event is posted, and its type is 2.
        assertEquals(1, events.types.size());
        assertEquals(2, (int) events.types.get(0));
        // The default EventBus is shared by the whole process, so a registered subscriber would
        // keep collecting events in later tests.
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void anAudioFileShowsTheAudioLayerAndIsSharedAsAudio() {
        VideoPlayActivity player = play(output, Ui.videoUri(output), true);

        assertEquals(View.VISIBLE, player.findViewById(R.id.audio_layer).getVisibility());
        // For audio the detail line shows only the size, without the picture dimensions.
        assertEquals(SizeFormatter.formatSize(output.length()), Ui.text(player.getWindow().getDecorView(), R.id.video_detail));
        assertEquals("audio/*", sharedIntent(player).getType());
    }

    public static class Events {
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void onEvent(AnalyticsEvent event) {
            types.add(event.type);
        }
    }
}

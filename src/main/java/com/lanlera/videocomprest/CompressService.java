/*
 * Runs video compression and MP3 extraction from a started service and shows their progress as an
 * ongoing notification. It also posts a one-off new-video notification when the service is not
 * running. onStartCommand reads an int command extra: 1 and 2 both store the intent and call
 * startCompression, and 3 only sets the public cancelled flag. startCompression posts the
 * notification, enters the foreground when notification permission is granted, and hands the job
 * to a background task with progressListener as its callback. The static instance is set in
 * onCreate and cleared in onDestroy, so other code can tell whether the service is alive.
 */
package com.lanlera.videocomprest;

import state.CompressStateListener;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import app.compress.CompressBinder;
import app.compress.CompressNotifier;
import app.compress.Mp3ExtractTask;
import app.compress.VideoCompressTask;

import app.task.AnalyticsTracker;
import app.task.ImageUtils;

import com.google.android.material.checkbox.NotificationChannels;

import format.SizeFormatter;

import java.io.File;
import java.util.Objects;

import app.model.CompressOptions;

public class CompressService extends Service {

    /**
     * notifyNewVideo checks this and posts nothing while the service exists.
     */
    public static CompressService instance;
    public Context context;
    /**
     * Builder of the latest progress notification, set by startCompression each time a job starts.
     */
    public NotificationCompat.Builder notificationBuilder;
    public NotificationManagerCompat notifier;

    /**
     * Intent of the last start command; cleared in onCreate and again in onDestroy.
     */
    public Intent lastIntent;
    public boolean cancelled = false;
    public CompressStateListener helper;
    public CompressBinder binder;

    public String destPath;
    public String destPathUri;
    public boolean extractMp3;

    /**
     * Built with this service and passed to each task that startCompression creates, so every job
     * reports through the same object.
     */
    public final CompressNotifier progressListener = new CompressNotifier(this);

    @Override
    public final IBinder onBind(Intent intent) {
        // Each bind creates a new binder that wraps this service.
        binder = new CompressBinder(this);
        return binder;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        // Clears the state listener reached through the binder once the client unbinds.
        binder.service.helper = null;
        Objects.toString(helper);
        return super.onUnbind(intent);

    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Uses the application context, which outlives this service, for notifications and for the
        // tasks.
        context = getApplicationContext();
        notifier = NotificationManagerCompat.from(context);
        lastIntent = null;
        cancelled = false;
        instance = this;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        lastIntent = null;
        instance = null;
    }

    /**
     * Posts a tappable notification that opens VideoChooseActionActivity with the duration, size,
     * uri and path. Nothing is posted when the service is running, when the file is missing, or
     * when the duration cannot be read. A missing duration key makes Long.valueOf throw, and that
     * lands in the same catch.
     */
    public static void notifyNewVideo(Context context, Uri uri, String videoPath) {
        if (instance != null) {
            return;
        }
        File file = new File(videoPath);
        if (!file.exists()) {
            return;
        }
        AnalyticsTracker.getInstance(context).logEvent("show_new_video_notify");
        // Channels exist only from API 26. Creating a channel with an id that already exists adds
        // no duplicate, so this runs on every call.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notifier = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = NotificationChannels.newVideoChannel();
            notifier.createNotificationChannel(channel);
        }
        long duration;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            duration = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        long size = file.length();
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "channel3");
        Intent intent = new Intent(context, VideoChooseActionActivity.class);
        intent.putExtra("duration", duration).putExtra("size", size).putExtra("fromNotify", true);
        intent.putExtra("videoUri", uri).putExtra("videoPath", videoPath);
        // FLAG_CANCEL_CURRENT with request code 0 replaces any earlier pending intent, so a tap
        // delivers this video's extras. From API 31 a mutability flag is mandatory.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notificationBuilder.setContentTitle(context.getString(R.string.new_video_ready) + " " + SizeFormatter.formatSize(size) + " " + ImageUtils.formatDurationFull(duration));
        // Shows the path relative to the external storage root. With root /storage/emulated/0,
        // /storage/emulated/0/DCIM/a.mp4 becomes /DCIM/a.mp4.
        notificationBuilder.setContentText(videoPath.replace(Environment.getExternalStorageDirectory().getPath(), ""));

        notificationBuilder.setContentIntent(pi);
        notificationBuilder.setColor(context.getResources().getColor(R.color.colorAccent));
        notificationBuilder.setCategory("msg");
        notificationBuilder.setPriority(Notification.PRIORITY_MAX);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        notificationBuilder.setSmallIcon(R.drawable.ic_notification_video);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        Notification notification = notificationBuilder.build();

        NotificationManagerCompat notifier1 = NotificationManagerCompat.from(context);
        // The fixed id 112 makes a newer new-video notification replace the previous one instead
        // of stacking.
        notifier1.notify(112, notification);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts a sticky service; no job is resumed
        // then.
        if (intent == null) {
            return START_STICKY;
        }
        int command = intent.getIntExtra("command", 0);
        switch (command) {
            case 1:
                lastIntent = intent;
                startCompression(intent);
                break;
            case 2:
                lastIntent = intent;
                startCompression(intent);

                break;
            case 3:
                // Only sets the flag; nothing here stops a task that is already running.
                cancelled = true;
                break;
        }
        return START_STICKY;
    }

    /**
     * Posts the ongoing progress notification first, then picks a job. extractMp3 runs
     * Mp3ExtractTask, isFF runs VideoCompressTask with CompressOptions, and otherwise it runs
     * VideoCompressTask with explicit size, bit rate and trim range.
     */
    public final void startCompression(Intent intent) {
        Context context = this.context;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notifier = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = NotificationChannels.progressChannel();
            NotificationChannels.muteSound(channel);
            com.bytedance.sdk.component.VK.VM.tYp.ChannelVibration.disable(channel);
            NotificationChannels.hideBadge(channel);
            notifier.createNotificationChannel(channel);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "channel1");

        // The tap target gets every extra of the start intent plus fromNotify, so the compress
        // screen receives the same job settings.
        Intent intent2 = new Intent(context, VideoCompressActivity.class);
        if (intent.getExtras() != null) {
            intent2.putExtras(intent.getExtras());
        }
        intent2.putExtra("fromNotify", true);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent2, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setContentTitle(context.getString(R.string.compressing_ellipsis));
        notificationBuilder.setContentText("0.00%");
        notificationBuilder.setContentIntent(pi);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setColor(context.getResources().getColor(R.color.colorAccent));
        notificationBuilder.setCategory("progress");
        notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        notificationBuilder.setProgress(100, 0, false);
        notificationBuilder.setSound(null);
        notificationBuilder.setSmallIcon(R.drawable.ic_notification_video);
        this.notificationBuilder = notificationBuilder;
        Notification notification = notificationBuilder.build();

        // Assigning the flags field leaves FLAG_ONGOING_EVENT as the only flag, so the user cannot
        // swipe the notification away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // Without POST_NOTIFICATIONS nothing is posted and the service does not enter the
        // foreground. The task below still starts.
        boolean granted = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            notifier.notify(CompressNotifier.NOTIFICATION_ID, notification);
            // API 29 and up go through Api29Calls.startForegroundDataSync; older versions call
            // startForeground with the same id and notification.
            if (Build.VERSION.SDK_INT >= 29) {
                com.google.android.material.button.Api29Calls.startForegroundDataSync(this, notification);

            } else {
                startForeground(CompressNotifier.NOTIFICATION_ID, notification);
            }
        }

        String videoPath;
        Uri videoUri;
        videoPath = intent.getStringExtra("videoPath");
        videoUri = intent.getParcelableExtra("videoUri");
        destPath = intent.getStringExtra("destPath");
        destPathUri = intent.getStringExtra("destPathUri");
        extractMp3 = intent.getBooleanExtra("extractMp3", false);
        // MP3 extraction receives only the source path and the destination uri; destPath is not
        // passed to it.
        if (extractMp3) {
            Mp3ExtractTask task = new Mp3ExtractTask();
            task.listener = progressListener;
            task.context = this.context;
            task.videoUri = videoUri;
            task.execute(new String[]{videoPath, destPathUri});

            return;

        }
        boolean isFF = intent.getBooleanExtra("isFF", false);
        // For isFF jobs, every setting comes from the CompressOptions serialized under ffRatio.
        if (isFF) {
            CompressOptions ratio = (CompressOptions) intent.getSerializableExtra("ffRatio");
            VideoCompressTask task = new VideoCompressTask(this.context, videoUri, progressListener, ratio);
            task.execute(new String[]{videoPath, destPathUri, destPath});

            return;
        }
        int width, height, bitRate;
        long startTimeMs, endTimeMs;
        boolean stripeAudio;
        // A missing size or bit rate extra defaults to 0.
        width = intent.getIntExtra("resultWidth", 0);
        height = intent.getIntExtra("resultHeight", 0);
        bitRate = intent.getIntExtra("bitRate", 0);
        // -1 marks an open trim bound. The times arrive in ms and the task takes µs, so 1500
        // becomes 1500000, and -1 becomes -1000.
        startTimeMs = intent.getLongExtra("startTime", -1);
        endTimeMs = intent.getLongExtra("endTime", -1);
        stripeAudio = intent.getBooleanExtra("deleteAudio", false);
        VideoCompressTask task = new VideoCompressTask(this.context, videoUri, progressListener, null);
        task.width = width;
        task.height = height;
        task.bitRate = bitRate;
        task.startTimeUs = startTimeMs * 1000;
        task.endTimeUs = endTimeMs * 1000;
        task.deleteAudio = stripeAudio;
        task.execute(new String[]{videoPath, destPathUri, destPath});

    }
}

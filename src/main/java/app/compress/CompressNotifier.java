/*
 * Receives the job's calls in a fixed order: onCompressBegin once, then updateProgress repeatedly,
 * then exactly one of onCompressFinished or onCompressFailed. Every call refreshes the bound
 * screen through service.helper, and state and progress stay in public fields for that screen to
 * read. The progress notification is rewritten only when the whole percent changes. The screen
 * refresh is limited to one per 100 ms. Both end paths leave the foreground and call stopSelf
 * last, so the service is still alive while the notification, media scan and event are handled.
 */
package app.compress;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import com.lanlera.videocomprest.CompressService;
import com.lanlera.videocomprest.R;
import com.lanlera.videocomprest.VideoPlayActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Locale;

import app.task.AnalyticsEvent;
import state.CompressStateListener;

/**
 * Progress sink of the job CompressService runs (a VideoCompressTask or an Mp3ExtractTask): keeps the
 * job's state and progress (0 to 100), mirrors them in notification 111 and on the bound compress
 * screen (service.helper), and at the end leaves the foreground, tells the app through
 * AnalyticsEvent(1) (lists refresh, rate dialog) and stops the service.
 */
public final class CompressNotifier {
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_FAILED = 3;
    /**
     * Id of the progress notification, which the end-of-job notification replaces.
     */
    public static final int NOTIFICATION_ID = 111;

    public final CompressService service;
    /**
     * Wall-clock time in ms of the last screen refresh made by updateProgress; it starts at 0, so
     * the first progress call always refreshes.
     */
    public long lastUiUpdateTime;
    /**
     * Volatile together with progress, so another thread reading these fields sees the latest
     * values written here.
     */
    public volatile int state = STATE_IDLE;
    public volatile float progress;
    /**
     * Whole percent last pushed to the notification. The value -1 matches no real percent, so the
     * first updateProgress of a job notifies even at 0%.
     */
    private int notifiedPercent = -1;

    public CompressNotifier(CompressService service) {
        this.service = service;
    }

    public final void onCompressBegin() {
        this.state = STATE_RUNNING;
        this.progress = 0;
        // Reset for each job; otherwise a new job starting at the previous job's last percent
        // would skip its first notification.
        this.notifiedPercent = -1;
        updateScreen();
    }

    /**
     * progress in percent, e.g. 42.5f shows "42.50%".
     */
    public final void updateProgress(float progress) {
        this.state = STATE_RUNNING;
        // Clamped into 0..100, e.g. 105f becomes 100 and -3f becomes 0, so the notification bar
        // and the text never leave the range.
        this.progress = Math.max(0, Math.min(100, progress));
        NotificationCompat.Builder builder = this.service.notificationBuilder;
        // The notification changes once per whole percent.
        if (builder != null && (int) this.progress != this.notifiedPercent) {
            // Example: calls at 42.3 and then 42.9 both truncate to 42, so only the first one
            // notifies; a call at 43.0 notifies again.
            this.notifiedPercent = (int) this.progress;
            builder.setProgress(100, (int) this.progress, false);
            // Locale.US keeps a dot as the decimal mark whatever the device language is.
            builder.setContentText(String.format(Locale.US, "%.2f%%", this.progress));
            notify(builder.build(), true);
        }
        long now = System.currentTimeMillis();
        // A call at 100% refreshes even inside the 100 ms window, so the screen never stays behind
        // on the final value.
        if (now - this.lastUiUpdateTime > 100L || this.progress >= 100) {
            this.lastUiUpdateTime = now;
            updateScreen();
        }
    }

    public final void onCompressFinished() {
        this.state = STATE_FINISHED;
        // Forced to 100 because the last updateProgress value can be lower (Mp3ExtractTask caps
        // its progress below 100).
        this.progress = 100;
        CompressService service = this.service;
        if (!TextUtils.isEmpty(service.destPath)) {
            // Lets the media store (and so the video and audio lists) see the new file.
            MediaScannerConnection.scanFile(service.context, new String[]{service.destPath}, null, null);
        }
        // end() runs before the event and the screen refresh, so the success notification is
        // already posted when listeners react.
        end(R.string.compress_success, true);
        EventBus.getDefault().post(new AnalyticsEvent(1));
        updateScreen();
        service.stopSelf();
    }

    /**
     * Also the end of a cancelled job (service.cancelled): the partial output is removed, and only a
     * real failure is notified.
     */
    public final void onCompressFailed() {
        this.state = STATE_FAILED;
        CompressService service = this.service;
        // Runs for both a cancel and a real failure, so a partial output never stays behind.
        deleteOutput(service.context, service.destPathUri, service.destPath);
        if (service.cancelled) {
            // A cancelled job shows no outcome: the foreground notification is removed and the id
            // is cancelled, instead of being replaced by a failure notice.
            ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE);
            service.notifier.cancel(NOTIFICATION_ID);
        } else {
            end(R.string.compress_failed, false);
        }
        updateScreen();
        service.stopSelf();
    }

    private void updateScreen() {
        CompressStateListener helper = this.service.helper;
        if (helper != null) {
            helper.update();
        }
    }

    /**
     * Leaves the foreground and replaces the progress notification with the outcome; a success opens
     * the output when tapped.
     */
    private void end(int titleRes, boolean success) {
        CompressService service = this.service;
        Context context = service.context;
        // Leaving the foreground with STOP_FOREGROUND_REMOVE takes away the ongoing progress
        // notification before a dismissable one is posted under the same id.
        ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel1")
                .setContentTitle(context.getString(titleRes))
                .setSmallIcon(R.drawable.ic_notification_video)
                .setAutoCancel(true)
                .setOngoing(false);
        if (service.destPath != null) {
            builder.setContentText(service.destPath);
        }
        if (success) {
            Intent intent = playIntent(context, service);
            // FLAG_UPDATE_CURRENT replaces the extras of an earlier pending intent with request
            // code 1, so a tap opens the newest output; FLAG_IMMUTABLE is required from API 31 on.
            builder.setContentIntent(PendingIntent.getActivity(context, 1, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        notify(builder.build(), false);
    }

    private void notify(Notification notification, boolean ongoing) {
        if (ongoing) {
            // Only progress notifications get FLAG_ONGOING_EVENT, so the user cannot swipe them
            // away during the job; the end notification passes false and can be dismissed.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
        }
        try {
            this.service.notifier.notify(NOTIFICATION_ID, notification);
        } catch (SecurityException e) {
            // No notification permission: the job goes on without notifications.
        }
    }

    /**
     * Removes an unfinished output: a plain file, a storage-access document or a media-store row.
     */
    static void deleteOutput(Context context, String uriString, String path) {
        try {
            if (!TextUtils.isEmpty(uriString)) {
                Uri uri = Uri.parse(uriString);
                // A file uri is deleted through its path and returns at once, so it never reaches
                // the content resolver.
                if ("file".equals(uri.getScheme())) {
                    new File(uri.getPath()).delete();
                    return;
                }
                // Document uris have to go through DocumentsContract; any other content uri, such
                // as a media-store row, is removed with the resolver's delete.
                if (DocumentsContract.isDocumentUri(context, uri)) {
                    DocumentsContract.deleteDocument(context.getContentResolver(), uri);
                } else {
                    context.getContentResolver().delete(uri, null, null);
                }
                return;
            }
            // The plain path is used only when there is no uri string at all.
            if (path != null) {
                new File(path).delete();
            }
        } catch (Exception e) {
            // Every error is only logged, so the caller's end-of-job steps still run.
            e.printStackTrace();
        }
    }

    /** Opens the finished output in the player: as audio for an MP3, by its content Uri when it has one. */
    public static Intent playIntent(Context context, CompressService service) {
        Intent intent = new Intent(context, VideoPlayActivity.class)
                .putExtra("videoPath", service.destPath)
                .putExtra("isAudio", service.extractMp3);
        // A stored content uri wins. Otherwise a file uri is built from destPath, and with neither
        // one the player gets no videoUri extra.
        if (!TextUtils.isEmpty(service.destPathUri)) {
            intent.putExtra("videoUri", Uri.parse(service.destPathUri));
        } else if (service.destPath != null) {
            intent.putExtra("videoUri", Uri.fromFile(new File(service.destPath)));
        }
        return intent;
    }
}

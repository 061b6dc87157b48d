/*
 * Runs on a worker thread when the content job fires and decides whether to remind the user about
 * a newly recorded video. It collects row ids from the triggered MediaStore URIs, queries those
 * rows and keeps the last one whose path is under the DCIM path and is not an app output. If that
 * row is also the newest video and was not reminded before, a RemindRunnable is posted to the
 * job's handler. When the run completes normally, it reschedules the job's pending runnable 10
 * seconds later.
 */
package app.compress;

import android.app.job.JobParameters;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanlera.videocomprest.VideoContentJob;

import reminder.RemindRunnable;

import java.util.ArrayList;
import java.util.List;

public final class NewVideoCheckThread extends Thread {
    public final VideoContentJob job;
    public final JobParameters params;

    public NewVideoCheckThread(VideoContentJob job, JobParameters jobParameters) {
        this.job = job;
        this.params = jobParameters;
    }

    @Override
    public final void run() {
        VideoContentJob videoContentJob = this.job;
        JobParameters jobParameters = this.params;
        // Skips all querying when there are no triggered authorities or URIs, or when the
        // new-video notification setting (default on) is off.
        if (!(jobParameters.getTriggeredContentAuthorities() == null
                || !((SharedPreferences) AppSettings.getInstance(videoContentJob.getApplicationContext()).preferences).getBoolean("new_video_notify_switch", true)
                || jobParameters.getTriggeredContentUris() == null)) {
            ArrayList<String> ids = new ArrayList<>();
            for (Uri uri : jobParameters.getTriggeredContentUris()) {
                List<String> pathSegments = uri.getPathSegments();
                // Keeps only URIs with exactly one more segment than the media base path, so the
                // base URI itself and deeper paths are skipped.
                if (pathSegments != null && pathSegments.size() == VideoContentJob.mediaPathSegments.size() + 1) {
                    ids.add((String) android.support.v4.media.ListTextUtils.fromEnd(pathSegments, 1));
                }
            }
            if (ids.size() > 0) {
                // Builds one "_id=?" per id joined by OR. For 3 ids this gives "_id=? OR _id=? OR
                // _id=?", bound to the ids in order.
                StringBuilder sb = new StringBuilder();
                for (int index = 0; index < ids.size(); index++) {
                    if (sb.length() > 0) {
                        sb.append(" OR ");
                    }
                    sb.append("_id");
                    sb.append("=?");
                }
                long lastMatchedId = 0;
                long latestId = 0;
                Cursor cursor = null;
                String matchedPath = "";
                boolean found = false;
                try {
                    // Reads the largest video _id through the "desc limit 1" sort clause, so that
                    // only the newest video can trigger a reminder.
                    Cursor latestCursor = videoContentJob.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, null, null, "_id desc limit 1");
                    if (latestCursor != null) {
                        if (latestCursor.moveToFirst()) {
                            latestId = latestCursor.getLong(0);
                        }
                        latestCursor.close();
                    }
                    cursor = videoContentJob.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoContentJob.projection, sb.toString(), ids.toArray(new String[0]), null);
                    // Remember the last new camera video that is not one of this app's own outputs.
                    while (true) {
                        if (!cursor.moveToNext()) {
                            break;
                        }
                        String string = cursor.getString(1);
                        // Keeps the path and the id of the same, last match.
                        if (string.startsWith(VideoContentJob.dcimPath) && !string.contains("IdeaVideoCompressor")) {
                            matchedPath = string;
                            found = true;
                            lastMatchedId = (long) cursor.getInt(0);
                            cursor.getInt(0);
                        }
                    }
                } catch (Exception unused) {
                } catch (Throwable th) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    throw th;
                }
                // Closed here on the normal and caught-exception paths. The Throwable branch
                // closes the cursor itself before rethrowing.
                if (cursor != null) {
                    cursor.close();
                }
                // Three checks: a match was found, it differs from the last reminded id (default
                // 0), and it equals the newest id. Together they keep an older row that merely
                // changed from causing a reminder.
                if (found && lastMatchedId != ((SharedPreferences) AppSettings.getInstance(videoContentJob.getApplicationContext()).preferences).getLong("last_remind_video_id", 0) && lastMatchedId == latestId) {
                    ((SharedPreferences.Editor) AppSettings.getInstance(videoContentJob.getApplicationContext()).editor).putLong("last_remind_video_id", lastMatchedId).apply();
                    // Appends the id to the video content URI, so id 42 gives
                    // EXTERNAL_CONTENT_URI/42.
                    Uri withAppendedPath = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + lastMatchedId);
                    // Posted to the job's handler, so the reminder runs on that handler's thread
                    // rather than on this worker.
                    videoContentJob.handler.post(new RemindRunnable(videoContentJob, matchedPath, withAppendedPath));
                }
            }
        }
        // The 10000 ms delay is applied even when the checks above skipped all querying.
        videoContentJob.handler.postDelayed(videoContentJob.pendingRunnable, 10000);
    }
}

/*
 * Handles the dialog buttons of the video compress screen. The action number fixed at construction
 * decides what a click does, whichever button was pressed. The actions are: leave the screen,
 * recreate the output document and restart the service, cancel the running job, send the task to
 * the background, and open or install another app. Unknown actions just finish the activity.
 */
package app.compress;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.lanlera.videocomprest.CompressService;
import com.lanlera.videocomprest.VideoCompressActivity;

import app.task.AnalyticsTracker;
import app.task.StorageUtils;
import app.common.PackageUtils;

public final class CompressDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final VideoCompressActivity activity;

    public CompressDialogListener(VideoCompressActivity videoCompressActivity, int action) {
        this.action = action;
        this.activity = videoCompressActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        VideoCompressActivity videoCompressActivity = this.activity;
        // Action 0 closes the screen, and any value above 4 does the same through the default
        // branch.
        switch (this.action) {
            case 0:
                videoCompressActivity.finish();
                return;
            case 1: {
                // The name is read before delete() because the new document in the video folder
                // reuses it.
                String fileName = videoCompressActivity.outputDocument.getName();
                videoCompressActivity.outputDocument.delete();
                videoCompressActivity.outputDocument = StorageUtils.getVideoFolder(videoCompressActivity.appContext).createFile("audio/mp3", fileName);
                // The job writes to the new document, wherever the old one was.
                if (videoCompressActivity.outputDocument != null) {
                    videoCompressActivity.destPathUri = videoCompressActivity.outputDocument.getUri().toString();
                    videoCompressActivity.destPath = StorageUtils.getFilePath(videoCompressActivity.outputDocument);
                }
                // Runs whether or not a new document was made. If createFile returned null,
                // destPathUri and destPath keep their earlier values.
                videoCompressActivity.startCompressService();
                return;
            }
            case 2: {
                // Marks the activity's job as completed before the service is cancelled and the
                // screen closes.
                videoCompressActivity.isCompleted = true;
                Context context = videoCompressActivity.appContext;
                CompressService service = CompressService.instance;
                // The running job polls this flag, stops and removes its partial output.
                if (service != null) {
                    service.cancelled = true;
                }
                ((NotificationManager) context.getSystemService("notification")).cancel(CompressNotifier.NOTIFICATION_ID);
                videoCompressActivity.finish();
                return;
            }
            case 3:
                // Below API 33 there is no runtime notification permission, so the task goes
                // straight to the background. On newer versions it does so only when
                // requestNotificationPermission returns true.
                if (Build.VERSION.SDK_INT < 33 || videoCompressActivity.requestNotificationPermission()) {
                    videoCompressActivity.moveTaskToBack(true);
                }
                return;
            case 4:
                // Logs the click, then launches the package named in str if it is installed, or
                // opens its store page otherwise.
                AnalyticsTracker.getInstance(videoCompressActivity.appContext).logEvent("click_editor");
                String str = "com.betteridea.video.editor";
                if (PackageUtils.isInstalled(videoCompressActivity.appContext, str)) {
                    Intent launchIntentForPackage = videoCompressActivity.getPackageManager().getLaunchIntentForPackage(str);
                    // getLaunchIntentForPackage gives null when the package has no launcher
                    // activity. Then nothing starts, but the screen still finishes.
                    if (launchIntentForPackage != null) {
                        videoCompressActivity.startActivity(launchIntentForPackage);
                    }
                } else {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    StringBuilder sb = new StringBuilder();
                    sb.append("market://details?id=");
                    sb.append(str);
                    sb.append("&referrer=");
                    sb.append("utm_source%3Dapp4%26utm_medium%3DProcess");
                    intent.setData(Uri.parse(sb.toString()));
                    videoCompressActivity.startActivity(intent);
                }
                videoCompressActivity.finish();
                return;
            default:
                videoCompressActivity.finish();
                return;
        }
    }
}

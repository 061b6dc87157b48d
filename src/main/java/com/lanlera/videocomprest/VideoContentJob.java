/*
 * Registers a JobScheduler job that fires on content changes under the external video media URI or
 * the media root, and runs a NewVideoCheckThread for each start. jobInfo is built once, with id 1,
 * when the class loads; scheduleJob must be called to register it with the system. onStartJob
 * hands the service and its parameters to the thread and reports the work as ongoing. onStopJob
 * removes pendingRunnable from the handler and declines a reschedule.
 */
package com.lanlera.videocomprest;

import runner.RunnableTask;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import java.util.List;

import app.compress.MediaUriFactory;
import app.compress.NewVideoCheckThread;

@SuppressLint("SpecifyJobSchedulerIdRange")
public class VideoContentJob extends JobService {
    public static final List mediaPathSegments = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.getPathSegments();

    public static final String[] projection = {
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.DATA,
    };

    public static final String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();

    public static final JobInfo jobInfo;

    static {

        // Job id 1 identifies this job for the app, so scheduling another job with id 1 replaces
        // it.
        JobInfo.Builder builder = new JobInfo.Builder(
            1, new ComponentName("com.lanlera.videocomprest", VideoContentJob.class.getName()));
        Uri mediaRootUri= Uri.parse("content://media/");
        builder.addTriggerContentUri(MediaUriFactory.createNotifyDescendantsTrigger(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
        // This second trigger watches the media root URI built just above.
        builder.addTriggerContentUri(MediaUriFactory.createTrigger(mediaRootUri));
        jobInfo = builder.build();
    }

    public static void scheduleJob(Context ctx) {
        JobScheduler js = ctx.getSystemService(JobScheduler.class);
        js.schedule(jobInfo);
        Log.i("PhotosContentJob", "JOB SCHEDULED!");
    }

    @Override
    public final boolean onStartJob(JobParameters params) {
        Log.i("PhotosContentJob", "JOB STARTED!");
        jobParams = params;
        NewVideoCheckThread backgroundThread = new NewVideoCheckThread(this, params);
        backgroundThread.start();
        // Returning true keeps the job active after this returns, until jobFinished is called for
        // these parameters or the system stops it.
        return true;
    }

    public final RunnableTask pendingRunnable = new RunnableTask(this,13);

    /**
     * The no-argument Handler binds to the looper of the thread that creates the service.
     */
    public final Handler handler = new Handler();

    public JobParameters jobParams;

    @Override
    public final boolean onStopJob(JobParameters params) {
        // Drops any queued post of pendingRunnable so it cannot run after the system has stopped
        // the job.
        handler.removeCallbacks(pendingRunnable);
        return false; // Answers the question: "Should this job be retried?"
    }
}

/*
 * Serves two roles from one stored context. It starts background loading on a single-thread
 * executor, and it builds SQLite open helpers from a DatabaseConfig. The constructor's mode
 * decides which context is kept. create checks the callback, the name and that context before
 * building a no-backup configuration and a helper from it.
 */
package app.text;

import android.content.Context;
import android.text.TextUtils;

import config.DatabaseConfig;
import database.OpenHelper;
import database.OpenHelperFactory;
import emoji.LoaderCallback;
import runnables.TaskRunnable;
import sqlite.DatabaseOpenHelper;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class EmojiInitializer implements OpenHelperFactory, androidx.emoji2.text.h_2 {
    public final Context context;

    /**
     * Mode 1 keeps the context exactly as given. Every other mode stores its application context,
     * so a null context fails here with a NullPointerException.
     */
    public EmojiInitializer(Context context, int mode) {
        switch (mode) {
            case 1:
                this.context = context;
                return;
            case 2:
                this.context = context.getApplicationContext();
                return;
            default:
                this.context = context.getApplicationContext();
                break;
        }
    }

    @Override
    public void a(LoaderCallback callback) {
        androidx.emoji2.text.a_2 threadFactory = new androidx.emoji2.text.a_2("EmojiCompatInitializer", 0);
        // With no core threads and at most one worker, queued tasks run one at a time in order.
        // Because core timeout is allowed, the worker exits after 15 seconds idle.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The executor is passed to the task together with the callback.
        threadPoolExecutor.execute(new TaskRunnable(this, 8, callback, threadPoolExecutor));
    }

    @Override
    public OpenHelper create(DatabaseConfig config) {
        AnalyticsTracker callback = (AnalyticsTracker) config.callback;
        if (callback == null) {
            throw new IllegalArgumentException("Must set a callback to create the configuration.");
        }
        Context context = this.context;
        // Checked here rather than in the constructor, so a missing context surfaces only when a
        // helper is requested.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        String str = (String) config.name;
        // A null name and an empty name both fail, because the helper is always placed in the
        // no-backup directory.
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        // Rebuilds the config from the checked values with the no-backup flag set to true, then
        // unpacks it to construct the helper.
        DatabaseConfig built = new DatabaseConfig(context, str, callback, true);
        Context context2 = (Context) built.context;
        AnalyticsTracker callback2 = (AnalyticsTracker) built.callback;
        String str2 = (String) built.name;
        boolean noBackup = built.useNoBackupDirectory;
        return new DatabaseOpenHelper(context2, str2, callback2, noBackup);
    }
}

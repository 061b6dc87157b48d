/*
 * AsyncTask base whose tasks run on one shared thread pool instead of the default executor.
 * Subclasses are started through executeWithPool.
 */
package app.task;

import android.os.AsyncTask;

import app.concurrent.TaskThreadFactory;

import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class PoolTask extends AsyncTask {

    public static final ThreadPoolExecutor executor;

    static {
        Runtime.getRuntime().availableProcessors();
        TaskThreadFactory mThreadFactory =  new TaskThreadFactory(1);
        new LinkedBlockingQueue<>(512);

        new ArrayDeque();
        // With a core size of 0 and a SynchronousQueue, no task waits in a queue. Each submission
        // goes to an idle thread or starts a new one, up to Integer.MAX_VALUE threads, and idle
        // threads end after 5 seconds.
        executor = new ThreadPoolExecutor(
                0, Integer.MAX_VALUE,
                5L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                mThreadFactory);
    }

    @SuppressWarnings("unchecked")
    public final void executeWithPool(Object ... objectArr) {
        // AsyncTask requires this call on the main thread, and only once per task instance.
        super.executeOnExecutor(executor, objectArr);
    }

}

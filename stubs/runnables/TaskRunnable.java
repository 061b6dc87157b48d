// Stand-in for emoji2's background metadata-loading task (androidx.emoji2 is not on the class path
// here), as app.text.EmojiInitializer names it; it loads nothing.
package runnables;

import java.util.concurrent.ThreadPoolExecutor;

import emoji.LoaderCallback;

public final class TaskRunnable implements Runnable {
    public TaskRunnable(Object owner, int kind, LoaderCallback callback, ThreadPoolExecutor executor) {
    }

    @Override
    public void run() {
    }
}

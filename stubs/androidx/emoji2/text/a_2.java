// Stand-in for emoji2's named thread factory (ConcurrencyHelpers; androidx.emoji2 is not on the class
// path here), under the shrunk name app.text.EmojiInitializer uses; only that dead copy uses it.
package androidx.emoji2.text;

import java.util.concurrent.ThreadFactory;

public final class a_2 implements ThreadFactory {
    private final String name;

    public a_2(String name, int priority) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name);
    }
}

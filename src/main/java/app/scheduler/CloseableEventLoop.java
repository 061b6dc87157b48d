package app.scheduler;

import java.io.Closeable;

import kotlin.jvm.internal.Intrinsics;

public abstract class CloseableEventLoop extends BaseDispatcher implements Closeable {

    static {
        // Fails class loading if the base key is null.
        Intrinsics.checkNotNullParameter(BaseDispatcher.key, "baseKey");
    }

}

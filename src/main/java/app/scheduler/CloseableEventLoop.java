/*
 * An abstract coroutine dispatcher that can also be closed; its static block only null-checks
 * CoroutineDispatcher.Key.
 */
package app.scheduler;

import java.io.Closeable;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineDispatcher;

public abstract class CloseableEventLoop extends CoroutineDispatcher implements Closeable {

    static {
        Intrinsics.checkNotNullParameter(CoroutineDispatcher.Key, "baseKey");
    }

}

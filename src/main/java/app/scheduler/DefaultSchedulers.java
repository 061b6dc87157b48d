package app.scheduler;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public abstract class DefaultSchedulers {
    public final static CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
    /**
     * Assigned in the static block.
     */
    public final static CoroutineDispatcher defaultDispatcher;

    static {
        defaultDispatcher = Dispatchers.getDefault();
    }
}

package app.scheduler;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public abstract class DefaultSchedulers {
    public final static CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
    /**
     * Assigned in the static block, after the configuration read.
     */
    public final static CoroutineDispatcher defaultDispatcher;

    static {
        // read only so that the configuration class is initialized first
        int config = DispatcherConfig.value;
        defaultDispatcher = Dispatchers.getDefault();
    }
}

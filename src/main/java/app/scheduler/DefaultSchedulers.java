package app.scheduler;

import dispatch.DefaultDispatcher;
import dispatch.IoDispatcher;

public abstract class DefaultSchedulers {
    public final static IoDispatcher ioDispatcher = IoDispatcher.INSTANCE;
    /**
     * Assigned in the static block, after the configuration read.
     */
    public final static DefaultDispatcher defaultDispatcher;

    static {
        // read only so that the configuration class is initialized first
        int config = DispatcherConfig.value;
        defaultDispatcher = DefaultDispatcher.INSTANCE;
    }
}

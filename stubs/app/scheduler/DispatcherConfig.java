// Stand-in for the kotlinx.coroutines scheduler configuration (internal to kotlinx) whose class
// app.scheduler.DefaultSchedulers loads first; nothing reads the value.
package app.scheduler;

public final class DispatcherConfig {
    public static int value;
}

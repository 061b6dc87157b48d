/*
 * Carries one int type code through EventBus; subscribers switch on type, and the object has no
 * other state.
 */
package app.task;

/**
 * EventBus message passed between screens. Despite the name it carries no analytics: type 1 means
 * a compression finished (its result screen opened), type 2 means media were deleted (lists
 * rescan), type 3 means the ad SDK finished initialising.
 */
public class AnalyticsEvent {
    public final int type;

    public AnalyticsEvent(int type) {
        this.type = type;
    }
}

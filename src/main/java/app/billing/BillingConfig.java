/*
 * A value class with no fields: every BillingConfig equals every other, all share one hash code,
 * and toString prints the same fixed settings.
 */
package app.billing;

public final class BillingConfig {
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof BillingConfig)) return false;
        BillingConfig other = (BillingConfig) obj;
        return true && true;
    }

    public final int hashCode() {
        return 33853;
    }

    public final String toString() {
        return "BillingConfig(animateIcon=" + true + ", userGuide=" + true + ", guideMaxTimes=" + 100 + ", guideIntervalDays=" + 1 + ")";
    }
}

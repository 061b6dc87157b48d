// Stand-in for kotlinx.serialization's internal useClassValue flag (Caching.kt), as the copied
// app.serialization.SerializerCache names it; only that dead copy uses it.
package A2;

public final class l {
    /**
     * Always false here, whereas kotlinx sets its flag by whether java.lang.ClassValue can be
     * loaded.
     */
    public static final boolean a = false;
}

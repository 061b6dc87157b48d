// Stand-in for Material Components' MaterialBackOrchestrator (Material 1.10 and later; the build is
// held to Material 1.4.0, which Debian's aapt accepts), as SwitchRunnable's case 16 calls it;
// nothing here creates one.
package com.google.android.material.motion;

public final class MaterialBackOrchestrator {
    /**
     * Empty here; the real one registers a predictive back callback.
     */
    public void startListeningForBackCallbacksWithPriorityOverlay() {
    }
}

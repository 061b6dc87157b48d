package app.compress;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Runs when ads initialization finishes. The status is read, but nothing acts on the result.
 */
public final class AdInitListener implements OnInitializationCompleteListener {
	@Override
	public final void onInitializationComplete(InitializationStatus status) {
		status.toString();
	}
}

package app.compress;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.lanlera.videocomprest.MainApplication;

/**
 * Runs when ads initialization finishes. The status and default code are read, but nothing acts on
 * the result.
 */
public final class AdInitListener implements OnInitializationCompleteListener {
	@Override
	public final void onInitializationComplete(InitializationStatus status) {
		int defaultCode = MainApplication.defaultCode;
		status.toString();
	}
}

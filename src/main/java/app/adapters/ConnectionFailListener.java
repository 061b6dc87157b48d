/*
 * Passes a Google Play services connection failure to t6.a and keeps no state of its own.
 */
package app.adapters;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.inmobi.media.t6;

public final class ConnectionFailListener implements GoogleApiClient.OnConnectionFailedListener {
    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        t6.a(result);
    }
}

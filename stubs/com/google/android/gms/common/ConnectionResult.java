// Stand-in for Google Play services base: ConnectionResult.
package com.google.android.gms.common;

public final class ConnectionResult {
}

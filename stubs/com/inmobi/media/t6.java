// Stand-in for an InMobi SDK internal (obfuscated name), reached only from a merged dispatcher case or an unused helper: empty body.
package com.inmobi.media;

import com.google.android.gms.common.ConnectionResult;

public class t6 {
    public static void a(ConnectionResult result) {
    }
}

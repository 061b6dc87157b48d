// Stand-in for an AppLovin SDK internal (obfuscated name), reached only from a merged dispatcher case: empty body.
package com.applovin.impl.mediation;

import android.app.Activity;

public class MediationServiceImpl {
    public static void b(MediationServiceImpl target, com.applovin.impl.mediation.b.c_2 ad, g_2 state, Activity activity, com.applovin.impl.mediation.ads.a_2.a_3 listener) {
    }
}

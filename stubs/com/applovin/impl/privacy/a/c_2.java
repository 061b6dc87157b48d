// Stand-in for an AppLovin SDK internal (obfuscated name), reached only from a merged dispatcher case: empty body.
package com.applovin.impl.privacy.a;

import android.content.DialogInterface;
import android.net.Uri;

public class c_2 {
    public static void a(c_2 target, Uri uri, DialogInterface dialog, int which) {
    }
}

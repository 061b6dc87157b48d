// Stand-in for an InMobi SDK internal (obfuscated name), reached only from a merged dispatcher case or an unused helper: empty body.
package com.inmobi.media;

import kotlin.jvm.internal.Ref;

public class ra {
    public static void a(Ref.ObjectRef holder, ra target, int copyResult) {
    }
}

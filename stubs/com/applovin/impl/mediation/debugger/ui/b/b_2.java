// Stand-in for an AppLovin SDK internal (obfuscated name), reached only from a merged dispatcher case: empty body.
package com.applovin.impl.mediation.debugger.ui.b;

public class b_2 {
    public void notifyDataSetChanged() {
    }
}

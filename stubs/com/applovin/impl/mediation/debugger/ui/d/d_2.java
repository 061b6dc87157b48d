// Stand-in for an AppLovin SDK internal (obfuscated name), reached only from a merged dispatcher case: empty body.
package com.applovin.impl.mediation.debugger.ui.d;

public class d_2 {
    public void notifyDataSetChanged() {
    }
}

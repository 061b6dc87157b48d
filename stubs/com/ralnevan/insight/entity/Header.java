// Stand-in for the bundled crash-report SDK ("npth" collector): Header: collects nothing.
package com.ralnevan.insight.entity;

import android.content.Context;

public class Header {
    public static Header from(Context context) {
        return new Header();
    }

    public static void prepare(Header header) {
    }

    public static void finish(Header header) {
    }

    public void collectDeviceInfo() {
    }

    public void collectAppInfo() {
    }

    public void collectRuntimeInfo() {
    }
}

// Stand-in for Google datatransport (Firebase transport runtime): the internal static a merged dispatcher case calls; empty body.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class WorkInitializer {
    public static void b(WorkInitializer target) {
    }
}

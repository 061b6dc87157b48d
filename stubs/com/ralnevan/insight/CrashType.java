// Stand-in for the bundled crash-report SDK ("npth" collector): CrashType.
package com.ralnevan.insight;

public enum CrashType {
    NATIVE, JAVA, ANR, DART, CUSTOM_JAVA, ENSURE, LAUNCH, BLOCK
}

// Stand-in for Firebase Installations: the internal static a merged dispatcher case calls; empty body.
package com.google.firebase.installations;

public class FirebaseInstallations {
    public static void a(FirebaseInstallations target) {
    }
}

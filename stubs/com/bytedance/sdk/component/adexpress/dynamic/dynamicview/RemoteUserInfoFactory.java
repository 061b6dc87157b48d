// Stand-in for an outline that the shrinker placed in this package: androidx.media's API 28 call
// new MediaSessionManager.RemoteUserInfo(packageName, pid, uid), as util.compat.PackageKey names it.
// It is not the ByteDance SDK's code; only that dead copy calls it.
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.media.session.MediaSessionManager;

import androidx.annotation.RequiresApi;

@RequiresApi(28)
public final class RemoteUserInfoFactory {
    private RemoteUserInfoFactory() {
    }

    public static MediaSessionManager.RemoteUserInfo create(int pid, int uid, String packageName) {
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }
}

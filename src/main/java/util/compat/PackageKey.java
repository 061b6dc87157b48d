/*
 * Key for a remote media controller that compares package name, pid and uid through an
 * implementation chosen by API level: PackageKeyApi28 from API 28, and BasePackageKey below that.
 * equals and hashCode both delegate to impl, so a negative pid matches any pid, as in
 * BasePackageKey.
 */
package util.compat;

import android.os.Build;
import android.text.TextUtils;

public final class PackageKey {
    public BasePackageKey impl;

    /**
     * A remote media controller's key: its package name, process id (pid) and user id (uid).
     */
    public PackageKey(String packageName, int pid, int uid) {
        // A null name and an empty name are rejected with different exceptions before any impl is
        // built.
        if (packageName == null) {
            throw new NullPointerException("package shouldn't be null");
        }
        if (TextUtils.isEmpty(packageName)) {
            throw new IllegalArgumentException("packageName should be nonempty");
        }
        if (Build.VERSION.SDK_INT >= 28) {
            PackageKeyApi28 pkgImpl = new PackageKeyApi28(packageName, pid, uid);
            com.bytedance.sdk.component.adexpress.dynamic.dynamicview.RemoteUserInfoFactory.create(pid, uid, packageName);
            this.impl = pkgImpl;
            return;
        }
        this.impl = new BasePackageKey(packageName, pid, uid);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof PackageKey)) {
            return false;
        }
        PackageKey other = (PackageKey) object;
        return impl.equals(other.impl);
    }

    @Override
    public final int hashCode() {
        return impl.hashCode();
    }

    public PackageKey() {}
}

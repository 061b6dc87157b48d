package util.compat;

import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;

public class BasePackageKey {
    public final int pid;
    public final int uid;
    public final String packageName;

    public BasePackageKey(String packageName, int pid, int uid) {
        this.packageName = packageName;
        this.pid = pid;
        this.uid = uid;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BasePackageKey)) {
            return false;
        }
        BasePackageKey other = (BasePackageKey) obj;
        boolean samePackage = TextUtils.equals(this.packageName, other.packageName);
        // A negative pid on either side acts as a wildcard, so only package and uid are
        // compared.
        if (this.pid < 0 || other.pid < 0) {
            return samePackage && this.uid == other.uid;
        }
        return samePackage && this.pid == other.pid && this.uid == other.uid;
    }

    @Override
    public final int hashCode() {
        // pid is left out so that keys equal through a negative pid also hash alike.
        return ObjectsCompat.hash(this.packageName, Integer.valueOf(this.uid));
    }
}

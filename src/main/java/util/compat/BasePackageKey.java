package util.compat;

import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;

public class BasePackageKey {
    public final int major;
    public final int minor;
    public final String packageName;

    public BasePackageKey(String packageName, int major, int minor) {
        this.packageName = packageName;
        this.major = major;
        this.minor = minor;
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
        // A negative major on either side acts as a wildcard, so only package and minor are
        // compared.
        if (this.major < 0 || other.major < 0) {
            return samePackage && this.minor == other.minor;
        }
        return samePackage && this.major == other.major && this.minor == other.minor;
    }

    @Override
    public final int hashCode() {
        // major is left out so that keys equal through a negative major also hash alike.
        return ObjectsCompat.hash(this.packageName, Integer.valueOf(this.minor));
    }
}

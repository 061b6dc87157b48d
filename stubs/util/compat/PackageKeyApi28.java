// Stand-in for androidx.media's MediaSessionManagerImplApi28.RemoteUserInfoImplApi28 (package-private
// in androidx.media), as util.compat.PackageKey names it; only that dead copy uses it.
package util.compat;

public final class PackageKeyApi28 extends BasePackageKey {
    public PackageKeyApi28(String packageName, int pid, int uid) {
        super(packageName, pid, uid);
    }
}

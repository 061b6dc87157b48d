/*
 * Relays a dialog button press, together with the stored target and origin, to one of three static
 * handlers chosen by kind. Kinds 0 and 1 treat the target as a GeolocationPermissions.Callback and
 * the origin as a String; any other kind expects a Uri instead.
 */
package app.adapters;

import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.GeolocationPermissions;

import com.applovin.impl.privacy.a.c_2;
import com.inmobi.media.gb$h;

public final class GeoPermissionClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    /**
     * Typed as Comparable because both String and Uri implement it, so one field can hold either
     * kind of origin.
     */
    public final Comparable origin;
    public final int kind;

    public GeoPermissionClickListener(Object target, Comparable origin, int kind) {
        this.kind = kind;
        this.target = target;
        this.origin = origin;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                gb$h.a((GeolocationPermissions.Callback) this.target, (String) this.origin, dialog, which);
                return;
            case 1:
                gb$h.b((GeolocationPermissions.Callback) this.target, (String) this.origin, dialog, which);
                return;
            default:
                c_2.a((c_2) this.target, (Uri) this.origin, dialog, which);
                return;
        }
    }
}

/*
 * Receives the outcome of a PixelCopy request and passes the result code to ra.a, together with
 * the Ref.ObjectRef holder and target captured when the copy was started.
 */
package app.adapters;

import android.view.PixelCopy;

import com.inmobi.media.ra;

import kotlin.jvm.internal.Ref;

public final class PixelCopyCallback implements PixelCopy.OnPixelCopyFinishedListener {
    public final Ref.ObjectRef holder;
    public final ra target;

    public PixelCopyCallback(Ref.ObjectRef holder, ra target) {
        this.holder = holder;
        this.target = target;
    }

    @Override // android.view.PixelCopy.OnPixelCopyFinishedListener
    public final void onPixelCopyFinished(int copyResult) {
        ra.a(this.holder, this.target, copyResult);
    }
}

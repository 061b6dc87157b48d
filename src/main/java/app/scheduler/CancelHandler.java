/*
 * A cancellation callback that, by kind, either disposes a DisposableHandle (kind 0) or passes the
 * cause to a Function1 (any other kind). Because it is also a Function1, invoke casts its argument
 * to Throwable and forwards it to onCancel. toString shows "DisposeOnCancel[...]" or
 * "InvokeOnCancel[...]" to match the kind.
 */
package app.scheduler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.DisposableHandle;

public final class CancelHandler implements CancelListener, Function1 {

    public final int kind;

    public CancelHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void onCancel(Throwable cause) {
        switch (kind) {
            case 0:
                ((DisposableHandle) target).dispose();
                break;
            default:
                ((Function1) target).invoke(cause);
                break;
        }
    }

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0:
                onCancel((Throwable) p1);
                return Unit.INSTANCE;
            default:
                onCancel((Throwable) p1);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 0:
                return "DisposeOnCancel[" + (DisposableHandle) target + "]";
            default:
                return "InvokeOnCancel[" + ((Function1) target).getClass().getSimpleName() + "@" + DebugUtils.hexAddress(this) + "]";
        }
    }

    /**
     * Its type must match kind, since onCancel and toString cast it without checking; a mismatch
     * throws ClassCastException.
     */
    public final Object target;
}

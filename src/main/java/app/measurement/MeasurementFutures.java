/*
 * Abstract future-based API with one operation: registering an attribution source from a URI and
 * an input event.
 */
package app.measurement;

import android.net.Uri;
import android.view.InputEvent;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class MeasurementFutures {

   public abstract ListenableFuture registerSource(Uri attributionSource, InputEvent inputEvent);
}

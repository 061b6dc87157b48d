// Stand-in for androidx.privacysandbox.ads.adservices.measurement.MeasurementManager
// (androidx.privacysandbox.ads:ads-adservices, on Google's Maven only), under the name the code uses.
// Its suspend functions appear as Java methods that take the Continuation last.
package app.adservices;

import android.net.Uri;
import android.view.InputEvent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Only three calls here; the library's MeasurementManager also has deleteRegistrations,
 * registerWebSource and registerWebTrigger.
 */
public abstract class MeasurementApi {

    public abstract Object registerSource(Uri attributionSource, InputEvent inputEvent, Continuation<? super Unit> continuation);

    public abstract Object registerTrigger(Uri trigger, Continuation<? super Unit> continuation);

    public abstract Object getMeasurementApiStatus(Continuation<? super Integer> continuation);
}

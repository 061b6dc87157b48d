// Stand-in for the suspend lambda of ads-adservices-java's MeasurementManagerFutures.registerSource
// (androidx.privacysandbox.ads:ads-adservices-java, on Google's Maven only): it calls the manager.
package app.measurement;

import android.net.Uri;
import android.view.InputEvent;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Calls the manager's registerSource; the constructor's continuation is dropped, which a compiled
 * Kotlin suspend lambda keeps.
 */
public final class RegisterSourceCall implements Function2 {
    private final MeasurementClient client;
    private final Uri attributionSource;
    private final InputEvent inputEvent;

    public RegisterSourceCall(MeasurementClient client, Uri attributionSource, InputEvent inputEvent, Continuation continuation) {
        this.client = client;
        this.attributionSource = attributionSource;
        this.inputEvent = inputEvent;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return client.manager.registerSource(attributionSource, inputEvent, (Continuation) continuation);
    }
}

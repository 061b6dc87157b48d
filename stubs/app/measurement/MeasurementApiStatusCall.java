// Stand-in for the suspend lambda of ads-adservices-java's
// MeasurementManagerFutures.getMeasurementApiStatus (androidx.privacysandbox.ads:ads-adservices-java,
// on Google's Maven only): it calls the manager.
package app.measurement;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class MeasurementApiStatusCall implements Function2 {
    private final MeasurementClient client;

    public MeasurementApiStatusCall(MeasurementClient client, Continuation continuation) {
        this.client = client;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return client.manager.getMeasurementApiStatus((Continuation) continuation);
    }
}

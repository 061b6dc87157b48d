// Stand-in for the suspend lambda of ads-adservices-java's MeasurementManagerFutures.registerTrigger
// (androidx.privacysandbox.ads:ads-adservices-java, on Google's Maven only): it calls the manager.
package app.measurement;

import android.net.Uri;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class RegisterTriggerCall implements Function2 {
    private final MeasurementClient client;
    private final Uri trigger;

    public RegisterTriggerCall(MeasurementClient client, Uri trigger, Continuation continuation) {
        this.client = client;
        this.trigger = trigger;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return client.manager.registerTrigger(trigger, (Continuation) continuation);
    }
}

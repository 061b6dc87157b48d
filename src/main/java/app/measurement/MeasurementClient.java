/*
 * Exposes a measurement API as Guava ListenableFutures. registerSource, registerTrigger and
 * getMeasurementApiStatus each start a coroutine in a fresh scope on the shared IO dispatcher.
 * That coroutine runs a call object that holds this client and the arguments. The resulting
 * Deferred is wrapped with BaseKind.toFuture, so callers get a future that completes when the
 * coroutine finishes.
 */
package app.measurement;

import android.net.Uri;
import android.view.InputEvent;

import com.google.common.util.concurrent.ListenableFuture;

import app.adservices.DeletionRequest;
import app.adservices.MeasurementApi;
import app.adservices.WebSourceRequest;
import app.adservices.WebTriggerRequest;
import app.common.BaseKind;
import app.scheduler.DefaultSchedulers;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

public final class MeasurementClient extends MeasurementFutures {

   /**
    * Handle to the measurement API. The call objects receive this client, and this field is where
    * the API lives.
    */
   public final MeasurementApi manager;

   public MeasurementClient(MeasurementApi manager) {
      super();
      this.manager = manager;
   }

   @Override
   public ListenableFuture<Unit> registerSource(Uri attributionSource, InputEvent inputEvent) {
      Intrinsics.checkNotNullParameter(attributionSource, "attributionSource");
      // A new CoroutineScope is built for each call with no parent Job, so the work is not bound
      // to any lifecycle. CoroutineStart.DEFAULT schedules it right away. Only attributionSource
      // is null-checked; inputEvent is passed on as given.
      return BaseKind.toFuture(BuildersKt.async(CoroutineScopeKt.CoroutineScope(DefaultSchedulers.ioDispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RegisterSourceCall(this, attributionSource, inputEvent, null)));
   }

   public ListenableFuture<Unit> deleteRegistrations(DeletionRequest deletionRequest) {
      Intrinsics.checkNotNullParameter(deletionRequest, "deletionRequest");
      throw null;
   }

   public ListenableFuture<Integer> getMeasurementApiStatus() {
      // Same launch pattern as registerSource. The future yields the integer status produced by
      // the call object.
      return BaseKind.toFuture(BuildersKt.async(CoroutineScopeKt.CoroutineScope(DefaultSchedulers.ioDispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MeasurementApiStatusCall(this, null)));
   }

   public ListenableFuture<Unit> registerTrigger(Uri trigger) {
      Intrinsics.checkNotNullParameter(trigger, "trigger");
      // Same launch pattern, with the trigger URI as the only argument.
      return BaseKind.toFuture(BuildersKt.async(CoroutineScopeKt.CoroutineScope(DefaultSchedulers.ioDispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RegisterTriggerCall(this, trigger, null)));
   }

   public ListenableFuture<Unit> registerWebSource(WebSourceRequest request) {
      Intrinsics.checkNotNullParameter(request, "request");
      throw null;
   }

   public ListenableFuture<Unit> registerWebTrigger(WebTriggerRequest request) {
      Intrinsics.checkNotNullParameter(request, "request");
      throw null;
   }
}

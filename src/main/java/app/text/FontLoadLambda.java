/*
 * A one-argument function whose invoke does one of six jobs picked by mode, reading its inputs
 * from owner and extra. Modes 0 and 1 build a default typeface from a weight and style, then cache
 * or evict a result. Mode 2 releases database resources under a lock after an IOException. Mode 3
 * shows a free-trial button from the queried products, and mode 4 cancels a queued bitmap task.
 * Any other mode settles a future from a finished job. Each mode casts owner and extra to fixed
 * types, so the arguments must match the mode.
 */
package app.text;

import android.graphics.Typeface;

import androidx.activity.ComponentActivity;

import app.adapters.ClickDispatcher;
import app.billing.BillingManager;
import app.billing.ProductUtils;
import cache.ResultCache;
import config.DatabaseConfig;
import config.StoreLock;
import core.ConstantCache;
import futures.FutureCompleter;
import futures.FutureSupport;
import futures.GuardedFuture;
import futures.InnerFuture;
import handlers.HandlerHolder;
import imaging.BitmapUiTask;
import scheduler.JobFailure;
import app.scheduler.JobState;
import scheduler.JobUtils;
import scheduler.ScheduledJob;

import com.android.billingclient.api.ProductDetails;
import com.lanlera.billing.BillingFreeTrialButton;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FontLoadLambda extends Lambda implements Function1 {
    public final int mode;
    public final Object owner;
    public final Object extra;

    public FontLoadLambda(int mode, Object owner, Object extra) {
        super(1);
        this.mode = mode;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                return createTypeface((Function1) obj);
            case 1:
                return cacheTypeface((TypefaceResult) obj);
            case 2:
                return releaseResources(obj);
            case 3:
                return invoke_billing((Set) obj);
            case 4:
                ((HandlerHolder) this.owner).handler.removeCallbacks((BitmapUiTask) this.extra);
                return Unit.INSTANCE;
            default:
                Throwable error = (Throwable) obj;
                FutureCompleter callback = (FutureCompleter) this.owner;
                // A non-null throwable means the job failed or was cancelled. Null means the job
                // finished and its state holds the result.
                if (error != null) {
                    if (error instanceof CancellationException) {
                        // attempted is set before the future is touched, so it reads true even
                        // when the future was already settled and the completion below is refused.
                        callback.attempted = true;
                        GuardedFuture future = callback.future;
                        // cancel returns false if the future is already done. The three references
                        // are cleared only when this call actually settled the future.
                        if (future != null && future.delegate.cancel(true)) {
                            callback.tag = null;
                            callback.future = null;
                            callback.cancellationFuture = null;
                        }
                    } else {
                        callback.attempted = true;
                        GuardedFuture future2 = callback.future;
                        if (future2 != null && future2.delegate.setException(error)) {
                            callback.tag = null;
                            callback.future = null;
                            callback.cancellationFuture = null;
                        }
                    }
                } else {
                    Object state = ((ScheduledJob) this.extra).getState();
                    if (state instanceof JobState) {
                        // A JobState here means the job is still running, so this branch must only
                        // be invoked after the job completes.
                        throw new IllegalStateException("This job has not completed yet");
                    }
                    if (state instanceof JobFailure) {
                        // Rethrows the failure's own cause unchecked, so callers see the original
                        // exception rather than a wrapper.
                        throw rethrow(((JobFailure) state).cause);
                    }
                    Object o = JobUtils.unbox(state);
                    callback.attempted = true;
                    GuardedFuture future3 = callback.future;
                    if (future3 != null) {
                        InnerFuture delegate = future3.delegate;
                        delegate.getClass();
                        // A null result is replaced with the NULL_VALUE marker, because a null
                        // value is what the compare-and-set treats as not yet set.
                        Object value = o == null ? FutureSupport.NULL_VALUE : o;
                        // Succeeds only if no value has been set yet. complete then finishes the
                        // future, and only after that are the references dropped.
                        if (FutureSupport.helper.compareAndSetValue(delegate, null, value)) {
                            FutureSupport.complete(delegate);
                            callback.tag = null;
                            callback.future = null;
                            callback.cancellationFuture = null;
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }

    private Object createTypeface(Function1 onAsyncLoad) {
        // The getClass calls on handlers and doneAction act as null checks, throwing a
        // NullPointerException if either is null.
        ExceptionHandlers exceptionHandlers = (ExceptionHandlers) ((AppSettings) this.owner).handlers;
        exceptionHandlers.getClass();
        AppSettings config = (AppSettings) this.owner;
        DialogWrapper wrapper = (DialogWrapper) this.extra;
        CompressDoneAction action = (CompressDoneAction) config.doneAction;
        action.getClass();
        // A cache type of 6 keeps exact weights; any other type maps the weight onto the four
        // classic styles.
        int mode = ((ConstantCache) action.constants).type;
        FontWeight weight = wrapper.weight;
        int bits = wrapper.style;
        Typeface typeface;
        switch (mode) {
            case 6:
                // Weight 400 with style bits matching 0 returns the shared Typeface.DEFAULT
                // instead of creating a new typeface.
                if (SizeFormatter.matches(bits, 0) && Intrinsics.areEqual(weight, FontWeight.NORMAL)) {
                    typeface = Typeface.DEFAULT;
                } else {
                    // Typeface.create with an int weight keeps the exact value, so 500 stays 500.
                    // This overload needs Android 9 or later.
                    typeface = Typeface.create(Typeface.DEFAULT, weight.weight, SizeFormatter.matches(bits, 1));
                }
                break;
            default:
                if (SizeFormatter.matches(bits, 0) && Intrinsics.areEqual(weight, FontWeight.NORMAL)) {
                    typeface = Typeface.DEFAULT;
                } else {
                    // Weights of 600 and above count as bold. For weight 700 with the italic bit
                    // set, both flags are true and style 3, bold italic, is used. Weight 500
                    // without italic falls through to style 0, normal.
                    boolean aboveBold = Intrinsics.compare(weight.weight, FontWeight.SEMI_BOLD.weight) >= 0;
                    boolean italic = SizeFormatter.matches(bits, 1);
                    if (italic && aboveBold) {
                        typeface = Typeface.defaultFromStyle(3);
                    } else if (aboveBold) {
                        typeface = Typeface.defaultFromStyle(1);
                    } else if (italic) {
                        typeface = Typeface.defaultFromStyle(2);
                    } else {
                        typeface = Typeface.defaultFromStyle(0);
                    }
                }
                break;
        }
        // Every result built here has loaded set to true.
        return new TypefaceResult(typeface, true);
    }

    private Object cacheTypeface(TypefaceResult typefaceResult) {
        AnalyticsTracker configuration = (AnalyticsTracker) this.owner;
        ConstantCache lock = (ConstantCache) configuration.lock;
        DialogWrapper key = (DialogWrapper) this.extra;
        // Holding the lock makes the check and the store update atomic with respect to other code
        // that synchronizes on the same lock.
        synchronized (lock) {
            // Only loaded results are stored. An unloaded result removes any entry cached under
            // the key, so a failed load leaves no stale typeface behind.
            if (typefaceResult.loaded) {
                ((ResultCache) configuration.store).put(key, typefaceResult);
            } else {
                ((ResultCache) configuration.store).remove(key);
            }
        }
        return Unit.INSTANCE;
    }

    private Object releaseResources(Object obj) {
        IOException it = (IOException) obj;
        // Rejects a null exception; otherwise the exception only triggers the release and is not
        // inspected.
        Intrinsics.checkNotNullParameter(it, "it");
        StoreLock storeLock = (StoreLock) this.owner;
        DatabaseConfig resources = (DatabaseConfig) this.extra;
        // Synchronizing on the StoreLock keeps release from overlapping other code that holds the
        // same monitor.
        synchronized (storeLock) {
            resources.release();
        }
        return Unit.INSTANCE;
    }

    private Object invoke_billing(Set set) {
        Intrinsics.checkNotNullParameter(set, "$this$queryProductDetails");
        final BillingFreeTrialButton billingFreeTrialButton = (BillingFreeTrialButton) this.owner;
        ProductDetails productDetails = null;
        // Reset before the products are examined, so the flag is cleared whether or not a
        // free-trial product is found.
        billingFreeTrialButton.isQuerying = false;
        Iterator it2 = set.iterator();
        while (true) {
            if (!it2.hasNext()) {
                break;
            }
            ProductDetails productDetails2 = (ProductDetails) it2.next();
            // Takes the first product with multiple phases and ignores later matches. If none
            // matches, productDetails stays null and the button is left as it was.
            if (ProductUtils.hasMultiplePhases(productDetails2)) {
                productDetails = productDetails2;
                break;
            }
        }
        String freeTrialText = productDetails == null ? null : ProductUtils.getFreeTrialText(productDetails);
        // The button is shown only when there is free-trial text and BillingManager reports not
        // enabled; visibility 0 is View.VISIBLE.
        if (freeTrialText != null && !BillingManager.INSTANCE.isEnabled()) {
            billingFreeTrialButton.setText(freeTrialText);
            billingFreeTrialButton.setVisibility(0);
            // Clicks go to a ClickDispatcher of kind 9, built on the activity held in extra.
            billingFreeTrialButton.setOnClickListener(new ClickDispatcher((ComponentActivity) this.extra, 9));
        }
        return Unit.INSTANCE;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Type erasure makes this cast unchecked at run time, so any throwable passes through
        // unchanged. The method never returns, and callers write throw rethrow(x) only to satisfy
        // the compiler's flow analysis.
        throw (T) thrown;
    }
}

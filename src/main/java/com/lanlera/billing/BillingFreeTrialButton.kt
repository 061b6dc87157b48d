/*
 * Starts the free-trial lookup each time the button is attached to a window inside an activity, in
 * a scope owned by the button, and cancels that scope on detach. isQuerying stops a second attach
 * from starting a duplicate lookup while one runs. Detaching clears the flag, so the next attach
 * queries again. startFreeTrial receives the button and its activity and decides whether the
 * button is shown.
 */
package com.lanlera.billing

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.View
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatButton
import app.billing.startFreeTrial
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * A button that offers the free trial. Hidden until, once attached to a window, the product
 * lookup (startFreeTrial) finds a subscription with a free-trial offer and the user is not VIP;
 * then it shows the trial text and opens the purchase screen when tapped.
 */
class BillingFreeTrialButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatButton(context, attrs) {

    /** True while a product lookup for this button runs; the lookup's answer clears it. */
    @JvmField
    var isQuerying = false

    private var scope: CoroutineScope? = null

    init {
        visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // With no ComponentActivity in the context chain, no lookup starts and the button stays
        // GONE.
        val activity = findActivity(context) ?: return
        if (isQuerying) {
            return
        }
        isQuerying = true
        // A new MainScope is made on every attach, since the scope of the last attach was
        // cancelled and a cancelled scope cannot launch again.
        scope = MainScope().also {
            it.launch { startFreeTrial(this@BillingFreeTrialButton, activity) }
        }
    }

    override fun onDetachedFromWindow() {
        scope?.cancel()
        scope = null
        isQuerying = false
        super.onDetachedFromWindow()
    }

    private fun findActivity(start: Context): ComponentActivity? {
        var current: Context? = start
        // Walks down the ContextWrapper chain, because a view's context may be a wrapper such as a
        // themed context around the activity; it stops with null at the first context that is not
        // a wrapper.
        while (current is ContextWrapper) {
            if (current is ComponentActivity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }
}

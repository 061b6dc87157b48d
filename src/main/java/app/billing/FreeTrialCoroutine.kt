/*
 * Looks up products through BillingManager.runOnIo and hands the results to a FontLoadLambda built
 * with 3, the button and the activity.
 */
package app.billing

import androidx.activity.ComponentActivity
import app.text.FontLoadLambda
import com.lanlera.billing.BillingFreeTrialButton

internal suspend fun startFreeTrial(button: BillingFreeTrialButton, activity: ComponentActivity) {
    BillingManager.runOnIo(ProductLookup(FontLoadLambda(3, button, activity)))
}

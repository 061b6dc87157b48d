package app.billing

import androidx.activity.k_2
import app.text.FontLoadLambda
import com.lanlera.billing.BillingFreeTrialButton

internal suspend fun startFreeTrial(button: BillingFreeTrialButton, activity: k_2) {
    // The result of runOnIo is discarded. Button and activity go to the block.
    BillingManager.runOnIo(ActivityHost(FontLoadLambda(3, button, activity)))
}

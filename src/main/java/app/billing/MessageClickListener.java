/*
 * Each click shows a message whose text comes from one fixed string resource.
 */
package app.billing;

import android.view.View;

import app.util.BillingUtils;

public final class MessageClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        BillingUtils.showMessage(BillingUtils.getString(2131951736));
    }
}

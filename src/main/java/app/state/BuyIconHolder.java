/*
 * Builds the scaled buy icon once per holder, reading the drawable through the application
 * context, so AppContext.init must have run first. The ScaleDrawable wraps the billing drawable
 * centred and draws nothing while its level is still zero.
 */
package app.state;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.lanlera.videocomprest.R;

import core.AppContext;

/**
 * Holds the toolbar's "buy premium" icon for one toolbar attach: a ScaleDrawable around
 * R.drawable.ic_billing_buy that draws at full size once its level is non-zero (the toolbar sets
 * the level when it shows the icon and pulses the view that hosts it).
 */
public final class BuyIconHolder {

    /** The caller's tag for this holder (MainToolbar passes 13); not otherwise used. */
    public final int kind;

    public final ScaleDrawable icon;

    public BuyIconHolder(int kind) {
        this.kind = kind;
        // AppContext.getContext() throws IllegalStateException if the Application has not called
        // init yet, so a holder cannot be built before then.
        Drawable buy = ContextCompat.getDrawable(AppContext.getContext(), R.drawable.ic_billing_buy);
        // Scale -1 means "do not shrink with the level": level 0 hides the icon, any other level
        // shows it whole.
        this.icon = new ScaleDrawable(buy, Gravity.CENTER, -1f, -1f);
    }
}

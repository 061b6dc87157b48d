package app.compress;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A preference screen whose content, menu and lifecycle calls are routed through one lazily
 * created delegate.
 */
public abstract class DelegatingPreferenceActivity extends PreferenceActivity {
    public app.dialog.D_2 delegate;

    /**
     * Created on first use so every override, even those called before onCreate, gets the same
     * instance.
     */
    public final d.r_2 getDelegate() {
        if (this.delegate == null) {
            app.dialog.L_2 factory = d.r_2.a;
            this.delegate = new app.dialog.D_2(this, null, null, this);
        }
        return this.delegate;
    }

    @Override
    public final void addContentView(View view, ViewGroup.LayoutParams layoutParams) {
        getDelegate().a(view, layoutParams);
    }

    @Override
    public final MenuInflater getMenuInflater() {
        app.dialog.D_2 activityDelegate = (app.dialog.D_2) getDelegate();
        // The inflater is built once and then cached.
        if (activityDelegate.p == null) {
            activityDelegate.B();
            d.a_2 actionBar = activityDelegate.o;
            activityDelegate.p = new i.j_2(actionBar != null ? actionBar.e() : activityDelegate.k);
        }
        return activityDelegate.p;
    }

    @Override
    public final void invalidateOptionsMenu() {
        getDelegate().c();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        getDelegate().e(configuration);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The delegate hooks run before the framework onCreate.
        getDelegate().b();
        getDelegate().f();
        super.onCreate(bundle);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Delegate teardown runs after the framework onDestroy.
        getDelegate().g();
    }

    @Override
    public final void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        ((app.dialog.D_2) getDelegate()).w();
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        app.dialog.D_2 activityDelegate = (app.dialog.D_2) getDelegate();
        activityDelegate.B();
        d.a_2 actionBar = activityDelegate.o;
        if (actionBar != null) {
            // Paired with o(false) in onStop.
            actionBar.o(true);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        app.dialog.D_2 activityDelegate = (app.dialog.D_2) getDelegate();
        activityDelegate.B();
        d.a_2 actionBar = activityDelegate.o;
        if (actionBar != null) {
            actionBar.o(false);
        }
    }

    @Override
    public final void onTitleChanged(CharSequence charSequence, int color) {
        super.onTitleChanged(charSequence, color);
        getDelegate().m(charSequence);
    }

    @Override
    public final void setContentView(int layoutResId) {
        getDelegate().j(layoutResId);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().k(view);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        getDelegate().l(view, layoutParams);
    }
}

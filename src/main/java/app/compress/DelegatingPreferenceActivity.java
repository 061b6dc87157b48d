/*
 * Gives a PreferenceActivity AppCompat behaviour by forwarding content view, menu, title,
 * configuration and lifecycle calls to an AppCompatDelegate. getDelegate creates the delegate on
 * first use and reuses it for the activity's life. onCreate installs the view factory and creates
 * the delegate before super.onCreate, so views inflated afterwards get their AppCompat versions.
 * Subclasses can override only onCreate and setContentView(View); every other member is final.
 */
package app.compress;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;

public abstract class DelegatingPreferenceActivity extends PreferenceActivity {
    public AppCompatDelegate delegate;

    public final AppCompatDelegate getDelegate() {
        // Null until the first call. The null argument means no AppCompatCallback is passed to the
        // delegate.
        if (this.delegate == null) {
            this.delegate = AppCompatDelegate.create(this, null);
        }
        return this.delegate;
    }

    @Override
    public final void addContentView(View view, ViewGroup.LayoutParams layoutParams) {
        getDelegate().addContentView(view, layoutParams);
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // The delegate builds the inflater once (on the action bar's themed context) and caches it.
        return getDelegate().getMenuInflater();
    }

    @Override
    public final void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        getDelegate().onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // installViewFactory has to run before any layout is inflated, which is why it precedes
        // both the delegate's onCreate and super.onCreate.
        getDelegate().installViewFactory();
        getDelegate().onCreate(bundle);
        super.onCreate(bundle);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The delegate is torn down after the framework's own onDestroy.
        getDelegate().onDestroy();
    }

    @Override
    public final void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        getDelegate().onPostCreate(bundle);
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        // Turns the action bar's show/hide animation on; paired with onStop.
        getDelegate().onPostResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Paired with onPostResume; this turns the action bar's show/hide animation off while the
        // activity is stopped.
        getDelegate().onStop();
    }

    @Override
    public final void onTitleChanged(CharSequence charSequence, int color) {
        super.onTitleChanged(charSequence, color);
        // Keeps the AppCompat action bar title in step with the activity title.
        getDelegate().setTitle(charSequence);
    }

    @Override
    public final void setContentView(int layoutResId) {
        // Content goes through the delegate so it is placed inside AppCompat's decor, which
        // includes its action bar.
        getDelegate().setContentView(layoutResId);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        getDelegate().setContentView(view, layoutParams);
    }
}

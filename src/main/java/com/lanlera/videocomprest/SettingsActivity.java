/*
 * Hosts the settings screen as one preference fragment inside the platform preference activity.
 * The action bar shows an up arrow, and the activity builds no header list.
 */
package com.lanlera.videocomprest;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import app.compress.DelegatingPreferenceActivity;
import app.compress.SettingsFragment;

import java.util.List;

public class SettingsActivity extends DelegatingPreferenceActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate delegate = getDelegate();
        // getSupportActionBar() sets up the delegate's decor first, so the bar exists when asked.
        ActionBar actionBar = delegate.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        getFragmentManager().
                beginTransaction().
                replace(android.R.id.content, new SettingsFragment(0)).
                commit();
    }

    @Override
    public final boolean isValidFragment(String fragmentName) {
        // Only these two fragment classes may be instantiated by name here; any other name,
        // including null, gives false.
        return PreferenceFragment.class.getName().equals(fragmentName)
                || SettingsFragment.class.getName().equals(fragmentName);
    }

    /**
     * Left empty, so no headers are built and only the fragment placed in onCreate is shown.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final void onBuildHeaders(List<Header> target) {
    }

    @Override
    public final boolean onIsMultiPane() {
        // Masks the size bits of screenLayout and compares them with xlarge; a large screen (3) is
        // below xlarge (4), so only xlarge screens report multi-pane.
        return (getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

}

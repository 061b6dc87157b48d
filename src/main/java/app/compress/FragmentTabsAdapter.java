/*
 * Feeds a pager from two parallel lists, fragments and their tab titles, which callers fill after
 * construction; every mode value takes the same path, so mode does not change any result.
 */
package app.compress;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class FragmentTabsAdapter extends FragmentPagerAdapter {
	public final int mode;
	/**
	 * Index i here must pair with index i in titles; the page count comes from this list alone, so
	 * titles needs at least as many entries.
	 */
	public final ArrayList fragments;
	public final ArrayList titles;

	public FragmentTabsAdapter(FragmentManager fragmentManager, int mode) {
		super(fragmentManager);
		this.mode = mode;
		this.fragments = new ArrayList();
		this.titles = new ArrayList();
	}

	@Override
	public final Fragment getItem(int position) {
		switch (mode) {
			case 0:
				return (Fragment) this.fragments.get(position);
			default:
				return (Fragment) this.fragments.get(position);
		}
	}

	@Override
	public final int getCount() {
		switch (mode) {
			case 0:
				return this.fragments.size();
			default:
				return this.fragments.size();
		}
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		switch (mode) {
			case 0:
				return (CharSequence) this.titles.get(position);
			default:
				return (CharSequence) this.titles.get(position);
		}
	}
}

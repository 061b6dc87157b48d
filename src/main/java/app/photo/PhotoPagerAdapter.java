/*
 * Feeds PhotoViewerFragment's photoPaths into a ViewPager, with one zoomable
 * SubsamplingScaleImageView page per uri string. The path string itself is the page key.
 * instantiateItem tags the inflated page with it and returns the same object, and isViewFromObject
 * and destroyItem match views to keys by reference.
 */
package app.photo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import androidx.viewpager.widget.PagerAdapter;

public final class PhotoPagerAdapter extends PagerAdapter {
    public final PhotoViewerFragment fragment;

    public PhotoPagerAdapter(PhotoViewerFragment photoViewerFragment) {
        this.fragment = photoViewerFragment;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        for (int index = 0; index < viewGroup.getChildCount(); index++) {
            View childAt = viewGroup.getChildAt(index);
            // Compared by reference. This works because the tag and the key are the same object
            // taken from photoPaths.
            if (childAt.getTag() == obj) {
                viewGroup.removeView(childAt);
            }
        }
    }

    @Override
    public final int getCount() {
        return this.fragment.photoPaths.size();
    }

    @Override
    public final int getItemPosition(Object obj) {
        String str = (String) obj;
        PhotoViewerFragment photoViewerFragment = this.fragment;
        if (photoViewerFragment.photoPaths.contains(str)) {
            return photoViewerFragment.photoPaths.indexOf(str);
        }
        // -2 is PagerAdapter.POSITION_NONE, so once a path leaves photoPaths, notifyDataSetChanged
        // makes the pager destroy that page. A path still present reports its current index, or
        // its first index if it appears twice.
        return -2;
    }

    @Override
    public final float getPageWidth(int position) {
        return 1.0f;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        PhotoViewerFragment photoViewerFragment = this.fragment;
        View inflate = ((LayoutInflater) photoViewerFragment.getActivity().getSystemService("layout_inflater")).inflate(2131558606, viewGroup, false);
        // Each page is tagged with its path so it can be found again
        inflate.setTag(photoViewerFragment.photoPaths.get(position));
        SubsamplingScaleImageView view = inflate.findViewById(2131362589);
        ((ViewPager) viewGroup).addView(inflate);
        view.setImage(ImageSource.uri((String) photoViewerFragment.photoPaths.get(position)));
        // Every page shares the fragment's single click listener.
        view.setOnClickListener(photoViewerFragment.clickListener);
        return photoViewerFragment.photoPaths.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view.getTag() == obj;
    }
}

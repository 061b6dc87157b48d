/*
 * Shows the outcome of a compression run. loadBitmap turns a result uri string into a thumbnail
 * drawable for the inherited image loader, and onViewCreated fills the screen from the fragment's
 * arguments. The screen shows the input count, the sizes before and after, the output folder and
 * up to four result thumbnails. It also posts a SizeBarUpdater to draw the size bar and loads an
 * ad when the settings allow it.
 */
package app.photo;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.compress.AppSettings;
import app.compress.BaseAdActivity;
import app.task.StorageUtils;
import format.SizeFormatter;
import image.loader.ImageLoaderFragment;
import image.loader.MediaThumbnailFragment;

public class CompressResultFragment extends ImageLoaderFragment {
    public TextView afterSizeText;
    public TextView beforeSizeText;
    public TextView countText;
    public FrameLayout adContainer;
    public LinearLayout folderRow;
    /**
     * Result uri strings from the compressed_pics argument, in the order the outputs were written.
     */
    public ArrayList pictures;
    /**
     * Holds the size comparison bar that SizeBarUpdater draws, not a photo.
     */
    public ImageView previewImage;
    public TextView pathText;
    public ImageView thumbnail1;
    public ImageView thumbnail2;
    public ImageView thumbnail3;
    public ImageView thumbnail4;

    @Override
    public final BitmapDrawable loadBitmap(String path) {
        try {
            PhotoItem item = new PhotoItem();
            item.uri = Uri.parse(path);
            item.thumbnailPath = StorageUtils.getPathFromUri(context, item.uri);

            Bitmap bitmap = MediaThumbnailFragment.loadThumbnail(context, item);
            if (bitmap != null && !destroyed) {
                return new BitmapDrawable(getResources(), bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558465, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        ImageView headerIcon = view.findViewById(2131362194);
        previewImage = view.findViewById(2131362193);
        countText = view.findViewById(2131362558);
        beforeSizeText = view.findViewById(2131362538);
        afterSizeText = view.findViewById(2131362537);
        pathText = view.findViewById(2131362559);
        folderRow = view.findViewById(2131362229);
        thumbnail1 = view.findViewById(2131362189);
        thumbnail2 = view.findViewById(2131362190);
        thumbnail3 = view.findViewById(2131362191);
        thumbnail4 = view.findViewById(2131362192);
        LinearLayout linearLayout = view.findViewById(2131361866);
        adContainer = view.findViewById(2131361865);
        view.findViewById(2131362543).setOnClickListener(new ClickListener(this, 0));
        folderRow.setOnClickListener(new ClickListener(this, 1));
        // The arguments must include compressed_pics; the numeric keys default to 0. These keys
        // are the same ones CompressTask puts on its result Intent.
        Bundle arguments = getArguments();
        pictures = arguments.getStringArrayList("compressed_pics");
        // count is the number of inputs, so it can be larger than pictures.size() when some inputs
        // failed to compress.
        int totalCount = arguments.getInt("count", 0);
        countText.setText(getString(2131951783, totalCount));
        long beforeSize = arguments.getLong("before_size", 0);
        long afterSize = arguments.getLong("after_size", 0);
        beforeSizeText.setText(SizeFormatter.formatSize(beforeSize));
        afterSizeText.setText(SizeFormatter.formatSize(afterSize));
        String root = AppSettings.getInstance(context).getOutputFolder();
        // Under scoped storage with no custom folder, the shown path is the Pictures subfolder
        // that CompressTask uses as the MediaStore relative_path. Otherwise the photo folder's
        // file path is shown.
        if (StorageUtils.scopedStorage && root == null) {
            String relativePath = "/" + Environment.DIRECTORY_PICTURES + "/IdeaPhotoCompressor";
            pathText.setText(getString(2131952135) + ": " + relativePath);
        } else {
            pathText.setText(getString(2131952135) + ": " + StorageUtils.getFilePath(StorageUtils.getPhotoFolder(this.context)));
        }
        // Posting to the view's queue makes the bar draw later on the UI thread, after
        // onViewCreated has returned.
        previewImage.post(new SizeBarUpdater(this, afterSize, beforeSize));
        // Only the first four results get a thumbnail
        for (int index = 0; index < pictures.size(); index++) {
            // Indexes past 3 match no branch, so extra results are skipped. With fewer than four
            // results, the remaining thumbnails are left unset.
            if (index == 0) {
                showImage((String) pictures.get(index), thumbnail1);
            } else if (index == 1) {
                showImage((String) pictures.get(index), thumbnail2);
            } else if (index == 2) {
                showImage((String) pictures.get(index), thumbnail3);
            } else if (index == 3) {
                showImage((String) pictures.get(index), thumbnail4);
            }
        }
        // The host activity must be a BaseAdActivity for this cast to succeed.
        if (AppSettings.getInstance(context).shouldShowAds()) {
            ((BaseAdActivity) getActivity()).loadMediumRectangleAd(adContainer, getString(2131951976));
        }

    }
}

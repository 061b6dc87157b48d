/*
 * Feeds a RecyclerView from one of five sources: a list of Purchase objects, or a fragment that
 * owns the item list, pixel sizes and bitmap caches. RecyclerView asks getItemCount for the live
 * list size, onCreateViewHolder for an inflated cell, and onBindViewHolder to fill that cell for
 * one position. Image rows look for a bitmap in the fragment's strong cache, then in its weak
 * cache, and only then ask the fragment to load it. Purchase rows also read shared state:
 * BillingManager.productDetailsSet, and the Date, formatter and color list in ProductUtils.
 */
package app.billing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import image.loader.MediaThumbnailFragment;
import app.compress.QualityViewHolder;
import app.compress.VideoItemViewHolder;
import app.compress.VideoItem2;
import app.compress.VideoListFragment;
import app.compress.VideoQualityFragment;
import app.compress.VideoSizeOption;
import app.photo.PhotoGridFragment;
import app.photo.PhotoGridHolder;
import app.photo.PhotoInfo;
import app.photo.PhotoListFragment;
import app.photo.PhotoViewHolder;
import com.android.billingclient.api.ProductDetails;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.util.BillingUtils;
import format.SizeFormatter;
import app.task.ImageUtils;
import core.AppConfig;
import core.AppContext;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * One adapter for five lists. Every method casts data according to kind, so data must match
 * kind or a ClassCastException follows. Any kind above 3 is treated as the photo grid.
 */
public final class MultiTypeAdapter extends RecyclerView.Adapter {
    // 0: purchases, 1: quality options, 2: videos, 3: photo list, other: photo grid
    public final int kind;
    /**
     * Holds the List from the first constructor or the fragment from the second. Its runtime class
     * is checked only when a row is counted, created or bound, so a mismatch first shows up at the
     * first getItemCount call.
     */
    public final Object data;

    /**
     * Purchase-list form: kind is fixed at 0, and the list must hold Purchase objects, which are
     * read by position when binding. A null list is rejected here.
     */
    public MultiTypeAdapter(List data) {
        this.kind = 0;
        Intrinsics.checkNotNullParameter(data, "data");
        this.data = data;
    }

    /**
     * Fragment form: nothing is checked here. A null fragment, or a kind that doesn't match the
     * fragment's class, is only found when RecyclerView first asks for the item count.
     */
    public MultiTypeAdapter(MediaThumbnailFragment fragment, int kind) {
        this.kind = kind;
        this.data = fragment;
    }

    /**
     * Each branch indexes its list directly, so position must be below getItemCount.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Selection marks default to INVISIBLE, not GONE, so unselected cells keep the
        // same layout as selected ones.
        int visibility = View.INVISIBLE;
        Object obj = this.data;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(holder, "holder");
                Purchase purchase = (Purchase) ((List) obj).get(position);
                String optString = purchase.getOrderId();
                // Blank ids are normalised in two steps: an empty id becomes null here, and a
                // whitespace-only id is replaced just below.
                String orderId = (String) (TextUtils.isEmpty(optString) ? null : optString);
                BillingManager.INSTANCE.getClass();
                Set productDetailsSet = BillingManager.productDetailsSet;
                Intrinsics.checkNotNullExpressionValue(productDetailsSet, "<get-productDetailsSet>(...)");
                // Linear search for the first ProductDetails whose product id appears in the
                // purchase's product list. obj is reused as the loop variable and ends up null
                // when nothing matches, for example when the set is empty.
                Iterator it = productDetailsSet.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        obj = null;
                        break;
                    }
                    obj = it.next();
                    if (purchase.getProducts().contains(((ProductDetails) obj).getProductId())) {
                        break;
                    }
                }
                ProductDetails productDetails = (ProductDetails) obj;
                View view = holder.itemView;
                Intrinsics.checkNotNullExpressionValue(view, "itemView");
                StringBuilder idBuilder = new StringBuilder("ID: ");
                // Worked cases: a null or empty id gives "ID: null", because StringBuilder appends
                // the text null. An id of "  " gives "ID: " followed by the system unknown-name
                // string, and "abc" gives "ID: abc".
                if (orderId != null) {
                    if (StringsKt.isBlank(orderId)) {
                        orderId = BillingUtils.getString(android.R.string.unknownName);
                    }
                } else {
                    orderId = null;
                }
                idBuilder.append(orderId);
                String idText = idBuilder.toString();
                ((TextView) view.findViewById(2131362381)).setText(idText);
                StringBuilder productBuilder = new StringBuilder();
                // The text has two lines, label then price. With no matching product both lines
                // print as null, giving "null\nnull".
                productBuilder.append(productDetails != null ? ProductUtils.getSubscriptionLabel(productDetails) : null);
                productBuilder.append('\n');
                productBuilder.append(productDetails != null ? ProductUtils.getFormattedPrice(productDetails) : null);
                String productText = productBuilder.toString();
                View rowView = holder.itemView;
                TextView textView = rowView.findViewById(2131362443);
                textView.setText(productText);
                TextView timeView = holder.itemView.findViewById(2131362382);
                long optLong = purchase.getPurchaseTime();
                // ProductUtils.purchaseDate is one shared Date that every bind overwrites with
                // that row's millisecond timestamp, so it only holds the last bound row's time.
                Date date = ProductUtils.purchaseDate;
                date.setTime(optLong);
                String formattedTime = ProductUtils.dateFormat.format(date);
                Intrinsics.checkNotNullExpressionValue(formattedTime, "format(...)");
                timeView.setText(formattedTime);
                String[] colors = ProductUtils.rowColors;
                // Colors cycle by position: with four entries, position 5 takes index 1. Each
                // entry must be a string Color.parseColor accepts, or it throws
                // IllegalArgumentException.
                int parseColor = Color.parseColor(colors[position % colors.length]);
                int configMode = AppConfig.nightMode;
                // checkNotNull makes a missing drawable fail here rather than at setBackground.
                // The MULTIPLY tint scales the drawable's colors by the row color, so white areas
                // take the row color exactly.
                Drawable drawable = ContextCompat.getDrawable(AppContext.getContext(), 2131230989);
                Intrinsics.checkNotNull(drawable);
                DrawableCompat.setTintMode(drawable, PorterDuff.Mode.MULTIPLY);
                DrawableCompat.setTint(drawable, parseColor);
                view.setBackground(drawable);
                break;
            case 1:
                QualityViewHolder qualityViewHolder = (QualityViewHolder) holder;
                VideoQualityFragment videoQualityFragment = (VideoQualityFragment) obj;
                VideoSizeOption videoSizeOption = (VideoSizeOption) videoQualityFragment.options.get(position);
                qualityViewHolder.resolutionView.setText(videoSizeOption.scalePercent + "%");
                qualityViewHolder.labelView.setText(videoSizeOption.width + "x" + videoSizeOption.height);
                qualityViewHolder.bitRateView.setText(SizeFormatter.formatSize(videoSizeOption.estimatedSize));
                // The P badge follows the source orientation: a landscape source (width greater
                // than height) tests the option's height, any other source tests its width,
                // against 1080, 720, 480, 360 and 240. A 1920x1080 source with a 1280x720 option
                // shows "720P", and a 960x540 option hides the badge. A 1080x1920 source with a
                // 720x1280 option also shows "720P", and a square source takes the width branch.
                int sourceWidth = videoQualityFragment.videoWidth;
                int sourceHeight = videoQualityFragment.videoHeight;
                int optionHeight = videoSizeOption.height;
                int optionWidth = videoSizeOption.width;
                TextView sizeView = qualityViewHolder.sizeView;
                if (sourceWidth > sourceHeight) {
                    if (optionHeight != 1080 && optionHeight != 720 && optionHeight != 480 && optionHeight != 360 && optionHeight != 240) {
                        sizeView.setVisibility(View.GONE);
                        break;
                    } else {
                        sizeView.setVisibility(View.VISIBLE);
                        sizeView.setText(videoSizeOption.height + "P");
                        break;
                    }
                } else if (optionWidth != 1080 && optionWidth != 720 && optionWidth != 480 && optionWidth != 360 && optionWidth != 240) {
                    sizeView.setVisibility(View.GONE);
                    break;
                } else {
                    sizeView.setVisibility(View.VISIBLE);
                    sizeView.setText(videoSizeOption.width + "P");
                    break;
                }
            case 2:
                VideoItemViewHolder videoItemViewHolder = (VideoItemViewHolder) holder;
                VideoListFragment videoListFragment = (VideoListFragment) obj;
                VideoItem2 videoItem = (VideoItem2) videoListFragment.videos.get(position);
                String videoPath = videoItem.videoPath;
                // The holder keeps the bound item, replacing whatever it held from an earlier
                // position.
                videoItemViewHolder.item = videoItem;
                // Bitmap lookup in three steps. It tries the strong cache first. It then tries the
                // weak cache, but only if the reference isn't cleared and the bitmap isn't
                // recycled, since a recycled bitmap can't be drawn. Only if both fail is
                // showImageAsync called with the path and this ImageView.
                if (videoListFragment.cache.get(videoPath) != null) {
                    ImageView videoThumbnail = videoItemViewHolder.thumbnailView;
                    videoThumbnail.setImageBitmap((Bitmap) videoListFragment.cache.get(videoPath));
                } else if (videoListFragment.weakCache.containsKey(videoPath) && ((WeakReference) videoListFragment.weakCache.get(videoPath)).get() != null && !((Bitmap) ((WeakReference) videoListFragment.weakCache.get(videoPath)).get()).isRecycled()) {
                    ImageView cachedVideoThumbnail = videoItemViewHolder.thumbnailView;
                    cachedVideoThumbnail.setImageBitmap((Bitmap) ((WeakReference) videoListFragment.weakCache.get(videoPath)).get());
                } else {
                    videoListFragment.showImageAsync(videoPath, videoItemViewHolder.thumbnailView);
                }
                videoItemViewHolder.durationView.setText(ImageUtils.formatDurationFull(videoItem.duration));
                videoItemViewHolder.sizeView.setText(SizeFormatter.formatSize(videoItem.size));
                videoItemViewHolder.dateView.setText(SizeFormatter.formatDate(videoListFragment.context, videoItem.lastModified));
                break;
            case 3:
                PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
                PhotoListFragment photoListFragment = (PhotoListFragment) obj;
                PhotoInfo photoInfo = (PhotoInfo) photoListFragment.photos.get(position);
                String photoPath = photoInfo.path;
                photoViewHolder.photo = photoInfo;
                // Same strong-then-weak lookup as the video case, falling back to the fragment's
                // showImage.
                if (photoListFragment.cache.get(photoPath) != null) {
                    ImageView photoThumbnail = photoViewHolder.thumbnail;
                    photoThumbnail.setImageBitmap((Bitmap) photoListFragment.cache.get(photoPath));
                } else {
                    if (photoListFragment.weakCache.containsKey(photoPath) && ((WeakReference) photoListFragment.weakCache.get(photoPath)).get() != null && !((Bitmap) ((WeakReference) photoListFragment.weakCache.get(photoPath)).get()).isRecycled()) {
                        ImageView cachedPhotoThumbnail = photoViewHolder.thumbnail;
                        cachedPhotoThumbnail.setImageBitmap((Bitmap) ((WeakReference) photoListFragment.weakCache.get(photoPath)).get());
                    } else {
                        photoListFragment.showImage(photoPath, photoViewHolder.thumbnail);
                    }
                }
                // Tagging the thumbnail with its holder lets code that only has the ImageView
                // reach the holder through getTag.
                photoViewHolder.thumbnail.setTag(photoViewHolder);
                photoViewHolder.dimensionsText.setText(photoInfo.imageWidth + " x " + photoInfo.imageHeight);
                photoViewHolder.sizeText.setText(SizeFormatter.formatSize(photoInfo.size));
                // visibility starts as INVISIBLE on every call, so only selected photos turn the
                // mark VISIBLE and nothing carries over from an earlier bind of the same holder.
                if (photoInfo.selected) {
                    visibility = View.VISIBLE;
                }
                photoViewHolder.selectedMark.setVisibility(visibility);
                photoViewHolder.checkIcon.setImageResource(photoInfo.selected ? 2131231279 : 2131231280);
                // The check icon is shown only while the fragment's actionMode is non-null.
                if (photoListFragment.actionMode == null) {
                    photoViewHolder.checkIcon.setVisibility(View.GONE);
                    break;
                } else {
                    photoViewHolder.checkIcon.setVisibility(View.VISIBLE);
                    break;
                }
            // Negative kinds also land here, not only kinds above 3.
            default:
                PhotoGridHolder photoGridHolder = (PhotoGridHolder) holder;
                PhotoGridFragment photoGridFragment = (PhotoGridFragment) obj;
                // Same flow as kind 3, plus a date line. The select icon's visibility isn't set
                // here, so it keeps whatever the layout or other code gave it.
                PhotoInfo gridPhoto = (PhotoInfo) photoGridFragment.items.get(position);
                String gridPath = gridPhoto.path;
                photoGridHolder.currentPhoto = gridPhoto;
                if (photoGridFragment.cache.get(gridPath) != null) {
                    ImageView gridThumbnail = photoGridHolder.thumbnailView;
                    gridThumbnail.setImageBitmap((Bitmap) photoGridFragment.cache.get(gridPath));
                } else {
                    if (photoGridFragment.weakCache.containsKey(gridPath) && ((WeakReference) photoGridFragment.weakCache.get(gridPath)).get() != null && !((Bitmap) ((WeakReference) photoGridFragment.weakCache.get(gridPath)).get()).isRecycled()) {
                        ImageView cachedGridThumbnail = photoGridHolder.thumbnailView;
                        cachedGridThumbnail.setImageBitmap((Bitmap) ((WeakReference) photoGridFragment.weakCache.get(gridPath)).get());
                    } else {
                        photoGridFragment.showImage(gridPath, photoGridHolder.thumbnailView);
                    }
                }
                photoGridHolder.thumbnailView.setTag(photoGridHolder);
                photoGridHolder.dimensionsText.setText(gridPhoto.imageWidth + " x " + gridPhoto.imageHeight);
                photoGridHolder.sizeText.setText(SizeFormatter.formatSize(gridPhoto.size));
                photoGridHolder.dateText.setText(SizeFormatter.formatDate(photoGridFragment.fragmentContext, gridPhoto.lastModified));
                if (gridPhoto.selected) {
                    visibility = View.VISIBLE;
                }
                photoGridHolder.checkView.setVisibility(visibility);
                photoGridHolder.selectIcon.setImageResource(gridPhoto.selected ? 2131231279 : 2131231280);
                break;
        }
    }

    /**
     * Reads the list size on every call rather than caching it, so the count follows the live
     * list. RecyclerView still needs a notify call to learn of changes.
     */
    @Override
    public final int getItemCount() {
        int size;
        Object obj = this.data;
        switch (this.kind) {
            case 0:
                size = ((List) obj).size();
                break;
            case 1:
                size = ((VideoQualityFragment) obj).options.size();
                break;
            case 2:
                size = ((VideoListFragment) obj).videos.size();
                break;
            case 3:
                size = ((PhotoListFragment) obj).photos.size();
                break;
            default:
                size = ((PhotoGridFragment) obj).items.size();
                break;
        }
        return size;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Object obj = this.data;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                return new PlainViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558511, viewGroup, false));
            case 1:
                // getActivity() is non-null only while the fragment is attached, so holders can
                // only be created then.
                return new QualityViewHolder(this, ((VideoQualityFragment) obj).getActivity().getLayoutInflater().inflate(2131558461, viewGroup, false));
            case 2:
                VideoListFragment videoListFragment = (VideoListFragment) obj;
                View videoView = videoListFragment.getActivity().getLayoutInflater().inflate(2131558615, viewGroup, false);
                // Forces a square cell of thumbnailSize pixels; for example, 320 gives 320x320.
                ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                int videoSize = videoListFragment.thumbnailSize;
                layoutParams.width = videoSize;
                layoutParams.height = videoSize;
                videoView.setLayoutParams(layoutParams);
                return new VideoItemViewHolder(this, videoView);
            case 3:
                PhotoListFragment photoListFragment = (PhotoListFragment) obj;
                // Kind 3 and the default kind inflate the same layout but size it from different
                // fields: columnWidth here and thumbSize below.
                View photoView = photoListFragment.getActivity().getLayoutInflater().inflate(2131558604, viewGroup, false);
                ViewGroup.LayoutParams photoParams = photoView.getLayoutParams();
                int columnWidth = photoListFragment.columnWidth;
                photoParams.width = columnWidth;
                photoParams.height = columnWidth;
                photoView.setLayoutParams(photoParams);
                return new PhotoViewHolder(this, photoView);
            default:
                PhotoGridFragment photoGridFragment = (PhotoGridFragment) obj;
                View gridView = photoGridFragment.getActivity().getLayoutInflater().inflate(2131558604, viewGroup, false);
                ViewGroup.LayoutParams gridParams = gridView.getLayoutParams();
                int thumbSize = photoGridFragment.thumbSize;
                gridParams.width = thumbSize;
                gridParams.height = thumbSize;
                gridView.setLayoutParams(gridParams);
                return new PhotoGridHolder(this, gridView);
        }
    }
}

/*
 * A single View.OnClickListener serving many screens, where the type picked at construction
 * decides how the stored target is cast and what a click does. Types 0 to 6 forward to ad SDK
 * handlers or close a date picker, and 7 to 9 handle billing actions. Types 10 and 12 to 14 launch
 * video or photo work, 11 opens billing from the toolbar, and any other value starts photo
 * compression. Each branch casts the target without checking, so the target must be the class its
 * type expects.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.applovin.impl.a.a.b.a.c_2;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.lanlera.billing.BillingDetailsActivity;
import com.lanlera.videocomprest.MainToolbar;
import com.lanlera.videocomprest.SelectRatioActivity;
import com.lanlera.videocomprest.VideoCompressActivity;
import com.lanlera.videocomprest.photo.PhotoCompressSetActivity;
import com.inmobi.media.i9;
import com.inmobi.media.s4;
import com.inmobi.media.u7;

import app.billing.CheckPurchaseCoroutine;
import app.billing.ProductAdapter;
import com.android.billingclient.api.ProductDetails;
import app.billing.TrialEventLogger;
import app.compress.BaseAdActivity;
import app.compress.StringActionCallback;
import app.compress.VideoCompressFragment;
import app.compress.VideoFolderListFragment;
import app.photo.CompressTask;
import app.photo.PhotoPickFragment;
import app.task.AnalyticsTracker;
import core.AppConfig;
import core.AppContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import navigation.Navigator;

public final class ClickDispatcher implements View.OnClickListener {
    public final int type;
    public final Object target;

    /**
     * The target is kept as a plain Object and cast only when a click arrives, so a target of the
     * wrong class for the type fails at click time, not here.
     */
    public ClickDispatcher(Object nativeClick, int type) {
        this.type = type;
        this.target = nativeClick;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                i9.a((i9) this.target, view);
                return;
            case 1:
                s4.a((s4) this.target, view);
                return;
            case 2:
                u7.a((u7) this.target, view);
                return;
            case 3:
                com.applovin.impl.a.a.a_2.b((com.applovin.impl.a.a.a_2) this.target, view);
                return;
            case 4:
                c_2.a((c_2) this.target, view);
                return;
            case 5:
                MaxNativeAdView.b((MaxNativeAd) this.target, view);
                return;
            // Closes the date picker without reading any selection.
            case 6:
                ((MaterialDatePicker) this.target).dismiss();
                return;
            case 7: {
                ProductAdapter adapter = (ProductAdapter) this.target;
                // Throws NullPointerException naming this$0 if the target is null; the same guard
                // appears in types 8 and 11.
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                ProductDetails productDetails = adapter.productDetails;
                // Until the adapter has ProductDetails loaded, the click does nothing. After that,
                // CheckPurchaseCoroutine is launched in the adapter's scope, so onClick returns at
                // once while the check runs asynchronously.
                if (productDetails != null) {
                    CheckPurchaseCoroutine coroutine = new CheckPurchaseCoroutine(adapter, productDetails, null);
                    BuildersKt.launch(adapter.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, coroutine);
                }
                return;
            }
            // Closes the billing details screen that owns this listener.
            case 8: {
                Activity activity = (BillingDetailsActivity) this.target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            }
            case 9: {
                ComponentActivity activity = (ComponentActivity) this.target;
                // Opens billing with 0 as the second argument and the trial logger as callback,
                // then refreshes AppConfig once that call returns; type 11 passes 1 instead.
                Navigator.openBilling(activity, 0, TrialEventLogger.trialLogger);
                AppConfig.refresh();
                return;
            }
            case 10: {
                VideoCompressFragment fragment = (VideoCompressFragment) this.target;
                int originalWidth = fragment.videoWidth;
                int scalePercent = fragment.scalePercent;
                // Integer division drops the fraction before odd values are bumped up: 1280x720 at
                // 33 percent gives 422 and 237, which is sent as 422x238.
                int width = originalWidth * scalePercent / 100;
                // Video encoders need even dimensions
                int resultWidth = width % 2 != 0 ? width + 1 : width;
                int height = fragment.videoHeight * scalePercent / 100;
                int resultHeight = height % 2 != 0 ? height + 1 : height;
                // The bitrate is multiplied as a long before dividing by 100, so a large rate
                // times the percent cannot overflow int; 4,000,000 at 50 percent gives 2,000,000.
                // The size estimate adds audioBitRate, multiplies by trimmedDuration and divides
                // by 8000: 2,128,000 with 10,000 gives 2,660,000. deleteAudio reads the host
                // activity's checkbox, so the fragment must sit in a SelectRatioActivity.
                fragment.startActivity(new Intent(fragment.getContext(), VideoCompressActivity.class)
                        .putExtra("videoPath", fragment.videoPath).putExtra("videoUri", fragment.videoUri)
                        .putExtra("resultWidth", resultWidth).putExtra("resultHeight", resultHeight)
                        .putExtra("bitRate", (int) ((long) fragment.targetBitRate * fragment.bitratePercent / 100))
                        .putExtra("startTime", fragment.startTime).putExtra("endTime", fragment.endTime)
                        .putExtra("size", (long) (((long) fragment.targetBitRate * fragment.bitratePercent / 100 + fragment.audioBitRate) * fragment.trimmedDuration / 8000.0F))
                        .putExtra("deleteAudio", ((SelectRatioActivity) fragment.getActivity()).audioCheckBox.isChecked()));
                return;
            }
            case 11: {
                MainToolbar toolbar = (MainToolbar) this.target;
                Intrinsics.checkNotNullParameter(toolbar, "this$0");
                // Looks up the FragmentActivity that hosts the toolbar; if none is found, the
                // click does nothing.
                FragmentActivity activity = AppContext.findActivity(toolbar);
                if (activity != null) {
                    Navigator.openBilling(activity, 1, StringActionCallback.INSTANCE);
                }
                return;
            }
            case 12: {
                Fragment fragment = (VideoFolderListFragment) this.target;
                // Below API 33 without storage permission, the click only asks for permission and
                // picks nothing, so the user must tap again. On API 33 and later, the system
                // picker filtered to video is used with no permission check, under request code
                // 200. Older versions that have permission get an OPEN_DOCUMENT chooser under code
                // 100, and the two codes tell the result handler which path ran.
                if (!((BaseAdActivity) fragment.getActivity()).hasStoragePermission() && Build.VERSION.SDK_INT < 33) {
                    ((BaseAdActivity) fragment.getActivity()).requestStoragePermission();
                } else if (Build.VERSION.SDK_INT >= 33) {
                    Intent intent = new Intent("android.provider.action.PICK_IMAGES");
                    intent.setType("video/*");
                    fragment.startActivityForResult(intent, 200);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.OPEN_DOCUMENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("video/*");
                    fragment.startActivityForResult(Intent.createChooser(intent, "ACTION_OPEN_DOCUMENT"), 100);
                }
                return;
            }
            case 13: {
                int sdkInt = Build.VERSION.SDK_INT;
                VideoCompressActivity activity = (VideoCompressActivity) this.target;
                // Every version sends the whole task back; the screen and its service keep running.
                if (sdkInt >= 33) {
                    // Passing true moves the whole task back even when this activity is not the
                    // task's root.
                    activity.moveTaskToBack(true);
                } else {
                    activity.moveTaskToBack(true);
                }
                return;
            }
            case 14: {
                Fragment fragment = (PhotoPickFragment) this.target;
                // Follows the same permission and version split as type 12, but for images with
                // multiple selection. The picker allows up to MediaStore.getPickImagesMaxLimit()
                // items under request code 300, and the document chooser sets ALLOW_MULTIPLE under
                // code 101.
                if (!((BaseAdActivity) fragment.getActivity()).hasStoragePermission() && Build.VERSION.SDK_INT < 33) {
                    ((BaseAdActivity) fragment.getActivity()).requestStoragePermission();
                } else if (Build.VERSION.SDK_INT >= 33) {
                    Intent intent = new Intent("android.provider.action.PICK_IMAGES");
                    intent.setType("image/*");
                    intent.putExtra("android.provider.extra.PICK_IMAGES_MAX", MediaStore.getPickImagesMaxLimit());
                    fragment.startActivityForResult(intent, 300);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.OPEN_DOCUMENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                    intent.setType("image/*");
                    fragment.startActivityForResult(Intent.createChooser(intent, "ACTION_OPEN_DOCUMENT"), 101);
                }
                return;
            }
            default: {
                // Any type not handled above lands here. It logs a compress_photo event first,
                // then starts a new CompressTask for this activity on every click.
                PhotoCompressSetActivity activity = (PhotoCompressSetActivity) this.target;
                AnalyticsTracker.getInstance(activity.appContext).logEvent("compress_photo");
                new CompressTask(activity).execute(new Void[0]);
                return;
            }
        }
    }
}

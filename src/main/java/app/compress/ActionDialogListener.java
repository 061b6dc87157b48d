/*
 * Handles the button presses of several dialogs by casting target to the screen that kind names
 * and changing that screen's fields directly. The sort choices reorder the shown list in place and
 * refresh its adapter, and the speed OK starts the compress screen. The two delete OKs remove
 * photos from storage, update the lists, show a toast with the result and post an AnalyticsEvent
 * of type 2 on success. A kind that does not match its target's class fails with
 * ClassCastException.
 */
package app.compress;

import android.app.RecoverableSecurityException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.lanlera.videocomprest.R;
import com.lanlera.videocomprest.VideoChooseActionActivity;
import com.lanlera.videocomprest.VideoCompressActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

import app.photo.PhotoGridFragment;
import app.photo.PhotoItem;
import app.photo.PhotoListFragment;
import app.photo.PhotoViewerFragment;
import app.task.AnalyticsEvent;
import app.task.MediaItem2;
import app.task.StorageUtils;

/**
 * One dialog-button listener for several screens; kind picks the target's class:
 * 3 sort choice of VideoListFragment, 4 OK of the speed dialog of VideoChooseActionActivity,
 * 5 OK of the delete dialog of PhotoListFragment (selected photos), 6 OK of the delete dialog of
 * PhotoViewerFragment (current photo), 7 sort choice of PhotoGridFragment.
 */
public final class ActionDialogListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public ActionDialogListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 3: {
                VideoListFragment fragment = (VideoListFragment) this.target;
                // which is the index of the chosen dialog item; it is stored on the fragment and
                // used as the sort mode, so item 0 of the dialog means sort mode 0.
                fragment.sortIndex = which;
                // The list the adapter reads is reordered in place, and notifyDataSetChanged then
                // redraws every row.
                MediaItem2.sortList(fragment.videos, which);
                // With a null adapter the list is still sorted, but nothing is redrawn.
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
                dialog.dismiss();
                return;
            }
            case 4: {
                // The chosen speed (set by QualityPickListener) goes to the compress screen with the
                // extras this screen was opened with.
                VideoChooseActionActivity activity = (VideoChooseActionActivity) this.target;
                Intent intent = new Intent(activity, VideoCompressActivity.class);
                // The original extras are copied first, so the explicit extras below replace any
                // key of the same name.
                if (activity.getIntent().getExtras() != null) {
                    intent.putExtras(activity.getIntent().getExtras());
                }
                // isFF is always true on this path; ffRatio and playbackSpeed are taken as they
                // stand when OK is pressed.
                intent.putExtra("videoPath", activity.videoPath)
                        .putExtra("videoUri", activity.videoUri)
                        .putExtra("isFF", true)
                        .putExtra("ffRatio", activity.ffRatio)
                        .putExtra("ffRatioStr", activity.playbackSpeed);
                activity.startActivity(intent);
                dialog.dismiss();
                return;
            }
            case 5:
                deleteSelectedPhotos((PhotoListFragment) this.target);
                return;
            case 6:
                deleteCurrentPhoto((PhotoViewerFragment) this.target);
                return;
            case 7: {
                PhotoGridFragment fragment = (PhotoGridFragment) this.target;
                fragment.sortMode = which;
                MediaItem2.sortList(fragment.items, which);
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
                dialog.dismiss();
                return;
            }
            default:
                // Any other kind only closes the dialog.
                dialog.dismiss();
        }
    }

    /**
     * Deletes one photo: its file and its media-store row. False when neither could be removed.
     */
    private static boolean deletePhoto(Context context, String path, Uri uri) {
        // The result is true if either removal worked: a missing file with a deleted media row
        // still gives true.
        boolean deleted = false;
        if (path != null) {
            File file = new File(path);
            // exists is checked first, so a path with no file behind it counts as not deleted.
            deleted = file.exists() && file.delete();
        }
        // Only content uris go to the resolver; a null uri or a file uri skips this step.
        if (uri != null && "content".equals(uri.getScheme())) {
            try {
                // The resolver delete is written first in the expression, so it always runs even
                // when the file delete already succeeded.
                deleted = context.getContentResolver().delete(uri, null, null) > 0 || deleted;
            } catch (SecurityException e) {
                // A refused media-store delete is only logged, and the file result stays the
                // answer.
                e.printStackTrace();
            }
        }
        return deleted;
    }

    private static void deleteSelectedPhotos(PhotoListFragment fragment) {
        Context context = fragment.fragmentContext;
        int deletedCount = 0;
        // Collects every photo that stays in the list: unselected ones and selected ones whose
        // delete failed.
        ArrayList remaining = new ArrayList();
        for (Object object : fragment.photos) {
            PhotoItem photo = (PhotoItem) object;
            // Selected photos whose delete failed land in remaining, so they stay listed.
            if (photo.selected && deletePhoto(context, photo.path, photo.uri)) {
                deletedCount++;
            } else {
                remaining.add(photo);
            }
        }
        // The field is replaced only after the loop, so the list being walked is never changed
        // during iteration.
        fragment.photos = remaining;
        if (fragment.actionMode != null) {
            fragment.actionMode.finish();
        }
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
        // One success is enough for the success toast. For example, 3 selected with 1 deleted
        // gives photo_deleted and one event, and the 2 failures stay listed. With nothing
        // selected, deletedCount is 0 and the failure toast shows.
        if (deletedCount > 0) {
            Toast.makeText(context, R.string.photo_deleted, Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new AnalyticsEvent(2));
        } else {
            Toast.makeText(context, R.string.photo_delete_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes the photo on the current page. When the media store asks for the user's consent
     * (API 29+), its request is started with code 102 and PhotoViewerFragment.onActivityResult
     * finishes the delete.
     */
    private static void deleteCurrentPhoto(PhotoViewerFragment fragment) {
        Context context = fragment.getContext();
        // With no context or no photos, nothing happens, not even a toast.
        if (context == null || fragment.photoPaths == null || fragment.photoPaths.isEmpty()) {
            return;
        }
        // currentUri is stored on the fragment before any consent request, so the photo to delete
        // is still known when the result comes back.
        fragment.currentUri = (String) fragment.photoPaths.get(fragment.viewPager.getCurrentItem());
        Uri uri = Uri.parse(fragment.currentUri);
        boolean deleted;
        try {
            // File uris go straight to the file. Other uris try the media store first, then the
            // file path resolved from the uri.
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                deleted = deletePhoto(context, uri.getPath(), null);
            } else {
                deleted = context.getContentResolver().delete(uri, null, null) > 0;
                // A content delete that removed no row falls back to the resolved path.
                if (!deleted) {
                    deleted = deletePhoto(context, StorageUtils.getPathFromUri(context, uri), null);
                }
            }
        } catch (SecurityException e) {
            // Only a RecoverableSecurityException on API 29+ becomes a consent prompt; returning
            // leaves the toast and the list update to the result handler.
            if (Build.VERSION.SDK_INT >= 29 && e instanceof RecoverableSecurityException) {
                IntentSender sender = ((RecoverableSecurityException) e).getUserAction().getActionIntent().getIntentSender();
                try {
                    fragment.startIntentSenderForResult(sender, 102, null, 0, 0, 0, null);
                    return;
                } catch (IntentSender.SendIntentException e2) {
                    e2.printStackTrace();
                }
            }
            // Any other SecurityException, or a prompt that could not start, counts as a failed
            // delete.
            deleted = false;
        }
        if (!deleted) {
            Toast.makeText(context, R.string.photo_delete_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Removes by value, the first equal entry, not by page index.
        fragment.photoPaths.remove(fragment.currentUri);
        fragment.pagerAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new AnalyticsEvent(2));
        Toast.makeText(context, R.string.photo_deleted, Toast.LENGTH_SHORT).show();
        // Deleting the last photo closes the viewer, since no page is left to show.
        if (fragment.photoPaths.size() == 0 && fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}

/*
 * Routes clicks from dialog buttons, video and photo list rows, a photo viewer page and photo grid
 * cells through one View.OnClickListener. The integer mode, fixed at construction, picks the
 * branch. Each branch casts the target without checking, so the target's type must match its mode.
 * Most branches go from a view holder through its adapter to the owning fragment and read that
 * fragment's lists or fields. They then either start another activity with extras or update
 * selection state and a title in place.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.lanlera.videocomprest.R;
import com.lanlera.videocomprest.SelectRatioActivity;
import com.lanlera.videocomprest.SelectVideoActivity;
import com.lanlera.videocomprest.VideoChooseActionActivity;
import com.lanlera.videocomprest.VideoCompressActivity;
import com.lanlera.videocomprest.photo.CompressedPhotoActivity;
import com.lanlera.videocomprest.photo.PlayActivity;
import com.lanlera.videocomprest.photo.SelectPhotoActivity;

import java.util.ArrayList;

import app.compress.QualityViewHolder;
import app.compress.VideoItem;
import app.compress.VideoItemViewHolder;
import app.compress.VideoListFragment;
import app.compress.VideoFolderListFragment;
import app.compress.VideoQualityFragment;
import app.compress.VideoSizeOption;
import app.compress.VideoFolderViewHolder;
import app.photo.FolderViewHolder;
import app.photo.PhotoGridFragment;
import app.photo.PhotoGridHolder;
import app.photo.PhotoItem;
import app.photo.PhotoListFragment;
import app.photo.PhotoPickFragment;
import app.photo.PhotoViewerFragment;

// Shared click listener; mode selects which kind of target the click belongs to.
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Branch selector: 0 dialog button, 1 quality option, 2 video row, 3 video folder, 4 photo
     * row, 5 photo folder, 6 viewer page; any other value is treated as a photo grid cell.
     */
    public final int mode;
    /**
     * Object the click acts on; it is cast to the type its mode expects, so a mismatch throws
     * ClassCastException at click time.
     */
    public final Object target;

    public ActionClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // A message is sent only for the button that was clicked and has a stored message
                // set; Message.obtain sends a copy, so the stored message can be used again on
                // later clicks.
                DialogWrapper d = (DialogWrapper) target;
                Message msg;
                if (v == d.positiveButton && d.positiveMessage != null) {
                    msg = Message.obtain(d.positiveMessage);
                } else if (v == d.negativeButton && d.negativeMessage != null) {
                    msg = Message.obtain(d.negativeMessage);
                } else if (v == d.neutralButton && d.neutralMessage != null) {
                    msg = Message.obtain(d.neutralMessage);
                } else {
                    msg = null;
                }
                if (msg != null) {
                    msg.sendToTarget();
                }
                // Runs after the button branch even when no message matched, posting what code 1
                // with the dialog to the wrapper's handler.
                d.handler.obtainMessage(1, d.dialog).sendToTarget();
                break;
            }
            case 1: {
                // The fragment must be hosted by SelectRatioActivity, whose audio checkbox
                // supplies deleteAudio next to the chosen option's width, height, bit rate and
                // estimated size.
                QualityViewHolder q = (QualityViewHolder) target;
                // The clicked row's adapter position indexes the fragment's options list, so row
                // order must match option order.
                VideoSizeOption o = (VideoSizeOption) ((VideoQualityFragment) q.adapter.data).options.get(q.getAdapterPosition());
                ((VideoQualityFragment) q.adapter.data).startActivity(new Intent(((VideoQualityFragment) q.adapter.data).getContext(), VideoCompressActivity.class)
                        .putExtra("videoPath", ((VideoQualityFragment) q.adapter.data).videoPath)
                        .putExtra("videoUri", ((VideoQualityFragment) q.adapter.data).videoUri)
                        .putExtra("resultWidth", o.width)
                        .putExtra("resultHeight", o.height)
                        .putExtra("bitRate", o.bitRate)
                        .putExtra("startTime", ((VideoQualityFragment) q.adapter.data).startTime)
                        .putExtra("endTime", ((VideoQualityFragment) q.adapter.data).endTime)
                        .putExtra("size", o.estimatedSize)
                        .putExtra("deleteAudio", ((SelectRatioActivity) ((VideoQualityFragment) q.adapter.data).getActivity()).audioCheckBox.isChecked()));
                break;
            }
            case 2: {
                // Request code 0 is started from the VideoListFragment, so the chooser's result
                // comes back to that fragment rather than only to its activity.
                VideoItemViewHolder r = (VideoItemViewHolder) target;
                ((VideoListFragment) r.adapter.data).startActivityForResult(new Intent(((VideoListFragment) r.adapter.data).getContext(), VideoChooseActionActivity.class)
                        .putExtra("duration", r.item.duration)
                        .putExtra("size", r.item.size)
                        .putExtra("videoUri", r.item.contentUri)
                        .putExtra("videoPath", r.item.videoPath), 0);
                break;
            }
            case 3: {
                VideoFolderViewHolder h = (VideoFolderViewHolder) target;
                // getAdapterPosition returns -1 or a stale index while a row is being removed or
                // rebound; the bounds check ignores such clicks instead of throwing.
                int pos = h.getAdapterPosition();
                if (pos >= 0 && pos < ((VideoFolderListFragment) h.adapter.host).items.size()) {
                    // Only the item's folder is passed on, so SelectVideoActivity gets a folder
                    // path rather than a single video.
                    VideoItem item = (VideoItem) ((VideoFolderListFragment) h.adapter.host).items.get(pos);
                    ((VideoFolderListFragment) h.adapter.host).startActivity(new Intent(((VideoFolderListFragment) h.adapter.host).getContext(), SelectVideoActivity.class)
                            .putExtra("FolderPath", item.folder));
                }
                break;
            }
            case 4: {
                app.photo.PhotoViewHolder p = (app.photo.PhotoViewHolder) target;
                // A live action mode means multi-select is on: the click flips the photo's flag,
                // syncs the overlay and checkbox icon, and sets the title to the new count, e.g.
                // three selected shows "3".
                if (((PhotoListFragment) p.adapter.data).actionMode != null) {
                    p.photo.selected = !p.photo.selected;
                    p.selectedMark.setVisibility(p.photo.selected ? View.VISIBLE : View.INVISIBLE);
                    p.checkIcon.setImageResource(p.photo.selected ? R.drawable.ic_checked_box_select : R.drawable.ic_check_box_uncheck);
                    ((PhotoListFragment) p.adapter.data).actionMode.setTitle(((PhotoListFragment) p.adapter.data).countSelected() + "");
                } else {
                    // 进入播放界面（滑动播放）
                    Activity activity = ((PhotoListFragment) p.adapter.data).getActivity();
                    PhotoListFragment f = (PhotoListFragment) p.adapter.data;
                    // Every photo's URI string is collected in list order, so the viewer can swipe
                    // through all of them starting at the clicked position; request code 123 is
                    // started from the activity, so the result returns there.
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < f.photos.size(); i++) {
                        list.add(((PhotoItem) f.photos.get(i)).uri.toString());
                    }
                    activity.startActivityForResult(new Intent(activity, PlayActivity.class)
                            .putExtra("position", p.getAdapterPosition())
                            .putStringArrayListExtra("vaultItem", list), 123);
                }
                break;
            }
            case 5: {
                FolderViewHolder i = (FolderViewHolder) target;
                // Same stale-position guard as the video folder branch.
                int pos = i.getAdapterPosition();
                if (pos >= 0 && pos < ((PhotoPickFragment) i.adapter.host).photos.size()) {
                    PhotoItem item = (PhotoItem) ((PhotoPickFragment) i.adapter.host).photos.get(pos);
                    // isOutputFolder decides which screen opens. Both screens receive the item's
                    // name as "FolderPath".
                    if (item.isOutputFolder) {
                        ((PhotoPickFragment) i.adapter.host).startActivity(new Intent(((PhotoPickFragment) i.adapter.host).getContext(), CompressedPhotoActivity.class)
                                .putExtra("FolderPath", item.name));
                    } else {
                        ((PhotoPickFragment) i.adapter.host).startActivity(new Intent(((PhotoPickFragment) i.adapter.host).getContext(), SelectPhotoActivity.class)
                                .putExtra("FolderPath", item.name));
                    }
                }
                break;
            }
            case 6: {
                PlayActivity g = ((PhotoViewerFragment) target).playActivity;
                // If the controls are shown, a tap hides them; otherwise the flags set below keep
                // the layout full-screen and replace any hide flags, so the system bars come back
                // over the content.
                if (g.controlsVisible) {
                    g.hideControls();
                } else {
                    // 显示
                    g.container.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    );
                    // Set at once rather than when the delayed show runs, so a second tap inside
                    // the delay takes the hide branch.
                    g.controlsVisible = true;
                    // Cancels a pending hide so it cannot undo this show, then shows the controls
                    // 300 ms later.
                    g.handler.removeCallbacks(g.hideRunnable);
                    g.handler.postDelayed(g.showRunnable, 300);
                }
                break;
            }
            default: {
                // Grid cells always toggle selection, with no action-mode check; e.g. with three
                // photos selected the activity title becomes the selected string followed by
                // "(3)".
                PhotoGridHolder f = (PhotoGridHolder) target;
                f.currentPhoto.selected = !f.currentPhoto.selected;
                f.checkView.setVisibility(f.currentPhoto.selected ? View.VISIBLE : View.INVISIBLE);
                f.selectIcon.setImageResource(f.currentPhoto.selected
                        ? R.drawable.ic_checked_box_select
                        : R.drawable.ic_check_box_uncheck);
                Activity a1 = ((PhotoGridFragment) f.adapter.data).getActivity();
                a1.setTitle(((PhotoGridFragment) f.adapter.data).getString(R.string.selected) + "(" + ((PhotoGridFragment) f.adapter.data).countSelected() + ")");
                break;
            }
        }
    }
}

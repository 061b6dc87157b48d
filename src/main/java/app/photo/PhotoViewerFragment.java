/*
 * Full-screen pager over a list of photo uri strings that carries out the base photo actions on
 * the page currently shown. onCreate reads the list and the start page from the arguments;
 * onViewCreated attaches a PhotoPagerAdapter and schedules the host's hide runnable. Info, edit
 * and share read the path at viewPager.getCurrentItem(), and edit and share turn file-based paths
 * into content uris. A delete is confirmed in a dialog and completed in onActivityResult, which
 * removes the path from the shared list so the adapter drops its page.
 */
package app.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.lanlera.videocomprest.photo.PlayActivity;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import app.compress.ActionDialogListener;
import app.dialog.ActionClickListener;
import androidx.appcompat.app.AlertDialog;
import app.task.AnalyticsEvent;
import app.task.StorageUtils;
import effects.PagerEffect;
import org.greenrobot.eventbus.EventBus;
import format.SizeFormatter;

public class PhotoViewerFragment extends BasePhotoFragment {
    /**
     * One listener shared by the image view of every page; PhotoPagerAdapter attaches it in
     * instantiateItem.
     */
    public final ActionClickListener clickListener = new ActionClickListener(this, 6);
    /**
     * The uri that onActivityResult deletes. Nothing in this class assigns it, so it must be set
     * before a delete result arrives.
     */
    public String currentUri;
    public PhotoPagerAdapter pagerAdapter;
    /**
     * PhotoPagerAdapter reads this list for the page count, page content and positions. Removing
     * an entry and then calling notifyDataSetChanged removes that page.
     */
    public ArrayList photoPaths;
    public int startPosition;
    public ViewPager viewPager;

    @Override
    public final void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(2131951799);
        builder.setMessage(2131951802);
        builder.setNegativeButton(android.R.string.cancel, null);
        // Only the OK button acts, through ActionDialogListener with code 6; cancel just closes
        // the dialog.
        builder.setPositiveButton(android.R.string.ok, new ActionDialogListener(this, 6));
        builder.create().show();
    }

    @Override
    public final void showInfoDialog() {
        String path = (String) photoPaths.get(viewPager.getCurrentItem());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(2131951804);
        View inflate = getActivity().getLayoutInflater().inflate(2131558605, null);
        TextView pathText = inflate.findViewById(2131362549);
        TextView dimensionsText = inflate.findViewById(2131362562);
        TextView sizeText = inflate.findViewById(2131362560);
        TextView dateText = inflate.findViewById(2131362541);

        Uri uri = Uri.parse(path);
        // The uri is resolved to a file path, and the shown path, size and date come from that
        // File. A missing file gives a length of 0 and a lastModified of 0.
        String filePath = StorageUtils.getPathFromUri(appContext, uri);
        File file = new File(filePath);
        pathText.setText(file.getPath());
        sizeText.setText(SizeFormatter.formatSize(file.length()));

        // Only the bounds are decoded to read the dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // From API 29 the bounds are read through a ContentResolver descriptor; before that, they
        // are read from the file path.
        if (Build.VERSION.SDK_INT >= 29) {
            try {
                ParcelFileDescriptor pfd = appContext.getContentResolver().openFileDescriptor(uri, "r");
                BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
                pfd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            BitmapFactory.decodeFile(filePath, options);
        }
        dimensionsText.setText(options.outWidth + " x " + options.outHeight);

        Date date = new Date(file.lastModified());
        dateText.setText(DateFormat.getDateTimeInstance().format(date));
        dateText.setVisibility(0);

        builder.setView(inflate);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.create().show();
    }

    @Override
    public final void editPhoto() {
        Uri uri = Uri.parse((String) photoPaths.get(viewPager.getCurrentItem()));
        // Only file uris are converted. getImageUri is tried first, and if it returns null,
        // FileProvider builds a content uri under the package's .fileprovider authority.
        if (uri.getScheme().equalsIgnoreCase("file")) {
            String path = StorageUtils.getPathFromUri(appContext, uri);
            uri = getImageUri(path);
            if (uri == null) {
                uri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".fileprovider", new File(path));
            }
        }
        Intent intent = new Intent("android.intent.action.EDIT");
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.setType("image/*");
        // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the chosen editor read the
        // uri.
        intent.addFlags(1);
        // Skipped when the fragment has no context. A failure to start the chooser is only logged.
        if (getContext() != null) {
            try {
                startActivity(Intent.createChooser(intent, getString(2131951807)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void sharePhoto() {
        ArrayList arrayList = new ArrayList();
        Uri parse = Uri.parse((String) photoPaths.get(viewPager.getCurrentItem()));
        boolean scoped = StorageUtils.scopedStorage;
        // Any uri outside the media authority is converted as in editPhoto, including content uris
        // from other providers.
        if (!"media".equals(parse.getAuthority())) {
            String path = StorageUtils.getPathFromUri(appContext, parse);
            parse = getImageUri(path);
            if (parse == null) {
                parse = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".fileprovider", new File(path));
            }
        }
        Objects.toString(parse);
        "media".equals(parse.getAuthority());
        arrayList.add(parse);
        shareImages(arrayList);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 102 is handled here. A result of -1 (Activity.RESULT_OK) lets the
        // delete run; any other result shows the failure toast.
        if (requestCode != 102) {
            return;
        }
        if (resultCode == -1) {
            try {
                // The path is removed only when at least one row was deleted. A count of zero
                // changes nothing and shows no message.
                if (appContext.getContentResolver().delete(Uri.parse(currentUri), null, null) > 0) {
                    // Once the path is gone, getItemPosition returns POSITION_NONE for that page,
                    // so notifyDataSetChanged drops it from the pager.
                    photoPaths.remove(currentUri);
                    pagerAdapter.notifyDataSetChanged();

                    EventBus eventBus = EventBus.getDefault();
                    AnalyticsEvent event = new AnalyticsEvent(2);
                    eventBus.post(event);
                    Toast.makeText(appContext, 2131951801, 0).show();

                    // Deleting the last photo finishes the host activity.
                    if (photoPaths.size() == 0) {
                        getActivity().finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(appContext, 2131951810, 0).show();
            }
        } else {
            Toast.makeText(appContext, 2131951810, 0).show();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // super.onCreate sets appContext and playActivity, which the actions and onViewCreated
        // rely on.
        super.onCreate(bundle);
        if (getArguments() != null) {
            photoPaths = getArguments().getStringArrayList("vaultItem");
            startPosition = getArguments().getInt("position");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558506, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        viewPager = view.findViewById(2131362576);
        pagerAdapter = new PhotoPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(false, new PagerEffect());

        // An out-of-range start index leaves the pager on its first page.
        if (startPosition >= 0 && startPosition < photoPaths.size()) {
            viewPager.setCurrentItem(startPosition);
        }

        // Removing before reposting keeps a single pending hideRunnable. It runs 500 ms after
        // setup, and any run already queued is discarded.
        Handler handler = playActivity.handler;
        UiRunnable runnable = playActivity.hideRunnable;
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 500);
    }
}

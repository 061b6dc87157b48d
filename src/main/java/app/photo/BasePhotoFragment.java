/*
 * Base for photo fragments hosted by PlayActivity. Subclasses supply the edit, delete, info and
 * share actions, and onCreate caches the application context and the host activity.
 */
package app.photo;

import android.content.Context;
import android.os.Bundle;

import com.lanlera.videocomprest.photo.PlayActivity;

import image.loader.MediaThumbnailFragment;

public abstract class BasePhotoFragment extends MediaThumbnailFragment {
    public Context appContext;
    public PlayActivity playActivity;

    public abstract void editPhoto();

    public abstract void showDeleteDialog();

    public abstract void showInfoDialog();

    public abstract void sharePhoto();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getActivity().getApplicationContext();
        // This cast succeeds only when the host activity is a PlayActivity.
        playActivity = (PlayActivity) getActivity();
    }
}

/*
 * Click handler for CompressResultFragment. Both switch branches open CompressedPhotoActivity with
 * the fragment's arguments as extras and then finish the host activity, so the position value does
 * not change the outcome.
 */
package app.photo;

import android.content.Intent;
import android.view.View;

import com.lanlera.videocomprest.photo.CompressedPhotoActivity;

public final class ClickListener implements View.OnClickListener {
    public final int position;
    public final CompressResultFragment fragment;

    public ClickListener(CompressResultFragment compressResultFragment, int position) {
        this.position = position;
        this.fragment = compressResultFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.position) {
            case 0:
                this.fragment.startActivity(new Intent(this.fragment.context, CompressedPhotoActivity.class).putExtras(this.fragment.getArguments()));
                // Finishing removes the current screen, so Back from the new activity does not
                // return to it.
                this.fragment.getActivity().finish();
                break;
            default:
                this.fragment.startActivity(new Intent(this.fragment.context, CompressedPhotoActivity.class).putExtras(this.fragment.getArguments()));
                this.fragment.getActivity().finish();
                break;
        }
    }
}

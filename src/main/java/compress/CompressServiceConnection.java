/*
 * Binds VideoCompressActivity to CompressService. On connect it stores the binder on the activity,
 * points the service's helper at the activity's stateListener, and refreshes the screen at once.
 * On disconnect only the activity's serviceHelper is cleared.
 */
package compress;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanlera.videocomprest.VideoCompressActivity;

import app.compress.CompressBinder;

/**
 * Connects VideoCompressActivity to the running CompressService: the service then refreshes the
 * screen through the activity's stateListener, which is brought up to date at once.
 */
public final class CompressServiceConnection implements ServiceConnection {
    public final VideoCompressActivity activity;
    public final int kind;

    public CompressServiceConnection(VideoCompressActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast holds for a binder returned by CompressService in this same process; a binder
        // from another process arrives as a proxy and would fail the cast.
        CompressBinder compressBinder = (CompressBinder) binder;
        this.activity.serviceHelper = compressBinder;
        compressBinder.service.helper = this.activity.stateListener;
        // Refreshing here shows the job's current state straight away, without waiting for the
        // service's next change.
        this.activity.stateListener.update();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.activity.serviceHelper = null;
    }
}

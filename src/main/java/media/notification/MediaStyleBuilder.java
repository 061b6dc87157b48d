/*
 * Notification style that applies the platform MediaStyle. apply copies the compact-view action
 * indices and the media session token onto a new MediaStyle, each only when set, then installs the
 * style on the wrapped framework builder.
 */
package media.notification;

import android.app.Notification;
import android.media.session.MediaSession;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;
import androidx.core.app.NotificationCompat;

public final class MediaStyleBuilder extends NotificationCompat.Style {
    public int[] actionIndices;
    public MediaSessionCompat.Token mediaToken;

    @Override
    public final void apply(NotificationBuilderWithBuilderAccessor builder) {
        Notification.MediaStyle style = new Notification.MediaStyle();
        if (this.actionIndices != null) {
            style.setShowActionsInCompactView(this.actionIndices);
        }
        if (this.mediaToken != null) {
            // The compat token is unwrapped to the framework MediaSession.Token that the platform
            // style expects.
            style.setMediaSession((MediaSession.Token) this.mediaToken.getToken());
        }
        builder.getBuilder().setStyle(style);
    }
}

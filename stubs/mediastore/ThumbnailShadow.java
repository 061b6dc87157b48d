// Stand-in for the device's thumbnail loader: a Robolectric shadow of ContentResolver.loadThumbnail, which
// decodes the provider's image/* stream with BitmapFactory. Declared in src/test/resources/robolectric.properties
// for the start command and the tests.
package mediastore;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.util.Size;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.IOException;

/**
 * ContentResolver.loadThumbnail decodes through ImageDecoder, which Robolectric's legacy graphics can't
 * run at SDK 35 (no decoder from a descriptor, no sampled size). This reads the same image/* stream
 * from the provider with BitmapFactory instead. Everything else is Robolectric's ShadowContentResolver.
 */
@Implements(ContentResolver.class)
public class ThumbnailShadow extends ShadowContentResolver {
    @RealObject
    private ContentResolver resolver;

    @Implementation(minSdk = 29)
    protected Bitmap loadThumbnail(Uri uri, Size size, CancellationSignal signal) throws IOException {
        Bundle opts = new Bundle();
        opts.putParcelable(ContentResolver.EXTRA_SIZE, new Point(size.getWidth(), size.getHeight()));
        try (AssetFileDescriptor file = resolver.openTypedAssetFile(uri, "image/*", opts, signal)) {
            // The image decodes at full size, and size reaches only the provider, as EXTRA_SIZE;
            // the framework's loadThumbnail also samples the decoded image down toward size.
            Bitmap bitmap = file == null ? null : BitmapFactory.decodeStream(file.createInputStream());
            if (bitmap == null) {
                throw new IOException("no thumbnail for " + uri);
            }
            return bitmap;
        }
    }
}

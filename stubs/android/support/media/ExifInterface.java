// Stand-in for com.android.support:exifinterface (served from Google's Maven only), which
// subsampling-scale-image-view uses to read a file photo's orientation: the platform's ExifInterface.
package android.support.media;

import java.io.IOException;

public class ExifInterface extends android.media.ExifInterface {
    /**
     * Only the file-path constructor exists here; the support library's class can also read from
     * an InputStream.
     */
    public ExifInterface(String filename) throws IOException {
        super(filename);
    }
}

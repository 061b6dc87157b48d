/*
 * Decodes a photo in three passes over the same source: the EXIF orientation, then the stored
 * bounds, then the pixels with power-of-two sampling. From the bounds it works out one scale
 * factor that fits the picture into the requested box. It then decodes at the largest sample size
 * that stays at or above that size, resizes exactly, and finally rotates. Input comes either from
 * a file path or from bytes read once out of a descriptor, and decode chooses between them the
 * same way on each pass.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Decodes a photo for re-compression: scaled down to fit a target box, keeping the aspect ratio,
 * and turned upright by its EXIF orientation.
 */
public final class BitmapScaler {
    private BitmapScaler() {
    }

    /**
     * Reads from descriptor when it is not null (scoped storage), otherwise from file. The box is
     * reqHeight by reqWidth in the upright picture; 0 on a side means no limit there, so 0 x 0
     * keeps the original size. Pictures smaller than the box are not enlarged. Never returns null:
     * an unreadable picture throws IOException.
     */
    public static Bitmap decodeScaled(File file, FileDescriptor descriptor, int reqHeight, int reqWidth) throws IOException {
        // The descriptor is read once, so that the header, bounds and pixel reads don't depend on
        // its offset.
        byte[] data = descriptor != null ? readAll(descriptor) : null;
        int rotation = readRotation(file, data);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled; a non-positive
        // value means the bounds could not be read.
        decode(file, data, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            throw new IOException("Cannot read image bounds of " + file);
        }
        // The box is given for the upright picture; the stored pixels are turned by rotation.
        if (rotation == 90 || rotation == 270) {
            int swap = reqWidth;
            reqWidth = reqHeight;
            reqHeight = swap;
        }
        float scale = 1f;
        // Only a side over its limit shrinks the picture, and the smaller factor wins so that both
        // sides fit. For example, stored 4000x3000 at rotation 90 with reqHeight 1920 and reqWidth
        // 1080 swaps to a 1920 by 1080 box, giving scale min(0.48, 0.36) = 0.36 and an output of
        // 1440x1080.
        if (reqWidth > 0 && width > reqWidth) {
            scale = (float) reqWidth / width;
        }
        if (reqHeight > 0 && height > reqHeight) {
            scale = Math.min(scale, (float) reqHeight / height);
        }
        int outWidth = Math.max(1, Math.round(width * scale));
        int outHeight = Math.max(1, Math.round(height * scale));

        // Whole power-of-two sampling first (cheap on memory), then an exact resize.
        int sample = 1;
        // Doubles only while the next halving still covers the output size, so sampling never
        // undershoots. For 4000x3000 to 1440x1080, a sample of 2 gives 2000x1500 and 4 would give
        // 1000x750, so the sample is 2.
        while (width / (sample * 2) >= outWidth && height / (sample * 2) >= outHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = decode(file, data, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + file);
        }
        // The sampled size rarely matches exactly, so a filtered resize brings it to the computed
        // size. The old bitmap is recycled only when a new one was made, since createScaledBitmap
        // can hand back the same object.
        if (bitmap.getWidth() != outWidth || bitmap.getHeight() != outHeight) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation);
            // Rotation runs after scaling so fewer pixels are turned; 1440x1080 stored at 90
            // degrees comes out as 1080x1440.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        return bitmap;
    }

    private static Bitmap decode(File file, byte[] data, BitmapFactory.Options options) {
        if (data != null) {
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /** The bytes from the descriptor's offset on; the descriptor stays open (its owner closes it). */
    private static byte[] readAll(FileDescriptor descriptor) throws IOException {
        FileInputStream in = new FileInputStream(descriptor);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[65536];
        // Stops at end of stream, when read returns -1.
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * EXIF orientations 3, 6 and 8 give 180, 90 and 270 degrees; anything else, or an unreadable
     * header, gives 0.
     */
    private static int readRotation(File file, byte[] data) {
        try {
            ExifInterface exif;
            // A readable file is preferred. The stream constructor of ExifInterface only exists
            // from API 24, so older devices reading from a descriptor get 0.
            if (file != null && file.canRead()) {
                exif = new ExifInterface(file.getPath());
            } else if (data != null && Build.VERSION.SDK_INT >= 24) {
                exif = new ExifInterface(new ByteArrayInputStream(data));
            } else {
                return 0;
            }
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}

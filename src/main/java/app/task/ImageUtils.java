/*
 * Formats millisecond durations as text. Also decodes image files scaled down to fit a maximum
 * width and height, then turned upright from the EXIF orientation. decodeFileScaled reads the
 * image bounds itself, while decodeSampled expects options already filled by a bounds-only decode
 * and changes them; both finish through readExifRotation and rotateBitmap. The two date formats
 * are static and shared by every caller.
 */
package app.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public abstract class ImageUtils {
    public static final SimpleDateFormat longTimeFormat = new SimpleDateFormat("HH:mm:ss.S", Locale.getDefault());
    public static final SimpleDateFormat shortTimeFormat = new SimpleDateFormat("mm:ss.S", Locale.getDefault());

    static {
        // A duration is not a time of day: formatted in UTC so the zone offset is not added.
        longTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        shortTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static String formatDuration(long durationMs) {
        // Below one hour the hours field is left out, so 75500 ms gives "01:15.500". From one hour
        // on, HH wraps at 24, so 25 hours print as "01:00:00.0".
        return (durationMs < 3600000 ? shortTimeFormat : longTimeFormat).format(Long.valueOf(durationMs));
    }

    public static String formatDurationFull(long durationMs) {
        // Truncates to whole seconds and pads minutes only when hours are shown, so 3725000 ms
        // gives "1:02:05" and 65000 ms gives "1:05".
        long seconds = durationMs / 1000;
        int i3 = (int) (seconds / 3600);
        int i4 = ((int) (seconds % 3600)) / 60;
        int i5 = ((int) seconds) % 60;
        StringBuffer stringBuffer = new StringBuffer();
        if (i3 > 0) {
            stringBuffer.append(i3);
            stringBuffer.append(":");
            if (i4 < 10) {
                stringBuffer.append("0" + i4);
            } else {
                stringBuffer.append(i4);
            }
            stringBuffer.append(":");
            if (i5 < 10) {
                stringBuffer.append("0" + i5);
            } else {
                stringBuffer.append(i5);
            }
        } else {
            stringBuffer.append(i4);
            stringBuffer.append(":");
            if (i5 < 10) {
                stringBuffer.append("0" + i5);
            } else {
                stringBuffer.append(i5);
            }
        }
        return stringBuffer.toString();
    }

    public static Bitmap decodeFileScaled(int i, int i2, String str) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(str, options);
        // A height of 0 means no height limit: the image's own height is used.
        if (i2 == 0) {
            i2 = options.outHeight;
        }
        int i4 = options.outHeight;
        Bitmap bitmap = null;
        // Images already inside the box are decoded at full size.
        if (i2 < i4 || i < options.outWidth) {
            // The scale is the smaller of the two ratios, so both sides fit. For a 4000 x 3000
            // image in a 400 x 400 box it is min(400/3000, 400/4000) = 0.1, so the target is 400 x
            // 300.
            float f = ((float) i2) / ((float) i4);
            float f2 = ((float) i) / ((float) options.outWidth);
            if (f > f2) {
                f = f2;
            }
            int i5 = (int) (((float) options.outWidth) * f);
            int i6 = (int) (((float) options.outHeight) * f);
            // The sample size is the larger integer ratio, here max(4000/400, 3000/400) = max(10,
            // 7) = 10. The decoder rounds that down to a power of two, 8, so it decodes about 500
            // x 375, and the exact scaling below trims that to 400 x 300.
            int i7 = options.outWidth / i;
            int i8 = i4 / i2;
            if (i7 <= i8) {
                i7 = i8;
            }
            options.inSampleSize = i7;
            options.inJustDecodeBounds = false;
            Bitmap decodeFile = BitmapFactory.decodeFile(str, options);
            if (decodeFile != null) {
                if (decodeFile.getWidth() > i5 || decodeFile.getHeight() > i6) {
                    Bitmap createScaledBitmap = Bitmap.createScaledBitmap(decodeFile, i5, i6, true);
                    // The unscaled bitmap is recycled at once, so only the resized copy is kept.
                    decodeFile.recycle();
                    decodeFile = createScaledBitmap;
                }
                bitmap = decodeFile;
            }
        } else {
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(str, options);
        }
        return bitmap != null ? rotateBitmap(bitmap, readExifRotation(str)) : bitmap;
    }

    public static Bitmap decodeSampled(BitmapFactory.Options options, String str, int i, int i2) {
        Bitmap bitmap;
        // Same algorithm as decodeFileScaled, but it uses the caller's bounds. It leaves
        // inJustDecodeBounds off and inSampleSize set on that options object.
        if (i2 == 0) {
            i2 = options.outHeight;
        }
        int i4 = options.outHeight;
        Bitmap bitmap2 = null;
        if (i2 < i4 || i < options.outWidth) {
            float f = ((float) i2) / ((float) i4);
            float f2 = ((float) i) / ((float) options.outWidth);
            if (f > f2) {
                f = f2;
            }
            int i5 = (int) (((float) options.outWidth) * f);
            int i6 = (int) (((float) options.outHeight) * f);
            int i7 = options.outWidth / i;
            int i8 = i4 / i2;
            if (i7 <= i8) {
                i7 = i8;
            }
            options.inSampleSize = i7;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(str, options);
            if (bitmap != null) {
                if (bitmap.getWidth() > i5 || bitmap.getHeight() > i6) {
                    bitmap2 = Bitmap.createScaledBitmap(bitmap, i5, i6, true);
                    bitmap.recycle();
                    bitmap = bitmap2;
                }
                bitmap2 = bitmap;
            }
        } else {
            options.inJustDecodeBounds = false;
            bitmap2 = BitmapFactory.decodeFile(str, options);
        }
        return bitmap2 != null ? rotateBitmap(bitmap2, readExifRotation(str)) : bitmap2;
    }

    public static int readExifRotation(String str) {
        int i = 0;
        try {
            // Only the three pure rotations are mapped: 3 to 180, 6 to 90 and 8 to 270 degrees. A
            // missing tag (read as 1), the mirrored orientations and an unreadable file all give
            // 0.
            int attributeInt = new ExifInterface(str).getAttributeInt("Orientation", 1);
            if (attributeInt == 3) {
                i = 180;
            } else if (attributeInt == 6) {
                i = 90;
            } else if (attributeInt == 8) {
                i = 270;
            }
            return i;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Zero or negative degrees return the input unchanged. Otherwise a filtered, rotated copy
        // replaces it and the input is recycled, so callers must use only the returned bitmap.
        if (degrees > 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate((float) degrees);
            Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (createBitmap != null) {
                bitmap.recycle();
                return createBitmap;
            }
        }
        return bitmap;
    }
}

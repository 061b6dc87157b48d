/*
 * Static helpers that turn byte counts into a number with a binary unit, and timestamps into the
 * device's date format.
 */
package format;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;
import java.util.Locale;

/**
 * Human-readable texts for byte counts and file dates.
 */
public final class SizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private SizeFormatter() {
    }

    /**
     * For example 512 gives "512 B", 1536 gives "1.50 KB" and 5242880 gives "5.00 MB". Negative
     * values are shown as 0 B.
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return Math.max(bytes, 0) + " B";
        }
        double value = bytes;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB, so 2^50 bytes shows as
        // 1024.00 TB; Locale.US keeps the decimal point a period.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", value, UNITS[unit]);
    }

    /**
     * The date of a millisecond timestamp in the device's short date format.
     */
    public static String formatDate(Context context, long timeMillis) {
        return DateFormat.getDateFormat(context).format(new Date(timeMillis));
    }
}

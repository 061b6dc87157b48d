/*
 * Pins the two duration formats: formatDurationFull drops the hour field when it is zero, and
 * formatDuration always keeps tenths of a second.
 */
package app.task;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageUtilsTest {
    @Test
    public void durationTextShowsHoursOnlyWhenThereAreAny() {
        // 3725000 ms is 1 h 2 min 5 s, and 65999 ms gives 1:05, so the leftover 999 ms are cut off
        // rather than rounded up.
        assertEquals("1:02:05", ImageUtils.formatDurationFull(3725000));
        assertEquals("1:05", ImageUtils.formatDurationFull(65999));
    }

    @Test
    public void trimTimesAreDurationsNotTimesOfDayInTheDevicesZone() {
        TimeZone zone = TimeZone.getDefault();
        // Kolkata's offset includes half an hour, so formatting a duration as a time of day in the
        // default zone would shift it and fail these checks.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            assertEquals("01:05.0", ImageUtils.formatDuration(65000));
            assertEquals("01:02:05.0", ImageUtils.formatDuration(3725000));
        } finally {
            // The default zone is process-wide, so it is put back even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }
}

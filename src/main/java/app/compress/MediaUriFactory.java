/*
 * Static helpers that build JobScheduler content-URI triggers and open EXIF data from a file
 * descriptor.
 */
package app.compress;

import android.app.job.JobInfo;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.FileDescriptor;
import java.io.IOException;

public abstract class MediaUriFactory {
    public static JobInfo.TriggerContentUri createTrigger(Uri uri) {
        // Flag 0 means the job fires only for changes to this exact URI.
        return new JobInfo.TriggerContentUri(uri, 0);
    }

    public static ExifInterface openExif(FileDescriptor fileDescriptor) throws IOException {
        return new ExifInterface(fileDescriptor);
    }

    public static JobInfo.TriggerContentUri createNotifyDescendantsTrigger(Uri uri) {
        // Flag 1 is FLAG_NOTIFY_FOR_DESCENDANTS, so changes under the URI also trigger the job.
        return new JobInfo.TriggerContentUri(uri, 1);
    }
}

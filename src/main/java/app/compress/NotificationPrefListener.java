/*
 * Reacts to the new-video switch: on API 24 and later, turning it on schedules VideoContentJob and
 * turning it off cancels the job with id 1; on older versions only the value changes.
 */
package app.compress;

import android.app.Fragment;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;
import android.preference.Preference;

import com.lanlera.videocomprest.VideoContentJob;


public final class NotificationPrefListener implements Preference.OnPreferenceChangeListener {
	public final SettingsFragment fragment;

	public NotificationPrefListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean enabled = ((Boolean) newValue).booleanValue();
		if (Build.VERSION.SDK_INT >= 24) {
			Fragment fragment = this.fragment;
			if (enabled) {
				VideoContentJob.scheduleJob(fragment.getContext());
			} else {
				Context context = fragment.getContext();
				context.getSystemService(JobScheduler.class).cancel(1);
			}
		}

		// Returning true accepts the change so the preference keeps the new value.
		return true;
	}
}

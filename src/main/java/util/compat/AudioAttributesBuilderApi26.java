/*
 * Audio attributes builder for API 26 that builds the platform AudioAttributes from the builder
 * held in target and wraps them in the compat type, returning that type's implementation.
 */
package util.compat;

import android.media.AudioAttributes;

import androidx.media.AudioAttributesCompat;
import androidx.media.AudioAttributesImpl;

public final class AudioAttributesBuilderApi26 extends AudioAttributesBuilderApi21 {
    public AudioAttributesBuilderApi26(int value) {
        super(value);
    }

    @Override
    public final AudioAttributesImpl build() {
        return AudioAttributesCompat.wrap(((AudioAttributes.Builder) this.target).build()).mImpl;
    }
}

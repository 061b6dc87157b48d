// Stand-in for androidx.media's AudioAttributesImplApi21.Builder (package-private in androidx.media);
// util.compat.AudioAttributesBuilderApi26 extends it.
package util.compat;

import androidx.media.AudioAttributesImpl;

public abstract class AudioAttributesBuilderApi21 {
    public final Object target;

    public AudioAttributesBuilderApi21(Object target) {
        this.target = target;
    }

    public abstract AudioAttributesImpl build();
}

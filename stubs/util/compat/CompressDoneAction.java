// Stand-in for androidx.media's AudioAttributesImplApi21.Builder (package-private in androidx.media),
// which the shrinker merged under the name CompressDoneAction; util.compat.AudioAttributesBuilderApi26
// extends it. Not the app's actions.CompressDoneAction.
package util.compat;

import androidx.media.AudioAttributesImpl;

public abstract class CompressDoneAction {
    public final Object target;

    public CompressDoneAction(Object target) {
        this.target = target;
    }

    public abstract AudioAttributesImpl build2();
}

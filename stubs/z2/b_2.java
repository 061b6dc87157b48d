// Stand-in for a kotlinx.serialization composite encoder/decoder call (unsure which: no public
// one-argument boolean member fits), as ads.util.TextHelper.checkContains names it; nothing calls it.
package z2;

import app.descriptor.g_2;

public interface b_2 {
    boolean j(g_2 descriptor);
}

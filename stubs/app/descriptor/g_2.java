// Stand-in for the kotlinx.serialization descriptor type that ads.util.TextHelper.checkContains names
// under this shrunk name (unsure which); nothing calls it.
package app.descriptor;

public interface g_2 {
}

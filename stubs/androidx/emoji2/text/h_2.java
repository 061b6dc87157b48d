// Stand-in for androidx.emoji2.text.EmojiCompat.MetadataRepoLoader (androidx.emoji2 is not on the
// class path here), under the shrunk name app.text.EmojiInitializer uses; only that dead copy uses it.
package androidx.emoji2.text;

import emoji.LoaderCallback;

public interface h_2 {
    void a(LoaderCallback callback);
}

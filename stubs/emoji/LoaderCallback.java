// Stand-in for emoji2's EmojiCompat.MetadataRepoLoaderCallback (androidx.emoji2 is not on the class
// path here), as app.text.EmojiInitializer names it; only that dead copy uses it.
package emoji;

/**
 * Declares no members, where EmojiCompat.MetadataRepoLoaderCallback has abstract onLoaded and
 * onFailed.
 */
public abstract class LoaderCallback {
}

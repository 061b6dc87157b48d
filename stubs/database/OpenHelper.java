// Stand-in for androidx.sqlite's SupportSQLiteOpenHelper (androidx.sqlite can't be had here), as
// app.text.EmojiInitializer names it; only that dead copy uses it.
package database;

/**
 * Declares no methods, where SupportSQLiteOpenHelper has getWritableDatabase, getReadableDatabase
 * and close.
 */
public interface OpenHelper {
}

// Stand-in for androidx.sqlite's SupportSQLiteOpenHelper.Factory (androidx.sqlite can't be had here),
// as app.text.EmojiInitializer names it; only that dead copy uses it.
package database;

import config.DatabaseConfig;

public interface OpenHelperFactory {
    OpenHelper create(DatabaseConfig config);
}

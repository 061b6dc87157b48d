// Stand-in for androidx.sqlite's FrameworkSQLiteOpenHelper (androidx.sqlite can't be had here), as
// app.text.EmojiInitializer names it; only that dead copy uses it.
package sqlite;

import android.content.Context;

import database.OpenHelper;

public final class DatabaseOpenHelper implements OpenHelper {
    /**
     * Drops every argument, where the androidx helper keeps them to open the named database later.
     */
    public DatabaseOpenHelper(Context context, String name, Object callback, boolean useNoBackupDirectory) {
    }
}

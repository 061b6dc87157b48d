// Stand-in for androidx.sqlite's SupportSQLiteOpenHelper.Configuration (androidx.sqlite can't be had
// here), as app.text's dead copies name it; release() is the lock-guarded release of FontLoadLambda's
// mode 2.
package config;

import android.content.Context;

public final class DatabaseConfig {
    public final Object context;
    public final Object name;
    public final Object callback;
    public final boolean useNoBackupDirectory;

    public DatabaseConfig(Context context, String name, Object callback, boolean useNoBackupDirectory) {
        this.context = context;
        this.name = name;
        this.callback = callback;
        this.useNoBackupDirectory = useNoBackupDirectory;
    }

    public void release() {
    }
}

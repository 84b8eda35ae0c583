// Stand-in for LitePal: LitePal, the entry point. Models (LitePalSupport subclasses) are stored in the
// app's SQLite database "litepal.db", one table per model class named after it, one column per field
// (see crud.LitePalSupport); tables are created on first use.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {

    private static Context context;
    private static SQLiteDatabase database;

    private LitePal() {
    }

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    /** conditions[0] is an SQL where clause with ? placeholders, the rest are its arguments. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(Context) has not been called");
            }
            database = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("litepal.db"), null);
        }
        return database;
    }
}

/*
 * SQLite open helper for the GPSApp database that builds its schema from migrationScripts, a
 * static map from version number to SQL statements. A new database runs the version 1 statements.
 * An upgrade runs each later version in order, so the lists must be registered before the database
 * is first opened.
 */
package utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

public class GpsDatabaseHelper extends SQLiteOpenHelper {
    public static HashMap<Integer, List<String>> migrationScripts = new HashMap<>();
    protected static final String DATABASE_NAME = "GPSApp";
    public SQLiteDatabase database;
    private static final int DATABASE_VERSION = 1;

    public GpsDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public final void runMigrations(SQLiteDatabase db, int fromVersion, int toVersion) {
        // Both bounds are inclusive, missing versions are skipped and blank statements are
        // ignored. For example, 2 to 4 runs the lists for versions 2, 3 and 4.
        for (int version = fromVersion; version <= toVersion; version++) {
            List<String> versionMigrations = migrationScripts.get(version);

            if (versionMigrations != null) {
                for (String query : versionMigrations) {
                    if (!query.trim().isEmpty()) {
                        db.execSQL(query);
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        runMigrations( db,1, 1);
    }
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(LocationDatabase.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        // Starting one past oldVersion keeps statements that were already applied from running
        // again.
        int dbVersion = oldVersion + 1;
        runMigrations(db, dbVersion, newVersion);
    }
}

/*
 * Resets the location database singleton, opens it through its migrations, writes twelve timed
 * fixes straight into the Locations table and checks that the recent list keeps only the ten
 * newest, newest first.
 */
package utils;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocationDatabaseTest {

    @Test
    public void migrationsCreateTheTableAndRecentLocationsAreNewestFirstAtMostTen() {
        // Each version from 1 to 9 is given a fresh empty script list, replacing whatever an
        // earlier run left in the static map.
        for (int version = 1; version <= 9; version++) {
            GpsDatabaseHelper.migrationScripts.put(version, new ArrayList<>());
        }
        // Clearing the cached instance makes getInstance build a new database with the migrations
        // just registered.
        LocationDatabase.instance = null;
        LocationDatabase.registerMigrations();
        LocationDatabase db = LocationDatabase.getInstance(RuntimeEnvironment.getApplication());

        SQLiteDatabase sql = db.getWritableDatabase();
        for (long time = 1; time <= 12; time++) {
            ContentValues values = new ContentValues();
            values.put("time", time * 1000);
            values.put("lat", 35.0 + time);
            values.put("lng", 51.0);
            sql.insert("Locations", null, values);
        }

        List records = db.getRecentLocations();
        assertEquals(10, records.size());
        // Rows with times 1000 and 2000 are dropped; the newest row, time 12000, was written with
        // lat 35 + 12 = 47.
        assertEquals(12000L, (long) ((LocationRecord) records.get(0)).time);
        assertEquals(3000L, (long) ((LocationRecord) records.get(9)).time);
        assertEquals(47.0, ((LocationRecord) records.get(0)).lat, 0);
    }
}

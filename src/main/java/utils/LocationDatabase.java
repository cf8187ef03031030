/*
 * Stores location fixes in a Locations table of the GPSApp database and reads back the newest ten.
 * registerMigrations appends the table's CREATE statement to the version 1 list in the shared
 * migrationScripts map, so it must run before the database is created. The map must already hold
 * lists for versions 1 to 5, because the method only appends to them.
 */
package utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class LocationDatabase extends GpsDatabaseHelper {

    public static LocationDatabase instance;

    public LocationDatabase(Context context) {
        super(context);
    }

    public static LocationDatabase getInstance(Context context) {
        // Later calls ignore their Context and return the instance built from the first one.
        if (instance == null) {
            instance = new LocationDatabase(context);
        }
        return instance;
    }

    @SuppressLint("Range")
    public List getRecentLocations(){
        database = getReadableDatabase();
        // Sorts newest first by time and keeps at most 10 rows; an empty table gives an empty
        // list.
        String query = "select * from "+TABLE_LOCATION+" order by time desc LIMIT 10";
        Cursor cursor = database.rawQuery(query, null);
        List records = new ArrayList();
        // moveToFirst returns false when there are no rows, which skips the loop. Columns are
        // looked up by name on each row.
        if(cursor.moveToFirst()) {
            while(!cursor.isAfterLast()) {
                LocationRecord record = new LocationRecord();
                record.id = cursor.getInt(cursor.getColumnIndex(LOCATION_ID));
                record.time = cursor.getLong(cursor.getColumnIndex(LOCATION_TIME));
                record.orderAppId = cursor.getLong(cursor.getColumnIndex(LOCATION_ORDER_APP_ID));
                record.accuracy = cursor.getDouble(cursor.getColumnIndex(LOCATION_ACCURACY));
                record.speed = cursor.getDouble(cursor.getColumnIndex(LOCATION_SPEED));
                record.lat = cursor.getDouble(cursor.getColumnIndex(LOCATION_LAT));
                record.lng = cursor.getDouble(cursor.getColumnIndex(LOCATION_LNG));
                records.add(record);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return records;
    }

    private static final String TABLE_LOCATION = "Locations";
    private static final String LOCATION_ID = "id";
    private static final String LOCATION_TIME = "time";
    private static final String LOCATION_ORDER_APP_ID = "order_app_id";
    private static final String LOCATION_ACCURACY = "accuracy";
    private static final String LOCATION_SPEED = "speed";
    private static final String LOCATION_LAT = "lat";
    private static final String LOCATION_LNG = "lng";

    public static void registerMigrations() {
        // time is UNIQUE, so the constraint rejects a second fix with the same timestamp.
        migrationScripts.get(1).add(" CREATE TABLE " + TABLE_LOCATION + " (" +
            LOCATION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT 1, " +
            LOCATION_TIME + " BIGINT NOT NULL UNIQUE, " +
            LOCATION_ORDER_APP_ID + " BIGINT NULL, " +
            LOCATION_ACCURACY + " DOUBLE, " +
            LOCATION_SPEED + " DOUBLE, " +
            LOCATION_LAT + " DOUBLE, " +
            LOCATION_LNG + " DOUBLE " +
        ");");

        // Versions 2 to 5 get only empty statements, which runMigrations skips.
        migrationScripts.get(2).add("");
        migrationScripts.get(3).add("");
        migrationScripts.get(4).add("");
        migrationScripts.get(5).add("");
    }
}

/*
 * Holds one row of the Locations table, as filled by getRecentLocations.
 */
package utils;

public final class LocationRecord {
    public Integer id;
    public Long time;
    public long orderAppId;

    public double accuracy;
    public double speed;

    public double lat;
    public double lng;
}

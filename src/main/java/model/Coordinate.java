package model;

/**
 * A map.ir coordinate: a route request's waypoint or a geofence boundary point.
 */
public final class Coordinate {

    public final Double lat;
    public final Double lng;

    public Coordinate(Double lat, Double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}

package app.model;

/**
 * One waypoint of a service's route, coordinates as the server sends them (text).
 */
public final class Coordinate {
    public final String latitude;
    public final String longitude;

    public Coordinate(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

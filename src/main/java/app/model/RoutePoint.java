package app.model;

/**
 * One stop of a service's route, as listed in the route dialog: coordinates as text and a label.
 */
public final class RoutePoint {
    public final String latitude;
    public final String longitude;
    public final String name;

    public RoutePoint(String latitude, String longitude, String name) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
    }
}

package routing;

import java.util.List;

import model.Coordinate;

/**
 * A map.ir routing request: origin, destination, the service ("route") and further waypoints
 * after the destination.
 */
public final class RouteRequest {

    public final double originLat;
    public final double originLng;
    public final double destLat;
    public final double destLng;
    public final String service;
    public final List<Coordinate> waypoints;

    public RouteRequest(double originLat, double originLng, double destLat, double destLng, String service,
                        List<Coordinate> waypoints) {
        this.originLat = originLat;
        this.originLng = originLng;
        this.destLat = destLat;
        this.destLng = destLng;
        this.service = service;
        this.waypoints = waypoints;
    }
}

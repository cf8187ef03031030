package model;

/**
 * One map.ir route: the encoded polyline (precision 5), the distance in metres and the duration
 * in seconds.
 */
public final class Route {

    public final String geometry;
    public final double distance;
    public final double duration;

    public Route(String geometry, double distance, double duration) {
        this.geometry = geometry;
        this.distance = distance;
        this.duration = duration;
    }
}

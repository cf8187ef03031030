package geo;

/**
 * A map.ir GeoJSON geometry as RouteService.parseGeometry reads it: the type and the first two
 * coordinates in the order given, which for the search service is [lon, lat].
 */
public final class GeoPoint {

    public final String type;
    public final Double[] coordinates;

    public GeoPoint(String type, Double[] coordinates) {
        this.type = type;
        this.coordinates = coordinates;
    }
}

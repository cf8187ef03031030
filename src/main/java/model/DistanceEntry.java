package model;

/**
 * A distance of the map.ir distance matrix, in metres, between an origin and a destination key.
 */
public final class DistanceEntry {

    public final String originIndex;
    public final String destinationIndex;
    public final Double distance;

    public DistanceEntry(String originIndex, String destinationIndex, Double distance) {
        this.originIndex = originIndex;
        this.destinationIndex = destinationIndex;
        this.distance = distance;
    }
}

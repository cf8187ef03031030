package model;

/**
 * A duration of the map.ir distance matrix, in seconds, between an origin and a destination key.
 */
public final class DurationEntry {

    public final String originIndex;
    public final String destinationIndex;
    public final Double duration;

    public DurationEntry(String originIndex, String destinationIndex, Double duration) {
        this.originIndex = originIndex;
        this.destinationIndex = destinationIndex;
        this.duration = duration;
    }
}

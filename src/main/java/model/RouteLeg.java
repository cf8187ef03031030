package model;

/**
 * A leg of a map.ir route; the ETA service gives its distance (metres) and duration (seconds).
 */
public final class RouteLeg {

    public Double distance;
    public Double duration;

    public RouteLeg() {
    }

    public RouteLeg(Double distance, Double duration) {
        this.distance = distance;
        this.duration = duration;
    }
}

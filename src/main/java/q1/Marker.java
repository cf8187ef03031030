package q1;

/**
 * A marker interface; it has no members.
 */
public interface Marker {
}

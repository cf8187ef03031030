package parsing;

/**
 * A marker interface; it has no members.
 */
public interface Marker {
}

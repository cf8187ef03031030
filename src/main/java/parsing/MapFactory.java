/*
 * Single-method factory whose createMap returns an untyped Object.
 */
package parsing;

public interface MapFactory {
    Object createMap();
}

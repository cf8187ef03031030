package resources;

/**
 * The settings a ResourceContext is built with; the context only keeps them.
 */
public interface ResourceSettings {
}

package resources;

/**
 * The lock object that every ResourceContext shares.
 */
public final class ConfigLock {
}

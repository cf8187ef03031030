package app.listeners;

/**
 * Added to the location component in MapReadyListener; a() has no effect.
 */
public final class EmptyLocationListener implements r4.t_2 {

    @Override
    public final void a() {
        // Do nothing
    }
}

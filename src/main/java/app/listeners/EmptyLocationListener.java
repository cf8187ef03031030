package app.listeners;

/**
 * Added to the location component in MapReadyListener; onLocationComponentClick() has no effect.
 */
public final class EmptyLocationListener implements com.mapbox.mapboxsdk.location.OnLocationClickListener {

    @Override
    public final void onLocationComponentClick() {
        // Do nothing
    }
}

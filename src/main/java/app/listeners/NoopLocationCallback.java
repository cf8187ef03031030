/*
 * Location-component click listener whose callback does nothing, so clicks on the puck are
 * ignored.
 */
package app.listeners;

import com.mapbox.mapboxsdk.location.OnLocationClickListener;

public final class NoopLocationCallback implements OnLocationClickListener {
    public NoopLocationCallback() {
    }

    @Override
    public final void onLocationComponentClick() {
    }
}

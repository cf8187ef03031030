/*
 * Connection callbacks for ManageGpsActivity's googleApiClient; a suspension is answered by
 * reconnecting that same client instance, read through the activity field each time.
 */
package app.listeners;

import android.os.Bundle;

import com.online.huranav.Activity.ManageGpsActivity;

public final class GpsConnectionCallbacks implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks {
    /**
     * Held only to reach the activity's googleApiClient field.
     */
    public final ManageGpsActivity activity;

    public GpsConnectionCallbacks(ManageGpsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConnected(Bundle bundle) {

    }

    /**
     * Calls googleApiClient.connect() on every onConnectionSuspended(i), whatever i is; onConnected(bundle)
     * does nothing.
     */
    @Override
    public final void onConnectionSuspended(int i) {
        activity.googleApiClient.connect();
    }
}

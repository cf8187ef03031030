package app.listeners;

import android.util.Log;

/**
 * Only logs the result's error code at debug level; nothing else happens.
 */
public final class LocationErrorLogger implements com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {

    @Override
    public final void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {
        Log.d("Location error", "Location error " + connectionResult.getErrorCode());
    }
}

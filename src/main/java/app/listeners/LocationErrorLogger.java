package app.listeners;

import android.util.Log;

/**
 * Only logs the result's g field at debug level; nothing else happens.
 */
public final class LocationErrorLogger implements e2.d.b_2 {

    @Override
    public final void t(d2.a_2 connectionResult) {
        Log.d("Location error", "Location error " + connectionResult.g);
    }
}

/*
 * Receives the outcome of a location settings check for ManageGpsActivity. When the settings can
 * be fixed by the user, it launches the status's resolution through the activity, so a system
 * dialog can ask for the change.
 */
package app.listeners;

import android.app.PendingIntent;
import android.content.IntentSender;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.online.huranav.Activity.ManageGpsActivity;

import java.util.Objects;

public final class GpsResultCallback implements ResultCallback<LocationSettingsResult> {

    public final ManageGpsActivity activity;

    public GpsResultCallback(ManageGpsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(LocationSettingsResult result) {
        Status status = result.getStatus();
        // Only RESOLUTION_REQUIRED is handled; any other status is dropped without notice.
        if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
            try {
                // Show the resolution dialog for the location settings
                PendingIntent resolution = status.getResolution();
                // getResolution() may return null; in that case nothing is shown.
                if (resolution != null) {
                    Objects.requireNonNull(resolution, "null reference");
                    // The result comes back to the activity's onActivityResult with request code
                    // 123; the null fill-in intent and the zero flags send the intent sender
                    // unchanged.
                    activity.startIntentSenderForResult(resolution.getIntentSender(), 123, null, 0, 0, 0);
                }
            } catch (final IntentSender.SendIntentException e) {
                // Ignore the error.
            }
        }
    }
}

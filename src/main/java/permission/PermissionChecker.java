/*
 * Reports whether the app holds at least one of the coarse or fine location permissions, so either
 * grant alone is enough. It only checks the current state and never asks the user for anything.
 */
package permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class PermissionChecker {
    public static boolean hasLocationPermission(Context context) {
        final int permissionState = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        final boolean hasCoarse = permissionState == PackageManager.PERMISSION_GRANTED;

        final int permissionState2 = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION);
        final boolean hasFine = permissionState2 == PackageManager.PERMISSION_GRANTED;

        return hasCoarse || hasFine;
    }
}

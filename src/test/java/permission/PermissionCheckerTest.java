/*
 * Checks that location permission counts as held when either the fine or the coarse location
 * permission is granted, and as missing when both are denied, by toggling them on the Robolectric
 * application shadow.
 */
package permission;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionCheckerTest {

    @Test
    public void eitherLocationPermissionIsEnoughAndNeitherIsNot() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        shadow.denyPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        assertFalse(PermissionChecker.hasLocationPermission(app));
        shadow.grantPermissions(ACCESS_FINE_LOCATION);
        assertTrue(PermissionChecker.hasLocationPermission(app));
        // Fine is revoked before coarse is granted, so the last assertion shows that coarse alone
        // is enough and is not passing on the earlier grant.
        shadow.denyPermissions(ACCESS_FINE_LOCATION);
        shadow.grantPermissions(ACCESS_COARSE_LOCATION);
        assertTrue(PermissionChecker.hasLocationPermission(app));
    }
}

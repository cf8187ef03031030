/*
 * Builds the elevation overlay settings from three themes and checks which ones turn the overlay
 * on and which colors they read, with a fallback to transparent when a theme lacks the attributes.
 */
package theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;

import com.huranav.vpersian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "xhdpi")
public class ElevationOverlayConfigTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void appThemeHasNoOverlayOverAWhiteSurface() {
        ElevationOverlayConfig config = new ElevationOverlayConfig(new ContextThemeWrapper(app, R.style.AppTheme));
        assertFalse(config.enabled);
        assertEquals(Color.WHITE, config.surfaceColor);
        assertEquals(2.0f, config.displayDensity, 0f);
    }

    @Test
    public void darkThemeEnablesTheOverlayAndAThemeWithoutTheAttributesFallsBack() {
        // The MaterialComponents base theme is dark, so the overlay is on, with a white overlay
        // over its dark surface color.
        ElevationOverlayConfig dark = new ElevationOverlayConfig(new ContextThemeWrapper(app, R.style.Theme_MaterialComponents));
        assertTrue(dark.enabled);
        assertEquals(Color.WHITE, dark.overlayColor);
        assertEquals(0xFF121212, dark.surfaceColor);

        // The platform Material theme lacks the attributes, so both colors fall back to
        // transparent and the overlay stays off.
        ElevationOverlayConfig bare = new ElevationOverlayConfig(new ContextThemeWrapper(app, android.R.style.Theme_Material));
        assertFalse(bare.enabled);
        assertEquals(Color.TRANSPARENT, bare.overlayColor);
        assertEquals(Color.TRANSPARENT, bare.surfaceColor);
    }
}

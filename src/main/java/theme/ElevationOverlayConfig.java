/*
 * Reads the theme's elevation-overlay settings once, at construction, into final fields: whether
 * the overlay is on, the overlay and surface colors, and the display density. A theme without
 * these attributes yields a disabled overlay with both colors fully transparent.
 */
package theme;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.huranav.vpersian.R;

import android.graphics.Color;

import com.google.android.material.color.MaterialColors;

import com.google.android.material.resources.MaterialAttributes;

public final class ElevationOverlayConfig {

    @ColorInt
    public final int overlayColor;
    public final boolean enabled;
    @ColorInt
    public final int surfaceColor;
    public final float displayDensity;

    public ElevationOverlayConfig(@NonNull Context context) {
        TypedValue typedValue = MaterialAttributes.resolve(context, R.attr.elevationOverlayEnabled);
        // A missing attribute or a value of a type other than boolean leaves the overlay disabled.
        enabled = typedValue != null && typedValue.type == TypedValue.TYPE_INT_BOOLEAN && typedValue.data != 0;
        overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, Color.TRANSPARENT);
        surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, Color.TRANSPARENT);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Density is copied once, so a later density change needs a new instance.
        displayDensity = displayMetrics.density;
    }
}

/*
 * Check box that runs in a Material theme overlay, applies any buttonTint from XML, and can tint
 * itself from the theme's colorControlActivated, colorSurface and colorOnSurface. The constructor
 * only records the useMaterialThemeColors flag; the theme tint is applied when the view is
 * attached, or at once through setUseMaterialThemeColors, and its color list is built lazily and
 * kept in materialTintList.
 */
package app.ui.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.huranav.vpersian.R;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import com.google.android.material.internal.ThemeEnforcement;

public final class MaterialCheckBox extends AppCompatCheckBox {

  /**
   * Row order must match the color indices in getMaterialThemeColorsTintList; a negative attribute
   * means the state is absent, and ColorStateList picks the first row that matches.
   */
  public static final int[][] enabledStates =
      new int[][] {
          new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
          new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
          new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
          new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked},
  };

  public ColorStateList materialTintList;
  public boolean useMaterialThemeColors;

  public MaterialCheckBox(Context context, AttributeSet attrs) {
    super(
        MaterialThemeOverlay.wrap(
            context,
            attrs,
            R.attr.checkboxStyle,
            R.style.Widget_MaterialComponents_CompoundButton_CheckBox),
        attrs,
        R.attr.checkboxStyle);

    // Reads the wrapped context back so the attributes and colors below resolve against the
    // overlay theme, not the caller's.
    context = getContext();

    TypedArray attributes =
        ThemeEnforcement.obtainStyledAttributes(
            context,
            attrs,
            com.google.android.material.R.styleable.MaterialCheckBox,
            R.attr.checkboxStyle,
            R.style.Widget_MaterialComponents_CompoundButton_CheckBox);

    if (attributes.hasValue(com.google.android.material.R.styleable.MaterialCheckBox_buttonTint)) {
      setButtonTintList(
          MaterialResources.getColorStateList(context, attributes, com.google.android.material.R.styleable.MaterialCheckBox_buttonTint));
    }

    this.useMaterialThemeColors =
        attributes.getBoolean(com.google.android.material.R.styleable.MaterialCheckBox_useMaterialThemeColors, false);

    // The TypedArray is recycled only after every attribute is read, because it may not be read
    // after recycling.
    attributes.recycle();
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();

    // An already set button tint, such as one from buttonTint, wins over the theme colors.
    if (this.useMaterialThemeColors && getButtonTintList() == null) {
      setUseMaterialThemeColors(true);
    }
  }

  private ColorStateList getMaterialThemeColorsTintList() {

    // Built on first use and then reused, so later theme color changes do not reach this view
    // through this path.
    if (materialTintList == null) {

      int[][] states = enabledStates;
      int[] colors = new int[states.length];

      int colorControlActivated =
          MaterialColors.getColor(this, R.attr.colorControlActivated);
      int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
      // Each entry below composites one of these theme colors over colorSurface at the named
      // alpha, and only the enabled checked state uses colorControlActivated.
      int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);

      // Enabled and checked
      colors[0] =
          MaterialColors.layer(
              colorSurface, colorControlActivated, MaterialColors.ALPHA_FULL);

      // Enabled and unchecked
      colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, MaterialColors.ALPHA_MEDIUM);

      // Disabled and checked
      colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, MaterialColors.ALPHA_DISABLED);

      // Disabled and unchecked
      colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, MaterialColors.ALPHA_DISABLED);

      materialTintList = new ColorStateList(states, colors);
    }

    return materialTintList;
  }


  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    // Passing false clears the tint entirely, including one set from XML.
    setButtonTintList(useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
  }

}

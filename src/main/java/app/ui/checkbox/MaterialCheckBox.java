package app.ui.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.g_2;

import com.karumi.dexter.R;

import k4.c_2;

import l3.j_2;

public final class MaterialCheckBox extends g_2 {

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
        u3.a_2.a(
            context,
            attrs,
            R.attr.checkboxStyle,
            com.huranav.vpersian.R.style.Widget_MaterialComponents_CompoundButton_CheckBox),
        attrs,
        R.attr.checkboxStyle);

    context = getContext();

    TypedArray attributes =
        j_2.d(
            context,
            attrs,
            c_2.w,
            R.attr.checkboxStyle,
            com.huranav.vpersian.R.style.Widget_MaterialComponents_CompoundButton_CheckBox);

    if (attributes.hasValue(0)) {
      setButtonTintList(
          n3.c_2.a(context, attributes, 0));
    }

    this.useMaterialThemeColors =
        attributes.getBoolean(1, false);

    attributes.recycle();
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();

    if (this.useMaterialThemeColors && getButtonTintList() == null) {
      setUseMaterialThemeColors(true);
    }
  }

  private ColorStateList getMaterialThemeColorsTintList() {

    if (materialTintList == null) {

      int[][] states = enabledStates;
      int[] colors = new int[states.length];

      int colorControlActivated =
          a2.a_2.z(this, R.attr.colorControlActivated);
      int colorSurface = a2.a_2.z(this, com.huranav.vpersian.R.attr.colorSurface);
      int colorOnSurface = a2.a_2.z(this, com.huranav.vpersian.R.attr.colorOnSurface);

      // Enabled and checked
      colors[0] =
          a2.a_2.L(
              colorSurface, colorControlActivated, 1.0f);

      // Enabled and unchecked
      colors[1] = a2.a_2.L(colorSurface, colorOnSurface, 0.54f);

      // Disabled and checked
      colors[2] = a2.a_2.L(colorSurface, colorOnSurface, 0.38f);

      // Disabled and unchecked
      colors[3] = a2.a_2.L(colorSurface, colorOnSurface, 0.38f);

      materialTintList = new ColorStateList(states, colors);
    }

    return materialTintList;
  }


  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    setButtonTintList(useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
  }

}

/*
 * Checks the themed check box. The finish dialog's cancel box is a MaterialCheckBox whose tint
 * comes from theme colors, and it can be clicked to become checked. An explicit buttonTint takes
 * precedence over the theme. Turning theme colors off, in code or through an attribute, leaves no
 * tint.
 */
package app.ui.checkbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Looper;
import android.widget.CheckBox;

import app.dialog.FinishServiceDialog;

import com.huranav.vpersian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MaterialCheckBoxTest {

    /**
     * A plain activity provides the theme and window for the dialog and views.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void finishDialogCancelBoxIsAMaterialCheckBoxTintedFromTheTheme() {
        FinishServiceDialog dialog = new FinishServiceDialog(activity, "0", "A1", "100", "0", "0");
        dialog.show();
        // Runs the posted layout work, so the dialog's views exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        CheckBox box = dialog.findViewById(R.id.cbCancel);
        assertTrue(box instanceof MaterialCheckBox);
        // The dialog's field is the same view instance that the layout inflated.
        assertSame(box, dialog.cancelCheck);
        ColorStateList tint = box.getButtonTintList();
        int[] enabledChecked = {android.R.attr.state_enabled, android.R.attr.state_checked};
        // Checked and enabled uses the success color from the app's resources.
        assertEquals(activity.getColor(R.color.colorSuccess), tint.getColorForState(enabledChecked, 0));
        // colorOnSurface (black) at 54 % over colorSurface (white)
        assertEquals(0xFF757575, tint.getColorForState(new int[]{android.R.attr.state_enabled}, 0));
        box.performClick();
        // Clicking an unchecked box checks it.
        assertTrue(box.isChecked());
    }

    @Test
    public void anExplicitTintWinsAndThemeColorsCanBeTurnedOff() {
        MaterialCheckBox tinted = new MaterialCheckBox(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.buttonTint, "@color/colorError").build());
        activity.setContentView(tinted);
        // The explicit tint is used even though theme colors are still enabled.
        assertEquals(activity.getColor(R.color.colorError), tinted.getButtonTintList().getDefaultColor());
        assertTrue(tinted.useMaterialThemeColors);
        tinted.setUseMaterialThemeColors(false);
        // Turning theme colors off clears the tint, including the explicit one.
        assertNull(tinted.getButtonTintList());

        MaterialCheckBox plain = new MaterialCheckBox(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.useMaterialThemeColors, "false").build());
        activity.setContentView(plain);
        shadowOf(Looper.getMainLooper()).idle();
        // The box is attached, so any tint set when it is attached has had its chance to run.
        assertTrue(plain.isAttachedToWindow());
        // With theme colors off, no tint is set even after attaching.
        assertNull(plain.getButtonTintList());
    }
}

/*
 * Checks that ChipOutlineProvider copies the chip drawable's bounds and corner radius into the
 * outline, and leaves the outline fully transparent once the chip has no drawable.
 */
package app.chip;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Outline;
import android.graphics.Rect;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChipOutlineProviderTest {

    @Test
    public void outlineFollowsTheChipDrawableAndIsClearWithoutOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Chip chip = new Chip(activity);
        ChipDrawable drawable = (ChipDrawable) chip.getChipDrawable();
        drawable.setBounds(0, 0, 300, 96);
        ChipOutlineProvider provider = new ChipOutlineProvider(chip);

        Outline outline = new Outline();
        // Alpha is preset to 1 in both outlines, so the last check can see the provider set it to
        // 0.
        outline.setAlpha(1f);
        provider.getOutline(chip, outline);
        Rect rect = new Rect();
        outline.getRect(rect);
        assertEquals(new Rect(0, 0, 300, 96), rect);
        assertEquals(drawable.getChipCornerRadius(), outline.getRadius(), 0.01f);

        // Reflection sets the chip's private chipDrawable field to null so the provider meets a
        // chip without a drawable.
        Field field = Chip.class.getDeclaredField("chipDrawable");
        field.setAccessible(true);
        field.set(chip, null);
        Outline bare = new Outline();
        bare.setAlpha(1f);
        provider.getOutline(chip, bare);
        assertEquals(0f, bare.getAlpha(), 0f);
    }
}

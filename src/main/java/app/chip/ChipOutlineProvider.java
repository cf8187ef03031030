/*
 * Builds a chip's shadow and clipping outline from its ChipDrawable. A chip with no drawable gets
 * a fully transparent outline instead.
 */
package app.chip;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    @Override
    @TargetApi(21)
    public final void getOutline(View view, Outline outline) {
        ChipDrawable chipDrawable;
        if ((chipDrawable = (ChipDrawable) this.chip.getChipDrawable()) != null) {
            chipDrawable.getOutline(outline);
        } else {
            // A transparent outline leaves no shadow when there is no drawable to take a shape
            // from.
            outline.setAlpha(0.0f);
        }
    }

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }
}

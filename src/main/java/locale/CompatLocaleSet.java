package locale;

import java.util.Arrays;
import java.util.Locale;

/**
 * The locale set of devices below API 24, which have no LocaleList: a plain array of locales.
 */
public final class CompatLocaleSet implements LocaleSetImpl {
    public final Locale[] locales;

    public CompatLocaleSet(Locale... locales) {
        this.locales = locales.clone();
    }

    @Override
    public final Object getWrapped() {
        // No platform list stands behind this set.
        return null;
    }

    @Override
    public final Locale getLocale() {
        return this.locales.length > 0 ? this.locales[0] : null;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof CompatLocaleSet && Arrays.equals(this.locales, ((CompatLocaleSet) other).locales);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.locales);
    }

    @Override
    public final String toString() {
        // The same form as LocaleList: [fa_IR,en_US]
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < this.locales.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(this.locales[i]);
        }
        return sb.append(']').toString();
    }
}

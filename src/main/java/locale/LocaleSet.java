/*
 * Wraps a group of locales behind LocaleSetImpl, using a platform LocaleList on API 24 and above
 * and a CompatLocaleSet below. Equality, hashing and text are all forwarded to that wrapped
 * implementation.
 */
package locale;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleSet {
    public static final int DEFAULT_INDEX = 0;
    public LocaleSetImpl impl;

    public static LocaleSet forLocales(Locale... locales) {
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList list = new LocaleList(locales);
            return new LocaleSet(new PlatformLocaleSet(list));
        } else {
            return new LocaleSet(new CompatLocaleSet(locales));
        }
    }

    public LocaleSet(LocaleSetImpl impl) {
        this.impl = impl;
    }

    @Override
    public final boolean equals(Object other) {
        // Only the wrapped implementations are compared, so two sets are equal exactly when their
        // impls report equal.
        if (!(other instanceof LocaleSet)) {
            return false;
        } else {
            return this.impl.equals(((LocaleSet)other).impl);
        }
    }

    @Override
    public final int hashCode() {
        return this.impl.hashCode();
    }

    @Override
    public final String toString() {
        return this.impl.toString();
    }

    static {
        // Builds an empty locale set once when the class is loaded
        forLocales();
    }
}

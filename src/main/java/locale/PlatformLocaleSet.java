/*
 * LocaleSetImpl backed by an Android LocaleList, delegating lookup, equality, hashing and text to
 * that list.
 */
package locale;

import android.os.LocaleList;

import java.util.Locale;

public final class PlatformLocaleSet implements LocaleSetImpl {
    public final LocaleList list;

    public PlatformLocaleSet(LocaleList list) {
        this.list = list;
    }

    @Override
    public final Locale getLocale() {
        // Index 0 is the list's first and preferred locale.
        return this.list.get(0);
    }

    @Override
    public final Object getWrapped() {
        return this.list;
    }

    @Override
    public final boolean equals(Object other) {
        // Compares the list with the other impl's wrapped object, so it is equal only to an impl
        // whose wrapped value equals this list.
        return this.list.equals(((LocaleSetImpl) other).getWrapped());
    }

    @Override
    public final int hashCode() {
        return this.list.hashCode();
    }

    @Override
    public final String toString() {
        return this.list.toString();
    }
}

/*
 * Exposes the US locale as a single shared static constant.
 */
package app.locale;

import java.util.Locale;

public final class LocaleConstants {
    public static final Locale usLocale = Locale.US;
}

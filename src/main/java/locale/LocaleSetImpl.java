/*
 * Contract for locale-set backends, exposing the wrapped object and its locale.
 */
package locale;

import java.util.Locale;

public interface LocaleSetImpl {
    Object getWrapped();

    Locale getLocale();
}

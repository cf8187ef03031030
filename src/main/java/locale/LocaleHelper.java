package locale;

import android.content.Context;
import android.content.res.Configuration;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Locale;

/**
 * Gives each activity its base context: Persian resources and right-to-left layout, wrapped so
 * that ViewPump's font interceptor (installed by the Application) styles the inflated views.
 */
public final class LocaleHelper {
    public static final String LANGUAGE = "fa";

    public static Context wrap(Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        // setLocale also sets the layout direction of the locale.
        configuration.setLocale(new Locale(LANGUAGE));
        return ViewPumpContextWrapper.wrap(base.createConfigurationContext(configuration));
    }

    public static Context applyLocale(Context base) {
        return wrap(base);
    }
}

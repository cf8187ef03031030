/*
 * Checks that a LocaleSet built from two locales uses the platform-backed implementation, treats
 * its first locale as the primary one, compares by the ordered list and prints it in a compact
 * form.
 */
package locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocaleSetTest {

    private static final Locale FA = new Locale("fa", "IR");

    @Test
    public void aSetOfLocalesHasItsFirstAsPrimaryAndEqualsTheSameList() {
        LocaleSet set = LocaleSet.forLocales(FA, Locale.US);
        assertTrue(set.impl instanceof PlatformLocaleSet);
        assertEquals(FA, set.impl.getLocale());
        // Equality and hash code follow the list in order: the same two locales in the same order
        // give an equal set, and the swapped order gives an unequal one.
        assertEquals(LocaleSet.forLocales(FA, Locale.US), set);
        assertEquals(LocaleSet.forLocales(FA, Locale.US).hashCode(), set.hashCode());
        assertNotEquals(LocaleSet.forLocales(Locale.US, FA), set);
        // The printed form joins the locale tags inside brackets, with a comma and no spaces
        // between them.
        assertEquals("[fa_IR,en_US]", set.toString());
    }
}

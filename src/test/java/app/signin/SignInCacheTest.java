/*
 * Checks how saved sign-in accounts are read. The default key in the sign-in preferences names an
 * account id. A second key, formed from a prefix and that id, holds the account JSON. Each test
 * resets the cache singleton and clears the preferences, so every read starts from what that test
 * stored.
 */
package app.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignInCacheTest {

    private static final String ACCOUNT = "{\"id\":\"1044\",\"email\":\"driver@example.com\",\"displayName\":\"Reza\","
            + "\"photoUrl\":\"https://example.com/p.png\",\"expirationTime\":\"1900000000\","
            + "\"obfuscatedIdentifier\":\"obf-1044\",\"grantedScopes\":[\"email\",\"profile\"]}";

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Resets the singleton, so getInstance builds a new cache that reads the cleared
        // preferences.
        SignInCache.instance = null;
        Context context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
        // commit rather than apply, so the clearing is written before the test reads.
        prefs.edit().clear().commit();
    }

    private GoogleSignInAccount saved() {
        return SignInCache.getInstance(RuntimeEnvironment.getApplication()).getSavedSignInAccount();
    }

    @Test
    public void theDefaultAccountStoredInThePreferencesIsRead() {
        // The default key names the id, and the entry key is that id after the prefix.
        prefs.edit().putString("defaultGoogleSignInAccount", "obf-1044")
                .putString("googleSignInAccount:obf-1044", ACCOUNT).commit();
        GoogleSignInAccount account = saved();
        assertEquals("1044", account.getId());
        assertEquals("driver@example.com", account.getEmail());
        assertEquals("Reza", account.getDisplayName());
        assertEquals("https://example.com/p.png", account.getPhotoUrl().toString());
        // The granted scopes are parsed from their string names.
        assertTrue(account.getGrantedScopes().contains(new Scope("profile")));
    }

    @Test
    public void noDefaultNoEntryOrABrokenEntryGiveNoAccount() {
        assertNull(saved());
        prefs.edit().putString("defaultGoogleSignInAccount", "obf-1044").commit();
        // The default names an id that has no entry yet.
        assertNull(saved());
        // An entry that is not valid JSON still yields no account.
        prefs.edit().putString("googleSignInAccount:obf-1044", "{not json").commit();
        assertNull(saved());
        prefs.edit().putString("googleSignInAccount:obf-1044", ACCOUNT.replace("\"obfuscatedIdentifier\"", "\"x\"")).commit();
        assertNull(saved());
    }
}

/*
 * Reads a saved Google sign-in account from a private preferences file. getInstance creates one
 * shared cache bound to the application context under a static lock, so every caller uses the same
 * preferences handle, and readPref takes the instance lock around each read. getSavedSignInAccount
 * looks up the default account id, then reads the account JSON stored under a key built from that
 * id.
 */
package app.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.concurrent.GuardedBy;

import org.json.JSONException;

import utils.TextHelper;

public final class SignInCache {
    public final ReentrantLock lock = new ReentrantLock();
    @GuardedBy("lock")
    public final SharedPreferences prefs;

    public SignInCache(Context context) {
        // getInstance passes the application context, so the long-lived shared instance holds no
        // activity.
        this.prefs = context.getSharedPreferences(
                "com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    @GuardedBy("staticLock")
    public static SignInCache instance;

    public static final ReentrantLock staticLock = new ReentrantLock();

    @NonNull
    public static SignInCache getInstance(@NonNull final Context context) {
        Objects.requireNonNull(context, "null reference");
        // The lock makes the check and the creation one step, so threads racing on the first call
        // all get the same instance; the context of any later call is ignored.
        staticLock.lock();
        try {
            if (instance == null) {
                instance = new SignInCache(context.getApplicationContext());
            }
            return instance;
        } finally {
            staticLock.unlock();
        }
    }

    public final String readPref(final String key) {
        this.lock.lock();
        try {
            // A missing key yields null, which the callers below treat as absent.
            return this.prefs.getString(key, null);
        }
        finally {
            this.lock.unlock();
        }
    }

    @Nullable
    public final GoogleSignInAccount getSavedSignInAccount() {
        final String accountId = this.readPref("defaultGoogleSignInAccount");
        // TextUtils.isEmpty covers both null and "", so either case skips straight to returning
        // null.
        if (!TextUtils.isEmpty(accountId)) {
            final StringBuilder sb = new StringBuilder(TextHelper.capacityFor(accountId, 20));
            // The key is "googleSignInAccount:" followed by the id, so id "12345" reads
            // "googleSignInAccount:12345"; the capacity hint only sizes the buffer.
            sb.append("googleSignInAccount");
            sb.append(":");
            sb.append(accountId);
            final String accountJson = this.readPref(sb.toString());
            if (accountJson != null) {
                try {
                    // JSON that fails to parse yields null, the same as a missing entry, so
                    // callers cannot tell the two cases apart.
                    return GoogleSignInAccount.zab(accountJson);
                }
                catch (JSONException ex) {
                    return null;
                }
            }
        }
        return null;
    }
}

/*
 * Wraps the private "MyApp" shared preferences with string getters and setters, each bound to one
 * fixed key. A key that was never written reads as the empty string, and every write goes through
 * apply. Several later methods are alternate names for the same keys, so a write through one name
 * is visible through the others.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPrefs {

    /**
     * Must match the file name that AppState.addPreTellPrefix opens directly, or that method and
     * these accessors would read different files.
     */
    private static final String PREFS_NAME = "MyApp";
    private static final int PRIVATE_MODE = Context.MODE_PRIVATE;

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, PRIVATE_MODE);
    }

    // Reusable methods to avoid code duplication
    private static String getStringPref(Context context, String key) {
        // The default is "", so callers must treat the empty string as unset. AppState also treats
        // DEF and "null" that way.
        return getPrefs(context).getString(key, "");
    }

    private static void setStringPref(Context context, String key, String value) {
        // apply updates the in-memory values before it returns, so a getter called right after
        // sees the new value. It writes to disk in the background and does not report failure.
        getPrefs(context).edit().putString(key, value).apply();
    }

    // --- Getter Methods ---

    public static String getAppCurrency(Context context) { return getStringPref(context, "AppCurrency"); }
    public static String getAppAddress(Context context) { return getStringPref(context, "AppAddress"); }
    public static String getAppName(Context context) { return getStringPref(context, "AppName"); }
    public static String getAppTell(Context context) { return getStringPref(context, "AppTell"); }
    public static String getUserName(Context context) { return getStringPref(context, "UserName"); }
    /**
     * Keys are case-sensitive and do not always match the method names: getPassword reads
     * PassWord, getBaseUrl reads BaseURL, and getClientId reads ClientID.
     */
    public static String getPassword(Context context) { return getStringPref(context, "PassWord"); }
    public static String getUserImage(Context context) { return getStringPref(context, "UserImage"); }
    public static String getCarType(Context context) { return getStringPref(context, "CarType"); }
    public static String getCarPelak(Context context) { return getStringPref(context, "CarPelak"); }
    public static String getCurrentFragment(Context context) { return getStringPref(context, "CurrentFragment"); }
    public static String getWhichPageShowAfterGpsTurnOn(Context context) { return getStringPref(context, "WhichPageShowAfterGpsTurnOn"); }
    public static String getBaseUrl(Context context) { return getStringPref(context, "BaseURL"); }
    public static String getDistance(Context context) { return getStringPref(context, "Distance"); }
    public static String getDuration(Context context) { return getStringPref(context, "Duration"); }
    public static String getCheckTime(Context context) { return getStringPref(context, "CheckTime");}
    public static String getMaxDebit(Context context) { return getStringPref(context, "MaxDebit"); }
    public static String getMyDebit(Context context) { return getStringPref(context, "MyDebit"); }
    public static String getDriverCode(Context context) { return getStringPref(context, "DriverCode"); }
    public static String getAccessToken(Context context) { return getStringPref(context, "AccessToken"); }
    public static String getClientId(Context context) { return getStringPref(context, "ClientID"); }
    public static String getClientSecret(Context context) { return getStringPref(context, "ClientSecret"); }
    public static String getGrantType(Context context) { return getStringPref(context, "GrantType"); }

    // --- Setter Methods ---

    public static void setDuration(Context context, String value) { setStringPref(context, "Duration", value); }
    public static void setCurrentFragment(Context context, String value) { setStringPref(context, "CurrentFragment", value); }
    public static void setWhichPageAfterGpsOn(Context context, String value) { setStringPref(context, "WhichPageShowAfterGpsTurnOn", value); }
    public static void setDistance(Context context, String value) { setStringPref(context, "Distance", value); }
    public static void setPaymentAmount(Context context, String value) { setStringPref(context, "PaymentAmount", value); }
    public static void setPointsJson(Context context, String value) { setStringPref(context, "PointsJSon", value); }
    public static void setAccessToken(Context context, String value) { setStringPref(context, "AccessToken", value); }
    public static void setCheckTime(Context context, String value) { setStringPref(context, "CheckTime", value); }

    /**
     * The login state, one key for readers and writers: "First" is signed out, "Second" signed in.
     */
    public static String getIsToken(Context context) { return getStringPref(context, "IsToken"); }
    /**
     * Stores any value as given; nothing here limits it to the two values documented above.
     */
    public static void setIsToken(Context context, String value) { setStringPref(context, "IsToken", value); }

    // --- Names the callers use for the members above ---

    public static String getToken(Context context) { return getAccessToken(context); }
    public static String getCurrentTab(Context context) { return getCurrentFragment(context); }
    /**
     * Current tab and current fragment share the CurrentFragment key, so setting either one
     * changes both.
     */
    public static void setCurrentTab(Context context, String value) { setCurrentFragment(context, value); }
    /**
     * The start tab, the location mode and the permission source are the one page to show after
     * the location permission and GPS screens: "Current", "Home", "New" or "Direction".
     */
    public static String getStartTab(Context context) { return getWhichPageShowAfterGpsTurnOn(context); }
    public static void setStartTab(Context context, String value) { setWhichPageAfterGpsOn(context, value); }
    /**
     * Location mode shares the start-tab key, so setLocationMode("Home") makes getStartTab return
     * "Home".
     */
    public static String getLocationMode(Context context) { return getWhichPageShowAfterGpsTurnOn(context); }
    public static void setLocationMode(Context context, String value) { setWhichPageAfterGpsOn(context, value); }
}

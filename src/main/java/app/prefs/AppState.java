/*
 * Holds process-wide state in public static fields (last location, collected locations and path
 * points, camera and route targets, server data) along with small helpers that turn stored
 * preference strings into display values. The helpers read the "MyApp" preferences on every call,
 * so changes that are saved later show up at once. getMaxDebitLimit and getCurrencyLabel apply the
 * same test to the stored currency.
 */
package app.prefs;

import android.content.Context;
import android.location.Location;

import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

import utils.AppPrefs;

public final class AppState {
    public static Location lastLocation;
    public static boolean tokenExpired;
    public static JSONObject mainData;
    public static ArrayList pathPoints = new ArrayList<LatLng>();
    public static ArrayList<Location> locations;

    static {
        locations = new ArrayList<>();
    }

    public static LatLng cameraTarget = null;
    public static LatLng routeTarget = null;

    @Nullable
    public static LatLng getLastLatLng() {
        // Returns null until some code sets lastLocation. Otherwise it builds a new LatLng on each
        // call, so changing the result never touches lastLocation.
        if (lastLocation == null)
            return null;

        return new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
    }

    public static String formatNumber(String initialPrice) {
        String finalPrice;
        // DEF, the text "null" and the empty string all give "0". Any other input must parse as a
        // long, or Long.parseLong throws NumberFormatException, for example on "12.5" or " 1500".
        if(initialPrice.equals("DEF") || initialPrice.equals("null") || initialPrice.equals(""))
            finalPrice = "0";
        else {
            long price = Long.parseLong(initialPrice);
            // Groups digits in threes using the default locale's separator: "1234567" becomes
            // "1,234,567" in an English locale.
            DecimalFormat decimalFormat = new DecimalFormat("###,###,###");
            finalPrice = decimalFormat.format(price);
        }

        return finalPrice;
    }
    public static String addPreTellPrefix(Context context, String mobileNo){
        String finalMobile;
        // A stored PreTell of DEF returns the number unchanged. Otherwise a trimmed length of at
        // most 8 gets the stored prefix put in front of the untrimmed value: prefix "55" with
        // "1234567" gives "551234567". If PreTell was never stored, the prefix is "", so the
        // number comes back as it was.
        if (context.getSharedPreferences("MyApp", Context.MODE_PRIVATE).getString("PreTell", "").equals("DEF")){
            finalMobile = mobileNo;
        }
        else if (mobileNo.equals("")) {
            finalMobile = "";
        }
        else {
            if (mobileNo.trim().length() <= 8) {
                finalMobile = context.getSharedPreferences("MyApp", Context.MODE_PRIVATE).getString("PreTell", "") + mobileNo;
            } else {
                finalMobile = mobileNo;
            }
        }

        return finalMobile;
    }

    /**
     * A stored MaxDebit wins unless it is "DEF", "null" or "". Otherwise a currency that the label
     * reads as toman ("DEF", "null", "" or "toman") gives "50000", and any other gives "500000".
     */
    public static String getMaxDebitLimit(Context context) {
        // first check for valid debit limit
        if ( ! AppPrefs.getMaxDebit(context).equals("DEF") && ! AppPrefs.getMaxDebit(context).equals("null") && ! AppPrefs.getMaxDebit(context).equals("")) {
            // Returns the stored string exactly as it is, with no check that it is numeric.
            return AppPrefs.getMaxDebit(context);
        }

        // then check for currency
        if ( ! AppPrefs.getAppCurrency(context).equals("DEF") && ! AppPrefs.getAppCurrency(context).equals("null") && ! AppPrefs.getAppCurrency(context).equals("") && ! AppPrefs.getAppCurrency(context).equals("toman")) {
            return "500000"; // default value for riyal
        }

        return "50000"; // default value for toman
    }
    public static String getCurrencyLabel(Context context) {
        // Uses the same test as getMaxDebitLimit: an unset or toman currency gives the first label
        // and anything else gives the second, so the label and the default debit limit always
        // agree.
        if ( AppPrefs.getAppCurrency(context).equals("DEF") || AppPrefs.getAppCurrency(context).equals("null") || AppPrefs.getAppCurrency(context).equals("")) {
            return  " تومان ";
        } else if ( AppPrefs.getAppCurrency(context).equals("toman")) {
            return  " تومان ";
        } else {
            return " ريال ";
        }
    }
}

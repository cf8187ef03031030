package utils;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Small text helpers: a builder's capacity, numbered ids and a text colour from a resource.
 */
public final class TextHelper {

    /** The capacity a StringBuilder needs for s followed by n more characters. */
    public static int capacityFor(String s, int n) {
        return String.valueOf(s).length() + n;
    }

    /** s followed by the number i, e.g. ("source", 2) gives "source2". */
    public static String numbered(String s, int i) {
        return s + i;
    }

    /** Sets the text colour of tv to the colour resource colorRes. */
    public static void setTextColor(Context context, int colorRes, TextView tv) {
        tv.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}

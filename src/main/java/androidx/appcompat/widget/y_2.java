package androidx.appcompat.widget;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Small helpers the release build outlined into one class; the callers import it under this name.
 */
public final class y_2 {

    /** The capacity a StringBuilder needs for s followed by n more characters. */
    public static int a(String s, int n) {
        return String.valueOf(s).length() + n;
    }

    /** s followed by the number i, e.g. ("source", 2) gives "source2". */
    public static String b(String s, int i) {
        return s + i;
    }

    /** Sets the text colour of tv to the colour resource colorRes. */
    public static void d(Context context, int colorRes, TextView tv) {
        tv.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}

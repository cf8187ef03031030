/*
 * Shows a modal error dialog with three buttons. The positive button finishes the host activity,
 * the negative one opens the dialer with a fixed number, and the neutral one runs an optional
 * retry callback. The three short-named methods all pass straight to showErrorDialog.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

public final class DialogUtils {

    /**
     * context must be an Activity, because the positive button casts it in order to finish it; any
     * other Context throws ClassCastException on click.
     */
    public static void showErrorDialog(final Context context, final String message, final Runnable onRetry) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Set the dialog message
        builder.setMessage(message);

        // Configure the buttons
        builder.setPositiveButton("خروج", (dialog, which) -> ((Activity) context).finish());
        // ACTION_DIAL only fills in the number, so no call permission is needed; the user still
        // places the call.
        builder.setNegativeButton("تماس با پشتیبانی", (dialog, which) -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:021"));
            context.startActivity(intent);
        });
        builder.setNeutralButton("تلاش مجدد", (dialog, which) -> {
            // With a null onRetry, the neutral button just closes the dialog.
            if (onRetry != null) {
                onRetry.run();
            }
        });

        builder.create().show();
    }

    // --- Names the callers use for showErrorDialog ---

    public static void show(Context context, String message, Runnable onRetry) { showErrorDialog(context, message, onRetry); }
    public static void showMessage(Context context, String message, Runnable onRetry) { showErrorDialog(context, message, onRetry); }
    public static void showRetryDialog(Context context, String message, Runnable onRetry) { showErrorDialog(context, message, onRetry); }
}

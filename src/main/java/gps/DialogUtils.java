package gps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class DialogUtils {

    /**
     * context must be an Activity, because the exit button casts it in order to finish it. onRetry
     * may be null, in which case the retry button runs nothing.
     */
    public static void showErrorDialog(final Context context, final String message, final Runnable onRetry) {
        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(context);

        // Set the dialog message
        builder.a.g = message;

        // Configure the buttons
        builder.d("خروج", (dialog, which) -> ((Activity) context).finish());
        builder.b("تماس با پشتیبانی", (dialog, which) -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only opens the dialer with the number filled in. It does not place the
            // call, so no CALL_PHONE permission is needed.
            intent.setData(Uri.parse("tel:021"));
            context.startActivity(intent);
        });
        builder.c("تلاش مجدد", (dialog, which) -> {
            if (onRetry != null) {
                onRetry.run();
            }
        });

        builder.a().show();
    }
}

package app.map;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class ApiConfig {
    /**
     * Both stay null until assigned and are sent as request headers by RouteService.
     */
    public static String apiKey;
    public static String sdkName;

    public static String getAppName(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        PackageManager packageManager = context.getPackageManager();
        return appInfo.loadLabel(packageManager).toString();
    }

}

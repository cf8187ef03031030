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
    /**
     * The map.ir web API base (ends with "/"); RouteService and the address search build their urls on it.
     */
    public static String baseUrl = "https://map.ir/";

    public static String getAppName(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        PackageManager packageManager = context.getPackageManager();
        return appInfo.loadLabel(packageManager).toString();
    }

}

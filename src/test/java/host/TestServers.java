package host;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import app.map.ApiConfig;
import com.sun.net.httpserver.HttpExchange;
import com.online.huranav.Activity.MainActivity;
import com.online.huranav.Service.MainService;
import stubserver.DriverApiServer;
import stubserver.MapIrServer;

/** The local replacement servers on free ports, and the app's stored state pointed at them. */
public final class TestServers {

    public final DriverApiServer driverApi;
    public final MapIrServer mapIr;
    /** Replies the driver API sends instead of its own, by path, as a faulty server would. */
    public final Map<String, String> faults = new ConcurrentHashMap<>();

    public TestServers() throws IOException {
        driverApi = new DriverApiServer(0) {
            @Override
            protected void handle(HttpExchange exchange) throws IOException {
                String fault = faults.get(exchange.getRequestURI().getPath().substring(1));
                if (fault != null) {
                    send(exchange, 200, fault);
                } else {
                    super.handle(exchange);
                }
            }
        };
        mapIr = new MapIrServer(0);
        ApiConfig.baseUrl = mapIr.baseUrl();
        for (Map<String, String> config : driverApi.configs) {
            if (config.get("name").equals("app_address")) {
                config.put("value", driverApi.baseUrl() + "pay"); // the payment page on this server
            }
        }
    }

    /** What SplashActivity stores from the app's settings, with the base URL of the local server. */
    public void storeSettings(Context context) {
        context.getSharedPreferences("MyApp", 0).edit().putString("BaseURL", driverApi.baseUrl())
                .putString("ClientID", "2").putString("ClientSecret", "local-client-secret")
                .putString("GrantType", "password").apply();
    }

    /** What a sign-in leaves stored: a token the server issued and the driver's values. */
    public String signIn(Context context) {
        storeSettings(context);
        String token = UUID.randomUUID().toString();
        driverApi.tokens.add(token);
        Map<String, String> driver = driverApi.driver;
        SharedPreferences.Editor editor = context.getSharedPreferences("MyApp", 0).edit()
                .putString("AccessToken", token).putString("UserName", driver.get("mobile"))
                .putString("PassWord", driver.get("password")).putString("IsToken", "Second")
                .putString("DriverCode", driver.get("code")).putString("FullName", driver.get("first_name"))
                .putString("UserImage", driver.get("picture")).putString("CarType", driver.get("car_type"))
                .putString("CarColor", driver.get("car_color")).putString("CarPelak", driver.get("car_pelak"));
        String[][] keys = {{"app_address", "AppAddress"}, {"app_admin", "AppAdmin"}, {"app_code", "AppCode"},
                {"app_logo", "AppLogo"}, {"app_name", "AppName"}, {"app_name_en", "AppNameEn"}, {"app_tel", "AppTell"},
                {"currency", "AppCurrency"}, {"pre_tel", "PreTell"}, {"max_debit", "MaxDebit"}};
        for (Map<String, String> config : driverApi.configs) {
            for (String[] key : keys) {
                if (key[0].equals(config.get("name"))) {
                    editor.putString(key[1], config.get("value"));
                }
            }
        }
        editor.apply();
        return token;
    }

    /** Stops the servers and the timers the app left running (they outlive a test otherwise). */
    public void stop() {
        if (MainActivity.refreshTimer != null) {
            MainActivity.refreshTimer.cancel();
        }
        if (MainService.timer != null) {
            MainService.timer.cancel();
        }
        driverApi.stop();
        mapIr.stop();
    }
}

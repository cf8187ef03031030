/*
 * Application subclass that, at process start, sets up ViewPump with a Calligraphy interceptor so
 * inflated views get a default font from the app's fonts assets. It then initializes the Mapir map
 * SDK with this context and a key. Last, it fills ApiConfig's key and SDK descriptor from the
 * device build fields and the package name.
 */
package com.online.huranav.Utils;

import android.app.Application;
import android.os.Build;

import com.huranav.vpersian.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import ir.map.sdk_map.Mapir;

import java.nio.charset.Charset;
import java.util.ArrayList;

import app.map.ApiConfig;

import io.github.inflationx.viewpump.ViewPump;

import io.github.inflationx.viewpump.Interceptor;

public class Calligraphy extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();

        final ArrayList<Interceptor> interceptors = new ArrayList<>();
        // A view can name its own font through the fontPath attribute; views without it fall back
        // to the default font path.
        interceptors.add(new CalligraphyInterceptor(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/yekan_bakh_fa.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()));

        // Install the shared instance that applies the default font interceptor
        ViewPump.init(ViewPump.builder().addInterceptor(interceptors.get(0)).build());

        Mapir.init(this ,"YOUR_MAPIR_API_KEY");
        ApiConfig.apiKey = "YOUR_MAPIR_API_KEY";

        // The descriptor fills eight slots: SDK level, release name, CPU ABI, library version,
        // package name, app name, brand and model. The app name is checked for US-ASCII
        // encodability before it is inserted.
        ApiConfig.sdkName = String.format("Android/%s(%s)(%s)-ServiceSdk/%s-%s(%s)/%s-(%s)", Build.VERSION.SDK_INT, Build.VERSION.RELEASE, Build.CPU_ABI, "4.0.3", this.getPackageName(), (Charset.forName("US-ASCII").newEncoder().canEncode(ApiConfig.getAppName(this)) ? ApiConfig.getAppName(this) : ApiConfig.getAppName(this).getBytes()), Build.BRAND, Build.MODEL);
    }
}

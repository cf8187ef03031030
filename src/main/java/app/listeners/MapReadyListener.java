package app.listeners;

import android.graphics.Color;

import com.online.huranav.Activity.MainActivity;

import java.util.Objects;

/**
 * Stores the map on the activity and loads the style from the URL. Only after that does it move
 * the camera, start location tracking and set the UI flags.
 */
public final class MapReadyListener implements com.mapbox.mapboxsdk.maps.t_2 {
    public final MainActivity activity;

    public MapReadyListener(MainActivity activity){
        this.activity = activity;
    }

    @SuppressWarnings( {"MissingPermission"})
    @Override
    public final void a(com.mapbox.mapboxsdk.maps.q_2 mapboxMap) {
        activity.map = mapboxMap;

        com.mapbox.mapboxsdk.maps.u.a_2 builder = new com.mapbox.mapboxsdk.maps.u.a_2();
        builder.d = "https://map.ir/vector/styles/main/main_mobile_style.json";
        // Everything below needs the style, so it runs inside the style-loaded callback rather
        // than straight after o().
        activity.map.o(builder, new com.mapbox.mapboxsdk.maps.u.b_2() {
            @Override
            public final void a(com.mapbox.mapboxsdk.maps.u style) {
                // Kept in a static field because other listeners add and remove routing layers
                // through MainActivity.mapboxMap.
                MainActivity.mapboxMap = style;
                activity.map.a(com.mapbox.mapboxsdk.camera.a_2.b(activity.defaultLatLng,activity.defaultZoom));
                // Location setup runs only when i4.a_2.a(activity) returns true; the camera move
                // and UI flags run either way.
                if (i4.a_2.a(activity)) {
                    r4.j_2 options = r4.j_2.f(activity);
                    r4.j_2.b_2 builder = new r4.j_2.b_2(options);
                    builder.d(5f);
                    builder.a(0.2f);
                    builder.b(Color.BLUE);
                    r4.j_2 locationOptions = builder.c();
                    r4.g_2 m = activity.map.j;
                    // The location component can only be activated with a fully loaded style
                    com.mapbox.mapboxsdk.maps.u loadedStyle = MainActivity.mapboxMap;
                    Objects.requireNonNull(loadedStyle,
                            "Style in LocationComponentActivationOptions is null. Make sure the Style object isn't null. Wait for the map to fully load before passing the Style object to LocationComponentActivationOptions.");
                    // Throws here instead of handing a half-loaded style to the location
                    // component.
                    if (!loadedStyle.f) {
                        throw new IllegalArgumentException("Style in LocationComponentActivationOptions isn't fully loaded. Wait for the map to fully load before passing the Style object to LocationComponentActivationOptions.");
                    }
                    m.b(new r4.h(activity,loadedStyle,locationOptions,false));
                    m.h();
                    m.g(24);
                    m.j(4);
                    activity.mapSettings = t.d.p(activity);
                    h4.e_2.a_2 builder2 = new h4.e_2.a_2(activity.updateInterval);
                    builder2.b = 0;
                    builder2.c = activity.displacement;
                    h4.e_2 locationRequest = new h4.e_2(builder2);
                    // Updates use activity.updateInterval and activity.displacement, and go to
                    // serviceHelper on the main looper.
                    activity.mapSettings.c(locationRequest, activity.serviceHelper, activity.getMainLooper());
                    activity.mapSettings.a(activity.serviceHelper);

                    EmptyLocationListener emptyLocationListener = new EmptyLocationListener();
                    m.v.add(emptyLocationListener);
                }
                // Same four flags that CommandTextWatcher restores after leaving a route and
                // RouteCallback clears while one is shown.
                com.mapbox.mapboxsdk.maps.x_2 uiSettings = activity.map.b;
                uiSettings.m = true;
                uiSettings.l = true;
                uiSettings.k = false;
                uiSettings.j = false;
            }
        });
    }
}

package app.driver;

import android.content.Intent;
import android.view.View;

import com.online.huranav.Activity.MainActivity;

import app.prefs.AppState;

import host.Phone;

import java.util.function.BooleanSupplier;

/** MainActivity started with one of its tabs clicked, and the phone run until the app has answered. */
final class Tab {

    static MainActivity open(Phone phone, int tabId) {
        // Static state an earlier test may have left: its update timer, polled data, expired token.
        if (MainActivity.refreshTimer != null) {
            MainActivity.refreshTimer.cancel();
        }
        AppState.mainData = null;
        AppState.tokenExpired = false;
        MainActivity main = (MainActivity) phone.start(new Intent(phone.app, MainActivity.class), false);
        main.findViewById(tabId).performClick();
        phone.run(100);
        return main;
    }

    /** Runs the phone (up to 20 s of its clock) until the condition holds; the app's network threads need wall time. */
    static void until(Phone phone, BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            phone.run(100);
        }
    }

    static boolean shown(android.app.Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}

package telemetry;

import android.content.Context;
import android.os.Looper;

import f2.k_2;

public final class TelemetryClientBuilder extends e2.a_2.a_3 {
    /**
     * Each client gets a new TelemetryServiceConnection, with the looper, settings and callbacks
     * passed straight through.
     */
    @Override
    public final e2.a_2.f_2 b(Context context, Looper looper, g2.e_2 clientSettings, Object options, f2.d connectionCallbacks, k_2 failedListener) {
        // Options of any other type throw ClassCastException here.
        e2.a_2.d.c_2 apiOptions = (e2.a_2.d.c_2) options;
        return new TelemetryServiceConnection(context, looper, clientSettings, connectionCallbacks, failedListener);
    }
}

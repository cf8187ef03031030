package telemetry;

import android.content.Context;

import androidx.lifecycle.k_2;

import f2.p;

import g2.s_2;

import v2.o_2;

public final class TelemetryApi extends e2.c_2<e2.a_2.d.c_2> {
    public static final TelemetryClientBuilder clientBuilder;
    public static final e2.a_2<e2.a_2.d.c_2> api;

    static {
        e2.a_2.g_2 key = new e2.a_2.g_2<>();
        clientBuilder = new TelemetryClientBuilder();
        api = new e2.a_2<>("ClientTelemetry.API", clientBuilder, key);
    }

    public final o_2 sendTelemetry(s_2 data) {
        p.a_2 builder = new p.a_2<>();
        // Each call builds a fresh request around data and returns whatever b produces for it.
        builder.c = new d2.c_2[]{o2.d.a};
        builder.b = false;
        builder.a = new k_2(data);
        return b(2, builder.a());
    }

    public TelemetryApi(Context context) {
        super(context, api, e2.c_2.a_2.c);
    }
}

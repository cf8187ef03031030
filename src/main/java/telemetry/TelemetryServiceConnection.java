package telemetry;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import f2.d;
import f2.k_2;

import g2.e_2;
import g2.h;

public final class TelemetryServiceConnection extends h {
    public TelemetryServiceConnection(Context context, Looper looper, e_2 clientSettings, d connectionCallbacks, k_2 failedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, failedListener);
    }

    @Override
    public final String D() {
        // This descriptor must match the one used in x and in TelemetryServiceProxy, or binder
        // lookups will not find the interface.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String E() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final int v() {
        return 203390000;
    }

    @Override
    public final IInterface x(IBinder binder) {
        // A null binder gives a null interface instead of a proxy.
        if (binder == null) {
            return null;
        }
        // A binder from this same process returns its own TelemetryService. Any other binder gets
        // a TelemetryServiceProxy that parcels every call.
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if (localInterface instanceof TelemetryService) {
            return (TelemetryService) localInterface;
        }
        return new TelemetryServiceProxy(binder);
    }

    @Override
    public final d2.c_2[] z() {
        return o2.d.b;
    }
}

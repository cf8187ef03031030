/*
 * The GoogleApi machinery calls this factory to create the connection for the telemetry Api. Each
 * call returns a new TelemetryServiceConnection wired to the given looper, settings and callbacks.
 * The options argument is ignored because the Api takes none.
 */
package telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

public final class TelemetryClientBuilder extends Api.AbstractClientBuilder<TelemetryServiceConnection, Api.ApiOptions.NoOptions> {
    @Override
    public final TelemetryServiceConnection buildClient(Context context, Looper looper, ClientSettings clientSettings, Api.ApiOptions.NoOptions options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener failedListener) {
        return new TelemetryServiceConnection(context, looper, clientSettings, connectionCallbacks, failedListener);
    }
}

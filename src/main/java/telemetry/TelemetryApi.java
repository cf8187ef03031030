/*
 * Sends TelemetryData to a Google Play services telemetry service. The static block builds one
 * shared Api descriptor that pairs a TelemetryClientBuilder with a client key. Each TelemetryApi
 * is a GoogleApi over that descriptor. sendTelemetry wraps the data in a TaskApiCall that requires
 * the client telemetry feature and runs TelemetryRemoteCall on the connection the builder creates.
 */
package telemetry;

import android.content.Context;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;

import com.google.android.gms.common.internal.TelemetryData;

import com.google.android.gms.tasks.Task;

public final class TelemetryApi extends GoogleApi<Api.ApiOptions.NoOptions> {
    public static final TelemetryClientBuilder clientBuilder;
    public static final Api<Api.ApiOptions.NoOptions> api;

    static {
        Api.ClientKey<TelemetryServiceConnection> key = new Api.ClientKey<>();
        clientBuilder = new TelemetryClientBuilder();
        api = new Api<>("ClientTelemetry.API", clientBuilder, key);
    }

    public final Task<Void> sendTelemetry(TelemetryData data) {
        TaskApiCall.Builder<TelemetryServiceConnection, Void> builder = TaskApiCall.builder();
        // Each call builds a fresh request around data and returns whatever doBestEffortWrite
        // produces for it.
        builder.setFeatures(new Feature[]{TelemetryFeatures.CLIENT_TELEMETRY});
        // With auto-resolution off, the call makes no attempt to resolve the feature if the device
        // lacks it.
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new TelemetryRemoteCall(data));
        return doBestEffortWrite(builder.build());
    }

    public TelemetryApi(Context context) {
        super(context, api, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }
}

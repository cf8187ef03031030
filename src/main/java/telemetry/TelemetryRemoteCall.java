package telemetry;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Hands one TelemetryData to the connected telemetry service, then completes the task with a null
 * result.
 */
public final class TelemetryRemoteCall implements RemoteCall<TelemetryServiceConnection, TaskCompletionSource<Void>> {
    public final TelemetryData data;

    public TelemetryRemoteCall(TelemetryData data) {
        this.data = data;
    }

    @Override
    public final void accept(TelemetryServiceConnection client, TaskCompletionSource<Void> result) throws RemoteException {
        client.getService().sendData(this.data);
        result.setResult(null);
    }
}

package telemetry;

import android.os.IInterface;

import com.google.android.gms.common.internal.TelemetryData;

/**
 * Binder interface with a single call that hands one TelemetryData to the remote service. The
 * TelemetryData may be null.
 */
public interface TelemetryService extends IInterface {
    void sendData(TelemetryData data);
}

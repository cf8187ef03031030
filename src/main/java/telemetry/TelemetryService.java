package telemetry;

import android.os.IInterface;

import com.google.android.gms.common.internal.TelemetryData;

/**
 * Binder interface with a single call that hands one s_2 to the remote service. The s_2 may be
 * null.
 */
public interface TelemetryService extends IInterface {
    void sendData(TelemetryData data);
}

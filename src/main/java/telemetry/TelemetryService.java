package telemetry;

import android.os.IInterface;

import g2.s_2;

/**
 * Binder interface with a single call that hands one s_2 to the remote service. The s_2 may be
 * null.
 */
public interface TelemetryService extends IInterface {
    void sendData(s_2 data);
}

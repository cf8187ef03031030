/*
 * Checks how the telemetry client turns a service binder into an interface. A remote binder is
 * wrapped in a proxy that writes each call into a one-way transaction. A binder already carrying a
 * local interface under the same descriptor yields that object, and null yields null.
 */
package telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TelemetryServiceConnectionTest {

    private static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.IClientTelemetryService";

    /**
     * Each test instance builds its own client on the main looper, with default settings, no API
     * options and callbacks that do nothing.
     */
    private final TelemetryServiceConnection client = client();

    private static TelemetryServiceConnection client() {
        Context context = RuntimeEnvironment.getApplication();
        return TelemetryApi.clientBuilder.buildClient(context, Looper.getMainLooper(),
                ClientSettings.createDefault(context), Api.ApiOptions.NO_OPTIONS,
                new ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle hint) {
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                    }
                }, result -> { });
    }

    @Test
    public void remoteBinderGetsAProxyThatParcelsTheDataOneWayAndLocalOnesAreUsedAsTheyAre() {
        List<String> calls = new ArrayList<>();
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // The fake remote side reads the parcel in the order the proxy must write it: the
                // interface token first, then an int that is 1 when data follows, then the
                // TelemetryData itself.
                data.enforceInterface(DESCRIPTOR);
                boolean present = data.readInt() == 1;
                calls.add(code + " " + flags + " " + (present ? TelemetryData.CREATOR.createFromParcel(data).zaa() : "null"));
                return true;
            }
        };
        TelemetryService proxy = client.createServiceInterface(remote);
        assertTrue(proxy instanceof TelemetryServiceProxy);
        assertSame(remote, proxy.asBinder());
        proxy.sendData(new TelemetryData(7, null));
        proxy.sendData(null);
        // Both calls use transaction code 1 with flag 1, the one-way flag, so no reply is awaited;
        // a null argument still makes a transaction, marked absent by the presence int.
        assertEquals(List.of("1 1 7", "1 1 null"), calls);

        TelemetryService own = new TelemetryService() {
            @Override
            public void sendData(TelemetryData data) {
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        };
        Binder local = new Binder();
        // Attaching the interface makes the binder report own as its local interface for this
        // descriptor, which is why it comes back without a proxy.
        local.attachInterface(own, DESCRIPTOR);
        assertSame(own, client.createServiceInterface(local));
        assertNull(client.createServiceInterface(null));
    }
}

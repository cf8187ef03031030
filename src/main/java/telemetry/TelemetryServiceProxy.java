/*
 * Client-side binder proxy that turns sendData into a one-way transaction. The parcel starts with
 * the interface token, then holds 0 for null data, or 1 followed by the data's own parceled form.
 * It is sent as transaction code 1 with no reply parcel.
 */
package telemetry;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;

public final class TelemetryServiceProxy implements TelemetryService {
    private static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.IClientTelemetryService";

    public final IBinder remote;

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    // A fresh parcel headed by the interface token the service checks
    private Parcel obtainAndWriteInterfaceToken() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(DESCRIPTOR);
        return parcel;
    }

    @Override
    public final void sendData(TelemetryData data) {
        try {
            Parcel parcel = obtainAndWriteInterfaceToken();
            if (data == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                data.writeToParcel(parcel, 0);
            }
            try {
                // FLAG_ONEWAY returns without waiting for the service, so service-side errors are
                // never seen here. The finally block recycles the parcel even if transact throws.
                remote.transact(1, parcel, null, IBinder.FLAG_ONEWAY);
            } finally {
                parcel.recycle();
            }
        } catch (RemoteException e) {
            // sendData's interface signature declares no checked exception, so RemoteException
            // escapes unchecked. The throw keyword only satisfies the compiler.
            throw sneakyThrow(e);
        }
    }

    public TelemetryServiceProxy(IBinder binder) {
        this.remote = binder;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

package telemetry;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import g2.s_2;

public final class TelemetryServiceProxy extends o2.b_2 implements TelemetryService {
    @Override
    public final void sendData(s_2 data) {
        try {
            Parcel parcel = d();
            int ignored = o2.c_2.a;
            // A leading int tells the receiver whether a parcelable follows: 0 means null, and 1
            // means the data is written next.
            if (data == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                data.writeToParcel(parcel, 0);
            }
            try {
                // Code 1 selects sendData. Flag 1 makes the call one-way, so no reply parcel is
                // passed.
                b.transact(1, parcel, null, 1);
            } finally {
                parcel.recycle();
            }
        } catch (RemoteException e) {
            // sendData declares no checked exceptions, so RemoteException is rethrown unchecked.
            throw sneakyThrow(e);
        }
    }

    public TelemetryServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

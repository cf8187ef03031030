package app.listeners;

import android.os.Bundle;

import com.online.huranav.Activity.ManageGpsActivity;

public final class GpsConnectionCallbacks implements e2.d.a_2 {
    public final ManageGpsActivity activity;

    public GpsConnectionCallbacks(ManageGpsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void s(Bundle bundle) {

    }

    /**
     * Calls apiClient.d() on every m(i), whatever i is; s(bundle) does nothing.
     */
    @Override
    public final void m(int i) {
        activity.apiClient.d();
    }
}

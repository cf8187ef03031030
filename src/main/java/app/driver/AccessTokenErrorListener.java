package app.driver;

import android.content.Intent;

import com.online.huranav.Activity.LoginActivity;
import com.online.huranav.Activity.MainActivity;
import com.online.huranav.Service.MainService;

import java.net.MalformedURLException;
import java.util.Timer;

/**
 * Handles a failed token request. Unlike OrdersErrorListener, there is no retry: the r_2 kind logs
 * out immediately, so a failing refresh cannot loop.
 */
public final class AccessTokenErrorListener implements w0.p.a_2 {
    public final FinishedOrdersFragment fragment;

    public AccessTokenErrorListener(FinishedOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(w0.t_2 volleyError) {
        if (!(volleyError instanceof w0.s_2) && !(volleyError instanceof w0.m)) {
            if (volleyError instanceof w0.a_2) {
                return;
            }
            if (volleyError instanceof w0.r_2) {
                Timer refreshTimer = MainActivity.refreshTimer;
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                }
                Timer serviceTimer = MainService.timer;
                if (serviceTimer != null) {
                    serviceTimer.cancel();
                }
                MainService.elapsedSeconds = 0L;
                this.fragment.k().stopService(new Intent(this.fragment.k(), MainService.class));
                Intent intent = new Intent(this.fragment.k(), LoginActivity.class);
                this.fragment.U(intent);
            } else if (!(volleyError instanceof w0.k_2)) {
                boolean isMalformedUrl = volleyError.getCause() instanceof MalformedURLException;
            }
        }
    }
}

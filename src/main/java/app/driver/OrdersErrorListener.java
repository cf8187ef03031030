package app.driver;

import android.content.Intent;

import com.online.huranav.Activity.LoginActivity;
import com.online.huranav.Activity.MainActivity;
import com.online.huranav.Service.MainService;

import app.prefs.AppState;

import java.net.MalformedURLException;
import java.util.Timer;

/**
 * Handles a failed finished-orders request. For three of the error kinds, closing the dialog is
 * all that happens.
 */
public final class OrdersErrorListener implements w0.p.a_2 {
    public final FinishedOrdersFragment fragment;

    public OrdersErrorListener(FinishedOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(w0.t_2 volleyError) {
        this.fragment.loadingDialog.dismiss();
        if (!(volleyError instanceof w0.s_2) && !(volleyError instanceof w0.m) && !(volleyError instanceof w0.a_2)) {
            if (volleyError instanceof w0.r_2) {
                // The first such error requests a new access token; a repeated one logs the user out
                if (++this.fragment.retryCount == 1) {
                    // retryCount is only incremented, so only the first such error in the
                    // fragment's life requests a token.
                    w0.o_2 queue = x0.i_2.a(this.fragment.k());
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(AppState.getBaseUrl(this.fragment.k()));
                    stringBuilder.append("oauth/token");
                    // After the new token is saved, the orders request is not sent again.
                    AccessTokenRequest accessTokenRequest = new AccessTokenRequest(this.fragment, stringBuilder.toString(), new AccessTokenResponseListener(this.fragment), new AccessTokenErrorListener(this.fragment));
                    accessTokenRequest.p = new w0.f_2(0);
                    queue.a(accessTokenRequest);
                } else {
                    // To log out, both timers are cancelled and the elapsed count is zeroed. The
                    // service is then stopped before the login screen opens.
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
                }
            } else if (!(volleyError instanceof w0.k_2)) {
                boolean isMalformedUrl = volleyError.getCause() instanceof MalformedURLException;
            }
        }
    }
}

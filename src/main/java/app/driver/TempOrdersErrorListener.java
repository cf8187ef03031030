package app.driver;

import android.content.Intent;

import com.online.huranav.Activity.LoginActivity;
import com.online.huranav.Activity.MainActivity;
import com.online.huranav.Service.MainService;

import app.prefs.AppState;

import java.net.MalformedURLException;
import java.util.Timer;

/**
 * Handles a failed new-services request in the same way OrdersErrorListener handles the orders
 * request.
 */
public final class TempOrdersErrorListener implements w0.p.a_2 {
    public final NewServicesFragment fragment;

    public TempOrdersErrorListener(NewServicesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(w0.t_2 volleyError) {
        this.fragment.loadingDialog.dismiss();
        if (!(volleyError instanceof w0.s_2) && !(volleyError instanceof w0.m) && !(volleyError instanceof w0.a_2)) {
            if (volleyError instanceof w0.r_2) {
                // The first such error requests a new access token; a repeated one logs the user out
                if (++this.fragment.selectedIndex == 1) {
                    // selectedIndex acts as the retry counter here. A token is requested only when
                    // it becomes exactly 1, so anything else that changes it shifts when the retry
                    // happens.
                    w0.o_2 queue = x0.i_2.a(this.fragment.k());
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(AppState.getBaseUrl(this.fragment.k()));
                    stringBuilder.append("oauth/token");
                    // After the new token is saved, the services request is not sent again.
                    OAuthLoginRequest oAuthLoginRequest = new OAuthLoginRequest(this.fragment, stringBuilder.toString(), new TempAccessTokenResponseListener(this.fragment), new TempAccessTokenErrorListener(this.fragment));
                    oAuthLoginRequest.p = new w0.f_2(0);
                    queue.a(oAuthLoginRequest);
                } else {
                    // To log out, the timers are cancelled and the elapsed count is zeroed. The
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

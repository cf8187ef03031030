package app.service;

import android.widget.Toast;

import java.net.MalformedURLException;

public final class AcceptErrorListener implements w0.p.a_2 {
    public final ServiceAdapter adapter;

    public AcceptErrorListener(ServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void a(w0.t_2 error) {
        // Dismissed first, whatever the error type.
        adapter.progressDialog.dismiss();
        // Only a w0.r_2 error that is none of the three excluded types shows a toast. Every other
        // error just closes the dialog.
        if (!(error instanceof w0.s_2) && !(error instanceof w0.m) && !(error instanceof w0.a_2)) {
            if (error instanceof w0.r_2) {
                Toast.makeText(
                        adapter.context,
                        "مشکلی در پذیرش سرویس به وجود آمده",
                        0
                ).show();
            } else if (!(error instanceof w0.k_2)) {
                boolean mCheck = error.getCause() instanceof MalformedURLException;
            }
        }
    }
}

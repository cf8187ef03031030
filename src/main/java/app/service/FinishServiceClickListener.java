/*
 * Opens FinishServiceDialog for a row of MyServicesAdapter. It passes the row position as a string
 * and the service's appId, pool, poolEx and stopTime. The dialog is shown, then made
 * non-cancelable by outside taps.
 */
package app.service;

import android.app.Dialog;
import android.view.View;

import app.dialog.FinishServiceDialog;
import app.model.ServiceDetail;

public final class FinishServiceClickListener implements View.OnClickListener {
    public final MyServicesAdapter adapter;
    public final int position;
    public final ServiceDetail service;

    public FinishServiceClickListener(MyServicesAdapter adapter, int position, ServiceDetail service) {
        this.adapter = adapter;
        this.position = position;
        this.service = service;
    }

    @Override
    public final void onClick(View v) {
        // The position is converted to its decimal string, for example 3 becomes "3".
        Dialog dialog =
                new FinishServiceDialog(
                        adapter.context,
                        String.valueOf(position),
                        service.appId,
                        service.pool,
                        service.poolEx,
                        service.stopTime
                );
        dialog.show();
        // Called after show(), so tapping outside the dialog doesn't close it.
        dialog.setCanceledOnTouchOutside(false);
    }
}

/*
 * Click handler that ignores the clicked view and only shows a short toast message in the
 * adapter's context.
 */
package app.service;

import android.view.View;
import android.widget.Toast;

// Click listener for service detail unavailable
public final class DetailsUnavailableClickListener implements View.OnClickListener {
    public final ServiceAdapter adapter;

    public DetailsUnavailableClickListener(ServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Nothing is opened or changed; LENGTH_SHORT keeps the message on screen only briefly.
        Toast.makeText(this.adapter.context, "\u062c\u0632\u0626\u06cc\u0627\u062a \u0642\u0627\u0628\u0644 \u0645\u0634\u0627\u0647\u062f\u0647 \u0646\u06cc\u0633\u062a", Toast.LENGTH_SHORT).show();
    }
}

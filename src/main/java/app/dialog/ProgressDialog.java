/*
 * Shows a loading indicator that the back key cannot dismiss. Callers close it themselves, as
 * finishOrder does.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.huranav.vpersian.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Objects;

public final class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
    }

    @Override
    public final void onBackPressed() {
        // back press is ignored while loading
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_progress);

        final AVLoadingIndicatorView progressBar = findViewById(R.id.myCustomProgress);
        // requireNonNull throws if the layout has no myCustomProgress view instead of failing
        // silently. The indicator is started as soon as the dialog is created.
        Objects.requireNonNull(progressBar).show();
    }
}

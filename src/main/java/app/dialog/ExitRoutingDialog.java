/*
 * Shows a yes/no dialog from the dialog_exit_routing layout. Yes sets MainActivity's static
 * handlerText to "ExitRouting" and closes the dialog; no or back only dismiss it. It mirrors
 * ExitDialog except for the layout and the string.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.huranav.vpersian.R;
import com.manojbhadane.QButton;
import com.online.huranav.Activity.MainActivity;

public final class ExitRoutingDialog extends Dialog {

    public QButton yesButton, noButton;

    public ExitRoutingDialog(Context context) {
        super(context);
    }

    @Override
    public final void onBackPressed() {
        dismiss();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_routing);

        yesButton = findViewById(R.id.btnYES);
        noButton = findViewById(R.id.btnNO);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This string is what sets this dialog's yes apart from ExitDialog's "Finish" on
                // the same handlerText view.
                MainActivity.handlerText.setText("ExitRouting");
                ExitRoutingDialog.this.dismiss();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExitRoutingDialog.this.dismiss();
            }
        });
    }
}

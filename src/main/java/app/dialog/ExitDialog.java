/*
 * Shows a yes/no confirmation dialog. Yes writes "Finish" into MainActivity's static handlerText
 * view and then closes the dialog; no or the back key only close it. That text change is the only
 * way the dialog signals a yes.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.huranav.vpersian.R;
import com.manojbhadane.QButton;
import com.online.huranav.Activity.MainActivity;

public final class ExitDialog extends Dialog {

    public QButton yesButton, noButton;

    public ExitDialog(Context context) {
        super(context);
    }

    @Override
    public final void onBackPressed() {
        dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);

        // The buttons can only be found after setContentView has inflated the layout, so they are
        // looked up here rather than in the constructor.
        yesButton = findViewById(R.id.btnYES);
        noButton = findViewById(R.id.btnNO);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The exact string "Finish" is the value put on handlerText.
                MainActivity.handlerText.setText("Finish");
                ExitDialog.this.dismiss();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExitDialog.this.dismiss();
            }
        });

    }

}

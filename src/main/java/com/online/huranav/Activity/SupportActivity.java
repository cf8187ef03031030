/*
 * Shows the support layout and returns RESULT_OK to its caller with an "ExitParent" extra: "No"
 * after the back button, "Yes" for any other exit through finish(). The overridden finish() picks
 * the value from the exitParent field, so each exit path that calls finish() reports it.
 */
package com.online.huranav.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.huranav.vpersian.R;

import locale.LocaleHelper;

public class SupportActivity extends AppCompatActivity {

    public String exitParent = "Yes";

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    public final void onBackPressed() {
        // Set before finish() so the overridden finish() reports "No" instead of the default
        // "Yes".
        exitParent = "No";
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
    }

    @Override
    public final void finish() {
        // The result is built when the activity finishes, so it reflects how the screen was left.
        Intent intent = new Intent();
        if (exitParent.equals("No")) {
            intent.putExtra("ExitParent", "No");
        } else {
            intent.putExtra("ExitParent", "Yes");
        }
        setResult(RESULT_OK, intent);
        super.finish();
    }
}

/*
 * Watches an edit field on the about screen and closes that screen once its whole text equals
 * "Finish", setting the activity's exitParent to "No" first; the other two callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.online.huranav.Activity.AboutUsActivity;

public final class AboutUsTextWatcher implements TextWatcher {

    public final AboutUsActivity activity;

    public AboutUsTextWatcher(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        CharSequence text = s.toString();

        // The match is exact and case-sensitive, so "finish" or "Finish " leaves the screen open.
        if (text.equals("Finish")) {
            activity.exitParent = "No";
            activity.finish();
        }
    }
}

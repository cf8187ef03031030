/*
 * Closes the search address screen when the whole watched text becomes exactly "Finish", first
 * setting the activity's exitParent flag to "No"; the other two TextWatcher callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.online.huranav.Activity.SearchAddressActivity;

public final class FinishWatcher implements TextWatcher {

    public final SearchAddressActivity activity;

    public FinishWatcher(SearchAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The comparison is case-sensitive and covers the whole text, so longer text that contains
        // "Finish" does not close the screen.
        if (s.toString().equals("Finish")) {
            activity.exitParent = "No";
            activity.finish();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

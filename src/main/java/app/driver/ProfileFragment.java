/*
 * Fills the profile screen from stored values when its view is created, and handles four buttons
 * through one click method. The debit is shown formatted, with the currency label, and the photo
 * comes from a stored Base64 string or a default drawable. About and support open through the
 * activity with request codes 1 and 2. Paying stores the debit as the payment amount, marks the
 * current screen as "Payment" and opens the stored address. Signing out stops the timers and the
 * service, sets IsToken to "First" and opens the login screen.
 */
package app.driver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import app.prefs.AppState;
import utils.AppPrefs;

import com.huranav.vpersian.R;
import com.online.huranav.Activity.AboutUsActivity;
import com.online.huranav.Activity.LoginActivity;
import com.online.huranav.Activity.MainActivity;
import com.online.huranav.Activity.SupportActivity;
import com.online.huranav.Service.MainService;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Shows the signed-in driver from the stored values and offers about, support, paying the debit
 * and signing out.
 */
public final class ProfileFragment extends Fragment implements View.OnClickListener {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ((TextView) view.findViewById(R.id.tvTitles)).setText("پروفایل");
        // FullName and CarColor have no AppPrefs getter; they are read from "MyApp" directly.
        SharedPreferences prefs = getContext().getSharedPreferences("MyApp", Context.MODE_PRIVATE);
        ((TextView) view.findViewById(R.id.tvFullName)).setText(prefs.getString("FullName", ""));
        ((TextView) view.findViewById(R.id.tvDriverCode)).setText(AppPrefs.getDriverCode(getContext()));
        ((TextView) view.findViewById(R.id.tvCarType)).setText(AppPrefs.getCarType(getContext()));
        ((TextView) view.findViewById(R.id.tvCarColor)).setText(prefs.getString("CarColor", ""));
        ((TextView) view.findViewById(R.id.tvCarPelak)).setText(AppPrefs.getCarPelak(getContext()));
        ((TextView) view.findViewById(R.id.tvMyDebit)).setText(AppState.formatNumber(AppPrefs.getMyDebit(getContext())));
        ((TextView) view.findViewById(R.id.tvUnit)).setText(AppState.getCurrencyLabel(getContext()));
        // the stored user photo is a Base64 string; without one the default avatar is shown
        CircleImageView userImage = (CircleImageView) view.findViewById(R.id.ivUser);
        // The literal text "null" counts as no photo, the same as an empty string.
        String image = AppPrefs.getUserImage(getContext());
        if (!image.equals("null") && !image.equals("")) {
            // Base64.decode throws on input that is not valid Base64. If the bytes are not an
            // image, decodeByteArray returns null and the view shows no bitmap.
            byte[] decoded = Base64.decode(image, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
            userImage.setImageBitmap(bitmap);
        } else {
            Glide.with(getContext()).load(R.drawable.user_red).into(userImage);
        }
        // All four buttons share this fragment as their listener; onClick tells them apart by view
        // id.
        view.findViewById(R.id.btnAbout).setOnClickListener(this);
        view.findViewById(R.id.btnSupport).setOnClickListener(this);
        view.findViewById(R.id.btnPayDebit).setOnClickListener(this);
        view.findViewById(R.id.btnSignOut).setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View v) {
        // An id that matches none of the branches does nothing.
        int id = v.getId();
        if (id == R.id.btnAbout) {
            // Started through the activity, so MainActivity.onActivityResult gets request 1.
            requireActivity().startActivityForResult(new Intent(getContext(), AboutUsActivity.class), 1);
        } else if (id == R.id.btnSupport) {
            requireActivity().startActivityForResult(new Intent(getContext(), SupportActivity.class), 2);
        } else if (id == R.id.btnPayDebit) {
            // CheckPaymentActivity only reports a payment while PaymentAmount is set, and the
            // update task skips its statistics while the screen is "Payment".
            AppPrefs.setPaymentAmount(getContext(), AppPrefs.getMyDebit(getContext()));
            MainActivity.currentScreen = "Payment";
            // ACTION_VIEW on the stored address; startActivity throws ActivityNotFoundException if
            // no installed app can open it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppPrefs.getAppAddress(getContext()))));
        } else if (id == R.id.btnSignOut) {
            if (MainActivity.refreshTimer != null) {
                MainActivity.refreshTimer.cancel();
            }
            if (MainService.timer != null) {
                MainService.timer.cancel();
            }
            // The elapsed count is reset before the service is stopped, as in
            // CurrentFragment.signOut.
            MainService.elapsedSeconds = 0L;
            getContext().stopService(new Intent(getContext(), MainService.class));
            // Setting IsToken to "First" is the step that sets this sign-out apart from
            // CurrentFragment's.
            AppPrefs.setIsToken(getContext(), "First");
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }
}

/*
 * Processes the user-profile reply on the splash screen. A plain "invalid oauth login" body resets
 * the token flag and relaunches the activity with its own intent. A JSON body whose success is
 * "true" stores the driver code, first name and picture in the "MyApp" preferences and then calls
 * fetchDriver. Any other success value opens a three-button dialog whose listeners each receive
 * this object. Parse or lookup failures show a message with the splash retry action.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.online.huranav.Activity.SplashActivity;

import com.android.volley.Response;
import utils.AppPrefs;
import utils.DialogUtils;

import org.json.JSONObject;

public final class UserInfoListener implements Response.Listener {

    public final SplashActivity activity;

    public UserInfoListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object obj) {
        String str = (String) obj;
        Log.e("UserRes", str);
        try {
            // Tested before parsing because this body is plain text, not JSON, and would otherwise
            // throw into the catch.
            if (str.equals("invalid oauth login")) {
                Toast.makeText(activity, "نیاز به لاگین مجدد", Toast.LENGTH_SHORT).show();
                // Storing "First" before the relaunch means the new splash instance sees the reset
                // value.
                AppPrefs.setIsToken(activity, "First");
                activity.finish();
                activity.startActivity(activity.getIntent());
            } else {
                JSONObject userReply = new JSONObject(str);
                // Android's getString turns non-string values into text, so both a JSON boolean
                // true and the string "true" pass.
                if (userReply.getString("success").equals("true")) {
                    // Parsing the field's text again works whether "user" is a nested object or a
                    // string holding JSON.
                    String userJson = userReply.getString("user");
                    JSONObject user = new JSONObject(userJson);
                    // Takes the second hyphen-separated part: "drv-1234" gives "1234", and "a-b-c"
                    // gives "b". A username with no hyphen throws ArrayIndexOutOfBoundsException,
                    // which is caught below.
                    String DriverCode = user.getString("username").split("-")[1];
                    SharedPreferences sharedPreferences2 = activity.getSharedPreferences("MyApp", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit2 = sharedPreferences2.edit();
                    edit2.putString("DriverCode", DriverCode);
                    edit2.apply();
                    String FullName = user.getString("first_name");
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("MyApp", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("FullName", FullName);
                    edit.apply();

                    String profilImage = user.getString("picture");
                    SharedPreferences sharedPreferences3 = activity.getSharedPreferences("MyApp", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit3 = sharedPreferences3.edit();
                    edit3.putString("UserImage", profilImage);
                    edit3.apply();

                    // Called after all three values are applied, so the driver fetch can read them
                    // from preferences.
                    activity.fetchDriver();

                } else {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    builder.setMessage("دریافت اطلاعات کاربر با مشکل مواجه شد");
                    // Each button listener gets this object, through which it can reach the
                    // activity.
                    builder.setPositiveButton("خروج", new SplashDismissListener(this));
                    builder.setNegativeButton("تماس با پشتیبانی", new SupportContactListener(this));
                    builder.setNeutralButton("لاگین مجدد", new SplashRestartListener(this));
                    builder.create().show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showMessage(activity, "دریافت اطلاعات کاربر با مشکل مواجه شد", SplashActivity.createRetryAction(activity));
        }
    }

}

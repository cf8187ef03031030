/*
 * Asks for location permission before the GPS step and routes the user onward. On API level M or
 * later, onCreate forwards straight to ManageGpsActivity when fine and coarse location are both
 * granted; otherwise the screen waits. Yes requests both permissions under code 1000 when neither
 * is held and otherwise goes on to ManageGpsActivity. No and back route by saved location mode.
 * onRequestPermissionsResult answers code 1000 by going on to the GPS step on a grant, or by
 * routing by mode on a denial.
 */
package com.online.huranav.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.huranav.vpersian.R;
import com.manojbhadane.QButton;

import utils.AppPrefs;

import locale.LocaleHelper;

public class ManagePermissionActivity extends AppCompatActivity implements View.OnClickListener
{
    public QButton btnYes;
    public QButton btnNo;

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnYes:
                // Below API level M this condition is false and Yes goes straight on. From M
                // onward the request is made only when neither permission is held, so holding
                // coarse alone also goes on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                {
                    // Code 1000 ties the answer to its case in onRequestPermissionsResult; the
                    // outcome arrives there later, not here.
                    requestPermissions(new String[]{ Manifest.permission.ACCESS_FINE_LOCATION,
                                                     Manifest.permission.ACCESS_COARSE_LOCATION }, 1000);
                }
                else
                {
                    startActivity(new Intent(this, ManageGpsActivity.class));
                    finish();
                }
                break;
            case R.id.btnNo:
                // Modes Current, Home and New lead to MainActivity; any other value opens
                // DirectionActivity and saves Current as the mode.
                if(AppPrefs.getLocationMode(this).equals("Current"))
                {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
                else if(AppPrefs.getLocationMode(this).equals("Home"))
                {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
                else if(AppPrefs.getLocationMode(this).equals("New"))
                {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
                else
                {
                    startActivity(new Intent(this, DirectionActivity.class));
                    finish();
                    AppPrefs.setLocationMode(this,"Current");
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_permission);
        TextView topView = findViewById(R.id.tvHandler);
        this.btnYes = findViewById(R.id.btnYes);
        this.btnNo = findViewById(R.id.btnNo);


        // With both permissions already held the screen hands over to the GPS check at once;
        // otherwise it stays up with its Yes and No buttons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            // Below API level M this branch is skipped, so the screen stays up there even though
            // permissions are granted at install.
            startActivity(new Intent(this, ManageGpsActivity.class));
            finish();
        }

        // finish() above does not return from onCreate, so the listeners are set in either case.
        this.btnNo.setOnClickListener(this);
        this.btnYes.setOnClickListener(this);
    }

    @Override
    public final void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(LocaleHelper.applyLocale(newBase));
    }

    @Override
    public final void onBackPressed()
    {
        // Back leaves through the same mode routing as No instead of closing to the previous
        // screen.
        if(AppPrefs.getLocationMode(this).equals("Current"))
        {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        else if(AppPrefs.getLocationMode(this).equals("Home"))
        {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        else if(AppPrefs.getLocationMode(this).equals("New"))
        {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        else
        {
            startActivity(new Intent(this, DirectionActivity.class));
            finish();
            AppPrefs.setLocationMode(this,"Current");
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            case 1000:
                // Only the first result is read. Given the request order above, that is fine
                // location, so a grant of coarse alone counts as a denial here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    startActivity(new Intent(this, ManageGpsActivity.class));
                    finish();
                }
                else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED)
                {
                    if(AppPrefs.getLocationMode(this).equals("Current"))
                    {
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    }
                    else if(AppPrefs.getLocationMode(this).equals("Home"))
                    {
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    }
                    else if(AppPrefs.getLocationMode(this).equals("New"))
                    {
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    }
                    else
                    {
                        startActivity(new Intent(this, DirectionActivity.class));
                        finish();
                        AppPrefs.setLocationMode(this,"Current");
                    }

                }
        }
    }
}

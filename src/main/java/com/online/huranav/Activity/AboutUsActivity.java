/*
 * Shows the about screen and always returns RESULT_OK to the caller. The result Intent's
 * ExitParent extra is "No" when the user leaves with Back and "Yes" for any other finish.
 */
package com.online.huranav.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.listeners.AboutUsTextWatcher;
import androidx.appcompat.app.AppCompatActivity;

import locale.LocaleHelper;

import com.huranav.vpersian.R;

public class AboutUsActivity extends AppCompatActivity 
{
    /**
     * Static, so other code can reach the handler view without this instance; each onCreate
     * replaces it.
     */
    public static TextView handlerView;
    public String exitParent = "Yes";

    @Override
    public final void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        handlerView  = findViewById(R.id.tvHandler);
        TextView tvTitle  = findViewById(R.id.tvTitles);
        
        tvTitle.setText("در باره ما");
        handlerView.addTextChangedListener(new AboutUsTextWatcher(this));
    }
    
    @Override
    public final void attachBaseContext(Context newBase) 
    {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }
   
    @Override
    public final void onBackPressed() 
    {
        // This flag must be set before finish runs, because finish reads it to build the result.
        this.exitParent = "No";
        this.finish();
    }
    
    @Override
    public final void finish() 
    {
        // Every way of closing goes through here, so only the ExitParent value differs between
        // Back and other exits.
        Intent returnIntent = new Intent();
        
        if(this.exitParent.equals("No"))
        {
            returnIntent.putExtra("ExitParent","No");
        }
        else
        {
            returnIntent.putExtra("ExitParent","Yes");
        }
        
        setResult(RESULT_OK, returnIntent);
        super.finish();
    }
}

/*
 * Shows the outcome of a payment when the app is opened from the payment return URL. A stored
 * PaymentAmount that is neither empty nor "DEF" marks a payment as pending. In that case the
 * status in the URL picks a success or error message, and the marker is reset to "DEF" so a later
 * visit is not taken as a new payment. Otherwise the screen explains that the app started no
 * payment. Back and the back button both start MainActivity only when the stored token state is
 * "Second", then close this screen.
 */
package com.online.huranav.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import locale.LocaleHelper;
import utils.AppPrefs;

import com.huranav.vpersian.R;

public class CheckPaymentActivity extends AppCompatActivity implements View.OnClickListener
{
    public TextView titleView;
    public TextView messageView;
    public TextView backButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_payment);
        
        TextView handlerView  = findViewById(R.id.tvHandler);
        this.titleView = findViewById(R.id.tvTitles);
        this.messageView = findViewById(R.id.tvMessage);
        this.backButton = findViewById(R.id.btnBack);
        
        this.titleView.setText("پرداخت");

        // Both an empty value and "DEF" mean no payment is pending; the same preference file is
        // read twice for the two checks.
        if(!this.getSharedPreferences("MyApp",Context.MODE_PRIVATE).getString("PaymentAmount","").equals("DEF") && !this.getSharedPreferences("MyApp",Context.MODE_PRIVATE).getString("PaymentAmount","").equals(""))
        {
            
            String status;
            String amount;
            String message;
            
            Uri uri = this.getIntent().getData();
            
            if (uri != null) 
            {
                Log.e("URL2", uri.toString());
                // The returned URL carries status, amount and message as the values after the 2nd, 3rd and 4th '='
                String url = String.valueOf(uri);
                // For "x?a=b&status=1&amount=5000&message=ok" the pieces are "x?a", "b&status",
                // "1&amount", "5000&message" and "ok", so status starts as "1&amount" and message
                // is "ok". A URL with fewer than four '=' throws ArrayIndexOutOfBoundsException at
                // these indexes.
                String segments[] = url.split("=");
                status = segments[2];
                amount = segments[3];
                message = segments[4];
    
                // Text after the first '&' is the next parameter's name, so only the part before
                // it is kept; "1&amount" becomes "1".
                String stats[] = status.split("&");
                status = stats[0];
                
                String amnt[] = amount.split("&");
                amount = amnt[0];
                
                Log.e("Status",status);
                Log.e("Amount",amount);
                Log.e("Message",message);
    
                // Only the exact string "1" counts as success; any other status shows the error
                // message in the error color.
                if(status.equals("1"))
                {
                    this.messageView.setTextColor(this.getResources().getColor(R.color.colorSuccess));
                    this.messageView.setText("پرداخت با موفقیت انجام شد و  بعد از  تائید واحد حسابداری از بدهی شما کسر خواهد شد.");
                }
                else
                {
                    this.messageView.setTextColor(this.getResources().getColor(R.color.colorError));
                    this.messageView.setText("پرداخت شما نا موفق بوده است . در صورت کسر موجودی پس از 72 ساعت با کارشناسان ما تماس بگیرید.");
                }
                
            }
    
            // This runs even when no URI arrived, so one visit always consumes the pending marker.
            AppPrefs.setPaymentAmount(this,"DEF");

        }
        else
        {
            this.messageView.setTextColor(this.getResources().getColor(R.color.colorError));
            this.messageView.setText("اپلیکیشن شروع کننده ی هیچ پرداختی نبوده است. احتمالا شما در وب سایت این برنامه پرداختی انجام داده اید که به این صفحه هدایت شده اید. جای نگرانی نیست با مراجعه به وب سایت یا اپلیکیشن این برنامه از وضعیت پرداخت خود مطلع شوید...");
        }
        
        
        this.backButton.setOnClickListener(this);
    }
    
    @Override
    public final void attachBaseContext(Context newBase) 
    {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }
   
    @Override
    public final void onBackPressed() 
    {
        // MainActivity is started only for the "Second" token state; in every case this screen
        // then closes, the same as the back button.
        if(AppPrefs.getIsToken(this).equals("Second"))
        {
            this.startActivity(new Intent(this, MainActivity.class));
        }

        this.finish();
    }

    @Override
    public void onClick(View v) 
    {
        // Only the back button is handled; clicks from other views do nothing.
        if(v.getId()==R.id.btnBack)
        {
            if(AppPrefs.getIsToken(this).equals("Second"))
            {
                this.startActivity(new Intent(this, MainActivity.class));
            }
            
            this.finish();
        }
    }
}

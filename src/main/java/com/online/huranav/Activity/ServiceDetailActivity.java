/*
 * Shows the full details of one service record on a single read-only screen. Most values come from
 * the launching Intent's string extras. The rest come from AppPrefs: the picker's name, phone,
 * address and photo, plus the car type and plate. onCreate binds every view, fills it, and derives
 * a few values: the summed price, payment-type and return labels, and whether the finish-time row
 * and route button are active. onClick later reads the same extras again to open the dialer or
 * DirectionActivity, or to close the screen.
 */
package com.online.huranav.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import utils.AppPrefs;
import app.prefs.AppState;
import locale.LocaleHelper;
import com.bumptech.glide.Glide;

import com.huranav.vpersian.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ServiceDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Public view fields that stay null until onCreate binds them with findViewById. They are
     * filled only once, and nothing here refreshes them if the extras or preferences change.
     */
    public TextView titr,tvUserName,tvDeviceType,tvPelak,tvSenderName,tvSenderAddress,tvSenderNumber,tvGetterName,tvGetterAddress,tvGetterNumber,tvExtra,tvShipmentType,
            tvShipmentPrice,tvBuyPrice,tvInsurancePrice,tvInsuranceNo,tvLoadingPrice,tvDelayPrice,tvOtherPrice,tvReturn,tvStopPrice,tvPrice,tvExtraPrice,tvSumPrice,
            tvPayType,tvFinishTime,tvComment,tvDirection,tvClose,tvPickerName,tvPickerTell,tvPickerAddress,tvFactorNo,tvDate;
    public CircleImageView ivUser;
    public ImageView ivCallToSender,ivCallToGetter;
    public LinearLayout llFinishTime;
    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applyLocale(newBase));
    }

    @Override
    public final void onCreate( Bundle savedInstanceState) {
        // The layout must be set before any findViewById below. Otherwise every lookup returns
        // null.
        super.onCreate( savedInstanceState);
        setContentView( R.layout.activity_service_detail);

        TextView tvInfo=findViewById(R.id.tvHandler);
        titr=findViewById(R.id.tvTitles);
        ivUser=findViewById(R.id.ivUser);
        tvPickerName=findViewById(R.id.tvPeickName);
        tvPickerTell=findViewById(R.id.tvPeickTell);
        tvPickerAddress=findViewById(R.id.tvPeickAddress);
        tvFactorNo=findViewById(R.id.tvFactorNo);
        tvDate=findViewById(R.id.tvDateTime);
        tvUserName=findViewById(R.id.tvUserName);
        tvDeviceType=findViewById(R.id.tvDeviceType);
        tvPelak=findViewById(R.id.tvPelak);
        tvSenderName=findViewById(R.id.tvSenderName);
        tvSenderAddress=findViewById(R.id.tvSenderAddress);
        tvSenderNumber=findViewById(R.id.tvSenderNumber);
        tvGetterName=findViewById(R.id.tvGetterName);
        tvGetterAddress=findViewById(R.id.tvGetterAddress);
        tvGetterNumber=findViewById(R.id.tvGetterNumber);
        ivCallToSender=findViewById(R.id.ivCallToSender);
        ivCallToGetter=findViewById(R.id.ivCallToGetter);
        tvExtra=findViewById(R.id.tvExtra);
        tvShipmentType=findViewById(R.id.tvShipmentType);
        tvShipmentPrice=findViewById(R.id.tvShipmentPrice);
        tvBuyPrice=findViewById(R.id.tvBuyPrice);
        tvInsuranceNo=findViewById(R.id.tvInsuranceNo);
        tvInsurancePrice=findViewById(R.id.tvInsurancePrice);
        tvLoadingPrice=findViewById(R.id.tvLoadingPrice);
        tvDelayPrice=findViewById(R.id.tvDelayPrice);
        tvOtherPrice=findViewById(R.id.tvOtherPrice);
        tvReturn=findViewById(R.id.tvReturn);
        tvStopPrice=findViewById(R.id.tvStopPrice);
        tvPrice=findViewById(R.id.tvPrice);
        tvExtraPrice=findViewById(R.id.tvExtraPrice);
        tvSumPrice=findViewById(R.id.tvSumPrice);
        tvPayType=findViewById(R.id.tvPayType);
        llFinishTime=findViewById(R.id.llFinishTime);
        tvFinishTime=findViewById(R.id.tvFinishTime);
        tvComment=findViewById(R.id.tvComment);
        tvDirection=findViewById(R.id.tvDirection);
        tvClose=findViewById(R.id.tvClose);
        titr.setText("جزیئات سرویس");
        // Four views share this activity as their listener, and onClick tells them apart by view
        // id.
        ivCallToSender.setOnClickListener(this);
        ivCallToGetter.setOnClickListener(this);
        tvDirection.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        // Both the literal string "null" and an empty string mean no route was recorded. The green
        // or gray background tells the user in advance whether the direction button will work,
        // using the same test as onClick. The caller must supply this extra, since calling equals
        // on a missing key's null value throws.
        if (!getIntent().getExtras().getString("map_waypoints").equals("null") && !getIntent().getExtras().getString("map_waypoints").equals("")) {
            tvDirection.setBackgroundResource(R.drawable.shp_button_green);
        }else tvDirection.setBackgroundResource(R.drawable.shp_button_gray);
        // Three sentinel values count as unset here: "null", "" and "DEF". Any of them shows a
        // fixed placeholder label instead of the stored picker name. The tell and address checks
        // below follow the same rule.
        if(!AppPrefs.getAppName(ServiceDetailActivity.this).equals("null") && !AppPrefs.getAppName(ServiceDetailActivity.this).equals("") && !AppPrefs.getAppName(ServiceDetailActivity.this).equals("DEF")) {
            tvPickerName.setText(AppPrefs.getAppName(ServiceDetailActivity.this));
        }else tvPickerName.setText("بدون نام");
        if(!AppPrefs.getAppTell(ServiceDetailActivity.this).equals("null") && !AppPrefs.getAppTell(ServiceDetailActivity.this).equals("") &&!AppPrefs.getAppTell(ServiceDetailActivity.this).equals("DEF")) {
            // The stored phone number is shown only after addPreTellPrefix has been applied. The
            // sender and receiver numbers are handled the same way.
            tvPickerTell.setText(AppState.addPreTellPrefix(ServiceDetailActivity.this,AppPrefs.getAppTell(ServiceDetailActivity.this)));
        }else tvPickerTell.setText("بدون شماره");
        if(!AppPrefs.getAppAddress(ServiceDetailActivity.this).equals("null") && !AppPrefs.getAppAddress(ServiceDetailActivity.this).equals("") && !AppPrefs.getAppAddress(ServiceDetailActivity.this).equals("DEF")) {
            tvPickerAddress.setText(AppPrefs.getAppAddress(ServiceDetailActivity.this));
        }else tvPickerAddress.setText("بدون آدرس");
        // the stored user photo is a Base64 string; without one the default avatar is shown
        if( !AppPrefs.getUserImage(ServiceDetailActivity.this).equals("null") && !AppPrefs.getUserImage(ServiceDetailActivity.this).equals("") ) {
            // The preference must hold Base64 text of encoded image bytes, such as PNG or JPEG,
            // for BitmapFactory to produce a bitmap from it.
            byte[] decodedString = Base64.decode(AppPrefs.getUserImage(ServiceDetailActivity.this), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            ivUser.setImageBitmap(decodedByte);
        }else Glide.with(this).load(R.drawable.user_red).into(ivUser);
        // The invoice number comes from the "app_id_" extra. The start date and time are joined
        // with " | ", so "1402/05/01" and "10:30" show as "1402/05/01 | 10:30".
        tvFactorNo.setText(getIntent().getExtras().getString("app_id_"));
        tvDate.setText(getIntent().getExtras().getString("date1") +" | "+getIntent().getExtras().getString("time1"));
        tvUserName.setText(getIntent().getExtras().getString("driver_name"));
        if (!AppPrefs.getCarType(ServiceDetailActivity.this).equals("null") && !AppPrefs.getCarType(ServiceDetailActivity.this).equals("")){
        // Car colour is read straight from the "MyApp" preferences file under "CarColor" with an
        // empty default. With type "Pride" and no colour, the text becomes "Pride - ".
        SharedPreferences prefs = getSharedPreferences("MyApp", MODE_PRIVATE);
        String carColor = prefs.getString("CarColor", "");
        tvDeviceType.setText(AppPrefs.getCarType(ServiceDetailActivity.this)+" - "+carColor);
    }else tvDeviceType.setText("نامشخص");
        // The plate uses only the "null" and empty sentinels; unlike the picker fields above,
        // "DEF" is not checked.
        if (!AppPrefs.getCarPelak(ServiceDetailActivity.this).equals("null") && !AppPrefs.getCarPelak(ServiceDetailActivity.this).equals("")){
        tvPelak.setText(AppPrefs.getCarPelak(ServiceDetailActivity.this));
    }else tvPelak.setText("نامشخص");
        tvSenderName.setText(getIntent().getExtras().getString("customer_name"));
        tvSenderAddress.setText(getIntent().getExtras().getString("customer_address"));
        tvSenderNumber.setText(AppState.addPreTellPrefix(ServiceDetailActivity.this,getIntent().getExtras().getString("customer_tel")));
        tvGetterName.setText(getIntent().getExtras().getString("dest_name"));
        tvGetterAddress.setText(getIntent().getExtras().getString("dest_address"));
        tvGetterNumber.setText(AppState.addPreTellPrefix(ServiceDetailActivity.this,getIntent().getExtras().getString("dest_tel")));
        tvExtra.setText(getIntent().getExtras().getString("service_ex"));
        tvShipmentType.setText(getIntent().getExtras().getString("mahmoole_type"));
        // The money extras pass through AppState.formatNumber for display. The quantity fields,
        // such as the insurance number and stop time, are shown as received.
        tvShipmentPrice.setText(AppState.formatNumber(getIntent().getExtras().getString("mahmoole_arzesh")));
        tvBuyPrice.setText(AppState.formatNumber(getIntent().getExtras().getString("kharid_pool")));
        tvInsuranceNo.setText(getIntent().getExtras().getString("bimeh_no"));
        tvInsurancePrice.setText(AppState.formatNumber(getIntent().getExtras().getString("bimeh_pool")));
        tvLoadingPrice.setText(AppState.formatNumber(getIntent().getExtras().getString("bargiri_pool")));
        tvDelayPrice.setText(AppState.formatNumber(getIntent().getExtras().getString("takhiri_pool")));
        tvOtherPrice.setText(AppState.formatNumber(getIntent().getExtras().getString("other_pools")));
        // has_return is a string flag: "0" and "1" map to two fixed labels, and any other value
        // shows an unknown label.
        if(getIntent().getExtras().getString("has_return").equals("0")){
            tvReturn.setText("ندارد");
        }else if(getIntent().getExtras().getString("has_return").equals("1")){
            tvReturn.setText("دارد");
        }else{
            tvReturn.setText("نامعلوم!");
        }
        tvStopPrice.setText(getIntent().getExtras().getString("stop_time"));
        tvPrice.setText(AppState.formatNumber(getIntent().getExtras().getString("pool")));
        tvExtraPrice.setText(AppState.formatNumber(getIntent().getExtras().getString("pool_ex")));
        // Integer.parseInt requires pool and pool_ex to be plain integer strings, with no
        // separators or decimals. With pool "120000" and pool_ex "15000", the sum shown is
        // formatNumber("135000").
        int price  = Integer.parseInt(getIntent().getExtras().getString("pool"));
        int extraPrice = Integer.parseInt(getIntent().getExtras().getString("pool_ex"));
        int result = price + extraPrice;
        tvSumPrice.setText(AppState.formatNumber(String.valueOf(result)));
        // pool_type codes "0" to "3" map to four payment labels. Any other code falls through to
        // the unknown label.
        if(getIntent().getExtras().getString("pool_type").equals("0")){
            tvPayType.setText("نقدی");
        }else if(getIntent().getExtras().getString("pool_type").equals("1")){
            tvPayType.setText("اعتباری");
        }else if(getIntent().getExtras().getString("pool_type").equals("2")){
            tvPayType.setText("نقدی - فرستنده");
        }else if(getIntent().getExtras().getString("pool_type").equals("3")){
            tvPayType.setText("نقدی - گیرنده");
        }else{
            tvPayType.setText("نامعلوم!");
        }
        // An empty date2 means no finish time, so the whole row is hidden. The text on the next
        // line is still set, but it stays invisible.
        if(getIntent().getExtras().getString("date2").equals("")) llFinishTime.setVisibility(View.GONE); else llFinishTime.setVisibility(View.VISIBLE);
        tvFinishTime.setText(getIntent().getExtras().getString("date2") +" | "+getIntent().getExtras().getString("time2"));
        tvComment.setText(getIntent().getExtras().getString("comment"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch reads its extra fresh from the Intent instead of using the displayed text,
        // so the raw value is tested and not the prefixed one.
        if (id == R.id.ivCallToSender) {
                String senderTell = getIntent().getExtras().getString("customer_tel");
                // As elsewhere, "null" or an empty number shows a toast instead of opening the
                // dialer.
                if(!senderTell.equals("null") && !senderTell.equals("")) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL only opens the dialer with the number filled in. It does not
                    // place the call, so no call permission is involved. The number passes through
                    // addPreTellPrefix, the same as the displayed one.
                    callIntent.setData(Uri.parse("tel:" + AppState.addPreTellPrefix(ServiceDetailActivity.this, senderTell)));
                    startActivity(callIntent);
                }else Toast.makeText(this, "شماره ای وجود ندارد!", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.ivCallToGetter) {
                // Dials the receiver the same way the sender branch dials the sender, using the
                // dest_tel extra.
                String getterTell = getIntent().getExtras().getString("dest_tel");
                if(!getterTell.equals("null") && !getterTell.equals("")) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + AppState.addPreTellPrefix(ServiceDetailActivity.this, getterTell)));
                    startActivity(callIntent);
                }else Toast.makeText(this, "شماره ای وجود ندارد!", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.tvDirection) {
                // Repeats the route test from onCreate, so a gray button only shows a toast.
                if (!getIntent().getExtras().getString("map_waypoints").equals("null") && !getIntent().getExtras().getString("map_waypoints").equals("")) {
                    Intent intent = new Intent(ServiceDetailActivity.this, DirectionActivity.class);
                    // DirectionActivity gets the route through AppPrefs, not through Intent
                    // extras. The waypoints, duration and distance must therefore be stored before
                    // startActivity, or it would read the previous service's values.
                    AppPrefs.setPointsJson(ServiceDetailActivity.this, getIntent().getExtras().getString("map_waypoints"));
                    AppPrefs.setDuration(ServiceDetailActivity.this, getIntent().getExtras().getString("map_duration"));
                    AppPrefs.setDistance(ServiceDetailActivity.this, getIntent().getExtras().getString("map_distance"));
                    startActivity(intent);
                }else Toast.makeText(this,"مسیری برای این سرویس ثبت نشده است",Toast.LENGTH_SHORT).show();
        } else if (id == R.id.tvClose) {
                // Closes this screen and returns to whichever activity launched it.
                finish();
        }
    }
}

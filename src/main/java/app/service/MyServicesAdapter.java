/*
 * Binds a list of ServiceDetail orders to box_my_services rows in a RecyclerView. Each bind fills
 * the text views, puts placeholder labels in place of names and addresses that are empty or the
 * text "null", shows pool plus poolEx with the currency label, and attaches detail, direction and
 * finish listeners that all work through this adapter's context. The items list is kept as given,
 * not copied.
 */
package app.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ServiceDetail;
import app.prefs.AppState;

import com.huranav.vpersian.R;

import java.util.List;

/**
 * Lists the driver's open orders with detail, route and finish buttons.
 */
public final class MyServicesAdapter extends RecyclerView.Adapter {

    /**
     * Read directly by getItemCount and onBindViewHolder, so a change to this list shows only
     * after the adapter is notified.
     */
    public List<ServiceDetail> items;
    /**
     * Shared by the three click listeners and used for the currency label.
     */
    public Context context;

    public MyServicesAdapter(List<ServiceDetail> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.box_my_services, parent, false);
        return new MyServiceViewHolder(v);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an order's id changes when rows above it are removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position;
        // onCreateViewHolder ignores the type, so all rows still share one layout.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        MyServiceViewHolder msvh = (MyServiceViewHolder) holder;

        ServiceDetail service = items.get(position);

        msvh.dateText.setText(service.date1);
        msvh.timeText.setText(service.time1);
        msvh.numberText.setText(service.appNumber);

        // Both the literal text "null" and the empty string get the placeholder; the same test is
        // repeated for the other name and the two addresses.
        if(service.customerName.equals("null") || service.customerName.equals("")) {
            msvh.senderNameText.setText("فاقد نام");
        } else {
            msvh.senderNameText.setText(service.customerName);
        }
        if(service.destName.equals("null") || service.destName.equals("")) {
            msvh.getterNameText.setText("فاقد نام");
        } else {
            msvh.getterNameText.setText(service.destName);
        }
        if(service.customerAddress.equals("null") || service.customerAddress.equals("")) {
            msvh.senderAddressText.setText("فاقد آدرس");
        } else {
            msvh.senderAddressText.setText(service.customerAddress);
        }
        if(service.destAddress.equals("null") || service.destAddress.equals("")) {
            msvh.getterAddressText.setText("فاقد آدرس");
        } else {
            msvh.getterAddressText.setText(service.destAddress);
        }

        // Rent is pool plus poolEx parsed as whole numbers, e.g. "150000" and "20000" give 170000;
        // a value such as "null" or "" throws NumberFormatException and stops the bind.
        long rentTemp = Long.parseLong(service.pool) + Long.parseLong(service.poolEx);

        msvh.rentText.setText(AppState.formatNumber(String.valueOf(rentTemp)));
        msvh.unitText.setText(AppState.getCurrencyLabel(this.context));

        msvh.factorButton.setOnClickListener(new MyServiceDetailClickListener(this, service));

        // The colour only signals whether a route exists; the direction listener is attached
        // either way and shows a toast when there is none.
        if(service.mapWaypoints.equals("null") || service.mapWaypoints.equals("")) {
            msvh.directionButton.setBackgroundResource(R.drawable.shp_button_gray);
        } else {
            msvh.directionButton.setBackgroundResource(R.drawable.shp_button_green);
        }

        msvh.directionButton.setOnClickListener(new MyServiceDirectionClickListener(this, service));
        // The position of this bind goes to the finish dialog, which removes that row.
        msvh.finishButton.setOnClickListener(new FinishServiceClickListener(this, position, service));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks the row's views up once when the layout is inflated; the three buttons are held as
     * TextViews, so their ids must name views of that kind.
     */
    public final class MyServiceViewHolder extends RecyclerView.ViewHolder {

        public TextView
                dateText,
                timeText,
                numberText,
                senderNameText,
                getterNameText,
                factorButton,
                directionButton,
                finishButton,
                senderAddressText,
                getterAddressText,
                rentText,
                unitText;

        public MyServiceViewHolder(View v) {
            super(v);
            this.dateText = v.findViewById(R.id.tvDate);
            this.timeText = v.findViewById(R.id.tvTime);
            this.numberText = v.findViewById(R.id.tvNumber);
            this.senderNameText = v.findViewById(R.id.tvSenderName);
            this.getterNameText = v.findViewById(R.id.tvGetterName);
            this.senderAddressText = v.findViewById(R.id.tvSenderAddress);
            this.getterAddressText = v.findViewById(R.id.tvGetterAddress);
            this.rentText = v.findViewById(R.id.tvRent);
            this.unitText = v.findViewById(R.id.tvUnit);
            this.factorButton = v.findViewById(R.id.btnFactor);
            this.directionButton = v.findViewById(R.id.btnDirection);
            this.finishButton = v.findViewById(R.id.btnFinish);
        }
    }
}

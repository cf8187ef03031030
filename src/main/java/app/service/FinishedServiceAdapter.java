/*
 * Binds a list of OrderItem entries to cards from the box_finished_services layout, showing date,
 * time, number, both parties' names and addresses, and a total charge with its currency label.
 * Each card gets two tap handlers: the factor button opens ServiceDetailActivity through
 * ServiceDetailClickListener, and the direction button goes through DirectionClickListener, whose
 * waypoint test matches the one used here to color that button.
 */
package app.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.OrderItem;
import app.prefs.AppState;

import com.huranav.vpersian.R;

import java.util.List;

public final class FinishedServiceAdapter extends RecyclerView.Adapter {

    public List<OrderItem> items;
    public Context context;

    public FinishedServiceAdapter(List<OrderItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.box_finished_services, parent, false);
        return new FinishedServiceViewHolder(v);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so holders are not recycled
        // across positions.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        FinishedServiceViewHolder fsvh = (FinishedServiceViewHolder) holder;

        OrderItem service = items.get(position);

        fsvh.dateText.setText(service.date1);
        fsvh.timeText.setText(service.time1);
        fsvh.numberText.setText(service.appNumber);

        // Each name and address field must be non-null; the literal text "null" and the empty
        // string both fall back to a fixed placeholder, one for names and one for addresses.
        if(service.customerName.equals("null") || service.customerName.equals("")) {
            fsvh.senderNameText.setText("\u0641\u0627\u0642\u062f \u0646\u0627\u0645");
        } else {
            fsvh.senderNameText.setText(service.customerName);
        }
        if(service.destName.equals("null") || service.destName.equals("")) {
            fsvh.getterNameText.setText("\u0641\u0627\u0642\u062f \u0646\u0627\u0645");
        } else {
            fsvh.getterNameText.setText(service.destName);
        }
        if(service.customerAddress.equals("null") || service.customerAddress.equals("")) {
            fsvh.senderAddressText.setText("\u0641\u0627\u0642\u062f \u0622\u062f\u0631\u0633");
        } else {
            fsvh.senderAddressText.setText(service.customerAddress);
        }
        if(service.destAddress.equals("null") || service.destAddress.equals("")) {
            fsvh.getterAddressText.setText("\u0641\u0627\u0642\u062f \u0622\u062f\u0631\u0633");
        } else {
            fsvh.getterAddressText.setText(service.destAddress);
        }

        // pool and poolEx must both parse as long, or Long.parseLong throws NumberFormatException;
        // for example "1500" and "200" give 1700, which formatNumber then renders.
        long rentTemp = Long.parseLong(service.pool) + Long.parseLong(service.poolEx);

        fsvh.rentText.setText(AppState.formatNumber(String.valueOf(rentTemp)));
        fsvh.unitText.setText(AppState.getCurrencyLabel(this.context));

        fsvh.factorButton.setOnClickListener(new ServiceDetailClickListener(this, service));

        // Same empty test as DirectionClickListener, so a gray button marks a service that only
        // shows the no-route toast when tapped.
        if(service.mapWaypoints.equals("null") || service.mapWaypoints.equals("")) {
            fsvh.directionButton.setBackgroundResource(R.drawable.shp_button_gray);
        } else {
            fsvh.directionButton.setBackgroundResource(R.drawable.shp_button_green);
        }

        // The listener is attached in both cases; the gray background alone does not disable the
        // button.
        fsvh.directionButton.setOnClickListener(new DirectionClickListener(this, service));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The two buttons are held as TextView, so their views in the layout only need to be TextView
     * or a subclass of it.
     */
    public final class FinishedServiceViewHolder extends RecyclerView.ViewHolder {

        public TextView
                dateText,
                timeText,
                numberText,
                senderNameText,
                getterNameText,
                factorButton,
                directionButton,
                senderAddressText,
                getterAddressText,
                rentText,
                unitText;

        public FinishedServiceViewHolder(View v) {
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
        }
    }
}

/*
 * Shows incoming services in a RecyclerView, filling each card from a TempOrderItem. Each card
 * gets a details button, a direction button and accept and reject buttons. Fallback text is used
 * for missing names and addresses, and the total earning shows price plus extra price. The adapter
 * exposes its context, list and a single progressDialog field that the accept and reject listeners
 * write and their response and error listeners dismiss. Those listeners also remove items from
 * services and notify the adapter.
 */
package app.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huranav.vpersian.R;

import app.dialog.ProgressDialog;
import app.model.TempOrderItem;
import app.prefs.AppState;

import java.util.List;

/**
 * Fields are public because the click and response listeners read and change them directly.
 */
public final class ServiceAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<TempOrderItem> services;
    /**
     * There is a single slot, so a second request started before the first finishes replaces the
     * reference the first one's listener will dismiss.
     */
    public ProgressDialog progressDialog;

    public ServiceAdapter(List<TempOrderItem> services, Context context) {
        this.services = services;
        this.context = context;
    }

    @Override
    public final int getItemViewType(int i) {
        // Using the position as view type means holders are reused only for the same index.
        return i;
    }

    @Override
    public final long getItemId(int i) {
        // Ids equal positions, so they shift when an item is removed.
        return i;
    }

    @Override
    public final int getItemCount() {
        return services.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        int layoutId = R.layout.box_new_services;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ServiceViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(
            RecyclerView.ViewHolder holder,
            @SuppressLint({"RecyclerView"}) final int position
    ) {
        TextView getterName;
        String getterNameValue;
        TextView getterAddress;
        String getterAddressValue;
        ServiceViewHolder viewHolder = (ServiceViewHolder) holder;
        // Throws if position is out of range for the current list.
        final TempOrderItem service = services.get(position);

        viewHolder.dateView.setText(service.date);
        viewHolder.timeView.setText(service.time);
        viewHolder.numberView.setText(service.appId);

        // The literal text "null" and an empty string both count as absent, for names and
        // addresses alike.
        if (service.senderName.equals("null") || service.senderName.equals("")) {
            viewHolder.senderNameView.setText("فاقد نام");
        } else {
            viewHolder.senderNameView.setText(service.senderName);
        }
        if (service.getterName.equals("null") || service.getterName.equals("")) {
            getterName = viewHolder.getterNameView;
            getterNameValue = "فاقد نام";
        } else {
            getterName = viewHolder.getterNameView;
            getterNameValue = service.getterName;
        }
        getterName.setText(getterNameValue);

        if (service.senderAddress.equals("null") || service.senderAddress.equals("")) {
            viewHolder.senderAddressView.setText("فاقد آدرس");
        } else {
            viewHolder.senderAddressView.setText(service.senderAddress);
        }
        if (service.getterAddress.equals("null") || service.getterAddress.equals("")) {
            getterAddress = viewHolder.getterAddressView;
            getterAddressValue = "فاقد آدرس";
        } else {
            getterAddress = viewHolder.getterAddressView;
            getterAddressValue = service.getterAddress;
        }
        getterAddress.setText(getterAddressValue);

        // Both strings must hold whole numbers, or Long.parseLong throws NumberFormatException.
        // For example, "120000" and "15000" give 135000, which is then formatted by
        // AppState.formatNumber.
        long earning = Long.parseLong(service.price) + Long.parseLong(service.extraPrice);
        viewHolder.rentView.setText(AppState.formatNumber(String.valueOf(earning)));
        // The currency label depends on context.
        viewHolder.unitView.setText(AppState.getCurrencyLabel(context));

        // Only the color changes; the direction listener is attached either way and decides for
        // itself.
        if (service.mapWaypoints.equals("null") || service.mapWaypoints.equals("")) {
            viewHolder.directionButton.setBackgroundResource(R.drawable.shp_button_gray);
        } else {
            viewHolder.directionButton.setBackgroundResource(R.drawable.shp_button_green);
        }
        // Gray reject plus the "sent only to you" message marks rows that RejectClickListener
        // refuses to reject.
        if (service.sentTo.equals("Me")) {
            viewHolder.messageView.setText("این سرویس فقط برای شما ارسال شده است");
            viewHolder.rejectButton.setBackgroundResource(R.drawable.shp_button_gray);
        } else {
            viewHolder.messageView.setText("این سرویس برای همه ارسال شده است");
            viewHolder.rejectButton.setBackgroundResource(R.drawable.shp_floating_red);
        }

        viewHolder.factorButton.setOnClickListener(new DetailsUnavailableClickListener(ServiceAdapter.this));
        viewHolder.directionButton.setOnClickListener(new ServiceDirectionClickListener(this, service));
        // The position is captured now; after a removal, the response listeners'
        // notifyItemRangeChanged rebinds the rows so these listeners get current indices.
        viewHolder.acceptButton.setOnClickListener(new AcceptClickListener(this, service, position));
        viewHolder.rejectButton.setOnClickListener(new RejectClickListener(this, service, position));
    }

    /**
     * Holds the card's views, which are looked up once per inflated view.
     */
    public final class ServiceViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public TextView timeView;
        public TextView numberView;
        public TextView senderNameView;
        public TextView getterNameView;
        public TextView senderAddressView;
        public TextView getterAddressView;
        public TextView rentView;
        public TextView unitView;
        public TextView factorButton;
        public TextView directionButton;
        public TextView messageView;
        public TextView acceptButton;
        public TextView rejectButton;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tvDate);
            timeView = itemView.findViewById(R.id.tvTime);
            numberView = itemView.findViewById(R.id.tvNumber);
            senderNameView = itemView.findViewById(R.id.tvSenderName);
            getterNameView = itemView.findViewById(R.id.tvGetterName);
            senderAddressView = itemView.findViewById(R.id.tvSenderAddress);
            getterAddressView = itemView.findViewById(R.id.tvGetterAddress);
            rentView = itemView.findViewById(R.id.tvRent);
            unitView = itemView.findViewById(R.id.tvUnit);
            factorButton = itemView.findViewById(R.id.btnFactor);
            directionButton = itemView.findViewById(R.id.btnDirection);
            messageView = itemView.findViewById(R.id.tvMessage);
            acceptButton = itemView.findViewById(R.id.btnAccept);
            rejectButton = itemView.findViewById(R.id.btnReject);
        }
    }
}

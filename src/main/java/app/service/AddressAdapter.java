/*
 * Lists address search results for SearchAddressActivity. Each card shows a title and detail. Its
 * map button stores the address as AppState.cameraTarget through PickSourceClickListener, and its
 * mark button stores it as AppState.routeTarget through PickDestClickListener. Both buttons then
 * set the activity's tvHandler text to "Finish".
 */
package app.service;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SearchResult;

import com.huranav.vpersian.R;
import com.online.huranav.Activity.SearchAddressActivity;

import java.util.List;

public final class AddressAdapter extends RecyclerView.Adapter {
    public List<SearchResult> addresses;
    public SearchAddressActivity activity;

    public AddressAdapter(List<SearchResult> addresses, SearchAddressActivity activity) {
        this.addresses = addresses;
        this.activity = activity;
    }

    @Override
    public final int getItemViewType(int i) {
        // The view type equals the position, so RecyclerView only reuses a holder for the same
        // index and inflates a separate view for each position.
        return i;
    }

    @Override
    public final long getItemId(int i) {
        // Ids are just positions, so an item's id changes if the list shifts.
        return i;
    }

    @Override
    public final int getItemCount() {
        return addresses.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // The type argument is ignored; every row uses the same layout.
        int layoutId = R.layout.box_address;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new AddressViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(
            RecyclerView.ViewHolder mHolder,
            final int position
    ) {
        AddressViewHolder holder = (AddressViewHolder) mHolder;
        // Listeners capture the SearchResult itself, not the position, so a later list change
        // doesn't redirect a click.
        final SearchResult address = addresses.get(position);

        // bind the fields from the model
        holder.titleView.setText(address.title);
        holder.detailView.setText(address.detail);

        // bind the listeners to the buttons
        holder.mapButton.setOnClickListener(new PickSourceClickListener(this, address));
        holder.markButton.setOnClickListener(new PickDestClickListener(this, address));
    }

    public final class AddressViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView detailView;
        public TextView mapButton;
        public TextView markButton;

        public AddressViewHolder(View itemView) {
            super(itemView);
            // The select card is looked up here but not kept in a field.
            CardView btnSelect = itemView.findViewById(R.id.cvSelectAddress);
            titleView = itemView.findViewById(R.id.tvAddressTitle);
            detailView = itemView.findViewById(R.id.tvAddressDetail);
            mapButton = itemView.findViewById(R.id.btnShowOnMap);
            markButton = itemView.findViewById(R.id.btnMarkOnMap);
        }
    }
}

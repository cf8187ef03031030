/*
 * Shows a list of RoutePoint entries as cards from the box_direction layout, each with the point's
 * name and an icon loaded through Glide. A tap on a card hands that point to
 * NavigationClickListener, which fires a navigation view intent to its coordinates using this
 * adapter's context.
 */
package app.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.RoutePoint;

import com.huranav.vpersian.R;

import java.util.List;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public final class DirectionAdapter extends RecyclerView.Adapter {

    public List<RoutePoint> items;
    public Context context;

    public DirectionAdapter(List<RoutePoint> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.box_direction, parent, false);
        return new DirectionViewHolder(v);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids shift when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so a view holder is never
        // reused for a different position.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DirectionViewHolder dvh = (DirectionViewHolder) holder;

        RoutePoint item = items.get(position);

        dvh.nameText.setText(item.name);

        // Only the first point gets the start icon; with three points, position 0 shows start and
        // positions 1 and 2 show pinish.
        if(position == 0) {
            RequestManager requestManager = Glide.with(context);
            RequestBuilder<Drawable> request = requestManager.load(
                    R.drawable.start
            );
            request.into(dvh.imageView);
        } else {
            RequestBuilder<Drawable> request = Glide.with(context).load(
                    R.drawable.pinish
            );
            request.into(dvh.imageView);
        }

        // A new listener per bind captures this row's item, so a tap always targets the point
        // currently shown.
        dvh.cardView.setOnClickListener(new NavigationClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class DirectionViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView imageView;
        public CardView cardView;

        public DirectionViewHolder(View v) {
            super(v);
            this.cardView = v.findViewById(R.id.cvDirection);
            this.imageView = v.findViewById(R.id.ivDirection);
            this.nameText = v.findViewById(R.id.tvName);
        }
    }
}

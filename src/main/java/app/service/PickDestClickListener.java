package app.service;

import android.view.View;

import app.model.SearchResult;
import app.prefs.AppState;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class PickDestClickListener implements View.OnClickListener {
    public final AddressAdapter adapter;
    public final SearchResult address;

    public PickDestClickListener(AddressAdapter adapter, SearchResult address) {
        this.adapter = adapter;
        this.address = address;
    }

    @Override
    public final void onClick(View v) {
        // location must be "lat,lng" with latitude first. Example: "35.7,51.4" gives LatLng(35.7,
        // 51.4). No comma or non-numeric text throws.
        String[] latLng = address.location.split(",");
        double latitude = Double.parseDouble(latLng[0]);
        double longitude = Double.parseDouble(latLng[1]);
        // Static field, so the choice outlives this adapter and is read elsewhere through AppState.
        AppState.routeTarget = new LatLng(latitude, longitude);

        // notify the activity that the user has picked an address
        adapter.activity.tvHandler.setText("Finish");
    }
}

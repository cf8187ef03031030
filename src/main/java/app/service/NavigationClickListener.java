/*
 * Opens external navigation to a route point by firing an ACTION_VIEW intent with a
 * google.navigation URI built from its coordinates.
 */
package app.service;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.model.RoutePoint;

// Click listener for navigation
public final class NavigationClickListener implements View.OnClickListener {
    public final DirectionAdapter adapter;
    public final RoutePoint item;

    public NavigationClickListener(DirectionAdapter adapter, RoutePoint item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // For latitude 35.7 and longitude 51.4 this yields "google.navigation:q=35.7,51.4".
        String navigationUrl = new StringBuilder("google.navigation:q=")
                .append(item.latitude)
                .append(",")
                .append(item.longitude)
                .toString();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(navigationUrl));
        // If no installed app handles the URI, startActivity throws ActivityNotFoundException.
        adapter.context.startActivity(intent);
    }
}

package model;

import geo.GeoPoint;

/**
 * One item of the map.ir search "value" array.
 */
public final class SearchResult {

    public final String title;
    public final String address;
    public final GeoPoint geometry;

    public SearchResult(String title, String address, GeoPoint geometry) {
        this.title = title;
        this.address = address;
        this.geometry = geometry;
    }
}

// Stand-in for the Mapbox Maps SDK 9.x OnLocationClickListener: a tap on the location puck.
package com.mapbox.mapboxsdk.location;

public interface OnLocationClickListener {
  void onLocationComponentClick();
}

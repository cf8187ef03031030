// Stand-in for the Mapbox Maps SDK 9.x Mapbox entry point: keeps the access token.
package com.mapbox.mapboxsdk;

import android.content.Context;

import com.mapbox.mapboxsdk.exceptions.MapboxConfigurationException;

import java.util.UUID;

public final class Mapbox {
  private static Mapbox INSTANCE;
  private String accessToken;
  private String skuToken;

  private Mapbox(String accessToken) {
    setAccessToken(accessToken);
  }

  public static synchronized Mapbox getInstance(Context context, String accessToken) {
    if (INSTANCE == null) {
      INSTANCE = new Mapbox(accessToken);
    } else {
      INSTANCE.setAccessToken(accessToken);
    }
    return INSTANCE;
  }

  private void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
    // As in the SDK, only a Mapbox token ("pk."/"sk.") opens an account session with a SKU token.
    boolean valid = accessToken != null && (accessToken.startsWith("pk.") || accessToken.startsWith("sk."));
    skuToken = valid ? "100" + Long.toString(System.currentTimeMillis(), 36) + UUID.randomUUID().toString().replace("-", "") : null;
  }

  public static synchronized boolean hasInstance() {
    return INSTANCE != null;
  }

  public static synchronized String getAccessToken() {
    return INSTANCE == null ? null : INSTANCE.accessToken;
  }

  public static synchronized String getSkuToken() {
    if (INSTANCE == null || INSTANCE.skuToken == null) {
      throw new MapboxConfigurationException("A valid access token parameter is required when using a Mapbox service."
          + " Currently provided token is: " + getAccessToken());
    }
    return INSTANCE.skuToken;
  }
}

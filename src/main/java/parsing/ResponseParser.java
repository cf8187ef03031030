/*
 * Turns raw HTTP response bodies into typed result objects, picking the JSON layout to expect from
 * a request tag, and keeps geometry and small utility helpers beside that parser. parseResponse is
 * the entry point for network data. It reads the body once, walks the nested JSON with org.json,
 * and returns null when the tag is unknown or when any required key fails to parse. boundsOf
 * reduces any GeoJSON geometry to a bounding box by flattening it to points for boundsOfPoints,
 * and it recurses into collections. The instance side plugs into OkHttp, Glide and a map factory:
 * it keeps no cookies, returns resources unchanged and cancels calls on request.
 */
package parsing;

import android.content.Context;
import android.net.Uri;

import model.RouteLeg;

import com.bumptech.glide.load.Options;

import com.huranav.vpersian.R;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.GeometryCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.MultiLineString;
import com.mapbox.geojson.MultiPoint;
import com.mapbox.geojson.MultiPolygon;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.Mapbox;

import com.google.android.gms.common.GoogleApiAvailability;

import geo.GeoPoint;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;
import okhttp3.CookieJar;
import okhttp3.Cookie;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineProvider;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;

import kotlin.ExceptionsKt;

import app.map.RouteService;

import org.json.JSONArray;
import org.json.JSONObject;

import model.DurationEntry;

import kotlin.jvm.internal.Intrinsics;

import model.ParseResult;

import okhttp3.Call;

import model.DistanceEntry;
import model.MatrixPlace;

import model.Coordinate;
import model.Route;
import model.SearchResult;

import results.DefaultResponse;
import results.GeocodeResponse;
import results.GeofenceResponse;
import results.ReverseGeocodeResponse;
import results.RouteResponse;
import results.SearchResponse;
import results.ImageResponse;

/**
 * Parses API responses and provides geometry and utility helpers.
 */
public class ResponseParser implements RequestStage, ResourceTranscoder, CookieJar, ConnectionListener
    , Marker, MapFactory {
  public static final int[] BASE_ATTRS = new int[]{android.R.attr.dither, android.R.attr.visible,
      android.R.attr.variablePadding, android.R.attr.constantSize, android.R.attr.enterFadeDuration,
      android.R.attr.exitFadeDuration};
  /**
   * Framework attribute ids are kept in a fixed array order alongside BASE_ATTRS, each array a
   * separate public constant.
   */
  public static final int[] ID_DRAWABLE_ATTRS = new int[]{android.R.attr.id, android.R.attr.drawable};
  public static final int[] TRANSITION_ATTRS = new int[]{android.R.attr.drawable, android.R.attr.toId,
      android.R.attr.fromId, android.R.attr.reversible};
  /**
   * These are two distinct instances. The class declares no instance fields, so either one behaves
   * the same wherever a RequestStage, CookieJar, transcoder or map factory is expected.
   */
  public static final ResponseParser DEFAULT = new ResponseParser();
  public static final ResponseParser SHARED = new ResponseParser();
  /**
   * These ids come from the app's own generated R class, not from android.R like the arrays above.
   */
  public static final int[] BL_ATTRS = new int[]{R.attr.mapbox_bl_arrowDirection, R.attr.mapbox_bl_arrowHeight,
      R.attr.mapbox_bl_arrowPosition, R.attr.mapbox_bl_arrowWidth, R.attr.mapbox_bl_bubbleColor,
      R.attr.mapbox_bl_cornersRadius, R.attr.mapbox_bl_strokeColor, R.attr.mapbox_bl_strokeWidth};
  public static final int[] MAP_VIEW_ATTRS = new int[]{R.attr.mapbox_accuracyAlpha, R.attr.mapbox_accuracyAnimationEnabled, R.attr.mapbox_accuracyColor, R.attr.mapbox_backgroundDrawable, R.attr.mapbox_backgroundDrawableStale, R.attr.mapbox_backgroundStaleTintColor, R.attr.mapbox_backgroundTintColor, R.attr.mapbox_bearingDrawable, R.attr.mapbox_bearingTintColor, R.attr.mapbox_compassAnimationEnabled, R.attr.mapbox_elevation, R.attr.mapbox_enableStaleState, R.attr.mapbox_foregroundDrawable, R.attr.mapbox_foregroundDrawableStale, R.attr.mapbox_foregroundStaleTintColor, R.attr.mapbox_foregroundTintColor, R.attr.mapbox_gpsDrawable, R.attr.mapbox_iconPaddingBottom, R.attr.mapbox_iconPaddingLeft, R.attr.mapbox_iconPaddingRight, R.attr.mapbox_iconPaddingTop, R.attr.mapbox_layer_above, R.attr.mapbox_layer_below, R.attr.mapbox_maxZoomIconScale, R.attr.mapbox_minZoomIconScale, R.attr.mapbox_staleStateTimeout, R.attr.mapbox_trackingAnimationDurationMultiplier, R.attr.mapbox_trackingGesturesManagement, R.attr.mapbox_trackingInitialMoveThreshold, R.attr.mapbox_trackingMultiFingerMoveThreshold};
  public static final int[] MAP_OPTIONS_ATTRS = new int[]{R.attr.mapbox_apiBaseUri, R.attr.mapbox_apiBaseUrl, R.attr.mapbox_cameraBearing, R.attr.mapbox_cameraTargetLat, R.attr.mapbox_cameraTargetLng, R.attr.mapbox_cameraTilt, R.attr.mapbox_cameraZoom, R.attr.mapbox_cameraZoomMax, R.attr.mapbox_cameraZoomMin, R.attr.mapbox_cross_source_collisions, R.attr.mapbox_enableTilePrefetch, R.attr.mapbox_enableZMediaOverlay, R.attr.mapbox_foregroundLoadColor, R.attr.mapbox_localIdeographEnabled, R.attr.mapbox_localIdeographFontFamilies, R.attr.mapbox_localIdeographFontFamily, R.attr.mapbox_pixelRatio, R.attr.mapbox_prefetchZoomDelta, R.attr.mapbox_renderTextureMode, R.attr.mapbox_renderTextureTranslucentSurface, R.attr.mapbox_uiAttribution, R.attr.mapbox_uiAttributionGravity, R.attr.mapbox_uiAttributionMarginBottom, R.attr.mapbox_uiAttributionMarginLeft, R.attr.mapbox_uiAttributionMarginRight, R.attr.mapbox_uiAttributionMarginTop, R.attr.mapbox_uiAttributionTintColor, R.attr.mapbox_uiCompass, R.attr.mapbox_uiCompassDrawable, R.attr.mapbox_uiCompassDrawableRes, R.attr.mapbox_uiCompassFadeFacingNorth, R.attr.mapbox_uiCompassGravity, R.attr.mapbox_uiCompassMarginBottom, R.attr.mapbox_uiCompassMarginLeft, R.attr.mapbox_uiCompassMarginRight, R.attr.mapbox_uiCompassMarginTop, R.attr.mapbox_uiDoubleTapGestures, R.attr.mapbox_uiLogo, R.attr.mapbox_uiLogoGravity, R.attr.mapbox_uiLogoMarginBottom, R.attr.mapbox_uiLogoMarginLeft, R.attr.mapbox_uiLogoMarginRight, R.attr.mapbox_uiLogoMarginTop, R.attr.mapbox_uiQuickZoomGestures, R.attr.mapbox_uiRotateGestures, R.attr.mapbox_uiScrollGestures, R.attr.mapbox_uiTiltGestures, R.attr.mapbox_uiZoomGestures};

  /**
   * Make a static coordinate array of input shapes to calculate polyline bounds.
   *
   * @param geometry the geometry
   * @return coordinate array
   */
  public static double[] boundsOf(Geometry geometry) {
    // Every branch flattens the geometry's coordinates into one list and lets boundsOfPoints
    // reduce it, so each returned array is [minLongitude, minLatitude, maxLongitude, maxLatitude].
    List<Point> points;
    // A single point gives a box of zero size: a point at longitude 10, latitude 20 yields [10,
    // 20, 10, 20].
    if (geometry instanceof Point) {
      points = new ArrayList<Point>();
      points.add((Point) geometry);
      return boundsOfPoints(points);

    } else if (geometry instanceof MultiPoint) {
      points = new ArrayList<Point>();
      points.addAll(((MultiPoint) geometry).coordinates());
      return boundsOfPoints(points);

    } else if (geometry instanceof LineString) {
      points = new ArrayList<Point>();
      points.addAll(((LineString) geometry).coordinates());
      return boundsOfPoints(points);

    } else if (geometry instanceof MultiLineString) {
      List<Point> tempPoints;
      points = new ArrayList<Point>();
      // The lines of a MultiLineString are appended one after another. For lines (0,0)-(2,1) and
      // (5,-3)-(5,-3), the box is [0, -3, 5, 1].
      for (int ring = 0; ring < ((MultiLineString) geometry).coordinates().size(); ring++) {
        tempPoints = ((MultiLineString) geometry).coordinates().get(ring);
        points.addAll(tempPoints);
      }
      return boundsOfPoints(points);

    } else if (geometry instanceof Polygon) {
      points = new ArrayList<Point>();
      // Every ring contributes its points, interior rings as well as the exterior one.
      for (int ring = 0; ring < ((Polygon) geometry).coordinates().size(); ring++) {
        for (int point = 0; point < ((Polygon) geometry).coordinates().get(ring).size(); point++) {
          points.add(((Polygon) geometry).coordinates().get(ring).get(point));
        }
      }
      return boundsOfPoints(points);

    } else if (geometry instanceof MultiPolygon) {
      points = new ArrayList<Point>();
      // There are three nesting levels here (polygons, then rings, then points), all gathered into
      // one flat list before the reduction.
      for (int multiPolygon = 0; multiPolygon < ((MultiPolygon) geometry).coordinates().size(); multiPolygon++) {
        for (int ring = 0; ring < ((MultiPolygon) geometry).coordinates().get(multiPolygon).size(); ring++) {
          for (int point = 0; point < ((MultiPolygon) geometry).coordinates().get(multiPolygon).get(ring).size(); point++) {
            points.add(((MultiPolygon) geometry).coordinates().get(multiPolygon).get(ring).get(point));
          }
        }
      }
      return boundsOfPoints(points);

    } else if (geometry instanceof GeometryCollection) {
      points = new ArrayList<Point>();
      // Each child is first reduced to its own box, and then represented by that box's four
      // corners. The box around all corners equals the box around all child points, which lets
      // nested collections recurse to any depth.
      for (Geometry child : ((GeometryCollection) geometry).geometries()) {
        double[] array = boundsOf(child);
        points.add(Point.fromLngLat(array[0], array[1]));
        points.add(Point.fromLngLat(array[2], array[1]));
        points.add(Point.fromLngLat(array[2], array[3]));
        points.add(Point.fromLngLat(array[0], array[3]));
      }

      MultiPoint multiPoint = MultiPoint.fromLngLats(points);
      points = new ArrayList<Point>();
      points.addAll(multiPoint.coordinates());
      return boundsOfPoints(points);

    } else {
      // A null geometry fails every instanceof test and reaches this branch. There, getClass()
      // throws a NullPointerException before the RuntimeException is built.
      throw new RuntimeException("Unknown geometry class: " + geometry.getClass());
    }
  }

  /**
   * Get the bounds of the given points.
   *
   * @param points list of points
   * @return minimum and maximum coordinates of bounds
   */
  public static double[] boundsOfPoints(List<Point> points) {
    // Minimums start at positive infinity and maximums at negative infinity, so the first point
    // sets all four values. An empty list returns [Infinity, Infinity, -Infinity, -Infinity]
    // unchanged.
    double[] bounds = new double[]{Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY}; //* Initial state of bounds  *//
    for (Point point : points) {
      // Every comparison is false for a NaN coordinate, so NaN never enters the bounds. Example:
      // (3, 1) then (-2, 4) first gives [3, 1, 3, 1], then [-2, 1, 3, 4].
      if (bounds[0] > point.longitude()) {
        bounds[0] = point.longitude();
      }
      if (bounds[1] > point.latitude()) {
        bounds[1] = point.latitude();
      }
      if (bounds[2] < point.longitude()) {
        bounds[2] = point.longitude();
      }
      if (bounds[3] < point.latitude()) {
        bounds[3] = point.latitude();
      }
    }
    return bounds;
  }

  /**
   * Appends the offline flag or the SKU token to urls of Mapbox hosts.
   *
   * @param host    the host name
   * @param url     request url
   * @param count   number of query parameters already in the url
   * @param offline true for offline requests
   * @return the url with the extra query parameter, or the url unchanged
   */
  public static String addAccessParams(String host, String url, int count, boolean offline) {
    // Only Mapbox hosts get the extra query parameter
    boolean addToken = host.equals("mapbox.com") || host.endsWith(".mapbox.com")
        || host.equals("mapbox.cn") || host.endsWith(".mapbox.cn");

    // The host must match exactly or by a dot-prefixed suffix: api.mapbox.com matches, while
    // notmapbox.com does not. The comparison is case-sensitive, and a null host throws before this
    // point.
    if (addToken) {
      // A count of 0 means the url has no query yet, so the parameter starts one with "?". Any
      // other count joins it with "&". With count 0 and an offline request, ".../styles" becomes
      // ".../styles?offline=true".
      String params = (count == 0 ? "?" : "&");
      url += params;
      // Offline requests get offline=true and never the SKU token. Otherwise the token is fetched
      // from Mapbox.getSkuToken() on each call, not cached here.
      url += offline ? "offline=true" : "sku=" + Mapbox.getSkuToken();
    }
    return url;
  }

  /**
   *Parse Response
   *
   * @param response Http response
   * @param requestTag request Tag of http response
   * @return the Api response of string
   */
  public static ParseResult parseResponse(ResponseBody response, String requestTag) throws IOException {
    // A null tag throws NullPointerException here. An unrecognised tag falls to default and yields
    // null, as does any parse failure below, so a null result alone does not tell the caller which
    // of the two happened.
    Objects.requireNonNull(requestTag);
  // switch case in order to determine which Api services are called.
    switch (requestTag) {
      case "search/v2": {
        // string() consumes the body, which can be read only once. It sits outside the try, so an
        // IOException while reading reaches the caller instead of becoming null.
        String searchJson = response.string();
        try {
          // The expected shape is an object whose value key holds an array of result objects, plus
          // an integer under odata.count. Each getString below throws on a missing key, and the
          // catch turns that into null for the whole response, not just for the one item.
          JSONObject jsonObject = new JSONObject(searchJson);
          String value = jsonObject.get("value").toString();
          JSONArray jsonArray = new JSONArray(value);
          // Items are appended in array order, so searchResult keeps the order the server sent.
          ArrayList<SearchResult> searchResult = new ArrayList<>();
          for (int i = 0; i < jsonArray.length(); i++) {
            String json = jsonArray.get(i).toString();
            JSONObject searchObject = new JSONObject(json);
            String province = searchObject.getString("province");
            String county = searchObject.getString("county");
            String district = searchObject.getString("district");
            String city = searchObject.getString("city");
            String region = searchObject.getString("region");
            String neighborhood = searchObject.getString("neighborhood");
            String title = searchObject.getString("title");
            String address = searchObject.getString("address");
            String type = searchObject.getString("type");
            String featureClass = searchObject.getString("fclass");
            String geom = searchObject.get("geom").toString();
            // Only title, address and the point parsed from geom reach SearchResult. The other
            // keys read above must still be present, or the parse fails.
            GeoPoint point = RouteService.parseGeometry(geom); //先轉呼叫parseGeometry()，再透過SearchResult()
            searchResult.add(new SearchResult(title, address, point));
          }

          // The count comes from the response rather than from searchResult.size(), so it can
          // differ from the number of items parsed here.
          int count = jsonObject.getInt("odata.count"); // The number of search results.
          return new SearchResponse(count, searchResult);
        } catch (Exception e) {
          return null;
        }
      }

      // This case uses the same layout, the same required keys and the same null-on-failure rule
      // as search/v2.
      case "search/v2/autocomplete": {
        String searchJson = response.string();
        try {
          JSONObject jsonObject = new JSONObject(searchJson);
          String value = jsonObject.get("value").toString();
          JSONArray jsonArray = new JSONArray(value);
          ArrayList<SearchResult> searchResult = new ArrayList<>();
          for (int i = 0; i < jsonArray.length(); i++) {
            String json = jsonArray.get(i).toString();
            JSONObject searchObject = new JSONObject(json);
            String province = searchObject.getString("province");
            String county = searchObject.getString("county");
            String district = searchObject.getString("district");
            String city = searchObject.getString("city");
            String region = searchObject.getString("region");
            String neighborhood = searchObject.getString("neighborhood");
            String title = searchObject.getString("title");
            String address = searchObject.getString("address");
            String type = searchObject.getString("type");
            String featureClass = searchObject.getString("fclass");
            String geom = searchObject.get("geom").toString();
            GeoPoint point = RouteService.parseGeometry(geom); //先轉呼叫parseGeometry()，再透過SearchResult()
            searchResult.add(new SearchResult(title, address, point));
          }

          int count = jsonObject.getInt("odata.count"); // The number of search results.
          return new SearchResponse(count, searchResult);
        } catch (Exception e) {
          return null;
        }
      }

      case "routes/": {
        String stringJson = response.string();
        try {
          // The expected nesting is routes[] -> legs[] -> steps[] -> intersections[], plus a
          // top-level waypoints array. Each element is re-serialised with toString() and parsed
          // again, so an element of the wrong JSON type throws, and the whole result becomes null.
          JSONObject jsonObject = new JSONObject(stringJson);
          String routes = jsonObject.get("routes").toString();
          JSONArray jsonArray = new JSONArray(routes);
          ArrayList<Route> routeList = new ArrayList<>();
          for (int i = 0; i < jsonArray.length(); i++) {
            String json = jsonArray.get(i).toString();
            JSONObject jsonObject1 = new JSONObject(json);
            // A Route is built from geometry, distance and duration. weight_name, weight and every
            // leg below must still parse before that route is added.
            String geometry = jsonObject1.getString("geometry");
            Double distance = jsonObject1.getDouble("distance");
            Double duration = jsonObject1.getDouble("duration");
            String weight_name = jsonObject1.getString("weight_name");
            Double weight = jsonObject1.getDouble("weight");
            String legs = jsonObject1.get("legs").toString();
            JSONArray jsonArray1 = new JSONArray(legs);
            ArrayList<RouteLeg> legList = new ArrayList<>();

            for (int l = 0; l < jsonArray1.length(); l++) {
              String json2 = jsonArray1.get(l).toString();
              JSONObject jsonObject2 = new JSONObject(json2);
              String steps = jsonObject2.get("steps").toString();
              JSONArray stepsArray = new JSONArray(steps);
              ArrayList<ResponseParser> stepList = new ArrayList<>();
              for (int s = 0; s < stepsArray.length(); s++) {
                String json3 = stepsArray.get(s).toString();
                JSONObject jsonObject3 = new JSONObject(json3);
                String intersection = jsonObject3.get("intersections").toString();
                JSONArray intersectionArray = new JSONArray(intersection);
                ArrayList<ResponseParser> intersectionsList = new ArrayList<>();
                for (int inter = 0; inter < intersectionArray.length(); inter++) {
                  String json4 = intersectionArray.get(inter).toString();
                  JSONObject jsonObject4 = new JSONObject(json4);
                  String entry = jsonObject4.get("entry").toString();
                  JSONArray entryArray = new JSONArray(entry);
                  ArrayList<Boolean> entryBoolean = new ArrayList<>();
                  // The values in entry, bearings and location are read one by one with typed
                  // getters. A non-boolean entry or a non-numeric bearing or location aborts the
                  // whole parse.
                  for (int entr = 0; entr < entryArray.length(); entr++) {
                    Boolean boolValue = entryArray.getBoolean(entr);
                    entryBoolean.add(boolValue);
                  }
                  String bearings = jsonObject4.get("bearings").toString();
                  JSONArray bearingsArray = new JSONArray(bearings);
                  ArrayList<Integer> bearingsInt = new ArrayList<>();
                  for (int bearin = 0; bearin < bearingsArray.length(); bearin++) {
                    int intValue = bearingsArray.getInt(bearin);
                    bearingsInt.add(intValue);
                  }
                  String location = jsonObject4.get("location").toString();
                  JSONArray locationArray = new JSONArray(location);
                  ArrayList<Double> locationDouble = new ArrayList<>();
                  for (int j = 0; j < locationArray.length(); j++) {
                    double doubleValue = locationArray.getDouble(j);
                    locationDouble.add(doubleValue);
                  }
                  // in and out are optional and default to 0 when absent. entry, bearings and
                  // location are mandatory.
                  int in = 0;
                  if (jsonObject4.has("in")) {
                    in = jsonObject4.getInt("in");
                  }
                  int out = 0;
                  if (jsonObject4.has("out")) {
                    out = jsonObject4.getInt("out");
                  }
                  // One entry is added per intersection, and later per step, so each list's size
                  // follows its JSON array length.
                  intersectionsList.add(new ResponseParser());
                }
                String maneuver = jsonObject3.getString("maneuver");
                JSONObject maneuverObject = new JSONObject(maneuver);
                String locationStepMan = maneuverObject.getString("location");
                JSONArray locationStepManArrau = new JSONArray(locationStepMan);
                ArrayList<Double> locationStepDouble = new ArrayList<>();
                for (int st = 0; st < locationStepManArrau.length(); st++) {
                  double value = locationStepManArrau.getDouble(st);
                  locationStepDouble.add(value);
                }
                // modifier is optional and defaults to the empty string. bearing_after,
                // bearing_before, type and all the step keys below are mandatory.
                String modifer = "";
                if (maneuverObject.has("modifier")) {
                  modifer = maneuverObject.getString("modifier");
                }
                int bearingAfter = maneuverObject.getInt("bearing_after");
                int bearingBefore = maneuverObject.getInt("bearing_before");
                String type = maneuverObject.getString("type");
                String drivingSide = jsonObject3.getString("driving_side");
                String geometrStep = jsonObject3.getString("geometry");
                String mode = jsonObject3.getString("mode");
                int duration3D = jsonObject3.getInt("duration");
                int weightStep = jsonObject3.getInt("weight");
                int distanceStep = jsonObject3.getInt("distance");
                String name = jsonObject3.getString("name");
                stepList.add(new ResponseParser());
              }
              // A leg's summary, weight, duration and distance are read only after all its steps
              // have parsed, so a failing step stops the parse before these keys are reached.
              String summary = jsonObject2.getString("summary");
              double weightLeg = jsonObject2.getDouble("weight");
              double durationLeg = jsonObject2.getDouble("duration");
              double distanceLeg = jsonObject2.getDouble("distance");
              legList.add(new RouteLeg());
            }
            routeList.add(new Route(geometry, distance, duration));
          }

          // waypoints is read after all routes have been built. A missing or malformed waypoints
          // array still makes the whole response null, even though routeList is already complete.
          String waypoints = jsonObject.get("waypoints").toString();
          JSONArray jsonArray2 = new JSONArray(waypoints);
          ArrayList<ResponseParser> jsonObject2 = new ArrayList<>();

          for (int wa = 0; wa < jsonArray2.length(); wa++) {
            String json3 = jsonArray2.get(wa).toString();
            JSONObject jsonObject3 = new JSONObject(json3);
            String location = jsonObject3.getString("location");
            JSONArray locationArray = new JSONArray(location);
            String hint = jsonObject3.getString("hint");
            Double distance = jsonObject3.getDouble("distance");
            String name = jsonObject3.getString("name");
            // From each location array, index 1 goes into longitude_1 and index 0 into latitude_1,
            // passed in that order to the five-argument constructor.
            double longitude_1 = locationArray.getDouble(1);
            double latitude_1 = locationArray.getDouble(0);
            jsonObject2.add(new ResponseParser(hint, distance, name, longitude_1, latitude_1));
          }

          // The RouteResponse is built from routeList alone.
          return new RouteResponse(routeList);
        } catch (Exception exception) {
          return null;
        }

      }
      case "reverse": {
        String singleBean = response.string();
        try {
          ReverseGeocodeResponse reverseFeature;
          // The layout is a flat object in which every listed key is required, geom included. geom
          // goes through RouteService.parseGeometry, and any exception thrown there also yields
          // null.
          JSONObject jsonObject = new JSONObject(singleBean);
          String address = jsonObject.getString("address");
          String address_2 = jsonObject.getString("postal_address");
          String address_3 = jsonObject.getString("address_compact");
          String last = jsonObject.getString("last");
          String name = jsonObject.getString("name");
          String poi = jsonObject.getString("poi");
          String country = jsonObject.getString("country");
          String province = jsonObject.getString("province");
          String county = jsonObject.getString("county");
          String district = jsonObject.getString("district");
          String ruraldistrict_title = jsonObject.getString("rural_district");
          String city = jsonObject.getString("city");
          String village = jsonObject.getString("village");
          String region = jsonObject.getString("region");
          String neighborhood = jsonObject.getString("neighbourhood");
          String primary = jsonObject.getString("primary");
          String plaque = jsonObject.getString("plaque");
          String postalCode = jsonObject.getString("postal_code");
          String geom = jsonObject.get("geom").toString();

          GeoPoint point = RouteService.parseGeometry(geom);
          // The result is created with no arguments, once every key above has parsed.
          reverseFeature = new ReverseGeocodeResponse();
          return reverseFeature;
        } catch (Exception e) {
          return null;
        }
      }

       case "fast-reverse": {
        String singleBean = response.string();
        try {
          JSONObject jsonObject = new JSONObject(singleBean);
          // Unlike reverse, geom here is a nested object whose coordinates array is indexed
          // directly, and whose type key is also required.
          String geometry = jsonObject.get("geom").toString();
          JSONObject geomtryObject = new JSONObject(geometry);

          String geom = geomtryObject.get("coordinates").toString();
          JSONArray geomtry = new JSONArray(geom);

          ReverseGeocodeResponse reverseFeature;
          String address = jsonObject.getString("address");
          String address_2 = jsonObject.getString("postal_address");
          String address_3 = jsonObject.getString("address_compact");
          String last = jsonObject.getString("last");
          String name = jsonObject.getString("name");
          String poi = jsonObject.getString("poi");
          String country = jsonObject.getString("country");
          String province = jsonObject.getString("province");
          String county = jsonObject.getString("county");
          String district = jsonObject.getString("district");
          String ruraldistrict_title = jsonObject.getString("rural_district");
          String city = jsonObject.getString("city");
          String village = jsonObject.getString("village");
          String region = jsonObject.getString("region");
          String neighborhood = jsonObject.getString("neighbourhood");
          String primary = jsonObject.getString("primary");
          String plaque = jsonObject.getString("plaque");
          String postalCode = jsonObject.getString("postal_code");
          String type_geom = geomtryObject.getString("type");
          // Index 0 is read as longitude and index 1 as latitude: coordinates [51.3, 35.7] give
          // longitude 51.3 and latitude 35.7.
          double longitude = geomtry.getDouble(0);
          double latitude = geomtry.getDouble(1);
          reverseFeature = new ReverseGeocodeResponse();
          return reverseFeature;
        } catch (Exception e) {
          return null;
        }


      }
      case "reverse/no": {
        String singleBean = response.string();
        try {
          // The required keys are the same as for reverse, geom included, but the result type is
          // GeocodeResponse.
          JSONObject jsonObject = new JSONObject(singleBean);
          String address = jsonObject.getString("address");
          String address_2 = jsonObject.getString("postal_address");
          String address_3 = jsonObject.getString("address_compact");
          String last = jsonObject.getString("last");
          String name = jsonObject.getString("name");
          String poi = jsonObject.getString("poi");
          String country = jsonObject.getString("country");
          String province = jsonObject.getString("province");
          String county = jsonObject.getString("county");
          String district = jsonObject.getString("district");
          String ruraldistrict_title = jsonObject.getString("rural_district");
          String city = jsonObject.getString("city");
          String village = jsonObject.getString("village");
          String region = jsonObject.getString("region");
          String neighborhood = jsonObject.getString("neighbourhood");
          String primary = jsonObject.getString("primary");
          String plaque = jsonObject.getString("plaque");
          String postalCode = jsonObject.getString("postal_code");
          String geom = jsonObject.get("geom").toString();
          GeoPoint point = RouteService.parseGeometry(geom);

          return new GeocodeResponse();
        } catch (Exception e) {
          return null;
        }
      }
      case "static": {
        // The body is handed over as an unread stream and is neither read nor closed here. The
        // holder of the ImageResponse is responsible for closing it. This case has no catch, so
        // an IOException from the source reaches the caller.
        InputStream stream = response.source().inputStream();
        return new ImageResponse(stream);
      }

      case "distancematrix": {
        String stringJson = response.string();
        try {
          // The layout has optional distance and duration arrays, whose entries hold origin_index,
          // destination_index and a value, and mandatory origins and destinations objects keyed by
          // strings.
          JSONObject jsonObject = new JSONObject(stringJson);
          ArrayList<DistanceEntry> distanceList = new ArrayList<>();
          ArrayList<DurationEntry> durationList = new ArrayList<>();
          // distance and duration are each guarded by has(). A matrix carrying only one of them
          // still parses, and the other list stays empty.
          if (jsonObject.has("distance")) {
            String distance = jsonObject.get("distance").toString();
            JSONArray jsonArray = new JSONArray(distance);
            for (int i = 0; i < jsonArray.length(); i++) {
              String json = jsonArray.get(i).toString();
              JSONObject jsonObject1 = new JSONObject(json);
              String origin_index = jsonObject1.getString("origin_index");
              String destination_index = jsonObject1.getString("destination_index");
              Double distance_1 = jsonObject1.getDouble("distance");
              distanceList.add(new DistanceEntry(origin_index, destination_index, distance_1));
            }
          }
          if (jsonObject.has("duration")) {
            String duration = jsonObject.get("duration").toString();
            JSONArray jsonArray1 = new JSONArray(duration);
            for (int j = 0; j < jsonArray1.length(); j++) {
              String json1 = jsonArray1.get(j).toString();
              JSONObject jsonObject2 = new JSONObject(json1);
              String origin_index = jsonObject2.getString("origin_index");
              String destination_index = jsonObject2.getString("destination_index");
              Double duration_one = jsonObject2.getDouble("duration");
              durationList.add(new DurationEntry(origin_index, destination_index, duration_one));
            }
          }

          // origins is not guarded, so its absence throws and the result is null. Each key of the
          // object becomes the first MatrixPlace argument, and its value must be an object holding
          // all seven name fields.
          String origins = jsonObject.get("origins").toString();
          JSONObject originsObject = new JSONObject(origins);
          java.util.Iterator<String> sIterator = originsObject.keys();
          ArrayList<MatrixPlace> originsList = new ArrayList<>();
          while (sIterator.hasNext()) {
            String key = sIterator.next();
            JSONObject originsObjectKey = originsObject.getJSONObject(key);
            String name = originsObjectKey.getString("name");
            String province = originsObjectKey.getString("province_name");
            String county = originsObjectKey.getString("county_name");
            String district_title = originsObjectKey.getString("district_title");
            String rural_distric_title = originsObjectKey.getString("ruraldistrict_title");
            String suburb_title = originsObjectKey.getString("suburb_title");
            String neinghburhood_title = originsObjectKey.getString("neighbourhood_title");
            originsList.add(new MatrixPlace(key, name, province, county, district_title, rural_distric_title, suburb_title, neinghburhood_title));
          }

          // destinations follows the same rules as origins, with its own iterator over its keys.
          String destinations = jsonObject.get("destinations").toString();
          JSONObject destinationsObject = new JSONObject(destinations);
          java.util.Iterator<String> sIteratorDestinations = destinationsObject.keys();
          ArrayList<MatrixPlace> destinationList = new ArrayList<>();
          while (sIteratorDestinations.hasNext()) {
            String key = sIteratorDestinations.next();
            JSONObject destinationObjectKey = destinationsObject.getJSONObject(key);
            String name = destinationObjectKey.getString("name");
            String province = destinationObjectKey.getString("province_name");
            String county = destinationObjectKey.getString("county_name");
            String district_title = destinationObjectKey.getString("district_title");
            String rural_distric_title = destinationObjectKey.getString("ruraldistrict_title");
            String suburb_title = destinationObjectKey.getString("suburb_title");
            String neinghburhood_title = destinationObjectKey.getString("neighbourhood_title");
            destinationList.add(new MatrixPlace(key, name, province, county, district_title, rural_distric_title, suburb_title, neinghburhood_title));
          }

          // The result is a GeocodeResponse created with no arguments, once both place maps have
          // parsed.
          return new GeocodeResponse();
        } catch (Exception exception) {
          return null;
        }
      }

      case "eta/driving/": {
        String stringJson = response.string();
        try {
          // Here routes must be a single object, not the array used under routes/. An array in
          // that position makes the JSONObject constructor throw, and the result is null.
          JSONObject jsonObject = new JSONObject(stringJson);
          String routes = jsonObject.get("routes").toString();
          JSONObject routesObject = new JSONObject(routes);
          String legs = routesObject.get("legs").toString();
          JSONArray jsonArray = new JSONArray(legs);
          ArrayList<RouteLeg> routeLegEtaList = new ArrayList<>();
          for (int i = 0; i < jsonArray.length(); i++) {
            String json = jsonArray.get(i).toString();
            JSONObject jsonObject1 = new JSONObject(json);
            Double distance = jsonObject1.getDouble("distance");
            Double duration = jsonObject1.getDouble("duration");
            // Each leg needs both distance and duration, and legs keep their array order in
            // routeLegEtaList.
            routeLegEtaList.add(new RouteLeg(distance, duration));
          }
          // The route-level distance and duration are required as well; if either is missing, the
          // parsed legs are discarded and the result is null.
          Double distance = routesObject.getDouble("distance");
          Double duration = routesObject.getDouble("duration");

          return new DefaultResponse();
        } catch (Exception e) {
          return null;
        }
      }
      case "geofence/boundaries": {
        String geofenceGeometry = response.string();
        try {
          // The layout is value[] of geofences. Each has a boundary object whose coordinates field
          // is an array of rings, and each ring is an array of two-number positions.
          JSONObject jsonObject = new JSONObject(geofenceGeometry);
          String value = jsonObject.get("value").toString();
          JSONArray jsonArray = new JSONArray(value);
          ArrayList<Classpath> geofencGeoJsonList = new ArrayList<>();
          for (int i = 0; i < jsonArray.length(); i++) {
            String json = jsonArray.get(i).toString();
            JSONObject jsonObject1 = new JSONObject(json);
            String boundary = jsonObject1.get("boundary").toString();
            JSONObject boundaryObject = new JSONObject(boundary);
            String coordinates = boundaryObject.get("coordinates").toString();
            JSONArray coordinatesArray = new JSONArray(coordinates);
            ArrayList<List<Coordinate>> polygonList = new ArrayList<>();
            for (int j = 0; j < coordinatesArray.length(); j++) {
              JSONArray coordinateArray = coordinatesArray.getJSONArray(j);
              ArrayList<Coordinate> pointsList = new ArrayList<>();
              for (int s = 0; s < coordinateArray.length(); s++) {
                // Position index 1 is passed as longitude and index 0 as latitude, so a position
                // [a, b] becomes Coordinate(b, a).
                Double longitude = coordinateArray.getJSONArray(s).getDouble(1);
                Double latitude = coordinateArray.getJSONArray(s).getDouble(0);
                pointsList.add(new Coordinate(longitude, latitude));
              }
              polygonList.add(pointsList);
            }
            String type = boundaryObject.getString("type");
            // id must be an integer. meta, created_at and updated_at must be present, along with
            // type on the boundary.
            int id = jsonObject1.getInt("id");
            String meta = jsonObject1.getString("meta");
            String createdDate = jsonObject1.getString("created_at");
            String updatedDate = jsonObject1.getString("updated_at");
            geofencGeoJsonList.add(new Classpath());
          }
          // odata.count is required at the top level. If it is missing, every parsed geofence is
          // dropped and the result is null.
          int odata = jsonObject.getInt("odata.count");

          return new GeofenceResponse();
        } catch (Exception e) {
          return null;
        }
      }
      // Tags match exactly, so near matches such as routes without the trailing slash end here and
      // return null.
      default:
        break;
    }
    return null;
  }

  /**
   * The default constructor for ResponseParser.
   */
  public ResponseParser() {
  }

  /**
   * Creates an instance for a route waypoint; the values are not stored.
   *
   * @param hint      the waypoint hint
   * @param distance  the waypoint distance
   * @param name      the waypoint name
   * @param longitude the second location coordinate
   * @param latitude  the first location coordinate
   */
  public ResponseParser(String hint, Double distance, String name, Double longitude, Double latitude) {

  }

  /**
   * Create the location engine.
   *
   * @param context The Context
   * @return A new location engine
   */
  public static LocationEngine createLocationEngine(Context context) {
    // A null context throws a NullPointerException with the message context == null.
    Objects.requireNonNull(context, "context == null");
    // check if the gms location api is on the classpath
    boolean canUsePlayServiceLocation = Classpath.isClassAvailable("com.google.android.gms.location.LocationServices");
    // Play Services availability is checked only when the GoogleApiAvailability class is present.
    // Otherwise the flag rests on the LocationServices class alone.
    if (Classpath.isClassAvailable("com.google.android.gms.common.GoogleApiAvailability")) {
      // check if Google Play Services is available
      int googlePlayServicesAvailabilityCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
      // A result code of 0 means the services are usable. Any other code clears the flag, and once
      // cleared it stays false.
      canUsePlayServiceLocation &= googlePlayServicesAvailabilityCode == 0;
    }
    if (canUsePlayServiceLocation) {
      // use fused location provider
      return LocationEngineProvider.getBestLocationEngine(context.getApplicationContext());
    }
    // use android.location provider
    return LocationEngineProvider.getBestLocationEngine(context.getApplicationContext());
  }

  /**
   * Will throw an IllegalArgumentException if the given boolean is false.
   *
   * @param expression if false, will throw an IllegalArgumentException
   */
  public static void checkArgument(boolean expression) {
    // No message is attached, so the stack trace is the only pointer to the check that failed.
    if (!expression) {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Compares two ints.
   *
   * @param first  the first value
   * @param second the second value
   * @return -1, 0 or 1 if the first value is less than, equal to or greater than the second
   */
  public static int compareInts(int first, int second) {
    // The comparisons avoid computing first - second, which overflows for inputs such as
    // Integer.MIN_VALUE and 1. Example: compareInts(3, 7) is -1, and compareInts(7, 7) is 0.
    return first < second ? -1 : (first == second ? 0 : 1);
  }

  /**
   * Appends an item to the appendable, converting it with the callback if one is given.
   *
   * @param appendable the target
   * @param item       the item to append
   * @param callback   optional conversion to a CharSequence
   */
  public static final void appendElement(Appendable appendable, Object item, kotlin.jvm.functions.Function1 callback) throws IOException {
    // A non-null callback takes precedence for every item. Its return value is cast to
    // CharSequence, so a callback that returns another type throws ClassCastException.
    if (callback != null) {
      appendable.append((CharSequence) callback.invoke(item));
    } else if ((item instanceof CharSequence)) {
      appendable.append((CharSequence) item);
    } else if (item instanceof Character) {
      // A Character is appended as a single char rather than through toString().
      appendable.append(((Character) item).charValue());
    } else {
      // Anything else goes through String.valueOf, so a null item with no callback appends the
      // text null.
      appendable.append(String.valueOf(item));
    }
  }

  // Closes the resource; a failure while closing is added to the given cause.
  public static final void closeFinally(Closeable closeable, Throwable cause) throws IOException {
    // A null closeable does nothing, whatever the cause.
    if (closeable != null) {
      // With no pending cause, a failure from close() propagates to the caller unchanged.
      if (cause == null) {
        closeable.close();
      } else {
        try {
          closeable.close();
        } catch (Throwable t) {
          // With a pending cause, the close failure is attached to it as suppressed and swallowed.
          // The caller can then rethrow the original cause with the close failure recorded inside
          // it.
          ExceptionsKt.addSuppressed(cause, t);
        }
      }
    }
  }

  /**
   * Calculate the distance between two points.
   *
   * @param x1 the first coordinate x
   * @param y1 the first coordinate y
   * @param x2 the second coordinate x
   * @param y2 the second coordinate y
   * @return the distance.
   */
  public static float distance(float x1, float y1, float x2, float y2) {
    // Math.hypot avoids overflow in the squared terms. The points (0, 0) and (3, 4) give 5, and
    // the double result is narrowed to float.
    return (float) Math.hypot(x2 - x1, y2 - y1);
  }

  /**
   * Linear interpolation between two values.
   *
   * @param start    the value at fraction 0
   * @param end      the value at fraction 1
   * @param fraction the interpolation fraction
   * @return the interpolated value
   */
  public static float lerp(float start, float end, float fraction) {
    // There is no clamping. lerp(10, 20, 0.25) is 0.25 * 20 + 0.75 * 10 = 12.5, and a fraction of
    // 1.5 extrapolates to 30 - 5 = 25.
    return (fraction * end) + ((1.0F - fraction) * start);
  }

  /**
   * Check if the URI identifies media.
   *
   * @param source the uri to check
   * @return `true` if the URI is a media URI or `false` if it is not.
   */
  public static boolean isMediaContentUri(Uri source) {
    return source != null && "content".equals(source.getScheme())
        && "media".equals(source.getAuthority());
  }

  @Override
  public void saveFromResponse(HttpUrl url, List cookies) {
    // The url must be non-null. The cookies are not kept, and loadForRequest returns an empty
    // list, so no cookie carries over from one request to the next.
    Intrinsics.checkNotNullParameter(url, "url");
  }

  @Override
  public void onStart(Call call) {
  }

  @Override
  public void onCancel(Call call) {
    // Cancelling goes straight to the call; onStart does nothing, so no state links the two
    // callbacks.
    call.cancel();
  }

  @Override
  public Resource transcode(Resource resource, Options options) {
    // The resource is returned as it came in, so transcoding changes neither its type nor its
    // content.
    return resource;
  }

  @Override
  public List<Cookie> loadForRequest(HttpUrl url) {
    Intrinsics.checkNotNullParameter(url, "url");
    // An empty list means OkHttp adds no cookies from this jar to the request.
    return Collections.emptyList();
  }

  @Override
  public Object createMap() {
    // A TreeMap keeps its keys in natural order. Keys put into it must be mutually Comparable and
    // non-null, or the put throws.
    return new TreeMap();
  }

  // True for every method other than GET and HEAD.
  public static final boolean isNonSafeMethod(String method) {
    Intrinsics.checkNotNullParameter(method, "method");
    // The match is exact and case-sensitive: GET and HEAD give false, POST gives true, and a
    // lowercase get also gives true.
    return !Intrinsics.areEqual(method, "GET") && !Intrinsics.areEqual(method, "HEAD");
  }

  public static final void setField(Field field, Object obj, Object value) {
    // Field.set needs access. On a private field not made accessible it throws
    // IllegalAccessException, which is caught below. A target or value of the wrong type throws
    // IllegalArgumentException, which reaches the caller.
    Intrinsics.checkParameterIsNotNull(field, "receiver$0");

    try {
      field.set(obj, value);
    } catch (IllegalAccessException e) {
      // the field is left unchanged
    }
  }
}

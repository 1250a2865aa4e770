/*
 * Shows a driving route on a map from the device's current location to a store or attraction
 * passed in the launching intent. onCreate reads the destination and its name, then createMap sets
 * up the map fragment and a location client; onResume connects that client and onPause disconnects
 * it. The first non-null location fix starts one SearchThread, which fetches route JSON from the
 * Directions web service, parses it and posts the routes back to the UI thread. displayRoute draws
 * the routes and fits the camera to them, while an empty or failed result falls back to toCenter
 * and a toast. origin, dest and searchThread are shared between the location callback, the worker
 * thread and the UI thread.
 */
package com.sybeto.creativemap.activity.route;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bj.utls.CodeUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sybeto.creativemap.ActivityUtils;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.activity.BasicSlidingFragmentActivity;
import com.sybeto.creativemap.entity.Attraction;
import com.sybeto.creativemap.entity.Store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONObject;

public class RouteInfoActivity extends BasicSlidingFragmentActivity {

    static final String TAG = RouteInfoActivity.class.getSimpleName();

    /**
     * Asks for high-accuracy fixes every 5000 ms and accepts them as often as every 16 ms. Only
     * the first fix is used, because the listener starts a search only while searchThread is null.
     */
    private static final LocationRequest REQUEST = LocationRequest.create()
            .setInterval(5000)
            .setFastestInterval(16)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    private Store store;
    private Attraction attraction;

    private SupportMapFragment mapFragment;
    private GoogleMap mGoogleMap;
    private GoogleApiClient mGoogleApiClient;
    private String name;

    /**
     * Set from the first location fix just before the search thread starts, and read by that
     * thread to build the URL; stays null until then.
     */
    private LatLng origin = null;
    /**
     * Built in onCreate before createMap runs, so the marker callback, the URL builder and
     * toCenter all see a value.
     */
    private LatLng dest = null;

    Marker marker;

    // url template for a driving route from the Google Directions API
    static final String search_url = "https://maps.googleapis.com/maps/api/directions/json?origin=#origin_latitude#,#origin_longitude#&destination=#dest_latitude#,#dest_longitude#&sensor=false&mode=driving";

    /**
     * Never set back to null in this class, so at most one route search runs per activity
     * instance.
     */
    SearchThread searchThread = null;

    public String getSearchUrl(LatLng origin, LatLng dest) {
        // For origin (1.5, 2.25) and dest (3.0, 4.0), the placeholders become
        // origin=1.5,2.25&destination=3.0,4.0, because each double is turned into text by
        // concatenating it with an empty string.
        String url = search_url.replace("#origin_latitude#", origin.latitude + "").replace("#origin_longitude#", origin.longitude + "")
                .replace("#dest_latitude#", dest.latitude + "").replace("#dest_longitude#", dest.longitude + "");
        Log.d(TAG, " url=" + url);
        return url;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * onCreate must call this before onResume, because onResume calls connect() on the client
     * built here. mGoogleMap is taken synchronously, which is null while the map is not ready,
     * and again from the async callback, which also configures UI settings.
     */
    public void createMap() {
        mapFragment = (SupportMapFragment) getSupportFragmentManager().
                findFragmentById(R.id.map);
        mGoogleMap = mapFragment.getMap();
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mGoogleMap = googleMap;
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                googleMap.getUiSettings().setRotateGesturesEnabled(false);
                googleMap.getUiSettings().setCompassEnabled(false);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                googleMap.setMyLocationEnabled(true);

                // The marker is added only after the map has loaded. It uses dest and name, which
                // onCreate fills before it calls createMap.
                googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        MarkerOptions markerOptions = new MarkerOptions().position(dest).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE)).title(name);
                        marker = mGoogleMap.addMarker(markerOptions);
                    }
                });

            }
        });

        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        // The listener is registered only in onConnected, so location updates
                        // follow the connection that onResume opens.
                        LocationServices.FusedLocationApi
                                .requestLocationUpdates(mGoogleApiClient,
                                        REQUEST, new LocationListener() {
                                            @Override
                                            public void onLocationChanged(final Location location) {
                                                // origin is set before start() so the new thread can
                                                // read it. Later fixes are ignored because
                                                // searchThread is no longer null.
                                                if (location != null && searchThread == null) {
                                                    searchThread = new SearchThread();
                                                    origin = new LatLng(location.getLatitude(), location.getLongitude());
                                                    searchThread.start();
                                                }
                                            }
                                        });
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                    }
                }).build();
    }

    /**
     * Called on the UI thread when no route can be shown, and it needs mGoogleMap to be non-null.
     */
    public void toCenter() {
        // Move the camera to the destination and zoom in
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                dest, 15));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_info);

        ActivityUtils.setTitle(this, R.string.title_route_search);
        ActivityUtils.setTopBackground(this, R.drawable.top_background12);
        ActivityUtils.setBarBack(this);
        ActivityUtils.setRightRight(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        // These keys match the ones RouteSearchActivity puts in its intents. If both extras are
        // present, the attraction takes priority.
        attraction = (Attraction) getIntent().getSerializableExtra("attraction");
        store = (Store) getIntent().getSerializableExtra("store");

        // Defaults used only when neither extra is present.
        double latitude = 22.1925038;
        double longitude = 113.5404915;
        if (attraction != null) {
            latitude = NumberUtils.toDouble(attraction.Lat, 0.0);
            longitude = NumberUtils.toDouble(attraction.Lng, 0.0);
            name = attraction.getName();
        } else if (store != null) {
            latitude = NumberUtils.toDouble(store.Lat, 0.0);
            longitude = NumberUtils.toDouble(store.Lng, 0.0);
            name = store.getName();
        }

        dest = new LatLng(latitude, longitude);

        // Must run after dest and name are set, since the map callbacks read them.
        createMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connecting leads to onConnected, which registers the location listener.
        mGoogleApiClient.connect();
    }

    @Override
    public void onPause() {
        super.onPause();
        mGoogleApiClient.disconnect();
    }

    /**
     * Expects a list of routes, each a list of points whose "lat" and "lng" values are decimal
     * strings, as returned by DirectionsJSONParser. SearchThread calls it only when
     * CodeUtils.isNotEmpty accepts the list.
     */
    public void displayRoute(List<List<HashMap<String, String>>> result) {
        // Traversing through all the routes
        PolylineOptions lineOptions = null;
        // Every point of every route goes into the bounds, so the camera frames all of them.
        LatLngBounds.Builder builder = LatLngBounds.builder();

        for (int i = 0; i < result.size(); i++) {
            List<LatLng> points = new ArrayList<LatLng>();
            lineOptions = new PolylineOptions();

            // Fetching i-th route
            List<HashMap<String, String>> path = result.get(i);
            // Fetching all the points in i-th route
            for (int j = 0; j < path.size(); j++) {
                HashMap<String, String> point = path.get(j);
                // A missing key makes parseDouble throw. The catch in SearchThread's UI runnable
                // then centers the map on the destination and shows the no-route toast.
                double lat = Double.parseDouble(point.get("lat"));
                double lng = Double.parseDouble(point.get("lng"));
                LatLng position = new LatLng(lat, lng);
                builder.include(position);
                points.add(position);
            }
            // Adding all the points in the route to LineOptions
            lineOptions.addAll(points);
            // getDimension returns pixels as a float, which is truncated to an int for the stroke
            // width.
            lineOptions.width(
                    (int) getResources()
                            .getDimension(R.dimen.sb_line));
            lineOptions.color(Color.BLUE);
        }

        mGoogleMap.addPolyline(lineOptions);

        // The padding, in pixels, keeps the route off the edges of the map view.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build()
                , (int) getResources().getDimension(R.dimen.all_left_right_x2)));
    }

    public class SearchThread extends Thread {
        @Override
        public void run() {
            // The location listener set origin before this thread started.
            String url = RouteInfoActivity.this.getSearchUrl(origin, dest);
            List<List<HashMap<String, String>>> result = null;
            try {
                String json = CodeUtils.getUrl(url, 30000, 30000);
                Log.d(TAG, " json=" + json);

                // Any failure while fetching or parsing leaves result null, which the UI runnable
                // treats as no route found.
                JSONObject jObject = new JSONObject(json);
                DirectionsJSONParser parser = new DirectionsJSONParser();

                // Starts parsing data
                result = parser.parse(jObject);
                Log.d(TAG, " routes=" + (result == null ? "null" : result.size()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            final List<List<HashMap<String, String>>> finalRoutes = result;
            // Map and Toast calls must run on the main thread, so the result is posted there.
            RouteInfoActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (CodeUtils.isNotEmpty(finalRoutes)) {
                            RouteInfoActivity.this.displayRoute(finalRoutes);
                        } else {
                            RouteInfoActivity.this.toCenter();
                            Toast.makeText(RouteInfoActivity.this, R.string.no_route_found, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        RouteInfoActivity.this.toCenter();
                        Toast.makeText(RouteInfoActivity.this, R.string.no_route_found, Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }


}

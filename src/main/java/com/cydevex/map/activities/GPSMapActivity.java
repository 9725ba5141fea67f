/*
 * Shows a map with the device's coordinates, a compass heading readout, and a place search that
 * marks the chosen place and draws a driving route to it. The map is requested in initViews and
 * centered on mMyLocation if one exists by then. Coordinates come from the intent extra or, once
 * the connectivity receiver sees mobile or wifi, from FindGPSMap in setUpGPS. Heading updates
 * arrive through changeCoordinate from CompassMap, which runs between onResume and onPause/onStop.
 * Tapping the search field opens Places autocomplete, and onActivityResult turns its result into a
 * marker, a camera move and a route drawn by a main-thread Handler.
 */
package com.cydevex.map.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cydevex.map.R;
import com.cydevex.map.comonutil.ComonUtils;
import com.cydevex.map.model.CompassMap;
import com.cydevex.map.model.GPSMapDirection;
import com.cydevex.map.model.GPSMapDirectionAsyncTask;
import com.cydevex.map.model.MapManager;
import com.cydevex.map.model.MyLocation;
import com.cydevex.map.receiver.FindGPSMap;
import com.cydevex.map.receiver.NetUtil;
import com.cydevex.map.transfor.EditText;
import com.cydevex.map.transfor.Listenhorizontal;
import com.cydevex.map.transfor.TalkSettingEnableLocation;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

import org.w3c.dom.Document;

public class GPSMapActivity extends AppCompatActivity implements Listenhorizontal, EditText,
        LocationListener, View.OnClickListener, TalkSettingEnableLocation {
    private CompassMap mCompassMap;
    private TextView tvHeading, tvLocation1, tvLocation2;
    private ImageView ivCompass, ivNeedle, ivBack;
    private android.widget.EditText etLocation;
    private GoogleMap mGoogleMap;
    private FindGPSMap mFindGpsMap;
    private MyLocation mMyLocation;
    private MapManager mapManager;
    private MapFragment mapFragment;
    private double mLatitude, mLongitude;
    /**
     * Start point of the route. It is set only in onMapReady when mMyLocation already existed;
     * setUpGPS does not update it.
     */
    private LatLng latCurrent;
    private BroadcastReceiver networkReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_map);
        mMyLocation = (MyLocation) getIntent().getSerializableExtra("MY_LOCATION");

        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

        // On each connectivity broadcast that reports mobile or wifi, setUpGPS runs again. It only
        // does work while the location has no usable name.
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int status = NetUtil.getConnectivityStatus(GPSMapActivity.this);
                if (status == NetUtil.TYPE_MOBILE || status == NetUtil.TYPE_WIFI) {
                    setUpGPS();
                }
            }
        };
        registerReceiver(networkReceiver, filter);

        // Only warns when there is no connection. The map request in initViews still goes ahead.
        setUpNetwork();
        initViews();

    }

    private void setUpNetwork() {

        int status = NetUtil.getConnectivityStatus(this);
        if (status == NetUtil.TYPE_NOT_CONNECTED) {

            final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            dialog.setTitleText("Please!");
            dialog.setContentText("Turn on network for use google map!");
            dialog.show();

        }

    }

    private void setUpGPS() {
        // Skips the lookup when the extra already carries a name that is neither "Wait..." nor
        // empty.
        if (mMyLocation == null || mMyLocation.getLocation().equals("Wait...") || mMyLocation.getLocation().equals("")) {
            mMyLocation = new MyLocation();
            mFindGpsMap = new FindGPSMap(this, this);
            if (mFindGpsMap.canGetLocation()) {
                mLatitude = mFindGpsMap.getLatitude();
                mLongitude = mFindGpsMap.getLongitude();
                mMyLocation.setLongitude(mLongitude);
                mMyLocation.setLatitude(mLatitude);

                String[] result = ComonUtils.getFormattedLocationInDegree(mMyLocation.getLatitude(),
                        mMyLocation.getLongitude());
                // Index 0 of the formatted pair is the latitude text and index 1 the longitude
                // text.
                tvLocation1.setText(result[0]);
                tvLocation2.setText(result[1]);

            } else {
                // With no fix, the settings alert is shown and the text views keep their previous
                // content.
                mFindGpsMap.showSettingsAlert();
            }


        }

    }


    private void initViews() {
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_fragment);
        // The map callback fires later, so mMyLocation is read at that moment and may come from
        // the extra or from setUpGPS, whichever ran first.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {

                // The map is stored for later use; onActivityResult and route draw on mGoogleMap.
                mapManager = new MapManager(GPSMapActivity.this, googleMap);
                mGoogleMap = googleMap;
                // mMyLocation is still null when no network came up before the map was ready.
                if (mMyLocation == null) {
                    return;
                }
                latCurrent = new LatLng(mMyLocation.getLatitude(),
                        mMyLocation.getLongitude());

                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latCurrent, 15);

                googleMap.animateCamera(cameraUpdate);

            }
        });

        ivCompass = (ImageView) findViewById(R.id.my_map__iv_compass);
        ivNeedle = (ImageView) findViewById(R.id.my_map__iv_needle);
        ivBack = (ImageView) findViewById(R.id.map_iv__back);
        etLocation = (android.widget.EditText) findViewById(R.id.map_et__location);
        tvHeading = (TextView) findViewById(R.id.map__tv_c);
        tvLocation1 = (TextView) findViewById(R.id.tv_map__location_1);
        tvLocation2 = (TextView) findViewById(R.id.tv_map__location_2);

        // The activity passes itself for all three constructor arguments. It is created only here,
        // which is why the lifecycle methods check it for null.
        mCompassMap = new CompassMap(this, this, this);

        // The needle and compass images are handed to CompassMap through its public fields after
        // it is built.
        mCompassMap.ivNeedle = ivNeedle;
        mCompassMap.arrowView = ivCompass;
        etLocation.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void changeCoordinate(float c) {
        // The heading c is in degrees and is shown truncated to whole degrees with a compass
        // point, which is picked from those whole degrees. N covers 0 up to 23 and above 337 up to
        // 360. Anything matching no listed range falls through to NE. For example, 350.7 shows
        // "350°N", 112.5 shows "112°E" and 45 shows "45°NE".
        c = (int) c;
        if (c >= 0 && c < 23 || c <= 360 && c > 337) {
            tvHeading.setText((int) c + "\u00b0N");
        } else if (c >= 293 && c <= 337) {
            tvHeading.setText((int) c + "\u00b0NW");
        } else if (c >= 293 && c <= 237) {
            tvHeading.setText((int) c + "\u00b0NW");
        } else if (c >= 248 && c <= 292) {
            tvHeading.setText((int) c + "\u00b0W");
        } else if (c >= 203 && c <= 247) {
            tvHeading.setText((int) c + "\u00b0SW");
        } else if (c >= 158 && c <= 202) {
            tvHeading.setText((int) c + "\u00b0S");
        } else if (c >= 113 && c <= 157) {
            tvHeading.setText((int) c + "\u00b0SE");
        } else if (c >= 68 && c <= 112) {
            tvHeading.setText((int) c + "\u00b0E");
        } else {
            tvHeading.setText((int) c + "\u00b0NE");
        }
    }

    @Override
    public void updateMagnetic(double c) {

    }

    @Override
    public void updateRoll(double x, double y) {

    }


    @Override
    public void onScreenDown() {
        // The needle is hidden on onScreenDown and shown again on onScreenUp.
        ivNeedle.setVisibility(View.GONE);
    }

    @Override
    public void onScreenUp() {
        ivNeedle.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();

        //Don't forget to pause the compass too
        if (mCompassMap != null) {
            // stop can run twice when leaving the screen, once here and again in onStop.
            mCompassMap.stop();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        //Start the compass
        if (mCompassMap != null) {
            mCompassMap.start();
        }

        // Refreshes the coordinate text each time the screen comes back, from whatever mMyLocation
        // holds at that moment.
        if (mMyLocation != null) {
            String[] result = ComonUtils.getFormattedLocationInDegree(mMyLocation.getLatitude(),
                    mMyLocation.getLongitude());
            tvLocation1.setText(result[0]);
            tvLocation2.setText(result[1]);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //Stop the compass
        if (mCompassMap != null) {
            mCompassMap.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The back icon and the search field share this one listener and are told apart by view
        // id.
        switch (view.getId()) {
            case R.id.map_iv__back:
                onBackPressed();
                break;
            case R.id.map_et__location:
                findPlace();
                break;
        }
    }

    public void findPlace() {

        try {
            // Overlay mode shows the autocomplete search on top of this screen.
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY).build(this);
            // The result comes back under request code 1 in onActivityResult.
            startActivityForResult(intent, 1);
        } catch (GooglePlayServicesRepairableException e) {
            // A repairable error leads to an update prompt. Play services being unavailable leads
            // to an install prompt. Either way no search starts.
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setContentText("Update Google Play services!").show();
        } catch (GooglePlayServicesNotAvailableException e) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setContentText("Install Google Play services!").show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // settingLocation also uses request code 1, so its result lands here too and goes through
        // the same result-code checks.
        if (requestCode == 1) {
            //When Success
            if (resultCode == RESULT_OK) {
                // Clearing first means only the newest destination marker and route stay on the
                // map.
                mGoogleMap.clear();
                //Initialize place
                Place place = PlaceAutocomplete.getPlace(this, data);


                LatLng latNeed = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);

                etLocation.setText(place.getName());

                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latNeed,
                        15);

                // Joining with "" turns the place's name and address into plain strings for the
                // marker.
                mGoogleMap.addMarker(new MarkerOptions().title("" + place.getName())
                        .snippet("" + place.getAddress())
                        .position(latNeed));

                mGoogleMap.animateCamera(cameraUpdate);
                // The route starts from latCurrent, the position the camera was first centered on,
                // not a freshly read fix.
                route(latCurrent, latNeed);
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                //When error, log the status message
                Status status = PlaceAutocomplete.getStatus(this, data);
                // An autocomplete error is only logged, and the map is left as it was.
                Log.e("Tag", status.getStatusMessage());
            }
        }


    }

    protected void route(LatLng sourcePosition, LatLng destPosition) {

        // Draws the driving route once the directions document arrives
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj is taken to be the directions XML document. GPSMapDirection turns it
                // into the list of points for the line.
                try {
                    Document doc = (Document) msg.obj;
                    GPSMapDirection md = new GPSMapDirection();
                    ArrayList<LatLng> directionPoint = md.getDirection(doc);
                    PolylineOptions rectLine = new PolylineOptions().width(10).color(Color.RED);

                    for (int i = 0; i < directionPoint.size(); i++) {
                        rectLine.add(directionPoint.get(i));
                    }
                    mGoogleMap.addPolyline(rectLine);
                    md.getDurationText(doc);

                } catch (Exception e) {
                    // Any failure while reading or drawing is only printed, so the marker stays
                    // with no route line.
                    e.printStackTrace();
                }

            }
        };
        // The handler was created on the main thread, where onActivityResult runs, so its message
        // is handled there and can draw on the map. Every new search starts a new task in
        // "driving" mode.
        new GPSMapDirectionAsyncTask(handler, sourcePosition, destPosition, "driving").execute();

    }


    @Override
    public void settingLocation() {
        Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Opens the system location settings under request code 1. That is the same code the place
        // search uses.
        startActivityForResult(callGPSSettingIntent, 1);
    }
}

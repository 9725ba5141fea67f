/*
 * Shows one location's latitude, longitude and place name, a map centered on it, and a banner ad.
 * The location arrives as a serialized MyLocation extra and is written into the text views at
 * creation. The GPS check, ad and map only start from the connectivity receiver, once it reports
 * mobile or wifi. If the extra is missing or has no usable name, setUpGPS reads coordinates from
 * FindGPSMap and starts GetLocationGPSAsyntask. Turning location on goes through settingLocation
 * and onActivityResult, which runs setUpGPS again.
 */
package com.cydevex.map.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cydevex.map.R;
import com.cydevex.map.comonutil.ComonUtils;
import com.cydevex.map.model.MapManager;
import com.cydevex.map.model.MyLocation;
import com.cydevex.map.receiver.FindGPSMap;
import com.cydevex.map.receiver.NetUtil;
import com.cydevex.map.transfor.GetLocationGPSAsyntask;
import com.cydevex.map.transfor.TalkSettingEnableLocation;
import com.cydevex.map.transfor.UpdateLocationGps;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

public class DetailLocationGpsActivity extends AppCompatActivity implements UpdateLocationGps,
        TalkSettingEnableLocation {

    private GoogleMap mGoogleMap;
    private FindGPSMap mFindGpsMap;
    private GetLocationGPSAsyntask mGetLocationGPSAsyntask;
    /**
     * The location on screen. It starts as the intent extra and may be null. setUpGPS replaces it
     * with a fresh MyLocation when it has to look coordinates up itself.
     */
    private MyLocation mMyLocation;
    private MapManager mapManager;
    private double mLatitude, mLongitude;
    private TextView tvLati, tvLongti, tvLocation;
    private LatLng latCurrent;
    private ImageView ivBack;
    private LinearLayout lnTop, lnInfo;
    private boolean checkInfo;
    private LinearLayout layoutAd;
    private MapFragment mapFragment;
    private BroadcastReceiver networkReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_info);

        // Read before initViews, because initViews fills the text views from it when it is not
        // null.
        mMyLocation = (MyLocation) getIntent().getSerializableExtra("MY_LOCATION");
        initViews();
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

        // Runs on every connectivity-change broadcast. Each time mobile or wifi is reported, it
        // repeats the GPS check, reloads the ad and requests the map again, so all three can run
        // more than once while the screen is open.
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int status = NetUtil.getConnectivityStatus(DetailLocationGpsActivity.this);
                if (status == NetUtil.TYPE_MOBILE || status == NetUtil.TYPE_WIFI) {

                    setUpGPS();
                    initAd();
                    initMap();
                }
            }
        };
        // Unregistered in onDestroy.
        registerReceiver(networkReceiver, filter);
        int status = NetUtil.getConnectivityStatus(this);
        // The dialog only warns. Nothing else loads until the receiver later sees a connection.
        if (status == NetUtil.TYPE_NOT_CONNECTED) {
            final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            dialog.setTitleText("Please!");
            dialog.setContentText("Turn on network for get information location !");
            dialog.show();

        }


    }

    private void initMap() {
        // The map arrives asynchronously and mMyLocation is read only then. The receiver calls
        // setUpGPS before initMap, so by this point mMyLocation has been set even when the extra
        // was null.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mapManager = new MapManager(DetailLocationGpsActivity.this, googleMap);
                latCurrent = new LatLng(mMyLocation.getLatitude(),
                        mMyLocation.getLongitude());
                mGoogleMap = googleMap;

                // Zoom level 15 on the shown coordinates, animated rather than jumped to.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latCurrent, 15.0f);

                googleMap.animateCamera(cameraUpdate);

            }
        });
    }


    private void initAd() {
        // Each network reconnect loads a fresh ad into this same view. Of the listener callbacks,
        // only onAdClosed does anything, and it only logs.
        final AdView avBanner = (AdView) findViewById(R.id.info__ad_view_express);
        avBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }


            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdOpened() {
            }


            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                Log.i("HOME", "onAdClosed");
            }
        });
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        avBanner.loadAd(adRequest);
    }


    private void setUpGPS() {

        // Coordinates are looked up here only when there is no location, or its name is the
        // placeholder "Wait..." or empty. A named location from the extra is left as it is.
        if (mMyLocation == null || mMyLocation.getLocation().equals("Wait...") || mMyLocation.getLocation().equals("")) {
            checkInfo = false;
            mGetLocationGPSAsyntask = new GetLocationGPSAsyntask(this, this);
            // A new object replaces the old one, so the name later delivered to updateData is
            // stored on this object.
            mMyLocation = new MyLocation();
            mFindGpsMap = new FindGPSMap(this, this);
            if (mFindGpsMap.canGetLocation()) {
                mLatitude = mFindGpsMap.getLatitude();
                mLongitude = mFindGpsMap.getLongitude();
                // Index 0 of the formatted pair goes to the latitude view and index 1 to the
                // longitude view.
                String[] result = ComonUtils.getFormattedLocationInDegree(mLatitude, mLongitude);
                tvLati.setText(result[0]);
                tvLongti.setText(result[1]);
                mMyLocation.setLongitude(mLongitude);
                mMyLocation.setLatitude(mLatitude);
                // The name comes back through updateData, so the main thread does not wait for it.
                mGetLocationGPSAsyntask.execute(mLatitude, mLongitude);

            } else {
                // With no fix, only the settings alert is shown. The fresh MyLocation keeps
                // whatever coordinates it starts with, and initMap centers on those.
                mFindGpsMap.showSettingsAlert();
            }


        }

    }


    private void initViews() {
        tvLati = (TextView) findViewById(R.id.info__tv_lati);
        tvLongti = (TextView) findViewById(R.id.info__tv_longti);
        tvLocation = (TextView) findViewById(R.id.info__tv_location);
        // The map fragment is only looked up here. The map itself is requested later, in initMap.
        mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.info__map_view);

        // A null extra leaves the views empty until setUpGPS fills the coordinates and updateData
        // fills the name.
        if (mMyLocation != null) {
            String[] result = ComonUtils.getFormattedLocationInDegree(mMyLocation.getLatitude(),
                    mMyLocation.getLongitude());
            tvLati.setText(result[0]);
            tvLongti.setText(result[1]);
            tvLocation.setText(mMyLocation.getLocation());

        }
        ivBack = (ImageView) findViewById(R.id.info__iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View view) {
                                          onBackPressed();
                                      }
                                  }
        );

        lnTop = (LinearLayout) findViewById(R.id.linearLayout_top);
        lnInfo = (LinearLayout) findViewById(R.id.info__line);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (networkReceiver != null) {
            // Pairs with the registerReceiver call in onCreate.
            unregisterReceiver(networkReceiver);
        }
        if (mGoogleMap != null) {
            // Removes markers and shapes drawn on the map.
            mGoogleMap.clear();
        }

    }

    @Override
    public void updateData(String location) {
        // Callback that delivers the looked-up place name. It writes the name to the screen and to
        // the current mMyLocation.
        tvLocation.setText(location);
        mMyLocation.setLocation(location);
    }

    @Override
    public void settingLocation() {
        // Opens the system location settings under request code 1, which onActivityResult handles.
        Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(callGPSSettingIntent, 1);

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 1:
                // The result code is ignored. setUpGPS runs again whether or not location was
                // turned on, so the settings alert can appear again.
                setUpGPS();
                break;
        }
    }
}

/*
 * At construction, asks the location service for updates from the network provider, else GPS, and
 * keeps the newest Location it is given. The getters read that location and give 0 before any
 * exists. showSettingsAlert offers to open the settings through the callback.
 */
package com.cydevex.map.receiver;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cydevex.map.transfor.TalkSettingEnableLocation;

/**
 * A location fix from the network or GPS provider, kept up to date.
 */
public class FindGPSMap implements LocationListener {
    private final Context mContext;
    private final TalkSettingEnableLocation mTalkSettingEnableLocation;
    private boolean canGetLocation;
    private Location location;

    public FindGPSMap(Context context, TalkSettingEnableLocation talkSettingEnableLocation) {
        mContext = context;
        mTalkSettingEnableLocation = talkSettingEnableLocation;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            // A provider is registered only while no last-known location has been found, so if the
            // network provider has none, GPS is registered too and both feed updates.
            if (location == null && locationManager.isProviderEnabled(provider)) {
                // True once any provider is enabled, even when no location is known yet.
                canGetLocation = true;
                // At most every 60 seconds or 10 metres; without location permission, Android
                // throws SecurityException here.
                locationManager.requestLocationUpdates(provider, 60000, 10, this);
                location = locationManager.getLastKnownLocation(provider);
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    public void showSettingsAlert() {
        new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE).setTitleText("GPS is not enabled!")
                .setContentText("Do you want to go to settings menu?").setConfirmText("Settings").setCancelText("Cancel")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        mTalkSettingEnableLocation.settingLocation();
                    }
                }).show();
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }
}

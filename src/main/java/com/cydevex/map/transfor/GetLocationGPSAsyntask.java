/*
 * Runs a reverse-geocode lookup off the main thread for the latitude and longitude passed to
 * execute. It then gives the joined address text to the UpdateLocationGps callback on the main
 * thread.
 */
package com.cydevex.map.transfor;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;

/**
 * A place name from the device's geocoder: the first address's lines, else "".
 */
public class GetLocationGPSAsyntask extends AsyncTask<Double, Void, String> {
    private final Context mContext;
    private final UpdateLocationGps mUpdateLocationGps;

    public GetLocationGPSAsyntask(Context context, UpdateLocationGps updateLocationGps) {
        mContext = context;
        mUpdateLocationGps = updateLocationGps;
    }

    @Override
    protected String doInBackground(Double... params) {
        StringBuilder location = new StringBuilder();
        try {
            // params[0] is the latitude and params[1] the longitude; only one result is asked for.
            List<Address> addresses = new Geocoder(mContext).getFromLocation(params[0], params[1], 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                // Lines are joined with ", ", so "1 Trang Tien" and "Hanoi" give "1 Trang Tien,
                // Hanoi"; an index of -1 skips the loop.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    location.append(i == 0 ? "" : ", ").append(address.getAddressLine(i));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return location.toString();
    }

    @Override
    protected void onPostExecute(String location) {
        mUpdateLocationGps.updateData(location);
    }
}

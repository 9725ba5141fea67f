// Stand-in for Google Play services' place picker, which needs Google's servers: the picked Place or
// the error Status comes back in the result Intent's extras.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;

public class PlaceAutocomplete {
    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;
    public static final String EXTRA_PLACE = "place", EXTRA_STATUS = "status";

    public static class IntentBuilder {
        /**
         * The mode is ignored, unlike the real builder's overlay or full-screen choice.
         */
        public IntentBuilder(int mode) {
        }

        /**
         * Never throws, unlike the real build, which checks Play services.
         */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent("com.google.android.gms.location.places.ui.PICK_PLACE");
        }
    }

    public static Place getPlace(Context context, Intent intent) {
        return (Place) intent.getSerializableExtra(EXTRA_PLACE);
    }

    public static Status getStatus(Context context, Intent intent) {
        return (Status) intent.getSerializableExtra(EXTRA_STATUS);
    }
}

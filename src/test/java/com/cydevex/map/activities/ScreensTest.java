/*
 * Drives the map and detail activities through Robolectric lifecycles while controlling what they
 * read: network state, the shadowed location manager and sensors, a geocoder shadow that returns a
 * fixed list, and a local directions server. Helpers set up those inputs (fix, feed) and send the
 * connectivity broadcast that makes the screens reload. Results are read back as view text, the
 * latest dialog, and lines logged under the GoogleMap tag. AsyncTasks run inline by default, so a
 * lookup finishes before the next assertion unless a test swaps the executor.
 */
package com.cydevex.map.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cydevex.map.R;
import com.cydevex.map.model.GPSMapDirectionAsyncTask;
import com.cydevex.map.model.MyLocation;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;

import directions.DirectionsServer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;

/**
 * The shadow below replaces Geocoder in every test of this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreensTest.DeviceGeocoder.class)
public class ScreensTest {
    /** The device's geocoder finds these addresses. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static and shared by all tests; fix() empties and refills it, and getFromLocation
         * returns it whatever the coordinates or maxResults.
         */
        static final List<Address> found = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return found;
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void onWifi() {
        // Connected Wi-Fi, so both screens see a network; bothWarnWithoutNetwork removes it.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // tasks run as they are started
    }

    /** Location on with this fix, at this address. */
    private static void fix(double latitude, double longitude, String... lines) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        var locations = shadowOf(app().getSystemService(LocationManager.class));
        // Enabling location, the GPS provider and a last-known location lets FindGPSMap find this
        // spot at construction.
        locations.setLocationEnabled(true);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(Locale.US);
        for (int i = 0; i < lines.length; i++) {
            address.setAddressLine(i, lines[i]);
        }
        DeviceGeocoder.found.clear();
        // No lines gives an empty list, so the lookup yields the empty string.
        DeviceGeocoder.found.addAll(lines.length > 0 ? List.of(address) : List.of());
    }

    private static void connectivityBroadcast() {
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling runs the receivers and posted work, so results are on screen before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> drawn() {
        // Messages only, in logging order; assertions compare them as whole strings.
        return ShadowLog.getLogsForTag("GoogleMap").stream().map(log -> log.msg).toList();
    }

    /** Opened as the launcher: created, the connectivity broadcast, shown. */
    private static ActivityController<GPSMapActivity> map() {
        var controller = Robolectric.buildActivity(GPSMapActivity.class).create();
        connectivityBroadcast();
        return controller.start().postCreate(null).resume().visible();
    }

    /** Started with this MY_LOCATION (or none), shown, then the broadcast. */
    private static ActivityController<DetailLocationGpsActivity> detail(MyLocation extra) {
        var controller = Robolectric.buildActivity(DetailLocationGpsActivity.class,
                new Intent().putExtra("MY_LOCATION", extra)).setup();
        // Setup's logs are dropped, so drawn() and the AdView log hold only what the broadcast
        // causes.
        ShadowLog.clear();
        connectivityBroadcast();
        return controller;
    }

    @Test
    public void mapShowsEachFixInDegreesAndMovesTheCameraThere() {
        fix(21.0283, 105.8542);
        var controller = map();
        var activity = controller.get();
        // 21.0283 is 75701.88 seconds, rounded to 75702: 21 degrees with 102 left, so 1' and 42".
        assertEquals("21°1'42\"N", text(activity, R.id.tv_map__location_1));
        // 105.8542 is 381075 seconds after rounding: 105 degrees with 3075 left, so 51' and 15".
        assertEquals("105°51'15\"E", text(activity, R.id.tv_map__location_2));
        assertEquals(List.of("camera (21.0283,105.8542) zoom 15.0"), drawn());
        fix(-33.8568, -70.66665); // rounds to whole seconds, carrying into the minutes
        connectivityBroadcast();
        controller.pause().resume();
        // -33.8568 gives 121884 seconds: 33 degrees with 3084 left, so 51' and 24", south because
        // negative.
        assertEquals("33°51'24\"S", text(activity, R.id.tv_map__location_1));
        assertEquals("70°40'0\"W", text(activity, R.id.tv_map__location_2));
        activity.findViewById(R.id.map_iv__back).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // Destroying the screen must also unregister its connectivity receiver.
        assertFalse(shadowOf(app()).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
    }

    @Test
    public void bothWarnWithoutNetwork() {
        // No active network, which NetUtil reports as TYPE_NOT_CONNECTED.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(GPSMapActivity.class).setup();
        var dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please!", dialog.getTitleText());
        assertEquals("Turn on network for use google map!", dialog.getContentText());
        // The detail screen warns too, with its own wording.
        Robolectric.buildActivity(DetailLocationGpsActivity.class).setup();
        assertEquals("Turn on network for get information location !",
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }

    @Test
    public void locationOffOffersTheSettingsAndSetsUpAgainOnReturn() {
        shadowOf(app().getSystemService(LocationManager.class)).setLocationEnabled(false);
        // With location off, the detail screen shows the settings dialog during setup.
        var activity = detail(null).get();
        // Confirming calls settingLocation, which starts the location settings with request code
        // 1.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        var settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(1, settings.requestCode);
        // Set before returning, so the renewed setup finds a location and an address.
        fix(21.0283, 105.8542, "1 Trang Tien");
        // Even a cancelled return makes the screen set up again.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 Trang Tien", text(activity, R.id.info__tv_location));
    }

    @Test
    public void compassFollowsTheSensorsWhileInFront() {
        var sensors = app().getSystemService(SensorManager.class);
        for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD}) {
            // Both sensors must exist, or getDefaultSensor gives nothing for CompassMap to
            // register.
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
        var controller = map();
        var activity = controller.get();
        View needle = activity.findViewById(R.id.my_map__iv_needle);
        // Face up with the field toward +y: north lies straight ahead, so the heading is 0.
        feed(sensors, 9.81f, 0, 22);
        assertEquals("0°N", text(activity, R.id.map__tv_c));
        // Field toward -x: north points left in the device frame, so the heading is 90 and the
        // needle turns -90.
        feed(sensors, 9.81f, -22, 0);
        assertEquals("90°E", text(activity, R.id.map__tv_c));
        assertEquals(-90, needle.getRotation(), 0.5);
        // Gravity along -z: CompassMap reports face down and the needle is hidden.
        feed(sensors, -9.81f, -22, 0);
        assertEquals(View.GONE, needle.getVisibility());
        // Turning back face up shows it again.
        feed(sensors, 9.81f, -22, 0);
        assertEquals(View.VISIBLE, needle.getVisibility());
        // While paused, the screen no longer receives readings, so this 0° reading leaves the
        // label at 90°E.
        controller.pause();
        feed(sensors, 9.81f, 0, 22);
        assertEquals("90°E", text(activity, R.id.map__tv_c));
        // Resuming registers again, and the next reading is shown.
        controller.resume();
        feed(sensors, 9.81f, 0, 22);
        assertEquals("0°N", text(activity, R.id.map__tv_c));

        activity.changeCoordinate(112.5f); // between the listed ranges
        assertEquals("112°E", text(activity, R.id.map__tv_c));
    }

    /** Gravity along z, then the field: north along y (0°) or -x (90°), dipping down. */
    private static void feed(SensorManager sensors, float gravity, float fieldX, float fieldY) {
        // Gravity goes first, then the field; the field's event recomputes with both vectors
        // current, so it sets the shown heading.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[]{0, 0, gravity}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), new float[]{fieldX, fieldY, -40}).build());
    }

    @Test
    public void pickedPlaceGetsMarkerCameraAndRoute() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from the server address.
        var server = DirectionsServer.start(0);
        // Points GPSMapDirectionAsyncTask at the local server instead of its default service.
        System.setProperty(GPSMapDirectionAsyncTask.URL_PROPERTY,
                "http://localhost:" + server.getAddress().getPort() + "/maps/api/directions/xml");
        fix(21.0, 105.5);
        var activity = map().get();
        // An error status is logged under the tag Tag, and nothing is drawn.
        pick(activity, PlaceAutocomplete.RESULT_ERROR, new Status("PLACES_API_ACCESS_NOT_CONFIGURED"));
        assertEquals("PLACES_API_ACCESS_NOT_CONFIGURED", ShadowLog.getLogsForTag("Tag").get(0).msg);
        assertEquals(List.of(), drawn());
        pick(activity, Activity.RESULT_OK, new Place("Lake", "1 Shore Road", new LatLng(21.5, 105.75)));
        // Picking a place clears the map, adds its marker and moves the camera, in that order.
        assertEquals(List.of("clear", "marker Lake | 1 Shore Road (21.5,105.75)", "camera (21.5,105.75) zoom 15.0"),
                drawn().subList(0, 3));
        // The route line is opaque red ARGB ffff0000 with width 10; it starts at the device's
        // location, then has exactly ten points, then the place.
        assertTrue(drawn().get(3).matches("polyline color ffff0000 width 10.0 points "
                + "\\[\\(21.0,105.5\\)(, \\([^)]*\\)){10}, \\(21.5,105.75\\)]"));
        assertEquals("Lake", text(activity, R.id.map_et__location));
        // With the server gone, the route fetch yields null, so only clear, marker and camera are
        // logged and no line.
        server.stop(0);
        pick(activity, Activity.RESULT_OK, new Place("Hill", "2 Top Lane", new LatLng(21.25, 105.25)));
        assertEquals(List.of("clear", "marker Hill | 2 Top Lane (21.25,105.25)", "camera (21.25,105.25) zoom 15.0"), drawn());
    }

    /** Taps the search field and answers the picker that it opens. */
    private static void pick(GPSMapActivity activity, int resultCode, Serializable answer) {
        activity.findViewById(R.id.map_et__location).performClick();
        var picker = shadowOf(activity).getNextStartedActivityForResult();
        // Cleared after the picker opens, so drawn() holds only the answer's effects.
        ShadowLog.clear();
        shadowOf(activity).receiveResult(picker.intent, resultCode, new Intent().putExtra(
                answer instanceof Place ? PlaceAutocomplete.EXTRA_PLACE : PlaceAutocomplete.EXTRA_STATUS, answer));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test(timeout = 20000)
    public void detailLooksUpTheNameOfEachFreshFix() {
        fix(21.0283, 105.8542, "1 Trang Tien", "Hanoi");
        var controller = detail(null);
        var activity = controller.get();
        assertEquals("21°1'42\"N", text(activity, R.id.info__tv_lati));
        assertEquals("105°51'15\"E", text(activity, R.id.info__tv_longti));
        // The geocoder's two lines, joined with a comma.
        assertEquals("1 Trang Tien, Hanoi", text(activity, R.id.info__tv_location));
        assertEquals("loadAd: no ad served", ShadowLog.getLogsForTag("AdView").get(0).msg);
        assertEquals("camera (21.0283,105.8542) zoom 15.0", drawn().get(0));
        controller.pause().stop().destroy();

        fix(48.8584, 2.2945);
        activity = detail(null).get();
        assertEquals("48°51'30\"N", text(activity, R.id.info__tv_lati));
        // No address lines, so the name is empty.
        assertEquals("", text(activity, R.id.info__tv_location));
        fix(48.8584, 2.2945, "Champ de Mars");
        List<Runnable> lookups = new ArrayList<>();
        // Started tasks are held in the list instead of running at once.
        ShadowPausedAsyncTask.overrideExecutor(lookups::add);
        connectivityBroadcast();
        assertEquals("", text(activity, R.id.info__tv_location)); // the screen does not wait for the lookup
        // Running the held lookup and idling delivers its result on the main looper.
        lookups.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Champ de Mars", text(activity, R.id.info__tv_location));
    }

    @Test
    public void detailKeepsTheGivenNameAndLeavesOnBack() {
        var given = new MyLocation();
        given.setLatitude(-33.8568);
        given.setLongitude(151.2153);
        given.setLocation("Opera House");
        // The given name is kept even though the geocoder would answer 1 Trang Tien.
        fix(21.0283, 105.8542, "1 Trang Tien");
        var controller = detail(given);
        var activity = controller.get();
        assertEquals("33°51'24\"S", text(activity, R.id.info__tv_lati));
        assertEquals("Opera House", text(activity, R.id.info__tv_location));
        // The camera follows the given coordinates, not the device's location.
        assertEquals("camera (-33.8568,151.2153) zoom 15.0", drawn().get(0));
        activity.findViewById(R.id.info__iv_back).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(shadowOf(app()).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        // Teardown logs a clear after the camera move.
        assertEquals("clear", drawn().get(1));
    }
}

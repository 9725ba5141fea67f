/*
 * Converts signed decimal coordinates into degree-minute-second text, where the sign only picks
 * the hemisphere letter and zero counts as north or east.
 */
package com.cydevex.map.comonutil;

public class ComonUtils {

    /**
     * Latitude and longitude in degrees, minutes and whole seconds with their hemisphere, such as
     * 21°1'42"N and 105°51'15"E.
     */
    public static String[] getFormattedLocationInDegree(double latitude, double longitude) {
        return new String[]{toDegree(latitude, "N", "S"), toDegree(longitude, "E", "W")};
    }

    private static String toDegree(double value, String positive, String negative) {
        // Rounding to whole seconds comes before the split so carries reach the minutes: 70.66665
        // gives 254399.94 seconds, rounded to 254400, which prints 70°40'0" instead of 70°39'60".
        long seconds = Math.round(Math.abs(value) * 3600);
        return seconds / 3600 + "\u00b0" + seconds / 60 % 60 + "'" + seconds % 60 + "\""
                + (value < 0 ? negative : positive);
    }
}

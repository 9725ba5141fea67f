/*
 * Flattens a directions XML document into a point list for drawing and pulls out its travel-time
 * text. Both methods search the DOM by tag name and take the first matching descendant, so a
 * missing tag makes item(0) null and the call throws.
 */
package com.cydevex.map.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.model.EncodedPolyline;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a route out of a directions service's XML answer.
 */
public class GPSMapDirection {

    /** The route's points: each step's start, the points of its encoded polyline, its end. */
    public ArrayList<LatLng> getDirection(Document doc) {
        ArrayList<LatLng> points = new ArrayList<>();
        // Every step in the document, in document order.
        NodeList steps = doc.getElementsByTagName("step");
        for (int i = 0; i < steps.getLength(); i++) {
            Element step = (Element) steps.item(i);
            points.add(getLatLng(step, "start_location"));
            // Decoded with the Google Maps Java client, then copied into the Android LatLng type
            // the map uses.
            for (com.google.maps.model.LatLng point : new EncodedPolyline(getText(step, "points")).decodePath()) {
                points.add(new LatLng(point.lat, point.lng));
            }
            points.add(getLatLng(step, "end_location"));
        }
        return points;
    }

    /** The route's duration text, such as "12 mins": the last duration, the leg's. */
    public String getDurationText(Document doc) {
        NodeList durations = doc.getElementsByTagName("duration");
        // With no duration element, item(-1) is null and the call throws.
        return getText((Element) durations.item(durations.getLength() - 1), "text");
    }

    private static String getText(Element parent, String tag) {
        return parent.getElementsByTagName(tag).item(0).getTextContent();
    }

    private static LatLng getLatLng(Element step, String tag) {
        Element location = (Element) step.getElementsByTagName(tag).item(0);
        return new LatLng(Double.parseDouble(getText(location, "lat")), Double.parseDouble(getText(location, "lng")));
    }
}

/*
 * Builds a directions query from two coordinates and a travel mode, then downloads and parses the
 * XML off the main thread. It hands the Document, or null, to a Handler as message 0.
 */
package com.cydevex.map.model;

import android.os.AsyncTask;
import android.os.Handler;

import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Fetches a route's XML document from the directions service for the handler (null on failure).
 */
public class GPSMapDirectionAsyncTask extends AsyncTask<Void, Void, Document> {
    /** The system property that points the task at another service. */
    public static final String URL_PROPERTY = "directions.url";

    private final Handler handler;
    private final LatLng source, dest;
    private final String mode;

    public GPSMapDirectionAsyncTask(Handler handler, LatLng source, LatLng dest, String mode) {
        this.handler = handler;
        this.source = source;
        this.dest = dest;
        this.mode = mode;
    }

    @Override
    protected Document doInBackground(Void... params) {
        // Coordinates are appended as Java doubles, as in origin=21.0,105.5, and the mode as
        // given, without URL encoding.
        try (InputStream in = new URL(System.getProperty(URL_PROPERTY, "https://maps.googleapis.com/maps/api/directions/xml")
                + "?origin=" + source.latitude + "," + source.longitude
                + "&destination=" + dest.latitude + "," + dest.longitude + "&mode=" + mode).openStream()) {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Document doc) {
        // Runs on the main thread, with what set to 0 and obj set to the document.
        handler.sendMessage(handler.obtainMessage(0, doc));
    }
}

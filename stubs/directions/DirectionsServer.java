// Stand-in for Google's directions service (XML): /maps/api/directions/xml?origin=LAT,LNG&destination=
// LAT,LNG&mode=MODE gets a straight line in three steps, the haversine distance, the time at 50 km/h.
// Its one argument is the port (README).
package directions;

import com.google.maps.model.EncodedPolyline;
import com.google.maps.model.LatLng;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DirectionsServer {
    private static final int STEPS = 3;

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("Directions stand-in on port " + args[0]);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/maps/api/directions/xml", exchange -> {
            Map<String, String> query = new HashMap<>();
            // No check for missing parameters: a pair without "=", or no origin or destination,
            // throws, where Google's service answers INVALID_REQUEST.
            for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv[1]);
            }
            byte[] body = route(point(query.get("origin")), point(query.get("destination")), query.get("mode"))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static LatLng point(String latLng) {
        String[] parts = latLng.split(",");
        return new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
    }

    private static String route(LatLng from, LatLng to, String mode) {
        StringBuilder xml = new StringBuilder("<DirectionsResponse><status>OK</status><route><leg>");
        double metres = 0;
        LatLng start = from;
        for (int i = 1; i <= STEPS; i++) {
            LatLng end = new LatLng(from.lat + (to.lat - from.lat) * i / STEPS, from.lng + (to.lng - from.lng) * i / STEPS);
            metres += haversine(start, end);
            // The mode is echoed as sent, not in capitals as Google writes it, and steps lack
            // distance, duration and instructions.
            xml.append("<step><travel_mode>").append(mode).append("</travel_mode><start_location>")
                    .append(location(start)).append("</start_location><end_location>").append(location(end))
                    .append("</end_location><polyline><points>")
                    .append(new EncodedPolyline(List.of(start, end)).getEncodedPath()).append("</points></polyline></step>");
            start = end;
        }
        long seconds = Math.round(metres / (50 / 3.6));
        // Leg lacks addresses, locations and distance text; the duration text always ends in
        // "mins".
        return xml.append("<duration><value>").append(seconds).append("</value><text>").append((seconds + 59) / 60)
                .append(" mins</text></duration><distance><value>").append(Math.round(metres))
                .append("</value></distance></leg></route></DirectionsResponse>").toString();
    }

    private static String location(LatLng point) {
        return "<lat>" + point.lat + "</lat><lng>" + point.lng + "</lng>";
    }

    private static double haversine(LatLng a, LatLng b) {
        double h = Math.pow(Math.sin(Math.toRadians(b.lat - a.lat) / 2), 2) + Math.cos(Math.toRadians(a.lat))
                * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(Math.toRadians(b.lng - a.lng) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}

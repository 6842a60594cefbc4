// Stand-in for the Taxi Tracker server (the app's own server can't be had here). It does the
// server's work for the app's three requests on a loopback port:
//   GET /api/taxis/                the taxis of the taxis file (Client JSON)
//   GET /api/placeresponse/?lt=    areas, categories and places of the places file (ResponsePlace JSON)
//   GET /api/guidance/?start=lat,lng&end=lat,lng&end_name=
//                                  a route along the streets' grid: from start north or south to
//                                  the end's latitude, then east or west to the end, as an encoded
//                                  polyline, with its length in metres, its duration in minutes at
//                                  20 km/h, and its fare: 500 Fcfa, plus 300 Fcfa a started km.
// Each request's identity (the "data" parameter) is printed; a device whose id is refused gets 403.
// Run: java stubs/server/TaxiServer.java <port> <taxis.json> <places.json> [refused device id]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TaxiServer {
    static final int BASE_FARE = 500, FARE_PER_KM = 300;
    static final double SPEED_KMH = 20;

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        String refused = args.length > 3 ? args[3] : null;
        server.createContext("/api/taxis/", exchange -> answer(exchange, refused, Files.readAllBytes(Paths.get(args[1]))));
        server.createContext("/api/placeresponse/", exchange -> answer(exchange, refused, Files.readAllBytes(Paths.get(args[2]))));
        server.createContext("/api/guidance/", exchange -> {
            Map<String, String> query = query(exchange);
            answer(exchange, refused, guidance(query.get("start"), query.get("end")).getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        System.out.println("TaxiServer on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    static void answer(HttpExchange exchange, String refused, byte[] body) throws IOException {
        String identity = query(exchange).getOrDefault("data", "");
        boolean refuse = refused != null && identity.split(",")[0].equals(refused);
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " from [" + identity + "]" + (refuse ? " refused" : ""));
        if (refuse) body = "{}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(refuse ? 403 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    /**
     * A missing or unreadable point gives an empty guidance, which the app shows as an error.
     */
    static String guidance(String start, String end) {
        double[] a, b;
        try {
            a = point(start);
            b = point(end);
        } catch (RuntimeException e) {
            return "{}";
        }
        double[][] route = {a, {b[0], a[1]}, b};
        double metres = 0;
        for (int i = 1; i < route.length; i++) metres += metres(route[i - 1], route[i]);
        long minutes = Math.max(1, Math.round(metres / 1000 / SPEED_KMH * 60));
        long price = BASE_FARE + FARE_PER_KM * (long) Math.ceil(metres / 1000);
        return String.format(Locale.US, "{\"points\":\"%s\",\"distance\":%.0f,\"duration\":%d,\"price\":%d}",
                encode(route).replace("\\", "\\\\"), metres, minutes, price);
    }

    static double[] point(String text) {
        String[] parts = text.split(",");
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    /**
     * Great-circle distance on a sphere of the Earth's mean radius.
     */
    static double metres(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /**
     * The encoded polyline format: each coordinate in 1e-5 degrees, as the difference from the
     * previous point, zig-zag signed, in 5-bit groups offset by 63, low group first.
     */
    static String encode(double[][] points) {
        StringBuilder encoded = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5), lng = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, encoded);
            encodeValue(lng - lastLng, encoded);
            lastLat = lat;
            lastLng = lng;
        }
        return encoded.toString();
    }

    static void encodeValue(long value, StringBuilder encoded) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            encoded.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        encoded.append((char) (v + 63));
    }
}

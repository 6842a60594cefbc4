/*
 * Turns text into map coordinates and bounding boxes: single "lat,lng" pairs, ';'-separated lists
 * of them, an embedded JSON outline, and encoded polyline strings. The String overload of getBound
 * parses with getPoints and passes the list to the List overload, which adds every point to a
 * LatLngBounds.Builder. getBamakoBound fills the same kind of builder from its JSON array. The
 * public decode fixes the precision and delegates to the private overload. Every member is static,
 * and no method keeps state between calls.
 */
package com.dorvidex.taxitracker.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class LatLngUtils {

    private final static String LAT_LNG_SEPARATOR = ",";
    /**
     * Decoded integers are divided by this to give degrees, so five decimal places survive:
     * 1264598 becomes 12.64598.
     */
    private final static double DEFAULT_PRECISION = 100000.0;

    /**
     * Expects "lat,lng". Text without a comma throws ArrayIndexOutOfBoundsException, a non-number
     * throws NumberFormatException, and fields after the second are ignored.
     */
    public static LatLng parse(String data) {
        String[] value = data.split(LAT_LNG_SEPARATOR);
        return new LatLng(Double.parseDouble(value[0]), Double.parseDouble(value[1]));
    }

    public static LatLngBounds getBound(String data) {
        List<LatLng> latLngs = getPoints(data);
        return getBound(latLngs);
    }

    /**
     * LatLngBounds.Builder.build fails with IllegalStateException when nothing was included, so an
     * empty list, or a string with no valid point, throws here.
     */
    public static LatLngBounds getBound(List<LatLng> latLngs) {

        LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();

        for (LatLng latLng : latLngs) {
            latLngBounds.include(latLng);
        }
        return latLngBounds.build();
    }

    public static List<LatLng> getPoints(String data) {
        List<LatLng> latLngs = new ArrayList<>();
        // Unlike parse, a bad entry is caught and skipped below, so "12.6,-7.9;bad;12.7,-8.0"
        // yields two points and an empty string yields an empty list.
        String[] datas = data.split(";");
        for (String pointData : datas) {
            try {
                String[] value = pointData.split(LAT_LNG_SEPARATOR);
                latLngs.add(new LatLng(Double.parseDouble(value[0]), Double.parseDouble(value[1])));
            } catch (Exception e) {
                // invalid points are skipped
            }
        }
        return latLngs;
    }

    public static LatLngBounds getBamakoBound() {

        LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();
        try {
        String data=" [ [ -7.90495, 12.64598 ], [ -7.90468, 12.6541 ], [ -7.91077, 12.65826 ], [ -7.91231, 12.66299 ], [ -7.91214, 12.67293 ], [ -7.9142959, 12.6792568 ], [ -7.9202453, 12.6755345 ], [ -7.92043, 12.67564 ], [ -7.92887, 12.67695 ], [ -7.93159, 12.67785 ], [ -7.9411, 12.7016 ], [ -7.94278, 12.7048 ], [ -7.96257, 12.68996 ], [ -7.98159, 12.67575 ], [ -7.9851488, 12.675527 ], [ -7.98925, 12.67527 ], [ -7.99026, 12.67534 ], [ -7.99434, 12.6756 ], [ -8.0002382, 12.6759752 ], [ -8.002262, 12.676104 ], [ -8.0038935, 12.6762078 ], [ -8.00833, 12.67649 ], [ -8.01977, 12.6722 ], [ -8.0194, 12.66927 ], [ -8.01694, 12.66722 ], [ -8.01617, 12.66466 ], [ -8.01813, 12.65957 ], [ -8.02061, 12.65729 ], [ -8.02347, 12.65602 ], [ -8.02607, 12.65654 ], [ -8.02743, 12.66073 ], [ -8.02811, 12.66268 ], [ -8.0295906, 12.6620917 ], [ -8.02962, 12.66208 ], [ -8.0297534, 12.6619104 ], [ -8.03279, 12.65805 ], [ -8.03525, 12.66055 ], [ -8.0376084, 12.6650414 ], [ -8.04165, 12.67223 ], [ -8.04357, 12.67446 ], [ -8.04497, 12.67478 ], [ -8.04583, 12.674 ], [ -8.04741, 12.66987 ], [ -8.048056, 12.6676281 ], [ -8.04962, 12.6622 ], [ -8.0539453, 12.6471742 ], [ -8.0716475, 12.5856692 ], [ -8.07382, 12.57812 ], [ -8.07188, 12.56874 ], [ -8.07084, 12.56501 ], [ -8.06782, 12.56187 ], [ -8.06509, 12.56052 ], [ -8.05705, 12.56392 ], [ -8.0557436, 12.5646643 ], [ -8.04536, 12.57058 ], [ -8.0416, 12.57056 ], [ -8.04126, 12.57056 ], [ -8.03672, 12.5698 ], [ -8.03549, 12.57501 ], [ -8.03881, 12.57904 ], [ -8.04001, 12.58306 ], [ -8.0381525, 12.5905179 ], [ -8.03801, 12.59109 ], [ -8.03557, 12.59376 ], [ -8.0326691, 12.5908911 ], [ -8.0247, 12.58301 ], [ -8.01699, 12.57643 ], [ -8.01279, 12.57495 ], [ -8.0125986, 12.5748676 ], [ -8.0061, 12.57207 ], [ -8.00309, 12.56774 ], [ -7.99979, 12.55716 ], [ -7.9866, 12.52139 ], [ -7.9802963, 12.519395 ], [ -7.97374, 12.51732 ], [ -7.93319, 12.50521 ], [ -7.92626, 12.50864 ], [ -7.9166776, 12.5153111 ], [ -7.91553, 12.51611 ], [ -7.9202767, 12.5699821 ], [ -7.92051, 12.57263 ], [ -7.9210995, 12.5760255 ], [ -7.9217696, 12.5798853 ], [ -7.92247, 12.58392 ], [ -7.9217364, 12.5848628 ], [ -7.91818, 12.58945 ], [ -7.9080385, 12.603551 ], [ -7.90593, 12.6065 ], [ -7.9057115, 12.6217354 ], [ -7.90568, 12.62393 ], [ -7.90495, 12.64598 ] ]";
            // If an entry fails, the catch only logs it and the bounds are built from the points
            // included so far; with none included, build throws.
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                // entries are [lng, lat]
                LatLng latLng = new LatLng(array.getJSONArray(i).getDouble(1), array.getJSONArray(i).getDouble(0));
                latLngBounds.include(latLng);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return latLngBounds.build();

    }


    public static List<LatLng> decode(String encoded) {
        return decode(encoded, DEFAULT_PRECISION);
    }

    // Decodes an encoded polyline string into a list of points
    private static List<LatLng> decode(String encoded, double precision) {

        List<LatLng> track = new ArrayList<LatLng>();
        // lat and lng live outside the loop because each pair in the string is a delta from the
        // previous point; they hold integer units of 1/precision degrees.
        int index = 0, lat = 0, lng = 0;

        while (index < encoded.length()) {
            int shift = 0, result = 0;

            while (true) {
                // Each character minus 63 is a 5-bit chunk plus a continuation flag of 32, with
                // chunks least significant first; a string that ends while the flag is set makes
                // charAt throw.
                int b = encoded.charAt(index++) - 63;
                result |= (b & 31) << shift;
                shift += 5;
                if (b < 32) break;
            }

            // The low bit is the sign: result 4 adds 2, and result 3 adds ~1, that is -2.
            lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            // Both must restart at zero, or the longitude chunks would be ORed into the latitude
            // bits.
            shift = result = 0;

            while (true) {
                int b = encoded.charAt(index++) - 63;
                result |= (b & 31) << shift;
                shift += 5;
                if (b < 32) break;
            }

            lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

            // Example: "AA" gives chunks of 2 and 2 (65 - 63), each decoding to +1, so the first
            // point is (0.00001, 0.00001).
            LatLng p = new LatLng(lat / precision, lng / precision);
            track.add(p);
        }

        return track;
    }
}

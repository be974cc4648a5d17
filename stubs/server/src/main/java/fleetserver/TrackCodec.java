// Stand-in of the fleet server (stubs/server): part of a small local replacement for the app's
// server, which cannot be had here. Not the real server's code.
package fleetserver;

import java.util.List;

/**
 * Encodes tracks and value lists in the formats the app decodes: pairs of lat/lon scaled by 1e5,
 * and lists of longs; each value as the delta to the previous one, sign in the lowest bit, in
 * chunks of five bits per character (plus 63, bit 0x20 = more chunks follow), least significant
 * chunk first. Written from the decoder com.sylevik.pastpositionlibrary.util.LatLonCompressor.
 */
public final class TrackCodec {

    private TrackCodec() {
    }

    /** Points as {lat, lon}, in that order. */
    public static String encodeLatLon(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lat0 = 0;
        long lon0 = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lon = Math.round(p[1] * 1e5);
            encode(lat - lat0, out);
            encode(lon - lon0, out);
            lat0 = lat;
            lon0 = lon;
        }
        return out.toString();
    }

    /** The values as they are; the app divides them by its divisor after decoding. */
    public static String encodeLongs(List<Long> values) {
        StringBuilder out = new StringBuilder();
        long prev = 0;
        for (long v : values) {
            encode(v - prev, out);
            prev = v;
        }
        return out.toString();
    }

    private static void encode(long delta, StringBuilder out) {
        long v = delta < 0 ? ~(delta << 1) : delta << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>>= 5;
        }
        out.append((char) (v + 63));
    }
}

/*
 * Stand-in for the Google directions server's answer (not here): a driving route between origin
 * and destination that first follows the origin's latitude to the destination's longitude, then
 * that longitude to the destination; each leg is a step with Google's encoded polyline. Places
 * more than MAX_DEGREES apart have no road between them here (ZERO_RESULTS).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class Directions {
	static final double MAX_DEGREES = 1;

	/** The directions answer for "lat,lng" origin and destination; ZERO_RESULTS when one is missing. */
	public static String answer(String origin, String destination) {
		double[] from = point(origin);
		double[] to = point(destination);
		JsonObject answer = new JsonObject();
		JsonArray routes = new JsonArray();
		answer.add("routes", routes);
		if (from == null || to == null || Math.abs(from[0] - to[0]) > MAX_DEGREES || Math.abs(from[1] - to[1]) > MAX_DEGREES) {
			answer.addProperty("status", "ZERO_RESULTS");
			return answer.toString();
		}
		double[] corner = { from[0], to[1] };
		JsonArray steps = new JsonArray();
		steps.add(step(from, corner));
		steps.add(step(corner, to));
		JsonObject leg = new JsonObject();
		leg.add("steps", steps);
		JsonArray legs = new JsonArray();
		legs.add(leg);
		JsonObject route = new JsonObject();
		route.add("legs", legs);
		JsonObject overview = new JsonObject();
		overview.addProperty("points", encode(from, corner, to));
		route.add("overview_polyline", overview);
		routes.add(route);
		answer.addProperty("status", "OK");
		return answer.toString();
	}

	private static JsonObject step(double[] start, double[] end) {
		JsonObject polyline = new JsonObject();
		polyline.addProperty("points", encode(start, end));
		JsonObject step = new JsonObject();
		step.add("start_location", location(start));
		step.add("end_location", location(end));
		step.add("polyline", polyline);
		step.addProperty("travel_mode", "DRIVING");
		return step;
	}

	private static JsonObject location(double[] point) {
		JsonObject location = new JsonObject();
		location.addProperty("lat", point[0]);
		location.addProperty("lng", point[1]);
		return location;
	}

	static double[] point(String text) {
		if (text == null) {
			return null;
		}
		String[] parts = text.split(",");
		try {
			return parts.length == 2 ? new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) } : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Google's encoded polyline of the points, at five decimals. */
	public static String encode(double[]... points) {
		StringBuilder sb = new StringBuilder();
		long lastLat = 0;
		long lastLng = 0;
		for (double[] point : points) {
			long lat = Math.round(point[0] * 1e5);
			long lng = Math.round(point[1] * 1e5);
			encodeValue(lat - lastLat, sb);
			encodeValue(lng - lastLng, sb);
			lastLat = lat;
			lastLng = lng;
		}
		return sb.toString();
	}

	private static void encodeValue(long value, StringBuilder sb) {
		value = value < 0 ? ~(value << 1) : value << 1;
		while (value >= 0x20) {
			sb.append((char) ((0x20 | (value & 0x1f)) + 63));
			value >>= 5;
		}
		sb.append((char) (value + 63));
	}
}

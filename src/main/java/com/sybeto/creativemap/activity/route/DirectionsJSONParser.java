/*
 * Turns a directions JSON answer into one flat point list per route. It joins every leg's steps in
 * order and decodes each polyline into lat/lng strings.
 */
package com.sybeto.creativemap.activity.route;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a directions answer: for each route, the points of every step's encoded polyline, in
 * order, each as a map with "lat" and "lng".
 */
public class DirectionsJSONParser {

	public List<List<HashMap<String, String>>> parse(JSONObject jObject) throws JSONException {
		List<List<HashMap<String, String>>> routes = new ArrayList<List<HashMap<String, String>>>();
		JSONArray jRoutes = jObject.optJSONArray("routes");
		// No routes array gives an empty list; missing legs, steps or polyline throw
		// JSONException.
		if (jRoutes == null) {
			return routes;
		}
		for (int i = 0; i < jRoutes.length(); i++) {
			List<HashMap<String, String>> path = new ArrayList<HashMap<String, String>>();
			JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
			for (int j = 0; j < jLegs.length(); j++) {
				JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
				for (int k = 0; k < jSteps.length(); k++) {
					String polyline = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
					for (double[] point : decodePoly(polyline)) {
						HashMap<String, String> hm = new HashMap<String, String>();
						hm.put("lat", Double.toString(point[0]));
						hm.put("lng", Double.toString(point[1]));
						path.add(hm);
					}
				}
			}
			routes.add(path);
		}
		return routes;
	}

	/** Decodes Google's encoded polyline format into latitude, longitude pairs. */
	private List<double[]> decodePoly(String encoded) {
		List<double[]> poly = new ArrayList<double[]>();
		int index = 0;
		int lat = 0;
		int lng = 0;
		while (index < encoded.length()) {
			// A one-element array lets decodeValue advance the shared index.
			int[] next = { index };
			// Each pair is a delta from the previous point, so running totals give absolute
			// values, scaled by 1E5 below.
			lat += decodeValue(encoded, next);
			lng += decodeValue(encoded, next);
			index = next[0];
			poly.add(new double[] { lat / 1E5, lng / 1E5 });
		}
		return poly;
	}

	private int decodeValue(String encoded, int[] index) {
		int shift = 0;
		int result = 0;
		int b;
		do {
			// Each char minus 63 carries 5 data bits, low chunk first; bit 0x20 means more chunks
			// follow.
			b = encoded.charAt(index[0]++) - 63;
			result |= (b & 0x1f) << shift;
			shift += 5;
		} while (b >= 0x20);
		// Odd results are negative: 'A' (65) gives 2, hence 1; '@' (64) gives 1, hence ~0 = -1.
		return (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
	}
}

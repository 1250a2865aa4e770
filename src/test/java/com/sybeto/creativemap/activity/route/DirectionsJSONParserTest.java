/*
 * Feeds DirectionsJSONParser hand-written Directions API answers and checks the routes it returns,
 * each a list of maps with "lat" and "lng" strings.
 */
package com.sybeto.creativemap.activity.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DirectionsJSONParserTest {

	@Test
	public void decodesEveryStepsPolylineInOrder() throws Exception {
		// Google's documented example points (38.5, -120.2), (40.7, -120.95), then a second step
		String answer = "{\"routes\":[{\"legs\":[{\"steps\":[{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC\"}},"
				+ "{\"polyline\":{\"points\":\"_mqNvxq`@\"}}]}]}]}";
		// All steps of the route's leg land in one list: two points from the first polyline plus
		// one from the second make 3.
		List<List<HashMap<String, String>>> routes = new DirectionsJSONParser().parse(new JSONObject(answer));
		assertEquals(1, routes.size());
		List<HashMap<String, String>> points = routes.get(0);
		assertEquals(3, points.size());
		assertEquals(38.5, Double.parseDouble(points.get(0).get("lat")), 1e-9);
		assertEquals(-120.95, Double.parseDouble(points.get(1).get("lng")), 1e-9);
		// each step's polyline is decoded on its own, from zero
		assertEquals(2.552, Double.parseDouble(points.get(2).get("lat")), 1e-9);
		assertEquals(-5.503, Double.parseDouble(points.get(2).get("lng")), 1e-9);
	}

	@Test
	public void answerWithoutRoutesGivesNoRoute() throws Exception {
		// An empty routes array gives an empty list, not null and not an exception.
		assertTrue(new DirectionsJSONParser().parse(new JSONObject("{\"routes\":[],\"status\":\"ZERO_RESULTS\"}")).isEmpty());
	}
}

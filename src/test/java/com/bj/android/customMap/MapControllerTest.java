/*
 * Runs MapController on a Robolectric activity with a 1000×800 bitmap under CENTER_CROP. It checks
 * mark and alert positions against the ImageView's own matrix after zooming and centring, and
 * checks that taps reach the listener.
 */
package com.bj.android.customMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sybeto.creativemap.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MapController's placement rule: a mark stands with its bottom centre on its image pixel. */
@RunWith(RobolectricTestRunner.class)
public class MapControllerTest {
	private ImageView image;
	private MapController controller;

	@Before
	public void layOut() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout root = new RelativeLayout(activity);
		image = new ImageView(activity);
		image.setImageBitmap(Bitmap.createBitmap(1000, 800, Bitmap.Config.RGB_565));
		root.addView(image, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.setContentView(root);
		// Lets layout run so the image has a size before the attacher computes its matrix.
		shadowOf(Looper.getMainLooper()).idle();
		controller = new MapController(activity, root, image);
		controller.setScaleType(ImageView.ScaleType.CENTER_CROP);
		controller.setMaximumScale(6);
		// Idles again so the scale type and maximum take effect before the tests.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private float[] onScreen(float x, float y) {
		float[] point = { x, y };
		// Copies the matrix, then maps the pixel; the image fills root at its origin, so no offset
		// is added.
		new Matrix(image.getImageMatrix()).mapPoints(point);
		return point;
	}

	private static void assertStandsOn(View mark, float[] point) {
		// A 20×20 mark stands on a point when its X plus half its width and its Y plus its full
		// height meet that point.
		assertEquals(point[0], mark.getX() + 10, 0.5f);
		assertEquals(point[1], mark.getY() + 20, 0.5f);
	}

	@Test
	public void marksFollowZoomAndPanAndToCenterCentresThePixel() {
		View mark = controller.addMark(R.layout.simple_image_null, new MarkProperty(20, 20, 500, 400, MarkProperty.FIXED_SIZE));
		assertStandsOn(mark, onScreen(500, 400));
		// CENTER_CROP centres the image, so the middle pixel (500, 400) starts at the view's
		// horizontal centre.
		assertEquals(image.getWidth() / 2f, onScreen(500, 400)[0], 0.5f);

		// 4 is under the maximum of 6, so it is not clamped.
		controller.setScale(4, false);
		assertStandsOn(mark, onScreen(500, 400));

		controller.toCenter(300, 300);
		float[] centre = onScreen(300, 300);
		assertEquals(image.getWidth() / 2f, centre[0], 0.5f);
		assertEquals(image.getHeight() / 2f, centre[1], 0.5f);
		assertStandsOn(mark, onScreen(500, 400));

		// dx 40 moves the target 40 pixels right of centre.
		controller.toCenter(300, 300, 40, 0);
		assertEquals(image.getWidth() / 2f + 40, onScreen(300, 300)[0], 0.5f);
	}

	@Test
	public void alertStandsAboveItsMarkShiftedByOffsetAndTapsReachTheListener() {
		final View[] tapped = new View[1];
		controller.setOnMarkListener((map, mark, x, y) -> tapped[0] = mark);
		MapLinearlayout mark = (MapLinearlayout) controller.addMark(R.layout.simple_image_null,
				new MarkProperty(20, 20, 500, 400, MarkProperty.FIXED_SIZE));
		controller.addAlert(R.layout.simple_image_select, new MarkProperty(200, 50, 0, 0, MarkProperty.FIXED_SIZE, MarkProperty.ALERT), null);
		controller.alert.markProperty.offsetX = 100;
		controller.alert.markProperty.MapLinearlayout = mark;
		controller.showAlert();
		assertEquals(View.VISIBLE, controller.alert.getVisibility());
		// Alert X = mark X + 10 (half the mark) - 100 (offsetX); its Y puts its 50-pixel height on
		// the mark's top.
		assertEquals(mark.getX() + 10 - 100, controller.alert.getX(), 0.5f);
		assertEquals(mark.getY() - 50, controller.alert.getY(), 0.5f);

		// Taps go through the listener set in inflate, for marks and the alert alike.
		mark.performClick();
		assertEquals(mark, tapped[0]);
		controller.alert.performClick();
		assertEquals(controller.alert, tapped[0]);
	}
}

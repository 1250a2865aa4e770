/*
 * Lets the map image be panned and zoomed through PhotoViewAttacher and keeps overlay views
 * standing on image pixels. Each matrix change calls placeMarks, which converts every mark's pixel
 * via toView into mapRoot coordinates and moves the view with setX and setY. Marks are wrapped in
 * MapLinearlayout, added to mapRoot and listed in marks. The one alert is kept apart and placed
 * from its target mark, so marks are placed first.
 */
package com.bj.android.customMap;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Makes the map ImageView zoom and pan (PhotoViewAttacher carries the gestures) and keeps the
 * marks laid over it in mapRoot at their image pixels whenever the map moves.
 */
public class MapController {

	public interface OnMarkListener {
		void onMark(View map, View mark, float x, float y);
	}

	private final Activity activity;
	private final ViewGroup mapRoot;
	private final ImageView imageView;
	private PhotoViewAttacher attacher;
	private final List<MapLinearlayout> marks = new ArrayList<MapLinearlayout>();
	private OnMarkListener onMarkListener;
	public MapLinearlayout alert;

	public MapController(Activity activity, ViewGroup mapRoot, ImageView imageView) {
		this.activity = activity;
		this.mapRoot = mapRoot;
		this.imageView = imageView;
		// From here the attacher drives the ImageView's matrix, and each pan or zoom fires
		// onMatrixChanged and re-places the marks.
		attacher = new PhotoViewAttacher(imageView);
		attacher.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
			@Override
			public void onMatrixChanged(RectF rect) {
				placeMarks();
			}
		});
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		attacher.setScaleType(scaleType);
	}

	public void setMaximumScale(float scale) {
		attacher.setMaximumScale(scale);
	}

	public void setScale(float scale, boolean animate) {
		// Clamped, so 8 with a maximum of 6 becomes 6.
		attacher.setScale(Math.min(scale, attacher.getMaximumScale()), animate);
	}

	public void setOnMarkListener(OnMarkListener onMarkListener) {
		this.onMarkListener = onMarkListener;
	}

	public void toCenter(float x, float y) {
		toCenter(x, y, 0, 0);
	}

	/** Moves the map so that image pixel x,y stands at the view's centre shifted by dx,dy. */
	public void toCenter(float x, float y, float dx, float dy) {
		float[] point = toView(x, y);
		// onDrag shifts the image by the gap from the pixel's current spot to the target; e.g.
		// view 1000 wide, pixel now at x 300, dx 0: drag 500 - 300 = 200.
		attacher.onDrag(imageView.getWidth() / 2f + dx - point[0], imageView.getHeight() / 2f + dy - point[1]);
		placeMarks();
	}

	public View addMark(int layoutId, MarkProperty markProperty) {
		MapLinearlayout mark = inflate(layoutId, markProperty);
		// Listed before place so that every later matrix change moves it too.
		marks.add(mark);
		place(mark);
		return mark;
	}

	public View addAlert(int layoutId, MarkProperty markProperty, Object tag) {
		alert = inflate(layoutId, markProperty);
		alert.setTag(tag);
		return alert;
	}

	/** Places the alert above the mark it points at and shows it. */
	public void showAlert() {
		if (alert != null && alert.markProperty.MapLinearlayout != null) {
			place(alert);
			alert.setVisibility(View.VISIBLE);
			alert.bringToFront();
		}
	}

	public void cleanup() {
		if (attacher != null) {
			attacher.cleanup();
			attacher = null;
		}
		marks.clear();
	}

	private MapLinearlayout inflate(int layoutId, MarkProperty markProperty) {
		final MapLinearlayout mark = new MapLinearlayout(activity);
		LayoutInflater.from(activity).inflate(layoutId, mark, true);
		mark.markProperty = markProperty;
		mark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onMarkListener != null) {
					onMarkListener.onMark(imageView, mark, mark.markProperty.x, mark.markProperty.y);
				}
			}
		});
		// setX and setY in place are relative to mapRoot, while toView adds the image's offset
		// within its own parent, so the two agree when mapRoot is that parent.
		mapRoot.addView(mark, new ViewGroup.LayoutParams(markProperty.width, markProperty.height));
		return mark;
	}

	/** Image pixel x,y as a point of mapRoot under the map's current zoom and pan. */
	float[] toView(float x, float y) {
		// Bitmap pixels become drawable units, which the matrix works in; e.g. a bitmap 2000
		// pixels wide with intrinsic width 1000 maps pixel 500 to 250 first.
		float[] point = { x * drawableScale(), y * drawableScale() };
		Matrix matrix = attacher != null ? attacher.getDisplayMatrix() : imageView.getImageMatrix();
		matrix.mapPoints(point);
		point[0] += imageView.getLeft();
		point[1] += imageView.getTop();
		return point;
	}

	private float drawableScale() {
		Drawable drawable = imageView.getDrawable();
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return drawable.getIntrinsicWidth() / (float) ((BitmapDrawable) drawable).getBitmap().getWidth();
		}
		return 1f;
	}

	private void placeMarks() {
		for (MapLinearlayout mark : marks) {
			place(mark);
		}
		// Placed after the marks, since its position is taken from its target's updated X and Y.
		if (alert != null && alert.getVisibility() == View.VISIBLE) {
			place(alert);
		}
	}

	private void place(MapLinearlayout mark) {
		MarkProperty property = mark.markProperty;
		int height = property.height > 0 ? property.height : measuredHeight(mark);
		if (property.markType == MarkProperty.ALERT) {
			MapLinearlayout target = property.MapLinearlayout;
			if (target == null) {
				return;
			}
			// E.g. target at X 490, width 20, offsetX 100: X = 490 + 10 - 100 = 400, and the
			// alert's bottom meets the target's top.
			mark.setX(target.getX() + target.markProperty.width / 2f - property.offsetX);
			mark.setY(target.getY() - height);
		} else {
			float[] point = toView(property.x, property.y);
			// Bottom centre on the point: a 20×20 mark whose point maps to (500, 400) gets X 490
			// and Y 380.
			mark.setX(point[0] - property.width / 2f);
			mark.setY(point[1] - height);
		}
	}

	/**
	 * Takes the laid-out height if there is one; before layout it measures with the exact width
	 * from the layout params and an unbounded height.
	 */
	private int measuredHeight(View view) {
		if (view.getHeight() > 0) {
			return view.getHeight();
		}
		int width = View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().width, View.MeasureSpec.EXACTLY);
		view.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}
}

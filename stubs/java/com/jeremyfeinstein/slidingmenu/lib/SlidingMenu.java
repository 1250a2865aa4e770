/*
 * Stand-in for the SlidingMenu library (not served): written from this app's calls only. It lays
 * the behind view over the screen from the chosen side, leaving the behind offset uncovered and
 * dimmed; a tap on the uncovered part (or back) closes it again.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	public interface OnClosedListener {
		void onClosed();
	}

	private final LinearLayout panel;
	private final View shadow;
	private View behind;
	private int mode = LEFT;
	private int behindOffset;
	private float fadeDegree;
	private OnClosedListener onClosedListener;

	public SlidingMenu(Context context) {
		super(context);
		panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.HORIZONTAL);
		panel.setClickable(true);
		shadow = new View(context);
		panel.addView(shadow, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
		addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showContent();
			}
		});
		setVisibility(GONE);
	}

	public void setMenu(View view) {
		if (behind != null) {
			panel.removeView(behind);
		}
		behind = view;
		panel.addView(behind, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		layoutPanel();
	}

	public void setMode(int mode) {
		this.mode = mode;
		layoutPanel();
	}

	public void setShadowWidthRes(int resId) {
		shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
		shadow.requestLayout();
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		layoutPanel();
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	/** No swipe opens the menu here, only showMenu(), whatever the mode. */
	public void setTouchModeAbove(int touchModeAbove) {
	}

	public void setOnClosedListener(OnClosedListener onClosedListener) {
		this.onClosedListener = onClosedListener;
	}

	public boolean isMenuShowing() {
		return getVisibility() == VISIBLE;
	}

	public void showMenu() {
		setBackgroundColor(Color.argb((int) (fadeDegree * 255), 0, 0, 0));
		setVisibility(VISIBLE);
		bringToFront();
	}

	public void showContent() {
		if (isMenuShowing()) {
			setVisibility(GONE);
			if (onClosedListener != null) {
				onClosedListener.onClosed();
			}
		}
	}

	/** The panel leaves behindOffset uncovered on the side away from the menu. */
	private void layoutPanel() {
		LayoutParams params = (LayoutParams) panel.getLayoutParams();
		params.leftMargin = mode == RIGHT ? behindOffset : 0;
		params.rightMargin = mode == RIGHT ? 0 : behindOffset;
		params.gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
		if (behind != null) {
			panel.removeView(shadow);
			panel.addView(shadow, mode == RIGHT ? 0 : 1);
		}
		panel.setLayoutParams(params);
	}
}

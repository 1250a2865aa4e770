/*
 * Stand-in for the SlidingMenu library's SlidingFragmentActivity (not served): written from this
 * app's calls only. It extends RoboGuice's RoboFragmentActivity so that @InjectView works on the
 * sliding screens, and lays the SlidingMenu over whatever content the screen sets.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import roboguice.activity.RoboFragmentActivity;

public class SlidingFragmentActivity extends RoboFragmentActivity {
	private SlidingMenu slidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		slidingMenu = new SlidingMenu(this);
		super.onCreate(savedInstanceState);
	}

	public void setBehindContentView(int layoutResID) {
		setBehindContentView(LayoutInflater.from(this).inflate(layoutResID, slidingMenu, false));
	}

	public void setBehindContentView(View view) {
		// laid over the screen by the next setContentView, so the views it injects are there
		slidingMenu.setMenu(view);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void showMenu() {
		slidingMenu.showMenu();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		attachMenu();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		attachMenu();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		attachMenu();
	}

	@Override
	public void onBackPressed() {
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
		} else {
			super.onBackPressed();
		}
	}

	/** Puts the menu on top of the current content, which setContentView replaces. */
	private void attachMenu() {
		if (slidingMenu.getParent() != null) {
			((ViewGroup) slidingMenu.getParent()).removeView(slidingMenu);
		}
		super.addContentView(slidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}

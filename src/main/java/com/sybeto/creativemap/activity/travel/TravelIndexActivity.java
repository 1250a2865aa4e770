/*
 * Shows a travel landing screen with a full-screen background image and two image tabs, each of
 * which highlights itself, resets the other and opens its own list screen. onCreate sets the
 * layout, builds the header through ActivityUtils and decodes the background bitmap. onDestroy
 * passes the root view to ActivityUtils.recycleBackground and then asks for garbage collection.
 */
package com.sybeto.creativemap.activity.travel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bj.utls.CodeUtils;
import com.sybeto.creativemap.ActivityUtils;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.activity.BasicSlidingFragmentActivity;

import roboguice.inject.InjectView;

public class TravelIndexActivity extends BasicSlidingFragmentActivity {
	@InjectView(R.id.root)
	RelativeLayout root;

	@InjectView(R.id.travel_index_title1)
	ImageView travel_index_title1;
	@InjectView(R.id.travel_index_title2)
	ImageView travel_index_title2;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityUtils.recycleBackground(root);
		System.gc();
		Runtime.getRuntime().gc();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// RoboGuice fills the @InjectView fields once the content view is set, so root and both
		// title images can be used only after this call.
		setContentView(R.layout.travel_index);
		ActivityUtils.setTopBackground(this, R.drawable.top_background2);
		ActivityUtils.setBarBack(this);
		ActivityUtils.setTitle(this, R.string.title_travial_route);
		// The right header button opens the sliding menu.
		ActivityUtils.setRightRight(this, new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu();
			}
		});
		Bitmap bitmap = CodeUtils.getBitmapByResources(getResources(), R.drawable.travel_index_background);
		root.setBackgroundDrawable(new BitmapDrawable(bitmap));

		travel_index_title1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swapping both images keeps exactly one tab highlighted, and it stays so when the
				// user comes back from the opened screen.
				travel_index_title1.setImageResource(R.drawable.tourist_route_select);
				travel_index_title2.setImageResource(R.drawable.tourist_parish);
				Intent intent = new Intent();
				intent.setClass(TravelIndexActivity.this, TravelRouteListActivity.class);
				startActivity(intent);
			}
		});
		travel_index_title2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				travel_index_title2.setImageResource(R.drawable.tourist_parish_select);
				travel_index_title1.setImageResource(R.drawable.tourist_route);
				Intent intent = new Intent();
				intent.setClass(TravelIndexActivity.this, TravelParishListActivity.class);
				startActivity(intent);
			}
		});
	}
}

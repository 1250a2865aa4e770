/*
 * Offers two route categories as radio buttons, each showing its own panel, and four route buttons
 * that each open TravelMapActivity with a fixed "routeid" from 1 to 4. The category labels come
 * from the names of routes 1 and 4 in the database. A full-screen bitmap background is set on the
 * root in onCreate and passed to recycleBackground in onDestroy.
 */
package com.sybeto.creativemap.activity.travel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.bj.utls.CodeUtils;
import com.sybeto.creativemap.ActivityUtils;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.activity.BasicSlidingFragmentActivity;
import com.sybeto.creativemap.database.DatabaseHelper;
import com.sybeto.creativemap.entity.Route;

import roboguice.inject.InjectView;

public class TravelRouteActivity extends BasicSlidingFragmentActivity {

	@InjectView(R.id.root)
	RelativeLayout root;

	@InjectView(R.id.close_button)
	View close_button;

	@InjectView(R.id.route_category_1)
	RadioButton route_category_1;

	@InjectView(R.id.route_category_2)
	RadioButton route_category_2;

	/**
	 * These two panels are toggled by the category buttons; their starting visibility comes from
	 * the layout.
	 */
	@InjectView(R.id.route_category_1_content)
	RelativeLayout route_category_1_content;

	@InjectView(R.id.route_category_2_content)
	RelativeLayout route_category_2_content;

	@InjectView(R.id.route1)
	RadioButton route1;
	@InjectView(R.id.route2)
	RadioButton route2;
	@InjectView(R.id.route3)
	RadioButton route3;
	@InjectView(R.id.route4)
	RadioButton route4;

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
		setContentView(R.layout.travel_route);

		ActivityUtils.setTopBackground(TravelRouteActivity.this, R.drawable.top_background2);
		ActivityUtils.setBarBack(TravelRouteActivity.this);
		ActivityUtils.setTitle(TravelRouteActivity.this, R.string.title_travial_route_route);
		ActivityUtils.setRightRight(TravelRouteActivity.this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TravelRouteActivity.this.showMenu();
			}
		});

		close_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Bitmap bitmap = CodeUtils.getBitmapByResources(getResources(), R.drawable.travel_index_background2);
		root.setBackgroundDrawable(new BitmapDrawable(bitmap));

		DatabaseHelper databaseHelper = new DatabaseHelper(this);
		// Each lookup fetches one row by ID through the same helper, which is closed once all four
		// have run.
		Route route_obj_1 = databaseHelper.findByWhere(Route.class, " WHERE ID = '1' ");
		Route route_obj_2 = databaseHelper.findByWhere(Route.class, " WHERE ID = '2' ");
		Route route_obj_3 = databaseHelper.findByWhere(Route.class, " WHERE ID = '3' ");
		Route route_obj_4 = databaseHelper.findByWhere(Route.class, " WHERE ID = '4' ");
		databaseHelper.close();

		// Both results are dereferenced, so rows with IDs '1' and '4' must exist. Category 1 is
		// labelled with route 1's name and category 2 with route 4's.
		route_category_1.setText(route_obj_1.getName());
		route_category_2.setText(route_obj_4.getName());

		
		route_category_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Acts only when the button is checked after the click. It then shows its own
				// panel and hides the other, so after either handler exactly one panel is visible.
				if (route_category_1.isChecked()) {
					route_category_1_content.setVisibility(View.VISIBLE);
					route_category_2_content.setVisibility(View.GONE);
				}
			}
		});
		route_category_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (route_category_2.isChecked()) {
					route_category_2_content.setVisibility(View.VISIBLE);
					route_category_1_content.setVisibility(View.GONE);
				}
			}
		});

		route1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TravelRouteActivity.this, TravelMapActivity.class);
				// The route ID is sent as an int under "routeid", the same key
				// TravelRouteListActivity uses. This screen sends no "route_order".
				intent.putExtra("routeid", 1);
				startActivity(intent);
			}
		});
		
		route2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TravelRouteActivity.this, TravelMapActivity.class);
				intent.putExtra("routeid", 2);
				startActivity(intent);
			}
		});
		
		route3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TravelRouteActivity.this, TravelMapActivity.class);
				intent.putExtra("routeid", 3);
				startActivity(intent);
			}
		});
		route4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TravelRouteActivity.this, TravelMapActivity.class);
				intent.putExtra("routeid", 4);
				startActivity(intent);
			}
		});
	}

}

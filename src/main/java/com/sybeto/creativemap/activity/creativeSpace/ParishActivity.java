/*
 * Shows a district map sized to the screen with seven tappable labels. Tapping one loads that
 * district from the database, counts its stores and fills an info panel. The panel's store button
 * carries the selected District in its tag and opens SpaceListActivity with it. The back key
 * closes the panel before leaving the screen. A separate district record, ID 10, fills the source
 * text once at startup.
 */
package com.sybeto.creativemap.activity.creativeSpace;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bj.utls.CodeUtils;
import com.sybeto.creativemap.ActivityUtils;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.activity.BasicSlidingFragmentActivity;
import com.sybeto.creativemap.database.DatabaseHelper;
import com.sybeto.creativemap.entity.District;

import roboguice.inject.InjectView;

public class ParishActivity extends BasicSlidingFragmentActivity {
	/**
	 * Database ids assigned in order to the seven labels parish1 to parish7; its length must match
	 * the label array built in onCreate.
	 */
	private static int[] pid = { 1, 2, 3, 4, 5, 6, 7 };
	@InjectView(R.id.box_root)
	View box_root;
	@InjectView(R.id.map_root)
	View map_root;
	DisplayMetrics metric = new DisplayMetrics();

	@InjectView(R.id.parish_info)
	View parish_info;
	@InjectView(R.id.close)
	ImageView close;
	@InjectView(R.id.parish_name)
	TextView parish_name;
	@InjectView(R.id.parish_description)
	TextView parish_description;
	@InjectView(R.id.parish_source)
	TextView parish_source;
	@InjectView(R.id.parish_source_description)
	TextView parish_source_description;
	@InjectView(R.id.open_store)
	View open_store;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parish);

		getWindowManager().getDefaultDisplay().getMetrics(metric);

		// Usable width is the screen width less twice the margin dimension. For example, a 1080 px
		// screen with a 30 px dimension gives w = 1020, and after the scaling below h = 1700.
		float w = metric.widthPixels
				- getResources().getDimension(R.dimen.all_left_right_x2) * 2;

		// keep the map at its 450:750 aspect ratio
		float h = w / 450;
		h *= 750;

		map_root.setLayoutParams(new LinearLayout.LayoutParams((int) w, (int) h));

		ActivityUtils.setTitle(this, R.string.title_cs_region);
		ActivityUtils.setTopBackground(this, R.drawable.top_background6);

		ActivityUtils.setBarBack(this);
		ActivityUtils.setRightRight(this, new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				showMenu();
			}
		});
		// The helper is closed right after the single lookup; the record with ID 10 supplies the
		// fixed source name and description.
		DatabaseHelper databaseHelper = new DatabaseHelper(this);
		District district = databaseHelper.findByWhere(District.class,
				" WHERE ID  = '10' ");
		databaseHelper.close();
		parish_source.setText(district.getName());
		parish_source_description.setText(district.getDescription());

		parish_info.setVisibility(View.GONE);
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				parish_info.setVisibility(View.GONE);
			}
		});

		// An empty listener makes the panel clickable, so taps on it are consumed by the panel
		// itself.
		parish_info.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		open_store.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The tag is null until a label has been tapped, and in that case the button does
				// nothing.
				District district = (District) open_store.getTag();
				if (district != null) {
					parish_info.setVisibility(View.GONE);
					Intent intent = new Intent();
					intent.putExtra("isFilterCategory", false);
					intent.putExtra("district", district);
					intent.setClass(ParishActivity.this, SpaceListActivity.class);
					ParishActivity.this.startActivity(intent);
				}
			}
		});

		// The eighth label only loses its background; it gets no id and no click listener.
		parish8.setBackgroundResource(0);
		TextView[] parishs = { parish1, parish2, parish3, parish4, parish5,
				parish6, parish7 };
		for (int i = 0; i < parishs.length; i++) {
			parishs[i].setBackgroundResource(0);
			parishs[i].setTag(pid[i]);
			parishs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag set in the loop holds the id from pid, so label i queries the
					// district with id pid[i] and then counts that district's Store rows.
					Integer id = (Integer) v.getTag();
					DatabaseHelper databaseHelper = new DatabaseHelper(
							ParishActivity.this);
					District district = databaseHelper.findByWhere(
							District.class, " WHERE ID  = '" + id + "' ");
					long count = databaseHelper
							.findCountBySql(" select count(1) from Store where DistrictId = '"
									+ district.ID + "' ");
					databaseHelper.close();

					// When the district has no Store rows the store button is made INVISIBLE, so
					// it is hidden but still keeps its space in the layout.
					if (count == 0) {
						open_store.setVisibility(View.INVISIBLE);
					} else {
						open_store.setVisibility(View.VISIBLE);
					}

					// The background is the drawable resolved from the name parish_box plus the
					// id, for example parish_box3 for the third label.
					box_root.setBackgroundResource(CodeUtils
							.getDrawableIdentifier(ParishActivity.this,
									"parish_box" + id));
					parish_name.setText(district.getName());
					parish_description.setText(district.getDescription());
					// Stores the district so the store button's listener can read it when tapped.
					open_store.setTag(district);
					parish_info.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		boolean result;
		// When the panel is open, back only hides it and returns false without calling the
		// superclass, so the activity stays. Otherwise the default handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& parish_info.getVisibility() == View.VISIBLE) {
			parish_info.setVisibility(View.GONE);
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@InjectView(R.id.parish1)
	TextView parish1;
	@InjectView(R.id.parish2)
	TextView parish2;
	@InjectView(R.id.parish3)
	TextView parish3;
	@InjectView(R.id.parish4)
	TextView parish4;
	@InjectView(R.id.parish5)
	TextView parish5;
	@InjectView(R.id.parish6)
	TextView parish6;
	@InjectView(R.id.parish7)
	TextView parish7;
	@InjectView(R.id.parish8)
	TextView parish8;
}

/*
 * Lists seven districts as radio buttons over a full-screen background; each button opens
 * TravelParishInfoActivity for its district. The i-th button, the i-th district row (IDs 1 to 7,
 * sorted numerically) and districtMap[i] are paired by index. A district is hidden when it has
 * neither stores nor category-'2' attractions, which are the same filters the info screen uses.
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
import com.sybeto.creativemap.MapUtils;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.activity.BasicSlidingFragmentActivity;
import com.sybeto.creativemap.database.DatabaseHelper;
import com.sybeto.creativemap.entity.District;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class TravelParishListActivity extends BasicSlidingFragmentActivity {

	@InjectView(R.id.close_button)
	View close_button;

	@InjectView(R.id.root)
	RelativeLayout root;

	/**
	 * The order of the adds in onCreate sets the index pairing with the districts and with
	 * districtMap.
	 */
	List<RadioButton> parishView = new ArrayList<RadioButton>();

	@InjectView(R.id.parish1)
	RadioButton parish1;
	@InjectView(R.id.parish2)
	RadioButton parish2;
	@InjectView(R.id.parish3)
	RadioButton parish3;
	@InjectView(R.id.parish4)
	RadioButton parish4;
	@InjectView(R.id.parish5)
	RadioButton parish5;
	@InjectView(R.id.parish6)
	RadioButton parish6;
	@InjectView(R.id.parish7)
	RadioButton parish7;
	
	/**
	 * Entry i is the map name sent for the i-th button. It must stay in the same order as the
	 * sorted district IDs and have one entry per button.
	 */
	String [] districtMap={MapUtils.District_1,MapUtils.District_2,MapUtils.District_3,MapUtils.District_4,MapUtils.District_5,MapUtils.District_6,MapUtils.District_7};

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
		setContentView(R.layout.travel_parish_list);
		parishView.add(parish1);
		parishView.add(parish2);
		parishView.add(parish3);
		parishView.add(parish4);
		parishView.add(parish5);
		parishView.add(parish6);
		parishView.add(parish7);

		close_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ActivityUtils.setTopBackground(TravelParishListActivity.this, R.drawable.top_background2);
		ActivityUtils.setBarBack(TravelParishListActivity.this);
		ActivityUtils.setTitle(TravelParishListActivity.this, R.string.title_travial_route_region);
		ActivityUtils.setRightRight(TravelParishListActivity.this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TravelParishListActivity.this.showMenu();
			}
		});

		// This bitmap becomes the root background, which onDestroy passes to recycleBackground.
		Bitmap bitmap = CodeUtils.getBitmapByResources(getResources(), R.drawable.travel_index_background2);
		root.setBackgroundDrawable(new BitmapDrawable(bitmap));

		DatabaseHelper databaseHelper = null;
		List<District> districts = null;
		try {
			databaseHelper = new DatabaseHelper(this);
			// ID is cast to integer so the seven rows come back in numeric order and line up with
			// parish1 to parish7.
			districts = databaseHelper.findListByWhere(District.class,
					" WHERE ID in (1,2,3,4,5,6,7) ORDER BY CAST(`ID` as integer) ASC " + " ");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != databaseHelper) {
				databaseHelper.close();
			}
		}

		for (int i = 0; i < parishView.size(); i++) {
			// The anonymous listener below can only capture a final local, so the loop index is
			// copied here.
			final int finalI = i;
			RadioButton radioButton = parishView.get(i);
			final District district = districts.get(i);
			radioButton.setText(district.getName());
			// The click handler reads the district back from this tag rather than capturing the
			// local variable.
			radioButton.setTag(district);

			// hide parishes that have neither stores nor attractions
			try {
				// Each pass opens and closes its own helper, reusing the variable from the
				// district query above.
				databaseHelper = new DatabaseHelper(this);
				long storeCount = databaseHelper.findCountBySql(
						" select count(1) from Store where DistrictId = '" + district.ID + "' ");
				long attractionCount = databaseHelper.findCountBySql(" select count(1) from Attraction where DistrictId = '"
						+ district.ID + "' AND CategoryID = '2' ");
				// The button is hidden only when both counts are zero; a district with stores but
				// no attractions stays visible.
				if (storeCount == 0 && attractionCount == 0) {
					radioButton.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != databaseHelper) {
					databaseHelper.close();
				}
			}

			radioButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					District district = (District) v.getTag();
					Intent intent = new Intent();
					intent.setClass(TravelParishListActivity.this, TravelParishInfoActivity.class);
					// finalI picks the map name for this button, e.g. the third button sends
					// districtMap[2].
					intent.putExtra("districtMap", districtMap[finalI]);
					intent.putExtra("district", district);
					startActivity(intent);
				}
			});
		}

	}

}

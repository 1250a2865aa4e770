/*
 * Entry screen for creative spaces with two image buttons. One opens SpaceListActivity, and the
 * other opens ParishActivity to choose by district. Each tap swaps both images so only the tapped
 * one shows its selected drawable.
 */
package com.sybeto.creativemap.activity.creativeSpace;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sybeto.creativemap.ActivityUtils;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.activity.BasicSlidingFragmentActivity;

import roboguice.inject.InjectView;

public class SpaceIndexActivity extends BasicSlidingFragmentActivity {
	@InjectView(R.id.title_type)
	ImageView title_type;
	@InjectView(R.id.title_tanqu)
	ImageView title_tanqu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.space_index);

		ActivityUtils.setTitle(this, R.string.creative_space);
		ActivityUtils.setTopBackground(this, R.drawable.top_background6);
		ActivityUtils.setBarBack(this);
		// The right-hand bar button opens the sliding menu.
		ActivityUtils.setRightRight(this, new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				showMenu();
			}
		});

		title_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				title_type.setImageResource(R.drawable.img_type_select);
				title_tanqu.setImageResource(R.drawable.img_district);
				// No extras are set here, unlike the district screen's store button, which passes
				// a district and isFilterCategory.
				Intent intent = new Intent();
				intent.setClass(SpaceIndexActivity.this, SpaceListActivity.class);
				startActivity(intent);
			}
		});
		title_tanqu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marking this button selected also resets the type button to its plain drawable,
				// so only one appears chosen.
				title_tanqu.setImageResource(R.drawable.img_district_select);
				title_type.setImageResource(R.drawable.img_type);
				Intent intent = new Intent();
				intent.setClass(SpaceIndexActivity.this, ParishActivity.class);
				startActivity(intent);
			}
		});
	}
}

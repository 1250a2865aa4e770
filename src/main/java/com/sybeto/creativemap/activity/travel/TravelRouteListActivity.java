/*
 * Loads every Route and shows them in an expandable list grouped by route name: each distinct name
 * is a group header, and the routes with that name are its children. dsSection keeps the names in
 * the order first seen, and dsCell maps each name to its routes in load order. The adapter and the
 * child-click handler both index into these two structures, so they must stay in step. A child tap
 * opens TravelMapActivity with that route's ID and its position within its group.
 */
package com.sybeto.creativemap.activity.travel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.bj.utls.CodeUtils;
import com.sybeto.creativemap.ActivityUtils;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.activity.BasicSlidingFragmentActivity;
import com.sybeto.creativemap.activity.adapter.ExpandableListAdapter;
import com.sybeto.creativemap.database.DatabaseHelper;
import com.sybeto.creativemap.entity.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

public class TravelRouteListActivity extends BasicSlidingFragmentActivity {

	@InjectView(R.id.root)
	RelativeLayout root;

	@InjectView(R.id.close_button)
	View close_button;
	
	@InjectView(R.id.expListView)
	ExpandableListView expListView;

	ExpandableListAdapter expandableListAdapter;

	/**
	 * Key set of dsCell and the entries of dsSection hold the same names; dsSection supplies the
	 * group order that a HashMap lacks.
	 */
	HashMap<String, ArrayList<Route>> dsCell;
	ArrayList<String> dsSection;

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
		setContentView(R.layout.travel_route_list);

		// Must run before the grouping loop below, which fills the containers created here.
		initDataSource();

		ActivityUtils.setTopBackground(TravelRouteListActivity.this, R.drawable.top_background2);
		ActivityUtils.setBarBack(TravelRouteListActivity.this);
		ActivityUtils.setTitle(TravelRouteListActivity.this, R.string.title_travial_route_route);
		ActivityUtils.setRightRight(TravelRouteListActivity.this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TravelRouteListActivity.this.showMenu();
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
		List<Route> list = databaseHelper.findList(Route.class);
		databaseHelper.close();

		// group routes by name
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				Route route = list.get(i);
				String groupName = route.getName();
				ArrayList<Route> tempGroupList = dsCell.get(groupName);
				
				// Appends to the group's existing list, or starts a new one-element list for a
				// name not seen before.
				if (tempGroupList != null) {
					tempGroupList.add(route);
					dsCell.put(groupName, tempGroupList);
				} else {
					ArrayList<Route> newGroupList = new ArrayList<Route>();
					newGroupList.add(route);
					dsCell.put(groupName, newGroupList);
				}
				
				// Linear scan so each name is added once, in first-seen order; e.g. names A, B, A
				// give dsSection [A, B] with dsCell A -> [r1, r3] and B -> [r2].
				if (dsSection.size() != 0) {
					boolean isExist = false;
					for (int j = 0; j < dsSection.size(); j++) {
						if (groupName.equals(dsSection.get(j))) {
							isExist = true;
							break;
						}
					}
					if (!isExist) {
						dsSection.add(groupName);
					}					
				} else {
					dsSection.add(groupName);
				}
			}
		}

		initExpandListView();
	}

	public void initDataSource() {
		dsSection = new ArrayList<String>();
		dsCell = new HashMap<String, ArrayList<Route>>();
	}

	private void initExpandListView() {

		// Passing null removes the default expand/collapse arrow drawn on group rows.
		expListView.setGroupIndicator(null);

		expandableListAdapter = new ExpandableListAdapter(this, dsSection, dsCell);

		expListView.setAdapter(expandableListAdapter);

		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				String group = dsSection.get(groupPosition);
				ArrayList<Route> childList = dsCell.get(group);
				// Route.ID is a String and is parsed to int below; a non-numeric ID would throw
				// NumberFormatException there.
				String route_id = childList.get(childPosition).ID;
				Intent intent = new Intent();
				intent.setClass(TravelRouteListActivity.this, TravelMapActivity.class);
				intent.putExtra("routeid", Integer.parseInt(route_id));
				// 1-based position within the group, e.g. the second child sends 2.
				intent.putExtra("route_order", childPosition + 1);
				startActivity(intent);
				// Returning false tells ExpandableListView the click was not consumed.
				return false;
			}
		});
	}

}

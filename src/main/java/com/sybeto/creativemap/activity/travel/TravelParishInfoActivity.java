/*
 * Shows one district's detail screen: a map image above two tabbed grids, one of the district's
 * stores and one of its category-'2' attractions, both read from the local database. onCreate
 * reads the "district" and "districtMap" extras, runs both queries, works out cell widths from the
 * screen, and wires tab, item and map clicks. Each grid's adapter is built lazily on the first
 * show of its tab. The map bitmap is loaded later, in onAttachedToWindow, after an optional
 * download.
 */
package com.sybeto.creativemap.activity.travel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bj.android.dialog.LoadingDialog;
import com.sybeto.creativemap.ActivityUtils;
import com.sybeto.creativemap.DownloadMap;
import com.sybeto.creativemap.MapUtils;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.activity.AttractionListAdapter;
import com.sybeto.creativemap.activity.BasicSlidingFragmentActivity;
import com.sybeto.creativemap.activity.ImagePreview;
import com.sybeto.creativemap.activity.creativeSpace.SpaceInfoActivity;
import com.sybeto.creativemap.activity.museum.MuseumInfoActivity;
import com.sybeto.creativemap.database.DatabaseHelper;
import com.sybeto.creativemap.entity.Attraction;
import com.sybeto.creativemap.entity.District;
import com.sybeto.creativemap.entity.Store;

import java.util.List;

import roboguice.inject.InjectView;

public class TravelParishInfoActivity extends BasicSlidingFragmentActivity {

	@InjectView(R.id.attraction_list)
	GridView attraction_list;

	@InjectView(R.id.store_list)
	GridView store_list;

	@InjectView(R.id.tab1)
	RadioButton tab1;
	@InjectView(R.id.tab2)
	RadioButton tab2;

	@InjectView(R.id.map)
	ImageView map;

	private District district;

	private String districtMap;

	LoadingDialog loadingDialog;

	/**
	 * Both stay null until the first call of the matching show method; that null check makes each
	 * adapter get built once and reused on later tab switches.
	 */
	AttractionListAdapter storeListAdapter = null;
	AttractionListAdapter attractionListAdapter = null;

	/**
	 * Filled once in onCreate; the show methods read their sizes, so they must not run before
	 * those queries.
	 */
	List<Attraction> attractions;
	List<Store> stores;

	DisplayMetrics metric = new DisplayMetrics();
	float grid_width;
	float image_width;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityUtils.recycleListViewImageView(attraction_list);
		ActivityUtils.recycleListViewImageView(store_list);
		System.gc();
		Runtime.getRuntime().gc();
	}

	/**
	 * show attraction list
	 */
	public void showAttractionList() {
		if (attractionListAdapter == null) {
			// Attractions use the fit-center row layout and the "Icon" key, where the store grid
			// uses center-crop and "MarkerURL".
			attractionListAdapter = new AttractionListAdapter(this, attractions, (int) grid_width, (int) image_width, R.layout.row_view_fit_center, "Icon");
			attraction_list.setAdapter(attractionListAdapter);
		}
		attraction_list.setVisibility(View.VISIBLE);
		store_list.setVisibility(View.GONE);

		// An empty attraction list leaves both grids hidden, since the store grid was just hidden
		// above.
		if (attractions.size() == 0) {
			attraction_list.setVisibility(View.GONE);
		}
	}

	/**
	 * show store list
	 */
	public void showStoreList() {
		if (storeListAdapter == null) {
			storeListAdapter = new AttractionListAdapter(this, stores, (int) grid_width, (int) image_width, R.layout.row_view_center_crop, "MarkerURL");
			store_list.setAdapter(storeListAdapter);
		}
		store_list.setVisibility(View.VISIBLE);
		attraction_list.setVisibility(View.GONE);
		if (stores.size() == 0) {
			store_list.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs once the window is attached, when onCreate has already set districtMap and
		// loadingDialog, which the download uses. A failed download finishes the activity rather
		// than showing the screen without its map.
		if (MapUtils.isReDownloadMap(districtMap, this)) {
			new DownloadMap(this, loadingDialog, districtMap, new DownloadMap.OnDownloadListener() {
				@Override
				public void onSuccess() {
					createMap(districtMap);
				}

				@Override
				public void onFailure() {
					finish();
				}
			}).start();
		} else {
			createMap(districtMap);
		}

	}

	/**
	 * Loads the named map bitmap; when none comes back it hides the map's parent view, not just
	 * the ImageView, so its container goes too.
	 */
	public void createMap(String name) {
		Bitmap bitmap = MapUtils.getMapBitmap(name, TravelParishInfoActivity.this);
		if (bitmap != null) {
			map.setImageBitmap(bitmap);
		} else {
			((View) map.getParent()).setVisibility(View.GONE);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_parish_info);
		loadingDialog = new LoadingDialog(this);
		// district.ID feeds both queries below, so the launching intent must carry this extra.
		district = (District) getIntent().getSerializableExtra("district");
		districtMap = getIntent().getStringExtra("districtMap");
		DatabaseHelper databaseHelper = new DatabaseHelper(this);
		// The backquoted Number is cast to integer so the order is numeric, e.g. "9" before "10"
		// rather than "1", "10", "9". TravelParishListActivity counts attractions with the same
		// CategoryID '2' filter to decide whether this screen is reachable.
		attractions = databaseHelper.findListByWhere(Attraction.class, " WHERE DistrictID = " + "'" + district.ID + "'" + " AND CategoryID = '2' " + " ORDER BY CAST(`Number` as integer) ASC " + " ");
		stores = databaseHelper.findListByWhere(Store.class, " WHERE DistrictID = " + "'" + district.ID + "'" + " ORDER BY CAST(`Number` as integer) ASC ");
		databaseHelper.close();

		ActivityUtils.setTopBackground(TravelParishInfoActivity.this, R.drawable.top_background2);
		ActivityUtils.setBarBack(TravelParishInfoActivity.this);
		ActivityUtils.setTitle(TravelParishInfoActivity.this, R.string.title_travial_route_region);
		ActivityUtils.setRightRight(TravelParishInfoActivity.this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TravelParishInfoActivity.this.showMenu();
			}
		});

		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Screen width minus four gaps, split into three columns; e.g. 1080 px wide with a 30 px
		// dimension gives (1080 - 120) / 3 = 320 px per cell, and images get the same width.
		grid_width = (metric.widthPixels - this.getResources().getDimension(R.dimen.all_left_right_x2) * 4) / 3.0F;
		image_width = grid_width;

		// tab1 switches to stores and tab2 to attractions; the store grid is the default shown
		// just below.
		tab1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showStoreList();
			}
		});
		tab2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showAttractionList();
			}
		});
		showStoreList();

		store_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped Store is read back from the tag on the row's R.id.name view, so the
				// row layout needs that view with the entity set as its tag.
				View text = view.findViewById(R.id.name);
				Store store = (Store) text.getTag();
				Intent intent = new Intent();
				intent.setClass(TravelParishInfoActivity.this, SpaceInfoActivity.class);
				intent.putExtra("store", store);
				startActivity(intent);
			}
		});
		attraction_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				View text = view.findViewById(R.id.name);
				Attraction attraction = (Attraction) text.getTag();
				Intent intent = new Intent();
				intent.setClass(TravelParishInfoActivity.this, MuseumInfoActivity.class);
				intent.putExtra("attraction", attraction);
				startActivity(intent);
			}
		});

		// No attractions: lock the screen onto the store tab and hide the attraction tab.
		if (attractions.size() == 0) {
			attraction_list.setVisibility(View.GONE);
			store_list.setVisibility(View.VISIBLE);
			tab1.setChecked(true);
			tab1.setVisibility(View.VISIBLE);
			tab2.setChecked(false);
			tab2.setVisibility(View.GONE);
		}
		// No stores: switch to the attraction tab instead. This check runs second, so with both
		// lists empty tab2 ends visible and checked, and the line below re-shows the attraction
		// grid that showAttractionList had just hidden.
		if (stores.size() == 0) {
			showAttractionList();
			store_list.setVisibility(View.GONE);
			attraction_list.setVisibility(View.VISIBLE);
			tab1.setChecked(false);
			tab1.setVisibility(View.GONE);
			tab2.setChecked(true);
			tab2.setVisibility(View.VISIBLE);
		}

		// The preview gets the same two extras this screen was started with.
		map.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TravelParishInfoActivity.this, ImagePreview.class);
				intent.putExtra("district", district);
				intent.putExtra("districtMap", districtMap);
				startActivity(intent);
			}
		});
	}

}

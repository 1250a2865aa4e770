/*
 * Shows one creative space, the Store passed in the launching Intent under "store". onCreate reads
 * that store's products and its unexpired news from the local database, then builds a header with
 * the store's details and a map footer. It binds everything to one product list through
 * AllAdapter. createHeader must run before setAdapter because it adds the header and footer views
 * to the list. A chain of map callbacks places a marker at the store's coordinates, the share
 * button opens the share screen, and onDestroy releases the adapter rows and the header images.
 */
package com.sybeto.creativemap.activity.creativeSpace;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bj.android.MyListView;
import com.bj.utls.CodeUtils;
import com.bj.utls.DateHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sybeto.creativemap.ActivityUtils;
import com.sybeto.creativemap.Application;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.activity.AllAdapter;
import com.sybeto.creativemap.activity.BasicSlidingFragmentActivity;
import com.sybeto.creativemap.database.DatabaseHelper;
import com.sybeto.creativemap.database.UserDatabaseHelper;
import com.sybeto.creativemap.entity.Product;
import com.sybeto.creativemap.entity.Store;
import com.sybeto.creativemap.entity.StoreNews;
import com.sybeto.creativemap.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

import roboguice.inject.InjectView;

public class SpaceInfoActivity extends BasicSlidingFragmentActivity {
	/**
	 * Hosts the store header, the adapter's news and product rows, and the map footer.
	 */
	@InjectView(R.id.product_list)
	MyListView product_list;
	/**
	 * Header image views are kept as fields so that onDestroy can recycle them.
	 */
	private ImageView icon, image;
	private Store store;

	AllAdapter allAdapter = null;

	private SupportMapFragment mapFragment;
	/**
	 * First set from getMap() in createHeader, then replaced in onMapReady; onMapLoaded reads it
	 * to add the marker and move the camera.
	 */
	private GoogleMap mGoogleMap;

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// allAdapter stays null if the activity is destroyed before onCreate reaches the adapter
		// construction, so the check skips clearing in that case.
		if (allAdapter != null && product_list != null) {
			allAdapter.clear(product_list);
		}

		// The header images are recycled only after the list has been cleared of its rows.
		ActivityUtils.recycleImageView(image);
		ActivityUtils.recycleImageView(icon);
		System.gc();
		Runtime.getRuntime().gc();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.space_info);
		ActivityUtils.setTitle(this, R.string.creative_space);
		ActivityUtils.setTopBackground(this, R.drawable.top_background6);
		ActivityUtils.setBarBack(this);
		ActivityUtils.setRightRight(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu();
			}
		});
		// Precondition: the Intent must carry a Store under "store", because every later step
		// reads store.ID or other store fields.
		store = (Store) getIntent().getSerializableExtra("store");
		DatabaseHelper databaseHelper = new DatabaseHelper(this);

		// Selects this store's products, newest first; the CAST makes IDs sort as numbers, so "10"
		// comes before "9" in descending order, while a text sort would put "9" first.
		List products = databaseHelper.findListByWhere(Product.class,
				" where StoreID = '" + store.ID + "' ORDER BY CAST(`ID` as integer) DESC ");

		// only news that have not yet expired
		List storeNews = databaseHelper.findListByWhere(StoreNews.class,
				" where ExpiredTimeStr >= ('" + DateHelper.formatDate(new Date()) + "') AND StoreID = '" + store.ID
						+ "' ORDER BY CAST(`ID` as integer) DESC ");
		// Closed once both queries are done, before any views are built.
		databaseHelper.close();

		// Must run before setAdapter, since the header and the map footer are added to
		// product_list inside createHeader.
		createHeader();

		// Receives the store news and the products in that order, with the attractions string
		// passed in two argument positions.
		allAdapter = new AllAdapter(this, null, storeNews, products, null, null, true,
				R.drawable.top_background7_9, null, null, null, getString(R.string.attractions),
				getString(R.string.attractions), null);

		product_list.setAdapter(allAdapter);
	}

	/**
	 * Inflates the header and fills each detail field. For an empty field it hides the field's
	 * parent row, except for description, which hides only its own view. It then loads the two
	 * images, attaches the map footer, starts the asynchronous map setup and wires the share
	 * button.
	 */
	public void createHeader() {
		View headerView = LayoutInflater.from(this).inflate(R.layout.space_info_head, null);

		TextView Phone = (TextView) headerView.findViewById(R.id.Phone);
		TextView Email = (TextView) headerView.findViewById(R.id.Email);
		TextView Website = (TextView) headerView.findViewById(R.id.Website);
		TextView Openhour = (TextView) headerView.findViewById(R.id.Openhour);
		TextView BusRoute = (TextView) headerView.findViewById(R.id.BusRoute);
		TextView description = (TextView) headerView.findViewById(R.id.description);

		TextView Address = (TextView) headerView.findViewById(R.id.Address);
		TextView name = (TextView) headerView.findViewById(R.id.name);
		image = (ImageView) headerView.findViewById(R.id.image);
		icon = (ImageView) headerView.findViewById(R.id.icon);
		ImageView share = (ImageView) headerView.findViewById(R.id.share);

		ImageView favorites = (ImageView) headerView.findViewById(R.id.favorites);

		// The favorite toggle is keyed by the store type and this store's ID.
		ActivityUtils.setFavorite(this, favorites, UserDatabaseHelper.StoreType, store.ID);

		name.setText(store.getName());

		String Address_str = store.getAddress();
		if (CodeUtils.isNotEmpty(Address_str)) {
			// Line breaks are removed so that the address reads as one line.
			Address.setText(Address_str.replaceAll("\n", ""));
		} else {
			((View) Address.getParent()).setVisibility(View.GONE);
		}

		if (CodeUtils.isNotEmpty(store.Phone)) {
			Phone.setText(store.Phone);
		} else {
			((View) Phone.getParent()).setVisibility(View.GONE);
		}

		if (CodeUtils.isNotEmpty(store.Email)) {
			Email.setText(store.Email);
		} else {
			((View) Email.getParent()).setVisibility(View.GONE);
		}

		if (CodeUtils.isNotEmpty(store.Website)) {
			Website.setText(store.Website);
		} else {
			((View) Website.getParent()).setVisibility(View.GONE);
		}

		String Openhour_str = store.getOpenHour();
		if (CodeUtils.isNotEmpty(Openhour_str)) {
			Openhour.setText(Openhour_str);
		} else {
			((View) Openhour.getParent()).setVisibility(View.GONE);
		}

		String BusRoute_str = store.getBusRoute();
		if (CodeUtils.isNotEmpty(BusRoute_str)) {
			BusRoute.setText(BusRoute_str);
		} else {
			((View) BusRoute.getParent()).setVisibility(View.GONE);
		}

		String description_str = store.getDescription();
		if (CodeUtils.isNotEmpty(description_str)) {
			description.setText(description_str);
		} else {
			description.setVisibility(View.GONE);
		}

		// The listener switches the progressBar found in the image's parent: the bar is visible
		// while the image loads and hidden when loading ends. On failure the image stays
		// invisible, so only a loaded image is ever shown.
		ImageLoader.getInstance().displayImage(store.MarkerURL, image, Application.options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						((View) view.getParent()).findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
						view.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						((View) view.getParent()).findViewById(R.id.progressBar).setVisibility(View.GONE);
						view.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						((View) view.getParent()).findViewById(R.id.progressBar).setVisibility(View.GONE);
						view.setVisibility(View.VISIBLE);
					}
				});

		// The icon loads with no listener, so it has no progress handling.
		ImageLoader.getInstance().displayImage(store.MapIconURL, icon, Application.options);

		View google_map = LayoutInflater.from(this).inflate(R.layout.google_map, null);
		View google_map_root = google_map.findViewById(R.id.google_map_root);

		product_list.addHeaderView(headerView);
		product_list.addFooterView(google_map);

		// The map footer's root view is handed to the list through the list's view field.
		product_list.view = google_map_root;

		// The fragment with id map is looked up after the footer that contains it has been
		// inflated.
		mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		mGoogleMap = mapFragment.getMap();
		mapFragment.getMapAsync(new OnMapReadyCallback() {

			@Override
			public void onMapReady(GoogleMap googleMap) {
				mGoogleMap = googleMap;

				// Zoom buttons and the my-location button are turned on, while rotation and the
				// compass are turned off.
				googleMap.getUiSettings().setZoomControlsEnabled(true);
				googleMap.getUiSettings().setRotateGesturesEnabled(false);
				googleMap.getUiSettings().setCompassEnabled(false);

				googleMap.getUiSettings().setMyLocationButtonEnabled(true);

				googleMap.setMyLocationEnabled(true);

				googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

					@Override
					public void onMapLoaded() {
						double lat = NumberUtils.toDouble(store.Lat, 0);
						double lng = NumberUtils.toDouble(store.Lng, 0);

						LatLng latLng = new LatLng(lat, lng);
						MarkerOptions markerOptions = new MarkerOptions().position(latLng).title(store.getName());
						mGoogleMap.addMarker(markerOptions);
						// Centers the camera on the store's marker at zoom level 15.
						mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
					}
				});
			}
		});

		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share screen receives the store name and the marker image URL as the extras
				// "shareTitle" and "shareImageURL".
				Intent intent = new Intent();
				intent.setClass(SpaceInfoActivity.this, WXEntryActivity.class);
				intent.putExtra("shareTitle", store.getName());
				intent.putExtra("shareImageURL", store.MarkerURL);
				startActivity(intent);
				// The new screen fades in, and 0 means this activity plays no exit animation.
				overridePendingTransition(android.R.anim.fade_in, 0);
			}
		});
	}

}

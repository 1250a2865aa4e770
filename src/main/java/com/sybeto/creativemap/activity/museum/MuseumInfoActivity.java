/*
 * Shows the details of one attraction passed in the launching intent under "attraction". onCreate
 * fills the header, text rows, images and favourite toggle from that object, then sets up a map
 * marker and a share button. Every step dereferences the attraction, so the extra must be present.
 * The map is configured once it is ready, and the marker and camera are placed only after the map
 * has loaded, reading the attraction captured by the listeners.
 */
package com.sybeto.creativemap.activity.museum;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bj.android.MyScrollView;
import com.bj.utls.CodeUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sybeto.creativemap.ActivityUtils;
import com.sybeto.creativemap.Application;
import com.sybeto.creativemap.MyImageLoadingListener;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.activity.BasicSlidingFragmentActivity;
import com.sybeto.creativemap.database.UserDatabaseHelper;
import com.sybeto.creativemap.entity.Attraction;
import com.sybeto.creativemap.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.commons.lang3.math.NumberUtils;

import roboguice.inject.InjectView;

// 博物馆信息
public class MuseumInfoActivity extends BasicSlidingFragmentActivity {

	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.Address)
	TextView Address;
	@InjectView(R.id.Phone)
	TextView Phone;
	@InjectView(R.id.Website)
	TextView Website;
	// 概述
	@InjectView(R.id.description)
	TextView descriptionView;
	@InjectView(R.id.fee)
	TextView fee;
	@InjectView(R.id.Openhour)
	TextView Openhour;
	@InjectView(R.id.BusRoute)
	TextView BusRoute;
	@InjectView(R.id.image)
	ImageView image;
	@InjectView(R.id.icon)
	ImageView icon;
	@InjectView(R.id.favorites)
	ImageView favorites;
	@InjectView(R.id.share)
	ImageView share;
	@InjectView(R.id.scrollView)
	MyScrollView scrollView;
	@InjectView(R.id.google_map_root)
	View google_map_root;
	/**
	 * Set first from getMap() and replaced in onMapReady; the onMapLoaded callback adds the marker
	 * through this field.
	 */
	private SupportMapFragment mapFragment;
	private GoogleMap mGoogleMap;

	private Attraction attraction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.museum_info);

		// Required: if the extra is missing this is null and the first field access below throws.
		attraction = (Attraction) getIntent().getSerializableExtra(
				"attraction");

		ActivityUtils.setBarBack(this);
		ActivityUtils.setRightRight(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu();
			}
		});

		// Only category "2" gets the heritage colours and title; any other value, including null,
		// gets the museum header.
		if ("2".equals(attraction.CategoryID)) {
			ActivityUtils.setTopBackground(this, R.drawable.top_background3);
			title.setTextColor(getResources().getColor(
					R.color.museum_info_font_color));
			((View) title.getParent().getParent())
					.setBackgroundResource(R.color.museum_info_background);
			// Line breaks in the title resource are stripped, giving a single-line bar title.
			ActivityUtils.setTitle(this, getString(R.string.title_heritage)
					.replaceAll("\n", ""));
		} else {
			ActivityUtils.setTopBackground(this, R.drawable.top_background4);
			ActivityUtils.setTitle(this, getString(R.string.title_museum)
					.replaceAll("\n", ""));
		}

		title.setText(attraction.getName());

		String address = attraction.getAddress();
		// For each optional row, an empty value hides the TextView's parent rather than the
		// TextView alone.
		if (CodeUtils.isNotEmpty(address)) {
			Address.setText(address);
		} else {
			((View) Address.getParent()).setVisibility(View.GONE);
		}
		String phone = attraction.getPhone();
		if (CodeUtils.isNotEmpty(phone)) {
			Phone.setText(phone);
		} else {
			((View) Phone.getParent()).setVisibility(View.GONE);
		}

		if (CodeUtils.isNotEmpty(attraction.Website)) {
			Website.setText(attraction.Website);
		} else {
			((View) Website.getParent()).setVisibility(View.GONE);
		}

		String feeString = attraction.getFee();
		if (CodeUtils.isNotEmpty(feeString)) {
			fee.setText(feeString);
		} else {
			((View) fee.getParent()).setVisibility(View.GONE);
		}

		String openHour = attraction.getOpenHour();
		if (CodeUtils.isNotEmpty(openHour)) {
			Openhour.setText(openHour);
		} else {
			((View) Openhour.getParent()).setVisibility(View.GONE);
		}

		String busRoute = attraction.getBusRoute();
		if (CodeUtils.isNotEmpty(busRoute)) {
			BusRoute.setText(busRoute);
		} else {
			((View) BusRoute.getParent()).setVisibility(View.GONE);
		}

		String description = attraction.getDescription();
		if (CodeUtils.isNotEmpty(description)) {
			descriptionView.setText(description);
		} else {
			// The description hides only its own view, unlike the rows above.
			descriptionView.setVisibility(View.GONE);
		}

		// Both images load asynchronously through the shared display options.
		ImageLoader.getInstance().displayImage(attraction.Photo, image,
				Application.options, new MyImageLoadingListener());
		ImageLoader.getInstance().displayImage(attraction.MapIconURL, icon,
				Application.options, new MyImageLoadingListener());

		// The favourite toggle is keyed by the attraction type and this attraction's ID.
		ActivityUtils.setFavorite(this, favorites, UserDatabaseHelper.AttractionType,
				attraction.ID);

		// map start
		mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		mGoogleMap = mapFragment.getMap();

		// Returning false consumes nothing, so the scroll view still handles its touches as usual.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		scrollView.view = google_map_root;
		// Map UI settings are applied in the ready callback, and the marker is deferred further
		// until the map has loaded.
		mapFragment.getMapAsync(new OnMapReadyCallback() {

			@Override
			public void onMapReady(GoogleMap googleMap) {
				mGoogleMap = googleMap;
				googleMap.getUiSettings().setZoomControlsEnabled(true);
				googleMap.getUiSettings().setRotateGesturesEnabled(false);
				googleMap.getUiSettings().setCompassEnabled(false);
				googleMap.getUiSettings().setMyLocationButtonEnabled(true);
				googleMap.setMyLocationEnabled(true);
				googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
					@Override
					public void onMapLoaded() {
						// A null or unparseable coordinate falls back to 0.0; for example Lat
						// "abc" puts the marker at latitude 0.
						double lat = NumberUtils.toDouble(attraction.Lat,
								0.0);
						double lng = NumberUtils.toDouble(attraction.Lng,
								0.0);
						LatLng latLng = new LatLng(lat, lng);
						MarkerOptions markerOptions = new MarkerOptions()
								.position(latLng).title(attraction.getName());
						mGoogleMap.addMarker(markerOptions);
						// The camera centres on the marker at zoom level 15.
						mGoogleMap.moveCamera(CameraUpdateFactory
								.newLatLngZoom(latLng, 15));
					}
				});
			}
		});

		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sharing passes only the name and the photo URL to WXEntryActivity, then fades it
				// in.
				Intent intent = new Intent();
				intent.setClass(MuseumInfoActivity.this, WXEntryActivity.class);
				intent.putExtra("shareTitle", attraction.getName());
				intent.putExtra("shareImageURL", attraction.Photo);
				startActivity(intent);
				MuseumInfoActivity.this.overridePendingTransition(
						android.R.anim.fade_in, 0);
			}
		});
	}
}

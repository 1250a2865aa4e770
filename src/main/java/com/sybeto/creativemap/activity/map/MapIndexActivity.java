/*
 * Shows a zoomable city map with an icon mark for each store and attraction, a side list of the
 * same places, and bottom check boxes that filter both. createMap loads the chosen city's places
 * from the local database, downloading the map first if MapUtils asks for it. It fills the shared
 * attractions and stores lists, puts marks on the map through MapController, and fills the list
 * field that StoreCategoryAdapter shows. Tapping a mark or a list row calls showAlert to pop up
 * that place, and tapping the popup opens its detail screen. Switching city runs clearMap and then
 * createMap, so marks and lists are rebuilt from scratch.
 */
package com.sybeto.creativemap.activity.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bj.android.customMap.MapController;
import com.bj.android.customMap.MapLinearlayout;
import com.bj.android.customMap.MarkProperty;
import com.bj.android.dialog.LoadingDialog;
import com.bj.utls.CodeUtils;
import com.sybeto.creativemap.ActivityUtils;
import com.sybeto.creativemap.DownloadMap;
import com.sybeto.creativemap.MapUtils;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.activity.BasicSlidingFragmentActivity;
import com.sybeto.creativemap.activity.IndexActivity;
import com.sybeto.creativemap.activity.creativeSpace.SpaceInfoActivity;
import com.sybeto.creativemap.activity.museum.MuseumInfoActivity;
import com.sybeto.creativemap.database.DatabaseHelper;
import com.sybeto.creativemap.entity.Attraction;
import com.sybeto.creativemap.entity.Store;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

import roboguice.inject.InjectView;

public class MapIndexActivity extends BasicSlidingFragmentActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	static final String TAG = MapIndexActivity.class.getSimpleName();

	@InjectView(R.id.map)
	ImageView map;
	@InjectView(R.id.left_button)
	View left_button;
	@InjectView(R.id.right_button)
	View right_button;
	@InjectView(R.id.list_root)
	RelativeLayout list_root;

	@InjectView(R.id.list_view)
	ListView list_view;

	@InjectView(R.id.city1)
	RadioButton city1;
	@InjectView(R.id.city2)
	RadioButton city2;
	@InjectView(R.id.city3)
	RadioButton city3;

	@InjectView(R.id.map_bottom_button)
	ImageView map_bottom_button;
	@InjectView(R.id.map_bottom_root)
	RelativeLayout map_bottom_root;
	@InjectView(R.id.bottom_text1)
	CheckBox bottom_text1;
	@InjectView(R.id.bottom_text2)
	CheckBox bottom_text2;
	@InjectView(R.id.bottom_text3)
	CheckBox bottom_text3;
	@InjectView(R.id.map_root)
	RelativeLayout map_root;

	private DisplayImageOptions options;
	private DisplayMetrics metric;
	LoadingDialog loadingDialog;

	/**
	 * Every attraction loaded for the current city, in query order. onClick rebuilds the filtered
	 * list from this set and from stores.
	 */
	List<Attraction> attractions = new ArrayList<Attraction>();
	List<Store> stores = new ArrayList<Store>();
	/**
	 * Rows shown by StoreCategoryAdapter, mixing Store and Attraction objects: stores first, then
	 * attractions. It holds the current filter result, not the full data set.
	 */
	List list = new ArrayList();
	/**
	 * Side length in pixels of each mark icon and of the popup image. onCreate replaces this
	 * default with a twelfth of the screen width.
	 */
	int mark_width = 300;
	StoreCategoryAdapter storeCategoryAdapter = null;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The first map is built only after IndexActivity.isStop turns true. A background thread
		// polls it every 500 ms, then goes back to the UI thread to dismiss the dialog and build
		// the first city's map.
		loadingDialog.show();
		new Thread() {
			public void run() {
				super.run();
				while (!IndexActivity.isStop) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();
						createMap(MapUtils.Macau);
					}
				});
			};
		}.start();

		Log.d(TAG, " --- onAttachedToWindow ");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, " --- onResume ");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, " --- onPause ");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, " --- onStart ");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, " --- onStop ");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, " --- onDestroy ");

		// clearMap runs first so mark views and image loads are dropped while the map root still
		// exists, before the list's images are recycled.
		clearMap();

		ActivityUtils.recycleListViewImageView(list_view);
		System.gc();
		Runtime.getRuntime().gc();
	}

	@Override
	public void finish() {
		super.finish();
		Log.d(TAG, " --- finish ");
	}

	private MapController mapController;

	/**
	 * Undoes createMap. It releases the controller and the popup's link to its mark, recycles the
	 * map bitmap, removes mark views and empties all three data lists. mapController is left null,
	 * which the delayed UI tasks check before using it.
	 */
	public void clearMap() {
		if (mapController != null) {
			mapController.cleanup();
			if (mapController.alert != null) {
				mapController.alert.markProperty.MapLinearlayout = null;
			}
			mapController.alert = null;
			mapController = null;
		}

		ActivityUtils.recycleImageView(map);
		// The child count is read once, before views are removed from inside the loop.
		int count = map_root.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = map_root.getChildAt(1);
			if (v instanceof MapLinearlayout) {
				MapLinearlayout mapLinearlayout = (MapLinearlayout) v;
				mapLinearlayout.setTag(null);
				ImageView image = (ImageView) mapLinearlayout
						.findViewById(R.id.image);
				// Pending loads are cancelled before recycling, so a late download cannot draw
				// into a removed view.
				ImageLoader.getInstance().cancelDisplayTask(image);
				ActivityUtils.recycleImageView(image);
				map_root.removeView(mapLinearlayout);
			}
		}

		attractions.clear();
		stores.clear();
		list.clear();
	}

	/**
	 * Must run after createMap has added the popup, because mapController.alert is used directly.
	 * The popup is bound to the given mark and place, then hidden while its icon loads. The
	 * controller is asked to show it 200 ms later from a short-lived thread.
	 */
	public void showAlert(Object tag, String name, String url,
			MapLinearlayout mark) {
		ImageView image = (ImageView) mapController.alert
				.findViewById(R.id.image);
		TextView name_text = (TextView) mapController.alert
				.findViewById(R.id.name);
		// Records which mark the popup belongs to, so the controller can place the popup next to
		// it.
		mapController.alert.markProperty.MapLinearlayout = mark;

		// The popup's tag is the place object, which the mark listener in createMap reads to
		// choose the detail screen.
		mapController.alert.setTag(tag);
		mapController.alert.setVisibility(View.INVISIBLE);
		name_text.setText(name);

		ImageLoader.getInstance().cancelDisplayTask(image);
		ActivityUtils.recycleImageView(image);
		ImageLoader.getInstance().displayImage(url, image, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						view.setVisibility(View.VISIBLE);
					}
				});

		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// the screen may have been left in the meantime
						if (mapController == null) {
							return;
						}
						mapController.showAlert();
					}
				});
			};
		}.start();
	}

	public void createMap(final String name) {
		// If the map must be downloaded again, the download runs first. On success createMap calls
		// itself, so the check is made again. On failure the screen closes.
		if (MapUtils.isReDownloadMap(name, this)) {
			(new DownloadMap(MapIndexActivity.this, loadingDialog, name,
					new DownloadMap.OnDownloadListener() {
						@Override
						public void onSuccess() {
							createMap(name);
						}

						@Override
						public void onFailure() {
							finish();
						}
					})).start();
		} else {
			DatabaseHelper db = new DatabaseHelper(this);
			// Attractions are limited to categories 2, 3 and 5, the same categories the bottom
			// filters test. They are sorted by numeric category, then by numeric Number.
			List<Attraction> attractionList = db
					.findListByWhere(
							Attraction.class,
							" WHERE CITY  = '"
									+ name
									+ "'  AND CategoryID in ('3','5','2') ORDER BY CAST(`CategoryID` as integer) ASC  , CAST(`Number` as integer) ASC  ");
			List<Store> storelist = db
					.findListByWhere(
							Store.class,
							" where City_pt = '"
									+ name
									+ "' ORDER BY CAST(`Number` as integer) ASC ");
			db.close();

			System.out.println(" attractionList listsize  "
					+ attractionList.size());
			System.out.println(" storelist listsize " + storelist.size());

			// All three filters start checked, matching the list built below, which holds every
			// store and attraction. setChecked does not fire the click listener, so onClick does
			// not run here.
			bottom_text1.setChecked(true);
			bottom_text2.setChecked(true);
			bottom_text3.setChecked(true);
			stores.clear();
			list.clear();
			// stores go into list before attractions, so list has the same order that onClick
			// later produces with all filters on.
			if (CodeUtils.isNotEmpty(storelist)) {
				list.addAll(storelist);
				stores.addAll(storelist);
				// The query results are emptied once copied, so only the fields hold the data.
				storelist.clear();
			}

			attractions.clear();
			if (CodeUtils.isNotEmpty(attractionList)) {
				attractions.addAll(attractionList);
				list.addAll(attractionList);
				attractionList.clear();
			}

			Bitmap bitmap = MapUtils.getMapBitmap(name, this);
			Log.d(TAG, " bitmap Width " + bitmap.getWidth());
			Log.d(TAG, " bitmap Height " + bitmap.getHeight());
			map.setImageBitmap(bitmap);
			mapController = new MapController(this, map_root, map);
			mapController.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// CENTER_CROP fills the view with the map, and zoom is capped at 6x.
			mapController.setMaximumScale(6);

			mapController
					.setOnMarkListener(new MapController.OnMarkListener() {
						@Override
						public void onMark(View mapView,
								View markView, float x, float y) {
							Object tag = markView.getTag();
							if (tag != null) {
								// A tap on the popup opens the detail screen for its place. A tap
								// on any other tagged mark moves the popup to that mark. Untagged
								// views are ignored.
								if (markView == mapController.alert) {
									if (tag instanceof Store) {
										Intent i = new Intent();
										i.setClass(MapIndexActivity.this,
												SpaceInfoActivity.class);
										i.putExtra("store", (Store) tag);
										MapIndexActivity.this.startActivity(i);
									} else if (tag instanceof Attraction) {
										Intent i = new Intent();
										i.setClass(MapIndexActivity.this,
												MuseumInfoActivity.class);
										i.putExtra("attraction",
												(Attraction) tag);
										MapIndexActivity.this.startActivity(i);
									}
								} else {
									if (tag instanceof Store) {
										Store store = (Store) tag;
										showAlert(tag, store.getName(),
												store.MapIconURL,
												(MapLinearlayout) markView);
									} else if (tag instanceof Attraction) {
										Attraction attraction = (Attraction) tag;
										showAlert(tag, attraction.getName(),
												attraction.MapIconURL,
												(MapLinearlayout) markView);
									}
								}
							}
						}
					});

			for (int i = 0; i < attractions.size(); i++) {
				Attraction attraction = attractions.get(i);

				// Coordinates are strings in map pixels. A value that does not parse becomes 0,
				// and a place with x or y equal to 0 gets no mark, though it still appears in the
				// list.
				int x = NumberUtils.toInt(attraction.X, 0);
				int y = NumberUtils.toInt(attraction.Y, 0);
				if (x != 0 && y != 0) {
					MarkProperty markProperty = new MarkProperty(mark_width,
							mark_width, x, y, MarkProperty.FIXED_SIZE);
					MapLinearlayout mapMarkImageView = (MapLinearlayout) mapController
							.addMark(R.layout.simple_image_null, markProperty);
					// The tag carries the place object, which the mark listener, the filters and
					// the list-click lookup all read.
					mapMarkImageView.setTag(attraction);
					ImageView image = (ImageView) mapMarkImageView
							.findViewById(R.id.image);
					// The inflated layout's image is resized to the mark size, here and for stores
					// below.
					image.setLayoutParams(new LinearLayout.LayoutParams(
							mark_width, mark_width));
					ImageLoader.getInstance().displayImage(
							attraction.MapIconURL, image, options,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									view.setVisibility(View.VISIBLE);
								}
							});
				}
			}
			// Stores get marks the same way as attractions. Only the tag type differs, and that
			// type decides which detail screen opens.
			for (int i = 0; i < stores.size(); i++) {
				Store store = stores.get(i);
				int x = NumberUtils.toInt(store.X, 0);
				int y = NumberUtils.toInt(store.Y, 0);
				if (x != 0 && y != 0) {
					MarkProperty markProperty = new MarkProperty(mark_width,
							mark_width, x, y, MarkProperty.FIXED_SIZE);
					MapLinearlayout mapMarkImageView = (MapLinearlayout) mapController
							.addMark(R.layout.simple_image_null, markProperty);
					mapMarkImageView.setTag(store);
					ImageView image = (ImageView) mapMarkImageView
							.findViewById(R.id.image);
					image.setLayoutParams(new LinearLayout.LayoutParams(
							mark_width, mark_width));
					ImageLoader.getInstance().displayImage(store.MapIconURL,
							image, options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									view.setVisibility(View.VISIBLE);
								}
							});
				}
			}

			// The popup is wide enough for the icon, the name text and three paddings. Example:
			// with mark_width 90, text width 200 and padding 10, the width is 90 + 200 + 30 = 320.
			int map_alert_width = (int) (mark_width
					+ getResources().getDimension(R.dimen.map_alert_text_width) + getResources()
					.getDimension(R.dimen.all_left_right_h2) * 3);
			// The popup starts at map point (0, 0) and is marked as an ALERT. showAlert later
			// binds it to a real mark.
			MarkProperty markProperty = new MarkProperty(map_alert_width,
					ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0,
					MarkProperty.FIXED_SIZE, MarkProperty.ALERT);
			mapController.addAlert(R.layout.simple_image_select, markProperty,
					null);
			// Shifts the popup by half its width, 160 in the example above, to centre it
			// horizontally.
			mapController.alert.markProperty.offsetX = map_alert_width / 2;
			ImageView alert_image = (ImageView) mapController.alert
					.findViewById(R.id.image);
			// 重置宽高
			alert_image.setLayoutParams(new LinearLayout.LayoutParams(
					mark_width, mark_width));
			mapController.alert.setVisibility(View.INVISIBLE);

			// The adapter is created on the first build only. Later builds change list in place
			// and just notify it.
			if (storeCategoryAdapter == null) {
				storeCategoryAdapter = new StoreCategoryAdapter();
				list_view.setAdapter(storeCategoryAdapter);
			} else {
				storeCategoryAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_index);

		loadingDialog = new LoadingDialog(this);

		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		// Example: on a 1080-pixel-wide screen each mark is 90 pixels.
		mark_width = metric.widthPixels / 12;

		ActivityUtils.setBarBack(this);
		ActivityUtils.setTitle(this, R.string.title_map);
		ActivityUtils.setRightRight(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu();
			}
		});

		bottom_text1.setOnClickListener(this);
		bottom_text2.setOnClickListener(this);
		bottom_text3.setOnClickListener(this);

		city1.setOnCheckedChangeListener(this);
		city2.setOnCheckedChangeListener(this);
		city3.setOnCheckedChangeListener(this);

		// The bottom bar starts collapsed. Its button's tag, "close" or "open", records the state
		// that the toggle below reads.
		closeBottom();
		map_bottom_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("close".equals(map_bottom_button.getTag())) {
					openBottom();
				} else {
					closeBottom();
				}
			}
		});

		// The side list starts hidden, with the button that opens it visible.
		closeRight();
		left_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openRight();
			}
		});
		right_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeRight();
			}
		});

		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int x = 0;
				int y = 0;
				// The row's name view carries the place object, set by
				// StoreCategoryAdapter.getView.
				Object object = view.findViewById(R.id.name).getTag();
				if (object instanceof Store) {
					Store store = (Store) object;
					x = NumberUtils.toInt(store.X, 0);
					y = NumberUtils.toInt(store.Y, 0);
				} else if (object instanceof Attraction) {
					Attraction attraction = (Attraction) object;
					x = NumberUtils.toInt(attraction.X, 0);
					y = NumberUtils.toInt(attraction.Y, 0);
				}

				// Finds the mark with the same type and ID as the clicked row and shows the popup
				// on it. A place with no mark, because its coordinates were 0, gets no popup.
				for (int i = 0; i < map_root.getChildCount(); i++) {
					View v = map_root.getChildAt(i);
					if (v instanceof MapLinearlayout) {
						MapLinearlayout mapLinearlayout = (MapLinearlayout) v;
						Object tag = mapLinearlayout.getTag();
						if (tag instanceof Store && object instanceof Store
								&& ((Store) tag).ID.equals(((Store) object).ID)) {
							Store store = (Store) tag;
							showAlert(tag, store.getName(), store.MapIconURL,
									(MapLinearlayout) v);
							break;
						} else if (tag instanceof Attraction
								&& object instanceof Attraction
								&& ((Attraction) tag).ID
										.equals(((Attraction) object).ID)) {
							Attraction attraction = (Attraction) tag;
							showAlert(tag, attraction.getName(),
									attraction.MapIconURL, (MapLinearlayout) v);
							break;
						}
					}
				}

				// The map zooms to 5x first. Centring is delayed 200 ms so it runs after the zoom.
				mapController.setScale(5, true);
				final int finalX = x;
				final int finalY = y;

				new Thread() {
					@Override
					public void run() {
						super.run();
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// the screen may have been left in the meantime
								if (mapController == null) {
									return;
								}
								// The horizontal offset is half the screen width minus 1.5 marks.
								// Example: 1080 / 2 − 90 × 1.5 = 405.
								mapController
										.toCenter(
												finalX,
												finalY,
												metric.widthPixels
														/ 2.0f
														- (mark_width * 1.5f),
												0);
							}
						});
					};
				}.start();
			}
		});
	}

	/**
	 * Opening the list first collapses the bottom bar. openBottom likewise hides the list, so at
	 * most one panel is open.
	 */
	public void openRight() {
		closeBottom();
		if (left_button.getVisibility() != View.GONE) {
			left_button.setVisibility(View.GONE);
		}
		if (list_root.getVisibility() != View.VISIBLE) {
			list_root.setVisibility(View.VISIBLE);
		}
	}

	public void closeRight() {
		if (left_button.getVisibility() != View.VISIBLE) {
			left_button.setVisibility(View.VISIBLE);
		}
		if (list_root.getVisibility() != View.GONE) {
			list_root.setVisibility(View.GONE);
		}
	}

	public void closeBottom() {
		if (!"close".equals(map_bottom_button.getTag())) {
			map_bottom_button.setTag("close");
			map_bottom_button.setImageResource(R.drawable.but_up);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) map_bottom_root
					.getLayoutParams();
			// A negative bottom margin pushes the bar down by its height minus the button height,
			// leaving only the button strip on screen.
			layoutParams.bottomMargin = (int) -(getResources().getDimension(R
					.dimen.map_bottom_root_height) - getResources()
					.getDimension(R.dimen.map_bottom_button_height));
			map_bottom_root.setLayoutParams(layoutParams);
		}

		// The filter check boxes are made INVISIBLE, not GONE, so they keep their place in the
		// layout.
		if (bottom_text1.getVisibility() != View.INVISIBLE) {
			bottom_text1.setVisibility(View.INVISIBLE);
		}
		if (bottom_text2.getVisibility() != View.INVISIBLE) {
			bottom_text2.setVisibility(View.INVISIBLE);
		}
		if (bottom_text3.getVisibility() != View.INVISIBLE) {
			bottom_text3.setVisibility(View.INVISIBLE);
		}
	}

	public void openBottom() {
		closeRight();
		if (!"open".equals(map_bottom_button.getTag())) {
			map_bottom_button.setTag("open");
			map_bottom_button.setImageResource(R.drawable.but_down);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) map_bottom_root
					.getLayoutParams();
			// A zero margin shows the whole bar.
			layoutParams.bottomMargin = 0;
			map_bottom_root.setLayoutParams(layoutParams);
		}

		if (bottom_text1.getVisibility() != View.VISIBLE) {
			bottom_text1.setVisibility(View.VISIBLE);
		}
		if (bottom_text2.getVisibility() != View.VISIBLE) {
			bottom_text2.setVisibility(View.VISIBLE);
		}
		if (bottom_text3.getVisibility() != View.VISIBLE) {
			bottom_text3.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Radio buttons report both unchecking and checking. Only the newly checked city rebuilds
		// the map, so a switch builds once.
		if (buttonView == city1 && isChecked) {
			// The filters are unchecked before clearing, and createMap checks them all again for
			// the new city.
			resetButton();
			closeRight();
			closeBottom();
			clearMap();
			createMap(MapUtils.Macau);
		} else if (buttonView == city2 && isChecked) {
			resetButton();
			closeRight();
			closeBottom();
			clearMap();
			createMap(MapUtils.Taipa);
		} else if (buttonView == city3 && isChecked) {
			resetButton();
			closeRight();
			closeBottom();
			clearMap();
			createMap(MapUtils.Coloane);
		}
		// The collection request runs on every callback, including the uncheck of the previous
		// city.
		System.gc();
		Runtime.getRuntime().gc();
	}

	public void resetButton() {
		bottom_text1.setChecked(false);
		bottom_text2.setChecked(false);
		bottom_text3.setChecked(false);
	}

	/**
	 * Handles a tap on any of the three bottom filters. Box 1 shows stores, box 2 shows category
	 * "2" attractions, and box 3 shows category "3" or "5" attractions. A mark stays VISIBLE if
	 * any checked box matches it, and otherwise becomes GONE. Child views that are not
	 * MapLinearlayout, such as the map image, are left alone.
	 */
	@Override
	public void onClick(View v) {
		for (int i = 0; i < map_root.getChildCount(); i++) {
			View view = map_root.getChildAt(i);
			if (view instanceof MapLinearlayout) {
				MapLinearlayout mapLinearlayout = (MapLinearlayout) view;
				Object tag = mapLinearlayout.getTag();
				if (bottom_text1.isChecked() && tag instanceof Store) {
					mapLinearlayout.setVisibility(View.VISIBLE);
				} else if (bottom_text2.isChecked() && tag instanceof Attraction
						&& "2".equals(((Attraction) tag).CategoryID)) {
					mapLinearlayout.setVisibility(View.VISIBLE);
				} else if (bottom_text3.isChecked()
						&& tag instanceof Attraction
						&& ("3".equals(((Attraction) tag).CategoryID) || "5"
								.equals(((Attraction) tag).CategoryID))) {
					mapLinearlayout.setVisibility(View.VISIBLE);
				} else {
					mapLinearlayout.setVisibility(View.GONE);
				}
			}
		}

		// list is rebuilt from the full sets with the same rules, so the side list matches the
		// visible marks: stores first, then matching attractions in load order.
		list.clear();

		if (bottom_text1.isChecked()) {
			list.addAll(stores);
		}

		if (bottom_text2.isChecked() || bottom_text3.isChecked()) {
			for (int i = 0; i < attractions.size(); i++) {
				if (bottom_text2.isChecked()
						&& "2".equals(attractions.get(i).CategoryID)) {
					list.add(attractions.get(i));
				} else if (bottom_text3.isChecked()
						&& ("3".equals(attractions.get(i).CategoryID) || "5"
								.equals(attractions.get(i).CategoryID))) {
					list.add(attractions.get(i));
				}
			}
		}
		storeCategoryAdapter.notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView name;
		ImageView icon;
	}

	/**
	 * Binds list to rows of name and icon. It reads the shared list field directly, so every
	 * change to list must be followed by notifyDataSetChanged.
	 */
	public class StoreCategoryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			// New rows get a ViewHolder stored in the view's tag. Recycled rows reuse theirs,
			// avoiding findViewById on every bind.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(MapIndexActivity.this).inflate(
						R.layout.map_index_row, null);
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.icon = (ImageView) view.findViewById(R.id.icon);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			Object object = list.get(position);
			if (object instanceof Store) {
				Store store = (Store) object;
				holder.name.setText(store.getName());

				// A recycled row may still be loading its previous icon. That load is cancelled
				// and the old bitmap recycled before the new image is requested, so a stale
				// picture cannot appear.
				ImageLoader.getInstance().cancelDisplayTask(holder.icon);
				ActivityUtils.recycleImageView(holder.icon);
				ImageLoader.getInstance().displayImage(store.MapIconURL,
						holder.icon, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								view.setVisibility(View.VISIBLE);
							}
						});
			} else if (object instanceof Attraction) {
				Attraction attraction = (Attraction) object;
				holder.name.setText(attraction.getName());

				ImageLoader.getInstance().cancelDisplayTask(holder.icon);
				ActivityUtils.recycleImageView(holder.icon);
				ImageLoader.getInstance().displayImage(attraction.MapIconURL,
						holder.icon, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								view.setVisibility(View.VISIBLE);
							}
						});
			}
			// Tags the name view with the row's place, which the item-click handler in onCreate
			// reads to find the matching mark.
			holder.name.setTag(object);

			return view;
		}
	};
}

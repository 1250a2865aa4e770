/*
 * Shows one travel route as marks on a zoomable map image beside a scrolling list of its stops,
 * and keeps the two in step. onCreate reads the route id and order from the intent, picks one of
 * four colour themes, and waits for the first layout pass that gives the list a height before
 * calling createMap once. createMap downloads the map if needed, loads the route's stops from the
 * database into routeDetails, adds a mark per stop plus one shared alert to the MapController, and
 * fills the list through RouteListAdapter. When list scrolling comes to rest, the row nearest the
 * top is selected and the alert moves to its mark; tapping the alert or a row opens that stop's
 * detail screen. clearMap, run from onDestroy, releases marks and bitmaps and nulls mapController,
 * which the delayed UI callbacks check before acting.
 */
package com.sybeto.creativemap.activity.travel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bj.android.customMap.MapController;
import com.bj.android.customMap.MapLinearlayout;
import com.bj.android.customMap.MarkProperty;
import com.bj.android.dialog.LoadingDialog;
import com.bj.utls.CodeUtils;
import com.sybeto.creativemap.ActivityUtils;
import com.sybeto.creativemap.Application;
import com.sybeto.creativemap.DownloadMap;
import com.sybeto.creativemap.MapUtils;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.activity.BasicSlidingFragmentActivity;
import com.sybeto.creativemap.activity.creativeSpace.SpaceInfoActivity;
import com.sybeto.creativemap.activity.museum.MuseumInfoActivity;
import com.sybeto.creativemap.database.DatabaseHelper;
import com.sybeto.creativemap.entity.Attraction;
import com.sybeto.creativemap.entity.Store;
import com.sybeto.creativemap.entity.VRouteDetail;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

import roboguice.inject.InjectView;

/**
 * 路线图
 *
 */
public class TravelMapActivity extends BasicSlidingFragmentActivity{

	/**
	 * Created in onCreate and handed to DownloadMap when the map file has to be fetched.
	 */
	LoadingDialog loadingDialog;

	@InjectView(R.id.map)
	ImageView map;
	
	@InjectView(R.id.route_number)
	ImageView route_number;
	
	@InjectView(R.id.tv_route_number)
	TextView tv_route_number;

	@InjectView(R.id.map_root)
	RelativeLayout map_root;

	@InjectView(R.id.list_root)
	RelativeLayout list_root;
	
	/**
	 * Drawable ids for the connector image between rows, its variant used next to bus stops, and
	 * the bus-stop row background; all are resolved in onCreate from the route's theme number.
	 */
	private int route_beak;
	private int route_beak_s;
	private int route_bus;

	private MapController mapController;

	private DisplayMetrics metric;

	@InjectView(R.id.route_listview)
	ListView route_listview;

	/**
	 * Stops shown both as map marks and as list rows; filled by createMap and emptied by clearMap.
	 * RouteListAdapter reads it directly, so its order is the list order.
	 */
	List<VRouteDetail> routeDetails = new ArrayList<VRouteDetail>();
	
	/**
	 * Row background drawable ids for normal and selected rows; they stay 0 until onCreate
	 * resolves them from route_order.
	 */
	int text_style = 0;
	int text_style_select = 0;

	/**
	 * Both come from the launching intent and default to 1: routeid selects the stops and the
	 * number image, route_order selects the colour theme.
	 */
	int routeid = 1;
	int route_order = 1;
	
	/**
	 * Side in pixels of each square mark and icon; onCreate replaces the 300 with a twelfth of the
	 * screen width.
	 */
	int mark_width = 300;
	
	long lastTime = System.currentTimeMillis();
	
	/**
	 * 卸载时候调用
	 */
	protected void onDestroy() {
		super.onDestroy();
		
		// Clearing nulls mapController, so delayed callbacks still pending see null and do
		// nothing.
		clearMap();

		ActivityUtils.recycleListViewImageView(route_listview);

		// These calls only request a collection; the runtime is free to ignore them.
		System.gc();
		Runtime.getRuntime().gc();
	};

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * 显示在地图的指定点的Alert
	 */
	public void showAlert(final Object tag, final String storeName, final String mapIconURL,
			final MapLinearlayout ml) {
		
		// Reuses the single alert built in createMap: it is relinked to the mark ml, retagged so a
		// tap on it can open that stop's details, and given the new name and icon.
		ImageView image = (ImageView) mapController.alert.findViewById(R.id.image);
		TextView name = (TextView) mapController.alert.findViewById(R.id.name);

		mapController.alert.markProperty.MapLinearlayout = ml;

		mapController.alert.setTag(tag);

		// Stays hidden until mapController.showAlert runs after the delay below, so the previous
		// stop's content is not shown in the meantime.
		mapController.alert.setVisibility(View.INVISIBLE);

		name.setText(storeName);
		
		// Cancels any icon load still running for this view and frees the old bitmap, so a late
		// result for an earlier stop cannot land in the alert.
		ImageLoader.getInstance().cancelDisplayTask(image);
		ActivityUtils.recycleImageView(image);
		
		ImageLoader.getInstance().displayImage(mapIconURL, image, Application.options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						view.setVisibility(View.VISIBLE);
					}
				});
		
		// Waits 200 ms off the main thread, then posts back to it, because view and map calls must
		// run on the UI thread.
		new Thread() {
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
	
	/**
	 * 创建地图
	 */
	public void createMap(final String name) {
		
		//如果是没有下载的
		if (MapUtils.isReDownloadMap(name, this)) {
			// Downloads the map asynchronously; on success createMap runs again so the download
			// check is repeated, and on failure the screen closes.
			new DownloadMap(this, loadingDialog, name, new DownloadMap.OnDownloadListener() {
				@Override
				public void onSuccess() {
					createMap(name);
				}

				@Override
				public void onFailure() {
					finish();
				}
			}).start();
		} else {
			
			DatabaseHelper databaseHelper = new DatabaseHelper(this);
			// Stops of this route, sorted by their Order column read as an integer so that 10
			// sorts after 9 rather than after 1.
			List<VRouteDetail> findRouteDetails = databaseHelper.findListByWhere(VRouteDetail.class, " WHERE RouteID = '" + routeid + "' ORDER BY CAST(`Order` as integer) ASC ");
			databaseHelper.close();
			
			List<VRouteDetail> tempRouteDetails = new ArrayList<VRouteDetail>();
			
			//对这些数据进行过滤
			if (CodeUtils.isNotEmpty(findRouteDetails)) {
				
				System.out.println("findRouteDetails size: " + findRouteDetails.size());
				
				for (VRouteDetail tempVRouteDetail : findRouteDetails) {
					
					String attractionID = tempVRouteDetail.AttractionID;
					
					String routeName = tempVRouteDetail.getName();
					
					//首先过滤点
					if (attractionID != null && routeName != null) {
						
						tempRouteDetails.add(tempVRouteDetail);
					}
				}
				
				System.out.println("tempRouteDetails size: " + tempRouteDetails.size());
			}
			
			if (CodeUtils.isNotEmpty(tempRouteDetails)) {
				// Appended, not replaced; onCreate's isCreateMap flag keeps createMap from running
				// twice.
				routeDetails.addAll(tempRouteDetails);
				tempRouteDetails.clear();
			}
			
			Bitmap bitmap = MapUtils.getMapBitmap(name, this);

			map.setImageBitmap(bitmap);

			// The controller lays the marks and the alert out over the map image inside map_root;
			// zoom is capped at 6.
			mapController = new MapController(this, map_root, map);
			mapController.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mapController.setMaximumScale(6);

			mapController.setOnMarkListener(new MapController.OnMarkListener() {
				// A tap on the alert opens the detail screen of the stop in its tag; a tap on any
				// other mark moves the alert to that mark. Both views carry a VRouteDetail tag,
				// set in the mark loop below and in showAlert.
				public void onMark(View mapView, View v, float x, float y) {
					VRouteDetail tag = (VRouteDetail) v.getTag();
					if (tag != null) {
						if (v == mapController.alert) {
							// Store stops open SpaceInfoActivity with the Store row, Attraction
							// stops open MuseumInfoActivity with the Attraction row; other types
							// do nothing.
							if ("Store".equals(tag.Type)) {
								
								DatabaseHelper databaseHelper = new DatabaseHelper(TravelMapActivity.this);
								Store store = databaseHelper.findByWhere(Store.class, " WHERE ID = '"+ tag.StoreID + "' ");
								databaseHelper.close();
								
								Intent intent = new Intent();
								intent.setClass(TravelMapActivity.this, SpaceInfoActivity.class);
								intent.putExtra("store", store);
								startActivity(intent);
								
							} else if ("Attraction".equals(tag.Type)) {

								DatabaseHelper databaseHelper = new DatabaseHelper(TravelMapActivity.this);
								Attraction attraction = databaseHelper.findByWhere(Attraction.class, " WHERE ID = '"+ tag.AttractionID + "' ");
								databaseHelper.close();
								
								Intent intent = new Intent();
								intent.setClass(TravelMapActivity.this, MuseumInfoActivity.class);
								intent.putExtra("attraction", attraction);
								startActivity(intent);
							}
						} else {
							showAlert(tag, tag.getName(), tag.MapIconURL,
									(MapLinearlayout) v);
						}
					}
				}
			});

			for (int i = 0; i < routeDetails.size(); i++) {
				VRouteDetail routeDetail = routeDetails.get(i);

				// Coordinates are strings; toInt yields 0 for null or non-numeric text, so such
				// stops, and any with a real 0 coordinate, get no mark but keep their list row.
				int tempX = NumberUtils.toInt(routeDetail.X, 0);
				int tempY = NumberUtils.toInt(routeDetail.Y, 0);

				if (tempX == 0 || tempY == 0) {
					continue;
				}

				MarkProperty markProperty = new MarkProperty(mark_width, mark_width, tempX, tempY,
						MarkProperty.FIXED_SIZE);
				MapLinearlayout mapLinearlayout = (MapLinearlayout) mapController.addMark(
						R.layout.simple_image_null, markProperty);
				// The tag links the mark back to its stop; showAlert(VRouteDetail) finds marks by
				// it and the mark listener reads it.
				mapLinearlayout.setTag(routeDetail);

				ImageView imageView = (ImageView) mapLinearlayout.findViewById(R.id.image);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(mark_width, mark_width));

				ImageLoader.getInstance().displayImage(routeDetail.MapIconURL, imageView,
						Application.options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								view.setVisibility(View.VISIBLE);
							}
						});
			}

			// 生成Alert
			int map_alert_width = (int) (mark_width
					+ getResources().getDimension(R.dimen.map_alert_text_width) + getResources()
					.getDimension(R.dimen.all_left_right_h2) * 3);
			// Alert width is icon plus text area plus three paddings; with mark_width 90, a 200 px
			// text width and 10 px padding it is 90 + 200 + 30 = 320, giving offsetX 160 below.
			// Its height wraps content and its position stays 0,0 until a mark is chosen.
			MarkProperty mark = new MarkProperty(map_alert_width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0,
					MarkProperty.FIXED_SIZE, MarkProperty.ALERT);
			mapController.addAlert(R.layout.simple_image_select, mark, null);

			mapController.alert.markProperty.offsetX = map_alert_width / 2;

			ImageView alertImage = (ImageView) mapController.alert.findViewById(R.id.image);
			alertImage.setLayoutParams(new LinearLayout.LayoutParams(mark_width, mark_width));
			mapController.alert.setVisibility(View.INVISIBLE);
			
			LinearLayout linearLayout = new LinearLayout(this);
			// The footer is the list height minus one image_width, giving the list enough extra
			// length for its last rows to scroll up near the top, where showSelectAlert looks for
			// the current row. It needs a measured height, hence the wait in onCreate.
			int height = (int) (route_listview.getHeight() - getResources().getDimension(R.dimen.image_width));
			linearLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			route_listview.addFooterView(linearLayout);

			/**
			 * 给索引的ListView赋值；
			 */
			route_listview.setAdapter(new RouteListAdapter());

			// 设置监听事件
			route_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Acts only when scrolling comes to rest, so the alert and zoom follow the
					// settled position rather than every frame.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						showSelectAlert();
					}
				}

				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						int totalItemCount) {
				}
			});

			/**
			 * 点击列表项打开对应的详情页
			 */
			route_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					
					// Footer rows have no title view, so taps on them fall through here.
					View title = view.findViewById(R.id.title);
						
					if (title != null) {
						VRouteDetail routeDetail = (VRouteDetail) title.getTag();

						// Bus stops (CategoryID 1 with type Attraction) have no detail screen, so
						// taps on them are ignored.
						if ("1".equals(routeDetail.CategoryID) && "Attraction".equals(routeDetail.Type)) {
							return;
						}
						
						if (routeDetail != null) {
							
							if ("Store".equals(routeDetail.Type)) {
								DatabaseHelper databaseHelper = new DatabaseHelper(TravelMapActivity.this);
								Store store = databaseHelper.findByWhere(Store.class, " WHERE ID = '"+ routeDetail.StoreID + "' ");
								databaseHelper.close();
								
								Intent intent = new Intent();
								intent.setClass(TravelMapActivity.this, SpaceInfoActivity.class);
								intent.putExtra("store", store);
								startActivity(intent);
							} else if ("Attraction".equals(routeDetail.Type)) {
								DatabaseHelper databaseHelper = new DatabaseHelper(TravelMapActivity.this);
								Attraction attraction = databaseHelper.findByWhere(Attraction.class, " WHERE ID = '"+ routeDetail.AttractionID + "' ");
								databaseHelper.close();
								
								Intent intent = new Intent();
								intent.setClass(TravelMapActivity.this, MuseumInfoActivity.class);
								intent.putExtra("attraction", attraction);
								startActivity(intent);
							}
						}
					}
				}
			});

			// 自动选择第一个
			new Thread() {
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

							// If the list still has no attached rows after the 200 ms delay,
							// nothing is selected.
							if (route_listview.getChildCount() != 0) {
								View view = route_listview.getChildAt(0);
								TextView title = (TextView) view.findViewById(R.id.title);
								if (view != null && title != null) {
									title.setBackgroundResource(text_style_select);
									VRouteDetail routeDetail = (VRouteDetail) title.getTag();
									if (routeDetail != null) {
										showAlert(routeDetail);
									}
								}
							}
						}
					});
				};
			}.start();
		}
	}

	/**
	 * 列表随便滚动，显示指定的Alert
	 */
	public void showSelectAlert() {
		// Picks the visible row whose top is closest to the list's top edge, skipping bus rows and
		// rows without a stop; for example tops of -40, 60 and 160 give distances 40, 60 and 160
		// and select child 0. 9999 is the initial best distance. If every row is skipped, child 0
		// is still highlighted.
		int viewIndex = 0;
		float top = 9999;

		// List中间文字变化
		for (int i = 0; i < route_listview.getChildCount(); i++) {
			View view = route_listview.getChildAt(i);
			TextView title = (TextView) view.findViewById(R.id.title);
			if (title != null) {
				VRouteDetail routeDetail = (VRouteDetail) title.getTag();
				if (routeDetail == null || ("Attraction".equals(routeDetail.Type) && "1".equals(routeDetail.CategoryID))) {
					continue;
				}
				float newTop = Math.abs(view.getTop());
				if (newTop < top) {
					viewIndex = i;
					top = newTop;
				}

				// Every considered row is reset to the plain style and only the winner is restyled
				// below; skipped bus rows keep their own background.
				title.setBackgroundResource(text_style);
			}
		}

		// getChildAt counts attached children, not adapter positions; the footer can be among them
		// but has no title.
		View view = route_listview.getChildAt(viewIndex);
		if (view != null) {
			TextView title = (TextView) view.findViewById(R.id.title);

			if (title != null) {
				VRouteDetail routeDetail = (VRouteDetail) title.getTag();

				title.setBackgroundResource(text_style_select);

				if (routeDetail != null) {
					// 在地图上显示Alert
					showAlert(routeDetail);
				}
			}
		}
	}
	
	/**
	 * 在地图上显示该路线点的Alert，并移到地图中间
	 */
	public void showAlert(VRouteDetail routeDetail) {
		
		// Looks through map_root's children for the mark whose stop has the same app_tid, moves
		// the alert onto it, sets scale 5 and, 200 ms later, centres the map on the stop's
		// coordinates. Only the first match is used.
		for (int i = 0; i < map_root.getChildCount(); i++) {
			View childAt = map_root.getChildAt(i);
			
			if (childAt instanceof MapLinearlayout) {
				MapLinearlayout mapLinearlayout = (MapLinearlayout)childAt;
				
				VRouteDetail markRouteDetail = (VRouteDetail)mapLinearlayout.getTag();
				
				if (markRouteDetail != null) {
					if (markRouteDetail.app_tid == routeDetail.app_tid) {
						showAlert(markRouteDetail, markRouteDetail.getName(), markRouteDetail.MapIconURL, mapLinearlayout);
						
						mapController.setScale(5, true);

						// Final copies so the anonymous Runnable can read them.
						final int finalX = NumberUtils.toInt(markRouteDetail.X, 0);
						final int finalY = NumberUtils.toInt(markRouteDetail.Y, 0);
						
						new Thread() {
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
										mapController.toCenter(finalX, finalY);
									}
								});
							};
						}.start();

						break;
					}
				}
			}
		}
	}

	/**
	 * Builds one row per stop: a title with the stop name and theme background, an icon, and the
	 * connector image leading to the next row.
	 */
	public class RouteListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return routeDetails.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the stop; click handlers read the stop from the
			// title's tag instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		private class ViewHolder {
			TextView title;
			ImageView icon;
			ImageView beak;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			VRouteDetail nextRouteDetail = null;
			VRouteDetail routeDetail = routeDetails.get(position);

			ViewHolder holder;
			// Rows are recycled with a ViewHolder kept as the row's tag, which leaves the title's
			// own tag free to hold the stop.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(TravelMapActivity.this).inflate(R.layout.travel_map_row, null);
				
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.beak = (ImageView) convertView.findViewById(R.id.beak);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The last stop has nothing below it, so its connector is hidden.
			if (position == routeDetails.size() - 1) {
				holder.beak.setVisibility(View.GONE);
			} else {
				holder.beak.setVisibility(View.VISIBLE);
			}
			
			// 如果本来有图片。上一张的图片，需要释放
			ImageLoader.getInstance().cancelDisplayTask(holder.icon);
			ActivityUtils.recycleImageView(holder.icon);
			
			// Rows without an icon URL keep an empty icon after the release above.
			if (CodeUtils.isNotEmpty(routeDetail.MapIconURL)) {
				ImageLoader.getInstance().displayImage(routeDetail.MapIconURL, holder.icon,
						Application.options, new SimpleImageLoadingListener(){
			                @Override
			                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			                }
			            });
			}
			
			int nextPosition = position+1;
			if (nextPosition <= routeDetails.size() - 1) {
				nextRouteDetail = routeDetails.get(nextPosition);
			}
			
			// The bus-style connector is used when this row or the next one is a bus stop; for
			// stops A, bus, B, both A and the bus row get it, and B gets the normal one unless a
			// bus stop follows it.
			if (("1".equals(routeDetail.CategoryID)  && "Attraction".equals(routeDetail.Type)) || (nextRouteDetail != null && "1".equals(nextRouteDetail.CategoryID)  && "Attraction".equals(nextRouteDetail.Type))) {
				holder.beak.setImageResource(route_beak_s);
			} else {
				holder.beak.setImageResource(route_beak);
			}
			
			if ("1".equals(routeDetail.CategoryID) && "Attraction".equals(routeDetail.Type)) {
				holder.title.setBackgroundResource(route_bus);
			} else {
				// Rebinding sets the plain background, so a recycled row drops any selection
				// highlight it had.
				holder.title.setBackgroundResource(text_style);
			}
			
			// The click, scroll and auto-select code read the stop from this tag.
			holder.title.setTag(routeDetail);
			holder.title.setText(routeDetail.getName());

			return convertView;
		}

	}
	
	/**
	 * 这是当前的activity的世界图,可以放大和缩小到某一个点
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_map);

		loadingDialog = new LoadingDialog(this);

		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		// For example a 1080-pixel-wide screen gives 1080 / 12 = 90 pixels.
		mark_width = metric.widthPixels / 12;

		ActivityUtils.setTitle(this, R.string.title_travial_route_route);
		ActivityUtils.setTopBackground(this, R.drawable.top_background2);
		ActivityUtils.setBarBack(this);
		ActivityUtils.setRightRight(this, new View.OnClickListener() {
			public void onClick(View v) {
				showMenu();
			}
		});

		// 获取路线的信息
		routeid = getIntent().getIntExtra("routeid", 1);// 线路ID
		// Looks up a drawable named number_ followed by the route id, e.g. number_3.
		int resId = CodeUtils.getDrawableIdentifier(this, "number_" + routeid);
		route_number.setImageResource(resId);

		route_order = getIntent().getIntExtra("route_order", 1);// 线路顺序
		// route_order is folded into themes 1 to 4: 5 becomes 1 and 8 becomes 4, since a multiple
		// of 4 gives remainder 0. Each theme has its own drawables named with that digit.
		text_style = CodeUtils.getDrawableIdentifier(this, "route" + (route_order % 4 == 0 ? 4 :route_order % 4));
		text_style_select = CodeUtils.getDrawableIdentifier(this, "route_select" + (route_order % 4 == 0 ? 4 :route_order % 4));
		route_beak = CodeUtils.getDrawableIdentifier(this, "route_beak" + (route_order % 4 == 0 ? 4 :route_order % 4));
		route_beak_s = CodeUtils.getDrawableIdentifier(this, "route_beak_s" + (route_order % 4 == 0 ? 4 :route_order % 4));
		route_bus = CodeUtils.getDrawableIdentifier(this, "route_bus" + (route_order % 4 == 0 ? 4 :route_order % 4));
		tv_route_number.setText(String.valueOf(route_order));
		// The same theme number picks one of four colours; the array is zero-based, hence the
		// minus one.
		tv_route_number.setTextColor(ContextCompat.getColor(this, new int[]{R.color.route_row1, R.color.route_row2, R.color.route_row3, R.color.route_row4}[(route_order % 4 == 0 ? 4 :route_order % 4) - 1]));

		// 等ListView测量出高度后再创建地图
		ViewTreeObserver vto = route_listview.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener stays registered and fires on later layout passes too; the flag and
				// the zero-height check make createMap run once, after the list has a height for
				// its footer.
				if (!isCreateMap && route_listview.getHeight() != 0) {
					isCreateMap = true;
					
					createMap(MapUtils.Macau);
				}
			}
		});
	}
	
	/**
	 * 地图是否已创建，防止重复创建
	 */
	boolean isCreateMap = false;

	/**
	 * 清除地图
	 */
	public void clearMap() {
		// Nulling mapController makes pending delayed callbacks return early; the alert is
		// unlinked from its mark first.
		if (mapController != null) {
			mapController.cleanup();
			if (mapController.alert != null) {
				mapController.alert.markProperty.MapLinearlayout = null;
			}
			mapController.alert = null;
			mapController = null;
		}
		
		ActivityUtils.recycleImageView(map);
		
		// 需要循环释放图片资源
		int count = map_root.getChildCount();
		for (int i = 0; i < count; i++) {
			// Always reads index 1, because each removal shifts later children down into that
			// slot. Index 0 is never removed, and once the view at index 1 is not a
			// MapLinearlayout the remaining passes remove nothing.
			View view = map_root.getChildAt(1);
			if (view instanceof MapLinearlayout) {
				MapLinearlayout mapLinearlayout = (MapLinearlayout)view;
				mapLinearlayout.setTag(null);
				ImageView imageView = (ImageView)mapLinearlayout.findViewById(R.id.image);
				ImageLoader.getInstance().cancelDisplayTask(imageView);
				ActivityUtils.recycleImageView(imageView);
				
				map_root.removeView(mapLinearlayout);
			}
		}
		
		// Emptied so that a later createMap does not append to stale stops.
		routeDetails.clear();
	}

}

/*
 * Runs the app's home screen: six menu tiles, a favorites box, a settings box and a search field,
 * each wired in onCreate to start another activity. When the window attaches and ActivityUtils
 * reports that the refresh interval has passed, a background thread fetches a DataSet from
 * DataUtils, writes it through DatabaseHelper and reloads Application.map and
 * Application.modifiedTime. A non-cancelable LoadingDialog covers the screen while that runs. The
 * background bitmap is decoded in onResume and handed to ActivityUtils.recycleImageView in onStop.
 * The static isStop and indexActivity fields expose lifecycle state to other code.
 */
package com.sybeto.creativemap.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bj.android.dialog.LoadingDialog;
import com.bj.utls.CodeUtils;
import com.sybeto.creativemap.ActivityUtils;
import com.sybeto.creativemap.Application;
import com.sybeto.creativemap.DataUtils;
import com.sybeto.creativemap.GCMIntentService;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.activity.creativeSpace.SpaceIndexActivity;
import com.sybeto.creativemap.activity.map.MapIndexActivity;
import com.sybeto.creativemap.activity.museum.MuseumListActivity;
import com.sybeto.creativemap.activity.route.RouteSearchActivity;
import com.sybeto.creativemap.activity.travel.TravelIndexActivity;
import com.sybeto.creativemap.database.DatabaseHelper;
import com.sybeto.creativemap.entity.DataSet;

import roboguice.inject.InjectView;

public class IndexActivity extends BasicRoboActivity {
	private static String TAG = IndexActivity.class.getSimpleName();
	/**地图*/
	@InjectView(R.id.map) LinearLayout map;
	/**旅游路线*/
	@InjectView(R.id.tourist_route) LinearLayout tourist_route;
	/**路线查询*/
	@InjectView(R.id.search_route) LinearLayout search_route;
	/**创意空间*/
	@InjectView(R.id.creative_space) LinearLayout creative_space;
	/**世界遗产*/
	@InjectView(R.id.world_heritage) LinearLayout world_heritage;
	/**博物馆*/
	@InjectView(R.id.museum) LinearLayout museum;
	/** search **/
	@InjectView(R.id.search_text) EditText search_text;
	@InjectView(R.id.search_but) ImageView search_but;
	/**收藏列表*/
	@InjectView(R.id.favorites_box) RelativeLayout favorites_box;
	/**设置*/
	@InjectView(R.id.setting_box) RelativeLayout setting_box;
	/**
	 * Full-screen background: it gets a bitmap in every onResume and is passed to recycleImageView
	 * in onStop, so it holds an image only between those two calls.
	 */
	@InjectView(R.id.index_gb_view) ImageView index_gb_view;
	/**
	 * Created in onCreate, which runs before onAttachedToWindow, so the refresh code can show it
	 * without a null check.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy; it is null
	 * whenever no home screen exists, so anything reading it must check for null first.
	 */
	public static IndexActivity indexActivity;

	/**釋放程式使用資源 */
	public static boolean isStop = false;
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, " --- onResume ");
	
		// Decoded afresh on each resume because onStop hands the view to recycleImageView, so the
		// image must be set again before the screen shows after a stop.
		Bitmap bitmap = CodeUtils.getBitmapByResources(getResources(), R.drawable.index_background);
		index_gb_view.setImageBitmap(bitmap);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, " --- onPause ");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		isStop = false;
		Log.d(TAG, " --- onStart ");
	}
		
	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, " --- onStop ");
		// Releases the background before the explicit GC requests so its memory can be reclaimed
		// while the screen is hidden; isStop is set only after that, and onStart resets it to
		// false.
		ActivityUtils.recycleImageView(index_gb_view);
		System.gc();
		Runtime.getRuntime().gc();
		isStop = true;
	}
	
	@Override
	public void onAttachedToWindow() {
		// The refresh below runs at most once per UpdateListKeyTime (five hours). The same
		// UpdateListKey is passed to updateTime.
		super.onAttachedToWindow();
	
		// 每 5 小时更新一次数据
		if(ActivityUtils.isTimeOut(IndexActivity.this, ActivityUtils.UpdateListKey, ActivityUtils.UpdateListKeyTime)){
			// Shown on the UI thread before the worker starts; the dialog is non-cancelable, so
			// the user waits until the dismiss posted at the end of run.
			loadingDialog.show();
			new Thread() {
				public void run() {
					
					DatabaseHelper db =null;
					
					try {
						// Any failure here lands in the catch below. Because updateTime comes
						// after addData, a failed fetch or write leaves the stored time old, and
						// the next attach tries the refresh again.
						DataSet data = DataUtils.getDataList();
						
						db = new DatabaseHelper(IndexActivity.this);
						db.addData(data);
						// The DataSet is emptied and dropped once stored, so the list is not held
						// while the thread goes on to query the database.
						data.clear();
						data = null;
						ActivityUtils.updateTime(IndexActivity.this, ActivityUtils.UpdateListKey);
						
						//增加及時更新
						Application.map = db.findMap();
						Application.modifiedTime = db.findModifiedTime();
						
						if(Application.map != null){
							Log.d(TAG, Application.map.toString());
						}
						if(Application.modifiedTime != null){
							Log.d(TAG, Application.modifiedTime.toString());
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						// db stays null if getDataList threw, so the close is skipped; otherwise
						// the helper is closed even after a failed write or query.
						if(db != null){
							db.close();						
						}
					}
					
					// Posted after the try/finally, so the dialog is dismissed on the UI thread
					// whether the refresh succeeded or not.
					IndexActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();
						}
					});
				}
			}.start();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static handle so it no longer refers to a destroyed activity.
		indexActivity =null;	
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);		
		indexActivity = this;
		loadingDialog = new LoadingDialog(IndexActivity.this);
		loadingDialog.setCancelable(false);
		
		// Each tile first calls defaultImage to mark itself selected and then starts its screen;
		// the highlight is still set when the user comes back.
		map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultImage(map);
				Intent myIntent = new Intent();
				myIntent.setClass(IndexActivity.this, MapIndexActivity.class);
				startActivity(myIntent);
			}
		});
		
		tourist_route.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultImage(tourist_route);
				Intent myIntent = new Intent();
				myIntent.setClass(IndexActivity.this, TravelIndexActivity.class);
				startActivity(myIntent);
			}
		});
		
		search_route.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultImage(search_route);
				Intent myIntent = new Intent();
				myIntent.setClass(IndexActivity.this, RouteSearchActivity.class);
				startActivity(myIntent);
			}
		});
		
		creative_space.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultImage(creative_space);
				Intent myIntent = new Intent();
				myIntent.setClass(IndexActivity.this, SpaceIndexActivity.class);
				startActivity(myIntent);
			}
		});
		
		world_heritage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultImage(world_heritage);
				Intent myIntent = new Intent();
				myIntent.setClass(IndexActivity.this,MuseumListActivity.class);
				// World heritage and museum open the same MuseumListActivity; only the action
				// extra differs between the two tiles.
				myIntent.putExtra("action", MuseumListActivity.action_world_heritage);
				startActivity(myIntent);
			}
		});
		
		museum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultImage(museum);
				Intent myIntent = new Intent();
				myIntent.setClass(IndexActivity.this, MuseumListActivity.class);
				myIntent.putExtra("action", MuseumListActivity.action_museum);
				startActivity(myIntent);
			}
		});
		
		// Settings and favorites do not call defaultImage, so the tile highlight stays as it was.
		setting_box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent();
				myIntent.setClass(IndexActivity.this, SettingActivity.class);
				startActivity(myIntent);
			}
		});
		
		favorites_box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent myIntent = new Intent();
				myIntent.setClass(IndexActivity.this, FavoritesActivity.class);
				startActivity(myIntent);
			}
		});
		
		search_but.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The text is passed unchanged, so an empty field still opens SearchActivity with
				// an empty keyword.
				String keyword = search_text.getText().toString();
				// 进行查询
				Intent myIntent = new Intent();
				myIntent.setClass(IndexActivity.this, SearchActivity.class);
				myIntent.putExtra("keyword", keyword);
				startActivity(myIntent);
			}
		});
		
		search_text.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				// Enter starts a search and is consumed by returning true; every other key returns
				// false and reaches the EditText normally.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					// 得到查询入参
					String keyword = search_text.getText().toString();
					// 隐藏虚拟键盘
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
								0);
					}
					// 进行查询
					Intent myIntent = new Intent();
					myIntent.setClass(IndexActivity.this, SearchActivity.class);
					myIntent.putExtra("keyword", keyword);
					startActivity(myIntent);
					result = true;
				}
				return result;
			}
		});
		try{
			// A failure to register is only printed, so the home screen still finishes setting up.
			GCMIntentService.register(this);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * Marks one tile as selected, which requires child 0 of every tile to be an ImageView or the
	 * cast throws. The sender gets its _select drawable and the other five get their plain one.
	 * For example, tapping museum sets title_museum_select on it and the normal images on map,
	 * tourist_route, search_route, creative_space and world_heritage. A view that is not one of
	 * the six leaves all six plain.
	 */
	public void defaultImage(LinearLayout sender){
		
		if(sender == map){
			((ImageView)map.getChildAt(0)).setImageResource(R.drawable.title_map_select);
		}else{
			((ImageView)map.getChildAt(0)).setImageResource(R.drawable.title_map);
		}
		
		if(sender == tourist_route){
			((ImageView)tourist_route.getChildAt(0)).setImageResource(R.drawable.title_tourist_route_select);
		}else{
			((ImageView)tourist_route.getChildAt(0)).setImageResource(R.drawable.title_tourist_route);
		}
		
		if(sender == search_route){
			((ImageView)search_route.getChildAt(0)).setImageResource(R.drawable.title_search_route_select);
		}else{
			((ImageView)search_route.getChildAt(0)).setImageResource(R.drawable.title_search_route);
		}
		
		if(sender == creative_space){
			((ImageView)creative_space.getChildAt(0)).setImageResource(R.drawable.title_creative_space_select);
		}else{
			((ImageView)creative_space.getChildAt(0)).setImageResource(R.drawable.title_creative_space);
		}
		
		if(sender == world_heritage){
			((ImageView)world_heritage.getChildAt(0)).setImageResource(R.drawable.title_world_heritage_select);
		}else{
			((ImageView)world_heritage.getChildAt(0)).setImageResource(R.drawable.title_world_heritage);
		}
		
		if(sender == museum){
			((ImageView)museum.getChildAt(0)).setImageResource(R.drawable.title_museum_select);
		}else{
			((ImageView)museum.getChildAt(0)).setImageResource(R.drawable.title_museum);
		}
	}


}

/*
 * Supplies the sliding side menu: the same destinations as the home screen, shown as text titles,
 * plus a search field. The layout is inflated in onCreateView, and the listeners are attached in
 * onViewCreated after RoboFragment has filled the injected views. Every handler casts the host to
 * BasicSlidingFragmentActivity, calls its finishAll, and then starts the chosen activity. World
 * heritage and museum share MuseumListActivity under different action extras. Both search paths
 * pass the field's text as the keyword extra.
 */
package com.sybeto.creativemap.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybeto.creativemap.R;
import com.sybeto.creativemap.activity.creativeSpace.SpaceIndexActivity;
import com.sybeto.creativemap.activity.map.MapIndexActivity;
import com.sybeto.creativemap.activity.museum.MuseumListActivity;
import com.sybeto.creativemap.activity.route.RouteSearchActivity;
import com.sybeto.creativemap.activity.travel.TravelIndexActivity;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class RightFragment extends RoboFragment {
	/**
	 * These fields stay null until super.onViewCreated runs, because RoboFragment injects views
	 * there; they cannot be used in onCreateView.
	 */
	@InjectView(R.id.search_text) EditText search_text;
	@InjectView(R.id.search_but) ImageView search_but;
	@InjectView(R.id.title_map) TextView title_map;
	@InjectView(R.id.title_travial_route) TextView title_travial_route;
	@InjectView(R.id.title_route_search) TextView title_route_search;
	@InjectView(R.id.title_creative_space) TextView title_creative_space;
	@InjectView(R.id.title_heritage) TextView title_heritage;
	@InjectView(R.id.title_museum) TextView title_museum;
	@InjectView(R.id.title_bookmark) TextView title_bookmark;
	@InjectView(R.id.title_setting) TextView title_setting;

	@Override
	public void onViewCreated(View view, final Bundle savedInstanceState) {
		// Must stay first, because the injected fields used below are filled by this call.
		super.onViewCreated(view, savedInstanceState);	
		
		// 去掉菜单标题中的换行
		title_map.setText(title_map.getText().toString().replaceAll("\n", ""));
		title_travial_route.setText(title_travial_route.getText().toString().replaceAll("\n", ""));
		title_route_search.setText(title_route_search.getText().toString().replaceAll("\n", ""));
		title_creative_space.setText(title_creative_space.getText().toString().replaceAll("\n", ""));
		title_heritage.setText(title_heritage.getText().toString().replaceAll("\n", ""));
		title_museum.setText(title_museum.getText().toString().replaceAll("\n", ""));
		title_bookmark.setText(title_bookmark.getText().toString().replaceAll("\n", ""));
		title_setting.setText(title_setting.getText().toString().replaceAll("\n", ""));
	
		title_map.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Every handler follows this pattern. The host must be a
				// BasicSlidingFragmentActivity or the cast throws, and finishAll is called on it
				// before the next activity is started.
				BasicSlidingFragmentActivity fatherActivity = (BasicSlidingFragmentActivity) getActivity();
				fatherActivity.finishAll();
				Intent myIntent = new Intent();
				myIntent.setClass(fatherActivity, MapIndexActivity.class);
				startActivity(myIntent);
			}
			
		});

		title_travial_route.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				BasicSlidingFragmentActivity fatherActivity = (BasicSlidingFragmentActivity) getActivity();
				fatherActivity.finishAll();
				Intent myIntent = new Intent();
				myIntent.setClass(fatherActivity, TravelIndexActivity.class);
				startActivity(myIntent);
			
			}
			
		});	
	
		title_route_search.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				BasicSlidingFragmentActivity fatherActivity = (BasicSlidingFragmentActivity) getActivity();
				fatherActivity.finishAll();
				Intent myIntent = new Intent();
				myIntent.setClass(fatherActivity, RouteSearchActivity.class);
				startActivity(myIntent);
			
			}
			
		});
		
		title_creative_space.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				BasicSlidingFragmentActivity fatherActivity = (BasicSlidingFragmentActivity) getActivity();
				fatherActivity.finishAll();
				Intent myIntent = new Intent();
				myIntent.setClass(fatherActivity, SpaceIndexActivity.class);
				startActivity(myIntent);
			
			}
			
		});
	
		title_heritage.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				BasicSlidingFragmentActivity fatherActivity = (BasicSlidingFragmentActivity) getActivity();
				fatherActivity.finishAll();
				Intent myIntent = new Intent();
				myIntent.setClass(fatherActivity, MuseumListActivity.class);
				// Same target as the museum entry below; only the action extra differs.
				myIntent.putExtra("action", MuseumListActivity.action_world_heritage);
				startActivity(myIntent);
			}		
		});

		title_museum.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				BasicSlidingFragmentActivity fatherActivity = (BasicSlidingFragmentActivity) getActivity();
				fatherActivity.finishAll();
				Intent myIntent = new Intent();
				myIntent.setClass(fatherActivity, MuseumListActivity.class);
				myIntent.putExtra("action", MuseumListActivity.action_museum);
				startActivity(myIntent);
			}		
		});
	
		title_bookmark.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				BasicSlidingFragmentActivity fatherActivity = (BasicSlidingFragmentActivity) getActivity();
				fatherActivity.finishAll();
				Intent myIntent = new Intent();
				myIntent.setClass(fatherActivity, FavoritesActivity.class);
				startActivity(myIntent);
			}		
		});
	
		title_setting.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				BasicSlidingFragmentActivity fatherActivity = (BasicSlidingFragmentActivity) getActivity();
				fatherActivity.finishAll();
				Intent myIntent = new Intent();
				myIntent.setClass(fatherActivity, SettingActivity.class);
				startActivity(myIntent);
			}		
		});
		
		search_but.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// As in the other entries, finishAll runs before the field is read. An empty field
				// still sends an empty keyword.
				BasicSlidingFragmentActivity fatherActivity = (BasicSlidingFragmentActivity) getActivity();
				fatherActivity.finishAll();
				String keyword = search_text.getText().toString();
				// 进行查询
				Intent myIntent = new Intent();
				myIntent.setClass(fatherActivity, SearchActivity.class);
				myIntent.putExtra("keyword", keyword);
				startActivity(myIntent);
			}
			
		});
		
		search_text.setOnKeyListener(new View.OnKeyListener(){

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The cast runs for every key event, not only Enter, so the host type matters even
				// while the user is typing.
				BasicSlidingFragmentActivity fatherActivity = (BasicSlidingFragmentActivity) getActivity();
				boolean result = false;
				// Only Enter, once on key down, starts a search. Other keys return false so the
				// EditText still receives them.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					fatherActivity.finishAll();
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
					myIntent.setClass(fatherActivity, SearchActivity.class);
					myIntent.putExtra("keyword", keyword);
					startActivity(myIntent);
					// Returning true marks the Enter press as consumed, so the EditText does not
					// also process it.
					result = true;
				}
				return result;
			}
			
		});
	
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Adds nothing beyond the superclass; all setup happens in onViewCreated.
		super.onActivityCreated(savedInstanceState);	
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The base class's return value is ignored. The menu is inflated without a parent, so the
    	// view is returned unattached and the fragment manager places it.
    	super.onCreateView(inflater, container, savedInstanceState);	
        return inflater.inflate(R.layout.main_right, null);
    }

}

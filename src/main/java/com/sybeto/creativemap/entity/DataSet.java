/*
 * Carries one batch of downloaded content: one list per table plus a single ModifiedTime. It is
 * handed to DatabaseHelper.addData, which replaces only the tables whose list is non-empty. Every
 * field starts as null; clear releases them all, and checkData logs what the batch contains.
 */
package com.sybeto.creativemap.entity;

import android.util.Log;

import com.bj.utls.CodeUtils;

import java.io.Serializable;
import java.util.List;

public class DataSet implements Serializable {

	private final static String TAG = DataSet.class.getSimpleName();

	/**
	 * Null here means no update for this table, and the same holds for every list field below.
	 */
	public List<Attraction> attractions = null;

	public List<Route> routes = null;

	public List<RouteDetail> routeDetails = null;

	public List<District> districts = null;

	public List<Store> stores = null;
	
	public List<AttractionCategory> attractionCategorys = null;
	
	public List<StoreNews> storeNewsList = null;
	
	public List<Product> products = null;
	
	public List<StoreCategory> storeCategorys = null;
	
	public List<Images> imagesList = null;
	
	public List<Map> maps = null;
	
	public ModifiedTime modifiedTime = null;
	
	
	/**
	 * Accepts null, so callers need not check; a non-null list is emptied in place.
	 */
	public void clear(List list) {
		if(list != null) {
			list.clear();
		}
	}
	
	/**
	 * Each list is emptied before its field is nulled, so any other code holding the same list
	 * object also sees it empty afterward.
	 */
	public void clear() {
		clear(attractions);
		attractions = null ;
		
		clear(routes);
		routes = null ;
		
		clear(routeDetails);
		routeDetails = null ;
		
		clear(districts);
		districts = null ;
		
		clear(stores);
		stores = null ;
		
		clear(attractionCategorys);
		attractionCategorys = null ;
		
		clear(storeNewsList);
		storeNewsList = null ;
		
		clear(products);
		products = null ;
		
		clear(storeCategorys);
		storeCategorys = null ;
		
		clear(imagesList);
		imagesList = null ;
		
		clear(maps);
		maps = null ;
		
		// ModifiedTime is a single object, so it is only dropped, not cleared.
		modifiedTime = null;
	}

	/**
	 * Only writes debug log lines, and nothing is checked or changed. An empty list is reported as
	 * " is null " just like a null one.
	 */
	public void checkData() {
		Log.d(TAG, " attractions  = "
				+ (CodeUtils.isEmpty(attractions) ? " is null " : " size is "
						+ attractions.size()));
		Log.d(TAG, " routes       = "
				+ (CodeUtils.isEmpty(routes) ? " is null " : " size is "
						+ routes.size()));
		Log.d(TAG, " routeDetails = "
				+ (CodeUtils.isEmpty(routeDetails) ? " is null "
						: " size is " + routeDetails.size()));
		Log.d(TAG, " districts    = "
				+ (CodeUtils.isEmpty(districts) ? " is null " : " size is "
						+ districts.size()));
		Log.d(TAG, " stores       = "
				+ (CodeUtils.isEmpty(stores) ? " is null " : " size is "
						+ stores.size()));
		Log.d(TAG, " attractionCategorys    = "
				+ (CodeUtils.isEmpty(attractionCategorys) ? " is null " : " size is "
						+ attractionCategorys.size()));
		Log.d(TAG, " storeNewsList       = "
				+ (CodeUtils.isEmpty(storeNewsList) ? " is null " : " size is "
						+ storeNewsList.size()));
		Log.d(TAG, " products       = "
				+ (CodeUtils.isEmpty(products) ? " is null " : " size is "
						+ products.size()));
		Log.d(TAG, " storeCategorys       = "
				+ (CodeUtils.isEmpty(storeCategorys) ? " is null " : " size is "
						+ storeCategorys.size()));
		Log.d(TAG, " imagesList       = "
				+ (CodeUtils.isEmpty(imagesList) ? " is null " : " size is "
						+ imagesList.size()));
		Log.d(TAG, " maps       = "
				+ (CodeUtils.isEmpty(maps) ? " is null " : " size is "
						+ maps.size()));
		
		Log.d(TAG, " modifiedTime       = "
				+ (modifiedTime == null ? " is null " : " is not null "));
	}
}

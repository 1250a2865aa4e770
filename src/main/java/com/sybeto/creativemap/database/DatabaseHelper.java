/*
 * Keeps the app's content database and refreshes it from a downloaded DataSet. addData opens one
 * writable connection and a transaction. For each table it deletes every row and saves the new
 * entities, but only when the matching list is non-empty. A failure anywhere skips
 * setTransactionSuccessful, so the batch is rolled back, and the connection is closed at the end
 * either way. findMap and findModifiedTime read single rows back, both ordered by app_tid
 * descending.
 */
package com.sybeto.creativemap.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bj.database.BJSQLiteOpenHelper;
import com.bj.utls.CodeUtils;
import com.sybeto.creativemap.Application;
import com.sybeto.creativemap.entity.Attraction;
import com.sybeto.creativemap.entity.AttractionCategory;
import com.sybeto.creativemap.entity.DataSet;
import com.sybeto.creativemap.entity.District;
import com.sybeto.creativemap.entity.Images;
import com.sybeto.creativemap.entity.Map;
import com.sybeto.creativemap.entity.ModifiedTime;
import com.sybeto.creativemap.entity.Product;
import com.sybeto.creativemap.entity.Route;
import com.sybeto.creativemap.entity.RouteDetail;
import com.sybeto.creativemap.entity.Store;
import com.sybeto.creativemap.entity.StoreCategory;
import com.sybeto.creativemap.entity.StoreNews;

public class DatabaseHelper extends BJSQLiteOpenHelper {
	
	/**
	 * Schema version handed to the base helper; raising it makes SQLiteOpenHelper call onUpgrade,
	 * which does nothing in this class.
	 */
	private static final int version = 1;

	public DatabaseHelper(Context context) {
		// The file location comes from Application.DEFAULT_DATABASE, a different path from the
		// USER_DATABASE used by UserDatabaseHelper.
		super(context, Application.DEFAULT_DATABASE.getPath(), null, version);
	}

	/**
	 * Creates no tables in this class, and onUpgrade below likewise changes nothing.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	public Map findMap(){
		// Sorting by app_tid descending puts the row with the largest id first in the query
		// result.
		return findByWhere(Map.class, " order by app_tid desc ");
	}
	
	/**
	 * Same ordering as findMap, applied to the ModifiedTime table.
	 */
	public ModifiedTime findModifiedTime() {
		return findByWhere(ModifiedTime.class, " order by app_tid desc ");
	}

	public void addData(DataSet dataSet) throws Exception {
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		try {
			// The saves below receive this same connection, so they run inside the transaction
			// opened here.
			sqLiteDatabase.beginTransaction();
			// Only logs the size of each list; it validates nothing and does not throw for empty
			// data.
			dataSet.checkData();

			// A null or empty list leaves the existing Attraction rows untouched, and only a
			// non-empty list replaces the whole table. A partial DataSet therefore updates just
			// the tables it carries. Each block below follows this same pattern.
			if (CodeUtils.isNotEmpty(dataSet.attractions)) {
				deleteAll(Attraction.class);
				for (int i = 0; i < dataSet.attractions.size(); i++) {
					save(sqLiteDatabase, dataSet.attractions.get(i));
				}
			}

			if (CodeUtils.isNotEmpty(dataSet.routes)) {
				deleteAll(Route.class);
				for (int i = 0; i < dataSet.routes.size(); i++) {
					save(sqLiteDatabase, dataSet.routes.get(i));
				}
			}

			if (CodeUtils.isNotEmpty(dataSet.routeDetails)) {
				deleteAll(RouteDetail.class);
				for (int i = 0; i < dataSet.routeDetails.size(); i++) {
					save(sqLiteDatabase, dataSet.routeDetails.get(i));
				}
			}

			if (CodeUtils.isNotEmpty(dataSet.districts)) {
				deleteAll(District.class);
				for (int i = 0; i < dataSet.districts.size(); i++) {
					save(sqLiteDatabase, dataSet.districts.get(i));
				}
			}

			if (CodeUtils.isNotEmpty(dataSet.stores)) {
				deleteAll(Store.class);
				for (int i = 0; i < dataSet.stores.size(); i++) {
					save(sqLiteDatabase, dataSet.stores.get(i));
				}
			}

			if (CodeUtils.isNotEmpty(dataSet.attractionCategorys)) {
				deleteAll(AttractionCategory.class);
				for (int i = 0; i < dataSet.attractionCategorys.size(); i++) {
					save(sqLiteDatabase, dataSet.attractionCategorys.get(i));
				}
			}

			if (CodeUtils.isNotEmpty(dataSet.storeNewsList)) {
				deleteAll(StoreNews.class);
				for (int i = 0; i < dataSet.storeNewsList.size(); i++) {
					save(sqLiteDatabase, dataSet.storeNewsList.get(i));
				}
			}

			if (CodeUtils.isNotEmpty(dataSet.products)) {
				deleteAll(Product.class);
				for (int i = 0; i < dataSet.products.size(); i++) {
					save(sqLiteDatabase, dataSet.products.get(i));
				}
			}

			if (CodeUtils.isNotEmpty(dataSet.storeCategorys)) {
				deleteAll(StoreCategory.class);
				for (int i = 0; i < dataSet.storeCategorys.size(); i++) {
					save(sqLiteDatabase, dataSet.storeCategorys.get(i));
				}
			}

			if (CodeUtils.isNotEmpty(dataSet.imagesList)) {
				deleteAll(Images.class);
				for (int i = 0; i < dataSet.imagesList.size(); i++) {
					save(sqLiteDatabase, dataSet.imagesList.get(i));
				}
			}
			
			if (CodeUtils.isNotEmpty(dataSet.maps)) {
				deleteAll(Map.class);
				for (int i = 0; i < dataSet.maps.size(); i++) {
					save(sqLiteDatabase, dataSet.maps.get(i));
				}
			}
			
			// ModifiedTime is a single object, so it is checked for null rather than emptiness and
			// replaced as one row.
			if(dataSet.modifiedTime != null) {
				deleteAll(ModifiedTime.class);
				save(sqLiteDatabase, dataSet.modifiedTime);
			}

			// Reached only when every block above succeeded; without this call endTransaction
			// rolls back all the work.
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
			// The original exception is wrapped, so callers see it as the cause of a plain
			// Exception.
			throw new Exception(ex);
		} finally {
			// Runs on success and failure alike; closing the connection here means later calls
			// must open it again through the helper.
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}
	}
}

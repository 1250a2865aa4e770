/*
 * Stores the user's favorites in a separate database and builds raw SQL where clauses against the
 * Favorite table. A favorite is an ID plus a Type string, with four type codes declared here.
 * Every string placed inside SQL quotes goes through escape first.
 */
package com.sybeto.creativemap.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bj.database.BJSQLiteOpenHelper;
import com.bj.utls.CodeUtils;
import com.sybeto.creativemap.Application;
import com.sybeto.creativemap.entity.Favorite;

import java.util.List;

public class UserDatabaseHelper extends BJSQLiteOpenHelper {
	
	private static final int version = 1;
	
	/**
	 * Type codes written to Favorite.Type; the four constants are distinct digit strings "0" to
	 * "3".
	 */
	public static final String StoreType = "0";
	
	public static final String StoreNewsType = "1";
	
	public static final String ProductType = "2";
	
	public static final String AttractionType = "3";

	public UserDatabaseHelper(Context context) {
		super(context, Application.USER_DATABASE.getPath(), null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Escapes single quotes so the value can be placed inside a quoted SQL literal. */
	private static String escape(String value) {
		// String.valueOf turns null into the text "null"; for example O'Hara becomes O''Hara.
		return String.valueOf(value).replace("'", "''");
	}
	
	public String findIDToString(String type){
		// Starting with '0' keeps the list non-empty: no favorites gives "'0'", and IDs 12 and 7
		// give "'0','12','7'".
		StringBuffer value = new StringBuffer("'0'");
		
		List<Favorite> list = findListByWhere(Favorite.class, " WHERE Type = '"+escape(type)+"'");
		if(CodeUtils.isNotEmpty(list)){
			for(int i = 0 ;i < list.size();i++){
				value.append(",'"+escape(list.get(i).ID)+"'");
			}
		}
		return value.toString();
	}
	
	public Favorite findFavorite(String type,String Id){
		return findByWhere(Favorite.class, " where Type = '"+escape(type)+"' and ID = '"+ escape(Id)+"' ");
	}
	
	public void deleteFavorite(String type,String Id){
		// Removes every row matching both the type and the ID.
		deleteSql(" delete from Favorite where Type = '"+escape(type)+"' and ID = '"+ escape(Id)+"' ");
	}
	
	/**
	 * No lookup through findFavorite happens first, so repeating a call with the same pair is not
	 * blocked here.
	 */
	public void addFavorite(String type,String Id){
		Favorite favorite = new Favorite();
		favorite.ID = Id;
		favorite.Type = type;
		save(favorite);
	}
}

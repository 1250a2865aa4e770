/*
 * Maps a row of the Attraction table and returns its localized text for the current language. Text
 * columns come in four variants per concept, with the suffixes zhans, zhant, en and pt. Each get
 * method joins its prefix with LanguageUtils.LanguageKey and reads the public field of that name
 * through reflection. DatabaseHelper.addData replaces the whole table when a DataSet carries
 * attractions.
 */
package com.sybeto.creativemap.entity;

import com.bj.database.DatabaseField;
import com.bj.database.DatabaseTable;
import com.bj.utls.LanguageUtils;

import java.io.Serializable;

@DatabaseTable(name = "Attraction")
public class Attraction implements Serializable {

	/**
	 * Marked as the primary key; it is the only long field, and every other column is a String.
	 */
	@DatabaseField(name = "app_tid", fieldType = 2, primaryKey = true)
	public long app_tid;

	@DatabaseField(name = "app_active", fieldType = 11)
	public String app_active;

	@DatabaseField(name = "ID", fieldType = 11)
	public String ID;

	@DatabaseField(name = "DistrictID", fieldType = 11)
	public String DistrictID;

	@DatabaseField(name = "CategoryID", fieldType = 11)
	public String CategoryID;

	/**
	 * The getters below find these fields by building their names at runtime. Renaming a field or
	 * changing a suffix makes the matching getter return null instead of failing at compile time.
	 */
	@DatabaseField(name = "Name_zhans", fieldType = 11)
	public String Name_zhans;

	@DatabaseField(name = "Name_zhant", fieldType = 11)
	public String Name_zhant;

	@DatabaseField(name = "Name_en", fieldType = 11)
	public String Name_en;

	@DatabaseField(name = "Name_pt", fieldType = 11)
	public String Name_pt;

	@DatabaseField(name = "Description_zhans", fieldType = 11)
	public String Description_zhans;

	@DatabaseField(name = "Description_zhant", fieldType = 11)
	public String Description_zhant;

	@DatabaseField(name = "Description_en", fieldType = 11)
	public String Description_en;

	@DatabaseField(name = "Description_pt", fieldType = 11)
	public String Description_pt;

	@DatabaseField(name = "OpenHour_zhans", fieldType = 11)
	public String OpenHour_zhans;

	@DatabaseField(name = "OpenHour_zhant", fieldType = 11)
	public String OpenHour_zhant;

	@DatabaseField(name = "OpenHour_en", fieldType = 11)
	public String OpenHour_en;

	@DatabaseField(name = "OpenHour_pt", fieldType = 11)
	public String OpenHour_pt;

	@DatabaseField(name = "Address_zhans", fieldType = 11)
	public String Address_zhans;

	@DatabaseField(name = "Address_zhant", fieldType = 11)
	public String Address_zhant;

	@DatabaseField(name = "Address_en", fieldType = 11)
	public String Address_en;

	@DatabaseField(name = "Address_pt", fieldType = 11)
	public String Address_pt;

	@DatabaseField(name = "Phone_zhans", fieldType = 11)
	public String Phone_zhans;

	@DatabaseField(name = "Phone_zhant", fieldType = 11)
	public String Phone_zhant;

	@DatabaseField(name = "Phone_en", fieldType = 11)
	public String Phone_en;

	@DatabaseField(name = "Phone_pt", fieldType = 11)
	public String Phone_pt;

	@DatabaseField(name = "BusRoute_zhans", fieldType = 11)
	public String BusRoute_zhans;

	@DatabaseField(name = "BusRoute_zhant", fieldType = 11)
	public String BusRoute_zhant;

	@DatabaseField(name = "BusRoute_en", fieldType = 11)
	public String BusRoute_en;

	@DatabaseField(name = "BusRoute_pt", fieldType = 11)
	public String BusRoute_pt;

	@DatabaseField(name = "Fee_zhans", fieldType = 11)
	public String Fee_zhans;

	@DatabaseField(name = "Fee_zhant", fieldType = 11)
	public String Fee_zhant;

	@DatabaseField(name = "Fee_en", fieldType = 11)
	public String Fee_en;

	@DatabaseField(name = "Fee_pt", fieldType = 11)
	public String Fee_pt;

	@DatabaseField(name = "Website", fieldType = 11)
	public String Website;

	@DatabaseField(name = "City", fieldType = 11)
	public String City;

	/**
	 * Coordinates are kept as strings, so callers must parse them before doing arithmetic.
	 */
	@DatabaseField(name = "Lat", fieldType = 11)
	public String Lat;

	@DatabaseField(name = "Lng", fieldType = 11)
	public String Lng;

	@DatabaseField(name = "Icon", fieldType = 11)
	public String Icon;

	@DatabaseField(name = "MapIconURL", fieldType = 11)
	public String MapIconURL;

	@DatabaseField(name = "Photo", fieldType = 11)
	public String Photo;
	
	/**
	 * Stored as strings like Lat and Lng; nothing in this class converts them.
	 */
	@DatabaseField(name = "X", fieldType = 11)
	public String X;
	
	@DatabaseField(name = "Y", fieldType = 11)
	public String Y;

	@DatabaseField(name = "Number", fieldType = 11)
	public String Number;

	@DatabaseField(name = "Status", fieldType = 11)
	public String Status;

	@DatabaseField(name = "Type", fieldType = 11)
	public String Type;

	/**
	 * For LanguageKey "en" this reads Description_en. A key with no matching field makes getField
	 * throw NoSuchFieldException, which is printed and turned into a null result.
	 */
	public String getDescription() {
		String field = "Description_" + LanguageUtils.LanguageKey;
		try {
			// getField sees only public fields, so these columns must stay public for the lookup
			// to work.
			return (String) getClass().getField(field).get(this);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Same lookup as getDescription over the Address_ fields; a null field value is also returned
	 * as null.
	 */
	public String getAddress() {
		String field = "Address_" + LanguageUtils.LanguageKey;
		try {
			return (String) getClass().getField(field).get(this);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Same lookup over Name_; a LanguageKey of "pt" reads Name_pt.
	 */
	public String getName() {
		String field = "Name_" + LanguageUtils.LanguageKey;
		try {
			return (String) getClass().getField(field).get(this);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Same lookup over Phone_, so phone numbers can differ per language.
	 */
	public String getPhone() {
		String field = "Phone_" + LanguageUtils.LanguageKey;
		try {
			return (String) getClass().getField(field).get(this);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Same lookup over the Fee_ fields.
	 */
	public String getFee() {
		String field = "Fee_" + LanguageUtils.LanguageKey;
		try {
			return (String) getClass().getField(field).get(this);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Same lookup over the OpenHour_ fields.
	 */
	public String getOpenHour() {
		String field = "OpenHour_" + LanguageUtils.LanguageKey;
		try {
			return (String) getClass().getField(field).get(this);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Same lookup over the BusRoute_ fields; with an unknown key it returns null just like the
	 * others.
	 */
	public String getBusRoute() {
		String field = "BusRoute_" + LanguageUtils.LanguageKey;
		try {
			return (String) getClass().getField(field).get(this);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return null;
	}
}

/*
 * Maps a row of the AttractionCategory table, which addData replaces whole when a DataSet carries
 * categories; getName returns the name in the current language.
 */
package com.sybeto.creativemap.entity;

import com.bj.database.DatabaseField;
import com.bj.database.DatabaseTable;
import com.bj.utls.LanguageUtils;

@DatabaseTable(name = "AttractionCategory")
public class AttractionCategory {
	@DatabaseField(name = "app_tid", fieldType = 2, primaryKey = true)
	public long app_tid;
	
	@DatabaseField(name = "app_active", fieldType = 11)
	public String app_active;

	@DatabaseField(name = "ID", fieldType = 11)
	public String ID;

	@DatabaseField(name = "Name_zhans", fieldType = 11)
	public String Name_zhans;

	@DatabaseField(name = "Name_zhant", fieldType = 11)
	public String Name_zhant;

	@DatabaseField(name = "Name_pt", fieldType = 11)
	public String Name_pt;

	@DatabaseField(name = "Name_en", fieldType = 11)
	public String Name_en;

	/**
	 * Color is held as a raw string; no parsing happens here.
	 */
	@DatabaseField(name = "Color", fieldType = 11)
	public String Color;

	@DatabaseField(name = "Status", fieldType = 11)
	public String Status;
	
	/**
	 * Appends LanguageUtils.LanguageKey to "Name_", so "zhant" reads Name_zhant; an unknown key or
	 * an inaccessible field prints the error and yields null.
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
}

/*
 * Maps a row of the District table and returns its name or description in the current language.
 * Each get method joins its prefix with LanguageUtils.LanguageKey and reads the public field of
 * that name through reflection. It returns null when the key matches no field. addData replaces
 * the table whole when a DataSet carries districts.
 */
package com.sybeto.creativemap.entity;

import com.bj.database.DatabaseField;
import com.bj.database.DatabaseTable;
import com.bj.utls.LanguageUtils;

import java.io.Serializable;

@DatabaseTable(name = "District")
public class District implements Serializable {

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
	
	@DatabaseField(name = "Description_zhans", fieldType = 11)
	public String Description_zhans;
	
	@DatabaseField(name="Description_zhant",fieldType = 11)
	public String Description_zhant;
	
	@DatabaseField(name="Description_pt",fieldType = 11)
	public String Description_pt;
	
	@DatabaseField(name="Description_en",fieldType = 11)
	public String Description_en;

	/**
	 * With LanguageKey "en" this reads Name_en; a failed lookup is printed, not thrown.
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
	 * Same lookup over the Description_ fields, so those field names must keep their suffixes.
	 */
	public String getDescription() {
		String field = "Description_" + LanguageUtils.LanguageKey;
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

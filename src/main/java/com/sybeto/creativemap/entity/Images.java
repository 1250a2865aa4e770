/*
 * Maps a row of the Images table, which DatabaseHelper.addData replaces whole when a DataSet
 * carries a non-empty imagesList. Each row holds StoreID and ProductID strings plus caption fields
 * for the zhans, zhant, pt and en suffixes. Unlike Attraction, no method here picks a caption by
 * language.
 */
package com.sybeto.creativemap.entity;

import com.bj.database.DatabaseField;
import com.bj.database.DatabaseTable;

@DatabaseTable(name = "Images")
public class Images {
	@DatabaseField(name = "app_tid", fieldType = 2, primaryKey = true)
	public long app_tid;

	@DatabaseField(name = "app_active", fieldType = 11)
	public String app_active;

	@DatabaseField(name = "ID", fieldType = 11)
	public String ID;

	@DatabaseField(name = "StoreID", fieldType = 11)
	public String StoreID;

	@DatabaseField(name = "ProductID", fieldType = 11)
	public String ProductID;

	@DatabaseField(name = "Caption_zhans", fieldType = 11)
	public String Caption_zhans;

	@DatabaseField(name = "Caption_zhant", fieldType = 11)
	public String Caption_zhant;

	@DatabaseField(name = "Caption_pt", fieldType = 11)
	public String Caption_pt;

	@DatabaseField(name = "Caption_en", fieldType = 11)
	public String Caption_en;

	@DatabaseField(name = "ImageURL", fieldType = 11)
	public String ImageURL;

	@DatabaseField(name = "Image", fieldType = 11)
	public String Image;
}

/*
 * Maps a row of the user database's Favorite table: an item ID paired with a Type string.
 * UserDatabaseHelper queries, adds and deletes these rows by both columns.
 */
package com.sybeto.creativemap.entity;

import com.bj.database.DatabaseField;
import com.bj.database.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(name = "Favorite")
public class Favorite implements Serializable {

	@DatabaseField(name = "app_tid", fieldType = 2, primaryKey = true)
	public long app_tid;

	@DatabaseField(name = "ID", fieldType = 11)
	public String ID;
	
	@DatabaseField(name = "Type", fieldType = 11)
	public String Type;
}

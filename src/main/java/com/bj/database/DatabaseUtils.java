/*
 * Moves values by reflection between entity fields and the database, matching columns to fields by
 * position.
 */
package com.bj.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Copies values between entity fields and SQLite cursors or statements. Cursor columns are read
 * by position, in the order of TableProperty.fields, as selectSql lists them.
 */
public class DatabaseUtils {

	public static void setObjectPropertyByCursor(Object t, Cursor cursor, List<FieldProperty> fields)
			throws IllegalAccessException {
		for (int i = 0; i < fields.size(); i++) {
			Field field = fields.get(i).field;
			Class<?> type = field.getType();
			// A NULL column sets object fields to null and leaves primitive fields unchanged.
			if (cursor.isNull(i)) {
				if (!type.isPrimitive()) {
					field.set(t, null);
				}
			} else if (type == long.class) {
				field.set(t, cursor.getLong(i));
			} else {
				field.set(t, cursor.getString(i));
			}
		}
	}

	public static void setSQLiteStatementValuesByObject(Object t, SQLiteStatement stmt, List<FieldProperty> fields) {
		stmt.clearBindings();
		for (int i = 0; i < fields.size(); i++) {
			// Placeholders are 1-based, so field i binds to placeholder i + 1, and the list must
			// be in placeholder order.
			DAOUtils.bindValue(stmt, i + 1, get(t, fields.get(i).field));
		}
	}

	public static void setId(Object t, TableProperty tableProperty, long id) {
		try {
			tableProperty.primaryKey.field.set(t, id);
		} catch (IllegalAccessException e) {
			// An inaccessible key field only prints the error and leaves the id unset.
			e.printStackTrace();
		}
	}

	public static Object getId(Object t, TableProperty tableProperty) {
		return get(t, tableProperty.primaryKey.field);
	}

	private static Object get(Object t, Field field) {
		try {
			return field.get(t);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Reads an entity class's @DatabaseTable and its public @DatabaseField fields once, builds the
 * select, insert and update SQL from them, and caches the result per class.
 */
package com.bj.database;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds and caches the TableProperty of an entity class from its annotations.
 */
public class TablePropertyUtils {
	private static final Map<Class<?>, TableProperty> cache = new HashMap<Class<?>, TableProperty>();

	public static synchronized TableProperty getTableProperty(Class<?> clazz) {
		TableProperty tableProperty = cache.get(clazz);
		if (tableProperty == null) {
			tableProperty = createTableProperty(clazz);
			cache.put(clazz, tableProperty);
		}
		return tableProperty;
	}

	private static TableProperty createTableProperty(Class<?> clazz) {
		DatabaseTable databaseTable = clazz.getAnnotation(DatabaseTable.class);
		if (databaseTable == null) {
			throw new IllegalArgumentException(clazz.getName() + " has no @DatabaseTable");
		}
		TableProperty tableProperty = new TableProperty();
		tableProperty.tableName = databaseTable.name();
		tableProperty.fields = new ArrayList<FieldProperty>();
		tableProperty.savefields = new ArrayList<FieldProperty>();
		for (Field field : clazz.getFields()) {
			DatabaseField databaseField = field.getAnnotation(DatabaseField.class);
			if (databaseField == null) {
				continue;
			}
			FieldProperty fieldProperty = new FieldProperty(field, databaseField);
			tableProperty.fields.add(fieldProperty);
			// The key is read by selectSql but left out of insert and update. If several fields
			// claim it, the last one wins.
			if (fieldProperty.primaryKey) {
				tableProperty.primaryKey = fieldProperty;
			} else {
				tableProperty.savefields.add(fieldProperty);
			}
		}
		tableProperty.selectSql = "SELECT " + join(tableProperty.fields, "") + " FROM " + tableProperty.tableName;
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < tableProperty.savefields.size(); i++) {
			marks.append(i == 0 ? "?" : ", ?");
		}
		// E.g. save columns Name and `Order` give INSERT INTO T (Name, `Order`) VALUES (?, ?).
		tableProperty.insertSql = "INSERT INTO " + tableProperty.tableName + " (" + join(tableProperty.savefields, "")
				+ ") VALUES (" + marks + ")";
		// The suffix turns each name into an assignment, e.g. SET Name = ?, `Order` = ?, with no
		// WHERE.
		tableProperty.updateSql = "UPDATE " + tableProperty.tableName + " SET " + join(tableProperty.savefields, " = ?");
		return tableProperty;
	}

	private static String join(List<FieldProperty> fields, String suffix) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < fields.size(); i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(fields.get(i).getName()).append(suffix);
		}
		return sb.toString();
	}
}

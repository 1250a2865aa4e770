package com.bj.database;

import java.lang.reflect.Field;

/**
 * One mapped column: its name as written in the annotation (a name such as `Order` keeps its
 * backticks) and the entity field that holds its value.
 */
public class FieldProperty {
	private final String name;
	public final boolean primaryKey;
	public final Field field;

	public FieldProperty(Field field, DatabaseField databaseField) {
		this.field = field;
		this.name = databaseField.name();
		this.primaryKey = databaseField.primaryKey();
	}

	public String getName() {
		return name;
	}
}

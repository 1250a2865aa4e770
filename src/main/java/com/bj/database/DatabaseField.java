package com.bj.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体字段对应的列. fieldType 2 is a long column, 11 a String column. The primary key is
 * assigned by SQLite on save.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DatabaseField {
	String name();

	int fieldType();

	boolean primaryKey() default false;
}

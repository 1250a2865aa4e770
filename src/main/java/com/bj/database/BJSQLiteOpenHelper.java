package com.bj.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * A SQLiteOpenHelper on a database file given by its full path. Every call uses the helper's one
 * open database, so calls made inside a transaction on getWritableDatabase() take part in it.
 */
public abstract class BJSQLiteOpenHelper extends SQLiteOpenHelper {

	public BJSQLiteOpenHelper(Context context, String path, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, path, factory, version);
	}

	public <T> T findByWhere(Class<T> clazz, String where) {
		return DAOUtils.findByWhere(getReadableDatabase(), clazz, where);
	}

	public <T> List<T> findListByWhere(Class<T> clazz, String where) {
		return DAOUtils.findListByWhere(getReadableDatabase(), clazz, where);
	}

	public <T> List<T> findList(Class<T> clazz) {
		return DAOUtils.findList(getReadableDatabase(), clazz);
	}

	public long findCountBySql(String sql) {
		return DAOUtils.findCountBySql(getReadableDatabase(), sql);
	}

	public long deleteAll(Class<?> clazz) {
		return DAOUtils.deleteAll(getWritableDatabase(), clazz);
	}

	public long deleteSql(String sql) {
		return DAOUtils.deleteSql(getWritableDatabase(), sql);
	}

	public long save(Object t) {
		return save(getWritableDatabase(), t);
	}

	public long save(SQLiteDatabase db, Object t) {
		return DAOUtils.save(db, t);
	}
}

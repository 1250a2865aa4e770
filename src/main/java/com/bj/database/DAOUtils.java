/*
 * Maps Java objects to SQLite rows using per-class metadata from TablePropertyUtils. The finders
 * run the class's select SQL, either alone, with appended text or with a bound key, and turn each
 * cursor row into a fresh instance through DatabaseUtils.setObjectPropertyByCursor. save and
 * update compile the class's insert or update SQL and bind the object's field values through
 * DatabaseUtils, with update adding the primary key as the last parameter. The count and delete
 * helpers build short statements against the table name, and bindValue picks the SQLite type for
 * single parameters.
 */
package com.bj.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作sql工具类
 */
public class DAOUtils {
	/**
	 * 根据Class查询记录数
	 * 
	 * @param db
	 * @param clazz
	 * @return
	 */
	public static long findCount(SQLiteDatabase db, Class<?> clazz) {
		// The table name, select, insert and update SQL and field lists all come from the
		// TableProperty built for the class.
		TableProperty tableProperty = TablePropertyUtils.getTableProperty(clazz);
		String sql = "SELECT count(1) FROM " + tableProperty.tableName;
		return findCountBySql(db, sql);
	}

	/**
	 * 执行sql查询记录数
	 * 
	 * @param db
	 * @param sql
	 * @return
	 */
	public static long findCountBySql(SQLiteDatabase db, String sql) {
		long count = 0;
		Cursor cursor = db.rawQuery(sql, null);
		// count(1) yields a single row; if the cursor is still empty, the method returns 0.
		if (cursor.moveToNext()) {
			count = cursor.getLong(0);
		}
		cursor.close();
		return count;
	}

	private static <T> List<T> findListBySql(SQLiteDatabase db, Class<T> clazz, TableProperty tableProperty, String sql) {
		Cursor cursor = db.rawQuery(sql, null);
		List<FieldProperty> fieldProperties = tableProperty.fields;
		List<T> list = new ArrayList<T>();
		// Each row becomes a new instance via the no-arg constructor; if instantiation fails, that
		// row is skipped after printing the stack trace, so the list can be shorter than the row
		// count.
		while (cursor.moveToNext()) {
			try {
				T t = clazz.newInstance();
				DatabaseUtils.setObjectPropertyByCursor(t, cursor, fieldProperties);
				list.add(t);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * 获取类对应表的全部记录
	 * 
	 * @param db
	 * @param clazz
	 * @return
	 */
	public static <T> List<T> findList(SQLiteDatabase db, Class<T> clazz) {
		TableProperty tableProperty = TablePropertyUtils.getTableProperty(clazz);
		return findListBySql(db, clazz, tableProperty, tableProperty.selectSql);
	}

	/**
	 * 根据语句获取数据列表
	 * 
	 * @param db
	 * @param clazz
	 * @param where
	 * @return
	 */
	public static <T> List<T> findListByWhere(SQLiteDatabase db, Class<T> clazz, String where) {
		TableProperty tableProperty = TablePropertyUtils.getTableProperty(clazz);
		// The where text is appended verbatim after a space, so it must carry its own keyword,
		// such as "WHERE age > 3" or "ORDER BY id".
		return findListBySql(db, clazz, tableProperty, tableProperty.selectSql + " " + where);
	}

	/**
	 * 查询类Class对应表中id号的记录
	 * 
	 * @param db
	 * @param clazz
	 * @param id
	 * @return
	 */
	public static <T> T findById(SQLiteDatabase db, Class<T> clazz, Object id) {
		TableProperty tableProperty = TablePropertyUtils.getTableProperty(clazz);
		String sql = tableProperty.selectSql + " WHERE " + tableProperty.primaryKey.getName() + " = ?";
		// The key is passed as a text argument, so 7L becomes "7".
		return findBySql(db, clazz, tableProperty, sql, new String[] { id == null ? null : String.valueOf(id) });
	}

	/**
	 * 根据语句查询出一个对象
	 * 
	 * @param db
	 * @param clazz
	 * @param where
	 * @return
	 */
	public static <T> T findByWhere(SQLiteDatabase db, Class<T> clazz, String where) {
		TableProperty tableProperty = TablePropertyUtils.getTableProperty(clazz);
		String sql = tableProperty.selectSql + " " + where;
		return findBySql(db, clazz, tableProperty, sql);
	}

	private static <T> T findBySql(SQLiteDatabase db, Class<T> clazz, TableProperty tableProperty, String sql) {
		return findBySql(db, clazz, tableProperty, sql, null);
	}

	private static <T> T findBySql(SQLiteDatabase db, Class<T> clazz, TableProperty tableProperty, String sql,
			String[] args) {
		Cursor cursor = db.rawQuery(sql, args);
		List<FieldProperty> fieldProperties = tableProperty.fields;
		T t = null;
		// Every row overwrites t, so with several matches the last row read is returned, and with
		// none the result is null.
		while (cursor.moveToNext()) {
			try {
				t = clazz.newInstance();
				DatabaseUtils.setObjectPropertyByCursor(t, cursor, fieldProperties);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		return t;
	}

	/**
	 * 保存对象
	 * 
	 * @param db
	 * @param t
	 * @return
	 */
	public static long save(SQLiteDatabase db, Object t) {
		TableProperty tableProperty = TablePropertyUtils.getTableProperty(t.getClass());
		SQLiteStatement stmt = db.compileStatement(tableProperty.insertSql);
		long id;
		try {
			DatabaseUtils.setSQLiteStatementValuesByObject(t, stmt, tableProperty.savefields);
			// executeInsert yields the new rowid, which is also the return value.
			id = stmt.executeInsert();
		} finally {
			stmt.close();
		}
		// The rowid is read again with LAST_INSERT_ROWID() on the same database and written into
		// the object's key through DatabaseUtils.setId.
		Cursor cursor = db.rawQuery("SELECT LAST_INSERT_ROWID() ", null);
		if (cursor.moveToFirst()) {
			DatabaseUtils.setId(t, tableProperty, cursor.getLong(0));
		}
		cursor.close();
		return id;
	}

	/**
	 * 更新对象
	 * 
	 * @param db
	 * @param t
	 * @return
	 */
	public static long update(SQLiteDatabase db, Object t) {
		TableProperty tableProperty = TablePropertyUtils.getTableProperty(t.getClass());
		// The ? placeholders in updateSql are filled from savefields; the key is bound after them.
		SQLiteStatement stmt = db.compileStatement(tableProperty.updateSql + " WHERE " + tableProperty.primaryKey.getName()
				+ " = ?");
		DatabaseUtils.setSQLiteStatementValuesByObject(t, stmt, tableProperty.savefields);
		// With three savefields, placeholders 1 to 3 take the field values and the key is bound at
		// index 4.
		bindValue(stmt, tableProperty.savefields.size() + 1, DatabaseUtils.getId(t, tableProperty));
		// The result is the number of rows changed, not an id; 0 means no row had that key.
		long id = stmt.executeUpdateDelete();
		stmt.close();
		return id;
	}

	/**
	 * 执行sql
	 * 
	 * @param db
	 * @param sql
	 * @return
	 */
	public static long deleteSql(SQLiteDatabase db, String sql) {
		SQLiteStatement stmt = db.compileStatement(sql);
		// executeUpdateDelete returns the count of affected rows, so any UPDATE or DELETE text can
		// be run here.
		long id = stmt.executeUpdateDelete();
		stmt.close();
		return id;
	}

	/**
	 * 删除类Class对应表的全部记录
	 * 
	 * @param db
	 * @param clazz
	 * @return
	 */
	public static long deleteAll(SQLiteDatabase db, Class<?> clazz) {
		TableProperty tableProperty = TablePropertyUtils.getTableProperty(clazz);
		String sql = "DELETE FROM " + tableProperty.tableName;
		return deleteSql(db, sql);
	}

	/**
	 * 删除类Class对应表id号的一条记录
	 * 
	 * @param db
	 * @param clazz
	 * @param id
	 * @return
	 */
	public static long delete(SQLiteDatabase db, Class<?> clazz, Object id) {
		TableProperty tableProperty = TablePropertyUtils.getTableProperty(clazz);
		String sql = "DELETE FROM " + tableProperty.tableName + " WHERE " + tableProperty.primaryKey.getName() + " = ?";
		SQLiteStatement stmt = db.compileStatement(sql);
		// The key is bound by its runtime type through bindValue, unlike findById, which passes it
		// as text.
		bindValue(stmt, 1, id);
		long count = stmt.executeUpdateDelete();
		stmt.close();
		return count;
	}

	/**
	 * Chooses the bind call from the value's runtime class at a 1-based index. null binds NULL,
	 * and Double or Float bind as a double. Any other Number binds as a long, so Integer 5 becomes
	 * 5. Everything else binds as its String.valueOf text, so Boolean true binds "true".
	 */
	static void bindValue(SQLiteStatement stmt, int index, Object value) {
		if (value == null) {
			stmt.bindNull(index);
		} else if (value instanceof Double || value instanceof Float) {
			stmt.bindDouble(index, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			stmt.bindLong(index, ((Number) value).longValue());
		} else {
			stmt.bindString(index, String.valueOf(value));
		}
	}

}

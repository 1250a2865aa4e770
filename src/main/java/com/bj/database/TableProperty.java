package com.bj.database;

import java.util.List;

/**
 * Table mapping of one entity class. selectSql ends with the table name, so a caller may add an
 * alias, a WHERE or an ORDER BY. savefields are the columns other than the primary key, in the
 * order of the ? placeholders of insertSql and updateSql.
 */
public class TableProperty {
	public String tableName;
	public List<FieldProperty> fields;
	public List<FieldProperty> savefields;
	public FieldProperty primaryKey;
	public String selectSql;
	public String insertSql;
	public String updateSql;
}

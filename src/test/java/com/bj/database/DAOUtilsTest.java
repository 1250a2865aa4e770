/*
 * Saves, updates, finds, counts and deletes Store and RouteDetail rows through DAOUtils and the
 * helper. One writable database is opened before each test and closed after it.
 */
package com.bj.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.sybeto.creativemap.database.DatabaseHelper;
import com.sybeto.creativemap.entity.RouteDetail;
import com.sybeto.creativemap.entity.Store;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The annotation ORM on the shipped content database. */
@RunWith(RobolectricTestRunner.class)
public class DAOUtilsTest {
	private DatabaseHelper helper;
	private SQLiteDatabase db;

	@Before
	public void open() {
		helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		db = helper.getWritableDatabase();
	}

	@After
	public void close() {
		helper.close();
	}

	private static RouteDetail detail(String id, String order) {
		RouteDetail detail = new RouteDetail();
		detail.ID = id;
		detail.RouteID = "1";
		detail.Order = order;
		return detail;
	}

	@Test
	public void saveAssignsTheKeyAndUpdateAndDeleteUseIt() {
		Store store = new Store();
		store.ID = "7";
		store.Name_en = "First";
		long id = DAOUtils.save(db, store);
		// save writes SQLite's new row id back into the key field app_tid.
		assertEquals(id, store.app_tid);
		Store second = new Store();
		DAOUtils.save(db, second);
		// The next insert gets the next id.
		assertEquals(id + 1, second.app_tid);

		store.Name_en = "Renamed";
		// update and delete report the number of changed rows, matched by that key.
		assertEquals(1, DAOUtils.update(db, store));
		assertEquals("Renamed", DAOUtils.findById(db, Store.class, id).Name_en);
		// Fields never set stay NULL in the row and read back as null.
		assertNull(DAOUtils.findById(db, Store.class, id).Name_pt);

		assertEquals(1, DAOUtils.delete(db, Store.class, id));
		assertNull(DAOUtils.findById(db, Store.class, id));
		// Only the second store is left, so the count and deleteAll both give 1.
		assertEquals(1, DAOUtils.findCount(db, Store.class));
		assertEquals(1, DAOUtils.deleteAll(db, Store.class));
	}

	@Test
	public void backtickedColumnWhereOrderingAndCounts() {
		DAOUtils.save(db, detail("a", "10"));
		DAOUtils.save(db, detail("b", "2"));
		DAOUtils.save(db, detail("c", "1"));
		// CAST sorts Order as numbers, 1, 2, 10, so c comes first and a comes last.
		List<RouteDetail> ordered = DAOUtils.findListByWhere(db, RouteDetail.class, " WHERE RouteID = '1' ORDER BY CAST(`Order` as integer) ASC ");
		assertEquals("c", ordered.get(0).ID);
		assertEquals("10", ordered.get(2).Order);
		// with several matches the last row wins; as text "2" sorts after "10"
		assertEquals("b", DAOUtils.findByWhere(db, RouteDetail.class, " ORDER BY `Order` ASC ").ID);
		assertNull(DAOUtils.findByWhere(db, RouteDetail.class, " WHERE ID = 'none' "));
		// Orders 2 and 1 are below 5; 10 is not.
		assertEquals(2, helper.findCountBySql("select count(1) from RouteDetail where CAST(`Order` as integer) < 5"));
		// selectSql ends with the table name, so the where text can start with an alias a.
		assertEquals(1, helper.findListByWhere(RouteDetail.class, " a WHERE a.ID = 'b' ").size());
	}
}

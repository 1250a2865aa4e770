/*
 * Lets the user search local database records and pick one to route to. Three tabbed lists show
 * stores, attractions of category 2, and attractions of categories 3 and 5; onCreate fills all
 * three with search(null, true). A keyword sent by the search button or the Enter key reruns the
 * three queries with the keyword put into the templates. search creates the adapters on its first
 * call, afterwards swaps their lists, and then hides any list that has no rows. Tapping a row
 * opens RouteInfoActivity with the row's entity under the "store" or "attraction" key that
 * RouteInfoActivity reads.
 */
package com.sybeto.creativemap.activity.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.bj.utls.CodeUtils;
import com.sybeto.creativemap.ActivityUtils;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.activity.BasicSlidingFragmentActivity;
import com.sybeto.creativemap.activity.SearchListAdapter;
import com.sybeto.creativemap.database.DatabaseHelper;
import com.sybeto.creativemap.entity.Attraction;
import com.sybeto.creativemap.entity.Store;

import java.util.List;

import roboguice.inject.InjectView;

public class RouteSearchActivity extends BasicSlidingFragmentActivity {

    /**
     * RoboGuice fills these fields from the layout set in onCreate, so they can be used only after
     * setContentView.
     */
    @InjectView(R.id.search_but)
    ImageView search_but;
    @InjectView(R.id.search_text)
    EditText search_text;
    @InjectView(R.id.tab1)
    RadioButton tab1;
    @InjectView(R.id.tab2)
    RadioButton tab2;
    @InjectView(R.id.tab3)
    RadioButton tab3;
    @InjectView(R.id.list_view1)
    ListView list_view1;
    @InjectView(R.id.list_view2)
    ListView list_view2;
    @InjectView(R.id.list_view3)
    ListView list_view3;

    /**
     * Null until the first search call creates them; later calls reuse them.
     */
    SearchListAdapter searchListAdapter1 = null;
    SearchListAdapter searchListAdapter2 = null;
    SearchListAdapter searchListAdapter3 = null;

    /**
     * Each _XX_ is replaced by the escaped keyword, so the keyword matches as a substring of any
     * listed Store column. The CAST sorts Number as a number: stored values '9' and '10' come out
     * 9 then 10, where text order would put '10' first.
     */
    String searchSql1 = " WHERE (" +
            "Name_zhant LIKE '%_XX_%' OR " +
            "Name_zhans LIKE '%_XX_%' OR " +
            "Name_en LIKE '%_XX_%' OR " +
            "Name_pt LIKE '%_XX_%' OR " +

            "Description_zhant LIKE '%_XX_%' OR " +
            "Description_zhans LIKE '%_XX_%' OR " +
            "Description_en LIKE '%_XX_%' OR " +
            "Description_pt LIKE '%_XX_%' OR " +

            "Address_zhant LIKE '%_XX_%' OR " +
            "Address_zhans LIKE '%_XX_%' OR " +
            "Address_en LIKE '%_XX_%' OR " +
            "Address_pt LIKE '%_XX_%' OR " +

            "Phone LIKE '%_XX_%' OR " +
            "Email LIKE '%_XX_%' OR " +
            "Website LIKE '%_XX_%'" +
            ") ORDER BY CAST(`Number` as integer) ASC";

    /**
     * Same pattern for attractions with CategoryID '2'. Unlike the store query, it matches four
     * per-language phone columns and has no Email column.
     */
    String searchSql2 = " WHERE CategoryID = '2' AND (" +
            "Name_zhant LIKE '%_XX_%' OR " +
            "Name_zhans LIKE '%_XX_%' OR " +
            "Name_en LIKE '%_XX_%' OR " +
            "Name_pt LIKE '%_XX_%' OR " +

            "Description_zhant LIKE '%_XX_%' OR " +
            "Description_zhans LIKE '%_XX_%' OR " +
            "Description_en LIKE '%_XX_%' OR " +
            "Description_pt LIKE '%_XX_%' OR " +

            "Address_zhant LIKE '%_XX_%' OR " +
            "Address_zhans LIKE '%_XX_%' OR " +
            "Address_en LIKE '%_XX_%' OR " +
            "Address_pt LIKE '%_XX_%' OR " +

            "Website LIKE '%_XX_%' OR " +
            "Phone_zhant LIKE '%_XX_%' OR " +
            "Phone_zhans LIKE '%_XX_%' OR " +
            "Phone_en LIKE '%_XX_%' OR " +
            "Phone_pt LIKE '%_XX_%'" +
            ") ORDER BY CAST(`Number` as integer) ASC";

    /**
     * Same columns as searchSql2, limited to attractions in categories 3 and 5.
     */
    String searchSql3 = " WHERE CategoryID IN ('3','5') AND (" +
            "Name_zhant LIKE '%_XX_%' OR " +
            "Name_zhans LIKE '%_XX_%' OR " +
            "Name_en LIKE '%_XX_%' OR " +
            "Name_pt LIKE '%_XX_%' OR " +

            "Description_zhant LIKE '%_XX_%' OR " +
            "Description_zhans LIKE '%_XX_%' OR " +
            "Description_en LIKE '%_XX_%' OR " +
            "Description_pt LIKE '%_XX_%' OR " +

            "Address_zhant LIKE '%_XX_%' OR " +
            "Address_zhans LIKE '%_XX_%' OR " +
            "Address_en LIKE '%_XX_%' OR " +
            "Address_pt LIKE '%_XX_%' OR " +

            "Website LIKE '%_XX_%' OR " +
            "Phone_zhant LIKE '%_XX_%' OR " +
            "Phone_zhans LIKE '%_XX_%' OR " +
            "Phone_en LIKE '%_XX_%' OR " +
            "Phone_pt LIKE '%_XX_%'" +
            ") ORDER BY CAST(`Number` as integer) ASC";

    /**
     * Keyword-free versions of the three queries, with the same filters and order, used when
     * search is called with isAll true.
     */
    String allSql1 = " ORDER BY CAST(`Number` as integer) ASC";
    String allSql2 = " WHERE CategoryID = '2' ORDER BY CAST(`Number` as integer) ASC";
    String allSql3 = " WHERE CategoryID IN ('3','5') ORDER BY CAST(`Number` as integer) ASC";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs while the fields still reference the list views, to release the images in their
        // rows.
        ActivityUtils.recycleListViewImageView(list_view1);
        ActivityUtils.recycleListViewImageView(list_view2);
        ActivityUtils.recycleListViewImageView(list_view3);

        // Requests a collection once the row images are released.
        System.gc();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_search);

        ActivityUtils.setTitle(this, R.string.title_route_search);
        ActivityUtils.setTopBackground(this, R.drawable.top_background12);
        ActivityUtils.setBarBack(this);
        ActivityUtils.setRightRight(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        search_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = search_text.getText().toString();
                search(key, false);
            }
        });

        search_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter hides the soft keyboard before searching. Returning true consumes the key
                // so the EditText does not handle it as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    String key = search_text.getText().toString();
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    search(key, false);
                    return true;
                }
                return false;
            }
        });

        // The tabs switch the visibility of each list's parent container. A list hidden by isHide
        // stays hidden inside a visible container.
        tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((View) list_view1.getParent()).setVisibility(View.VISIBLE);
                ((View) list_view2.getParent()).setVisibility(View.GONE);
                ((View) list_view3.getParent()).setVisibility(View.GONE);
            }
        });

        tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((View) list_view1.getParent()).setVisibility(View.GONE);
                ((View) list_view2.getParent()).setVisibility(View.VISIBLE);
                ((View) list_view3.getParent()).setVisibility(View.GONE);
            }
        });

        tab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((View) list_view1.getParent()).setVisibility(View.GONE);
                ((View) list_view2.getParent()).setVisibility(View.GONE);
                ((View) list_view3.getParent()).setVisibility(View.VISIBLE);
            }
        });

        list_view1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on the row's name view holding its Store as the tag. This list holds
                // stores, so it sends the "store" extra.
                Store store = (Store) view.findViewById(R.id.name).getTag();
                Intent intent = new Intent();
                intent.putExtra("store", store);
                intent.setClass(RouteSearchActivity.this, RouteInfoActivity.class);
                RouteSearchActivity.this.startActivity(intent);
            }
        });

        list_view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows in this list carry an Attraction, which is sent under "attraction".
                Attraction attraction = (Attraction) view.findViewById(R.id.name).getTag();
                Intent intent = new Intent();
                intent.putExtra("attraction", attraction);
                intent.setClass(RouteSearchActivity.this, RouteInfoActivity.class);
                RouteSearchActivity.this.startActivity(intent);
            }
        });

        list_view3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Attraction attraction = (Attraction) view.findViewById(R.id.name).getTag();
                Intent intent = new Intent();
                intent.putExtra("attraction", attraction);
                intent.setClass(RouteSearchActivity.this, RouteInfoActivity.class);
                RouteSearchActivity.this.startActivity(intent);
            }
        });
        // Loads every record into the three lists on start, which also creates the adapters.
        search(null, true);
    }

    /**
     * With isAll true, key is ignored and all rows are loaded; otherwise a non-empty key filters
     * all three queries. An empty or null key with isAll false runs no query, so all three lists
     * stay null and are passed as they are to the adapters. A database error leaves later lists
     * null: if the second query throws, storeList is kept and both attraction lists stay null.
     */
    public void search(String key, boolean isAll) {
        List<Store> storeList = null;
        List<Attraction> attractionList1 = null;
        List<Attraction> attractionList2 = null;

        if (isAll) {
            DatabaseHelper dh = null;
            try {
                dh = new DatabaseHelper(this);
                storeList = dh.findListByWhere(Store.class, allSql1);
                attractionList1 = dh.findListByWhere(Attraction.class, allSql2);
                attractionList2 = dh.findListByWhere(Attraction.class, allSql3);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (dh != null) {
                    // Closed in finally so the helper is released even when a query throws.
                    dh.close();
                }
            }
        } else if (CodeUtils.isNotEmpty(key)) {
            DatabaseHelper dh = null;
            try {
                dh = new DatabaseHelper(this);
                // quote the keyword for the SQL string literal
                String escapedKey = key.replace("'", "''");
                // For the key O'Neil, every column test becomes LIKE '%O''Neil%'.
                storeList = dh.findListByWhere(Store.class, searchSql1.replace("_XX_", escapedKey));
                attractionList1 = dh.findListByWhere(Attraction.class, searchSql2.replace("_XX_", escapedKey));
                attractionList2 = dh.findListByWhere(Attraction.class, searchSql3.replace("_XX_", escapedKey));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (dh != null) {
                    dh.close();
                }
            }
        }

        // The first call, from onCreate, creates and attaches each adapter. Later calls swap in
        // the new list and refresh the view.
        if (searchListAdapter1 == null) {
            // Store rows show their MarkerURL image. The second list uses Icon, and the third uses
            // Photo with the search_row_only_text layout.
            searchListAdapter1 = new SearchListAdapter(this, storeList, "Name", "Description", "MarkerURL", R.layout.search_row_fit_center);
            list_view1.setAdapter(searchListAdapter1);
        } else {
            searchListAdapter1.setList(storeList);
            searchListAdapter1.notifyDataSetChanged();
        }

        if (searchListAdapter2 == null) {
            searchListAdapter2 = new SearchListAdapter(this, attractionList1, "Name", "Description", "Icon", R.layout.search_row_fit_center);
            list_view2.setAdapter(searchListAdapter2);
        } else {
            searchListAdapter2.setList(attractionList1);
            searchListAdapter2.notifyDataSetChanged();
        }

        if (searchListAdapter3 == null) {
            searchListAdapter3 = new SearchListAdapter(this, attractionList2, "Name", "Description", "Photo", R.layout.search_row_only_text);
            list_view3.setAdapter(searchListAdapter3);
        } else {
            searchListAdapter3.setList(attractionList2);
            searchListAdapter3.notifyDataSetChanged();
        }

        // Runs after the adapters are updated, so the counts reflect the new lists.
        isHide(list_view1, searchListAdapter1);
        isHide(list_view2, searchListAdapter2);
        isHide(list_view3, searchListAdapter3);
    }

    /**
     * Hides a list whose adapter has no rows, so an empty result leaves no blank list. The tab
     * handlers toggle only the list's parent.
     */
    public void isHide(ListView list_view, SearchListAdapter adapter) {
        list_view.setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);
    }
}

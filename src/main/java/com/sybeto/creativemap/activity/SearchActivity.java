/*
 * Runs a keyword search over five kinds of local database records and shows each result set in its
 * own ListView, with five tab radio buttons choosing which one is shown. The keyword comes from
 * the launching Intent's "keyword" extra when the screen is created, and later from the search
 * field through the search button or the Enter key. Each of these paths calls search. search puts
 * the keyword into five WHERE templates, queries through a DatabaseHelper and hands the lists to
 * five adapters, which are created on the first call and reused after that. Tapping a row reads
 * the entity from the tag on the row's name view and opens the matching detail activity. onDestroy
 * releases the lists' images and the root background.
 */
package com.sybeto.creativemap.activity;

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
import com.bj.utls.DateHelper;
import com.sybeto.creativemap.ActivityUtils;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.activity.creativeSpace.ProductActivity;
import com.sybeto.creativemap.activity.creativeSpace.SpaceInfoActivity;
import com.sybeto.creativemap.activity.creativeSpace.StoreNewsActivity;
import com.sybeto.creativemap.activity.museum.MuseumInfoActivity;
import com.sybeto.creativemap.database.DatabaseHelper;
import com.sybeto.creativemap.entity.Attraction;
import com.sybeto.creativemap.entity.Product;
import com.sybeto.creativemap.entity.Store;
import com.sybeto.creativemap.entity.StoreNews;

import java.util.Date;
import java.util.List;

import roboguice.inject.InjectView;

public class SearchActivity extends BasicSlidingFragmentActivity {

	/**
	 * Layout root whose background is recycled in onDestroy.
	 */
	@InjectView(R.id.root)
	View root;

	@InjectView(R.id.search_but)
	ImageView search_but;
	@InjectView(R.id.search_text)
	EditText search_text;

	/**
	 * Each tab makes visible the parent container of the ListView with the same number and hides
	 * the other four containers.
	 */
	@InjectView(R.id.tab1)
	RadioButton tab1;
	@InjectView(R.id.tab2)
	RadioButton tab2;
	@InjectView(R.id.tab3)
	RadioButton tab3;
	@InjectView(R.id.tab4)
	RadioButton tab4;
	@InjectView(R.id.tab5)
	RadioButton tab5;

	/**
	 * The tabs toggle each list's parent, while search toggles the list itself when its adapter is
	 * empty, so these two visibility levels change independently.
	 */
	@InjectView(R.id.list_view1)
	ListView list_view1;
	@InjectView(R.id.list_view2)
	ListView list_view2;
	@InjectView(R.id.list_view3)
	ListView list_view3;
	@InjectView(R.id.list_view4)
	ListView list_view4;
	@InjectView(R.id.list_view5)
	ListView list_view5;

	/**
	 * Store search template. Every _XX_ is replaced by the quoted keyword and wrapped in %, so
	 * each column gets a substring test. For example, the keyword art gives Name_en LIKE '%art%'
	 * across the name, description and address columns in four language variants, plus Phone,
	 * Email and Website.
	 */
	String sql1 = " WHERE (Name_zhant LIKE '%_XX_%' OR Name_zhans LIKE '%_XX_%' "
			+ "OR Name_en LIKE '%_XX_%' OR Name_pt LIKE '%_XX_%' OR Description_zhant LIKE '%_XX_%' "
			+ "OR Description_zhans LIKE '%_XX_%' OR Description_en LIKE '%_XX_%' OR Description_pt LIKE '%_XX_%' "
			+ "OR Address_zhant LIKE '%_XX_%' OR Address_zhans LIKE '%_XX_%' OR Address_en LIKE '%_XX_%' "
			+ "OR Address_pt LIKE '%_XX_%' OR Phone LIKE '%_XX_%' OR Email LIKE '%_XX_%' OR Website LIKE '%_XX_%') ORDER BY Number ASC";

	/**
	 * Limited to CategoryID '2' and matched against per-language phone columns instead of a single
	 * Phone. Casting Number to integer puts 9 before 10, where plain text order would put "10"
	 * first.
	 */
	String sql2 = " WHERE CategoryID = '2' AND (Name_zhant LIKE '%_XX_%' OR Name_zhans LIKE '%_XX_%' "
			+ "OR Name_en LIKE '%_XX_%' OR Name_pt LIKE '%_XX_%' OR Description_zhant LIKE '%_XX_%' "
			+ "OR Description_zhans LIKE '%_XX_%' OR Description_en LIKE '%_XX_%' OR Description_pt LIKE '%_XX_%' "
			+ "OR Address_zhant LIKE '%_XX_%' OR Address_zhans LIKE '%_XX_%' OR Address_en LIKE '%_XX_%' "
			+ "OR Address_pt LIKE '%_XX_%' OR Website LIKE '%_XX_%' "
			+ "OR Phone_zhant LIKE '%_XX_%' OR Phone_zhans LIKE '%_XX_%' OR Phone_en LIKE '%_XX_%' OR Phone_pt LIKE '%_XX_%') ORDER BY CAST(`Number` as integer) ASC";

	/**
	 * Products match only on name and description and are listed with the highest integer ID
	 * first.
	 */
	String sql3 = " WHERE (Name_zhant LIKE '%_XX_%' OR Name_zhans LIKE '%_XX_%' "
			+ "OR Name_en LIKE '%_XX_%' OR Name_pt LIKE '%_XX_%' OR Description_zhant LIKE '%_XX_%' "
			+ "OR Description_zhans LIKE '%_XX_%' OR Description_en LIKE '%_XX_%' OR Description_pt LIKE '%_XX_%') ORDER BY CAST(ID as integer) DESC";

	/**
	 * #dateformat# becomes today's date from DateHelper, so only news whose ExpiredTimeStr
	 * compares as text at or after that date is kept. The comparison only works if both strings
	 * share the same sortable format.
	 */
	String sql4 = " WHERE ExpiredTimeStr >= ('#dateformat#') AND (Caption_zhant LIKE '%_XX_%' OR Caption_zhans LIKE '%_XX_%' "
			+ "OR Caption_en LIKE '%_XX_%' OR Caption_pt LIKE '%_XX_%' OR Description_zhant LIKE '%_XX_%' "
			+ "OR Description_zhans LIKE '%_XX_%' OR Description_en LIKE '%_XX_%' OR Description_pt LIKE '%_XX_%') ORDER BY CAST(ID as integer) DESC";

	/**
	 * Same matched columns as sql2 but for CategoryID 3 or 5; these results fill list_view3.
	 */
	String sql5 = " WHERE CategoryID in ('3','5') "
			+ " AND (Name_zhant LIKE '%_XX_%' OR Name_zhans LIKE '%_XX_%' "
			+ "OR Name_en LIKE '%_XX_%' OR Name_pt LIKE '%_XX_%' OR Description_zhant LIKE '%_XX_%' "
			+ "OR Description_zhans LIKE '%_XX_%' OR Description_en LIKE '%_XX_%' OR Description_pt LIKE '%_XX_%' "
			+ "OR Address_zhant LIKE '%_XX_%' OR Address_zhans LIKE '%_XX_%' OR Address_en LIKE '%_XX_%' "
			+ "OR Address_pt LIKE '%_XX_%' OR Website LIKE '%_XX_%' "
			+ "OR Phone_zhant LIKE '%_XX_%' OR Phone_zhans LIKE '%_XX_%' OR Phone_en LIKE '%_XX_%' OR Phone_pt LIKE '%_XX_%') ORDER BY CAST(`Number` as integer) ASC";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After the base teardown, images in every list's rows and the root background are
		// recycled; the gc calls that follow only request a collection.
		ActivityUtils.recycleListViewImageView(list_view1);
		ActivityUtils.recycleListViewImageView(list_view2);
		ActivityUtils.recycleListViewImageView(list_view3);
		ActivityUtils.recycleListViewImageView(list_view4);
		ActivityUtils.recycleListViewImageView(list_view5);
		ActivityUtils.recycleBackground(root);
		System.gc();
		Runtime.getRuntime().gc();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.search);

		// Null when the extra is absent; search then runs no query.
		String keyword = getIntent().getStringExtra("keyword");

		ActivityUtils.setTitle(this, R.string.search_placeholder);
		ActivityUtils.setTopBackground(this, R.drawable.top_background10);
		ActivityUtils.setBarBack(this);
		// The top bar's right button opens the sliding menu.
		ActivityUtils.setRightRight(this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMenu();

			}
		});

		search_but.setOnClickListener(new View.OnClickListener() { // 查询

					@Override
					public void onClick(View v) {
						// Reads the current field text, shadowing the keyword taken from the
						// Intent.
						String keyword = search_text.getText().toString();
						search(keyword);
					}
				});

		search_text.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				// Only Enter starts a search; returning true consumes that key, while false lets
				// every other key reach the EditText as usual.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					String keyword = search_text.getText().toString();

					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);

					// The soft keyboard is hidden before the results are loaded.
					if (imm.isActive()) {// 如果开启
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					
					search(keyword);

					ret = true;
				}

				return ret;
			}
		});

		tab1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only tab4 and tab5 are cleared here; then one list container becomes VISIBLE and
				// the other four GONE.
				tab4.setChecked(false);
				tab5.setChecked(false);
				((View) list_view1.getParent()).setVisibility(View.VISIBLE);
				((View) list_view2.getParent()).setVisibility(View.GONE);
				((View) list_view3.getParent()).setVisibility(View.GONE);
				((View) list_view4.getParent()).setVisibility(View.GONE);
				((View) list_view5.getParent()).setVisibility(View.GONE);
			}
		});

		tab2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tab4.setChecked(false);
				tab5.setChecked(false);
				((View) list_view1.getParent()).setVisibility(View.GONE);
				((View) list_view2.getParent()).setVisibility(View.VISIBLE);
				((View) list_view3.getParent()).setVisibility(View.GONE);
				((View) list_view4.getParent()).setVisibility(View.GONE);
				((View) list_view5.getParent()).setVisibility(View.GONE);
			}
		});

		tab3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tab4.setChecked(false);
				tab5.setChecked(false);
				((View) list_view1.getParent()).setVisibility(View.GONE);
				((View) list_view2.getParent()).setVisibility(View.GONE);
				((View) list_view3.getParent()).setVisibility(View.VISIBLE);
				((View) list_view4.getParent()).setVisibility(View.GONE);
				((View) list_view5.getParent()).setVisibility(View.GONE);
			}
		});

		tab4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The mirror of tabs 1 to 3: this clears tab1, tab2 and tab3 before showing the
				// fourth container.
				tab1.setChecked(false);
				tab2.setChecked(false);
				tab3.setChecked(false);
				((View) list_view1.getParent()).setVisibility(View.GONE);
				((View) list_view2.getParent()).setVisibility(View.GONE);
				((View) list_view3.getParent()).setVisibility(View.GONE);
				((View) list_view4.getParent()).setVisibility(View.VISIBLE);
				((View) list_view5.getParent()).setVisibility(View.GONE);
			}
		});

		tab5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tab1.setChecked(false);
				tab2.setChecked(false);
				tab3.setChecked(false);
				((View) list_view1.getParent()).setVisibility(View.GONE);
				((View) list_view2.getParent()).setVisibility(View.GONE);
				((View) list_view3.getParent()).setVisibility(View.GONE);
				((View) list_view4.getParent()).setVisibility(View.GONE);
				((View) list_view5.getParent()).setVisibility(View.VISIBLE);
			}
		});

		// 创意空间
		list_view1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The entity comes from the tag of the row's R.id.name view; rows where that view
				// or tag is missing, or where the tag has another type, are ignored.
				if (view.findViewById(R.id.name) != null 
						&& view.findViewById(R.id.name).getTag() != null) {
					if (view.findViewById(R.id.name).getTag() instanceof Store) {
						Store store = (Store) view.findViewById(R.id.name).getTag();// 名称
						Intent intent = new Intent();
						intent.setClass(SearchActivity.this,
								SpaceInfoActivity.class);
						intent.putExtra("store", store);
						startActivity(intent);
					}
				}
			}
		});

		// 博物馆
		list_view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (view.findViewById(R.id.name) != null 
						&& view.findViewById(R.id.name).getTag() != null) {
					if (view.findViewById(R.id.name).getTag() instanceof Attraction) {
						Attraction attraction = (Attraction) view.findViewById(R.id.name).getTag();// 名称
						Intent intent = new Intent();
						intent.setClass(SearchActivity.this,
								MuseumInfoActivity.class);
						// list_view2 and list_view3 both open MuseumInfoActivity with an
						// Attraction, even though their rows come from different category queries.
						intent.putExtra("attraction", attraction);
						startActivity(intent);
					}
				}
			}
		});

		// list_view3 景点
		list_view3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (view.findViewById(R.id.name) != null 
						&& view.findViewById(R.id.name).getTag() != null) {
					if (view.findViewById(R.id.name).getTag() instanceof Attraction) {
						Attraction attraction = (Attraction) view.findViewById(R.id.name).getTag();// 名称
						Intent intent = new Intent();
						intent.setClass(SearchActivity.this,
								MuseumInfoActivity.class);
						intent.putExtra("attraction", attraction);
						startActivity(intent);
					}
				}
			}
		});

		list_view4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (view.findViewById(R.id.name) != null 
						&& view.findViewById(R.id.name).getTag() != null) {
					if (view.findViewById(R.id.name).getTag() instanceof Product) {
						Product product = (Product) view.findViewById(R.id.name).getTag();// 名称
						Intent intent = new Intent();
						intent.setClass(SearchActivity.this,
								ProductActivity.class);
						intent.putExtra("product", product);
						startActivity(intent);
						// Called right after startActivity so the push-up animation applies to
						// this transition.
						overridePendingTransition(R.anim.push_up_in,
								R.anim.push_empty);
					}
				}
			}
		});

		list_view5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (view.findViewById(R.id.name) != null 
						&& view.findViewById(R.id.name).getTag() != null) {
					if (view.findViewById(R.id.name).getTag() instanceof StoreNews) {
						StoreNews storeNews = (StoreNews) view.findViewById(R.id.name).getTag();// 名称
						Intent intent = new Intent();
						intent.setClass(SearchActivity.this,
								StoreNewsActivity.class);
						intent.putExtra("storeNews", storeNews);
						startActivity(intent);
						overridePendingTransition(R.anim.push_up_in,
								R.anim.push_empty);

					}
				}
			}
		});

		// The first search runs after all listeners are set, so it creates all five adapters even
		// when the keyword is null or empty.
		search(keyword);
	}

	/**
	 * These stay null until the first search call; every later call reuses them.
	 */
	SearchListAdapter searchListAdapter1 = null;
	SearchListAdapter searchListAdapter2 = null;
	SearchListAdapter searchListAdapter3 = null;
	SearchListAdapter searchListAdapter4 = null;
	SearchListAdapter searchListAdapter5 = null;

	public void search(String keyword) {
		DatabaseHelper databaseHelper = null;
		List<Store> storeList = null;
		List<Attraction> attractionList = null;
		List<Product> productList = null;
		List<StoreNews> storeNewsList = null;
		List<Attraction> otherAttractionList = null;
		try {
			// For a keyword that CodeUtils.isNotEmpty rejects, no query runs and all five lists
			// stay null; those nulls are still handed to the adapters below.
			if (CodeUtils.isNotEmpty(keyword)) {
				// The date is taken once, so all queries in one search compare against the same
				// day.
				String dateformat = DateHelper.formatDate(new Date());
				databaseHelper = new DatabaseHelper(SearchActivity.this);

				// quote the keyword for the SQL string literal and insert it literally
				String safeKeyword = keyword.replace("'", "''");
				// Doubling quotes turns O'Neil into O''Neil, giving LIKE '%O''Neil%'. A % or _ the
				// user types is not escaped and still acts as a LIKE wildcard.
				storeList = databaseHelper.findListByWhere(Store.class, sql1.replace("_XX_", safeKeyword));
				attractionList = databaseHelper.findListByWhere(Attraction.class, sql2.replace("_XX_", safeKeyword));
				productList = databaseHelper.findListByWhere(Product.class,sql3.replace("_XX_", safeKeyword));
				// replaceAll treats #dateformat# as a regex, which has no metacharacters, so it
				// matches literally. The date goes in before the keyword, so a keyword that
				// contains #dateformat# is left unchanged.
				storeNewsList = databaseHelper.findListByWhere(StoreNews.class, sql4.replaceAll("#dateformat#", dateformat).replace("_XX_", safeKeyword));
				otherAttractionList = databaseHelper.findListByWhere(Attraction.class, sql5.replace("_XX_", safeKeyword));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Once opened, the helper is closed on both the normal path and the exception path.
			if (databaseHelper != null) {
				databaseHelper.close();
			}
		}

		// The first call creates the adapter and attaches it; later calls swap in the new list and
		// notify the adapter instead of creating another one.
		if (searchListAdapter1 == null) {
			searchListAdapter1 = new SearchListAdapter(this, storeList, "Name",
					"Description", "MarkerURL", R.layout.search_row_fit_center);
			list_view1.setAdapter(searchListAdapter1);
		} else {
			searchListAdapter1.setList(storeList);
			searchListAdapter1.notifyDataSetChanged();
		}
		if (searchListAdapter2 == null) {
			searchListAdapter2 = new SearchListAdapter(this, attractionList,
					"Name", "Description", "Icon", R.layout.search_row_fit_center);
			list_view2.setAdapter(searchListAdapter2);
		} else {
			searchListAdapter2.setList(attractionList);
			searchListAdapter2.notifyDataSetChanged();
		}
		if (searchListAdapter3 == null) {
			// list_view3 gets the category 3 and 5 attractions and uses the text-only row layout.
			searchListAdapter3 = new SearchListAdapter(this, otherAttractionList, "Name",
					"Description", "Photo", R.layout.search_row_only_text);
			list_view3.setAdapter(searchListAdapter3);
		} else {
			searchListAdapter3.setList(otherAttractionList);
			searchListAdapter3.notifyDataSetChanged();
		}
		if (searchListAdapter4 == null) {
			searchListAdapter4 = new SearchListAdapter(this, productList,
					"Name", "Description", "PreviewImageURL", R.layout.search_row_center_crop);
			list_view4.setAdapter(searchListAdapter4);
		} else {
			searchListAdapter4.setList(productList);
			searchListAdapter4.notifyDataSetChanged();
		}
		if (searchListAdapter5 == null) {
			searchListAdapter5 = new SearchListAdapter(this, storeNewsList,
					"Caption", "Description", "ImageURL", R.layout.search_row_center_crop);
			list_view5.setAdapter(searchListAdapter5);
		} else {
			searchListAdapter5.setList(storeNewsList);
			searchListAdapter5.notifyDataSetChanged();
		}
		
		// Run after every adapter is refreshed, so each list's visibility matches its new row
		// count.
		isHide(list_view1, searchListAdapter1);
		isHide(list_view2, searchListAdapter2);
		isHide(list_view3, searchListAdapter3);
		isHide(list_view4, searchListAdapter4);
		isHide(list_view5, searchListAdapter5);
	}
	
	/**
	 * A count of 0 sets the ListView to GONE, and anything else sets it to VISIBLE. This acts on
	 * the list, not on the parent that the tabs switch, so choosing a tab with no results shows
	 * its container without a list.
	 */
	public void isHide(ListView list_view, SearchListAdapter searchListAdapter){
		if (searchListAdapter.getCount() == 0) {
			list_view.setVisibility(View.GONE);
		} else {
			list_view.setVisibility(View.VISIBLE);
		}
	}

}

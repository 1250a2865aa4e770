/*
 * Shows stores loaded from the local database in a list, filtered either by category or by
 * district depending on the "isFilterCategory" intent extra, with a side panel of filter entries.
 * allStores keeps the full result and stores holds the filtered subset that StoreListAdapter
 * reads. A filter click rebuilds stores from allStores, refreshes the adapters, scrolls to the top
 * and re-highlights the top row. The row nearest the top of the list is highlighted and its marker
 * image is shown in a separate ImageView. Tapping that image or a row opens SpaceInfoActivity with
 * the Store.
 */
package com.sybeto.creativemap.activity.creativeSpace;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bj.utls.CodeUtils;
import com.sybeto.creativemap.ActivityUtils;
import com.sybeto.creativemap.Application;
import com.sybeto.creativemap.MyImageLoadingListener;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.activity.BasicSlidingFragmentActivity;
import com.sybeto.creativemap.database.DatabaseHelper;
import com.sybeto.creativemap.entity.District;
import com.sybeto.creativemap.entity.Store;
import com.sybeto.creativemap.entity.StoreCategory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class SpaceListActivity extends BasicSlidingFragmentActivity
{

	/**
	 * Filtered subset shown by StoreListAdapter; cleared and refilled from allStores on every
	 * filter click.
	 */
	public List<Store> stores = new ArrayList<Store>();
	/**
	 * Every store from the database, ordered by numeric Number; never filtered, so it is the
	 * source for each rebuild of stores.
	 */
	public List<Store> allStores = new ArrayList<Store>();
	/**
	 * Position 0 is a synthetic "all" entry with app_tid 0; database categories follow it.
	 */
	public List<StoreCategory> storeCategorys = new ArrayList<StoreCategory>();
	/**
	 * Position 0 is a synthetic "all" entry with app_tid 0; database districts follow it.
	 */
	public List<District> districts = new ArrayList<District>();

	/**
	 * Stays null until the first layout pass gives store_list a height (see the global layout
	 * listener).
	 */
	StoreListAdapter storeListAdapter = null;

	@InjectView(R.id.store_list)
	ListView store_list;
	@InjectView(R.id.storeCategory_list)
	ListView storeCategory_list;
	@InjectView(R.id.parish_list)
	ListView parish_list;

	@InjectView(R.id.but_left)
	RelativeLayout but_left;
	@InjectView(R.id.but_right)
	ImageView but_right;
	@InjectView(R.id.no_related_data)
	TextView no_related_data;

	boolean isFilterCategory = true;// 是否根据种类过滤
	boolean isCreate = false;// 是否已经添加了Footer
	/**
	 * District passed in by the caller; used for the initial filter in district mode and for the
	 * initial highlight.
	 */
	District district = null;
	/**
	 * app_tid of the selected district; DistrictAdapter highlights the entry whose app_tid
	 * matches, and 0 selects "all".
	 */
	long districtId = 0;
	/**
	 * app_tid of the selected category; StoreCategoryAdapter compares against it in the same way,
	 * starting at the "all" entry.
	 */
	long storeCategoryId = 0;

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		this.stores.clear();
		this.allStores.clear();
		this.storeCategorys.clear();
		this.districts.clear();
	}

	@InjectView(R.id.image)
	ImageView image;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.space_list);
		isFilterCategory = getIntent().getBooleanExtra("isFilterCategory", true);
		district = (District) getIntent().getSerializableExtra("district");
		DatabaseHelper databaseHelper = new DatabaseHelper(SpaceListActivity.this);
		// Casting Number to integer sorts numerically, so "10" comes after "2" rather than before
		// it.
		List<Store> storeList = databaseHelper.findListByWhere(Store.class, " ORDER BY CAST(`Number` as integer) ASC  ");
		List<StoreCategory> storeCategoryList = databaseHelper.findList(StoreCategory.class);
		// Only districts with IDs 1 to 7 that own at least one store are listed, in numeric ID
		// order.
		List<District> districtList = databaseHelper.findListByWhere(District.class, " a WHERE a.ID in ('1','2','3','4','5','6','7') AND ( select count(1) from Store  where DistrictId = a.ID ) > 0 ORDER BY CAST(a.ID as integer) ASC  ");
		databaseHelper.close();

		if (CodeUtils.isNotEmpty(storeList))
		{
			allStores.addAll(storeList);
			// Category mode starts with every store. District mode keeps only stores whose
			// DistrictID equals the passed district's ID, unless that district's app_tid is 0.
			if (isFilterCategory)
			{
				stores.addAll(allStores);
			}
			else
			{
				for (int i = 0; i < allStores.size(); i++)
				{
					if (district.app_tid == 0 || allStores.get(i).DistrictID.equals(district.ID))
					{
						stores.add(allStores.get(i));

					}
				}

			}
		}
		// The filter panel starts open.
		openCategory();
		if (district != null)
		{
			districtId = district.app_tid;
		}
		// Synthetic "all" category: the click handler treats app_tid 0 as "no filter".
		StoreCategory storeCategory = new StoreCategory();
		storeCategory.app_tid = 0;
		storeCategory.Name_en = getString(R.string.all);
		storeCategory.Name_pt = getString(R.string.all);
		storeCategory.Name_zhans = getString(R.string.all);
		storeCategory.Name_zhant = getString(R.string.all);
		storeCategorys.add(storeCategory);
		if (CodeUtils.isNotEmpty(storeCategoryList))
		{
			storeCategorys.addAll(storeCategoryList);
		}

		// This local shadows the district field from here to the end of onCreate.
		District district = new District();
		district.app_tid = 0;
		district.Name_en = getString(R.string.all);
		district.Name_pt = getString(R.string.all);
		district.Name_zhans = getString(R.string.all);
		district.Name_zhant = getString(R.string.all);
		districts.add(district);
		if (CodeUtils.isNotEmpty(districtList))
		{
			districts.addAll(districtList);
		}

		ActivityUtils.setTopBackground(SpaceListActivity.this, R.drawable.top_background6);
		ActivityUtils.setBarBack(SpaceListActivity.this);

		ActivityUtils.setRightRight(SpaceListActivity.this, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showMenu();
			}
		});

		// Both branches set the same title; only the visible filter list differs.
		if (isFilterCategory)
		{
			ActivityUtils.setTitle(SpaceListActivity.this, R.string.creative_space);
			storeCategory_list.setVisibility(View.VISIBLE);
			parish_list.setVisibility(View.GONE);

		}
		else
		{
			ActivityUtils.setTitle(SpaceListActivity.this, R.string.creative_space);
			storeCategory_list.setVisibility(View.GONE);
			parish_list.setVisibility(View.VISIBLE);

		}

		// The Store comes from the tag that getView puts on the name view. The footer has no such
		// view, so clicks on it are ignored.
		store_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				TextView text = (TextView) view.findViewById(R.id.name);
				if (text != null)
				{
					Store item = (Store) text.getTag();
					if (item != null)
					{
						Intent intent = new Intent();
						intent.setClass(SpaceListActivity.this, SpaceInfoActivity.class);
						intent.putExtra("store", item);
						startActivity(intent);
					}
				}
			}
		});
		// Any touch on the list closes the filter panel. Returning false lets the list still
		// scroll and handle clicks.
		store_list.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				closeCategory();
				return false;
			}
		});

		// 列表有高度后添加Footer并绑定适配器
		final ViewTreeObserver vto = store_list.getViewTreeObserver();
		// onGlobalLayout fires on every layout, and isCreate makes the body run once. The footer
		// height is the list height minus image_width minus two all_left_right margins (e.g. 800 −
		// 120 − 2×16 = 648 px). That lets the last store row scroll up to the top and be selected.
		// addFooterView is called before setAdapter, as older Android versions require.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				if (!isCreate && store_list.getHeight() != 0)
				{
					isCreate = true;
					LinearLayout layout = new LinearLayout(SpaceListActivity.this);
					int layoutHeight = (int) (store_list.getHeight() - getResources().getDimension(R.dimen.image_width) - getResources().getDimension(R.dimen.all_left_right) * 2);

					layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, layoutHeight));
					store_list.addFooterView(layout);

					storeListAdapter = new StoreListAdapter();
					store_list.setAdapter(storeListAdapter);
					selectListViewTopItemToThread();
				}
			}
		});

		// The tag is the Store set by fillImageView. clearImage nulls it, so taps do nothing until
		// a row is selected again.
		image.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Store item = (Store) v.getTag();
				if (item != null)
				{
					Intent intent = new Intent();
					intent.setClass(SpaceListActivity.this, SpaceInfoActivity.class);
					intent.putExtra("store", item);
					startActivity(intent);
				}
			}
		});

		store_list.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// The highlight is recomputed only when scrolling stops, not on every scroll
				// frame.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					selectListViewTopItem();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{

			}
		});

		storeCategoryAdapter = new StoreCategoryAdapter();
		storeCategory_list.setAdapter(storeCategoryAdapter);
		storeCategory_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				closeCategory();
				stores.clear();
				clearImage();
				StoreCategory storeCategory = storeCategorys.get(position);
				storeCategoryId = storeCategory.app_tid;
				for (int i = 0; i < allStores.size(); i++)
				{
					// CateID is a comma-separated ID list. Wrapping both sides in commas makes the
					// match whole-token: CateID "3,12" becomes ",3,12,", which contains ",12," but
					// not ",1,". The match uses storeCategory.ID, while the highlight uses
					// app_tid.
					if (storeCategory.app_tid == 0 || allStores.get(i).CateID != null && ("," + allStores.get(i).CateID + ",").indexOf("," + storeCategory.ID + ",") > -1)
					{
						stores.add(allStores.get(i));
					}
				}
				// The category list is refreshed so the highlight moves to the new
				// storeCategoryId.
				storeCategoryAdapter.notifyDataSetChanged();
				storeListAdapter.notifyDataSetChanged();

				// The list jumps back to the top. The delayed selection then waits for the rows to
				// be laid out again before choosing the top row.
				store_list.setSelection(0);
				selectListViewTopItemToThread();
				checkList();
			}
		});

		districtAdapter = new DistrictAdapter();
		parish_list.setAdapter(districtAdapter);
		parish_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				closeCategory();
				stores.clear();
				clearImage();
				District district = districts.get(position);
				districtId = district.app_tid;
				for (int i = 0; i < allStores.size(); i++)
				{
					// District mode matches DistrictID against the clicked district's ID. app_tid
					// 0 keeps all stores.
					if (district.app_tid == 0 || allStores.get(i).DistrictID.equals(district.ID))
					{
						stores.add(allStores.get(i));
					}
				}
				districtAdapter.notifyDataSetChanged();
				storeListAdapter.notifyDataSetChanged();

				store_list.setSelection(0);
				selectListViewTopItemToThread();
				checkList();
			}
		});

		but_left.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openCategory();
			}
		});
		but_right.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				closeCategory();
			}
		});
		checkList();
	}

	/**
	 * When no store matches, the list and the image's container become INVISIBLE, so they keep
	 * their layout space, and the "no related data" text is shown instead.
	 */
	public void checkList()
	{
		if (stores.size() == 0)
		{
			no_related_data.setVisibility(View.VISIBLE);
			store_list.setVisibility(View.INVISIBLE);
			((View) image.getParent()).setVisibility(View.INVISIBLE);
		}
		else
		{
			no_related_data.setVisibility(View.GONE);
			store_list.setVisibility(View.VISIBLE);
			((View) image.getParent()).setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Cancels any pending load and recycles the bitmap. Clearing the tag makes image clicks do
	 * nothing while no store is selected.
	 */
	public void clearImage()
	{
		// 清除image
		ImageLoader.getInstance().cancelDisplayTask(image);
		ActivityUtils.recycleImageView(image);
		image.setTag(null);
	}

	/**
	 * The previous load is cancelled first, so a slow image for an earlier store cannot arrive and
	 * overwrite this one.
	 */
	public void fillImageView(Store store)
	{
		// 清除image
		ImageLoader.getInstance().cancelDisplayTask(image);
		ActivityUtils.recycleImageView(image);

		// 绑定image
		image.setTag(store);
		ImageLoader.getInstance().displayImage(store.MarkerURL, image, Application.options, new MyImageLoadingListener());
	}

	/**
	 * Sleeps 200 ms on a background thread, then runs selectListViewTopItem on the UI thread. This
	 * gives the list time to lay out its rows after a data or adapter change, since child views
	 * read before layout would be stale or missing.
	 */
	public void selectListViewTopItemToThread()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					Thread.sleep(200);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						selectListViewTopItem();
					}
				});
			}
		}.start();

	}

	/**
	 * Among the visible children that carry a Store tag, picks the one whose top edge is closest
	 * to 0 in absolute value. For example, tops of −40 and 60 pick the first, because 40 < 60.
	 * Every store row is reset to background2, then the chosen row gets background1 and its marker
	 * image. If no child carries a Store, index stays 0 and the tag check below skips it.
	 */
	public void selectListViewTopItem()
	{
		if (store_list.getChildCount() == 0)
		{
			return;
		}
		int index = 0;
		// Sentinel larger than any expected child offset, so the first store row always replaces
		// it.
		float minDistance = 9999;
		for (int i = 0; i < store_list.getChildCount(); i++)
		{
			View view = store_list.getChildAt(i);
			TextView text = (TextView) view.findViewById(R.id.name);
			View row_root = view.findViewById(R.id.row_root);
			if (text != null)
			{
				Store item = (Store) text.getTag();
				if (item != null)
				{
					float distance = Math.abs(view.getTop());
					if (distance < minDistance)
					{
						minDistance = distance;
						index = i;
					}
					row_root.setBackgroundResource(R.color.space_list_background2);
				}
			}
		}

		View view = store_list.getChildAt(index);
		if (view != null)
		{
			TextView text = (TextView) view.findViewById(R.id.name);
			View row_root = view.findViewById(R.id.row_root);
			if (text != null)
			{
				Store item = (Store) text.getTag();
				if (item != null)
				{
					row_root.setBackgroundResource(R.color.space_list_background1);
					fillImageView(item);
				}
			}
		}
	}

	/**
	 * getItem returns the position and getItemId returns 0. Handlers recover the Store from the
	 * name view's tag instead.
	 */
	public class StoreListAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return stores.size();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Store item = stores.get(position);
			ViewHolder holder = null;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(SpaceListActivity.this).inflate(R.layout.space_list_row, null);

				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.row_root = convertView.findViewById(R.id.row_root);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// The tag is reset on every bind because row views are recycled. Click handlers and
			// selectListViewTopItem rely on it to find the row's Store.
			holder.name.setTag(item);
			holder.name.setText(item.getName());
			// Each bound row starts unselected; selectListViewTopItem reapplies the highlight
			// afterwards.
			holder.row_root.setBackgroundResource(R.color.space_list_background2);
			ImageLoader.getInstance().displayImage(item.MapIconURL, holder.icon, Application.options, new SimpleImageLoadingListener()
					{
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					{
					System.out.println("---------------------------");
					}
					});
			return convertView;
		}

	}

	public class StoreCategoryAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return storeCategorys.size();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			StoreCategory item = storeCategorys.get(position);
			ViewHolder holder = null;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(SpaceListActivity.this).inflate(R.layout.space_list_row_category, null);

				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(item.getName());
			holder.name.setTag(item);
			// The entry whose app_tid equals storeCategoryId is highlighted. Both start at 0, so
			// "all" is highlighted first.
			if (storeCategoryId == item.app_tid)
			{
				holder.name.setBackgroundResource(R.color.space_list_item);
			}
			else
			{
				holder.name.setBackgroundResource(0);
			}
			return convertView;
		}
	}

	public class DistrictAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return districts.size();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			District item = districts.get(position);
			ViewHolder holder = null;
			if (convertView == null)
			{
				holder = new ViewHolder();
				// Reuses the category row layout but binds only the name, so holder.icon stays
				// null here.
				convertView = LayoutInflater.from(SpaceListActivity.this).inflate(R.layout.space_list_row_category, null);

				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(item.getName());
			holder.name.setTag(item);
			// Same highlight rule as categories, using districtId, which starts at the passed
			// district's app_tid.
			if (districtId == item.app_tid)
			{
				holder.name.setBackgroundResource(R.color.space_list_item);
			}
			else
			{
				holder.name.setBackgroundResource(0);
			}
			return convertView;
		}
	}

	StoreCategoryAdapter storeCategoryAdapter = null;
	DistrictAdapter districtAdapter = null;

	/**
	 * Opens the filter panel by showing but_right's parent and hiding but_left. closeCategory does
	 * the reverse, and the checks skip visibility changes already in place.
	 */
	public void openCategory()
	{
		if (((View) but_right.getParent()).getVisibility() != View.VISIBLE)
		{
			((View) but_right.getParent()).setVisibility(View.VISIBLE);
		}
		if (but_left.getVisibility() != View.GONE)
		{
			but_left.setVisibility(View.GONE);
		}
	}

	public void closeCategory()
	{
		if (((View) but_right.getParent()).getVisibility() != View.GONE)
		{
			((View) but_right.getParent()).setVisibility(View.GONE);
		}
		if (but_left.getVisibility() != View.VISIBLE)
		{
			but_left.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shared by all three adapters. Fields an adapter doesn't bind stay null for its rows.
	 */
	private class ViewHolder
	{
		TextView name;
		ImageView icon;
		public View row_root;
	}

}

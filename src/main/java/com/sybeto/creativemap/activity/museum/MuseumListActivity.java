/*
 * Lists either World Heritage entries or museums as a three-column grid read from the local
 * database, choosing between them by the intent's "action" extra. onCreate picks the SQL filter,
 * header and background, then queries the attractions once. It computes cell sizes from the screen
 * width and hands everything to ThreeAdapter. Tapping a cell opens MuseumInfoActivity for the
 * attraction tagged on that cell's name view. onDestroy frees the images of the rows still
 * attached to the list.
 */
package com.sybeto.creativemap.activity.museum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bj.utls.CodeUtils;
import com.bj.utls.LanguageUtils;
import com.sybeto.creativemap.ActivityUtils;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.activity.BasicSlidingFragmentActivity;
import com.sybeto.creativemap.activity.ThreeAdapter;
import com.sybeto.creativemap.database.DatabaseHelper;
import com.sybeto.creativemap.entity.Attraction;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import roboguice.inject.InjectView;

// 博物馆列表
public class MuseumListActivity extends BasicSlidingFragmentActivity {

	@InjectView(R.id.museum_list)
	ListView museum_list;
	@InjectView(R.id.root)
	RelativeLayout root;

	List<Attraction> attractions;

	/**
	 * Values of the "action" extra; any value other than action_world_heritage falls into the
	 * museum branch.
	 */
	public static int action_museum = 0;
	public static int action_world_heritage = 1;

	public int action = action_museum;

	/**
	 * Filled with the screen size in onCreate before the grid widths are computed.
	 */
	DisplayMetrics metric = new DisplayMetrics();
	float grid_width;
	float image_width;

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// safer way to cleanup
		if (museum_list != null) {
			// Only child rows currently attached to the list are visited, and each is expected to
			// hold grid1, grid2 and grid3, each with an image view.
			for (int i = 0; i < museum_list.getChildCount(); i++) {
				View view = museum_list.getChildAt(i);
				View grid1 = view.findViewById(R.id.grid1);
				View grid2 = view.findViewById(R.id.grid2);
				View grid3 = view.findViewById(R.id.grid3);

				ImageView image1 = (ImageView) grid1.findViewById(R.id.image);
				ImageView image2 = (ImageView) grid2.findViewById(R.id.image);
				ImageView image3 = (ImageView) grid3.findViewById(R.id.image);

				// Pending loads are cancelled before recycling, so no load task still targets an
				// image view once it is recycled.
				ImageLoader.getInstance().cancelDisplayTask(image1);
				ActivityUtils.recycleImageView(image1);

				ImageLoader.getInstance().cancelDisplayTask(image2);
				ActivityUtils.recycleImageView(image2);

				ImageLoader.getInstance().cancelDisplayTask(image3);
				ActivityUtils.recycleImageView(image3);
			}
		}
		ActivityUtils.recycleBackground(root);
		System.gc();
		Runtime.getRuntime().gc();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.museum_list);

		// A missing extra defaults to the museum list.
		action = getIntent().getIntExtra("action", action_museum);

		ActivityUtils.setBarBack(this);
		ActivityUtils.setRightRight(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu();
			}
		});
		// The filter is appended to the query, and casting Number to integer sorts it numerically,
		// so "10" comes after "9" rather than after "1".
		String where = "";
		// 博物馆 和世界文化遗产所需按数字排序排
		if (action == action_world_heritage) {
			where = " WHERE  CategoryID = '2' ORDER BY CAST(`Number` as integer) ASC ";
			ActivityUtils.setTopBackground(this, R.drawable.top_background3);
			ActivityUtils.setTitle(this,
					getString(R.string.title_heritage).replaceAll("\n", ""));

			Bitmap bitmap = CodeUtils.getBitmapByResources(getResources(),
					R.drawable.world_heritage_background);
			root.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} else {
			where = " WHERE CategoryID='3' OR CategoryID='5' ORDER BY CAST(`Number` as integer) ASC ";
			ActivityUtils.setTopBackground(this, R.drawable.top_background4);
			ActivityUtils.setTitle(this,
					getString(R.string.title_museum).replaceAll("\n", ""));

			
			Bitmap bitmap = CodeUtils.getBitmapByResources(getResources(),
					R.drawable.bg_store);
			root.setBackgroundDrawable(new BitmapDrawable(bitmap));
			
		}
		DatabaseHelper databaseHelper = new DatabaseHelper(this);
		// The list is queried once, and the helper is closed straight after.
		attractions = databaseHelper.findListByWhere(Attraction.class, where);
		databaseHelper.close();

		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Four gaps, each all_left_right plus all_left_right_h2, are removed from the screen
		// width, and the rest is split into three columns: 1080 px with a 30 px gap gives (1080 −
		// 120) / 3 = 320.
		grid_width = (metric.widthPixels - (getResources().getDimension(
				R.dimen.all_left_right) + getResources().getDimension(
				R.dimen.all_left_right_h2)) * 4) / 3;
		image_width = grid_width;

		int margin = (int) (getResources().getDimension(R.dimen.all_left_right) + getResources()
				.getDimension(R.dimen.all_left_right_h2));
		if (action == action_world_heritage) {
			// side of the square inscribed in the round icon
			double inner_square_width = Math.pow(image_width / 2, 2) * 2;
			// Side = r·√2 with r = image_width/2: for 320 this is √(2·160²) ≈ 226.3, truncated to
			// 226.
			inner_square_width = Math.sqrt(inner_square_width);
			// Heritage cells use the round layout and the Icon column, while museum cells use
			// Photo. Both use the name column for the current language key.
			museum_list.setAdapter(new ThreeAdapter(this, attractions,
					(int) grid_width, (int) inner_square_width, margin,
					"Name_" + LanguageUtils.LanguageKey, "Icon",
					R.layout.three_round, onClickListener));
		} else {
			museum_list.setAdapter(new ThreeAdapter(this, attractions,
					(int) grid_width, (int) image_width, margin,
					"Name_" + LanguageUtils.LanguageKey, "Photo",
					R.layout.three, onClickListener));
		}
	}

	/**
	 * Initialised during construction, before onCreate runs, so it is non-null when passed to the
	 * adapter.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// A tap on a view with no name child, or with no attraction tagged on it, is ignored.
			View name = view.findViewById(R.id.name);
			if (name != null) {
				Attraction attraction = (Attraction) name.getTag();
				if (attraction != null) {
					Intent intent = new Intent();
					intent.setClass(MuseumListActivity.this,
							MuseumInfoActivity.class);
					intent.putExtra("attraction", attraction);
					// The action is forwarded, but MuseumInfoActivity picks its styling from the
					// attraction's CategoryID.
					intent.putExtra("action", action);
					startActivity(intent);
				}
			}
		}
	};
}

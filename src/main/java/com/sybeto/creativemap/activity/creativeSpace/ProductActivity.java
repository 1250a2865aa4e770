/*
 * Displays one product passed in the intent as a Serializable extra. Its images, looked up in the
 * database by product ID, are paged in a ViewPager with left and right arrows, and its name and
 * description fill text views. Arrow visibility follows the selected page, and the favorite icon
 * is wired through ActivityUtils.setFavorite. Sharing starts WXEntryActivity with the product name
 * and preview image URL. Closing runs finish, which also plays a slide-out transition.
 */
package com.sybeto.creativemap.activity.creativeSpace;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bj.utls.CodeUtils;
import com.sybeto.creativemap.ActivityUtils;
import com.sybeto.creativemap.Application;
import com.sybeto.creativemap.MyImageLoadingListener;
import com.sybeto.creativemap.R;
import com.sybeto.creativemap.activity.BasicRoboActivity;
import com.sybeto.creativemap.database.DatabaseHelper;
import com.sybeto.creativemap.database.UserDatabaseHelper;
import com.sybeto.creativemap.entity.Images;
import com.sybeto.creativemap.entity.Product;
import com.sybeto.creativemap.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import roboguice.inject.InjectView;

public class ProductActivity extends BasicRoboActivity {
	@InjectView(R.id.close)
	ImageView close;
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Closing through finish, including the close button, uses push_empty and push_up_out instead
	 * of the default transition.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_empty, R.anim.push_up_out);
	}

	@InjectView(R.id.view_pager)
	ViewPager view_pager;
	@InjectView(R.id.left)
	ImageView left;
	@InjectView(R.id.right)
	ImageView right;
	@InjectView(R.id.name)
	TextView name;
	@InjectView(R.id.favorites)
	ImageView favorites;
	@InjectView(R.id.share)
	ImageView share;
	@InjectView(R.id.description)
	TextView description;

	private Product product;
	/**
	 * Filled once in onCreate before the adapter is set; ImagesAdapter and the page listener both
	 * index into it.
	 */
	List<Images> list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product);
		// The product extra is required, since it is dereferenced for the image query right away.
		product = (Product) getIntent().getSerializableExtra("product");

		DatabaseHelper databaseHelper = new DatabaseHelper(this);
		list = databaseHelper.findListByWhere(Images.class,
				" where ProductID = '" + product.ID + "'  ");
		databaseHelper.close();
		// With no images, the pager's parent container is hidden and no adapter is set. With
		// exactly one image, both arrows start hidden.
		if (CodeUtils.isNotEmpty(list)) {
			if (list.size() == 1) {
				left.setVisibility(View.INVISIBLE);
				right.setVisibility(View.INVISIBLE);
			}
			left.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The arrows step the pager one page back or forward from the current item.
					view_pager.setCurrentItem(view_pager.getCurrentItem() - 1);
				}
			});
			right.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					view_pager.setCurrentItem(view_pager.getCurrentItem() + 1);
				}
			});
			view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				public void onPageSelected(int position) {
					// Child count is the number of page views the pager currently holds, not the
					// image count, and with one child the arrows are left as they are. For
					// example, with three images, selecting page 2 shows only the left arrow,
					// while page 1 shows both.
					if (view_pager.getChildCount() > 1) {
						if (position == 0) {
							left.setVisibility(View.INVISIBLE);
							right.setVisibility(View.VISIBLE);
						} else if (position == list.size() - 1) {
							left.setVisibility(View.VISIBLE);
							right.setVisibility(View.INVISIBLE);
						} else {
							left.setVisibility(View.VISIBLE);
							right.setVisibility(View.VISIBLE);
						}
					}
				}

				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				public void onPageScrollStateChanged(int arg0) {
				}
			});
			view_pager.setAdapter(new ImagesAdapter());
		} else {
			((View) view_pager.getParent()).setVisibility(View.GONE);
		}

		name.setText(product.getName());
		// An empty description removes the text view from the layout instead of showing a blank
		// line.
		if (CodeUtils.isNotEmpty(product.getDescription())) {
			description.setText(product.getDescription());
		} else {
			description.setVisibility(View.GONE);
		}
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ActivityUtils.setFavorite(ProductActivity.this, favorites, UserDatabaseHelper.ProductType, product.ID);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ProductActivity.this, WXEntryActivity.class);
				intent.putExtra("shareTitle", product.getName());
				intent.putExtra("shareImageURL", product.PreviewImageURL);
				startActivity(intent);
				// The share screen fades in, with no exit animation for this activity.
				overridePendingTransition(android.R.anim.fade_in, 0);
			}
		});
	}

	public boolean scroll = false;
	public boolean move = false;

	/**
	 * Pages map one to one onto list. Each page is a product_row layout that is also the key
	 * object returned to the pager, which is why isViewFromObject compares identity.
	 */
	public class ImagesAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ViewGroup viewGroup = ((ViewGroup) object);
			final ImageView image = (ImageView) viewGroup
					.findViewById(R.id.image);

			// The pending load is cancelled and the image view handed to
			// ActivityUtils.recycleImageView before the row is removed, so a late load does not
			// land on a discarded view.
			ImageLoader.getInstance().cancelDisplayTask(image);

			ActivityUtils.recycleImageView(image);
			container.removeView(viewGroup);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(
					ProductActivity.this).inflate(R.layout.product_row,
					container, false);
			// Any failure while binding is printed and swallowed. The inflated row is still
			// returned, and if the failure came before addView it was never added to the
			// container.
			try {
				Images images = list.get(position);
				System.out.println(" list " + list.size());
				System.out.println(" list " + images.ImageURL);
				container.addView(viewGroup, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				final ImageView image = (ImageView) viewGroup
						.findViewById(R.id.image);

				// Loading runs asynchronously through the shared ImageLoader with the app-wide
				// display options.
				ImageLoader.getInstance().displayImage(images.ImageURL, image,
						Application.options, new MyImageLoadingListener(true));
			} catch (Exception e) {
				e.printStackTrace();
			}

			return viewGroup;
		}
	}
}

/*
 * Binds a list of arbitrary entities to rows by reading their properties through
 * ActivityUtils.getProperty, with the name and description chosen for the current language. Rows
 * are recycled, and any image load on a row is cancelled before a new one starts.
 */
package com.sybeto.creativemap.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bj.utls.LanguageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybeto.creativemap.ActivityUtils;
import com.sybeto.creativemap.Application;
import com.sybeto.creativemap.MyImageLoadingListener;
import com.sybeto.creativemap.R;

import java.util.List;

/**
 * Result rows of any entity. The name and description are read from the fields property + "_" +
 * LanguageKey, the image from the plain field imageProperty. Each row keeps its entity as the tag
 * of R.id.name, where the screens read it back. A null list shows no rows.
 */
public class SearchListAdapter extends BaseAdapter {
	private final Context context;
	private List<?> list;
	private final String nameProperty;
	private final String descriptionProperty;
	private final String imageProperty;
	private final int layoutId;

	public SearchListAdapter(Context context, List<?> list, String nameProperty, String descriptionProperty,
			String imageProperty, int layoutId) {
		this.context = context;
		this.list = list;
		this.nameProperty = nameProperty;
		this.descriptionProperty = descriptionProperty;
		this.imageProperty = imageProperty;
		this.layoutId = layoutId;
	}

	/**
	 * Does not notify; the caller calls notifyDataSetChanged so the view redraws.
	 */
	public void setList(List<?> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id does not stay with its entity when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is refilled in full below, so no earlier entity's text remains.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		Object entity = list.get(position);
		TextView name = (TextView) view.findViewById(R.id.name);
		// E.g. property Name with LanguageKey en reads the field Name_en.
		name.setText(ActivityUtils.getProperty(entity, nameProperty + "_" + LanguageUtils.LanguageKey));
		name.setTag(entity);
		TextView description = (TextView) view.findViewById(R.id.description);
		// Description and image are optional in the row layout and are skipped when missing.
		if (description != null) {
			description.setText(ActivityUtils.getProperty(entity, descriptionProperty + "_" + LanguageUtils.LanguageKey));
		}
		ImageView image = (ImageView) view.findViewById(R.id.image);
		if (image != null) {
			// Cancels any load still running for a recycled ImageView, so a slow earlier image
			// cannot land on this row.
			ImageLoader.getInstance().cancelDisplayTask(image);
			ImageLoader.getInstance().displayImage(ActivityUtils.getProperty(entity, imageProperty), image,
					Application.options, new MyImageLoadingListener());
		}
		return view;
	}
}

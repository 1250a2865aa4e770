/*
 * Feeds an ExpandableListView with groups taken in order from a list of section names, and
 * children taken from a map keyed by those same names, so each group's rows are the Route list
 * stored under its name. Group and child rows are inflated once and then reused through holders
 * kept in the view tag. Child rows show a numbered label rather than any Route field. Ids are the
 * positions themselves, so they shift whenever the lists change.
 */
package com.sybeto.creativemap.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybeto.creativemap.R;
import com.sybeto.creativemap.entity.Route;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
	/**
	 * The section list and map are kept as passed in, not copied, so after the caller changes
	 * either one it must call notifyDataSetChanged.
	 */
	private Context context;
	private ArrayList<String> dsSection;
	private HashMap<String, ArrayList<Route>> dsCell;

	public ExpandableListAdapter(Context context,
			ArrayList<String> dsSection,
			HashMap<String, ArrayList<Route>> dsCell) {
		this.context = context;
		this.dsSection = dsSection;
		this.dsCell = dsCell;
	}

	/**
	 * Throws NullPointerException if the section has no entry in the map. The list view only asks
	 * for positions below getChildrenCount, which reports 0 for such sections.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return this.dsCell.get(this.dsSection.get(groupPosition)).get(
				childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Caches the views looked up once per inflated child row; it is stored as the row's tag.
	 */
	static class CellViewHolder {
		public TextView txtViewCell;
		public LinearLayout llSeperator;
	}

	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		CellViewHolder cellViewHolder;
		// A null convertView means no row is free for reuse, so one is inflated and its holder
		// attached. Otherwise the holder saved in the tag avoids repeating the findViewById calls.
		if (convertView == null) {
			cellViewHolder = new CellViewHolder();

			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.adapter_subscribe_cell,
					parent, false);

			cellViewHolder.txtViewCell = (TextView) convertView
					.findViewById(R.id.txtViewCell);
			cellViewHolder.llSeperator = (LinearLayout) convertView
					.findViewById(R.id.llSeperator_bottom);

			convertView.setTag(cellViewHolder);
		} else {
			cellViewHolder = (CellViewHolder) convertView.getTag();
		}

		ArrayList<Route> ecList = this.dsCell.get(this.dsSection
				.get(groupPosition));
		Route route = ecList.get(childPosition);

		// The label is the route string plus the 1-based child index; for example, childPosition 2
		// gives the route string followed by 3.
		String ecName = context.getString(R.string.route) + " "
				+ String.valueOf(childPosition + 1);
		cellViewHolder.txtViewCell.setText(ecName);

		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		String ecSection = this.dsSection.get(groupPosition);
		ArrayList<Route> ecList = this.dsCell.get(ecSection);
		// A section with no map entry yields 0 children instead of failing, so it shows as an
		// empty group.
		if (ecList != null) {
			return ecList.size();
		} else {
			return 0;
		}
	}

	public Object getGroup(int groupPosition) {
		return this.dsSection.get(groupPosition);
	}

	public int getGroupCount() {
		return this.dsSection.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	static class SectionViewHolder {
		public TextView txtViewSection;
		public ImageView imgArrow;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		SectionViewHolder sectionViewHolder;

		if (convertView == null) {
			sectionViewHolder = new SectionViewHolder();

			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.adapter_subscribe_section,
					parent, false);

			sectionViewHolder.txtViewSection = (TextView) convertView
					.findViewById(R.id.txtViewSection);
			sectionViewHolder.imgArrow = (ImageView) convertView
					.findViewById(R.id.imgArrow);

			convertView.setTag(sectionViewHolder);
		} else {
			sectionViewHolder = (SectionViewHolder) convertView.getTag();
		}

		sectionViewHolder.txtViewSection.setText(this.dsSection.get(groupPosition));

		return convertView;
	}

	/**
	 * Returns false because the ids are plain positions, which do not follow an item if the lists
	 * are reordered.
	 */
	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}

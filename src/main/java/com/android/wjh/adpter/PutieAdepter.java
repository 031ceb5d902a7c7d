/*
 * Feeds an ExpandableListView from a list of row groups. getGroup returns a group's row 0, and
 * getChild(g, c) returns row c+1, so each group has one child fewer than its size. Headings and
 * items are both built by row(), which reuses a tagged ViewHolder and sets bold or normal type by
 * kind.
 */
package com.android.wjh.adpter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.android.wjh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Salary slip detail (04025). Each list in the map is one group of rows {name, amount}: its first
 * row is the group heading, the rows after it are the group's items.
 */
public class PutieAdepter extends BaseExpandableListAdapter {
	/**
	 * Starts empty, so every count is 0 before setMap is called.
	 */
	private List<ArrayList<String[]>> map = new ArrayList<ArrayList<String[]>>();
	private LayoutInflater mInflater;

	public PutieAdepter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the groups and refreshes the list.
	 */
	public void setMap(List<ArrayList<String[]>> map) {
		// The given list is kept as is. Later edits to it show only after another
		// notifyDataSetChanged.
		this.map = map;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return map.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Example: a group of 3 rows has one heading and 2 children. Each group must hold at least
		// its heading row.
		return map.get(groupPosition).size() - 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return map.get(groupPosition).get(0);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Offset by one to skip the heading, so child 0 is row 1.
		return map.get(groupPosition).get(childPosition + 1);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups; hasStableIds reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Items are display-only and do not take clicks.
		return false;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvValue;
	}

	/**
	 * Headings and items share the item_putie layout, so a recycled view may come from either
	 * kind.
	 */
	private View row(String[] item, View convertView, boolean group) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_putie, null);
			vh.tvName = (TextView) convertView.findViewById(R.id.putie_name);
			vh.tvValue = (TextView) convertView.findViewById(R.id.putie_value);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Missing fields show as empty text, so a row with only a name leaves the amount blank.
		vh.tvName.setText(item.length > 0 ? item[0] : "");
		vh.tvValue.setText(item.length > 1 ? item[1] : "");
		// Group headings are bold, items plain; both are set so recycled rows never mix.
		vh.tvName.setTypeface(null, group ? Typeface.BOLD : Typeface.NORMAL);
		vh.tvValue.setTypeface(null, group ? Typeface.BOLD : Typeface.NORMAL);
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return row((String[]) getGroup(groupPosition), convertView, true);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return row((String[]) getChild(groupPosition, childPosition), convertView, false);
	}
}

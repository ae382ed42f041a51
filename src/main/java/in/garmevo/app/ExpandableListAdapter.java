/*
 * Serves an ExpandableListView from a header list and a map keyed by header text. Group positions
 * index listDataHeader, and each group's children are found by looking up that header's string.
 * Group and child views are recycled, and each bind sets the caller's font and the text again. Ids
 * are plain positions and hasStableIds is false, so ids shift whenever the lists change.
 */
package in.garmevo.app;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valtalix.garmevo.R;

import java.util.HashMap;
import java.util.List;

/**
 * Procedure names as groups, each with its layer names as children (children.get(header)).
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> listDataHeader;
	private HashMap<String, List<String>> listDataChild;
	private Typeface childFont;
	private Typeface headerFont;

	public ExpandableListAdapter(Context context, List<String> listDataHeader,
			HashMap<String, List<String>> listDataChild, Typeface childFont,
			Typeface headerFont) {
		this.context = context;
		this.listDataHeader = listDataHeader;
		this.listDataChild = listDataChild;
		this.childFont = childFont;
		this.headerFont = headerFont;
	}

	@Override
	public int getGroupCount() {
		return listDataHeader.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every header needs an entry in listDataChild, since the map's list is used directly; two
		// equal header strings share one child list.
		return listDataChild.get(listDataHeader.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listDataHeader.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in each group, so a child id is unique only together with its
		// group position.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.expandable_list_group, parent, false);
		}
		TextView header = (TextView) convertView.findViewById(R.id.listHeader);
		header.setTypeface(headerFont);
		header.setText((String) getGroup(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.expandable_list_item, parent, false);
		}
		TextView child = (TextView) convertView.findViewById(R.id.listItem);
		child.setTypeface(childFont);
		child.setText((String) getChild(groupPosition, childPosition));
		return convertView;
	}

	// Children open the next screen through the callers' OnChildClickListener.
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}

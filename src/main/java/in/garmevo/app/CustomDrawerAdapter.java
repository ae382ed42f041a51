/*
 * Builds each drawer row from a DrawerItem, reusing a recycled row view when the list passes one
 * in. A recycled row may have shown another item, so every call sets the icon's visibility and the
 * row background either way, and no earlier state carries over.
 */
package in.garmevo.app;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.DrawerItem;

import java.util.List;

/**
 * Rows of the navigation drawer: an icon (none for icon 0) and the item name. The row of the
 * current screen (selectedPosition, -1 for none) is highlighted.
 */
public class CustomDrawerAdapter extends ArrayAdapter<DrawerItem> {

	Context context;
	int layoutResID;
	int selectedPosition;

	public CustomDrawerAdapter(Context context, int layoutResourceID,
			List<DrawerItem> listItems, int selectedPosition) {
		super(context, layoutResourceID, listItems);
		this.context = context;
		this.layoutResID = layoutResourceID;
		this.selectedPosition = selectedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(layoutResID, parent, false);
		}
		DrawerItem item = getItem(position);
		ImageView icon = (ImageView) view.findViewById(R.id.drawerIcon);
		TextView itemName = (TextView) view.findViewById(R.id.drawerItemName);
		itemName.setText(item.getItemName());
		if (item.getImgResID() != 0) {
			icon.setImageResource(item.getImgResID());
			icon.setVisibility(View.VISIBLE);
		} else {
			icon.setVisibility(View.GONE);
		}
		// Checked on every call: with selectedPosition 2, row 2 turns light grey and every other
		// row is set back to transparent; -1 matches no row.
		view.setBackgroundColor(position == selectedPosition ? Color.LTGRAY
				: Color.TRANSPARENT);
		return view;
	}
}

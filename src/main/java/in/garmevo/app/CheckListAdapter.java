package in.garmevo.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valtalix.garmevo.R;

import java.util.List;

/**
 * Rows of the visited items of a report: the item's name and its entity type. Callers add the rows
 * to a LinearLayout themselves, so getView is called with no parent.
 */
public class CheckListAdapter extends ArrayAdapter<CheckListItem> {

	Context context;

	public CheckListAdapter(Context context, List<CheckListItem> items) {
		super(context, R.layout.check_list_single_item, items);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.check_list_single_item,
					parent, false);
		}
		CheckListItem item = getItem(position);
		((TextView) view.findViewById(R.id.checkListName)).setText(item.getName());
		((TextView) view.findViewById(R.id.checkListType)).setText(item.getType());
		return view;
	}
}

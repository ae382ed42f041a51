/*
 * Binds brochure items to list rows, each showing a title, a description, an icon and a tick mark.
 * Both fonts are loaded once in the constructor and reused for every row. Recycled row views carry
 * their child views in a ViewHolder tag, so getView looks them up only when a row is first
 * inflated.
 */
package in.garmevo.app;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtalix.garmevo.R;

import java.util.List;

public class BrochureListViewAdapter extends ArrayAdapter<BrochureItem> {

	Context context;
	Typeface tfNormal;
	Typeface  tfBold;
	public BrochureListViewAdapter(final Context context,
			final int resourceId, final List<BrochureItem> items) {
		super(context, resourceId, items);
		tfNormal = Typeface.createFromAsset(getContext().getAssets(), "fonts/gotham-book-webfont.ttf");
		 tfBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/gotham-bold-webfont.ttf");
		this.context = context;
	}

	private class ViewHolder {
		TextView txtTitle;
		TextView txtDesc;
		ImageView imageView;
		ImageView tickImage;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		ViewHolder holder = null;
		BrochureItem rowItem = getItem(position);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi = convertView;
		if (convertView == null) {
			vi = mInflater.inflate(R.layout.product_details_brochure_list_single_layout, null);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) vi.findViewById(R.id.brochureName);
			holder.txtDesc = (TextView) vi.findViewById(R.id.brochureDescription);
			holder.imageView = (ImageView) vi.findViewById(R.id.icon);
			holder.tickImage = (ImageView) vi.findViewById(R.id.icon_tick);
			vi.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		holder.txtTitle.setTypeface(tfBold);
		holder.txtDesc.setTypeface(tfNormal);
		// Setting resource 0 clears any tick left by the row this recycled view showed before; any
		// nonzero flag shows the tick.
		if(rowItem.getFlag() == 0){
			holder.tickImage.setBackgroundResource(0);
		}else{
			holder.tickImage.setBackgroundResource(R.drawable.tick1);
		}
		holder.txtTitle.setText(rowItem.getTitle());
		holder.txtDesc.setText(rowItem.getDescription());
		holder.imageView.setImageResource(rowItem.getImageId());

		return vi;
	}
}

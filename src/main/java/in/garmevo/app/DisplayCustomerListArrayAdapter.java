/*
 * Shows customer search results in a list and narrows them as the user types. Each row is bound
 * from a SearchCustomerBean into three text views with fixed fonts. ItemFilter matches the typed
 * text against name and place, always searching the snapshot taken in the constructor.
 * publishResults then swaps the matches into filteredData and into the adapter's own items, and
 * getView and getSelectedItem read rows by position from filteredData.
 */
package in.garmevo.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.SearchCustomerBean;
import in.garmevo.app.imagedownload.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DisplayCustomerListArrayAdapter extends ArrayAdapter<SearchCustomerBean> implements Filterable {
	
	/**
	 * getView and getSelectedItem index into this list. It starts as the constructor's list and is
	 * replaced by each filter result, so positions refer to the currently filtered rows.
	 */
	public List<SearchCustomerBean> filteredData = new ArrayList <SearchCustomerBean>();
	Context context;
	/**
	 * Field initialisers run after the super constructor, so getContext() is already usable here.
	 * The four faces are loaded from assets once per adapter, not once per row.
	 */
	Typeface tfNormal = Typeface.createFromAsset(getContext().getAssets(),"fonts/gotham-book-webfont.ttf");
	Typeface tfBlack = Typeface.createFromAsset(getContext().getAssets(),"fonts/gotham-black-webfont.ttf");
	Typeface tfBold = Typeface.createFromAsset(getContext().getAssets(),"fonts/gotham-bold-webfont.ttf");
	Typeface tfBoldItalic = Typeface.createFromAsset(getContext().getAssets(),"fonts/gotham-bookitalic-webfont.ttf");
	ImageLoader imageLoader = new ImageLoader(getContext());
	public DisplayCustomerListArrayAdapter(Context ctx, int flaggedview,
			List<SearchCustomerBean> items) {
		super(ctx, flaggedview, items);
		filteredData = items;
		// Snapshot of the starting items. Every filter pass searches this list rather than the
		// filtered one, so widening the query brings rows back.
		originalData = new ArrayList <SearchCustomerBean>();
		originalData.addAll(items);
		context = ctx;
	}

	 /**
	  * The position indexes filteredData, so after filtering it maps to the visible row, not to
	  * the original order.
	  */
	 public SearchCustomerBean getSelectedItem(int position) {
		    return filteredData.get(position);
		  }
	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {

		View row = convertview;
		final ViewHolder holder;
		// The three text views are inflated and cached only when no recycled row is given. The
		// cast requires the context passed to the constructor to be an Activity.
		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(R.layout.search_customer, parent, false);

			holder = new ViewHolder();			
			holder.custName = (TextView) row.findViewById(R.id.CustomerName);
			holder.custPlace = (TextView) row.findViewById(R.id.customerPlace);
			holder.custAdd = (TextView) row.findViewById(R.id.customerAddress);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		final SearchCustomerBean tmp = filteredData.get(position);
		
		// Fonts and texts are set on every bind because a recycled row may still carry another
		// customer's values.
		holder.custName.setTypeface(tfBold);
		holder.custAdd.setTypeface(tfNormal);
		holder.custPlace.setTypeface(tfBlack);
		
		holder.custName.setText(tmp.getCustomerName());
		holder.custAdd.setText(tmp.getCustomerAddress());
		holder.custPlace.setText(tmp.getCustomerPlace());
		

		return row;
	}

	private class ViewHolder {
		 TextView custName;
		 TextView custAdd;
		 TextView custPlace;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	public boolean isEnabled(int position) {

		return true;

	}

	private List<SearchCustomerBean>  originalData = null;
	private ItemFilter mFilter;

	@Override
	public Filter getFilter() {
		// The filter is created once and reused, so every text change goes through the same filter
		// instance.
		if(mFilter == null)
		mFilter = new ItemFilter();
		return mFilter;
	}

	private class ItemFilter extends Filter {
		
		
	@SuppressLint("DefaultLocale")
	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
	 // Lowercasing both the query and each field makes the match case-insensitive: "pun" matches a
	 // place "Pune" as well as a name containing "Pun".
	 String filterString = constraint.toString().toLowerCase();

	 FilterResults results = new FilterResults();

	 final List<SearchCustomerBean> list = originalData;

	 int count = list.size();
	 final ArrayList<SearchCustomerBean> nlist = new ArrayList<SearchCustomerBean>(count);

	 String filterableString ;
	 String filterableLocation ;
	 
	 if (filterString != null && filterString.length() > 0) {
	 for (int i = 0; i < count; i++) {
	 filterableString = list.get(i).getCustomerName();
	 filterableLocation = list.get(i).getCustomerPlace();
	 
	 // A row is kept if either its name or its place contains the query. Each match is copied into
	 // a new bean carrying the same six fields.
	 if (filterableString.toLowerCase().contains(filterString) || filterableLocation.toLowerCase().contains(filterString)) {
		 SearchCustomerBean it = new SearchCustomerBean(list.get(i).getCustomerName(),
				 list.get(i).getCustomerTypes(),list.get(i).getCustomerPlace(),list.get(i).getCustomerAddress(),
				 list.get(i).getCustomerId(),list.get(i).getCustomerContactPersonId());
		 	nlist.add(it);
	 	}
	 }

	 results.values = nlist;
	 results.count = nlist.size();

	 return results;
	 }
	 else {
	 // An empty query returns the snapshot list itself, which restores every original row.
	 synchronized (this) {
		  results.values = originalData;
		  results.count = originalData.size();
		 }
		return results;
		 }
	 }

	 @SuppressWarnings("unchecked")
	 @Override
	 protected void publishResults(CharSequence constraint, FilterResults results) {
		 // The adapter's items are cleared and refilled from the result, so its count tracks the
		 // rows that getView reads from filteredData.
		 filteredData = (ArrayList<SearchCustomerBean>) results.values;
		 DisplayCustomerListArrayAdapter.this.notifyDataSetChanged();
		 DisplayCustomerListArrayAdapter.this.clear();
	 
		 int l = filteredData.size();
		 for (int i = 0; i < l; i++) {
		 add((SearchCustomerBean) filteredData.get(i));
	 }
	 DisplayCustomerListArrayAdapter.this.notifyDataSetInvalidated();
	 }
	}


}

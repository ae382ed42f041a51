/*
 * Binds pending-meeting customer beans to list rows and narrows them with a search string. The
 * constructor keeps a private copy of the starting items, and ItemFilter always searches that
 * copy, so making a query longer and then shorter brings back rows that were hidden.
 * publishResults replaces filteredData and refills the adapter's own list from it; getView and
 * getSelectedItem both read filteredData, so positions always refer to the list as last filtered.
 * Each row shows name, address, place and a due date converted from epoch seconds.
 */
package in.garmevo.app;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * This class use for search the data on CustomerList during pending meeting!
 **/
public class CustomerPendingMeetingListArrayAdapter extends ArrayAdapter<SearchCustomerBean> implements Filterable {
    /**
     * Created on the first getFilter call and reused after that, so every call returns the same
     * filter.
     */
    private ItemFilter mFilter;
    /**
     * Read by getView and getSelectedItem. It starts as the very list passed to the constructor,
     * and publishResults replaces it with each filter result.
     */
    public List<SearchCustomerBean> filteredData = new ArrayList<SearchCustomerBean>();
    Context context;
    /**
     * Private copy of the starting items, so later clear/add calls on the adapter leave it
     * unchanged.
     */
    private List<SearchCustomerBean> originalData;
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * passed context here; each font is loaded once per adapter.
     */
    Typeface tfNormal = Typeface.createFromAsset(getContext().getAssets(), "fonts/gotham-book-webfont.ttf");
    Typeface tfBlack = Typeface.createFromAsset(getContext().getAssets(), "fonts/gotham-black-webfont.ttf");
    Typeface tfBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/gotham-bold-webfont.ttf");
    Typeface tfBoldItalic = Typeface.createFromAsset(getContext().getAssets(), "fonts/gotham-bookitalic-webfont.ttf");
    ImageLoader imageLoader = new ImageLoader(getContext());

    public CustomerPendingMeetingListArrayAdapter(Context context, int resourceId,
                                      List<SearchCustomerBean> items) {
        super(context, resourceId, items);
        // Aliases the caller's list, which is also the adapter's backing list, while originalData
        // copies it.
        filteredData = items;
        originalData = new ArrayList<SearchCustomerBean>();
        originalData.addAll(items);
        this.context = context;
    }

    /*private view holder class*/
    private class ViewHolder {
        TextView custName;
        TextView custAdd;
        TextView custPlace;
        TextView duedate;
    }

    /**
     * Position counts in the current filtered list, the same one getView draws from.
     */
    public SearchCustomerBean getSelectedItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View row = convertView;

        // Only a newly inflated row looks up its views; a recycled row reuses the ViewHolder
        // stored in its tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(R.layout.pending_meeting_search_customer,
                    parent, false);
            holder = new ViewHolder();
            holder.custName =  (TextView) row.findViewById(R.id.CustomerName);
            holder.custPlace =  (TextView) row.findViewById(R.id.customerPlace);
            holder.custAdd = (TextView) row.findViewById(R.id.customerAddress);
            holder.duedate = (TextView) row.findViewById(R.id.duedate);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        SearchCustomerBean rowItem = filteredData.get(position);
        /* setting text fonts using class Typeface */
        holder.custName.setTypeface(tfBold);
        holder.custAdd.setTypeface(tfNormal);
        holder.custPlace.setTypeface(tfBlack);
        holder.duedate.setTypeface(tfNormal);
        holder.custName.setText(rowItem.getCustomerName());
        holder.custAdd.setText(rowItem.getCustomerAddress());
        holder.custPlace.setText(rowItem.getCustomerPlace());
        try {
            // Due date is given in seconds since the epoch
            long cDate = Long.valueOf(rowItem.getDueDate());
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(cDate * 1000);
            Date d = c.getTime();
            String dateValue = new SimpleDateFormat("dd-MMM-yyyy").format(d);
            holder.duedate.setText(dateValue);
        }catch (Exception e){
            // e.g. due date "null"
            holder.duedate.setText("");
            e.printStackTrace();
        }
        return row;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ItemFilter();
        }
        return mFilter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lowercased so that matching ignores case.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            final List<SearchCustomerBean> list = originalData;
            int count = list.size();
            final ArrayList<SearchCustomerBean> nlist = new ArrayList<SearchCustomerBean>(count);
            String filterableString, filterableLocation;
            // An empty query returns originalData itself rather than a copy.
            if (null != filterString && filterString.length() >0 ) {
                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i).getCustomerName();
                    filterableLocation = list.get(i).getCustomerPlace();
                    // A row matches when either its customer name or its place contains the query;
                    // for example, "pun" matches place "Pune".
                    if (filterableString.toLowerCase().contains(filterString) || filterableLocation.toLowerCase().contains(filterString)) {
                            // Each match is added as a new bean built from the original's fields.
                            SearchCustomerBean it=new SearchCustomerBean(list.get(i).getCustomerName(),list.get(i).getCustomerTypes(),list.get(i).getCustomerPlace(),
                                    list.get(i).getCustomerAddress(),list.get(i).getCustomerId(),list.get(i).getCustomerContactPersonId(),list.get(i).getDueDate());
                        nlist.add(it);
                    }
                }
                results.values = nlist;
                results.count = nlist.size();
            } else {
                synchronized (this) {
                    results.values = originalData;
                    results.count = originalData.size();
                }
            }
            return results;
        }
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            filteredData = (ArrayList<SearchCustomerBean>) results.values;
            notifyDataSetChanged();
            // Clearing and re-adding keeps the adapter's count equal to filteredData's size, since
            // getView indexes filteredData by that count.
            clear();
            int l = filteredData.size();
            for (int i = 0; i < l; i++)
            {
                    add(filteredData.get(i));
            }
           notifyDataSetInvalidated();
        }
    }

    /**
     * Every row is enabled, so the list reports clicks on all of them.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }
    @Override
    public boolean isEnabled(int position) {
        return true;
    }

}

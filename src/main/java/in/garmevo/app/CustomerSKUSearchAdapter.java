/*
 * Backs a product-code list with a free-text search, one row per CustomerSKUListItem. The
 * constructor keeps a private copy of the items as the unfiltered source. getFilter hands out one
 * ItemFilter, which matches typed words against that copy on the filter's worker thread.
 * publishResults then swaps the matches into the adapter's backing list, so getView and
 * getSelectedItem read positions in the filtered list.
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

import java.util.ArrayList;
import java.util.List;

public class CustomerSKUSearchAdapter extends ArrayAdapter<CustomerSKUListItem> implements Filterable {
    Context context;
    /**
     * Starts as the same list object the constructor passes to super; after the first filter it
     * holds the result list instead.
     */
    public List<CustomerSKUListItem> filteredData = new ArrayList<>();
    private ItemFilter mFilter;
    /**
     * Snapshot copy made once in the constructor; every search runs against it, so earlier
     * filtering never narrows later ones.
     */
    private List<CustomerSKUListItem> originalData;
    /**
     * A field initializer runs after super(), so getContext() already returns the constructor's
     * context when the font asset is loaded.
     */
    Typeface tfNormal = Typeface.createFromAsset(getContext().getAssets(), "fonts/gotham-book-webfont.ttf");


    public CustomerSKUSearchAdapter(Context context, int resourceId,
                                    List<CustomerSKUListItem> items) {
        super(context, resourceId, items);

        filteredData = items;

        originalData = new ArrayList<>();
        originalData.addAll(items);
        this.context = context;
    }

    /*private view holder class*/
    private class ViewHolder {
        TextView code;
        TextView needleDescription;
        TextView needleDimension;
        TextView sututeType;
        TextView size;
        TextView foilsPerBox;
        TextView retailHospitals;
        TextView maximumRetail;
        TextView cText, neeDescText, neeDimText, sutureText, sizeText, foilsText, retialText, maxText;
    }

    /**
     * Reads filteredData, whose order matches the adapter's list after each publishResults, so a
     * clicked row's position maps to the right item.
     */
    public CustomerSKUListItem getSelectedItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // The context must be an Activity, or this cast throws ClassCastException.
        LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
        CustomerSKUListItem rowItem = filteredData.get(position);

        // A new row is inflated and its views are looked up once; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.table_list_content, parent, false);
            holder = new ViewHolder();



            holder.code = (TextView) convertView.findViewById(R.id.code);
            holder.needleDescription = (TextView) convertView
                    .findViewById(R.id.needleDescription);
            holder.needleDimension = (TextView) convertView.findViewById(R.id.needleDimension);
            holder.sututeType = (TextView) convertView.findViewById(R.id.sutureType);
            holder.size = (TextView) convertView.findViewById(R.id.size);
            holder.foilsPerBox = (TextView) convertView.findViewById(R.id.foilsPerBox);
            holder.retailHospitals = (TextView) convertView.findViewById(R.id.retailHospitals);
            holder.maximumRetail = (TextView) convertView.findViewById(R.id.maximumRetail);

            holder.cText = (TextView) convertView.findViewById(R.id.cText);
            holder.neeDescText = (TextView) convertView.findViewById(R.id.neeDescText);
            holder.neeDimText = (TextView) convertView.findViewById(R.id.neeDimText);
            holder.sutureText = (TextView) convertView.findViewById(R.id.sutureText);
            holder.sizeText = (TextView) convertView.findViewById(R.id.sizeText);
            holder.foilsText = (TextView) convertView.findViewById(R.id.foilsText);
            holder.retialText = (TextView) convertView.findViewById(R.id.retialText);
            holder.maxText = (TextView) convertView.findViewById(R.id.maxText);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();


        // The font is reapplied on every call, recycled rows included, and the eight label views
        // below get the font only.
        holder.code.setTypeface(tfNormal);
        holder.needleDescription.setTypeface(tfNormal);
        holder.needleDimension.setTypeface(tfNormal);
        holder.sututeType.setTypeface(tfNormal);
        holder.size.setTypeface(tfNormal);
        holder.foilsPerBox.setTypeface(tfNormal);
        holder.retailHospitals.setTypeface(tfNormal);
        holder.maximumRetail.setTypeface(tfNormal);

        holder.cText.setTypeface(tfNormal);
        holder.neeDescText.setTypeface(tfNormal);
        holder.neeDimText.setTypeface(tfNormal);
        holder.sutureText.setTypeface(tfNormal);
        holder.sizeText.setTypeface(tfNormal);
        holder.foilsText.setTypeface(tfNormal);
        holder.retialText.setTypeface(tfNormal);
        holder.maxText.setTypeface(tfNormal);


        // Only the eight data views get text; the label views keep whatever the layout gives them.
        holder.code.setText(rowItem.getCode());
        holder.needleDescription.setText(rowItem.getNeedleDescription());
        holder.needleDimension.setText(rowItem.getNeedleDimension());
        holder.sututeType.setText(rowItem.getSututeType());
        holder.size.setText(rowItem.getSize());
        holder.foilsPerBox.setText(rowItem.getFoilsPerBox());
        holder.retailHospitals.setText(rowItem.getRetailHospitals());
        holder.maximumRetail.setText(rowItem.getMaximumRetail());

        return convertView;

    }

    @Override
    public Filter getFilter() {
        // A single filter is created lazily and reused, so every search goes through the same
        // ItemFilter.
        if (mFilter == null) {
            mFilter = new ItemFilter();
        }
        return mFilter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Every row is enabled, so each one can be clicked or selected.
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // A null constraint makes toString() throw; matching ignores case because both sides
            // are lowercased.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            List<CustomerSKUListItem> list = originalData;

            int count = list.size();
            final ArrayList<CustomerSKUListItem> nlist = new ArrayList<>(count);

            // marks items that fail to match at least one search word
            Integer[] value = new Integer[count];

            if (filterString != null && filterString.length() > 0) {
                // Words are split on single spaces. Two spaces in a row give an empty word, which
                // every field contains, so it excludes nothing.
                String[] splitedString = filterString.split(" ");
                for (String string : splitedString) {
                    for (int i = 0; i < count; i++) {
                        String filterableCode = list.get(i).getCode();
                        String filterableNeedleDesc = list.get(i).getNeedleDescription();
                        String needleDimension = list.get(i).getNeedleDimension();
                        String sutureType = list.get(i).getSututeType();
                        String size = list.get(i).getSize();
                        String foilsPerBox = list.get(i).getFoilsPerBox();
                        String retailHospitals = list.get(i).getRetailHospitals();
                        String maximumRetails = list.get(i).getMaximumRetail();
                        // An item fails a word only when none of its eight fields contains it, and
                        // each of these getters must return non-null. For "vicryl 3-0", an item is
                        // kept if one field contains "vicryl" and some field contains "3-0".
                        if (!filterableCode.toLowerCase().contains(string) && !filterableNeedleDesc.toLowerCase().contains(string) && !needleDimension.toLowerCase().contains(string) && !sutureType.toLowerCase().contains(string) && !size.toLowerCase().contains(string)
                                && !foilsPerBox.toLowerCase().contains(string) && !retailHospitals.toLowerCase().contains(string) && !maximumRetails.toLowerCase().contains(string)) {
                            value[i] = i;

                        }
                    }
                }


                // Unmarked items passed every word; each is copied into a new CustomerSKUListItem,
                // keeping the original order.
                for (int i = 0; i < value.length; i++) {
                    if (value[i] == null) {
                        int pos = i;
                        CustomerSKUListItem it = new CustomerSKUListItem(list.get(pos).getCode(), list.get(pos).getNeedleDescription(), list.get(pos).getNeedleDimension(), list.get(pos).getSututeType(),
                                list.get(pos).getSize(), list.get(pos).getFoilsPerBox(), list.get(pos).getRetailHospitals(), list.get(pos).getMaximumRetail());
                        nlist.add(it);
                    }
                }

                results.values = nlist;
                results.count = nlist.size();


            } else {
                synchronized (this) {
                    // An empty search returns the snapshot list itself, not a copy.
                    results.values = originalData;
                    results.count = originalData.size();
                }
            }
            return results;
        }


        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {

            // Runs on the UI thread. results.values is either the new match list or originalData,
            // both ArrayLists, so the cast holds.
            filteredData = (ArrayList<CustomerSKUListItem>) results.values;
            notifyDataSetChanged();
            // This clears the adapter's backing list, which is the list passed to the constructor.
            // k is read after the clear, and that only works because results.values is never that
            // backing list.
            clear();
            int k = filteredData.size();

            // Each match is added back so ArrayAdapter's getCount and getItem follow the filtered
            // set.
            for (int i = 0; i < k; i++)

                add(filteredData.get(i));

            notifyDataSetInvalidated();
        }
    }
}

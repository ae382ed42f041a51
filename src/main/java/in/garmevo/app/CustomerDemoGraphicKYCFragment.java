/*
 * Shows one customer's demographic KYC details: a header with the customer's names and addresses,
 * a list of field names with their stored values, and an update button that opens the update
 * screen. newInstance copies the bundle into static fields, and the header, the data query and the
 * update intent all read those fields, so newInstance must run before the fragment is shown.
 * onCreateView inflates the layout and creates the normal and bold fonts. onActivityCreated then
 * loads the field config and the customer's stored values into parallel arrays and hands the names
 * and values to the nested adapter.
 */
package in.garmevo.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.DemographicKYCDataBean;
import in.garmevo.app.POJO.DemographicKYCFieldConfigBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CustomerDemoGraphicKYCFragment extends Fragment {
	TextView customerCategoryType, CustomerName, CustomerAddress1,
			CustomerAddress2, emptyTextView;
	WebView demoGraphicKYCTextView;
	ListView listView;
	/**
	 * Static, so every instance shares them and the most recent newInstance call overwrites them
	 * for all fragments.
	 */
	private static String customerId, customerType, customerNameString,
			customerContactPersonString, CustomerAddress1String,customerAddress2String,contactPersonId;
	View rootView;
	Typeface tfNormal, tfBlack, tfBold, tfBoldItalic;
	SandiskDatabaseHandler sandiskDatabaseHandler;
	List<EditText> allEds = new ArrayList<EditText>();
	List<Spinner> allSp = new ArrayList<Spinner>();
	List<Switch> allSw = new ArrayList<Switch>();
	LinearLayout lm;
	LinearLayout.LayoutParams params;
	Button updateButton;
	DemographicKYCDataArrayAdapter demographicKYCDataArrayAdapter;
	List<DemographicKYCFieldConfigBean> noOfFields;
	List<DemographicKYCDataBean> selectQuery;
	List<DemographicKYCDataBean> demographicKYCData;
	EditText ed;
	/**
	 * Parallel arrays indexed by position in the field config list; textFieldValue[i] is the
	 * stored value for fieldName[i], or "" if the customer has none.
	 */
	private static String fieldName[], fieldType[], pid[], textFieldValue[];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On any exception the stack trace is printed and null is returned instead of the inflated
		// layout.
		try {
			rootView = inflater.inflate(
					R.layout.customer_procedure_kyc, container, false);

			customerCategoryType = (TextView) rootView
					.findViewById(R.id.customerCategoryType);
			CustomerName = (TextView) rootView
					.findViewById(R.id.CustomerName);
			CustomerAddress1 = (TextView) rootView
					.findViewById(R.id.CustomerAddress1);
			CustomerAddress2 = (TextView) rootView
					.findViewById(R.id.CustomerAddress2);
			listView = (ListView) rootView
					.findViewById(R.id.procedureKycList);
			listView.setDividerHeight(5);
			emptyTextView = (TextView) rootView
					.findViewById(android.R.id.empty);
			updateButton = (Button) rootView
					.findViewById(R.id.updateButton);

			// tfNormal and tfBold are set here, before titleSetUp and the adapter rows in
			// onActivityCreated use them.
			tfNormal = Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/gotham-book-webfont.ttf");
			tfBold = Typeface.createFromAsset(getActivity().getAssets(),
					"fonts/gotham-bold-webfont.ttf");
			updateButton.setTypeface(tfBold);
			emptyTextView.setTypeface(tfBold);
			return rootView;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		sandiskDatabaseHandler = new SandiskDatabaseHandler(getActivity());

		demographicKYCData = new ArrayList<DemographicKYCDataBean>();

		// Must run before the adapter is built, because it fills fieldName and textFieldValue,
		// which the adapter takes as its data.
		getFieldConfigListDataLocally();
		titleSetUp();


		demographicKYCDataArrayAdapter = new DemographicKYCDataArrayAdapter(
				getActivity(), fieldName, textFieldValue);

		// The adapter is attached only when the customer has stored KYC rows. With no rows the
		// list has no adapter, so the empty view shows even if fields are configured.
		if (selectQuery.size() > 0) {
			listView.setAdapter(demographicKYCDataArrayAdapter);
			listView.setEmptyView(rootView
					.findViewById(android.R.id.empty));
		} else {
			listView.setEmptyView(rootView
					.findViewById(android.R.id.empty));
		}

		updateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once we click on update button call demographic kyc update
				// activity
				final Intent intent = new Intent(getActivity(),
						CustomerDemographicKYCUpdateActivity.class);

				// Forwards the same keys that newInstance read, so the update activity gets this
				// customer's id, contact person and address values.
				intent.putExtra("cid", customerId);
				intent.putExtra("cid", customerId);
				intent.putExtra("cpname", customerContactPersonString);
				intent.putExtra("customer_name",customerNameString);
				intent.putExtra(
						"name",
						customerType);
				intent.putExtra("address_name",CustomerAddress1String);
				intent.putExtra("address_data", customerAddress2String);	
				intent.putExtra("cid", customerId);
				intent.putExtra("cpid", contactPersonId);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);

			}
		});
	}

	/**
	 * Bundle values go into the shared statics as well as the fragment's arguments; missing keys
	 * leave the matching static null.
	 */
	static CustomerDemoGraphicKYCFragment newInstance(Bundle bundle) {
		CustomerDemoGraphicKYCFragment f = new CustomerDemoGraphicKYCFragment();
		f.setArguments(bundle);
		contactPersonId = bundle.getString("cpid");
		customerType = bundle.getString("name");
		customerId = bundle.getString("cid");
		customerNameString = bundle.getString("customer_name");
		customerContactPersonString = bundle	.getString("cpname");
		CustomerAddress1String = bundle.getString("address_name");
		customerAddress2String =bundle.getString("address_data");
		return f;
	}

	/**
	 * Loads the field config and fills the field names and the customer's stored values
	 */
	private void getFieldConfigListDataLocally() {
		// Each array is sized to the number of config entries, so every later index loop stays
		// within noOfFields.size().
		noOfFields = sandiskDatabaseHandler.getDemographicFieldConfigData(0);
		fieldName = new String[noOfFields.size()];
		fieldType = new String[noOfFields.size()];
		pid = new String[noOfFields.size()];
		List<Integer> dkycId = new ArrayList<Integer>();


		int i = 0;
		for (DemographicKYCFieldConfigBean data : noOfFields) {
			fieldName[i] = data.getName();
			fieldType[i] = data.getType();

			pid[i] = String.valueOf(data.getPid());

			// Configured pids, used below to drop stored rows whose dkycId matches no configured
			// field.
			dkycId.add(data.getPid());
			i++;
		}

		// customerId is parsed as an int. A null or non-numeric id throws NumberFormatException,
		// and onActivityCreated does not catch it.
		selectQuery = sandiskDatabaseHandler.getDemographicKYCDataMain(
				Integer.parseInt(customerId), 0);

		textFieldValue = new String[noOfFields.size()];
		LinkedHashMap<Integer, String> textMapValue = new LinkedHashMap<Integer, String>();
		LinkedHashMap<Integer, String> textMapKey = new LinkedHashMap<Integer, String>();
		// If several stored rows share a dkycId, put keeps only the last one's value. For example,
		// rows (7,"A") then (7,"B") leave "B" for field 7.
		for (DemographicKYCDataBean demographicKYCDataBean : selectQuery) {

			if (dkycId.contains(demographicKYCDataBean.getDkycId())) {
				textMapValue.put(demographicKYCDataBean.getDkycId(),
						String.valueOf(demographicKYCDataBean.getTextFieldValue()));
				textMapKey.put(demographicKYCDataBean.getDkycId(),
						String.valueOf(demographicKYCDataBean.getDkycId()));
			}
		}

		for (int i1 = 0; i1 < textFieldValue.length; i1++) {

			// textMapKey stores each dkycId as a string, so it can be matched against the string
			// pid. For example, pid "7" with a stored row for dkycId 7 gets that row's value; a
			// configured field with no stored row gets "".
			if (textMapKey.containsValue(pid[i1])) {
				textFieldValue[i1] = textMapValue.get(Integer
						.parseInt(pid[i1]));
			} else {
				textFieldValue[i1] = "";
			}
		}

	}

	/*
	 * Method to set the fonts and texts of the customer header
	 */
	private void titleSetUp() {
		tfBlack = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/gotham-black-webfont.ttf");

		tfBoldItalic = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/gotham-bookitalic-webfont.ttf");

		CustomerName.setTypeface(tfBold);

		customerCategoryType.setTypeface(tfBold);

		CustomerAddress1.setTypeface(tfNormal);

		CustomerAddress2.setTypeface(tfNormal);

		// The category-type view shows the contact person string, not the customer type.
		customerCategoryType.setText(customerContactPersonString);

		CustomerName.setText(customerNameString);
		CustomerAddress1.setText(CustomerAddress1String);
		CustomerAddress2.setText(customerAddress2String);

	}

	/**
	 * Arrayadapter for the demographic KYC fragment to display the list of data
	 */
	public class DemographicKYCDataArrayAdapter extends ArrayAdapter<String> {
		Context context;
		String[] name;
		String value[];

		/**
		 * The name array is the adapter's data, so the row count equals the number of configured
		 * fields. The value array has the same length because both are sized from noOfFields.
		 */
		DemographicKYCDataArrayAdapter(Context c, String[] name, String[] textFieldValue) {
			super(c, R.layout.customer_demographic_kyc_data_single_item, R.id.activityName, name);
			this.context = c;
			this.name = name;
			this.value = textFieldValue;
		}

		private class ViewHolder {
			TextView nameText;
			TextView valueText;

			ViewHolder(View v) {
				nameText = (TextView) v.findViewById(R.id.name);
				valueText = (TextView) v.findViewById(R.id.value);

			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View row = convertView;
			ViewHolder holder = null;

			// A new row is inflated only when there is no recycled view. Otherwise the ViewHolder
			// saved as the tag is reused, which avoids repeated findViewById calls.
			if (row == null) {
				// First time we need to get the instance of layout inflater
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				row = inflater.inflate(R.layout.customer_demographic_kyc_data_single_item, parent, false);
				holder = new ViewHolder(row);
				// we keep single instance of a holder object and set it to the
				// row as tag
				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
			}

			// Rows alternate backgrounds: even positions are white and odd positions light gray.
			// The color is set on every call because recycled rows keep their old background.
			if (position % 2 == 0) {
				row.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				row.setBackgroundColor(getResources().getColor(R.color.pLightGray));
			}
			holder.nameText.setTypeface(tfNormal);
			holder.valueText.setTypeface(tfNormal);

			holder.nameText.setText(name[position]);

			holder.valueText.setText(value[position]);

			return row;

		}
	}
}

/*
 * Shows the SKU codes stored offline for one product, lets the user narrow them by typing, and
 * opens the procedure-count screen for the chosen SKU. onCreate reads customer, layer, procedure
 * and product extras from the launching Intent, loads codes through SandiskDatabaseHandler into
 * the code list, and binds them with CustomArrayAdapter, whose ItemFilter rewrites that same list
 * as the search text changes. A row tap forwards the incoming extras plus the chosen SKU to
 * CustomerProcedureKYCNoOfProcedureActivity. A pitch flag in the garmevo_login_check preferences,
 * reread on each resume, decides whether the menu offers a jump back into a running pitch.
 */
package in.garmevo.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.CustomerCodeSearchBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the list's item-click listener, so row taps land in onItemClick; the
 * navigation drawer and its toggle come from NavigationDrawerBaseActivity.
 */
public class CustomerProcedureKYCSKUListActivity extends
		NavigationDrawerBaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	/* Tool bar items([Objects) */
	Intent intent;
	/**
	 * Header views are filled from Intent extras in titleSetUp; emptyTextView is shown by the list
	 * whenever it has no rows.
	 */
	TextView customerCategoryType, CustomerName, CustomerAddress1,
			CustomerAddress2, emptyTextView;
	EditText customerSearch;
	SharedPreferences sharedPreferences;

	/* Database Objects */
	SandiskDatabaseHandler sandiskDatabaseHandler;

	/* SKU Details Objects ListView, Array List, Custom Array Adapter */
	private String clickedLayerId, clickedProcedureId, clickedProductId,
			procedureName, productName;
	private String layerName;
	ListView skuList;
	CustomArrayAdapter customArrayAdapter;
	/**
	 * Holds the SKU codes and is both the list the adapter displays and the list onItemClick
	 * indexes, so filtering replaces its contents rather than swapping in another list.
	 */
	private List<String> code;

	/* font objects from assets */
	Typeface tfNormal, tfBold, tfBlack, tfBoldItalic;

	/**
	 * Static, so it is shared by every instance of this screen; onCreate and onResume reload it
	 * from preferences and onPrepareOptionsMenu reads it.
	 */
	private static Boolean isPitchAlreadyRunning;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_procedure_kys_sku_list);

		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
		super.navigationDrawer(mDrawerLayout, mDrawerList, -1);

		skuList = (ListView) findViewById(R.id.skusList);

		// Must run before the typefaces are applied below, because it is what loads tfNormal and
		// tfBold.
		titleSetUp();
		customerSearch = (EditText) findViewById(R.id.EditText);
		customerSearch.setTypeface(tfNormal);
		emptyTextView = (TextView) findViewById(android.R.id.empty);
		emptyTextView.setTypeface(tfBold);

		intent = getIntent();
		sharedPreferences = getSharedPreferences("garmevo_login_check",
				Context.MODE_PRIVATE);
		isPitchAlreadyRunning = sharedPreferences.getBoolean("isPitchAlreadyRunning", false);
		layerName = intent.getStringExtra("pitch_wizard_layer");
		clickedLayerId = intent.getStringExtra("lyrid");
		clickedProcedureId = intent.getStringExtra("sgmntid");
		clickedProductId = intent.getStringExtra("nid");
		procedureName = intent.getStringExtra("procedureName");
		productName = intent.getStringExtra("product_name");

		/* SKU name list */
		code = new ArrayList<String>();

		// Must run before the adapter is built, since the adapter's constructor copies the current
		// codes into its unfiltered source; codes added later would not reappear when the search
		// box is cleared.
		getOffLineData();

		customArrayAdapter = new CustomArrayAdapter(
				CustomerProcedureKYCSKUListActivity.this, code);
		skuList.setAdapter(customArrayAdapter);
		// Whenever code is empty, because the product has no stored codes or the search matches
		// none, the list hides and this text view shows instead.
		skuList.setEmptyView(findViewById(android.R.id.empty));

		skuList.setOnItemClickListener(this);

		/* Filtering the SKU list on search edit text */
		customerSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// Each edit refilters the whole list; Android's Filter runs performFiltering off
				// the UI thread and then publishResults on it.
				customArrayAdapter.getFilter().filter(cs);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}

		});

	}

	/*
	 * Function: Initializing the database Helper class, reading the SKU codes
	 * of the clicked product and putting them into the code list
	 */
	private void getOffLineData() {
		// Adds one entry per returned bean, in the handler's order, keeping duplicates; no rows
		// leaves code empty.
		sandiskDatabaseHandler = new SandiskDatabaseHandler(this);
		List<CustomerCodeSearchBean> selectQueryData = sandiskDatabaseHandler
				.getCodeSearchData(clickedProductId);

		for (CustomerCodeSearchBean data : selectQueryData)
			code.add(data.getCode());
	}

	private void titleSetUp() {
		customerCategoryType = (TextView) findViewById(R.id.customerCategoryType);
		CustomerName = (TextView) findViewById(R.id.CustomerName);
		CustomerAddress1 = (TextView) findViewById(R.id.CustomerAddress1);
		CustomerAddress2 = (TextView) findViewById(R.id.CustomerAddress2);

		tfNormal = Typeface.createFromAsset(this.getAssets(),
				"fonts/gotham-book-webfont.ttf");
		tfBlack = Typeface.createFromAsset(this.getAssets(),
				"fonts/gotham-black-webfont.ttf");
		tfBold = Typeface.createFromAsset(this.getAssets(),
				"fonts/gotham-bold-webfont.ttf");
		tfBoldItalic = Typeface.createFromAsset(this.getAssets(),
				"fonts/gotham-bookitalic-webfont.ttf");

		CustomerName.setTypeface(tfBold);
		customerCategoryType.setTypeface(tfBold);
		CustomerAddress1.setTypeface(tfNormal);
		CustomerAddress2.setTypeface(tfNormal);

		intent = getIntent();
		/* Getting Customer Category Name */
		customerCategoryType.setText(intent.getStringExtra("cpname"));

		/* Customer name here */
		CustomerName.setText(intent.getStringExtra("customer_name"));

		/* Final Address here */
		CustomerAddress1.setText(intent.getStringExtra("address_name"));
		CustomerAddress2.setText(intent.getStringExtra("address_data"));

		intent.getStringExtra("cid");
		intent.getStringExtra("cpid");

	}

	/* Create an Action Bar Menu */
	@Override
	public boolean onCreateOptionsMenu(Menu menu1) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.detailing_document_menu, menu1);
		// Reuses the shared menu layout and only swaps in this screen's title.
		menu1.findItem(R.id.detailingDocumentPageTitle).setTitle("Select SKU");
		return true;
	}

	/* Menu Click Event */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		} else {
			switch (item.getItemId()) {
			/*** Pitch Started in training Activity ***/
			case R.id.pitchStratInTraining:
				Intent changeDestination;
				// Extras come from preferences, not from this screen's Intent. Example: a stored
				// pid of "P7" opens CustomerPitchItemsListActivity, while a missing pid reads as
				// "" and opens CustomerStartProductActivity.
				if(!sharedPreferences.getString("pid", "").isEmpty())
					changeDestination = new Intent(this, CustomerPitchItemsListActivity.class);
				else{
					changeDestination = new Intent(this, CustomerStartProductActivity.class);
				}
				
				changeDestination.putExtra("cpname",
						sharedPreferences.getString("cpname", ""));
				changeDestination.putExtra("customer_name",
						sharedPreferences.getString("customer_name", ""));
				changeDestination.putExtra("name",
						sharedPreferences.getString("name", ""));
				changeDestination.putExtra("address_name",
						sharedPreferences.getString("address_name", ""));
				changeDestination.putExtra("address_data",
						sharedPreferences.getString("address_data", ""));
				changeDestination.putExtra("cid",
						sharedPreferences.getString("cid", ""));
				changeDestination.putExtra("cpid",
						sharedPreferences.getString("cpid", ""));
				changeDestination.putExtra("pid",
						sharedPreferences.getString("pid", ""));
				changeDestination.putExtra("targeted_nid",
						sharedPreferences.getString("targeted_nid", ""));
				startActivity(changeDestination);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			default:
				break;
			}
		}
		// Reports every item as handled, including unknown ones, so nothing falls through to the
		// superclass.
		return true;
	}

	/*
	 * Finishing the Activity Closing the Activity on Back Pressed Discarding
	 * the activity from the stack
	 */
	@Override
	public void onBackPressed() {
		// The superclass call finishes the screen; the transition set afterwards replaces the
		// default exit animation.
		super.onBackPressed();
		overridePendingTransition(0, R.anim.right_out_left_in_details);
	}

	/* On click item code goes here */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent cintent = new Intent(this,
				CustomerProcedureKYCNoOfProcedureActivity.class);
		cintent.putExtra("cpname", intent.getStringExtra("cpname"));
		cintent.putExtra("customer_name", intent.getStringExtra("customer_name"));
		cintent.putExtra("name", intent.getStringExtra("name"));
		cintent.putExtra("address_name", intent.getStringExtra("address_name"));
		cintent.putExtra("address_data", intent.getStringExtra("address_data"));
		cintent.putExtra("cid", intent.getStringExtra("cid"));
		cintent.putExtra("cpid", intent.getStringExtra("cpid"));
		cintent.putExtra("pitch_wizard_layer", layerName);
		cintent.putExtra("lyrid", clickedLayerId);
		cintent.putExtra("sgmntid", clickedProcedureId);
		cintent.putExtra("nid", clickedProductId);
		cintent.putExtra("procedureName", procedureName);
		cintent.putExtra("product_name", productName);
		// Position indexes code, which after filtering holds only the visible codes; with matches
		// ["AB12", "AB99"], tapping the first row sends "AB12".
		cintent.putExtra("sku", code.get(position));
		startActivity(cintent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public void onClick(View v) {
		Intent cintent = new Intent(this,
				CustomerProcedureKYCNoOfProcedureActivity.class);
		cintent.putExtra("cpname", intent.getStringExtra("cpname"));
		cintent.putExtra("customer_name", intent.getStringExtra("customer_name"));
		cintent.putExtra("name", intent.getStringExtra("name"));
		cintent.putExtra("address_name", intent.getStringExtra("address_name"));
		cintent.putExtra("address_data", intent.getStringExtra("address_data"));
		cintent.putExtra("cid", intent.getStringExtra("cid"));
		cintent.putExtra("cpid", intent.getStringExtra("cpid"));
		cintent.putExtra("pitch_wizard_layer", layerName);
		cintent.putExtra("lyrid", clickedLayerId);
		cintent.putExtra("sgmntid", clickedProcedureId);
		cintent.putExtra("nid", clickedProductId);
		cintent.putExtra("procedureName", procedureName);
		cintent.putExtra("product_name", productName);
		// Same extras as a row tap, but with an empty SKU.
		cintent.putExtra("sku", "");
		startActivity(cintent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/*
	 * Custom array adapter for the SKU names with search filtering.
	 */
	public class CustomArrayAdapter extends ArrayAdapter<String> {
		public List<String> filteredData = new ArrayList<String>();
		private ItemFilter mFilter;
		private List<String> originalData;
		Context context;
		List<String> skuName;

		/**
		 * As called from onCreate, skuName is code itself, so filteredData, the list given to the
		 * superclass and code start as one list; originalData is a separate copy kept as the
		 * unfiltered source for every search.
		 */
		CustomArrayAdapter(Context c, List<String> skuName) {
			super(c, R.layout.customer_procedure_sku_single_item, R.id.text1,
					code);
			this.context = c;
			filteredData = skuName;
			originalData = new ArrayList<String>();
			originalData.addAll(skuName);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The context must be an Activity for this cast to succeed.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			View row = inflater.inflate(
					R.layout.customer_procedure_sku_single_item, parent, false);
			TextView skuTextView = (TextView) row.findViewById(R.id.text1);
			skuTextView.setTypeface(tfBold);
			// Reads from filteredData, which publishResults keeps in step with the adapter's own
			// list, so positions match the count the adapter reports.
			skuTextView.setText(filteredData.get(position));
			return row;
		}

		@Override
		public Filter getFilter() {
			// Built once on first use and reused for every later search.
			if (mFilter == null) {
				mFilter = new ItemFilter();
			}
			return mFilter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public boolean isEnabled(int position) {

			return true;
		}

		/* Filter data Methods */
		private class ItemFilter extends Filter {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				// Matching is a case-insensitive substring test: with codes ["AB12", "CD34"],
				// typing "b1" keeps only "AB12", giving a count of one.
				String filterString = constraint.toString().toLowerCase();

				FilterResults results = new FilterResults();

				final List<String> list = originalData;

				int count = list.size();
				final ArrayList<String> nlist = new ArrayList<String>(count);

				String filterableString;

				if (filterString != null && filterString.length() > 0) {
					for (int i = 0; i < count; i++) {
						filterableString = list.get(i);
						if (filterableString.toLowerCase().contains(
								filterString)) {
							nlist.add(filterableString);
						}
					}

					results.values = nlist;
					results.count = nlist.size();
					return results;
				} else {
					// An empty search returns the full unfiltered copy, restoring every code.
					synchronized (this) {

						results.values = originalData;
						results.count = originalData.size();
					}
					return results;

				}
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Because the adapter's clear and add act on the list passed to the superclass,
				// which is code, the loop below rebuilds code from the results. When the results
				// are originalData itself, clear empties code but not the copy, so the full list
				// survives for the next search.
				filteredData = (ArrayList<String>) results.values;
				CustomArrayAdapter.this.notifyDataSetChanged();

				clear();
				for (int i = 0, l = filteredData.size(); i < l; i++) {
					add(filteredData.get(i));
				}
				// Tells the list to redraw from the rebuilt data.
				notifyDataSetInvalidated();
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem pitchStartedMenu = menu.findItem(R.id.pitchStratInTraining);
		// The jump back into a pitch is offered only while a pitch is marked as running.
		if (!isPitchAlreadyRunning) {
			pitchStartedMenu.setVisible(false);
		} else {
			pitchStartedMenu.setVisible(true);
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on every resume because another screen may start or end the pitch;
		// invalidateOptionsMenu makes Android call onPrepareOptionsMenu again with the new value.
		isPitchAlreadyRunning = sharedPreferences.getBoolean("isPitchAlreadyRunning", false);
		invalidateOptionsMenu();
	}
}

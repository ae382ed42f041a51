/*
 * Shows a searchable list of customers, built from a local database cache, and opens a customer's
 * details when a row is tapped. onCreate reads session values (cookie, token, device id, flags)
 * from the garmevo_login_check preferences. It loads cached rows through getDataOffline into
 * parallel static arrays and wraps them in an adapter that the search field filters on each
 * change. customerDataInBackground fetches the customer list from the server, rebuilds the cache
 * when needed, reloads the arrays and swaps in a new adapter. Click handling reads those same
 * arrays, so getDataOffline must have filled them before rows are shown or clicked.
 */
package in.garmevo.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.CustomerListBean;
import in.garmevo.app.POJO.SearchCustomerBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.imagedownload.ImageLoader;
import in.garmevo.app.procategory.ProductCategoryIds;
import in.garmevo.app.util.GoogleAnalyticsApplication;
import in.garmevo.app.webservices.WebServicesPitchPerfectUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements OnItemClickListener so the activity itself receives the list taps registered in
 * onCreate.
 */
public class CustomerSearchActivity extends NavigationDrawerBaseActivity implements
		AdapterView.OnItemClickListener {

	public ProgressDialog progressBar;
	public ListView customerList;

	private static String cookie;

	/**
	 * Parallel arrays parsed from the server response: index i in each one describes the same
	 * customer, in response order.
	 */
	private static String[] customerId, contactPersonId, customerAddressData,
			customerSendAddressData, customerNamesData, customerTypesData,
			customerPlaceData, address;

	/**
	 * Parallel arrays filled by getDataOffline from the local table; index i in each refers to the
	 * same cached row, and the adapter rows and onItemClick rely on that alignment. Being static,
	 * they are shared by all instances of this activity.
	 */
	private static String[] dbcustomerId, dbcontactPersonId, dbcustomerAddressData,
			dbcustomerSendAddressData, dbcustomerNamesData, dbcustomerTypesData,
			dbcustomerPlaceData, dbaddress;

	String[] customerNextVisitData, customerImagesUrlsData;

	EditText customerSearch;
	List<CustomerListBean> customerDataList;
	SandiskDatabaseHandler sandiskDatabaseHandler;
	ImageLoader imageLoader;
	Typeface titleTypeface;

	/**
	 * isFirstTimeCustomerList stays true until a server load commits false, and decides whether
	 * onPostExecute rebuilds the list unconditionally or only on a count mismatch;
	 * isPitchAlreadyRunning sets the pitch menu item's visibility.
	 */
	private static Boolean isFirstTimeCustomerList, isPitchAlreadyRunning;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editsharedPreferences;

	private static String uniuqeDeviceId;
	DisplayCustomerListArrayAdapter customerListAdapter;
	List<SearchCustomerBean> rowItems;
	Tracker t;
	/**
	 * Contact-person IDs read from the local table, used only to compare their count with the
	 * server's.
	 */
	ArrayList<String> returnsContactPersonID = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.customer_list);

		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
		super.navigationDrawer(mDrawerLayout, mDrawerList, 6);
		//Get the tracker for the analytics
		t = ((GoogleAnalyticsApplication) getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
		sharedPreferences = getSharedPreferences("garmevo_login_check",
				Context.MODE_PRIVATE);

		customerSearch = (EditText) findViewById(R.id.EditText);
		customerList = (ListView) findViewById(R.id.customerListView);

		sharedPreferences = getSharedPreferences("garmevo_login_check",
				Context.MODE_PRIVATE);
		editsharedPreferences = sharedPreferences.edit();
		// Device id sent with the customer-list web service call.
		uniuqeDeviceId = sharedPreferences
				.getString("unique_device_id", "");
		customerDataList = new ArrayList<CustomerListBean>();
		sandiskDatabaseHandler = new SandiskDatabaseHandler(this);

		titleTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/gotham-bold-webfont.ttf");
		customerSearch.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/gotham-book-webfont.ttf"));

		// cookie and token are static, so the values read here are the ones
		// customerDataInBackground sends.
		cookie = sharedPreferences.getString("Cookie", "");
		isPitchAlreadyRunning = sharedPreferences.getBoolean(
				"isPitchAlreadyRunning", false);
		token = sharedPreferences.getString("token", "");
		// Doubling the scroll friction makes flings on the customer list slow down and stop
		// sooner.
		customerList.setFriction(ViewConfiguration
				.getScrollFriction() * 2);
		imageLoader = new ImageLoader(CustomerSearchActivity.this);

		isFirstTimeCustomerList = sharedPreferences.getBoolean(
				"isFirstTimeCustomerList", true);

		// Must run before the loop below, because it allocates the db arrays the loop reads; the
		// loop takes its bound from the names array and assumes the others have the same length.
		getDataOffline();
		rowItems = new ArrayList<SearchCustomerBean>();

		for (int i = 0; i < dbcustomerNamesData.length; i++) {

			SearchCustomerBean item = new SearchCustomerBean(
					dbcustomerNamesData[i], dbcustomerTypesData[i],
					dbcustomerPlaceData[i], dbcustomerAddressData[i],
					dbcustomerId[i], dbcontactPersonId[i]);
			rowItems.add(item);
		}
		customerListAdapter = new DisplayCustomerListArrayAdapter(this,
				R.layout.search_customer, rowItems);
		customerList.setAdapter(customerListAdapter);
		customerList.setOnItemClickListener(this);

		// Textwatcher for the search edittext
		customerSearch.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The whole current text is passed on each change, so the shown rows match the
				// full query rather than the last keystroke.
				customerListAdapter.getFilter().filter(s);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super.onBackPressed so the custom animation applies to this activity's
		// exit.
		overridePendingTransition(R.anim.right_in_details,
				R.anim.right_out_left_in_details);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// This item is visible only while a pitch is running, as set in onPrepareOptionsMenu.
		if (item.getItemId() == R.id.pitchStratInTraining) {

			Intent intent = null;
			// A non-empty saved "pid" resumes at the pitch items list; otherwise the flow starts
			// at the product start screen.
			if (!sharedPreferences.getString("pid", "").isEmpty()) {
				intent = new Intent(CustomerSearchActivity.this,
						CustomerPitchItemsListActivity.class);
			} else {
				intent = new Intent(CustomerSearchActivity.this,
						CustomerStartProductActivity.class);
			}

			// Customer context is copied from preferences, and any missing key is sent as an empty
			// string.
			intent.putExtra("cpname", sharedPreferences.getString("cpname", ""));
			intent.putExtra("customer_name",
					sharedPreferences.getString("customer_name", ""));
			intent.putExtra("name", sharedPreferences.getString("name", ""));
			intent.putExtra("address_name",
					sharedPreferences.getString("address_name", ""));
			intent.putExtra("address_data",
					sharedPreferences.getString("address_data", ""));
			intent.putExtra("cid", sharedPreferences.getString("cid", ""));
			intent.putExtra("cpid", sharedPreferences.getString("cpid", ""));
			intent.putExtra("pid", sharedPreferences.getString("pid", ""));
			intent.putExtra("targeted_nid",
					sharedPreferences.getString("targeted_nid", ""));

			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else {
			// Other items go to the drawer toggle; true is returned either way, marking the item
			// as handled.
			mDrawerToggle.onOptionsItemSelected(item);
		}
		return (true);
	}

	public void AppendList(ArrayList<String> fNames) {

	}

	private static String jsonCustomerListResponse;
	private static String token;

	private void customerDataInBackground() {

		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... arg) {

				String response = null;
				try {

					String urlString = getResources().getString(
							R.string.GARMEVO_SERVER_URL);
					jsonCustomerListResponse = WebServicesPitchPerfectUtil
							.callWebserviceCustomerList(cookie, token, "true",
									urlString, uniuqeDeviceId);

					// Success is read from the util's static responseMessageCode, compared as the
					// text "200" ignoring case; any other code yields the sentinel "FALSE".
					if (WebServicesPitchPerfectUtil.responseMessageCode
							.equalsIgnoreCase("200")) {
						response = jsonCustomerListResponse;
					} else {
						response = "FALSE";
					}
				} catch (Exception ex) {
					// The exception is reported to analytics as non-fatal with the thread name,
					// and "FALSE" is returned so onPostExecute skips parsing.
					ex.printStackTrace();
					//Report the exception to analytics
					t.send(new HitBuilders.ExceptionBuilder()
							.setDescription(
									new StandardExceptionParser(getApplicationContext(), null)
											.getDescription(Thread.currentThread().getName(), ex))
							.setFatal(false).build());
					response = "FALSE";
				}
				return response;
			}

			@Override
			protected void onPostExecute(String jsonResponsePlaces) {

				if (!jsonResponsePlaces.equalsIgnoreCase("FALSE")) {

					// Each key is parsed into its own array, and the loops below index them
					// together, so every array must be at least as long as pincode, which sets the
					// loop bound.
					customerId = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(
									jsonResponsePlaces, "cid");
					contactPersonId = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(
									jsonResponsePlaces, "cpid");
					customerNamesData = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(
									jsonResponsePlaces, "customer_name");
					customerTypesData = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(
									jsonResponsePlaces, "name");
					customerPlaceData = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(
									jsonResponsePlaces, "cpname");
					address = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(
									jsonResponsePlaces, "address_name");

					String[] addline_one = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(
									jsonResponsePlaces, "addline_one");
					String[] addline_two = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(
									jsonResponsePlaces, "addline_two");
					String[] city_name = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(
									jsonResponsePlaces, "city_name_name");
					String[] state = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(
									jsonResponsePlaces, "state");
					String[] pincode = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(
									jsonResponsePlaces, "pincode");

					// Both address arrays are sized by the pincode count.
					customerAddressData = new String[pincode.length];
					customerSendAddressData = new String[pincode.length];

					// On the first load, each response entry becomes a bean for the local table.
					if (isFirstTimeCustomerList) {

						for (int i = 0; i < pincode.length; i++) {
							CustomerListBean customerListBean = new CustomerListBean();

							
							// The literal text "null", in any case, is blanked so it never appears
							// in an address.
							address[i] = address[i].equalsIgnoreCase("null") ? "" : address[i];

							addline_one[i] = addline_one[i].equalsIgnoreCase("null") ? ""
									: addline_one[i];
							addline_two[i] = addline_two[i].equalsIgnoreCase("null") ? ""
									: addline_two[i];
							city_name[i] = city_name[i].equalsIgnoreCase("null") ? ""
									: city_name[i];
							state[i] = state[i].equalsIgnoreCase("null") ? ""
									: state[i];
							pincode[i] = pincode[i].equalsIgnoreCase("null") ? ""
									: pincode[i];

							// Example: name "Shop 4", line one "MG Road", line two "null", city
							// "Pune", state "MH", pincode "411001" gives "Shop 4\nMG Road
							// \n\nPune\nMH 411001".
							customerAddressData[i] = address[i] + "\n" + addline_one[i] + " \n"
									+ addline_two[i] + "\n" + city_name[i]
									+ "\n" + state[i] + " " + pincode[i];
							
							// The same text without the address name, stored in the bean and later
							// sent as "address_data".
							customerSendAddressData[i] = addline_one[i] + " \n"
									+ addline_two[i] + "\n" + city_name[i]
									+ "\n" + state[i] + " " + pincode[i];

							// cid and cpid are parsed with Integer.parseInt here on the UI thread,
							// so they must be numeric strings.
							customerListBean.setCustomerId(Integer
									.parseInt(customerId[i]));
							customerListBean
									.setCustomerContactPersonid(Integer
											.parseInt(contactPersonId[i]));
							customerListBean
									.setCustomerName(customerNamesData[i]);
							customerListBean
									.setCustomerType(customerTypesData[i]);
							customerListBean
									.setCustomerPlace(customerPlaceData[i]);
							customerListBean.setCustomerAddress(address[i]);
							customerListBean
									.setCustomerAddressData(customerSendAddressData[i]);

							customerDataList.add(customerListBean);
						}

					} else if (!isFirstTimeCustomerList) {

						// On later loads, the cache is rebuilt only when the stored ID count
						// differs from the server's: 40 stored and 42 received truncates and
						// refills; 40 and 40 leaves the table as it is, even if the entries
						// differ.
						returnsContactPersonID = sandiskDatabaseHandler
								.getContactPersonId();

						//get the count of the contact person IDs and compare.
						if (returnsContactPersonID.size() != contactPersonId.length) {

							sandiskDatabaseHandler.truncateCustomerListTable();
							for (int i = 0; i < pincode.length; i++) {
								CustomerListBean customerListBean = new CustomerListBean();

								
								address[i] = address[i].equalsIgnoreCase("null") ? "" : address[i];

								addline_one[i] = addline_one[i].equalsIgnoreCase("null") ? ""
										: addline_one[i];
								addline_two[i] = addline_two[i].equalsIgnoreCase("null") ? ""
										: addline_two[i];
								city_name[i] = city_name[i].equalsIgnoreCase("null") ? ""
										: city_name[i];
								state[i] = state[i].equalsIgnoreCase("null") ? ""
										: state[i];
								pincode[i] = pincode[i]
										.equalsIgnoreCase("null") ? ""
										: pincode[i];

								customerAddressData[i] = address[i] + "\n"
										+ addline_one[i] + " \n"
										+ addline_two[i] + "\n" + city_name[i]
										+ "\n" + state[i] + " " + pincode[i];
								// In this branch, line one ends with "\n" without a trailing
								// space, and two spaces precede the pincode.
								customerSendAddressData[i] = addline_one[i] + "\n"
										+ addline_two[i] + "\n" + city_name[i]
										+ "\n" + state[i] + "  "
										+ pincode[i];

								customerListBean.setCustomerId(Integer
										.parseInt(customerId[i]));
								customerListBean
										.setCustomerContactPersonid(Integer
												.parseInt(contactPersonId[i]));
								customerListBean
										.setCustomerName(customerNamesData[i]);
								customerListBean
										.setCustomerType(customerTypesData[i]);
								customerListBean
										.setCustomerPlace(customerPlaceData[i]);
								customerListBean.setCustomerAddress(address[i]);
								customerListBean
										.setCustomerAddressData(customerSendAddressData[i]);

								customerDataList.add(customerListBean);
							}
						}
					}

					// Inserts whatever customerDataList holds; when the counts matched, this call
					// added nothing to it.
					sandiskDatabaseHandler
							.insertCustomerDataList(customerDataList);
					// Reloads the arrays from the table, so the rows reflect stored data rather
					// than the raw response.
					getDataOffline();

					rowItems = new ArrayList<SearchCustomerBean>();

					for (int i = 0; i < customerNamesData.length; i++) {

						SearchCustomerBean item = new SearchCustomerBean(
								dbcustomerNamesData[i], dbcustomerTypesData[i],
								dbcustomerPlaceData[i], dbcustomerAddressData[i], 
								dbcustomerId[i], dbcontactPersonId[i]);
						rowItems.add(item);
					}

					if (progressBar != null) {
						progressBar.dismiss();
					}
					customerListAdapter = new DisplayCustomerListArrayAdapter(
							CustomerSearchActivity.this, R.layout.search_customer,
							rowItems);
					customerList.setAdapter(customerListAdapter);
					// Committing false sends future loads down the count-comparison path.
					editsharedPreferences.putBoolean(
							"isFirstTimeCustomerList", false).commit();

				}
				// Also runs on the "FALSE" path, so the dialog is dismissed even when the fetch
				// fails.
				if (progressBar != null) {
					progressBar.dismiss();
				}

			}

		}.execute(null, null, null);

	}
	int textlength = 0;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position refers to the filtered list; the adapter maps it to the bean actually shown.
		SearchCustomerBean searchCustomerBean = customerListAdapter
				.getSelectedItem(position);
		// Finds the row in the full db arrays by contact-person id, because a filtered position
		// does not match an array index. Example: if the filter leaves three rows and the first is
		// the 15th cached customer, this gives 14. The id must be present, and with duplicates the
		// first match wins.
		int tempCustomeLId = Arrays.asList(dbcontactPersonId).indexOf(
				searchCustomerBean.getCustomerContactPersonId());
		Object item = customerList.getSelectedItem();
		int itemId = (int) customerList.getItemIdAtPosition(position);
		System.out.println("clickedItemId: " + itemId);
		System.out.println("clickedItemName: " + item);

		Intent intent = new Intent(CustomerSearchActivity.this,
				CustomerDetailsActivity.class);
		// These are the same extra keys that onOptionsItemSelected reads back from preferences.
		intent.putExtra("customer_name", dbcustomerNamesData[tempCustomeLId]);
		intent.putExtra("cpname", dbcustomerPlaceData[tempCustomeLId]);
		intent.putExtra("name", dbcustomerTypesData[tempCustomeLId]);
		intent.putExtra("address_data", dbcustomerSendAddressData[tempCustomeLId]);
		intent.putExtra("address_name", dbaddress[tempCustomeLId]);
		intent.putExtra("cid", dbcustomerId[tempCustomeLId]);
		intent.putExtra("cpid", dbcontactPersonId[tempCustomeLId]);

		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Replaces all db arrays with new ones sized to the query result, so an empty table gives
	 * zero-length arrays and an empty list.
	 */
	private void getDataOffline() {

		List<CustomerListBean> selectQueryData = sandiskDatabaseHandler
				.getCustomerDataList(0, 0);

		dbcustomerId = new String[selectQueryData.size()];
		dbcontactPersonId = new String[selectQueryData.size()];
		dbaddress = new String[selectQueryData.size()];
		dbcustomerNamesData = new String[selectQueryData.size()];
		dbcustomerTypesData = new String[selectQueryData.size()];
		dbcustomerAddressData = new String[selectQueryData.size()];
		dbcustomerSendAddressData = new String[selectQueryData.size()];
		dbcustomerPlaceData = new String[selectQueryData.size()];

		// The counter starts at 1, and each write goes to i - 1, filling indices 0 to size - 1 in
		// query order.
		int i = 1;
		for (CustomerListBean customerListBeanNew : selectQueryData) {

			dbcustomerId[i - 1] = String.valueOf(customerListBeanNew
					.getCustomerId());
			dbcontactPersonId[i - 1] = String.valueOf(customerListBeanNew
					.getCustomerContactPersonid());
			dbaddress[i - 1] = customerListBeanNew.getCustomerAddress();
			dbcustomerNamesData[i - 1] = customerListBeanNew.getCustomerName();
			dbcustomerTypesData[i - 1] = customerListBeanNew.getCustomerType();
			// The display address is the address name followed directly by the send address, with
			// no separator between them.
			dbcustomerAddressData[i - 1] = customerListBeanNew
					.getCustomerAddress()
					+ customerListBeanNew.getCustomerAddressData();
			dbcustomerPlaceData[i - 1] = customerListBeanNew.getCustomerPlace();
			dbcustomerSendAddressData[i - 1] = customerListBeanNew
					.getCustomerAddressData();
			i++;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// default_menu holds the pitch item that onPrepareOptionsMenu looks up.
		getMenuInflater().inflate(R.menu.default_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem pitchStartedMenu = menu.findItem(R.id.pitchStratInTraining);
		
		// The pitch item is hidden unless the saved flag says a pitch is running.
		if(!isPitchAlreadyRunning){
			pitchStartedMenu.setVisible(false);
		}else{
			pitchStartedMenu.setVisible(true);
		}

		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The flag is re-read each time the activity comes to the front, and invalidateOptionsMenu
		// makes the framework call onPrepareOptionsMenu again so the item matches the current
		// value.
		isPitchAlreadyRunning = sharedPreferences.getBoolean(
				"isPitchAlreadyRunning", false);

		invalidateOptionsMenu();
	}
	
}

/*
 * Lists the pitches stored for the logged-in user's guid as customer rows, and opens the
 * pending-submission form for a tapped row. onCreate runs three helpers in a fixed order:
 * getDataOffline fills the per-pitch arrays, setNumberOfTheCustomers sizes the customer arrays to
 * the same length, and getTheCustomerDataList fills one customer slot per pitch. All these arrays
 * share one index, so row i, pitch i and customer i line up. The options menu shows a shortcut to
 * a running pitch only while the "isPitchAlreadyRunning" preference is true.
 */
package in.garmevo.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.CustomerListBean;
import in.garmevo.app.POJO.SearchCustomerBean;
import in.garmevo.app.POJO.StartPitchBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;

import java.util.ArrayList;
import java.util.List;

public class CustomerPendingSubmissionListActivity extends
		NavigationDrawerBaseActivity implements AdapterView.OnItemClickListener {

	DisplayCustomerListArrayAdapter customerListAdapter;
	List<SearchCustomerBean> rowItems;
	public ListView customerList;
	SandiskDatabaseHandler sandiskDatabaseHandler;
	SharedPreferences sharedPreferences;
	/**
	 * Static, like the arrays below, so every instance shares them; each onCreate rebuilds them.
	 */
	private static Boolean isPitchAlreadyRunning;

	private static String[] dbcustomerNamesData;
	private static String[] dbcustomerTypesData;
	private static String[] dbcustomerAddressData;
	private static String[] dbcustomerSendAddressData;
	private static String[] dbcustomerPlaceData;
	private static String[] dbcustomerId;
	private static String[] dbcontactPersonId;
	private static String[] dbaddress;
	/**
	 * Parallel per-pitch arrays indexed by the pitch's position in the database result; all have
	 * the same length.
	 */
	private static String[] pidA, customerIdA, contactPersonIdA, latitudeA,
			longitudeA, startTimeA, endTimeA, createdByA, guidA;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_pending_submissions_list);

		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
		navigationDrawer(mDrawerLayout, mDrawerList, 5);
		customerList = (ListView) findViewById(R.id.customerListView);
		sandiskDatabaseHandler = new SandiskDatabaseHandler(this);
		sharedPreferences = getSharedPreferences("garmevo_login_check",
				Context.MODE_PRIVATE);
		isPitchAlreadyRunning = sharedPreferences.getBoolean(
				"isPitchAlreadyRunning", false);

		// Must run before setNumberOfTheCustomers, which sizes its arrays from
		// contactPersonIdA.length.
		getDataOffline();

		setNumberOfTheCustomers();

		// Slot i of the customer arrays is filled from the contact person of pitch i, keeping both
		// sets of arrays aligned.
		for (int i = 0; i < contactPersonIdA.length; i++) {
			getTheCustomerDataList(contactPersonIdA[i], i);
		}

		rowItems = new ArrayList<SearchCustomerBean>();
		// A pitch whose contact person matched no customer leaves null entries at its index, and
		// the row is still built from them.
		for (int i = 0; i < dbcustomerNamesData.length; i++) {
			SearchCustomerBean item1 = new SearchCustomerBean(
					dbcustomerNamesData[i], dbcustomerTypesData[i],
					dbcustomerPlaceData[i], dbcustomerAddressData[i],
					dbcustomerId[i], dbcontactPersonId[i]);

			rowItems.add(item1);
		}

		customerListAdapter = new DisplayCustomerListArrayAdapter(this,
				R.layout.search_customer, rowItems);
		customerList.setAdapter(customerListAdapter);
		customerList.setEmptyView(findViewById(android.R.id.empty));
		customerList.setOnItemClickListener(CustomerPendingSubmissionListActivity.this);

	}

	/**
	 * Copies each stored pitch row for the saved guid into the per-pitch arrays. With three
	 * pitches, every array gets length 3 and flag runs 0, 1, 2; with none, every array has length
	 * 0 and the list shows the empty view.
	 */
	private void getDataOffline() {

		String guid = sharedPreferences.getString("guid", "");
		List<StartPitchBean> selectQueryData = sandiskDatabaseHandler
				.getStartedPitchData(guid);
		pidA = new String[selectQueryData.size()];
		customerIdA = new String[selectQueryData.size()];
		contactPersonIdA = new String[selectQueryData.size()];
		latitudeA = new String[selectQueryData.size()];
		longitudeA = new String[selectQueryData.size()];
		startTimeA = new String[selectQueryData.size()];
		endTimeA = new String[selectQueryData.size()];
		createdByA = new String[selectQueryData.size()];
		guidA = new String[selectQueryData.size()];

		int flag = 0;
		for (StartPitchBean data : selectQueryData) {

			pidA[flag] = String.valueOf(data.getPitchId());
			customerIdA[flag] = String.valueOf(data.getCustomerId());
			contactPersonIdA[flag] = String.valueOf(data
					.getCustomerContactPersonid());
			latitudeA[flag] = data.getLatitude();
			longitudeA[flag] = data.getLongitude();
			startTimeA[flag] = data.getStartTime();
			endTimeA[flag] = data.getEndTime();
			createdByA[flag] = String.valueOf(data.getCreatedBy());
			guidA[flag] = data.getGuid();

			flag++;
		}

	}

	/**
	 * Allocates the customer arrays with one slot per pitch; contactPersonIdA must already be set
	 * by getDataOffline.
	 */
	private void setNumberOfTheCustomers() {

		dbcustomerId = new String[contactPersonIdA.length];
		dbcontactPersonId = new String[contactPersonIdA.length];
		dbaddress = new String[contactPersonIdA.length];
		dbcustomerNamesData = new String[contactPersonIdA.length];
		dbcustomerTypesData = new String[contactPersonIdA.length];
		dbcustomerAddressData = new String[contactPersonIdA.length];
		dbcustomerSendAddressData = new String[contactPersonIdA.length];
		dbcustomerPlaceData = new String[contactPersonIdA.length];

	}

	/**
	 * Integer.parseInt throws NumberFormatException if the id string is not numeric. Every
	 * returned row writes the same index flag, so when several customers match, the last one wins;
	 * when none match, the slot stays null.
	 */
	private void getTheCustomerDataList(String contactPersonId, int flag) {
		List<CustomerListBean> selectQueryDataCustomer = sandiskDatabaseHandler
				.getCustomerDataList(0, Integer.parseInt(contactPersonId));
		for (CustomerListBean data : selectQueryDataCustomer) {

			dbcustomerId[flag] = String.valueOf(data.getCustomerId());
			dbcontactPersonId[flag] = String.valueOf(data
					.getCustomerContactPersonid());
			dbaddress[flag] = data.getCustomerAddress();
			dbcustomerNamesData[flag] = data.getCustomerName();
			dbcustomerTypesData[flag] = data.getCustomerType();
			// Joined with no separator: "12 Main St" and "Block B" give "12 Main StBlock B".
			dbcustomerAddressData[flag] = data.getCustomerAddress()
					+ data.getCustomerAddressData();
			dbcustomerPlaceData[flag] = data.getCustomerPlace();
			dbcustomerSendAddressData[flag] = data.getCustomerAddressData();

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle gets the first chance at the item, such as the home button.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		int id = item.getItemId();
		if (id == R.id.pitchStratInTraining) {
			Intent intent;
			// A saved pid sends the user to the item list of that pitch; without one, to the start
			// screen.
			if (!sharedPreferences.getString("pid", "").isEmpty()) {
				intent = new Intent(this,
						CustomerPitchItemsListActivity.class);
			} else {
				intent = new Intent(this,
						CustomerStartProductActivity.class);
			}

			intent.putExtra("cpname", sharedPreferences.getString("cpname", ""));
			intent.putExtra("customer_name", sharedPreferences.getString(
					"customer_name", ""));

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
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}

		// Returns true for every item, handled or not.
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.right_in_details,
				R.anim.right_out_left_in_details);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		String clickedItemName = String.valueOf(customerList.getSelectedItem());
		System.out.println("clickedItemName: " + clickedItemName);
		// This id indexes all the arrays below, so it must match the row's position in rowItems.
		int clickedItemId = (int) customerList.getItemIdAtPosition(position);
		Intent intent = new Intent(this,
				CustomerPendingSubmissionFormActivity.class);
		intent.putExtra("customer_name", dbcustomerNamesData[clickedItemId]);
		intent.putExtra("cpname", dbcustomerPlaceData[clickedItemId]);

		intent.putExtra("name", dbcustomerTypesData[clickedItemId]);

		intent.putExtra("address_data", dbcustomerSendAddressData[clickedItemId]);
		intent.putExtra("address_name", dbaddress[clickedItemId]);

		intent.putExtra("cid", dbcustomerId[clickedItemId]);
		intent.putExtra("cpid", dbcontactPersonId[clickedItemId]);
		intent.putExtra("pid", pidA[clickedItemId]);
		// putExtra keeps the last value for a key, so the pitch's customer and contact ids replace
		// the cid and cpid written just above.
		intent.putExtra("cid", customerIdA[clickedItemId]);
		intent.putExtra("cpid", contactPersonIdA[clickedItemId]);
		intent.putExtra("latitude", latitudeA[clickedItemId]);
		intent.putExtra("longitude", longitudeA[clickedItemId]);
		intent.putExtra("pitch_start_time", startTimeA[clickedItemId]);
		intent.putExtra("pitch_end_time", endTimeA[clickedItemId]);
		intent.putExtra("pitch_created_by", createdByA[clickedItemId]);
		intent.putExtra("guid", guidA[clickedItemId]);

		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.default_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		MenuItem pitchStartedMenu = menu
				.findItem(R.id.pitchStratInTraining);

		// Unboxes the static Boolean, which onCreate and onResume set from preferences before the
		// menu is built.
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
		isPitchAlreadyRunning = sharedPreferences.getBoolean(
				"isPitchAlreadyRunning", false);
		// Makes the system call onPrepareOptionsMenu again, so the shortcut follows a pitch
		// started or ended on another screen.
		invalidateOptionsMenu();
	}

}

/*
 * Lists every stored report for one customer and contact person, each labelled by its submission
 * time. Customer header text and the two ids come from the launching intent. getOfflineData reads
 * the reports into three arrays aligned by index, and one of them becomes the list rows. A tap
 * sends the matching submission id and guid, together with the customer details, to the report
 * detail screen. A flag saved in shared preferences controls an action bar item that resumes a
 * pitch in progress.
 */
package in.garmevo.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.LastReportListBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomerLastReportListActivity extends Activity implements AdapterView.OnItemClickListener {
	
	SandiskDatabaseHandler sandiskDatabaseHandler;
	Intent intent;
	ListView listView;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editsharedPreferences;
	CustomerActivityListArrayAdapter customerActivityListArrayAdapter;
	Typeface tfNormal, tfBlack, tfBold, tfBoldItalic;
 
	TextView emptyTextView, customerCategoryType, CustomerName, CustomerAddress1, CustomerAddress2;
	
	/**
	 * These static arrays are shared across instances and aligned by index: entry i of sid, guid
	 * and pendingSubmissionTime all describe the report at list position i.
	 */
	private static String[] sid, guid;
	private static String[] pendingSubmissionTime;
	/**
	 * Taken from the intent before getOfflineData runs, which filters the reports by them.
	 */
	private static String customerId,  contactPersonId;
	private static Boolean isPitchAlreadyRunning;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_report_list);
		
		customerCategoryType = (TextView) findViewById(R.id.customerCategoryType);
		CustomerName = (TextView) findViewById(R.id.CustomerName);
		CustomerAddress1 = (TextView) findViewById(R.id.CustomerAddress1);
		CustomerAddress2 = (TextView) findViewById(R.id.CustomerAddress2);
		
		tfNormal = Typeface.createFromAsset(getAssets(), "fonts/gotham-book-webfont.ttf");
		tfBlack = Typeface.createFromAsset(getAssets(),"fonts/gotham-black-webfont.ttf");
		tfBold = Typeface.createFromAsset(getAssets(), "fonts/gotham-bold-webfont.ttf");
		tfBoldItalic = Typeface.createFromAsset(getAssets(), "fonts/gotham-bookitalic-webfont.ttf");
		
		emptyTextView = (TextView) findViewById(android.R.id.empty);
		emptyTextView.setTypeface(tfNormal);
		CustomerName.setTypeface(tfBold);
		customerCategoryType.setTypeface(tfBold);
		CustomerAddress1.setTypeface(tfNormal);
		CustomerAddress2.setTypeface(tfNormal);

		intent = getIntent();
		customerCategoryType.setText(intent.getStringExtra("cpname"));
		CustomerName.setText(intent.getStringExtra("customer_name"));
		CustomerAddress1.setText(intent.getStringExtra("address_name"));
		CustomerAddress2.setText(intent.getStringExtra("address_data"));
		
		customerId = intent.getStringExtra("cid");
		contactPersonId = intent.getStringExtra("cpid");
		sharedPreferences = getSharedPreferences("garmevo_login_check",
				Context.MODE_PRIVATE);
		editsharedPreferences = sharedPreferences.edit();
		sandiskDatabaseHandler = new SandiskDatabaseHandler(this);
		// Must come after the id and database setup above and before the adapter, which is built
		// from the array this fills.
		getOfflineData();
		isPitchAlreadyRunning = sharedPreferences.getBoolean("isPitchAlreadyRunning", false);

		listView = (ListView) findViewById(R.id.customerReportList);
		customerActivityListArrayAdapter = new CustomerActivityListArrayAdapter(CustomerLastReportListActivity.this, 
				pendingSubmissionTime);
		listView.setAdapter(customerActivityListArrayAdapter);
		// The arrays are sized to the query result, so with no stored reports the adapter is empty
		// and the list shows the empty text view instead.
		listView.setEmptyView(findViewById(android.R.id.empty));
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			super.onBackPressed();
			overridePendingTransition(0, R.anim.right_out_left_in_details);
		} else if (item.getItemId() == R.id.pitchStratInTraining) {
			Intent it;
			it = (!sharedPreferences.getString("pid", "").isEmpty()) ? 
					new Intent(CustomerLastReportListActivity.this, CustomerPitchItemsListActivity.class) : 
						new Intent(CustomerLastReportListActivity.this, CustomerStartProductActivity.class);	
			it.putExtra("cpname", sharedPreferences.getString("cpname", ""));
			it.putExtra("customer_name", sharedPreferences.getString("customer_name", ""));
			it.putExtra("name", sharedPreferences.getString("name", ""));
			it.putExtra("address_name", sharedPreferences.getString("address_name", ""));
			it.putExtra("address_data", sharedPreferences.getString("address_data", ""));
			it.putExtra("cid", sharedPreferences.getString("cid", ""));
			it.putExtra("cpid", sharedPreferences.getString("cpid", ""));
			it.putExtra("pid", sharedPreferences.getString("pid", ""));
			it.putExtra("targeted_nid", sharedPreferences.getString("targeted_nid", ""));
			startActivity(it);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else if (item.getItemId() == R.id.pitchStratInTraining) {
			Intent it;
			it = (!sharedPreferences.getString("pid", "").isEmpty()) ? 
					new Intent(CustomerLastReportListActivity.this, CustomerPitchItemsListActivity.class) : 
						new Intent(CustomerLastReportListActivity.this, CustomerStartProductActivity.class);
			it.putExtra("cpname", sharedPreferences.getString("cpname", ""));
			it.putExtra("customer_name", sharedPreferences.getString("customer_name", ""));
			it.putExtra("name", sharedPreferences.getString("name", ""));
			it.putExtra("address_name", sharedPreferences.getString("address_name", ""));
			it.putExtra("address_data", sharedPreferences.getString("address_data", ""));
			it.putExtra("cid", sharedPreferences.getString("cid", ""));
			it.putExtra("cpid", sharedPreferences.getString("cpid", ""));
			it.putExtra("pid", sharedPreferences.getString("pid", ""));
			it.putExtra("targeted_nid", sharedPreferences.getString("targeted_nid", ""));
			startActivity(it);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		return true;
	}

	/**
	 * Plays the same exit animation as the home button in onOptionsItemSelected.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.right_out_left_in_details);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ArrayAdapter reports an item's position as its id, so this equals position; the value is
		// only printed.
		int clickedItemId = (int) listView.getItemIdAtPosition(position);
		System.out.println("clickedItemId"+clickedItemId);
		Intent it = new Intent(CustomerLastReportListActivity.this, CustomerLastReportActivity.class);
		it.putExtra("cpname", intent.getStringExtra("cpname"));
		it.putExtra("customer_name", intent.getStringExtra("customer_name"));
		it.putExtra("name", intent.getStringExtra("name"));
		it.putExtra("address_name", intent.getStringExtra("address_name"));
		it.putExtra("address_data", intent.getStringExtra("address_data"));
		it.putExtra("cid", intent.getStringExtra("cid"));
		it.putExtra("cpid", intent.getStringExtra("cpid"));
		// The arrays share the adapter's order, so position picks the tapped row's submission and
		// guid. The detail screen parses the submission id as an int.
		it.putExtra("submission_id", sid[position]);
		it.putExtra("guid", guid[position]);
		startActivity(it);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	/**
	 * Inflates a new row for each position without reusing convertView, and shows one formatted
	 * submission time in the regular font.
	 */
	public class CustomerActivityListArrayAdapter extends ArrayAdapter<String> {
		Context context;
		String[] submissionTime;

		CustomerActivityListArrayAdapter(Context c, String[] activityName) {
			super(c, R.layout.customer_list_report, R.id.activityName, activityName);
			this.context = c;
			this.submissionTime = activityName;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			View row = inflater.inflate(R.layout.customer_list_report, parent, false);
			TextView activity = (TextView) row.findViewById(R.id.submissionTime);
			activity.setTypeface(tfNormal);
			activity.setText(submissionTime[position]);
			return row;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.default_menu, menu);
		return true;
	}
	
	/**
	 * Hides the resume item unless the saved flag is true. onResume reloads the flag and
	 * invalidates the menu, so the item updates after returning from another screen.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem pitchStartedMenu = menu.findItem(R.id.pitchStratInTraining);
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
		isPitchAlreadyRunning = sharedPreferences.getBoolean("isPitchAlreadyRunning", false);
		invalidateOptionsMenu();
	}
	
	/**
	 * Turns each stored report into strings: its sid and guid as text, and its submission time,
	 * stored in seconds since the epoch, as a readable label.
	 */
	@SuppressLint("SimpleDateFormat")
	private void getOfflineData() {

		List<LastReportListBean> selectData = sandiskDatabaseHandler.getListOfReport(
				customerId, contactPersonId);
		 sid = new String[selectData.size()];
		 pendingSubmissionTime = new String[selectData.size()];
		 guid = new String[selectData.size()];
		 int index = 0;
		 // One Calendar is reused for every report, and each loop step sets its time before
		 // reading it.
		 Calendar c= Calendar.getInstance();
		 for (LastReportListBean data : selectData) {
			 sid[index] = String.valueOf(data.getSid());
			 guid[index] = String.valueOf(data.getGuid());
			 
			//for get last submission time
				long cDate = Long.valueOf(data.getSubmissionTime());
				// The stored value is in seconds while Calendar takes milliseconds, so 90 becomes
				// 90000 ms.
				c.setTimeInMillis(cDate*1000);
				Date d=c.getTime();
				String dateValue = new SimpleDateFormat("dd-MMM-yyyy").format(d);
				String mHour = new SimpleDateFormat("h:mm a").format(d);
				
				// The time comes before the date in the label: for example 3:05 PM followed by the
				// day, abbreviated month and four-digit year. Both formats use the default time
				// zone and locale.
				pendingSubmissionTime[index] = mHour + " " + dateValue;
			 index ++;
		 }
	}
}

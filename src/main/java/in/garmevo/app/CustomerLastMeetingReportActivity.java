/*
 * Shows the stored report of one past customer meeting, read from the local database. onCreate
 * fills the header from the customer record and intent extras, loads the answers for the
 * submission id, and inflates one row per answer. It then lists the product items viewed during
 * that visit, keyed by guid. Order matters: titleSetUp sets the static submissionId, guid, date
 * and time that the later steps read. The update button opens the POB screen only once the
 * code-search download has happened and the database flag for this guid is below 2.
 */
package in.garmevo.app;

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
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.CustomerListBean;
import in.garmevo.app.POJO.LastReportUserDisplayBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.util.FontUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerLastMeetingReportActivity extends Activity {
	/**
	 * Static fields are shared by every instance of this activity and are overwritten on each
	 * onCreate.
	 */
	private static String submissionId;
	private static String[] questionTitle;
	private static String[] questionYesNoValue;
	private static String[] questionCommentValue;
	LinearLayout listView;
	DisplayLastReportAdapter displayLastReportAdapter;
	TextView customerCategoryType;
	TextView CustomerName;
	TextView CustomerAddress1;
	TextView CustomerAddress2;
	Typeface tfNormal;
	Typeface tfBlack;
	Typeface tfBold;
	Typeface tfBoldItalic;
	SandiskDatabaseHandler sandiskDatabaseHandler;
	List<CheckListItem> rowitem;
	CheckListAdapter adapter;
	private static String guid;
	TextView updatePOB, viewDate;
	Intent intent;
	private static String date, time;
	private static String[] visitedProducts;
	private static String[] entityTypesName;
	SharedPreferences sharedPreferences;
	private static Boolean isPitchAlreadyRunning;
	boolean isFirstTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_last_meeting_report_layout);

		ViewGroup root = (ViewGroup) findViewById(R.id.container);
		FontUtil.overrideFonts(this, root);
		listView = (LinearLayout) findViewById(R.id.customerLastReport);
		updatePOB = (TextView) findViewById(R.id.updatePOBButton);
		viewDate = (TextView) findViewById(R.id.reportTimeDate);
		
		sharedPreferences=getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
		isPitchAlreadyRunning=sharedPreferences.getBoolean("isPitchAlreadyRunning", false);
		// Defaults to true when the key is absent, so POB updates stay blocked until something
		// stores false under this key.
		isFirstTime = sharedPreferences.getBoolean("is_first_time_code_search",
				true);

		sandiskDatabaseHandler = new SandiskDatabaseHandler(this);
		// Must run before the lines below, because it assigns date, time, submissionId and guid.
		titleSetUp();
		// String concatenation turns a missing extra into the text "null", for example "Date :null
		// null".
		String viewTime = "Date :" + date + " " + time;
		viewDate.setText(viewTime);
		
		
		getOfflineData();

		displayLastReportAdapter = new DisplayLastReportAdapter(this,
				questionTitle, questionYesNoValue, questionCommentValue);
		// Each row is built by calling adapter.getView with no recycled view and no parent, so
		// every call inflates a fresh row that is added to the plain LinearLayout; the count
		// equals the number of question titles.
		for (int i = 0; i < displayLastReportAdapter.getCount(); i++) {
			View v = displayLastReportAdapter.getView(i, null, null);
			listView.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		
		visiteNodeList();

		// Update POB Button on click Listener
		updatePOB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is read before the code-search check, but only the else branch uses it.
				int flag = sandiskDatabaseHandler.checkPOBUpdated(guid);
				if (isFirstTime) {
					ToastUserMessage.message(
							CustomerLastMeetingReportActivity.this,
							"Please download code search before updating POB.");
				} else {
					// A value of 2 or more is treated as already updated; for example 1 still
					// opens the update screen.
					if (flag >= 2) {
						ToastUserMessage.message(
								CustomerLastMeetingReportActivity.this,
								"POB already updated.");
					} else {
						Intent i = new Intent(
								CustomerLastMeetingReportActivity.this,
								CustomerUpdatePOBActivity.class);
						i.putExtra("cid", intent.getStringExtra("cid"));
						i.putExtra("submission_id", submissionId);
						i.putExtra("guid", guid);
						startActivity(i);
					}
				}

			}
		});
	}

	// setting up the different title.
	private void titleSetUp() {
		// Any exception, including the NumberFormatException that Integer.parseInt throws for a
		// missing or non-numeric "cid", is printed and swallowed. Fields assigned after the
		// failing line then keep their earlier static values.
		try {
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
			List<CustomerListBean> selectQueryDataCustomer = sandiskDatabaseHandler
					.getCustomerDataList(
							Integer.parseInt(intent.getStringExtra("cid")), 0);
			// When the query returns several records the last one's values remain on screen; an
			// empty list leaves the header views as inflated.
			for (CustomerListBean data : selectQueryDataCustomer) {
				customerCategoryType.setText(data.getCustomerPlace());
				CustomerName.setText(data.getCustomerName());
				CustomerAddress1.setText(data.getCustomerAddress());
				CustomerAddress2.setText(data.getCustomerAddressData());
			}

			submissionId = intent.getStringExtra("submission_id");
			guid = intent.getStringExtra("guid");

			time = intent.getStringExtra("time");
			date = intent.getStringExtra("date");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Unlike titleSetUp this has no try block, so a missing or non-numeric submission id throws
	 * here. Each answer row costs one extra query to turn its question id into a title.
	 */
	private void getOfflineData() {
		List<LastReportUserDisplayBean> selectQueryData = sandiskDatabaseHandler
				.getLastReportDisplayData(Integer.parseInt(submissionId));
		// The three parallel arrays share one index; for example a result of 3 rows fills
		// positions 0 to 2 of each.
		questionTitle = new String[selectQueryData.size()];
		questionYesNoValue = new String[selectQueryData.size()];
		questionCommentValue = new String[selectQueryData.size()];
		int index = 0;
		for (LastReportUserDisplayBean data : selectQueryData) {
			questionTitle[index] = sandiskDatabaseHandler
					.getQuestionNameByQid(data.getQuestionId());
			questionYesNoValue[index] = data.getQuestionValue();
			questionCommentValue[index] = data.getCommentValue();
			index++;
		}

	}

	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.meeting_report, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.right_out_left_in_details);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home (up) button behaves exactly like the back button, including the exit animation.
		case android.R.id.home:
			super.onBackPressed();
			overridePendingTransition(0, R.anim.right_out_left_in_details);
			break;
		}
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem pitchStartedMenu = menu.findItem(R.id.pitchStratInTraining);
		// Unlike the KYC screen, the pitch item is shown unconditionally; isPitchAlreadyRunning is
		// read in onCreate but not used here.
		pitchStartedMenu.setVisible(true);
		return true;
	}

	

	
	/**
	 * This function is used for the get the visited list
	 */
	private void visiteNodeList() {
		ArrayList<String> nid = new ArrayList<String>();
		ArrayList<String> type = new ArrayList<String>();

		ArrayList<String> nids = sandiskDatabaseHandler
				.getProductNodeIDByGuid(guid);
		ArrayList<String> entityTypes = sandiskDatabaseHandler
				.getProductClickedItemNameByGuid(guid);
		rowitem = new ArrayList<CheckListItem>();
		// Node ids and clicked item names come from two separate queries and are paired by index.
		// entityTypes must have at least as many entries as nids, or entityTypes.get(j) throws.
		if (nids.size() > 0) {
			visitedProducts = new String[nids.size()];
			entityTypesName = new String[entityTypes.size()];
			for (int j = 0; j < nids.size(); j++) {
				visitedProducts[j] = sandiskDatabaseHandler
						.getProductNodeNameByNid(nids.get(j));
				entityTypesName[j] = entityTypes.get(j);
			}

			for (int j = 0; j < visitedProducts.length; j++) {
				CheckListItem ch = new CheckListItem(visitedProducts[j],
						entityTypesName[j]);
				rowitem.add(ch);
			}
		} else {
			// With no visited nodes a single placeholder row is shown, so the checklist section is
			// never empty.
			CheckListItem ch = new CheckListItem("No visited document found",
					"");
			rowitem.add(ch);
		}
		adapter = new CheckListAdapter(this, rowitem);
		LinearLayout l1 = (LinearLayout) findViewById(R.id.checklistId);
		// As with the report rows, every row is inflated fresh and added straight into the
		// LinearLayout.
		for (int i = 0; i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, null);
			l1.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}


	/**
	 * This inner class only builds the rows that display the report data.
	 */
	public class DisplayLastReportAdapter extends ArrayAdapter<String> {
		Context context;
		String[] yesNoValue;
		String[] title;
		String[] comment;

		/**
		 * DisplayLastReportAdapter Constructor for initialization
		 * 
		 * @param context
		 * @param title
		 * @param yesNoValue
		 * @param comment
		 */
		public DisplayLastReportAdapter(Context context, String[] title,
				String[] yesNoValue, String[] comment) {
			// The title array is the adapter's data, so getCount equals title.length; yesNoValue
			// and comment must be at least that long for getView to index them.
			super(context, R.layout.customer_last_report_single,
					R.id.questionTitle, title);
			this.context = context;
			this.title = title;
			this.yesNoValue = yesNoValue;
			this.comment = comment;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			ViewHolder holder = null;

			// A new row is inflated only when no recycled view is given, and its holder is kept in
			// the tag so reuse skips the findViewById lookups.
			if (row == null) {
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				row = inflater.inflate(R.layout.customer_last_report_single,
						parent, false);
				holder = new ViewHolder(row);
				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
			}
			holder.questionTitle.setText(title[position]);
			holder.yesNoValue.setText(yesNoValue[position]);
			holder.commentValue.setText(comment[position]);
			return row;
		}

		private class ViewHolder {

			TextView questionTitle;
			TextView yesNoValue;
			TextView commentValue;

			/**
			 * ViewHolder Constructor for initialize the widgets
			 * 
			 * @param v
			 */
			ViewHolder(View v) {
				questionTitle = (TextView) v.findViewById(R.id.questionTitle);
				yesNoValue = (TextView) v.findViewById(R.id.yesNoValue);
				commentValue = (TextView) v.findViewById(R.id.commentValue);
				// These typefaces are outer-activity fields created in titleSetUp; if that method
				// failed before creating them they are null, and setTypeface(null) falls back to
				// the default font.
				questionTitle.setTypeface(tfNormal);
				yesNoValue.setTypeface(tfNormal);
				commentValue.setTypeface(tfNormal);

			}

		}

	}

}

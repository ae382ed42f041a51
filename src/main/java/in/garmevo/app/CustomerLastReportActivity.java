/*
 * Shows one earlier report for a customer. Header text, the submission id and the guid come from
 * the launching intent. The answered questions for that submission are read from the local
 * database into three arrays aligned by index, and each answer is inflated as a row into a
 * vertical layout. A second pass uses the guid to list the visited documents with their clicked
 * item names, or shows one placeholder row when there are none. A flag saved in shared preferences
 * decides whether the action bar offers a way back into a running pitch.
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

import in.garmevo.app.POJO.LastReportUserDisplayBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;

import java.util.ArrayList;
import java.util.List;

public class CustomerLastReportActivity extends Activity {

	SandiskDatabaseHandler sandiskDatabaseHandler;
	Intent intent;
	SharedPreferences sharedPreferences;
	Typeface tfNormal, tfBlack, tfBold, tfBoldItalic;
	LinearLayout listView;

	List<CheckListItem> rowitem ;
	CheckListAdapter adapter;

	TextView customerCategoryType, CustomerName, CustomerAddress1,
			CustomerAddress2;

	DisplayLastReportAdapter displayLastReportAdapter;
	/**
	 * These are static, so every instance of the activity shares them. getOfflineData replaces
	 * them on each onCreate, and the adapter keeps the arrays it was given.
	 */
	private static String[] questionTitle, questionYesNoValue,
	questionCommentValue;
	private static String[] visitedProducts;
	private static String[] entityTypesName;
	/**
	 * Reloaded from preferences in onCreate and onResume. onPrepareOptionsMenu unboxes it, so it
	 * must be set before the menu is prepared.
	 */
	private static Boolean isPitchAlreadyRunning;
	/**
	 * Read from the intent. submissionId must parse as an int in getOfflineData, otherwise
	 * parseInt throws and onCreate fails; guid keys the visited document queries.
	 */
	private static String submissionId;
	private static String guid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_last_report);

		listView = (LinearLayout) findViewById(R.id.customerLastReport);
		sharedPreferences = getSharedPreferences("garmevo_login_check",
				Context.MODE_PRIVATE);
		isPitchAlreadyRunning = sharedPreferences.getBoolean(
				"isPitchAlreadyRunning", false);
		// Must run first: it creates tfNormal, which the row holders apply, and it sets
		// submissionId and guid, which the two database reads below need.
		titleSetUp();
		sandiskDatabaseHandler = new SandiskDatabaseHandler(this);
		getOfflineData();
		displayLastReportAdapter = new DisplayLastReportAdapter(
				CustomerLastReportActivity.this, questionTitle,
				questionYesNoValue, questionCommentValue);

		// Rows go into a plain LinearLayout, so every row is inflated up front and none is
		// recycled. A null parent leaves the inflated root without layout params, hence the
		// explicit full width and content height here; three stored answers give three rows.
		for (int i = 0; i < displayLastReportAdapter.getCount(); i++) {
			View v = displayLastReportAdapter.getView(i, null, null);
			listView.addView(v, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		// for visit notes list
		visiteNodeList();
	}

	private void titleSetUp() {
		customerCategoryType = (TextView) findViewById(R.id.customerCategoryType);
		CustomerName = (TextView) findViewById(R.id.CustomerName);
		CustomerAddress1 = (TextView) findViewById(R.id.CustomerAddress1);
		CustomerAddress2 = (TextView) findViewById(R.id.CustomerAddress2);

		tfNormal = Typeface.createFromAsset(getAssets(),
				"fonts/gotham-book-webfont.ttf");
		tfBlack = Typeface.createFromAsset(getAssets(),
				"fonts/gotham-black-webfont.ttf");
		tfBold = Typeface.createFromAsset(getAssets(),
				"fonts/gotham-bold-webfont.ttf");
		tfBoldItalic = Typeface.createFromAsset(getAssets(),
				"fonts/gotham-bookitalic-webfont.ttf");

		CustomerName.setTypeface(tfBold);
		customerCategoryType.setTypeface(tfBold);
		CustomerAddress1.setTypeface(tfNormal);
		CustomerAddress2.setTypeface(tfNormal);

		intent = getIntent();
		customerCategoryType.setText(intent.getStringExtra("cpname"));
		CustomerName.setText(intent.getStringExtra("customer_name"));
		CustomerAddress1.setText(intent.getStringExtra("address_name"));
		CustomerAddress2.setText(intent.getStringExtra("address_data"));
		intent.getStringExtra("cid");
		intent.getStringExtra("cpid");
		submissionId = intent.getStringExtra("submission_id");
		guid = intent.getStringExtra("guid");

	}

	/**
	 * Entry i of each array describes the same answer: its title comes from a separate lookup by
	 * question id, while the yes/no and comment values come from the stored answer. An empty
	 * result gives zero-length arrays and no rows.
	 */
	private void getOfflineData() {

		List<LastReportUserDisplayBean> selectQueryData = sandiskDatabaseHandler
				.getLastReportDisplayData(Integer.parseInt(submissionId));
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.default_menu, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.right_out_left_in_details);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			super.onBackPressed();
			overridePendingTransition(0, R.anim.right_out_left_in_details);
		} else if (item.getItemId() == R.id.pitchStratInTraining) {
			Intent it;
			it = (!sharedPreferences.getString("pid", "").isEmpty()) 
					? new Intent(CustomerLastReportActivity.this, CustomerPitchItemsListActivity.class) : 
						new Intent(CustomerLastReportActivity.this, CustomerStartProductActivity.class);
			it.putExtra("cpname", sharedPreferences.getString("cpname", ""));
			it.putExtra("customer_name",
					sharedPreferences.getString("customer_name", ""));
			it.putExtra("name", sharedPreferences.getString("name", ""));
			it.putExtra("address_name",
					sharedPreferences.getString("address_name", ""));
			it.putExtra("address_data",
					sharedPreferences.getString("address_data", ""));
			it.putExtra("cid", sharedPreferences.getString("cid", ""));
			it.putExtra("cpid", sharedPreferences.getString("cpid", ""));
			it.putExtra("pid", sharedPreferences.getString("pid", ""));
			it.putExtra("targeted_nid", sharedPreferences.getString("targeted_nid", ""));
			startActivity(it);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
		return true;
	}

	/**
	 * The item shows only while the saved flag is true. onResume reloads the flag and invalidates
	 * the menu, so this runs again after returning from another screen.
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
		isPitchAlreadyRunning = sharedPreferences.getBoolean(
				"isPitchAlreadyRunning", false);
		invalidateOptionsMenu();
	}

	/**
	 * The superclass receives only the titles, so getCount is the number of titles and the other
	 * two arrays must be at least that long.
	 */
	public class DisplayLastReportAdapter extends ArrayAdapter<String> {
		Context context;
		String[] title;
		String[] yesNoValue;
		String[] comment;

		public DisplayLastReportAdapter(Context context,
				String[] questionTitle, String[] questionYesNoValue,
				String[] questionCommentValue) {
			super(context, R.layout.customer_last_report_single,
					R.id.questionTitle, questionTitle);
			this.context = context;
			this.title = questionTitle;
			this.yesNoValue = questionYesNoValue;
			this.comment = questionCommentValue;

		}

		/**
		 * Caches a row's three text views and applies the activity's regular font once per
		 * inflation.
		 */
		private class ViewHolder {
			TextView questionTitle;
			TextView yesNoValue;
			TextView commentValue;
			ViewHolder(View v) {
				questionTitle = (TextView) v.findViewById(R.id.questionTitle);
				yesNoValue = (TextView) v.findViewById(R.id.yesNoValue);
				commentValue = (TextView) v.findViewById(R.id.commentValue);

				questionTitle.setTypeface(tfNormal);
				yesNoValue.setTypeface(tfNormal);
				commentValue.setTypeface(tfNormal);

			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			ViewHolder holder = null;
			// onCreate always passes a null view, so each row here is freshly inflated and gets
			// its own holder stored as the tag. The context must be an Activity, because the
			// inflater is taken from it by a cast.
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
	}

	/* For Visited Node Data List */

	private void visiteNodeList() {
		// Entry i of the node id list and entry i of the clicked item name list form one row, and
		// each node id becomes a product name through its own query. With no node ids, a single
		// placeholder row with an empty second value is shown instead.
		ArrayList<String> nids = new ArrayList<String>();
		ArrayList<String> entityTypes = new ArrayList<String>();

		nids = sandiskDatabaseHandler.getProductNodeIDByGuid(guid);
		entityTypes = sandiskDatabaseHandler.getProductClickedItemNameByGuid(guid);
		rowitem = new ArrayList<CheckListItem>();

		if (nids.size() > 0) {
			visitedProducts = new String[nids.size()];
			entityTypesName = new String[entityTypes.size()];

			for (int i = 0; i < nids.size(); i++) {

				visitedProducts[i] = sandiskDatabaseHandler
						.getProductNodeNameByNid(nids.get(i));
				entityTypesName [i] = entityTypes.get(i);
			}
			for (int i = 0; i < visitedProducts.length; i++) {
				CheckListItem ch = new CheckListItem(visitedProducts[i], entityTypesName[i]);
				rowitem.add(ch);
			}

		} else {
			CheckListItem ch = new CheckListItem("No visited document found","");
			rowitem.add(ch);
		}

		// As with the question rows, each view is built with a null view and parent and is stacked
		// in the checklist layout at full width and content height.
		adapter = new CheckListAdapter(this, rowitem);
		LinearLayout l1 = (LinearLayout) findViewById(R.id.checklistId);

		for (int i = 0; i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, null);
			l1.addView(v, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

	}
}

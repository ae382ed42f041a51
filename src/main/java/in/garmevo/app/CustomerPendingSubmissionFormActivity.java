/*
 * Shows a visit report form for one customer visit, identified by the guid passed in the launching
 * Intent. It lists the products visited on that visit, with 5 points each, and builds a question
 * checklist. The questions are downloaded on first use or read from the local database, and
 * answers saved earlier for the same guid are filled in. Submit turns the answers into a JSON
 * payload with setTheDataToSendToServer, then uploads it when online or stores it as pending.
 * Submit-later saves the answers locally, and delete removes the local records. Question data sits
 * in parallel static String arrays indexed by question position, so getOfflineData, setQuestions
 * and setTheDataToSendToServer must all see the same order.
 */
package in.garmevo.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.CustomerQuestionListBean;
import in.garmevo.app.POJO.LastReportUserDisplayBean;
import in.garmevo.app.POJO.LastReportUserInputBean;
import in.garmevo.app.POJO.PitchTrackerDetailsBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.procategory.ProductCategoryIds;
import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.util.GoogleAnalyticsApplication;
import in.garmevo.app.webservices.WebServicesPitchPerfectUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for its own submit, submit-later and delete buttons, and swallows the back key,
 * so the screen is left through those buttons or the options menu.
 */
public class CustomerPendingSubmissionFormActivity extends Activity implements
View.OnClickListener {
	/**
	 * Used only as a row factory for the visited-products list; its rows are added to a
	 * LinearLayout one by one.
	 */
	CheckListAdapter adapter;
	List<CheckListQuestions> checkListQuestionRowitem;
	/**
	 * Stays null until setQuestions runs; setTheDataToSendToServer checks it to tell whether the
	 * questions have loaded.
	 */
	CheckListQuestionAdapter checkListQuestionAdapter;
	List<CheckListItem> rowitem;
	/**
	 * Grows by 5 for each visited product, so three visited products give 15.
	 */
	Integer totalEarnedPoint = 0;
	TextView startTimeOfThePitch, customerCategoryType, CustomerName,
			CustomerAddress1, CustomerAddress2, totalEarnedPoints;
	Typeface tfBold, tfBlack, tfBoldItalic, tfNormal;
	/**
	 * Parallel arrays: index i holds a visited product's name and its entity type name.
	 */
	private static String[] visitedProducts, entityTypesName;
	/**
	 * Static, so these values outlive a single instance; titleSetUp fills them from the Intent,
	 * and the background tasks read them later.
	 */
	private static String cookie, token, jsonQuestionListResponse, customerId,
	contactPersonId, guid, latitude, longitude, startTime, endTime,
	createdBy, pid;
	/**
	 * Parallel arrays where index i is the same question in every array; the ones ending in P hold
	 * the saved answers loaded by getPrefilledReport.
	 */
	private static String[] questionId, questionIdP, questionSid,
	questionTrackId, questionIsDefault, questionYesNo,
	questionAllowPhoto, questionIsComment, questionTitle,
	questionTitleP, questionCustomerType,questionCommentValueP,questionYesNoValueP;
	SharedPreferences.Editor editsharedPreferences;
	SharedPreferences sharedPreferences;
	private static Boolean isPitchAlreadyRunning, isFirstTimeQuestionList;
	SandiskDatabaseHandler sandiskDatabaseHandler;
	List<CustomerQuestionListBean> customerQuestionList;
	public ProgressDialog progressBar;
	Tracker t;
	Intent intent;
	Button submitButton, submitLaterButton, deleteButton;
	/**
	 * jsonCompleteData keeps its previous value (null on a first press) unless
	 * setTheDataToSendToServer finds a question adapter; visitedNodesArray must be created before
	 * visitedNodeList appends to it.
	 */
	JSONArray jsonCompleteData, visitedNodesArray;
	List<LastReportUserInputBean> lastReportUserInput;
	/**
	 * Empty means no saved report exists for this guid; otherwise it holds that report's id as
	 * text.
	 */
	private static String submissionId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_pending_submission_form);
		sandiskDatabaseHandler = new SandiskDatabaseHandler(this);

		GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
		t = application.getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);

		sharedPreferences = getSharedPreferences("garmevo_login_check",
				Context.MODE_PRIVATE);
		editsharedPreferences = sharedPreferences.edit();
		// The cookie and token are sent as headers on both server calls made from this screen.
		cookie = sharedPreferences.getString("Cookie", "");
		token = sharedPreferences.getString("token", "");
		isPitchAlreadyRunning = sharedPreferences.getBoolean(
				"isPitchAlreadyRunning", false);
		// Defaults to true, so a device with no stored flag downloads the question list.
		isFirstTimeQuestionList = (sharedPreferences.getBoolean(
				"is_first_time_question_list", true));

		// Must run first: it binds the buttons used at the end of onCreate and sets guid and the
		// other visit fields read below.
		titleSetUp();

		customerQuestionList = new ArrayList<CustomerQuestionListBean>();

		// On the first run the question rows appear only when the download task finishes, while
		// the visited-products list below is built straight away.
		if (isFirstTimeQuestionList) {
			if (GarmevoUtil.isOnline(CustomerPendingSubmissionFormActivity.this)) {
				try {
					// show progress bar and get the questions
					progressBar = new ProgressDialog(
							CustomerPendingSubmissionFormActivity.this);
					progressBar.setCancelable(false);
					progressBar.setMessage("Please wait...");
					progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressBar.show();
					getQuestionListInBackground();
				} catch (final Exception e) {
					if (progressBar != null) {
						progressBar.dismiss();
					}
					e.printStackTrace();
					t.send(new HitBuilders.ExceptionBuilder()
					.setDescription(
							new StandardExceptionParser(
									getApplicationContext(),
									null)
							// Context and optional collection of package names
							// to be used in reporting the exception.
							.getDescription(Thread.currentThread().getName(),
									e)) // The name of thread on which the
							// exception occurred.
							.setFatal(false) // false indicates non-fatal
							// exception.
							.build());
				}
			} else {
				// With no network on the first run there are no local questions to show;
				// onBackPressed in this class does nothing, so OK only closes the dialog.
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						CustomerPendingSubmissionFormActivity.this, 1);
				alertDialog.setTitle("No internet");
				alertDialog
				.setMessage("Please connect to Wi-Fi or Mobile Data for first time data download");
				alertDialog.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						onBackPressed();
					}
				});
				// Showing Alert Message
				alertDialog.show();
			}
		} else {
			// Later runs rebuild the question arrays from the database before rendering them.
			getOfflineData();
			setQuestions();
		}
		List<String> nids = new ArrayList<String>();
		List<String> entityTypes = new ArrayList<String>();
		// Both lists are read by the same guid and indexed together below, so the loop relies on
		// them having the same length and order.
		nids = sandiskDatabaseHandler.getProductNodeIDByGuid(guid);
		entityTypes = sandiskDatabaseHandler
				.getProductClickedItemNameByGuid(guid);

		rowitem = new ArrayList<CheckListItem>();
		if (nids.size() > 0) {
			visitedProducts = new String[nids.size()];
			entityTypesName = new String[entityTypes.size()];
			for (int i = 0; i <nids.size(); i++) {
				visitedProducts[i] = sandiskDatabaseHandler
						.getProductNodeNameByNid(nids.get(i));
				entityTypesName[i] = entityTypes.get(i);
				totalEarnedPoint =totalEarnedPoint +5;

			}
			for (int i = 0; i < visitedProducts.length; i++) {
				CheckListItem ch = new CheckListItem(visitedProducts[i],
						entityTypesName[i]);
				rowitem.add(ch);
			}
		} else {
			// A single placeholder row stands in when nothing was visited, and the points stay at
			// 0.
			CheckListItem ch = new CheckListItem("No visited document found", "");
			rowitem.add(ch);
		}

		adapter = new CheckListAdapter(CustomerPendingSubmissionFormActivity.this,
				rowitem);

		// adding the rows to the layout
		LinearLayout l1 = (LinearLayout) findViewById(R.id.checklistId);

		// Each row view is built with no recycled view or parent and added as a full-width child
		// of the container.
		for (int i = 0; i < adapter.getCount(); i++) {

			View v = adapter.getView(i, null, null);
			l1.addView(v,new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		}

		/* calculate and setting earned points */

		totalEarnedPoints = (TextView) findViewById(R.id.totalEarnedPoints);
		totalEarnedPoints.setTypeface(tfNormal);
		String earnedPoints = "Earned points: "+totalEarnedPoint;
		SpannableStringBuilder sb2 = new SpannableStringBuilder(earnedPoints);
		StyleSpan ep = new StyleSpan(Typeface.BOLD); // Span to make text bold
		// The bold span covers characters 0 to 11 of the fixed label; the number after it stays in
		// the normal face.
		sb2.setSpan(ep, 0,12,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		totalEarnedPoints.setText(sb2);
		// Listeners are set last because titleSetUp must first have found the buttons.
		submitButton.setOnClickListener(this);
		submitLaterButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	/**
	 * Fetches the question list on a worker thread, and only the result code crosses to the UI
	 * thread; the raw response stays in the static field. On success onPostExecute parses the
	 * response by key and stores it in the database, then reloads it through getOfflineData so the
	 * arrays follow the stored order. Only then is the first-time flag cleared, so a failed
	 * download is retried on the next visit.
	 */
	private void getQuestionListInBackground() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				try {
					String url = getResources().getString(
							R.string.GARMEVO_SERVER_URL);
					jsonQuestionListResponse = WebServicesPitchPerfectUtil
							.callWebserviceQuestionList(cookie, token, url);
					// The status code is read from a static field of the helper right after the
					// call that sets it.
					if (WebServicesPitchPerfectUtil.responseMessageCode
							.equalsIgnoreCase("200")) {
						return WebServicesPitchPerfectUtil.responseMessageCode;
					} else {
						return "FALSE";
					}
				} catch (Exception e) {
					e.printStackTrace();
					t.send(new HitBuilders.ExceptionBuilder()
					.setDescription(
							new StandardExceptionParser(
									getApplicationContext(),
									null)
							// Context and optional collection of package names
							// to be used in reporting the exception.
							.getDescription(Thread.currentThread().getName(),
									e)) // The name of thread on which the
							// exception occurred.
							.setFatal(false) // false indicates non-fatal
							// exception.
							.build());
					return "FALSE";
				}
			}

			@Override
			protected void onPostExecute(String result) {
				// "FALSE" covers both a non-200 response and an exception, so the form is left
				// without question rows and the progress dialog is still dismissed.
				if (!result.equalsIgnoreCase("FALSE")) {
					questionId = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(
									jsonQuestionListResponse, "qlid");
					questionTitle = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(
									jsonQuestionListResponse, "question");
					questionSid = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(
									jsonQuestionListResponse, "quesid");
					questionTrackId = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(
									jsonQuestionListResponse, "track_id");
					questionCustomerType = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(
									jsonQuestionListResponse, "name");
					questionIsDefault = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(
									jsonQuestionListResponse, "isdefault");
					questionYesNo = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(
									jsonQuestionListResponse, "qtype");
					questionAllowPhoto = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(
									jsonQuestionListResponse, "allow_photo");
					questionIsComment = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(
									jsonQuestionListResponse, "gen_comment");

					// Every key's array is indexed by the position in questionId, so each key must
					// yield one value per question; the numeric fields must parse as integers.
					for (int i = 0; i < questionId.length; i++) {
						CustomerQuestionListBean customerQuestionListBean = new CustomerQuestionListBean();
						customerQuestionListBean.setQuestionId(Integer
								.parseInt(questionId[i]));
						customerQuestionListBean.setQuestionTrackId(Integer
								.parseInt(questionTrackId[i]));
						customerQuestionListBean.setQuestionSid(Integer
								.parseInt(questionSid[i]));
						customerQuestionListBean.setQuestionYesNo(Integer
								.parseInt(questionYesNo[i]));
						customerQuestionListBean.setQuestionIsDefault(Integer
								.parseInt(questionIsDefault[i]));
						customerQuestionListBean.setQuestionAllowPhoto(Integer
								.parseInt(questionAllowPhoto[i]));
						customerQuestionListBean.setQuestionIsComment(Integer
								.parseInt(questionIsComment[i]));
						customerQuestionListBean
						.setQuestionCustomerType(questionCustomerType[i]);
						customerQuestionListBean
						.setQuestionTitle(questionTitle[i]);

						customerQuestionList.add(customerQuestionListBean);
					}
					sandiskDatabaseHandler
					.insertQuestionListData(customerQuestionList);

					// Re-reading from the database replaces the arrays just parsed, so later
					// indexing matches the stored order used on offline runs.
					getOfflineData();
					setQuestions();
					// mark the question list as downloaded so it is read
					// from the database next time
					editsharedPreferences.putBoolean(
							"is_first_time_question_list", false).commit();
				}
				if (progressBar != null) {
					progressBar.dismiss();
				}
			}
		}.execute(null, null, null);

	}

	/**
	 * Binds the header views and buttons, loads the typefaces from assets, and copies the Intent
	 * extras into the static visit fields.
	 */
	private void titleSetUp() {
		customerCategoryType = (TextView) findViewById(R.id.customerCategoryType);
		CustomerName = (TextView) findViewById(R.id.CustomerName);
		CustomerAddress1 = (TextView) findViewById(R.id.CustomerAddress1);
		CustomerAddress2 = (TextView) findViewById(R.id.CustomerAddress2);
		startTimeOfThePitch = (TextView) findViewById(R.id.startTimeOfThePitch);
		submitButton = (Button) findViewById(R.id.submitPitchButton);
		submitLaterButton = (Button) findViewById(R.id.submitPitchLaterButton);
		deleteButton = (Button) findViewById(R.id.deletePitchLaterButton);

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
		startTimeOfThePitch.setTypeface(tfNormal);
		submitLaterButton.setTypeface(tfBold);
		submitButton.setTypeface(tfBold);

		intent = getIntent();

		customerCategoryType.setText(intent.getStringExtra("cpname"));
		CustomerName.setText(intent.getStringExtra("customer_name"));
		CustomerAddress1.setText(intent.getStringExtra("address_name"));
		CustomerAddress2.setText(intent.getStringExtra("address_data"));

		customerId = intent.getStringExtra("cid");
		contactPersonId = intent.getStringExtra("cpid");
		pid = intent.getStringExtra("pid");
		customerId = intent.getStringExtra("cid");
		contactPersonId = intent.getStringExtra("cpid");
		latitude = intent.getStringExtra("latitude");
		longitude = intent.getStringExtra("longitude");
		startTime = intent.getStringExtra("pitch_start_time");
		endTime = intent.getStringExtra("pitch_end_time");
		createdBy = intent.getStringExtra("pitch_created_by");
		System.out.println(createdBy);
		guid = intent.getStringExtra("guid");

		// Pitch start time
		long cDate = Long.valueOf(startTime);
		Calendar c = Calendar.getInstance();
		// pitch_start_time is taken as Unix seconds and multiplied by 1000 for milliseconds, so
		// "1500000000" becomes 1500000000000; a missing or non-numeric extra makes Long.valueOf
		// throw.
		c.setTimeInMillis(cDate * 1000);

		Date d = c.getTime();
		// This is for date
		SimpleDateFormat simpleDateformat = new SimpleDateFormat("dd");
		SimpleDateFormat simpleMonthformat = new SimpleDateFormat("MMM");
		String date = simpleDateformat.format(d);
		String month = simpleMonthformat.format(d);
		String year = new SimpleDateFormat("yyyy").format(d);

		// This is for time
		SimpleDateFormat simpleDateformat1 = new SimpleDateFormat("h:mm a");
		String mHour = simpleDateformat1.format(d);

		// Gives text shaped as "Time of the call: h:mm a, dd MMM yyyy", formatted in the device's
		// default locale and time zone.
		String timeOfPitch = "Time of the call: " + mHour + ", " + date + " "
				+ month + " " + year;
		SpannableStringBuilder sb1 = new SpannableStringBuilder(timeOfPitch);
		final StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD); // Span to make text bold
		// Characters 0 to 16 are exactly "Time of the call:", so only the label is bold.
		sb1.setSpan(bss, 0, 17, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		startTimeOfThePitch.setText(sb1);
	}

	/**
	 * Hides the soft keyboard when a touch reaches the activity itself, and reports every such
	 * touch as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isAcceptingText()) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		return true;
	}
	/**
	 * The home item does nothing. The running-visit item reopens the visit in progress, going to
	 * the items list when a pid is saved and to the start screen when it is not. Its extras come
	 * from shared preferences rather than from this screen's Intent. Every item returns true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
		} else {
			if (item.getItemId() == R.id.pitchStratInTraining) {

				Intent pitchSIT;
				if(!sharedPreferences.getString("pid", "").isEmpty()){
					pitchSIT = new Intent(CustomerPendingSubmissionFormActivity.this,
							CustomerPitchItemsListActivity.class);
				}else{
					pitchSIT = new Intent(CustomerPendingSubmissionFormActivity.this,
							CustomerStartProductActivity.class);
				}
				pitchSIT.putExtra("cpname", sharedPreferences.getString("cpname", ""));
				pitchSIT.putExtra("customer_name", sharedPreferences.getString("customer_name", ""));
				pitchSIT.putExtra("name", sharedPreferences.getString("name", ""));
				pitchSIT.putExtra("address_name", sharedPreferences.getString("address_name", ""));
				pitchSIT.putExtra("address_data", sharedPreferences.getString("address_data", ""));
				pitchSIT.putExtra("cid", sharedPreferences.getString("cid", ""));
				pitchSIT.putExtra("cpid", sharedPreferences.getString("cpid", ""));
				pitchSIT.putExtra("pid", sharedPreferences.getString("pid", ""));
				pitchSIT.putExtra("targeted_nid", sharedPreferences.getString("targeted_nid", ""));
				startActivity(pitchSIT);
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		}
		return true;
	}

	/**
	 * Swallowing the back key keeps the user on the form until one of its buttons is used.
	 */
	@Override
	public void onBackPressed() {
		// back navigation is disabled on this screen
		return;
	}

	/**
	 * Rebuilds the question arrays from the stored list, all of the same size, so index i refers
	 * to the same question in each. An empty table gives zero-length arrays, and setQuestions then
	 * adds no rows.
	 */
	private void getOfflineData() {
		List<CustomerQuestionListBean> customerQuestionListData = sandiskDatabaseHandler
				.getQuestionListData();
		questionId = new String[customerQuestionListData.size()];
		questionSid = new String[customerQuestionListData.size()];
		questionTrackId = new String[customerQuestionListData.size()];
		questionIsDefault = new String[customerQuestionListData.size()];
		questionYesNo = new String[customerQuestionListData.size()];
		questionAllowPhoto = new String[customerQuestionListData.size()];
		questionIsComment = new String[customerQuestionListData.size()];
		questionTitle = new String[customerQuestionListData.size()];
		questionCustomerType = new String[customerQuestionListData.size()];

		int i = 0;
		for (CustomerQuestionListBean cqlb : customerQuestionListData) {
			questionId[i] = String.valueOf(cqlb.getQuestionId());
			questionSid[i] = String.valueOf(cqlb.getQuestionSid());
			questionTrackId[i] = String.valueOf(cqlb.getQuestionTrackId());
			questionIsDefault[i] = String.valueOf(cqlb.getQuestionIsDefault());
			questionYesNo[i] = String.valueOf(cqlb.getQuestionYesNo());
			questionAllowPhoto[i] = String
					.valueOf(cqlb.getQuestionAllowPhoto());
			questionIsComment[i] = String.valueOf(cqlb.getQuestionIsComment());
			questionTitle[i] = cqlb.getQuestionTitle();
			questionCustomerType[i] = cqlb
					.getQuestionCustomerType();
			i++;
		}
	}

	/**
	 * Builds one row per question. When a saved report exists for the guid, each row takes its
	 * switch state and comment from the P arrays at the same index. This relies on the saved
	 * report holding one entry per question in the same order as the question list. Otherwise the
	 * rows start blank, with the switch off.
	 */
	private void setQuestions() {
		checkListQuestionRowitem = new ArrayList<CheckListQuestions>();
		// Also fills the P arrays and submissionId as a side effect.
		submissionId = getPrefilledReport(guid);
		for (int i = 0; i < questionId.length; i++) {
			boolean isYesNo = true;
			if (!submissionId.isEmpty()) {
				CheckListQuestions ch;

				boolean value=false;
				// An empty saved value marks a text-only question; a saved "Yes" in any case turns
				// the switch on, and any other value leaves it off.
				if (questionYesNoValueP[i].equalsIgnoreCase("")) {
					isYesNo = false;
				}
				if (questionYesNoValueP[i].equalsIgnoreCase("Yes")) {
					value=true;
				}
				ch = new CheckListQuestions(questionTitle[i], value,
						isYesNo,questionCommentValueP[i]);

				checkListQuestionRowitem.add(ch);
			} else {
				CheckListQuestions ch;

				// A question type of "0" has no yes/no switch; any other value keeps one.
				if (questionYesNo[i].equalsIgnoreCase("0")) {
					isYesNo = false;
				}
				ch = new CheckListQuestions(questionTitle[i], false,
						isYesNo,"");
				checkListQuestionRowitem.add(ch);
			}

		}
		checkListQuestionAdapter = new CheckListQuestionAdapter(
				CustomerPendingSubmissionFormActivity.this,
				checkListQuestionRowitem);

		// adding the rows to the layout
		LinearLayout l1 = (LinearLayout) findViewById(R.id.questionlistId);

		for (int i = 0; i < checkListQuestionAdapter.getCount(); i++) {

			View v = checkListQuestionAdapter.getView(i, null, null);
			l1.addView(v,new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}

	}

	/**
	 * Each button builds or removes local data for the current guid and then leaves for the home
	 * screen, directly or through the message dialog.
	 */
	@Override
	public void onClick(View v) {
		if (v instanceof Button) {
			if (v.getId() == R.id.submitPitchButton) {

				// Fresh containers on each press, because visitedNodeList and
				// setTheDataToSendToServer append to them and would otherwise repeat entries.
				visitedNodesArray = new JSONArray();
				lastReportUserInput = new ArrayList<LastReportUserInputBean>();
				setTheDataToSendToServer();
				if (jsonCompleteData == null) {
					// The questions never loaded, so there is nothing to send or keep.
					return;
				}
				// Runs before the upload task starts, as that task uses the same handler on its own
				// thread and closes it when done.
				sandiskDatabaseHandler.deletePitchTrackerHeaderData(guid);
				// The upload task stores the payload as pending before sending, and removes it
				// only on a confirmed reply.
				if (GarmevoUtil.isOnline(CustomerPendingSubmissionFormActivity.this)) {
					uploadDataToServer();
				}

				// Offline, the payload is queued under the guid; the "Success" title makes the
				// dialog's OK go home.
				if (!(GarmevoUtil.isOnline(CustomerPendingSubmissionFormActivity.this))) {
					sandiskDatabaseHandler.insertPendingSubmissionData(
							jsonCompleteData.toString(), guid);
					showMessaage("Success","Data has been saved and will be uploaded when connection is available.");

				}

			} else if (v.getId() == R.id.submitPitchLaterButton) {
				// setTheDataToSendToServer also writes the answers to the local report tables,
				// which is what lets a later visit to this guid show them prefilled; the built
				// payload is not sent here.
				visitedNodesArray = new JSONArray();
				lastReportUserInput = new ArrayList<LastReportUserInputBean>();
				setTheDataToSendToServer();

				Intent it = new Intent(CustomerPendingSubmissionFormActivity.this,
						HomePageActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);
				overridePendingTransition(R.anim.right_in_details,
						R.anim.right_out_left_in_details);

			} else if (v.getId() == R.id.deletePitchLaterButton) {
				// Removes the tracker header and report rows for this guid before returning home
				// with a cleared task.
				sandiskDatabaseHandler.deletePitchTrackerHeaderData(guid);
				sandiskDatabaseHandler.deleteReportHeaderData(guid);
				Intent it = new Intent(getApplicationContext(),
						HomePageActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);
				overridePendingTransition(R.anim.right_in_details,
						R.anim.right_out_left_in_details);

			}
		}
	}

	/**
	 * OK goes to the home screen only when the title is "Success", and both upload outcomes and
	 * the offline path use that title.
	 */
	private void showMessaage(final String title, String message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				CustomerPendingSubmissionFormActivity.this, 1);
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				if (title.equalsIgnoreCase("Success")) {
					Intent it = new Intent(getApplicationContext(),
							HomePageActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
					overridePendingTransition(R.anim.right_in_details,
							R.anim.right_out_left_in_details);
				}
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Posts {"data": payload} as JSON to the server URL plus the insert path, with the token and
	 * cookie headers. The payload is stored as pending first, so an exception or error status
	 * leaves it queued. Any 200 status returns "true", but the pending row is deleted only when
	 * the body is "[true]", ignoring case.
	 */
	private void uploadDataToServer() {
		// show progress bar while uploading
		progressBar = new ProgressDialog(
				CustomerPendingSubmissionFormActivity.this);
		progressBar.setCancelable(false);
		progressBar.setMessage("Please wait...");
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressBar.show();
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				HttpClient httpClient = new DefaultHttpClient();
				try {
					String url = getResources().getString(
							R.string.GARMEVO_SERVER_URL);
					JSONObject jsonHead = new JSONObject();
					jsonHead.put("data", jsonCompleteData);
					System.out.println("" + jsonCompleteData);
					sandiskDatabaseHandler.insertPendingSubmissionData(
							jsonCompleteData.toString(), guid);

					HttpPost httpPost = new HttpPost(new StringBuilder(url).append("insertcheckin/checkin_detail_insert").toString());

					StringEntity se = new StringEntity(jsonHead.toString());
					se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
							"application/json"));
					httpPost.setEntity(se);
					httpPost.setHeader("X-CSRF-Token", token);
					httpPost.setHeader("Cookie", cookie);
					HttpResponse response = httpClient.execute(httpPost);
					String responseMessage = EntityUtils.toString(
							response.getEntity()).trim();

					int responsecode = response.getStatusLine().getStatusCode();

					if (String.valueOf(responsecode).equalsIgnoreCase("200")) {
						if (responseMessage.equalsIgnoreCase("[true]")) {
							sandiskDatabaseHandler
							.deletePendingSubmissionData(guid);
						}
						return "true";
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on every path, so the client's connections are released after success,
					// failure or an exception.
					httpClient.getConnectionManager().shutdown();
				}
				return "FALSE";

			}

			// Runs on the UI thread; both messages lead home through the "Success" title, and only
			// the text differs.
			@Override
			protected void onPostExecute(String result) {
				if ("true".equals(result)) {
					showMessaage("Success","Data has been uploaded successfully.");
				} else {
					showMessaage("Success","Data has been saved and will be uploaded when connection is available.");
				}
				if (progressBar != null) {
					progressBar.dismiss();
				}

			}
		}.execute(null, null, null);
	}

	/**
	 * Reads the tracker detail rows for the guid and appends one JSON object per row to
	 * visitedNodesArray, tagged with the guid as phid. The local arrays only stage the values for
	 * each object, and a JSON error skips that row after reporting it.
	 */
	private void visitedNodeList() {
		List<PitchTrackerDetailsBean> pitchTrackerDetailsBeanData = sandiskDatabaseHandler
				.getPitchTrackerDetailsData(guid);

		String[] nid = new String[pitchTrackerDetailsBeanData.size()];
		String[] fid = new String[pitchTrackerDetailsBeanData.size()];
		String[] startTimeP = new String[pitchTrackerDetailsBeanData.size()];
		String[] endTimeP = new String[pitchTrackerDetailsBeanData.size()];
		String[] points = new String[pitchTrackerDetailsBeanData.size()];

		int i = 0;
		for (PitchTrackerDetailsBean ptdb : pitchTrackerDetailsBeanData) {
			nid[i] = String.valueOf(ptdb.getNid());
			fid[i] = String.valueOf(ptdb.getFid());
			startTimeP[i] = ptdb.getStartTime();
			endTimeP[i] = ptdb.getEndTime();
			points[i] = String.valueOf(ptdb.getPoints());
			// visited nodes array
			try {
				JSONObject visitedNodes = new JSONObject();
				visitedNodes.put("phid", guid);
				visitedNodes.put("nid", nid[i]);
				visitedNodes.put("fid", fid[i]);
				visitedNodes.put("start_time", startTimeP[i]);
				visitedNodes.put("end_time", endTimeP[i]);
				visitedNodes.put("points", points[i]);
				visitedNodesArray.put(visitedNodes);
			} catch (JSONException e) {
				e.printStackTrace();
				t.send(new HitBuilders.ExceptionBuilder()
				.setDescription(
						new StandardExceptionParser(
								getApplicationContext(),
								null)
						// Context and optional collection of package names
						// to be used in reporting the exception.
						.getDescription(Thread.currentThread().getName(), e)) // The
						// name of thread on which the exception occurred.
						.setFatal(false) // false indicates non-fatal exception.
						.build());
			}

			i++;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.default_menu, menu);
		return true;
	}

	/**
	 * The running-visit item is visible only while the stored flag is set; onResume re-reads the
	 * flag and invalidates the menu, so returning to the screen updates it.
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
		this.invalidateOptionsMenu();
	}

	/**
	 * Does nothing if the question rows were never built. Otherwise it reuses the saved report id,
	 * or inserts a new report row to get one. It then reads each row's switch and comment through
	 * the adapter's getView and writes the answers to the local report tables. Last, it wraps
	 * header, answers, comments and visited nodes into a single-element jsonCompleteData array.
	 */
	private void setTheDataToSendToServer() {
		JSONObject json = new JSONObject();
		JSONObject jsonhead;
		JSONArray jsonYesNo = new JSONArray(); // jsonYesNo holds the answers
		// of the questions which have a "Yes" or "No" answer
		// 1 for YES
		// 0 for NO
		JSONArray jsonComment = new JSONArray(); // jsonComment holds the
		// comment entered for each question
		if(checkListQuestionAdapter != null){
		String commentData[] = new String[checkListQuestionAdapter.getCount()];
		String switchData[] = new String[checkListQuestionAdapter.getCount()];
		long sid =0;
		if(submissionId.isEmpty()){
			sid = sandiskDatabaseHandler.insertLastReportData(
					Integer.parseInt(customerId),
					Integer.parseInt(contactPersonId),
					ToastUserMessage.getUnixTime(), guid);
		}else{
			sid = Long.valueOf(submissionId);
		}
		for (int i = 0; i < checkListQuestionAdapter.getCount(); i++) {
			LastReportUserInputBean lastReportUserInputBean = new LastReportUserInputBean();
			View view = checkListQuestionAdapter.getView(i, null, null);
			Switch switchValue = (Switch) view.findViewById(R.id.switchId);
			EditText editTextValue = (EditText) view
					.findViewById(R.id.commentQuestionsId);
			// getting user input
			if (switchValue.isChecked()) {
				switchData[i] = String.valueOf(1);
			} else {
				switchData[i] = String.valueOf(0);
			}
			commentData[i] = editTextValue.getText().toString().trim();
			JSONObject yesNoObject = new JSONObject();
			JSONObject commentObject = new JSONObject();

			// The report id is stored as an int in each answer bean.
			int sidValue = (int) sid;
			try {

				lastReportUserInputBean.setSid(sidValue);
				lastReportUserInputBean.setQuestionId(Integer
						.parseInt(questionId[i]));

				yesNoObject.put("track_id", questionTrackId[i]);
				// Only questions of type "1" add a value to the yes/no object, for example "1"
				// with the bean set to "Yes" when the switch is on. Type "0" sends only the
				// track_id and stores "", which setQuestions later reads as text-only.
				if (questionYesNo[i].equalsIgnoreCase("1")) {
					yesNoObject.put("value", switchData[i]);
					if (switchData[i].equalsIgnoreCase("1")) {
						lastReportUserInputBean.setYesNoValue("Yes");
					} else {
						lastReportUserInputBean.setYesNoValue("No");
					}

				} else if (questionYesNo[i].equalsIgnoreCase("0")) {
					lastReportUserInputBean.setYesNoValue("");
				}
				commentObject.put("track_id", questionTrackId[i]);
				commentObject.put("value", commentData[i]);

				jsonYesNo.put(yesNoObject);
				jsonComment.put(commentObject);
				// getting all the data into a model
				lastReportUserInputBean.setComment(commentData[i]);
				lastReportUserInput.add(lastReportUserInputBean);
			} catch (JSONException e) {
				e.printStackTrace();
				t.send(new HitBuilders.ExceptionBuilder()
				.setDescription(
						new StandardExceptionParser(
								getApplicationContext(),
								null)
						// Context and optional collection of package
						// names to be used in reporting the
						// exception.
						.getDescription(
								Thread.currentThread().getName(), e))
						// The name of thread on which the
						// exception occurred.
						.setFatal(false) // false indicates non-fatal
						// exception.
						.build());
			}

		}// for loop

		// A new report gets all its answers inserted at once; an existing one has each answer
		// updated by question id and report id.
		if(submissionId.isEmpty()){
			sandiskDatabaseHandler.insertLastReportDataValue(lastReportUserInput);
		}else{
			for (int i = 0; i < lastReportUserInput.size(); i++) {
				sandiskDatabaseHandler.updateLastReportDataValue(lastReportUserInput.get(i).getQuestionId(),lastReportUserInput.get(i).getYesNoValue(), lastReportUserInput.get(i).getComment(),lastReportUserInput.get(i).getSid());

			}
		}
		// make the visited nodes array
		visitedNodeList();

		// The header fields come from the Intent extras read in titleSetUp, with the guid sent as
		// device_key.
		jsonhead = new JSONObject();
		try {
			jsonhead.put("customer_id", customerId);
			jsonhead.put("contact_person_id", contactPersonId);
			jsonhead.put("checkin_time", startTime);
			jsonhead.put("checkout_time", endTime);
			jsonhead.put("latitude", latitude);
			jsonhead.put("longitude", longitude);
			jsonhead.put("pid", pid);
			jsonhead.put("device_key", guid);
			json.put("header", jsonhead);
			json.put("yesno", jsonYesNo);
			json.put("comments", jsonComment);
			json.put("visited_nodes", visitedNodesArray);
		} catch (JSONException e) {
			e.printStackTrace();
			t.send(new HitBuilders.ExceptionBuilder()
			.setDescription(
					new StandardExceptionParser(
							getApplicationContext(),
							null)
					// Context and optional collection of package names
					// to be used in reporting the exception.
					.getDescription(Thread.currentThread().getName(), e)) // The
					// name of thread on which the exception occurred.
					.setFatal(false) // false indicates non-fatal exception.
					.build());
		}

		// The payload is one object in an array; uploadDataToServer wraps this array again under
		// "data".
		jsonCompleteData = new JSONArray();

		jsonCompleteData.put(json);
		}
	}
	/**
	 * Looks up the saved report id for the guid. If one is found, it loads that report's rows into
	 * the P arrays, with each title fetched by question id. The static submissionId is assigned
	 * directly as well as returned, and "" means no report was found.
	 */
	private String getPrefilledReport(String guid) {
		submissionId ="";
		submissionId = sandiskDatabaseHandler.getSidFromListOfReportByGuid(guid);
		if(!submissionId.isEmpty()){
			System.out.println("Submission Id data: " + submissionId);
			List<LastReportUserDisplayBean> LastReportUserDisplayData = sandiskDatabaseHandler
					.getLastReportDisplayData(Integer.parseInt(submissionId));
			questionTitleP = new String[LastReportUserDisplayData.size()];
			questionYesNoValueP = new String[LastReportUserDisplayData.size()];
			questionCommentValueP = new String[LastReportUserDisplayData.size()];
			questionIdP = new String[LastReportUserDisplayData.size()];

			int i = 0;
			for (LastReportUserDisplayBean cqlb : LastReportUserDisplayData) {
				questionIdP[i] = String.valueOf(cqlb.getQuestionId());
				questionTitleP[i] = sandiskDatabaseHandler.getQuestionNameByQid(cqlb.getQuestionId());
				questionYesNoValueP[i] = cqlb.getQuestionValue();
				questionCommentValueP[i] =cqlb.getCommentValue();
				i++;
			}

		}
		if(!submissionId.isEmpty()){
			return submissionId;
		}else{
			return "";
		}
	}

}

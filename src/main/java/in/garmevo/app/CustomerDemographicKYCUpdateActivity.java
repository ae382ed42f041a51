/*
 * Builds an editable demographic KYC form for one customer from field definitions stored in the
 * local database, saves the answers locally and posts them to the server when a connection exists.
 * onCreate reads the session cookie and token and fills the header. getFieldConfigListDataLocally
 * then loads field definitions, option lists and saved answers into parallel arrays and maps keyed
 * by field pid. createDemographicForm turns those into one row per field: an EditText for text
 * fields and a Spinner for the rest. The update button reads the widgets back in the same order,
 * inserts or updates each answer, and uploads a JSON batch on a background task.
 */
package in.garmevo.app;

import android.content.Context;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.DemographicKYCDataBean;
import in.garmevo.app.POJO.DemographicKYCFieldConfigBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.util.GoogleAnalyticsApplication;
import in.garmevo.app.util.JSONUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Suppresses the lint hint to use SparseArray for the Integer-keyed LinkedHashMaps below.
 */
@SuppressLint("UseSparseArrays")
public class CustomerDemographicKYCUpdateActivity extends
		NavigationDrawerBaseActivity {

	/**
	 * Container that receives one TableRow per field.
	 */
	LinearLayout lm;
	TableRow.LayoutParams params;
	TableRow.LayoutParams params2;
	/**
	 * fieldName, fieldType and pid are parallel arrays indexed by field position j. They are
	 * static, so they are shared by every instance of this screen.
	 */
	private static String[] fieldName;
	private static String[] fieldType;
	private static String[] pid;
	private static String[] textFieldValue;
	EditText ed;
	/**
	 * Entry j holds field j's pid as a string when a saved answer was loaded for it, and stays
	 * null otherwise.
	 */
	private static String[] insertedPids;
	/**
	 * Saved answer text keyed by field pid.
	 */
	private static LinkedHashMap<Integer, String> insertedValuesOptions = new LinkedHashMap<Integer, String>();
	/**
	 * Saved answer tid keyed by field pid.
	 */
	private static LinkedHashMap<Integer, Integer> insertedValuesTids = new LinkedHashMap<Integer, Integer>();
	Button updateButton;
	private ArrayAdapter<String> myAdapter1;
	/**
	 * Option labels per field pid, with "Not Specified" at index 0.
	 */
	private static LinkedHashMap<Integer, List<String>> valuesOptions;
	/**
	 * Tids per field pid, parallel to valuesOptions, so index i in one list matches index i in the
	 * other; index 0 is tid 0.
	 */
	private static LinkedHashMap<Integer, List<Integer>> valuesTids;
	/**
	 * Sent as the Cookie and X-CSRF-Token headers when uploading.
	 */
	private static String cookie, token;
	SandiskDatabaseHandler sandiskDatabaseHandler;
	String customerId;
	List<DemographicKYCFieldConfigBean> noOfFields;
	public static SharedPreferences sharedPreferences;
	public static SharedPreferences.Editor editsharedPreferences;
	/**
	 * The widgets of each kind, in form order. The update handler walks them with separate
	 * counters, so their order must match the order of noOfFields.
	 */
	List<EditText> allEds = new ArrayList<EditText>();
	List<Switch> allSw = new ArrayList<Switch>();
	List<Spinner> allSp = new ArrayList<Spinner>();
	/**
	 * View of insertedPids used to choose between update and insert; entries are null for fields
	 * with no saved answer.
	 */
	List<String> existingPids;
	Typeface tfNormal,tfBlack,tfBold, tfBoldItalic;
	Tracker t;
	@SuppressLint("UseSparseArrays")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_demographic_kyc_update);
		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
		super.navigationDrawer(mDrawerLayout, mDrawerList,-1);
		
		sharedPreferences = getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
		editsharedPreferences = sharedPreferences.edit();
		cookie = sharedPreferences.getString("Cookie", "");
		token = sharedPreferences.getString("token", "");
		lm = (LinearLayout) findViewById(R.id.linearMain);
		updateButton = (Button) findViewById(R.id.update);
        t = ((GoogleAnalyticsApplication) this.getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
        tfBold = Typeface.createFromAsset(getAssets(),"fonts/gotham-bold-webfont.ttf");
        tfNormal = Typeface.createFromAsset(getAssets(),"fonts/gotham-book-webfont.ttf");
	    updateButton.setTypeface(tfBold);
		// params2 carries weight 0.5, so the label and the input each take half of a row.
		params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.MATCH_PARENT);
		params2 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.MATCH_PARENT,0.5f);
		sandiskDatabaseHandler = new SandiskDatabaseHandler(this);
		// Must be a numeric string: it is passed to Integer.parseInt both when loading and when
		// saving.
		customerId = getIntent().getStringExtra("cid");
		// Recreated on every onCreate, before getFieldConfigListDataLocally fills them.
		valuesOptions = new LinkedHashMap<Integer, List<String>>();
		valuesTids = new LinkedHashMap<Integer, List<Integer>>();
		// Order matters: titleSetUp stores the intent that the update handler reads, and the form
		// reads the arrays that the load step fills.
		titleSetUp();
		getFieldConfigListDataLocally();
		createDemographicForm();
	}
	 
	    /**
	     * Adds one row per configured field and wires the update button; expects
	     * getFieldConfigListDataLocally to have run first.
	     */
	    private void createDemographicForm() {
	    	int inCount=1;
			for (int j = 0; j < noOfFields.size(); j++) {
				TableRow row = new TableRow(this);
				row.setLayoutParams(params);

				TextView fieldNameTextView;
				fieldNameTextView = new TextView(this);
				fieldNameTextView.setText(fieldName[j]);
				fieldNameTextView.setGravity(Gravity.LEFT);
				row.addView(fieldNameTextView);
				fieldNameTextView.setTypeface(tfNormal);
				fieldNameTextView.setLayoutParams(params2);
				fieldNameTextView.setPadding(4, 0, 0, 0);
				
					  // Type matching ignores case and only "textfield" gets an EditText; every
					  // other type gets a Spinner of options.
					  if (fieldType[j].equalsIgnoreCase("textfield")) {

						ed = new EditText(this);
						ed.setId(j + 1);
						ed.setLayoutParams(params2);
						ed.setGravity(Gravity.RIGHT);
						// Shows the saved text when field j has a saved answer (insertedPids[j]
						// non-null), otherwise an empty string. textFieldValue has one slot per
						// field, so this check passes whenever any field exists.
						if (textFieldValue.length > 0) {
							ed.setText(textFieldValue.length > 0
									&& insertedPids[j] == null ? "":insertedValuesOptions.get(Integer
											.parseInt(insertedPids[j])));
						}
						ed.setTextAppearance(this,
								android.R.style.TextAppearance_Small);
						ed.setTypeface(tfNormal);
						allEds.add(ed);
						row.addView(ed);
					} else {
						int position=0;
						final Spinner sp = new Spinner(this,
								Spinner.MODE_DIALOG);
						sp.setPrompt("Select " + fieldName[j]);
						List<String> categories = new ArrayList<String>();
						sp.setGravity(Gravity.RIGHT);
						// Options come from the map entry for this field's pid, so the list always
						// begins with "Not Specified".
						List<String> options = valuesOptions.get(Integer
								.parseInt(pid[j].trim()));
						
						
						// Finds the index of the saved tid in this field's tid list. For example,
						// tids [0, 12, 15] with saved tid 15 give position 2; with no match, or no
						// saved answer, position stays 0 ("Not Specified").
						if (insertedPids[j]!=null) {
							for (int i = 0; i < valuesTids.get(
									Integer.parseInt(insertedPids[j])).size(); i++) {
								if (Integer
										.parseInt(insertedValuesTids
												.get(Integer
														.parseInt(insertedPids[j]))
												.toString().trim())
										== Integer
												.parseInt(
														valuesTids.get(
																Integer.parseInt(insertedPids[j]))
																.get(i)
																.toString()
																.trim())) {
									position = i;
								}
							}
						}
						// Final copy, so the anonymous listener can capture it.
						final int initialPosition = position;
						myAdapter1 = new ArrayAdapter<String>(this,
								android.R.layout.simple_spinner_item, options) {
							// The selected item is drawn right-aligned in the app font; the
							// dropdown rows below get only the font.
							public View getView(int position,
									View convertView, ViewGroup parent) {
								View v = super.getView(position, convertView,
										parent);
								((TextView) v)
										.setGravity(Gravity.RIGHT);

								((TextView) v).setTypeface(tfNormal);
								return v;
							}

							public View getDropDownView(int position,
									View convertView, ViewGroup parent) {
								View v = super.getDropDownView(position,
										convertView, parent);
								((TextView) v).setTypeface(tfNormal);
								return v;
							}
						};
						
						// Drop down layout style - list view with radio button
						myAdapter1
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					
						// k lives in each listener. The first onItemSelected call, which Android
						// delivers after the adapter is attached, restores the saved position;
						// later calls keep the user's choice.
						sp
								.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								    int k=0;
									@Override
									public void onItemSelected(
											AdapterView<?> parent,
											View view, int pos, long id) {
										 if (k==0) {
										        k++;
										        sp.setSelection(initialPosition);
										} else {
											 sp.setSelection(pos);
										}
										
									}

									@Override
									public void onNothingSelected(
											AdapterView<?> arg0) {
									}
								});

						// attaching data adapter to spinner
						sp.setLayoutParams(params2);
						sp.setAdapter(myAdapter1);
						sp.setId(j);
						allSp.add(sp);
						row.addView(sp);
					}
					inCount++;
				lm.addView(row);
			}
			
			// On click, each field becomes one local DB row plus one entry in a JSON batch; then
			// the screen returns to CustomerKYCActivity.
			updateButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try{
					JSONObject jsonObject = new JSONObject();
					DemographicKYCDataBean demographicKYCDataBean;
					
					// k indexes allEds and l indexes allSp. Each advances only for its own field
					// type, so field i maps to the next widget of its kind, in creation order.
					int k=0, l =0;
					for (int i = 0; i < noOfFields.size(); i++) {
						// A fresh one-element list per field, since the handler methods take
						// lists.
						List<DemographicKYCDataBean> demographicKYCData = new ArrayList<DemographicKYCDataBean>();
						JSONObject json = new JSONObject();
						demographicKYCDataBean = new DemographicKYCDataBean();
						json.put("cid", customerId);
						json.put("dkyc_id", pid[i]);
						demographicKYCDataBean.setCid(Integer.parseInt(customerId));
						demographicKYCDataBean.setDkycId(Integer.parseInt(pid[i]));
						// 0 marks the row as not yet uploaded; a successful upload changes it
						// through updateStatusDemographicKYCData.
						demographicKYCDataBean.setIsUploded(0);
						if (fieldType[i].equalsIgnoreCase("textfield")) {
							demographicKYCDataBean.setTid(0);
							demographicKYCDataBean.setTextFieldValue(allEds.get(k)
									.getText().toString().trim());
							json.put("tid", 0);
							json.put("textfield", allEds.get(k).getText()
									.toString().trim());
							k++;
						} else{
							// ArrayAdapter item ids equal positions, so the selected id indexes
							// the tid list that matches the options. Choosing "Not Specified"
							// stores tid 0.
							demographicKYCDataBean.setTid(valuesTids
									.get(Integer.parseInt(pid[i])).get((int) allSp.get(l).getSelectedItemId()));			
							demographicKYCDataBean.setTextFieldValue(allSp.get(l).getSelectedItem().toString().trim());
							json.put("tid",valuesTids.get(
									Integer.parseInt(pid[i])).get((int) allSp.get(l).getSelectedItemId()));
							json.put("textfield", allSp.get(l).getSelectedItem().toString().trim());
							
							l++;
						}

						// Batch keys are the field indexes as strings: "0", "1" and so on.
						jsonObject.put(String.valueOf(i), json);
						
						demographicKYCData.add(demographicKYCDataBean);
						
						// A pid that had a saved answer is updated; any other pid is inserted.
						if (existingPids.contains(pid[i])) {
							sandiskDatabaseHandler.updateDemographicKYCDataMain(demographicKYCData);
						}else {
							sandiskDatabaseHandler.insertDemographicKYCFieldsData(demographicKYCData);
						}
					}

					// When offline, the rows saved above keep their not-uploaded flag.
					if (GarmevoUtil.isOnline(CustomerDemographicKYCUpdateActivity.this)) {
						uploadDataToServer(jsonObject);
					} else {
						ToastUserMessage.message(
								CustomerDemographicKYCUpdateActivity.this,
								"Data has been saved and will be uploaded when connection is available.");
					}

					// Passes the header extras from the intent kept by titleSetUp back to the KYC
					// screen; CLEAR_TOP reuses an existing instance of it in the back stack.
					Intent kycIntent = new Intent(
							CustomerDemographicKYCUpdateActivity.this,
							CustomerKYCActivity.class);
					kycIntent.putExtra("cid", customerId);
					kycIntent.putExtra("cpname", intent.getStringExtra("cpname"));
					kycIntent.putExtra("customer_name", intent.getStringExtra("customer_name"));
					kycIntent.putExtra("name", intent.getStringExtra("name"));
					kycIntent.putExtra("address_name", intent.getStringExtra("address_name"));
					kycIntent.putExtra("address_data",intent.getStringExtra("address_data"));
					kycIntent.putExtra("cpid", intent.getStringExtra("cpid"));
					kycIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(kycIntent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
					}catch(Exception ex){
						ex.printStackTrace();
						t.send(new HitBuilders.ExceptionBuilder().setDescription(new StandardExceptionParser(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), ex)).setFatal(false).build());
					}
					
				}
			});
			lm.setBackgroundColor(getResources().getColor(
					R.color.white));

		}
	 
	    
	/**
	 * Loads top-level field definitions (query argument 0), then each field's options (query
	 * argument pid), then the customer's saved answers.
	 */
	private void getFieldConfigListDataLocally() {
		noOfFields = sandiskDatabaseHandler.getDemographicFieldConfigData(0);
		fieldName = new String[noOfFields.size()];
		fieldType = new String[noOfFields.size()];
		pid = new String[noOfFields.size()];
		textFieldValue = new String[noOfFields.size()];
		insertedPids = new String[noOfFields.size()];
		int i = 0;
		for (DemographicKYCFieldConfigBean data : noOfFields) {
			fieldName[i] = data.getName();
			fieldType[i] = data.getType();
			pid[i] = String.valueOf(data.getPid());
			List<DemographicKYCFieldConfigBean> selectQueryData = sandiskDatabaseHandler
					.getDemographicFieldConfigData(Integer.parseInt(pid[i]));
			List<String> addOptions = new ArrayList<String>();
			List<Integer> addTids = new ArrayList<Integer>();
			// Index 0 of every option list is a placeholder whose tid is 0.
			addOptions.add("Not Specified");
			addTids.add(0);
			for (DemographicKYCFieldConfigBean demographicKYCFieldOptions : selectQueryData) {
				addOptions.add(demographicKYCFieldOptions.getOptions());
				addTids.add(demographicKYCFieldOptions.getTid());
			}
			valuesOptions.put(Integer.parseInt(pid[i]), addOptions);
			valuesTids.put(Integer.parseInt(pid[i]), addTids);
			i++;
		}
		// If several saved rows come back for one field, the last row's values are the ones kept.
		for (int k = 0; k < pid.length; k++) {
			List<DemographicKYCDataBean> selectQuery = sandiskDatabaseHandler
					.getDemographicKYCDataToDisplayInUpadteScreen(Integer.parseInt(customerId),
							Integer.parseInt(pid[k]),0);
			for (DemographicKYCDataBean demographicKYCDataBean : selectQuery) {
				textFieldValue[k] = demographicKYCDataBean.getTextFieldValue();
				insertedPids[k] = String.valueOf(demographicKYCDataBean.getDkycId());
				insertedValuesOptions.put(
						Integer.parseInt(insertedPids[k]),
						demographicKYCDataBean.getTextFieldValue());
				insertedValuesTids.put(Integer.parseInt(insertedPids[k]),
						demographicKYCDataBean.getTid());
			}

		}
		// Arrays.asList is backed by insertedPids, so it holds null for fields with no saved
		// answer.
		existingPids = Arrays.asList(insertedPids);
	}

	
	/**
	 * Plays the exit animation after the default back handling.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.right_out_left_in_details);
		
	}

	/**
	 * Every menu item is handed to the drawer toggle and reported as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		mDrawerToggle.onOptionsItemSelected(item);
		return true;
	}

	/**
	 * POSTs the batch wrapped as {"data": ...} on a background thread and then reports the result
	 * to the user.
	 */
	private void uploadDataToServer(final JSONObject jsonObject) {
		final String url = getResources().getString(R.string.GARMEVO_SERVER_URL);
		new AsyncTask<Void, Void, String>() {

			protected String doInBackground(Void... params) {
				// "FALSE" is the failure sentinel that onPostExecute checks for.
				String responseMessage = "FALSE";
				HttpClient httpClient = new DefaultHttpClient();
				try {
					JSONObject jsonHead = new JSONObject();
					jsonHead.put("data", jsonObject);
					HttpPost httpPost = new HttpPost(url
							+ "demographic_kyc_upload/retrieve");
					StringEntity se = new StringEntity(jsonHead.toString());
					se.setContentType(new BasicHeader("Content-Type",
							"application/json"));
					httpPost.setEntity(se);
					httpPost.setHeader("X-CSRF-Token", token);
					httpPost.setHeader("Cookie", cookie);
					HttpResponse response = httpClient.execute(httpPost);
					responseMessage = EntityUtils.toString(
							response.getEntity()).trim();
					int responsecode = response.getStatusLine().getStatusCode();
					String.valueOf(responsecode);
					// The returned text becomes the value of the response's "result" key.
					responseMessage = JSONUtil.parseJSONResponse(
							responseMessage, "result");
				} catch (Exception ex) {
					ex.printStackTrace();
					t.send(new HitBuilders.ExceptionBuilder().setDescription(new StandardExceptionParser(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), ex)).setFatal(false).build());
					responseMessage = "FALSE";
				} finally {
					// Releases the client's connections on both the success and the exception
					// path.
					httpClient.getConnectionManager().shutdown();
				}
				return responseMessage;
			}

			// "true" marks this customer's rows as uploaded. "FALSE" shows the saved-for-later
			// message. Any other result shows nothing.
			protected void onPostExecute(String responseMessage) {
				if (!responseMessage.equalsIgnoreCase("FALSE")) {
					if (responseMessage.equalsIgnoreCase("true")) {
						sandiskDatabaseHandler.updateStatusDemographicKYCData(customerId);
						ToastUserMessage.message(
								CustomerDemographicKYCUpdateActivity.this,
								"Data has been uploaded successfully.");

					}

				} else {
					ToastUserMessage.message(
							CustomerDemographicKYCUpdateActivity.this,
							"Data has been saved and will be uploaded when connection is available.");

				}
			}

		}.execute(null, null, null);

	}

	//Title TextView
   TextView customerCategoryType;
   TextView CustomerName;
   TextView CustomerAddress1;
   TextView CustomerAddress2;
   

   Intent intent;
	
   /**
    * Fills the header from intent extras and keeps the intent in a field for the update handler;
    * it also loads the fonts that the form uses.
    */
   private void titleSetUp() {

		customerCategoryType = (TextView) findViewById(R.id.customerCategoryType);
		CustomerName = (TextView) findViewById(R.id.CustomerName);
		CustomerAddress1 = (TextView) findViewById(R.id.CustomerAddress1);
		CustomerAddress2 = (TextView) findViewById(R.id.CustomerAddress2);

		// These assignments replace the typefaces created in onCreate with new ones loaded from
		// the same asset files.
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
	}
}

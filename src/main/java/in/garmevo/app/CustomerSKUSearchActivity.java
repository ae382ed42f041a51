/*
 * Shows a searchable list of product SKU codes with their attributes, kept in a local database
 * table and refreshed from a web service. onCreate reads login values and first-run flags from
 * shared preferences. On a first run it downloads the data while a spinner is shown; otherwise it
 * loads the stored rows through getOffLineData and shows them with addAdapter. The static parallel
 * arrays are the shared state: getOffLineData or the download's onPostExecute fill them index by
 * index, one SKU per index, and addAdapter turns them into list rows. When started with a "pos"
 * extra, tapping a row returns that row's code to the caller.
 */
package in.garmevo.app;

import android.content.Context;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.CustomerCodeSearchBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.util.GoogleAnalyticsApplication;
import in.garmevo.app.webservices.WebServicesPitchPerfectUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerSKUSearchActivity extends NavigationDrawerBaseActivity {
	// =========================Activity
	// level===================================================================================================================================
	EditText inputSearch;
	ListView skuSearchList;
	Intent intent;
	CustomerSKUSearchAdapter customerListAdapter;
	ArrayList<String> dummyDataList = new ArrayList<String>();

	/**
	 * Login values read from shared preferences in onCreate; a missing key gives "". They are
	 * passed to every code search web service call.
	 */
	private static String cookie;
	private static String token;
	private static String uniqueDeviceId;
	/**
	 * Created only on the first-run online path, so it is null on other launches; every dismiss is
	 * therefore null-checked.
	 */
	public ProgressDialog progressBar;
	Tracker t;
	/**
	 * Read once in onCreate. It decides both which startup path runs and which sku argument the
	 * download sends.
	 */
	private static Boolean isFirstTime;
	/**
	 * Codes already stored in the local table, filled by getOffLineData. The download uses it to
	 * split SKUs into updates and inserts. On the first-run path it stays empty, so every
	 * downloaded SKU is inserted.
	 */
	List<String> existingCodeId = new ArrayList<String>();
	TextView textid;
	// =========================FormView
	// Level===================================================================================================================================
	private static String[] size;
	private static String[] code;
	private static String[] needleDescription;
	private static String[] needleDimension;
	private static String[] sututeType;
	private static String[] foilsPerBox;
	private static String[] retailHospitals;
	private static String[] maximumRetail;
	private static String[] productNid;
	List<CustomerSKUListItem> rowItems;

	// =======================Shared
	// Preferences=============================================================================================================================
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editsharedPreferences;
	SandiskDatabaseHandler sandiskDatabaseHandler;

	Typeface tfNormal, tfBold;

	@SuppressLint("CommitPrefEdits")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_sku_search);

		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
		super.navigationDrawer(mDrawerLayout, mDrawerList, 7);
		t = ((GoogleAnalyticsApplication) getApplication())
				.getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
		intent = getIntent();
		skuSearchList = (ListView) findViewById(R.id.sku_code_search);

		// ====GEtting Font imported==================
		tfNormal = Typeface.createFromAsset(getAssets(),
				"fonts/gotham-book-webfont.ttf");
		tfBold = Typeface.createFromAsset(getAssets(),
				"fonts/gotham-bold-webfont.ttf");
		// ====GEtting shared Preferences==================
		sharedPreferences = getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
		editsharedPreferences = sharedPreferences.edit();
		cookie = sharedPreferences.getString("Cookie", "");
		token = sharedPreferences.getString("token", "");
		uniqueDeviceId = sharedPreferences.getString("unique_device_id", "");
		// =======Typeface======
		textid = (TextView) findViewById(R.id.textid);
		inputSearch = (EditText) findViewById(R.id.inputSearch);

		inputSearch.setTypeface(tfNormal);
		textid.setTypeface(tfBold);
		sandiskDatabaseHandler = new SandiskDatabaseHandler(this);
		// isFirstTime is read before the truncate block below runs. Its default of true makes a
		// fresh install take the download path.
		isFirstTime = sharedPreferences.getBoolean(
				"is_first_time_code_search", true);
		Boolean isFirstTimeTruncate = sharedPreferences.getBoolean(
				"is_first_time_code_search_truncate", true);
		try {
			// Runs only once: afterwards the truncate flag is false, and the download flag is set
			// true so that a full download refills the emptied table.
			if (isFirstTimeTruncate) {
				// truncate the table

				sandiskDatabaseHandler.truncateCodeSearchDataTable();

				editsharedPreferences
						.putBoolean("is_first_time_code_search_truncate", false)
						.commit();
				editsharedPreferences
						.putBoolean("is_first_time_code_search", true).commit();
			}
		} catch (Exception e) {
			// Failures are reported to the analytics tracker as non-fatal exceptions and are
			// otherwise ignored.
			e.printStackTrace(); // Google Analytics
			t.send(new HitBuilders.ExceptionBuilder()
					.setDescription(
							new StandardExceptionParser(
									getApplicationContext(),
									null)

									.getDescription(Thread.currentThread()
											.getName(), // Current thread
											// name
											e))
					.setFatal(false)
					.build());

		}

		// The first run has no stored rows, so it needs the network. The spinner blocks input
		// until onPostExecute dismisses it, and the list is filled only if that download succeeds.
		if (isFirstTime) {
			if (GarmevoUtil.isOnline(this)) {

				try {
					progressBar = new ProgressDialog(this);
					progressBar.setCancelable(false);
					progressBar.setMessage("Please wait...");
					progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressBar.show();
					codeSearchDataInBackground();
				} catch (Exception e) {
					if (progressBar != null) {
						progressBar.dismiss();
					}
					// Google Analytics
					t.send(new HitBuilders.ExceptionBuilder()
							.setDescription(
									new StandardExceptionParser(
											getApplicationContext(),
											null)

											.getDescription(Thread
													.currentThread().getName(), // Current
													// thread
													// name
													e))
							.setFatal(false)
							.build());
					e.printStackTrace();
				}

			} else {
				// Offline on the first run: with nothing stored to show, pressing OK leaves the
				// screen.
				final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						CustomerSKUSearchActivity.this,
						AlertDialog.THEME_TRADITIONAL);
				alertDialog.setTitle("No internet");
				alertDialog
						.setMessage("Please connect to Wi-Fi or Mobile Data for first time data download");
				alertDialog.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.cancel();
								CustomerSKUSearchActivity.this.onBackPressed();
							}

						});
				alertDialog.show();

			}
		} else {

			// A "pos" of -1 means the screen was not opened to pick a code, so the stored data is
			// refreshed in the background. The stored rows are loaded and shown right away. The
			// download's onPostExecute runs on the main thread only after onCreate returns, so
			// existingCodeId is already filled when the inserts and updates are split.
			if (intent.getIntExtra("pos", -1) == -1) {
				codeSearchDataInBackground();
			}
			getOffLineData();
			addAdapter();

		}

		/**
		 * Enabling Search Filter
		 * */
		inputSearch.addTextChangedListener(new TextWatcher() {

			// The adapter exists only after addAdapter has run, so typing before the first
			// download finishes filters nothing.
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// When user changed the Text
				if (customerListAdapter != null) {
					customerListAdapter.getFilter().filter(cs);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		skuSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Acts only when launched to pick a code. It sends back the caller's "pos"
				// unchanged, together with the chosen row's code under "valueId", then closes with
				// RESULT_OK.
				if (intent.getIntExtra("pos", -1) != -1) {
					CustomerSKUListItem item = customerListAdapter
							.getSelectedItem(position);
					Intent intnt = new Intent();
					intnt.putExtra("pos",
							CustomerSKUSearchActivity.this.intent.getIntExtra(
									"pos", -1));
					intnt.putExtra("valueId", item.getCode());
					CustomerSKUSearchActivity.this.setResult(
							CustomerSKUSearchActivity.this.RESULT_OK, intnt);
					CustomerSKUSearchActivity.this.finish();
				}

			}
		});

	}

	/**
	 * Builds one row per index of the parallel arrays, with code driving the loop. For example, 3
	 * codes give 3 rows taken from index 0, 1 and 2 of every array. A new adapter replaces any
	 * previous one.
	 */
	private void addAdapter() {
		rowItems = new ArrayList<CustomerSKUListItem>();
		for (int i = 0; i < code.length; i++) {
			CustomerSKUListItem item1 = new CustomerSKUListItem(code[i],
					needleDescription[i], needleDimension[i], sututeType[i],
					size[i], foilsPerBox[i], retailHospitals[i],
					maximumRetail[i]);
			rowItems.add(item1);
		}
		/**
		 * CustomerSKUSearchAdapter Constructor
		 * 
		 */
		customerListAdapter = new CustomerSKUSearchAdapter(this,
				R.layout.table_list_content, rowItems);
		skuSearchList.setAdapter(customerListAdapter);

	}

	/**
	 * Returns a value from min to max inclusive. For example, randInt(1, 6) calls nextInt(6),
	 * which gives 0 to 5, and adding 1 gives 1 to 6.
	 */
	public Integer randInt(int min, int max) {

		// NOTE: Usually this should be a field rather than a method
		// variable so that it is not re-seeded every call.
		Random rand = new Random();

		// nextInt is normally exclusive of the top value,
		// so add 1 to make it inclusive
		int randomNum = rand.nextInt((max - min) + 1) + min;

		return randomNum;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the slide-out animation after the activity finishes.
		overridePendingTransition(0, R.anim.right_out_left_in_details);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item is passed to the drawer toggle, and returning true marks it as handled.
		mDrawerToggle.onOptionsItemSelected(item);
		return true;
	}

	/**
	 * doInBackground fetches the JSON text off the main thread. onPostExecute then, on the main
	 * thread, parses it into the arrays, writes inserts and updates to the local table and
	 * rebuilds the list. "FALSE" is the failure marker between the two.
	 */
	private void codeSearchDataInBackground() {

		AsyncTask<Void, Void, String> syncTask = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... urls) {
				try {
					String url = getResources().getString(
							R.string.GARMEVO_SERVER_URL);
					// The first download sends an empty sku. Later refreshes send uniqueDeviceId.
					String sku = "";
					if (!isFirstTime) {
						sku = uniqueDeviceId;
					}

					String response = WebServicesPitchPerfectUtil
							.callWebserviceToGetCodeSearchData(cookie, token,
									url, sku);

					// A status other than "200", read from the static responseMessageCode after
					// the call, or a body of 290 characters or fewer, counts as no data.
					if (!WebServicesPitchPerfectUtil.responseMessageCode
							.equalsIgnoreCase("200")
							|| response.length() <= 290) {
						response = "FALSE";
					}
					return response;
				} catch (Exception e) {
					e.printStackTrace();
					// Google Analytics
					t.send(new HitBuilders.ExceptionBuilder()
							.setDescription(
									new StandardExceptionParser(
											getApplicationContext(),
											null)

											.getDescription(Thread
													.currentThread().getName(), // Current
													// thread
													// name
													e))
							.setFatal(false)
							.build());
					// Returning "FALSE" makes onPostExecute skip parsing and only dismiss the
					// spinner.
					return "FALSE";
				}
			}

			protected void onPostExecute(String results) {
				// On "FALSE" nothing is stored and the list keeps what it already showed.
				if (!results.equalsIgnoreCase("FALSE")) {
					try {
						// Expected shape: a "skus" array whose items have "sku", "nid" and an
						// "attributes" object of entries with "value" and "tid". A "header" object
						// maps each tid to a label.
						JSONObject result = new JSONObject(results);
						JSONArray skus = result.getJSONArray("skus");
						needleDescription = new String[skus.length()];
						needleDimension = new String[skus.length()];
						sututeType = new String[skus.length()];
						size = new String[skus.length()];
						foilsPerBox = new String[skus.length()];
						retailHospitals = new String[skus.length()];
						maximumRetail = new String[skus.length()];
						code = new String[skus.length()];
						productNid = new String[skus.length()];
						for (int i = 0; i < skus.length(); i++) {

							// Json Parsing
							code[i] = skus.getJSONObject(i).getString("sku")
									.toString();
							productNid[i] = skus.getJSONObject(i).getString(
									 "nid");
							// Every attribute starts as "", so an attribute a SKU lacks stays
							// blank instead of null.
							sututeType[i] = foilsPerBox[i] = needleDimension[i] = maximumRetail[i] = retailHospitals[i] = size[i] = needleDescription[i] = "";
							
							JSONObject attributes = skus.getJSONObject(i)
									.getJSONObject("attributes");
							Iterator<?> keys = attributes.keys();
							while (keys.hasNext()) {
								String key = (String) keys.next();
								String str = attributes.getJSONObject(key)
										.getString("value").toString();
								String tid = attributes.getJSONObject(key)
										.getString("tid").toString();
								// The attribute's tid is looked up in header, trimmed, and
								// compared exactly with seven labels; unmatched labels are
								// ignored. For example, an entry {"value":"3-0","tid":"12"} with
								// header "12":"Size" sets size[i] to "3-0".
								String tidValue = result.getJSONObject("header")
										.getString(tid).toString().trim();
								if (tidValue.equals("Suture type and length")) {
									sututeType[i] = str;
									continue;
								}
								if (tidValue.equals("No. of foils per box")) {
									foilsPerBox[i] = str;
									continue;
								}
								if (tidValue.equals("Needle Dimension")) {
									needleDimension[i] = str;
									continue;
								}
								if (tidValue.equals("Per box maximum retail price")) {
									maximumRetail[i] = str;
									continue;
								}
								if (tidValue.equals("Per box price to retailers & hospitals")) {
									retailHospitals[i] = str;
									continue;
								}
								if (tidValue.equals("Size")) {
									size[i] = str;
									continue;
								}
								if (tidValue.equals("Needle Description")) {
									needleDescription[i] = str;
									continue;
								}

							}
						}

						// SKUs whose code is already stored go to the update list, and the rest go
						// to the insert list. In both lists, a field holding the text "null" is
						// saved as "".
						List<CustomerCodeSearchBean> insertCustomerCodeSearch = new ArrayList<CustomerCodeSearchBean>();
						List<CustomerCodeSearchBean> updateCustomerCodeSearch = new ArrayList<CustomerCodeSearchBean>();
						for (int i = 0; i < code.length; i++) {
							if (existingCodeId.contains(code[i])) {
								CustomerCodeSearchBean customerCodeSearchBean = new CustomerCodeSearchBean();
								customerCodeSearchBean.setNid(Integer
										.parseInt(productNid[i]));
								customerCodeSearchBean.setCode(code[i]);
								customerCodeSearchBean
										.setSutureType(sututeType[i]
												.equalsIgnoreCase("null") ? ""
												: sututeType[i]);
								customerCodeSearchBean
										.setNoOfFoils(foilsPerBox[i]
												.equalsIgnoreCase("null") ? ""
												: foilsPerBox[i]);
								customerCodeSearchBean
										.setNeedleDesc(needleDescription[i]
												.equalsIgnoreCase("null") ? ""
												: needleDescription[i]);
								customerCodeSearchBean
										.setNeedleDimension(needleDimension[i]
												.equalsIgnoreCase("null") ? ""
												: needleDimension[i]);
								customerCodeSearchBean
										.setMaxRetailPrice(maximumRetail[i]
												.equalsIgnoreCase("null") ? ""
												: maximumRetail[i]);
								customerCodeSearchBean
										.setPriceRetailHospital(retailHospitals[i]
												.equalsIgnoreCase("null") ? ""
												: retailHospitals[i]);
								customerCodeSearchBean.setSize(size[i]
										.equalsIgnoreCase("null") ? "" : size[i]);
								updateCustomerCodeSearch
										.add(customerCodeSearchBean);

							} else {
								if (!existingCodeId.contains(code[i])) {
									CustomerCodeSearchBean customerCodeSearchBean = new CustomerCodeSearchBean();
									customerCodeSearchBean.setNid(Integer
											.parseInt(productNid[i]));
									customerCodeSearchBean.setCode(code[i]);
									customerCodeSearchBean
											.setSutureType(sututeType[i]
													.equalsIgnoreCase("null") ? ""
													: sututeType[i]);
									customerCodeSearchBean
											.setNoOfFoils(foilsPerBox[i]
													.equalsIgnoreCase("null") ? ""
													: foilsPerBox[i]);
									customerCodeSearchBean
											.setNeedleDesc(needleDescription[i]
													.equalsIgnoreCase("null") ? ""
													: needleDescription[i]);
									customerCodeSearchBean
											.setNeedleDimension(needleDimension[i]
													.equalsIgnoreCase("null") ? ""
													: needleDimension[i]);
									customerCodeSearchBean
											.setMaxRetailPrice(maximumRetail[i]
													.equalsIgnoreCase("null") ? ""
													: maximumRetail[i]);
									customerCodeSearchBean
											.setPriceRetailHospital(retailHospitals[i]
													.equalsIgnoreCase("null") ? ""
													: retailHospitals[i]);
									customerCodeSearchBean
											.setSize(size[i]
													.equalsIgnoreCase("null") ? ""
													: size[i]);
									insertCustomerCodeSearch
											.add(customerCodeSearchBean);

								}
							}
						}
						// The first-run flag is cleared only when the insert reports more than 0
						// rows. A download that only updates existing rows leaves it true, so the
						// next launch repeats the first-run download.
						if (!insertCustomerCodeSearch.isEmpty()) {
							if (sandiskDatabaseHandler
									.insertCodeSearchData(insertCustomerCodeSearch) > 0) {
								editsharedPreferences
										.putBoolean(
												"is_first_time_code_search",
												false).commit();
							}
						}
						if (!updateCustomerCodeSearch.isEmpty()) {
							sandiskDatabaseHandler
									.updateCodeSearchData(updateCustomerCodeSearch);
						}

						if (progressBar != null) {
							progressBar.dismiss();
						}
						// The list is rebuilt from the downloaded arrays, which have replaced the
						// stored ones, so it shows exactly the SKUs in this response.
						addAdapter();
					} catch (JSONException e) {
						// Google Analytics
						t.send(new HitBuilders.ExceptionBuilder()
								.setDescription(
										new StandardExceptionParser(
												getApplicationContext(),
												null)

												.getDescription(
														Thread.currentThread()
																.getName(), // Current
														// thread
														// name
														e))
								.setFatal(false)
								.build());
						// On a parse error the arrays may already be replaced and partly filled,
						// but the list is not rebuilt and nothing is written to the database.
						e.printStackTrace();
					}

				}
				// Also dismisses the spinner on the "FALSE" and parse-error paths, which skip the
				// dismiss above.
				if (progressBar != null) {
					progressBar.dismiss();
				}
			}

		};
		// The null arguments fill the Void varargs, which doInBackground ignores.
		syncTask.execute(null, null, null);
	}

	/**
	 * Loads the stored code search data from the database into the arrays
	 * and remembers the codes that already exist.
	 * */
	private void getOffLineData() {
		// Loads stored rows and resizes every array to the row count. A count of 0 gives empty
		// arrays and an empty list.
		List<CustomerCodeSearchBean> selectQueryData = sandiskDatabaseHandler.getCodeSearchData("");
		needleDescription = new String[selectQueryData.size()];
		needleDimension = new String[selectQueryData.size()];
		sututeType = new String[selectQueryData.size()];
		size = new String[selectQueryData.size()];
		foilsPerBox = new String[selectQueryData.size()];
		retailHospitals = new String[selectQueryData.size()];
		maximumRetail = new String[selectQueryData.size()];
		code = new String[selectQueryData.size()];
		productNid = new String[selectQueryData.size()];
		// One shared index keeps all the arrays aligned, and each stored code is also recorded in
		// existingCodeId for the later insert/update split.
		int i = 0;
		for (CustomerCodeSearchBean data : selectQueryData) {
			size[i] = data.getSize();
			code[i] = data.getCode();
			needleDescription[i] = data.getNeedleDesc();
			needleDimension[i] = data.getNeedleDimension();
			sututeType[i] = data.getSutureType();
			foilsPerBox[i] = data.getNoOfFoils();
			retailHospitals[i] = data.getPriceRetailHospital();
			maximumRetail[i] = data.getMaxRetailPrice();
			productNid[i] = String.valueOf(data.getNid());
			existingCodeId.add(code[i]);
			i++;
		}

	}

}

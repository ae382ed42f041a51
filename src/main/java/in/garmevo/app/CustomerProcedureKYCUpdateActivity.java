/*
 * Shows a customer's procedures as an expandable list, each procedure opening to its layers, and
 * passes a tapped layer on to the product list screen. On a first run, when a shared-preferences
 * flag is still true, it downloads procedure and layer JSON in the background. It flattens that
 * JSON into one bean per layer, stores the beans in the local database and clears the flag; later
 * runs skip the network. Both paths then read the database back into lists indexed by procedure
 * position, which must match the list's group positions because the child click handler looks
 * values up by group position.
 */
package in.garmevo.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.ProcedureKYCBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.util.GoogleAnalyticsApplication;
import in.garmevo.app.webservices.WebServicesPitchPerfectUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CustomerProcedureKYCUpdateActivity extends NavigationDrawerBaseActivity {
	
	TextView customerCategoryType, CustomerName, CustomerAddress1, CustomerAddress2;
	public ProgressDialog progressBar;
	private static Boolean isFirstTime;
	private static String customerId, contactPersonId, cookie, token;
	Tracker t;
	Typeface tfNormal, tfBlack, tfBold, tfBoldItalic;
	ExpandableListAdapter listAdapter;
	ExpandableListView expListView;
	Intent intent;
	/**
	 * Group position of the last expanded group, or -1 before any group has been expanded; the
	 * expand listener uses it to keep at most one group open.
	 */
	private static int openGropuId = -1;
	/**
	 * Maps a procedure name to its layer names; listDataToGetTheClickedLayerId maps the same name
	 * to layer ids in the same order, so one child position indexes both.
	 */
	HashMap<String, List<String>> listDataChild;
	HashMap<String, List<String>> listDataToGetTheClickedLayerId;
	List<String> listDataHeader;
	SandiskDatabaseHandler sandiskDatabaseHandler;
	/**
	 * Index i of procedureNames and procedureNids describes the same procedure; getOffLineData
	 * fills both from the same loop counter.
	 */
	private static String[] procedureNames, layerNames, procedureNids, layerNids;
	private static Object json = null;
	/**
	 * Keyed by procedure tid and filled only by getDataFromResponse with "tid"; position j of a
	 * name list and of the matching tid list in layerTidDetails belong to the same layer.
	 */
	HashMap<Integer, List<String>> layerNameDetails;
	HashMap<Integer, List<String>> layerTidDetails;
	/**
	 * One layer-name list per procedure position, appended by getOffLineData and never cleared;
	 * layerId below holds the matching id lists.
	 */
	List<List<String>> mainList = new ArrayList<>();

	List<ProcedureKYCBean> procedureKYCBeansMain;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editsharedPreferences;
	List<List<String>> layerId = new ArrayList<>();
	@SuppressLint("UseSparseArrays") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_pitch_wizard);
		
		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
		this.navigationDrawer(mDrawerLayout, mDrawerList, -1);

		expListView = (ExpandableListView) findViewById(R.id.lvExp);
		sharedPreferences = getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
		cookie = sharedPreferences.getString("Cookie", "");
		token = sharedPreferences.getString("token", "");
		sandiskDatabaseHandler = new SandiskDatabaseHandler(this);
		procedureKYCBeansMain = new ArrayList<>();
		
		// Get tracker.
		t = ((GoogleAnalyticsApplication) getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
		editsharedPreferences =sharedPreferences.edit();
		tfNormal = Typeface.createFromAsset(this.getAssets(),	"fonts/gotham-book-webfont.ttf");
		tfBold = Typeface.createFromAsset(this.getAssets(),	"fonts/gotham-bold-webfont.ttf");
		// Defaults to true, so a fresh install takes the download path; it is only set false after
		// the database insert reports success.
		isFirstTime = sharedPreferences.getBoolean("isfirstTimeAllProcedureAndLayerList", true);
		layerNameDetails = new HashMap<>();
		layerTidDetails = new HashMap<>();
		if (isFirstTime) {
			if (GarmevoUtil.isOnline(CustomerProcedureKYCUpdateActivity.this)) {
				try {
					progressBar = new ProgressDialog(this);
					progressBar.setCancelable(false);
					progressBar.setMessage("Please wait...");
					progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressBar.show();
					// Returns once the background task is started; the dialog is dismissed in
					// onPostExecute, so this catch only covers failures while starting the
					// download.
					getProcedureDetailsDataFromServer();
				} catch (Exception ex) {
					if (progressBar != null) {
						progressBar.dismiss();
					}
					ex.printStackTrace();
					t.send(new HitBuilders.ExceptionBuilder().setDescription(
							new StandardExceptionParser(getApplicationContext(), null) // Context
									.getDescription(Thread.currentThread().getName(), ex)) // Current
															// thread
							.setFatal(false).build());
				}
			} else {

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						CustomerProcedureKYCUpdateActivity.this, AlertDialog.THEME_TRADITIONAL);
				alertDialog.setTitle("No internet");
				alertDialog.setMessage("Please connect to Wi-Fi or Mobile Data for first time data download");

				alertDialog.setPositiveButton(
						"OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								// Without a first download there is nothing to show, so the screen
								// is left.
								CustomerProcedureKYCUpdateActivity.this.onBackPressed();
							}
						});
				alertDialog.show();
			}
			
		} else {
			// Must run before prepareListData, which reads procedureNames, mainList and layerId.
			getOffLineData();
			prepareListData();
		}
		
		// Also stores the launching intent in the field that the child click listener reads.
		titleSetUp();

		// Listview Group click listener
		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return false;
			}
		});

		// Listview Group expanded listener
		expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapses the group that was open before, unless it is the one being expanded or
				// none has been opened yet.
				if (openGropuId != groupPosition && openGropuId != -1) {
					expListView.collapseGroup(openGropuId);
				}
				openGropuId = groupPosition;
			}
		});

		// Listview Group collasped listener
		expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {

			}
		});

		// Listview on child click listener
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// Copies the customer extras from the launching intent and adds the tapped layer's
				// name and id plus its procedure's name and id.
				Intent cintent = new Intent(CustomerProcedureKYCUpdateActivity.this,
						CustomerProcedureKYCProductList.class);
				cintent.putExtra("cpname", intent.getStringExtra("cpname"));
				cintent.putExtra("customer_name", intent.getStringExtra("customer_name"));
				cintent.putExtra("name", intent.getStringExtra("name"));
				cintent.putExtra("address_name", intent.getStringExtra("address_name"));
				cintent.putExtra("address_data", intent.getStringExtra("address_data"));
				cintent.putExtra("cid", intent.getStringExtra("cid"));
				cintent.putExtra("cpid", intent.getStringExtra("cpid"));
				cintent.putExtra("pitch_wizard_layer",
						listDataChild.get(listDataHeader.get(groupPosition))
								.get(childPosition));
				cintent.putExtra("procedureName",
						listDataHeader.get(groupPosition));
				cintent.putExtra("lyrid", listDataToGetTheClickedLayerId.get(
						listDataHeader.get(groupPosition)).get(childPosition));
				// Valid because procedureNids and listDataHeader are built from the same index in
				// getOffLineData and procedureNames.
				cintent.putExtra("sgmntid", procedureNids[groupPosition]);// procedure
																			// id
				startActivity(cintent);
				CustomerProcedureKYCUpdateActivity.this.overridePendingTransition(
						R.anim.slide_in_right, R.anim.slide_out_left);
				return false;
			}
		});
	}

	
	private void prepareListData() {
		// Builds the adapter data; if two procedures share a name, the later one's lists replace
		// the earlier one's in both maps while both headers remain.
		listDataHeader = new ArrayList<>(Arrays.asList(procedureNames));
		listDataChild = new HashMap<>();
		listDataToGetTheClickedLayerId = new HashMap<>();

		// Adding child data
		for (int i = 0; i < listDataHeader.size(); i++) {
			listDataChild.put(listDataHeader.get(i), mainList.get(i));
			listDataToGetTheClickedLayerId.put(listDataHeader.get(i), layerId.get(i));
		}
		
		listAdapter = new ExpandableListAdapter(this, listDataHeader,
				listDataChild, tfNormal,
				tfBold);
		// setting list adapter
		
		expListView.setAdapter(listAdapter);
	}

	private void getProcedureDetailsDataFromServer() {
		AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String s;
				try {
					String webservice_url;
					webservice_url = getResources().getString(R.string.GARMEVO_SERVER_URL);
					s = WebServicesPitchPerfectUtil.callWebserviceToGetProcedureLayerListData(cookie, token,webservice_url,"");
					// Any code other than "200" becomes the "FALSE" sentinel, the same value an
					// exception gives, so onPostExecute needs only one failure check.
					if (!WebServicesPitchPerfectUtil.responseMessageCode.equalsIgnoreCase("200")) {
						s = "FALSE";
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					t.send(new HitBuilders.ExceptionBuilder().setDescription(
							new StandardExceptionParser(getApplicationContext(), null) // Context
									.getDescription(Thread.currentThread().getName(), ex)) // Current
																			// thread
							.setFatal(false).build());
					s="FALSE";
				}

				return s;
			}

			@Override
			protected void onPostExecute(String result) {
				if (progressBar != null) {
					progressBar.dismiss();
				}
				// On failure only the dialog is dismissed: the list stays empty and the flag stays
				// true, so the next launch tries the download again.
				if (!result.equalsIgnoreCase("FALSE")) {
					procedureNames = getDataFromResponse(result, "procedure");
					// The "tid" pass also fills layerNameDetails and layerTidDetails, which the
					// loop below reads, so it must come before that loop.
					procedureNids = getDataFromResponse(result, "tid");
					getDataFromResponse(result, "layers");

					// For procedures
					// {"a":{"procedure":"P","tid":"5","layers":[{"layer":"L1","tid":"9"}]}} this
					// yields one bean with procedure id 5, layer id 9, procedure name P and layer
					// name L1.
					for (int i = 0; procedureNids != null && i < procedureNids.length; i++) {
						for (int j = 0; j < layerTidDetails.get(Integer.parseInt(procedureNids[i])).size(); j++) {
							ProcedureKYCBean procedureKYCBean = new ProcedureKYCBean();
							procedureKYCBean.setProcedureId(Integer.parseInt(procedureNids[i]));
							procedureKYCBean.setLayerId(Integer.parseInt(layerTidDetails.get(Integer.parseInt(procedureNids[i])).get(j)));
							procedureKYCBean.setProcedureName(procedureNames[i]);
							procedureKYCBean.setLayerName(layerNameDetails.get(Integer.parseInt(procedureNids[i])).get(j));
							procedureKYCBeansMain.add(procedureKYCBean);
						}
					}
					long insertStatus = sandiskDatabaseHandler.insertProcedureLayerData(procedureKYCBeansMain);
					// If the insert reports nothing stored, the flag stays true and the next
					// launch downloads again.
					if (insertStatus > 0) {
						editsharedPreferences.putBoolean("isfirstTimeAllProcedureAndLayerList", false).commit();
					}
					// The list is rebuilt from the database, not from the parsed arrays, so both
					// launch paths show the same data and ordering.
					getOffLineData();
					prepareListData();
				}

			}
		};
		asyncTask.execute(null, null, null);

	}
	@SuppressLint("UseSparseArrays")
	private void getOffLineData(){
		// Unfiltered query; the four arrays get one slot per returned row, and flag is the slot
		// index shared by procedureNids, procedureNames, mainList and layerId.
		List<ProcedureKYCBean> selectQueryData = sandiskDatabaseHandler.getProcedureLayerData("", "");
		procedureNids = new String[selectQueryData.size()];
		layerNids = new String[selectQueryData.size()];
		procedureNames = new String[selectQueryData.size()];
		layerNames = new String[selectQueryData.size()];
		int flag = 0;
		for (ProcedureKYCBean data : selectQueryData) {
			procedureNids[flag] = String.valueOf(data.getProcedureId());
			// Second query, filtered by this row's procedure id, supplies that procedure's layers.
			List<ProcedureKYCBean> selectQueryLayerData = sandiskDatabaseHandler.getProcedureLayerData(procedureNids[flag], "");
			HashMap<Integer, String> layerNameListHashMap = new HashMap<>();
			HashMap<Integer, String> layerIdListHashMap = new HashMap<>();
			for (ProcedureKYCBean layerData : selectQueryLayerData) {
				// Overwritten on each layer row with the same procedure's name; if the filtered
				// query returns no rows, this slot stays null.
				procedureNames[flag] = layerData.getProcedureName();
				// Both maps are keyed by layer id, so a duplicate id keeps only its last row.
				// Because both maps get identical keys in the same order, their values() come out
				// in the same order, keeping names and ids aligned, though in hash order rather
				// than database order.
				layerNameListHashMap.put(layerData.getLayerId(), String.valueOf(layerData.getLayerName()));
				layerIdListHashMap.put(layerData.getLayerId(), String.valueOf(layerData.getLayerId()));
				
			}
			List<String> layerNameList = new ArrayList<> (layerNameListHashMap.values());
			List<String> layerIdList = new ArrayList<> (layerIdListHashMap.values());
			mainList.add(layerNameList);
			layerId.add(layerIdList);
			flag++;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item counts as handled: true is returned whether or not the drawer toggle took it.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return true;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the exit animation after the default back handling.
		overridePendingTransition(0, R.anim.right_out_left_in_details);
	}
	
	private void titleSetUp() {
		
		
		customerCategoryType = (TextView)findViewById(R.id.customerCategoryType);
		CustomerName = (TextView)findViewById(R.id.CustomerName);
		CustomerAddress1 = (TextView)findViewById(R.id.CustomerAddress1);
		CustomerAddress2 = (TextView)findViewById(R.id.CustomerAddress2);
		
		tfNormal = Typeface.createFromAsset(getAssets(), "fonts/gotham-book-webfont.ttf");
		tfBlack = Typeface.createFromAsset(getAssets(), "fonts/gotham-black-webfont.ttf");
		tfBold = Typeface.createFromAsset(getAssets(), "fonts/gotham-bold-webfont.ttf");
		tfBoldItalic = Typeface.createFromAsset(getAssets(), "fonts/gotham-bookitalic-webfont.ttf");
		
		CustomerName.setTypeface(tfBold);
		customerCategoryType.setTypeface(tfBold);
		CustomerAddress1.setTypeface(tfNormal);
		CustomerAddress2.setTypeface(tfNormal);
		
		intent = getIntent();
		customerCategoryType.setText(intent.getStringExtra("cpname"));
		CustomerName.setText(intent.getStringExtra("customer_name"));
		CustomerAddress1.setText(intent.getStringExtra("address_name"));
		CustomerAddress2.setText(intent.getStringExtra("address_data"));
		// Kept in static fields from the launching intent's extras.
		customerId = intent.getStringExtra("cid");
		contactPersonId = intent.getStringExtra("cpid");

	}
	// Generic Method To Parse Json response
	public String[] getDataFromResponse(String jsonResponse,
			String attributeName) {
		String[] attributeValue = null;
		
		try {
			// Expects an object with a "procedures" object whose values each hold "procedure",
			// "tid" and a "layers" array of objects with "layer" and "tid".
			json = new JSONTokener(jsonResponse).nextValue();
			if (json instanceof JSONObject) {
				JSONObject jsonObjectProcedure = (JSONObject) json;
				JSONObject jsonObject = jsonObjectProcedure
						.getJSONObject("procedures");
				Iterator<?> keys = jsonObject.keys();
				List<String> listItems = new ArrayList<>();
				while (keys.hasNext()) {
					String currentKey = null;
					try {
						currentKey = String.valueOf(keys.next());
						JSONObject jsonObj = jsonObject
								.getJSONObject(currentKey);
						
						// Every field is read before anything is added, so each pass skips the
						// same entries and index i stays aligned across passes.
						String procedureName = jsonObj.getString("procedure");
						String tid = jsonObj.getString("tid");
						List<String> listLayerName = new ArrayList<>();
						List<String> listLayerId = new ArrayList<>();
						JSONArray jsonLayer = jsonObj.getJSONArray("layers");
						for(int i =0; i < jsonLayer.length(); i++) {
							String layerName = jsonLayer.getJSONObject(i).getString("layer").toString();
							String layerId = jsonLayer.getJSONObject(i).getString("tid").toString();
							listLayerName.add(layerName);
							listLayerId.add(layerId);
						}
						// Parsed before the branch, so an entry with a non-numeric tid throws and
						// is skipped in every pass, keeping the name and tid arrays the same
						// length.
						int procedureTid = Integer.parseInt(tid);
						// Any other attributeName, such as "layers", adds nothing and yields an
						// empty array.
						if (attributeName.equalsIgnoreCase("procedure")) {
							listItems.add(procedureName);
						} else if (attributeName.equalsIgnoreCase("tid")) {
							listItems.add(tid);
							layerNameDetails.put(procedureTid,listLayerName);
							layerTidDetails.put(procedureTid,listLayerId);
						}

					} catch (Exception ex) {
						// Only the faulty entry is dropped and reported to analytics; iteration
						// continues with the next key.
						ex.printStackTrace();
						t.send(new HitBuilders.ExceptionBuilder().setDescription(
								new StandardExceptionParser(getApplicationContext(), null) // Context
										.getDescription(Thread.currentThread().getName(), ex)) // Current
																	// thread
								.setFatal(false).build());
					}

				}

				attributeValue = listItems
						.toArray(new String[listItems.size()]);
				return attributeValue;
			} 
		} catch (JSONException ex) {
			// Malformed JSON or a missing "procedures" object ends here and the method returns
			// null, as it also does when the top-level value is not an object.
			ex.printStackTrace();
			t.send(new HitBuilders.ExceptionBuilder().setDescription(
					new StandardExceptionParser(getApplicationContext(), null) // Context
							.getDescription(Thread.currentThread().getName(), ex)) // Current
																	// thread
					.setFatal(false).build());
		}

		return attributeValue;

	}
}

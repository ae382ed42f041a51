/*
 * Shows a sales pitch wizard as an expandable list: each group is a procedure and its children are
 * that procedure's layers, and tapping a layer opens the current-product list for that customer
 * and layer. The first visit downloads the wizard data in the background, saves it to the local
 * database and clears a preference flag. Later visits read only from the database. Both paths
 * rebuild the list from the database through getOffLineData and then prepareListData. The
 * procedure, layer and pitch arrays are static, so every instance of this screen shares them and
 * the last fill wins.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.PitchWizardProcedureLayerBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.procategory.ProductCategoryIds;
import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.util.GoogleAnalyticsApplication;
import in.garmevo.app.webservices.WebServicesPitchPerfectUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CustomerPitchWizardActivity extends NavigationDrawerBaseActivity {
	/**
	 * Index of the one group left expanded, or -1 when none is. It is static, so the value carries
	 * over from earlier instances of this screen.
	 */
	private static int openGropuId = -1;
	TextView customerCategoryType, CustomerName, CustomerAddress1,CustomerAddress2;
    SharedPreferences sharedPreferences;
	SharedPreferences.Editor editsharedPreferences;
	public ProgressDialog progressBar;
	private static String uniuqeDeviceId;
	private static String cookie;
	private static String token;
	Typeface tfNormal, tfBlack, tfBold, tfBoldItalic;
	Intent intent;
	/**
	 * Filled from the launching intent in titleSetUp; used only for logging here.
	 */
	private  static String customerId,contactPersonId;
	private static Boolean isFirstTime; 
	private boolean isActivityDestroyed;
	/**
	 * Parallel to layerId and to procedureNames: entry i holds the layer names for group i and
	 * layerId entry i holds the matching layer ids. getOffLineData only appends to both, so they
	 * stay empty until it runs.
	 */
	List<List<String>> mainList = new ArrayList<List<String>>();
	List<List<String>> layerId = new ArrayList<List<String>>();
	List<PitchWizardProcedureLayerBean> pitchWizardProcedureLayerBean;
	/**
	 * Parallel arrays indexed by row. getOffLineData sizes all eight from the same query. The
	 * download path fills them from the JSON and they must all have equal length.
	 */
	private static String []procedureNids;
	private static String []procedureNames;
	private static String []layerNids;
	private static String []layerNames;
	private static String []currentNids;
	private static String []targatedNids;
	private static String []pitchIds;
	private static String []questions;
	
	ExpandableListAdapter listAdapter;
	ExpandableListView expListView;
	List<String> listDataHeader;
	HashMap<String, List<String>> listDataChild;
	/**
	 * Same keys as listDataChild, but holds layer ids in the same positions as the names, so a
	 * child position maps to its layer id.
	 */
	HashMap<String, List<String>> listDataToGetTheClickedLayerId;
	SandiskDatabaseHandler sandiskDatabaseHandler;
	Tracker t;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_pitch_wizard);
		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
		super.navigationDrawer(mDrawerLayout, mDrawerList, -1);
		
		
		// get the Google tracker for Google analytics
		GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
		// Kept in a field so the download task can report caught exceptions as non-fatal hits.
		t = application.getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);		
		
		expListView = (ExpandableListView) findViewById(R.id.lvExp);
		sharedPreferences = getSharedPreferences(
				"garmevo_login_check", Context.MODE_PRIVATE);
		// Missing keys fall back to empty strings, which are then sent as-is with the download
		// request.
		uniuqeDeviceId = sharedPreferences.getString("unique_device_id", "");
		cookie = sharedPreferences.getString("Cookie", "");
		token = sharedPreferences.getString("token", "");
	    sandiskDatabaseHandler=new SandiskDatabaseHandler(this);
	    pitchWizardProcedureLayerBean=new ArrayList<PitchWizardProcedureLayerBean>();
		editsharedPreferences = sharedPreferences.edit();
		// set the fonts for the text
		tfNormal = Typeface.createFromAsset(getAssets(),
				"fonts/gotham-book-webfont.ttf");
		tfBold = Typeface.createFromAsset(getAssets(),
				"fonts/gotham-bold-webfont.ttf");
			
		
		
		//checking whether it's first time data downloading or else get the offline data 
			isFirstTime = sharedPreferences.getBoolean("isFirstTimePitchWizardNew", true);
			if (isFirstTime) {
				if(GarmevoUtil.isOnline(this))
				{
				try {
					progressBar = new ProgressDialog(this);
					progressBar.setCancelable(false);
					progressBar.setMessage("Please wait...");
					progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressBar.show();
					
					// Only starts the background task; the list is built later in onPostExecute.
					// This catch therefore sees only failures raised while starting the task.
					getProcedureDetailsDataFromServer();
				} catch (Exception ex) {
					if(progressBar!=null) {
					progressBar.dismiss();
					}
					ex.printStackTrace();
					t.send(new HitBuilders.ExceptionBuilder()
						.setDescription(
								new StandardExceptionParser(
										getApplicationContext(), null)
										.getDescription(Thread
												.currentThread().getName(),
												ex)).setFatal(false).build());
				}
				}else {

					// Without a connection on the first visit there is no stored data to show, so
					// the dialog offers only a way out.
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(CustomerPitchWizardActivity.this, 1);
					alertDialog.setTitle(
							"No internet");
					// Setting Dialog Message
					alertDialog
					.setMessage("Please connect to Wi-Fi or Mobile Data for first"
							+" time data download") ; 

					// Setting the "OK" button, which leaves the screen
					alertDialog.setPositiveButton("OK",	
							new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog, int which) {

							dialog.cancel();

							onBackPressed();
						}		
					});
					alertDialog.show();

				
					
				}
			}
			else {
				getOffLineData();
				prepareListData();
			}
        // Runs in both paths. In the download path it runs before the data arrives, so the header
        // is filled while the list is still empty. It also stores the launching intent, which the
        // child click handler reads.
        titleSetUp();
        
       
      
        
		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {			
				
				// Returning false leaves the default expand and collapse behaviour in place, so
				// the expand listener still fires.
				return false;
			}
		});
		
		expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapsing the previously opened group makes the list an accordion, with at most
				// one group open. For example, expanding group 2 while group 0 is open collapses 0
				// and records 2.
				if (openGropuId != groupPosition && openGropuId != -1){
					expListView.collapseGroup(openGropuId);
				}
				openGropuId = groupPosition;
				
				
			}
		});
		
		
		expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				
			}
		});
		
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				// Forwards the customer extras unchanged and adds the tapped layer's name and id
				// plus the group's procedure id. This relies on group position i matching index i
				// of procedureNids, mainList and layerId, which getOffLineData guarantees by
				// filling all of them in one loop.
				Intent cintent = new Intent(CustomerPitchWizardActivity.this,CustomerPitchWizardCurrentProductListActivity.class);
					cintent.putExtra("cpname",intent.getStringExtra("cpname"));
					cintent.putExtra("customer_name", intent.getStringExtra("customer_name"));
					cintent.putExtra("name",intent.getStringExtra("name"));
					cintent.putExtra("address_name",intent.getStringExtra("address_name"));
					cintent.putExtra("address_data",intent.getStringExtra("address_data"));
					cintent.putExtra("cid",intent.getStringExtra("cid"));
					cintent.putExtra("cpid",intent.getStringExtra("cpid"));
					cintent.putExtra("pitch_wizard_layer", listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition));
					cintent.putExtra("lyrid", listDataToGetTheClickedLayerId.get(listDataHeader.get(groupPosition)).get(childPosition));
					cintent.putExtra("sgmntid", procedureNids[groupPosition]);
				   startActivity(cintent);
				  overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				return false;
			}
		});
		
	}
      
		
	private void prepareListData() {

		// Adding header and child data
		listDataHeader = new ArrayList<String>(Arrays.asList(procedureNames));
        listDataChild = new HashMap<String, List<String>>();
        listDataToGetTheClickedLayerId = new HashMap<String, List<String>>();
        
		 // The maps are keyed by procedure name. If two procedures share a name, the later one's
		 // lists replace the earlier one's, and both headers show the same children.
		 for (int i = 0; i < listDataHeader.size(); i++) {
			 listDataChild.put(listDataHeader.get(i), mainList.get(i));
			 listDataToGetTheClickedLayerId.put(listDataHeader.get(i),layerId.get(i));
       }
       
        
		listAdapter = new ExpandableListAdapter(CustomerPitchWizardActivity.this,
				listDataHeader, listDataChild,tfNormal, tfBold);

		// setting list adapter
		expListView.setAdapter(listAdapter);
		
		
	}
	
	
	/**
	 * Download the Pitch Wizard Data from server
	 */
	private void getProcedureDetailsDataFromServer() {
		AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String s;
				try {
					String url = getResources().getString(
							R.string.GARMEVO_SERVER_URL);
					String isFirstTime="true";
					// The status code is read from a static field of the web service helper after
					// the call. Any code other than 200, or any exception, turns the result into
					// the "FALSE" sentinel that onPostExecute checks.
					s = WebServicesPitchPerfectUtil.callWebserviceToGetPitchWizardData(cookie, token,
							url, isFirstTime, uniuqeDeviceId);
					if (!WebServicesPitchPerfectUtil.responseMessageCode
							.equalsIgnoreCase("200")) {
						s = "FALSE";
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					t.send(new HitBuilders.ExceptionBuilder()
							.setDescription(
									new StandardExceptionParser(
											getApplicationContext(), null)
											.getDescription(Thread
													.currentThread().getName(),
													ex)).setFatal(false)
							.build());
					s = "FALSE";
				}
				return s;
			}
			@Override
			protected void onPostExecute(String result) {

				// A recreated activity starts its own download, so this one has nothing left to do.
				if (isActivityDestroyed) {
					return;
				}

				if(progressBar!=null) {
					
					progressBar.dismiss();
				}
				
				// On failure the dialog is dismissed and nothing else happens. The list stays
				// without an adapter and the first-time flag stays true.
				if(!result.equalsIgnoreCase("FALSE")) {
				// Each key yields one array of values. They are treated as parallel, so index i in
				// every array must describe the same record.
				String []pitchWizardId = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, "pkid");
				procedureNids = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, "sgmntid");
				procedureNames = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, "name");
				layerNids=ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, "lyrid");
				layerNames=ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, "layer_name");
				currentNids=ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, "from_nid");
				targatedNids=ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, "to_nid");
				pitchIds=ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, "pitch_id");
				questions=ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, "question");
				
					
					// Each id field must parse as an int. parseInt runs here on the main thread
					// outside any try block.
					for(int i=0;i<procedureNids.length;i++) {
		     	  PitchWizardProcedureLayerBean pitchWizardProcedureLayerBeanSingleEntry=new PitchWizardProcedureLayerBean();
               pitchWizardProcedureLayerBeanSingleEntry.setPitchWizardId(Integer.parseInt(pitchWizardId[i]));
               pitchWizardProcedureLayerBeanSingleEntry.setProcedureId(Integer.parseInt(procedureNids[i]));
               pitchWizardProcedureLayerBeanSingleEntry.setLayerId(Integer.parseInt(layerNids[i]));
               pitchWizardProcedureLayerBeanSingleEntry.setProcedureName(procedureNames[i]);
               pitchWizardProcedureLayerBeanSingleEntry.setLayerName(layerNames[i]);
               pitchWizardProcedureLayerBeanSingleEntry.setCurrentProdId(Integer.parseInt(currentNids[i]));
      		   pitchWizardProcedureLayerBeanSingleEntry.setTargetProdId(Integer.parseInt(targatedNids[i]));
      		   pitchWizardProcedureLayerBeanSingleEntry.setPitchId(Integer.parseInt(pitchIds[i]));
      		   pitchWizardProcedureLayerBeanSingleEntry.setQuestion(questions[i]);
      		   pitchWizardProcedureLayerBean.add(pitchWizardProcedureLayerBeanSingleEntry);
				}
					//set the boolean false when the data downloads for the first time 
					editsharedPreferences.putBoolean(
							"isFirstTimePitchWizardNew",
							false).commit();
					sandiskDatabaseHandler.insertPitchWizardData(pitchWizardProcedureLayerBean);
                // Reloads from the database instead of using the parsed arrays directly.
                // getOffLineData replaces every static array, so both paths build the list from
                // the same grouped data.
                getOffLineData();
                prepareListData();
				
				}
			}
		};
		asyncTask.execute(null, null, null);
	
	}
	
   @SuppressLint("UseSparseArrays")
	private void getOffLineData() {
		  // The rows returned for the empty-string argument fix the number of groups: one array
		  // slot and one group per row.
		  List<PitchWizardProcedureLayerBean> selectQueryData =sandiskDatabaseHandler.getPitchWizardData("");
		   	 
		    procedureNids = new String[selectQueryData.size()];
			layerNids=new String[selectQueryData.size()];
			currentNids=new String[selectQueryData.size()];
			targatedNids=new String[selectQueryData.size()];
			pitchIds=new String[selectQueryData.size()];
			procedureNames = new String[selectQueryData.size()];
			layerNames=new String[selectQueryData.size()];
			questions=new String[selectQueryData.size()];
			
			int flag=0;
			  for (PitchWizardProcedureLayerBean data : selectQueryData) {
				     procedureNids[flag]=String.valueOf(data.getProcedureId()); 
				    // Maps keyed by layer id drop repeated layers within a procedure. For example,
				    // rows with layer ids 7, 7 and 9 give two children. Both maps receive the same
				    // keys in the same order, so their values() lists line up position by
				    // position. The child order follows HashMap iteration order, not database
				    // order.
				    HashMap<Integer,String> layerNameListHashMap=new HashMap<Integer,String>();
				    HashMap<Integer,String> layerIdListHashMap=new HashMap<Integer,String>();
				    
				    // Fetches the rows for this procedure id. If it returns none, procedureNames
				    // keeps a null at this slot and the group gets empty lists.
				    List<PitchWizardProcedureLayerBean> selectQueryLayerData =sandiskDatabaseHandler.getPitchWizardData(procedureNids[flag]);
				    for (PitchWizardProcedureLayerBean layerData : selectQueryLayerData) {
					    
				    // Overwritten on every layer row, so the name from the last row is kept.
				    procedureNames[flag] =layerData.getProcedureName();
					layerNameListHashMap.put(layerData.getLayerId(), String.valueOf(layerData.getLayerName()));
					layerIdListHashMap.put(layerData.getLayerId(), String.valueOf(layerData.getLayerId()));
				    	
				}
				     
				     List<String> layerNameList = new ArrayList<String>(layerNameListHashMap.values());
				     List<String> layerIdList = new ArrayList<String>(layerIdListHashMap.values());
				     mainList.add(layerNameList);
				     layerId.add(layerIdList);
				     flag++;
			}
			    
		
	}
   
	private void titleSetUp() {
		customerCategoryType = (TextView) findViewById(R.id.customerCategoryType);
		CustomerName = (TextView) findViewById(R.id.CustomerName);
		CustomerAddress1 = (TextView) findViewById(R.id.CustomerAddress1);
		CustomerAddress2 = (TextView) findViewById(R.id.CustomerAddress2);
		
		// Reloads all four fonts, replacing the two already loaded in onCreate, and adds the black
		// and italic faces.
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
	
		
		// Stored in a field because the child click handler copies these extras into the next
		// screen's intent.
		intent = getIntent();
		customerCategoryType.setText(intent.getStringExtra("cpname"));
		CustomerName.setText(intent.getStringExtra("customer_name"));
		CustomerAddress1.setText(intent.getStringExtra("address_name"));
		CustomerAddress2.setText(intent.getStringExtra("address_data"));
		customerId=intent.getStringExtra("cid");
		contactPersonId=intent.getStringExtra("cpid");
		
		System.out.println(customerId);
		System.out.println(contactPersonId);
		
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item goes to the drawer toggle. Returning true marks every item as handled,
		// whether or not the toggle acted on it.
		mDrawerToggle.onOptionsItemSelected(item);
		return true;
	}

	@Override
	protected void onDestroy() {
		// The flag tells a download still running to skip its UI work. Dismissing the dialog here
		// keeps it from outliving the activity's window.
		isActivityDestroyed = true;
		if (progressBar != null) {
			progressBar.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays no enter animation and the custom exit animation. onBackPressed is also the exit
		// path of the no-internet dialog.
		this.overridePendingTransition(0, R.anim.right_out_left_in_details);
	}
}

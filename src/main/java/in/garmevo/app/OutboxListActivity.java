/*
 * Shows a screen of locally stored records in five sections: batch pending submissions, procedure
 * records, demographic records, synergy form responses and POB reports. Each section reads ids
 * from the database and looks each id up with getCustomerDataList into static parallel String
 * arrays indexed by row. Those arrays become SearchCustomerBean rows, whose views a
 * DisplayCustomerListArrayAdapter inflates and which are then added one by one to a LinearLayout.
 * onCreate runs the sections in a fixed order, because later sections read the adapters of earlier
 * ones to decide whether to hide the empty-state text. Only pending-submission rows respond to
 * clicks, opening a form with that row's stored header fields, and the options menu shows a pitch
 * entry only while a preference flag says a pitch is running.
 */
package in.garmevo.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.CustomerListBean;
import in.garmevo.app.POJO.DemographicKYCDataBean;
import in.garmevo.app.POJO.POBPendingBean;
import in.garmevo.app.POJO.PendingSubmissionBean;
import in.garmevo.app.POJO.ProcedureKYCUpadateDetailBean;
import in.garmevo.app.POJO.SearchCustomerBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.util.GoogleAnalyticsApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnItemClickListener, but the pending-submission rows call onItemClick themselves with
 * a null parent, passing the row index as both position and id.
 */
public class OutboxListActivity extends NavigationDrawerBaseActivity implements AdapterView.OnItemClickListener{
	
	/**
	 * Parallel arrays filled by getDataOfflineDuplicate, one slot per pending-submission record;
	 * being static, they belong to the class rather than the instance, and each onCreate replaces
	 * them.
	 */
	private static String[] guidA,pidA,customerIdA,contactPersonIdA,latitudeA,longitudeA,startTimeA,endTimeA,createdByA;
	/**
	 * Customer details looked up per pending-submission slot by contact person id; index i here
	 * matches index i of the header arrays above, which lets onItemClick use one position for
	 * both.
	 */
	private static String[] dbcustomerId, dbcontactPersonId, dbaddress,dbcustomerNamesData,dbcustomerAddressData, dbcustomerTypesData, dbcustomerSendAddressData, dbcustomerPlaceData;
	public LinearLayout customerList, procedureList, demographicList, synergyList,pobList;
	/**
	 * Customer ids from the procedure records in result order; duplicates are kept, so one
	 * customer can appear in several rows.
	 */
	private static String[] procedureCustomerId;
	/**
	 * Customer details per procedure row, filled by setProcedureCustomerList; a slot stays null
	 * when its lookup returns nothing.
	 */
	private static String[] procedurecustomerNamesData, 
	procedurecustomerAddressData, procedurecustomerTypesData, procedurecustomerSendAddressData;
	private static String[] procedurecustomerPlaceData;
	private static String[] procedureaddress;
	private static String[] procedureContactPersonId;
	/**
	 * Maps each demographic customer id to itself, so repeated ids collapse into one entry; as an
	 * instance field it starts empty for each activity instance.
	 */
	HashMap<Integer, Integer> demoCustomerId = new HashMap<Integer, Integer>();
	/**
	 * Demographic row data, indexed in the order the map's key set yields, which a HashMap does
	 * not tie to database order.
	 */
	private static String[] demoCustomerIdValue;
	private static String[] democustomerNamesData;
	private static String[] democustomerAddressData;
	private static String[] democustomerTypesData;
	private static String[] democustomerSendAddressData;
	private static String[] democustomerPlaceData;
	private static String[] demoaddress;
	private static String[] demoContactPersonId;
	/**
	 * Synergy form row data, one slot per stored response; a slot stays null for an empty response
	 * or a customer id with no match.
	 */
	private static String[] formcustomerId;
	private static String[] formcontactPersonId;
	private static String[] formcustomerNamesData;
	private static String[] formcustomerAddressData;
	private static String[] formcustomerTypesData;
	private static String[] formcustomerSendAddressData;
	private static String[] formcustomerPlaceData;
	private static String[] formaddress;
	/**
	 * Row beans for the sections, each list rebuilt by its own section method.
	 */
	List<SearchCustomerBean> rowItems, demoRowItems, procedureRowItems, synergyRowItems,pobRowItems;
	/**
	 * Static Boolean read from preferences in onCreate and onResume; onPrepareOptionsMenu unboxes
	 * it to choose whether the pitch item shows.
	 */
	private static Boolean isPitchAlreadyRunning;
	
	/**
	 * POB report row data, one slot per pending report, filled in getPendingPOBResponses.
	 */
	private static String[] pobcustomerPlaceData;
	private static String[] pobcustomerAddressData;
	private static String[] pobcustomerTypesData;
	private static String[] pobcustomerSendAddressData;
	private static String[] pobcustomerNamesData;
	private static String[] pobaddress;
	private static String[] pobcontactPersonId;
	private static String[] pobcustomerId;
	Typeface tfBold;
	SharedPreferences sharedPreferences;
	SandiskDatabaseHandler sandiskDatabaseHandler;
	private static String trackerId;
	Tracker t;
	TextView emptyView,pendingHead,procedureHead,demographicHead,synergyHead,pobHead;
	/**
	 * Each adapter is used only to build row views through getView; none is attached to a list,
	 * and the views go straight into the section LinearLayouts.
	 */
	DisplayCustomerListArrayAdapter customerListAdapter, procedureCustListAdapter,demoCustListAdapter,synergyListAdapter,pobCustListAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_outbox_list);
		
		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
		
		super.navigationDrawer(mDrawerLayout, mDrawerList,8);

		trackerId = getResources().getString(R.string.tracker_id);
		// The tracker must exist before getDataOfflineDuplicate runs, because that method reports
		// header parse failures through it.
		t = ((GoogleAnalyticsApplication) getApplication()).getTracker(
				GoogleAnalyticsApplication.TrackerName.APP_TRACKER);

		customerList = (LinearLayout) findViewById(R.id.customerListView);
		procedureList = (LinearLayout) findViewById(R.id.procedureListView);
		demographicList = (LinearLayout) findViewById(R.id.demographicListView);
		synergyList = (LinearLayout) findViewById(R.id.synergyFormListView);
		pobList = (LinearLayout) findViewById(R.id.POBReportListView);
		
		emptyView = (TextView) findViewById(android.R.id.empty);
		
		pendingHead = (TextView) findViewById(R.id.customerListViewHead);
		procedureHead = (TextView) findViewById(R.id.procedureListViewHead);
		demographicHead = (TextView) findViewById(R.id.demographicListViewHead);
		synergyHead = (TextView) findViewById(R.id.synergyFormListViewHead);
		pobHead = (TextView) findViewById(R.id.POBReportListViewHead);
		
		// One handler serves every section's database reads in this activity.
		sandiskDatabaseHandler = new SandiskDatabaseHandler(OutboxListActivity.this);
		
		tfBold = Typeface.createFromAsset(getAssets(),"fonts/gotham-bold-webfont.ttf");
		
		pendingHead.setTypeface(tfBold);
		procedureHead.setTypeface(tfBold);
		demographicHead.setTypeface(tfBold);
		synergyHead.setTypeface(tfBold);
		pobHead.setTypeface(tfBold);
		emptyView.setTypeface(tfBold);
		
		// The same preferences file supplies the pitch flag here and the saved pitch fields used
		// in onOptionsItemSelected.
		sharedPreferences = getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
		isPitchAlreadyRunning = sharedPreferences.getBoolean("isPitchAlreadyRunning", false);
		
		// Order matters: getDataOfflineDuplicate sizes and fills the header arrays,
		// setNumberOfTheCustomers sizes the lookup arrays to the same length, and only then can
		// each slot be filled by contact person id.
		getDataOfflineDuplicate();
		setNumberOfTheCustomers();
		// Slots left null by a failed parse are skipped inside getTheCustomerDataList, so their
		// lookup fields stay null.
		for (int i = 0; i < contactPersonIdA.length; i++) {
			getTheCustomerDataList(contactPersonIdA[i], i);
		}

		// One row per slot, filled or not; for example three records with the second malformed
		// give rows for the first and third records, then a row built from null fields.
		rowItems = new ArrayList<SearchCustomerBean>();
		for (int i = 0; i < dbcustomerNamesData.length; i++) {
			SearchCustomerBean item1 = new SearchCustomerBean(dbcustomerNamesData[i], dbcustomerTypesData[i],
					dbcustomerPlaceData[i], dbcustomerAddressData[i], dbcustomerId[i], dbcontactPersonId[i]);
			rowItems.add(item1);
		}
		
		
		customerListAdapter = new DisplayCustomerListArrayAdapter(
				OutboxListActivity.this, R.layout.search_customer, rowItems);
		
		// getView is called with no convertView, so each call inflates a separate view that stays
		// in the layout for the activity's life.
		for (int p = 0; p < customerListAdapter.getCount(); p++) {
            View v = customerListAdapter.getView(p, null, null);
            // The index is copied into a final local so the anonymous listener can capture it.
            final int row = p;
            // The rows sit in a LinearLayout, which has no item clicks; a row whose entry could
            // not be read opens nothing.
            if (guidA[row] != null) {
                v.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View clicked) {
                        // onItemClick reads only the position, so passing the index twice is
                        // enough.
                        onItemClick(null, clicked, row, row);
                    }
                });
            }
            customerList.addView(v, new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        }
		
		// Only the header and list are hidden here; the empty-state text is settled by the later
		// sections.
		if(customerListAdapter.getCount() == 0){
			pendingHead.setVisibility(View.GONE);
			customerList.setVisibility(View.GONE);
		}
		
		// Procedure ids must be read before setProcedureCustomerList, which sizes its arrays from
		// them.
		getOfflinePendingProcedueList ();
		setProcedureCustomerList ();
		
		// This pair must run after the procedure pair, since setDemographicCustomerList reads
		// procedureCustListAdapter's count.
		getOfflinePendingDemoList ();
		setDemographicCustomerList ();
		
		// The synergy and POB sections run last and catch their own exceptions, so a failure there
		// leaves the earlier sections shown.
		getPendingSynergyResponses();
		
		getPendingPOBResponses();
		
	}

	/**
	 * Builds the POB section: each pending report's customer id string is parsed and looked up by
	 * customer id with contact person 0. Everything runs in one try block and views are added only
	 * after all lookups, so an exception such as a non-numeric id leaves the section with no rows.
	 * An empty result hides only the header, and any POB row hides the empty-state text whatever
	 * the other sections hold.
	 */
	private void getPendingPOBResponses() {
		try {
			List<POBPendingBean> list = sandiskDatabaseHandler.retrievePendingPOBReport();
			pobcustomerId = new String[list.size()];
			pobcontactPersonId = new String[list.size()];
	        pobaddress = new String[list.size()];
	        pobcustomerNamesData = new String[list.size()];
	        pobcustomerTypesData = new String[list.size()];
	        pobcustomerAddressData = new String[list.size()];
	        pobcustomerSendAddressData = new String[list.size()];
	        pobcustomerPlaceData = new String[list.size()];
	        pobRowItems = new ArrayList<SearchCustomerBean>();
	        for(int i=0;i<list.size();i++){
	        	List<CustomerListBean> selectQueryDataCustomer = sandiskDatabaseHandler
        				.getCustomerDataList(Integer.parseInt(list.get(i).getCId()), 0);
	        	// If several customer records match, each overwrites the slot and the last one
	        	// wins.
	        	for (CustomerListBean data : selectQueryDataCustomer) {
	        		pobcustomerId[i] = String.valueOf(data.getCustomerId());
	        		pobcontactPersonId[i]= String.valueOf(data.getCustomerContactPersonid());
	                pobaddress[i] = data.getCustomerAddress();
	                pobcustomerNamesData[i] = data.getCustomerName();
	                pobcustomerTypesData[i] = data.getCustomerType();
	                // The display address joins address and address data with no separator, while
	                // the send address keeps address data alone.
	                pobcustomerAddressData[i] =data.getCustomerAddress()+ data.getCustomerAddressData();
	                pobcustomerPlaceData[i] = data.getCustomerPlace();
	                pobcustomerSendAddressData[i] = data.getCustomerAddressData();
    			}
	        }
	        
	        
	        for (int i1 = 0; i1 < pobcustomerId.length; i1++) {
				SearchCustomerBean item1 = new SearchCustomerBean(pobcustomerNamesData[i1], pobcustomerTypesData[i1],
						pobcustomerPlaceData[i1], pobcustomerAddressData[i1], pobcustomerId[i1], pobcontactPersonId[i1]);
				pobRowItems.add(item1);
			}
	        
	        pobCustListAdapter = new DisplayCustomerListArrayAdapter(
					OutboxListActivity.this, R.layout.search_customer, pobRowItems);
 			
 			for (int p = 0; p < pobCustListAdapter.getCount(); p++) {
	            View v = pobCustListAdapter.getView(p, null, null);
	            pobList.addView(v, new LinearLayout.LayoutParams(
	                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
	                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
	        }
 			
 			if(pobCustListAdapter.getCount() == 0){
 				pobHead.setVisibility(View.GONE);
 			}else{
 				emptyView.setVisibility(View.GONE);
 			}
		} catch (Exception t) {
			t.printStackTrace();
		}
	}

	/**
	 * Builds the synergy section from the stored responses, each a JSON array whose first object
	 * carries the customer id. A null result list gives an empty section. Any exception, such as
	 * malformed JSON or a non-numeric cid, is printed and stops the method before any view is
	 * added, leaving synergyListAdapter unset.
	 */
	private void getPendingSynergyResponses() {
		try {
			// cid is declared outside the loop. A response whose JSON array is empty is skipped,
			// and its slot stays null.
			String res, cid = "";

			ArrayList<String> syergyRes = sandiskDatabaseHandler.retrieveSynergyAllResponses();
			synergyRowItems = new ArrayList<SearchCustomerBean>();
			//check if synergyRes is null
			if (syergyRes != null) {
				formcustomerId = new String[syergyRes.size()];
				formcontactPersonId = new String[syergyRes.size()];
				formaddress = new String[syergyRes.size()];
				formcustomerNamesData = new String[syergyRes.size()];
				formcustomerTypesData = new String[syergyRes.size()];
				formcustomerAddressData = new String[syergyRes.size()];
				formcustomerSendAddressData = new String[syergyRes.size()];
				formcustomerPlaceData = new String[syergyRes.size()];

				// j and k advance together, including on continue, so k always equals j and each
				// response keeps its own slot.
				for (int j = 0,k=0; j < syergyRes.size(); j++,k++) {

					res = syergyRes.get(j);
					JSONArray obj = new JSONArray(res);
					// the customer id is taken from the first entry of the response
					if (obj.length() > 0) {
						cid = obj.getJSONObject(0).getString("cid").toString();
					} else {
						continue;
					}

					System.out.println("cid==>>>" + cid);
					// Looked up by customer id with contact person 0; with several matches the
					// last record wins.
					List<CustomerListBean> selectQueryDataCustomer = sandiskDatabaseHandler
							.getCustomerDataList(Integer.parseInt(cid), 0);
					for (CustomerListBean data : selectQueryDataCustomer) {
						formcustomerId[k] = String.valueOf(data.getCustomerId());
						formcontactPersonId[k]= String.valueOf(data.getCustomerContactPersonid());
						formaddress[k] = data.getCustomerAddress();
            			formcustomerNamesData[k] = data.getCustomerName();
						formcustomerTypesData[k] = data.getCustomerType();
                		formcustomerAddressData[k] =data.getCustomerAddress()+ data.getCustomerAddressData();
            			formcustomerPlaceData[k] = data.getCustomerPlace();
            			formcustomerSendAddressData[k] = data.getCustomerAddressData();
					}

				}//close loop

				// Rows are built for every slot, so a skipped response still produces a row of
				// null fields.
				for (int i = 0; i < formcustomerId.length; i++) {
					SearchCustomerBean item1 = new SearchCustomerBean(formcustomerNamesData[i], formcustomerTypesData[i],
							formcustomerPlaceData[i], formcustomerAddressData[i], formcustomerId[i], formcontactPersonId[i]);
					synergyRowItems.add(item1);
				}
			}//close if
			
			synergyListAdapter = new DisplayCustomerListArrayAdapter(
					OutboxListActivity.this, R.layout.search_customer, synergyRowItems);
			
			for (int p = 0; p < synergyListAdapter.getCount(); p++) {
	            View v = synergyListAdapter.getView(p, null, null);
	            synergyList.addView(v, new LinearLayout.LayoutParams(
	                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
	                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
	        }
			
			if(synergyListAdapter.getCount() == 0){
				synergyHead.setVisibility(View.GONE);
				synergyList.setVisibility(View.GONE);
			}
			
			// Any non-empty section among the first four hides the empty-state text; the POB
			// section checks its own count afterwards.
			if(customerListAdapter.getCount()!=0 || procedureCustListAdapter.getCount()!=0 || demoCustListAdapter.getCount()!=0 || synergyListAdapter.getCount()!=0){
				emptyView.setVisibility(View.GONE);
			}
		} catch (Exception t) {
			t.printStackTrace();
			
		}
	}

	/**
	 * Builds the demographic section from the id map: k advances once per key even when the lookup
	 * finds nothing, keeping slots aligned with key order. For example, if the key set yields 3
	 * then 5 and no record exists for 3, slot 0 stays null and slot 1 holds customer 5's details.
	 * It reads customerListAdapter and procedureCustListAdapter, so both must be built first.
	 */
	private void setDemographicCustomerList() {
		int k=0;
		demoCustomerIdValue = new String[demoCustomerId.size()];
		demoContactPersonId = new String[demoCustomerId.size()];
        demoaddress = new String[demoCustomerId.size()];
        democustomerNamesData = new String[demoCustomerId.size()];
        democustomerTypesData = new String[demoCustomerId.size()];
        democustomerAddressData = new String[demoCustomerId.size()];
        democustomerSendAddressData = new String[demoCustomerId.size()];
        democustomerPlaceData = new String[demoCustomerId.size()];
        Set<Integer> keys = demoCustomerId.keySet();
		for (Integer key : keys) {
			
			// The map value is the customer id itself, passed as the first lookup argument with
			// contact person 0.
			List<CustomerListBean> selectQueryDataCustomer = sandiskDatabaseHandler
    				.getCustomerDataList(demoCustomerId.get(key), 0);
			for (CustomerListBean data : selectQueryDataCustomer) {
				demoCustomerIdValue[k] = String.valueOf(data.getCustomerId());
				demoContactPersonId[k]= String.valueOf(data.getCustomerContactPersonid());
    			demoaddress[k] = data.getCustomerAddress();
    			democustomerNamesData[k] = data.getCustomerName();
    			democustomerTypesData[k] = data.getCustomerType();
    			democustomerAddressData[k] =data.getCustomerAddress()+ data.getCustomerAddressData();
				democustomerPlaceData[k] = data.getCustomerPlace();
				democustomerSendAddressData[k] = data.getCustomerAddressData();
			}
			k++;
		}

		demoRowItems = new ArrayList<SearchCustomerBean>();
		// The map size equals the array length here, since nothing changes the map between these
		// loops.
		for (int i = 0; i < demoCustomerId.size(); i++) {
			SearchCustomerBean item1 = new SearchCustomerBean(democustomerNamesData[i], democustomerTypesData[i],
    				democustomerPlaceData[i], democustomerAddressData[i], demoCustomerIdValue[i], demoContactPersonId[i]);
			demoRowItems.add(item1);
		}

		demoCustListAdapter = new DisplayCustomerListArrayAdapter(
				OutboxListActivity.this, R.layout.search_customer, demoRowItems);
		
		for (int p = 0; p < demoCustListAdapter.getCount(); p++) {
            View v = demoCustListAdapter.getView(p, null, null);
            demographicList.addView(v, new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        }
		
		if(demoCustListAdapter.getCount() == 0){
			demographicHead.setVisibility(View.GONE);
			demographicList.setVisibility(View.GONE);
		}
		
		if(customerListAdapter.getCount()!=0 || procedureCustListAdapter.getCount()!=0 || demoCustListAdapter.getCount()!=0){
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Collects the customer ids of the demographic records returned for arguments 0 and 0 into
	 * demoCustomerId; a customer with several records yields one key and so one row.
	 */
	private void getOfflinePendingDemoList() {
		List<DemographicKYCDataBean> selectQuery = sandiskDatabaseHandler
				.getDemographicKYCDataMain(0,0);
        int index = 0;
        for (DemographicKYCDataBean demographicKYCDataBean : selectQuery) {
        	demoCustomerId.put(demographicKYCDataBean.getCid(), demographicKYCDataBean.getCid());
            index++;
        }
	}

	/**
	 * Copies the customer id of each procedure record into procedureCustomerId in result order; an
	 * empty result gives a zero-length array and an empty section.
	 */
	private void getOfflinePendingProcedueList () {
		List<ProcedureKYCUpadateDetailBean> selectQueryData = sandiskDatabaseHandler
				.getProcedureKYCUpdateDetailsData("", "0", "","");
		procedureCustomerId = new String[selectQueryData.size()];
        int index = 0;
        for (ProcedureKYCUpadateDetailBean data : selectQueryData) {
        	procedureCustomerId[index] = String.valueOf(data.getCustomerId());
            index++;
        }
	}

	/**
	 * Builds the procedure section. The row's customer id comes straight from procedureCustomerId
	 * while the other fields come from the lookup, so a customer with no match still shows its id
	 * beside null fields.
	 */
	private void setProcedureCustomerList() {
		procedureContactPersonId = new String[procedureCustomerId.length];
		procedureaddress = new String[procedureCustomerId.length];
		procedurecustomerNamesData = new String[procedureCustomerId.length];
		procedurecustomerTypesData = new String[procedureCustomerId.length];
		procedurecustomerAddressData = new String[procedureCustomerId.length];
		procedurecustomerSendAddressData = new String[procedureCustomerId.length];
		procedurecustomerPlaceData = new String[procedureCustomerId.length];
		for (int i = 0; i < procedureCustomerId.length; i++) {
			List<CustomerListBean> selectQueryDataCustomer = sandiskDatabaseHandler
    				.getCustomerDataList(Integer.parseInt(procedureCustomerId[i]), 0);
			// With several matching customer records the last one fills the slot.
			for (CustomerListBean data : selectQueryDataCustomer) {
				procedureContactPersonId[i]= String.valueOf(data.getCustomerContactPersonid());
    			procedureaddress[i] = data.getCustomerAddress();
    			procedurecustomerNamesData[i] = data.getCustomerName();
    			procedurecustomerTypesData[i] = data.getCustomerType();
    			procedurecustomerAddressData[i] =data.getCustomerAddress()+ data.getCustomerAddressData();
    			procedurecustomerPlaceData[i] = data.getCustomerPlace();
    			procedurecustomerSendAddressData[i] = data.getCustomerAddressData();
			}
		}
		
		
		procedureRowItems = new ArrayList<SearchCustomerBean>();
		for (int i = 0; i < procedureCustomerId.length; i++) {
			SearchCustomerBean item1 = new SearchCustomerBean(procedurecustomerNamesData[i], procedurecustomerTypesData[i],
                    procedurecustomerPlaceData[i], procedurecustomerAddressData[i], procedureCustomerId[i], procedureContactPersonId[i]);
			procedureRowItems.add(item1);
		}

		procedureCustListAdapter = new DisplayCustomerListArrayAdapter(
				OutboxListActivity.this, R.layout.search_customer, procedureRowItems);
		
		for (int p = 0; p < procedureCustListAdapter.getCount(); p++) {
            View v = procedureCustListAdapter.getView(p, null, null);
            procedureList.addView(v, new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        }
		
		if(procedureCustListAdapter.getCount() == 0){
			procedureHead.setVisibility(View.GONE);
			procedureList.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Reads the batch pending submissions and parses each one's data as a JSON array whose first
	 * object holds a header object; all arrays are sized to the record count up front.
	 */
	private void getDataOfflineDuplicate() {
		String dataId = sharedPreferences.getString("guid", "");
        
        // Retrieve Data from Batch Pending Submission
		List<PendingSubmissionBean> selectPendingSubmissionData = sandiskDatabaseHandler.getPendingSubmissionData();
       
        guidA = new String[selectPendingSubmissionData.size()];
        pidA = new String[selectPendingSubmissionData.size()];
        customerIdA = new String[selectPendingSubmissionData.size()];
        contactPersonIdA = new String[selectPendingSubmissionData.size()];
        latitudeA = new String[selectPendingSubmissionData.size()];
        longitudeA = new String[selectPendingSubmissionData.size()];
        startTimeA = new String[selectPendingSubmissionData.size()];
        endTimeA = new String[selectPendingSubmissionData.size()];
        createdByA = new String[selectPendingSubmissionData.size()];
        // flag advances only after a header is fully read, so parsed entries are packed at the
        // front in record order and slots past the last success stay unset; for example five
        // records with two failures fill slots 0 to 2.
        int flag = 0;
		for (PendingSubmissionBean data1 : selectPendingSubmissionData) {
			String str = data1.getPendingSubmissionData();
			String guid = data1.getPendingSubmissionGuid();

			try {
				JSONObject jObj = new JSONArray(str).getJSONObject(0);
				JSONObject header_obj = jObj.getJSONObject("header");

				pidA[flag] = header_obj.getString("pid").toString().trim();
				customerIdA[flag] = header_obj.getString("customer_id").toString().trim();
				contactPersonIdA[flag] = header_obj.getString("contact_person_id").toString().trim();
				latitudeA[flag] = header_obj.getString("latitude").toString().trim();
				longitudeA[flag] = header_obj.getString("longitude").toString().trim();
				startTimeA[flag] = header_obj.getString("checkin_time").toString().trim();
				endTimeA[flag] = header_obj.getString("checkout_time").toString().trim();
				createdByA[flag] = "";
				// guid is written last, so a slot whose header failed part way may hold some
				// fields but never a guid; onCreate relies on this to attach clicks only to fully
				// read rows.
				guidA[flag] = guid;
				flag++;
			} catch (Exception e1) {
				e1.printStackTrace();
				// A parse failure is sent to analytics as a non-fatal exception described with the
				// thread name, and the loop moves on to the next record.
				t.send(new HitBuilders.ExceptionBuilder()
			        .setDescription(
			           new StandardExceptionParser(getApplicationContext(), null)
			              .getDescription(Thread.currentThread().getName(), e1))
			    .setFatal(false)
			    .build());
			}	//close catch

		} //close loop
		
	}//close dataofflineduplicate


	/**
	 * Sizes the lookup arrays to the pending-submission count so their indexes line up with the
	 * header arrays.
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
	 * Fills slot flag with the customer matching contactPersonId, using customer id 0; a null id
	 * skips the lookup, and with several matches the last one wins.
	 */
	private void getTheCustomerDataList(String contactPersonId, int flag) {
		
		if (contactPersonId == null) {
			return;
		}
		List<CustomerListBean> selectQueryDataCustomer = sandiskDatabaseHandler
				.getCustomerDataList(0, Integer.parseInt(contactPersonId));
		for (CustomerListBean data : selectQueryDataCustomer) {
			dbcustomerId[flag] = String.valueOf(data.getCustomerId());
			dbcontactPersonId[flag]= String.valueOf(data.getCustomerContactPersonid());
			dbaddress[flag] = data.getCustomerAddress();
			dbcustomerNamesData[flag] = data.getCustomerName();
			dbcustomerTypesData[flag] = data.getCustomerType();
			dbcustomerAddressData[flag] =data.getCustomerAddress()+ data.getCustomerAddressData();
			dbcustomerPlaceData[flag] = data.getCustomerPlace();
			dbcustomerSendAddressData[flag] = data.getCustomerAddressData();
		}
	}
	/**
	 * The drawer toggle gets the first chance at the event, and every item returns true whether
	 * handled or not.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Handle other action bar items...

		switch (item.getItemId()) {
		case R.id.pitchStratInTraining:
			Intent intent;

			// A saved pid opens the pitch item list; without one the pitch starts from product
			// selection, and either way the saved customer and pitch fields go along as extras,
			// each defaulting to an empty string.
			if (!sharedPreferences.getString("pid", "").isEmpty()) {
				intent = new Intent(OutboxListActivity.this,
						CustomerPitchItemsListActivity.class);
			} else {
				intent = new Intent(OutboxListActivity.this,
						CustomerStartProductActivity.class);
			}

			intent.putExtra("cpname",
					sharedPreferences.getString("cpname", ""));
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
			break;

		}

		return true;
	}
	
	@Override
    public void onBackPressed() {
         super.onBackPressed();
         // The transition is set right after super.onBackPressed so it applies to this activity's
         // exit.
         overridePendingTransition(R.anim.right_in_details,R.anim.right_out_left_in_details);
    }

	/**
	 * Opens the pending submission form for the clicked slot, with position indexing both the
	 * lookup arrays and the header arrays.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View view,int position, long id) {
				
		final int clickedItemId = position;

		Intent intent = new Intent(OutboxListActivity.this,CustomerPendingSubmissionFormActivity.class);

		intent.putExtra("customer_name", dbcustomerNamesData[clickedItemId]);
		intent.putExtra("cpname",dbcustomerPlaceData[clickedItemId]);
		intent.putExtra("name", dbcustomerTypesData[clickedItemId]);
		intent.putExtra("address_data", dbcustomerSendAddressData[clickedItemId]);
		intent.putExtra("address_name", dbaddress[clickedItemId]);
		intent.putExtra("cid", dbcustomerId[clickedItemId]);
		intent.putExtra("cpid", dbcontactPersonId[clickedItemId]);

		intent.putExtra("pid", pidA[clickedItemId]);
		// cid and cpid were already put from the lookup; these later puts replace them, so the
		// form receives the ids stored in the submission header.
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
    public boolean onCreateOptionsMenu(Menu menu1) {
        getMenuInflater().inflate(R.menu.default_menu, menu1);
        return true;
    }


	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem pitchStartedMenu = menu
				.findItem(R.id.pitchStratInTraining);
		// Reads the static flag last refreshed in onCreate or onResume.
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
		//checking pitch activity running or not
		isPitchAlreadyRunning = sharedPreferences.getBoolean(
				"isPitchAlreadyRunning", false);
		// invalidateOptionsMenu makes the system call onPrepareOptionsMenu again, so the pitch
		// item follows a flag that changed while this activity was in the background.
		invalidateOptionsMenu();
	}
			
}

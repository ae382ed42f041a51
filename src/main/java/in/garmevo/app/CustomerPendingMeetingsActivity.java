/*
 * Shows the customers that have pending meetings, with a search box that filters them by name or
 * place. On the first run, marked by a shared-preferences flag, it downloads the meetings in an
 * AsyncTask, stores them in the local database and sets the flag to false. On later runs, and
 * right after that download, getDataOffline joins each stored meeting with its customer record
 * into static parallel arrays. Rows are built from those arrays, leaving out entries whose due
 * date is "null" or whose customer has no stored record. A click maps the row back to its array
 * slot by contact person id and opens CustomerDetailsActivity with that customer's fields.
 */
package in.garmevo.app;

import android.content.Context;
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
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.CustomerListBean;
import in.garmevo.app.POJO.CustomerPendingMeetingBean;
import in.garmevo.app.POJO.SearchCustomerBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.imagedownload.ImageLoader;
import in.garmevo.app.procategory.ProductCategoryIds;
import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.util.GoogleAnalyticsApplication;
import in.garmevo.app.webservices.WebServicesPitchPerfectUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomerPendingMeetingsActivity extends NavigationDrawerBaseActivity implements
AdapterView.OnItemClickListener{
    public ListView customerList;
    public ProgressDialog progressBar;
    private AsyncTask<Void, Void, String> pendingMeetingTask;
    /**
     * Static, so these values outlive any one activity instance. cookie and token are read from
     * preferences in onCreate and sent with the web-service call.
     */
    private static String jsonPendingMeetingResponse;
    private static String cookie;
    private static String token;
    private static String[] customerNamesData;
    private static String[] customerTypesData;
    private static String[] customerPlaceData;
    private static String[] customerAddressData;
    String[] customerImagesUrlsData;
    String[] customerNextVisitData;
    SharedPreferences sharedPreferences;
    ArrayList<String> returnsContactPersonID = new ArrayList<String>();
    private static String[] customerId;
    private static String[] contactPersonId;
    private static String[] address;
    private static String[] customerSendAddressData;

    /**
     * Parallel arrays with one slot per stored pending meeting, rebuilt by getDataOffline. Index i
     * in every array refers to the same meeting.
     */
    private static String[] dbcustomerId;
    private static String[] dbcontactPersonId;
    private static String[] dbaddress;
    private static String[] dbcustomerNamesData;
    private static String[] dbcustomerTypesData;
    private static String[] dbcustomerAddressData;
    private static String[] dbcustomerSendAddressData;
    private static String[] dbcustomerPlaceData;
    int textlength = 0;
    private static String[] entityIds;
    private static String[] dueDates;
    /**
     * Read from the key "isFirstTimePedingMeeting", which defaults to true, so a fresh install
     * takes the download path.
     */
    private static Boolean isFirstTimePendingMeetingList;
    List<CustomerPendingMeetingBean> customerPendingMeetingBean;
    SandiskDatabaseHandler sandiskDatabaseHandler;
    SharedPreferences.Editor editsharedPreferences;
    ImageLoader imageLoader;
    EditText customerSearch;
    Typeface titleTypeface;
    /**
     * The adapter stays null until one of the two load paths builds it.
     */
    List<SearchCustomerBean> rowItems;CustomerPendingMeetingListArrayAdapter customerPendingMeetingListArrayAdapter;
    Tracker t;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_list);
        //For Navigation Drowor
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
        super.navigationDrawer(mDrawerLayout, mDrawerList, 4);
        t = ((GoogleAnalyticsApplication) getApplication())
                .getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
        sharedPreferences = getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
        customerSearch = (EditText) findViewById(R.id.EditText);
        customerList = (ListView) findViewById(R.id.customerListView);
        editsharedPreferences = sharedPreferences.edit();
        customerPendingMeetingBean = new ArrayList<CustomerPendingMeetingBean>();
        sandiskDatabaseHandler = new SandiskDatabaseHandler(this);
        titleTypeface = Typeface.createFromAsset(getAssets(),"fonts/gotham-bold-webfont.ttf");
        customerSearch.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/gotham-book-webfont.ttf"));
        cookie = (sharedPreferences.getString("Cookie", ""));
        token = sharedPreferences.getString("token", "");
        // Doubles the default scroll friction, so a fling stops sooner.
        customerList.setFriction(ViewConfiguration.getScrollFriction() * 2);
        imageLoader = new ImageLoader(this);
        isFirstTimePendingMeetingList = sharedPreferences.getBoolean("isFirstTimePedingMeeting", true);
        // Once a download has succeeded, the list is built from the database alone, without
        // contacting the network.
        if(!isFirstTimePendingMeetingList){
            getDataOffline();
            rowItems  = new ArrayList<SearchCustomerBean>();
            // dbcustomerNamesData and dueDates are allocated with the same length in
            // getDataOffline, so index i is valid in both.
            for (int i = 0; i < dbcustomerNamesData.length; i++) {
                // Meetings whose due date is "null", or whose customer is not stored, are left out.
                // List positions can then differ from indexes into the db* arrays, so onItemClick
                // maps back by contact person id.
                if(!dueDates[i].equals("null") && dbcustomerNamesData[i] != null) {
                    SearchCustomerBean item1 = new SearchCustomerBean(dbcustomerNamesData[i],dbcustomerTypesData[i],dbcustomerPlaceData[i],dbcustomerAddressData[i],dbcustomerId[i],dbcontactPersonId[i],dueDates[i]);
                    rowItems.add(item1);
                }
            }
            customerPendingMeetingListArrayAdapter = new CustomerPendingMeetingListArrayAdapter(this, R.layout.pending_meeting_search_customer, rowItems);
        }else {
            // The first load needs the network; without it the dialog below is shown and no list
            // is built.
            if (GarmevoUtil.isOnline(this)) {
                try {
                    progressBar = new ProgressDialog(this);
                    progressBar.setCancelable(false);
                    progressBar.setMessage("Please wait...");
                    progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressBar.show();
                    // Returns straight away; onPostExecute dismisses the progress dialog and fills
                    // the list.
                    customerDataInBackground();
                } catch (final Exception ex) {
                    /* Dismiss progress-bar if connectivity issues */
                    if (null != progressBar) {
                        progressBar.dismiss();
                    }
                    ex.printStackTrace();
                    t.send(new HitBuilders.ExceptionBuilder()
                            .setDescription(
                                    new StandardExceptionParser(getApplicationContext(), null)
                                            .getDescription(
                                                    Thread.currentThread().getName(), ex))
                            .setFatal(false).build());
                }
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this,AlertDialog.THEME_TRADITIONAL);
                // Setting Dialog Title
                alertDialog.setTitle("No internet");
                // Setting Dialog Message
                alertDialog
                        .setMessage("Please connect to Wi-Fi or Mobile Data for first time data download");
                // Pressing OK closes the dialog and leaves the screen, because there is nothing to
                // show yet.
                alertDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int which) {
                         dialog.cancel();
                         onBackPressed();
                     }
                });
                // Showing Alert Message
                alertDialog.show();
            }
        }
        // On the first run the adapter is still null here, and onPostExecute sets the real one
        // later.
        customerList.setAdapter(customerPendingMeetingListArrayAdapter);
        customerList.setOnItemClickListener(this);
        //To search Customer name and location
        customerSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                // The adapter is not there yet before the first download has finished
                if (customerPendingMeetingListArrayAdapter != null) {
                    customerPendingMeetingListArrayAdapter.getFilter().filter(cs);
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

    }

    @Override
    public void onBackPressed() {
         super.onBackPressed();
        // Applies the exit animation after the default back handling.
        overridePendingTransition(R.anim.right_in_details, R.anim.right_out_left_in_details);

    }

    /**
     * Returns true whether or not the drawer toggle handled the item, so every menu item is
     * treated as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home/up action should open or close the drawer.
        // ActionBarDrawerToggle will take care of this.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Handle your other action bar items...
        return true;
    }

    public void AppendList(ArrayList<String> array) {

    }

    /*To get Customer Data in background Operation*/
    private void customerDataInBackground() {
        // doInBackground returns the response body only when the call reported code "200", and the
        // string "FALSE" otherwise. Exceptions are sent to analytics as non-fatal and also end in
        // "FALSE".
        pendingMeetingTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String strResult = "FALSE";
                try {
                    String garmevo_server_url = getResources().getString(R.string.GARMEVO_SERVER_URL);
                    jsonPendingMeetingResponse = WebServicesPitchPerfectUtil.callWebserviceToGetPendingMeetingListData(cookie, token, garmevo_server_url);
                    // The status is read from a static field on the web-service class, which the
                    // preceding call sets.
                    if (WebServicesPitchPerfectUtil.responseMessageCode.equalsIgnoreCase("200"))
                    strResult = jsonPendingMeetingResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                    t.send(new HitBuilders.ExceptionBuilder()
                            .setDescription(
                                    new StandardExceptionParser(getApplicationContext(), null)
                                            .getDescription(
                                                    Thread.currentThread().getName(), e))
                            .setFatal(false).build());
                }
                return strResult;
            }
            @Override
            protected void onPostExecute(String result) {
                if(progressBar != null){
                    progressBar.dismiss();
                }
                // "FALSE" marks a failed download, which leaves the list empty and the first-time
                // flag unchanged, so the next launch tries again.
                if(!result.equalsIgnoreCase("FALSE")) {
                    String[] entityIds = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, "entity_id");  //Getting every customer Ids
                    // Values are paired by index with entity_id, so the response has to contain
                    // both keys the same number of times.
                    String[] dueDates = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, "duedate");
                    // store the pending meetings into the DB
                    for (int i = 0; i < entityIds.length; i++) {
                        CustomerPendingMeetingBean pendingMeetingsBean = new CustomerPendingMeetingBean();
                        // Entity ids are parsed as ints before they are stored.
                        pendingMeetingsBean.setEntityId(Integer.parseInt(entityIds[i]));
                        pendingMeetingsBean.setDueDate(dueDates[i]);
                        customerPendingMeetingBean.add(pendingMeetingsBean);
                    }
                    sandiskDatabaseHandler.insertPendingMeetingData(customerPendingMeetingBean);
                    // Reads the rows back from the database so that the db* arrays and the static
                    // dueDates follow the database's order.
                    getDataOffline();
                    rowItems = new ArrayList<SearchCustomerBean>();
                    // dueDates here is the local array from the response, which shadows the static
                    // field. The loop indexes the db* arrays by response position, so it relies on
                    // the database rows having the same count and order as the response.
                    for (int i = 0; i < entityIds.length; i++) {
                        if (!dueDates[i].equals("null") && dbcustomerNamesData[i] != null){
                            SearchCustomerBean item1 = new SearchCustomerBean(dbcustomerNamesData[i], dbcustomerTypesData[i], dbcustomerPlaceData[i], dbcustomerAddressData[i], dbcustomerId[i], dbcontactPersonId[i], dueDates[i]);
                            rowItems.add(item1);
                        }
                    }
                    customerPendingMeetingListArrayAdapter = new CustomerPendingMeetingListArrayAdapter(CustomerPendingMeetingsActivity.this, R.layout.pending_meeting_search_customer, rowItems);
                    customerList.setAdapter(customerPendingMeetingListArrayAdapter);
                    // Only written after a successful load, so later launches take the offline
                    // branch in onCreate.
                    editsharedPreferences.putBoolean("isFirstTimePedingMeeting", false).commit();
                }
            }
        }.execute(null, null, null);

    }

    @Override
    protected void onDestroy() {
        if (pendingMeetingTask != null) {
            // cancel(false) does not interrupt a request already in progress, but a cancelled
            // AsyncTask does not call onPostExecute, so no adapter is attached to a destroyed
            // activity.
            pendingMeetingTask.cancel(false);
        }
        if (progressBar != null && progressBar.isShowing()) {
            // Dismisses a dialog that is still showing before the activity goes away.
            progressBar.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts in the filtered list, so the bean comes from the adapter rather than
        // from the arrays directly.
        SearchCustomerBean data = customerPendingMeetingListArrayAdapter.getSelectedItem(position);
        // Filtering reorders positions, so the slot is found by contact person id. When two
        // meetings share an id, the first slot is used.
        int clickedIndex = Arrays.asList(dbcontactPersonId).indexOf(data.getCustomerContactPersonId());
        Object clickedItemName = customerList.getSelectedItem();
        int clickedItemId = (int) customerList.getItemIdAtPosition(position);
        System.out.println("clickedItemId: "+clickedItemId);
        System.out.println("clickedItemName: "+clickedItemName);
        // Each extra comes from the same array slot, so all of them describe one customer.
        Intent intent = new Intent(CustomerPendingMeetingsActivity.this,CustomerDetailsActivity.class);
        intent.putExtra("customer_name", dbcustomerNamesData[clickedIndex]);
        intent.putExtra("cpname",dbcustomerPlaceData[clickedIndex]);
        intent.putExtra("name", dbcustomerTypesData[clickedIndex]);
        intent.putExtra("address_data", dbcustomerSendAddressData[clickedIndex]);
        intent.putExtra("address_name", dbaddress[clickedIndex]);
        intent.putExtra("cid", dbcustomerId[clickedIndex]);
        intent.putExtra("cpid", dbcontactPersonId[clickedIndex]);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left) ;
    }

    /*To get Customer data from DB*/
    private void getDataOffline() {
        // The allocation sizes and the loop below both depend on the number of stored meetings.
        List<CustomerPendingMeetingBean> customerPendingMeetingBeansData =sandiskDatabaseHandler.getPendingMeetingData();
        /* To store data into array's */
        int flag = 1;
        // Each array is reallocated, so entries from an earlier load are discarded.
        dbcustomerId = new String[customerPendingMeetingBeansData.size()];
        dbcontactPersonId = new String[customerPendingMeetingBeansData.size()];
        dbaddress = new String[customerPendingMeetingBeansData.size()];
        dbcustomerNamesData = new String[customerPendingMeetingBeansData.size()];
        dbcustomerTypesData = new String[customerPendingMeetingBeansData.size()];
        dbcustomerAddressData = new String[customerPendingMeetingBeansData.size()];
        dbcustomerSendAddressData = new String[customerPendingMeetingBeansData.size()];
        dbcustomerPlaceData = new String[customerPendingMeetingBeansData.size()];
        entityIds = new String[customerPendingMeetingBeansData.size()];
        dueDates = new String[customerPendingMeetingBeansData.size()];

        // Slots are written at flag - 1, and flag advances once per meeting, so the parallel arrays
        // stay aligned. A customer with several rows leaves its last row in the slot; one with none
        // leaves the customer fields null.
        for (CustomerPendingMeetingBean entityIdData : customerPendingMeetingBeansData) {
            List<CustomerListBean> selectQueryData = sandiskDatabaseHandler.getCustomerDataList(entityIdData.getEntityId(),0);
            entityIds[flag - 1] = String.valueOf(entityIdData.getEntityId());
            dueDates[flag - 1] = entityIdData.getDueDate();
            for (CustomerListBean data : selectQueryData) {
                dbcustomerId[flag - 1] = String.valueOf(data.getCustomerId());
                dbcontactPersonId[flag - 1] = String.valueOf(data.getCustomerContactPersonid());
                dbaddress[flag-1] = data.getCustomerAddress();
                dbcustomerNamesData[flag - 1] = data.getCustomerName();
                dbcustomerTypesData[flag - 1] = data.getCustomerType();
                // The display address joins both address parts with no separator, while the
                // address sent to the details screen holds only the second part.
                dbcustomerAddressData[flag - 1] = data.getCustomerAddress()+data.getCustomerAddressData();
                dbcustomerPlaceData[flag - 1] = data.getCustomerPlace();
                dbcustomerSendAddressData[flag - 1] = data.getCustomerAddressData();
            }
            flag = flag + 1;
        }
    }

}

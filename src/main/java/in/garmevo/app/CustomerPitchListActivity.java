/*
 * Shows the pitches available for a customer whose details arrive as intent extras, and opens
 * either a pitch's item list or the pitch wizard. On the first run, gated by a saved preference
 * flag, an AsyncTask downloads the list with the saved cookie and token and parses parallel value
 * arrays out of the JSON. It then stores pitch rows and item rows in the local database and clears
 * the flag; later runs read only the database. Either way getDataOffline fills static arrays that
 * the inner adapter renders and that onItemClick indexes to find the tapped pitch's id. A saved
 * "isPitchAlreadyRunning" flag decides whether a tap on the wizard layout opens the wizard or an
 * alert that leads back into the saved pitch.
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
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.CustomerPitchItemListBean;
import in.garmevo.app.POJO.CustomerPitchListBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.imagedownload.ImageLoader;
import in.garmevo.app.procategory.ProductCategoryIds;
import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.util.GoogleAnalyticsApplication;
import in.garmevo.app.webservices.WebServicesPitchPerfectUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerPitchListActivity extends NavigationDrawerBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Session cookie and token read from preferences in onCreate and passed to the download call;
     * being static, they are shared by every instance of this activity.
     */
    private static String cookie;
    private static String token;
    public ProgressDialog progressBar;
    /**
     * True until a download has been stored; it defaults to true when the preference has never
     * been written.
     */
    private static Boolean isFirstTimeList;
    private static Boolean isPitchAlreadyRunning;
    TextView customerCategoryType, CustomerName, CustomerAddress1, CustomerAddress2, pitchWizardName, titleBar;
    Intent intent;
    String[] pitchNames;
    String[] estimatedTimes;
    String[] pitchDescs, pitchImageUrls;
    ListView pitchListView;
    SandiskDatabaseHandler sandiskDatabaseHandler;
    LinearLayout linearV;
    List<CustomerPitchListBean> customerMainPitchListBeans;
    List<CustomerPitchItemListBean> customerItemListBean;
    /**
     * Filled by getDataOffline, all of equal length with one entry per stored pitch in database
     * order; the adapter shows them and onItemClick maps a row position into dbpitchIds.
     */
    private static String[] dbpitchIds, dbpitchNames, dbpitchDescs, dbpitchImageUrls, dbestimatedTimes;
    Typeface tfNormal, tfBold, tfBoldItalic, tfBlack;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editsharedPreferences;
    DisplayPitchListArrayAdapter displayPitchListArrayAdapter;
    Tracker t;
    /**
     * Parallel arrays parsed from the server JSON; entry i of each belongs to the same record in
     * the loop in onPostExecute.
     */
    private static String[] nids, pids, fids, entityType,itemNames,filesUrl;
    /**
     * Raw JSON of the last download, written on the background thread and read back in
     * onPostExecute.
     */
    private static String jsonPitchListResponse;
    /**
     * Kept so onDestroy can cancel a download still in progress.
     */
    private AsyncTask<Void, Void, String> pitchListTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_edetailing_check_in);

        //--------------Navigation Drawer-----------
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
        super.navigationDrawer(mDrawerLayout,mDrawerList,-1);

        // Tracker used in the catch blocks to report caught exceptions as non-fatal hits.
        t = ((GoogleAnalyticsApplication) getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);

        customerCategoryType = (TextView) findViewById(R.id.customerCategoryType);
        CustomerName = (TextView) findViewById(R.id.CustomerName);
        CustomerAddress1 = (TextView) findViewById(R.id.CustomerAddress1);
        CustomerAddress2 = (TextView) findViewById(R.id.CustomerAddress2);
        linearV = (LinearLayout) findViewById(R.id.linearV);
        pitchWizardName = (TextView) findViewById(R.id.pitchWizardName);
        titleBar = (TextView) findViewById(R.id.titleBar);

        tfNormal = Typeface.createFromAsset(getAssets(), "fonts/gotham-book-webfont.ttf");
        tfBlack = Typeface.createFromAsset(getAssets(), "fonts/gotham-black-webfont.ttf");
        tfBold = Typeface.createFromAsset(getAssets(), "fonts/gotham-bold-webfont.ttf");
        tfBoldItalic = Typeface.createFromAsset(getAssets(), "fonts/gotham-bookitalic-webfont.ttf");

        sandiskDatabaseHandler = new SandiskDatabaseHandler(this);
        customerMainPitchListBeans = new ArrayList<>();
        customerItemListBean = new ArrayList<>();

        CustomerName.setTypeface(tfBold);
        customerCategoryType.setTypeface(tfBold);
        CustomerAddress1.setTypeface(tfNormal);
        CustomerAddress2.setTypeface(tfNormal);
        pitchWizardName.setTypeface(tfBold);
        titleBar.setTypeface(tfBold);

        // One preference file holds the login cookie and token, the first-run flag, the
        // running-pitch flag and the saved pitch details that showAlertDialog reads.
        sharedPreferences = getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
        editsharedPreferences = sharedPreferences.edit();
        // Read here and again in onClick, so the check there uses the current saved value.
        isPitchAlreadyRunning = sharedPreferences.getBoolean("isPitchAlreadyRunning", false);

        cookie = sharedPreferences.getString("Cookie", "");
        token = sharedPreferences.getString("token", "");
        intent = getIntent();
        customerCategoryType.setText(intent.getStringExtra("cpname"));
        CustomerName.setText(intent.getStringExtra("customer_name"));
        CustomerAddress1.setText(intent.getStringExtra("address_name"));
        CustomerAddress2.setText(intent.getStringExtra("address_data"));
        pitchListView = (ListView) findViewById(R.id.customerPitchList);

        isFirstTimeList = sharedPreferences.getBoolean("is_first_time_pitch_list", true);

        if (isFirstTimeList) {
            // Downloads only with a connection; otherwise the user is told and sent back, and the
            // flag stays true so the next opening tries again.
            if (GarmevoUtil.isOnline(this)) {
                try {
                    // Not cancelable, so it stays until onPostExecute or onDestroy dismisses it.
                    progressBar = new ProgressDialog(this);
                    progressBar.setCancelable(false);
                    progressBar.setMessage("Please wait...");
                    progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressBar.show();

                    // get all pitches list
                    getPitchListInBackground();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    t.send(new HitBuilders.ExceptionBuilder()
                            .setDescription(
                                    new StandardExceptionParser(getApplicationContext(), null)
                                            .getDescription(Thread.currentThread().getName(), ex))
                            .setFatal(false)
                            .build());
                }
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_TRADITIONAL);
                alertDialog.setTitle("No internet!");
                alertDialog.setMessage("Please connect to Wi-Fi or Mobile Data for first time data download");

                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Nothing is stored yet to show, so OK leaves the screen.
                        onBackPressed();
                    }
                });
                alertDialog.show();
            }
        } else {
            // Offline path: the database already holds the list stored by an earlier download.
            getDataOffline();
            displayPitchListArrayAdapter = new DisplayPitchListArrayAdapter(CustomerPitchListActivity.this, dbpitchImageUrls, dbpitchNames, dbestimatedTimes, dbpitchDescs);
            pitchListView.setAdapter(displayPitchListArrayAdapter);
            // The title bar is hidden only for more than one pitch: one pitch keeps it visible,
            // three hide it, and zero keeps it too.
            if (dbpitchNames.length > 1) {
                titleBar.setVisibility(View.GONE);
            }
        }
        // On the first-run path the list has no adapter until the download finishes, so no row can
        // be tapped before dbpitchIds is filled.
        pitchListView.setOnItemClickListener(this);
        // A tap on this layout reaches onClick, the pitch wizard entry.
        linearV.setOnClickListener(this);
    }


    /**
     * Downloads the pitch list in the background, stores it in the database
     * and shows it in the list.
     */
    private void getPitchListInBackground() {
        // doInBackground runs off the main thread; onPostExecute runs on it and does all view and
        // database work.
        pitchListTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    String url = getResources().getString(R.string.GARMEVO_SERVER_URL);
                    jsonPitchListResponse = WebServicesPitchPerfectUtil.callWebserviceCustomerPitchList(cookie, token,url);

                    // The status is read from a static field of the web service helper after the
                    // call; any code other than "200" gives the "FALSE" result.
                    if (WebServicesPitchPerfectUtil.responseMessageCode.equalsIgnoreCase("200")) {
                        // The count of nid values drives the loop in onPostExecute.
                        nids = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(jsonPitchListResponse, "nid"); // get all Nids
                        return jsonPitchListResponse;
                    } else {
                        return "FALSE";
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    t.send(new HitBuilders.ExceptionBuilder()
                            .setDescription(
                                    new StandardExceptionParser(getApplicationContext(), null)
                                            .getDescription(Thread.currentThread().getName(), ex))
                            .setFatal(false)
                            .build());
                }
                // Reached after an exception; together with the non-200 branch this "FALSE" result
                // makes onPostExecute skip storing, so the first-run flag stays true.
                return "FALSE";
            }
            @Override
            protected void onPostExecute(String result) {
                // Dismissed for success and failure alike.
                if (progressBar != null) {
                    progressBar.dismiss();
                }
                // On success result holds the same string as jsonPitchListResponse, so parsing
                // from either gives the same arrays.
                if (!result.equalsIgnoreCase("FALSE")) {
                    fids = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(jsonPitchListResponse, "fid"); // get all Fids

                    pitchNames = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(jsonPitchListResponse, "pitch_name");
                    estimatedTimes = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(jsonPitchListResponse, "estimated_time");
                    pitchDescs = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(jsonPitchListResponse, "description");

                    pids = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, "pid"); // get all Pids
                    itemNames = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, "title");
                    entityType = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result,"entity_type");
                    filesUrl = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, "uri");

                    pitchImageUrls = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, "img_url");

                    // Runs nids.length times, so every other parsed array needs at least that many
                    // entries; each record yields a pitch bean and an item bean that share the
                    // same pid.
                    for (int i = 0; i < nids.length; i++) {
                        CustomerPitchListBean customerPitchListBean = new CustomerPitchListBean();
                        // Each pid and nid must be an integer string, since parseInt throws
                        // NumberFormatException otherwise.
                        customerPitchListBean.setPitchId(Integer.parseInt(pids[i]));
                        customerPitchListBean.setPitchName(pitchNames[i]);
                        customerPitchListBean.setPitchEstimatedTime(estimatedTimes[i]);
                        customerPitchListBean.setPitchDescription(pitchDescs[i]);
                        customerPitchListBean.setPitchImagUrl(pitchImageUrls[i]);
                        customerMainPitchListBeans.add(customerPitchListBean);

                        CustomerPitchItemListBean customerPitchItemListBean = new CustomerPitchItemListBean();
                        customerPitchItemListBean.setNid(Integer.parseInt(nids[i]));
                        // A file id parsed as the text "null" is stored as 0: "null" gives fid 0,
                        // "42" gives 42.
                        if (fids[i].equalsIgnoreCase("null")) {
                            customerPitchItemListBean.setFid(Integer.parseInt("0"));
                        } else {
                            customerPitchItemListBean.setFid(Integer.parseInt(fids[i]));
                        }
                        customerPitchItemListBean.setPid(Integer.parseInt(pids[i]));
                        customerPitchItemListBean.setItemName(itemNames[i]);
                        customerPitchItemListBean.setEntityType(entityType[i]);
                        customerPitchItemListBean.setFileUrl(filesUrl[i]);
                        customerItemListBean.add(customerPitchItemListBean);
                    }

                    // Both bean lists are filled completely before either insert runs.
                    sandiskDatabaseHandler.insertPitchListData(customerMainPitchListBeans);
                    sandiskDatabaseHandler.insertCustomerPitchItemListDataList(customerItemListBean);

                    // commit writes synchronously, and the flag is cleared only after both
                    // inserts, so a failed run repeats the download next time.
                    editsharedPreferences.putBoolean("is_first_time_pitch_list", false).commit();

                    // Reads back from the database instead of using the parsed arrays, so the list
                    // and dbpitchIds come from the same source as on the offline path.
                    getDataOffline();
                    displayPitchListArrayAdapter = new DisplayPitchListArrayAdapter(CustomerPitchListActivity.this, dbpitchImageUrls, dbpitchNames, dbestimatedTimes, dbpitchDescs);
                    pitchListView.setAdapter(displayPitchListArrayAdapter);
                    if (dbpitchNames.length > 1) {
                        titleBar.setVisibility(View.GONE);
                    }
                }
            }
        }.execute(null, null, null);
    }

    @Override
    protected void onDestroy() {
        // cancel(false) lets a running doInBackground finish but keeps onPostExecute from being
        // delivered, so it never touches views of a destroyed activity.
        if (pitchListTask != null) {
            pitchListTask.cancel(false);
        }
        // Dismissing here keeps the dialog window from outliving the activity.
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // mDrawerToggle comes from the base activity; returning true marks every menu item as
        // handled here.
        mDrawerToggle.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in_details, R.anim.right_out_left_in_details);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For an ArrayAdapter the item id equals the position, so this is the row index into
        // dbpitchIds.
        int clickedItemId = (int) pitchListView.getItemIdAtPosition(position);
        System.out.println("clickedItemId" + clickedItemId); // value of Index of the listView row

        // send pid From this list item
        System.out.println("clickedItemId" + clickedItemId);
        // Forwards the customer extras from this screen's intent plus the pid of the tapped pitch.
        Intent it = new Intent(CustomerPitchListActivity.this, CustomerPitchItemsListActivity.class);
        it.putExtra("cpname", intent.getStringExtra("cpname"));
        it.putExtra("customer_name", intent.getStringExtra("customer_name"));
        it.putExtra("name", intent.getStringExtra("name"));
        it.putExtra("address_name", intent.getStringExtra("address_name"));
        it.putExtra("address_data", intent.getStringExtra("address_data"));
        it.putExtra("pid", dbpitchIds[clickedItemId]);
        it.putExtra("cid", intent.getStringExtra("cid"));
        it.putExtra("cpid", intent.getStringExtra("cpid"));
        startActivity(it);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Replaces the five static db arrays on each call with the rows currently in the database; an
     * empty table gives zero-length arrays and an empty list.
     */
    private void getDataOffline() {
        List<CustomerPitchListBean> getCustomerAddressFormTables = sandiskDatabaseHandler.getPitchListData();

        dbpitchIds = new String[getCustomerAddressFormTables.size()];
        dbpitchNames = new String[getCustomerAddressFormTables.size()];
        dbpitchImageUrls = new String[getCustomerAddressFormTables.size()];
        dbestimatedTimes = new String[getCustomerAddressFormTables.size()];
        dbpitchDescs = new String[getCustomerAddressFormTables.size()];

        // flag starts at 1 and the index is flag - 1, so the first row goes to index 0 and the
        // second to index 1.
        int flag = 1;
        for (CustomerPitchListBean data : getCustomerAddressFormTables) {

            dbpitchIds[flag - 1] = String.valueOf(data.getPitchId());
            dbpitchNames[flag - 1] = String.valueOf(data.getPitchName());
            dbestimatedTimes[flag - 1] = data.getPitchEstimatedTime();
            dbpitchDescs[flag - 1] = data.getPitchDescription();
            dbpitchImageUrls[flag - 1] = data.getPitchImagUrl();

            flag++;
        }
    }

    /*
    * Shows image, name, description and estimated time of each pitch
    */
    public class DisplayPitchListArrayAdapter extends ArrayAdapter<String> {

        Context context;
        String[] pitchImagesUrls, pitchNames, pitchDesc, estimatedTime;
        /**
         * Field initializers run after the super constructor, so getContext() already returns the
         * context passed in.
         */
        ImageLoader imageLoader = new ImageLoader(this.getContext());
        public DisplayPitchListArrayAdapter(Context context, String[] pitch_images, String[] pitch_names, String[] estimated_time, String[] pitch_desc) {
            super(context, R.layout.customer_pitch_list_view, R.id.pitchName, pitch_names);
            this.context = context;
            this.pitchImagesUrls = pitch_images;
            this.pitchNames = pitch_names;
            this.estimatedTime = estimated_time;
            this.pitchDesc = pitch_desc;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View row = convertView;
            // Inflates only when no recycled row is offered; the holder kept in the tag spares
            // later findViewById calls.
            if (row == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(R.layout.customer_pitch_list_view, parent, false);
                holder = new ViewHolder(row);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            // A null or empty URL shows the default drawable; otherwise the image loader loads the
            // URL into the row's image view.
            if (pitchImagesUrls[position] == null || pitchImagesUrls[position].isEmpty()) {
                holder.pitchImages.setImageResource(R.drawable.user_default);
            } else {
                imageLoader.DisplayImage(pitchImagesUrls[position], holder.pitchImages, 100);
            }

            // Typefaces come from the enclosing activity and are set on every bind, including
            // recycled rows.
            holder.pitchNames.setTypeface(tfBold);
            holder.pitchDesc.setTypeface(tfNormal);
            holder.esitmatedTime.setTypeface(tfNormal);

            holder.pitchNames.setText(pitchNames[position]);
            holder.pitchDesc.setText(pitchDesc[position]);
            // An estimated time of "15" is shown as "Total estimated time: 15min.".
            holder.esitmatedTime.setText("Total estimated time: "+estimatedTime[position]+"min.");

            return row;
        }

        /**
         * Holds the four child views of one inflated row.
         */
        private class ViewHolder {
            ImageView pitchImages;
            TextView pitchNames;
            TextView esitmatedTime;
            TextView pitchDesc;

            ViewHolder(View v) {
                pitchImages = (ImageView) v.findViewById(R.id.pitchImageId);
                pitchNames = (TextView) v.findViewById(R.id.pitchName);
                esitmatedTime = (TextView) v.findViewById(R.id.estimatedTime);
                pitchDesc = (TextView) v.findViewById(R.id.pitchDesc);
            }
        }
    }

    @Override
    public void onClick(View v) {
        isPitchAlreadyRunning = sharedPreferences.getBoolean("isPitchAlreadyRunning", false);
        // True leads to the alert; false opens the wizard with the customer extras from this
        // screen's intent, but no pid.
        if (isPitchAlreadyRunning) {
            showAlertDialog(CustomerPitchListActivity.this, "Alert", "Pitch is already in progress. End the current pitch before starting a new one.");
        } else {
            Intent pitchWizardIntent = new Intent(CustomerPitchListActivity.this, CustomerPitchWizardActivity.class);
            pitchWizardIntent.putExtra("cpname", intent.getStringExtra("cpname"));
            pitchWizardIntent.putExtra("customer_name", intent.getStringExtra("customer_name"));
            pitchWizardIntent.putExtra("name", intent.getStringExtra("name"));
            pitchWizardIntent.putExtra("address_name", intent.getStringExtra("address_name"));
            pitchWizardIntent.putExtra("address_data", intent.getStringExtra("address_data"));
            pitchWizardIntent.putExtra("cid", intent.getStringExtra("cid"));
            pitchWizardIntent.putExtra("cpid", intent.getStringExtra("cpid"));
            startActivity(pitchWizardIntent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Not cancelable, so only OK closes it; OK then opens a screen built entirely from saved
     * preferences rather than from this activity's intent.
     */
    private void showAlertDialog(Context context, String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_TRADITIONAL);
        alertDialog.setCancelable(false);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

                Intent intent;
                // A non-empty saved pid opens the pitch item list; an empty or missing one opens
                // the start product screen. Both get the same extras, including targeted_nid.
                if (!sharedPreferences.getString("pid", "").isEmpty()) {
                    intent = new Intent(CustomerPitchListActivity.this, CustomerPitchItemsListActivity.class);
                } else {
                    intent = new Intent(CustomerPitchListActivity.this, CustomerStartProductActivity.class);
                }
                intent.putExtra("cpname", sharedPreferences.getString("cpname", ""));
                intent.putExtra("customer_name", sharedPreferences.getString("customer_name", ""));
                intent.putExtra("name", sharedPreferences.getString("name", ""));
                intent.putExtra("address_name", sharedPreferences.getString("address_name", ""));
                intent.putExtra("address_data", sharedPreferences.getString("address_data", ""));
                intent.putExtra("cid", sharedPreferences.getString("cid", ""));
                intent.putExtra("cpid", sharedPreferences.getString("cpid", ""));
                intent.putExtra("pid", sharedPreferences.getString("pid", ""));
                intent.putExtra("targeted_nid", sharedPreferences.getString("targeted_nid", ""));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        alertDialog.show();
    }
}

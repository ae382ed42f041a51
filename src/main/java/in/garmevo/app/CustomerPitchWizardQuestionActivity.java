/*
 * Shows one pitch-wizard question for a customer and lets the user start or end a pitch on the
 * targeted product. onCreate reads the login preferences and the intent extras and asks MyLocation
 * for a fix, which locationResult writes into the static latitude and longitude. It then shows
 * Start or End based on the stored running flag. A start click checks that the product exists in
 * the local database, stores a new guid, start time and running flag, inserts a start row and
 * opens the product details screen. An end click clears the flag and guid, stamps the end time on
 * the database row for that guid and opens the pending submission form.
 */
package in.garmevo.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.StartPitchBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.util.GoogleAnalyticsApplication;
import in.garmevo.app.util.MyLocation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one pitch-wizard question for a customer and starts or ends a pitch for the targeted
 * product. Whether a pitch is running, its guid and its start time live in the
 * "garmevo_login_check" preferences, so the state outlives this activity.
 */
public class CustomerPitchWizardQuestionActivity extends NavigationDrawerBaseActivity implements View.OnClickListener{

    /**
     * Static fields are shared by every instance of this activity, and titleSetUp overwrites them
     * from each new intent.
     */
    static String layerName, clickedLayerId, clickedProcedureId;
    TextView customerCategoryType, CustomerName, CustomerAddress1, CustomerAddress2;
    Button startPitchButton;
    Button endPitchButton;
    TextView questionId;
    Typeface tfNormal, tfBlack, tfBold, tfBoldItalic;
    static String question;
    static String contactPersonId;
    static String cookie;
    /**
     * Copy of the running flag as read in onCreate; onResume reads the preference into its own
     * local instead.
     */
    static Boolean isPitchAlreadyRunning;
    SandiskDatabaseHandler sandiskDatabaseHandler;
    Intent intent;
    static String pid;
    static String targetedNid;
    Bitmap bitmap;
    static String targetedProductName;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editsharedPreferences;
    MyLocation myLocation;
    static String startTime;
    static String endTime;
    /**
     * Set only in the end-click path, read from preferences; the start path writes the guid to
     * preferences, not to this field.
     */
    static String guid;
    /**
     * Null until locationResult delivers a fix or a start click forces 0.00; being static, a fix
     * from an earlier instance carries over.
     */
    static Double longitude;
    static Double latitude;
    /**
     * Reused holder for the single bean that storeDataLocally inserts.
     */
    List<StartPitchBean> startPitchData;
    /**
     * Analytics tracker used only to report caught exceptions as non-fatal.
     */
    Tracker t;
    static String customerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.customer_pitch_wizard_question);
        DrawerLayout mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        ListView mDrawerList = (ListView)findViewById(R.id.left_drawer);
        super.navigationDrawer(mDrawerLayout,mDrawerList, -1);

        // The tracker is fetched before any location request, so the callback's catch block can
        // already report through it.
        t = ((GoogleAnalyticsApplication) getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
        sandiskDatabaseHandler = new SandiskDatabaseHandler(this);
        myLocation = new MyLocation();


        // All pitch state (running flag, guid, start time, coordinates, customer context) lives in
        // this private preferences file; one editor is kept and reused by every method.
        sharedPreferences = getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
        editsharedPreferences = sharedPreferences.edit();
        // Defaults to an empty string when no login cookie is stored; it is only forwarded to the
        // product details screen.
        cookie = sharedPreferences.getString("Cookie", "");

        LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        // Only a warning: the toast appears when either provider is off, and the screen continues
        // either way.
        if(!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
        {


            GarmevoUtil.showAppToast(CustomerPitchWizardQuestionActivity.this,
                    "Please enable the loacation services before start the pitch");

        }
        // The result arrives later through locationResult, which fills the static coordinates and
        // stores them in preferences.
        MyLocation old = new MyLocation();
        old.getLocation(getApplicationContext(), locationResult);

        // Background thread that only waits; nothing uses its result.
        this.runOnUiThread(new Runnable() {
            public void run() {
                Thread lTimer = new Thread() {
                    public void run() {
                        for (int lTime = 0; lTime < 10 * 1000; lTime += 100) {
                            try {
                                sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    }
                };
                lTimer.start();
            }
        });





            // Created before any click, because storeDataLocally clears and refills this list.
            startPitchData = new ArrayList<StartPitchBean>();
        isPitchAlreadyRunning = sharedPreferences.getBoolean("isPitchAlreadyRunning", false);
        // Must run before the next lines, since it binds startPitchButton and endPitchButton;
        // without it they would still be null.
        titleSetUp();
        // Restores the End button after the activity is recreated while a pitch is still recorded
        // as running in preferences.
        if(isPitchAlreadyRunning){
            startPitchButton.setVisibility(Button.INVISIBLE);
            endPitchButton.setVisibility(Button.VISIBLE);
        }

        startPitchButton.setOnClickListener(this);
        endPitchButton.setOnClickListener(this);


    }

    /**
     * Binds the views, applies the fonts and copies the intent extras into fields. The intent is
     * kept because later methods read more extras from it.
     */
    private void titleSetUp() {
        customerCategoryType = (TextView) findViewById(R.id.customerCategoryType);
        CustomerName = (TextView) findViewById(R.id.CustomerName);
        CustomerAddress1 = (TextView) findViewById(R.id.CustomerAddress1);
        CustomerAddress2 = (TextView) findViewById(R.id.CustomerAddress2);
        startPitchButton = (Button) findViewById(R.id.startPitchButton);
        endPitchButton = (Button) findViewById(R.id.endPitchButton);
        questionId = (TextView) findViewById(R.id.questionText);

        // Each call loads the four font files from assets again.
        tfNormal = Typeface.createFromAsset(getAssets(), "fonts/gotham-book-webfont.ttf");
        tfBlack = Typeface.createFromAsset(getAssets(), "fonts/gotham-black-webfont.ttf");
        tfBold = Typeface.createFromAsset(getAssets(), "fonts/gotham-bold-webfont.ttf");
        tfBoldItalic = Typeface.createFromAsset(getAssets(), "fonts/gotham-bookitalic-webfont.ttf");
        CustomerName.setTypeface(tfBold);
        customerCategoryType.setTypeface(tfBold);
        CustomerAddress1.setTypeface(tfNormal);
        CustomerAddress2.setTypeface(tfNormal);
        startPitchButton.setTypeface(tfBold);
        endPitchButton.setTypeface(tfBold);
        questionId.setTypeface(tfNormal);

        intent = getIntent();
        layerName = intent.getStringExtra("pitch_wizard_layer");
        clickedLayerId = intent.getStringExtra("lyrid");
        clickedProcedureId = intent.getStringExtra("sgmntid");
        question = intent.getStringExtra("question");
        pid = intent.getStringExtra("pid");
        // The product node id is the key for the name and category lookups and the image file
        // name. It is also parsed as the pitch id.
        targetedNid = intent.getStringExtra("to_nid");
        customerCategoryType.setText(intent.getStringExtra("cpname"));
        CustomerName.setText(intent.getStringExtra("customer_name"));
        CustomerAddress1.setText(intent.getStringExtra("address_name"));
        CustomerAddress2.setText(intent.getStringExtra("address_data"));
        customerId = intent.getStringExtra("cid");
        contactPersonId = intent.getStringExtra("cpid");

        questionId.setText(question);
    }

    /**
     * Clicks on views that are not buttons are ignored. Every button click first checks that the
     * product data is available offline.
     */
    @Override
    public void onClick(View v) {
        if(v instanceof Button) {
            // Besides returning the flag, this sets targetedProductName and the bitmap field used
            // later in the start flow.
            Boolean isDataDownloaded = getDataOffline(targetedNid);
            if(isDataDownloaded){
                if(v.getId() == R.id.startPitchButton) {
                    LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
                    // With both providers off no fix can come, so the pitch is stored with
                    // coordinates 0.00 and 0.00.
                    if(!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
                        longitude = 0.00;
                        latitude = 0.00;
                        storeDataLocally();
                        endPitchButton.setVisibility(Button.VISIBLE);
                        startPitchButton.setVisibility(Button.INVISIBLE);
                        onClickStartOpenTheProduct();
                    }
                    else if(longitude == null && longitude == null){
                        MyLocation old = new MyLocation();
                        old.getLocation(getApplicationContext(), locationResult);
                        longitude = 0.00;
                        latitude = 0.00;
                        storeDataLocally();
                        endPitchButton.setVisibility(Button.VISIBLE);
                        startPitchButton.setVisibility(Button.INVISIBLE);
                        onClickStartOpenTheProduct();
                    }
                    else{
                        // A fix already received through locationResult is stored with this start.
                        storeDataLocally();
                        endPitchButton.setVisibility(Button.VISIBLE);
                        startPitchButton.setVisibility(Button.INVISIBLE);
                        onClickStartOpenTheProduct();}


                }
                else if(v.getId() == R.id.endPitchButton){
                    // Order matters: the flag is cleared, then the guid is read before it is
                    // blanked, so both the database update and the form get the real guid.
                    editsharedPreferences.putBoolean("isPitchAlreadyRunning", false).commit();
                    guid = sharedPreferences.getString("guid", "");
                    // The same end time goes to the database row and, through the static field, to
                    // the form.
                    endTime = ToastUserMessage.getUnixTime();
                    sandiskDatabaseHandler.updatePitchStartData(guid, endTime);
                    editsharedPreferences.putString("guid", "").commit();
                    endPitchButton.setVisibility(Button.INVISIBLE);
                    startPitchButton.setVisibility(Button.VISIBLE);
                    // The form reads guid, endTime and the coordinates from the statics just set.
                    openPendingSubmissionForm();
                }


            }
            else{
                // Shown when the product name is not in the local database or its lookup threw.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(CustomerPitchWizardQuestionActivity.this,1);
                alertDialog.setTitle("");
                alertDialog.setMessage("Please connect to Wi-Fi or Mobile Data for first time data download");
                alertDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });


                alertDialog.show();
            }
        }
    }

    /**
     * Opens the product details screen for the targeted node. It needs a non-empty category id
     * from the database; otherwise it shows the download prompt instead.
     */
    private void onClickStartOpenTheProduct() {
        String tid = sandiskDatabaseHandler.getProductNodeCategoryTIDS(targetedNid).trim();
        if(tid != null && !tid.isEmpty()) {
            String productCategoryName = sandiskDatabaseHandler.getProductNodeCategoryNameByTID(tid);
            File folderDir = new File(getExternalFilesDir("Sandisk"), "/images");
            // The image file is named after the node id under the app's external "Sandisk/images"
            // folder. If the file is missing or unreadable, decodeFile returns null and an empty
            // byte array is passed on.
            Bitmap bitmap = BitmapFactory.decodeFile(folderDir + "/" + targetedNid);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, stream);
            }
            byte[] byteImageArray = stream.toByteArray();
            Intent it = new Intent(this, ProductDetailsActivity.class);
            it.putExtra("Cookie", cookie);
            it.putExtra("nid", targetedNid);
            // Set by getDataOffline, which always runs before this on a start click.
            it.putExtra("product_name", targetedProductName);
            it.putExtra("value", 2);
            it.putExtra("product_category_type", productCategoryName);
            it.putExtra("image_bitmap", byteImageArray);
            it.putExtra("isFromList", false);
            startActivity(it);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        else{
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(CustomerPitchWizardQuestionActivity.this,1);
            alertDialog.setTitle("");
            alertDialog.setMessage("Please connect to Wi-Fi or Mobile Data for first time data download");
            alertDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });


            alertDialog.show();
        }
    }

    /**
     * Every menu item goes to the drawer toggle, and true is returned even when the toggle did not
     * handle it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        mDrawerToggle.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public void onBackPressed() {
        // The transition override follows super, which finishes the activity, so the exit uses the
        // reverse slide.
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in_details, R.anim.right_out_left_in_details);


    }



    /**
     * Location callback: it updates the static coordinates first, then saves them as strings, for
     * example 77.59 becomes "77.59" under "longitude".
     */
    public MyLocation.LocationResult locationResult = new MyLocation.LocationResult(){
        @Override
        public void gotLocation(Location location){
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            // Any exception while saving is printed and sent to analytics as non-fatal, and the
            // in-memory coordinates are kept.
            try{
                editsharedPreferences.putString("longitude", ""+String.valueOf(longitude));
                editsharedPreferences.putString("latitude", ""+String.valueOf(latitude));
                editsharedPreferences.commit();
            }
            catch(Exception ex){
                ex.printStackTrace();
                t.send(new HitBuilders.ExceptionBuilder()
                        .setDescription(
                                new StandardExceptionParser(getApplicationContext(), null)
                                        // Context and optional collection of package names to see in stack trace.
                                        .getDescription(Thread.currentThread().getName(), ex))
                        // The name of the thread on exception.
                        // A Throwable or Exception.
                        .setFatal(false)
                        // False indicates non-fatal exception.
                        .build());
            }
        }
    };

    /**
     * Returns true only when the product name lookup gives a non-empty string. If the lookup
     * returns null, isEmpty throws; that is caught, reported and gives false. The image only fills
     * the bitmap field and does not change the result.
     */
    private Boolean getDataOffline(String nid) {
        Boolean isDownloaded = false;
        try {
            targetedProductName = sandiskDatabaseHandler.getProductNodeNameByNid(targetedNid);
            if(!targetedProductName.isEmpty()) {
                File folderDir = new File(getExternalFilesDir("Sandisk"), "/images");
                bitmap = BitmapFactory.decodeFile(folderDir + "/" + targetedNid);
                isDownloaded = true;
            }

        }
        catch(Exception ex){
            ex.printStackTrace();
            t.send(new HitBuilders.ExceptionBuilder()
                    .setDescription(
                            new StandardExceptionParser(getApplicationContext(), null)
                                    // Context and optional collection of package names to see in stack trace.
                                    .getDescription(Thread.currentThread().getName(), ex))
                    // The name of the thread on exception.
                    // A Throwable or Exception.
                    .setFatal(false)
                    // False indicates non-fatal exception.
                    .build());
        }

        return  isDownloaded;
    }

    /**
     * Records a new pitch start: a fresh guid, the start time and the running flag go into
     * preferences, one start row goes into the database, and the customer context is copied into
     * preferences.
     */
    private void storeDataLocally() {

        String uid = sharedPreferences.getString("uid", "");
        // Committed before the bean is built, because the bean reads the guid back from
        // preferences.
        editsharedPreferences.putString("guid", ToastUserMessage.getGUID()).commit();

        startTime = ToastUserMessage.getUnixTime();

        editsharedPreferences.putBoolean("isPitchAlreadyRunning", true).commit();
        editsharedPreferences.putString("start_time", startTime).commit();


        StartPitchBean startPitchBean = new StartPitchBean();
        // The node, customer, contact person and user ids must be decimal integers; for example an
        // empty uid makes Integer.parseInt throw NumberFormatException, which is not caught here.
        startPitchBean.setPitchId(Integer.parseInt(targetedNid));
        startPitchBean.setCustomerId(Integer.parseInt(customerId));
        startPitchBean.setCustomerContactPersonid(Integer.parseInt(contactPersonId));
        // String.valueOf turns the Double into text, so 0.00 is stored as "0.0".
        startPitchBean.setLatitude(String.valueOf(latitude));
        startPitchBean.setLongitude(String.valueOf(longitude));
        startPitchBean.setStartTime(startTime);
        startPitchBean.setGuid(sharedPreferences.getString("guid", ""));
        startPitchBean.setCreatedBy(Integer.parseInt(uid));

        // Only this start's bean is passed, so each start adds one row.
        startPitchData.clear();
        startPitchData.add(startPitchBean);
        sandiskDatabaseHandler.insertPitchStartData(startPitchData);

        // Runs only after the row is inserted; a parse failure above stops it.
        storeDataInPreferencesIfPitchHasAlreadyBeenStarted();

    }

    /**
     * Saves the customer context from the intent under fixed keys, with "pid" set to empty and the
     * node id under "targeted_nid". A single commit writes them all.
     */
    private void storeDataInPreferencesIfPitchHasAlreadyBeenStarted() {
        editsharedPreferences.putString("cpname", intent.getStringExtra("cpname"));
        editsharedPreferences.putString("customer_name", intent.getStringExtra("customer_name"));
        editsharedPreferences.putString("name", intent.getStringExtra("name"));
        editsharedPreferences.putString("address_name", intent.getStringExtra("address_name"));
        editsharedPreferences.putString("address_data", intent.getStringExtra("address_data"));
        editsharedPreferences.putString("cid", intent.getStringExtra("cid"));
        editsharedPreferences.putString("cpid", intent.getStringExtra("cpid"));
        editsharedPreferences.putString("pid", "");
        editsharedPreferences.putString("targeted_nid", targetedNid);
        editsharedPreferences.commit();
    }

    /**
     * Opens the pending submission form with everything needed to finish the pitch.
     */
    private void openPendingSubmissionForm(){
        Intent it = new Intent(this, CustomerPendingSubmissionFormActivity.class);
        it.putExtra("cpname", intent.getStringExtra("cpname"));
        it.putExtra("customer_name", intent.getStringExtra("customer_name"));
        it.putExtra("name", intent.getStringExtra("name"));
        it.putExtra("address_name", intent.getStringExtra("address_name"));
        it.putExtra("address_data", intent.getStringExtra("address_data"));
        // The "pid" extra carries the targeted node id, not the pid field.
        it.putExtra("pid", targetedNid);
        it.putExtra("cid", intent.getStringExtra("cid"));
        it.putExtra("cpid", intent.getStringExtra("cpid"));
        // Taken from the statics, so a start stored with 0.00 can still send newer coordinates
        // here if a fix arrived later.
        it.putExtra("latitude", String.valueOf(latitude));
        it.putExtra("longitude", String.valueOf(longitude));
        it.putExtra("pitch_end_time", endTime);
        it.putExtra("guid", guid);
        it.putExtra("pitch_created_by", sharedPreferences.getString("uid", ""));
        // Read from preferences, not from the static field, so the value is right even when the
        // pitch was started by an earlier instance.
        it.putExtra("pitch_start_time", sharedPreferences.getString("start_time", ""));

        startActivity(it);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    /**
     * When returning from another screen, this records a detailing-document view against the
     * running pitch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Boolean isClickedOnDetailingDocument = sharedPreferences.getBoolean("isDetailingDocumentClicked", false);
        // Local variable that hides the static field of the same name; the static field is left
        // unchanged here.
        Boolean isPitchAlreadyRunning = sharedPreferences.getBoolean("isPitchAlreadyRunning", false);

        // Both flags must be true; the row is found by the stored guid. The document id defaults
        // to 0 when none is stored, giving "0" as text.
        if (isClickedOnDetailingDocument && isPitchAlreadyRunning) {
            sandiskDatabaseHandler.updatePitchTrackerDetailData(sharedPreferences.getString("guid", ""), String.valueOf(sharedPreferences.getInt("pitchDetailingDocumentFid", 0)), ToastUserMessage.getUnixTime());
        }
        // Asks for the options menu to be rebuilt.
        invalidateOptionsMenu();
    }
}

/*
 * Shows one customer and one targeted product, and lets the user start and end a timed "pitch"
 * session for them. Customer details and ids arrive as intent extras. The product name and image
 * are read from the local database and app storage. Starting a pitch writes a row with a new guid,
 * the start time and the location, and saves the running flag and the customer details to shared
 * preferences. Ending it stamps the end time on that row and opens the pending submission form.
 * State is shared through static fields and the preferences file, so the running state survives
 * leaving this screen.
 */
package in.garmevo.app;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Is its own click listener: the start and end buttons and the product panel all send their clicks
 * to onClick, which routes them by view type and id.
 */
public class CustomerStartProductActivity extends NavigationDrawerBaseActivity implements View.OnClickListener {

    TextView CustomerName, CustomerAddress1, CustomerAddress2, pitchWizardName, customerCategoryType;
    ImageView pitchWizardImageId;
    Typeface tfBlack, tfBold, tfBoldItalic, tfNormal;
    Button startPitchButton, endPitchButton;
    Intent intent;
    /**
     * Being static, this flag is shared by every instance of this activity in the process;
     * onCreate reloads it from preferences each time.
     */
    private static Boolean isPitchAlreadyRunning;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editsharedPreferences;
    /**
     * Static, so a newly created instance replaces these values for any older instance still on
     * the back stack; titleSetUp, getDataOffline and the start/end handlers fill them.
     */
    private static String targetedProductName, targetedNid, customerId, contactPersonId, cookie, startTime, endTime, guid;
    /**
     * Null until a location fix arrives or a start sets them to 0.0; onClick treats a null
     * longitude as "no fix yet".
     */
    private static Double longitude, latitude;
    SandiskDatabaseHandler sandiskDatabaseHandler;
    List<StartPitchBean> startPitchData;
    LinearLayout linearV;
    Bitmap bitmap;
    MyLocation myLocation;
    Tracker t;

    /**
     * Copies each fix into the static fields and into preferences as strings, so the last
     * delivered fix wins; a write failure is reported to the analytics tracker as a non-fatal
     * exception.
     */
    public MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {

        @Override
        public void gotLocation(Location location) {

            longitude = location.getLongitude();
            latitude = location.getLatitude();
            try {

                editsharedPreferences.putString("longitude", "" + String.valueOf(longitude));
                editsharedPreferences.putString("latitude", "" + String.valueOf(latitude));
                editsharedPreferences.commit();

            } catch (Exception e) {
                // Relies on t being set in onCreate, which happens before any location request is
                // made.
                t.send(new HitBuilders.ExceptionBuilder().setDescription(new StandardExceptionParser(getApplicationContext(), null)
                        .getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
                e.printStackTrace();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.customer_start_product);

        final DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        final ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
        super.navigationDrawer(mDrawerLayout, mDrawerList, -1);

        myLocation = new MyLocation();

        // The preferences and editor must exist before the location callback or any handler runs,
        // since all of them write through editsharedPreferences; a missing cookie reads as "".
        sharedPreferences = this.getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
        editsharedPreferences = sharedPreferences.edit();
        cookie = sharedPreferences.getString("Cookie", "");

        t = ((GoogleAnalyticsApplication) this.getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);

        linearV = (LinearLayout) findViewById(R.id.linearV);
        pitchWizardName = (TextView) findViewById(R.id.pitchWizardName);
        pitchWizardImageId = (ImageView) findViewById(R.id.pitchWizardImageId);
        // Must run before the button and targetedNid uses below, because it binds the buttons and
        // reads the ids from the launching intent.
        titleSetUp();
        pitchWizardName.setTypeface(tfNormal);

        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Warns when either provider is off, whereas the start handler only falls back to 0.0
        // coordinates when both are off.
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            GarmevoUtil.showAppToast(this, "Please enable the loacation services before start the pitch");

        // Two requests through the same helper and callback; each fix delivered overwrites the
        // stored coordinates.
        MyLocation localLoc = new MyLocation();
        localLoc.getLocation(getApplicationContext(), locationResult);
        localLoc.getLocation(getApplicationContext(), locationResult);

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Loops 100 times (10000 / 100), sleeping 10 ms each time, so it runs for about
                // one second; an interrupt is reported to analytics and ends the loop early.
                Thread lTimer = new Thread() {
                    @Override
                    public void run() {
                        int lProgress = 0;
                        while (lProgress < 10000) {
                            try {
                                sleep(10);
                                lProgress += 100;
                            } catch (final InterruptedException lE) {
                                lE.printStackTrace();
                                t.send(new HitBuilders.ExceptionBuilder().setDescription(new StandardExceptionParser(getApplicationContext(), null).getDescription(Thread.currentThread().getName(), lE)).setFatal(false).build());
                                break;
                            }
                        }
                    }
                };
                lTimer.start();
            }
        });

        startPitchData = new ArrayList();

        // Restores a pitch started earlier, so reopening this screen shows End instead of Start.
        isPitchAlreadyRunning = sharedPreferences.getBoolean("isPitchAlreadyRunning", false);

        if (isPitchAlreadyRunning) {

            // INVISIBLE rather than GONE keeps the layout stable while the two buttons swap.
            startPitchButton.setVisibility(View.INVISIBLE);
            endPitchButton.setVisibility(View.VISIBLE);

        }

        // The handler has to exist before getDataOffline, which queries it.
        sandiskDatabaseHandler = new SandiskDatabaseHandler(this);
        getDataOffline(targetedNid);
        pitchWizardName.setText(targetedProductName);
        // If the image file was missing, bitmap is null and the image view is left empty.
        pitchWizardImageId.setImageBitmap(bitmap);
        linearV.setOnClickListener(this);
        startPitchButton.setOnClickListener(this);
        endPitchButton.setOnClickListener(this);

    }

    /**
     * Only prompts when no fix is stored and a provider is off; the dialog cannot be dismissed, so
     * the user either opens location settings or leaves the screen through onBackPressed.
     */
    private void isLoationServicesEnable() {
        LocationManager lm = (LocationManager) getSystemService(
                Context.LOCATION_SERVICE);

        if (longitude == null && longitude == null) {
            if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this,
                        AlertDialog.THEME_TRADITIONAL) {
                };
                builder.setTitle("Location services disabled");
                builder.setIcon(R.drawable.ic_action_location_icon);
                builder.setMessage("Please enable location service to start/end the pitch.");
                builder.setPositiveButton("Settings",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog,
                                                final int which) {
                                Intent intent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onBackPressed();
                            }
                        });

                Dialog alertDialog = builder.create();
                // Together with setCancelable(false), this forces a choice between the two
                // buttons.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        }

    }

    /**
     * Binds the header views and buttons, loads four typefaces from assets, and fills the text
     * from the launching intent's extras.
     */
    private void titleSetUp() {

        customerCategoryType = (TextView) findViewById(R.id.customerCategoryType);
        CustomerName = (TextView) findViewById(R.id.CustomerName);
        CustomerAddress1 = (TextView) findViewById(R.id.CustomerAddress1);
        CustomerAddress2 = (TextView) findViewById(R.id.CustomerAddress2);
        startPitchButton = (Button) findViewById(R.id.startPitchButton);
        endPitchButton = (Button) findViewById(R.id.endPitchButton);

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

        // Kept in a field because storeDataInPreferencesIfPitchHasAlreadyBeenStarted and
        // openPendingSubmissionForm copy extras from it later.
        intent = getIntent();
        customerCategoryType.setText(intent.getStringExtra("cpname"));
        CustomerName.setText(intent.getStringExtra("customer_name"));
        CustomerAddress1.setText(intent.getStringExtra("address_name"));
        CustomerAddress2.setText(intent.getStringExtra("address_data"));
        // These stay strings here and are parsed to int only when a pitch starts, so a null or
        // non-numeric extra surfaces at that point.
        customerId = intent.getStringExtra("cid");
        contactPersonId = intent.getStringExtra("cpid");
        targetedNid = intent.getStringExtra("targeted_nid");

    }


    /**
     * Lets the drawer toggle see the item first, then handles the "pitch in progress" item by
     * reopening the running pitch's screen from the details saved in preferences; it returns true
     * for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        mDrawerToggle.onOptionsItemSelected(item);

        if (item.getItemId() == R.id.pitchStratInTraining) {

            Intent nt;

            // A non-empty pid leads to the pitch items list; an empty one, as written when a pitch
            // starts from this screen, leads back to this activity.
            if (!sharedPreferences.getString("pid", "").isEmpty()) {
                nt = new Intent(CustomerStartProductActivity.this, CustomerPitchItemsListActivity.class);

            } else {

                nt = new Intent(CustomerStartProductActivity.this, CustomerStartProductActivity.class);

            }

            // Missing preference keys become "" extras.
            nt.putExtra("cpname", sharedPreferences.getString("cpname", ""));
            nt.putExtra("customer_name", sharedPreferences.getString("customer_name", ""));
            nt.putExtra("name", sharedPreferences.getString("name", ""));
            nt.putExtra("address_name", sharedPreferences.getString("address_name", ""));
            nt.putExtra("address_data", sharedPreferences.getString("address_data", ""));
            nt.putExtra("cid", sharedPreferences.getString("cid", ""));
            nt.putExtra("cpid", sharedPreferences.getString("cpid", ""));
            nt.putExtra("pid", sharedPreferences.getString("pid", ""));
            nt.putExtra("targeted_nid", sharedPreferences.getString("targeted_nid", ""));
            startActivity(nt);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


        }

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in_details, R.anim.right_out_left_in_details);
    }

    /**
     * The parameter shadows the static targetedNid. Any exception is printed and swallowed, which
     * leaves the product name as it was and the bitmap as it was.
     */
    private void getDataOffline(String targetedNid) {

        try {
            targetedProductName = sandiskDatabaseHandler.getProductNodeNameByNid(targetedNid);

            File folderDir = new File(this.getExternalFilesDir("Sandisk"), "/images");
            // The image file is named by the product nid inside the app's external "images"
            // folder; decodeFile returns null when the file does not exist.
            bitmap = BitmapFactory.decodeFile(folderDir + "/" + targetedNid);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(final View v) {

        if (v instanceof Button) {

            if (v.getId() == R.id.startPitchButton) {

                LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                // With both providers off the pitch still starts, with 0.0 / 0.0 coordinates.
                if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

                    longitude = 0.0;
                    latitude = 0.0;
                    storeDataLocally();
                    endPitchButton.setVisibility(View.VISIBLE);
                    startPitchButton.setVisibility(View.INVISIBLE);

                } else if (longitude == null && longitude == null) {

                    // Requests a fresh fix but starts now with 0.0. A later fix updates the fields
                    // and preferences, and openPendingSubmissionForm uses them, but the row
                    // inserted here keeps "0.0".
                    MyLocation localLoc = new MyLocation();
                    localLoc.getLocation(getApplicationContext(), locationResult);

                    longitude = 0.0;
                    latitude = 0.0;

                    storeDataLocally();
                    endPitchButton.setVisibility(View.VISIBLE);
                    startPitchButton.setVisibility(View.INVISIBLE);

                } else {

                    storeDataLocally();
                    endPitchButton.setVisibility(View.VISIBLE);
                    startPitchButton.setVisibility(View.INVISIBLE);
                }

            } else if (v.getId() == R.id.endPitchButton) {

                // Clears the running flag first, so onPrepareOptionsMenu hides the pitch item from
                // now on.
                editsharedPreferences.putBoolean("isPitchAlreadyRunning", false).commit();

                // The guid is read into the static field before it is blanked in preferences,
                // because both the row update and the submission form need it.
                guid = sharedPreferences.getString("guid", "");
                endTime = ToastUserMessage.getUnixTime();

                sandiskDatabaseHandler.updatePitchStartData(guid, endTime);
                editsharedPreferences.putString("guid", "").commit();
                endPitchButton.setVisibility(View.INVISIBLE);
                startPitchButton.setVisibility(View.VISIBLE);

                // Runs after the end time and guid are set, since it forwards both.
                openPendingSubmissionForm();
            }

            // Product wizard click action.
        } else if (v instanceof LinearLayout) {

            // An empty category id is treated as "product data not downloaded yet", which leads to
            // the connection dialog below.
            String tid = sandiskDatabaseHandler.getProductNodeCategoryTIDS(targetedNid).trim();

            if (tid != null && !tid.isEmpty()) {

                String productCategoryName = sandiskDatabaseHandler.getProductNodeCategoryNameByTID(tid);

                // Get Product Bitmap
                File folderDir = new File(this.getExternalFilesDir("Sandisk"), "/images");
                // Decoded again from the file into a local; the field bitmap is not reused here.
                Bitmap bitmap = BitmapFactory.decodeFile(folderDir + "/" + targetedNid);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                if (bitmap != null) {
                    // PNG is lossless, so the quality argument 0 is ignored. When no image file
                    // exists the stream stays empty and a zero-length array is sent.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
                }
                byte[] byteImageArray = stream.toByteArray();

                Intent it = new Intent(CustomerStartProductActivity.this, ProductDetailsActivity.class);
                it.putExtra("Cookie", cookie);
                it.putExtra("nid", targetedNid);
                it.putExtra("product_name", targetedProductName);
                it.putExtra("value", 2);
                it.putExtra("product_category_type", productCategoryName);
                it.putExtra("image_bitmap", byteImageArray);
                it.putExtra("isFromList", false);
                startActivity(it);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            } else {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_TRADITIONAL);
                alertDialog.setTitle("");
                alertDialog.setMessage("Please connect to Wi-Fi or Mobile Data for first time data download");

                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        // Just closes the dialog; nothing else happens.
                        dialog.cancel();
                    }

                });

                alertDialog.show();

            }

        }

    }

    /**
     * Starts a pitch. A new guid and the start time are committed first. The bean then reads the
     * guid back from preferences, so the inserted row and the stored guid match, which the end
     * handler needs in order to update this row. The nid, customer, contact and uid strings go
     * through Integer.parseInt. An empty or non-numeric value throws NumberFormatException after
     * the preferences above have already been committed.
     */
    private void storeDataLocally() {

        String uid = sharedPreferences.getString("uid", "");

        // Each commit writes synchronously, so the flag and guid are persisted before the database
        // insert runs.
        editsharedPreferences.putString("guid", ToastUserMessage.getGUID()).commit();
        startTime = ToastUserMessage.getUnixTime();
        editsharedPreferences.putBoolean("isPitchAlreadyRunning", true).commit();
        editsharedPreferences.putString("start_time", startTime).commit();
        StartPitchBean startPitchBean = new StartPitchBean();
        startPitchBean.setPitchId(Integer.parseInt(targetedNid));
        startPitchBean.setCustomerId(Integer.parseInt(customerId));
        startPitchBean.setCustomerContactPersonid(Integer.parseInt(contactPersonId));
        // Coordinates are stored as text; a null coordinate would become "null", though every
        // start path sets them first.
        startPitchBean.setLatitude(String.valueOf(latitude));
        startPitchBean.setLongitude(String.valueOf(longitude));
        startPitchBean.setStartTime(startTime);
        startPitchBean.setGuid(sharedPreferences.getString("guid", ""));
        startPitchBean.setCreatedBy(Integer.parseInt(uid));
        // Only this start's bean is passed, so a second start in the same activity adds one row.
        startPitchData.clear();
        startPitchData.add(startPitchBean);
        sandiskDatabaseHandler.insertPitchStartData(startPitchData);
        storeDataInPreferencesIfPitchHasAlreadyBeenStarted();

    }


    /**
     * Saves the launching customer details so the menu item can rebuild this screen later. Setting
     * pid to "" makes onOptionsItemSelected route back to this activity rather than the items
     * list.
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

    @Override
    protected void onResume() {
        super.onResume();

        // Set elsewhere when a detailing document was opened during the pitch; this is only acted
        // on while a pitch is still running.
        Boolean isClickedOnDetailingDocument = sharedPreferences.getBoolean("isDetailingDocumentClicked", false);
        // This local shadows the static isPitchAlreadyRunning, so the value read here does not
        // update that field.
        Boolean isPitchAlreadyRunning = sharedPreferences.getBoolean("isPitchAlreadyRunning", false);

        if (isClickedOnDetailingDocument && isPitchAlreadyRunning) {

            // A missing document id is sent as "0".
            sandiskDatabaseHandler.updatePitchTrackerDetailData(sharedPreferences.getString("guid", ""),
                    String.valueOf(sharedPreferences.getInt("pitchDetailingDocumentFid", 0)),
                    ToastUserMessage.getUnixTime());
        }

        // Forces onPrepareOptionsMenu to run again, so the pitch item's visibility matches the
        // stored flag after returning to this screen.
        invalidateOptionsMenu();

    }

    /**
     * Builds the submission form from the launching intent's extras, the static location, guid and
     * end time, and the uid and start time saved in preferences.
     */
    private void openPendingSubmissionForm() {

        // This local shadows the field, which is why the launching intent is reached through
        // this.intent.
        Intent intent = new Intent(this, CustomerPendingSubmissionFormActivity.class);

        intent.putExtra("cpname", this.intent.getStringExtra("cpname"));
        intent.putExtra("customer_name", this.intent.getStringExtra("customer_name"));
        intent.putExtra("name", this.intent.getStringExtra("name"));
        intent.putExtra("address_name", this.intent.getStringExtra("address_name"));
        intent.putExtra("address_data", this.intent.getStringExtra("address_data"));
        intent.putExtra("pid", targetedNid);
        intent.putExtra("cid", this.intent.getStringExtra("cid"));
        intent.putExtra("cpid", this.intent.getStringExtra("cpid"));
        // String.valueOf on a null Double yields "null", so if no fix or start ever set the
        // coordinates the form receives that text.
        intent.putExtra("latitude", String.valueOf(latitude));
        intent.putExtra("longitude", String.valueOf(longitude));
        intent.putExtra("pitch_end_time", endTime);
        intent.putExtra("guid", guid);
        intent.putExtra("pitch_created_by", sharedPreferences.getString("uid", ""));
        intent.putExtra("pitch_start_time", sharedPreferences.getString("start_time", ""));

        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu contains the pitch item that onPrepareOptionsMenu shows or hides.
        getMenuInflater().inflate(R.menu.default_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {

        final MenuItem pitchStartedMenu = menu.findItem(R.id.pitchStratInTraining);

        // Reads the stored preference, which start and end keep current.
        if (!sharedPreferences.getBoolean("isPitchAlreadyRunning", false)) {

            // Hidden while no pitch is running, so onOptionsItemSelected can only reopen a pitch
            // that was actually started.
            pitchStartedMenu.setVisible(false);

        } else {

            pitchStartedMenu.setVisible(true);

        }

        // Returning true keeps the menu shown.
        return true;

    }

}

/*
 * Shows one customer's category, name and address from the launching intent, and offers four
 * actions in a list plus a pitch-wizard button, each of which starts another screen with that
 * customer's extras. The login cookie, token and a pitch-in-progress flag are read from the
 * "garmevo_login_check" preferences in onCreate. The flag is read again in onResume, so the
 * options menu and the wizard button reflect a pitch started on another screen. While a pitch is
 * running, the menu item and the alert's OK button both resume it using customer details stored in
 * preferences rather than this screen's intent. A background task can fetch a customer's KYC
 * record through two web calls and save it in the local database.
 */
package in.garmevo.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtalix.garmevo.R;

import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.util.JSONUtil;
import in.garmevo.app.webservices.WebServicesPitchPerfectUtil;
import in.garmevo.app.webservices.WebserviceGarmevoUtil;

/**
 * Acts as its own click listener for both the list rows and the wizard button, so one onItemClick
 * and one onClick handle every tap registered in onCreate.
 */
public class CustomerDetailsActivity extends NavigationDrawerBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener  {
	
	TextView customerCategoryType;
	TextView CustomerName;
	TextView CustomerAddress1;
	TextView CustomerAddress2;
	Button pitchWizardButton;

	Typeface tfNormal;
	Typeface tfBold;
	Typeface tfBlack;
	Typeface tfBoldItalic;
	
	ListView listView;
	Intent intent;

	CustomerActivityListArrayAdapter customerActivityListArrayAdapter; // Custom adapter to populate the activity list view
	/**
	 * Row labels and icon resource ids; the adapter indexes both by the same position, so the two
	 * arrays must keep equal length and matching order.
	 */
	String activityNames[];
	Integer leftIcons[];
	/**
	 * These static fields are shared by every instance of this activity, and each onCreate
	 * overwrites them. The background KYC task reads customerId, cookie and token when it runs,
	 * not when it is created.
	 */
	private static String jsonCustomerKYCResponse;
	private static String customerId;
	private static String cookie;
	private static String token;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editsharedPreferences;
	/**
	 * Boxed flag that onPrepareOptionsMenu and onClick unbox, so it must be assigned in onCreate
	 * before the menu is built or a click arrives.
	 */
	private static Boolean isPitchAlreadyRunning;
	
	/**
	 * Local store for KYC text, written here only from the background task's onPostExecute on the
	 * UI thread.
	 */
	SandiskDatabaseHandler sandiskDatabaseHandler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 		
		// The layout must be set before the findViewById calls and the drawer setup below, which
		// look up views in it.
		setContentView(R.layout.customer_details);
		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    	ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
    	//Code to set the navigation drawer
    	super.navigationDrawer(mDrawerLayout, mDrawerList, -1);
    	
		customerCategoryType = (TextView) findViewById(R.id.customerCategoryType);
		CustomerName = (TextView) findViewById(R.id.CustomerName);
		CustomerAddress1 = (TextView) findViewById(R.id.CustomerAddress1);
		CustomerAddress2 = (TextView) findViewById(R.id.CustomerAddress2);
		pitchWizardButton = (Button)findViewById(R.id.pitchWizardButton);
		
		// Four typefaces are loaded from assets on each create. The adapter's getView reads
		// tfNormal, so these must be assigned before the list adapter is attached.
		tfNormal = Typeface.createFromAsset(getAssets(), "fonts/gotham-book-webfont.ttf");
    	tfBlack = Typeface.createFromAsset(getAssets(), "fonts/gotham-black-webfont.ttf");
    	tfBold = Typeface.createFromAsset(getAssets(), "fonts/gotham-bold-webfont.ttf");
    	tfBoldItalic = Typeface.createFromAsset(getAssets(), "fonts/gotham-bookitalic-webfont.ttf");
    		
    	CustomerName.setTypeface(tfBold);
		customerCategoryType.setTypeface(tfBold);
		CustomerAddress1.setTypeface(tfNormal);
		CustomerAddress2.setTypeface(tfNormal);
		pitchWizardButton.setTypeface(tfBold);
		
		// A missing extra makes getStringExtra return null, and setText then shows an empty view.
		intent = getIntent();
		customerCategoryType.setText(intent.getStringExtra("cpname"));
    	CustomerName.setText(intent.getStringExtra("customer_name"));
    	CustomerAddress1.setText(intent.getStringExtra("address_name"));
    	CustomerAddress2.setText(intent.getStringExtra("address_data"));
		
    	// Held in the static field so the KYC download can look up and store data under this id.
    	customerId =  intent.getStringExtra("cid");
    	intent.getStringExtra("cpid");
		// The same preference file holds the session values and the running pitch's customer
		// details used by the menu and the alert.
		sharedPreferences = this.getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
    	editsharedPreferences = sharedPreferences.edit();
    	cookie = sharedPreferences.getString("Cookie", "");
    	token =  sharedPreferences.getString("token", "");
    	isPitchAlreadyRunning = sharedPreferences.getBoolean("isPitchAlreadyRunning",false);
    	sandiskDatabaseHandler = new SandiskDatabaseHandler(this);

    	listView =(ListView)findViewById(R.id.customerActivityList);

    	  //Initialising text which is to be dsiplayed in listview
          activityNames= new String[] { "Know your customer","View last Reports","Check in for e-detailing", "MD&D Complaint Form"}; 
          
          //Initialising Icons which is to be displayed to the left of each item of the listview
         leftIcons = new Integer[]{ R.drawable.usericon_m,R.drawable.password_m,
        		  R.drawable.usericon_m,
        		  R.drawable.usericon_m,
        		  };
          
         
         /* Custom adapter to populate the activity list view */
         customerActivityListArrayAdapter = new CustomerActivityListArrayAdapter(this,leftIcons, activityNames);
    	  
    	  //Setting adapter to list view 
          listView.setAdapter(customerActivityListArrayAdapter);
          
          //setting onCLick listener for list view
          listView.setOnItemClickListener(this);
          // Both listeners route back to this activity, so onItemClick and onClick below receive
          // all of these taps.
          pitchWizardButton.setOnClickListener(this);
	}
	
	/**
	 * Always returns true, so the event is reported as handled whether the drawer toggle took it
	 * or not, and whether or not the item matched.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		// Let the drawer toggle handle the item first
		if (!mDrawerToggle.onOptionsItemSelected(item)) {
		
		// Only the pitch item acts; other items fall through to the true return. A non-empty saved
		// pid sends the user to the running pitch's item list; otherwise they go to product
		// selection to start one.
		if (item.getItemId() == R.id.pitchStratInTraining) {
			//--- Look if the user had started a pitch for a customer or not. Based on that the intent for either would be for CustomerPitchItemsListActivity or CustomerStartProductActivity
				Intent pitchStratInTrainingIntent;
				if(!sharedPreferences.getString("pid", "").isEmpty()) {
					 pitchStratInTrainingIntent = new Intent(this, CustomerPitchItemsListActivity.class);
					
				}
				else {
					 pitchStratInTrainingIntent = new Intent(this, CustomerStartProductActivity.class);
				}
				 // Extras are taken from preferences, not from this screen's intent, so they
				 // describe the customer of the running pitch; missing keys become empty strings.
				 pitchStratInTrainingIntent.putExtra("cpname", sharedPreferences.getString("cpname", ""));
				 pitchStratInTrainingIntent.putExtra("customer_name", sharedPreferences.getString("customer_name", "")); 
				 pitchStratInTrainingIntent.putExtra("name", sharedPreferences.getString("name", "")); 	
				 pitchStratInTrainingIntent.putExtra("address_name", sharedPreferences.getString("address_name", "")); 	
				 pitchStratInTrainingIntent.putExtra("address_data", sharedPreferences.getString("address_data", "")); 				
				 pitchStratInTrainingIntent.putExtra("cid", sharedPreferences.getString("cid", "")); 		
				 pitchStratInTrainingIntent.putExtra("cpid", sharedPreferences.getString("cpid", ""));
				 pitchStratInTrainingIntent.putExtra("pid", sharedPreferences.getString("pid", "")); 	
				 pitchStratInTrainingIntent.putExtra("targeted_nid", sharedPreferences.getString("targeted_nid", "")); 	
				 startActivity(pitchStratInTrainingIntent);	
				 overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
			else if(item.getItemId() == R.id.pitchStratInTraining) {
				Intent pitchStratInTrainingIntent;
				if(!sharedPreferences.getString("pid", "").isEmpty()) {
					pitchStratInTrainingIntent = new Intent(this, CustomerPitchItemsListActivity.class);
					
				}
				else {
					pitchStratInTrainingIntent = new Intent(this, CustomerStartProductActivity.class);
				}
				pitchStratInTrainingIntent.putExtra("cpname", sharedPreferences.getString("cpname", ""));
				pitchStratInTrainingIntent.putExtra("customer_name", sharedPreferences.getString("customer_name", "")); 
				pitchStratInTrainingIntent.putExtra("name", sharedPreferences.getString("name", "")); 	
				pitchStratInTrainingIntent.putExtra("address_name", sharedPreferences.getString("address_name", "")); 	
				pitchStratInTrainingIntent.putExtra("address_data", sharedPreferences.getString("address_data", "")); 				
				pitchStratInTrainingIntent.putExtra("cid", sharedPreferences.getString("cid", "")); 		
				pitchStratInTrainingIntent.putExtra("cpid", sharedPreferences.getString("cpid", ""));
				pitchStratInTrainingIntent.putExtra("pid", sharedPreferences.getString("pid", "")); 	
				pitchStratInTrainingIntent.putExtra("targeted_nid", sharedPreferences.getString("targeted_nid", "")); 	
			 startActivity(pitchStratInTrainingIntent);								
			 overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		}
		return true;
	}
	
	/**
	 * The exit animation is set after the super call so this screen closes with the details exit
	 * animation instead of the default.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.right_out_left_in_details);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// An ArrayAdapter item id equals the row position, so ids 0 to 3 follow the activityNames
		// order. Position 1, "View last Reports", reaches the final else branch.
		int clickedItemId = (int)listView.getItemIdAtPosition(position);
		System.out.println("clickedItemId"+ clickedItemId );
		// Row 3, the complaint form, passes only the customer id and cpid.
		if(clickedItemId == 3) {
			Intent synergyFormIntent = new Intent(this,SynergyFormActivity.class);
			synergyFormIntent.putExtra("cid",intent.getStringExtra("cid"));
			synergyFormIntent.putExtra("cpid",intent.getStringExtra("cpid"));
			startActivity(synergyFormIntent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		else if(clickedItemId == 2) {
			//Start the e-detailing check in (customer pitch list)
			Intent viewlastreportsIntent = new Intent(this,CustomerPitchListActivity.class); 
			// Each customer screen gets the same seven extras copied from the launching intent; an
			// extra absent here stays null in the target.
			viewlastreportsIntent.putExtra("cpname",intent.getStringExtra("cpname"));
			viewlastreportsIntent.putExtra("customer_name",intent.getStringExtra("customer_name"));
			viewlastreportsIntent.putExtra("name",intent.getStringExtra("name"));
			viewlastreportsIntent.putExtra("address_name",intent.getStringExtra("address_name"));
			viewlastreportsIntent.putExtra("address_data",intent.getStringExtra("address_data"));
        	viewlastreportsIntent.putExtra("cid",intent.getStringExtra("cid"));
        	viewlastreportsIntent.putExtra("cpid",intent.getStringExtra("cpid"));
			startActivity(viewlastreportsIntent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			
		}
		else if(clickedItemId == 0) {
			//Start a new activity to display general info about the customer
			Intent kycInfoIntent = new Intent(this,CustomerKYCActivity.class);
			kycInfoIntent.putExtra("cpname",intent.getStringExtra("cpname"));
			kycInfoIntent.putExtra("customer_name",intent.getStringExtra("customer_name"));
			kycInfoIntent.putExtra("name",intent.getStringExtra("name"));
			kycInfoIntent.putExtra("address_name",intent.getStringExtra("address_name"));
			kycInfoIntent.putExtra("address_data",intent.getStringExtra("address_data"));
			kycInfoIntent.putExtra("cid",intent.getStringExtra("cid"));
        	kycInfoIntent.putExtra("cpid",intent.getStringExtra("cpid"));
			startActivity(kycInfoIntent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		else {
			//Start the activity showing the customer's last reports
			Intent viewLastReportsIntent = new Intent(this,CustomerLastReportListActivity.class);
			viewLastReportsIntent.putExtra("cpname",intent.getStringExtra("cpname"));
			viewLastReportsIntent.putExtra("customer_name",intent.getStringExtra("customer_name"));
			viewLastReportsIntent.putExtra("name",intent.getStringExtra("name"));
			viewLastReportsIntent.putExtra("address_name",intent.getStringExtra("address_name"));
			viewLastReportsIntent.putExtra("address_data",intent.getStringExtra("address_data"));
        	viewLastReportsIntent.putExtra("cid",intent.getStringExtra("cid"));
        	viewLastReportsIntent.putExtra("cpid",intent.getStringExtra("cpid"));
			startActivity(viewLastReportsIntent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}
	//Custom adapter to populate the customer activity list view
	public class CustomerActivityListArrayAdapter extends ArrayAdapter<String> {
		  Context context;
		  String activityName[];
		  Integer activityLeftIcons[];
		  
		  /**
		   * The labels are passed to ArrayAdapter, so the row count equals the label count. The
		   * icon array must be at least as long, or getView throws for the later rows.
		   */
		  CustomerActivityListArrayAdapter(Context c, Integer activityLeftIcons[], String activityName[]) {
		    super(c, R.layout.customer_details_list_activity, R.id.activityName, activityName);
		    this.context = c;
		    this.activityLeftIcons = activityLeftIcons;
		    this.activityName = activityName;
		   }
		  
		   @Override
		   public View getView(int position, View convertView, ViewGroup parent) {
		      // The cast requires the adapter to be built with an Activity context, as onCreate
		      // does by passing this.
		      LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		      // Inflating the layout
		      View row = inflater.inflate(R.layout.customer_details_list_activity, parent, false); 
		      
		      //initialising the widgets of the list_activity
		      ImageView leftIcon = (ImageView)row.findViewById(R.id.activityIconLeft);
		      TextView activity = (TextView)row.findViewById(R.id.activityName);
		      // tfNormal belongs to the enclosing activity, and this inner class reads it each
		      // time a row is drawn.
		      activity.setTypeface(tfNormal);
		      //setting image to the leftIcon
		      leftIcon.setImageResource(activityLeftIcons[position]);
		      //Setting the text to activity text view
		      activity.setText(activityName[position]);
		      return row;
		   }		  
		}
	
	/**
	 * Fetches KYC data in two steps. The first call returns JSON whose entity_id is the KYC node
	 * id, and the second fetches that node's details. Success at each step is read from the util
	 * class's static responseMessageCode.
	 */
	private void getCustomerKYCDataInBackGround() {
		//Asyntask to download KYC data
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... data) {
				// FALSE marks failure, and any other returned string is treated as the fetched
				// data. A response body equal to "false" in any letter case therefore also counts
				// as failure.
				String responseCode = "FALSE";

				try {
					// The background thread reaches getResources through the enclosing activity.
					String garmevoServerURL = getResources().getString(
							R.string.GARMEVO_SERVER_URL);

					jsonCustomerKYCResponse = WebServicesPitchPerfectUtil
							.callWebserviceToGetKYCNodeId(cookie, token,
									garmevoServerURL, customerId);
					// The status is checked through a static field on the util class rather than a
					// return value.
					if (WebServicesPitchPerfectUtil.responseMessageCode
							.equalsIgnoreCase("200")) {
						String kycNid = JSONUtil.parseJSONResponse(
								jsonCustomerKYCResponse,
								"entity_id");
						responseCode = WebserviceGarmevoUtil
								.callWebServicesGetSpecificProductsDetails(
										cookie, kycNid, token, garmevoServerURL);
						// A non-200 status discards whatever body the second call returned.
						if (!WebserviceGarmevoUtil.responseMessageCode
								.equalsIgnoreCase("200")) {
							responseCode = "FALSE";
						}
					} else {
						responseCode = "FALSE";
					}
				} catch (Exception e) {
					e.printStackTrace();
					responseCode = "FALSE";

				}

				return responseCode;
			}

			@Override
			protected void onPostExecute(String responseCode) {
				// Runs on the UI thread. It inserts when no KYC text is stored for the customer
				// (null or empty) and updates otherwise.
				if (!responseCode.equalsIgnoreCase("FALSE")) {						
					String customerKYC = sandiskDatabaseHandler
							.getDemographicKYCData(customerId);
					if (customerKYC == null || customerKYC.isEmpty()) {
						sandiskDatabaseHandler.insertDemographicKYCData(
								customerId, responseCode);
					} else {
						sandiskDatabaseHandler.updateDemographicKYCData(
								customerId, responseCode);
					}
				}

			}

		}.execute(null, null, null);
	}
	
	/**
	 * Inflates the shared default menu; onPrepareOptionsMenu then decides whether the pitch item
	 * is shown.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.default_menu, menu);
		return true;
	}

	/**
	 * Runs before the menu is shown and again after invalidateOptionsMenu in onResume. The pitch
	 * item is visible only while the saved flag is true.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem pitchStartedMenu = menu.findItem(R.id.pitchStratInTraining);
		if (!isPitchAlreadyRunning) {
			pitchStartedMenu.setVisible(false);
		} else {
			pitchStartedMenu.setVisible(true);
		}
		return true;
	}
	/**
	 * Runs after onCreate and each time the user returns, such as after ending a pitch on another
	 * screen.
	 */
	public void onResume(){
		super.onResume();
		//Refresh the pitch state so that onPrepareOptionsMenu shows the right menu
		isPitchAlreadyRunning = sharedPreferences.getBoolean("isPitchAlreadyRunning",false);
		invalidateOptionsMenu();
	}

	@Override
	public void onClick(View v) {
		if (v instanceof Button) {
			if (v.getId() == R.id.pitchWizardButton) {	
				// The wizard is blocked while a pitch runs; the alert offers a way into the
				// running pitch instead.
				if(isPitchAlreadyRunning) {
					showAlertDialog(CustomerDetailsActivity.this, "Alert", "Pitch is already in progress. End the current pitch before starting a new one.");
				}
				else {
					//Start the activity to launch the pitchwizard
					Intent pitchWizardIntent = new Intent(this,CustomerPitchWizardActivity.class);
					// The wizard receives this screen's customer extras, unlike the resume paths,
					// which read preferences.
					pitchWizardIntent.putExtra("cpname",intent.getStringExtra("cpname"));
					pitchWizardIntent.putExtra("customer_name",intent.getStringExtra("customer_name"));
					pitchWizardIntent.putExtra("name",intent.getStringExtra("name"));
					pitchWizardIntent.putExtra("address_name",intent.getStringExtra("address_name"));
					pitchWizardIntent.putExtra("address_data",intent.getStringExtra("address_data"));
					pitchWizardIntent.putExtra("cid",intent.getStringExtra("cid"));
					pitchWizardIntent.putExtra("cpid",intent.getStringExtra("cpid"));
					startActivity(pitchWizardIntent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}
		}
	}
	/**
	 * The dialog cannot be dismissed with back or an outside touch, so OK is the only exit. OK
	 * always starts one of the two pitch screens.
	 */
	private void showAlertDialog(final Context context, final String title, final String message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context,
				AlertDialog.THEME_TRADITIONAL);
		alertDialog.setCancelable(false);
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is closed before navigation so it is gone when the next
						// screen starts.
						dialog.cancel();
						Intent pitchStratInTrainingIntent;
						//Go to the running pitch if one was started, otherwise to product selection
						if(!sharedPreferences.getString("pid", "").isEmpty()) {
							 pitchStratInTrainingIntent = new Intent(CustomerDetailsActivity.this, CustomerPitchItemsListActivity.class);
							 
							
						}
						else {
							pitchStratInTrainingIntent = new Intent(CustomerDetailsActivity.this,
									CustomerStartProductActivity.class);
						}
						// These are the same saved-pitch extras as the menu path, read from
						// preferences with empty defaults.
						pitchStratInTrainingIntent.putExtra("cpname", sharedPreferences.getString("cpname", ""));
						pitchStratInTrainingIntent.putExtra("customer_name", sharedPreferences.getString("customer_name",""));
						pitchStratInTrainingIntent.putExtra("name", sharedPreferences.getString("name", ""));
						pitchStratInTrainingIntent.putExtra("address_name", sharedPreferences.getString("address_name",""));
						pitchStratInTrainingIntent.putExtra("address_data", sharedPreferences.getString("address_data",""));
						pitchStratInTrainingIntent.putExtra("cid", sharedPreferences.getString("cid", ""));
						pitchStratInTrainingIntent.putExtra("cpid", sharedPreferences.getString("cpid",""));
						pitchStratInTrainingIntent.putExtra("pid", sharedPreferences.getString("pid", ""));
						pitchStratInTrainingIntent.putExtra("targeted_nid",sharedPreferences.getString("targeted_nid", ""));
						startActivity(pitchStratInTrainingIntent);
						overridePendingTransition(
								R.anim.slide_in_right,
								R.anim.slide_out_left);
					}
				});

		alertDialog.show();
	}
	
}

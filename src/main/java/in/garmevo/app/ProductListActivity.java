/*
 * Shows product categories and their products behind a navigation drawer. On the first visit while
 * online, onCreate blocks on a background task that fetches a vocabulary id, then the category
 * list, and stores any unseen categories in the local database. In every case, the categories are
 * then read back from the database into static arrays and handed in bundles to the two fragment
 * factories. The options menu shows the pitch entry only while a preference flag is set, and its
 * other entries lead to profile, logout, announcement and pitch screens. The fragment callbacks
 * forward a chosen category to the list fragment and download category images by position.
 */
package in.garmevo.app;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.ProductCategoryBean;
import in.garmevo.app.communication.ProductInterface;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.imagedownload.ImageDownloader;
import in.garmevo.app.procategory.ProductCategoryIds;
import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.util.GoogleAnalyticsApplication;
import in.garmevo.app.util.JSONUtil;
import in.garmevo.app.webservices.WebserviceGarmevoUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements ProductInterface so its fragments can call back for category clicks and image
 * downloads.
 */
public class ProductListActivity extends NavigationDrawerBaseActivity implements ProductInterface{

		
		/**
		 * Raw category-list response from the server, kept static so it outlives the background
		 * task.
		 */
		public static String jsonProductsCategoryListResponseString;
		public JSONArray jsonProductsCategoryListResponseArray;
		public ArrayList<String> listItems;
		/**
		 * Category ids read from the local database by getOfflineData; index i matches
		 * dblistProCategory[i].
		 */
		private static String[] dbtids;
		public String[] listProCategory;
		private static String[] dblistProCategory;
		/**
		 * Category ids parsed from the latest server response, as opposed to the database copy in
		 * dbtids.
		 */
		public static String[] tids;
		public static String[] productTypeName;
		public static JSONArray productsList;
		
		private static String trackerId;
		/**
		 * Loaded in onCreate, but onPrepareOptionsMenu reads the preference afresh into its own
		 * local instead of using this field.
		 */
		private static Boolean isPitchAlreadyRunning;
		public static String cookie;
		private static String token;
		
		/**
		 * True until the first successful category download clears the "first_time_pro_category"
		 * preference.
		 */
		public static Boolean isFirstTimeProCategory;
		
		SandiskDatabaseHandler sandiskDatabaseHandler; 
		
		public static String jsonSettingsResponse;
		public static String vid;
		
		ProgressDialog progressBar;
		SharedPreferences sharedPreferences;
		SharedPreferences.Editor editSharedPreferences;
		ActionBar actionBar;
		/**
		 * Category ids already stored in the database, used to skip rows that would duplicate
		 * them.
		 */
		ArrayList<String> returnsTID = new ArrayList<String>();
		Tracker t;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayUseLogoEnabled(true); 
			trackerId = getResources().getString(R.string.tracker_id);
			t = ((GoogleAnalyticsApplication) ProductListActivity.this.getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
			
			try {

			    ViewConfiguration config = ViewConfiguration.get(this);

			    // Forcing ViewConfiguration to report no permanent menu key through reflection;
			    // any failure is only printed and the screen carries on.
			    Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");

			    if (menuKeyField != null) {

			        menuKeyField.setAccessible(true);

			        menuKeyField.setBoolean(config, false);

			    }

			} catch (Exception ex) {

			    ex.printStackTrace();

			}
			
			/** Intializing Shared preference */
			sharedPreferences = getSharedPreferences("garmevo_login_check",Context.MODE_PRIVATE);
			editSharedPreferences = sharedPreferences.edit();			
			// One-shot flag: it is cleared right after the slide transition, so the animation
			// plays only on arrival from the splash screen.
			Boolean isFromSplashScreen = sharedPreferences.getBoolean("from_splash_screen", false);
			isPitchAlreadyRunning = sharedPreferences.getBoolean("isPitchAlreadyRunning", false);
			
			
			if(isFromSplashScreen == true){
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				editSharedPreferences.putBoolean("from_splash_screen", false);
				editSharedPreferences.commit();
			}
			
			
			setContentView(R.layout.product_category_and_list);
			
			//This is the method used to access navigation drawer.
			
			DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
			// The base class wires the drawer layout and list; mDrawerToggle, used for unhandled
			// menu items, comes from there too.
			super.navigationDrawer(mDrawerLayout,mDrawerList,-1);
			
			// Cookie and token must be loaded before the background task runs, because it sends
			// both with each server call.
			cookie = sharedPreferences.getString("Cookie", "");
			token = sharedPreferences.getString("token", "");
			productsList = new JSONArray();
			// Created before the task, which inserts category rows through this handler.
			sandiskDatabaseHandler = new SandiskDatabaseHandler(this);
			isFirstTimeProCategory = sharedPreferences.getBoolean("first_time_pro_category", true);
			
			progressBar = new ProgressDialog(this);
			progressBar.setCancelable(false);
			progressBar.setMessage("Please wait...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The dialog is dismissed further down when no download runs, and otherwise by the
			// task's onPostExecute.
			progressBar.show();
			
			if(isFirstTimeProCategory && GarmevoUtil.isOnline(ProductListActivity.this)){
				try {
					// get() holds the main thread until doInBackground finishes, so the database
					// already has the new categories when getOfflineData runs below. onPostExecute
					// is posted to the main thread and runs only after onCreate returns.
					String checkBackGroundThread = new CategoryFrag().execute().get();
					System.out.println(checkBackGroundThread);
				} catch (InterruptedException e) {
					e.printStackTrace();
					t.send(new HitBuilders.ExceptionBuilder()
					.setDescription(new StandardExceptionParser(ProductListActivity.this.getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e))
					.setFatal(false).build());
				} catch (ExecutionException e) {
					e.printStackTrace();
					t.send(new HitBuilders.ExceptionBuilder()
					.setDescription(new StandardExceptionParser(ProductListActivity.this.getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e))
					.setFatal(false).build());
				}
			}
			
			// Fills the static database arrays that both bundles below carry; an empty table gives
			// empty arrays.
			getOfflineData();
			
			// To Create Product Category Fragment
			
			Bundle bundle = new Bundle();
			bundle.putStringArray("tid", dbtids);
			bundle.putStringArray("listProCategory", dblistProCategory);
			// The category fragment gets only the ids and names, under the keys "tid" and
			// "listProCategory".
			ProductCategoryFragment.newInstance(bundle);
			
			// To Create Product List Fragment

			Bundle bundleForProductList = new Bundle();
			bundleForProductList.putStringArray("tid", dbtids);
			// The list fragment also receives the session cookie alongside the same category
			// arrays.
			bundleForProductList.putString("Cookie", cookie);
			bundleForProductList.putStringArray("listProCategory", dblistProCategory);
			ProductListFragment.newInstance(bundleForProductList);
			
			/** Hiding the progress dialog if the product categories were already downloaded before, or cannot be downloaded now */
			if(!isFirstTimeProCategory || !GarmevoUtil.isOnline(ProductListActivity.this)){
				progressBar.dismiss();
			}
	
		}
		
		
		@Override
		public void onStart() {
			super.onStart();
			
			// A tracker id of "0" turns off all activity and screen reporting, both here and in
			// onStop.
			if(!trackerId.equals("0")){
				GoogleAnalytics.getInstance(this).reportActivityStart(this);
				t.setScreenName("Product List Page");
				t.send(new HitBuilders.AppViewBuilder().build());
			}
		}

		@Override
		public void onStop () {
			super.onStop();
			
			if(!trackerId.equals("0")){
				GoogleAnalytics.getInstance(this).reportActivityStop(this);
			}
		}

		
		/** Create an option menu from res/menu/menu_product_cat_list.xml */
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			getMenuInflater().inflate(R.menu.menu_product_cat_list, menu);
			MenuItem mi = menu.findItem(R.id.announcementIconInMain);
			// The announcement, profile and logout items are hidden on this screen, yet
			// onOptionsItemSelected still handles them.
			mi.setVisible(false);
			MenuItem profileMI = menu.findItem(R.id.userIconInMain);
			profileMI.setVisible(false);
			MenuItem logoutMI= menu.findItem(R.id.LogoutInMain);
			logoutMI.setVisible(false);
			
			return true;
		}
		
		
		@Override
		public void onResume() {
			super.onResume();
			// Forces onPrepareOptionsMenu to run again, so the pitch item follows the preference
			// after returning from another screen.
			invalidateOptionsMenu();
		}
		
		
		@Override
		public boolean onPrepareOptionsMenu(Menu menu)
		{
			// Read on every menu preparation, so a pitch started or ended on another screen is
			// reflected here.
			Boolean isPitchAlreadyRunning = sharedPreferences.getBoolean("isPitchAlreadyRunning", false);
			
			MenuItem mi = menu.findItem(R.id.pitchStratInTraining);

			if(!isPitchAlreadyRunning){
				
				mi.setVisible(false);
			
			}else{
				
				mi.setVisible(true);
			}
			return true;
			
		}

		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			
			Intent intent;
			if (item.getItemId() == R.id.productInMain) {
				
				sharedPreferences = getSharedPreferences("garmevo_login_check",Context.MODE_PRIVATE);
				// This item only reloads the cookie from preferences; it starts no screen.
				cookie = sharedPreferences.getString("Cookie", "");
			} else if (item.getItemId() == R.id.userIconInMain) {
				
				Boolean isFirstTimeUserProfile = sharedPreferences.getBoolean("is_first_time_inserting", true);
				
				// Opening the profile is refused only when it has never been loaded and the device
				// is offline.
				if((isFirstTimeUserProfile && !GarmevoUtil.isOnline(this)))
				{
					ToastUserMessage.message(ProductListActivity.this, "Please connect to Wi-Fi or Mobile Data for first time data download");
				}else{
					intent = new Intent(this, UserProfileActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.ed_flip_from_middle, R.anim.ed_flip_to_middle);
				}
			} else if (item.getItemId() == R.id.LogoutInMain) {
				
				// Each session key is removed with its own commit before the login screen is
				// started.
				sharedPreferences.edit().remove("token").commit();
				sharedPreferences.edit().remove("Cookie").commit();
				sharedPreferences.edit().remove("already_login").commit();
				sharedPreferences.edit().remove("rsp_name").commit();
				sharedPreferences.edit().remove("is_first_time_inserting").commit();
				
				intent = new Intent(this, LoginActivity.class);
                // Clearing the task means Back from the login screen cannot return to this
                // signed-out screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.right_in_details, R.anim.right_out_left_in_details);
			} 
			
			else if (item.getItemId() == R.id.announcementIconInMain) {
				
				Boolean isFirstTimeAnnouncementList = sharedPreferences.getBoolean("is_first_time_announcement", true);
				
				if((isFirstTimeAnnouncementList && !GarmevoUtil.isOnline(this)))
				{
					ToastUserMessage.message(ProductListActivity.this, "Please connect to Wi-Fi or Mobile Data for first time data download");
				}else{
					intent = new Intent(this, AnnouncementListActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			} 
			
			else if (item.getItemId() == R.id.pitchStratInTraining) {
				
				
				// A stored non-empty "pid" resumes the pitch item list; without one, the pitch
				// starts from the product choice screen. Every extra below falls back to "" when
				// its preference is missing.
				if(!sharedPreferences.getString("pid", "").isEmpty()){
					intent = new Intent(ProductListActivity.this, CustomerPitchItemsListActivity.class);
				}else{
					intent = new Intent(ProductListActivity.this, CustomerStartProductActivity.class);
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
				
			} else {
				
				// Any other item, including the home/up button, goes to the drawer toggle.
				mDrawerToggle.onOptionsItemSelected(item);
			}
			
			// Every item is reported as handled, whether or not any branch acted on it.
			return true;

		}	
		
		/* Async task for calling getVocabularyList and getProductCategoryList to fetch PRODUCT CATEGORY at background */
		private class CategoryFrag extends AsyncTask<String, Void, String>{

			/**
			 * Runs off the main thread and returns "TRUE" once the categories are stored, or "0"
			 * when a call or parse fails.
			 */
			@Override
			protected String doInBackground(String... params) {
				
				String url = getResources().getString(R.string.GARMEVO_SERVER_URL);
				jsonSettingsResponse = WebserviceGarmevoUtil.callWebServicesGetVocabularyList(cookie, token ,url);
		        // responseMessageCode is a static field set by the most recent web service call,
		        // so it is checked right after each call.
		        if(WebserviceGarmevoUtil.responseMessageCode.equalsIgnoreCase("200"))
		        {
		        	vid = JSONUtil.parseJSONResponse(jsonSettingsResponse, "vid");
		        }
		        
		        // If the vocabulary call failed, vid keeps whatever value it held before, possibly
		        // null, and is still sent here.
		        jsonProductsCategoryListResponseString = WebserviceGarmevoUtil.callWebServicesGetProductsCategoryList(cookie,vid,token,url);
		    	
		        if(WebserviceGarmevoUtil.responseMessageCode.equalsIgnoreCase("200"))
		    	{
		    		/** parse the given JSON structure and saves in an array */
		    		                               
		    		tids = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(jsonProductsCategoryListResponseString, "tid");
		    		productTypeName = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(jsonProductsCategoryListResponseString, "name");
		    		
		    		// The same response is parsed again as an array to collect the names, in the
		    		// same order as the ids.
		    		try {
		    			jsonProductsCategoryListResponseArray = new JSONArray(jsonProductsCategoryListResponseString);
					} catch (JSONException e) {
						e.printStackTrace();
						t.send(new HitBuilders.ExceptionBuilder()
						.setDescription(new StandardExceptionParser(ProductListActivity.this.getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e))
						.setFatal(false).build());
						return "0";
					}
		    		// An element whose name cannot be read is logged and skipped, and the loop
		    		// goes on with the next one.
		    		listItems = new ArrayList<String>();
		    		for (int i = 0; i < jsonProductsCategoryListResponseArray.length(); i++) {
		    			try {
		    				listItems.add(jsonProductsCategoryListResponseArray.getJSONObject(i).getString("name").toString());
		    			} catch (Exception e) {
		    				e.printStackTrace();
		    				t.send(new HitBuilders.ExceptionBuilder()
		    				.setDescription(new StandardExceptionParser(ProductListActivity.this.getApplicationContext(), null).getDescription(Thread.currentThread().getName(), e))
		    				.setFatal(false).build());
		    			}
		    		}

		    		listProCategory = listItems.toArray(new String[listItems.size()] );
		    		// Only ids missing from the database are inserted, so rerunning adds no
		    		// duplicates and never updates names already stored.
		    		returnsTID = sandiskDatabaseHandler.getProductCategoryTID();
		    		for (int i = 0; i<tids.length;i++)
		    		{
		    			if(!returnsTID.contains(tids[i]))
		    			{
		    				// Pairs tids[i] with listProCategory[i]; both come from the same
		    				// response, by index.
		    				long id = sandiskDatabaseHandler.insertProductCategoryData(tids[i],listProCategory[i]);
		    				if(id>0)
		    				{
		    					System.out.println("Category Inserted");
		    				}
		    				else
		    				{
		    					System.out.println("Category Failed");
		    				}
		    			}
		    		}
		    		return "TRUE";
	    		}
		        return "0";
			}
			
			@Override
			protected void onPostExecute(String result) {
				// For "TRUE" the length is 4, which is more than 2, so the data is reloaded; for
				// "0" both tests fail and only the dialog is dismissed.
				if(result.length()>2 || result.equalsIgnoreCase("TRUE"))
				{
					getOfflineData();
					editSharedPreferences = sharedPreferences.edit();
					if(isFirstTimeProCategory)
					{
						// Clearing the flag means later launches skip the network fetch and use
						// the database alone.
						editSharedPreferences.putBoolean("first_time_pro_category", false);
						editSharedPreferences.commit();
					}
				}
	    		// Dismissed whatever the result, so a failed download does not leave the spinner
	    		// up.
	    		progressBar.dismiss();
			}
			
		}
		
		@SuppressLint("UseSparseArrays") @Override
		public HashMap<Integer, Bitmap> DownloadImages(
				HashMap<Integer, String> productCategoryImagePath,
				String density) {
			// Keys are looked up as 0 up to size-1, so the map is expected to hold contiguous
			// positions from 0. For example, {0: a, 1: b} gives two bitmaps under keys 0 and 1.
			HashMap<Integer, Bitmap> imgBitmap = new HashMap<Integer, Bitmap>();
			for(int pos= 0; pos<productCategoryImagePath.size();pos++)
			{
				// Each image is fetched with the shared cookie and token, for the given screen
				// density.
				Bitmap bval = ImageDownloader.getBitmapFromURLProduct(productCategoryImagePath.get(pos),cookie,token,density);
				imgBitmap.put(pos, bval);
			}
			return imgBitmap;
		}
		
		
		@Override
		public void onBackPressed() {
			super.onBackPressed();
			overridePendingTransition(R.anim.right_in_details, R.anim.right_out_left_in_details);
		}

		@Override
		public void clickedProductCategory(String tid, String pName) {
			// Looks up the list fragment by its layout id and forwards the chosen category id and
			// name to it.
			FragmentManager m = getFragmentManager();
			ProductListFragment productListFragment;
			productListFragment = (ProductListFragment) m.findFragmentById(R.id.proListfragment);
			productListFragment.clickedProductCategoryIdByProductCategoryFragment(tid,pName);
		}

		/**
		 * Get the data from database
		 */		
		public void getOfflineData(){
			// Rebuilds the static arrays from scratch, sized to the row count, in the order the
			// query returns rows.
			List<ProductCategoryBean> selectQueryData;
			selectQueryData = sandiskDatabaseHandler.getProductCategoryData();
			dbtids = new String[selectQueryData.size()];
			dblistProCategory = new String[selectQueryData.size()];
			int flag=0;
			for(ProductCategoryBean data : selectQueryData)
			{
				dbtids[flag] = data.getTid();
				dblistProCategory[flag] = data.getProductCategoryName();
				flag++;
			}
		}
}

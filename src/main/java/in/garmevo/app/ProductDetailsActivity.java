/*
 * Shows one product's details as swipeable pages kept in step with action-bar tabs, alongside a
 * navigation drawer, analytics screen hits and an options menu. onCreate reads the product from
 * the launching intent into static fields and passes bundles to the fragment factories. It then
 * inflates the layout and builds MyAdapter and the tabs. Selecting a tab moves the pager, and
 * swiping a page selects the matching tab. The third tab and page appear only when the is_winq
 * string resource is "no". onPrepareOptionsMenu loads isPitchAlreadyRunning from preferences, and
 * both the pitch menu item and onBackPressed depend on it.
 */
package in.garmevo.app;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.util.GoogleAnalyticsApplication;

/**
 * @Description This is the class which display the product in tabs :
 * 			    1. For 'IS CUSTOMER' : overview , specification(tech) and SOTM
 * 				Else : description, key points and features .
 */
public class ProductDetailsActivity extends NavigationDrawerBaseActivity implements ActionBar.TabListener{
	ActionBar actionbar;
	ViewPager viewpager=null;
	SharedPreferences sharedpreferences;
	/**
	 * These fields are static, so every instance shares them and they hold whatever the most
	 * recent onCreate or getTabTitle call wrote.
	 */
	private static String nid,productName,cookie,productCategoryTypeName,tabOneText,tabTwoText,tabThreeText,isWinq;
	private static int productRating;
	private static Boolean isFromList;
	private static byte[] imgByteArray;
	/**
	 * This is filled only in onPrepareOptionsMenu, and onBackPressed unboxes it, so the menu must
	 * have been prepared before back is handled.
	 */
	private static Boolean isPitchAlreadyRunning;
	Tracker t;
	Typeface tf;
	/**
	 * A value of "0" turns off the analytics start, stop and screen reports in onStart and onStop.
	 */
	private static String trackerId;

	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		trackerId=getResources().getString(R.string.tracker_id);
		t = ((GoogleAnalyticsApplication)getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
		
        actionbar=getActionBar();
   	    actionbar.setDisplayShowTitleEnabled(false);
   	    actionbar.setDisplayHomeAsUpEnabled(true);   

   	    trackerId=getResources().getString(R.string.tracker_id);
		t = ((GoogleAnalyticsApplication)getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
   	    tf	=Typeface.createFromAsset(getAssets(), "fonts/gotham-book-webfont.ttf");
	    isWinq=getResources().getString(R.string.is_winq);
		Intent getIntent=getIntent();
		cookie=getIntent.getStringExtra("Cookie");
		nid=getIntent.getStringExtra("nid");
		productName=getIntent.getStringExtra("product_name");
		// A missing rating extra becomes 1, and a missing isFromList extra becomes true.
		productRating=getIntent.getIntExtra("value", 1);
		imgByteArray=getIntent.getByteArrayExtra("image_bitmap");
		productCategoryTypeName=getIntent.getStringExtra("product_category_type");
		isFromList=getIntent.getBooleanExtra("isFromList", true);
		
		// This preferences file holds the login keys cleared on logout and the pitch state read by
		// the menu and back handling.
		sharedpreferences=getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
		Bundle detailsprodForProductDetailsInTopFrag=new Bundle();
		detailsprodForProductDetailsInTopFrag.putString("product_name", productName);
		detailsprodForProductDetailsInTopFrag.putByteArray("image_bitmap", imgByteArray);
		detailsprodForProductDetailsInTopFrag.putInt("value", productRating);
		detailsprodForProductDetailsInTopFrag.putString("product_category_type", productCategoryTypeName);
		
		// Each newInstance result is discarded. The calls still matter for the values the fragments
		// copy from the bundle into static fields (the top fragment's product, the bottom one's
		// isFromList); the product pages read their nid from this activity's intent.
		ProductDetailsTopFragment.newInstance(detailsprodForProductDetailsInTopFrag);
		
		Bundle detailsprodForProductDetailsInLeftFrag=new Bundle();
		detailsprodForProductDetailsInLeftFrag.putString("Cookie", cookie);
		detailsprodForProductDetailsInLeftFrag.putString("nid", nid);
		
		ProductDetailsLeftFragment.newInstance(detailsprodForProductDetailsInLeftFrag);
		
		Bundle detailsprodForProductDetailsInRightFrag=new Bundle();
		detailsprodForProductDetailsInRightFrag.putString("nid", nid);
		detailsprodForProductDetailsInRightFrag.putString("Cookie", cookie);
		ProductDetailsRightFragment.newInstance(detailsprodForProductDetailsInRightFrag);
		
		
		Bundle detailsprodForProductDetailsInThirdFrag=new Bundle();
		detailsprodForProductDetailsInThirdFrag.putString("nid", nid);
		ProductDetailsPagerThirdFragment.newInstance(detailsprodForProductDetailsInThirdFrag);
		
		Bundle detailsprodForProductDetailsInBottomFrag=new Bundle();
		detailsprodForProductDetailsInBottomFrag.putString("Cookie", cookie);
		detailsprodForProductDetailsInBottomFrag.putString("nid", nid);
		detailsprodForProductDetailsInBottomFrag.putBoolean("isFromList", isFromList);
		detailsprodForProductDetailsInBottomFrag.putString("product_name", productName);
		ProductDetailsBottomFragment.newInstance(detailsprodForProductDetailsInBottomFrag);
		// The layout is inflated only after the static values are set, so the fragments it declares
		// find them in place.
		setContentView(R.layout.product_details);

		DrawerLayout mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		ListView mDrawerList= (ListView) findViewById(R.id.left_drawer);
		// Hands the drawer views to the base class, which also supplies the mDrawerToggle that
		// onOptionsItemSelected falls back to.
		super.navigationDrawer(mDrawerLayout, mDrawerList, -1);
		
		viewpager=(ViewPager)findViewById(R.id.pager);
		FragmentManager manager=getSupportFragmentManager();
		MyAdapter adapter=new MyAdapter(manager);
		viewpager.setAdapter(adapter);
		// Swiping to page n selects tab n. Tabs are added in page order (0, 1, then 2), so the
		// indexes line up with onTabSelected.
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
			
				actionbar.setSelectedNavigationItem(position);
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
				
			}
		});
		
		// Tab navigation mode is set before any tab is added.
		actionbar=getActionBar();
		actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		
	   ActionBar.Tab tab1=actionbar.newTab();
	   
	    // This must run before setText, because it fills tabOneText, tabTwoText and tabThreeText.
	    getTabTitle();
	   tab1.setText(tabOneText);
	   tab1.setTabListener(this);
	   
	   ActionBar.Tab tab2=actionbar.newTab();
	   tab2.setText(tabTwoText);
	   tab2.setTabListener(this);
	   

	   actionbar.addTab(tab1);
	   actionbar.addTab(tab2);	   

	   // This uses the same test as MyAdapter.getCount, so the number of tabs always equals the
	   // number of pages, either 3 or 2.
	   if(isWinq.equalsIgnoreCase("no"))
	   {
		   ActionBar.Tab tab3=actionbar.newTab();
		   tab3.setText(tabThreeText);
		   tab3.setTabListener(this);
		   
		   actionbar.addTab(tab3);
	   }
	}
	
	@Override
    public void onStart() {
        super.onStart();
        
        if (!trackerId.equals("0")){
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        // For example, productName "Shirt" with nid "42" produces the screen name "Product Details
        // Page:Shirt(42)".
        t.setScreenName("Product Details Page:"+productName+"("+nid+")");
        t.send(new HitBuilders.AppViewBuilder().build());
        }
    }
	
	
	    @Override
	    public void onStop() {
	        super.onStop();
	        if (!trackerId.equals("0")){
	        GoogleAnalytics.getInstance(this).reportActivityStop(this);
	        }
	    }
	    

		@Override
		public boolean onCreateOptionsMenu(Menu menu)
		{
			MenuInflater inflater=getMenuInflater();
			inflater.inflate(R.menu.menu_product_cat_list, menu);
			 
			 // The announcement, user and logout items are hidden on this screen. Only the pitch
			 // item's visibility is decided at runtime, in onPrepareOptionsMenu.
			 MenuItem announcementPresentMenu=menu.findItem(R.id.announcementIconInMain);
	         announcementPresentMenu.setVisible(false);
			 
			 MenuItem item=menu.findItem(R.id.userIconInMain);
	         item.setVisible(false);
	         
	         MenuItem logoutItem=menu.findItem(R.id.LogoutInMain);
			 logoutItem.setVisible(false);
		
			return true;
		
		
		}
		
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item)
	    {
	    	if(item.getItemId()==R.id.userIconInMain)
	    	{
	    		// The flag defaults to true when it is absent. A first-time user who is offline
	    		// gets a toast instead of the profile screen.
	    		Boolean isFirstTimeUserProfile=sharedpreferences.getBoolean("is_first_time_inserting", true);

         		if(isFirstTimeUserProfile && !GarmevoUtil.isOnline(ProductDetailsActivity.this))
         		{
         			ToastUserMessage.message(ProductDetailsActivity.this,"Please connect to Wi-Fi or Mobile Data for first time data download");
         		}else
         		{
        			Intent userProfile=new Intent(ProductDetailsActivity.this,UserProfileActivity.class);
        			startActivity(userProfile);
        			
        			overridePendingTransition(R.anim.ed_flip_from_middle, R.anim.ed_flip_to_middle);	
         		}
    		}else if(item.getItemId()==R.id.LogoutInMain)
    		{
    			// Each login key is removed and committed separately before the login screen is
    			// opened.
    			sharedpreferences.edit().remove("token").commit();
    			sharedpreferences.edit().remove("Cookie").commit();
    			sharedpreferences.edit().remove("already_login").commit();
    			sharedpreferences.edit().remove("rsp_name").commit();
    			sharedpreferences.edit().remove("is_first_time_inserting").commit();
    			
    			Intent logoutIntent=new Intent(ProductDetailsActivity.this,LoginActivity.class);
    			// These flags clear the current task, so the login screen becomes the root and
    			// back cannot return to this page.
    			logoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    			startActivity(logoutIntent);
    			finish();
    			
    			overridePendingTransition(R.anim.right_in_details, R.anim.right_out_left_in_details);
    		}
    		else if(item.getItemId()==R.id.announcementIconInMain)
	    	{
	    		Boolean isFirstTimeAnnouncementList=sharedpreferences.getBoolean("is_first_time_announcement", true);

         		if(isFirstTimeAnnouncementList && !GarmevoUtil.isOnline(ProductDetailsActivity.this))
         		{
         			ToastUserMessage.message(ProductDetailsActivity.this,"Please connect to Wi-Fi or Mobile Data for first time data download");
         		}else
         		{
         			Intent announcement=new Intent(ProductDetailsActivity.this,AnnouncementListActivity.class);
        			startActivity(announcement);
        			
        			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);	
         		}
    		}else if(item.getItemId()==R.id.pitchStratInTraining)
    		{
    			Intent trainingIntent;
    			// A non-empty stored pid opens the pitch item list. An empty or missing pid opens
    			// the start screen. Both targets receive the same extras, with "" for any missing
    			// key.
    			if(!sharedpreferences.getString("pid", "").isEmpty())
    		   		 {
    					trainingIntent=new Intent(ProductDetailsActivity.this, CustomerPitchItemsListActivity.class);
    				}else
    				{
    					trainingIntent=new Intent(ProductDetailsActivity.this, CustomerStartProductActivity.class);
    				}
    			 trainingIntent.putExtra("cpname", sharedpreferences.getString("cpname", ""));
    			 trainingIntent.putExtra("customer_name", sharedpreferences.getString("customer_name", ""));
    			 trainingIntent.putExtra("name", sharedpreferences.getString("name", ""));
    			 trainingIntent.putExtra("address_name", sharedpreferences.getString("address_name", ""));
    			 trainingIntent.putExtra("address_data", sharedpreferences.getString("address_data", ""));
    			 trainingIntent.putExtra("cid", sharedpreferences.getString("cid", ""));
        		 trainingIntent.putExtra("cpid", sharedpreferences.getString("cpid", ""));
        		 trainingIntent.putExtra("pid", sharedpreferences.getString("pid", ""));
        		 trainingIntent.putExtra("targeted_nid", sharedpreferences.getString("targeted_nid", ""));
    			 startActivity(trainingIntent);
    			 overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);	
    			 
    		
    		}else
    		{
    			// Any other item, including home-as-up, goes to the drawer toggle. The method
    			// reports every item as handled.
    			mDrawerToggle.onOptionsItemSelected(item);
    		}
			return true;
    	}
		
	    public void onBackPressed()
	    {
     	    // While a pitch is running, allowBackPressed returns "FALSE" in any letter case when
     	    // nothing needs recording. Any other value is used as the guid of the pitch tracker
     	    // row that gets its end time.
     	    if(isPitchAlreadyRunning)
     	    {
     	          ProductDetailsBottomFragment bFragment=new ProductDetailsBottomFragment();	
     	          if(!bFragment.allowBackPressed().equalsIgnoreCase("FALSE"))
     	          {
     	        	  // The end time is in whole seconds. For example, 5999 ms gives 5 and is
     	        	  // stored as "5".
     	        	  Long unixtime= System.currentTimeMillis() / 1000L;
     	        	  String endTime=unixtime.toString();
     	        	  String guid=bFragment.allowBackPressed();
     	        	  SandiskDatabaseHandler handler=new SandiskDatabaseHandler(ProductDetailsActivity.this);
     					handler.updatePitchTrackerDetailData(guid, "0", endTime);
     	          }
     	          
     	    }	
     	     
    		 super.onBackPressed();
    		 
    		 overridePendingTransition(R.anim.right_in_details, R.anim.right_out_left_in_details);
	    }

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
		
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// A tab's position equals the index of the page it shows.
		viewpager.setCurrentItem(tab.getPosition());

		
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	
	}
	
	/**
	 * FragmentPagerAdapter asks getItem for a page only when it needs one. The pages are created
	 * without arguments, so each one reads nid from this activity's intent.
	 */
	public class MyAdapter extends FragmentPagerAdapter {
		
		public MyAdapter(FragmentManager supportFragmentManager) {
			super(supportFragmentManager);
		
		}

		@Override
		public Fragment getItem(int pageNo) {
		
			Fragment fragment=null;
			
			// Page 0 shows the description, page 1 the right fragment and page 2 the features. Any
			// other index would return null, but getCount keeps the index below 3.
			if(pageNo==0)
			fragment	=new ProductDetailsLeftFragment();
			
			if(pageNo==1)
			    fragment=new ProductDetailsRightFragment();
			
			if(pageNo==2)
				fragment=new ProductDetailsPagerThirdFragment();
			
			return fragment;
		}

		@Override
		public int getCount() {
			
			// This gives 3 pages when is_winq is "no" in any case, and 2 otherwise.
			if(isWinq.equalsIgnoreCase("no"))
				return 3;
			
			   return 2;
		}
		
		
		
	}
	
	   private void getTabTitle()
	   {
		   // When is_customer is "no", the titles are description, key points and features.
		   // Otherwise they are overview, specification and SOTM. The third title is set even when
		   // no third tab is added.
		   if(getResources().getString(R.string.is_customer).equalsIgnoreCase("no"))
		   {
			   tabOneText=getResources().getString(R.string.description);
			   tabTwoText=getResources().getString(R.string.keyPoints);
			   tabThreeText=getResources().getString(R.string.features);
		   }else
		   {
			   tabOneText=getResources().getString(R.string.overview);
			   tabTwoText=getResources().getString(R.string.specification);
			   tabThreeText=getResources().getString(R.string.sotm);
		   }
		   
	   }
	   
	   @Override
		public void onResume()
		{
			super.onResume();
			
		  
		    
		    // This makes onPrepareOptionsMenu run again on every resume, so isPitchAlreadyRunning
		    // and the pitch item's visibility reflect changes made on other screens.
		    invalidateOptionsMenu();
		}
	    
	   
	    
       public boolean onPrepareOptionsMenu(Menu menu)
       {
    	   // A missing key counts as no running pitch, which hides the item.
    	   isPitchAlreadyRunning=sharedpreferences.getBoolean("isPitchAlreadyRunning", false);
           MenuItem pitchStratMenu=menu.findItem(R.id.pitchStratInTraining);
    	   if(!isPitchAlreadyRunning)
           {
        	   pitchStratMenu.setVisible(false);	
           }else
           {
        	   pitchStratMenu.setVisible(true);
           }
    	   return true;
       }
}

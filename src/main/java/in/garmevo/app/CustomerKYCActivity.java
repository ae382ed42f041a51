/*
 * Shows a customer's KYC screen as two swipeable pages, demographic and procedure, kept in step
 * with two action-bar tabs. onCreate reads session values from a private preferences file and
 * customer details from the launching intent, and packs them into one bundle for each fragment
 * class. It then sets up the drawer, the pager adapter and the tabs. A page swipe selects the
 * matching tab and a tab tap moves the pager, so index 0 is demographic and 1 is procedure in
 * both. The options menu shows the pitch item only while the stored pitch flag is true, and
 * onResume re-reads that flag.
 */
package in.garmevo.app;

import android.content.Context;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.valtalix.garmevo.R;

public class CustomerKYCActivity extends NavigationDrawerBaseActivity implements ActionBar.TabListener {
	ViewPager viewPager = null;
	/**
	 * Static, so every instance of this activity shares these values and each onCreate overwrites
	 * them.
	 */
	private static Boolean isPitchAlreadyRunning;
	ActionBar actionBar;
	private static String cookie;
	private static String token;
	private static String customerId;
	Intent intent;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editsharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing keys fall back to an empty string or false.
		sharedPreferences = getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
		// Missing keys give empty strings here, so later code never sees null for these two.
		cookie = sharedPreferences.getString("Cookie", "");
		token = sharedPreferences.getString("token", "");
		isPitchAlreadyRunning = sharedPreferences.getBoolean(
				"isPitchAlreadyRunning", false);
		intent = getIntent();
		// Null when the launching intent carries no "cid" extra.
		customerId = intent.getStringExtra("cid");
		
		// Data for the two KYC fragments.
		Bundle dataForCustomerDemoGraphicKYCFragment = new Bundle();
		dataForCustomerDemoGraphicKYCFragment.putString("Cookie",cookie);
		dataForCustomerDemoGraphicKYCFragment.putString("cid",customerId);
		dataForCustomerDemoGraphicKYCFragment.putString("cpid",intent.getStringExtra("cpid"));
		dataForCustomerDemoGraphicKYCFragment.putString("cpname", intent.getStringExtra("cpname"));
        dataForCustomerDemoGraphicKYCFragment.putString("customer_name", intent.getStringExtra("customer_name"));
        dataForCustomerDemoGraphicKYCFragment.putString("name", intent.getStringExtra("name"));
        dataForCustomerDemoGraphicKYCFragment.putString("address_name", intent.getStringExtra("address_name"));
        dataForCustomerDemoGraphicKYCFragment.putString("address_data", intent.getStringExtra("address_data"));
        CustomerDemoGraphicKYCFragment.newInstance(dataForCustomerDemoGraphicKYCFragment);

        // Unlike the demographic bundle, this one carries no session cookie; the other keys are
        // the same.
        Bundle dataForCustomerProcedureKYCFragment = new Bundle();
        dataForCustomerProcedureKYCFragment.putString("cpname", intent.getStringExtra("cpname"));
        dataForCustomerProcedureKYCFragment.putString("customer_name", intent.getStringExtra("customer_name"));
        dataForCustomerProcedureKYCFragment.putString("name", intent.getStringExtra("name"));
        dataForCustomerProcedureKYCFragment.putString("address_name", intent.getStringExtra("address_name"));
        dataForCustomerProcedureKYCFragment.putString("address_data", intent.getStringExtra("address_data"));
        dataForCustomerProcedureKYCFragment.putString("cid", intent.getStringExtra("cid"));
        dataForCustomerProcedureKYCFragment.putString("cpid", intent.getStringExtra("cpid"));
        CustomerProcedureKYCFragment.newInstance(dataForCustomerProcedureKYCFragment);
        
		// The layout has to be set before the findViewById calls below, which would otherwise
		// return null.
		setContentView(R.layout.customer_overview_main);

		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
		super.navigationDrawer(mDrawerLayout,mDrawerList,-1);

		viewPager = (ViewPager) findViewById(R.id.pager);

		FragmentManager fragmentManager = getSupportFragmentManager();

		viewPager.setAdapter(new MyAdapter(fragmentManager));

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// This method will be invoked when a new page becomes selected.
			@Override
			public void onPageSelected(int position) {
				// actionBar is assigned further down in onCreate; this callback reads the field
				// when a page change fires, not when it is registered.
				actionBar.setSelectedNavigationItem(position);
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Getting reference to the ActionBar
		actionBar = getActionBar();

		// Set navigation mode to Tabs
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Adding tab to actionbar
		ActionBar.Tab tab1 = actionBar.newTab();
		tab1.setText("Demographic KYC");
		tab1.setTabListener(this);
		ActionBar.Tab tab2 = actionBar.newTab();
		tab2.setText("Procedure KYC");
		tab2.setTabListener(this);
		// Tabs are added in this order so that tab positions 0 and 1 match the pages that
		// MyAdapter.getItem returns.
		actionBar.addTab(tab1);
		actionBar.addTab(tab2);
	}
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
        // The first argument of 0 means the activity shown again gets no enter animation; only
        // this one animates out.
        overridePendingTransition(0, R.anim.right_out_left_in_details);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle handles the item first, and the switch runs only if the toggle did not
		// consume it; true is returned either way.
		if (!mDrawerToggle.onOptionsItemSelected(item)) {
			switch(item.getItemId()){
			case R.id.pitchStratInTraining:
				Intent intent;
				String pid=sharedPreferences.getString("pid", "");
				// A stored non-empty pid leads to the pitch items list, otherwise to the
				// start-product screen; in both cases every extra is read from preferences, not
				// from this activity's intent.
				if(!pid.isEmpty()){
				   intent=new Intent(this,CustomerPitchItemsListActivity.class);
				}
				else{
					intent=new Intent(this,CustomerStartProductActivity.class);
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
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			break;
			}
		}
		return true;
	}

	// Extending FragmentPagerAdapter
	public class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pageNo) {
			Fragment fragment = null;
			// Any page number other than 0 or 1 yields null, which getCount prevents by reporting
			// exactly two pages.
			if (pageNo == 0)
				fragment = new CustomerDemoGraphicKYCFragment();
			if (pageNo == 1)
				fragment = new CustomerProcedureKYCFragment();

			return fragment;
		}

		// Returns total number of tabs
		@Override
		public int getCount() {
			return 2;
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// The tab position doubles as the page index, which completes the pager-to-tab sync done
		// in onPageSelected.
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.default_menu, menu);

		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem pitchStartedMenu = menu.findItem(R.id.pitchStratInTraining);
		// Auto-unboxing requires the static flag to be set first; onCreate and onResume assign it
		// from preferences with a false default.
		if(!isPitchAlreadyRunning){
			pitchStartedMenu.setVisible(false);
		}
		else{
			pitchStartedMenu.setVisible(true);
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Another screen can change the stored flag while this one is paused, so it is re-read
		// here; invalidateOptionsMenu then causes onPrepareOptionsMenu to run again with the new
		// value.
		isPitchAlreadyRunning=sharedPreferences.getBoolean("isPitchAlreadyRunning", false);
		invalidateOptionsMenu();
	}
}

/*
 * Wraps each subclass screen in a navigation drawer and sends drawer clicks to the app's other
 * activities. A subclass calls setContentView with its own layout, which is inflated into the
 * drawer's content frame. It then calls navigationDrawer in onCreate to build the item list,
 * adapter, click listener and action-bar toggle. The item list depends on the is_customer string
 * resource, and the click listener hands a position to selectItem or selectItemWithoutCustomer,
 * whose switch cases must line up with the order in which the items were added. Login and
 * first-run flags are read from, and cleared in, the garmevo_login_check preferences.
 */
package in.garmevo.app;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.DrawerItem;
import in.garmevo.app.util.GarmevoUtil;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerBaseActivity extends FragmentActivity {

	/**
	 * Action-bar title shown while the drawer is open; mTitle below is the one shown while it is
	 * closed. navigationDrawer starts both as the activity title.
	 */
	CharSequence mDrawerTitle;
	CharSequence mTitle;
	protected ActionBarDrawerToggle mDrawerToggle;
	protected DrawerLayout mDrawerLayout;
	protected ListView mDrawerList;
	protected CustomDrawerAdapter adapter;
	protected List<DrawerItem> mDataList;
	protected SharedPreferences sharedPreferences;
	protected SharedPreferences.Editor editSharedPreferences;
	protected Activity activity;
	protected ActionBar actionBar;
	/**
	 * Drawer row treated as the current screen: it is handed to the adapter, and clicks on this
	 * row are ignored. A value such as -1 matches no row, so every item navigates.
	 */
	protected int selectedPosition;
	protected FrameLayout actContent;
	/**
	 * Static, so one value is shared by every instance of this class and its subclasses. The last
	 * navigationDrawer call sets it, and the click listener reads it to pick which switch handles
	 * a position.
	 */
	protected static String isCustomer;

	@SuppressLint("InflateParams")
	@Override
	public void setContentView(int layoutResID) {
		// Inflated with no parent, so the drawer layout becomes the window's root view when it is
		// passed to super.setContentView below.
		mDrawerLayout = (DrawerLayout) getLayoutInflater().inflate(
				R.layout.navigation_drawer_layout, null);

		actContent = (FrameLayout) mDrawerLayout
				.findViewById(R.id.content_frame);

		// attachToRoot is true, so the subclass layout is added as a child of content_frame. Once
		// the drawer is set as content, its views are found through the activity as usual.
		getLayoutInflater().inflate(layoutResID, actContent, true);

		super.setContentView(mDrawerLayout);
	}

	@SuppressLint("CommitPrefEdits")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Must run in a subclass onCreate after setContentView. It finds drawer_layout and left_drawer
	 * by id, and it creates mDrawerToggle, which onPostCreate and onConfigurationChanged use
	 * without a null check.
	 */
	protected void navigationDrawer(DrawerLayout mDrawerLayout,
			ListView mDrawerList, int selectedPosition) {
		this.selectedPosition = selectedPosition;
		// Same preferences file that the selectItem methods read first-run flags from and clear on
		// logout.
		sharedPreferences = getSharedPreferences("garmevo_login_check",
				MODE_PRIVATE);
		activity = this;
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		mTitle = mDrawerTitle = getTitle();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		this.mDrawerLayout = mDrawerLayout;
		this.mDrawerList = mDrawerList;

		// set a custom shadow that overlays the main content when the drawer
		// opens
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);

		// The order here defines drawer positions. With is_customer "yes" there are eleven rows,
		// Home 0 through Logout 10, matching selectItem. Otherwise there are four rows, Home 0,
		// Announcement 1, Profile 2 and Logout 3, matching selectItemWithoutCustomer. Inserting a
		// row shifts every later position, so both switches must change with it.
		mDataList = new ArrayList<DrawerItem>();
		mDataList.add(new DrawerItem("Home", 0));
		mDataList.add(new DrawerItem("Announcement",
				R.drawable.ic_announcements));
		mDataList.add(new DrawerItem("Profile", R.drawable.ic_user));

		// ...Customer Details....
		isCustomer = getResources().getString(R.string.is_customer);
		// The comparison ignores case, so "YES" or "Yes" in the resource also adds the customer
		// rows; any other value leaves them out.
		if (isCustomer.equalsIgnoreCase("yes")) {
			mDataList.add(new DrawerItem("Messaging", 0));
			mDataList.add(new DrawerItem("Pending Meetings",
					R.drawable.ic_calendar));
			mDataList.add(new DrawerItem("Pending Submissions",
					R.drawable.ic_submissions));
			mDataList.add(new DrawerItem("Customer Search",
					R.drawable.ic_search));
			mDataList.add(new DrawerItem("Code Search", R.drawable.ic_search));

			mDataList.add(new DrawerItem("Outbox", R.drawable.ic_submissions));
			mDataList.add(new DrawerItem("Reports", R.drawable.ic_signout));

		}
		mDataList.add(new DrawerItem("Logout", R.drawable.ic_signout));

		adapter = new CustomDrawerAdapter(this,
				R.layout.drawer_custom_single_layout, mDataList, selectedPosition);

		mDrawerList.setAdapter(adapter);

		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		// Swaps the action-bar title between mTitle and mDrawerTitle as the drawer settles closed
		// or open.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {
			/** Called when a drawer has settled in a completely closed state */
			public void onDrawerClosed(View view) {
				getActionBar().setTitle(mTitle);
				invalidateOptionsMenu(); // creates call to
											// onPrepareOptionsMenu()
			}

			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle(mDrawerTitle);
				invalidateOptionsMenu(); // creates call to
											// onPrepareOptionsMenu()
			}
		};

		// Set the drawer toggle as the DrawerListener

		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	// drawer clicklistener
	public class DrawerItemClickListener implements
			ListView.OnItemClickListener {

		/**
		 * Tapping the row that is already current does nothing, and the drawer stays open. Any
		 * other position goes to the switch that matches the item list built for the current
		 * isCustomer value.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (isCustomer.equalsIgnoreCase("yes")) {
				if (position != selectedPosition) {
					selectItem(position);
				}
			} else {
				if (position != selectedPosition) {
					selectItemWithoutCustomer(position);
				}
			}
		}
	}

	
	@SuppressLint("CommitPrefEdits")
	protected void selectItem(int position) {
		// Positions follow the eleven-row customer list. Each case starts its screen, marks the
		// row checked and closes the drawer; a position with no case does nothing.
		switch (position) {
		case 0:
			Intent homeIntent = new Intent(this, HomePageActivity.class);
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeIntent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			mDrawerList.setItemChecked(position, true);
			mDrawerLayout.closeDrawer(mDrawerList);
			break;
		case 1:
			// The flag defaults to true when absent, so until it is stored as false the list opens
			// only while online. Offline, the user gets a toast and stays here, though the row is
			// still checked and the drawer closed.
			Boolean isFirstTimeAnnouncementList = sharedPreferences.getBoolean(
					"is_first_time_announcement", true);
			if (isFirstTimeAnnouncementList) {
				if (!GarmevoUtil.isOnline(this)) {
					ToastUserMessage
							.message(this,
									"Please connect to Wi-Fi or Mobile Data for first time data download");
				} else {
					Intent intent = new Intent(this,
							AnnouncementListActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			} else {
				Intent intent = new Intent(this, AnnouncementListActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			mDrawerList.setItemChecked(position, true);
			mDrawerLayout.closeDrawer(mDrawerList);
			break;
		case 2:
			// Uses the is_first_time_inserting flag, which logout removes. After a logout the
			// profile again needs a connection until something stores the flag as false.
			Boolean isFirstTimeUserProfile = sharedPreferences.getBoolean(
					"is_first_time_inserting", true);

			if (isFirstTimeUserProfile) {
				if (!GarmevoUtil.isOnline(this)) {
					ToastUserMessage
							.message(this,
									"Please connect to Wi-Fi or Mobile Data for first time data download");
				} else {
					Intent intent = new Intent(this, UserProfileActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.ed_flip_from_middle,
							R.anim.ed_flip_to_middle);
				}
			} else {
				Intent intent = new Intent(this, UserProfileActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.ed_flip_from_middle,
						R.anim.ed_flip_to_middle);
			}
			mDrawerList.setItemChecked(position, true);
			mDrawerLayout.closeDrawer(mDrawerList);
			break;
		case 3:
			startActivity(new Intent(this, CustomerPitchHomePageActivity.class));
			mDrawerList.setItemChecked(position, true);
			mDrawerLayout.closeDrawer(mDrawerList);
			break;
		case 4:
			Intent pendingMeetingsIntent = new Intent(this,
					CustomerPendingMeetingsActivity.class);
			startActivity(pendingMeetingsIntent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			mDrawerList.setItemChecked(position, true);
			mDrawerLayout.closeDrawer(mDrawerList);
			break;
		case 5:
			Intent intent = new Intent(this,
					CustomerPendingSubmissionListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			mDrawerList.setItemChecked(position, true);
			mDrawerLayout.closeDrawer(mDrawerList);
			break;
		case 6:
			Intent customerIntent = new Intent(this,
					CustomerSearchActivity.class);
			startActivity(customerIntent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			mDrawerList.setItemChecked(position, true);
			mDrawerLayout.closeDrawer(mDrawerList);
			break;
		case 7:
			Intent skuIintent = new Intent(this,
					CustomerSKUSearchActivity.class);
			skuIintent.putExtra("pos", -1);
			startActivity(skuIintent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			mDrawerList.setItemChecked(position, true);
			mDrawerLayout.closeDrawer(mDrawerList);
			break;
		case 8:
			Intent outBoxIintent = new Intent(this,
					OutboxListActivity.class);
			startActivity(outBoxIintent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			mDrawerList.setItemChecked(position, true);
			mDrawerLayout.closeDrawer(mDrawerList);
			break;
		case 9:
			Intent reportIintent = new Intent(this,
					ReportsActivity.class);
			startActivity(reportIintent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			mDrawerList.setItemChecked(position, true);
			mDrawerLayout.closeDrawer(mDrawerList);
			break;
		case 10:
			// Each removal uses its own editor committed synchronously, so all six keys are gone
			// from storage before LoginActivity is started.
			sharedPreferences.edit().remove("token").commit();
			sharedPreferences.edit().remove("uid").commit();
			sharedPreferences.edit().remove("Cookie").commit();
			sharedPreferences.edit().remove("already_login").commit();
			sharedPreferences.edit().remove("rsp_name").commit();
			sharedPreferences.edit().remove("is_first_time_inserting").commit();

			Intent logoutIntent = new Intent(this, LoginActivity.class);
			// CLEAR_TASK with NEW_TASK empties the existing task, so Back from the login screen
			// cannot return to screens opened while logged in; finish also ends this activity.
			logoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(logoutIntent);
			overridePendingTransition(R.anim.right_in_details,
					R.anim.right_out_left_in_details);
			mDrawerList.setItemChecked(position, true);
			mDrawerLayout.closeDrawer(mDrawerList);
			finish();
			break;

		}
	}

	/**
	 * Positions follow the four-row list built when is_customer is not "yes". Cases 0 to 2 act as
	 * in selectItem, and case 3 logs out with the same key removals.
	 */
	protected void selectItemWithoutCustomer(int position) {
		switch (position) {
		case 0:
			Intent homeIntent = new Intent(this, HomePageActivity.class);
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeIntent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			mDrawerList.setItemChecked(position, true);
			mDrawerLayout.closeDrawer(mDrawerList);
			break;
		case 1:
			Boolean isFirstTimeAnnouncementList = sharedPreferences.getBoolean(
					"is_first_time_announcement", true);
			if (isFirstTimeAnnouncementList) {
				if (!GarmevoUtil.isOnline(this)) {
					ToastUserMessage
							.message(this,
									"Please connect to Wi-Fi or Mobile Data for first time data download");
				} else {
					Intent intent = new Intent(this,
							AnnouncementListActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			} else {
				Intent intent = new Intent(this, AnnouncementListActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			mDrawerList.setItemChecked(position, true);
			mDrawerLayout.closeDrawer(mDrawerList);
			break;
		case 2:
			Boolean isFirstTimeUserProfile = sharedPreferences.getBoolean(
					"is_first_time_inserting", true);

			if (isFirstTimeUserProfile) {
				if (!GarmevoUtil.isOnline(this)) {
					ToastUserMessage
							.message(this,
									"Please connect to Wi-Fi or Mobile Data for first time data download");
				} else {
					Intent intent = new Intent(this, UserProfileActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.ed_flip_from_middle,
							R.anim.ed_flip_to_middle);
				}
			} else {
				Intent intent = new Intent(this, UserProfileActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.ed_flip_from_middle,
						R.anim.ed_flip_to_middle);
			}
			mDrawerList.setItemChecked(position, true);
			mDrawerLayout.closeDrawer(mDrawerList);
			break;
		case 3:
			sharedPreferences.edit().remove("token").commit();
			sharedPreferences.edit().remove("uid").commit();
			sharedPreferences.edit().remove("Cookie").commit();
			sharedPreferences.edit().remove("already_login").commit();
			sharedPreferences.edit().remove("rsp_name").commit();
			sharedPreferences.edit().remove("is_first_time_inserting").commit();

			Intent logoutIntent = new Intent(this, LoginActivity.class);
			logoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(logoutIntent);
			overridePendingTransition(R.anim.right_in_details,
					R.anim.right_out_left_in_details);
			mDrawerList.setItemChecked(position, true);
			mDrawerLayout.closeDrawer(mDrawerList);
			finish();
			break;

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggles
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

}

/*
 * Shows one news item (image, title and HTML body) passed in the launching intent, inside the
 * shared navigation drawer. onCreate builds the drawer, fonts and analytics tracker and reads the
 * isPitchAlreadyRunning flag. onResume rereads the flag and invalidates the menu, so
 * onPrepareOptionsMenu shows the pitch shortcut only while that flag is set. Screen views go to
 * Google Analytics unless the tracker_id resource is "0". onOptionsItemSelected replaces the base
 * version, handling the news menu items before falling back to the drawer toggle.
 */
package in.garmevo.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.util.GoogleAnalyticsApplication;

public class NewsDetailsActivity extends in.garmevo.app.NavigationDrawerBaseActivity {

	/**
	 * Static fields are shared by every instance of this activity; each onCreate overwrites them
	 * from its own intent and preferences.
	 */
	private static byte[] imgByteArray;
	private static String newsTitile;
	private static String newsDetails;
	private static String cookie;
	private static String trackerId;
	private static Bitmap newsImagebmp;
	ImageView newsImage;
	TextView newsDetail;
	TextView newsHeading;
	/**
	 * Hides the base class's sharedPreferences field. Both are opened on the same
	 * garmevo_login_check file, and the methods here use this one.
	 */
	SharedPreferences sharedPreferences;
	private static Boolean isPitchAlreadyRunning;
	Typeface tf;
	Typeface ndetailsFont;
	Tracker t;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_details_page);
		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
		// Passing -1 matches no drawer row, so tapping any drawer item navigates away from this
		// screen.
		super.navigationDrawer(mDrawerLayout, mDrawerList, -1);
		
		
		//for google Analytics
				trackerId = getResources().getString(R.string.tracker_id);

				// Get tracker.
				t = ((GoogleAnalyticsApplication) getApplication())
						.getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
				
		tf = Typeface.createFromAsset(getAssets(),
				"fonts/gotham-bold-webfont.ttf");
		ndetailsFont = Typeface.createFromAsset(getAssets(),
				"fonts/gotham-book-webfont.ttf");
		sharedPreferences = getSharedPreferences("garmevo_login_check",
				MODE_PRIVATE);

		isPitchAlreadyRunning = sharedPreferences.getBoolean(
				"isPitchAlreadyRunning", false);
		
		newsImage = (ImageView) findViewById(R.id.nImageId);
		newsHeading = (TextView) findViewById(R.id.getNewsName);
		newsDetail = (TextView) findViewById(R.id.getNewsDetails);

		Intent intent = getIntent();
		// The intent must carry image_bitmap, because its length is read to decode it and an
		// absent extra fails here. product_name becomes the heading, and body is parsed as HTML
		// before it is shown.
		imgByteArray = intent.getByteArrayExtra("image_bitmap");
		newsImagebmp = BitmapFactory.decodeByteArray(imgByteArray, 0,
				imgByteArray.length);
		newsTitile = intent.getStringExtra("product_name");
		newsDetails = intent.getStringExtra("body");

		newsHeading.setTypeface(tf);
		newsHeading.setText(newsTitile);
		newsDetail.setTypeface(ndetailsFont);
		newsDetail.setText(Html.fromHtml(newsDetails));
		newsImage.setImageBitmap(newsImagebmp);
	}

	@Override
	public void onStart() {
		super.onStart();
		// A tracker_id of "0" turns analytics off. onStop checks the same value, so start and stop
		// reports stay paired.
		if(!trackerId.equals("0")){
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		// Set screen name.
		t.setScreenName("News Details Page");

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		if(!trackerId.equals("0"))
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.right_in_details,
				R.anim.right_out_left_in_details);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu1) {
		// Product, user-profile and logout items are hidden here; the pitch item's visibility is
		// left to onPrepareOptionsMenu.
		getMenuInflater().inflate(R.menu.news_menu, menu1);

		MenuItem itemuserProfilemenuitem = menu1
				.findItem(R.id.userIconInTraining);
		itemuserProfilemenuitem.setVisible(false);

		MenuItem itemproductmenuitem = menu1.findItem(R.id.product);
		itemproductmenuitem.setVisible(false);

		MenuItem itemlogoutmenuitem = menu1.findItem(R.id.logout);
		itemlogoutmenuitem.setVisible(false);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every path returns true. The base drawer handling runs only in the final else, through
		// mDrawerToggle.
		if (item.getItemId() == R.id.product) {
			sharedPreferences = getSharedPreferences("garmevo_login_check",
					MODE_PRIVATE);
			cookie = sharedPreferences.getString("Cookie", "");

			Intent prodIntent = new Intent(this, ProductListActivity.class);
			prodIntent.putExtra("Cookie", cookie);
			prodIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(prodIntent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		} else if (item.getItemId() == R.id.userIconInTraining) {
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
		} else if (item.getItemId() == R.id.logout) {
			sharedPreferences.edit().remove("token").commit();
			sharedPreferences.edit().remove("Cookie").commit();
			sharedPreferences.edit().remove("already_login").commit();
			sharedPreferences.edit().remove("rsp_name").commit();
			sharedPreferences.edit().remove("is_first_time_inserting").commit();

			Intent logoutIntent = new Intent(this, LoginActivity.class);
			logoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(logoutIntent);
			finish();
			overridePendingTransition(R.anim.right_in_details,
					R.anim.right_out_left_in_details);
		} else if (item.getItemId() == R.id.pitchStratInTraining) {
			Intent intent;
			// A non-empty stored pid opens CustomerPitchItemsListActivity, otherwise
			// CustomerStartProductActivity. Both receive the same stored customer and pitch
			// fields, each defaulting to an empty string.
			if (!sharedPreferences.getString("pid", "").isEmpty()) {
				intent = new Intent(this, CustomerPitchItemsListActivity.class);
			} else {
				intent = new Intent(this, CustomerStartProductActivity.class);
			}
			intent.putExtra("cpname", sharedPreferences.getString("cpname", ""));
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
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		} else {
			if (mDrawerToggle.onOptionsItemSelected(item)) {
				return true;
			}
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem pitchStartedMenu = menu.findItem(R.id.pitchStratInTraining);

		// Shows the pitch shortcut only while the stored flag is true; getBoolean yields false
		// when the key is absent.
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
		// Rereading here lets a change to the flag made on another screen update the menu when the
		// user returns, since invalidateOptionsMenu makes onPrepareOptionsMenu run again.
		isPitchAlreadyRunning = sharedPreferences.getBoolean(
				"isPitchAlreadyRunning", false);
		invalidateOptionsMenu();
	}

}

/*
 * Shows the landing screen with three section headings, checks the stored session on creation, and
 * in customer builds starts a series of background downloads that fill the local database. The
 * cookie and token are read from the "garmevo_login_check" preferences into static fields, which
 * every background task started here reads; when the server reports a 401 or 403, a re-login
 * dialog runs LoginBackground, which overwrites both the statics and the preferences. The options
 * menu shows only the pitch-in-progress item, driven by a cached "isPitchAlreadyRunning" flag that
 * onResume re-reads before rebuilding the menu. Analytics screen hits and caught exceptions go
 * through one tracker, and screen reporting is skipped when the configured tracker id is "0".
 */
package in.garmevo.app;

import android.content.Context;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.SynergyFormBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.util.GoogleAnalyticsApplication;
import in.garmevo.app.util.JSONUtil;
import in.garmevo.app.webservices.WebServicesPitchPerfectUtil;
import in.garmevo.app.webservices.WebserviceGarmevoUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;

/**
 * Landing activity built on NavigationDrawerBaseActivity, which supplies navigationDrawer() and
 * the mDrawerToggle used for menu items this class does not handle itself.
 */
public class HomePageActivity extends NavigationDrawerBaseActivity {

	/**
	 * Static so the anonymous download tasks can reach it; each onCreate replaces it with a
	 * handler bound to the newest instance.
	 */
	public static SandiskDatabaseHandler sandiskDatabaseHandler;
	/**
	 * Session cookie sent with every web service call made from this screen; loaded in onCreate
	 * and replaced by LoginBackground after a successful re-login.
	 */
	public static String cookie;
	/**
	 * Session token that travels with the cookie; it is written in the same places.
	 */
	private static String token;
	/**
	 * One-shot flag from preferences that picks the entry animation after the splash screen.
	 */
	private static Boolean isFromSplashScreen;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editSharedPreferences;
	Activity activity;
	ActionBar actionBar;

	TextView productTitle;
	TextView trainingTitle;
	TextView newsTitle;
	/**
	 * Cached copy of the "isPitchAlreadyRunning" preference; onCreate and onResume refresh it and
	 * onPrepareOptionsMenu reads it, so it must be set before the menu is prepared.
	 */
	private static Boolean isPitchAlreadyRunning;
	/**
	 * Build switches read from string resources: any is_winq value other than "no" changes heading
	 * fonts and titles, and a tracker_id of "0" turns off screen reporting in onStart and onStop.
	 */
	private static String isWinq;
	private static String isSandisk;
	private static String trackerId;
	
	/**
	 * Analytics tracker used both for the screen hit and for every non-fatal exception report in
	 * this class.
	 */
	Tracker t;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, because each findViewById below depends on it.
		setContentView(R.layout.landing_page);

		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);

		// Wires the drawer to its list; the 0 is passed to the base class as it stands.
		super.navigationDrawer(mDrawerLayout, mDrawerList, 0);

		activity = this;
		actionBar = getActionBar();
		// Enabling the home button sends home presses to onOptionsItemSelected, which hands
		// unmatched ids to mDrawerToggle in its final branch.
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		// One database handler for every download result merged on the UI thread in this screen.
		sandiskDatabaseHandler = new SandiskDatabaseHandler(this);
		
		isWinq=getResources().getString(R.string.is_winq);
		isSandisk=getResources().getString(R.string.is_sandisk);
		trackerId=getResources().getString(R.string.tracker_id);
		
		// The application object has to be a GoogleAnalyticsApplication, or this cast throws
		// during onCreate.
		t = ((GoogleAnalyticsApplication) this.getApplication())
				.getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
		
		// Force the overflow menu even on devices with a hardware menu key
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			// getDeclaredField throws NoSuchFieldException rather than returning null when the
			// field is absent, so that case ends in the catch below and the screen carries on with
			// the default menu behaviour.
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				// Sets the field on this ViewConfiguration instance to false, so the action bar
				// treats the device as having no menu key.
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		productTitle = (TextView) findViewById(R.id.productTitle);
		trainingTitle = (TextView) findViewById(R.id.trainingTitle);
		newsTitle = (TextView) findViewById(R.id.newsTitle);
		// The products section heading opens the product catalogue.
		productTitle.setOnClickListener(new View.OnClickListener() {
			// The listener runs only after onCreate has returned, so sharedPreferences, which is
			// assigned further down, is already set when the click arrives.
			@Override
			public void onClick(View v) {
				// Like the other first downloads: offline before the categories were fetched, only a toast.
				if (sharedPreferences.getBoolean("first_time_pro_category", true) && !GarmevoUtil.isOnline(HomePageActivity.this)) {
					ToastUserMessage.message(HomePageActivity.this, "Please connect to Wi-Fi or Mobile Data for first time data download");
				} else {
					startActivity(new Intent(HomePageActivity.this, ProductListActivity.class));
				}
			}
		});
		// For any is_winq value other than "no", all three headings switch to the bold font, and
		// the product and training headings get new text, while the news heading keeps its layout
		// text.
		if(!isWinq.equals("no")){
			productTitle.setTypeface(Typeface.createFromAsset(getAssets(),
					"fonts/gotham-bold-webfont.ttf"));
			trainingTitle.setTypeface(Typeface.createFromAsset(getAssets(),
					"fonts/gotham-bold-webfont.ttf"));
			newsTitle.setTypeface(Typeface.createFromAsset(getAssets(),
					"fonts/gotham-bold-webfont.ttf"));
			
			productTitle.setText("CUSTOMER FACING CONTENT");
			trainingTitle.setText("SELF PACED LEARNING");
		}

		// Cookie and token are read once here and passed to every
		// background call started from this screen.
		sharedPreferences = getSharedPreferences("garmevo_login_check",
				Context.MODE_PRIVATE);
		// Both default to an empty string when no login has stored them, and that empty value is
		// then passed to the session check and the downloads.
		cookie = sharedPreferences.getString("Cookie", "");
		token = sharedPreferences.getString("token", "");

		isFromSplashScreen = sharedPreferences.getBoolean(
				"from_splash_screen", false);
		editSharedPreferences = sharedPreferences.edit();
		// The splash flag is cleared and committed right away, so the slide animation plays only
		// on the first arrival after the splash screen and not on later launches of this screen.
		if (isFromSplashScreen) {
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			editSharedPreferences.putBoolean(
					"from_splash_screen", false);
			editSharedPreferences.commit();
		}
		isPitchAlreadyRunning = sharedPreferences.getBoolean(
				"isPitchAlreadyRunning", false);
		// Only the session check waits for connectivity; the customer downloads below are started
		// whatever the connection state, and each one does its own checks.
		String url = getResources().getString(R.string.GARMEVO_SERVER_URL);
		if (GarmevoUtil.isOnline(this)) {
			sessionValidation(url);
		}
		// Customer data is downloaded only in the customer build
		if (getResources().getString(R.string.is_customer).equalsIgnoreCase("yes")) {
			// Each call only starts background work and returns, so onCreate finishes without
			// waiting for any of the downloads.
			downloadCustomerData(url);
			downloadSynergyForm(url);
			downloadCustomerCount(url);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// A tracker id of "0" turns off activity reporting; otherwise the screen name is set
		// before the hit is built, so the view is recorded as "Home Page".
		if (!trackerId.equals("0")) {
			GoogleAnalytics.getInstance(this).reportActivityStart(this);
			t.setScreenName("Home Page");
			t.send(new HitBuilders.AppViewBuilder().build());
		}
	}
	@Override
	 public void onStop() {
	   super.onStop();
	   // Uses the same "0" check as onStart, so start and stop reports are always sent as a pair.
	   if (!trackerId.equals("0")) {
	   GoogleAnalytics.getInstance(this).reportActivityStop(this);
	   }
	 }

	@Override
	public void onResume() {
		super.onResume();
		// Another screen can change the flag while this one is paused, so it is read again here,
		// and invalidateOptionsMenu then calls onPrepareOptionsMenu with the new value.
		isPitchAlreadyRunning = sharedPreferences.getBoolean(
				"isPitchAlreadyRunning", false);
		invalidateOptionsMenu();

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		MenuItem pitchStartedMenu = menu
				.findItem(R.id.pitchStratInTraining);
		// Unboxes the cached Boolean; the item is visible exactly when a pitch is marked as
		// running.
		if (!isPitchAlreadyRunning) {
			pitchStartedMenu.setVisible(false);
		} else {
			pitchStartedMenu.setVisible(true);
		}

		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu1) {

		// Reuses the training menu and hides four of its items for good; the visibility of
		// pitchStratInTraining is left to onPrepareOptionsMenu.
		getMenuInflater().inflate(R.menu.menu_training_list, menu1);
		MenuItem pendingPitchHomeMenu = menu1
				.findItem(R.id.pitchHomePageInTraining);
		pendingPitchHomeMenu.setVisible(false);
		MenuItem userProfileHomeMenu = menu1
				.findItem(R.id.userIconInTraining);
		userProfileHomeMenu.setVisible(false);
		MenuItem logoutHomeMenu = menu1.findItem(R.id.logoutInTraining);
		logoutHomeMenu.setVisible(false);
		MenuItem announcementHomeMenu = menu1
				.findItem(R.id.announcementInTraining);
		announcementHomeMenu.setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Dispatches on the item id; any id not listed goes to the drawer toggle, and the method
		// reports every item as handled.
		if (item.getItemId() == R.id.userIconInTraining) {
			Boolean isFirstTimeUserProfile = sharedPreferences.getBoolean(
					"is_first_time_inserting", true);

			// Opening the profile needs a network connection only until the first profile download
			// has cleared "is_first_time_inserting"; offline before that, the user only sees a
			// toast.
			if (isFirstTimeUserProfile && !GarmevoUtil.isOnline(this)) {
				ToastUserMessage
						.message(this,
								"Please connect to Wi-Fi or Mobile Data for first time data download");

			} else {
				Intent intent = new Intent(this, UserProfileActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.ed_flip_from_middle, R.anim.ed_flip_to_middle);
			}
		} else if (item.getItemId() == R.id.logoutInTraining) {

			// Each key is removed with its own commit, so every removal is written before the next
			// one starts; "is_first_time_inserting" is removed as well, so the next login
			// downloads the profile again.
			sharedPreferences.edit().remove("token")
					.commit();
			sharedPreferences.edit().remove("Cookie")
					.commit();
			sharedPreferences.edit()
					.remove("already_login")
					.commit();
			sharedPreferences.edit().remove("rsp_name")
					.commit();
			sharedPreferences.edit()
					.remove("is_first_time_inserting")
					.commit();

			Intent logoutIntent = new Intent(this, LoginActivity.class);

			// CLEAR_TASK together with NEW_TASK empties the back stack, so Back from the login
			// screen cannot return to this screen or to any earlier one.
			logoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(logoutIntent);
			finish();
			overridePendingTransition(R.anim.right_in_details,
					R.anim.right_out_left_in_details);

		} else if (item.getItemId() == R.id.announcementInTraining) {
			Boolean isFirstTimeAnnouncementList = sharedPreferences
					.getBoolean(
							"is_first_time_announcement",
							true);

			// Uses the same first-download rule as the profile, keyed on
			// "is_first_time_announcement".
			if (isFirstTimeAnnouncementList && !GarmevoUtil.isOnline(this)) {
				ToastUserMessage
						.message(this,
								"Please connect to Wi-Fi or Mobile Data for first time data download");

			} else {
				Intent intent = new Intent(this, AnnouncementListActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}

		} else if (item.getItemId() == R.id.pitchHomePageInTraining) {

			Intent intent = new Intent(this, CustomerPitchHomePageActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else if (item.getItemId() == R.id.pitchStratInTraining) {

			Intent intent;
			// A stored pitch id means the pitch already has products, so it resumes at the item
			// list; an empty pid starts at product selection.
			if (!sharedPreferences.getString("pid", "")
					.isEmpty()) {
				intent = new Intent(this, CustomerPitchItemsListActivity.class);
			} else {
				intent = new Intent(this, CustomerStartProductActivity.class);
			}

			// The nine extras are copied from preferences with an empty-string default, so the
			// target screen always receives every key, even when nothing was saved.
			intent.putExtra("cpname",
					sharedPreferences.getString("cpname",
							""));
			intent.putExtra("customer_name",
					sharedPreferences.getString(
							"customer_name", ""));
			intent.putExtra("name",
					sharedPreferences.getString(
							"name", ""));
			intent.putExtra("address_name",
					sharedPreferences.getString(
							"address_name", ""));
			intent.putExtra("address_data",
					sharedPreferences.getString(
							"address_data", ""));
			intent.putExtra("cid",
					sharedPreferences.getString("cid",
							""));
			intent.putExtra("cpid",
					sharedPreferences.getString("cpid",
							""));
			intent.putExtra("pid",
					sharedPreferences.getString("pid",
							""));
			intent.putExtra("targeted_nid",
					sharedPreferences.getString("targeted_nid",
							""));
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else {
			mDrawerToggle.onOptionsItemSelected(item);
		}

		return true;
	}
	/**
	 * Fetches the question list for the form and merges it into the local database; the background
	 * step yields either the raw JSON text or the string "FALSE".
	 */
	private void downloadSynergyForm(final String url) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String synergyFormResponse = "FALSE";
				try {
					synergyFormResponse = WebServicesPitchPerfectUtil
							.callWebserviceToGetSynergyForm(cookie, token, url, "true");
					// The status code is read from a static field that the call just set. A
					// response is accepted only on "200" and when its trimmed text is longer than
					// 10 characters, so for example "[]" (length 2) is turned into "FALSE".
					if ((WebServicesPitchPerfectUtil.responseMessageCode
							.equalsIgnoreCase("200"))
							&& (synergyFormResponse.trim().length() > 10)) {
						return synergyFormResponse;
					} else {
						return "FALSE";
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					synergyFormResponse = "FALSE";
				}
				return synergyFormResponse;

			}

			@Override
			protected void onPostExecute(String result) {
				// Runs on the UI thread. When retrieveAllSynergyQuestion returns a list, each row
				// is updated if its qid is already stored and inserted if not; for example, stored
				// ids ["1","2"] and incoming qids 2 and 3 give one update and one insert.
				try {
					JSONArray resultArr = new JSONArray(result);
					if (!result.equalsIgnoreCase("FALSE")) {
						ArrayList<String> item = sandiskDatabaseHandler
								.retrieveAllSynergyQuestion();
						List<SynergyFormBean> listInsert = new ArrayList<SynergyFormBean>();
						for (int i = 0; i < resultArr.length(); i++) {
							// Each row needs qid, text, type and deleted; a missing key throws,
							// and the catch below ends the loop, while rows already written stay
							// in the database.
							String qid = resultArr.getJSONObject(i)
									.getString("qid").toString();
							String ques = resultArr.getJSONObject(i)
									.getString("text").toString();
							String type = resultArr.getJSONObject(i)
									.getString("type").toString();
							String deleted = resultArr.getJSONObject(i)
									.getString("deleted").toString();
							if (item != null) {
								if (item.contains(qid)) {
									// type and deleted are parsed as integers here; a non-numeric
									// value throws NumberFormatException, which ends up in the
									// same catch.
									int k = sandiskDatabaseHandler
											.updateSynergyForm(
													qid,
													ques,
													Integer.parseInt(type),
													Integer.parseInt(deleted));
									System.out.println("updated====>>" + k);
								} else {
									long id = sandiskDatabaseHandler
											.insertSynergyForm(Integer
													.parseInt(qid), ques, Integer
													.valueOf(type), Integer
													.valueOf(deleted));
									System.out.println("inserted====>>" + id);
								}
							} else {
								// With no list from the database, rows are gathered as strings and
								// written in one bulk insert after the loop.
								SynergyFormBean bean = new SynergyFormBean(qid,
										ques, type, deleted);
								listInsert.add(bean);
							}

						}

						if (!listInsert.isEmpty()) {
							long v = sandiskDatabaseHandler
									.insertFullSynergyForm(listInsert);
							System.out.println("inserted full====>>" + v);
						}

					}

				} catch (Exception ex) {
					ex.printStackTrace();

				}
			}
		}.execute(null, null, null);

	}

	/**
	 * Fetches daily customer counts, using the same "200" and length-over-10 acceptance rule, but
	 * reads customerCountMessageCode, which is a separate static status field.
	 */
	private void downloadCustomerCount(final String url) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String customerContResponse = "FALSE";
				try {
					customerContResponse = WebServicesPitchPerfectUtil
							.callWebserviceToGetCustomerCount(cookie, token, url, "true");
					if ((WebServicesPitchPerfectUtil.customerCountMessageCode
							.equalsIgnoreCase("200"))
							&& (customerContResponse.trim().length() > 10)) {
						return customerContResponse;
					} else {
						return "FALSE";
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					customerContResponse = "FALSE";
				}
				return customerContResponse;

			}

			@Override
			protected void onPostExecute(String result) {
				try {
					JSONArray resultArr = new JSONArray(result);
					if (!result.equalsIgnoreCase("FALSE")) {
						// The stored counts are wiped before any insert, so the table holds only
						// the latest response; if a row fails partway, only the rows inserted
						// before it remain.
						sandiskDatabaseHandler.deleteCustomerCount();

						// Walks the array from last to first, so for three rows the inserts happen
						// in the order of indexes 2, 1, 0.
						for (int i = (resultArr.length() - 1); i >= 0; i--) {

							String id = resultArr.getJSONObject(i)
									.getString("id").toString();
							String date = resultArr.getJSONObject(i)
									.getString("count_date").toString();
							String count = resultArr.getJSONObject(i)
									.getString("count").toString();
							// id and count must be numeric strings; the date is stored as
							// received.
							long pid = sandiskDatabaseHandler
									.insertCustomerCount(Integer.parseInt(id),
											date, Integer.parseInt(count));
							System.out.println("insert===" + pid);
						}

					}

				} catch (Exception ex) {
					ex.printStackTrace();

				}
			}
		}.execute(null, null, null);

	}

	/**
	 * Starts every customer-side download helper. A single ProgressDialog is created here and
	 * handed to all of them, but it is shown only for the first customer list download made while
	 * online.
	 */
	private void downloadCustomerData(final String url) {

		final ProgressDialog progressBar = new ProgressDialog(HomePageActivity.this);
		Boolean isFirstTimeCustomerList = sharedPreferences.getBoolean(
				"isFirstTimeCustomerList", true);

		// The device id defaults to an empty string and is passed unchanged to the helpers that
		// accept it.
		String deviceUniqueId = sharedPreferences.getString(
				"unique_device_id", "");
		try {
			// On the first run the download happens only when online, behind a non-cancelable
			// spinner; offline, nothing is fetched, and the first-time flag stays as it is for the
			// next visit.
			if (isFirstTimeCustomerList) {
				if (GarmevoUtil.isOnline(this)) {
					try {
						progressBar.setCancelable(false);
						progressBar.setMessage("Please wait...");
						progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressBar.show();
						new CustomerDownloadAsynctask()
								.customerDataInBackground(progressBar, cookie,
										token, url, isFirstTimeCustomerList,
										deviceUniqueId, HomePageActivity.this);

					} catch (Exception ex) {
						// Dismisses the spinner this method showed, so a helper that fails to
						// start does not leave the screen blocked.
						if (progressBar != null) {
							progressBar.dismiss();
						}
						// Reports the caught exception as non-fatal, with a description built from
						// the thread name and the exception.
						t.send(new HitBuilders.ExceptionBuilder()
								.setDescription(
										new StandardExceptionParser(getApplicationContext(), null) // Context
																				// and
																				// optional
																				// collections
																				// of
																				// methods
																				// to
																				// ignore.
												.getDescription(Thread
														.currentThread()
														.getName(), ex)) // The
																			// name
																			// of
																			// the
																			// thread
																			// on
																			// which
																			// the
																			// exception
																			// occurred.
								.setFatal(false) // False indicates a
													// caught exception.
								.build());
						ex.printStackTrace();

					}
				}

			} else if (!isFirstTimeCustomerList) {
				if (GarmevoUtil.isOnline(this)) {
					new CustomerDownloadAsynctask()
							.customerDataInBackground(progressBar, cookie,
									token, url, isFirstTimeCustomerList,
									deviceUniqueId, HomePageActivity.this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			t.send(new HitBuilders.ExceptionBuilder()
					.setDescription(
							new StandardExceptionParser(getApplicationContext(), null) // Context
																	// and
																	// optional
																	// collections
																	// of
																	// methods
																	// to
																	// ignore.
									.getDescription(Thread.currentThread()
											.getName(), e)) // The name of the
															// thread on which
															// the exception
															// occurred.
					.setFatal(false) // False indicates a caught exception.
					.build());
		}

		// These keys are spelled "Peding"; any code that sets them must use the same spelling, or
		// these reads fall back to true.
		Boolean isFirstTimePendingMeetingList = sharedPreferences.getBoolean(
				"isFirstTimePedingMeeting", true);
		Boolean isSecondTimePendingMeetingList = sharedPreferences.getBoolean(
				"isSecondTimePedingMeeting", true);

		Boolean isThirdTimePendingMeetingList = sharedPreferences
				.getBoolean("isThirdTimePedingMeeting", true);
		try {
			
			// Every combination of the three flags leads to exactly one call with the same
			// arguments, so the pending-meeting download starts on every visit, with only the
			// first-time flag passed through.
			if (isFirstTimePendingMeetingList) {
			
			
				new CustomerDownloadPendingMeetingAsynctask()
				.customerDataInBackground(progressBar, HomePageActivity.this,
						cookie, token, isFirstTimePendingMeetingList,
						url);
				
			} else if (!isFirstTimePendingMeetingList) {
				if (isSecondTimePendingMeetingList) {
					new CustomerDownloadPendingMeetingAsynctask()
							.customerDataInBackground(progressBar, HomePageActivity.this,
									cookie, token, isFirstTimePendingMeetingList,
									url);
				} else if (isThirdTimePendingMeetingList) {
				
						new CustomerDownloadPendingMeetingAsynctask()
								.customerDataInBackground(progressBar, HomePageActivity.this,
										cookie, token, isFirstTimePendingMeetingList,
										url);
					
				} else {
					new CustomerDownloadPendingMeetingAsynctask()
							.customerDataInBackground(progressBar, HomePageActivity.this,
									cookie, token, isFirstTimePendingMeetingList,
									url);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			t.send(new HitBuilders.ExceptionBuilder()
					.setDescription(
							new StandardExceptionParser(getApplicationContext(), null) // Context
																	// and
																	// optional
																	// collections
																	// of
																	// methods
																	// to
																	// ignore.
									.getDescription(Thread.currentThread()
											.getName(), ex)) // The name of the
															// thread on which
															// the exception
															// occurred.
					.setFatal(false) // False indicates a caught exception.
					.build());
		}

		Boolean isFirstTimeQuestionList = sharedPreferences.getBoolean(
				"is_first_time_question_list", true);
		try {
			// The question list is fetched only while its first-time flag is still true.
			if (isFirstTimeQuestionList) {

				new CustomerDownloadQuestionListAsyncTask()
						.getQuestionListInBackground(progressBar,
								HomePageActivity.this, cookie, token, url);
			}
		} catch (Exception e) {
			e.printStackTrace();
			t.send(new HitBuilders.ExceptionBuilder()
					.setDescription(
							new StandardExceptionParser(getApplicationContext(), null) // Context
																	// and
																	// optional
																	// collections
																	// of
																	// methods
																	// to
																	// ignore.
									.getDescription(Thread.currentThread()
											.getName(), e)) // The name of the
															// thread on which
															// the exception
															// occurred.
					.setFatal(false) // False indicates a caught exception.
					.build());

		}

		Boolean isFirstTimeSurgicalKYCData = sharedPreferences.getBoolean(
				"isFirstTimeSurgicalKycData", true);
		try {
			if (isFirstTimeSurgicalKYCData) {

				// This helper takes the first-time flag as text, so it receives "true" here.
				new CustomerDownloadSurgicalKYCAsyncTask()
						.customerSurgicalKYCDataInBackground(progressBar,
								cookie, token, url, isFirstTimeSurgicalKYCData
										.toString(), HomePageActivity.this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			t.send(new HitBuilders.ExceptionBuilder()
					.setDescription(
							new StandardExceptionParser(getApplicationContext(), null) // Context
																	// and
																	// optional
																	// collections
																	// of
																	// methods
																	// to
																	// ignore.
									.getDescription(Thread.currentThread()
											.getName(), e)) // The name of the
															// thread on which
															// the exception
															// occurred.
					.setFatal(false) // False indicates a caught exception.
					.build());
		}

		Boolean isFirstTimeProcedureAndLayerData = sharedPreferences
				.getBoolean(
						"isfirstTimeAllProcedureAndLayerList",
						true);
		try {
			// Both branches make the same call; the first-time flag is forwarded so the helper can
			// tell a first load from a refresh.
			if (isFirstTimeProcedureAndLayerData) {

				new CustomerDownloadProcedureLayersListAsynctask()
						.getProcedureDetailsDataFromServer(progressBar,
								cookie, token, url,
								isFirstTimeProcedureAndLayerData, deviceUniqueId,
								HomePageActivity.this);

			} else {

				new CustomerDownloadProcedureLayersListAsynctask()
						.getProcedureDetailsDataFromServer(progressBar,
								cookie, token, url,
								isFirstTimeProcedureAndLayerData, deviceUniqueId,
								HomePageActivity.this);
			}

			Boolean isFirstTimePitchWizard = sharedPreferences
					.getBoolean(
							"isFirstTimePitchWizardNew",
							true);

			// The pitch wizard download is started on every visit, and only its first-time flag
			// varies.
			new CustomerDownloadPitchWizardAsyncTask()
					.getProcedureDetailsDataFromServer(progressBar, cookie,
							token, url, isFirstTimePitchWizard,
							deviceUniqueId, HomePageActivity.this);

			// The demographic KYC field configuration and values, with their own first-time flags.
			Boolean isFirstTimeConfigFieldList = sharedPreferences.getBoolean("isFirstTimeConfigFieldList", true);
			// The config flag is passed in two argument positions, and this helper also receives
			// the tracker.
			new CustomerDownloadDemographicFieldConfigAsyncTask().getDemographicKYCFieldConfigDataFromServer(
					isFirstTimeConfigFieldList, cookie, token, url, isFirstTimeConfigFieldList, deviceUniqueId, HomePageActivity.this, t);
			Boolean isFirstTimeKYCDataDownload = sharedPreferences.getBoolean("isFirstTimeKYCDataDownload", true);
			// The demographic KYC values are fetched only while their first-time flag is still
			// true.
			if (isFirstTimeKYCDataDownload) {
				new CustomerDownloadDemographicKYCDataAsynctask().getDemographicKYCDataFromServer(
						isFirstTimeKYCDataDownload, cookie, token, url, deviceUniqueId, HomePageActivity.this, t);
			}

			Boolean isFirstTimeReportList = sharedPreferences.getBoolean(
					"isFirstTimeCustomerReportList",
					true);

			// The report list is fetched only on the first run; the final true is passed to the
			// helper as it stands.
			if (isFirstTimeReportList) {

				new CustomerReportListDownloadAsyncTask()
						.customerReportListInBackground(progressBar,
								HomePageActivity.this, cookie, token, url,
								isFirstTimeReportList, true);
			}
		} catch (Exception e) {
			// A failure in any call from the procedure download onward skips the rest of this
			// block, and only that one exception is reported.
			e.printStackTrace();
			t.send(new HitBuilders.ExceptionBuilder()
					.setDescription(
							new StandardExceptionParser(getApplicationContext(), null) // Context
																	// and
																	// optional
																	// collections
																	// of
																	// methods
																	// to
																	// ignore.
									.getDescription(Thread.currentThread()
											.getName(), e)) // The name of the
															// thread on which
															// the exception
															// occurred.
					.setFatal(false) // False indicates a caught exception.
					.build());

		}
	
	}

	/**
	 * Asks the server whether the stored session is still valid and, on a 401 or 403, offers a
	 * re-login dialog. The uid, the user name and the font are prepared on the UI thread before
	 * the task starts, so the callbacks can use them.
	 */
	private void sessionValidation(final String url) {

		// Session Validation
		final String uid = sharedPreferences.getString("uid",
				"");
		final String userName = sharedPreferences.getString(
				"rsp_name", "");
		final Typeface textFontProCat = Typeface.createFromAsset(getAssets(),
				"fonts/gotham-book-webfont.ttf");

		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				// The server's message is only printed; the decision depends on the status code
				// alone, which stays empty if the call throws.
				String message = null;
				String statusCode = "";
				try {
					message = WebserviceGarmevoUtil
							.callWebServicesToValidateSession(cookie, uid,
									token, url);
					// Read right after the call, because the status code is kept in a static field
					// of the utility and not returned.
					statusCode = WebserviceGarmevoUtil.responseMessageCode;
					System.out.println("statusCode: " + statusCode);
					System.out.println("message: " + message);
				} catch (Exception ex) {
					t.send(new HitBuilders.ExceptionBuilder()
							.setDescription(
									new StandardExceptionParser(
											getApplicationContext(), null) // Context
																			// and
																			// optional
																			// collections
																			// of
																			// methods
																			// to
																			// ignore.
											.getDescription(Thread
													.currentThread().getName(),
															ex)) // The name of
																	// the thread
																	// on which
																	// the
																	// exception
																	// occurred.
							.setFatal(false) // False indicates a caught
												// exception.
							.build());
				}

				return statusCode;

			}

			@Override
			protected void onPostExecute(final String result) {
				try {

					// The dialog is built for a 403 or a 401 status; an empty status from a failed
					// call matches neither, so the screen stays as it is.
					if (result.equalsIgnoreCase("403")
							|| result.equalsIgnoreCase("401") && !result.isEmpty()) {
						final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								HomePageActivity.this,AlertDialog.THEME_HOLO_LIGHT);
						alertDialogBuilder.setTitle("PASSWORD");
						alertDialogBuilder
								.setMessage("Your session has timed out. Please login again to continue.");
						View layout1 = View.inflate(HomePageActivity.this,
								R.layout.my_dialog, null);
						final EditText password = (EditText) layout1
								.findViewById(R.id.password);
						
						final EditText editUserName = (EditText) layout1.findViewById(R.id.username);
						
						Button loginButton = (Button) layout1
								.findViewById(R.id.getLog);
						Button cancelButton = (Button) layout1
								.findViewById(R.id.getCan);
						// The user name is shown but locked, so the re-login can only be for the
						// user stored in "rsp_name".
						editUserName.setEnabled(false);
						editUserName.setTypeface(textFontProCat);
						password.setTypeface(textFontProCat);
						loginButton.setTypeface(textFontProCat);
						cancelButton.setTypeface(textFontProCat);
						
						editUserName.setText(userName);
						editUserName.setFocusable(false);
						alertDialogBuilder.setIcon(R.drawable.password_m);
						alertDialogBuilder.setView(layout1);
						// Not cancelable, so only the dialog's own buttons can close it.
						alertDialogBuilder.setCancelable(false);
						final AlertDialog alertDailog = alertDialogBuilder
								.create();
						loginButton
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The password is trimmed, so leading and trailing spaces
										// never reach the server.
										String enteredPassWord = password
												.getText().toString().trim();
										// Each login attempt gets its own non-cancelable spinner,
										// which the result handler dismisses.
										final ProgressDialog progressBar = new ProgressDialog(
												HomePageActivity.this);
										progressBar.setCancelable(false);
										progressBar.setMessage("Please wait...");
										progressBar
												.setProgressStyle(ProgressDialog.STYLE_SPINNER);
										progressBar.show();
										// Anonymous subclass of LoginBackground; its onPostExecute
										// runs the status printing in the superclass first, then
										// acts on the result.
										new LoginBackground(
												userName, enteredPassWord) {

											// onPostExecute runs on the UI thread once
											// LoginBackground finishes and returns its status code.
											@Override
											protected void onPostExecute(String loginResponse) {
											super.onPostExecute(loginResponse);
											System.out.println("loginResponse"
													+ loginResponse);
											if (progressBar != null) {
												progressBar.dismiss();
											}
											// The status is null when the login call throws before
											// a code is set; turning it into an empty string sends
											// that case to the network-error toast rather than
											// failing on equalsIgnoreCase.
											if (loginResponse == null) {
												loginResponse = "";
											}
											// A 200 closes the dialog, and LoginBackground has by
											// then stored the new cookie and token. A 401 or 203
											// keeps the dialog open for another try, a 406 closes
											// it because the account is blocked, and any other
											// code keeps it open with a network error toast.
											if (loginResponse
													.equalsIgnoreCase("200")) {

												alertDailog.cancel();
												GarmevoUtil
														.showAppToast(
																HomePageActivity.this,
																"Session has opened");
											} else if ((loginResponse
													.equalsIgnoreCase("401"))
													|| (loginResponse
															.equalsIgnoreCase("203"))) {
												GarmevoUtil
														.showAppToast(
																HomePageActivity.this,
																"Invalid username or password.");
											} else if (loginResponse
													.equalsIgnoreCase("406")) {
												alertDailog.cancel();
												GarmevoUtil
														.showAppToast(
																HomePageActivity.this,
																"Maximum login attempt reached.Account is temporarily blocked.");
											} else {
												GarmevoUtil
														.showAppToast(
																HomePageActivity.this,
																"Network error occured in Application. Please try again.");
											}

											}
										}.execute();

									}
								});

						cancelButton
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Cancelling stores "work_offline" as true; this class
										// never sets it back, so later expired-session results
										// stop showing the dialog.
										alertDailog.cancel();
										editSharedPreferences.putBoolean(
												"work_offline",	true);
										editSharedPreferences.commit();

									}
								});
						// The dialog is shown only when the user has not already chosen to work
						// offline.
						Boolean workOffline = sharedPreferences.getBoolean(
								"work_offline", false);
						if (!workOffline) {
							alertDailog.show();
						}

					}

				} catch (final Exception ex) {
					// A failure while building or showing the dialog is reported as non-fatal and
					// printed, and nothing is shown to the user.
					t.send(new HitBuilders.ExceptionBuilder()
							.setDescription(
									new StandardExceptionParser(
											getApplicationContext(), null) // Context
																			// and
																			// optional
																			// collections
																			// of
																			// methods
																			// to
																			// ignore.
											.getDescription(Thread
													.currentThread().getName(),
															ex)) // The name of
																	// the thread
																	// on which
																	// the
																	// exception
																	// occurred.
							.setFatal(false) // False indicates a caught
												// exception.
							.build());
					ex.printStackTrace();

				}
			}

		}.execute(null, null, null);

	}
	/**
	 * Logs the user in again with the stored name and a new password. On a 200 it builds a fresh
	 * cookie from the response's session_name and sessid, for example "SESS1" and "abc" giving
	 * "SESS1=abc". It stores that cookie and the new token in both the static fields and the
	 * preferences, before its caller's onPostExecute runs.
	 */
	private class LoginBackground extends AsyncTask<String, Void, String> {

		/**
		 * Holds the status code from the login call; it stays null if the call throws first.
		 */
		String status;
		private String userName;
		private String password;

		public LoginBackground(String userName, String password) {

			this.userName = userName;
			this.password = password;
		}

		@Override
		protected String doInBackground(String... params) {

			try {

				// The server URL is read from resources inside the task rather than passed in.
				String url = getResources().getString(R.string.GARMEVO_SERVER_URL);
				final String jsonResponseLogin = WebserviceGarmevoUtil
						.callWebserviceLoginUser(userName, password, url);

				// As with session validation, the login status comes from the utility's static
				// field, set by the call just made.
				status = WebserviceGarmevoUtil.responseMessageCode;
				if (status.equalsIgnoreCase("200")) {

					String sessionName = JSONUtil.parseJSONResponse(
							jsonResponseLogin,
							"session_name");

					String sessionId = JSONUtil.parseJSONResponse(
							jsonResponseLogin,
							"sessid");

					// Assigning the static makes later calls from this activity send the new token.
					token = JSONUtil.parseJSONResponse(
							jsonResponseLogin,
							"token");
					cookie = sessionName + "=" + sessionId;

					// The token and the cookie are committed together, so the preferences never
					// hold a new token next to an old cookie.
					editSharedPreferences.putString(
							"token", token);

					editSharedPreferences.putString("Cookie",
							cookie);
					editSharedPreferences.commit();

				}

			} catch (Exception ex) {

				ex.printStackTrace();
				t.send(new HitBuilders.ExceptionBuilder()
						.setDescription(
								new StandardExceptionParser(getApplicationContext(), null) // Context
																					// and
																					// optional
																					// collections
																					// of
																					// methods
																					// to
																					// ignore.
										.getDescription(Thread
												.currentThread().getName(),
												ex)) // The name of the thread
														// on which
														// the exception
														// occurred.
						.setFatal(false) // False indicates a caught exception.
						.build());
			}
			// Returns the status, which is null when the call failed before setting it; the caller
			// above deals with that null.
			return status;
		}

		@Override
		protected void onPostExecute(String status) {
			// The base handler only prints the status; the re-login dialog overrides it to act on
			// the result.
			System.out.println(status);
		}
	}
}

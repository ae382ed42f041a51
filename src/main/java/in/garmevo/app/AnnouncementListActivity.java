/*
 * Shows a list of announcements that a web service syncs into a local database, and builds the
 * list from that database. When online, onCreate starts the AnnouncementList task. On a first
 * visit a non-cancelable spinner stays up until the task ends; on later visits cached rows are
 * shown at once and rebuilt when the task finishes. The task sends request type "announcement" on
 * the first visit and "announcementNew" afterwards, applies the "delete" values, inserts or
 * updates each entry, then reloads the rows through getOfflineData. Parse results live in static
 * arrays that every getDataFromResponse call overwrites, so the order of those calls decides what
 * the sync loop reads.
 */
package in.garmevo.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.AnnouncementDetailsBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.util.GoogleAnalyticsApplication;
import in.garmevo.app.webservices.WebserviceGarmevoUtil;
import in.garmevo.lenovowinq.GcmIntentService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Handles taps on its own list rows; menu items it does not handle go to the drawer toggle from
 * the base activity.
 */
public class AnnouncementListActivity extends NavigationDrawerBaseActivity
		implements AdapterView.OnItemClickListener {
	public ListView listOfAnnouncements;
	SandiskDatabaseHandler sandiskDatabaseHandler;
	/**
	 * Nids already stored locally, read once in onCreate before the task starts; onPostExecute
	 * uses it to choose insert or update for each server entry.
	 */
	ArrayList<String> returnsAnnouncementNID = new ArrayList<String>();
	/**
	 * Static, so these are written from both onCreate and the background task; cookie, token and
	 * uniqueDeviceId are only forwarded to the web service, never checked here.
	 */
	private static String jsonAnnouncementResponse, cookie, token, flagNid,
			trackerId, type, uniqueDeviceId;
	private static Boolean isFirstTimeAnnouncementList,isPitchAlreadyRunning;
	ProgressDialog progressBar;
	TextView emptyTextView;
	/**
	 * The db arrays are parallel arrays filled by getOfflineData in database order. titles, body,
	 * createdDate, filesId and attachements come from server parses and are indexed together by
	 * the sync loop.
	 */
	private static String[] dbnids, dbtitles, dbbody, deleteAnnouncement,
			dbcreatedDate, titles, body, attachements, announcementsNids,
			filesId, createdDate, dbDate, dbMonth;
	Activity activity;
	private static Object json;
	Typeface titleTypeface;
	Tracker t;
	DisplayAnnouncementListArrayAdapter announcementAdapter;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editsharedPreferences;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.announcement_list);
		DrawerLayout mDrawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
		ListView mDrawerList=(ListView)findViewById(R.id.left_drawer);
		super.navigationDrawer(mDrawerLayout,mDrawerList,1);
		trackerId = getResources().getString(R.string.tracker_id);
		t = ((GoogleAnalyticsApplication) getApplication())
				.getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
		activity = this;
		listOfAnnouncements = (ListView) findViewById(R.id.announcementListView);
		sharedPreferences = getSharedPreferences("garmevo_login_check",
				Context.MODE_PRIVATE);
		editsharedPreferences = sharedPreferences.edit();
		titleTypeface = Typeface.createFromAsset(this.getAssets(),
				"fonts/gotham-bold-webfont.ttf");
		emptyTextView = (TextView) findViewById(android.R.id.empty);
		emptyTextView.setTypeface(titleTypeface);
		cookie = sharedPreferences.getString("Cookie", "");
		token = sharedPreferences.getString("token", "");
		isPitchAlreadyRunning = sharedPreferences.getBoolean("isPitchAlreadyRunning", false);
		// Stays true until a successful sync commits false; it chooses between a blocking first
		// load and showing cached rows at once.
		isFirstTimeAnnouncementList = sharedPreferences.getBoolean(
				"is_first_time_announcement", true);
		uniqueDeviceId = sharedPreferences.getString("unique_device_id", "");
		sandiskDatabaseHandler = new SandiskDatabaseHandler(this);
		returnsAnnouncementNID = sandiskDatabaseHandler.getAnnouncementNID();

		// When offline, no task starts, and a first visit then shows no rows because the cached
		// list is only built below once a sync has succeeded.
		if (GarmevoUtil.isOnline(AnnouncementListActivity.this)) {
			try{
			// The dialog cannot be cancelled, so on a first visit the user waits until
			// onPostExecute or its catch block dismisses it.
			progressBar = new ProgressDialog(AnnouncementListActivity.this);
			progressBar.setCancelable(false);
			progressBar.setMessage("Please wait...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.show();
			new AnnouncementList().execute();
			}catch(Exception ex){
				ex.printStackTrace();
				t.send(new HitBuilders.ExceptionBuilder()
						.setDescription(
								new StandardExceptionParser(
										getApplicationContext(), null)
										.getDescription(Thread
												.currentThread().getName(),
												ex)).setFatal(false)
						.build());
				if(progressBar!=null){
					progressBar.dismiss();
				}
			}

		}
		// On later visits the spinner is dropped at once and the task keeps running behind the
		// cached list, which onPostExecute replaces when it finishes.
		if (!isFirstTimeAnnouncementList) {
			if (progressBar != null) {
				progressBar.dismiss();
			}
			getOfflineData();
			// Created dates are stored as epoch seconds, so each is multiplied by 1000 before
			// formatting; for example "90" becomes 90000 ms. The "dd" day and "MMM" month use the
			// device's default time zone and locale.
			dbDate = new String[dbcreatedDate.length];
			dbMonth = new String[dbcreatedDate.length];
			for(int i=0; i< dbcreatedDate.length ; i++){
				long cDate = Long.valueOf(dbcreatedDate[i]);
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(cDate * 1000);
				Date d = c.getTime();
				SimpleDateFormat simpleDateformat =  new SimpleDateFormat("dd");
				SimpleDateFormat simpleMonthformat =  new SimpleDateFormat("MMM");
				dbDate[i] = simpleDateformat.format(d);
				dbMonth[i] = simpleMonthformat.format(d);
			}

			// The adapter takes its row count from dbDate, and dbMonth and dbtitles have the same
			// length because they come from the same query.
			announcementAdapter = new DisplayAnnouncementListArrayAdapter(
					AnnouncementListActivity.this, dbDate, dbMonth,
					dbtitles);

			listOfAnnouncements.setAdapter(announcementAdapter);
			listOfAnnouncements.setEmptyView(findViewById(android.R.id.empty));
		}
		listOfAnnouncements.setOnItemClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.right_in_details,
				R.anim.right_out_left_in_details);
	}

	@Override
	public void onStart() {
		super.onStart();
		// A tracker id of "0" turns off screen reporting only; exception hits are still sent
		// through the tracker elsewhere.
		if (!trackerId.equals("0")) {
			GoogleAnalytics.getInstance(this).reportActivityStart(this);
			t.setScreenName("Announcement List Page");
			t.send(new HitBuilders.AppViewBuilder().build());
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		if (!trackerId.equals("0")) {
			GoogleAnalytics.getInstance(this).reportActivityStop(this);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-runs onPrepareOptionsMenu, which uses the isPitchAlreadyRunning value read in
		// onCreate.
		invalidateOptionsMenu();
		// A failure to clear notifications is only logged, so resuming never fails on it.
		try{
			GcmIntentService.clearNotificationManager(this);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving the activity when the activity is
		// destroyed while the task still runs.
		if (progressBar != null && progressBar.isShowing()) {
			progressBar.dismiss();
		}
		super.onDestroy();
	}
	/**
	 * Returns the non-empty values of attributeName from each top-level entry, in the order keys()
	 * gives them, or null if the response is not a JSON object or a JSONException occurs. It also
	 * overwrites the static announcementsNids (the keys of those entries), filesId and
	 * attachements. Example: {"12":{"title":"A"},"13":{"title":""}} with "title" returns ["A"],
	 * sets the nids to ["12"], and sets fids and urls each to [""].
	 */
	public String[] getDataFromResponse(String jsonNewsResponse,
			String attributeName) {
		String[] attributeValue = null;
		try {
			json = new JSONTokener(jsonNewsResponse).nextValue();
			if (json instanceof JSONObject) {

				JSONObject jsonObject = (JSONObject) json;
				Iterator<?> keys = jsonObject.keys();
				List<String> listitems = new ArrayList<String>();
				List<String> nids = new ArrayList<String>();
				List<String> fids = new ArrayList<String>();
				List<String> fidsUrls = new ArrayList<String>();
				while (keys.hasNext()) {
					String currentKey = String.valueOf(keys.next());
					// Every top-level value must be an object; a non-object entry throws
					// JSONException and aborts the whole parse.
					JSONObject jsonObj = jsonObject.getJSONObject(currentKey);
					// A missing attribute is reported and skipped, so that entry adds neither a
					// value nor a nid.
					try {
						flagNid = jsonObj.getString(attributeName);
						if (!flagNid.isEmpty()) {
							nids.add(currentKey);
							listitems.add(flagNid);
						}
					} catch (Exception e) {
						
						t.send(new HitBuilders.ExceptionBuilder()
								.setDescription(
										new StandardExceptionParser(
												getApplicationContext(), null)
												.getDescription(Thread
														.currentThread().getName(),
														e)).setFatal(false)
								.build());
						
						e.printStackTrace();
					}
					// Every nested object under an entry is taken as an attachment and must have a
					// "url" field, or the whole parse fails. Attachment arrays line up with nids
					// when each listed entry holds at most one such object; one without gets an
					// empty slot.
					int attachmentCount = fids.size();
					Iterator<?> key = jsonObj.keys();
					while (key.hasNext()) {
						String fid = String.valueOf(key.next());
						Log.v("fid--", fid + "");
						if (jsonObj.get(fid) instanceof JSONObject) {
							JSONObject jObject = jsonObj.getJSONObject(fid);
							String url = jObject.getString("url");
							Log.v("url--", url + "");
							fids.add(fid);
							fidsUrls.add(url);
						}

					}
					if (fids.size() == attachmentCount && nids.contains(currentKey)) {
						fids.add("");
						fidsUrls.add("");
					}

				}
				attachements = fidsUrls.toArray(new String[0]);

				filesId = fids.toArray(new String[0]);
				attributeValue = listitems.toArray(new String[0]);
				announcementsNids = nids.toArray(new String[0]);
				return attributeValue;
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
			t.send(new HitBuilders.ExceptionBuilder()
					.setDescription(
							new StandardExceptionParser(getApplicationContext(),
									null).getDescription(Thread
									.currentThread().getName(), ex))
					.setFatal(false).build());
		}
		return attributeValue;
	}

	/**
	 * The network call runs off the main thread; all database writes and the list rebuild happen
	 * in onPostExecute on the main thread.
	 */
	private class AnnouncementList extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			String url = getResources().getString(R.string.GARMEVO_SERVER_URL);
			// The request type depends on the first-visit flag read in onCreate; "4" is passed
			// through unchanged.
			type = (isFirstTimeAnnouncementList) ? "announcement"
					: "announcementNew";
			jsonAnnouncementResponse = WebserviceGarmevoUtil
					.callWebServicesGetNewsList(cookie, token, "4", url, type,
							uniqueDeviceId);
			// A non-200 code, or a body of five characters or fewer, becomes the sentinel "FALSE";
			// for example, a body of "{}" has length 2 and counts as a failure.
			return (WebserviceGarmevoUtil.responseMessageCode
					.equalsIgnoreCase("200")&&jsonAnnouncementResponse.length()>5) ? jsonAnnouncementResponse
					: "FALSE";
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(String result) {
			try{
			if (!result.equalsIgnoreCase("FALSE")) {
				// Deletions are applied only on syncs after the first one has succeeded.
				if (!isFirstTimeAnnouncementList) {
					try {
						// The values of the "delete" fields, not the entry keys, are used as the
						// nids to remove.
						deleteAnnouncement = getDataFromResponse(result,
								"delete");
					} catch (Exception e) {
						e.printStackTrace();
						t.send(new HitBuilders.ExceptionBuilder()
								.setDescription(
										new StandardExceptionParser(
												getApplicationContext(), null)
												.getDescription(Thread
														.currentThread().getName(),
														e)).setFatal(false)
								.build());
					}
					// Null here means the parse failed, and no deletion is attempted.
					if (deleteAnnouncement!=null && deleteAnnouncement.length>0) {
						for (int i = 0; i < deleteAnnouncement.length; i++) {
							try{
							// Removes the cached <nid>.pdf under the app's external
							// Announcement/Files directory, then the database row; a failure skips
							// only that item.
							File file = new File(
									getExternalFilesDir("Announcement/")
											+ "/Files/" + deleteAnnouncement[i]
											+ ".pdf");
							if (file.exists()) {
								file.delete();
							}
							sandiskDatabaseHandler
									.deleteAnnouncementDetailsData(deleteAnnouncement[i]);
						} catch (Exception e) {
							e.printStackTrace();
							t.send(new HitBuilders.ExceptionBuilder()
									.setDescription(
											new StandardExceptionParser(
													getApplicationContext(), null)
													.getDescription(Thread
															.currentThread().getName(),
															e)).setFatal(false)
									.build());
						}
						}
					}
				}
				try {
					// The order of these calls matters. Each one overwrites announcementsNids,
					// filesId and attachements, so the loop below uses the ones from the
					// created_date call. Index i lines up across titles, body and createdDate only
					// when every listed entry has all three fields non-empty.
					titles = getDataFromResponse(result, "title");
					body = getDataFromResponse(result, "body");
					createdDate = getDataFromResponse(result, "created_date");
				} catch (Exception ex) {
					ex.printStackTrace();
					t.send(new HitBuilders.ExceptionBuilder()
							.setDescription(
									new StandardExceptionParser(
											getApplicationContext(), null)
											.getDescription(Thread
													.currentThread().getName(),
													ex)).setFatal(false)
							.build());
				}

				// New nids are inserted. Known nids are updated and their cached PDF is deleted,
				// so the old local file is not reused. An entry whose filesId slot is empty gets
				// no URL row.
				for (int i = 0; i < announcementsNids.length; i++) {
					File file = new File(getExternalFilesDir("Announcement/")
							+ "/Files/" + announcementsNids[i] + ".pdf");
					if (!returnsAnnouncementNID.contains(announcementsNids[i])) {
						long id = sandiskDatabaseHandler
								.insertAnnouncementDetailsData(
										announcementsNids[i], titles[i],
										body[i], createdDate[i]);
						if (!filesId[i].isEmpty())
						sandiskDatabaseHandler.insertAnnouncementUrlData(
								announcementsNids[i], attachements[i],
								filesId[i]);
						if (id > 0) {
							System.out
									.println("Sucessfully Announcement Data Inserted");
						}
					} else {
						// A failed update is only logged, and the loop goes on to the next entry.
						try {
							sandiskDatabaseHandler
									.updateAnnouncementDetailsData(
											announcementsNids[i], titles[i],
											body[i], createdDate[i]);
							if (!filesId[i].isEmpty())
							sandiskDatabaseHandler.updateAnnouncementUrlData(
									announcementsNids[i], attachements[i],
									filesId[i]);
							if (file.exists()) {
								file.delete();
							}
							System.out
									.println("Updated Announcement Data List Activity");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				if (progressBar != null) {
					progressBar.cancel();
				}
				
				try{
				// Called with "info_dispenser" after each successful sync; a failure is reported
				// and does not stop the list rebuild.
				sandiskDatabaseHandler.truncateNotificationTable("info_dispenser");
				}catch(Exception e){
						e.printStackTrace();
					t.send(new HitBuilders.ExceptionBuilder()
							.setDescription(
									new StandardExceptionParser(
											getApplicationContext(), null)
											.getDescription(Thread
													.currentThread().getName(),
													e)).setFatal(false)
							.build());
				
				}

				// The flag is committed only after a successful sync, so after a failed first sync
				// the next visit again sends the full "announcement" request with a blocking
				// spinner.
				editsharedPreferences.putBoolean(
						"is_first_time_announcement", false);
				editsharedPreferences.commit();

				// The list is rebuilt from the database, not from the response, so it also holds
				// rows kept from earlier syncs.
				getOfflineData();

				dbDate = new String[dbcreatedDate.length];
				dbMonth = new String[dbcreatedDate.length];
				try{
				// A bad date string stops formatting at that row; the later dbDate and dbMonth
				// slots stay null and show as empty text.
				for(int i=0; i< dbcreatedDate.length ; i++){
					long cDate = Long.parseLong(dbcreatedDate[i]);
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(cDate * 1000);
					Date d = c.getTime();
					SimpleDateFormat simpleDateformat =  new SimpleDateFormat("dd");
					SimpleDateFormat simpleMonthformat =  new SimpleDateFormat("MMM");
					dbDate[i] = simpleDateformat.format(d);
					dbMonth[i] = simpleMonthformat.format(d);
				}

				}catch(Exception e){
					e.printStackTrace();
					t.send(new HitBuilders.ExceptionBuilder()
							.setDescription(
									new StandardExceptionParser(
											getApplicationContext(), null)
											.getDescription(Thread
													.currentThread().getName(),
													e)).setFatal(false)
							.build());
					
				}

				announcementAdapter = new DisplayAnnouncementListArrayAdapter(
						AnnouncementListActivity.this, dbDate, dbMonth,
						dbtitles);

				listOfAnnouncements.setAdapter(announcementAdapter);
				listOfAnnouncements.setEmptyView(findViewById(android.R.id.empty));

			} else {
				// On later visits the spinner was already dismissed in onCreate, and the cached
				// list stays as it was.
				if (isFirstTimeAnnouncementList && progressBar != null) {
					progressBar.dismiss();
				}
			}
			} catch (Exception ex) {
				// Any other failure during the sync still clears the spinner, so a first visit is
				// not left blocked.
				if (progressBar != null) {
					progressBar.dismiss();
				}
				t.send(new HitBuilders.ExceptionBuilder()
						.setDescription(
								new StandardExceptionParser(
										getApplicationContext(), null)
										.getDescription(Thread
												.currentThread().getName(),
												ex)).setFatal(false)
						.build());
				ex.printStackTrace();
			}

		}

	}

	/**
	 * Reads the rows returned by getAnnouncementDetailsData("0") and copies them, in list order,
	 * into the four parallel db arrays that the adapter and onItemClick index by position. flag
	 * runs one ahead of the array index. On an exception, which is only logged, the arrays may be
	 * partly filled or keep their earlier contents.
	 */
	public void getOfflineData() {
		try{
			String nid = "0";
			List<AnnouncementDetailsBean> sql = sandiskDatabaseHandler.getAnnouncementDetailsData(nid);
			
			dbnids = new String[sql.size()];
			dbtitles = new String[sql.size()];
			dbbody = new String[sql.size()];
			dbcreatedDate = new String[sql.size()];
			
			int flag = 1;
		    for (AnnouncementDetailsBean data : sql) {
		         dbnids[flag-1] = data.getaNid();
		         dbtitles[flag-1] = data.getAnnouncementTitle();
		         dbbody[flag-1] = data.getAnnouncementDetails();
		         dbcreatedDate[flag-1] = data.getAnnouncementCreateDate();
		         flag = flag + 1;
		      }	     
	    }catch(Exception e){
	    	e.printStackTrace();
	    }

		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ArrayAdapter returns the position as the item id, so this is the row's index into the db
		// arrays filled by the last getOfflineData call.
		int clickedItemId = (int) listOfAnnouncements.getItemIdAtPosition(position);
		Intent intent = new Intent(this, AnnouncementDetailsActivity.class);
		intent.putExtra("nid", dbnids[clickedItemId]);
		intent.putExtra("announcement_title", dbtitles[clickedItemId]);
		intent.putExtra("announcement_details", dbbody[clickedItemId]);
		intent.putExtra("created_date", dbcreatedDate[clickedItemId]);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	/**
	 * The profile, product and logout items are hidden on this screen; the pitch item's visibility
	 * is set in onPrepareOptionsMenu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu1) {
		getMenuInflater().inflate(R.menu.announcement_menu, menu1);
		MenuItem userProfileMenu = menu1.findItem(R.id.userIconInTraining);
		userProfileMenu.setVisible(false);
		MenuItem productMenu = menu1.findItem(R.id.product);
		productMenu.setVisible(false);
		MenuItem logoutMenu = menu1.findItem(R.id.logout);
		logoutMenu.setVisible(false);
		return true;

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Rereads the cookie from preferences and passes it on; CLEAR_TOP clears any activities
		// above an existing product list in the task.
		if (item.getItemId() == R.id.product) {
			sharedPreferences = getSharedPreferences("garmevo_login_check",
					Context.MODE_PRIVATE);
			cookie = sharedPreferences.getString("Cookie", "");
			Intent prodIntent = new Intent(AnnouncementListActivity.this,
					ProductListActivity.class);
			prodIntent.putExtra("Cookie", cookie);
			prodIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(prodIntent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

		}  else if(item.getItemId()==R.id.userIconInTraining) {
			// A first profile load needs the network, so when offline only a message is shown.
			Boolean isFirstTimeUserProfile = sharedPreferences.getBoolean(
					"is_first_time_inserting", true);
			if (isFirstTimeUserProfile&&!GarmevoUtil.isOnline(this)) {
				ToastUserMessage
						.message(this,
								"Please connect to Wi-Fi or Mobile Data for first time data download");
			} else {
				Intent intent = new Intent(AnnouncementListActivity.this,
						UserProfileActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.ed_flip_from_middle,
						R.anim.ed_flip_to_middle);
			}
		} else if (item.getItemId() == R.id.logout) {
			// Removes five session keys, one commit each; other preferences, including
			// is_first_time_announcement, are kept.
			sharedPreferences.edit().remove("token").commit();
			sharedPreferences.edit().remove("Cookie").commit();
			sharedPreferences.edit().remove("already_login").commit();
			sharedPreferences.edit().remove("rsp_name").commit();
			sharedPreferences.edit().remove("is_first_time_inserting").commit();

			Intent intent = new Intent(AnnouncementListActivity.this,
					LoginActivity.class);
			// Clear All Activities from the stack
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.right_in_details,
					R.anim.right_out_left_in_details);
		} else if (item.getItemId() == R.id.pitchStratInTraining) {
			Intent intent;
			// A non-empty stored pid opens the pitch items list, otherwise the start screen; both
			// get the same nine saved pitch values, which are empty strings when unset.
			if (!sharedPreferences.getString("pid", "").isEmpty()) {
				intent = new Intent(AnnouncementListActivity.this,
						CustomerPitchItemsListActivity.class);

			} else {
				intent = new Intent(AnnouncementListActivity.this,
						CustomerStartProductActivity.class);
			}
			intent.putExtra("cpname", sharedPreferences.getString("cpname", "")); 
			intent.putExtra("customer_name",sharedPreferences.getString("customer_name", ""));
			intent.putExtra("name",sharedPreferences.getString("name", "")); 
			intent.putExtra("address_name",sharedPreferences.getString("address_name", ""));
			intent.putExtra("address_data",sharedPreferences.getString("address_data", ""));
			intent.putExtra("cid",sharedPreferences.getString("cid", ""));
			intent.putExtra("cpid",sharedPreferences.getString("cpid", ""));
			intent.putExtra("pid",sharedPreferences.getString("pid", ""));
			intent.putExtra("targeted_nid",sharedPreferences.getString("targeted_nid", ""));			
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

		} else {
			// Every branch returns true, including this one for items the drawer toggle handles.
			mDrawerToggle.onOptionsItemSelected(item);
		}
		return true;

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem pitchStartedMenu=menu.findItem(R.id.pitchStratInTraining);
		// Uses the value read in onCreate, so a pitch started after this activity was created is
		// not reflected until it is recreated.
		if(!isPitchAlreadyRunning){
			pitchStartedMenu.setVisible(false);
		}else{
			pitchStartedMenu.setVisible(true);
		}
		return true;
	}
	/**
	 * Passes the dates array to ArrayAdapter as its items, so the row count is the number of
	 * dates; months and titles are read at the same positions and must be at least as long.
	 */
	public class DisplayAnnouncementListArrayAdapter extends
	ArrayAdapter<String> {
Context context;
String[] month;
String[] date;
String[] announcementTitles;

DisplayAnnouncementListArrayAdapter(Context c,
		String[] announcementDates, String[] announcementMonths,
		String[] announcementsTitle) {

	super(c, R.layout.announcement_single_layout, R.id.announcementTitle,
			announcementDates);
	this.context = c;
	this.date = announcementDates;
	this.month = announcementMonths;
	this.announcementTitles = announcementsTitle;

}

/**
 * Inflates a new row on every call without reusing convertView, and casts the context to Activity,
 * so the adapter needs an Activity context.
 */
public View getView(int position, View convertView, ViewGroup parent) {

	LayoutInflater inflater = ((Activity) context).getLayoutInflater();
	View row = inflater.inflate(R.layout.announcement_single_layout,
			parent, false);
	TextView aDate = (TextView) row.findViewById(R.id.getAnnounceDate);
	TextView aMonth = (TextView) row.findViewById(R.id.getAnnounceMonth);
	TextView aName = (TextView) row.findViewById(R.id.announcementName);
	aName.setTypeface(titleTypeface);
	aDate.setText(date[position]);
	aMonth.setText(month[position]);
	aName.setText(announcementTitles[position]);
	
	return row;
}
}
}

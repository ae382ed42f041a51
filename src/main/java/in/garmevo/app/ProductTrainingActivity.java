/*
 * Shows a training page in a web view after checking the stored session with the server, and
 * offers a password dialog to log in again when the server answers 403 or 401. onCreate reads
 * cookie, token and user id from the "garmevo_login_check" preferences, runs LoginBackground in
 * session mode, then branches on the code left in WebserviceGarmevoUtil.responseMessageCode. A
 * successful re-login rewrites the static token and cookie fields and the preferences, so later
 * page loads send the new headers. onResume changes the device screen-off timeout and reloads the
 * page, and onDestroy writes back the saved timeout. When the activity stops, it may post the
 * stored location and a timestamp to the server.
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
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.util.GoogleAnalyticsApplication;
import in.garmevo.app.util.JSONUtil;
import in.garmevo.app.util.MyLocation;
import in.garmevo.app.webservices.WebserviceGarmevoUtil;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProductTrainingActivity extends Activity {

	/**
	 * Holds this activity so the login callbacks can show toasts and onBackPressed can finish it.
	 */
	Activity activity;

	ActionBar actionBar;

	private SharedPreferences sharedPreferences;
	SharedPreferences.Editor editSharedPreferences;

	/**
	 * These are static, so values set by one instance stay visible to later instances;
	 * LoginBackground overwrites token and cookie after a successful login.
	 */
	private static String uid;
	private static String cookie;
	private static String token;
	private static String mainUrl;
	private static String userName;
	private static String isSandisk;
	private static String trackerId;
	Typeface textFontProCat;
	/**
	 * Both come from the launching intent; a taken value of "1" stops the location post in onStop.
	 */
	private String tid;
	private String taken;

	/**
	 * Holds the device's own screen-off timeout, read once by setTimeout and written back by
	 * onDestroy.
	 */
	private static int preSetTimeOut;
	// whether the user's own screen-off timeout has already been saved
	private boolean timeoutSaved;

	/**
	 * Set only by locationResult; until a fix arrives they stay null, and String.valueOf then
	 * sends the text "null" in onStop.
	 */
	private static Double longitude;
	private static Double latitude;

	/**
	 * Page address from the "body" extra, loaded by onCreate, by the re-login callback and again
	 * on every onResume.
	 */
	public static String url;
	public static String sessionStatus;

	AlertDialog alertDialog;

	HTML5WebView mWebView;

	/**
	 * Analytics tracker that every catch block below reports non-fatal exceptions to.
	 */
	Tracker t;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPreferences = getSharedPreferences("garmevo_login_check",
				Context.MODE_PRIVATE);
		cookie = sharedPreferences.getString("Cookie", "");
		token = sharedPreferences.getString("token", "");

		// An is_sandisk value of "yes" enables the location post in onStop, and a tracker_id of
		// "0" turns off screen reporting in onStart and onStop.
		isSandisk = getResources().getString(R.string.is_sandisk);
		trackerId = getResources().getString(R.string.tracker_id);

		t = ((GoogleAnalyticsApplication) getApplication())
				.getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);

		Intent intent = getIntent();
		// Location results arrive through locationResult, which stores latitude and longitude in
		// the static fields.
		MyLocation myLocation = new MyLocation();
		myLocation.getLocation(this, locationResult);
		myLocation.getLocation(this, locationResult);
		textFontProCat = Typeface.createFromAsset(getAssets(),
				"fonts/gotham-book-webfont.ttf");
		userName = sharedPreferences.getString("rsp_name", "");
		uid = sharedPreferences.getString("uid", "");
		// Any of these extras may be null; taken is later compared with equals, which throws if it
		// is null.
		url = intent.getStringExtra("body");
		tid = intent.getStringExtra("tid");
		taken = intent.getStringExtra("taken");
		System.out.println("tid==>" + tid);
		activity = this;

		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		// The action bar is configured and then hidden, so the web view fills the screen.
		actionBar.hide();

		// Created before the session check so that every branch below, and the dialog callbacks,
		// can use the same view.
		mWebView = new HTML5WebView(this);

		// Getting the main url of Sandisk.
		try {
			mainUrl = intent.getStringExtra("url");
		} catch (Exception e) {
			e.printStackTrace();
			// Sending exception data to Google analytics
			t.send(new HitBuilders.ExceptionBuilder()
					.setDescription(
							new StandardExceptionParser(
									getApplicationContext(), null)
									.getDescription(Thread.currentThread()
											.getName(), e)).setFatal(false)
					.build());
		}
		try {
			// Replaces whatever the "url" extra held, so later calls such as the session check and
			// the location post use the server URL from resources.
			mainUrl = getResources().getString(R.string.GARMEVO_SERVER_URL);
		} catch (Exception e) {
			e.printStackTrace();
			// Sending exception data to Google analytics
			t.send(new HitBuilders.ExceptionBuilder()
					.setDescription(
							new StandardExceptionParser(
									getApplicationContext(), null)
									.getDescription(Thread.currentThread()
											.getName(), e)).setFatal(false)
					.build());
		}
		// validate the current session on the server
		try {
			// get() blocks the UI thread until the check ends. The result is taken from
			// WebserviceGarmevoUtil.responseMessageCode below, not from the task's return value.
			new LoginBackground("session_type").execute().get();
		} catch (InterruptedException e) {
			e.printStackTrace();
			// Sending exception data to Google analytics
			t.send(new HitBuilders.ExceptionBuilder()
					.setDescription(
							new StandardExceptionParser(
									getApplicationContext(), null)
									.getDescription(Thread.currentThread()
											.getName(), e)).setFatal(false)
					.build());
		} catch (ExecutionException e) {
			e.printStackTrace();
			// Sending exception data to Google analytics
			t.send(new HitBuilders.ExceptionBuilder()
					.setDescription(
							new StandardExceptionParser(
									getApplicationContext(), null)
									.getDescription(Thread.currentThread()
											.getName(), e)).setFatal(false)
					.build());
		}

		try {
			System.out
					.println("WebserviceGarmevoUtil.responseMessageCode"
							+ WebserviceGarmevoUtil.responseMessageCode);
			System.out
					.println("WebserviceGarmevoUtil.responseMessageCode"
							+ WebserviceGarmevoUtil.responseMessageCode);

			// If responseMessageCode is null, equalsIgnoreCase throws and the outer catch shows
			// the network error toast instead of any branch.
			if (WebserviceGarmevoUtil.responseMessageCode
					.equalsIgnoreCase("200")) {
				try {
					HashMap<String, String> additionalHttpHeaders = new HashMap<String, String>();
					additionalHttpHeaders.put("Cookie", cookie);
					additionalHttpHeaders.put("token", token);
					// On recreation the saved web view state is restored instead of a fresh load;
					// onResume, which runs after onCreate, still loads url again with the same
					// headers.
					if (savedInstanceState != null) {
						mWebView.restoreState(savedInstanceState);
					} else {
						try {
							mWebView.loadUrl(url, additionalHttpHeaders);
						} catch (Exception e) {
							e.printStackTrace();
							// Sending exception data to Google analytics
							t.send(new HitBuilders.ExceptionBuilder()
									.setDescription(
											new StandardExceptionParser(
													getApplicationContext(),
													null).getDescription(
													Thread.currentThread()
															.getName(), e))
									.setFatal(false).build());
							// A failed first load closes the activity, though setContentView below
							// still runs first.
							finish();
						}
					}
					// The web view layout is set on this 200 path. The other branches show a
					// dialog or a toast, and only a successful re-login from the dialog sets it.
					setContentView(mWebView.getLayout());
				} catch (Exception e) {
					e.printStackTrace();
					// Sending exception data to Google analytics
					t.send(new HitBuilders.ExceptionBuilder()
							.setDescription(
									new StandardExceptionParser(
											getApplicationContext(), null)
											.getDescription(Thread
													.currentThread().getName(),
													e)).setFatal(false).build());
					ToastUserMessage
							.message(activity,
									"Network error occured in Application. Please try again.");
				}
			} else if (WebserviceGarmevoUtil.responseMessageCode
					.equalsIgnoreCase("403")
					|| WebserviceGarmevoUtil.responseMessageCode
							.equalsIgnoreCase("401")) {

				// Session expired: builds a dialog that lets the user re-enter only the password
				// for the stored user name.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						this, AlertDialog.THEME_HOLO_LIGHT);
				alertDialogBuilder.setTitle("PASSWORD");
				alertDialogBuilder
						.setMessage("Your session has timed out. Please login again to continue.");
				View layout = View
						.inflate(this, R.layout.my_dialog, null);
				final EditText password = (EditText) layout
						.findViewById(R.id.password);
				EditText editUserName = (EditText) layout
						.findViewById(R.id.username);
				Button loginButton = (Button) layout
						.findViewById(R.id.getLog);
				Button cancelButton = (Button) layout
						.findViewById(R.id.getCan);

				// The user name is shown but locked; the login below always uses the stored
				// rsp_name.
				editUserName.setEnabled(false);

				editUserName.setTypeface(textFontProCat);
				password.setTypeface(textFontProCat);
				loginButton.setTypeface(textFontProCat);
				cancelButton.setTypeface(textFontProCat);

				editUserName.setText(userName);
				editUserName.setFocusable(false);

				alertDialogBuilder.setIcon(R.drawable.password_m);
				alertDialogBuilder.setView(layout);

				// Not cancelable, so only the login or cancel button can close it.
				alertDialogBuilder.setCancelable(false);

				final AlertDialog alertDailog = alertDialogBuilder.create();

				loginButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String enteredPassWord = password.getText().toString()
								.trim();

						// The spinner is not cancelable and is dismissed only in onPostExecute
						// below.
						final ProgressDialog progressBar = new ProgressDialog(
								ProductTrainingActivity.this);
						progressBar.setCancelable(false);
						progressBar.setMessage("Please wait...");
						progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressBar.show();
						// Runs LoginBackground in login mode; the overriding onPostExecute calls
						// the base version, which only logs.
						new LoginBackground(userName,
								enteredPassWord, "login_type") {

							// Runs on the UI thread once the login finishes, so the spinner
							// shows while it runs.
							@Override
							protected void onPostExecute(String loginResponse) {
							super.onPostExecute(loginResponse);
							System.out.println("loginResponse" + loginResponse);
							if (progressBar != null) {
								progressBar.dismiss();
							}

							// Codes: 200 loads the page with the new headers, 401 or 203 means bad
							// credentials, 406 means the account is blocked, and anything else,
							// including null, gets the network error toast.
							if ("200".equalsIgnoreCase(loginResponse)) {
								alertDailog.cancel();
								HashMap<String, String> loginHeaders = new HashMap<String, String>();
								loginHeaders.put("Cookie", cookie);
								loginHeaders.put("token", token);
								// cookie and token here are the values doInBackground just saved,
								// because onPostExecute runs after it.
								mWebView.loadUrl(url, loginHeaders);
								setContentView(mWebView.getLayout());
								ToastUserMessage.message(activity,
										"Session has opened");
							} else if ("401".equalsIgnoreCase(loginResponse)
									|| "203".equalsIgnoreCase(loginResponse)) {
								GarmevoUtil.showAppToast(activity,
										"Invalid username or password.");
							} else if ("406".equalsIgnoreCase(loginResponse)) {
								// Closes the dialog and shows the blocked message; the activity is
								// not finished on this path.
								alertDailog.cancel();
								GarmevoUtil.showAppToast(activity,
										"Maximum login attempt reached.Account is temporarily blocked.");
							} else {
								GarmevoUtil.showAppToast(activity,
										"Network error occured in Application. Please try again.");
							}

							}
						}.execute();

					}
				});

				cancelButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancel closes both the dialog and the activity.
						alertDailog.cancel();
						finish();
					}
				});

				alertDailog.show();
			} else {
				// Any code other than 200, 401 or 403 ends the activity after a toast.
				ToastUserMessage.message(this, "Unable to connect to the server. Please try later.");
				finish();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			t.send(new HitBuilders.ExceptionBuilder()
					.setDescription(
							new StandardExceptionParser(
									getApplicationContext(), null)
									.getDescription(Thread.currentThread()
											.getName(), ex)).setFatal(false)
					.build());
			ToastUserMessage
					.message(activity,
							"Network error occured in Application. Please try again.");
		}
	}

	/**
	 * A null location leaves the previous latitude and longitude unchanged.
	 */
	public MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {

		@Override
		public void gotLocation(Location location) {
			// Got the location!
			if (location != null) {
				try {
					longitude = location.getLongitude();
					latitude = location.getLatitude();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		// Screen views are reported only when tracker_id is not "0".
		if (!trackerId.equals("0")) {
			GoogleAnalytics.getInstance(this).reportActivityStart(this);
			t.setScreenName("Product List Page");
			t.send(new HitBuilders.AppViewBuilder().build());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the web view state so onCreate can call restoreState on recreation.
		mWebView.saveState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWebView.stopLoading();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (!trackerId.equals("0")) {
			GoogleAnalytics.getInstance(this).reportActivityStop(this);
		}

		mWebView.stopLoading();
		// Requests another location through locationResult when the screen is left.
		MyLocation myLocation = new MyLocation();
		myLocation.getLocation(this, locationResult);
		myLocation.getLocation(this, locationResult);

		System.out.println("longi" +longitude);
		if (isSandisk.equals("yes")) {
			// Posts only in the "yes" build and when the training is not marked taken; taken must
			// be non-null here or equals throws.
			if(!taken.equals("1")){
			
				// Whole seconds since the epoch, e.g. 1234567 ms becomes 1234.
				long time = System.currentTimeMillis() / 1000;
			sendTrainingLocationToServer(mainUrl, tid,
					String.valueOf(latitude), String.valueOf(longitude),
					String.valueOf(time));
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWebView.removeAllViews();
		mWebView.destroy();
		System.out.println("preSetTime Destroy: " +preSetTimeOut);
		// Writes the original timeout back only if setTimeout managed to read it.
		if (timeoutSaved) {
		android.provider.Settings.System
		.putInt(getContentResolver(),
				android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
				preSetTimeOut);
		}
		finish();

	}

	@Override
	protected void onResume() {
		super.onResume();

		System.out.println("onResume>>>>>");
		// Option 4 maps to 600000 ms, ten minutes, in setTimeout.
		int timeOut = 4;
		setTimeout(timeOut);

		HashMap<String, String> additionalHttpHeaders = new HashMap<String, String>();
		additionalHttpHeaders.put("Cookie", cookie);
		additionalHttpHeaders.put("token", token);
		// loading the url in the web view.

		try {
			// Reloads the page with the current cookie and token on every resume, including the
			// first one after onCreate.
			mWebView.loadUrl(url, additionalHttpHeaders);
		} catch (Exception e) {
			e.printStackTrace();
			// Sending exception data to Google analytics
			t.send(new HitBuilders.ExceptionBuilder()
					.setDescription(
							new StandardExceptionParser(
									getApplicationContext(), null)
									.getDescription(Thread.currentThread()
											.getName(), e)).setFatal(false)
					.build());
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back first closes a custom view shown by the web view, and the key counts as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.inCustomView()) {
			mWebView.hideCustomView();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onBackPressed() {
		// Back steps through the web view's history only when it has focus and something to go
		// back to; otherwise the activity closes.
		if (mWebView.isFocused() && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
			this.activity.finish();
		}
	}

	/**
	 * Builds {"data":[{"header":{tid, latitude, longitude, checkout_time}}]} and posts it as JSON
	 * to url plus "training_location/insert"; the checkin_time argument is sent under the key
	 * "checkout_time".
	 */
	public void sendTrainingLocationToServer(final String url,
			final String tid, final String latitude, final String longitude,
			final String checkin_time) {
		AsyncTask<Void, Void, String> send = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {

				// Stays "FALSE" when any step below throws.
				String result = "FALSE";
				HttpClient httpClient = new DefaultHttpClient();
				try {
					JSONObject fullHead = new JSONObject();
					JSONObject jsonhead = new JSONObject();
					JSONObject json = new JSONObject();

					jsonhead.put("tid", tid);
					jsonhead.put("latitude", latitude);
					jsonhead.put("longitude", longitude);
					jsonhead.put("checkout_time", checkin_time);
					json.put("header", jsonhead);
					JSONArray jsonCompleteData = new JSONArray();
					jsonCompleteData.put(json);
					fullHead.put("data", jsonCompleteData);

					HttpPost httpPost = new HttpPost(url
							+ "training_location/insert");
					StringEntity se = new StringEntity(fullHead.toString());
					se.setContentType(new BasicHeader("Content-Type",
							"application/json"));
					httpPost.setEntity(se);
					// The stored token goes out as the X-CSRF-Token header, and the cookie with
					// it.
					httpPost.setHeader("X-CSRF-Token", token);
					httpPost.setHeader("Cookie", cookie);
					HttpResponse response = httpClient.execute(httpPost);
					String responseMessage = EntityUtils.toString(
							response.getEntity()).trim();
					int responsecode = response.getStatusLine().getStatusCode();
					String postDataResponseStatus = String
							.valueOf(responsecode);
					// The result comes from the response body's "result" field; the HTTP status
					// code is only logged.
					result = JSONUtil.parseJSONResponse(responseMessage,
							"result");
					System.out.println("Result===>>>" + result + "rescode==="
							+ ">>" + postDataResponseStatus);
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					// Runs on success and on failure, so the client's connections are always
					// released.
					httpClient.getConnectionManager().shutdown();
				}
				return result;
			}

			@Override
			protected void onPostExecute(String responseMessage) {

				try {

					// Only logs whether the insert worked; an exception here, such as a null
					// result, is caught and printed.
					if (!responseMessage.equalsIgnoreCase("FALSE")) {
						System.out
								.println("training location inserted...");
					} else {
						System.out
								.println("training location not inserted...");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		send.execute(null, null, null);
	}

	// Background AsyncTask for login and session validation
	private class LoginBackground extends AsyncTask<String, Void, String> {
		/**
		 * userName and password are used only in login mode; the one-argument constructor leaves
		 * them null.
		 */
		private String userName;
		private String password;
		private String type;
		/**
		 * Returned to the caller; stays null if an exception is thrown before it is set.
		 */
		String status;

		public LoginBackground(String userName, String password, String type) {
			this.userName = userName;
			this.password = password;
			this.type = type;
		}

		public LoginBackground(String type) {
			this.type = type;
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				// The server URL is read from resources here instead of using the mainUrl field.
				String url = getResources().getString(R.string.GARMEVO_SERVER_URL);
				if (type.equalsIgnoreCase("login_type")) {
					String jsonResponseLogin = WebserviceGarmevoUtil
							.callWebserviceLoginUser(userName, password, url);
					// The login call leaves its HTTP code in the shared static
					// responseMessageCode, which is read back here.
					status = WebserviceGarmevoUtil.responseMessageCode;
					if (status.equalsIgnoreCase("200")) {
						String sessionName = JSONUtil.parseJSONResponse(
								jsonResponseLogin, "session_name");
						String sessionId = JSONUtil.parseJSONResponse(
								jsonResponseLogin, "sessid");
						// The new token goes to the static field and to shared preferences.
						token = JSONUtil.parseJSONResponse(
								jsonResponseLogin, "token");
						// The cookie is the session name and id joined by "=", e.g. "S" and "42"
						// give "S=42".
						cookie = sessionName + "=" + sessionId;
						editSharedPreferences = sharedPreferences.edit();
						editSharedPreferences.putString("token", token);
						editSharedPreferences.putString("Cookie", cookie);
						// commit writes the new token and cookie before the task returns, so the
						// next activity start reads them from preferences.
						editSharedPreferences.commit();
					}
				} else if (type.equalsIgnoreCase("session_type")) {
					// The session check's result is read back through responseMessageCode below
					// and in onCreate.
					WebserviceGarmevoUtil.callWebServicesToValidateSession(
							cookie, uid, token,mainUrl);
				}
				// Re-read for both modes, so the returned value is whatever code the last web
				// service call left.
				status = WebserviceGarmevoUtil.responseMessageCode;
			} catch (Exception e) {
				e.printStackTrace();
				// Sending exception data to Google analytics
				t.send(new HitBuilders.ExceptionBuilder()
						.setDescription(
								new StandardExceptionParser(
										getApplicationContext(), null)
										.getDescription(Thread.currentThread()
												.getName(), e)).setFatal(false)
						.build());
			}
			return status;
		}

		@Override
		protected void onPostExecute(String status) {
			// The base version only logs; the re-login dialog overrides it to act on the result.
			System.out.println("status in Post" + status);
			System.out.println("status in Post" + status);
		}
	}

	
 /*  Maps a timeout option to milliseconds, remembers the
  * current screen-off timeout and applies the new one.
  */
 private void setTimeout(int screenOffTimeout)
 {
 // Options map to milliseconds: 0 is 15 s, 1 is 30 s, 2 is 60 s, 3 is 2 min, 4 is 10 min, 5 is 30
 // min, and any other value gives -1.
 int time;
   switch(screenOffTimeout)
         {
         case 0:
   time=15000;
         break;
         case 1:
   time=30000;
         break;
         case 2:
   time=60000;
         break;
         case 3:
   time=120000;
   break;
   case 4:
   time=600000;
         break;
         case 5:
   time=1800000;
         break;
         default:
   time=-1;
   break;
         }
   try 
         {
         // The original timeout is saved only once, so later resumes do not overwrite it with the
         // value this method set.
         if (!timeoutSaved) {
         preSetTimeOut=android.provider.Settings.System.getInt(this.getContentResolver(),android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
         timeoutSaved = true;
         }
                 // Settings.System holds a device-wide setting, so the new timeout stays in effect
                 // after leaving the app until onDestroy writes the saved one back.
                 android.provider.Settings.System.putInt(getContentResolver(),
                   android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
                   time);
         }
   catch (Settings.SettingNotFoundException e) 
         {
         // If the setting cannot be read, nothing is written and timeoutSaved stays false, so
         // onDestroy restores nothing.
         e.printStackTrace();
         }
 }
}

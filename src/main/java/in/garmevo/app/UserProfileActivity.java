/*
 * Shows the signed-in user's profile from a local table, filling that table from the server first
 * when needed. onCreate reads uid, cookie and token from the garmevo_login_check preferences, then
 * either starts the UserProfile task or goes straight to showUserProfile. The task makes the
 * network call off the main thread and does the database write in onPostExecute. It then shows
 * whatever the database holds and closes the spinner, even on failure. The is_first_time_inserting
 * flag decides on each open whether the server is called again.
 */
package in.garmevo.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.UserProfileBean;
import in.garmevo.app.constant.GarmevoConstant;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.webservices.WebserviceGarmevoUtil;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The user's profile. On the first open (is_first_time_inserting absent or true) it is fetched from
 * user_profile/<uid> and stored; after that it is shown from the local database only.
 */
public class UserProfileActivity extends Activity {

	TextView userName, userMobile, userMail, userLevel, userPoints, userZone,
			userCity, userRetailer, userRetailerType;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editSharedPreferences;
	SandiskDatabaseHandler sandiskDatabaseHandler;
	ProgressDialog progressBar;
	private String uid, cookie, token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_profile);
		userName = (TextView) findViewById(R.id.userProfileName);
		userMobile = (TextView) findViewById(R.id.userProfileMobile);
		userMail = (TextView) findViewById(R.id.userProfileMail);
		userLevel = (TextView) findViewById(R.id.userProfileLevel);
		userPoints = (TextView) findViewById(R.id.userProfilePoints);
		userZone = (TextView) findViewById(R.id.userProfileZone);
		userCity = (TextView) findViewById(R.id.userProfileCity);
		userRetailer = (TextView) findViewById(R.id.userProfileRetailer);
		userRetailerType = (TextView) findViewById(R.id.userProfileRetailerType);

		sharedPreferences = getSharedPreferences("garmevo_login_check", MODE_PRIVATE);
		editSharedPreferences = sharedPreferences.edit();
		uid = sharedPreferences.getString("uid", "");
		cookie = sharedPreferences.getString("Cookie", "");
		token = sharedPreferences.getString("token", "");
		sandiskDatabaseHandler = new SandiskDatabaseHandler(this);

		// The flag defaults to true, so a fresh install fetches. When offline at that point,
		// nothing is fetched or shown and the flag stays true, so the next open tries again.
		if (sharedPreferences.getBoolean("is_first_time_inserting", true)) {
			if (GarmevoUtil.isOnline(this)) {
				progressBar = new ProgressDialog(this);
				progressBar.setCancelable(false);
				progressBar.setMessage("Please wait...");
				progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressBar.show();
				new UserProfile().execute();
			} else {
				ToastUserMessage.message(this,
						"Please connect to Wi-Fi or Mobile Data for first time data download");
			}
		} else {
			showUserProfile();
		}
	}

	/**
	 * Fetches the profile; a 200 reply is stored (inserted, or updated when a row for uid exists)
	 * and is_first_time_inserting is set to false.
	 */
	private class UserProfile extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String response = null;
			try {
				String url = getResources().getString(R.string.GARMEVO_SERVER_URL);
				response = WebserviceGarmevoUtil.callWebServicesGetUserProfileDetails(
						cookie, uid, token, url);
				// responseMessageCode is a static field read after the call. Any code other than
				// 200 turns the reply into null, so onPostExecute stores nothing and the flag
				// stays true.
				if (!WebserviceGarmevoUtil.responseMessageCode.equalsIgnoreCase("200")) {
					response = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String response) {
			if (response != null) {
				try {
					JSONObject profile = (JSONObject) new JSONTokener(response).nextValue();
					// The order of this array is the argument order of both calls below.
					// USER_POINTS falls back to "0" when missing, and every other missing key to
					// an empty string.
					String[] values = {uid,
							profile.optString(GarmevoConstant.USER_NAME),
							profile.optString(GarmevoConstant.USER_MOBILE),
							profile.optString(GarmevoConstant.USER_LEVEL),
							profile.optString(GarmevoConstant.USER_POINTS, "0"),
							profile.optString(GarmevoConstant.USER_MAIL),
							profile.optString(GarmevoConstant.USER_ZONE),
							profile.optString(GarmevoConstant.USER_CITY),
							profile.optString(GarmevoConstant.USER_RETAILER),
							profile.optString(GarmevoConstant.USER_RETAILER_RYPE),
							profile.optString(GarmevoConstant.USER_PIC)};
					// A row already present for uid is updated rather than inserted again.
					if (sandiskDatabaseHandler.getUserProfileData(uid).isEmpty()) {
						sandiskDatabaseHandler.insertUserProfileData(values[0], values[1],
								values[2], values[3], values[4], values[5], values[6],
								values[7], values[8], values[9], values[10]);
					} else {
						sandiskDatabaseHandler.updateUserProfile(values[0], values[1],
								values[2], values[3], values[4], values[5], values[6],
								values[7], values[8], values[9], values[10]);
					}
					// The flag is set only after parsing and storing finish without an exception,
					// so a failed parse leaves the next open fetching again.
					editSharedPreferences.putBoolean("is_first_time_inserting", false);
					editSharedPreferences.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Runs on failure too and shows any rows already stored; with none, the fields stay
			// unchanged.
			showUserProfile();
			if (progressBar != null) {
				progressBar.dismiss();
			}
		}
	}

	private void showUserProfile() {
		// If several rows match uid, each is written in turn and the last one's values stay on
		// screen.
		for (UserProfileBean profile : sandiskDatabaseHandler.getUserProfileData(uid)) {
			userName.setText(profile.getUserName());
			userMobile.setText("Mobile: " + profile.getUserMobile());
			// trim needs a non-null mail value; the other fields are concatenated and would show
			// "null" instead.
			userMail.setText("Mail: " + profile.getUserMail().trim());
			userLevel.setText("Level: " + profile.getUserLevel());
			userPoints.setText("Points: " + profile.getUserPoints());
			userZone.setText("Zone: " + profile.getUserZone());
			userCity.setText("City: " + profile.getUserCity());
			userRetailer.setText("Retailer: " + profile.getUserRetailer());
			userRetailerType.setText("Retailer type: " + profile.getUserRetailerType());
		}
	}
}

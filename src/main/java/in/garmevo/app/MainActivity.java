package in.garmevo.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;

import java.io.IOException;
import java.util.UUID;

/**
 * The launcher, and the screen a tapped push notification opens. It creates the database, gives the install its
 * unique_device_id, registers with GCM once and keeps the id under registration_id (LoginActivity
 * sends it at sign-in), then opens the home page when a login is stored, else the login screen.
 */
public class MainActivity extends Activity {

	/**
	 * GCM sender id the registration is made for. A real build puts its Google project number here;
	 * the GCM stand-in in stubs/ takes any id.
	 */
	private static final String SENDER_ID = "garmevo";

	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPreferences = getSharedPreferences("garmevo_login_check", MODE_PRIVATE);
		editSharedPreferences = sharedPreferences.edit();
		// Creates the database once here, before the next screen's background downloads open it in parallel.
		new SandiskDatabaseHandler(this).numberOfCustomer();
		if (sharedPreferences.getString("unique_device_id", "").isEmpty()) {
			editSharedPreferences.putString("unique_device_id", UUID.randomUUID().toString());
			editSharedPreferences.commit();
		}
		if (sharedPreferences.getString("registration_id", "").isEmpty()) {
			// The next screen opens only after the attempt, so LoginActivity finds the id.
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					try {
						return GoogleCloudMessaging.getInstance(MainActivity.this).register(SENDER_ID);
					} catch (IOException e) {
						e.printStackTrace();
						return "";
					}
				}

				@Override
				protected void onPostExecute(String regid) {
					if (regid != null && !regid.isEmpty()) {
						editSharedPreferences.putString("registration_id", regid);
						editSharedPreferences.commit();
					}
					openNextScreen();
				}
			}.execute();
		} else {
			openNextScreen();
		}
	}

	private void openNextScreen() {
		Intent intent;
		if (sharedPreferences.getBoolean("already_login", false)) {
			// HomePageActivity reads this once for its slide-in, as after LoginActivity.
			editSharedPreferences.putBoolean("from_splash_screen", true);
			editSharedPreferences.commit();
			intent = new Intent(this, HomePageActivity.class);
		} else {
			intent = new Intent(this, LoginActivity.class);
		}
		startActivity(intent);
		finish();
	}
}

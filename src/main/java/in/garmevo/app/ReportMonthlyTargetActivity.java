/*
 * Shows the signed-in user's name and zone from the local database and opens the revenue target
 * dashboard when the update view is tapped. onCreate reads uid from the login preferences, copies
 * that user's profile rows into static fields through getOffileUserProfileData, and then puts the
 * name and zone into their text views.
 */
package in.garmevo.app;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.UserProfileBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.util.FontUtil;

import java.util.List;

public class ReportMonthlyTargetActivity extends Activity {

	TextView user;
	TextView zone;
	TextView update;

	SandiskDatabaseHandler sandiskDatabaseHandler;

	private SharedPreferences sharedPreferences;
	/**
	 * Static, so values from the last profile lookup persist across instances; the profile fields
	 * start empty.
	 */
	private static String uid;
	private static String dbUserName = "";
	private static String dbUserZone = "";
	private static String dbUserCity = "";
	private static String dbUserLevel = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monthly_target_report);
		ViewGroup root = (ViewGroup)findViewById(R.id.container);
		// Applies the app's font override to every view under the container.
		FontUtil.overrideFonts(this,root);
		sandiskDatabaseHandler = new SandiskDatabaseHandler(this);
		sharedPreferences = getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
		uid = sharedPreferences.getString("uid", "");
		getOffileUserProfileData();

		update = (TextView) findViewById(R.id.updateButtonId);
		user = (TextView) findViewById(R.id.userNameId);
		zone = (TextView) findViewById(R.id.territoryId);

		getOffileUserProfileData();

		user.setText(dbUserName);
		zone.setText(dbUserZone);

		// Tapping the update view opens the revenue target dashboard without passing any extras.
		update.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(ReportMonthlyTargetActivity.this,ReportRevenueTargetDashboardActivity.class);
				startActivity(i);
			}
		});

	}

	/**
	 * Copies fields from each row returned for uid, so with several rows the last one wins, and
	 * with no rows the static fields keep earlier values.
	 */
	public void getOffileUserProfileData() {
		List<UserProfileBean> selectQueryData = sandiskDatabaseHandler
				.getUserProfileData(uid);
		for (UserProfileBean userProfileBean : selectQueryData) {
			dbUserName = userProfileBean.getUserName();
			dbUserZone = userProfileBean.getUserZone();
			dbUserCity = userProfileBean.getUserCity();
			dbUserLevel = userProfileBean.getUserLevel();

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.coverage_summary, menu);
		// The settings item from the inflated menu is hidden.
		MenuItem item = menu.findItem(R.id.action_settings);
		item.setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings)
		{
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

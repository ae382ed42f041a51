package in.garmevo.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.util.FontUtil;
import in.garmevo.app.util.GoogleAnalyticsApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * This class contains CP, successive calls etc.
 * 
 */

public class CoverageSummaryActivity extends Activity {

	SandiskDatabaseHandler sandiskDatabaseHandler;
	TextView curNoDoctors, preNoDoctors, curNoMeetings, preNoMeetings,
			curNoIndividualDoc, preNoIndividualDoc, curCoveragePer,
			preCoveragePer, noDoctorsTwoMonths,curAvgCallsPerDay,preAvgCallsPerDay,curNoCalls,preNoCalls,progressBottom1,progressBottom2;
	ProgressBar pb1,pb2;
	TableRow tab1, tab2, tab3, tab4, tab5, tab6, tab7, tab8;
	
	// GoogleAnalytics instance variables
	private static String trackerId;
	Tracker t;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coverage_summary);
		ViewGroup vg = (ViewGroup) findViewById(R.id.container);
		FontUtil.overrideFonts(CoverageSummaryActivity.this, vg);

		// Setting up Google Analytic
		trackerId =getResources().getString(R.string.tracker_id); 
		GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
		t = application.getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
		
		curNoDoctors = (TextView) findViewById(R.id.id21);
		preNoDoctors = (TextView) findViewById(R.id.id22);
		curNoMeetings = (TextView) findViewById(R.id.id31);
		preNoMeetings = (TextView) findViewById(R.id.id32);
		curNoIndividualDoc = (TextView) findViewById(R.id.id41);
		preNoIndividualDoc = (TextView) findViewById(R.id.id42);
		curCoveragePer = (TextView) findViewById(R.id.progressBarText1);
		preCoveragePer = (TextView) findViewById(R.id.progressBarText2);
		noDoctorsTwoMonths = (TextView) findViewById(R.id.id61);
		
		curAvgCallsPerDay = (TextView) findViewById(R.id.id71);
		preAvgCallsPerDay = (TextView) findViewById(R.id.id72);
		
		curNoCalls = (TextView) findViewById(R.id.id81);
		preNoCalls = (TextView) findViewById(R.id.id82);
		progressBottom1 = (TextView) findViewById(R.id.progressBarTextBottom1);
		progressBottom2 = (TextView) findViewById(R.id.progressBarTextBottom2);
		sandiskDatabaseHandler = new SandiskDatabaseHandler(this);
		
		pb1 = (ProgressBar) findViewById(R.id.progressBar1);
		pb2 = (ProgressBar) findViewById(R.id.progressBar2);
		
		
		intialiseVariables();
	}
	
	/*
	 * Report the screen view to Analytics
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Analytics reporting is switched off when the tracker_id resource is "0". The same check
		// in onStop keeps the start and stop reports paired.
		if(!trackerId.equals("0")){
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		t.setScreenName("Coverage Summary Page");
		t.send(new HitBuilders.AppViewBuilder().build());
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		if(!trackerId.equals("0")){
			GoogleAnalytics.getInstance(this).reportActivityStop(this);
		}
	}

	/**
	 * This method initialise all the variables for Coverage Summary activity
	 */
	public void intialiseVariables() {
		try {
			sandiskDatabaseHandler.numberOfCustomer();
			// Index 0 is used as the current month's customer count and index 1 as the previous
			// month's.
			int[] doctorcount = sandiskDatabaseHandler.retrirveCustomerCount();
			
			// Works in whole seconds. The Date built from it gives the day of month in the device
			// time zone.
			long todayunixTime = System.currentTimeMillis() / 1000L;
			Date todaytime = new Date(todayunixTime*1000);
			// Getting the 1st date of the current Month
			long curFirstUnixTime = todayunixTime - ((todaytime.getDate() - 1) * 24 * 60 * 60);

			// Steps back (day of month − 1) days from now to land on the 1st. For example, on the
			// 15th at 10:00 that is the 1st at 10:00. The day is then reformatted to dd-MM-yyyy
			// and re-parsed as 00:00:00 GMT of that date.
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(curFirstUnixTime * 1000);
			Date date = c.getTime();
			SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
			String dateValue = format.format(date);
			System.out.println("Datee currnt 1stt"+ dateValue);
			curFirstUnixTime = getUnixTimeFromDate(dateValue);
			Date curFirstTime = new Date(curFirstUnixTime*1000);
			System.out.println("Current Month 1st"+ curFirstTime.toString());
			
			// Getting the last date of the previous Month
			long preLastUnixTime = todayunixTime - ((todaytime.getDate()) * 24 * 60 * 60);
			// Steps back a full (day of month) days from now to the last day of the previous
			// month. On 15 March that is 28 or 29 February. The day is then re-parsed as 18:29:00
			// GMT of that date.
			c.setTimeInMillis(preLastUnixTime * 1000);
			date = c.getTime();
			format = new SimpleDateFormat("dd-MM-yyyy");
			dateValue = format.format(date);
			preLastUnixTime = getLastUnixTimeFromDate(dateValue);
			Date preLastTime = new Date(preLastUnixTime*1000);
			System.out.println("Previous Month 31st====>>>"+ preLastTime.toString());
			
			String curFirst = String.valueOf(curFirstUnixTime);
			String preLast = String.valueOf(preLastUnixTime);
			
			// Total no. of meetings in current month
			int curMeetings = sandiskDatabaseHandler
					.numberOfCurrentMonthMeeting(curFirst);
			curNoMeetings.setText(String.valueOf(curMeetings));
			
			
			// Getting the 1st date of the previous Month
			long preFirstUnixTime =  curFirstUnixTime - (preLastTime.getDate() * 24 * 60 * 60);
			
			// The previous month's 1st is curFirst minus as many days as the previous month's last
			// date. For example, 1 March 00:00 GMT minus 28 × 86400 s gives 1 February 00:00 GMT.
			Date preFirstTime= new Date(preFirstUnixTime*1000);
			System.out.println("Previous Month 1st date===>>>"+ preFirstTime.toString());
			
			String preFirst = String.valueOf(preFirstUnixTime);
			
			// Total no. of meetings of previous month
			int preMeetings = sandiskDatabaseHandler
					.numberOfPreviousMonthMeeting(preFirst, preLast);
			preNoMeetings.setText(String.valueOf(preMeetings));
			
			// Total no. of unique customers in current month
			int curIndiMeet = sandiskDatabaseHandler
					.numberOfIndividualCurrentMonthMeeting(curFirst);
			curNoIndividualDoc.setText(String.valueOf(curIndiMeet));
			
			
			// Total no. of unique customers in previous month
			int preIndMeet = sandiskDatabaseHandler
					.numberOfIndividualPreviousMonthMeeting(preFirst, preLast);
			preNoIndividualDoc.setText(String.valueOf(preIndMeet));
			
			// Coverage is computed only when the customer count is non-zero, which avoids division
			// by zero. A zero count shows "--" and an empty bar. The float division is truncated,
			// so 7 of 40 gives 17.5 and shows as 17%.
			int curPer ;
			int prePer;
			
			// Current month coverage %
			if (doctorcount[0] != 0) {
				curNoDoctors.setText(String.valueOf(doctorcount[0]));
				curPer = (int) ((float) curIndiMeet* 100 / doctorcount[0]);
				curCoveragePer.setText(String.valueOf(String.valueOf(curPer))+"%");
				pb1.setProgress(curPer);
				progressBottom1.setText("("+String.valueOf(curIndiMeet)+"/"+String.valueOf(doctorcount[0])+")");
			}else{
				curNoDoctors.setText("--");
				curCoveragePer.setText("--");
				pb1.setProgress(0);
				progressBottom1.setText("("+String.valueOf(curIndiMeet)+"/--)");
			}
			
			// Previous month coverage %
			if (doctorcount[1] != 0) {
				preNoDoctors.setText(String.valueOf(doctorcount[1]));
				prePer = (int) ((float) preIndMeet* 100 / doctorcount[1]);
				preCoveragePer.setText(String.valueOf(String.valueOf(prePer))+"%");
				pb2.setProgress(prePer);
				progressBottom2.setText("("+String.valueOf(preIndMeet)+"/"+String.valueOf(doctorcount[1])+")");
			}else{
				preNoDoctors.setText("--");
				preCoveragePer.setText("--");
				pb2.setProgress(0);
				progressBottom2.setText("("+String.valueOf(preIndMeet)+"/--)");
			}
			
			
			// No. of customers with successive calls
			int twoMonths = sandiskDatabaseHandler
					.numberOfIndividualCurrentMonthMeeting(preFirst);
			// twoMonths counts unique customers met since the previous month's 1st, so it spans
			// both months. The shown value is the current customer count minus that figure.
			noDoctorsTwoMonths.setText(String.valueOf(doctorcount[0] - twoMonths));
			
			// Avg. no of calls per day 
			float preMeetingsPerDay = preMeetings/ (float) 26;
			// Both averages divide by a fixed 26 days, whatever the month's length. Math.round
			// turns 52 meetings into 2 and 65 into 3.
			float curMeetingsPerDay = curMeetings/ (float) 26;
			
			curAvgCallsPerDay.setText(String.valueOf(Math.round(curMeetings/(float)26)));
			preAvgCallsPerDay.setText(String.valueOf(Math.round(preMeetings/(float)26)));

			// Current month 
			int count=0;
			int curCount=0;
			
			Calendar gmtFirst = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			gmtFirst.setTimeInMillis(curFirstUnixTime * 1000);
			int diff = gmtFirst.get(Calendar.DAY_OF_MONTH);
			// Walks back one day at a time from today. With diff = 1 on the 15th, i runs from 0 to
			// 14, covering today back to the 1st. A day is counted only if it has more than 5
			// calls.
			for(int i=diff-1;i<todaytime.getDate();i++){
				long unix = todayunixTime- (i * 24 * 60 * 60);
				Date td = new Date(unix*1000);
				String un = String.valueOf(unix);
				count=sandiskDatabaseHandler.numberOfCurrentMonthCallsPerDay(unix,curFirst);
				if(count>5){
					curCount++;
				}
			}
			curNoCalls.setText(String.valueOf(curCount));
			
			// Previous month 
			 count=0;
			int preCount=0;
			Calendar gmtPreFirst = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			gmtPreFirst.setTimeInMillis(preFirstUnixTime * 1000);
			int diffPre = gmtPreFirst.get(Calendar.DAY_OF_MONTH);
			// Walks back from curFirst. With a previous month running from the 1st to the 28th, i
			// runs from 1 to 28. That covers the last day of the previous month back to its 1st,
			// and both bounds are inclusive.
			for(int i=diffPre;i<=preLastTime.getDate();i++){
				long unix = curFirstUnixTime- (i * 24 * 60 * 60);
				Date td = new Date(unix*1000);
				String un = String.valueOf(unix);
				count=sandiskDatabaseHandler.numberOfPreviousMonthCallsPerDay(unix,preFirst,preLast);
				if(count>5){
					preCount++;
				}
			}
			preNoCalls.setText(String.valueOf(preCount));
			
		} catch (Exception e) {
			e.printStackTrace();
			// Send exception information to Google Analytics
			t.send(new HitBuilders.ExceptionBuilder()
			.setDescription(new StandardExceptionParser(getApplicationContext(), null)
			// Context and optional collection of package names to be used in reporting the exception.
			.getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
		}
	}

	/**
	 * Converts a dd-MM-yyyy date to unix time at 18:29:00 GMT of that day
	 */
	private long getLastUnixTimeFromDate(String time) {
		long unixTime = 0;
		try {
			// The input must be dd-MM-yyyy. Any split or parse failure is reported and leaves 0,
			// so the method returns 0.
			String args[] = time.split("-");
			String date = args[0];
			String mon = args[1];
			String year = args[2];
			DateFormat dfm = new SimpleDateFormat("yyyyMMddHHmmss");
			dfm.setTimeZone(TimeZone.getTimeZone("GMT"));
			unixTime = dfm
					.parse(String.valueOf(year) + mon + date + "182900")
					.getTime();
		} catch (Exception e) {
			e.printStackTrace();
			// Send exception information to Google Analytics
			t.send(new HitBuilders.ExceptionBuilder()
			.setDescription(new StandardExceptionParser(getApplicationContext(), null)
			// Context and optional collection of package names to be used in reporting the exception.
			.getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());
		}
		return (unixTime / 1000);
	}

	/**
	 * Converts a dd-MM-yyyy date to unix time at 00:00:00 GMT of that day
	 */
	private long getUnixTimeFromDate(String time) {
		long unixTime = 0;
		try {
			// Same dd-MM-yyyy contract as getLastUnixTimeFromDate. A failure returns 0 rather than
			// throwing.
			String args[] = time.split("-");
			String date = args[0];
			String mon = args[1];
			String year = args[2];
			DateFormat dfm = new SimpleDateFormat("yyyyMMddHHmmss");
			dfm.setTimeZone(TimeZone.getTimeZone("GMT"));
			unixTime = dfm
					.parse(String.valueOf(year) + mon + date + "000000")
					.getTime();
		} catch (Exception e) {
			e.printStackTrace();
			// Send exception information to Google Analytics
			t.send(new HitBuilders.ExceptionBuilder()
			.setDescription(new StandardExceptionParser(getApplicationContext(), null)
			// Context and optional collection of package names to be used in reporting the exception.
			.getDescription(Thread.currentThread().getName(), e)).setFatal(false).build());	
		}
		return (unixTime / 1000);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.coverage_summary, menu);
		// The settings item is inflated but kept hidden, and its click is consumed without any
		// action.
		menu.findItem(R.id.action_settings).setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

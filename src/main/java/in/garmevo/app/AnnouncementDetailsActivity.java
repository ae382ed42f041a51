package in.garmevo.app;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.util.GoogleAnalyticsApplication;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Detail screen for announcement page
 */

public class AnnouncementDetailsActivity extends NavigationDrawerBaseActivity implements View.OnClickListener {

	private static String trackerId;
	Tracker t;
	TextView createdDate;//To show created date in details view
	TextView title; // To display the title of the announcement
	TextView details;//To show the details of the announcement
	TextView createdMonth;
	Typeface tf; //Gotham bold font for title and date in announcement details
	SandiskDatabaseHandler sandiskDatabaseHandler; //Database object
	Typeface announcementDetailsFont; //Gotham book webfont
	SharedPreferences sharedPreferences; //object for shared preference
	private String announcementTitle; //String to store announcement title for details class
	private static String announcementDetails; //String to store announcement details
	private static Boolean isPitchAlreadyRunning; //Boolean to check pitch exists or not, to show menu in action bar
	private String nid;
	private static String announcementCreatedDate; //Announcement created date
	SharedPreferences.Editor editSharedPreferences; //object for updating shared preference value
	private static String cookie; //Cookie for downloading file
	private static String token;//Token for downloading file
	private String fileName;//To store filename in shared preference
	private static String isAlreadyDownloaded;//Stored file name if the file was already downloaded, empty otherwise
	ImageView tickMark;//To show tick mark to download file
	ArrayList<String> returnsAnnouncementFilesids = new ArrayList<String>(); //To return file ids 
	ImageButton downloadFile; //Download button
	private long lastDownload=-1L; //Id of the last enqueued download
	private DownloadManager downloadManager=null; //download manager object

	/**
	 *  oncreate method to initialize view contents and to fetch data from database
	 */
	
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.announcement_details_page);
		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ListView drawerListView = (ListView) findViewById(R.id.left_drawer);
		super.navigationDrawer(drawerLayout, drawerListView, 1);
		
		//To track screen view
		trackerId = getResources().getString(R.string.tracker_id);
		// Using a GoogleAnalyticsApplication class to access a shared Tracker for the app
		t = ((GoogleAnalyticsApplication) getApplication()).getTracker(
		GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
		tickMark=(ImageView)findViewById(R.id.tick_file);//To show tick for announcement file
		downloadFile=(ImageButton)findViewById(R.id.get_file);
		tf=Typeface.createFromAsset(getAssets(), "fonts/gotham-bold-webfont.ttf"); 
		sandiskDatabaseHandler=new SandiskDatabaseHandler(this);
		announcementDetailsFont = Typeface.createFromAsset(getAssets(), "fonts/gotham-book-webfont.ttf");
		sharedPreferences= getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
		editSharedPreferences = sharedPreferences.edit();
		
		cookie=sharedPreferences.getString("Cookie", "");
		token=sharedPreferences.getString("token", "");
		// This flag decides whether the pitch menu item is shown. onResume reads it again.
		isPitchAlreadyRunning=sharedPreferences.getBoolean("isPitchAlreadyRunning", false);
		
		//Intent for getting details
		Intent intent=getIntent();
	
		/*Getting details from intent and storing to their respective string variable for future use*/
		nid=intent.getStringExtra("nid");
		announcementTitle=intent.getStringExtra("announcement_title");
		announcementDetails=intent.getStringExtra("announcement_details");
		announcementCreatedDate=intent.getStringExtra("created_date");
		
		//To get the file id for announcement and store to variable name returnsAnnouncementFilesids(attribute of this class)
		returnsAnnouncementFilesids=sandiskDatabaseHandler.getAnnouncementURLsFID(nid);
		
		downloadManager=(DownloadManager)getSystemService(DOWNLOAD_SERVICE);
		// Both receivers are registered here and unregistered in onDestroy; keep the two calls
		// paired.
		registerReceiver(onComplete,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)); //On completion of downloading file
		registerReceiver(onNotificationClick,new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED)); //On click of the download notification
		
		//Adding pdf extention to announcement nid value
		fileName=nid+".pdf";
		
		createdDate	=(TextView)findViewById(R.id.getAnnouncementDate);
		title=(TextView)findViewById(R.id.getAnnouncementName);
		details=(TextView)findViewById(R.id.getAnnouncementDetails);
		createdMonth=(TextView)findViewById(R.id.getMonth);
		
		title.setTypeface(tf); 
		details.setTypeface(announcementDetailsFont);
		
	    String date, month;
		// created_date holds seconds since the epoch, so it is multiplied by 1000 to get
		// milliseconds; for example, 1400000000 becomes 1400000000000 ms. A null or non-numeric
		// extra makes parseLong throw NumberFormatException, and onCreate fails.
		long cDate = Long.parseLong(announcementCreatedDate);
	    Calendar c = Calendar.getInstance();
	    c.setTimeInMillis(1000 * cDate);
	    Date d = c.getTime();
	    SimpleDateFormat simpleDateformat = new SimpleDateFormat("dd");
	    SimpleDateFormat simpleMonthformat = new SimpleDateFormat("MMM");
	    date = simpleDateformat.format(d);
	    month = simpleMonthformat.format(d);
		createdDate.setTypeface(tf);
		createdMonth.setTypeface(tf);
		createdDate.setText(date);
		createdMonth.setText(month);
		title.setText(announcementTitle);
		
		// Announcement details are stored as HTML, so the markup is rendered instead of shown as
		// text.
		details.setText(Html.fromHtml(announcementDetails)); //To show html strings in textview
		downloadFile.setOnClickListener(this);
		// This path must resolve to the same file as the download destination set in onClick
		// ("Announcement/Files" plus nid + ".pdf"). The tick mark and the choice between opening
		// and downloading both depend on this existence check, so change the two together.
		File file=new File(getExternalFilesDir("Announcement/")+"/Files/"+nid+".pdf");//To check file is exists or not
		if(file.exists())	
			tickMark.setBackgroundResource(R.drawable.tick1); //To show tick mark, if file already downloaded
		
	}
	/**
	 * onbackpress method for overriding slide transition
	 */
	@Override 
	public void onBackPressed() {
		super.onBackPressed();
		// The transition is set after super.onBackPressed so that it applies to the closing
		// animation.
		overridePendingTransition(R.anim.right_in_details,R.anim.right_out_left_in_details);
	}
	
    /**
     * onStart for starting google analytics and initialize tracker
     */
	
	@Override
	public void onStart() {
		super.onStart();
		// A tracker id of "0" turns off screen tracking here and the activity-stop report in
		// onStop.
		if(!trackerId.equals("0")){
			GoogleAnalytics.getInstance(this).reportActivityStart(this);
			t.setScreenName("Announcement Details Page: "+announcementTitle+"("+nid+")");
			//Send a screen view
		    t.send(new HitBuilders.AppViewBuilder().build());
		}
		
	}
	
	/**
     * onStop to stop the tracking for google analytics
     */
    @Override
    public void onStop() {
        super.onStop();
        // Only reported when tracking is on, matching the check in onStart.
        if(!trackerId.equals("0"))
        	GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
	
    /**
     * viewDownload to get all file downloaded through downloadmanager
     */

    
	public void viewDownload(){
		Intent mView=new Intent();
		// Opens the system list of downloads.
		mView.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
		startActivity(mView);
		    }
	 
	 /*Broadcast receiver for click on the download notification
	 */
	 BroadcastReceiver onNotificationClick=new BroadcastReceiver() {
		 public void onReceive(Context context, Intent intent) {
		 
			 //Implement if required for notification click
		}
	 };
	/* Broadcast receiver on complete file download.
	 */
	 
	BroadcastReceiver onComplete=new BroadcastReceiver() {
	    // Acts only on this screen's download; a broadcast without an id is taken as that one. The
	    // tick is set only when the download succeeded and this announcement's file is on disk.
	    public void onReceive(Context ctxt, Intent intent) {
	    	long completedId=intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1L);
	    	if(lastDownload==-1L||(completedId!=-1L&&completedId!=lastDownload))
	    		return;
	    	// Re-enables the button that onClick disabled when it queued the download.
	    	downloadFile.setEnabled(true);
	    	if(!isDownloadSuccessful(lastDownload)||!new File(getExternalFilesDir("Announcement/")+"/Files/"+nid+".pdf").exists())
	    		return;
	    	Toast.makeText(ctxt, "File downloaded successfully.", Toast.LENGTH_LONG).show();
	    	    
	    	try {
	    		
	    		/*To check file exists or not. If it is yes, change the tick mark. 
	    		 */
	    		
	    		File file=new File(getExternalFilesDir("Announcement/")+"/Files/"+nid+".pdf");
	    		
	    		if(file.exists()){
	    			tickMark.setBackgroundResource(R.drawable.tick1); //To show tick mark, if file already downloaded
	    		}
	    		
	    		//Storing announcement file name to preference
	    		editSharedPreferences=sharedPreferences.edit();
	    		  
	    		// The file name is stored as both key and value, so reading it back with a ""
	    		// default gives the name after a completed download and an empty string before
	    		// one.
	    		editSharedPreferences.putString(fileName, fileName);
	    		editSharedPreferences.commit();
	    		
	    		//On successful download storing that to isAlreadyDownloaded variable
	    	isAlreadyDownloaded=sharedPreferences.getString(fileName,"");
			} catch (Exception e) {
				e.printStackTrace();
				
				// Failures are sent to analytics as non-fatal exceptions and do not stop the
				// activity.
				t.send(new HitBuilders.ExceptionBuilder()
				.setDescription(
						new StandardExceptionParser(getApplicationContext(), null) // Context and optional
																		// collection of package names
																		// to be used in reporting the
																		// exception
									.getDescription(Thread.currentThread().getName(), // The name of the thread on
																				// which the exception occurred.
											e)) // The exception.
								.setFatal(false) // False indicates a non-fatal exception.
								.build());
			}
		  }
	};
	
    /**
     * Perform action when any view is clicked. In this activity, it has only one button to download file
     */
    @Override
	public void onClick(View v) {
		
    	/*
    	 * To check the availability of WIFI
    	 */
		
    	WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
    	if(!wm.isWifiEnabled())
    		System.out.println("Wi-Fi not enabled ");
    	else {
    		System.out.println("Wi-Fi enabled ");
    	}

    	/*
    	 * To check the availability of Mobile Data
    	 */
    	boolean mobileDataEnabled = false; // Assume disabled
    	ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    	System.out.println("mobileDataEnabled"+mobileDataEnabled);
    	try {
    	    // getMobileDataEnabled is not public API and is reached by reflection. Any failure is
    	    // reported as non-fatal and leaves mobileDataEnabled false.
    	    Class<?> cmClass = Class.forName(cm.getClass().getName());
    	    Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
    	    method.setAccessible(true); // Make the method callable
    	    // get the setting for "mobile data"
    	    mobileDataEnabled = (Boolean) method.invoke(cm);
    	} catch (Exception e) {
    		e.printStackTrace();
    		t.send(new HitBuilders.ExceptionBuilder()
				.setDescription(
						new StandardExceptionParser(getApplicationContext(), null) // Context and optional
																		// collection of package names
																		// to be used in reporting the
																		// exception
									.getDescription(Thread.currentThread().getName(), // The name of the thread on
																			// which the exception occurred.
											e)) // The exception.
								.setFatal(false) // False indicates a non-fatal exception.
								.build());
    	}
    	// The default "" means no completed download has been recorded under this file name.
    	isAlreadyDownloaded=sharedPreferences.getString(fileName,"");
		System.out.println(isAlreadyDownloaded);
		File file=new File(getExternalFilesDir("Announcement/")+"/Files/"+nid+".pdf");//To check file is exists or not
		if(file.exists()){
			Intent intent=new Intent(Intent.ACTION_VIEW);
			// Opens the local file with any installed PDF viewer. If no app handles
			// application/pdf, startActivity throws ActivityNotFoundException.
			intent.setDataAndType(Uri.fromFile(file), "application/pdf");
			startActivity(intent);
		}
		else{
			// Downloading is tried only when online; otherwise the user is asked to connect.
			if(GarmevoUtil.isOnline(AnnouncementDetailsActivity.this)){
		    Uri Download_Uri;
			downloadManager=(DownloadManager)getSystemService(DOWNLOAD_SERVICE);
			if(returnsAnnouncementFilesids.isEmpty()){
				ToastUserMessage.message(AnnouncementDetailsActivity.this,"No file is available for this announcement.");
				return;
			}
			//Get Url from database that corresponds to fileid
			Download_Uri = Uri.parse(sandiskDatabaseHandler.getAnnouncementURL(returnsAnnouncementFilesids.get(0)).get(0));
			DownloadManager.Request request=new DownloadManager.Request(Download_Uri);
    		// Cookie and token come from preferences read in onCreate; both are "" when no session
    		// is stored.
    		request.addRequestHeader("Cookie", cookie);//For sending cookie to server to download pdf file.
    		request.addRequestHeader("X-CSRF-Token", token);//For sending token to server to validate
			// 3 is NETWORK_MOBILE (1) OR NETWORK_WIFI (2), so the download may run over either
			// network.
			request.setAllowedNetworkTypes(3);
			request.setTitle(announcementTitle);
			request.setDestinationInExternalFilesDir(AnnouncementDetailsActivity.this, "Announcement/Files", nid+".pdf");
    		if(!file.exists()){
    		// The returned id is kept so that queryStatus can look up this request later.
    		lastDownload=downloadManager.enqueue(request);
    		ToastUserMessage.message(AnnouncementDetailsActivity.this,"Please wait. File is downloading.");
    		// The button stays disabled until onComplete re-enables it, so one tap queues only one
    		// request.
    		v.setEnabled(false);
    		}
			} else if(!GarmevoUtil.isOnline(AnnouncementDetailsActivity.this))	
				ToastUserMessage.message(AnnouncementDetailsActivity.this, "Please connect to Wi-Fi or Mobile Data for first time data download");
		}
	}
	
	/**
	 * This method used to check more details about a particular downloaded file. Implementation on tap to know the status of specific file by
	 * querying download manager
	 */
	public void queryStatus(View v) {
    // lastDownload is -1 until a download is queued in this instance.
    Cursor c=downloadManager.query(new DownloadManager.Query().setFilterById(lastDownload));
        // Moves to the first row before statusMessage reads the status column.
        if (c==null || !c.moveToFirst()) {
            Toast.makeText(this, "Download not found!", Toast.LENGTH_LONG).show();
            if (c!=null) c.close();
        }
        else {
            Toast.makeText(this,statusMessage(c),Toast.LENGTH_LONG).show();
            c.close();
           
        }
    }
	
    private boolean isDownloadSuccessful(long id) {
        Cursor c=downloadManager.query(new DownloadManager.Query().setFilterById(id));
        if (c==null) return false;
        boolean ok=c.moveToFirst()&&c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))==DownloadManager.STATUS_SUCCESSFUL;
        c.close();
        return ok;
    }

	 /*Receipt status message
	  * */
    private String statusMessage(Cursor c) {
        String msg;
        // Any status value outside the five listed falls to the default message.
        switch(c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
            case DownloadManager.STATUS_FAILED:
                msg="Download failed!";
                break;
            case DownloadManager.STATUS_PAUSED:
                msg="Download paused!";
                break;
            case DownloadManager.STATUS_PENDING:
                msg="Download pending!";
                break;
            case DownloadManager.STATUS_RUNNING:
                msg="Download in progress!";
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                msg="Download complete!";
                break;
            default:
                msg="Download is nowhere in sight";
                break;
        }
        return(msg);
    }
    @Override
    public void onDestroy() {
      super.onDestroy();
      unregisterReceiver(onComplete);
      unregisterReceiver(onNotificationClick);
    }
 
    //Creating options menu in the action bar
    @Override
	public boolean onCreateOptionsMenu(Menu menu1) {
		// User profile, product and logout are always hidden on this screen, so their branches in
		// onOptionsItemSelected are not reached from this menu.
		getMenuInflater().inflate(R.menu.announcement_menu, menu1); //Menu for action bar
		MenuItem userProfileMenu=menu1.findItem(R.id.userIconInTraining);
		userProfileMenu.setVisible(false);  
		MenuItem productMenu=menu1.findItem(R.id.product);
		productMenu.setVisible(false);
		MenuItem logoutMenu=menu1.findItem(R.id.logout);
		logoutMenu.setVisible(false);
		return true;					
		
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	if (item.getItemId() == R.id.product) {
			
			  sharedPreferences= getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
			  cookie=sharedPreferences.getString("Cookie", "");
			  Intent prodIntent=new Intent(AnnouncementDetailsActivity.this,ProductListActivity.class);
		      prodIntent.putExtra("Cookie", cookie);
		      prodIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			  startActivity(prodIntent);
			  overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		} 
		else if(item.getItemId() == R.id.userIconInTraining){
			
			Boolean isFirstTimeUserProfile=sharedPreferences.getBoolean("is_first_time_inserting",true);
		
			// Only a first-time profile load needs a connection; later loads go ahead offline.
			if(isFirstTimeUserProfile&&!GarmevoUtil.isOnline(AnnouncementDetailsActivity.this))	
				ToastUserMessage.message(AnnouncementDetailsActivity.this, "Please connect to Wi-Fi or Mobile Data for first time data download");
			else {
				Intent intent= new Intent(AnnouncementDetailsActivity.this, UserProfileActivity.class); //on clicking userIcon in action bar, it will redircte to user profile
				startActivity(intent);
				overridePendingTransition(R.anim.ed_flip_from_middle,R.anim.ed_flip_to_middle);
			}
			
		}
		else if(item.getItemId() == R.id.pitchStratInTraining){
			
			Intent intent = null;
			// A non-empty pid means a pitch already exists, so the pitch list opens. Otherwise the
			// start-product screen opens to create one. Both receive the same customer extras.
			if(!sharedPreferences.getString("pid", "").isEmpty()){
				intent=new Intent(AnnouncementDetailsActivity.this,CustomerPitchItemsListActivity.class);//If pid is not empty, just redirect to pitch
			}else{
				intent=new Intent(AnnouncementDetailsActivity.this,CustomerStartProductActivity.class);//if pid is empty, redirect to startproduct page to create pitch and pass the values of the selected customer
			}
			intent.putExtra("cpname", sharedPreferences.getString("cpname",""));
			intent.putExtra("customer_name",sharedPreferences.getString("customer_name",""));
			intent.putExtra("name", sharedPreferences.getString("name",""));
			intent.putExtra("address_name",sharedPreferences.getString("address_name",""));
			intent.putExtra("address_data", sharedPreferences.getString("address_data",""));
			intent.putExtra("cid", sharedPreferences.getString("cid",""));
			intent.putExtra("cpid",sharedPreferences.getString("cpid", ""));
			intent.putExtra("pid", sharedPreferences.getString("pid", ""));
			intent.putExtra("targeted_nid",sharedPreferences.getString("targeted_nid", ""));
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		}
		else if (item.getItemId() == R.id.logout) {
			// Clears the stored session so that the login screen does not treat the user as signed
			// in.
			sharedPreferences.edit().remove("token").commit();
			sharedPreferences.edit().remove("Cookie").commit();
			sharedPreferences.edit().remove("already_login").commit();
			sharedPreferences.edit().remove("rsp_name").commit();
			sharedPreferences.edit().remove("is_first_time_inserting").commit();
			
			Intent logoutIntent=new Intent(AnnouncementDetailsActivity.this, LoginActivity.class);
			// These flags clear the task so that Back from the login screen cannot return to
			// signed-in screens.
			logoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(logoutIntent);
			finish();
			overridePendingTransition(R.anim.right_in_details,R.anim.right_out_left_in_details);
		}
		else {
			// Any other item, such as the drawer toggle icon, is passed to mDrawerToggle.
			mDrawerToggle.onOptionsItemSelected(item);
		}
		return true;
	}
    /**
	 * Hide the menu for actionbar, if it has for particular activity. Disable or enable the menu here
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem pitchStartedMenu=menu.findItem(R.id.pitchStratInTraining);
		// The pitch item is visible only while a pitch is running.
		if(!isPitchAlreadyRunning)
		pitchStartedMenu.setVisible(false);
		else pitchStartedMenu.setVisible(true);
		return true;
	}
    
    @Override
	public void onResume(){
	super.onResume();
	// The flag is re-read on resume because another screen may have started or ended a pitch.
	// invalidateOptionsMenu makes onPrepareOptionsMenu run again with the new value.
	isPitchAlreadyRunning=sharedPreferences.getBoolean("isPitchAlreadyRunning", false);
	invalidateOptionsMenu();
	}
}

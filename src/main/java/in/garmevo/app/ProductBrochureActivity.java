/*
 * Opens a product's video or PDF brochure, first downloading it to app-specific external storage
 * when no download marker exists for it. onCreate picks the file from the nid and clickedItemId
 * extras. If a matching marker exists in the isDownloaded preferences, it opens the local copy.
 * Otherwise it validates the session, fetches the product URLs and starts a worker thread that
 * runs SavePrivateExternalFile and then launches a viewer. A 403 from validation shows a password
 * dialog driven by LoginBackground, which stores a new cookie and token. Static fields carry
 * session and file details between the activity, its worker threads and its AsyncTasks.
 */
package in.garmevo.app;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import in.garmevo.app.util.JSONUtil;
import in.garmevo.app.webservices.WebserviceGarmevoUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class ProductBrochureActivity extends Activity{
	SandiskDatabaseHandler sandiskDatabaseHandler;
	private String prodBrochureURL, prodVideoURL;
	/**
	 * Static, so these values are shared by every instance of this activity and read by the worker
	 * threads and AsyncTasks below; cookie is also replaced by a successful relogin.
	 */
	private static String uid,token,cookie;
	/**
	 * Holds whatever value urlFromResponse last parsed, whether or not it was an array.
	 */
	static Object json;
	private SharedPreferences sharedPreferences;
	/**
	 * fileName is built as nid plus "_video.mp4" or "_brochure.pdf". A download marker stores that
	 * same name as both key and value in the isDownloaded preferences.
	 */
	private static String userName,isAlreadyDownloaded,nid,fileName,productName;
	/**
	 * 0 selects the video and 1 the brochure. Any other value opens and downloads nothing, because
	 * no branch below handles it.
	 */
	private static int clickedItemId;
	TextView userMessage;
    
    Handler updateBarHandler;
    ProgressDialog barProgressDialog;
    SharedPreferences.Editor editSharedPreferences;
    private Activity activity;
    Typeface textFontProCat;
    ActionBar actionBar;
    
  //Google Analytics
	private static String trackerId;
	Tracker t;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_brochure);

		trackerId=getResources().getString(R.string.tracker_id);
		// Gets the default tracker.
		t = ((GoogleAnalyticsApplication) getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
		
		String url=getResources().getString(R.string.GARMEVO_SERVER_URL);
		updateBarHandler=new Handler();
		actionBar = getActionBar();
		actionBar.hide();
		activity =this;
		sandiskDatabaseHandler=new SandiskDatabaseHandler(this);
		textFontProCat = Typeface.createFromAsset(getAssets(), "fonts/gotham-book-webfont.ttf");
			userMessage=(TextView) findViewById(R.id.productBrochureVideoTextID);
			Intent intent=getIntent();
			cookie=intent.getStringExtra("Cookie");
		    sharedPreferences = getSharedPreferences("garmevo_login_check",Context.MODE_PRIVATE);
		    token = sharedPreferences.getString("token", "");
			uid=sharedPreferences.getString("uid", "");
					
			nid=intent.getStringExtra("nid");
			// A missing extra defaults to 0, so the video path is taken.
			clickedItemId=intent.getIntExtra("clickedItemId",0);
			productName=sandiskDatabaseHandler.getProductNameByNidToOpenPDFAndVideo(nid);
			userName=sharedPreferences.getString("rsp_name", "");
			sharedPreferences=getSharedPreferences("isDownloaded", Context.MODE_PRIVATE);
			
			// With nid "42" and clickedItemId 1, fileName becomes "42_brochure.pdf" and the marker
			// lookup reads key "42_brochure.pdf". An absent key gives "" and so never matches.
			if(clickedItemId==0){
				fileName=nid+"_video.mp4";
				isAlreadyDownloaded=sharedPreferences.getString(fileName, "");
			}else{
				fileName=nid+"_brochure.pdf";
				isAlreadyDownloaded=sharedPreferences.getString(fileName, "");
			}
			
			// A marker is present only when SavePrivateExternalFile.onPostExecute recorded a
			// successful download. The local file is then opened without any network call.
			if(fileName.equalsIgnoreCase(isAlreadyDownloaded)){
				
				
				if (clickedItemId==0) {
					
					if (fileName.equalsIgnoreCase(isAlreadyDownloaded)) {
						// This path must match the Videos folder that SavePrivateExternalFile
						// writes into.
						File file = new File(getExternalFilesDir("Product") + "/"+"Videos"+"/"+fileName);  
						Intent intent1 = new Intent(Intent.ACTION_VIEW); 
						intent1.setDataAndType(Uri.fromFile(file), "video/mp4");
						// NO_HISTORY keeps the viewer activity off the back stack once the user
						// leaves it.
						intent1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						startActivity(intent1);
					}else{
						ToastUserMessage.message(activity, "File not attached with this product");
						userMessage.setText("Video is not Attached with this Product");
					}
				}
				else if (clickedItemId==1) {

					isAlreadyDownloaded=sharedPreferences.getString(fileName, "");
					if (fileName.equalsIgnoreCase(isAlreadyDownloaded)) {
						// This path must match the Brochure folder that SavePrivateExternalFile
						// writes into.
						File file = new File(getExternalFilesDir("Product") + "/"+"Brochure"+"/"+fileName);  
						Intent intent1 = new Intent(Intent.ACTION_VIEW); 
						intent1.setDataAndType(Uri.fromFile(file), "application/pdf");
						intent1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						startActivity(intent1);
					}else{
						ToastUserMessage.message(activity, "File not attached with this product");
						userMessage.setText("PDF is not Attached with this Product");
					}
				}
			}else if(GarmevoUtil.isOnline(activity) && !fileName.equalsIgnoreCase(isAlreadyDownloaded)){
				// The session is checked before the URLs are fetched. The outcome is read from the
				// static WebserviceGarmevoUtil.responseMessageCode, which every webservice call
				// overwrites. "200" goes on, "403" asks for the password again, and any other code
				// does nothing here.
				String validatingSession=WebserviceGarmevoUtil.callWebServicesToValidateSession(cookie, uid, token, url);
				System.out.println(validatingSession);
				if(WebserviceGarmevoUtil.responseMessageCode.equalsIgnoreCase("200")){
					
					String jsonResponseFromWebservices=WebserviceGarmevoUtil.callWebServicesToGetTheProductBrochureAndVideo(cookie, nid, token, url);
					// Fills prodBrochureURL and prodVideoURL. If the response is not a JSON array,
					// both stay null and the user is told the file is not attached.
					urlFromResponse(jsonResponseFromWebservices);
					editSharedPreferences=sharedPreferences.edit();
					// Connectivity is checked again because the two webservice calls above take
					// time.
					if (GarmevoUtil.isOnline(activity)) {
						
						switch (clickedItemId) {
						case 0:
							if(prodVideoURL !=null && !prodVideoURL.isEmpty())
							{
								try
								{
									// The dialog cannot be cancelled, so it stays up until the
									// worker thread dismisses it.
									final ProgressDialog ringProgressDialog = ProgressDialog.show(
											ProductBrochureActivity.this, "Please wait...","Downloading Files ...",true);
									ringProgressDialog.setCancelable(false);
									// The download runs on a separate thread because get() below
									// blocks until the file is written. That keeps the UI thread
									// free while the spinner shows.
									new Thread(new Runnable() {
										@Override
										public void run() {
											try 
											{
												
												// fileName and isAlreadyDownloaded are static. They
												// are set again inside the thread, and the marker is
												// reread, so the download is skipped if a marker
												// exists by now.
												fileName=nid+"_video.mp4";
												isAlreadyDownloaded=sharedPreferences.getString(fileName, "");
												if (!fileName.equalsIgnoreCase(isAlreadyDownloaded)) {
													
													// get() returns the string from doInBackground
													// ("SUCCESS" or "FALSE"). The marker is written
													// afterwards by onPostExecute on the UI thread, so a
													// later visit takes the local-file path.
													String videoDownloaded = new SavePrivateExternalFile(prodVideoURL,fileName).execute().get();
													System.out.println(videoDownloaded);
													ringProgressDialog.dismiss();
													// A failed download leaves no file to play.
													if (videoDownloaded.equalsIgnoreCase("FALSE")) {
														showDownloadFailed();
														return;
													}
												}
												
												File file = new File(getExternalFilesDir("Product") + "/"+"Videos"+"/"+fileName);  
												Intent intent1 = new Intent(Intent.ACTION_VIEW); 
												intent1.setDataAndType(Uri.fromFile(file), "video/mp4");
												intent1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
												// Launched from the worker thread once the file is
												// on disk. The flags match the ones on the
												// local-file path.
												startActivity(intent1);
											}
											catch(Exception ex)
											{
												if(ringProgressDialog != null | ringProgressDialog.isShowing())
												{
													ringProgressDialog.dismiss();
												}
												t.send(new HitBuilders.ExceptionBuilder().
														setDescription(new StandardExceptionParser(getApplicationContext(), null).getDescription(Thread.currentThread().getName(),ex)).setFatal(false).build());
												ex.printStackTrace();
											}
											ringProgressDialog.dismiss();
										}
									}).start();

								}
								catch(android.content.ActivityNotFoundException ex)
								{
									t.send(new HitBuilders.ExceptionBuilder().
											setDescription(new StandardExceptionParser(getApplicationContext(), null).getDescription(Thread.currentThread().getName(),ex)).setFatal(false).build());
									Toast.makeText(ProductBrochureActivity.this, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
								}
								catch(Exception ex)
								{
									ex.printStackTrace();
									t.send(new HitBuilders.ExceptionBuilder().
											setDescription(new StandardExceptionParser(getApplicationContext(), null).getDescription(Thread.currentThread().getName(),ex)).setFatal(false).build());
									ToastUserMessage.message(ProductBrochureActivity.this,"No internet connectivity. Please try again");
								}
							}
							else	
							{
								userMessage.setText("Video is not Attached with this Product");
								Toast.makeText(this, "Video is not Attached with this Product", Toast.LENGTH_SHORT).show();
							}
							break;
						case 1:
							if(prodBrochureURL !=null && !prodBrochureURL.isEmpty())
							{
								try
								{
								// Same flow as the video case, but it writes to the Brochure
								// folder and asks for a PDF viewer.
								final ProgressDialog ringProgressDialog = ProgressDialog.show(
										ProductBrochureActivity.this, "Please wait...", "Downloading Files ...");
								ringProgressDialog.setCancelable(false);
								new Thread(new Runnable() {
									@Override
									public void run() {
										try 
										{
											
											fileName=nid+"_brochure.pdf";
											isAlreadyDownloaded=sharedPreferences.getString(fileName, "");
											if (!fileName.equalsIgnoreCase(isAlreadyDownloaded)) {
												
												// If the download throws instead of returning
												// "FALSE", the error is reported to analytics and
												// the code goes on to dismiss the dialog and open
												// the file path.
												try {
													String brochureDownloaded = new SavePrivateExternalFile(prodBrochureURL,fileName).execute().get();
													System.out.println(brochureDownloaded);
													// A failed download leaves no file to open.
													if (brochureDownloaded.equalsIgnoreCase("FALSE")) {
														ringProgressDialog.dismiss();
														showDownloadFailed();
														return;
													}
												} catch (Exception e) {
													e.printStackTrace();
													t.send(new HitBuilders.ExceptionBuilder().
															setDescription(new StandardExceptionParser(getApplicationContext(), null).getDescription(Thread.currentThread().getName(),e)).setFatal(false).build());
												}
												ringProgressDialog.dismiss();
											}
											File file = new File(getExternalFilesDir("Product") + "/"+"Brochure"+"/"+fileName);  
											Intent intent1 = new Intent(Intent.ACTION_VIEW); 
											intent1.setDataAndType(Uri.fromFile(file), "application/pdf");
											intent1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
											startActivity(intent1);
										}
										catch(Exception ex)
										{
											if(ringProgressDialog != null | ringProgressDialog.isShowing())
											{
												ringProgressDialog.dismiss();
											}
											t.send(new HitBuilders.ExceptionBuilder().
													setDescription(new StandardExceptionParser(getApplicationContext(), null).getDescription(Thread.currentThread().getName(),ex)).setFatal(false).build());
											ex.printStackTrace();
										}
										ringProgressDialog.dismiss();
									}
								}).start();
								}
								catch(android.content.ActivityNotFoundException ex)
								{
									Toast.makeText(ProductBrochureActivity.this, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
									t.send(new HitBuilders.ExceptionBuilder().
											setDescription(new StandardExceptionParser(getApplicationContext(), null).getDescription(Thread.currentThread().getName(),ex)).setFatal(false).build());
								}
							}
							else	
							{
								userMessage.setText("PDF is not Attached with this Product");
								Toast.makeText(this, "PDF is not Attached with this Product", Toast.LENGTH_SHORT).show();
							}
							break;

						default:
							break;
						}
					}
				}else if(WebserviceGarmevoUtil.responseMessageCode.equalsIgnoreCase("403")){
					// Shown only when session validation returned 403. The dialog cannot be
					// dismissed by back or an outside tap; it closes only through its two buttons
					// or a login result.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ProductBrochureActivity.this,3);

					alertDialogBuilder.setTitle("PASSWORD");
					alertDialogBuilder.setMessage("Your session has timed out. Please login again to continue.");
					// The username field is filled from rsp_name and locked, so only the password
					// is editable.
					final View layout1 = View.inflate(ProductBrochureActivity.this, R.layout.my_dialog, null);

					final EditText password = (EditText)layout1.findViewById(R.id.password);	
					final EditText editUserName=(EditText) layout1.findViewById(R.id.username);
					Button loginButton=(Button) layout1.findViewById(R.id.getLog);
					Button cancelButton=(Button) layout1.findViewById(R.id.getCan);
					editUserName.setEnabled(false);
					editUserName.setTypeface(textFontProCat);
					password.setTypeface(textFontProCat);
					loginButton.setTypeface(textFontProCat);
					cancelButton.setTypeface(textFontProCat);
					editUserName.setText(userName);
					editUserName.setFocusable(false);
					alertDialogBuilder.setIcon(R.drawable.password_m);
					alertDialogBuilder.setView(layout1);
					alertDialogBuilder.setCancelable(false);
					final AlertDialog alertDailog = alertDialogBuilder.create();
					loginButton.setOnClickListener( new View.OnClickListener() {
						@Override
						public void onClick(View v) {


							String enteredPassWord = password.getText().toString().trim();
			                // The spinner is handed to the anonymous subclass below, which
			                // dismisses it in onPostExecute.
			                ProgressDialog progressBar=new ProgressDialog(ProductBrochureActivity.this);
			                progressBar.setCancelable(false);
					       	progressBar.setMessage("Please wait...");
					       	progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					       	progressBar.show();
					       	// No execute arguments are passed; doInBackground uses the values
					       	// given to the constructor.
					       	new LoginBackground(userName,enteredPassWord){
								// The result is the HTTP status code string stored by
								// LoginBackground, handled on the UI thread once the login ends,
								// so the spinner shows while it runs. "200" closes the dialog and
								// "406" closes it with a blocked-account message. "401", "203" and
								// any other code leave it open for another try.
								@Override
								protected void onPostExecute(String loginResponse) {
								super.onPostExecute(loginResponse);
								System.out.println("loginResponse"+loginResponse);
								if(progressBar != null){
									progressBar.dismiss();
								}
								if("200".equalsIgnoreCase(loginResponse)){
									alertDailog.cancel();
									ToastUserMessage.message(activity, "Session has opened");
								}else if("401".equalsIgnoreCase(loginResponse) ||"203".equalsIgnoreCase(loginResponse) ){
									GarmevoUtil.showAppToast(activity,"Invalid username or password.");
								}else if("406".equalsIgnoreCase(loginResponse)){
									alertDailog.cancel();
									GarmevoUtil.showAppToast(activity,"Maximum login attempt reached.Account is temporarily blocked.");
								}else{
									GarmevoUtil.showAppToast(activity,"Network error occured in Application. Please try again.");
								}
								}
							}.execute();
						}


					});

					cancelButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Cancelling also finishes the activity, since nothing can be shown
							// without a valid session.
							alertDailog.cancel();
							finish();
						}
					});
					alertDailog.show();

				}
			}else{
				// Reached when offline and no marker matches. The default back handling then
				// closes the activity.
				ToastUserMessage.message(activity ,"Please connect to the Wi-Fi or Mobile Data network to download the file.");
				super.onBackPressed();
			}
	}

	// Reports the screen view on activity start.
		@Override
		public void onStart() {
			super.onStart();
			// A tracker id of "0" turns off all screen reporting in onStart and onStop.
			if(!trackerId.equals("0"))
			{
			GoogleAnalytics.getInstance(this).reportActivityStart(this);
			t.setScreenName("Product Brochure Page");
			t.send(new HitBuilders.AppViewBuilder().build());
			}
		}

		// Stopping the activity will also stop the tracker.
		@Override
		public void onStop() {
			super.onStop();
			if(!trackerId.equals("0"))
			{
			GoogleAnalytics.getInstance(this).reportActivityStop(this);
			}
		}
	
	/** Says on the UI thread that a download failed; the download threads call it. */
	private void showDownloadFailed() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUserMessage.message(activity, "File download has been failed. Please check your connectivity or try again later.");
			}
		});
	}

	/**
	 * Reads only the first element of a top-level JSON array. If that object has pro_brochure_url
	 * but lacks prod_video_url, getString throws after the brochure URL is set. prodVideoURL then
	 * keeps its earlier value and productName is left unchanged. Any other JSON shape sets
	 * nothing.
	 */
	public void urlFromResponse(String jsonResponse) {
		
		try {
			json = new JSONTokener(jsonResponse).nextValue();
			
			if (json instanceof JSONArray) {
				JSONArray jsonArray = (JSONArray)json;

				prodBrochureURL=jsonArray.getJSONObject(0).getString("pro_brochure_url");
				prodVideoURL=jsonArray.getJSONObject(0).getString("prod_video_url");	
				productName=jsonArray.getJSONObject(0).getString("title");
				System.out.println(productName);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
/**
 * Logs in with the stored username and an entered password on a background thread and returns the
 * status code string. On "200" it builds the cookie from session_name and sessid and stores it
 * with the new token in the login preferences. If the login call throws before status is set, null
 * is returned, and the dialog's onPostExecute then falls through to its network-error message.
 */
private class LoginBackground extends AsyncTask<String, Void, String> {
        
		private String userName;
		private String password;
		String status;
		public LoginBackground(String userName,String password) {
			this.userName = userName;
			this.password = password;
		}
		
		@Override
		protected String doInBackground(String... params) {
			
			try{
				String url=getResources().getString(R.string.GARMEVO_SERVER_URL);
				String jsonResponseLogin=WebserviceGarmevoUtil.callWebserviceLoginUser(userName, password, url);
				// The status comes from the static code that the login call just set, not from the
				// returned body.
				status  = WebserviceGarmevoUtil.responseMessageCode;
				if(status.equalsIgnoreCase("200")){
					
					String sessionName=JSONUtil.parseJSONResponse(jsonResponseLogin, "session_name");
					String sessionId=JSONUtil.parseJSONResponse(jsonResponseLogin, "sessid");
					// This local token shadows the static field. Only the stored preference
					// receives the new value; the static token field is left as it was.
					String token=JSONUtil.parseJSONResponse(jsonResponseLogin, "token");
					// Updating the static cookie makes later downloads in this process send the
					// new session through the Cookie header.
					cookie=sessionName+"="+sessionId;
					// The login values go to the login file; sharedPreferences holds the download markers.
					editSharedPreferences=getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE).edit();
					editSharedPreferences.putString("token", token);
					editSharedPreferences.putString("Cookie", cookie);
					editSharedPreferences.commit();
					
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
				t.send(new HitBuilders.ExceptionBuilder().
						setDescription(new StandardExceptionParser(getApplicationContext(), null).getDescription(Thread.currentThread().getName(),e)).setFatal(false).build());
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println(result);
		}
	}

       /**
        * Downloads fileURL into a Brochure or Videos folder under the app's external "Product"
        * directory and returns "SUCCESS" or "FALSE". On success, onPostExecute records the file
        * name as a download marker in the isDownloaded preferences, which onCreate checks on the
        * next visit.
        */
       public class SavePrivateExternalFile extends AsyncTask<String, Void, String>{

		private String fileURL,fName;

		public SavePrivateExternalFile(String urlPDF,String filename) {
			this.fName = filename;
			this.fileURL=urlPDF;
		}

		@Override
		protected String doInBackground(String... params) {

			int count;
			String extractedResponse=null;
			
			
			  // Both settings apply to the whole process, so they affect every later
			  // HttpURLConnection in the app, not just this download.
			  System.setProperty("http.maxRedirects", "100");
			  java.net.CookieHandler.setDefault(new CookieManager(null,
			  CookiePolicy.ACCEPT_ALL));
			 
			HttpURLConnection connection = null;
			try {
				URL url = new URL(fileURL);
				connection = (HttpURLConnection) url.openConnection();
				// Sends the session cookie stored in the static field, which may have been
				// refreshed by LoginBackground.
				connection.addRequestProperty("Cookie", cookie);
				if(clickedItemId==0){
					connection.setRequestMethod("GET");
				}else{
					connection.setRequestMethod("GET");
				}
				connection.connect();
		} catch (IOException e) {
			e.printStackTrace();
			t.send(new HitBuilders.ExceptionBuilder().
					setDescription(new StandardExceptionParser(getApplicationContext(), null).getDescription(Thread.currentThread().getName(),e)).setFatal(false).build());
		}
			File folderDir; 
			// The folder follows clickedItemId: 1 gives Brochure and any other value gives Videos,
			// matching the paths that onCreate opens.
			if (clickedItemId==1) {
				 folderDir = new File(getExternalFilesDir("Product") + "/"+"Brochure");
			}else{
				 folderDir = new File(getExternalFilesDir("Product") + "/"+"Videos");
			}
	        
			try {
				// Any exception in this block, including one left from a failed connection
				// attempt, ends in the outer catch and gives "FALSE".
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					
					// An existing file with this name is removed before the new one is written.
					File file = new File(folderDir, fName);
					if (file.exists()) {
						file.delete();
					}
					// mkdirs returns false when the folder already exists, so "FALSE" results only
					// when it neither was created nor already exists.
					if (!folderDir.mkdirs() && !folderDir.isDirectory()) {
						extractedResponse = "FALSE";
					} else {
						try{
							InputStream in = connection.getInputStream();
							BufferedInputStream input = null;
							// Only the video stream is wrapped in a 5 KB buffered stream. The
							// brochure reads the raw stream with a 25 KB array, and input stays
							// null on that path.
							if(clickedItemId==0){
								input = new BufferedInputStream(in, 5*1024);
							}
							
							FileOutputStream outStream=new FileOutputStream(folderDir+"/"+fName);
							byte[] buff=null;
							if(clickedItemId==1){
								buff = new byte[25*1024];
								int bytesRead;
								while ((bytesRead = in.read(buff)) != -1) {
									outStream.write(buff, 0, bytesRead);
								}
							}else{
								// Each read copies up to 5 MB into the array, and only the count
								// actually read is written out.
								buff = new byte[5*1024*1024];
								while((count=input.read(buff)) != -1) {
									outStream.write(buff,0,count);
								}
								
								input.close();
							}
							outStream.close();
							in.close();
							connection.disconnect();
							
							// Set only after both streams are closed and the connection is
							// released.
							extractedResponse="SUCCESS";
						}catch (Exception e) {
							e.printStackTrace();
							t.send(new HitBuilders.ExceptionBuilder().
									setDescription(new StandardExceptionParser(getApplicationContext(), null).getDescription(Thread.currentThread().getName(),e)).setFatal(false).build());
							extractedResponse="FALSE";
						}
					}
				} else {
					extractedResponse = "FALSE";
				}

			} catch (Exception e) {
				t.send(new HitBuilders.ExceptionBuilder().
						setDescription(new StandardExceptionParser(getApplicationContext(), null).getDescription(Thread.currentThread().getName(),e)).setFatal(false).build());
				e.printStackTrace();
				extractedResponse = "FALSE";
			}
			
			return extractedResponse;
		}

		@Override
		protected void onPostExecute(String result)
		{
			// doInBackground assigns a result on every path, so result is not null here. Only a
			// non-"FALSE" result writes the marker, with the file name as both key and value,
			// which is the equality that onCreate tests.
			if (result.equalsIgnoreCase("FALSE")) {

			} else {
				editSharedPreferences=sharedPreferences.edit();
				editSharedPreferences.putString(fName, fName);
				editSharedPreferences.commit();
			}
		}
	}
}

/*
 * Runs a login screen that checks an email and password, signs the user in on a background task
 * and opens HomePageActivity on success. Pressing the button runs isInputValid, which copies the
 * trimmed inputs into userName and passWord. LoginBackground then reads those fields to call the
 * login web service, parses the session values and commits them to the "garmevo_login_check"
 * preferences through the shared editor. Its onPostExecute picks the next step from the status
 * code. A separate reset link opens a dialog whose username goes to the resetPassword task, which
 * posts it as JSON and shows a success or failure dialog.
 */
package in.garmevo.app;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.util.GoogleAnalyticsApplication;
import in.garmevo.app.util.GoogleAnalyticsApplication.TrackerName;
import in.garmevo.app.util.JSONUtil;
import in.garmevo.app.webservices.WebserviceGarmevoUtil;

import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Login screen. It checks the email and password, signs in off the UI thread, keeps the session in
 * the "garmevo_login_check" preferences, and opens the home page on success. A link opens a
 * password reset dialog.
 */
public class LoginActivity extends Activity implements OnClickListener {
	private EditText txtEmail, txtPwd;
	/**
	 * Written by isInputValid on the UI thread and read by LoginBackground on its worker thread,
	 * so they must be set before the task is executed.
	 */
	private String userName = "", passWord = "";
	/**
	 * Holds the HTTP status text from the login call, or "" when the returned uid is not numeric.
	 */
	private String status;
	private Activity activity;
	private Button btnLogin;
	private SharedPreferences sharedPreferences;
	/**
	 * Session cookie in the form session_name=sessid, built after a 200 login response.
	 */
	private String cookie;
	/**
	 * Last value parsed by getUserId; it is static, so it is shared across instances of this
	 * activity.
	 */
	private static Object json;
	ActionBar actionBar;
	ProgressDialog progressBar;
	/**
	 * One editor shared by onCreate, getScreenDensity, the login task and the post-login thread;
	 * each writer calls commit itself.
	 */
	Editor editSharedPreferences;
	/**
	 * A tracker id of "0" turns off the analytics calls in onStart and onStop; jsonResponseLogin
	 * keeps the raw login response body.
	 */
	private static String trackerId, jsonResponseLogin;
	Tracker t;
	Context context;
	/**
	 * Created while the activity is built, so runnables posted to it run on that thread's looper;
	 * the reset dialogs are shown through it.
	 */
	Handler hand=new Handler();
	Typeface tf,tfBold;
	/**
	 * Push registration id read from preferences in onCreate; when empty, the login task skips
	 * push registration.
	 */
	String regid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		setContentView(R.layout.login);
		// Read here because onStart, which runs after onCreate, compares it against "0".
		trackerId = getResources().getString(R.string.tracker_id);
		t = ((GoogleAnalyticsApplication) this.getApplication()).getTracker(TrackerName.APP_TRACKER);
        tf= Typeface.createFromAsset(getAssets(), "fonts/gotham-book-webfont.ttf");
        tfBold= Typeface.createFromAsset(getAssets(), "fonts/gotham-bold-webfont.ttf");
		final TextView registerScreen = (TextView) findViewById(R.id.link_to_password);
        activity = LoginActivity.this;
        actionBar = getActionBar();
        actionBar.hide();
        txtEmail = (EditText) findViewById(R.id.user_email);
		txtPwd = (EditText) findViewById(R.id.user_password);
		txtEmail.setTypeface(tf);
		txtPwd.setTypeface(tf);
		sharedPreferences = getSharedPreferences("garmevo_login_check",MODE_PRIVATE);
		regid=sharedPreferences.getString("registration_id", "");
		// The editor must exist before getScreenDensity runs on the next lines, since that method
		// writes "Density" through it.
		editSharedPreferences=sharedPreferences.edit();
		btnLogin = (Button) findViewById(R.id.get_login);
		btnLogin.setTypeface(tf);
	    getScreenDensity();
	    // Stores true when the screen size class is large or larger (see isTablet).
	    editSharedPreferences.putBoolean("is_tablet", LoginActivity.isTablet(this)).commit();
		btnLogin.setOnClickListener(this);
		
		// Only swaps the link colour on press and release; returning false leaves the event
		// unconsumed so the click listener below still fires.
		registerScreen.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				 if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// PRESSED
					 registerScreen.setTextColor(Color.parseColor("#000000"));
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// RELEASED
					 registerScreen.setTextColor(Color.parseColor("#0b84aa"));
					} 
				return false;
			}
		});
		
		registerScreen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this,AlertDialog.THEME_HOLO_LIGHT);
				alertDialogBuilder.setTitle("RESET PASSWORD");
				alertDialogBuilder.setMessage("Please enter your username.");
				View layout1 = View.inflate(LoginActivity.this, R.layout.my_dialog,null);
				EditText pass = (EditText) layout1.findViewById(R.id.password);
				// The dialog layout is shared with a login form, so the password field is hidden
				// and only the username field is used.
				pass.setVisibility(View.GONE);
				final EditText username = (EditText) layout1.findViewById(R.id.username);
				Button loginButton = (Button) layout1.findViewById(R.id.getLog);
				loginButton.setText("Send");
				Button cancelButton = (Button) layout1.findViewById(R.id.getCan);
				cancelButton.setText("Cancel");
				alertDialogBuilder.setIcon(R.drawable.password_m);
				alertDialogBuilder.setView(layout1);
				
				// Not cancelable, so only the Send or Cancel buttons close the dialog.
				alertDialogBuilder.setCancelable(false);
				final AlertDialog alertDailog = alertDialogBuilder.create();

		        loginButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String name=username.getText().toString().trim();
						// The trimmed name is sent without validation, so an empty name still
						// reaches the server.
						new resetPassword().execute(name);
						alertDailog.cancel();
					}
				});
		        cancelButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDailog.cancel();
					}
				});
				alertDailog.show();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics start is reported only when the tracker id is not "0"; onStop applies the same
		// check so the start and stop calls stay paired.
		if(!trackerId.equals("0")){
			GoogleAnalytics.getInstance(this).reportActivityStart(this);
			// Set screen name.
			t.setScreenName("Login Page");
			// Send a screen view.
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

	/*
	 * Validate Email Id
	 */
	public boolean isEmailValid(String email) {
		Pattern emailPattern = Pattern.compile(".+@.+\\.[a-zA-Z]+");
		return emailPattern.matcher(email).matches();
	}
	
	/**
	 * Checks fields in order and stops at the first failure, moving focus to the bad field and
	 * showing one toast; it also stores the trimmed values that LoginBackground sends.
	 */
	private Boolean isInputValid() {
		Boolean isValid = true;
		userName=txtEmail.getText().toString().trim();	
		passWord=txtPwd.getText().toString().trim();
		
		
		if(userName.length()==0) {
			isValid=false;
			txtEmail.requestFocus();
			GarmevoUtil.showAppToast(activity, "Please enter Username");
		}else {
			if(isEmailValid(txtEmail.getText().toString().trim()) && userName.length()>=4){
				if(passWord.length()==0){
			    	 isValid=false;
			    	 txtPwd.requestFocus();
			    	 GarmevoUtil.showAppToast(activity, "Please enter your Password");
					   
				 }else if(passWord.length()<0){
			    	 isValid=false;
			    	 txtPwd.requestFocus();
			    	 GarmevoUtil.showAppToast(activity, "Please enter valid Password");
					}
			}else{
				isValid=false;
				txtEmail.requestFocus();
				GarmevoUtil.showAppToast(activity, "Please enter valid Username");
			}

		}
		return isValid;
	}
	/**
	 * Expects a top-level object like {"user":{"uid":42}}; Android's getString turns a number into
	 * text, giving "42". Returns "" when the body is not a JSON object or the keys are missing,
	 * since JSONException is caught.
	 */
	public String getUserId(String jsonResponse) {
		String attributeValue = "";
		try {
			json = new JSONTokener(jsonResponse).nextValue();
            if (json instanceof JSONObject) {
                attributeValue = ((JSONObject)json).getJSONObject("user").getString("uid");
            }
            }catch(JSONException ex) {
            	ex.printStackTrace();
            }
	     return attributeValue;
	}
	
	
	@Override
    public boolean onTouchEvent(MotionEvent event){
		// Touches that no child view consumes hide the soft keyboard; returning true marks the
		// event as handled.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		return true;
    }
	
	
	@Override
	public void onClick(View v) {
		// Only the login button is registered with this listener. Connectivity is checked before
		// validation, so an offline device gets the toast even with empty fields.
		if(v instanceof Button) {
			if (GarmevoUtil.isOnline(activity)) {
				progressBar=new ProgressDialog(this);
				// The progress dialog is shown only for valid input, and the task starts after the
				// fields have been filled.
				if(isInputValid()) {
					progressBar.setMessage("Signing In");
					progressBar.setCancelable(false);
					progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressBar.show();
					new LoginBackground().execute();
				}
	        } else {
	        	//Internet is not on...
	        	Toast.makeText(this, "No internet connection.", Toast.LENGTH_LONG).show();
	        }	
		}			

	}
	
	private class LoginBackground extends AsyncTask<String, Void, String> {
	
		@Override
		protected String doInBackground(String... params) {
			String url=getResources().getString(R.string.GARMEVO_SERVER_URL);
			 jsonResponseLogin=WebserviceGarmevoUtil.callWebserviceLoginUser(userName, passWord, url);
		     // The static responseMessageCode is read right after the call to get the HTTP status
		     // as text.
		     status=WebserviceGarmevoUtil.responseMessageCode;
		     if(status.equalsIgnoreCase("200")) {
		    	 String session_name=JSONUtil.parseJSONResponse(jsonResponseLogin, "session_name");
		    	 String sessid=JSONUtil.parseJSONResponse(jsonResponseLogin, "sessid");
		    	 String token= JSONUtil.parseJSONResponse(jsonResponseLogin, "token");
		    	 // For example, session_name "SESSx" and sessid "9f3" give the cookie "SESSx=9f3",
		    	 // which is used for push registration and saved to preferences.
		    	 cookie=session_name+"="+sessid;
		    	 if(!regid.isEmpty()){
		    		 System.out.println("I have registration Id"+regid);
		    		 WebserviceGarmevoUtil.callWebServicesTopushNotification(cookie, token, url,regid);
		    	 }else{
		 			 System.out.println("I don't have registration Id");
		 			 System.out.println("I don't have registration Id");
		    	 }
		    	 String uid=getUserId(jsonResponseLogin);
		    	 // Parsing the uid is only a check: "42" passes and the session is committed. An
		    	 // empty or non-numeric uid throws, clears status to "", skips every preference
		    	 // write and sends a non-fatal exception to analytics.
		    	 try{
		    		 // A non-numeric uid means the login response is unusable
		    		 Integer.parseInt(uid); 
		    		 editSharedPreferences.putString("token",token);
		    	     editSharedPreferences.putString("uid",uid);
		    	     editSharedPreferences.putString("Cookie",cookie);
		    	     // "already_login" is set only together with the token, uid and cookie, in one
		    	     // commit.
		    	     editSharedPreferences.putBoolean("already_login", true);
		    	     editSharedPreferences.putString("rsp_name", userName);
		    	     editSharedPreferences.commit();
		    	 } catch (Exception ex) {
		    		 status="";
						ex.printStackTrace();
						t.send(new HitBuilders.ExceptionBuilder()
								.setDescription(new StandardExceptionParser(
										LoginActivity.this.getApplicationContext(), null)
										.getDescription(Thread.currentThread()
												.getName(), ex))
										.setFatal(false).build());
			    }
		     }
		     
			return status;
		}

		@Override
		protected void onPostExecute(String status) {
			
			System.out.println(status);
			// Runs on the UI thread; the null check covers a task finishing with no dialog
			// assigned.
			if(progressBar!=null){
				progressBar.dismiss();
			}
			if(status.equalsIgnoreCase("200")) {
				// On success a new thread sets "from_splash_screen", commits it, then starts
				// HomePageActivity with a slide transition; exceptions are only printed.
				Thread thread=new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							editSharedPreferences.putBoolean("from_splash_screen", true);
							editSharedPreferences.commit();
							Intent i = new Intent(LoginActivity.this, HomePageActivity.class);
							startActivity(i);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
				thread.start();
			} else if(status.equalsIgnoreCase("401") || status.equalsIgnoreCase("203")){
				progressBar.dismiss();
				txtEmail.requestFocus();
				GarmevoUtil.showAppToast(activity, "Invalid username or password.");
			} else { 
				progressBar.dismiss();
				txtPwd.requestFocus();
				GarmevoUtil.showAppToast(activity,"Network error occured in Application. Please try again.");
			}
		}
	}
	
	
	/**
	 * Logs the display metrics and persists only the density, as text, under "Density"; for
	 * example 2.0 is stored as "2.0". The switch only logs, and densities with no case log
	 * nothing.
	 */
	public void getScreenDensity(){
		DisplayMetrics metrics = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(metrics); 
		int height=metrics.heightPixels; 
		int width=metrics.widthPixels; 
		System.out.println("height: "+height);
		System.out.println("Width: "+width);
        float density=metrics.density;
        System.out.println("density: "+density);
        System.out.println("metrics.density * 160f"+ (int) (metrics.density * 160f));
        String dens=String.valueOf(density);
        editSharedPreferences.putString("Density", dens);
        editSharedPreferences.commit();
        float densityDpi=metrics.densityDpi;
        System.out.println("densityDpi "+densityDpi);
        float xdpi=metrics.xdpi;
        System.out.println("xdpi "+xdpi);
        float ydpi=metrics.ydpi;
        System.out.println("ydpi"+ydpi);
        float scaledDensity=metrics.scaledDensity;
        System.out.println("scaledDensity; "+scaledDensity);
        switch(metrics.densityDpi){
	        case DisplayMetrics.DENSITY_LOW:
	        	System.out.println("DENSITY_LOW");
	            break;

	        case DisplayMetrics.DENSITY_MEDIUM:
	        	System.out.println("DENSITY_MEDIUM");
	            break;

	        case DisplayMetrics.DENSITY_HIGH:
	        	System.out.println("DENSITY_HIGH");
	            break;
	            
	        case DisplayMetrics.DENSITY_XHIGH:
	        	System.out.println("DENSITY_XHIGH");
	            break;
	            
	        case DisplayMetrics.DENSITY_XXHIGH:
	        	System.out.println("DENSITY_XXHIGH");
	            break;
	     }
	}
	
	public String getScreenConfiguration(){
		String SizeValue;
		// The mask keeps only the screen size bits of screenLayout before the switch.
		int size = getResources().getConfiguration().screenLayout
			        & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Maps size class to a code: small gives "2", normal "4", large and xlarge "3", and any
        // other value, such as undefined, falls back to "4".
        switch(size) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                System.out.println("SCREENLAYOUT_SIZE_SMALL");
                SizeValue="2";
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
            	System.out.println("SCREENLAYOUT_SIZE_NORMAL");
            	SizeValue="4";
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
            	System.out.println("SCREENLAYOUT_SIZE_LARGE");
            	SizeValue="3";
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
            	System.out.println("SCREENLAYOUT_SIZE_XLARGE");
            	SizeValue="3";
            	break;
            default: SizeValue="4";
        }
        return SizeValue;
	}
	
	/**
	 * HTTP status of the last reset request, written by the worker and read in onPostExecute; it
	 * keeps its old value when a request fails before a status is read.
	 */
	private String rcode="";
	private class resetPassword extends AsyncTask<String, Integer,String > {

		  
	    @Override
	    protected String doInBackground(String... params) {
	    	// A new client is made for each reset and its connection manager is shut down in
	    	// finally, whether or not the request succeeds.
	    	HttpClient httpClient = new DefaultHttpClient();
	    	String output="";
	    	String url=getResources().getString(
					R.string.GARMEVO_FORGET_PASSWORD);
			HttpPost httpPost = new HttpPost(url);
	        try {
	       		String mobile=params[0];
				JSONObject json = new JSONObject();
				// The body is a JSON object with the entered name under "username", sent with an
				// application/json content type.
				json.put("username", mobile);
				StringEntity se = new StringEntity(json.toString());
				se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
				httpPost.setEntity(se);
	        	HttpResponse response = httpClient.execute(httpPost);
	        	int responsecode=response.getStatusLine().getStatusCode();
	        	 // The body is trimmed so the exact "[true]" comparison in onPostExecute is not
	        	 // upset by surrounding whitespace.
	        	 output=EntityUtils.toString(response.getEntity()).trim();
				rcode=String.valueOf(responsecode);
	        	 return output;
	        } catch (Exception e) {
	        	e.printStackTrace();
	        	 t.send(new HitBuilders.ExceptionBuilder()
	 			.setDescription(new StandardExceptionParser(LoginActivity.this.getApplicationContext(), null)
	 			.getDescription(Thread.currentThread().getName(), e))
	 			.setFatal(false).build());
	        } finally {
	        	httpClient.getConnectionManager().shutdown();
	        }
	        // Reached only when an exception occurred; output is then "", which fails the success
	        // check in onPostExecute.
	        return output;
	    }
	  
	    @Override
	    protected void onPostExecute(final String result) {
	    	
	        	// Success needs both status 200 and a body of exactly "[true]"; anything else
	        	// shows the failure dialog.
	        	if(rcode.equals("200") && result.equals("[true]")){
	        		// Posting through the handler defers showing the dialog to a later pass of the
	        		// message loop.
	        		hand.post(new Runnable() {
						
						@Override
						public void run() {
							// Both outcomes use the confirm_dialog layout with no title and a
							// transparent window; only the message differs, and only the OK button
							// closes it.
							final Dialog dialog = new Dialog(LoginActivity.this);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
							dialog.setCancelable(false);
							dialog.setContentView(R.layout.confirm_dialog);
							Button b = (Button) dialog.findViewById(R.id.getOk);
							b.setTypeface(tfBold);
							TextView tx=(TextView)dialog.findViewById(R.id.confirmMessage);
							tx.setTypeface(tf);
							tx.setText("Password reset mail is send to the registered mail. Please check your mail.");
							b.setOnClickListener(new OnClickListener() {
								   @Override
								   public void onClick(View v) {
								    dialog.cancel();
								    
								   }
								  });

							dialog.show();			
						}
					});
	        	}else
	        	{
	        		System.out.println("Failure");
	        		hand.post(new Runnable() {
						
						@Override
						public void run() {
							final Dialog dialog = new Dialog(LoginActivity.this);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
							dialog.setCancelable(false);
							dialog.setContentView(R.layout.confirm_dialog);
							Button b = (Button) dialog.findViewById(R.id.getOk);
							b.setTypeface(tfBold);
							TextView tx=(TextView)dialog.findViewById(R.id.confirmMessage);
							tx.setTypeface(tf);
							tx.setText("Failed to send mail. Please enter correct username or contact system administrator.");
							b.setOnClickListener(new OnClickListener() {
								   @Override
								   public void onClick(View v) {
								    dialog.cancel();
								    
								   }
								  });

							dialog.show();		
						}
					});
	        	}
	    	
	    }
	}
	
	/**
	 * Compares the masked size bits against SCREENLAYOUT_SIZE_LARGE, so large and xlarge screens
	 * return true and small, normal and undefined return false.
	 */
	public static boolean isTablet(Context context) {
	    return (context.getResources().getConfiguration().screenLayout
	            & Configuration.SCREENLAYOUT_SIZE_MASK)
	            >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
}

/*
 * Shows the order lines passed in the launching Intent in a table, lets the user edit code and
 * volume, and on submit stores and uploads them. onCreate reads the Intent through titleSetUp,
 * then createPOBList builds one row per line and fills three index-aligned lists of code, volume
 * and revenue views. The submit handler checks the volumes and calls setTheDataToSendServer, which
 * writes the header and line rows locally and builds the JSON payload. It then saves that payload
 * as a pending record, and either uploads it or, when offline, goes straight to the submit screen.
 * The pending record is deleted only after the server confirms the upload.
 */
package in.garmevo.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.CustomerListBean;
import in.garmevo.app.POJO.POBCodeBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.util.FontUtil;
import in.garmevo.app.util.GoogleAnalyticsApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerUpdatePOBConfirmActivity extends Activity{
	TextView todayDate,orderDate,revCount,volCount,customerCategoryType,CustomerName,CustomerAddress1,CustomerAddress2;
	Intent intent;
	LinearLayout lm;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editsharedPreferences;
	public ProgressDialog progressBar;
	Button modifyPob,submitPob;
	Typeface tfNormal,tfBlack,tfBold,tfBoldItalic;
	/**
	 * Static, so these values are shared by every instance of this activity and outlive it;
	 * titleSetUp fills the identifiers from the Intent, and onCreate reads cookie and token from
	 * shared preferences for the upload request.
	 */
	private static String customerId,submissionId,guid,cookie,token,trackerId;
	private static Boolean isPitchAlreadyRunning;
	TableRow.LayoutParams params,params1,params2;
	SandiskDatabaseHandler sandiskDatabaseHandler;
	/**
	 * Local database id of the order header written by setTheDataToSendServer; it keys the line
	 * rows, the pending record and that record's deletion after a confirmed upload.
	 */
	private int pobSid;
	/**
	 * Entry i of each of the three lists belongs to the same table row; setTheDataToSendServer
	 * relies on that alignment when it reads them by index.
	 */
	List<TextView> allCodeEds = new ArrayList<TextView>();
    List<TextView> allVolEds = new ArrayList<TextView>();
    List<TextView> allRevEds = new ArrayList<TextView>();
    /**
     * One-element array holding the header-and-values object; it is both stored as the pending
     * record and sent as the "data" field of the upload.
     */
    JSONArray jsonCompleteData;
	
	 //Google Analytics starts here
		Tracker t; 
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_update_pob_confirm);
		
		//Google Analytics starts here
		ViewGroup rootview=(ViewGroup) findViewById(R.id.container);
		  FontUtil.overrideFonts(this,rootview);
			// A tracker id resource of "0" turns off the screen reporting in onStart and onStop.
			trackerId = getResources().getString(R.string.tracker_id);
			GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
			t = application.getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
		//Google Analytics ends here
		
		lm=(LinearLayout)findViewById(R.id.pobListId);
		modifyPob=(Button)findViewById(R.id.modifypobId);
		submitPob=(Button)findViewById(R.id.submitpobId);
		todayDate=(TextView)findViewById(R.id.todayDateId);
		orderDate=(TextView)findViewById(R.id.orderDateId);
		revCount=(TextView)findViewById(R.id.revCountId);
		volCount=(TextView)findViewById(R.id.volCountId);
		
		sharedPreferences = getSharedPreferences("garmevo_login_check",MODE_PRIVATE);
		editsharedPreferences = sharedPreferences.edit();
	    cookie = sharedPreferences.getString("Cookie","");
	    token = sharedPreferences.getString("token","");
		
	    // params sizes each table row; params1 (weight 0.4) goes to the code cell and params2
	    // (weight 0.5) to the volume and revenue cells.
	    params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT);
		params.setMargins(5,5,5,5);
		
	    params2 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT,0.5f);
	    params2.setMargins(3, 3, 3, 3);
	    params1 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT,0.4f);
	    params1.setMargins(3, 3, 3, 3);
	    
	    sharedPreferences = getSharedPreferences("garmevo_login_check",MODE_PRIVATE);
		isPitchAlreadyRunning =sharedPreferences.getBoolean("isPitchAlreadyRunning",false);
		
		sandiskDatabaseHandler = new SandiskDatabaseHandler(this);
		
		// titleSetUp assigns intent, so it has to run before the two date lines and createPOBList,
		// which read from it.
		titleSetUp();

        todayDate.setText(intent.getStringExtra("todayDate"));
        orderDate.setText(intent.getStringExtra("orderDate"));
        
		createPOBList();
		
		modifyPob.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Modify only finishes this screen; edits made here are not stored.
				CustomerUpdatePOBConfirmActivity.this.finish();
			}
			
		});
		
		submitPob.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// A cleared or mistyped volume would leave its row out of the order, so nothing is
				// stored or sent until each volume is a number.
				for (TextView volumeEdit : allVolEds) {
					try {
						Integer.parseInt(volumeEdit.getText().toString().trim());
					} catch (NumberFormatException e) {
						volumeEdit.setError("Enter volume");
						return;
					}
				}
				// Must run before the pending insert, because it sets pobSid and jsonCompleteData,
				// which that insert reads.
				setTheDataToSendServer();
				long pobPendingId;
				pobPendingId =sandiskDatabaseHandler.insertPobPendingReportData(pobSid, Integer.parseInt(customerId), jsonCompleteData.toString());
				System.out.println("POB Pending insert"+pobPendingId);
				// When offline the pending record is the only copy of the order to be sent; the
				// screen moves on without a progress dialog.
				if(GarmevoUtil.isOnline(CustomerUpdatePOBConfirmActivity.this)){
				    uploadDataToServer();
				}else{
					ToastUserMessage.message(CustomerUpdatePOBConfirmActivity.this,"Data has been saved and will be uploaded when connection is available.");
					Intent nextIntent = new Intent(CustomerUpdatePOBConfirmActivity.this,CustomerUpdatePOBSubmitActivity.class);
					nextIntent.putExtra("cid", customerId);
					nextIntent.putExtra("submission_id", submissionId);
			        nextIntent.putExtra("guid", guid);
					startActivity(nextIntent);
				}
			}
			
		});
		
	}
	
	/**
	 * Dates become Unix seconds via getUnixTimeFromDate, and the header insert returns the id kept
	 * in pobSid. Each row's revenue label loses its "Rs." prefix, so "Rs.250" is stored and sent
	 * as "250". A row whose values throw is skipped by the inner catch. A failure elsewhere is
	 * reported to analytics as non-fatal and ends the method before jsonCompleteData is assigned.
	 */
	private void setTheDataToSendServer() {
		try{
		long updateDateUnixTime = getUnixTimeFromDate(todayDate.getText().toString().trim());
		long orderDateUnixTime = getUnixTimeFromDate(orderDate.getText().toString().trim());
		
		long pobId =sandiskDatabaseHandler.insertPobHeader(Integer.parseInt(customerId),guid,String.valueOf(updateDateUnixTime),String.valueOf(orderDateUnixTime));
		pobSid = (int) pobId;
		System.out.println("POB header insert"+pobSid);
		JSONArray pob=new JSONArray();
        List<POBCodeBean> pobReportBean = new ArrayList<POBCodeBean>();
			for (int i = 0; i < allCodeEds.size(); i++) {
	                    try{
	            	                JSONObject obj=new JSONObject();
	                            String code = allCodeEds.get(i).getText().toString().trim();
	                            int volume=Integer.parseInt(allVolEds.get(i).getText().toString().trim());
	                            String rev=allRevEds.get(i).getText().toString().trim();
	                            String revenue = rev.replace("Rs.", "");
	                            System.out.println("revenuee==="+rev);
							    POBCodeBean data = new POBCodeBean(code, volume, revenue);
							    pobReportBean.add(data);
	                            obj.put("code",code);
	                            obj.put("volume",volume);
	                            obj.put("revenue",revenue);
	                            pob.put(obj);
	                    }catch (Exception e) {
							e.printStackTrace();
						}
			}
			long report=sandiskDatabaseHandler.insertPobReportData(pobSid, pobReportBean);
			System.out.println("POB report insert"+report);
			
		    // Payload shape:
		    // {"header":{"cust_id","guid","update_date","order_date"},"values":[{"code","volume","revenue"},...]},
		    // with both dates as strings of Unix seconds.
		    JSONObject jsonhead=new JSONObject();
	                jsonhead.put("cust_id", customerId);
	                jsonhead.put("guid",guid);
	                jsonhead.put("update_date", String.valueOf(updateDateUnixTime));
	                jsonhead.put("order_date", String.valueOf(orderDateUnixTime));
	                JSONObject json=new JSONObject();
	                json.put("header",jsonhead);
	                json.put("values",pob);
	                
	         jsonCompleteData = new JSONArray();
	                jsonCompleteData.put(json);
	                System.out.println("Output===>>>"+jsonCompleteData.toString());
		}catch (Exception e) {
			e.printStackTrace();
			 t.send(new HitBuilders.ExceptionBuilder()
				        .setDescription(
				            new StandardExceptionParser(getApplicationContext(), null)
				                .getDescription(Thread.currentThread().getName(), e))
				        .setFatal(false)
				        .build());
		}
		
	}
	
	/**
	 * Posts {"data": jsonCompleteData} on a background thread behind a spinner that cannot be
	 * cancelled, with the CSRF token and session cookie read in onCreate. Success means HTTP 200
	 * with the body "[true]", compared without regard to case. Any other status or body, or any
	 * exception, yields "FALSE".
	 */
	private void uploadDataToServer() {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(false);
        progressBar.setMessage("Please wait...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        new AsyncTask<Void, Void , String >(){
            protected String doInBackground(Void...params){
                HttpClient httpClient = new DefaultHttpClient();
                try{
                	String GARMEVO_SERVER_URL = getResources().getString(R.string.GARMEVO_SERVER_URL);
                	JSONObject jsonHead=new JSONObject();
                	
                            jsonHead.put("data", jsonCompleteData);
                            
                            System.out.println(""+jsonCompleteData);
                            HttpPost httpPost = new HttpPost(GARMEVO_SERVER_URL+"pob_insert/upload");
                            StringEntity postingString = new StringEntity(jsonHead.toString());
                            postingString.setContentType(new BasicHeader("Content-Type","application/json"));
                            httpPost.setEntity(postingString);
                            httpPost.setHeader("X-CSRF-Token",token);
                            httpPost.setHeader("Cookie", cookie);
                            HttpResponse response = httpClient.execute(httpPost);
                            String respomseMsg = EntityUtils.toString(response.getEntity()).trim();
                            int respomsecode = response.getStatusLine().getStatusCode();
                    		String postDataResponseStatus = String.valueOf(respomsecode);
                            System.out.println("respone msg"+respomseMsg);
                    		System.out.println("respone mcode==="+postDataResponseStatus);
                            if(postDataResponseStatus.equalsIgnoreCase("200") && respomseMsg.equalsIgnoreCase("[true]")){
                                    return "true";
                            }else{
                                    return "FALSE";
                            }
                    
                }catch(Exception e){
                        e.printStackTrace();
          t.send(new HitBuilders.ExceptionBuilder()
			        .setDescription(
			            new StandardExceptionParser(CustomerUpdatePOBConfirmActivity.this.getApplicationContext(), null)
			                .getDescription(Thread.currentThread().getName(), e))
			        .setFatal(false)
			        .build());
                        return "FALSE";
                }finally{
                        httpClient.getConnectionManager().shutdown();
                }
            };
            // Runs on the UI thread. Only a confirmed upload deletes the pending record keyed by
            // pobSid; otherwise the record stays for a later upload. Either way the dialog closes
            // and the submit screen opens with the same cid, submission_id and guid.
            protected void onPostExecute(String result){
                    if(result.equals("true")){
                            sandiskDatabaseHandler.deletePobPendingData(String.valueOf(pobSid));
                            ToastUserMessage.message(CustomerUpdatePOBConfirmActivity.this,"Data has been uploaded successfully.");
                    }else{
                            ToastUserMessage.message(CustomerUpdatePOBConfirmActivity.this,"Data has been saved and will be uploaded when connection is available.");
                    }
                    if(progressBar != null){
                    	progressBar.dismiss();
                    }
                    Intent nextIntent = new Intent(CustomerUpdatePOBConfirmActivity.this,CustomerUpdatePOBSubmitActivity.class);
                    nextIntent.putExtra("cid", customerId);
                    nextIntent.putExtra("submission_id", submissionId);
                    nextIntent.putExtra("guid", guid);
                    startActivity(nextIntent);
            }

                
    }.execute(null, null, null);
 }
	
	/**
	 * Turns a "day-month-year" string into Unix seconds at midnight GMT, reordering the parts into
	 * year+day+month to match the pattern. For example "7-3-2015" becomes "20150703000000", read
	 * as 7 March 2015 00:00 GMT, which gives 1425686400. Any failure is reported to analytics and
	 * returns 0.
	 */
	private long getUnixTimeFromDate(String dateTime) 
	{

			String finaltoday="";
			try
			{
				String values[]=dateTime.split("-");
				String today="";
				int date1=Integer.parseInt(values[0]);
				// A day value from 0 to 9 is padded to two digits, for example "7" becomes "07",
				// so the string fits the fixed-width yyyyddMM pattern.
				int day1Container = date1/10;
				if(day1Container==0){
					today="0"+values[0];
				}else {
					today=values[0];
				}
									
				int month1=Integer.parseInt(values[1]);
				// Months 0 to 9 get the same zero padding, so "3" becomes "03".
				int remainder1 = month1/10;
				if(remainder1==0){
					finaltoday=today+"0"+values[1];
				}else {
					finaltoday=today+values[1];
				}
				
				String year=values[2];
				
				DateFormat dateFormat;
				Date date2=null;
				dateFormat = new SimpleDateFormat("yyyyddMMHHmmss");
				dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
				date2 = dateFormat.parse(year+finaltoday+"000000");
				long pushedVaue=date2.getTime();
				
				return pushedVaue/1000;
			}catch(Exception e)
			{
				e.printStackTrace();
				 t.send(new HitBuilders.ExceptionBuilder()
					        .setDescription(
					            new StandardExceptionParser(getApplicationContext(), null)
					                .getDescription(Thread.currentThread().getName(), e))
					        .setFatal(false)
					        .build());
				return 0;
			}		
	}
	
	/**
	 * Sets fonts on the customer header views, reads cid, submission_id and guid from the Intent,
	 * and shows place, name and address from the local database. If several records match, the
	 * last one's values stay on screen. Any exception is reported to analytics as non-fatal.
	 */
	private void titleSetUp() {
		try {
			customerCategoryType=(TextView)findViewById(R.id.customerCategoryType);
			CustomerName=(TextView)findViewById(R.id.CustomerName);
			CustomerAddress1=(TextView)findViewById(R.id.CustomerAddress1);
			CustomerAddress2=(TextView)findViewById(R.id.CustomerAddress2);
			
			tfNormal=Typeface.createFromAsset(getAssets(),"fonts/gotham-book-webfont.ttf");
			tfBlack=Typeface.createFromAsset(getAssets(),"fonts/gotham-black-webfont.ttf");
			tfBold=Typeface.createFromAsset(getAssets(),"fonts/gotham-bold-webfont.ttf");
			tfBoldItalic=Typeface.createFromAsset(getAssets(),"fonts/gotham-bookitalic-webfont.ttf");
			
			CustomerName.setTypeface(tfBold);
			customerCategoryType.setTypeface(tfBold);
			CustomerAddress1.setTypeface(tfNormal);
			CustomerAddress2.setTypeface(tfNormal);
			
			intent=getIntent();
			customerId=intent.getStringExtra("cid");
			submissionId=intent.getStringExtra("submission_id");
			guid=intent.getStringExtra("guid");
		    // If "cid" is missing or not numeric, the exception skips the header setup below.
		    List<CustomerListBean> selectQueryDataCustomer=sandiskDatabaseHandler.getCustomerDataList(Integer.parseInt(intent.getStringExtra("cid")),0);
			for(CustomerListBean data:selectQueryDataCustomer){
				customerCategoryType.setText(data.getCustomerPlace());
				CustomerName.setText(data.getCustomerName());
				CustomerAddress1.setText(data.getCustomerAddress());
				CustomerAddress2.setText(data.getCustomerAddressData());
			}
			
			customerId=intent.getStringExtra("cid");
			submissionId=intent.getStringExtra("submission_id");
			guid=intent.getStringExtra("guid");
	
		}catch(Exception e){
			e.printStackTrace();
			t.send(new HitBuilders.ExceptionBuilder()
			        .setDescription(
			            new StandardExceptionParser(getApplicationContext(), null)
			                .getDescription(Thread.currentThread().getName(), e))
			        .setFatal(false)
			        .build());
		}
	}
	
	/**
	 * Builds one row per order line from the extras "code"+i, "volume"+i and "revenue"+i, for i up
	 * to the "count" extra; if that extra is absent, count is 0 and the table stays empty. Totals
	 * come from the extras, not later edits: volumes "3" and "5" with revenues "100" and "250"
	 * show 8 and "Rs.350". A missing or non-numeric volume or revenue stops the loop, keeping rows
	 * already added and skipping the totals.
	 */
	public void createPOBList(){
		try{
			int volume=0,revenue=0;
			int count=intent.getIntExtra("count", 0);
			for(int i=0;i<count;i++)
			{
				TableRow tableRow = new TableRow(this);
				tableRow.setLayoutParams(params);
												
				EditText codeEdit = new EditText(this);
				codeEdit.setGravity(Gravity.CENTER);
				codeEdit.setText(intent.getStringExtra("code"+i));
				codeEdit.setLayoutParams(params1);
				codeEdit.setBackgroundResource(R.drawable.list_shape);
				allCodeEds.add(codeEdit);
				
				tableRow.addView(codeEdit);
								    	
				EditText volEdit = new EditText(this);
				volEdit.setGravity(Gravity.CENTER);
				volEdit.setText(intent.getStringExtra("volume"+i));
				volume += Integer.parseInt(intent.getStringExtra("volume"+i));
				volEdit.setLayoutParams(params2);
				volEdit.setBackgroundResource(R.drawable.list_shape);
				allVolEds.add(volEdit);
			
				tableRow.addView(volEdit);
			
			    TextView revEdit = new TextView(this);
				revEdit.setGravity(Gravity.CENTER);
				// The "Rs." prefix is for display only; setTheDataToSendServer strips it before
				// storing and sending.
				revEdit.setText("Rs."+intent.getStringExtra("revenue"+i));
				revenue += Integer.parseInt(intent.getStringExtra("revenue"+i));
				revEdit.setLayoutParams(params2);
				revEdit.setBackgroundResource(R.drawable.list_shape);
				allRevEds.add(revEdit);
						
				tableRow.addView(revEdit);
			
				lm.addView(tableRow);
			}	
			volCount.setText(String.valueOf(volume));
			revCount.setText("Rs."+String.valueOf(revenue));
		}catch(Exception e){
			e.printStackTrace();
			 t.send(new HitBuilders.ExceptionBuilder()
				        .setDescription(
				            new StandardExceptionParser(getApplicationContext(), null)
				                .getDescription(Thread.currentThread().getName(), e))
				        .setFatal(false)
				        .build());
		}
	}
	
	//Google Analytics starts here
		//Page
		@Override
		public void onStart()
		{
			super.onStart();
			// onStop uses the same check, so start and stop reports stay paired.
			if(!trackerId.equals("0")) {
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		t.setScreenName("Update POB Confirm  Page");
		t.send(new HitBuilders.AppViewBuilder().build());
			}
		}

		@Override
		public void onStop() {
			super.onStop();

			if(!trackerId.equals("0")) {
			  GoogleAnalytics.getInstance(this).reportActivityStop(this);
			}

		}
	//Page ends
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.confirm_pob, menu);
		return true;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0,R.anim.right_out_left_in_details);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The action bar home item acts like back with the same animation; every item returns true
		// whether handled or not.
		if(id == android.R.id.home){
			super.onBackPressed();
			overridePendingTransition(0,R.anim.right_out_left_in_details);
		}
		return true;
	}

}

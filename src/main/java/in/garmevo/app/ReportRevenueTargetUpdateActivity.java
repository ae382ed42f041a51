/*
 * Takes a monthly revenue target for the year and month passed by the dashboard, stores it locally
 * and, when a connection is available, posts it to the server. Saving needs two taps on the button
 * with a non-empty value: the first only sets flag and changes the heading to a confirmation, and
 * the second calls uploadTargetRevenue. That method builds jsonCompleteData and inserts the row,
 * then hands the new row id to uploadDataToServer. The upload posts jsonCompleteData in the
 * background, and only on a confirmed success does it call updateTargetRevenue with that row id.
 */
package in.garmevo.app;

import android.content.Context;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valtalix.garmevo.R;

import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.util.FontUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReportRevenueTargetUpdateActivity extends Activity  {

	/**
	 * Read from the login preferences in onCreate and sent as request headers by
	 * uploadDataToServer.
	 */
	private static String cookie;
	private static String token;
	
	TextView headText, monthText;
	EditText value;
	Button update;
	Intent intent;
	String year, month;
	int position;
	/**
	 * Stays false until the first tap with a value; only after that does a tap save.
	 */
	boolean flag = false;
	/**
	 * Written by uploadTargetRevenue and read on the background thread in uploadDataToServer, so
	 * it must be built before the upload starts.
	 */
	JSONArray jsonCompleteData;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editsharedPreferences;
	public ProgressDialog progressBar;
	SandiskDatabaseHandler sandiskDatabaseHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_revenue_target_update);
		ViewGroup root = (ViewGroup) findViewById(R.id.container);
		FontUtil.overrideFonts(this, root);
		sharedPreferences = this.getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
		cookie = sharedPreferences.getString("Cookie", "");
		token = sharedPreferences.getString("token", "");
		sandiskDatabaseHandler=new SandiskDatabaseHandler(this);
		
		intent=getIntent();
		year=intent.getStringExtra("year");
		month=intent.getStringExtra("month");
		position=intent.getIntExtra("position", 0);
		// The dashboard sends a zero-based row index; adding one gives the month number, so row 0
		// becomes 1 and row 11 becomes 12. A missing extra also falls back to 1.
		position=position+1;
		
		System.out.println("Yearrr=="+year+"Monthhhh..."+month);
		monthText=(TextView)findViewById(R.id.targetRevenueMonthId);
		headText=(TextView)findViewById(R.id.haedTextId);
		value=(EditText)findViewById(R.id.targetValueId);
		// Digits only, so the trimmed text normally parses with Long.parseLong; a value beyond the
		// long range throws and is caught below, and then nothing is saved.
		value.setInputType(InputType.TYPE_CLASS_NUMBER);
		update=(Button)findViewById(R.id.updateButtonId);
		String title="Target for "+year+" : "+month;
		monthText.setText(title);
		
		update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				if(!value.getText().toString().equals("")){
					if(flag==true){
						uploadTargetRevenue();
					}else{
						flag=true;
						headText.setText("MONTH TARGET UPDATE CONFIRMATION");
					}
				}else{
					ToastUserMessage.message(ReportRevenueTargetUpdateActivity.this, "Please enter target for the month. ");
				}
			}
		});
		
	}
	
	/**
	 * Builds a one-element array in jsonCompleteData, which uploadDataToServer later wraps and
	 * posts. The closing toast is shown only once the target is saved.
	 */
	private void uploadTargetRevenue() {
		
		String targetValue=value.getText().toString().trim();
		
		try {
			
			JSONObject json=new JSONObject();
			json.put("month", position);
			json.put("year", year);
			json.put("value", targetValue);
			json.put("type", "revenue");
			
			jsonCompleteData = new JSONArray();
			jsonCompleteData.put(json);
			System.out.println("Json data->>>" + jsonCompleteData.toString());
			// The row is stored before any upload, so the target is kept even if the post fails.
			// The returned row id is what onPostExecute later hands to updateTargetRevenue.
			long id = sandiskDatabaseHandler.insertTargetRevenue(position, Integer.parseInt(year), "revenue", Long.parseLong(targetValue), 0);
			
			// Offline, the target is only kept in the local row and no post is tried.
			if(!GarmevoUtil.isOnline(ReportRevenueTargetUpdateActivity.this))
			{
				ToastUserMessage.message(ReportRevenueTargetUpdateActivity.this,
						"Data has been saved and will be uploaded when connection is available.");
			}
			else
				uploadDataToServer(String.valueOf(id));
			
			// Shown on both paths, so offline the user sees two messages. Online, it appears while
			// the upload is still running.
			ToastUserMessage.message(ReportRevenueTargetUpdateActivity.this,
					month+" Month revenue target updated");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
private void uploadDataToServer(final String id) {

		
	
		// Not cancelable, so the user cannot leave the spinner until onPostExecute dismisses it.
		progressBar = new ProgressDialog(this);
		progressBar.setCancelable(false);
		progressBar.setMessage("Please wait...");
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressBar.show();

		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {

				
				// A new client is created for each upload, and the finally block shuts its
				// connections down whatever the outcome.
				HttpClient httpClient = new DefaultHttpClient();
				try {

					String url = getResources().getString(R.string.GARMEVO_SERVER_URL);
					// The posted body is {"data": [ {month, year, value, type} ]}, the one-element
					// array wrapped under "data".
					JSONObject jsonHead=new JSONObject();
					jsonHead.put("data", jsonCompleteData);
					System.out.println("" + jsonCompleteData);
					HttpPost httpPost = new HttpPost(url + "target_revenue/insert");
					StringEntity entity = new StringEntity(jsonHead.toString());
					entity.setContentType(new BasicHeader("Content-Type", "application/json"));
					httpPost.setEntity(entity);
					httpPost.setHeader("X-CSRF-Token", token);
					httpPost.setHeader("Cookie", cookie);

					HttpResponse response = httpClient.execute(httpPost);
					
					String responseMessage = EntityUtils.toString(response.getEntity()).trim(); 
					int responsecode= response.getStatusLine().getStatusCode();
					
					String postDataResponseStatus =String.valueOf(responsecode); //Server connected
					System.out.println("respone msg"+responseMessage);
					System.out.println("respone mcode==="+postDataResponseStatus);
					// Both checks must pass: a 200 status with the body "[false]", or any non-200
					// status, counts as a failure.
					if (postDataResponseStatus.equalsIgnoreCase("200") && responseMessage.equalsIgnoreCase("[true]")) {
						return "true";
					} else {
						return "FALSE";
					}
				}catch (Exception e) {

					e.printStackTrace();
					// A network or parsing error is reported the same way as a rejection, so the
					// stored row is left unmarked.
					return "FALSE";
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
				
			}

			/**
			 * Post executes after completing the background task.
			 */
			@Override
			protected void onPostExecute(String result) {
				progressBar.dismiss();
				// doInBackground returns only "true" or "FALSE", so this exact match tells the two
				// results apart.
				if (result.equals("true")) {

					// Converts the row id from insertTargetRevenue back to an int to mark that row
					// as uploaded.
					sandiskDatabaseHandler.updateTargetRevenue(Integer.parseInt(id));
					ToastUserMessage.message(ReportRevenueTargetUpdateActivity.this, "Data has been uploaded successfully.");
				} else {
					ToastUserMessage.message(ReportRevenueTargetUpdateActivity.this, "Data has been saved and will be uploaded when connection is available.");
					
				}
			}
		}.execute(null, null, null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.coverage_summary, menu);
		menu.findItem(R.id.action_settings).setVisible(false); //for hide setting button from here
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if(id==R.id.action_settings){
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	
}

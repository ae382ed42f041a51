/*
 * Downloads POB report records from a web service in the background and stores them in the local
 * database. The public method first sets up the shared static database handler and preferences. It
 * then runs a task whose worker thread calls the service and whose main-thread completion parses
 * the JSON. For each record it inserts a header row and the code, volume and revenue rows linked
 * to it, then dismisses the progress dialog. getDataFromResponse needs that static setup to have
 * run first.
 */
package in.garmevo.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import in.garmevo.app.POJO.POBCodeBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.webservices.WebServicesPitchPerfectUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONTokener;

public class CustomerPOBReportDownloadAsyncTask {

	public static SharedPreferences sharedPreferences;
	public static SharedPreferences.Editor editsharedPreferences;
	public static SandiskDatabaseHandler sandiskDatabaseHandler;
	private static Integer submissionId;
	public void customerPOBReportListInBackground(final ProgressDialog progressBar,final Context context,final String cookie,
			final String token,final String url,final boolean t) {
		sandiskDatabaseHandler = new SandiskDatabaseHandler(context);
		sharedPreferences = context.getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
		editsharedPreferences = sharedPreferences.edit();		
		
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... arg0) {
				String s,isFirst="false";
				try {
					// The service receives the first-time choice as the text true or false.
					if(t) isFirst="true";
					
					s = WebServicesPitchPerfectUtil.callWebserviceToGetPOBReportListData(cookie,token,url,isFirst);

					// The status is read from a static field of the utility after the call. Any
					// code other than 200, or any exception, including one from a null body,
					// yields the FALSE marker.
					String jsonReportListResponseStatus =  WebServicesPitchPerfectUtil.responseMessageCode;
					
					
					System.out.println("lengthhhh"+s.length());
					
					
					if (!jsonReportListResponseStatus.equalsIgnoreCase("200")) {
						return "FALSE";
					}

				} catch (Exception ex) {
					ex.printStackTrace();
					return "FALSE";
				}
				

			return s;
				
				
			}

			@Override
			protected void onPostExecute(String result) {
				
				if (result.equalsIgnoreCase("FALSE")) {
					
				} else {
					getDataFromResponse(result);
				}
				
				// The dialog is dismissed whether or not data was stored.
				if (progressBar != null) {
					progressBar.dismiss();
				}

			}

		}.execute(null, null, null);
	}

	public void getDataFromResponse(String jsonResponse) {

		 try {
			JSONArray result;
			Object json = new JSONTokener(jsonResponse).nextValue();
		        // A top-level value that is not an array returns early and leaves the first-time
		        // flag unchanged.
		        if (json instanceof JSONArray) {
		                result = new JSONArray(jsonResponse);
		        }else{
		        	return;
		        }
		        
		for (int i = 0; i < result.length(); i++) {
			//insert into pob_header 
				String cid=	result.getJSONObject(i).getString("cid").toString();
				
				String deviceKey=result.getJSONObject(i).getString("device_key").toString();
				String updateTime=result.getJSONObject(i).getString("update_time").toString();
				String orderTime=result.getJSONObject(i).getString("order_time").toString();
				
				
				// The new header's row id becomes the submission id that links this record's value
				// rows to it.
				long id = sandiskDatabaseHandler.insertPobHeader(Integer.parseInt(cid), deviceKey, updateTime, orderTime);
				System.out.println("POb inserted..sucess>>>"+id);
				
				submissionId=(int) id;
				
				//insert into pob_report_data table
				
				//get values JSONArray
				String values=result.getJSONObject(i).getString("values").toString();
				 // values arrives as a string holding a nested array. Each entry's volume must
				 // parse as an int, otherwise the exception ends the whole loop.
				 JSONArray jsonValues=new JSONArray(values);
				 
				List<POBCodeBean> list = new ArrayList<POBCodeBean>(); 

				 for(int j=0; j < jsonValues.length(); j++){
					 
					
					
					String code=jsonValues.getJSONObject(j).getString("code").toString();
					String volume=jsonValues.getJSONObject(j).getString("volume").toString();
					String revenue=jsonValues.getJSONObject(j).getString("revenue").toString();
					
					POBCodeBean bean = new POBCodeBean(code,Integer.parseInt(volume),revenue);
					
					list.add(bean);
				 }
	// A failed value insert is caught here, so the remaining records are still processed.
	try {
		 long v = sandiskDatabaseHandler.insertPobReportData(submissionId,list);

			System.out.println("POb report inserted..sucess>>>"+v);
	} catch (Exception e) {
		e.printStackTrace();
	}
			
			}
		// Reached only if every record parsed. commit writes the cleared flag synchronously.
		editsharedPreferences.putBoolean("isFirstTimePOBReportList", false).commit();
		System.out.print("finish pob report downloadddd....");
		
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}

	
}

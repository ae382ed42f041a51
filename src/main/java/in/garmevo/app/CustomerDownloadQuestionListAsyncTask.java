/*
 * Downloads the question list on a background thread, then on the UI thread turns it into
 * CustomerQuestionListBean rows and stores them in the local database. The response body passes
 * from the background step to the UI step through the static jsonQuestionListResponse field, while
 * the task result only marks success. Each field is pulled out by key into its own array, and the
 * arrays are joined by index. The service must therefore give every key once per question, in the
 * same order. After storing, the is_first_time_question_list preference is set to false.
 */
package in.garmevo.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import in.garmevo.app.POJO.CustomerQuestionListBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.procategory.ProductCategoryIds;
import in.garmevo.app.webservices.WebServicesPitchPerfectUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerDownloadQuestionListAsyncTask {
	public static String jsonQuestionListResponse=null;
	public static SandiskDatabaseHandler sandiskDatabaseHandler;
	public static SharedPreferences sharedPreferences;
	public static SharedPreferences.Editor editsharedPreferences;
	/**
	 * Filled in onPostExecute and passed whole to the database insert.
	 */
	List<CustomerQuestionListBean> customerQuestionList=new ArrayList<CustomerQuestionListBean>();
	/**
	 * Returns once the task is started. The static handler and preference fields are replaced on
	 * every call.
	 */
	public void getQuestionListInBackground(final ProgressDialog progressBar,	final Context mContext,final String cookie, final String token,final String url) {
		sandiskDatabaseHandler=new SandiskDatabaseHandler(mContext);
		sharedPreferences=mContext.getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
		editsharedPreferences=sharedPreferences.edit();
		AsyncTask<Void, Void, String> callCheckCustomerWebservice = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String webServiceStatus="FALSE";
		        try {
					jsonQuestionListResponse=WebServicesPitchPerfectUtil.callWebserviceQuestionList(cookie,token,url);
					String responseCode=WebServicesPitchPerfectUtil.responseMessageCode;
					// Success depends only on a 200 status, and the body length is not checked. An
					// exception from the call leaves "FALSE".
					webServiceStatus=responseCode.equalsIgnoreCase("200")?"SUCCESS":"FALSE";
				} catch (Exception e) {
					e.printStackTrace();
				}
				return webServiceStatus;
			}
	
			@Override
			protected void onPostExecute(final String result) {
				if(!result.equalsIgnoreCase("FALSE")){
					String [] qid				  =ProductCategoryIds.parseJSONResponseToGetValuesOfKey(jsonQuestionListResponse,"qlid");
					String [] question_matter     =ProductCategoryIds.parseJSONResponseToGetValuesOfKey(jsonQuestionListResponse,"question");
					String [] question_sid        =ProductCategoryIds.parseJSONResponseToGetValuesOfKey(jsonQuestionListResponse,"quesid");
					String [] question_trackid 	  =ProductCategoryIds.parseJSONResponseToGetValuesOfKey(jsonQuestionListResponse,"track_id");
					String [] question_cus_type   =ProductCategoryIds.parseJSONResponseToGetValuesOfKey(jsonQuestionListResponse,"name");
					String [] question_is_default =ProductCategoryIds.parseJSONResponseToGetValuesOfKey(jsonQuestionListResponse,"isdefault");
					String [] question_yes_no     =ProductCategoryIds.parseJSONResponseToGetValuesOfKey(jsonQuestionListResponse,"qtype");
					String [] question_photo      =ProductCategoryIds.parseJSONResponseToGetValuesOfKey(jsonQuestionListResponse,"allow_photo");
					String [] question_commment	  =ProductCategoryIds.parseJSONResponseToGetValuesOfKey(jsonQuestionListResponse,"gen_comment");
					// qid sets the count, so every other array must be at least as long. Each of
					// the seven numeric fields must parse as an int, or parseInt throws on the UI
					// thread before anything is stored.
					for (int i = 0; i < qid.length; i++) {
						CustomerQuestionListBean customerQuestionListBean = new CustomerQuestionListBean();
						customerQuestionListBean.setQuestionId(Integer.parseInt(qid[i]));
						customerQuestionListBean.setQuestionTrackId(Integer.parseInt(question_trackid[i]));
						customerQuestionListBean.setQuestionSid(Integer.parseInt(question_sid[i]));
						customerQuestionListBean.setQuestionYesNo(Integer.parseInt(question_yes_no[i]));
						customerQuestionListBean.setQuestionIsDefault(Integer.parseInt(question_is_default[i]));
						customerQuestionListBean.setQuestionAllowPhoto(Integer.parseInt(question_photo[i]));
						customerQuestionListBean.setQuestionIsComment(Integer.parseInt(question_commment[i]));
						customerQuestionListBean.setQuestionCustomerType(question_cus_type[i]);
						customerQuestionListBean.setQuestionTitle(question_matter[i]);
						customerQuestionList.add(customerQuestionListBean);
					}
					sandiskDatabaseHandler.insertQuestionListData(customerQuestionList);
					// The flag is cleared whatever the insert returns, unlike the procedure
					// download, which checks the inserted count.
					editsharedPreferences.putBoolean("is_first_time_question_list", false).commit();
				}
				if(progressBar!=null)
				progressBar.dismiss();
			}
	};callCheckCustomerWebservice.execute(null, null, null);}
}

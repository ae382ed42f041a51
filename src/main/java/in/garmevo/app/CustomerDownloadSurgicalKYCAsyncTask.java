/*
 * Downloads surgical KYC records on a background thread. On the UI thread it builds
 * ProcedureKYCUpadateDetailBean rows, each holding procedure, layer, customer and product figures,
 * and inserts them into the local database. The raw body is stored in a static field and also
 * returned as the task result, and onPostExecute reads it from the result. Fields are extracted
 * key by key into parallel arrays joined by index. Afterwards the isFirstTimeSurgicalKycData
 * preference is set to false.
 */
package in.garmevo.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import in.garmevo.app.POJO.ProcedureKYCUpadateDetailBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.procategory.ProductCategoryIds;
import in.garmevo.app.webservices.WebServicesPitchPerfectUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerDownloadSurgicalKYCAsyncTask {
	public static String jsonCustomerSurgicalKYCResponse=null;
	public static SandiskDatabaseHandler sandiskDatabaseHandler;
	public static SharedPreferences sharedPreferences;
	public static SharedPreferences.Editor editsharedPreferences;
	/**
	 * Static, so every instance shares it. It is cleared before each refill and so holds only the
	 * rows of the latest successful download.
	 */
	public static List<ProcedureKYCUpadateDetailBean> customerProcedureKYCDataList= new ArrayList<ProcedureKYCUpadateDetailBean>();
	/**
	 * JSON keys read from the response, one extracted array per key.
	 */
	public final String PROCEDURE_IDS="sgmntid";
	public final String LAYER_IDS="lyrid";
	public final String CUSTOMER_IDS="cid";
	public final String PRODUCTS_NID="prod_nid";
	public final String NO_OF_SURGERY="no_of_surgery";
	public final String GUIDS="sync_key";
	public final String SKUS="prod_sku";
	public final String CURRENT_REVENUE="revenue_potential";
	public final String NO_OF_FOILS="no_of_foils";
	
	/**
	 * isFirstTimeSurgicalKYCData is a string passed unchanged to the web service call. The method
	 * returns as soon as the task starts.
	 */
	public void customerSurgicalKYCDataInBackground(final ProgressDialog progressBar,final String cookie,final String token,final String url, final String isFirstTimeSurgicalKYCData,final Context mContext) {
		sandiskDatabaseHandler=new SandiskDatabaseHandler(mContext);
		sharedPreferences=mContext.getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
		editsharedPreferences=sharedPreferences.edit();
		AsyncTask<Void, Void, String> callCheckCustomerWebservice = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String webServiceStatus="FALSE";
		        try {
					jsonCustomerSurgicalKYCResponse=WebServicesPitchPerfectUtil.callWebserviceToGetSurgicalKYCListData(cookie,token,url,isFirstTimeSurgicalKYCData);
					String responseCode=WebServicesPitchPerfectUtil.responseMessageCode;
					// The result is the JSON body on a 200 status and "FALSE" otherwise. An
					// exception from the call also leaves "FALSE".
					webServiceStatus=responseCode.equalsIgnoreCase("200")?jsonCustomerSurgicalKYCResponse:"FALSE";
				} catch (Exception e) {
					e.printStackTrace();
				}
				return webServiceStatus;
			}
	
			@Override
			protected void onPostExecute(final String result) {
				if(!result.equalsIgnoreCase("FALSE")){
					String [] procedureIdList =ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, PROCEDURE_IDS);
					String [] layerIdList =ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, LAYER_IDS);
					String [] customerIdList =ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, CUSTOMER_IDS);
					String [] noOfTheSurgeryList =ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, NO_OF_SURGERY);
					String [] guidsList =ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, GUIDS);
					String [] productNidList =ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, PRODUCTS_NID);
					String [] skuList =ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, SKUS);
					String [] noOfFoilList =ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, NO_OF_FOILS);
					String [] currentRevenueList=ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, CURRENT_REVENUE);
					customerProcedureKYCDataList.clear();
					// procedureIdList sets the count, so every other array must be at least as
					// long, and index i of each array must belong to the same record.
					for (int i = 0; i < procedureIdList.length; i++) {
						ProcedureKYCUpadateDetailBean procedureKYCDataBean= new ProcedureKYCUpadateDetailBean();
						procedureKYCDataBean.setProcedureId(Integer.parseInt(procedureIdList[i]));
						procedureKYCDataBean.setLayerId(Integer.parseInt(layerIdList[i]));
						procedureKYCDataBean.setCustomerId(Integer.parseInt(customerIdList[i]));
						procedureKYCDataBean.setNoSurgery(Integer.parseInt(noOfTheSurgeryList[i]));
						procedureKYCDataBean.setGuid(guidsList[i]);
						procedureKYCDataBean.setNid(Integer.parseInt(productNidList[i]));
						procedureKYCDataBean.setSkuId(skuList[i]);
						// Foil count and revenue may arrive as the text "null", which is stored as
						// 0. For example, "null" gives 0 and "12" gives 12. The other numeric
						// fields get no such default and must parse as ints.
						procedureKYCDataBean.setNrFoils(Integer.parseInt((noOfFoilList[i]).equalsIgnoreCase("null")?"0":noOfFoilList[i]));
						procedureKYCDataBean.setCurrentRevenue(Integer.parseInt((currentRevenueList[i]).equalsIgnoreCase("null")?"0":currentRevenueList[i]));
						/**
						 *  is uploaded status =1
						 */
						procedureKYCDataBean.setIsUploadedStatus(1);
						customerProcedureKYCDataList.add(procedureKYCDataBean);
					}
					sandiskDatabaseHandler.insertProcedureKYCUpdateDetailsData(customerProcedureKYCDataList);
					// Set whatever the insert returns, so a failed insert still marks the first
					// download as done.
					editsharedPreferences.putBoolean("isFirstTimeSurgicalKycData", false).commit();
				}
				if(progressBar!=null)
					progressBar.dismiss();
			}
	};callCheckCustomerWebservice.execute(null, null, null);}
}

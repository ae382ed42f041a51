/*
 * Downloads stored demographic KYC answers and inserts them into the local database, all inside
 * doInBackground. getDemographicKYCData reads dkyc_id, cid, tid and textfield as parallel arrays
 * and builds one bean per dkyc_id, each flagged with isUploded 1. It then inserts the whole list
 * in one call. The isFirstTimeKYCDataDownload preference is cleared only when that insert returns
 * an id above zero. There is no update path: each accepted response is inserted as new rows.
 */
package in.garmevo.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.android.gms.analytics.Tracker;

import in.garmevo.app.POJO.DemographicKYCDataBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.procategory.ProductCategoryIds;
import in.garmevo.app.webservices.WebServicesPitchPerfectUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerDownloadDemographicKYCDataAsynctask {

	/**
	 * Receives every parsed bean. Nothing clears it, so reusing an instance carries earlier rows
	 * into the next insert.
	 */
	List<String> updateStatusDkycId = new ArrayList<String>();
	List<DemographicKYCDataBean> demographicKYCDataInsert = new ArrayList<DemographicKYCDataBean>();
	List<DemographicKYCDataBean> demographicKYCDataUpdate = new ArrayList<DemographicKYCDataBean>();
	public static SandiskDatabaseHandler sandiskDatabaseHandler;
	public static SharedPreferences sharedPreferences;
	public static SharedPreferences.Editor editsharedPreferences;

	protected void getDemographicKYCDataFromServer(final Boolean isFirstTimeConfigFieldData,final String cookie, final String token,
			final String url,final String uniqueDeviceId,final Context context,final Tracker t){

		sandiskDatabaseHandler = new SandiskDatabaseHandler(context);
		sharedPreferences = context.getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
		editsharedPreferences = sharedPreferences.edit();

		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(final Void... params) {

				try {
					String demographicKYCData = WebServicesPitchPerfectUtil.callWebserviceToGetDemoGraphicKYCFieldData(cookie, token, url,
							uniqueDeviceId, isFirstTimeConfigFieldData.toString());

					// Status 200 and a trimmed body longer than 5 characters are required;
					// otherwise the task returns "FALSE" and stores nothing.
					if(WebServicesPitchPerfectUtil.responseMessageCode.equalsIgnoreCase("200") && demographicKYCData.trim().length()>5){

						getDemographicKYCData(demographicKYCData);
					}else{
						demographicKYCData = "FALSE";
					}

					return demographicKYCData;

				}catch (Exception e) {

					e.printStackTrace();

				}

				return "FALSE";
			}

		}.execute(null, null, null);

	}


	/**
	 * All four arrays are indexed by position in dkyc_id, so each key must yield at least as many
	 * values. A shorter array, or a non-numeric cid, dkyc_id or tid, throws before the insert, and
	 * doInBackground catches it.
	 */
	private void getDemographicKYCData(String demographicKYCData) {

		String[] dkyc_id = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(demographicKYCData,"dkyc_id");
		String[] cid = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(demographicKYCData,"cid");
		String[] tid = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(demographicKYCData,"tid");
		String[] textfield = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(demographicKYCData,"textfield");

		for(int i=0;i<dkyc_id.length;i++){

			DemographicKYCDataBean demographicKYCDataBean = new DemographicKYCDataBean();
			demographicKYCDataBean.setCid(Integer.parseInt(cid[i]));
			demographicKYCDataBean.setDkycId(Integer.parseInt(dkyc_id[i]));
			demographicKYCDataBean.setIsUploded(1);
			demographicKYCDataBean.setTextFieldValue(textfield[i]);
			demographicKYCDataBean.setTid(Integer.parseInt(tid[i]));
			demographicKYCDataInsert.add(demographicKYCDataBean);

		}

		long returned_id=sandiskDatabaseHandler.insertDemographicKYCFieldsData(demographicKYCDataInsert);
		// An insert that returns 0 or less leaves the flag as it was.
		if(returned_id>0){

			editsharedPreferences.putBoolean("isFirstTimeKYCDataDownload", false).commit();

		}

	}

}

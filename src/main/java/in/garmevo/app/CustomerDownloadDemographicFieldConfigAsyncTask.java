/*
 * Downloads the demographic KYC field configuration and stores it, with both the request and the
 * database writes done inside doInBackground. getValues splits each downloaded field into one bean
 * per option. Fields whose id is not yet stored go to the insert list and known ones to the update
 * list, and ids of fields marked deleted are collected. A first-time run writes only the inserts
 * and clears isFirstTimeConfigFieldList when the insert returns a value above zero. Later runs
 * write the updates, then the inserts, then mark each collected deleted id.
 */
package in.garmevo.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.android.gms.analytics.Tracker;

import in.garmevo.app.POJO.DemographicKYCFieldConfigBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.webservices.WebServicesPitchPerfectUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CustomerDownloadDemographicFieldConfigAsyncTask {

	/**
	 * Static, so each call replaces the handler for all instances; getValues reads it to load the
	 * stored field ids.
	 */
	public static SandiskDatabaseHandler sandiskDatabaseHandler;
	/**
	 * getValues fills these instance lists and doInBackground writes them. Nothing here clears
	 * them, so a second call on the same instance still holds the earlier entries.
	 */
	List<DemographicKYCFieldConfigBean> demographicKYCFieldConfigBean = new ArrayList<DemographicKYCFieldConfigBean>();
	List<String> updateStatusDkycId = new ArrayList<String>();
	List<DemographicKYCFieldConfigBean> demographicKYCFieldConfigBeanUpdate = new ArrayList<DemographicKYCFieldConfigBean>();
	public static SharedPreferences sharedPreferences;
	public static SharedPreferences.Editor editsharedPreferences;

	/**
	 * Returns at once; the request, the parsing and every database write happen on the background
	 * thread.
	 */
	protected void getDemographicKYCFieldConfigDataFromServer(final Boolean isFirstTime, final String cookie, final String token, final String url, final Boolean isFirstTimeConfigFields, final String uniqueDeviceId, final Context context, final Tracker t) {

		sandiskDatabaseHandler = new SandiskDatabaseHandler(context);
		sharedPreferences = context.getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
		editsharedPreferences = sharedPreferences.edit();
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(final Void... params) {

				try {
					String demographicKYCFieldConfigJson = WebServicesPitchPerfectUtil
							.callWebserviceToGetDemoGraphicKYCFieldConfigData(cookie, token, url, uniqueDeviceId, isFirstTime.toString());
					// A reply counts only with status 200 and a trimmed body longer than 5
					// characters. Anything else returns "FALSE" with no database change.
					if(WebServicesPitchPerfectUtil.responseMessageCode.equalsIgnoreCase("200") && demographicKYCFieldConfigJson.trim().length() > 5){
						// Called for its effect of filling the insert, update and deleted-id lists
						// that the steps below write.
						getValues(demographicKYCFieldConfigJson, "options");		
						if(isFirstTime.equals(true)){

							// The flag is cleared only when the insert returns a value above zero,
							// so an insert that returns zero or less leaves it set.
							if(sandiskDatabaseHandler.insertDemographicKYCConfigFeldsData(demographicKYCFieldConfigBean) > 0){

								editsharedPreferences.putBoolean("isFirstTimeConfigFieldList", false).commit();
							}
						}else{

							// Updates go first, then new fields are inserted, then each id marked
							// deleted gets its status updated.
							long l = sandiskDatabaseHandler.updateDemographicKYCConfigFeldsData(demographicKYCFieldConfigBeanUpdate);
							System.out.println("Update: "+l);
							sandiskDatabaseHandler.insertDemographicKYCConfigFeldsData(demographicKYCFieldConfigBean);

							if(!updateStatusDkycId.isEmpty()){

								// updateStatusDkycId holds an id once per option of a deleted
								// field, so the same id can be passed here more than once.
								for(int i=0;i<updateStatusDkycId.size();i++){

									sandiskDatabaseHandler.updateStatusDemographicKYCDataStatus(updateStatusDkycId.get(i));

								}


							}
						}
					}else{
						demographicKYCFieldConfigJson = "FALSE";
					}
					return demographicKYCFieldConfigJson;

				} catch (final Exception e) {

					e.printStackTrace();
				}

				return "FALSE";

			}

			@Override
			protected void onPostExecute(final String result) {

				if (!result.equalsIgnoreCase("FALSE")){

				}
			}

		}.execute(null, null, null);



	}



	/**
	 * Expects a JSON array of field objects, each with id, name, type, is_deleted and parallel
	 * options and tids arrays. For field id "4" with options ["A","B"] and tids ["10","11"], it
	 * builds two beans, (pid 4, tid 10, option A) and (pid 4, tid 11, option B); both go to the
	 * update list if 4 is already stored. A JSONException, such as tids being shorter than
	 * options, stops parsing, keeps the beans built so far and returns null. A non-numeric id, tid
	 * or is_deleted throws NumberFormatException up to doInBackground, so nothing is written.
	 */
	private String[] getValues(final String jsonFile, final String key) {


		String[] values = null;
		JSONArray ids ;
		JSONObject demographicKYCObject;
		JSONArray demographicKYCArray;
		// The stored field ids are read once, before parsing, and decide insert or update for
		// every option row.
		List<Integer> pids = sandiskDatabaseHandler.getDemographicKYCFieldsPrimaryId();

		try {
			Object obj = new JSONTokener(jsonFile).nextValue();

			// A top-level value that is not a JSON array skips parsing, returns null and leaves
			// the lists empty.
			if (obj instanceof JSONArray) {

				JSONArray myArray = (JSONArray)obj;

				List<String> myValues = new ArrayList<String>();

				for (int i = 0; i < myArray.length(); i++) {

					demographicKYCObject = myArray.getJSONObject(i);

					ids = demographicKYCObject.getJSONArray("options");
					JSONArray idstid = demographicKYCObject.getJSONArray("tids");
					for(int j =0 ;j<ids.length();j++){
						// Fields not yet stored locally are inserted, known ones are updated
						if(pids.isEmpty() || !pids.contains(Integer.parseInt(demographicKYCObject.getString("id")))){
							DemographicKYCFieldConfigBean demographicKYCFiledBean = new DemographicKYCFieldConfigBean();
							demographicKYCFiledBean.setName(demographicKYCObject.getString("name"));
							demographicKYCFiledBean.setPid(Integer.parseInt(demographicKYCObject.getString("id")));
							demographicKYCFiledBean.setType(demographicKYCObject.getString("type"));
							demographicKYCFiledBean.setIsDeleted(Integer.parseInt(demographicKYCObject.getString("is_deleted")));
							demographicKYCFiledBean.setTid(Integer.parseInt(idstid.get(j).toString()));
							demographicKYCFiledBean.setOptions(ids.get(j).toString());
							demographicKYCFieldConfigBean.add(demographicKYCFiledBean);
						}else{
							DemographicKYCFieldConfigBean demographicKYCFiledBean = new DemographicKYCFieldConfigBean();
							demographicKYCFiledBean.setName(demographicKYCObject.getString("name"));
							demographicKYCFiledBean.setPid(Integer.parseInt(demographicKYCObject.getString("id")));
							demographicKYCFiledBean.setType(demographicKYCObject.getString("type"));
							demographicKYCFiledBean.setIsDeleted(Integer.parseInt(demographicKYCObject.getString("is_deleted")));
							demographicKYCFiledBean.setTid(Integer.parseInt(idstid.get(j).toString()));
							demographicKYCFiledBean.setOptions(ids.get(j).toString());
							demographicKYCFieldConfigBeanUpdate.add(demographicKYCFiledBean);

						}

						// Checked once per option, so a deleted field with three options adds its
						// id three times.
						if(Integer.parseInt(demographicKYCObject.getString("is_deleted")) == 1){

							updateStatusDkycId.add(demographicKYCObject.getString("id"));
						}
					}
				}

				values = myValues.toArray(new String[]{});

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return values;
	}




}

/*
 * Downloads the procedure and layer list from a web service on a background thread. On the UI
 * thread it then sorts the layers into ones to insert and ones to update in the local database.
 * getProcedureDetailsDataFromServer resets the working lists and maps and starts the task. The
 * "tid" pass of getDataFromResponse fills the per-procedure layer maps, and getDataLocally loads
 * the stored layer-to-procedure pairs into procedureLayerIds; both must run before the comparison
 * loop that reads them. The progress dialog, if given, is dismissed after the result is handled,
 * including when the download yielded "FALSE".
 */
package in.garmevo.app;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import in.garmevo.app.POJO.ProcedureKYCBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.webservices.WebServicesPitchPerfectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressLint("UseSparseArrays")
public class CustomerDownloadProcedureLayersListAsynctask {
	public static String jsonCustomerSurgicalKYCResponse=null;
	public static SandiskDatabaseHandler sandiskDatabaseHandler;
	public static SharedPreferences sharedPreferences;
	public static SharedPreferences.Editor editsharedPreferences;
	/**
	 * Maps each locally stored layer id to its procedure id. A procedure counts as already stored
	 * when its id appears among the values, and a layer when its id is a key.
	 */
	HashMap<Integer, Integer> procedureLayerIds = new HashMap<Integer, Integer>();
	/**
	 * Layers sent by the server for which no row exists yet; they are passed to the insert call.
	 */
	List<ProcedureKYCBean> procedureKYCBeansMain;
	/**
	 * Layers sent by the server whose layer id is already stored; they are passed to the update
	 * call.
	 */
	List<ProcedureKYCBean> procedureKYCBeansUpdate;
     /**
      * Keyed by procedure tid. The name list here and the tid list in layerTidDetails share
      * indexes, so entry j of each describes the same layer.
      */
     public HashMap<Integer, List<String>> layerNameDetails;
     public HashMap<Integer, List<String>> layerTidDetails;
	
	/**
	 * Returns as soon as the task is started, and the results reach the database later on the UI
	 * thread. The static handler and preference fields are replaced on every call. The two lists
	 * and the two layer maps are recreated, but procedureLayerIds is kept and only added to.
	 */
	public void getProcedureDetailsDataFromServer(final ProgressDialog progressBar,final String cookie,final String token,final String url, final Boolean isFirstTimeSurgicalKYCData,final String uniqueDeviceId, final Context mContext) {
		sandiskDatabaseHandler=new SandiskDatabaseHandler(mContext);
		sharedPreferences=mContext.getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
		editsharedPreferences=sharedPreferences.edit();
		procedureKYCBeansMain=new ArrayList<ProcedureKYCBean>();
		procedureKYCBeansUpdate=new ArrayList<ProcedureKYCBean>();
		layerNameDetails=new HashMap<Integer,List<String>>();
		layerTidDetails=new HashMap<Integer,List<String>>();
		AsyncTask<Void, Void, String> callCheckCustomerWebservice = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String webServiceStatus="FALSE";
			        try {
			        	String uid;
			        	if (isFirstTimeSurgicalKYCData) {
							uid="";
						}else {
							uid=uniqueDeviceId;
						}
						// On a first download an empty uid is sent in place of the device id. The
						// status code is read from a static field set by the call, so it is read
						// straight after it.
						String response=WebServicesPitchPerfectUtil.callWebserviceToGetProcedureLayerListData(cookie,token,url,uid);
						String responseCode=WebServicesPitchPerfectUtil.responseMessageCode;
						// short responses carry no procedure data
						if(responseCode.equalsIgnoreCase("200") && response.length()>20){
						// On success the raw JSON body itself becomes the task result. Any other
						// status, a short body or an exception leaves the "FALSE" marker.
						webServiceStatus=response;	
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return webServiceStatus;
				}

			@Override
			protected void onPostExecute(final String result) {
				if(!result.equalsIgnoreCase("FALSE")){
					String[] procedureNames=getDataFromResponse(result,"procedure");
					// The "tid" pass also fills layerNameDetails and layerTidDetails, so it must
					// run before the loop below. Example: a procedure with tid "5" and layers
					// [{"layer":"L1","tid":"11"}] gives procedureNids ["5"], layerTidDetails
					// {5:["11"]} and layerNameDetails {5:["L1"]}.
					String[] procedureNids=getDataFromResponse(result,"tid");
					getDataFromResponse(result,"layers");
					getDataLocally();
						// procedureNids is null when the body is not a JSON object or has no
						// "procedures" object. In that case the loop is skipped and both lists
						// stay empty.
						for (int i = 0; procedureNids != null && i < procedureNids.length; i++) {
							// A procedure with no stored layer has all of its layers inserted.
							// Example: with stored pairs {11:5}, and procedure 5 sent with layers
							// 11 and 12, layer 11 goes to the update list and layer 12 to the
							// insert list.
							if (!procedureLayerIds.containsValue(Integer.valueOf(procedureNids[i]))) {
								for(int j=0;j<layerTidDetails.get(Integer.parseInt(procedureNids[i])).size();j++){
								ProcedureKYCBean procedureSurgicalKYCDataBean = new ProcedureKYCBean();
								procedureSurgicalKYCDataBean.setProcedureId(Integer.parseInt(procedureNids[i]));
								procedureSurgicalKYCDataBean.setLayerId(Integer.parseInt(layerTidDetails.get(Integer.valueOf(procedureNids[i])).get(j)));
								procedureSurgicalKYCDataBean.setProcedureName(procedureNames[i]);
								procedureSurgicalKYCDataBean.setLayerName(layerNameDetails.get(Integer.parseInt(procedureNids[i])).get(j));
								procedureKYCBeansMain.add(procedureSurgicalKYCDataBean);
								}
							}else if (procedureLayerIds.containsValue(Integer.valueOf(procedureNids[i]))) {
								for(int j=0;j<layerTidDetails.get(Integer.parseInt(procedureNids[i])).size();j++){
								if(!procedureLayerIds.containsKey(Integer.valueOf(layerTidDetails.get(Integer.valueOf(procedureNids[i])).get(j)))){
								ProcedureKYCBean procedureSurgicalKYCDataBean = new ProcedureKYCBean();
								procedureSurgicalKYCDataBean.setProcedureId(Integer.parseInt(procedureNids[i]));
								procedureSurgicalKYCDataBean.setLayerId(Integer.parseInt(layerTidDetails.get(Integer.valueOf(procedureNids[i])).get(j)));
								procedureSurgicalKYCDataBean.setProcedureName(procedureNames[i]);
								procedureSurgicalKYCDataBean.setLayerName(layerNameDetails.get(Integer.parseInt(procedureNids[i])).get(j));
								procedureKYCBeansMain.add(procedureSurgicalKYCDataBean);
								}else if(procedureLayerIds.containsKey(Integer.valueOf(layerTidDetails.get(Integer.valueOf(procedureNids[i])).get(j)))){
									ProcedureKYCBean procedureSurgicalKYCDataBean = new ProcedureKYCBean();
									procedureSurgicalKYCDataBean.setProcedureId(Integer.parseInt(procedureNids[i]));
									procedureSurgicalKYCDataBean.setLayerId(Integer.parseInt(layerTidDetails.get(Integer.valueOf(procedureNids[i])).get(j)));
									procedureSurgicalKYCDataBean.setProcedureName(procedureNames[i]);
									procedureSurgicalKYCDataBean.setLayerName(layerNameDetails.get(Integer.parseInt(procedureNids[i])).get(j));
								procedureKYCBeansUpdate.add(procedureSurgicalKYCDataBean);}
								}
							}
						}
						// The first-time flag is cleared only when the insert reports more than
						// zero rows. The update runs in either case.
						if (sandiskDatabaseHandler.insertProcedureLayerData(procedureKYCBeansMain)>0) {
							editsharedPreferences.putBoolean("isfirstTimeAllProcedureAndLayerList", false).commit();
						}
						sandiskDatabaseHandler.updateProcedureLayerData(procedureKYCBeansUpdate);
					}
				if(progressBar!=null)
					progressBar.dismiss();
			}
		};
		callCheckCustomerWebservice.execute(null, null, null);
	}

	/**
	 * Walks every entry of the "procedures" object and collects, in key order, the procedure names
	 * for type "procedure" or the tids for type "tid". Only the "tid" pass writes the layer maps,
	 * replacing any earlier lists for the same tid. Returns null if the body is not a JSON object
	 * or lacks a "procedures" object.
	 */
	public String[] getDataFromResponse(String response,String type){
		String[] items = null;
		JSONObject dataObject;
		try {
			Object json = new JSONTokener(response).nextValue();
			if (json instanceof JSONObject) {
				dataObject = (JSONObject) json;
				JSONObject jsonobject = dataObject.getJSONObject("procedures");
				@SuppressWarnings("rawtypes")
				Iterator iterator = jsonobject.keys();
				List<String> listItems=new ArrayList<String>();
				while (iterator.hasNext()) {
					try {
						String currentKey = String.valueOf(iterator.next());
						JSONObject obj = jsonobject.getJSONObject(currentKey);
						// Every field is read before anything is added, so each pass skips the
						// same entries and index i stays aligned across passes.
						String procedureName = obj.getString("procedure");
						String tid = obj.getString("tid");
						List<String> listLayerName=new ArrayList<String>();
						List<String> listLayerId=new ArrayList<String>();
						JSONArray jsonLayer = obj.getJSONArray("layers");
						for (int i=0;i<jsonLayer.length();i++) {
							String layerName=jsonLayer.getJSONObject(i).getString("layer").toString();
							String layerId=jsonLayer.getJSONObject(i).getString("tid").toString();
							listLayerName.add(layerName);
							listLayerId.add(layerId);
					    }
						// A non-numeric tid throws here, so the entry is dropped by the catch
						// below.
						int procedureTid = Integer.parseInt(tid);
						if (type.equalsIgnoreCase("procedure")) {
							listItems.add(procedureName);
						}else if(type.equalsIgnoreCase("tid")){
							listItems.add(tid);
							layerNameDetails.put(procedureTid,listLayerName);
							layerTidDetails.put(procedureTid, listLayerId);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				items = listItems.toArray(new String[0]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}
	/**
	 * get all Data locally in order to check tag already exist or not !
	 * 
	 */
	private void getDataLocally() {
		List<ProcedureKYCBean> procedureLayerListData = sandiskDatabaseHandler.getProcedureLayerListData();
		for (ProcedureKYCBean layerListBean : procedureLayerListData)
		{
			// If two stored rows share a layer id, the later row's procedure id replaces the
			// earlier one.
			procedureLayerIds.put(layerListBean.getLayerId(),layerListBean.getProcedureId());
		}
	}
}

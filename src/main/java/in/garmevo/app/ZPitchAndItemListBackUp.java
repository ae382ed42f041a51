/*
 * On the first launch while online, downloads the customer pitch list and stores it in the local
 * database. onCreate shows a non-cancelable spinner and starts getPitchListInBackground. That task
 * fetches the JSON, and on HTTP 200 onPostExecute splits it into parallel value arrays, builds one
 * pitch bean and one item bean per index, and inserts both lists. "is_first_time_pitch_list" is
 * set to false only after the inserts, so a failed or offline run is tried again on the next
 * launch. Last, getDdnidsFormLocally reads back the detailed document nids.
 */
package in.garmevo.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.CustomerPitchItemListBean;
import in.garmevo.app.POJO.CustomerPitchListBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.procategory.ProductCategoryIds;
import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.webservices.WebServicesPitchPerfectUtil;

import java.util.ArrayList;
import java.util.List;

public class ZPitchAndItemListBackUp extends Activity {

	private static String jsonPitchListResponse;

	/**
	 * Fixed nid that getDdnidsFormLocally uses to look up pitch ids in the item table.
	 */
	private static String nid = "1";
	List<CustomerPitchItemListBean> customerItemListBean;
	List<CustomerPitchListBean> customerMainPitchListBeans;

	SharedPreferences sharedPreferences;
	ProgressDialog progressBar;
	SharedPreferences.Editor editSharedPreferences;
	private static Boolean isFirstTimeList;

	private static String cookie;
	private static String token;

	/**
	 * Parallel arrays: the loop in onPostExecute reads index i of each, so each needs at least as
	 * many entries as nids.
	 */
	private static String[] pids;
	private static String[] nids;

	private static String[] fids;

	private static String[] itemNames;
	private static String[] entityType;
	private static String[] filesUrl;

	String[] pitchNames;
	String[] estimatedTimes;
	String[] pitchDescs;
	String[] pitchImageUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sharedPreferences = getSharedPreferences("garmevo_login_check",
				MODE_PRIVATE);
		cookie = sharedPreferences.getString("Cookie", "");
		token = sharedPreferences.getString("token", "");

		customerMainPitchListBeans = new ArrayList<CustomerPitchListBean>();
		customerItemListBean = new ArrayList<CustomerPitchItemListBean>();

		// The preference defaults to true, so a first run fetches; when offline nothing is shown
		// or fetched and the flag stays set.
		isFirstTimeList = sharedPreferences.getBoolean(
				"is_first_time_pitch_list", true);
		if (isFirstTimeList&&GarmevoUtil.isOnline(this)) {
			try {

				progressBar = new ProgressDialog(ZPitchAndItemListBackUp.this);
				progressBar.setCancelable(false);
				progressBar.setMessage("Please wait...");
				progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressBar.show();
				getPitchListInBackground();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void getPitchListInBackground() {

		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... arg0) {
				String result = "FALSE";
				try {
					String url = getResources().getString(
							R.string.GARMEVO_SERVER_URL);
					jsonPitchListResponse = WebServicesPitchPerfectUtil
							.callWebserviceCustomerPitchList(cookie, token, url);

					// responseMessageCode is a static field set by the call just made; only "200"
					// keeps the response, and any other code returns "FALSE".
					if (WebServicesPitchPerfectUtil.responseMessageCode
							.equalsIgnoreCase("200")) {

						// nids is parsed here on the worker thread, and its length sets how many
						// rows onPostExecute builds.
						nids = ProductCategoryIds
								.parseJSONResponseToGetValuesOfKey(
										jsonPitchListResponse, "nid");

						result = jsonPitchListResponse;
					} else {

						result = "FALSE";
					}

				} catch (Exception e) {
					e.printStackTrace();
					result = "FALSE";
				}
				return result;
			}

			@Override
			protected void onPostExecute(String resultObj) {
				// The spinner is dismissed before the result is checked, so it also closes on
				// failure.
				if (progressBar != null) {
					progressBar.dismiss();
				}
				if (!resultObj.equalsIgnoreCase("FALSE")) {

					fids = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(
									jsonPitchListResponse, "fid");

					pitchNames = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(
									jsonPitchListResponse, "pitch_name");

					estimatedTimes = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(
									jsonPitchListResponse, "estimated_time");

					pitchDescs = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(
									jsonPitchListResponse, "description");

					// On success resultObj is the same string as jsonPitchListResponse, so parsing
					// either one gives the same values.
					pids = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(resultObj,
									"pid");

					itemNames = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(resultObj,
									"title");

					entityType = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(resultObj,
									"entity_type");

					filesUrl = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(resultObj,
									"uri");

					pitchImageUrls = ProductCategoryIds
							.parseJSONResponseToGetValuesOfKey(resultObj,
									"img_url");
					// Index i ties one pitch to one item: both get pids[i] as their pitch id, and
					// the item also gets nids[i].
					for (int i = 0; i < nids.length; i++) {

						// adding to pitch list
						CustomerPitchListBean customerPitchListBean = new CustomerPitchListBean();
						customerPitchListBean.setPitchId(Integer
								.parseInt(pids[i]));
						customerPitchListBean.setPitchName(pitchNames[i]);
						customerPitchListBean
								.setPitchEstimatedTime(estimatedTimes[i]);
						customerPitchListBean.setPitchDescription(pitchDescs[i]);
						customerPitchListBean.setPitchImagUrl(pitchImageUrls[i]);
						customerMainPitchListBeans.add(customerPitchListBean);

						// adding to pitch item list
						CustomerPitchItemListBean customerPitchItemListBean = new CustomerPitchItemListBean();
						customerPitchItemListBean
								.setNid(Integer.parseInt(nids[i]));
						// A fid that arrives as the text "null" is stored as 0; "42" would be
						// stored as 42.
						if (fids[i].equalsIgnoreCase("null")) {
							customerPitchItemListBean.setFid(Integer
									.parseInt("0"));
						} else {
							customerPitchItemListBean.setFid(Integer
									.parseInt(fids[i]));
						}
						customerPitchItemListBean
								.setPid(Integer.parseInt(pids[i]));
						customerPitchItemListBean
								.setItemName(itemNames[i]);
						customerPitchItemListBean
								.setEntityType(entityType[i]);
						customerPitchItemListBean
								.setFileUrl(filesUrl[i]);

						customerItemListBean.add(customerPitchItemListBean);

					}

					// inserting main table data list
					SandiskDatabaseHandler sandiskDatabaseHandler = new SandiskDatabaseHandler(
							ZPitchAndItemListBackUp.this);
					sandiskDatabaseHandler
							.insertPitchListData(customerMainPitchListBeans);
					editSharedPreferences = sharedPreferences.edit();

					// inserting data list
					SandiskDatabaseHandler databaseHandlerItems = new SandiskDatabaseHandler(
							ZPitchAndItemListBackUp.this);
					databaseHandlerItems
							.insertCustomerPitchItemListDataList(customerItemListBean);
					// commit writes the flag synchronously, after both inserts, so later launches
					// skip the download.
					editSharedPreferences.putBoolean(
							"is_first_time_pitch_list", false).commit();

					// collect the detailed document nids from the local database
					getDdnidsFormLocally();
				}

			}
		}.execute(null, null, null);

	}

	/**
	 * Looks up the pitch ids linked to nid "1", then the items of each filtered by
	 * "detailed_document", and collects their nids as strings into a local list.
	 */
	private void getDdnidsFormLocally() {
		List<CustomerPitchItemListBean> selectQueryData = new ArrayList<CustomerPitchItemListBean>();
		ArrayList<String> ddnids = new ArrayList<String>();
		SandiskDatabaseHandler sqlitedb = new SandiskDatabaseHandler(
				ZPitchAndItemListBackUp.this);
		ArrayList<String> pids = sqlitedb.getPitchIdByNidInItemList(nid);
		for (int i = 0; i < pids.size(); i++) {

			selectQueryData = new SandiskDatabaseHandler(
					ZPitchAndItemListBackUp.this).getCustomerPitchItemDataList(
					pids.get(i), "detailed_document");

			for (CustomerPitchItemListBean data : selectQueryData) {

				ddnids.add(String.valueOf(data.getNid()));

			}
		}

	}

}

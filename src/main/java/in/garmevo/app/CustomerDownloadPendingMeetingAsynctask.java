/*
 * Downloads the pending-meeting list from the server on a background thread and merges it into the
 * local database on the main thread. customerDataInBackground first sets the static handler,
 * preferences and device id, then starts an AsyncTask. When the isFirstTimePendingMeetingList flag
 * is set the task fetches the full list, and otherwise it fetches an update list tied to the
 * device id. Each returned entity is queued for insert or update, depending on whether its id is
 * already stored. On success the batches are written and three preference flags are cleared.
 */
package in.garmevo.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import in.garmevo.app.POJO.CustomerPendingMeetingBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.procategory.ProductCategoryIds;
import in.garmevo.app.webservices.WebServicesPitchPerfectUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerDownloadPendingMeetingAsynctask {
    /**
     * Holds the raw response of the latest run; being static, each call overwrites it.
     */
    public static String jsonPendingMeetingResponse;
    public static SandiskDatabaseHandler sandiskDatabaseHandler;
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editsharedPreferences;
    private static String uniqueDeviceId;
    /**
     * Both batch lists are static and shared by every run; they are cleared before each parse so
     * rows from an earlier run are not written again.
     */
    public static List<CustomerPendingMeetingBean> insertCustomerPendingMeetingBean = new ArrayList<CustomerPendingMeetingBean>();
    public static List<CustomerPendingMeetingBean> updateCustomerPendingMeetingBean = new ArrayList<CustomerPendingMeetingBean>();

    /**
     * Returns at once; the fetch and the database writes happen later on the task. progressBar may
     * be null, and the caller must pass a non-null isFirstTimePendingMeetingList because it is
     * unboxed in the background.
     */
    public void customerDataInBackground(final ProgressDialog progressBar, final Context context, final String coockie, final String channelId,
                                         final Boolean isFirstTimePendingMeetingList, final String serverUrl) {

        sandiskDatabaseHandler = new SandiskDatabaseHandler(context);
        sharedPreferences = context.getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
        editsharedPreferences = sharedPreferences.edit();
        uniqueDeviceId = sharedPreferences.getString("unique_device_id", "");

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {

                    // Read again on the worker thread, so the update request uses whatever id is
                    // stored when the task actually runs.
                    uniqueDeviceId = sharedPreferences.getString("unique_device_id", "");

                    if (isFirstTimePendingMeetingList) {
                        jsonPendingMeetingResponse = WebServicesPitchPerfectUtil.callWebserviceToGetPendingMeetingListData(coockie, channelId, serverUrl);
                    } else {
                        jsonPendingMeetingResponse = WebServicesPitchPerfectUtil.callWebserviceToGetPendingMeetingUpdateListData(coockie, channelId, serverUrl, uniqueDeviceId);
                    }

                    // The status code is read from a static field that the web-service call just
                    // set; any code other than 200, or any exception, yields the "FALSE" sentinel.
                    if (WebServicesPitchPerfectUtil.responseMessageCode.equalsIgnoreCase("200")) {

                        return jsonPendingMeetingResponse;

                    } else {
                        return "FALSE";
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached only when the try block threw.
                return "FALSE";
            }

            @Override
            protected void onPostExecute(String result) {

                // Dismissed before the result is checked, so the dialog closes on failure as well
                // as on success.
                if (progressBar != null) {
                    progressBar.dismiss();
                }


                if (!result.equalsIgnoreCase("FALSE")) {


                    CustomerPendingMeetingBean customerPendingMeetingBean;

                    // The two arrays are parallel: due_date[i] belongs to entity_id[i], so the
                    // loop relies on both having the same length.
                    String[] entity_id = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, "entity_id");
                    String[] due_date = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, "duedate");

                    // Snapshot of ids already stored. For example, with stored ids [5, 7] and
                    // response ids 5 and 9, entity 5 goes to the update batch and entity 9 to the
                    // insert batch.
                    List<Integer> storedPendingMeetingEntityId = sandiskDatabaseHandler.getPendingMeetingEntityId();
                    insertCustomerPendingMeetingBean.clear();
                    updateCustomerPendingMeetingBean.clear();

                    for (int i = 0; i < entity_id.length; i++) {
                        //check if it does not contain the entity id from our sqlite, then insert the data from the webservice
                        if (!storedPendingMeetingEntityId.contains(Integer.parseInt(entity_id[i]))) {
                            customerPendingMeetingBean = new CustomerPendingMeetingBean();
                            customerPendingMeetingBean.setEntityId(Integer.parseInt(entity_id[i]));
                            customerPendingMeetingBean.setDueDate(due_date[i]);

                            insertCustomerPendingMeetingBean.add(customerPendingMeetingBean);
                            //check if it contains the entity id from our sqlite, then update the data from the webservice
                        } else if (storedPendingMeetingEntityId.contains(Integer.parseInt(entity_id[i]))) {
                            customerPendingMeetingBean = new CustomerPendingMeetingBean();
                            customerPendingMeetingBean.setEntityId(Integer.parseInt(entity_id[i]));
                            customerPendingMeetingBean.setDueDate(due_date[i]);
                            updateCustomerPendingMeetingBean.add(customerPendingMeetingBean);
                        }
                    }


                    // Empty batches are skipped, so the handler is only called when there is
                    // something to write.
                    if (!insertCustomerPendingMeetingBean.isEmpty()) {
                        sandiskDatabaseHandler.insertPendingMeetingData(insertCustomerPendingMeetingBean);
                    }
                    if (!updateCustomerPendingMeetingBean.isEmpty()) {
                        sandiskDatabaseHandler.updatePendingMeetingData(updateCustomerPendingMeetingBean);
                    }

                    // These flags are cleared only after a successful parse; a failed fetch leaves
                    // them unchanged.
                    editsharedPreferences.putBoolean("isFirstTimePedingMeeting", false).commit();
                    editsharedPreferences.putBoolean("isSecondTimePedingMeeting", false).commit();
                    editsharedPreferences.putBoolean("isThirdTimePedingMeeting", false).commit();

                }
            }

        }.execute(null, null, null);
    }
}

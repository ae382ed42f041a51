/*
 * Downloads pitch-wizard procedure and layer rows from the server and syncs them into the local
 * database. getProcedureDetailsDataFromServer sets the static handler and preferences, then runs
 * an AsyncTask. The task fetches the data in the background and returns either the JSON or a
 * "FALSE" sentinel. On the main thread the JSON is split into parallel per-key arrays, and
 * getDataLocally loads the stored ids. Each row is then sorted into an insert, update or delete
 * batch according to the first-time flag, its deleted flag and whether its pkid is already stored.
 * Finally each non-empty batch is written.
 */
package in.garmevo.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import in.garmevo.app.POJO.PitchWizardProcedureLayerBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.procategory.ProductCategoryIds;
import in.garmevo.app.webservices.WebServicesPitchPerfectUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerDownloadPitchWizardAsyncTask {

    /**
     * Static and replaced on every call, so it points at the handler built from the most recent
     * context.
     */
    public static SandiskDatabaseHandler sandiskDatabaseHandler;
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editsharedPreferences;

    /**
     * The three batch lists belong to this instance and are filled only by onPostExecute, then
     * handed to the database handler.
     */
    List<PitchWizardProcedureLayerBean> insertPitchWizardProcedureLayerBean = new ArrayList<PitchWizardProcedureLayerBean>();
    List<PitchWizardProcedureLayerBean> updatePitchWizardProcedureLayerBean = new ArrayList<PitchWizardProcedureLayerBean>();
    List<PitchWizardProcedureLayerBean> deletePitchWizardProcedureLayerBean = new ArrayList<PitchWizardProcedureLayerBean>();

    /**
     * Replaced by getDataLocally just before the parse loop; the initial empty list is only a
     * placeholder.
     */
    List<Integer> storedPitchWizardId = new ArrayList<Integer>();


    /**
     * Returns immediately; the work runs on the task. isFirstTimePitchWizard must be non-null
     * because it is unboxed both in the request and in the parse loop.
     */
    protected void getProcedureDetailsDataFromServer(final ProgressDialog progressBar, final String coockie, final String channelId, final String serverUrl,
                                                     final Boolean isFirstTimePitchWizard, final String uniqueDeviceId, Context context) {

        sandiskDatabaseHandler = new SandiskDatabaseHandler(context);
        sharedPreferences = context.getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
        editsharedPreferences = sharedPreferences.edit();

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {

                    String jsonPitchWizardResponse;

                    // The boolean is sent as the string "true" or "false" together with the device
                    // id.
                    jsonPitchWizardResponse = WebServicesPitchPerfectUtil.callWebserviceToGetPitchWizardData(coockie, channelId, serverUrl, isFirstTimePitchWizard ? "true" : "false", uniqueDeviceId);

                    // A 200 status alone is not enough. A body of six characters or fewer is also
                    // treated as no data and turned into the "FALSE" sentinel.
                    if (WebServicesPitchPerfectUtil.responseMessageCode.equalsIgnoreCase("200") && jsonPitchWizardResponse.length() > 6) {
                        return jsonPitchWizardResponse;
                    } else {
                        return "FALSE";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "FALSE";
            }

            @Override
            protected void onPostExecute(String result) {

                // Closed before the result is inspected, so the dialog disappears whether or not
                // data arrived.
                if (progressBar != null) {
                    progressBar.dismiss();
                }

                if (!result.equalsIgnoreCase("FALSE")) {

                    PitchWizardProcedureLayerBean pitchWizardProcedureLayerBeanSingleEntry;

                    // All these arrays are parallel: index i of each describes the same row, and
                    // pkid is the key matched against stored ids.
                    String[] pkid = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, "pkid");

                    String[] id = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, "sgmntid");
                    String[] procedureName = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, "name");

                    String[] layerId = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, "lyrid");
                    String[] layerName = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, "layer_name");

                    String[] fromId = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, "from_nid");
                    String[] toId = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, "to_nid");

                    String[] pitchId = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, "pitch_id");
                    String[] question = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, "question");

                    // The loop treats a null array here, on a first-time fetch, as the signal for
                    // a full load.
                    String[] deletedFlag = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result, "deleted");

                    // Must run before the loop, because the insert-or-update choice below checks
                    // the ids currently stored.
                    getDataLocally();

                    // Bounded by the length of id; every other array is read at the same index.
                    for (int i = 0; i < id.length; i++) {

                        //all data insert
                        if (deletedFlag == null && isFirstTimePitchWizard) {

                            // Full-load branch: every row is inserted without consulting the
                            // stored ids.
                            pitchWizardProcedureLayerBeanSingleEntry = new PitchWizardProcedureLayerBean();

                            pitchWizardProcedureLayerBeanSingleEntry.setPitchWizardId(Integer.parseInt(pkid[i]));
                            pitchWizardProcedureLayerBeanSingleEntry.setProcedureId(Integer.parseInt(id[i]));
                            pitchWizardProcedureLayerBeanSingleEntry.setLayerId(Integer.parseInt(layerId[i]));
                            pitchWizardProcedureLayerBeanSingleEntry.setProcedureName(procedureName[i]);
                            pitchWizardProcedureLayerBeanSingleEntry.setLayerName(layerName[i]);
                            pitchWizardProcedureLayerBeanSingleEntry.setCurrentProdId(Integer.parseInt(fromId[i]));
                            pitchWizardProcedureLayerBeanSingleEntry.setTargetProdId(Integer.parseInt(toId[i]));
                            pitchWizardProcedureLayerBeanSingleEntry.setPitchId(Integer.parseInt(pitchId[i]));
                            pitchWizardProcedureLayerBeanSingleEntry.setQuestion(question[i]);

                            insertPitchWizardProcedureLayerBean.add(pitchWizardProcedureLayerBeanSingleEntry);

                        } else if (deletedFlag[i].equalsIgnoreCase("0")) {

                            // Rows with deleted "0" are upserts. For example, with stored ids [3]
                            // and incoming pkids 3 and 4, row 3 goes to the update batch and row 4
                            // to the insert batch.
                            if (storedPitchWizardId.contains(Integer.parseInt(pkid[i]))) {

                                pitchWizardProcedureLayerBeanSingleEntry = new PitchWizardProcedureLayerBean();

                                pitchWizardProcedureLayerBeanSingleEntry.setPitchWizardId(Integer.parseInt(pkid[i]));
                                pitchWizardProcedureLayerBeanSingleEntry.setProcedureId(Integer.parseInt(id[i]));
                                pitchWizardProcedureLayerBeanSingleEntry.setLayerId(Integer.parseInt(layerId[i]));
                                pitchWizardProcedureLayerBeanSingleEntry.setProcedureName(procedureName[i]);
                                pitchWizardProcedureLayerBeanSingleEntry.setLayerName(layerName[i]);
                                pitchWizardProcedureLayerBeanSingleEntry.setCurrentProdId(Integer.parseInt(fromId[i]));
                                pitchWizardProcedureLayerBeanSingleEntry.setTargetProdId(Integer.parseInt(toId[i]));
                                pitchWizardProcedureLayerBeanSingleEntry.setPitchId(Integer.parseInt(pitchId[i]));
                                pitchWizardProcedureLayerBeanSingleEntry.setQuestion(question[i]);

                                updatePitchWizardProcedureLayerBean.add(pitchWizardProcedureLayerBeanSingleEntry);

                            } else {

                                pitchWizardProcedureLayerBeanSingleEntry = new PitchWizardProcedureLayerBean();

                                pitchWizardProcedureLayerBeanSingleEntry.setPitchWizardId(Integer.parseInt(pkid[i]));
                                pitchWizardProcedureLayerBeanSingleEntry.setProcedureId(Integer.parseInt(id[i]));
                                pitchWizardProcedureLayerBeanSingleEntry.setLayerId(Integer.parseInt(layerId[i]));
                                pitchWizardProcedureLayerBeanSingleEntry.setProcedureName(procedureName[i]);
                                pitchWizardProcedureLayerBeanSingleEntry.setLayerName(layerName[i]);
                                pitchWizardProcedureLayerBeanSingleEntry.setCurrentProdId(Integer.parseInt(fromId[i]));
                                pitchWizardProcedureLayerBeanSingleEntry.setTargetProdId(Integer.parseInt(toId[i]));
                                pitchWizardProcedureLayerBeanSingleEntry.setPitchId(Integer.parseInt(pitchId[i]));
                                pitchWizardProcedureLayerBeanSingleEntry.setQuestion(question[i]);

                                insertPitchWizardProcedureLayerBean.add(pitchWizardProcedureLayerBeanSingleEntry);

                            }

                        } else if (deletedFlag[i].equalsIgnoreCase("1")) {

                            // Rows with deleted "1" go to the delete batch with all their fields
                            // filled. Rows with any other flag value match no branch and are
                            // dropped.
                            pitchWizardProcedureLayerBeanSingleEntry = new PitchWizardProcedureLayerBean();

                            pitchWizardProcedureLayerBeanSingleEntry.setPitchWizardId(Integer.parseInt(pkid[i]));
                            pitchWizardProcedureLayerBeanSingleEntry.setProcedureId(Integer.parseInt(id[i]));
                            pitchWizardProcedureLayerBeanSingleEntry.setLayerId(Integer.parseInt(layerId[i]));
                            pitchWizardProcedureLayerBeanSingleEntry.setProcedureName(procedureName[i]);
                            pitchWizardProcedureLayerBeanSingleEntry.setLayerName(layerName[i]);
                            pitchWizardProcedureLayerBeanSingleEntry.setCurrentProdId(Integer.parseInt(fromId[i]));
                            pitchWizardProcedureLayerBeanSingleEntry.setTargetProdId(Integer.parseInt(toId[i]));
                            pitchWizardProcedureLayerBeanSingleEntry.setPitchId(Integer.parseInt(pitchId[i]));
                            pitchWizardProcedureLayerBeanSingleEntry.setQuestion(question[i]);

                            deletePitchWizardProcedureLayerBean.add(pitchWizardProcedureLayerBeanSingleEntry);

                        }
                    }

                    // Cleared as soon as parsing finishes, before the batches are written, so
                    // later calls request the non-first-time data.
                    editsharedPreferences.putBoolean("isFirstTimePitchWizardNew", false).commit();
                    // The batches are written in the order insert, update, delete, and only those
                    // that are non-empty.
                    if (!insertPitchWizardProcedureLayerBean.isEmpty()) {
                        sandiskDatabaseHandler.insertPitchWizardData(insertPitchWizardProcedureLayerBean);
                    }
                    if (!updatePitchWizardProcedureLayerBean.isEmpty()) {
                        sandiskDatabaseHandler.updatePitchWizardData(updatePitchWizardProcedureLayerBean);
                    }
                    if (!deletePitchWizardProcedureLayerBean.isEmpty()) {
                        sandiskDatabaseHandler.deletePitchWizardData(deletePitchWizardProcedureLayerBean);
                    }
                }
            }
        }.execute(null, null, null);
    }

    /**
     * Refreshes storedPitchWizardId from the database; it uses the static handler, so it must run
     * after getProcedureDetailsDataFromServer has set it.
     */
    private void getDataLocally() {
        storedPitchWizardId = sandiskDatabaseHandler.getPitchWizardId();
    }
}

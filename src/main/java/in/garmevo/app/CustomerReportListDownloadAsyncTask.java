/*
 * Downloads a customer report list from a web service off the main thread, then on the main thread
 * parses the JSON array and writes it to the local database. The call to
 * customerReportListInBackground stores the database handler and preferences in static fields, and
 * getDataFromResponse then relies on them, so that call must come first. The flag chooses the mode
 * for each element: insert the report header plus its answers and visited-node rows, or only
 * update the header. After an array is processed, two preference flags are cleared.
 */
package in.garmevo.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import in.garmevo.app.POJO.CustomerPendingMeetingBean;
import in.garmevo.app.POJO.LastReportUserInputBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.webservices.WebServicesPitchPerfectUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CustomerReportListDownloadAsyncTask {

    /**
     * Static and rewritten for each array element that has answers, so it holds only the ids of
     * the most recent one.
     */
    private static String[] questionIds;
    /**
     * Reset to null for each element and set only by a successful insert; it stays null in update
     * mode or after a failed insert, which blocks the answer rows.
     */
    private static Integer submissionId;
    public static List<CustomerPendingMeetingBean> insertCustomerPendingMeetingBean = new ArrayList<CustomerPendingMeetingBean>();
    public static List<CustomerPendingMeetingBean> updateCustomerPendingMeetingBean = new ArrayList<CustomerPendingMeetingBean>();
    public static SandiskDatabaseHandler sandiskDatabaseHandler;
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editsharedPreferences;
    /**
     * True selects insert mode and false selects update mode for every element of a response;
     * copied from the f argument on each call.
     */
    private boolean flag;

    /**
     * progressBar may be null. The response is handled on the main thread in onPostExecute, not in
     * this method.
     */
    public void customerReportListInBackground(final ProgressDialog progressBar, final Context context, final String cookie, final String token, final String url, final boolean t, final boolean f){

        flag = f;
        // Set before the task starts because getDataFromResponse reads these static fields when it
        // runs.
        sandiskDatabaseHandler = new SandiskDatabaseHandler(context);

        sharedPreferences = context.getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
        editsharedPreferences = sharedPreferences.edit();

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... arg0) {
                // "FALSE" marks failure: it is returned on any exception or on a non-200 code, so
                // onPostExecute can tell the cases apart.
                String s = "FALSE";
                try {
                    if(progressBar!=null){progressBar.dismiss();}
                    s = WebServicesPitchPerfectUtil.callWebserviceToGetReportListData(cookie, token, url);
                    // The status is checked after the call, and the body is discarded unless the
                    // code reads "200", ignoring case.
                    if(!WebServicesPitchPerfectUtil.responseMessageCode.equalsIgnoreCase("200")){
                        s = "FALSE";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    s = "FALSE";
                }
                return s;
            }

            @Override
            protected void onPostExecute(String responseString) {
                // The test ignores case, so a body whose text is "false" in any case is also
                // skipped and never parsed.
                if(!responseString.equalsIgnoreCase("FALSE")){
                    getDataFromResponse(responseString);
                }

                if(progressBar!=null){progressBar.dismiss();}
            }
        }.execute(null, null, null);

    }

    /**
     * Acts only when the top-level value is a JSON array; any other value writes nothing and
     * leaves the preference flags alone. Each element needs question, visited_node, cid, cpid,
     * checkin_time and device_key. A missing one raises a JSONException, which the outer catch
     * takes, so the remaining elements and the flag reset are skipped.
     */
    public void getDataFromResponse(String responseString){
        try {
            Object json = new JSONTokener(responseString).nextValue();
            if (json instanceof JSONArray) {
                JSONObject jsonObject=null;
                JSONArray jsonObjectReport = (JSONArray) json;

                for (int i = 0; i < jsonObjectReport.length(); i++) {

                    jsonObject = jsonObjectReport.getJSONObject(i);
                    JSONObject questionObject = jsonObject.getJSONObject("question");
                    JSONObject visitedNodeObject= jsonObject.getJSONObject("visited_node");

                    Iterator<?> questionkeys = questionObject.keys();
                    Iterator<?> visitedNodeKeys = visitedNodeObject.keys();

                    List<String> ansItems = new ArrayList<String>();
                    List<String> commentItems = new ArrayList<String>();
                    List<String> questionsIds = new ArrayList<String>();
                    List<String> nids = new ArrayList<String>();
                    List<String> fids = new ArrayList<String>();
                    List<String> startTime = new ArrayList<String>();
                    List<String> endTime = new ArrayList<String>();
                    List<String> queType = new ArrayList<String>();


                    String cid =  jsonObject.getString("cid");
                    String cpid =  jsonObject.getString("cpid");
                    String checkinTime =  jsonObject.getString("checkin_time");
                    String deviceKey =  jsonObject.getString("device_key");
                    submissionId = null;
                    // A failed insert or update is only logged. After a failed insert this
                    // element's answers are skipped, and parsing continues.
                    try{
                        if(flag){
                                // cid and cpid must parse as integers, or this insert is skipped
                                // and only logged. The value returned is cast to int and becomes
                                // the sid of every answer row for this element.
                                submissionId = (int)sandiskDatabaseHandler.insertLastReportData(Integer.parseInt(cid), Integer.parseInt(cpid), checkinTime, deviceKey);
                        }else{
                            sandiskDatabaseHandler.updateLastReportData(checkinTime, deviceKey);
                        }
                    }catch(Exception e){e.printStackTrace();}
                          if(flag){
                            // Each key of the question object is taken as a question id, and its
                            // value must be an object with ans, comments and qtype.
                            while(questionkeys.hasNext()) {
                                try {

                                    String retVal = String.valueOf(questionkeys.next());  // getting curresponding key
                                    JSONObject jsonObj = questionObject.getJSONObject(retVal);
                                    questionsIds.add(retVal);
                                    ansItems.add(jsonObj.getString("ans"));
                                    commentItems.add(jsonObj.getString("comments"));
                                    queType.add(jsonObj.getString("qtype"));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (!questionsIds.isEmpty() && submissionId != null) {
                                // Only written when this element has answers and its header insert
                                // succeeded.
                                questionIds = questionsIds.toArray(new String[0]);

                                List<LastReportUserInputBean> lastReportUserInput = new ArrayList<LastReportUserInputBean>();
                                for (int j = 0; j < questionIds.length; j++) {

                                    LastReportUserInputBean lastReportUserInputBean = new LastReportUserInputBean();
                                    lastReportUserInputBean.setSid(submissionId);
                                    lastReportUserInputBean.setQuestionId(Integer.parseInt(questionsIds.get(j)));
                                    String yesNOValue = "Yes";
                                    // qtype 1 with ans 0 gives "No", qtype 1 with ans 1 gives
                                    // "Yes", qtype 0 gives "", and any other qtype such as 2 gives
                                    // "Yes".
                                    if (Integer.parseInt(queType.get(j).trim()) == 1 && Integer.parseInt(ansItems.get(j).trim()) == 0) {
                                        yesNOValue = "No";
                                    } else if (Integer.parseInt(queType.get(j).trim()) == 0) {
                                        yesNOValue = "";
                                    }
                                    lastReportUserInputBean.setYesNoValue(yesNOValue);
                                    String commentValue = "";
                                    // A comment whose text is "null" in any case is stored as an
                                    // empty string.
                                    if (!commentItems.get(j).trim().equalsIgnoreCase("null")) {
                                        commentValue = commentItems.get(j).trim();
                                    }
                                    lastReportUserInputBean.setComment(commentValue);
                                    lastReportUserInput.add(lastReportUserInputBean);
                                }


                                try {
                                    // All answers for the element go to the database in one call,
                                    // and any failure here is only logged.
                                    sandiskDatabaseHandler.insertLastReportDataValue(lastReportUserInput);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    System.out.println("heloooexception");
                                } catch (Throwable th){ th.printStackTrace(); System.out.print("throwable"); }
                            }

                        //for pitch tracker details

                            while(visitedNodeKeys.hasNext()) { try {

                                String retVal = String.valueOf(visitedNodeKeys.next());  // getting curresponding key

                                JSONObject jsonObj = visitedNodeObject.getJSONObject(retVal);
                                nids.add(jsonObj.getString("nid"));
                                fids.add(jsonObj.getString("fid"));
                                startTime.add(jsonObj.getString("start_time"));
                                endTime.add(jsonObj.getString("end_time"));

                            } catch (Exception e) { e.printStackTrace(); }
                            }

                            if (!nids.isEmpty()) {
                                for (int j = 0; j < nids.size(); j++) {
                                    // fid 0 gives "Product Details", and any other fid, such as 5,
                                    // gives "Document".
                                    String itemType = "Product Details";
                                    if(Integer.parseInt(fids.get(j).trim())!=0){
                                        itemType = "Document";
                                    }
                                    try {
                                        // Each row is linked to its report through deviceKey, not
                                        // through submissionId, so it is inserted even when the
                                        // header insert failed.
                                        sandiskDatabaseHandler.insertPitchTrackerDetailData(Integer.parseInt(nids.get(j)),Integer.parseInt(fids.get(j)),startTime.get(j),endTime.get(j),deviceKey,itemType);
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                }
                            }
                        }
                }

                // Cleared after the whole array is processed, even if some rows failed, and each
                // flag is committed on its own.
                editsharedPreferences.putBoolean("isFirstTimeCustomerReportList",false).commit();
               editsharedPreferences.putBoolean("isSecondTimeCustomerReportList",false).commit();

            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }
}

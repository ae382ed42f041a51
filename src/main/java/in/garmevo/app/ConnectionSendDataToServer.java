/*
 * Uploads records saved offline in the local database to the server when the device is online,
 * then marks or deletes each kind of record once the server accepts it. onHandleIntent loads the
 * login cookie and CSRF token from preferences into static fields and runs the uploads in a fixed
 * order: procedure KYC, check-in submissions, demographic KYC, synergy responses, POB reports and
 * monthly revenue targets. Each upload posts a JSON body of the form {"data": ...} to the server
 * URL resource plus a route, with the token and cookie as headers. The procedure KYC step is
 * split: one method fills the shared jsonObject and cid fields and the next posts them, so they
 * must run in that order. Errors are printed and leave the rows pending for a later run.
 */
package in.garmevo.app;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.DemographicKYCDataBean;
import in.garmevo.app.POJO.POBPendingBean;
import in.garmevo.app.POJO.PendingSubmissionBean;
import in.garmevo.app.POJO.ProcedureKYCUpadateDetailBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IntentService handles intents one at a time on a worker thread, so the instance fields below are
 * reused across runs and are reset at the start of each run.
 */
public class ConnectionSendDataToServer extends IntentService {
    /**
     * JSON keys for each procedure KYC row built in getUnUploadedProcedureKYCList; changing a
     * value changes the key sent in the payload.
     */
    private final String customerid = "cid";
    private final String noSurgery = "nosurgery";
    private final String guid = "sync_key";
    private final String procedureId = "procedure";
    private final String layerId = "layer";
    private final String productId = "nid";
    private final String skuCode = "sku";
    private final String currentRevenue = "revenue_potential";
    private final String nrFoils = "no_of_foils";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editsharedPreferences;
    SharedPreferences.Editor editSharedPreferences;
    JSONObject jsonObject;
    /**
     * Static, so they keep the last values read; they are reloaded from preferences at the start
     * of every run and are an empty string when nothing is saved.
     */
    private static String cookie;
    private static String token;
    /**
     * Customer ids of the rows put in jsonObject, slot i matching key "i"; uploadToServer marks
     * these ids after a successful post, so it must run after getUnUploadedProcedureKYCList in the
     * same run.
     */
    private static String[] cid;
    String pendingSubmissionData;
    String pendingSubmissionGuid;
    SandiskDatabaseHandler sandiskDatabaseHandler;

    public ConnectionSendDataToServer() {
        super("ConnectionSendDataToServer");
    }

    /**
     * Runs once per intent; every upload step uses the cookie, token and database handler set at
     * its start.
     */
    @SuppressLint("UseSparseArrays")
    @Override
    protected void onHandleIntent(Intent intent) {
        // Read on every run so a newer login's cookie and token are used; a missing key gives an
        // empty string, which is still sent as a header.
        sharedPreferences = getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
        editsharedPreferences = sharedPreferences.edit();
        cookie = sharedPreferences.getString("Cookie", "");
        token = sharedPreferences.getString("token", "");
        sandiskDatabaseHandler = new SandiskDatabaseHandler(this);
        try {

            // When offline nothing is read or sent, and the rows stay in the database for a later
            // intent.
            if (GarmevoUtil.isOnline(getApplicationContext())) {
                // A new object each run, so rows collected by an earlier run are not posted again.
                jsonObject = new JSONObject();
                getUnUploadedProcedureKYCList();
                if (jsonObject.length() > 0) {
                    uploadToServer();
                } else {
                    System.out.println("Nothing to upload.");
                }
                // These steps run whether or not the procedure KYC post succeeded. An exception
                // that escapes one of them reaches the catch below and skips the steps after it.
                getPendingSubmissionDataList();
                getPendingDemographicKYCList();
                getPendingSynergyResponses();
                getPendingPOBReport();
                getPendingTargetRevenue();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // In finally, so the wakeful intent is completed on every path, including offline runs
            // and runs that threw.
            WifiReceiver.completeWakefulIntent(intent);
        }
    }

    private void getPendingPOBReport() {
        try {
            String url = getResources().getString(R.string.GARMEVO_SERVER_URL);
            List<POBPendingBean> list = sandiskDatabaseHandler.retrievePendingPOBReport();
            // Each row is posted on its own, and uploadPobReportToServer catches its own errors,
            // so one failing row does not stop the rest.
            for (int i = 0; i < list.size(); i++) {
                uploadPobReportToServer(url, list.get(i).getPobId(), list.get(i).getPobData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void uploadPobReportToServer(String url, String pobId, String data) {
        try {

            // The row holds JSON array text. If it does not parse, nothing is sent and the row is
            // kept. Any reply but 200 with [true] leaves it for a retry.
            if (postedTrue(url, "pob_insert/upload", new JSONArray(data))) {

                sandiskDatabaseHandler.deletePobPendingData(pobId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts {"data": jsonCompleteData} with the login's token and cookie to url + route. True only
     * when the status is 200 and the trimmed body is exactly [true], ignoring case.
     */
    private boolean postedTrue(String url, String route, JSONArray jsonCompleteData) throws Exception {
        JSONObject jsonHead = new JSONObject();
        jsonHead.put("data", jsonCompleteData);
        // The response is judged on its status and trimmed body only. For example, " [TRUE]\n"
        // trims to "[TRUE]" and passes, while "true" or "[true,true]" fails.
        System.out.println("" + jsonCompleteData);
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost httpPost = new HttpPost(url + route);
            StringEntity se = new StringEntity(jsonHead.toString());
            se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
            httpPost.setEntity(se);
            httpPost.setHeader("X-CSRF-Token", token);
            httpPost.setHeader("Cookie", cookie);
            HttpResponse response = httpClient.execute(httpPost);
            String responseMessage = EntityUtils.toString(response.getEntity()).trim();
            int responsecode = response.getStatusLine().getStatusCode();
            String postDataResponseStatus = String.valueOf(responsecode);
            System.out.println("respone msg"+responseMessage);
            System.out.println("respone mcode==="+postDataResponseStatus);
            return postDataResponseStatus.equalsIgnoreCase("200") && responseMessage.equalsIgnoreCase("[true]");
        } finally {
            // In finally so the client's connections are released even when execute or reading the
            // body throws; the exception still reaches the caller.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /*
     * Monthly targets saved offline, each posted as ReportRevenueTargetUpdateActivity posts it
     * */
    private void getPendingTargetRevenue() {
        String url = getResources().getString(R.string.GARMEVO_SERVER_URL);
        // Each target row is read by position: 0 is the row id passed to updateTargetRevenue, 1
        // the month, 2 the year, 3 the type and 4 the value.
        for (String[] target : sandiskDatabaseHandler.retrievePendingTargetRevenue()) {
            // The try sits inside the loop, so a bad row, such as a month that is not a number, is
            // skipped and the later rows are still posted.
            try {
                JSONObject json = new JSONObject();
                // Only the month is sent as a number; Integer.parseInt throws on text that is not
                // an integer, which skips this row.
                json.put("month", Integer.parseInt(target[1]));
                json.put("year", target[2]);
                json.put("value", target[4]);
                json.put("type", target[3]);
                // As on the update screen: marked only on 200 with [true]; any other reply keeps it pending.
                if (postedTrue(url, "target_revenue/insert", new JSONArray().put(json))) {
                    sandiskDatabaseHandler.updateTargetRevenue(Integer.parseInt(target[0]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getPendingSynergyResponses() {
        try {
            String url = getResources().getString(R.string.GARMEVO_SERVER_URL);
            // Each entry is JSON array text for one customer's responses; a null list means
            // nothing is sent.
            ArrayList<String> syergyRes = sandiskDatabaseHandler.retrieveSynergyAllResponses();
            // Declared outside the loop, so an empty array keeps the id from the entry before it,
            // or "" for the first entry, and that id is what gets marked on success.
            String custId = "";
            JSONArray res;
            if (syergyRes != null) {
                for (int i = 0; i < syergyRes.size(); i++) {
                    // Text that does not parse throws here and the outer catch ends the loop, so
                    // the later entries wait for another run.
                    res = new JSONArray(syergyRes.get(i));
                    // the customer id is taken from the first entry of the response
                    if (res.length() > 0) {
                        custId = res.getJSONObject(0).getString("cid").toString();
                    }
                    System.out.println("cid==>>>" + custId);
                    uploadSyergyDataToServer(res, url, custId);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike postedTrue, success is read from the "result" field of a JSON reply rather than from
     * the whole body.
     */
    public void uploadSyergyDataToServer(JSONArray respons, String url, String custId) {
        HttpClient httpClient = new DefaultHttpClient();
        try {
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("data", respons);

            HttpPost httpPost = new HttpPost(url + "synergy_form_upload/retrieve");
            StringEntity se = new StringEntity(jsonHead.toString());
            se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
            httpPost.setEntity(se);
            httpPost.setHeader("X-CSRF-Token", token);
            httpPost.setHeader("Cookie", cookie);
            HttpResponse response = httpClient.execute(httpPost);
            String responseMessage = EntityUtils.toString(response.getEntity()).trim();
            int responsecode = response.getStatusLine().getStatusCode();
            String postDataResponseStatus = String.valueOf(responsecode);
            String result = JSONUtil.parseJSONResponse(responseMessage, "result");
            System.out.println("Result===>>>" + result + "rescode===>>" + postDataResponseStatus);
            // Only a 200 status with a non-empty result other than FALSE, ignoring case, marks
            // this customer's responses as updated.
            if (postDataResponseStatus.equalsIgnoreCase("200") && result != null && result.length() > 0
                    && !result.equalsIgnoreCase("FALSE")) {
                sandiskDatabaseHandler.updateSynergyResponse(custId);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }


    /*
     * Procedure KYC Un uploaded data
     * */
    private void getUnUploadedProcedureKYCList() {
        // The returned rows fill both jsonObject and cid; cid is sized to the row count before the
        // loop starts.
        List<ProcedureKYCUpadateDetailBean> selectQueryData = sandiskDatabaseHandler.getProcedureKYCUpdateDetailsData("", "0", "", "");
        cid = new String[selectQueryData.size()];
        int index = 0;
        for (ProcedureKYCUpadateDetailBean data : selectQueryData) {
            try {
                JSONObject json = new JSONObject();
                // Set before the puts: if a put throws, index is not advanced, so the next row
                // overwrites this slot and its key.
                cid[index] = String.valueOf(data.getCustomerId());
                json.put(customerid, String.valueOf(data.getCustomerId()));
                json.put(noSurgery, String.valueOf(data.getNoSurgery()));
                json.put(guid, String.valueOf(data.getGuid()));
                json.put(procedureId, String.valueOf(data.getProcedureId()));
                json.put(layerId, String.valueOf(data.getLayerId()));
                json.put(productId, String.valueOf(data.getNid()));
                json.put(skuCode, String.valueOf(data.getSkuId()));
                json.put(currentRevenue, String.valueOf(data.getCurrentRevenue()));
                json.put(nrFoils, String.valueOf(data.getNrFoils()));
                // Keys are positions as strings, so two rows give {"0":{...},"1":{...}} instead of
                // a JSON array.
                jsonObject.put(String.valueOf(index), json);
                System.out.println(" data.getIsUploadedStatus() :" + data.getIsUploadedStatus());
                System.out.println("guid: " + data.getGuid());
                System.out.println("no of surgery: " + data.getNoSurgery());
                System.out.println("procedure id: " + data.getProcedureId());
                index++;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Posts every collected row in one request; on status 200 with result "true", each id in cid
     * is marked, so one reply settles the whole batch.
     */
    private void uploadToServer() {
        String url = getResources().getString(R.string.GARMEVO_SERVER_URL);
        HttpClient httpClient = new DefaultHttpClient();
        try {
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("data", jsonObject);
            System.out.println("JSON jsonObject: " + jsonObject);
            HttpPost httpPost = new HttpPost(url + "surgical_kyc/retrieve");
            StringEntity se = new StringEntity(jsonHead.toString());
            se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
            httpPost.setEntity(se);
            httpPost.setHeader("X-CSRF-Token", token);
            httpPost.setHeader("Cookie", cookie);
            HttpResponse response = httpClient.execute(httpPost);
            String responseMessage = EntityUtils.toString(response.getEntity()).trim();
            int responsecode = response.getStatusLine().getStatusCode();
            String postDataResponseStatus = String.valueOf(responsecode);
            if (postDataResponseStatus.equalsIgnoreCase("200")) {
                System.out.println("responseMessage: " + responseMessage);
                String result = JSONUtil.parseJSONResponse(responseMessage, "result");
                // If result is null this call throws, the catch logs it and no row is marked.
                if (result.equalsIgnoreCase("true")) {
                    for (int i = 0; i < cid.length; i++) {
                        System.out.println("cid[" + i + "] :" + cid[i]);
                        sandiskDatabaseHandler.updateStatusProcedureKYCUpadateDetailData(cid[i]);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /*
    * Pending check-in submission data
    * */
    private void getPendingSubmissionDataList() {
        List<PendingSubmissionBean> selectPendingSubmissionData = sandiskDatabaseHandler.getPendingSubmissionData();
        for (PendingSubmissionBean data : selectPendingSubmissionData) {
            // Held in instance fields that each row overwrites; only the current row's values are
            // used in the call below.
            pendingSubmissionData = data.getPendingSubmissionData();
            pendingSubmissionGuid = data.getPendingSubmissionGuid();
            System.out.println("Upload is there: ");
            try {
                // A row whose text is not a JSON array is skipped and stays in the table for a
                // later run.
                JSONArray jsonArray = new JSONArray(pendingSubmissionData);
                uploadPendingSubmissionData(jsonArray, pendingSubmissionGuid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The row is deleted by its guid only when postedTrue returns true; an exception is logged and
     * the row is kept.
     */
    private void uploadPendingSubmissionData(JSONArray pendingSubmissionJsonArrayData, String pendingSubmissionGuid) {
        try {
            String url = getResources().getString(R.string.GARMEVO_SERVER_URL);
            if (postedTrue(url, "insertcheckin/checkin_detail_insert", pendingSubmissionJsonArrayData)) {
                sandiskDatabaseHandler.deletePendingSubmissionData(pendingSubmissionGuid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
     * this is for Demographic KYC data upload
     * */
    private void getPendingDemographicKYCList() {
        // This local variable shadows the jsonObject field, so the procedure KYC payload is not
        // touched here.
        JSONObject jsonObject = getFieldConfigListDataLocally();
        System.out.println("jsonObject: " + jsonObject.toString());
        if (jsonObject.length() > 0) {
            uploadDemoKYCData(jsonObject);
        } else {
            System.out.println("Nothing KYC KYC KYC KYC");
        }

    }


    private JSONObject getFieldConfigListDataLocally() {
        List<DemographicKYCDataBean> selectQuery = sandiskDatabaseHandler.getDemographicKYCDataMain(0, 0);
        int index = 0;
        JSONObject jsonObject = null;
        try {
            // The object is created before the loop, so if a row throws, the rows added so far are
            // still returned and then posted.
            jsonObject = new JSONObject();
            for (DemographicKYCDataBean demographicKYCDataBean : selectQuery) {
                JSONObject json = new JSONObject();
                json.put("cid", demographicKYCDataBean.getCid());
                json.put("dkyc_id", demographicKYCDataBean.getDkycId());
                json.put("tid", demographicKYCDataBean.getTid());
                json.put("textfield", demographicKYCDataBean.getTextFieldValue());
                // Same position-keyed scheme as the procedure KYC payload: "0", "1" and so on.
                jsonObject.put(String.valueOf(index), json);
                index++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Unlike uploadToServer, the status code here is only printed; success depends on the result
     * field alone.
     */
    private void uploadDemoKYCData(JSONObject jsonObject) {
        String url = getResources().getString(R.string.GARMEVO_SERVER_URL);
        HttpClient httpClient = new DefaultHttpClient();
        try {
            JSONObject jsonHead = new JSONObject();
            jsonHead.put("data", jsonObject);
            HttpPost httpPost = new HttpPost(url + "demographic_kyc_upload/retrieve");
            StringEntity se = new StringEntity(jsonHead.toString());
            se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
            httpPost.setEntity(se);
            httpPost.setHeader("X-CSRF-Token", token);
            httpPost.setHeader("Cookie", cookie);
            HttpResponse response = httpClient.execute(httpPost);
            String responseMessage = EntityUtils.toString(response.getEntity()).trim();
            int responsecode = response.getStatusLine().getStatusCode();
            String postDataResponseStatus = String.valueOf(responsecode);
            System.out.println(postDataResponseStatus);
            String result = JSONUtil.parseJSONResponse(responseMessage, "result");
            // A null result throws here and is caught, so nothing is marked.
            if (result.equalsIgnoreCase("true")) {
                // Takes no argument, so which rows it marks is decided inside the handler, not by
                // the ids that were sent.
                sandiskDatabaseHandler.updateStatusDemographicKYCDataService();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

}

/*
 * Tests offline storage and its upload. Each test signs in, stores pending rows straight through
 * SandiskDatabaseHandler, then either opens the outbox screen or sends a connectivity broadcast.
 * That broadcast starts the upload service, and the test then checks which rows are still pending
 * and what the server received. pending() summarises the six pending tables as one bracketed list,
 * so a single assertion covers every kind. Other tests upload history under another device's
 * session and check that the home page downloads it, and that a refused download is retried on the
 * next visit.
 */
package in.garmevo.app;

import static in.garmevo.app.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.DemographicKYCDataBean;
import in.garmevo.app.POJO.POBCodeBean;
import in.garmevo.app.POJO.ProcedureKYCUpadateDetailBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;

/**
 * The outbox, the upload of what was saved offline when the connection comes back, and the
 * POB and meeting history the home page downloads. Pending rows are saved with the database calls the
 * offline screens make, in the form those screens give them.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * One handle on the Robolectric application, used to open the database.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private SandiskDatabaseHandler db;

    @Before
    public void server() {
        freshServer();
        // The database handle is opened after freshServer for each test and is read and written
        // directly by the tests and helpers.
        db = new SandiskDatabaseHandler(app);
    }

    @Test
    public void outboxListsEachKindOfPendingData() throws Exception {
        HomePageActivity home = signedInHome();
        savePendingOfEachKind();

        // Drawer position 8 is the outbox, as the ordering in StartTest shows.
        OutboxListActivity outbox = openFromDrawer(home, 8, OutboxListActivity.class);
        String seen = String.join(" | ", visibleTexts(outbox));
        // The visible texts are joined with " | ", so each check also confirms order: a section
        // title, then its customer, then (for call reports) the contact person.
        assertTrue(seen, seen.contains("Pending submissions | City General Hospital | Dr. Meera Joshi"));
        assertTrue(seen, seen.contains("Procedure KYC | Lakeview Clinic"));
        assertTrue(seen, seen.contains("Demographic KYC | Sunrise Nursing Home"));
        assertTrue(seen, seen.contains("Synergy forms | Riverside Medical College"));
        assertTrue(seen, seen.contains("POB reports | City General Hospital"));
        assertFalse(seen, seen.contains("Outbox is empty"));

        tapText(outbox, "Dr. Meera Joshi");
        Intent form = shadowOf(outbox).getNextStartedActivity();
        assertEquals(CustomerPendingSubmissionFormActivity.class.getName(), form.getComponent().getClassName());
        // Tapping a pending call report opens its form with the device key that the row was saved
        // under.
        assertEquals("guid-call", form.getStringExtra("guid"));
    }

    @Test
    public void reconnectUploadsEachKindToItsRoute() throws Exception {
        signedInHome();
        online(false);
        savePendingOfEachKind();
        online(true);
        reconnect();

        // Every slot must be 0: all six kinds were uploaded and removed from the pending tables.
        assertEquals("[0, 0, 0, 0, 0, 0]", pending());
        String[] session = appSession();
        // Each retrieve answer must hold the data just uploaded. Call reports and POBs are found
        // by device key, procedure KYC by SKU, and demographic KYC by the text field value.
        assertTrue(postData("report/retrieve", session, "").contains("\"device_key\":\"guid-call\""));
        assertTrue(postData("pob_report/retrieve", session, "").contains("\"device_key\":\"guid-pob\""));
        assertTrue(postData("surgical_kyc_data/retrieve", session, "").contains("\"prod_sku\":\"BA2045\""));
        assertTrue(postData("demographic_kyc_data/retrieve", session, "").contains("\"textfield\":\"120\""));
    }

    @Test
    public void homePageDownloadsPobAndMeetingHistory() throws Exception {
        String guid = uploadHistoryFromAnotherDevice();

        HomePageActivity home = signIn();
        // History counts as downloaded when the POB for the key is marked updated and a report sid
        // is stored for it.
        await("history", () -> db.checkPOBUpdated(guid) == 1 && db.getSidFromListOfReportByGuid(guid).length() > 0);
        // Drawer position 9 is ReportsActivity.
        ReportsActivity reports = openFromDrawer(home, 9, ReportsActivity.class);
        ListView list = view(reports, R.id.reportListView);
        list.performItemClick(null, 1, 1);
        LastMeetingReportActivity last = next(reports, LastMeetingReportActivity.class);
        assertTrue(visibleTexts(last).contains("Lakeview Clinic"));
    }

    @Test
    public void emptyOutboxSaysSoAndOnlySectionsWithDataShow() throws Exception {
        HomePageActivity home = signedInHome();
        // With no pending data, only the empty notice shows and no section titles appear.
        List<String> empty = visibleTexts(openFromDrawer(home, 8, OutboxListActivity.class));
        assertTrue(empty.contains("Outbox is empty"));
        assertFalse(empty.contains("Pending submissions") || empty.contains("POB reports"));

        // A single POB must make only the POB section appear, with customer 12 shown as Lakeview
        // Clinic, and the empty notice must go.
        savePob(12, "guid-only-pob", 4);
        List<String> onlyPob = visibleTexts(openFromDrawer(home, 8, OutboxListActivity.class));
        assertTrue(onlyPob.contains("POB reports") && onlyPob.contains("Lakeview Clinic"));
        assertFalse(onlyPob.contains("Outbox is empty") || onlyPob.contains("Procedure KYC")
                || onlyPob.contains("Synergy forms"));
    }

    @Test
    public void whatIsNotSentOrIsRefusedStaysPending() throws Exception {
        signedInHome();
        savePendingOfEachKind();

        // The broadcast also comes when the connection goes: nothing is sent then.
        online(false);
        // The broadcast arrives while offline, so all six rows must stay pending.
        reconnect();
        assertEquals("[1, 1, 1, 1, 1, 1]", pending());

        // An expired session: the server refuses every upload, and each kind stays for the next time.
        String token = prefs().getString("token", "");
        // The saved token is replaced with one the server refuses and restored further down.
        prefs().edit().putString("token", "expired").commit();
        online(true);
        reconnect();
        assertEquals("[1, 1, 1, 1, 1, 1]", pending());

        // With the session back, a row the server refuses stays while the others go.
        prefs().edit().putString("token", token).commit();
        // The volume is the word "four" instead of a number. The test expects the server to refuse
        // this row alone.
        savePob(13, "guid-bad", "four");
        reconnect();
        assertEquals(1, db.retrievePendingPOBReport().size());
        assertTrue(db.retrievePendingPOBReport().get(0).getPobData().contains("guid-bad"));
        // Only the fifth slot (POB) is still 1: the refused guid-bad row stays while everything
        // else is sent.
        assertEquals("[0, 0, 0, 0, 1, 0]", pending());
    }

    @Test
    public void refusedHistoryDownloadIsTriedAgainOnTheNextVisit() throws Exception {
        signedInHome();
        // The home page's first downloads must be finished before history is uploaded from
        // elsewhere, so the later check sees only what the second visit downloads.
        await("the first downloads", () -> !prefs().getBoolean("isFirstTimePOBReportList", true)
                && !prefs().getBoolean("isSecondTimeCustomerReportList", true));
        String guid = uploadHistoryFromAnotherDevice();
        String token = prefs().getString("token", "");
        // With the flags removed and the token refused, the next home page visit must try the
        // downloads again and fail.
        prefs().edit().putString("token", "expired").remove("isFirstTimePOBReportList")
                .remove("isFirstTimeCustomerReportList").remove("isSecondTimeCustomerReportList").commit();

        launch(HomePageActivity.class);
        await("the expired session to be noticed", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "PASSWORD".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // Background work gets half a second, then the main looper is drained, so any late write
        // from the refused download would show up before the checks.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, db.checkPOBUpdated(guid));
        // A removed flag reads as the default true, so true here means the failed download did not
        // mark the POB list as fetched.
        assertTrue(prefs().getBoolean("isFirstTimePOBReportList", true));

        prefs().edit().putString("token", token).commit();
        launch(HomePageActivity.class);
        // With the real token back, the next visit fetches the history that was refused before.
        await("history", () -> db.checkPOBUpdated(guid) == 1 && db.getSidFromListOfReportByGuid(guid).length() > 0);
    }

    private HomePageActivity signedInHome() {
        HomePageActivity home = signIn();
        // The home page only counts as ready once downloaded customers are in the database.
        await("customers", () -> !db.getCustomerDataList(14, 0).isEmpty());
        return home;
    }

    /** The system's connectivity broadcast reaches WifiReceiver; the service it starts runs as on the device. */
    private void reconnect() {
        // Sends a connectivity-change intent to WifiReceiver and runs the
        // ConnectionSendDataToServer service it starts.
        broadcastToService(new Intent(ConnectivityManager.CONNECTIVITY_ACTION), "WifiReceiver", ConnectionSendDataToServer.class);
    }

    /** Still waiting, per kind: call reports, procedure KYC, demographic KYC, complaint forms, POB, targets. */
    private String pending() {
        List<String> synergy = db.retrieveSynergyAllResponses();
        // The synergy responses call can return null, which is counted as 0.
        return "[" + db.getPendingSubmissionData().size() + ", " + db.getProcedureKYCUpdateDetailsData("", "0", "", "").size()
                + ", " + db.getDemographicKYCDataMain(0, 0).size() + ", " + (synergy == null ? 0 : synergy.size())
                + ", " + db.retrievePendingPOBReport().size() + ", " + db.retrievePendingTargetRevenue().size() + "]";
    }

    /** One of each kind: a call report, procedure KYC, demographic KYC, a complaint form, a POB and a monthly target. */
    private void savePendingOfEachKind() throws Exception {
        // Times are Unix seconds. Check-in is 600 seconds (ten minutes) before check-out.
        long now = System.currentTimeMillis() / 1000;
        JSONObject header = new JSONObject().put("customer_id", "11").put("contact_person_id", "501")
                .put("checkin_time", String.valueOf(now - 600)).put("checkout_time", String.valueOf(now))
                .put("latitude", "18.52").put("longitude", "73.85").put("pid", "1").put("device_key", "guid-call");
        // Stored as a one-element JSON array under the same guid as its device_key, so the outbox
        // tap and the server retrieval can both find it.
        db.insertPendingSubmissionData(new JSONArray().put(meeting(header)).toString(), "guid-call");

        ProcedureKYCUpadateDetailBean kyc = new ProcedureKYCUpadateDetailBean();
        kyc.setCustomerId(12);
        kyc.setGuid("guid-kyc");
        kyc.setProcedureId(40);
        kyc.setLayerId(41);
        kyc.setNid(101);
        kyc.setSkuId("BA2045");
        kyc.setNoSurgery(10);
        kyc.setNrFoils(2);
        kyc.setCurrentRevenue(5000);
        kyc.setIsUploadedStatus(0);
        db.insertProcedureKYCUpdateDetailsData(Collections.singletonList(kyc));

        DemographicKYCDataBean demo = new DemographicKYCDataBean();
        demo.setCid(13);
        demo.setDkycId(1);
        demo.setTid(0);
        demo.setTextFieldValue("120");
        demo.setIsUploded(0);
        db.insertDemographicKYCFieldsData(Collections.singletonList(demo));

        db.insertSynergyResponse("14", new JSONArray().put(new JSONObject().put("cid", "14").put("ques_id", "2")
                .put("value", "Brand X")).toString(), "0");

        savePob(11, "guid-pob", 3);
        // The target uses the current year. Its last argument, 0, is the same not-uploaded value
        // the KYC beans use.
        db.insertTargetRevenue(12, Calendar.getInstance().get(Calendar.YEAR), "revenue", 75000, 0);
    }

    /** A POB as the confirm screen keeps it: header row, code rows and the pending upload. */
    private void savePob(int cid, String guid, Object volume) throws Exception {
        // The header row's id is cast to int to link the code rows and the pending upload to it.
        long sid = db.insertPobHeader(cid, guid, "1735689600", "1735776000");
        db.insertPobReportData((int) sid, Collections.singletonList(new POBCodeBean("BA2045", 3, "9000")));
        // The pending upload is a one-element JSON array built from the same customer, guid and
        // volume as the header.
        db.insertPobPendingReportData((int) sid, cid, new JSONArray().put(pob(cid, guid, volume)).toString());
    }

    private static JSONObject pob(int cid, String guid, Object volume) throws Exception {
        return pobOrder(String.valueOf(cid), guid, 1735689600, 1735776000, "BA2045", volume, "9000");
    }

    private static JSONObject meeting(JSONObject header) throws Exception {
        return new JSONObject().put("header", header)
                .put("yesno", new JSONArray().put(new JSONObject().put("track_id", "9").put("value", "1")))
                .put("comments", new JSONArray().put(new JSONObject().put("track_id", "9").put("value", "Met Dr. Kulkarni")))
                .put("visited_nodes", new JSONArray());
    }

    /** Yesterday's meeting at Lakeview Clinic and its POB, sent by the user's other device; returns its key. */
    private String uploadHistoryFromAnotherDevice() throws Exception {
        // 86400 seconds makes check-in one day earlier, and check-out follows 900 seconds (fifteen
        // minutes) later.
        long checkin = System.currentTimeMillis() / 1000 - 86400;
        // These uploads go under a separate session, so the data reaches the app only by download,
        // never from its own outbox.
        String[] session = sessionOfAnotherDevice();
        JSONObject header = new JSONObject().put("customer_id", "12").put("contact_person_id", "503")
                .put("checkin_time", String.valueOf(checkin)).put("checkout_time", String.valueOf(checkin + 900))
                .put("device_key", "guid-earlier");
        postData("insertcheckin/checkin_detail_insert", session, new JSONArray().put(meeting(header)));
        postData("pob_insert/upload", session, new JSONArray().put(pob(12, "guid-earlier", 4)));
        // The returned key is what the tests look up with checkPOBUpdated and
        // getSidFromListOfReportByGuid.
        return "guid-earlier";
    }
}

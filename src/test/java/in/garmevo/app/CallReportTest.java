/*
 * Drives the call-report flow end to end under Robolectric. A pitch is started and ended from a
 * customer's screens, and its question form is answered and then submitted, saved for later or
 * deleted. Each result is checked in the app's local store, and for uploads also on the backend as
 * another device reads it. Each test starts after setUpDevice and moves between screens by
 * clicking views and taking the next started activity. The helpers at the bottom answer form rows,
 * open a pending form from the drawer, and post or read reports with another device's session, so
 * reports can be seeded or checked without the app under test.
 */
package in.garmevo.app;

import static in.garmevo.app.AppTestSupport.*;
import static in.garmevo.app.PitchTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.LastReportListBean;
import in.garmevo.app.POJO.PendingSubmissionBean;

/** The call report, pending submissions, a customer's past reports and the pitch home. */
@RunWith(RobolectricTestRunner.class)
public class CallReportTest {
    /**
     * JUnit calls this before each test, so every test begins with setUpDevice already done.
     */
    @Before
    public void device() {
        setUpDevice();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void callReportIsAnsweredSubmittedAndPostedToTheServer() throws Exception {
        // signInWithCatalogue leads to the home page, hub opens the customer hub from it, and the
        // wizard question screen is opened from that hub.
        CustomerDetailsActivity hub = hub(signInWithCatalogue());
        CustomerPitchWizardQuestionActivity question = wizardQuestion(hub);
        // Starting the pitch opens the product details screen, and next takes that started
        // activity before the pitch is ended.
        question.findViewById(R.id.startPitchButton).performClick();
        next(question, ProductDetailsActivity.class);
        // The guid is read after the start and before the end, because it is the key later matched
        // against the stored report and the device_key posted to the server.
        String guid = prefs().getString("guid", "");
        question.findViewById(R.id.endPitchButton).performClick();
        CustomerPendingSubmissionFormActivity form = next(question, CustomerPendingSubmissionFormActivity.class);

        // Questions are chosen by their position in the form: row 0 is set to yes and row 2 to no,
        // each with a comment, and row 1 keeps its default.
        answer(form, 0, true, "Met the head of surgery");
        answer(form, 2, false, "Two competitor brands");
        form.findViewById(R.id.submitPitchButton).performClick();
        // The upload completes asynchronously, so await polls until the latest dialog carries the
        // success message; a dialog with any other message does not end the wait.
        await("upload", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Data has been uploaded successfully.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // After a successful upload no pending submission or started pitch is left, and exactly
        // one report is stored for customer 11 and contact 501, carrying the pitch's guid.
        assertTrue(db.getPendingSubmissionData().isEmpty());
        assertTrue(db.getStartedPitchData("").isEmpty());
        List<LastReportListBean> reports = db.getListOfReport("11", "501");
        assertEquals(1, reports.size());
        assertEquals(guid, reports.get(0).getGuid());

        // The first report the server returns is checked field by field, with device_key equal to
        // the pitch guid and cid equal to the customer.
        JSONObject posted = serverReports().getJSONObject(0);
        assertEquals(guid, posted.getString("device_key"));
        assertEquals("11", posted.getString("cid"));
        // On the server the answers are keyed one above their form row, so row 0 appears under "1"
        // and row 2 under "3"; a yes switch is posted as ans "1".
        JSONObject q1 = posted.getJSONObject("question").getJSONObject("1");
        assertEquals("1", q1.getString("ans"));
        assertEquals("Met the head of surgery", q1.getString("comments"));
        assertEquals("Two competitor brands", posted.getJSONObject("question").getJSONObject("3").getString("comments"));
        // Visited node "0" records product 101, the node whose name appears in the past report
        // below.
        assertEquals("101", posted.getJSONObject("visited_node").getJSONObject("0").getString("nid"));

        // Once the success dialog has been acknowledged, the form's next started activity is the
        // home page.
        ok(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(HomePageActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        // The user's own report is among the customer's past reports.
        clickRow(hub, R.id.customerActivityList, 1);
        // Row 1 of the hub's activity list opens the past reports, where the new report is row 0
        // and shows the typed comment and the product name.
        CustomerLastReportListActivity past = next(hub, CustomerLastReportListActivity.class);
        clickRow(past, R.id.customerReportList, 0);
        List<String> seen = visibleTexts(next(past, CustomerLastReportActivity.class));
        assertTrue(seen.contains("Met the head of surgery"));
        assertTrue(seen.contains("Braided Absorbable Suture"));
    }

    /**
     * Two pitches are started from the same items screen, but only the first is ended. The pending
     * list must then show exactly one row, for the ended pitch, so a running pitch is not offered
     * for submission.
     */
    @Test
    public void pendingSubmissionsListEndedPitchesAndOpenTheirForm() {
        HomePageActivity home = signInWithCatalogue();
        CustomerPitchItemsListActivity items = pitchItems(hub(home), 0);
        items.findViewById(R.id.startPitchButton).performClick();
        // The guid is captured between the first start and its end, before the second start, so it
        // names the pitch that was ended.
        String ended = prefs().getString("guid", "");
        items.findViewById(R.id.endPitchButton).performClick();
        items.findViewById(R.id.startPitchButton).performClick(); // a second pitch, still running

        // Drawer entry 5 is Pending Submissions, the same entry the pendingForm helper uses.
        CustomerPendingSubmissionListActivity pending = openFromDrawer(home, 5, CustomerPendingSubmissionListActivity.class);
        ListView list = view(pending, R.id.customerListView);
        assertEquals(1, list.getCount());
        assertEquals("City General Hospital", rowTexts(pending, R.id.customerListView, 0).get(0));
        clickRow(pending, R.id.customerListView, 0);
        CustomerPendingSubmissionFormActivity form = next(pending, CustomerPendingSubmissionFormActivity.class);
        // The form receives the pitch to submit through its guid extra, and it shows the contact's
        // name and a Remarks field.
        assertEquals(ended, form.getIntent().getStringExtra("guid"));
        assertTrue(visibleTexts(form).contains("Dr. Meera Joshi"));
        assertTrue(visibleTexts(form).contains("Remarks"));
    }

    @Test
    public void customersPastReportsShowTheirAnswersAndVisitedItems() throws Exception {
        // Times are in epoch seconds: check-in an hour ago, check-out 3000 s ago (a 600 s
        // meeting), and product 101 viewed from 3500 s to 3400 s ago, within that meeting.
        long now = System.currentTimeMillis() / 1000;
        // The report is posted as device tablet-1, so the app under test sees it only through its
        // own download. Track 9 is answered 1 with a comment and track 10 is answered 0 with an
        // empty comment, which the screen must show as Yes and No.
        postReport(new JSONObject()
                .put("header", new JSONObject().put("customer_id", "11").put("contact_person_id", "501")
                        .put("checkin_time", String.valueOf(now - 3600)).put("checkout_time", String.valueOf(now - 3000))
                        .put("latitude", "18.5").put("longitude", "73.8").put("pid", "3").put("device_key", "tablet-1"))
                .put("yesno", new JSONArray().put(new JSONObject().put("track_id", "9").put("value", "1"))
                        .put(new JSONObject().put("track_id", "10").put("value", "0")))
                .put("comments", new JSONArray().put(new JSONObject().put("track_id", "9").put("value", "Keen on a trial"))
                        .put(new JSONObject().put("track_id", "10").put("value", "")))
                .put("visited_nodes", new JSONArray().put(new JSONObject().put("nid", "101").put("fid", "0")
                        .put("start_time", String.valueOf(now - 3500)).put("end_time", String.valueOf(now - 3400)))));

        CustomerDetailsActivity hub = hub(signInWithCatalogue());
        // The hub is already open when await starts polling, and the wait ends once the download
        // has stored exactly one report for customer 11 and contact 501.
        await("downloaded report", () -> db.getListOfReport("11", "501").size() == 1);
        clickRow(hub, R.id.customerActivityList, 1);
        CustomerLastReportListActivity reports = next(hub, CustomerLastReportListActivity.class);
        assertEquals(1, ((ListView) view(reports, R.id.customerReportList)).getCount());
        clickRow(reports, R.id.customerReportList, 0);
        CustomerLastReportActivity report = next(reports, CustomerLastReportActivity.class);
        List<String> seen = visibleTexts(report);
        // The whole list of visible texts is the failure message, so a missing text shows
        // everything that was on screen.
        assertTrue(seen.toString(), seen.contains("Met the decision maker?"));
        assertTrue(seen.contains("Yes"));
        assertTrue(seen.contains("Keen on a trial"));
        assertTrue(seen.contains("Product demonstration given?"));
        assertTrue(seen.contains("No"));
        assertTrue(seen.contains("Braided Absorbable Suture"));
        assertTrue(seen.contains("Product Details"));
    }

    @Test
    public void pitchHomeTilesOpenTheirScreensAndPendingAuditsGivesItsNotice() {
        // Only the tiles' targets are checked here, so a plain signIn without the catalogue is
        // used.
        HomePageActivity home = signIn();
        // Drawer entry 3 is the pitch home, and each of three tiles is clicked through opens,
        // which returns the class of the activity the tile started.
        CustomerPitchHomePageActivity pitchHome = openFromDrawer(home, 3, CustomerPitchHomePageActivity.class);
        assertEquals(CustomerSearchActivity.class.getName(), opens(pitchHome, R.id.enterRetailerIdLayout));
        assertEquals(CustomerPendingSubmissionListActivity.class.getName(), opens(pitchHome, R.id.pendingSubmissionTextLayout));
        assertEquals(CustomerSKUSearchActivity.class.getName(), opens(pitchHome, R.id.skuSearchLayout));
        // The pending-audits tile starts no activity and shows a notice dialog instead; the main
        // looper is idled so any work it posted has run before the latest dialog is read.
        pitchHome.findViewById(R.id.pendingAuditsLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(notice);
        assertTrue(notice.isShowing());
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void submitLaterKeepsTheAnswersAndDeleteRemovesTheReport() {
        // Two pitches are started and ended from the same screen, leaving two started-pitch
        // records and two rows in the pending list.
        HomePageActivity home = signInWithCatalogue();
        CustomerPitchItemsListActivity items = pitchItems(hub(home), 0);
        for (int i = 0; i < 2; i++) { // two pitches from the same screen
            items.findViewById(R.id.startPitchButton).performClick();
            items.findViewById(R.id.endPitchButton).performClick();
        }
        assertEquals(2, db.getStartedPitchData("").size());

        // Row 0 of the two pending rows is opened, and its first question is answered before
        // Submit Later is pressed.
        CustomerPendingSubmissionFormActivity form = pendingForm(home, 0, 2);
        String guid = form.getIntent().getStringExtra("guid");
        answer(form, 0, true, "Call back next week");
        // Submit Later goes home without queueing an upload; the answers stay with the pitch, as
        // reopening the same row shows.
        form.findViewById(R.id.submitPitchLaterButton).performClick();
        assertEquals(HomePageActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(db.getPendingSubmissionData().isEmpty());

        // Reopening row 0 gives the same guid, and its first question still has the switch on and
        // the comment typed earlier.
        CustomerPendingSubmissionFormActivity again = pendingForm(home, 0, 2);
        assertEquals(guid, again.getIntent().getStringExtra("guid"));
        View first = ((LinearLayout) view(again, R.id.questionlistId)).getChildAt(0);
        assertTrue(((Switch) first.findViewById(R.id.switchId)).isChecked());
        assertEquals("Call back next week", ((EditText) first.findViewById(R.id.commentQuestionsId)).getText().toString());

        // Delete removes that pitch: the report lookup by its guid returns an empty string, one
        // started pitch is left, and the app goes home.
        again.findViewById(R.id.deletePitchLaterButton).performClick();
        assertEquals("", db.getSidFromListOfReportByGuid(guid));
        assertEquals(1, db.getStartedPitchData("").size());
        assertEquals(HomePageActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void submitWithoutConnectionOrUnacknowledgedKeepsThePendingUpload() {
        // Two ended pitches give two pending rows. The first row is submitted offline, and the
        // second is submitted after the server has been reset.
        HomePageActivity home = signInWithCatalogue();
        CustomerPitchItemsListActivity items = pitchItems(hub(home), 0);
        for (int i = 0; i < 2; i++) {
            items.findViewById(R.id.startPitchButton).performClick();
            items.findViewById(R.id.endPitchButton).performClick();
        }

        CustomerPendingSubmissionFormActivity form = pendingForm(home, 0, 2);
        String offlineGuid = form.getIntent().getStringExtra("guid");
        // With no connection, Submit saves the upload for later. The dialog says so, and one
        // pending submission holds this guid with a JSON payload containing customer_id 11.
        online(false);
        form.findViewById(R.id.submitPitchButton).performClick();
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Data has been saved and will be uploaded when connection is available.", shadowOf(saved).getMessage());
        List<PendingSubmissionBean> kept = db.getPendingSubmissionData();
        assertEquals(1, kept.size());
        assertEquals(offlineGuid, kept.get(0).getPendingSubmissionGuid());
        assertTrue(kept.get(0).getPendingSubmissionData().contains("\"customer_id\":\"11\""));
        // A non-empty sid for the guid shows the report was still recorded locally although
        // nothing reached the server.
        assertFalse(db.getSidFromListOfReportByGuid(offlineGuid).isEmpty());

        // Back online, but the server has restarted and no longer knows the session.
        online(true);
        // One row is left in the pending list now, because the pitch submitted offline is no
        // longer listed.
        CustomerPendingSubmissionFormActivity rejected = pendingForm(home, 0, 1);
        String rejectedGuid = rejected.getIntent().getStringExtra("guid");
        freshServer();
        rejected.findViewById(R.id.submitPitchButton).performClick();
        // The rejected upload queues behind the offline one. There are two pending entries, and
        // the latest dialog shows the same saved-for-later message.
        await("upload attempt", () -> db.getPendingSubmissionData().size() == 2
                && "Data has been saved and will be uploaded when connection is available.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // The second pending entry is the rejected pitch, and no started pitch is left after it
        // was submitted.
        assertEquals(rejectedGuid, db.getPendingSubmissionData().get(1).getPendingSubmissionGuid());
        assertTrue(db.getStartedPitchData("").isEmpty());
    }

    @Test
    public void submitBeforeTheQuestionsEverLoadedKeepsThePitch() {
        // The questions here never load, so the form has nothing to submit, and Submit must keep
        // the ended pitch and queue no upload.
        HomePageActivity home = signInWithCatalogue();
        CustomerPitchItemsListActivity items = pitchItems(hub(home), 0);
        items.findViewById(R.id.startPitchButton).performClick();
        items.findViewById(R.id.endPitchButton).performClick();
        // The pref is committed before the form opens, and going offline keeps the form from
        // fetching questions when it does.
        prefs().edit().putBoolean("is_first_time_question_list", true).commit();
        online(false);
        pendingForm(home, 0, 1).findViewById(R.id.submitPitchButton).performClick();
        assertEquals(1, db.getStartedPitchData("").size());
        assertTrue(db.getPendingSubmissionData().isEmpty());
    }

    // ------------------------------------------------------------------ helpers

    /** Drawer, Pending Submissions (expecting the given number of rows), the row: its form. */
    private static CustomerPendingSubmissionFormActivity pendingForm(HomePageActivity home, int row, int rows) {
        // The row count is asserted before the click, so an unexpected number of pitches fails at
        // the list rather than on the wrong form.
        CustomerPendingSubmissionListActivity pending = openFromDrawer(home, 5, CustomerPendingSubmissionListActivity.class);
        assertEquals(rows, ((ListView) view(pending, R.id.customerListView)).getCount());
        clickRow(pending, R.id.customerListView, row);
        return next(pending, CustomerPendingSubmissionFormActivity.class);
    }

    /** Sets question i's yes/no switch and types its comment. */
    private static void answer(Activity form, int i, boolean yes, String comment) {
        // The form's questions are the children of questionlistId in order, so i is the question's
        // position.
        View row = ((LinearLayout) view(form, R.id.questionlistId)).getChildAt(i);
        Switch yesNo = row.findViewById(R.id.switchId);
        // performClick toggles the switch, so it is clicked only when its state differs from the
        // wanted one.
        if (yesNo.isChecked() != yes) {
            yesNo.performClick();
        }
        ((EditText) row.findViewById(R.id.commentQuestionsId)).setText(comment);
    }

    /**
     * Clicks a tile and returns the class name of the activity it started, without driving that
     * activity.
     */
    private static String opens(Activity from, int tile) {
        from.findViewById(tile).performClick();
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    // ------------------------------------------------------------------ the backend, as another device sees it

    private static void postReport(JSONObject report) throws Exception {
        // Posts the report, wrapped in a one-element array, to the check-in insert endpoint with
        // another device's session.
        postData("insertcheckin/checkin_detail_insert", sessionOfAnotherDevice(), new JSONArray().put(report));
    }

    private static JSONArray serverReports() throws Exception {
        // Fetches report/retrieve with another device's session and an empty body, then parses the
        // response as a JSON array.
        return new JSONArray(http("report/retrieve", sessionOfAnotherDevice(), ""));
    }
}

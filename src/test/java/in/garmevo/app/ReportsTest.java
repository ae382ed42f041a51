/*
 * Robolectric tests for the reports screens, post-call orders (POB), the complaint form and the
 * monthly revenue target. Each test starts from freshServer; tests that need history seed the
 * server through signInWithHistory, which posts meeting() call reports (and any orders) under
 * another device's session, signs in and waits for the home page's downloads. Screens are reached
 * by drawer and list positions, with rows built straight from the list adapters, and results are
 * checked through view texts, toasts, SQL queries on the local database and http reads of the
 * server. Those server reads use the session field, so signInWithHistory must run first.
 */
package in.garmevo.app;

import static in.garmevo.app.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.valtalix.garmevo.R;

import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;

/**
 * Reports (coverage, last 30 days' meetings), post-call orders, the MD&D complaint form and the monthly revenue
 * target. The meetings are the user's call reports as the server keeps them: uploaded before the sign-in (as from an
 * earlier install) and downloaded by the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    /**
     * Toast shown when a form is stored locally while offline.
     */
    private static final String SAVED = "Data has been saved and will be uploaded when connection is available.";
    /**
     * Toast shown when a form reaches the server; the tests expect exactly one of the two after
     * each submit.
     */
    private static final String UPLOADED = "Data has been uploaded successfully.";
    /**
     * Fixed once, in seconds, when the class loads; every meeting time is an offset from it, so
     * the expected dates and times below come from the same clock.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;
    /**
     * Set by signInWithHistory and used by the http reads that check what the server received.
     */
    private String[] session;

    @Before
    public void server() {
        freshServer();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void coverageCountsTodaysCallsWestOfGreenwichToo() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is moved west of Greenwich, so the local day and the UTC day of the
        // calls can differ.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        try {
            List<JSONObject> calls = new ArrayList<>();
            // Six calls to customer 11, 10 to 60 seconds before NOW, all on today's local date.
            for (int i = 0; i < 6; i++) calls.add(meeting("11", NOW - 10 * (i + 1), "today" + i, "0"));
            ReportsActivity reports = reports(signInWithHistory(calls.toArray(new JSONObject[0])));
            tap(reports, R.id.reportListView, 0);
            // id81 holds the days this month with more than five calls: six calls today make it 1.
            assertEquals(Arrays.asList("1"), texts(next(reports, CoverageSummaryActivity.class), R.id.id81));
        } finally {
            // Restored in finally so later tests keep the original zone even when an assertion
            // fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void coverageSummaryCountsThisAndLastMonth() throws Exception {
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        // Ten days before the first of this month always lands in the previous month.
        lastMonth.add(Calendar.DAY_OF_MONTH, -10);
        List<JSONObject> calls = new ArrayList<>();
        // Five calls to customer 11 and one to customer 12 this month, plus one to customer 13
        // last month.
        for (int i = 0; i < 6; i++) calls.add(meeting(i < 5 ? "11" : "12", NOW - 10 * (i + 1), "today" + i, "0"));
        calls.add(meeting("13", lastMonth.getTimeInMillis() / 1000, "before", "0"));
        HomePageActivity home = signInWithHistory(calls.toArray(new JSONObject[0]));

        ReportsActivity reports = reports(home);
        tap(reports, R.id.reportListView, 0);
        CoverageSummaryActivity coverage = next(reports, CoverageSummaryActivity.class);
        // customers this month (all 4 of the user's) and last month (31, from the server's counts)
        assertEquals(Arrays.asList("4", "31"), texts(coverage, R.id.id21, R.id.id22));
        // Traced from the data: 6 calls this month and 1 last month; 2 customers met this month
        // (11 and 12) and 1 last month (13).
        assertEquals(Arrays.asList("6", "1", "2", "1"), texts(coverage, R.id.id31, R.id.id32, R.id.id41, R.id.id42));
        // 2 of 4 customers gives 50%; 1 of 31 is about 3.2%, shown as 3%.
        assertEquals(Arrays.asList("50%", "(2/4)", "3%", "(1/31)"), texts(coverage, R.id.progressBarText1,
                R.id.progressBarTextBottom1, R.id.progressBarText2, R.id.progressBarTextBottom2));
        // customers not met in the two months; average calls a day (over 26); days with more than 5 calls
        assertEquals(Arrays.asList("1", "0", "0", "1", "0"),
                texts(coverage, R.id.id61, R.id.id71, R.id.id72, R.id.id81, R.id.id82));
    }

    @Test
    public void lastThirtyDaysGroupedByDateSearchableAndOpenMeeting() throws Exception {
        // Customer 11 two minutes ago and customer 12 one minute ago, customer 13 three days ago,
        // and customer 14 forty days ago, outside the 30-day window.
        HomePageActivity home = signInWithHistory(meeting("11", NOW - 120, "g1", "31"),
                meeting("12", NOW - 60, "g2", "0"), meeting("13", NOW - 3 * 86400, "g3", "0"),
                meeting("14", NOW - 40 * 86400, "g4", "0"));
        ReportsActivity reports = reports(home);
        tap(reports, R.id.reportListView, 1);
        LastMeetingReportActivity last = next(reports, LastMeetingReportActivity.class);
        String today = day(NOW);
        String earlier = day(NOW - 3 * 86400);
        // Each day gets a heading row followed by its meetings, newest first, so Lakeview Clinic
        // (NOW-60) comes before City General Hospital (NOW-120) and customer 14 is absent.
        assertEquals(Arrays.asList(today, "Lakeview Clinic", "City General Hospital", earlier, "Sunrise Nursing Home"),
                rowNames(last));

        // A name search keeps only the matching meeting and drops the day headings.
        search(last, "sunrise", 1);
        assertEquals(Arrays.asList("Sunrise Nursing Home"), rowNames(last));
        assertEquals(earlier + " " + time(NOW - 3 * 86400), rowText(last, 0, R.id.timeId));
        // The first six characters of today's "dd-MMM-yyyy" heading match the heading and both of
        // today's meetings: 3 rows.
        search(last, today.substring(0, 6), 3);
        assertEquals(Arrays.asList(today, "Lakeview Clinic", "City General Hospital"), rowNames(last));
        // An empty search restores all 5 rows.
        search(last, "", 5);

        // Row 2 is the City General Hospital meeting; its yes/no answers (track 9 = 1, track 10 =
        // 0) show as Yes and No.
        tap(last, R.id.lastmeetingReportListView, 2);
        CustomerLastMeetingReportActivity meeting = next(last, CustomerLastMeetingReportActivity.class);
        List<String> seen = visibleTexts(meeting);
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("City General Hospital", "Date :" + today + " "
                + time(NOW - 120), "Met the decision maker?", "Yes", "Met Dr Rao", "Product demonstration given?",
                "No", "Document")));
    }

    @Test
    public void pobWithCodeAndPickerIsConfirmedStoredAndUploaded() throws Exception {
        long call = NOW - 3 * 86400;
        HomePageActivity home = signInWithHistory(meeting("11", call, "g1", "0"));
        // The code search download must come first, or the POB button only shows a toast.
        downloadCodeSearch(home);
        CustomerUpdatePOBActivity pob = openPob(home);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(pob, yesterday);
        TextView orderDate = view(pob, R.id.orderDateId);
        // dmy gives day-month-year without zero padding, as the order date field shows it.
        assertEquals(dmy(yesterday), orderDate.getText().toString());

        ViewGroup first = row(pob, 0);
        // A lower-case code is accepted and stored in upper case, as the pob_report query below
        // shows.
        code(first).setText("ba2045");
        volume(first).setText("4");
        assertEquals("12000", revenue(first).getText().toString()); // 4 boxes at the hospital price 3000
        ViewGroup second = row(pob, 1);
        ((ViewGroup) second.getChildAt(0)).getChildAt(1).performClick(); // the row's search icon
        // The search icon starts the picker for a result; its result is passed back by hand
        // through receiveResult.
        Intent pick = shadowOf(pob).getNextStartedActivity();
        CustomerSKUSearchActivity picker = Robolectric.buildActivity(CustomerSKUSearchActivity.class, pick).setup().get();
        tap(picker, R.id.sku_code_search, 2);
        assertTrue(picker.isFinishing());
        shadowOf(pob).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("MA1090", code(second).getText().toString());
        volume(second).setText("2");
        // 2 units of MA1090 give 13200, so 6600 each.
        assertEquals("13200", revenue(second).getText().toString());

        view(pob, R.id.submitpobId).performClick();
        CustomerUpdatePOBConfirmActivity confirm = next(pob, CustomerUpdatePOBConfirmActivity.class);
        // Volumes 4 + 2 = 6 and revenues 12000 + 13200 = 25200.
        assertEquals(Arrays.asList("6", "Rs.25200"), texts(confirm, R.id.volCountId, R.id.revCountId));
        volume(row(confirm, 1)).setText(""); // a cleared volume keeps the order on this screen
        view(confirm, R.id.submitpobId).performClick();
        // Nothing starts and no header row is saved while a volume is empty.
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertTrue(query("select * from pob_header_table", "|").isEmpty());
        volume(row(confirm, 1)).setText("2");
        view(confirm, R.id.submitpobId).performClick();
        CustomerUpdatePOBSubmitActivity done = next(confirm, CustomerUpdatePOBSubmitActivity.class);
        assertTrue(ShadowToast.showedToast(UPLOADED));

        SandiskDatabaseHandler db = new SandiskDatabaseHandler(done);
        assertEquals(1, db.checkPOBUpdated("g1"));
        assertEquals(Arrays.asList("BA2045|4|12000", "MA1090|2|13200"),
                query("select code, volume, revenue from pob_report order by code", "|"));
        assertTrue(db.retrievePendingPOBReport().isEmpty());
        JSONObject sent = new JSONArray(http("pob_report/retrieve", session, "isFirstTime=true")).getJSONObject(0);
        assertEquals("g1", sent.getString("device_key"));
        // The server keeps the order date and the update date as the UTC midnight of the local
        // calendar date, in seconds.
        assertEquals(String.valueOf(midnightUtc(yesterday)), sent.getString("order_time"));
        assertEquals(String.valueOf(midnightUtc(Calendar.getInstance())), sent.getString("update_time"));
        assertEquals(2, sent.getJSONArray("values").length());

        view(done, R.id.reportspobId).performClick();
        next(done, ReportsActivity.class);
    }

    @Test
    public void complaintFormShowsSectionsAndUploadsAnswers() {
        HomePageActivity home = signIn();
        SandiskDatabaseHandler db = new SandiskDatabaseHandler(home);
        await("complaint questions", () -> db.retrieveAllSynergyQuestion() != null);
        SynergyFormActivity form = openComplaintForm(home);
        List<String> seen = visibleTexts(form);
        // Index 0 is the first section heading, so the answer rows used below are 1 (Affiliate
        // name) and 9 (What happened).
        assertEquals(Arrays.asList("Affiliate Information:", "Affiliate name", "Franchise Information:", "Franchise",
                "Compliant Details:", "Date the complaint was received", "Initial Reporter Information:",
                "Reporter name and phone", "Adverse Event or Product Problem Information:", "What happened",
                "Product Information:", "Product code and lot number", "Device Information:",
                "Device available for return?"), seen.subList(0, 14)); // the deleted "Fax number" is left out
        answer(form, 1, "Deccan Surgicals");
        answer(form, 9, "Suture broke while tying");
        view(form, R.id.synergySubmitButton).performClick();
        assertTrue(form.isFinishing());
        await("the upload", () -> ShadowToast.showedToast(UPLOADED));
        List<String> stored = query("select cust_id, uploaded, response from syergy_response", "|");
        assertEquals(1, stored.size());
        // The stored response belongs to customer 11, is flagged as uploaded and holds the answer
        // under question id 5.
        assertTrue(stored.get(0), stored.get(0).startsWith("11|1|")
                && stored.get(0).contains("\"ques_id\":\"5\",\"value\":\"Suture broke while tying\""));
    }

    @Test
    public void monthlyTargetIsConfirmedStoredAndUploaded() {
        HomePageActivity home = signIn();
        openFromDrawer(home, 2, UserProfileActivity.class); // the profile brings the user's name and zone
        await("the profile", () -> !prefs().getBoolean("is_first_time_inserting", true));
        ReportsActivity reports = reports(home);
        assertEquals("Monthly Target", visibleTexts(reports).get(2));
        tap(reports, R.id.reportListView, 2);
        ReportMonthlyTargetActivity target = next(reports, ReportMonthlyTargetActivity.class);
        assertEquals(Arrays.asList("Asha Rao", "West"), texts(target, R.id.userNameId, R.id.territoryId));
        view(target, R.id.updateButtonId).performClick();
        // Month positions are 0-based: 11 is December.
        ReportRevenueTargetUpdateActivity update = openMonth(next(target, ReportRevenueTargetDashboardActivity.class), 11);
        String year = new SimpleDateFormat("yyyy").format(new Date());
        assertEquals("Target for " + year + " : December", text(update, R.id.targetRevenueMonthId));

        ((TextView) view(update, R.id.targetValueId)).setText("50000");
        view(update, R.id.updateButtonId).performClick();
        // The first click only moves to the confirmation step; nothing is stored until the second
        // one.
        assertEquals("MONTH TARGET UPDATE CONFIRMATION", text(update, R.id.haedTextId));
        assertTrue(query("select * from target_revenue", "|").isEmpty());
        view(update, R.id.updateButtonId).performClick();
        await("the upload", () -> ShadowToast.showedToast(UPLOADED));
        assertTrue(ShadowToast.showedToast("December Month revenue target updated"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the wait is over
        assertEquals(Arrays.asList("12|" + year + "|revenue|50000|1"),
                query("select month, year, type, value, upload from target_revenue", "|"));
        view(target, R.id.updateButtonId).performClick();
        assertEquals("RS.50000", monthButton(next(target, ReportRevenueTargetDashboardActivity.class), 11).getText().toString());
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void pobOrderDateAndRowsAreChecked() throws Exception {
        long call = NOW - 3 * 86400;
        HomePageActivity home = signInWithHistory(meeting("11", call, "g1", "0"));
        downloadCodeSearch(home);
        CustomerUpdatePOBActivity pob = openPob(home);
        TextView orderDate = view(pob, R.id.orderDateId);

        view(pob, R.id.submitpobId).performClick(); // no order date
        // Submitting without an order date sets an error on the date field.
        assertEquals("Enter date", String.valueOf(orderDate.getError()));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(pob, tomorrow);
        // A future date is refused: the field stays empty and an error text appears beside it.
        assertEquals("", orderDate.getText().toString());
        assertEquals("Future date not allowed", text(pob, R.id.orderDateErrorId));
        Calendar beforeCall = Calendar.getInstance();
        beforeCall.setTimeInMillis((call - 2 * 86400) * 1000);
        DatePickerDialog picker = pickDate(pob, beforeCall); // the calendar stops at the day of the call
        // The picker's minimum is the call time itself, so a date two days earlier falls back to
        // the call's day.
        assertEquals(call * 1000, picker.getDatePicker().getMinDate());
        Calendar callDay = Calendar.getInstance();
        callDay.setTimeInMillis(call * 1000);
        assertEquals(dmy(callDay), orderDate.getText().toString());

        view(pob, R.id.submitpobId).performClick(); // no rows
        assertEquals("Enter code and volume", String.valueOf(code(row(pob, 0)).getError()));
        code(row(pob, 0)).setText("XX0000");
        volume(row(pob, 0)).setText("3");
        // An unknown code is flagged and its volume is cleared.
        assertEquals("Incorrect code", String.valueOf(code(row(pob, 0)).getError()));
        assertEquals("", volume(row(pob, 0)).getText().toString());
        code(row(pob, 0)).setText("SK2075");
        volume(row(pob, 0)).setText("3");
        // 3 units of SK2075 give 3750, so 1250 each.
        assertEquals("3750", revenue(row(pob, 0)).getText().toString());
        view(pob, R.id.addpobId).performClick();
        // The form starts with three rows; the add button makes a fourth.
        assertEquals(4, ((ViewGroup) view(pob, R.id.pobListId)).getChildCount());
        code(row(pob, 3)).setText("BA3030"); // a code without a volume
        view(pob, R.id.submitpobId).performClick();
        assertEquals("Enter code and volume", String.valueOf(code(row(pob, 3)).getError()));
        assertNull(shadowOf(pob).getNextStartedActivity());
        code(row(pob, 3)).setText("");
        // With the half-filled row cleared, only row 0 is carried to the confirmation.
        view(pob, R.id.submitpobId).performClick(); // only the filled row goes on
        CustomerUpdatePOBConfirmActivity confirm = next(pob, CustomerUpdatePOBConfirmActivity.class);
        assertEquals(Arrays.asList("3", "Rs.3750"), texts(confirm, R.id.volCountId, R.id.revCountId));
        view(confirm, R.id.modifypobId).performClick();
        assertTrue(confirm.isFinishing());
        // Going back to modify saves nothing, so the meeting still counts as having no POB.
        assertEquals(0, new SandiskDatabaseHandler(pob).checkPOBUpdated("g1"));
    }

    @Test
    public void pobNeedsCodeSearchWaitsOfflineAndIsRefusedOnceUpdated() throws Exception {
        HomePageActivity home = signInWithHistory(
                new JSONObject[] {meeting("11", NOW - 86400, "g1", "0")},
                pobOrder("11", "g1", NOW, NOW, "BA2045", "1", "3000")); // an order booked on the meeting before
        SandiskDatabaseHandler db = new SandiskDatabaseHandler(home);
        await("the order history", () -> db.checkPOBUpdated("g1") == 1);
        LastMeetingReportActivity last = lastThirtyDays(home);
        pobButton(last).performClick();
        idle();
        // Without the code search download, the POB button only shows a toast and opens nothing.
        assertTrue(ShadowToast.showedToast("Please download code search before updating POB."));
        assertNull(shadowOf(last).getNextStartedActivity());

        downloadCodeSearch(home);
        CustomerUpdatePOBActivity pob = openPob(home);
        online(false);
        pickDate(pob, Calendar.getInstance());
        code(row(pob, 0)).setText("PM0611");
        volume(row(pob, 0)).setText("2");
        view(pob, R.id.submitpobId).performClick();
        CustomerUpdatePOBConfirmActivity confirm = next(pob, CustomerUpdatePOBConfirmActivity.class);
        view(confirm, R.id.submitpobId).performClick();
        next(confirm, CustomerUpdatePOBSubmitActivity.class);
        assertTrue(ShadowToast.showedToast(SAVED));
        assertEquals(1, db.retrievePendingPOBReport().size());
        assertTrue(db.retrievePendingPOBReport().get(0).getPobData().contains("PM0611"));
        // Offline, the order waits in the pending table and never reaches the server.
        assertFalse(http("pob_report/retrieve", session, "isFirstTime=true").contains("PM0611"));

        ShadowToast.reset();
        last = lastThirtyDays(home);
        pobButton(last).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("POB already updated."));
        // Row 1 is the meeting under the day heading; its detail screen refuses the POB as well.
        tap(last, R.id.lastmeetingReportListView, 1);
        CustomerLastMeetingReportActivity meeting = next(last, CustomerLastMeetingReportActivity.class);
        ShadowToast.reset();
        view(meeting, R.id.updatePOBButton).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("POB already updated."));
        assertNull(shadowOf(meeting).getNextStartedActivity());
    }

    @Test
    public void complaintFormRefusesEmptyAndWaitsOffline() {
        HomePageActivity home = signIn();
        SandiskDatabaseHandler db = new SandiskDatabaseHandler(home);
        await("complaint questions", () -> db.retrieveAllSynergyQuestion() != null);
        SynergyFormActivity form = openComplaintForm(home);
        view(form, R.id.synergySubmitButton).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("Please fill the form before submitting."));
        assertFalse(form.isFinishing());
        // An empty submit stores no response at all, so the lookup returns null.
        assertNull(db.retrieveSynergyAllResponses());

        online(false);
        // Row 7 is "Reporter name and phone".
        answer(form, 7, "Dr. Karan Shah");
        view(form, R.id.synergySubmitButton).performClick();
        idle();
        assertTrue(ShadowToast.showedToast(SAVED));
        assertTrue(form.isFinishing());
        assertEquals(1, db.retrieveSynergyAllResponses().size()); // not uploaded: left for the background upload
        assertTrue(db.retrieveSynergyAllResponses().get(0).contains("Dr. Karan Shah"));
    }

    @Test
    public void monthlyTargetRefusesEmptyKeepsOfflineAndOnlyOpenMonthsUpdate() {
        HomePageActivity home = signIn();
        Calendar now = Calendar.getInstance();
        SandiskDatabaseHandler db = new SandiskDatabaseHandler(home); // as the update screen saves them
        // Months here are 1-based: 6 is June and 9 is September this year; December of last year
        // is also stored.
        db.insertTargetRevenue(6, now.get(Calendar.YEAR), "revenue", 40000, 1);
        db.insertTargetRevenue(9, now.get(Calendar.YEAR), "revenue", 60000, 1);
        db.insertTargetRevenue(12, now.get(Calendar.YEAR) - 1, "revenue", 90000, 1);
        ReportsActivity reports = reports(home);
        tap(reports, R.id.reportListView, 2);
        ReportMonthlyTargetActivity target = next(reports, ReportMonthlyTargetActivity.class);
        view(target, R.id.updateButtonId).performClick();
        ReportRevenueTargetDashboardActivity dashboard = next(target, ReportRevenueTargetDashboardActivity.class);
        for (int month = 0; month < 12; month++) { // last year's December target is not this year's
            // Positions 5 and 8 show the stored targets, earlier months without one show Overdue,
            // and the rest show Update.
            assertEquals(month == 5 ? "RS.40000" : month == 8 ? "RS.60000" : month < now.get(Calendar.MONTH) ? "Overdue"
                    : "Update", monthButton(dashboard, month).getText().toString());
        }
        monthButton(dashboard, 5).performClick(); // a month with a target
        // A month that already has a target opens nothing.
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        ReportRevenueTargetUpdateActivity update = openMonth(dashboard, 11);
        view(update, R.id.updateButtonId).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("Please enter target for the month. "));
        assertEquals("MONTH TARGET UPDATE", text(update, R.id.haedTextId));

        online(false);
        ((TextView) view(update, R.id.targetValueId)).setText("7500000000"); // more than an int holds
        view(update, R.id.updateButtonId).performClick();
        view(update, R.id.updateButtonId).performClick();
        idle();
        assertTrue(ShadowToast.showedToast(SAVED));
        assertEquals(Arrays.asList("12|7500000000|0"), query("select month, value, upload from target_revenue where upload = 0", "|"));
    }

    // ------------------------------------------------------------------ helpers

    /** Call reports of the signed-in user as the app uploads them (the pitch form's JSON). */
    private static JSONObject meeting(String cid, long time, String guid, String fid) throws Exception {
        // Each customer id maps to a fixed contact person id: 11 to 501, 12 to 503, 13 to 504, and
        // any other to 505.
        String cpid = cid.equals("11") ? "501" : cid.equals("12") ? "503" : cid.equals("13") ? "504" : "505";
        // Check-out is 600 seconds after check-in, and one visited node runs from 60 to 120
        // seconds after it.
        return new JSONObject()
                .put("header", new JSONObject().put("customer_id", cid).put("contact_person_id", cpid)
                        .put("checkin_time", String.valueOf(time)).put("checkout_time", String.valueOf(time + 600))
                        .put("device_key", guid))
                .put("yesno", new JSONArray().put(new JSONObject().put("track_id", "9").put("value", "1"))
                        .put(new JSONObject().put("track_id", "10").put("value", "0")))
                .put("comments", new JSONArray().put(new JSONObject().put("track_id", "9").put("value", "Met Dr Rao")))
                .put("visited_nodes", new JSONArray().put(new JSONObject().put("nid", "101").put("fid", fid)
                        .put("start_time", String.valueOf(time + 60)).put("end_time", String.valueOf(time + 120))));
    }

    private HomePageActivity signInWithHistory(JSONObject... meetings) throws Exception {
        return signInWithHistory(meetings, new JSONObject[0]);
    }

    /** Puts the history on the server, signs in and waits for the home page's downloads the reports read. */
    private HomePageActivity signInWithHistory(JSONObject[] meetings, JSONObject... orders) throws Exception {
        session = sessionOfAnotherDevice();
        // The server answers "[true]" when it accepts the batch; orders are posted only when any
        // are given.
        assertEquals("[true]", postData("insertcheckin/checkin_detail_insert", session, new JSONArray(Arrays.asList(meetings))));
        if (orders.length > 0) {
            postData("pob_insert/upload", session, new JSONArray(Arrays.asList(orders)));
        }
        HomePageActivity home = signIn();
        SandiskDatabaseHandler db = new SandiskDatabaseHandler(home);
        // Waits for the customer, report and question downloads and for at least one stored
        // customer before any report screen opens.
        await("the home page's downloads", () -> !prefs().getBoolean("isFirstTimeCustomerReportList", true)
                && !prefs().getBoolean("isFirstTimeCustomerList", true)
                && !prefs().getBoolean("is_first_time_question_list", true) && db.retrirveCustomerCount()[0] > 0);
        return home;
    }

    private static void idle() {
        // Runs the main looper's queued tasks so posted toasts and dialogs appear before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity a, int listId, int position) {
        ListView l = view(a, listId);
        // The row view comes straight from the adapter, so the click works without the list being
        // laid out; the position doubles as the item id.
        l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
    }

    private static ReportsActivity reports(HomePageActivity home) {
        // Drawer position 9 opens the reports.
        return openFromDrawer(home, 9, ReportsActivity.class);
    }

    private static LastMeetingReportActivity lastThirtyDays(HomePageActivity home) {
        ReportsActivity reports = reports(home);
        // Position 1 of the reports list is the last 30 days' meetings.
        tap(reports, R.id.reportListView, 1);
        return next(reports, LastMeetingReportActivity.class);
    }

    private static void downloadCodeSearch(HomePageActivity home) {
        // Drawer position 7 is the code search; the flag clears once its download finishes.
        openFromDrawer(home, 7, CustomerSKUSearchActivity.class);
        await("the code search download", () -> !prefs().getBoolean("is_first_time_code_search", true));
    }

    /** The POB button of the first meeting in the last 30 days. */
    private static android.view.View pobButton(LastMeetingReportActivity last) {
        ListView l = view(last, R.id.lastmeetingReportListView);
        // Position 1, because position 0 is the day heading.
        return l.getAdapter().getView(1, null, l).findViewById(R.id.pobButtonId);
    }

    private static CustomerUpdatePOBActivity openPob(HomePageActivity home) {
        LastMeetingReportActivity last = lastThirtyDays(home);
        pobButton(last).performClick();
        return next(last, CustomerUpdatePOBActivity.class);
    }

    private static DatePickerDialog pickDate(CustomerUpdatePOBActivity pob, Calendar day) {
        view(pob, R.id.orderDateId).performClick();
        idle();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the requested day on the dialog and confirms it, so the activity's date listener
        // runs.
        d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return d;
    }

    private static ViewGroup row(Activity pob, int i) {
        return (ViewGroup) ((LinearLayout) view(pob, R.id.pobListId)).getChildAt(i);
    }

    private static TextView code(ViewGroup row) {
        // Child 0 of a row groups the code field (0) and its search icon (1); children 1 and 2 are
        // volume and revenue.
        return (TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(0);
    }

    private static TextView volume(ViewGroup row) {
        return (TextView) row.getChildAt(1);
    }

    private static TextView revenue(ViewGroup row) {
        return (TextView) row.getChildAt(2);
    }

    private static SynergyFormActivity openComplaintForm(HomePageActivity home) {
        // Drawer position 6 is the customer search; its first customer is opened and position 3 of
        // that customer's activity list opens the form.
        CustomerSearchActivity search = openFromDrawer(home, 6, CustomerSearchActivity.class);
        tap(search, R.id.customerListView, 0);
        CustomerDetailsActivity hub = next(search, CustomerDetailsActivity.class);
        tap(hub, R.id.customerActivityList, 3);
        return next(hub, SynergyFormActivity.class);
    }

    private static void answer(SynergyFormActivity form, int row, String text) {
        LinearLayout list = view(form, R.id.synergyFormList);
        ((TextView) list.getChildAt(row).findViewById(R.id.synergyAnswer)).setText(text);
    }

    private static TextView monthButton(ReportRevenueTargetDashboardActivity dashboard, int month) {
        ListView l = view(dashboard, R.id.targetMonthListId);
        // month is the 0-based position in the dashboard's list.
        return l.getAdapter().getView(month, null, l).findViewById(R.id.targetupdateButtonId);
    }

    private static ReportRevenueTargetUpdateActivity openMonth(ReportRevenueTargetDashboardActivity dashboard,
            int month) {
        monthButton(dashboard, month).performClick();
        return next(dashboard, ReportRevenueTargetUpdateActivity.class);
    }

    private static void search(LastMeetingReportActivity last, String text, int rows) {
        // The expected row count is handed to filter with the search text.
        filter(last, R.id.searchEditTextId, view(last, R.id.lastmeetingReportListView), text, rows);
    }

    /** Each row's name (or the day, for the day's heading). */
    private static List<String> rowNames(LastMeetingReportActivity last) {
        ListView l = view(last, R.id.lastmeetingReportListView);
        List<String> names = new ArrayList<>();
        // Reads doctorNameId on every row, which also holds the date on heading rows.
        for (int i = 0; i < l.getAdapter().getCount(); i++) names.add(rowText(last, i, R.id.doctorNameId));
        return names;
    }

    private static String rowText(LastMeetingReportActivity last, int row, int id) {
        ListView l = view(last, R.id.lastmeetingReportListView);
        return ((TextView) l.getAdapter().getView(row, null, l).findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private static List<String> texts(Activity a, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add(text(a, id));
        return out;
    }

    private static String day(long seconds) {
        // Both formats use the default time zone, matching what the screens show.
        return new SimpleDateFormat("dd-MMM-yyyy").format(new Date(seconds * 1000));
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("h:mm a").format(new Date(seconds * 1000));
    }

    private static String dmy(Calendar c) {
        // Example: 5 March 2024 becomes "5-3-2024"; the month is 0-based in Calendar, hence the
        // +1.
        return c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);
    }

    private static long midnightUtc(Calendar c) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // clear() zeroes the time fields, so only the year, month and day carried over from the
        // local calendar count.
        utc.clear();
        utc.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis() / 1000;
    }
}

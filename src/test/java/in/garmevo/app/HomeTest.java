/*
 * Robolectric tests of the home page, run against the fake server from AppTestSupport, which is
 * reset before each test. They sign in, wait with await for background work, and then check what
 * is shown on screen, which activity opens next, the shared preference flags and the rows in the
 * local database. One test checks the sections shown and the catalogue link. Two tests check the
 * profile screen online and offline. The last two check the first download after sign-in and the
 * merge when a different user signs in on the same device. The helpers column and sql at the end
 * read and write the app database directly.
 */
package in.garmevo.app;

import static in.garmevo.app.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.valtalix.garmevo.R;

/** The home page: its sections, the profile from the drawer, and the downloads it starts. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Each first-time flag reads true until its download has run; an absent key also counts as
     * true, because every read below uses true as the default.
     */
    private static final String[] FLAGS = {"isFirstTimeCustomerList", "isFirstTimePedingMeeting",
        "is_first_time_question_list", "isFirstTimeSurgicalKycData", "isfirstTimeAllProcedureAndLayerList",
        "isFirstTimePitchWizardNew", "isFirstTimeCustomerReportList"};

    @Before
    public void server() {
        // Each test starts from a server in its initial state, so responses registered by one test
        // do not reach another.
        freshServer();
    }

    @Test
    public void homeShowsServerSectionsAndProductsTitleOpensCatalogue() {
        HomePageActivity home = signIn();
        // The sections load in the background, so the check polls until every expected title is
        // visible.
        await("the three sections", () -> visibleTexts(home).containsAll(List.of("Holiday list",
                "Suture techniques: the basics", "Mesh placement module", "Stapler handling and troubleshooting",
                "New sizes in the monofilament range", "Mesh training videos online")));
        // This title must not appear among the visible texts.
        assertFalse(visibleTexts(home).contains("Old compliance module"));
        home.findViewById(R.id.productTitle).performClick();
        next(home, ProductListActivity.class);
    }

    @Test
    public void profileComesFromServerFirstThenFromDatabase() {
        HomePageActivity home = signIn();
        // Position 2 in the drawer opens the profile screen.
        UserProfileActivity profile = openFromDrawer(home, 2, UserProfileActivity.class);
        await("the profile", () -> visibleTexts(profile).containsAll(List.of("Asha Rao", "Zone: West",
                "Mobile: 9800000007", "Retailer: Deccan Surgicals")));
        // The first online load clears is_first_time_inserting and stores exactly one profile row.
        assertFalse(prefs().getBoolean("is_first_time_inserting", true));
        assertEquals(1, count("sandiskUserProfile"));

        // With the network off, the second opening can only show the profile row stored by the
        // first.
        online(false);
        UserProfileActivity again = openFromDrawer(home, 2, UserProfileActivity.class);
        assertTrue(visibleTexts(again).containsAll(List.of("Asha Rao", "City: Pune")));
    }

    @Test
    public void profileOfflineOnFirstOpenSaysSo() {
        HomePageActivity home = signIn();
        online(false);
        ((ListView) view(home, R.id.left_drawer)).performItemClick(null, 2, 2);
        // Offline on a first opening, the only response is a toast, and no activity is started.
        awaitToast("Please connect to Wi-Fi or Mobile Data for first time data download");
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void firstOpeningFillsEachTableOnceAndClearsItsFlag() {
        // What another device of the user has sent: a procedure KYC row and a meeting report.
        http("surgical_kyc/retrieve", sessionOfAnotherDevice(), "{\"data\":[{\"cid\":\"11\",\"nosurgery\":\"12\","
                + "\"sync_key\":\"k1\",\"procedure\":\"40\",\"layer\":\"41\",\"nid\":\"101\",\"sku\":\"S1\","
                + "\"revenue_potential\":\"5000\",\"no_of_foils\":\"3\"}]}");
        // Registers, for another device's session, a meeting report with a header, a yes/no
        // answer, a comment and one visited node, so the download has a report to copy.
        http("insertcheckin/checkin_detail_insert", sessionOfAnotherDevice(), "{\"data\":[{\"header\":{\"device_key\":\"d1\","
                + "\"customer_id\":\"11\",\"contact_person_id\":\"501\",\"checkin_time\":\"1727000000\"},"
                + "\"yesno\":[{\"track_id\":\"9\",\"value\":\"1\"}],\"comments\":[{\"track_id\":\"9\",\"value\":\"Met\"}],"
                + "\"visited_nodes\":[{\"nid\":\"101\",\"fid\":\"0\",\"start_time\":\"1727000010\",\"end_time\":\"1727000070\"}]}]}");

        signIn();
        // The downloads run in the background, so this waits until every flag reads false and both
        // count tables have rows.
        await("the downloads", () -> {
            for (String flag : FLAGS) {
                if (prefs().getBoolean(flag, true)) {
                    return false;
                }
            }
            return count("customer_count") > 0 && count("synergy_form") > 0;
        });
        drain();
        assertEquals("501 502 503 504 505 506", column("SELECT customer_contact_person_id FROM customerListTable ORDER BY 1"));
        assertEquals("12 13", column("SELECT schedule_entity_id FROM schedule_list_table ORDER BY 1"));
        assertEquals(6, count("question_list_table"));
        // The downloaded KYC row is stored with procedure_uploaded set to 1.
        assertEquals("11 40 41 101 1 S1", column("SELECT procedure_cid, procedure_proId, procedure_lid, procedure_nid,"
                + " procedure_uploaded, procedure_sku FROM procedure_kyc_table"));
        assertEquals(7, count("procedure_layer_table"));
        assertEquals("1 2 3 4", column("SELECT pitch_wizard_id FROM pitch_wizard_table ORDER BY 1"));
        // The report header's customer, contact person and device_key end up as the bridge row's
        // cid, cpid and guid.
        assertEquals("11 501 d1", column("SELECT last_report_cid, last_report_cpid, last_report_guid FROM last_report_bridge_table"));
        // The yes/no value "1" is stored as "Yes" next to the comment "Met", under question id 1.
        assertEquals("1 Yes Met", column("SELECT last_report_qid, last_report_yes_no, last_report_comment FROM last_report_table"));
        assertEquals(1, count("pitch_tracker"));
        assertEquals(8, count("synergy_form"));
        // Ordering by count_date gives the four downloaded customer counts in date order.
        assertEquals("35 38 31 4", column("SELECT count FROM customer_count ORDER BY count_date"));
    }

    @Test
    public void laterOpeningMergesWhatChanged() throws Exception {
        HomePageActivity home = signIn();
        await("the first downloads", () -> !prefs().getBoolean("isFirstTimeCustomerList", true)
                && !prefs().getBoolean("isFirstTimePitchWizardNew", true));
        drain();
        // Local changes the next opening must undo or keep: a renamed customer, a wizard row the server has deleted,
        // a changed wizard question, a lost audit question (asked for only once).
        sql("UPDATE customerListTable SET customer_name = 'Old name' WHERE cid = 13");
        // Row 5 exists only locally, and the merge must remove it because the server's list does
        // not include it.
        sql("INSERT INTO pitch_wizard_table VALUES (5, 40, 'Cardiac', 42, 'Sternum', 103, 102, 3, 'Sternal?')");
        sql("UPDATE pitch_wizard_table SET question = 'Old?' WHERE pitch_wizard_id = 1");
        sql("DELETE FROM question_list_table WHERE question_id = 6");

        // Another user signs in on the same device: the server's full list now holds 13, 14 and 15.
        LoginActivity login = openFromDrawer(home, 10, LoginActivity.class);
        ((TextView) login.findViewById(R.id.user_email)).setText("vikram.nair@garmevo.test");
        ((TextView) login.findViewById(R.id.user_password)).setText("vikram1234");
        login.findViewById(R.id.get_login).performClick();
        next(login, HomePageActivity.class);
        // The wait ends only when the customer ids are exactly 13, 14 and 15 and wizard row 5 has
        // gone.
        await("the merge", () -> column("SELECT DISTINCT cid FROM customerListTable ORDER BY 1").equals("13 14 15")
                && !column("SELECT pitch_wizard_id FROM pitch_wizard_table ORDER BY 1").contains("5"));
        drain();
        // The local rename of customer 13 is overwritten by the server's name.
        assertEquals("Sunrise Nursing Home", column("SELECT customer_name FROM customerListTable WHERE cid = 13"));
        assertEquals("Which suture closes the skin today?",
                column("SELECT question FROM pitch_wizard_table WHERE pitch_wizard_id = 1"));
        // Audit questions are downloaded only once, so the deleted question 6 stays deleted and
        // the count stays at 5, not 6.
        assertEquals(5, count("question_list_table"));
        assertEquals(7, count("procedure_layer_table"));
        // The new user's customer counts replace the earlier four.
        assertEquals("19 22 3", column("SELECT count FROM customer_count ORDER BY count_date"));
    }

    // ------------------------------------------------------------------ helpers

    /** The values of a query, row by row, separated by spaces. */
    static String column(String sql) {
        // query returns one string per row, with columns joined by a space; these are then joined
        // by spaces as well, so two rows with two columns each, such as (a, b) and (c, d), give "a
        // b c d".
        return String.join(" ", query(sql, " "));
    }

    private static void sql(String statement) {
        // try-with-resources closes the database after each statement.
        try (SQLiteDatabase db = database()) {
            db.execSQL(statement);
        }
    }
}

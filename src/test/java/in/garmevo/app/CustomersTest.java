/*
 * Tests how a signed-in user reaches customers: the customer search list, the pending-meetings
 * list, and the customer hub with its entries and pitch wizard button. newInstall resets the
 * backend and clears the lists that download tasks keep in static fields. home then waits until
 * six customer rows and two meetings are stored. openCustomer filters the search list to one row
 * and opens its hub, and assertCustomer checks the four extras that carry the customer into later
 * screens. CodeSearchTest imports these static helpers as well.
 */
package in.garmevo.app;

import static in.garmevo.app.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.CustomerPendingMeetingBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;

/** Customer search, pending meetings and the customer hub, as the signed-in user reaches them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h1600dp")
public class CustomersTest {
    @Before
    public void server() {
        newInstall();
    }

    /**
     * A new install on a fresh backend. The tests share one JVM, so the lists the download tasks
     * keep in static fields start empty again, as in a new process.
     */
    static void newInstall() {
        freshServer();
        CustomerDownloadAsynctask.insertCustomerDataList.clear();
        CustomerDownloadAsynctask.updateCustomerListBean.clear();
        CustomerDownloadPendingMeetingAsynctask.insertCustomerPendingMeetingBean.clear();
        CustomerDownloadPendingMeetingAsynctask.updateCustomerPendingMeetingBean.clear();
        CustomerDownloadSurgicalKYCAsyncTask.customerProcedureKYCDataList.clear();
    }

    /** Signs in and waits for the home page's downloads of customers and meetings. */
    static HomePageActivity home() {
        HomePageActivity home = signIn();
        SandiskDatabaseHandler db = new SandiskDatabaseHandler(home);
        // Six is one row per contact person of the user's customers, matching the search list's
        // count, and both waits must pass before the home page is returned.
        await("customers", () -> db.getCustomerDataList(0, 0).size() == 6);
        await("meetings", () -> db.getPendingMeetingData().size() == 2);
        return home;
    }

    static CustomerDetailsActivity openCustomer(HomePageActivity home, String text) {
        // Drawer entry 6 is customer search; the filter text must leave exactly one row, which is
        // clicked to open the hub.
        CustomerSearchActivity search = openFromDrawer(home, 6, CustomerSearchActivity.class);
        ListView list = view(search, R.id.customerListView);
        filter(search, R.id.EditText, list, text, 1);
        shadowOf(list).performItemClick(0);
        return next(search, CustomerDetailsActivity.class);
    }

    static void assertCustomer(Intent intent, String cid, String cpid, String name, String contact) {
        // These four extras name the customer and contact that a started screen works on.
        assertEquals(cid, intent.getStringExtra("cid"));
        assertEquals(cpid, intent.getStringExtra("cpid"));
        assertEquals(name, intent.getStringExtra("customer_name"));
        assertEquals(contact, intent.getStringExtra("cpname"));
    }

    @Test
    public void customerSearchListsFiltersAndOpensTheHub() {
        HomePageActivity home = home();
        CustomerSearchActivity search = openFromDrawer(home, 6, CustomerSearchActivity.class);
        ListView list = view(search, R.id.customerListView);
        // A row per contact person of the user's own customers.
        assertEquals(6, list.getAdapter().getCount());
        assertTrue(visibleTexts(search).contains("City General Hospital"));
        // kulkarni leaves only Lakeview Clinic's contact, and the hub also receives the customer
        // type and address extras.
        filter(search, R.id.EditText, list, "kulkarni", 1);
        shadowOf(list).performItemClick(0);
        CustomerDetailsActivity hub = next(search, CustomerDetailsActivity.class);
        assertCustomer(hub.getIntent(), "12", "503", "Lakeview Clinic", "Dr. Anil Kulkarni");
        assertEquals("Clinic", hub.getIntent().getStringExtra("name"));
        assertEquals("Ground Floor", hub.getIntent().getStringExtra("address_name"));
        assertTrue(visibleTexts(hub).contains("Know your customer"));
        assertTrue(visibleTexts(hub).contains("Lakeview Clinic"));
    }

    @Test
    public void pendingMeetingsListDueCustomersAndOpenTheHub() {
        HomePageActivity home = home();
        // Meetings with a customer of two contact persons, and with a customer not stored here.
        List<CustomerPendingMeetingBean> more = new ArrayList<>();
        // Both added meetings are due one day (86400 s) from now, one for customer 14 and one for
        // customer 99.
        for (int cid : new int[] {14, 99}) {
            CustomerPendingMeetingBean meeting = new CustomerPendingMeetingBean();
            meeting.setEntityId(cid);
            meeting.setDueDate(String.valueOf(System.currentTimeMillis() / 1000 + 86400));
            more.add(meeting);
        }
        new SandiskDatabaseHandler(home).insertPendingMeetingData(more);
        CustomerPendingMeetingsActivity meetings = openFromDrawer(home, 4, CustomerPendingMeetingsActivity.class);
        List<String> texts = visibleTexts(meetings);
        assertTrue(texts.contains("Lakeview Clinic"));
        assertTrue(texts.contains("Sunrise Nursing Home"));
        assertTrue(texts.contains("Riverside Medical College"));
        // With the two downloaded meetings and the two added ones, the list shows three rows and
        // none for City General Hospital.
        assertEquals(3, ((ListView) view(meetings, R.id.customerListView)).getAdapter().getCount());
        assertFalse(texts.contains("City General Hospital"));
        // Lakeview's meeting is due in two days.
        long due = LocalDate.now(ZoneOffset.UTC).plusDays(2).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        assertTrue(texts.contains(new SimpleDateFormat("dd-MMM-yyyy").format(new Date(due * 1000))));

        ListView list = view(meetings, R.id.customerListView);
        // sunrise leaves one row, and its hub gets customer 13 with contact 504.
        filter(meetings, R.id.EditText, list, "sunrise", 1);
        shadowOf(list).performItemClick(0);
        CustomerDetailsActivity hub = next(meetings, CustomerDetailsActivity.class);
        assertCustomer(hub.getIntent(), "13", "504", "Sunrise Nursing Home", "Dr. Susan Thomas");
    }

    @Test
    public void hubEntriesAndPitchWizardOpenTheirScreensWithTheCustomer() {
        CustomerDetailsActivity hub = openCustomer(home(), "thomas");
        assertTrue(visibleTexts(hub).containsAll(Arrays.asList("Know your customer", "View last Reports",
                "Check in for e-detailing", "MD&D Complaint Form", "Dr. Susan Thomas", "Sunrise Nursing Home")));
        ListView entries = view(hub, R.id.customerActivityList);
        // Rows 0 to 3 of the hub's list open, in this order, the screens in this array, each with
        // cid 13 and cpid 504.
        Class<?>[] screens = {CustomerKYCActivity.class, CustomerLastReportListActivity.class,
                CustomerPitchListActivity.class, SynergyFormActivity.class};
        for (int i = 0; i < screens.length; i++) {
            shadowOf(entries).performItemClick(i);
            // getNextStartedActivity removes the intent it returns, so each click's intent is read
            // before the next click.
            Intent started = shadowOf(hub).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals("13", started.getStringExtra("cid"));
            assertEquals("504", started.getStringExtra("cpid"));
        }
        view(hub, R.id.pitchWizardButton).performClick();
        Intent wizard = shadowOf(hub).getNextStartedActivity();
        assertEquals(CustomerPitchWizardActivity.class.getName(), wizard.getComponent().getClassName());
        // The wizard button starts the wizard with all four customer extras.
        assertCustomer(wizard, "13", "504", "Sunrise Nursing Home", "Dr. Susan Thomas");
    }

    @Test
    public void aFirstOpeningOfPendingMeetingsDownloadsThemOrOfflineAsksForAConnection() {
        HomePageActivity home = home();
        // As if the home page's download had not been done: the screen fetches schedule_list itself.
        prefs().edit().putBoolean("isFirstTimePedingMeeting", true).commit();
        CustomerPendingMeetingsActivity meetings = openFromDrawer(home, 4, CustomerPendingMeetingsActivity.class);
        ListView list = view(meetings, R.id.customerListView);
        await("the meetings", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The screen's own download clears the flag once the two meetings are listed.
        assertFalse(prefs().getBoolean("isFirstTimePedingMeeting", true));

        prefs().edit().putBoolean("isFirstTimePedingMeeting", true).commit();
        // With the flag set again and no connection, the screen cannot fetch, so it shows No
        // internet and closes when the positive button is pressed.
        online(false);
        CustomerPendingMeetingsActivity offlineMeetings = openFromDrawer(home, 4, CustomerPendingMeetingsActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("No internet", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the screen to close", offlineMeetings::isFinishing);
    }

    @Test
    public void withAPitchRunningThePitchWizardButtonSaysSoAndLeadsToIt() {
        HomePageActivity home = home();
        CustomerDetailsActivity hub = openCustomer(home, "thomas");
        shadowOf((ListView) view(hub, R.id.customerActivityList)).performItemClick(2);
        CustomerPitchListActivity pitches = next(hub, CustomerPitchListActivity.class);
        ListView pitchList = view(pitches, R.id.customerPitchList);
        await("the pitches", () -> pitchList.getAdapter() != null && pitchList.getAdapter().getCount() > 0);
        shadowOf(pitchList).performItemClick(0);
        CustomerPitchItemsListActivity pitch = next(pitches, CustomerPitchItemsListActivity.class);
        view(pitch, R.id.startPitchButton).performClick();
        // Starting a pitch for Sunrise Nursing Home sets isPitchAlreadyRunning and stores a pid in
        // prefs.
        assertTrue(prefs().getBoolean("isPitchAlreadyRunning", false));
        assertFalse(prefs().getString("pid", "").isEmpty());

        CustomerDetailsActivity other = openCustomer(home, "kulkarni");
        // The wizard for another customer shows the already-in-progress notice instead of
        // starting.
        view(other, R.id.pitchWizardButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Pitch is already in progress. End the current pitch before starting a new one.",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The notice's positive button opens the running pitch for Sunrise Nursing Home with the
        // same pid, not a pitch for the customer whose hub was open.
        CustomerPitchItemsListActivity running = next(other, CustomerPitchItemsListActivity.class);
        assertCustomer(running.getIntent(), "13", "504", "Sunrise Nursing Home", "Dr. Susan Thomas");
        assertEquals(pitch.getIntent().getStringExtra("pid"), running.getIntent().getStringExtra("pid"));
    }
}

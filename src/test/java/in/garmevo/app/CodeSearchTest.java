/*
 * Tests the SKU code table in two roles: opened from the drawer for reading, and opened from a
 * post-call order as a code picker on a 600dp-wide screen. Before each test, newInstall resets the
 * backend and the download lists held in static fields. The table helper waits on the list
 * adapter's row count because the codes arrive asynchronously. The picker's result intent is
 * checked and then handed to the order screen with receiveResult.
 */
package in.garmevo.app;

import static in.garmevo.app.AppTestSupport.*;
import static in.garmevo.app.CustomersTest.*;
import static in.garmevo.app.KycTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.CustomerCodeSearchBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;

/** Code search: the SKU table from the drawer, and the code picker of a post-call order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h1600dp")
public class CodeSearchTest {
    @Before
    public void server() {
        newInstall();
    }

    /**
     * Polls until the adapter exists and holds exactly rows entries, so a count that overshoots
     * never ends the wait.
     */
    static ListView table(CustomerSKUSearchActivity codes, int rows) {
        ListView table = view(codes, R.id.sku_code_search);
        await(rows + " codes", () -> table.getAdapter() != null && table.getAdapter().getCount() == rows);
        return table;
    }

    @Test
    public void codeSearchShowsTheDownloadedSkuTableAndFiltersIt() {
        // Drawer entry 7 opens code search, and texts are read only after all ten downloaded codes
        // are listed.
        CustomerSKUSearchActivity codes = openFromDrawer(home(), 7, CustomerSKUSearchActivity.class);
        ListView table = table(codes, 10);
        assertTrue(visibleTexts(codes).containsAll(Arrays.asList("BA2045", "Taper cut", "26mm 1/2 circle",
                "Braided absorbable 70cm", "2-0", "12", "3000", "3600")));

        // Every word must match some column.
        filter(codes, R.id.inputSearch, table, "reverse 3-0", 1);
        // BA3030 is the single code for which each search word matches some column.
        assertEquals("BA3030", ((CustomerSKUListItem) table.getAdapter().getItem(0)).getCode());
        // Opened from the drawer, the table is only for reading.
        shadowOf(table).performItemClick(0);
        // Tapping a row leaves this screen open, whereas the same tap in the picker finishes it.
        assertFalse(codes.isFinishing());
    }

    @Test
    public void fromThePostCallOrderATappedCodeIsReturnedToItsRow() {
        // A meeting of yesterday, filed from another device, has its order to book.
        long yesterday = System.currentTimeMillis() / 1000 - 86400;
        // The backend gets a check-in from device g1 for customer 12 and contact 503, dated one
        // day (86400 s) back, so there is an earlier meeting whose order can be booked.
        recordedEarlier("insertcheckin/checkin_detail_insert", "{\"data\":[{\"header\":{\"device_key\":\"g1\","
                + "\"customer_id\":\"12\",\"contact_person_id\":\"503\",\"checkin_time\":\"" + yesterday + "\"}}]}");
        HomePageActivity home = home();
        SandiskDatabaseHandler db = new SandiskDatabaseHandler(home);
        // Code search is opened from the drawer first so the codes are downloaded, and the test
        // waits for all ten in the local store before the picker is used.
        openFromDrawer(home, 7, CustomerSKUSearchActivity.class);
        await("the codes", () -> db.getCodeSearchData("").size() == 10);
        // Drawer entry 9 is Reports: its row 1 lists past meetings, and tapping POB opens the
        // order screen.
        ReportsActivity reports = openFromDrawer(home, 9, ReportsActivity.class);
        shadowOf((ListView) view(reports, R.id.reportListView)).performItemClick(1);
        LastMeetingReportActivity meetings = next(reports, LastMeetingReportActivity.class);
        tapText(meetings, "POB");
        CustomerUpdatePOBActivity order = next(meetings, CustomerUpdatePOBActivity.class);

        // The second order row's search icon.
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) view(order, R.id.pobListId)).getChildAt(1)).getChildAt(0);
        row.getChildAt(1).performClick();
        CustomerSKUSearchActivity picker = next(order, CustomerSKUSearchActivity.class);
        ListView table = table(picker, 10);
        filter(picker, R.id.inputSearch, table, "silk", 1);
        // Tapping SK2075 finishes the picker with RESULT_OK, returning the row position 1 as pos
        // and the code as valueId.
        tapRow(table, "SK2075");
        assertTrue(picker.isFinishing());
        Intent chosen = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(1, chosen.getIntExtra("pos", -1));
        assertEquals("SK2075", chosen.getStringExtra("valueId"));

        // The result is handed to the order screen, which writes the code into row 1's field.
        shadowOf(order).receiveResult(picker.getIntent(), Activity.RESULT_OK, chosen);
        assertEquals("SK2075", ((EditText) row.getChildAt(0)).getText().toString());
    }

    @Test
    public void codeSearchNeedsAConnectionTheFirstTimeAndStoresMissingValuesEmpty() {
        HomePageActivity home = home();
        // Offline, the first opening shows a No internet dialog, and its positive button closes
        // the screen.
        online(false);
        CustomerSKUSearchActivity codes = openFromDrawer(home, 7, CustomerSKUSearchActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("No internet", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the screen to close", codes::isFinishing);

        online(true);
        table(openFromDrawer(home, 7, CustomerSKUSearchActivity.class), 10);
        // Back online the table downloads. Code PM0611 has no needle description or dimension, so
        // these are stored as empty strings beside its foil count and hospital price.
        CustomerCodeSearchBean mesh = new SandiskDatabaseHandler(home).getNRFoilsAndHospitalPrice("PM0611").get(0);
        assertEquals(Arrays.asList("", "", "6", "4500"), Arrays.asList(mesh.getNeedleDesc(), mesh.getNeedleDimension(),
                mesh.getNoOfFoils(), mesh.getPriceRetailHospital()));
    }
}

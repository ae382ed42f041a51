/*
 * Robolectric tests of the know-your-customer screens, run with a tall screen configuration.
 * Spinners are set to report a new selection when laid out, as they do on a device. Static
 * helpers, shared with other test classes, tap list rows and expandable children, find a KYC tab
 * fragment, collect form inputs, register what the backend holds, and walk to the demographic form
 * or the procedure SKU screen. The tests check both tabs after a download, an online and an
 * offline demographic edit, and procedure KYC recorded through four screens. They also check
 * validation of empty numbers, the no-SKU choice, and a second save that updates the same record.
 * The tests read results back through SandiskDatabaseHandler, the backend's stored data, the
 * visible texts and toasts.
 */
package in.garmevo.app;

import static in.garmevo.app.AppTestSupport.*;
import static in.garmevo.app.CustomersTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.DemographicKYCDataBean;
import in.garmevo.app.POJO.ProcedureKYCUpadateDetailBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;

/** Know your customer: viewing both tabs, editing the demographic values, recording a procedure. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h1600dp")
public class KycTest {
    /**
     * newInstall sets up the install state each test starts from.
     */
    @Before
    public void server() {
        newInstall();
        // Spinners tell their listener of a new selection when laid out, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void spinners() {
        // Clearing the property stops real spinner selection from reaching test classes that run
        // later.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Taps the list row that shows the text. */
    static void tapRow(ListView list, String text) {
        // Only the rows currently laid out are searched, so the child index is offset by the first
        // visible position to get the adapter position that is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                shadowOf(list).performItemClick(list.getFirstVisiblePosition() + i);
                return;
            }
        }
        // Reaching this line means no visible row showed the text.
        fail("no row " + text);
    }

    /**
     * Finds the group by equality with the adapter's group object and expands it, because a
     * collapsed group has no flat position for its children. The matching child's packed position
     * is then converted to a flat list position, and a click on it reaches the list's child click
     * handling. The test fails if no group and child match.
     */
    static void tapChild(ExpandableListView list, String group, String child) {
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            if (group.equals(a.getGroup(g))) {
                list.expandGroup(g);
                for (int c = 0; c < a.getChildrenCount(g); c++) {
                    if (child.equals(a.getChild(g, c))) {
                        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                        shadowOf(list).performItemClick(flat);
                        return;
                    }
                }
            }
        }
        fail("no " + group + "/" + child);
    }

    /**
     * Returns the first fragment of the requested type held by the activity's support fragment
     * manager, and raises an assertion error if there is none.
     */
    static Fragment tab(CustomerKYCActivity kyc, Class<? extends Fragment> type) {
        for (Fragment f : kyc.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String fromTheApp(String route) {
        // Asks the fake backend for the route under the app's own session with an empty body; the
        // tests use the answer to see what the app has uploaded.
        return http(route, appSession(), "");
    }

    static CustomerKYCActivity kyc(HomePageActivity home, String customer) {
        // Row 0 of the customer hub's activity list opens the KYC screen.
        CustomerDetailsActivity hub = openCustomer(home, customer);
        shadowOf((ListView) view(hub, R.id.customerActivityList)).performItemClick(0);
        return next(hub, CustomerKYCActivity.class);
    }

    /** The text fields and spinners of the demographic form, in the order shown. */
    static void inputs(View v, List<EditText> texts, List<Spinner> spinners) {
        // A depth-first walk, so fields and spinners are collected in the order the layout holds
        // them.
        if (v instanceof EditText) {
            texts.add((EditText) v);
        } else if (v instanceof Spinner) {
            spinners.add((Spinner) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                inputs(((ViewGroup) v).getChildAt(i), texts, spinners);
            }
        }
    }

    /** What the user recorded earlier from another device, kept by the backend. */
    static void recordedEarlier(String route, String json) {
        http(route, sessionOfAnotherDevice(), json);
    }

    /** KYC → Demographic tab → Update: the form, its text fields and its spinners. */
    static CustomerDemographicKYCUpdateActivity demographicForm(HomePageActivity home, List<EditText> texts,
            List<Spinner> spinners) {
        SandiskDatabaseHandler db = new SandiskDatabaseHandler(home);
        // The form is built from the configured demographic fields, so this waits until all four
        // have been downloaded.
        await("the demographic fields", () -> db.getDemographicFieldConfigData(0).size() == 4);
        CustomerKYCActivity kyc = kyc(home, "thomas");
        // The Update button lives in the demographic tab fragment's own view, not in the
        // activity's layout.
        tab(kyc, CustomerDemoGraphicKYCFragment.class).getView().findViewById(R.id.updateButton).performClick();
        CustomerDemographicKYCUpdateActivity form = next(kyc, CustomerDemographicKYCUpdateActivity.class);
        inputs(view(form, R.id.linearMain), texts, spinners);
        // The four fields split into two text fields and two spinners.
        assertEquals(2, texts.size());
        assertEquals(2, spinners.size());
        return form;
    }

    static void choose(Spinner spinner, int position) {
        // With real spinner selection the change is reported only after layout, so this waits
        // until the position is applied.
        spinner.setSelection(position);
        await("the choice", () -> spinner.getSelectedItemPosition() == position);
    }

    /** Opens the product catalogue's sutures, as a user would, then the code search: both fill the tables the procedure KYC reads. */
    static void browseSuturesAndCodes(HomePageActivity home) {
        SandiskDatabaseHandler db = new SandiskDatabaseHandler(home);
        view(home, R.id.productTitle).performClick();
        ProductListActivity catalogue = next(home, ProductListActivity.class);
        await("the categories", () -> withText(catalogue.getWindow().getDecorView(), "Sutures") != null);
        tapText(catalogue, "Sutures");
        // Opening the Sutures category stores its two products, and opening the code search stores
        // ten codes; the procedure KYC screens read both tables.
        await("the sutures", () -> db.getProductListData().size() == 2);
        // Drawer position 7 opens the code search.
        openFromDrawer(catalogue, 7, CustomerSKUSearchActivity.class);
        await("the codes", () -> db.getCodeSearchData("").size() == 10);
    }

    /** KYC → Procedure tab → Update → Cardiac / Skin → Braided Absorbable Suture: the SKU screen. */
    static CustomerProcedureKYCSKUListActivity skuScreen(HomePageActivity home) {
        CustomerKYCActivity kyc = kyc(home, "thomas");
        tab(kyc, CustomerProcedureKYCFragment.class).getView().findViewById(R.id.updateButton).performClick();
        CustomerProcedureKYCUpdateActivity procedures = next(kyc, CustomerProcedureKYCUpdateActivity.class);
        // Picks the Skin layer under the Cardiac procedure group.
        tapChild(view(procedures, R.id.lvExp), "Cardiac", "Skin");
        CustomerProcedureKYCProductList products = next(procedures, CustomerProcedureKYCProductList.class);
        tapRow(view(products, R.id.currentProductlistView), "Braided Absorbable Suture");
        return next(products, CustomerProcedureKYCSKUListActivity.class);
    }

    static void numbers(CustomerProcedureKYCNoOfProcedureActivity screen, String surgeries, String foils) {
        ((EditText) view(screen, R.id.noOfSurgery)).setText(surgeries);
        ((EditText) view(screen, R.id.noFoils)).setText(foils);
        // Save reads both fields, so each call replaces whatever was typed before.
        view(screen, R.id.saveButton).performClick();
    }

    static List<ProcedureKYCUpadateDetailBean> procedureRows(Activity any) {
        // Reads the stored procedure KYC rows for customer 13, the customer the tests open as
        // "thomas".
        return new SandiskDatabaseHandler(any).getProcedureKYCUpdateDetailsData("13", "", "", "");
    }

    @Test
    public void kycTabsShowTheCustomersDownloadedValues() {
        // Two demographic values for customer 13: the first has tid 0 and the text 150, and the
        // second has tid 63 and the text Trust.
        recordedEarlier("demographic_kyc_upload/retrieve", "{\"data\":{"
                + "\"0\":{\"cid\":\"13\",\"dkyc_id\":\"1\",\"tid\":\"0\",\"textfield\":\"150\"},"
                + "\"1\":{\"cid\":\"13\",\"dkyc_id\":\"2\",\"tid\":\"63\",\"textfield\":\"Trust\"}}}");
        recordedEarlier("surgical_kyc/retrieve", "{\"data\":[{\"cid\":\"13\",\"nosurgery\":\"12\",\"sync_key\":\"k1\","
                + "\"procedure\":\"43\",\"layer\":\"45\",\"nid\":\"104\",\"sku\":\"PM0611\","
                + "\"revenue_potential\":\"9000\",\"no_of_foils\":\"1\"}]}");
        HomePageActivity home = home();
        SandiskDatabaseHandler db = new SandiskDatabaseHandler(home);
        // Waits for four field configs, two demographic values and one procedure row, all of which
        // are downloaded in the background.
        await("the downloads", () -> db.getDemographicFieldConfigData(0).size() == 4
                && db.getDemographicKYCDataMain(13, 0).size() == 2
                && db.getProcedureKYCUpdateDetailsData("13", "", "", "").size() == 1);
        // A second launch runs the downloads again, and the stored value count must stay at 2 with
        // no duplicates.
        launch(HomePageActivity.class);
        drain();
        assertEquals("one copy of each value after another opening", 2, db.getDemographicKYCDataMain(13, 0).size());
        List<String> texts = visibleTexts(kyc(home, "thomas"));
        // Demographic tab: every configured field with the customer's value, if any.
        assertTrue(texts.containsAll(Arrays.asList("Bed count", "150", "Ownership", "Trust", "Operating theatres", "Accreditation")));
        // Procedure tab: the summary, then a table per procedure with its layers.
        assertTrue(texts.containsAll(Arrays.asList("Procedure Summary", "General Surgery", "12", "9000", "Total",
                "#/Month:12", "Fascia", "PM0611")));
    }

    @Test
    public void editDemographicKycOnlineSavesUploadsAndShowsTheValues() {
        HomePageActivity home = home();
        List<EditText> texts = new ArrayList<>();
        List<Spinner> spinners = new ArrayList<>();
        CustomerDemographicKYCUpdateActivity form = demographicForm(home, texts, spinners);
        // The first spinner's options, in the order the adapter holds them.
        assertEquals(Arrays.asList("Not Specified", "Private", "Government", "Trust"),
                Arrays.asList(spinners.get(0).getAdapter().getItem(0), spinners.get(0).getAdapter().getItem(1),
                        spinners.get(0).getAdapter().getItem(2), spinners.get(0).getAdapter().getItem(3)));
        texts.get(0).setText("120");
        texts.get(1).setText("4");
        // Position 2 is Government.
        choose(spinners.get(0), 2);
        view(form, R.id.update).performClick();
        CustomerKYCActivity kyc = next(form, CustomerKYCActivity.class);
        awaitToast("Data has been uploaded successfully.");
        List<DemographicKYCDataBean> rows = new SandiskDatabaseHandler(home).getDemographicKYCDataMain(13, 0);
        // One row for each of the four configured fields, including the untouched ones, and every
        // row is flagged as uploaded.
        assertEquals(4, rows.size());
        for (DemographicKYCDataBean row : rows) {
            assertEquals(1, row.getIsUploded());
        }
        String kept = fromTheApp("demographic_kyc_data/retrieve");
        // The backend keeps the new text 120 under tid 0 and the choice Government under tid 62.
        assertTrue(kept, kept.contains("{\"dkyc_id\":\"1\",\"cid\":\"13\",\"tid\":\"0\",\"textfield\":\"120\"}"));
        assertTrue(kept, kept.contains("{\"dkyc_id\":\"2\",\"cid\":\"13\",\"tid\":\"62\",\"textfield\":\"Government\"}"));
        // The accreditation spinner was never changed, so it still shows Not Specified.
        assertTrue(visibleTexts(kyc).containsAll(Arrays.asList("Bed count", "120", "Ownership", "Government",
                "Operating theatres", "4", "Accreditation", "Not Specified")));
    }

    @Test
    public void procedureKycIsRecordedThroughFourScreensAndShownOnTheProcedureTab() {
        HomePageActivity home = home();
        browseSuturesAndCodes(home);
        CustomerProcedureKYCSKUListActivity skus = skuScreen(home);
        // Choosing a SKU opens the screen that asks for the number of surgeries and foils.
        tapRow(view(skus, R.id.skusList), "BA2045");
        CustomerProcedureKYCNoOfProcedureActivity count = next(skus, CustomerProcedureKYCNoOfProcedureActivity.class);
        assertTrue(visibleTexts(count).containsAll(Arrays.asList("Cardiac", "Skin", "Braided Absorbable Suture", "BA2045")));
        numbers(count, "10", "2");
        CustomerDetailsActivity hub = next(count, CustomerDetailsActivity.class);
        // Saving returns to the hub of the same customer, 13.
        assertEquals("13", hub.getIntent().getStringExtra("cid"));
        assertEquals("Data has been saved successfully.", ShadowToast.getTextOfLatestToast());

        List<ProcedureKYCUpadateDetailBean> rows = procedureRows(hub);
        assertEquals(1, rows.size());
        ProcedureKYCUpadateDetailBean row = rows.get(0);
        // The row holds the chosen procedure 40, layer 41, node 101 and SKU, with the typed
        // counts, and its uploaded status is 0.
        assertEquals(Arrays.asList(40, 41, 101, "BA2045", 10, 2, 0),
                Arrays.asList(row.getProcedureId(), row.getLayerId(), row.getNid(), row.getSkuId(),
                        row.getNoSurgery(), row.getNrFoils(), row.getIsUploadedStatus()));
        // 10 surgeries x 2 foils x 3000 a box of 12 foils
        assertEquals(5000, row.getCurrentRevenue());

        // Reopens the KYC screen so the procedure tab shows the new totals.
        shadowOf((ListView) view(hub, R.id.customerActivityList)).performItemClick(0);
        List<String> texts = visibleTexts(next(hub, CustomerKYCActivity.class));
        assertTrue(texts.containsAll(Arrays.asList("Cardiac", "10", "5000", "#/Month:10", "Skin",
                "Braided Absorbable Suture", "BA2045")));
    }

    @Test
    public void theFormShowsSavedValuesAndAnOfflineEditStaysForTheBackgroundUpload() {
        recordedEarlier("demographic_kyc_upload/retrieve", "{\"data\":{"
                + "\"0\":{\"cid\":\"13\",\"dkyc_id\":\"1\",\"tid\":\"0\",\"textfield\":\"150\"},"
                + "\"1\":{\"cid\":\"13\",\"dkyc_id\":\"2\",\"tid\":\"63\",\"textfield\":\"Trust\"}}}");
        HomePageActivity home = home();
        SandiskDatabaseHandler db = new SandiskDatabaseHandler(home);
        // Waits for the two downloaded values before opening the form, so the form can show them.
        await("the values", () -> db.getDemographicKYCDataMain(13, 0).size() == 2);
        List<EditText> texts = new ArrayList<>();
        List<Spinner> spinners = new ArrayList<>();
        CustomerDemographicKYCUpdateActivity form = demographicForm(home, texts, spinners);
        // The saved choice is applied to the spinner after layout, so the check polls for it.
        await("the saved choice", () -> "Trust".equals(spinners.get(0).getSelectedItem()));
        assertEquals("150", texts.get(0).getText().toString());
        assertEquals("Not Specified", spinners.get(1).getSelectedItem());

        texts.get(0).setText("80");
        // Position 1 of the second spinner stores the value Accredited.
        choose(spinners.get(1), 1);
        // The network is turned off before saving, so the edit must stay local.
        online(false);
        view(form, R.id.update).performClick();
        next(form, CustomerKYCActivity.class);
        awaitToast("Data has been saved and will be uploaded when connection is available.");
        // The two saved fields are updated, the two others added; none is uploaded yet.
        List<DemographicKYCDataBean> rows = db.getDemographicKYCDataMain(13, 0);
        assertEquals(4, rows.size());
        // The rows are in field order: the edited 80, the unchanged Trust, an empty third field,
        // and the new Accredited.
        assertEquals(Arrays.asList("80", "Trust", "", "Accredited"), Arrays.asList(rows.get(0).getTextFieldValue(),
                rows.get(1).getTextFieldValue(), rows.get(2).getTextFieldValue(), rows.get(3).getTextFieldValue()));
        for (DemographicKYCDataBean row : rows) {
            assertEquals(0, row.getIsUploded());
        }
        // The backend has not received the offline value.
        assertFalse(fromTheApp("demographic_kyc_data/retrieve").contains("80"));
    }

    @Test
    public void procedureKycRefusesEmptyNumbersTakesNoSkuAndUpdatesTheLayersRecord() {
        HomePageActivity home = home();
        browseSuturesAndCodes(home);
        CustomerProcedureKYCSKUListActivity skus = skuScreen(home);
        // No SKU skips the SKU choice, so the count screen shows an empty SKU id.
        tapText(skus, "No SKU");
        CustomerProcedureKYCNoOfProcedureActivity count = next(skus, CustomerProcedureKYCNoOfProcedureActivity.class);
        assertEquals("", ((TextView) view(count, R.id.currentSKUId)).getText().toString());
        EditText surgeries = view(count, R.id.noOfSurgery);
        EditText foils = view(count, R.id.noFoils);
        // With both fields empty, each field gets its own error.
        numbers(count, "", "");
        assertEquals("No. surgery can't be empty.", String.valueOf(surgeries.getError()));
        assertEquals("NR/foils can't be empty.", String.valueOf(foils.getError()));
        // The surgery error is cleared so that the next save proves the error is set again.
        surgeries.setError(null);
        // Filling only the foils is still refused, and no row is stored.
        numbers(count, "", "1");
        assertEquals("No. surgery can't be empty.", String.valueOf(surgeries.getError()));
        assertTrue(procedureRows(count).isEmpty());

        // Without a SKU there is no price: the revenue is 0.
        numbers(count, "5", "1");
        CustomerDetailsActivity hub = next(count, CustomerDetailsActivity.class);
        assertEquals(Arrays.asList("", 0), Arrays.asList(procedureRows(hub).get(0).getSkuId(),
                procedureRows(hub).get(0).getCurrentRevenue()));

        // The same procedure and layer again: the filtered SKU list, the stored count shown, one record updated.
        skus = skuScreen(home);
        ListView list = view(skus, R.id.skusList);
        // The SKU list holds two entries before filtering.
        assertEquals(2, list.getAdapter().getCount());
        // Typing 3030 into the search field narrows the list to one row.
        filter(skus, R.id.EditText, list, "3030", 1);
        tapRow(list, "BA3030");
        count = next(skus, CustomerProcedureKYCNoOfProcedureActivity.class);
        // The screen shows the count of 5 stored by the first save.
        assertEquals("5", ((EditText) view(count, R.id.noOfSurgery)).getText().toString());
        numbers(count, "5", "3");
        next(count, CustomerDetailsActivity.class);
        // 5 × 3 × 2750 = 41250 and 41250 / 12 = 3437.5; the expected 3437 drops the fraction.
        List<ProcedureKYCUpadateDetailBean> rows = procedureRows(count);
        // Only one row exists, so the second save for the same procedure and layer updated the
        // no-SKU record instead of adding another.
        assertEquals(1, rows.size());
        // 5 x 3 x 2750 / 12, in whole numbers
        assertEquals(Arrays.asList("BA3030", 3, 3437, 0), Arrays.asList(rows.get(0).getSkuId(),
                rows.get(0).getNrFoils(), rows.get(0).getCurrentRevenue(), rows.get(0).getIsUploadedStatus()));
    }
}

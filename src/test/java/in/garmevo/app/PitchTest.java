/*
 * Exercises pitches started from a customer's hub: a standard pitch over a list of products and
 * documents, and a wizard pitch that runs from procedure to current product, targeted product and
 * a question. Every test first builds a fresh backend with location permission granted and
 * location services on, signs in, opens the catalogue once so products are stored, and reaches the
 * hub through the drawer's customer search. Pitch state is read back from shared preferences (the
 * running flag, guid, targeted nid) and from the database's pitch header and tracker rows through
 * the static db handle. setUpDevice must run before any helper here because it assigns db, which
 * those helpers read.
 */
package in.garmevo.app;

import static in.garmevo.app.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.PitchTrackerDetailsBean;
import in.garmevo.app.POJO.StartPitchBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;

/** Standard and wizard pitches from a customer's hub, and resuming a running pitch. */
@RunWith(RobolectricTestRunner.class)
public class PitchTest {
    /**
     * Null until setUpDevice runs and replaced on every run; signInWithCatalogue, hub and header
     * all read it.
     */
    static SandiskDatabaseHandler db;

    @Before
    public void device() {
        // Delegates to the static setUpDevice, so the same setup can also be called without an
        // instance.
        setUpDevice();
    }

    /** A fresh backend; location allowed and switched on. */
    static void setUpDevice() {
        freshServer();
        Application app = RuntimeEnvironment.getApplication();
        // Without both location permissions, the screen that starts a pitch could not read the
        // position that start records.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationServices(true);
        // Created after freshServer, against the application context.
        db = new SandiskDatabaseHandler(app);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void standardPitchIsStartedAtItsLocationItsViewsTrackedAndEnded() throws Exception {
        CustomerPitchItemsListActivity items = pitchItems(hub(signInWithCatalogue()), 0);
        // Row 0 opens the first pitch, whose item list has three rows.
        assertEquals(3, ((ListView) view(items, R.id.customerPitchItemsList)).getCount());
        // rowTexts returns a row's non-empty texts in tree order, so a product row reads as its
        // type label, then its title.
        assertEquals(List.of("Product", "Braided Absorbable Suture"), rowTexts(items, R.id.customerPitchItemsList, 0));
        assertEquals(List.of("Suture selection guide", "Suture selection guide"), rowTexts(items, R.id.customerPitchItemsList, 1));

        // Sets the location fix; the header's stored latitude and longitude below are compared to
        // it as strings.
        fix(18.5204, 73.8567);
        items.findViewById(R.id.startPitchButton).performClick();
        assertTrue(prefs().getBoolean("isPitchAlreadyRunning", false));
        assertEquals(View.VISIBLE, items.findViewById(R.id.endPitchButton).getVisibility());
        String guid = prefs().getString("guid", "");
        // The guid kept in preferences is the key that links the running pitch to its header row.
        StartPitchBean started = header(guid);
        assertEquals(3, started.getPitchId());
        assertEquals(11, started.getCustomerId());
        assertEquals("18.5204", started.getLatitude());
        assertEquals("73.8567", started.getLongitude());

        // Opening a product during a pitch is tracked as a view with the product's nid (101) and
        // fid 0.
        clickRow(items, R.id.customerPitchItemsList, 0);
        ProductDetailsActivity details = next(items, ProductDetailsActivity.class);
        assertTrue(visibleTexts(details).contains("Braided Absorbable Suture"));

        clickRow(items, R.id.customerPitchItemsList, 1);
        // The first tap on a document that is not yet stored queues its download and shows this
        // toast instead of opening it.
        assertEquals("Please wait. File is downloading.", latestToast());
        completeDownload(items);
        // Once completeDownload has stored the file, the same row opens it in a PDF viewer.
        clickRow(items, R.id.customerPitchItemsList, 1);
        Intent viewer = shadowOf(items).getNextStartedActivity();
        assertEquals("application/pdf", viewer.getType());
        // Rebuilding the item list from its intent plays the return from the viewer, after which
        // the document's tracker row must have an end time.
        Robolectric.buildActivity(CustomerPitchItemsListActivity.class, items.getIntent()).setup(); // back from the viewer
        List<PitchTrackerDetailsBean> views = db.getPitchTrackerDetailsData(guid);
        // Two views were tracked: the product with fid 0, then the document with fid 301.
        assertEquals(2, views.size());
        assertEquals(101, views.get(0).getNid());
        assertEquals(0, views.get(0).getFid());
        assertEquals(301, views.get(1).getFid());
        assertTrue(views.get(1).getEndTime().length() > 0);

        items.findViewById(R.id.endPitchButton).performClick();
        assertFalse(prefs().getBoolean("isPitchAlreadyRunning", true));
        // The default "x" is there so the check fails if the key is removed rather than set to
        // empty.
        assertEquals("", prefs().getString("guid", "x"));
        assertTrue(header(guid).getEndTime().length() > 0);
        assertEquals(View.VISIBLE, items.findViewById(R.id.startPitchButton).getVisibility());
    }

    @Test
    public void pitchWizardLeadsFromProcedureToTargetAndItsEndToTheCallReport() {
        // wizardQuestion walks procedure, current product and targeted product before returning
        // the question screen.
        CustomerPitchWizardQuestionActivity question = wizardQuestion(hub(signInWithCatalogue()));
        assertTrue(visibleTexts(question).contains("Which suture closes the skin today?"));

        fix(9.9312, 76.2673);
        question.findViewById(R.id.startPitchButton).performClick();
        // Starting a wizard pitch leads straight to the targeted product's details.
        ProductDetailsActivity target = next(question, ProductDetailsActivity.class);
        assertTrue(visibleTexts(target).contains("Braided Absorbable Suture"));
        String guid = prefs().getString("guid", "");
        // A wizard pitch's header holds the targeted product's nid (101) as its pitch id, the same
        // value kept as targeted_nid, while pid is left empty.
        assertEquals(101, header(guid).getPitchId());
        assertEquals("9.9312", header(guid).getLatitude());
        assertEquals("101", prefs().getString("targeted_nid", ""));
        assertEquals("", prefs().getString("pid", "x"));

        question.findViewById(R.id.endPitchButton).performClick();
        // Ending a wizard pitch opens the pending submission form for the call report, with the
        // points earned.
        CustomerPendingSubmissionFormActivity form = next(question, CustomerPendingSubmissionFormActivity.class);
        List<String> seen = visibleTexts(form);
        assertTrue(seen.contains("Earned points: 5"));
        assertTrue(seen.contains("Product Details"));
        assertTrue(seen.contains("Met the decision maker?"));
        assertTrue(header(guid).getEndTime().length() > 0);
    }

    @Test
    public void runningWizardPitchIsResumedFromAnotherScreenShowsItsTargetAndEnds() {
        CustomerPitchWizardQuestionActivity question = wizardQuestion(hub(signInWithCatalogue()));
        question.findViewById(R.id.startPitchButton).performClick();
        next(question, ProductDetailsActivity.class);
        String guid = prefs().getString("guid", "");

        // Drawer row 6 is customer search; its action bar must offer the way back to the running
        // pitch.
        CustomerSearchActivity search = openFromDrawer(question, 6, CustomerSearchActivity.class);
        assertTrue(showsResumeItem(search));
        shadowOf(search).clickMenuItem(R.id.pitchStratInTraining);
        // A running wizard pitch resumes at the screen showing its target product and the
        // customer.
        CustomerStartProductActivity running = next(search, CustomerStartProductActivity.class);
        assertTrue(visibleTexts(running).contains("Braided Absorbable Suture"));
        assertTrue(visibleTexts(running).contains("Dr. Meera Joshi"));

        running.findViewById(R.id.linearV).performClick();
        next(running, ProductDetailsActivity.class);
        running.findViewById(R.id.endPitchButton).performClick();
        CustomerPendingSubmissionFormActivity form = next(running, CustomerPendingSubmissionFormActivity.class);
        // This pitch opened the target's details twice (on start and from the resume screen),
        // against once in the previous test, and ends with 10 points rather than 5.
        assertTrue(visibleTexts(form).contains("Earned points: 10"));
        assertFalse(prefs().getBoolean("isPitchAlreadyRunning", true));
        assertTrue(header(guid).getEndTime().length() > 0);
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void onlyOnePitchRunsAtATimeAndTheResumeItemFollowsIt() {
        HomePageActivity home = signInWithCatalogue();
        CustomerPitchItemsListActivity items = pitchItems(hub(home), 0);
        items.findViewById(R.id.startPitchButton).performClick();

        CustomerDetailsActivity hub = hub(home);
        // A second start while a pitch runs is refused with a dialog.
        hub.findViewById(R.id.pitchWizardButton).performClick();
        AlertDialog busy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pitch is already in progress. End the current pitch before starting a new one.", shadowOf(busy).getMessage());
        ok(busy);
        // Confirming the dialog leads back to the running pitch's item list, carrying that pitch's
        // pid "3".
        Intent back = shadowOf(hub).getNextStartedActivity();
        assertEquals(CustomerPitchItemsListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("3", back.getStringExtra("pid"));

        // A standard pitch is resumed at its item list.
        CustomerSearchActivity search = openFromDrawer(home, 6, CustomerSearchActivity.class);
        shadowOf(search).clickMenuItem(R.id.pitchStratInTraining);
        // A running standard pitch resumes at its item list rather than at a product screen.
        assertEquals(CustomerPitchItemsListActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        items.findViewById(R.id.endPitchButton).performClick();
        CustomerSearchActivity later = openFromDrawer(home, 6, CustomerSearchActivity.class);
        // Once the pitch ends, the resume item is gone.
        assertFalse(showsResumeItem(later));
    }

    @Test
    public void thePitchListThatStartedAPitchStartsNoOther() {
        CustomerDetailsActivity hub = hub(signInWithCatalogue());
        clickRow(hub, R.id.customerActivityList, 2);
        CustomerPitchListActivity pitches = next(hub, CustomerPitchListActivity.class);
        await("pitch list", () -> ((ListView) view(pitches, R.id.customerPitchList)).getCount() == 3);
        clickRow(pitches, R.id.customerPitchList, 0);
        next(pitches, CustomerPitchItemsListActivity.class).findViewById(R.id.startPitchButton).performClick();
        // linearV on the pitch list that started the running pitch shows the same refusal and
        // starts no activity.
        pitches.findViewById(R.id.linearV).performClick();
        assertEquals("Pitch is already in progress. End the current pitch before starting a new one.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(pitches).getNextStartedActivity());
    }

    @Test
    public void pitchStartedWithLocationServicesOffIsStoredAtZeroZero() {
        CustomerDetailsActivity hub = hub(signInWithCatalogue());
        locationServices(false);
        CustomerPitchItemsListActivity items = pitchItems(hub, 0);
        // The missing location is only reported when the item list opens; starting the pitch is
        // still allowed.
        assertEquals("Please enable the loacation services before start the pitch", latestToast());
        items.findViewById(R.id.startPitchButton).performClick();
        StartPitchBean started = header(prefs().getString("guid", ""));
        // Without a fix, both coordinates are stored as "0.0".
        assertEquals("0.0", started.getLatitude());
        assertEquals("0.0", started.getLongitude());
    }

    @Test
    public void pitchScreensWithoutDataOrConnectionSaySo() {
        HomePageActivity home = signInWithCatalogue();
        CustomerDetailsActivity hub = hub(home);
        online(false);
        clickRow(hub, R.id.customerActivityList, 2);
        CustomerPitchListActivity offline = next(hub, CustomerPitchListActivity.class);
        AlertDialog noInternet = ShadowAlertDialog.getLatestAlertDialog();
        // Offline, the pitch list cannot load, says so, and finishes once the dialog is confirmed.
        assertEquals("Please connect to Wi-Fi or Mobile Data for first time data download", shadowOf(noInternet).getMessage());
        ok(noInternet);
        assertTrue(offline.isFinishing());

        online(true);
        CustomerPitchItemsListActivity hernia = pitchItems(hub, 1);
        // A pitch product whose category was never downloaded needs a connection even while online
        // and opens nothing.
        clickRow(hernia, R.id.customerPitchItemsList, 0); // a product whose category was never opened
        assertEquals("Please connect to Wi-Fi or Mobile Data for first time data download",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(hernia).getNextStartedActivity());
        online(false);
        clickRow(hernia, R.id.customerPitchItemsList, 1); // a document not yet downloaded
        // Offline, a document that is not stored answers with a toast rather than a dialog.
        assertEquals("Please connect to Wi-Fi or Mobile Data for first time data download", latestToast());
    }

    // ------------------------------------------------------------------ how a user gets there

    /** Signs in and opens the product catalogue once, which stores the first category's products. */
    static HomePageActivity signInWithCatalogue() {
        HomePageActivity home = signIn();
        home.findViewById(R.id.productTitle).performClick();
        next(home, ProductListActivity.class);
        // Waits until both the category's product rows and product 101's image file are stored,
        // since pitch screens read products from storage.
        await("products", () -> !db.getProductNodeCategoryTIDS("101").isEmpty()
                && new File(home.getExternalFilesDir("Sandisk"), "images/101").exists());
        return home;
    }

    /** Drawer, Customer Search, the first customer (City General Hospital, Dr. Meera Joshi): that customer's hub. */
    static CustomerDetailsActivity hub(HomePageActivity home) {
        // Waits until customers are stored, because the search list would otherwise have no row 0
        // to click.
        await("customers", () -> db.getCustomerDataList(0, 0).size() > 0);
        CustomerSearchActivity search = openFromDrawer(home, 6, CustomerSearchActivity.class);
        clickRow(search, R.id.customerListView, 0);
        return next(search, CustomerDetailsActivity.class);
    }

    /** Hub, Check in for e-detailing, the pitch at the given row: its items. */
    static CustomerPitchItemsListActivity pitchItems(CustomerDetailsActivity hub, int pitch) {
        // Row 2 of the hub's activity list is the e-detailing check-in, which opens the pitch
        // list.
        clickRow(hub, R.id.customerActivityList, 2);
        CustomerPitchListActivity pitches = next(hub, CustomerPitchListActivity.class);
        await("pitch list", () -> ((ListView) view(pitches, R.id.customerPitchList)).getCount() == 3);
        // Row 0 must show its estimated time, which checks how the list draws a pitch.
        assertTrue(rowTexts(pitches, R.id.customerPitchList, 0).contains("Total estimated time: 10min."));
        clickRow(pitches, R.id.customerPitchList, pitch);
        return next(pitches, CustomerPitchItemsListActivity.class);
    }

    /** Hub, Pitch Wizard, Cardiac / Skin, the current product, the targeted product: the question. */
    static CustomerPitchWizardQuestionActivity wizardQuestion(CustomerDetailsActivity hub) {
        hub.findViewById(R.id.pitchWizardButton).performClick();
        CustomerPitchWizardActivity wizard = next(hub, CustomerPitchWizardActivity.class);
        ExpandableListView procedures = view(wizard, R.id.lvExp);
        assertEquals("Cardiac", procedures.getExpandableListAdapter().getGroup(0));
        procedures.expandGroup(0);
        // With group 0 expanded, flat position 0 is the group's header and position 1 its first
        // child, so this taps the first procedure under "Cardiac".
        procedures.performItemClick(null, 1, 0);
        CustomerPitchWizardCurrentProductListActivity current = next(wizard, CustomerPitchWizardCurrentProductListActivity.class);
        assertEquals(List.of("Monofilament Absorbable Suture", "Skin"), rowTexts(current, R.id.currentProductlistView, 0));
        clickRow(current, R.id.currentProductlistView, 0);
        CustomerPitchWizardTargetedProductListActivity targeted = next(current, CustomerPitchWizardTargetedProductListActivity.class);
        assertEquals(List.of("Braided Absorbable Suture", "Skin"), rowTexts(targeted, R.id.currentProductlistView, 0));
        clickRow(targeted, R.id.currentProductlistView, 0);
        return next(targeted, CustomerPitchWizardQuestionActivity.class);
    }

    static void clickRow(Activity activity, int listId, int position) {
        ListView list = view(activity, listId);
        // Passes a null view and the adapter's id for the position, so it works whether or not the
        // row has been laid out.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
    }

    /** The texts of one list row as the adapter draws it. */
    static List<String> rowTexts(Activity activity, int listId, int position) {
        ListView list = view(activity, listId);
        // A null convertView makes the adapter build a new row, so the texts are read even for
        // rows not on screen.
        View row = list.getAdapter().getView(position, null, list);
        List<String> texts = new ArrayList<>();
        collect(row, texts);
        return texts;
    }

    /**
     * Walks the view tree depth-first, parent before children; empty texts are skipped so blank
     * labels never shift the positions tests index into.
     */
    private static void collect(View v, List<String> into) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) {
            into.add(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work that the click posts runs before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the action bar shows the item that leads back to the running pitch. */
    static boolean showsResumeItem(Activity activity) {
        // Idles first, so posted work such as an action bar refresh has run before the texts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return visibleTexts(activity).contains("Pitch in progress");
    }

    static String latestToast() {
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the newest toast shown so far, so a caller must read it right after the action
        // it checks; with no toast at all it gives null.
        return ShadowToast.getTextOfLatestToast();
    }

    // ------------------------------------------------------------------ the device

    /** Plays the device's download manager: fetches the last queued file to its destination. */
    static void completeDownload(Activity activity) throws Exception {
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Takes the last queued request, at index count - 1, so with nothing queued this lookup
        // fails.
        ShadowDownloadManager.ShadowRequest r = shadowOf(shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1));
        File to = new File(r.getDestination().getPath());
        // Creates the destination folder first, because the app names a path whose folders may not
        // exist yet.
        to.getParentFile().mkdirs();
        // Reads the request's address with java.net.URL from the test backend and writes the bytes
        // where the app expects the finished file.
        try (InputStream in = new URL(r.getUri().toString()).openStream()) {
            Files.write(to.toPath(), in.readAllBytes());
        }
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    static StartPitchBean header(String guid) {
        // Scans every started pitch row in turn for the guid and fails the test if none matches.
        for (StartPitchBean b : db.getStartedPitchData("")) {
            if (b.getGuid().equals(guid)) {
                return b;
            }
        }
        throw new AssertionError("no pitch_tracker_header row for " + guid);
    }
}

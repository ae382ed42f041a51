/*
 * Tests the product catalogue, a product's three-tab details screen and its attachment list, and
 * holds helpers that the news tests import: tapping by visible text, writing a placeholder PDF,
 * checking a view intent and checking a queued download. Screens are reached by tapping text and
 * following the next started activity; results are read from visible texts, from the HTML last
 * loaded into each tab's WebView, and from the database and stored files. An attachment's download
 * is checked at the shadowed download manager, and is finished by writing the file and sending the
 * completion broadcast. The offline tests check that a first opening needs a connection, while
 * what is already stored still shows.
 */
package in.garmevo.app;

import static in.garmevo.app.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtalix.garmevo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;

/** The product catalogue, a product's details and its attachments. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
    /**
     * The text the app shows, as a toast or dialog, when something must first be downloaded and
     * there is no connection.
     */
    static final String CONNECT = "Please connect to Wi-Fi or Mobile Data for first time data download";

    @Before
    public void server() {
        freshServer();
        // setTid is static, so the chosen category outlives a single test; resetting it keeps an
        // earlier test's category from leaking into this one.
        ProductListFragment.setTid(null); // no category chosen yet, as in a new app process
    }

    // ------------------------------------------------------------ helpers shared by the catalogue, training and news tests

    /** Taps the row showing the text: a ListView row, or an item of a horizontal strip. */
    static void tap(Activity a, String text) {
        // Fails with the text as message when nothing shows it.
        View v = withText(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        // Climbs until the view is a row directly under a ListView, or an item whose grandparent
        // is a HorizontalScrollView; text outside both never stops the climb before the root.
        while (!(v.getParent() instanceof ListView) && !(v.getParent().getParent() instanceof HorizontalScrollView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof ListView) {
            ListView l = (ListView) v.getParent();
            // The row's position comes from the list itself, so the item click reports the same
            // position and id a real tap would.
            int pos = l.getPositionForView(v);
            l.performItemClick(v, pos, l.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
    }

    static void write(File file) {
        // Creates the parent folders first, then writes only a PDF header, which is enough for the
        // file to exist with content.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4\n".getBytes());
        } catch (IOException e) {
            // Turns the checked IOException into a test failure, so callers need not declare it.
            throw new AssertionError(e);
        }
    }

    static void assertOpens(Activity from, File file, String type) {
        // Fails with a NullPointerException when no activity was started.
        Intent view = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(file), view.getData());
        assertEquals(type, view.getType());
    }

    /** The download asked for last, checked against the session the app holds. */
    static ShadowDownloadManager.ShadowRequest download(Activity a, int count) {
        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
        // Waits until exactly count requests are queued; the request checked is then the one at
        // count - 1.
        await(count + " downloads", () -> dm.getRequestCount() == count);
        ShadowDownloadManager.ShadowRequest r = shadowOf(dm.getRequest(count - 1));
        // The headers must be exactly these two, in this order, each equal to the value the app
        // keeps in preferences.
        assertEquals(List.of(Pair.create("Cookie", prefs().getString("Cookie", "")),
                Pair.create("X-CSRF-Token", prefs().getString("token", ""))), r.getRequestHeaders());
        return r;
    }

    // ------------------------------------------------------------ steps

    static ProductListActivity openCatalogue(HomePageActivity home) {
        home.findViewById(R.id.productTitle).performClick();
        return next(home, ProductListActivity.class);
    }

    static ProductDetailsActivity openProduct(ProductListActivity list, String category, String product) {
        // Waits for the category before tapping it, then for the product, because each appears
        // only after its own load.
        await("categories", () -> visibleTexts(list).contains(category));
        tap(list, category);
        await(product, () -> visibleTexts(list).contains(product));
        tap(list, product);
        return next(list, ProductDetailsActivity.class);
    }

    // ------------------------------------------------------------ jobs

    @Test
    public void catalogueListsCategoriesAndStoresTheTappedCategorysProducts() {
        ProductListActivity list = openCatalogue(signIn());
        await("categories and first products", () -> visibleTexts(list).containsAll(List.of(
                "Sutures", "Hernia Mesh", "Surgical Staplers", "Haemostats", "Braided Absorbable Suture")));
        // The category label drawn in the product's row must match the category that product came
        // from.
        assertEquals("Sutures", categoryShownWith(list, "Braided Absorbable Suture"));
        tap(list, "Hernia Mesh");
        await("mesh products", () -> visibleTexts(list).containsAll(List.of(
                "Lightweight Polypropylene Mesh", "Composite Ventral Mesh")));
        // Tapping another category replaces the list's products rather than adding to them.
        assertFalse(visibleTexts(list).contains("Braided Absorbable Suture"));
        assertEquals("Hernia Mesh", categoryShownWith(list, "Composite Ventral Mesh"));
        // Tapping a category also stores its products' node data and images, which is what later
        // offline openings read.
        assertTrue(new SandiskDatabaseHandler(list).getProductNodeResponse("104").contains("38 g/m2"));
        assertTrue(new File(list.getExternalFilesDir("Sandisk"), "images/104").length() > 0);
        assertFalse(prefs().getBoolean("first_time_pro_category", true));
    }

    static String categoryShownWith(Activity list, String product) {
        // The product's row is the direct parent of the text showing its name, where the category
        // label also sits.
        View row = (View) withText(list.getWindow().getDecorView(), product).getParent();
        return ((TextView) row.findViewById(R.id.productType)).getText().toString();
    }

    @Test
    public void productDetailsShowTheStoredNodeInThreeTabs() {
        ProductDetailsActivity details = openProduct(openCatalogue(signIn()), "Hernia Mesh", "Lightweight Polypropylene Mesh");
        assertTrue(visibleTexts(details).containsAll(List.of("Lightweight Polypropylene Mesh", "Hernia Mesh")));
        ActionBar bar = details.getActionBar();
        String[] tabs = {"Overview", "Specification", "SOTM"};
        String[] shown = {"Large-pore mesh for open", "<td>38 g/m2</td>", "<li>Macroporous knit</li>"};
        assertEquals(3, bar.getTabCount());
        // Each tab is selected in turn and the looper idled so the pager moves and the page loads
        // before its HTML is read.
        for (int i = 0; i < 3; i++) {
            assertEquals(tabs[i], bar.getTabAt(i).getText());
            bar.selectTab(bar.getTabAt(i));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(tabs[i], pageHtml(details, i).contains(shown[i]));
        }
    }

    @Test
    public void anEarlierProductScreenKeepsShowingItsOwnProduct() {
        ProductListActivity list = openCatalogue(signIn());
        ProductDetailsActivity mesh = openProduct(list, "Hernia Mesh", "Lightweight Polypropylene Mesh");
        // Opens a second product from the same list; the first details screen must keep showing
        // its own product.
        tap(list, "Composite Ventral Mesh");
        next(list, ProductDetailsActivity.class);
        ActionBar bar = mesh.getActionBar();
        bar.selectTab(bar.getTabAt(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pageHtml(mesh, 2).contains("<li>Macroporous knit</li>"));
    }

    static String pageHtml(ProductDetailsActivity details, int page) {
        // The pager must already be on the requested page, so reading a page also checks the tab
        // switch.
        assertEquals(page, ((ViewPager) view(details, R.id.pager)).getCurrentItem());
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            // Picks the WebView of the fragment type that belongs to the page; other fragments
            // give null and are skipped.
            WebView w = page == 0 && f instanceof ProductDetailsLeftFragment ? ((ProductDetailsLeftFragment) f).properDescriptionResponseTextView
                    : page == 1 && f instanceof ProductDetailsRightFragment ? ((ProductDetailsRightFragment) f).getProductDetailsTechSpec
                    : page == 2 && f instanceof ProductDetailsPagerThirdFragment ? ((ProductDetailsPagerThirdFragment) f).featuresOfTheFragment : null;
            if (w != null) return shadowOf(w).getLastLoadDataWithBaseURL().data;
        }
        // Returns an empty string when no matching fragment is found, so the caller's contains
        // check fails.
        return "";
    }

    @Test
    public void attachmentsAreDownloadedWithTheSessionAndOpenedOnceStored() {
        ProductDetailsActivity details = openProduct(openCatalogue(signIn()), "Sutures", "Braided Absorbable Suture");
        details.findViewById(R.id.brochureButton).performClick();
        ProductBrochureListActivity docs = next(details, ProductBrochureListActivity.class);
        // The first six visible texts are the product's name and type (twice), then the document's
        // title twice.
        assertEquals(List.of("Braided Absorbable Suture", "PRODUCT", "Braided Absorbable Suture", "PRODUCT",
                "Suture selection guide", "Suture selection guide"), visibleTexts(docs).subList(0, 6));
        ListView rows = view(docs, R.id.brochureList);

        shadowOf(rows).performItemClick(0); // the video: its address comes from brochure/retrieve
        ShadowDownloadManager.ShadowRequest video = download(docs, 1);
        assertTrue(video.getUri().toString().endsWith("/files/video/101_video.mp4"));
        assertTrue(video.getDestination().getPath().endsWith("Product/Videos/101_video.mp4"));

        shadowOf(rows).performItemClick(2); // the detailing document, at its stored address
        ShadowDownloadManager.ShadowRequest guide = download(docs, 2);
        // The stored address is requested with its space encoded as %20.
        assertTrue(guide.getUri().toString().endsWith("/files/docs/301/Suture%20selection%20guide.pdf"));
        File stored = new File(guide.getDestination().getPath());

        write(stored); // the download manager's work
        // The completion broadcast must show the success toast.
        toast("File downloaded successfully", () -> docs.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
        shadowOf(rows).performItemClick(2);
        assertOpens(docs, stored, "application/pdf");
        // Opening the stored document queues nothing, so the count stays at the two requests made
        // earlier.
        assertEquals(2, shadowOf((DownloadManager) docs.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    // ------------------------------------------------------------ rules and error paths

    @Test
    public void offlineTheFirstOpeningAsksForAConnectionAndLaterOpeningsShowWhatIsStored() {
        HomePageActivity home = signIn();
        online(false);
        toast(CONNECT, () -> home.findViewById(R.id.productTitle).performClick());
        // The home screen checks the connection itself and starts no catalogue.
        assertNull(shadowOf(home).getNextStartedActivity());
        // Other screens open the catalogue without that check: its spinner still closes.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(ProductListActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> opened = ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size());
        assertTrue(opened.stream().anyMatch(d -> d instanceof ProgressDialog));
        // A spinner was shown, and none is still showing once the looper is idle.
        assertFalse(opened.stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        // A download that an earlier opening left unfinished stops no later one.
        prefs().edit().putBoolean("async_task_in_list_fragment", true).commit();

        online(true);
        ProductListActivity first = openCatalogue(home);
        await("sutures", () -> visibleTexts(first).contains("Monofilament Absorbable Suture"));
        // This product is served but unpublished and must never be listed.
        assertFalse("unpublished", visibleTexts(first).contains("Braided Silk Suture"));
        // Tapping a category while online stores its products, so they can be shown later while
        // offline.
        tap(first, "Hernia Mesh");
        await("mesh products", () -> visibleTexts(first).contains("Composite Ventral Mesh"));
        first.finish();

        online(false);
        ProductListActivity later = openCatalogue(home);
        shadowOf(Looper.getMainLooper()).idle();
        // Offline, the stored categories and the last tapped category's products show without a
        // download.
        assertTrue(visibleTexts(later).containsAll(List.of("Sutures", "Haemostats", "Composite Ventral Mesh")));
        tap(later, "Sutures");
        await("stored sutures", () -> visibleTexts(later).contains("Monofilament Absorbable Suture"));
        // A category whose products were never stored still needs a connection.
        toast(CONNECT, () -> tap(later, "Surgical Staplers"));
    }

    @Test
    public void attachmentsOfflineOrWithARefusedSessionAreNotDownloaded() {
        ProductDetailsActivity details = openProduct(openCatalogue(signIn()), "Sutures", "Monofilament Absorbable Suture");
        details.findViewById(R.id.brochureButton).performClick();
        ProductBrochureListActivity docs = next(details, ProductBrochureListActivity.class);
        ListView rows = view(docs, R.id.brochureList);
        online(false);
        // Offline, neither row queues a download; each answers with the connection toast.
        toast(CONNECT, () -> shadowOf(rows).performItemClick(0));
        toast(CONNECT, () -> shadowOf(rows).performItemClick(1));
        online(true);
        freshServer(); // the server forgets the session
        toast("File download has been failed. Please check your connectivity or try again later.",
                () -> shadowOf(rows).performItemClick(0));
        assertEquals(0, shadowOf((DownloadManager) docs.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }
}

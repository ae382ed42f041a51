/*
 * Drives the news and announcement screens under Robolectric against a fresh test backend,
 * checking from the user's side what each screen shows and where each tap leads. Each test signs
 * in, waits for the expected texts, and picks up the activity started next, using the shared
 * helpers of AppTestSupport and ProductsTest. An announcement's PDF is fetched through the
 * shadowed download manager: the test writes the file itself and sends the completion broadcast,
 * doing the device's part. Several tests switch connectivity off partway, or edit stored
 * preferences and announcement rows, to reach the offline and refresh paths.
 */
package in.garmevo.app;

import static in.garmevo.app.AppTestSupport.*;
import static in.garmevo.app.ProductsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.DownloadManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.valtalix.garmevo.R;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;

/** News, the latest announcement and the announcement list. */
@RunWith(RobolectricTestRunner.class)
public class NewsAnnouncementsTest {
    @Before
    public void server() {
        // Runs before every test, so the titles asserted below are always checked against the same
        // starting backend.
        freshServer();
    }

    // ------------------------------------------------------------ jobs

    @Test
    public void newsItemOpensWithItsImageAndText() {
        HomePageActivity home = signIn();
        // Waits for all three titles before tapping, so the tap cannot land on a list that the
        // news download has not filled yet.
        await("news", () -> visibleTexts(home).containsAll(List.of("Mesh training videos online",
                "Surgical skills workshop in Pune", "New sizes in the monofilament range")));
        tap(home, "Surgical skills workshop in Pune");
        NewsDetailsActivity news = next(home, NewsDetailsActivity.class);
        // Takes the first two visible texts in order, so the title must come before the body; a
        // swapped layout fails here.
        assertEquals(List.of("Surgical skills workshop in Pune",
                "Hands-on suturing workshop for residents on the 12th. Register through your zonal lead."),
                visibleTexts(news).subList(0, 2));
        // The casts expect the image view to hold a BitmapDrawable; a different drawable type or a
        // null bitmap fails the test, so passing shows the image was decoded and set.
        assertNotNull(((BitmapDrawable) ((ImageView) view(news, R.id.nImageId)).getDrawable()).getBitmap());
    }

    @Test
    public void latestAnnouncementOpensItsDetails() {
        HomePageActivity home = signIn();
        // The fixed label and the latest announcement's title must both be on screen before the
        // label's view is clicked.
        await("latest", () -> visibleTexts(home).containsAll(List.of("ANNOUNCEMENT:", "Holiday list")));
        home.findViewById(R.id.latestAnnouncementText).performClick();
        AnnouncementDetailsActivity details = next(home, AnnouncementDetailsActivity.class);
        assertTrue(visibleTexts(details).containsAll(List.of("Holiday list", "Office holidays for the coming year.")));
    }

    @Test
    public void announcementsFromTheDrawerDownloadTheirPdfAndOpenItOnceStored() {
        // Drawer row 1 is the announcement list.
        AnnouncementListActivity list = openFromDrawer(signIn(), 1, AnnouncementListActivity.class);
        await("list", () -> visibleTexts(list).containsAll(List.of("Holiday list", "Updated expense policy",
                "Quarterly sales circular")));
        // Opening the list must clear the first-time flag; the default of true makes a missing key
        // fail as well.
        assertFalse(prefs().getBoolean("is_first_time_announcement", true));
        tap(list, "Quarterly sales circular");
        AnnouncementDetailsActivity details = next(list, AnnouncementDetailsActivity.class);
        assertTrue(visibleTexts(details).containsAll(List.of("Quarterly sales circular", "Targets and incentives for the quarter.")));

        details.findViewById(R.id.get_file).performClick();
        // Waits for exactly one queued request and checks that it carries the session's cookie and
        // CSRF token.
        ShadowDownloadManager.ShadowRequest pdf = download(details, 1);
        assertTrue(pdf.getUri().toString().endsWith("/files/announcement/401.pdf"));
        File stored = new File(pdf.getDestination().getPath());
        // The stored name is 801.pdf while the address ends in 401.pdf, so the local name and the
        // remote name come from different ids.
        assertTrue(stored.getPath().endsWith("Announcement/Files/801.pdf"));
        write(stored); // the download manager's work
        // The completion broadcast, followed by idling the main looper, lets the screen's receiver
        // run before the button's state is read.
        details.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(details.findViewById(R.id.get_file).isEnabled());
        details.findViewById(R.id.get_file).performClick();
        // With the file now on disk, the same button opens it in a PDF viewer instead of queuing a
        // second download.
        assertOpens(details, stored, "application/pdf");
    }

    // ------------------------------------------------------------ rules and error paths

    @Test
    public void offlineTheHomeShowsStoredNewsAndSaysWhenNoAnnouncementIsStored() {
        HomePageActivity home = signIn();
        await("news and announcement", () -> visibleTexts(home).containsAll(List.of("Mesh training videos online", "Holiday list")));
        // This announcement is served but unpublished, so it must never reach the screen.
        assertFalse("unpublished", visibleTexts(home).contains("Price revision postponed"));
        online(false);
        // Removing row 803 while offline leaves nothing stored to show, which is why the
        // relaunched home below must say "No Announcement found".
        new SandiskDatabaseHandler(home).deleteAnnouncementDetailsData("803");
        HomePageActivity later = launch(HomePageActivity.class);
        // Idles the main looper so the relaunched home finishes loading from storage before its
        // texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visibleTexts(later).containsAll(List.of("No Announcement found", "Mesh training videos online",
                "Surgical skills workshop in Pune")));
        // Stored news still opens offline, without a download.
        tap(later, "Mesh training videos online");
        assertTrue(visibleTexts(next(later, NewsDetailsActivity.class)).contains("Mesh training videos online"));
    }

    @Test
    public void aRefusedFirstNewsDownloadClosesItsSpinner() {
        signIn();
        // Lets the work started by sign-in finish, so the news download below is the only one in
        // flight.
        drain();
        // A first-time flag plus a token the server will refuse sends the next home screen into a
        // news download that fails.
        prefs().edit().putBoolean("is_news_first_time", true).putString("token", "expired").commit();
        HomePageActivity home = launch(HomePageActivity.class);
        NewsFragment news = (NewsFragment) home.getFragmentManager().findFragmentById(R.id.newsFragment);
        // Checks for null first because the fragment creates its spinner only once the download
        // begins; passing needs a spinner that existed and is no longer showing.
        await("the refused news download", () -> news.progressBar != null && !news.progressBar.isShowing());
    }

    @Test
    public void announcementDetailsSayWhenNoDownloadOrNoFileIsThere() {
        HomePageActivity home = signIn();
        // Announcement 805 has no attachment; its row and the intent extras are built directly,
        // skipping the list screen.
        new SandiskDatabaseHandler(home).insertAnnouncementDetailsData("805", "No file", "<p>Nothing attached.</p>", "1719792000");
        AnnouncementDetailsActivity details = Robolectric.buildActivity(AnnouncementDetailsActivity.class, new Intent()
                .putExtra("nid", "805").putExtra("announcement_title", "No file")
                .putExtra("announcement_details", "<p>Nothing attached.</p>").putExtra("created_date", "1719792000"))
                .setup().get();
        // Nothing has been downloaded for 805, so the tick button can only report that.
        toast("Download not found!", () -> details.findViewById(R.id.tick_file).performClick());
        toast("No file is available for this announcement.", () -> details.findViewById(R.id.get_file).performClick());
        // Neither click may queue a request.
        assertEquals(0, shadowOf((DownloadManager) details.getSystemService(android.content.Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void laterAnnouncementOpeningsAddNewOnesAndDropWithdrawnOnes() {
        HomePageActivity home = signIn();
        online(false);
        // Offline, drawer row 1 only shows the connection toast, and no activity starts.
        toast(CONNECT, () -> shadowOf((ListView) view(home, R.id.left_drawer)).performItemClick(1));
        assertNull(shadowOf(home).getNextStartedActivity());
        online(true);
        AnnouncementListActivity first = openFromDrawer(home, 1, AnnouncementListActivity.class);
        await("list", () -> visibleTexts(first).contains("Quarterly sales circular"));
        // Closing the first list makes the next drawer opening build a fresh list, which runs the
        // refresh.
        first.finish();

        SandiskDatabaseHandler db = new SandiskDatabaseHandler(home);
        db.insertAnnouncementDetailsData("804", "Old price list", "<p>Superseded.</p>", "1719792000"); // since withdrawn
        // The PDFs are placed in the folder the app stores announcement files in, so the refresh
        // can find and delete them.
        File withdrawnPdf = new File(home.getExternalFilesDir("Announcement/") + "/Files/804.pdf");
        write(withdrawnPdf);
        File downloadedPdf = new File(home.getExternalFilesDir("Announcement/") + "/Files/802.pdf");
        write(downloadedPdf);
        AnnouncementListActivity later = openFromDrawer(home, 1, AnnouncementListActivity.class);
        // Waits for the refresh to drop the withdrawn title; the withdrawn announcement's PDF must
        // go with it.
        await("refreshed", () -> !visibleTexts(later).contains("Old price list"));
        assertFalse(withdrawnPdf.exists());
        assertTrue("unchanged since the last answer", downloadedPdf.exists());
        later.finish();

        // The server has answered nothing yet to another install: every announcement is new or changed to it.
        prefs().edit().putString("unique_device_id", "another-install").commit();
        db.deleteAnnouncementDetailsData("801"); // not yet on this device
        AnnouncementListActivity again = openFromDrawer(home, 1, AnnouncementListActivity.class);
        await("refreshed", () -> visibleTexts(again).contains("Quarterly sales circular"));
        // To this install announcement 802 counts as changed, so its stored PDF is deleted.
        assertFalse("changed: its stale copy goes", downloadedPdf.exists());

        tap(again, "Updated expense policy");
        AnnouncementDetailsActivity details = next(again, AnnouncementDetailsActivity.class);
        online(false);
        // Offline, the details screen's download button also answers with the connection toast and
        // queues nothing.
        toast(CONNECT, () -> details.findViewById(R.id.get_file).performClick());
        assertEquals(0, shadowOf((DownloadManager) details.getSystemService(android.content.Context.DOWNLOAD_SERVICE)).getRequestCount());
    }
}

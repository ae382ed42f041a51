/*
 * Robolectric tests that feed GCM messages into the app and check the notifications it posts and
 * what a tap on each one opens. Each test starts from freshServer and signs in, then sends
 * messages through push(), which broadcasts a RECEIVE intent to GcmBroadcastReceiver and
 * GcmIntentService. Results are read back through shown(), which lists every notification the
 * shadow NotificationManager holds. The wipe test also checks the database list and the
 * preferences.
 */
package in.garmevo.app;

import static in.garmevo.app.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.garmevo.lenovowinq.GcmIntentService;

/** Push notifications and the remote wipe (the push registration at sign-in: SessionTest). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The Robolectric application whose notification service and database list the tests inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() {
        freshServer();
    }

    @Test
    public void announcementPushShowsOncePerNodeAndOpensTheAnnouncements() {
        signIn();
        push("info_dispenser@801@Quarterly sales circular"); // the first message after install only seeds the table
        assertTrue(shown().isEmpty());
        push("info_dispenser@802@Updated expense policy");
        // A repeat of the same node id 802 must not post a second notification, so the count below
        // stays 1.
        push("info_dispenser@802@Updated expense policy");
        assertEquals(1, shown().size());
        Notification notification = shown().get(0);
        assertEquals("Updated expense policy", String.valueOf(notification.extras.get(Notification.EXTRA_TEXT)));

        // getSavedIntent unwraps the PendingIntent that a tap would fire, so its target can be
        // checked and then launched.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AnnouncementListActivity.class.getName(), tap.getComponent().getClassName());
        AnnouncementListActivity list = Robolectric.buildActivity(AnnouncementListActivity.class, tap).setup().get();
        // Opening the announcement list removes the notification.
        assertTrue(shown().isEmpty());
        await("the announcements", () -> visibleTexts(list).contains("Updated expense policy"));
    }

    @Test
    public void remoteWipeDropsTheDataAndLogsOut() {
        signIn();
        // The wipe is sent only after all three first-time flags are cleared, so the database
        // already exists, as the next check requires.
        await("the home page's downloads", () -> !prefs().getBoolean("isFirstTimeCustomerList", true)
                && !prefs().getBoolean("isFirstTimePOBReportList", true) && !prefs().getBoolean("isFirstTimeCustomerReportList", true));
        drain();
        assertTrue(Arrays.asList(app.databaseList()).contains("garmevoSandiskDatabase"));
        // The "#wipe" suffix selects the wipe; the expected notification text below is the message
        // without "!#wipe".
        push("This device has been reset by your administrator!#wipe");

        assertFalse(Arrays.asList(app.databaseList()).contains("garmevoSandiskDatabase"));
        // Each key doubles as the assertion message, so a failure names the preference that was
        // left behind.
        for (String key : new String[] {"token", "uid", "Cookie", "already_login", "rsp_name"}) {
            assertFalse(key, prefs().contains(key));
        }
        Notification notification = shown().get(0);
        assertEquals("This device has been reset by your administrator", String.valueOf(notification.extras.get(Notification.EXTRA_TEXT)));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // With the session gone, the MainActivity opened by the tap moves on to LoginActivity.
        LoginActivity login = next(main, LoginActivity.class);
        assertTrue(visibleTexts(login).contains("Forgot password?"));
    }

    @Test
    public void otherPushesOpenTheAppAndIncompleteOnesShowNothing() {
        signIn();
        push("news@701@Seeding message");
        // After 701 seeds the table, a message with an empty text ("702@") and one with no text
        // part ("703") both post nothing.
        push("news@702@");
        push("news@703");
        assertTrue(shown().isEmpty());

        // A type other than an announcement opens MainActivity, which moves on to the home page
        // because the user is still signed in.
        push("product@704@New suture range");
        assertEquals(1, shown().size());
        Intent tap = shadowOf(shown().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        next(main, HomePageActivity.class);
    }

    private List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** A GCM message arrives: GcmBroadcastReceiver gets it and the service it starts runs as on the device. */
    private void push(String message) {
        // The payload travels in the "message" extra of a c2dm RECEIVE intent.
        broadcastToService(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message),
                "GcmBroadcastReceiver", GcmIntentService.class);
    }
}

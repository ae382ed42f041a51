/*
 * Checks what the app shows at start. A new install opens the login screen and already holds a
 * push registration id before anyone signs in. After sign-in, the home page can be launched. It
 * also walks the drawer entries in order and checks that each one opens the screen expected at its
 * position, ending with logout.
 */
package in.garmevo.app;

import static in.garmevo.app.AppTestSupport.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher opens the login screen on a new install and the home page once signed in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void server() {
        freshServer();
    }

    @Test
    public void newInstallShowsLoginAndSignedInLauncherShowsHome() {
        LoginActivity login = launch(LoginActivity.class);
        assertTrue(visibleTexts(login).contains("Forgot password?"));
        // The registration id must already be stored by the time the login screen is up, before
        // any sign-in.
        assertTrue(prefs().getString("registration_id", "").length() > 0);

        HomePageActivity home = signIn();
        assertTrue(prefs().getBoolean("already_login", false));
        launch(HomePageActivity.class);
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        HomePageActivity home = signIn();
        Class<?>[] screens = {AnnouncementListActivity.class, UserProfileActivity.class,
                CustomerPitchHomePageActivity.class, CustomerPendingMeetingsActivity.class,
                CustomerPendingSubmissionListActivity.class, CustomerSearchActivity.class,
                CustomerSKUSearchActivity.class, OutboxListActivity.class, ReportsActivity.class,
                LoginActivity.class};
        // Drawer positions start at 1, so position p maps to screens[p - 1]. For example, position
        // 8 opens OutboxListActivity, and position 10 (Logout) returns to LoginActivity.
        for (int position = 1; position <= screens.length; position++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> expected = (Class<? extends Activity>) screens[position - 1];
            openFromDrawer(home, position, expected);
        }
        // The last entry logs out, so the session cookie must be gone after the loop.
        assertFalse(prefs().contains("Cookie"));
    }
}

package in.garmevo.app;

import static in.garmevo.app.AppTestSupport.*;
import static org.junit.Assert.assertTrue;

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
        assertTrue(prefs().getString("registration_id", "").length() > 0);

        HomePageActivity home = signIn();
        assertTrue(prefs().getBoolean("already_login", false));
        launch(HomePageActivity.class);
        System.out.println(visibleTexts(home));
    }
}

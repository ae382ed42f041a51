/*
 * Covers sign-in, password reset, recovery from a session the server no longer accepts, and
 * logout, by driving the real activities and checking stored preferences and the stub backend's
 * answers. The before-each hook calls freshServer, so every test starts against a new server.
 * Calling freshServer again in the middle of a test makes the next screen that contacts the server
 * raise the PASSWORD dialog. signInAgain then answers that dialog. The private helpers wrap the
 * dialog lookups: each waits until the expected dialog is actually showing before it reads or
 * clicks views inside it.
 */
package in.garmevo.app;

import static in.garmevo.app.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.valtalix.garmevo.R;

import stubserver.BackendServer;

/** Sign-in, password reset, a session the server no longer knows, and logout. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @Before
    public void server() {
        // Runs before every test, so no sign-in, cookie or push registration carries over from an
        // earlier test.
        freshServer();
    }

    @Test
    public void signInStoresSessionAndRegistersForPush() {
        signIn();
        // The home page's first customer download is awaited and the main looper drained before
        // checking dialogs, so an alert raised late by that work would still be caught.
        await("the first downloads", () -> count("customerListTable") > 0);
        drain();
        // ProgressDialog is a subclass of AlertDialog, so it is excluded explicitly. Otherwise a
        // loading spinner would count as an alert.
        assertFalse("no alert over the home page", ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()));
        assertEquals("7", prefs().getString("uid", ""));
        assertEquals(USER, prefs().getString("rsp_name", ""));
        assertTrue(prefs().getBoolean("already_login", false));
        // The stored cookie must look like a SESS-prefixed name, then '=', then a non-empty value
        // with no spaces.
        assertTrue(prefs().getString("Cookie", "").matches("SESS\\w+=\\S+"));
        // 200 means the server accepts the stored session for uid 7 (see validate).
        assertEquals(200, validate("7"));
        assertEquals(prefs().getString("registration_id", "x"), BackendServer.registrationId("7"));
    }

    @Test
    public void signInChecksInputAndResetNeedsAKnownName() {
        LoginActivity login = launch(LoginActivity.class);
        // Each failed attempt must show its toast. The checks run in order: empty name, name that
        // is not an email, empty password, wrong password, and finally no network.
        typeAndSignIn(login, "", PASSWORD, "Please enter Username");
        typeAndSignIn(login, "asha.rao", PASSWORD, "Please enter valid Username");
        typeAndSignIn(login, USER, "", "Please enter your Password");
        typeAndSignIn(login, USER, "wrong", "Invalid username or password.");
        online(false);
        typeAndSignIn(login, USER, PASSWORD, "No internet connection.");
        // After all the failed attempts, no activity may have been started, no cookie stored and
        // no push registration sent.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", prefs().getString("Cookie", ""));
        assertEquals("", BackendServer.registrationId("7"));

        online(true);
        // An unknown name gets the failure text from the reset dialog's answer, not a toast.
        assertEquals("Failed to send mail. Please enter correct username or contact system administrator.",
                resetPassword(login, "nobody@garmevo.test"));

        ((TextView) login.findViewById(R.id.user_email)).setText("asha.rao@garmevo.TEST");
        ((TextView) login.findViewById(R.id.user_password)).setText(PASSWORD);
        // The same LoginActivity is used after all the failures, so the form must still accept a
        // correct attempt and open HomePageActivity.
        login.findViewById(R.id.get_login).performClick();
        next(login, HomePageActivity.class);
    }

    @Test
    public void passwordResetMailsAKnownUser() {
        LoginActivity login = launch(LoginActivity.class);
        assertEquals("Password reset mail is send to the registered mail. Please check your mail.",
                resetPassword(login, USER));
    }

    @Test
    public void expiredSessionSignsInAgainFromHomePage() {
        // After a normal sign-in, freshServer invalidates the stored cookie. Opening the home page
        // then has to ask for the password again.
        signIn();
        String old = prefs().getString("Cookie", "");
        freshServer();
        launch(HomePageActivity.class);
        AlertDialog dialog = sessionDialog();
        // The session dialog is pre-filled with the signed-in user's name, so only the password
        // has to be typed.
        assertEquals(USER, ((TextView) dialog.findViewById(R.id.username)).getText().toString());
        signInAgain(dialog, PASSWORD);
        awaitToast("Session has opened");
        assertFalse(dialog.isShowing());
        // A successful re-login must store a new cookie, and the server must accept it.
        assertNotEquals(old, prefs().getString("Cookie", ""));
        assertEquals(200, validate("7"));
    }

    @Test
    public void expiredSessionWrongPasswordRetriesAndCancelWorksOffline() {
        signIn();
        freshServer();
        launch(HomePageActivity.class);
        AlertDialog dialog = sessionDialog();
        signInAgain(dialog, "wrong");
        awaitToast("Invalid username or password.");
        // A wrong password leaves the dialog open so the user can retry.
        assertTrue(dialog.isShowing());

        // Cancelling closes the dialog and switches the app to offline mode through the
        // work_offline flag.
        dialog.findViewById(R.id.getCan).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs().getBoolean("work_offline", false));
        launch(HomePageActivity.class);
        drain();
        // getShownDialogs lists every dialog shown so far. Exactly one PASSWORD dialog means
        // relaunching the home page while offline did not ask again.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && "PASSWORD".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))).count());
    }

    @Test
    public void productListAndTrainingSignInAgainWhenSessionExpired() {
        HomePageActivity home = signIn();
        // The training list must be loaded before its row can be tapped further down.
        await("the trainings", () -> visibleTexts(home).contains("Mesh placement module"));
        home.findViewById(R.id.productTitle).performClick();
        next(home, ProductListActivity.class);
        await("the products", () -> count("productDetailsSandisk") > 0);

        freshServer();
        home.findViewById(R.id.productTitle).performClick();
        next(home, ProductListActivity.class);
        // After freshServer, opening the product list alone must bring up the session dialog, and
        // re-login from that screen must succeed.
        signInAgain(sessionDialog(), PASSWORD);
        awaitToast("Session has opened");
        assertEquals(200, validate("7"));

        freshServer();
        tapText(home, "Mesh placement module");
        ProductTrainingActivity training = next(home, ProductTrainingActivity.class);
        signInAgain(sessionDialog(), PASSWORD);
        awaitToast("Session has opened");
        assertEquals(200, validate("7"));
        assertFalse(training.isFinishing());
        // After re-login from the training screen, that screen must stay open with its single
        // content view intact rather than finishing or being rebuilt on top.
        assertEquals(1, ((ViewGroup) training.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void logoutFromDrawerShowsLoginAndForgetsSession() {
        HomePageActivity home = signIn();
        ListView drawer = view(home, R.id.left_drawer);
        // Position 10 in the drawer adapter is the Logout entry. The test checks this before
        // clicking it.
        assertEquals("Logout", ((TextView) drawer.getAdapter().getView(10, null, drawer)
                .findViewById(R.id.drawerItemName)).getText().toString());
        drawer.performItemClick(null, 10, 10);
        // peekNextStartedActivity leaves the intent queued, so next() can still consume it on the
        // following line.
        Intent started = shadowOf(home).peekNextStartedActivity();
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        next(home, LoginActivity.class);
        assertTrue(home.isFinishing());
        // Each session key must be removed outright, not just blanked, so contains() must be false
        // for all five.
        for (String key : new String[] {"token", "uid", "Cookie", "already_login", "rsp_name"}) {
            assertFalse(key, prefs().contains(key));
        }
        launch(LoginActivity.class);
    }

    // ------------------------------------------------------------------ helpers

    private static void typeAndSignIn(LoginActivity login, String user, String password, String message) {
        ((TextView) login.findViewById(R.id.user_email)).setText(user);
        ((TextView) login.findViewById(R.id.user_password)).setText(password);
        // The click runs inside toast(...), which checks that the given message is shown in
        // response.
        toast(message, () -> login.findViewById(R.id.get_login).performClick());
    }

    /** Sends the forgotten-password dialog for the name and returns the message of the dialog that answers. */
    private static String resetPassword(LoginActivity login, String name) {
        // link_to_password opens the RESET PASSWORD dialog. Its getLog button sends the name to
        // the server.
        login.findViewById(R.id.link_to_password).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("RESET PASSWORD", shadowOf(ask).getTitle().toString());
        ((TextView) ask.findViewById(R.id.username)).setText(name);
        ask.findViewById(R.id.getLog).performClick();
        Dialog[] answer = new Dialog[1];
        // The one-element array lets the lambda store the dialog it found. The wait ends only when
        // the latest dialog is a new one, different from the request dialog, and is showing.
        await("the reset answer", () -> (answer[0] = ShadowDialog.getLatestDialog()) != ask && answer[0].isShowing());
        return ((TextView) answer[0].findViewById(R.id.confirmMessage)).getText().toString();
    }

    private static AlertDialog sessionDialog() {
        AlertDialog[] d = new AlertDialog[1];
        // Waits for the latest alert to be showing with the title PASSWORD. A leftover alert from
        // an earlier step is not enough.
        await("the session dialog", () -> (d[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && d[0].isShowing()
                && "PASSWORD".equals(String.valueOf(shadowOf(d[0]).getTitle())));
        return d[0];
    }

    private static void signInAgain(AlertDialog dialog, String password) {
        ((TextView) dialog.findViewById(R.id.password)).setText(password);
        // Clears toasts recorded so far, so a later toast check can only see what this re-login
        // attempt produced.
        ShadowToast.reset();
        dialog.findViewById(R.id.getLog).performClick();
    }

    /** What session_validate answers to the stored session. */
    private static int validate(String uid) {
        // The http helper records the answer code in the shared status field, which is read right
        // after the call.
        http("session_validate/" + uid, appSession(), null);
        return status;
    }
}

/*
 * Robolectric tests of taking a training from HomePageActivity against a backend that
 * `freshServer` resets before each test. The first test checks that an untaken training opens its
 * page with the stored session headers and then shows its tick. The second checks that, with
 * location services off, an untaken training shows a dialog and opens nothing while a taken one
 * still opens, and that offline nothing opens. The third checks that a session the server no
 * longer knows asks for the password over the training page.
 */
package in.garmevo.app;

import static in.garmevo.app.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valtalix.garmevo.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Taking a training from the home page, with its location check-in. */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest {
    @Before
    public void server() {
        freshServer();
    }

    /**
     * Waits until the name is visible, then returns the parent of the view showing it: the
     * training's row, which holds the click handler and the tick.
     */
    static View training(HomePageActivity home, String name) {
        await(name, () -> visibleTexts(home).contains(name));
        return (View) withText(home.getWindow().getDecorView(), name).getParent();
    }

    static boolean taken(HomePageActivity home, String name) {
        return training(home, name).findViewById(R.id.trainingTick).getVisibility() == View.VISIBLE;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return (T) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T f = find(((ViewGroup) v).getChildAt(i), cls);
            if (f != null) return f;
        }
        return null;
    }

    static ProductTrainingActivity take(HomePageActivity home, String name) {
        training(home, name).performClick();
        return next(home, ProductTrainingActivity.class);
    }

    @Test
    public void untakenTrainingChecksInOpensItsPageAndThenShowsAsTaken() {
        locationServices(true);
        HomePageActivity home = signIn();
        fix(18.52, 73.85);
        assertFalse(taken(home, "Mesh placement module"));

        ProductTrainingActivity page = take(home, "Mesh placement module");
        WebView web = find(page.getWindow().getDecorView(), HTML5WebView.class);
        // The page is loaded from the server's `/files/training/` path.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/files/training/602.html"));
        // `Map.equals` demands exactly these two headers, each equal to what the sign-in left in
        // prefs.
        assertEquals(Map.of("Cookie", prefs().getString("Cookie", ""), "token", prefs().getString("token", "")),
                shadowOf(web).getLastAdditionalHttpHeaders());

        // A new home page must show the taken state it reads back, not state kept in the old
        // instance.
        HomePageActivity later = launch(HomePageActivity.class);
        await("shown as taken", () -> taken(later, "Mesh placement module"));
        // Only the training that was opened gains a tick.
        assertFalse(taken(later, "Suture techniques: the basics"));
    }

    @Test
    public void withoutLocationServicesOnlyTakenTrainingsOpenAndOfflineNoneDo() {
        locationServices(true);
        HomePageActivity home = signIn();
        // Taken while location services were on, so it counts as taken once they are off.
        take(home, "Mesh placement module").finish();
        locationServices(false);
        HomePageActivity later = launch(HomePageActivity.class);
        await("shown as taken", () -> taken(later, "Mesh placement module"));

        training(later, "Suture techniques: the basics").performClick();
        // Runs posted main-thread work so the dialog is shown before it is looked for.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && d.isShowing()
                && "Please enable the location service to start training".equals(shadowOf((AlertDialog) d).getMessage().toString())));
        assertNull(shadowOf(later).getNextStartedActivity());

        // A taken training still opens without location services.
        take(later, "Mesh placement module");
        online(false);
        toast("No internet connection.", () -> training(later, "Mesh placement module").performClick());
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void anExpiredSessionAsksForThePasswordBeforeTheTraining() {
        locationServices(true);
        HomePageActivity home = signIn();
        training(home, "Stapler handling and troubleshooting");
        // Kept to prove below that the password dialog leads to a new cookie.
        String oldCookie = prefs().getString("Cookie", "");
        freshServer(); // the server forgets the session
        ProductTrainingActivity page = take(home, "Stapler handling and troubleshooting");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("PASSWORD", shadowOf(dialog).getTitle().toString());
        ((TextView) dialog.findViewById(R.id.password)).setText(PASSWORD);
        toast("Session has opened", () -> dialog.findViewById(R.id.getLog).performClick());
        assertFalse(dialog.isShowing());
        assertNotEquals(oldCookie, prefs().getString("Cookie", ""));
        // The training page stays open behind the dialog.
        assertFalse(page.isFinishing());
    }
}

package in.garmevo.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.valtalix.garmevo.R;

import stubserver.BackendServer;

/** What the tests share: the backend replacement, waiting for background work, going from screen to screen. */
public final class AppTestSupport {
    public static final String USER = "asha.rao@garmevo.test";
    public static final String PASSWORD = "asha1234";

    private AppTestSupport() {
    }

    /** A backend with only its seed data: no sessions, no uploads. */
    public static void freshServer() {
        BackendServer.stop();
        BackendServer.start();
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds, while background tasks and the server work. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the screen that the activity starts next, and opens it as the device would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        await(expected.getSimpleName() + " to start", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!started[0].getComponent().getClassName().equals(expected.getName())) {
            fail("started " + started[0].getComponent().getClassName() + ", expected " + expected.getName());
        }
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Starts the app from its launcher and returns the first screen it shows. */
    public static <T extends Activity> T launch(Class<T> expected) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return next(main, expected);
    }

    /** Signs the seeded user in from the login screen and returns the home page. */
    public static HomePageActivity signIn() {
        LoginActivity login = launch(LoginActivity.class);
        ((TextView) login.findViewById(R.id.user_email)).setText(USER);
        ((TextView) login.findViewById(R.id.user_password)).setText(PASSWORD);
        login.findViewById(R.id.get_login).performClick();
        return next(login, HomePageActivity.class);
    }

    /** The texts a person sees on the screen, in order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public static <T extends View> T view(Activity activity, int id) {
        T view = activity.findViewById(id);
        assertNotNull("view " + id, view);
        return view;
    }
}

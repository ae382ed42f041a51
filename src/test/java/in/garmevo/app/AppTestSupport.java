package in.garmevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.valtalix.garmevo.R;

import stubserver.BackendServer;

/**
 * What the tests share: the backend replacement, waiting for background work, going from screen to screen,
 * the device's network and location, and the app's database.
 */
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

    /** Waits until the background tasks queued so far have run and reported back. */
    public static void drain() {
        boolean[] done = {false};
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                return null;
            }

            @Override
            protected void onPostExecute(Void none) {
                done[0] = true;
            }
        }.execute();
        await("the background tasks", () -> done[0]);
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

    /** Starts the app from its launcher, on a touch screen as on a device, and returns the first screen it shows. */
    public static <T extends Activity> T launch(Class<T> expected) {
        // A finger, not a trackball: lists keep no selected row (CustomerSearchActivity casts getSelectedItem()).
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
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

    /** Taps the drawer's item at the position and returns the screen it opens. */
    public static <T extends Activity> T openFromDrawer(Activity from, int position, Class<T> screen) {
        ((ListView) view(from, R.id.left_drawer)).performItemClick(null, position, position);
        return next(from, screen);
    }

    /** Types the text into the screen's search field and waits until the list shows the number of rows. */
    public static void filter(Activity screen, int field, ListView list, String text, int rows) {
        ((TextView) view(screen, field)).setText(text);
        await(rows + " rows for " + text, () -> list.getAdapter().getCount() == rows);
    }

    /** Waits for the toast that shows the text. */
    public static void awaitToast(String text) {
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the action and waits for the toast it shows. */
    public static void toast(String text, Runnable action) {
        ShadowToast.reset();
        action.run();
        awaitToast(text);
    }

    /** Sends the broadcast as the system would; the receiver starts the service, which runs as on the device. */
    public static <T extends IntentService> void broadcastToService(Intent broadcast, String receiver,
            Class<T> service) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(receiver + " started " + service.getSimpleName(), started);
        assertEquals(service.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(service, started).create().handleIntent();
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

    /** The visible view that shows the text, or null. */
    public static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the clickable view that shows the text. */
    public static void tapText(Activity screen, String text) {
        View view = withText(screen.getWindow().getDecorView(), text);
        assertNotNull("no " + text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static <T extends View> T view(Activity activity, int id) {
        T view = activity.findViewById(id);
        assertNotNull("view " + id, view);
        return view;
    }

    // ------------------------------------------------------------------ the device

    /** Connects the device to a Wi-Fi network, or leaves it without any. */
    public static void online(boolean on) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    public static void locationServices(boolean on) {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    /** The location service reports a fix. */
    public static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ------------------------------------------------------------------ the backend, as another device sees it

    /** The status of the backend's last answer to http(). */
    public static int status;

    /**
     * Calls the backend replacement as another device would: a GET, or a POST of the body (JSON if it starts with
     * { or [, else a form), in the session {cookie, CSRF token} if one is given. Returns the reply; an answer other
     * than 200 fails the test.
     */
    public static String http(String route, String[] session, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication()
                    .getString(R.string.GARMEVO_SERVER_URL) + route).openConnection();
            if (session != null) {
                connection.setRequestProperty("Cookie", session[0]);
                connection.setRequestProperty("X-CSRF-Token", session[1]);
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", body.startsWith("{") || body.startsWith("[")
                        ? "application/json" : "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            status = connection.getResponseCode();
            assertEquals(route, 200, status);
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(route, e);
        }
    }

    /** Posts the data as the app does, as {"data": ...}, and returns the reply. */
    public static String postData(String route, String[] session, Object data) throws JSONException {
        return http(route, session, new JSONObject().put("data", data).toString());
    }

    /** Signs the seeded user in over HTTP, as on another device; returns that session. */
    public static String[] sessionOfAnotherDevice() {
        try {
            JSONObject login = new JSONObject(http("user/login", null, "username=" + USER + "&password=" + PASSWORD));
            return new String[] {login.getString("session_name") + "=" + login.getString("sessid"),
                login.getString("token")};
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The session the app holds. */
    public static String[] appSession() {
        return new String[] {prefs().getString("Cookie", ""), prefs().getString("token", "")};
    }

    /** A post-call order as the app uploads it: its header and one code's volume and revenue. */
    public static JSONObject pobOrder(String cid, String guid, long updateDate, long orderDate, String code,
            Object volume, String revenue) throws JSONException {
        JSONObject header = new JSONObject().put("cust_id", cid).put("guid", guid)
                .put("update_date", String.valueOf(updateDate)).put("order_date", String.valueOf(orderDate));
        return new JSONObject().put("header", header).put("values", new JSONArray()
                .put(new JSONObject().put("code", code).put("volume", volume).put("revenue", revenue)));
    }

    // ------------------------------------------------------------------ the app's database

    public static SQLiteDatabase database() {
        return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("garmevoSandiskDatabase")
                .getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /** The rows of a query, each row's values joined by the separator. */
    public static List<String> query(String sql, String separator) {
        List<String> rows = new ArrayList<>();
        try (SQLiteDatabase db = database(); Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                List<String> values = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    values.add(cursor.getString(i));
                }
                rows.add(String.join(separator, values));
            }
        }
        return rows;
    }

    public static int count(String table) {
        return Integer.parseInt(query("SELECT count(*) FROM " + table, "").get(0));
    }
}

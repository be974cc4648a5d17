package com.zenvino.observe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import fleetserver.FleetServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests and the start: the fleet server's stand-in (started once), the host's part
 * that Robolectric leaves out (Firebase's start-up init, Android's main-thread callbacks for
 * Retrofit), waiting for background work, logging in, and what the tests read of the stand-in and the screens.
 */
public final class TestSupport {

    private static FleetServer server;

    private TestSupport() {
    }

    /**
     * Starts the stand-in on 127.0.0.1 at the pom's stub.server.port with stubs/server/fleet.json.
     * A test that changes the data puts it back (the screens of earlier tests of the class still
     * talk to the stand-in).
     */
    public static synchronized FleetServer server() throws Exception {
        if (server == null) {
            server = new FleetServer(Path.of(System.getProperty("stub.server.data", "stubs/server/fleet.json")),
                    Integer.getInteger("stub.server.port")).start();
        }
        return server;
    }

    /**
     * What the device does before the app's code runs: Firebase's provider initialises FirebaseApp,
     * and Retrofit, seeing Android, hands its callbacks to the main thread (under Robolectric the
     * JVM's name hides Android from it, so it is told once, while its platform class loads).
     */
    public static void host(Context context) throws Exception {
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context);
        }
        // each test has a new Application: the REST singleton must not read the last test's session
        java.lang.reflect.Field restClient = com.zenvino.observe.rest.RestClient_.class.getDeclaredField("instance_");
        restClient.setAccessible(true);
        restClient.set(null, null);
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestSupport.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Runs the main looper until the condition holds; the app's background threads and the
     * stand-in work in real time meanwhile. Fails after 20 s.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("background work did not finish in 20 s");
            }
            Thread.sleep(10);
        }
    }

    /**
     * Logs in through the launcher screen as the user does (privacy statement ticked) and returns
     * the main screen the app opens, set up.
     */
    @SuppressWarnings("unchecked")
    public static Activity logIn(String email, String password) throws Exception {
        LoginActivity_ login = loginScreen();
        submit(login, email, password);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The launcher's login screen, set up, with the stand-in started and the host's part done. */
    public static LoginActivity_ loginScreen() throws Exception {
        server();
        host(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(LoginActivity_.class).setup().get();
    }

    /** Types the e-mail and password, ticks the privacy statement and presses login. */
    public static void submit(LoginActivity_ login, String email, String password) {
        login.emailTF.setText(email);
        login.passTF.setText(password);
        login.privacyStatement.setChecked(true);
        login.loginBtn.performClick();
    }

    /** The app's default shared preferences. */
    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The stand-in's device with the id (changes to it are what the server answers from). */
    public static JsonObject device(long id) throws Exception {
        for (JsonElement d : server().data().getAsJsonArray("devices")) {
            if (d.getAsJsonObject().get("deviceId").getAsLong() == id) {
                return d.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    /** The body of the last request to the stand-in's page (e.g. "gethistorylocation"), as JSON. */
    public static JSONObject lastBody(String page) throws Exception {
        String request = FleetServer.requests().stream().filter(r -> r.contains("/" + page + ".jsp")).reduce((a, b) -> b).get();
        return new JSONObject(request.substring(request.indexOf(' ') + 1));
    }

    /** How many requests to the stand-in so far contain the text. */
    public static int requestsWith(String part) {
        return (int) FleetServer.requests().stream().filter(r -> r.contains(part)).count();
    }

    /** The views of the type under the view (itself included), in layout order. */
    public static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }
}

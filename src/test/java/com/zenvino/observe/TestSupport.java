package com.zenvino.observe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import fleetserver.FleetServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests and the start: the fleet server's stand-in (started once), the host's part
 * that Robolectric leaves out (Firebase's start-up init, Android's main-thread callbacks for
 * Retrofit), and waiting for background work.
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
        server();
        host(RuntimeEnvironment.getApplication());
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.emailTF.setText(email);
        login.passTF.setText(password);
        login.privacyStatement.setChecked(true);
        login.loginBtn.performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}

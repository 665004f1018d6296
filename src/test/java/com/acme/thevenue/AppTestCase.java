package com.acme.thevenue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.acme.thevenue.apicallers.RetrofitUtility;
import com.acme.thevenue.utilities.ContextUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import venueapi.VenueApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the venue API stand-in on a free port for every test and points the app's base URL at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    static final String OWNER_EMAIL = "owner@rosegarden.example";
    static final String OWNER_PASSWORD = "garden123";

    protected VenueApiServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = new VenueApiServer(0);
        RetrofitUtility.SetBaseUrl(server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        // as SplashScreenActivity does when the app starts
        ContextUtility.SetApplication(app);
        MainActivity.MyStore = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where the server's answers arrive, until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent awaitStarted(Activity activity) {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Logs the seeded owner in through LoginActivity and opens the MainActivity it starts. */
    protected ActivityController<MainActivity> logIn() {
        return logIn(OWNER_EMAIL, OWNER_PASSWORD);
    }

    protected ActivityController<MainActivity> logIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edEmail, email);
        type(login, R.id.edPassword, password);
        click(login, R.id.sign_in_button);
        return Robolectric.buildActivity(MainActivity.class, awaitStarted(login)).setup();
    }
}

/*
 * Drives LoginActivity against the test server: each test types into the email and password fields
 * and taps sign-in. It then checks what followed: the MainActivity intent, the toasts, the field
 * errors and the values saved in shared preferences. A successful login is seen by awaiting the
 * started intent, and a refusal by awaiting the latest toast. Other tests remove the active
 * network before signing in, or press back twice.
 */
package com.acme.thevenue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.acme.thevenue.models.StoreDetails;
import com.acme.thevenue.utilities.SharedPreferencesUtility;
import com.acme.thevenue.utilities.SharedPreferencesUtility.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {

    private LoginActivity login;

    @Before
    public void openLogin() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void signIn(String email, String password) {
        type(login, R.id.edEmail, email);
        type(login, R.id.edPassword, password);
        click(login, R.id.sign_in_button);
    }

    @Test
    public void goodCredentialsStoreTheStoreAndOpenMain() {
        signIn(OWNER_EMAIL, OWNER_PASSWORD);
        Intent main = awaitStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Anna Berg", ((StoreDetails) main.getSerializableExtra("StoreDetails")).getOwnerName());
        // The false and null defaults make a missing key fail these checks. A good login must
        // leave kIsLogin true and keep the typed email, the typed password and the server's user
        // id "1".
        assertTrue(SharedPreferencesUtility.GetBoolean(Preferences.kIsLogin, false));
        assertEquals(OWNER_EMAIL, SharedPreferencesUtility.GetString(Preferences.kEmail, null));
        assertEquals(OWNER_PASSWORD, SharedPreferencesUtility.GetString(Preferences.kPassword, null));
        assertEquals("1", SharedPreferencesUtility.GetString(Preferences.kUserId, null));
        // The password text must not appear in the queries the server recorded, so putting it in
        // the URL query would fail this test.
        assertFalse(server.queries.toString().contains(OWNER_PASSWORD));
    }

    @Test
    public void wrongPasswordIsToldAndNothingIsStored() {
        signIn(OWNER_EMAIL, "wrong");
        // The refusal arrives on the main looper, so the toast is awaited rather than read at
        // once. kIsLogin must then still read false.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Email or Password is wrong..!", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPreferencesUtility.GetBoolean(Preferences.kIsLogin, false));
    }

    @Test
    public void invalidEmailOrEmptyPasswordShowFieldErrors() {
        // One tap fails both checks: "not an email" fails the address pattern and the password is
        // empty. Each field gets its own error, and no activity is started.
        signIn("not an email", "");
        assertEquals("Email Required", ((EditText) login.findViewById(R.id.edEmail)).getError().toString());
        assertEquals("Password Required", ((EditText) login.findViewById(R.id.edPassword)).getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void offlineIsTold() {
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        signIn(OWNER_EMAIL, OWNER_PASSWORD);
        // The toast is read straight after the click with no awaiting, so it must already be shown
        // when the click returns.
        assertEquals("Internet Not Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceExits() {
        // The first back press only warns and leaves the activity running. A second press, with no
        // time passing in between, finishes it.
        login.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }
}

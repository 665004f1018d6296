/*
 * Robolectric tests that drive the account screens by clicking real views against the server held
 * by AppTestCase. They cover the forgotten password, password change, contact form, about screen
 * and log out. Each screen is built from the intent that the previous activity started on a click,
 * as the app would open it. Replies arrive asynchronously, so server-dependent checks wait on
 * toast text with await instead of asserting at once.
 */
package com.acme.thevenue;

import android.content.Intent;

import com.acme.thevenue.utilities.SharedPreferencesUtility;
import com.acme.thevenue.utilities.SharedPreferencesUtility.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestCase {

    /**
     * Waits until the latest toast shows exactly this text; a toast with other text keeps it
     * waiting.
     */
    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds the screen from the intent that the login screen's forgot-password link started.
     */
    private ForgetPasswordActivity openForgetPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tvForgotPassword);
        return Robolectric.buildActivity(ForgetPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    @Test
    public void forgotPasswordSendsTheEmail() {
        ForgetPasswordActivity forget = openForgetPassword();
        type(forget, R.id.editTextEmail, OWNER_EMAIL);
        click(forget, R.id.submit_button);
        // The text comes from the server reply, and finishing follows only from its "200" code.
        awaitToast("Your password has been sent to your email.");
        assertTrue(forget.isFinishing());
    }

    @Test
    public void forgotPasswordForAnUnknownEmailIsRefused() {
        ForgetPasswordActivity forget = openForgetPassword();
        type(forget, R.id.editTextEmail, "nobody@example.com");
        click(forget, R.id.submit_button);
        awaitToast("This email is not registered.");
        // A refused email keeps the form open for another try.
        assertFalse(forget.isFinishing());
    }

    private SettingsActivity openSettings() {
        MainActivity main = logIn().get();
        click(main, R.id.edit_profile);
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Asserts that the click started the expected activity before building that activity from the
     * intent.
     */
    private <T extends android.app.Activity> T open(SettingsActivity settings, int id, Class<T> type) {
        click(settings, id);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void changePassword(ChangePasswordActivity change, String current, String password, String confirm) {
        type(change, R.id.editTextCurrentPassword, current);
        type(change, R.id.editTextNewPassword, password);
        type(change, R.id.editTextConfirmPassword, confirm);
        click(change, R.id.submit_button);
    }

    @Test
    public void changePasswordChecksAndStoresTheNewPassword() {
        ChangePasswordActivity change = open(openSettings(), R.id.textViewChangePassword, ChangePasswordActivity.class);
        // The first two cases are rejected locally before any request, so their toasts can be
        // asserted at once without waiting.
        changePassword(change, OWNER_PASSWORD, "", "");
        assertEquals("Please Fill all data..!", ShadowToast.getTextOfLatestToast());
        changePassword(change, OWNER_PASSWORD, "new pass", "other");
        assertEquals("New Password and Confirm Password Mismatch..!", ShadowToast.getTextOfLatestToast());
        // A wrong current password passes the local checks and is refused by the server.
        changePassword(change, "wrong", "new pass", "new pass");
        awaitToast("Incorrect Password.");

        changePassword(change, OWNER_PASSWORD, "new pass", "new pass");
        awaitToast("Password changed successfully.");
        // After the change the new password is also stored in the shared preferences.
        assertEquals("new pass", SharedPreferencesUtility.GetString(Preferences.kPassword, null));
        logIn(OWNER_EMAIL, "new pass"); // times out unless the new password logs in
        // The old password must not appear anywhere in the text of server.queries.
        assertFalse(server.queries.toString().contains(OWNER_PASSWORD));

        // With the server stopped the request fails, and the progress dialog must be dismissed on
        // that path too.
        server.stop();
        changePassword(change, "new pass", "newer", "newer");
        awaitToast("Failed, Try Again...");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void contactUsSendsTheMessageWithTheStore() {
        ContactUsActivity contact = open(openSettings(), R.id.textViewContactUs, ContactUsActivity.class);
        type(contact, R.id.editTextTitle, "Booking question");
        type(contact, R.id.editTextDescription, "Is June free?");
        click(contact, R.id.submit_button);
        awaitToast("Thank you for Contact us, we will get back to you soon.!");

        // The form arrives as the first entry of server.messages; name, email and phone come from
        // the logged-in store, not from typed fields.
        Map<String, String> message = server.messages.get(0);
        assertEquals("Rose Garden Hall", message.get("name"));
        assertEquals(OWNER_EMAIL, message.get("email"));
        assertEquals("5550101", message.get("phone"));
        assertEquals("Booking question", message.get("subject"));
        assertEquals("Is June free?", message.get("description"));
        // The typed subject must not appear in the text of server.queries.
        assertFalse(server.queries.toString().contains("Booking"));
    }

    @Test
    public void aboutOpensAndLogOutClearsTheLogin() {
        SettingsActivity settings = openSettings();
        open(settings, R.id.textViewAboutUs, AboutUsActivity.class);

        // Logging out must start the login screen and clear the stored login flag, the email and
        // the shared MainActivity.MyStore.
        click(settings, R.id.textViewLogOut);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SharedPreferencesUtility.GetBoolean(Preferences.kIsLogin, false));
        assertNull(SharedPreferencesUtility.GetString(Preferences.kEmail, null));
        assertNull(MainActivity.MyStore);
    }
}

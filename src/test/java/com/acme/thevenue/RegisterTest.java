/*
 * Walks the four registration screens: owner details, venue details with a picked place, links,
 * and profile photo. It also walks the same screens opened from Settings to edit an existing
 * venue. Each step is built from the intent the previous step started. Place and image picks are
 * answered by feeding results back to the picker intents. After submit, the server's stored venue
 * JSON is compared field by field, and for a new venue the uploaded photo bytes and a fresh login
 * are checked too.
 */
package com.acme.thevenue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTestCase {

    /**
     * Asserts that the activity just started has the expected class, then builds that class from
     * the same intent so its extras reach the next step.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Pairs ids with values by index, so values needs at least as many entries as ids.
     */
    private static void fill(Activity activity, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            type(activity, ids[i], values[i]);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Plays Play services' place picker: it answers with the picked place. */
    private static void pickPlace(StoreTypeActivity step, double latitude, double longitude) {
        // Tapping the location view starts the picker. Its result is then delivered back with a
        // place name and a LatLng extra through the step's onActivityResult.
        click(step, R.id.textViewGetLocation);
        Intent picker = shadowOf(step).getNextStartedActivity();
        shadowOf(step).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("name", "Lake House").putExtra("latLng", new LatLng(latitude, longitude)));
    }

    /**
     * Ids in the order fill takes their values. In both tests editTextFirstName holds the owner
     * name and editTextLastName the venue title, matching the saved "ownerName" and "title" keys.
     */
    private static final int[] STEP1 = {R.id.editTextFirstName, R.id.editTextLastName, R.id.editTextAddress,
            R.id.editTextPhone, R.id.editTextEmail, R.id.editTextPassword, R.id.editTextConfirmPassword};
    private static final int[] STEP2 = {R.id.editTextArea, R.id.editTextCapacity, R.id.editTextFacilities};
    private static final int[] STEP3 = {R.id.editTextWebSiteLink, R.id.editTextFacebookLink, R.id.editTextInstagramLink};

    @Test
    public void newOwnerRegistersThroughTheFourSteps() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tvCreateAccount);
        RegisterActivity step1 = next(login, RegisterActivity.class);
        // Step one is checked in order: all fields empty, then a malformed email, then mismatched
        // passwords, each with its own toast. Only a valid form moves on.
        click(step1, R.id.submit_button);
        assertEquals("Please Fill all data..!", ShadowToast.getTextOfLatestToast());
        fill(step1, STEP1, "Ben Holm", "Lake House", "1 Lake Way", "5550199", "ben.lakehouse", "pw1", "pw1");
        click(step1, R.id.submit_button);
        assertEquals("Invalid Email Address..!", ShadowToast.getTextOfLatestToast());
        fill(step1, STEP1, "Ben Holm", "Lake House", "1 Lake Way", "5550199", "ben@lakehouse.example", "pw1", "pw2");
        click(step1, R.id.submit_button);
        assertEquals("Password and Confirm Password Mismatch..!", ShadowToast.getTextOfLatestToast());
        type(step1, R.id.editTextConfirmPassword, "pw1");
        click(step1, R.id.submit_button);

        StoreTypeActivity step2 = next(step1, StoreTypeActivity.class);
        fill(step2, STEP2, "800", "150", "Lake view");
        click(step2, R.id.next_button);
        // Step two refuses to go on until a place has been picked.
        assertEquals("Please select venue Location..!", ShadowToast.getTextOfLatestToast());
        pickPlace(step2, 1.5, 2.5);
        click(step2, R.id.next_button);

        // Back from step 3 keeps the earlier steps' values
        TimeSettingActivity step3 = next(step2, TimeSettingActivity.class);
        click(step3, R.id.back_button);
        // Going back starts a new StoreTypeActivity. The second area, capacity, facilities and
        // place (900, 200, 57.7/11.97) must be what the server finally saves, not the first ones.
        step2 = next(step3, StoreTypeActivity.class);
        fill(step2, STEP2, "900", "200", "Lake view, Boats");
        pickPlace(step2, 57.7, 11.97);
        click(step2, R.id.next_button);
        step3 = next(step2, TimeSettingActivity.class);
        fill(step3, STEP3, "lakehouse.example", "facebook.com/lakehouse", "instagram.com/lakehouse");
        click(step3, R.id.next_button);

        ImageUploadActivity step4 = next(step3, ImageUploadActivity.class);
        click(step4, R.id.imageViewProfile);
        Intent pick = shadowOf(step4).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        File photo = new File("src/main/res/drawable/img_profile_photo.png");
        // The pick asks for any image type. The result returns a file URI of a drawable in the
        // source tree, resolved against the working directory, whose bytes are compared later.
        shadowOf(step4).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        click(step4, R.id.submit_button);
        // A new registration ends by reopening LoginActivity with a toast, not by logging in.
        assertEquals(LoginActivity.class.getName(), awaitStarted(step4).getComponent().getClassName());
        assertEquals("Venue registered, please log in.", ShadowToast.getTextOfLatestToast());

        JsonObject venue = server.store("ben@lakehouse.example");
        String[] keys = {"ownerName", "title", "address", "contactNo", "password", "latitude", "longitude", "area",
                "personCapacity", "facilities", "webSite", "fbLink", "instaLink"};
        String[] values = {"Ben Holm", "Lake House", "1 Lake Way", "5550199", "pw1", "57.7", "11.97", "900",
                "200", "Lake view, Boats", "lakehouse.example", "facebook.com/lakehouse", "instagram.com/lakehouse"};
        // Each assert's message names its key, so a failing field is identified. The password is
        // expected exactly as typed.
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], values[i], venue.get(keys[i]).getAsString());
        }
        // The URL in profilePicUrl must serve exactly the bytes of the chosen file.
        try (InputStream served = new URL(venue.get("profilePicUrl").getAsString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), served.readAllBytes());
        }

        // The new credentials work at once, and MainActivity shows the new title and area.
        MainActivity main = logIn("ben@lakehouse.example", "pw1").get();
        assertEquals("Lake House", text(main, R.id.user_profile_name));
        assertEquals("900 Meters", text(main, R.id.textViewArea));
    }

    @Test
    public void ownerEditsTheVenueFromSettings() {
        // The controller is kept so that MainActivity can be paused and resumed after the edit.
        ActivityController<MainActivity> main = logIn();
        click(main.get(), R.id.edit_profile);
        SettingsActivity settings = next(main.get(), SettingsActivity.class);
        click(settings, R.id.textViewEditProfile);

        RegisterActivity step1 = next(settings, RegisterActivity.class);
        // Each step opens prefilled with the stored venue. Only the title and area are changed,
        // and everything else passes through untouched.
        assertEquals("Rose Garden Hall", text(step1, R.id.editTextLastName));
        type(step1, R.id.editTextLastName, "Rose Garden Palace");
        click(step1, R.id.submit_button);
        StoreTypeActivity step2 = next(step1, StoreTypeActivity.class);
        assertEquals("1200", text(step2, R.id.editTextArea));
        type(step2, R.id.editTextArea, "1500");
        click(step2, R.id.next_button);
        TimeSettingActivity step3 = next(step2, TimeSettingActivity.class);
        assertEquals("facebook.com/rosegarden", text(step3, R.id.editTextFacebookLink));
        click(step3, R.id.next_button);
        ImageUploadActivity step4 = next(step3, ImageUploadActivity.class);
        click(step4, R.id.submit_button);
        // Editing ends with the last step finishing. This is awaited because the server's answer
        // arrives on the main looper.
        await(step4::isFinishing);

        JsonObject venue = server.store(OWNER_EMAIL);
        assertEquals("Rose Garden Palace", venue.get("title").getAsString());
        assertEquals("1500", venue.get("area").getAsString());
        // The latitude is not edited here, so it must keep its stored value.
        assertEquals("59.3293", venue.get("latitude").getAsString());
        // Pausing and resuming MainActivity must redraw the profile from the edited store.
        main.pause().resume();
        assertEquals("Rose Garden Palace", text(main.get(), R.id.user_profile_name));
    }
}

/*
 * Starts SplashScreenActivity with different permission grants and saved login state and checks
 * where it goes. Missing permissions are requested first. The splash then opens LoginActivity when
 * no login is saved or the server refuses it. It opens MainActivity with the store when the saved
 * credentials still work. Each test sets _active to false before awaiting the next started intent.
 */
package com.acme.thevenue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.acme.thevenue.models.StoreDetails;
import com.acme.thevenue.utilities.SharedPreferencesUtility;
import com.acme.thevenue.utilities.SharedPreferencesUtility.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {

    private Intent start() {
        // Only create() runs here. The permission request and the next start then happen without a
        // full setup.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().get();
        splash._active = false; // cuts the splash's wait short
        return awaitStarted(splash);
    }

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void asksForPermissionsThenOpensLoginWhenLoggedOut() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().get();
        splash._active = false;
        // With nothing granted, the camera is the first permission asked for. Robolectric records
        // the request as an ACTION_REQUEST_PERMISSIONS activity start.
        assertEquals(Manifest.permission.CAMERA, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // the only activity started so far is the permission request
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());

        // goes on though the user denies them
        int denied = PackageManager.PERMISSION_DENIED;
        // 1999 is passed as the request code. With all three permissions denied, the splash must
        // still open LoginActivity.
        splash.onRequestPermissionsResult(1999, PERMISSIONS, new int[]{denied, denied, denied});
        assertEquals(LoginActivity.class.getName(), awaitStarted(splash).getComponent().getClassName());
    }

    @Test
    public void asksWhenOnlyTheCameraIsMissing() {
        // Storage is granted but the camera is not, and the camera is still requested first.
        shadowOf(app).grantPermissions(PERMISSIONS[1], PERMISSIONS[2]);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().get();
        splash._active = false;
        assertEquals(Manifest.permission.CAMERA, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
    }

    /**
     * Grants all three permissions so the splash asks for none, and saves a login with the given
     * password for the splash to try again.
     */
    private void storeLogin(String password) {
        shadowOf(app).grantPermissions(PERMISSIONS);
        SharedPreferencesUtility.PutBoolean(Preferences.kIsLogin, true);
        SharedPreferencesUtility.PutString(Preferences.kEmail, OWNER_EMAIL);
        SharedPreferencesUtility.PutString(Preferences.kPassword, password);
    }

    @Test
    public void logsInAgainAndOpensMainWhenLoggedIn() {
        storeLogin(OWNER_PASSWORD);
        Intent main = start();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Rose Garden Hall", ((StoreDetails) main.getSerializableExtra("StoreDetails")).getTitle());
    }

    @Test
    public void opensLoginWhenTheServerRefuses() {
        // A saved password the server rejects sends the user to LoginActivity.
        storeLogin("changed elsewhere");
        assertEquals(LoginActivity.class.getName(), start().getComponent().getClassName());
    }
}

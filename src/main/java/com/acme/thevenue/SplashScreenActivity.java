/*
 * Entry screen that picks where the app starts. It first stores the Application in ContextUtility;
 * on Android M and later it requests camera and storage permissions if any is missing, otherwise
 * it calls startApp. startApp waits up to _splashTime on a background thread, then opens
 * LoginActivity when kIsLogin is false. Otherwise it signs in again with the stored email and
 * password, and mStoreDetailsCallback opens MainActivity on code "200" and LoginActivity on every
 * other outcome. The permission result calls startApp again whether or not access was granted.
 */
package com.acme.thevenue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.acme.thevenue.apicallers.ApiService;
import com.acme.thevenue.models.StoreDetails;
import com.acme.thevenue.models.StoreModel;
import com.acme.thevenue.utilities.ContextUtility;
import com.acme.thevenue.utilities.SharedPreferencesUtility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends Activity {
    static final String TAG = "VIM Activity";
    /**
     * While _active stays true, the wait runs its full length: 30 ms steps until waited reaches
     * 5000 means 167 sleeps, about 5010 ms.
     */
    protected boolean _active = true;
    protected int _splashTime = 5000; // time to display the splash screen in ms
    Context context;
    private static final int PERM_REQUEST = 1999;

    private StoreDetails MyStore;

    private String[] permissions = {Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.splash_screen_activity);

        ContextUtility.SetApplication(getApplication());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // If any one of the three permissions is missing, all three are requested together.
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, PERM_REQUEST);
            } else {
                startApp();
            }
        } else {
            startApp();
        }
    }

    private void startApp() {

          // The wait runs off the main thread so the splash layout stays drawn; the finally block
          // means navigation still happens if the sleep is interrupted.
          Thread splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    while (_active && (waited < _splashTime)) {
                        sleep(30);
                        if (_active) {
                            waited += 30;
                        }
                    }
                } catch (Exception e) {
                    // Interrupted: continue with the navigation below
                } finally {

                    // The default of false sends a fresh install, with no stored flag, to the
                    // login screen.
                    if (SharedPreferencesUtility.GetBoolean(SplashScreenActivity.this, SharedPreferencesUtility.Preferences.kIsLogin, false) == false) {

                        Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                        overridePendingTransition(0, 0);
                        startActivity(intent);
                        finish();

                    } else {

                        // Missing email or password keys fall back to empty strings; the network
                        // call is started from the splash thread, and its outcome arrives in
                        // mStoreDetailsCallback.
                        ApiService.loginUser(SharedPreferencesUtility.GetString(SplashScreenActivity.this, SharedPreferencesUtility.Preferences.kEmail, ""),SharedPreferencesUtility.GetString(SplashScreenActivity.this, SharedPreferencesUtility.Preferences.kPassword, ""), displayFirebaseRegId(), mStoreDetailsCallback);

                    }

                }
            }
        };

            splashTread.start();
    }

    private String displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        String regId = pref.getString("regId", null);
        Log.e("Firebase reg id: ", String.valueOf(regId));
        return regId;
    }

    private Callback<StoreModel> mStoreDetailsCallback = new Callback<StoreModel>() {
        @Override
        public void onResponse(Call<StoreModel> call, Response<StoreModel> response) {
            if (response.isSuccessful()) {
                Log.e("onResponse: ", String.valueOf(response.code()));
                StoreModel mResult = response.body();
                if (mResult.getResponse().getResponseCode().equals("200")) {
                    // Kept in this activity's own MyStore field; the data reaches MainActivity
                    // only through the "StoreDetails" extra.
                    MyStore=mResult.getData();
                    Intent mIntent = new Intent(SplashScreenActivity.this, MainActivity.class);
                    overridePendingTransition(0, 0);
                    mIntent.putExtra("StoreDetails",mResult.getData());
                    startActivity(mIntent);
                    finish();
                } else {
                    // A 2xx reply whose body code is not "200", for example after the stored
                    // password has changed on the server, routes to manual login.
                    Intent mIntent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                    overridePendingTransition(0, 0);
                    startActivity(mIntent);
                    finish();
                }
            } else {
                Intent mIntent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                overridePendingTransition(0, 0);
                startActivity(mIntent);
                finish();
            }
        }

        @Override
        public void onFailure(Call<StoreModel> call, Throwable t) {
            // A network failure also falls back to the login screen, without a toast.
            Intent mIntent = new Intent(SplashScreenActivity.this, LoginActivity.class);
            overridePendingTransition(0, 0);
            startActivity(mIntent);
            finish();
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // The user has answered, granted or not, so the app goes on; empty results mean the
            // request was interrupted, and it is asked again.
            if (grantResults.length == 0) {
                requestPermissions(permissions, PERM_REQUEST);
            } else {
                startApp();
            }
        } else {
            startApp();
        }

        // Forwarded to the base class after the app has been restarted or permissions
        // re-requested.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

/*
 * Shows a full-screen sign-in form and, after a successful server login, hands the store's details
 * to MainActivity. Pressing sign in checks that the device is online and that the inputs pass
 * checks, then loadData sends the name, password and the stored push registration id through
 * ApiService.loginUser. mLoginCallback handles the reply. A body response code of "200" is saved
 * by SaveToPref and opens MainActivity in place of this screen; any other outcome shows a toast.
 * login_progress is made visible just before a request and hidden again on every path that ends
 * one.
 */
package com.acme.thevenue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.acme.acme_core.utilities.AppUtilities;
import com.acme.acme_core.utilities.NetworkUtility;
import com.acme.thevenue.apicallers.ApiService;
import com.acme.thevenue.models.StoreModel;
import com.acme.thevenue.utilities.SharedPreferencesUtility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends Activity implements View.OnClickListener {

    EditText edUserName, edPassword;
    TextView tvForgotPassword,tvCreateAccount;
    Button sign_in_button;
    private String mUserName;
    private String mPassword;
    ProgressBar login_progress;
    private Intent intent;

    private boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is made full-screen and title-less; requestWindowFeature has to run before
        // setContentView, or the platform throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.login_activity);
        // The returned id is ignored here, so this call only logs it; loadData reads it again when
        // a login is sent.
        displayFirebaseRegId();

        // Keeps the keyboard closed when the screen opens, until a field is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        /**
         * To Initialize UI Components
         */
        LoadUI();
    }

    /**
     *  Initialize and bind UI components with fields
     */

    public void LoadUI()
    {
        tvForgotPassword = findViewById(R.id.tvForgotPassword);
        tvCreateAccount = findViewById(R.id.tvCreateAccount);
        edUserName = findViewById(R.id.edEmail);
        edPassword = findViewById(R.id.edPassword);
        sign_in_button = findViewById(R.id.sign_in_button);
        login_progress = findViewById(R.id.login_progress);
        sign_in_button.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
        tvCreateAccount.setOnClickListener(this);
    }

    /**
     * Reads "regId" from the private "ah_firebase" preferences, which gives null if it was never
     * written; String.valueOf makes a null log as "null" instead of throwing.
     */
    private String displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        String regId = pref.getString("regId", null);
        Log.e("Firebase reg id: ", String.valueOf(regId));
        return regId;
    }

    public void loadData(String name, String password) {

        final String fcmToken = displayFirebaseRegId();

        // A second guard: whitespace-only input, e.g. a password of three spaces, is rejected
        // after trimming, and the progress bar that onClick showed is hidden again so no request
        // goes out.
        if (name.trim().equals("") || password.trim().equals("")) {
            login_progress.setVisibility(View.GONE);
            AppUtilities.ShowToast("Please enter valid Email and Password..!", this);
        } else {
            ApiService.loginUser(name, password, fcmToken, mLoginCallback);
        }
    }

    /**
     * There are two levels of result: a non-2xx HTTP status gives the validation toast, while a
     * 2xx status defers to the code inside the body, where only the string "200" counts as signed
     * in.
     */
    private Callback<StoreModel> mLoginCallback = new Callback<StoreModel>() {
        @Override
        public void onResponse(Call<StoreModel> call, Response<StoreModel> response) {
            login_progress.setVisibility(View.GONE);
            if (response.isSuccessful()) {
                Log.e("onResponse: ", String.valueOf(response.code()));
               StoreModel mResult = response.body();
                if (mResult.getResponse().getResponseCode().equals("200")) {
                    // Saved before leaving, because SplashScreenActivity checks kIsLogin and
                    // reuses kEmail and kPassword to sign in again on the next start.
                    SaveToPref(mResult);
                    Intent oIntent = new Intent(LoginActivity.this, MainActivity.class);
                    oIntent.putExtra("StoreDetails",mResult.getData());
                    startActivity(oIntent);
                    // Finishing removes the login screen from the back stack, so back from
                    // MainActivity does not return here.
                    finish();

                } else {
                    AppUtilities.ShowToast("Email or Password is wrong..!", LoginActivity.this);
                }
            } else {
                AppUtilities.ShowToast("Please enter valid Email and Password..!", LoginActivity.this);
            }
        }

        @Override
        public void onFailure(Call<StoreModel> call, Throwable t) {
            login_progress.setVisibility(View.GONE);
            Log.e("onFailure: ", call.request().url().toString() + " - " + t.getMessage());
            AppUtilities.ShowToast("Unable to logged-in..!", LoginActivity.this);
        }
    };

    /**
     * Copies eight string fields from the login data into preferences, then marks kIsLogin true;
     * SettingsActivity's log out sets that flag back to false.
     */
    private void SaveToPref(StoreModel mResult) {
        SharedPreferencesUtility.PutString(SharedPreferencesUtility.Preferences.kUserId,mResult.getData().getId());
        SharedPreferencesUtility.PutString(SharedPreferencesUtility.Preferences.kTitle,mResult.getData().getTitle());
        SharedPreferencesUtility.PutString(SharedPreferencesUtility.Preferences.kAddress,mResult.getData().getAddress());
        SharedPreferencesUtility.PutString(SharedPreferencesUtility.Preferences.kEmail,mResult.getData().getEmail());
        SharedPreferencesUtility.PutString(SharedPreferencesUtility.Preferences.kPhone,mResult.getData().getContactNo());
        SharedPreferencesUtility.PutString(SharedPreferencesUtility.Preferences.kPassword,mResult.getData().getPassword());
        SharedPreferencesUtility.PutString(SharedPreferencesUtility.Preferences.kProfilePhoto,mResult.getData().getProfilePicUrl());
        SharedPreferencesUtility.PutString(SharedPreferencesUtility.Preferences.kDate,mResult.getData().getCreatedDate());
        SharedPreferencesUtility.PutBoolean(SharedPreferencesUtility.Preferences.kIsLogin,true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case  R.id.tvCreateAccount:
                intent=new Intent(LoginActivity.this,RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.sign_in_button:
               // When offline, only a toast is shown and the fields are not read or checked.
               if(NetworkUtility.isOnline(this)){
                   mUserName = edUserName.getText().toString();
                   mPassword = edPassword.getText().toString();

                   // The email and password checks run independently, so both errors can show at
                   // once. A request goes out only when both pass; e.g. a bad email with a good
                   // password sets the email error, and the else-if then fails.
                   if (!AppUtilities.isValidEmail(mUserName)) {
                       edUserName.setFocusable(true);
                       edUserName.setError("Email Required");
                   }
                   if (!AppUtilities.isValid(mPassword)) {
                       edPassword.setFocusable(true);
                       edPassword.setError("Password Required");
                   } else if (AppUtilities.isValidEmail(mUserName)) {
                       login_progress.setVisibility(View.VISIBLE);
                       loadData(mUserName, mPassword);
                   }
               }
               else{
                   AppUtilities.ShowToast("Internet Not Available",this);
               }
                break;
            case R.id.tvForgotPassword:
                intent=new Intent(LoginActivity.this,ForgetPasswordActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only arms the flag and shows a toast; a second press within 2000 ms
        // closes the screen.
        if (doubleBackToExitPressedOnce) {
            finish();
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        AppUtilities.ShowToast("Press again to exit",this);
        /**
         *  Reset the exit flag after two seconds
         */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}

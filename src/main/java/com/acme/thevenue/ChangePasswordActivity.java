/*
 * Lets the user change a password. The submit button reads three fields, checks that all are
 * filled and that the new and confirm values match, then shows a blocking progress dialog and
 * sends the id from MainActivity.MyStore with the current and new passwords through ApiService.
 * The callback field mPasswordCallback dismisses that dialog on every outcome. When the body's
 * response.ResponseCode is "200", it saves the new password in shared preferences and closes the
 * screen. The strNewPassword field carries the submitted value from the click to the callback, so
 * it is set before the request starts.
 */
package com.acme.thevenue;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.acme.thevenue.apicallers.ApiService;
import com.acme.thevenue.utilities.SharedPreferencesUtility;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;

public class ChangePasswordActivity extends AppCompatActivity {

    EditText editTextCurrentPassword, editTextNewPassword, editTextConfirmPassword;
    private Button buttonSubmit;
    private String strCurrentPassword, strNewPassword, strConfirmPassword;
    public ProgressDialog pdia;

    /**
     * Binds the views and asks for the soft keyboard on the current-password field; SHOW_IMPLICIT
     * is only a hint the system may ignore. This must run after setContentView, because
     * findViewById searches the inflated layout.
     */
    private void InitWidgets(){
        editTextCurrentPassword = findViewById(R.id.editTextCurrentPassword);
        editTextNewPassword = findViewById(R.id.editTextNewPassword);
        editTextConfirmPassword = findViewById(R.id.editTextConfirmPassword);
        buttonSubmit = findViewById(R.id.submit_button);

        editTextCurrentPassword.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editTextCurrentPassword, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        // Runs before the listener is attached, because buttonSubmit stays null until InitWidgets
        // assigns it.
        InitWidgets();

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strCurrentPassword = editTextCurrentPassword.getText().toString();
                strNewPassword = editTextNewPassword.getText().toString();
                strConfirmPassword = editTextConfirmPassword.getText().toString();
                // Any character, including a space, counts as filled; only a zero-length field
                // fails this check.
                if(!strCurrentPassword.isEmpty() && !strNewPassword.isEmpty() && !strConfirmPassword.isEmpty()){
                    // The match is exact and case-sensitive, so "abc" against "ABC" shows the
                    // mismatch toast.
                    if(strNewPassword.equals(strConfirmPassword)){
                        // A non-cancelable dialog blocks input until mPasswordCallback dismisses
                        // it in either onResponse or onFailure.
                        pdia = new ProgressDialog(ChangePasswordActivity.this);
                        pdia.setMessage("Updating Password...");
                        pdia.setCancelable(false);
                        pdia.show();

                        // The call is asynchronous and returns at once; the outcome arrives in
                        // mPasswordCallback.
                        ApiService.changePassword(MainActivity.MyStore.getId(), strCurrentPassword, strNewPassword, mPasswordCallback);

                    }else{
                        Toast.makeText(ChangePasswordActivity.this, "New Password and Confirm Password Mismatch..!", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(ChangePasswordActivity.this, "Please Fill all data..!", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * On Android, Retrofit delivers these callbacks on the main thread, so they can show Toasts
     * and call finish directly.
     */
    private retrofit2.Callback<JsonObject> mPasswordCallback = new retrofit2.Callback<JsonObject>() {
        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            pdia.dismiss();
            Log.e("onResponse: ", call.request().url().toString());
            // Retrofit leaves body() null for non-2xx statuses, so an HTTP error status lands in
            // the "Failed, Try Again.." branch.
            if(response.body()!=null) {
                Log.e("onResponse: ", new Gson().toJson(response.body()));
                // Success needs both an HTTP 2xx status and a server code of "200". For example,
                // {"response":{"ResponseCode":"200"}} passes, while "401" shows the
                // incorrect-password toast.
                if ( response.isSuccessful() &&  response.body().getAsJsonObject("response").get("ResponseCode").getAsString().equalsIgnoreCase("200") ) {
                    Toast.makeText(ChangePasswordActivity.this, "Password changed successfully.", Toast.LENGTH_SHORT).show();
                    // Saves the new value so later reads of kPassword match what the server now
                    // expects.
                    SharedPreferencesUtility.PutString(SharedPreferencesUtility.Preferences.kPassword, strNewPassword);
                    finish();
                } else {
                    Toast.makeText(ChangePasswordActivity.this, "Incorrect Password.", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(ChangePasswordActivity.this, "Failed, Try Again..", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {
            // Covers transport errors such as no network. A null message is concatenated as the
            // text "null".
            pdia.dismiss();
            Log.e("onFailure: ", t.getMessage() + "");
            Toast.makeText(ChangePasswordActivity.this, "Failed, Try Again...", Toast.LENGTH_SHORT).show();
        }
    };




}

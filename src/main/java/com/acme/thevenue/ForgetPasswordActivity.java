/*
 * Collects an email address, checks it locally, and asks the venue API to send a password reminder
 * for it. A submit click validates the field, shows a blocking progress dialog and passes the
 * email to ApiService.forgetPassword with mForgetCallback. The callback closes that dialog and
 * shows the server's message. The activity closes itself only when the server answers with code
 * "200", so a refused email leaves the form open for another try.
 */
package com.acme.thevenue;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.acme.acme_core.utilities.AppUtilities;
import com.acme.thevenue.apicallers.ApiService;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;

public class ForgetPasswordActivity extends AppCompatActivity {

    EditText editTextEmail;
    private Button buttonSubmit;
    /**
     * Created again on each valid submit, just before the request is sent, so it is set by the
     * time either callback method dismisses it.
     */
    public ProgressDialog pdia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        editTextEmail = findViewById(R.id.editTextEmail);
        buttonSubmit = findViewById(R.id.submit_button);

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strEmail = editTextEmail.getText().toString();
                // An empty field is refused before the format check, and neither refusal makes a
                // network call.
                if (strEmail.isEmpty()) {
                    Toast.makeText(ForgetPasswordActivity.this, "Please Fill all data..!", Toast.LENGTH_SHORT).show();
                } else if (!AppUtilities.isValidEmail(strEmail)) {
                    Toast.makeText(ForgetPasswordActivity.this, "Invalid Email Address..!", Toast.LENGTH_SHORT).show();
                } else {
                    pdia = new ProgressDialog(ForgetPasswordActivity.this);
                    pdia.setMessage("Sending...");
                    // Not cancelable, so the user cannot back out or submit again while the
                    // request is pending; only the callback closes it.
                    pdia.setCancelable(false);
                    pdia.show();
                    ApiService.forgetPassword(strEmail, mForgetCallback);
                }
            }
        });
    }

    /**
     * Both outcomes dismiss the dialog first. A body is read as a "response" object holding
     * "ResponseCode" and "ResponseMsg"; the message is shown whatever the code, and a code of
     * "200" also finishes the activity.
     */
    private retrofit2.Callback<JsonObject> mForgetCallback = new retrofit2.Callback<JsonObject>() {
        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            pdia.dismiss();
            if (response.body() != null) {
                JsonObject result = response.body().getAsJsonObject("response");
                Toast.makeText(ForgetPasswordActivity.this, result.get("ResponseMsg").getAsString(), Toast.LENGTH_SHORT).show();
                if (result.get("ResponseCode").getAsString().equals("200")) {
                    finish();
                }
            } else {
                // Retrofit gives a null body for non-2xx statuses, so such answers get this
                // generic message.
                Toast.makeText(ForgetPasswordActivity.this, "Failed, Try Again..", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {
            pdia.dismiss();
            Toast.makeText(ForgetPasswordActivity.this, "Failed, Try Again...", Toast.LENGTH_SHORT).show();
        }
    };
}

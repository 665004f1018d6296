/*
 * Sends a contact message. The submit button requires a non-empty title and description. Then
 * submitContactUs posts them as form fields, together with name, email and phone taken from
 * MainActivity.MyStore, to the contactus action under the base URL from RetrofitUtility. A
 * non-cancelable progress dialog covers the request, and onSuccess, onFailure and onRetry each
 * dismiss it. The request counts as accepted only when the JSON body's response.ResponseCode
 * equals "200", in which case the screen closes. The handler is created on the main thread, so its
 * callbacks run there and can show Toasts and call finish.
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

import com.acme.thevenue.apicallers.RetrofitUtility;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsActivity extends AppCompatActivity {
    EditText editTextTitle, editTextDescription;
    private Button buttonSubmit;
    private String strTitle, strDescription;
    public ProgressDialog pdia;

    /**
     * Binds the views and requests the soft keyboard for the title field. It must follow
     * setContentView, because findViewById reads the inflated layout.
     */
    private void InitWidgets() {
        editTextTitle = findViewById(R.id.editTextTitle);
        editTextDescription = findViewById(R.id.editTextDescription);
        buttonSubmit = findViewById(R.id.submit_button);

        editTextTitle.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editTextTitle, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        // Runs before the listener is attached, because buttonSubmit is null until InitWidgets
        // assigns it.
        InitWidgets();

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strTitle = editTextTitle.getText().toString();
                strDescription = editTextDescription.getText().toString();
                // Only zero-length fields are rejected; whitespace counts as content.
                if(!strTitle.isEmpty() && !strDescription.isEmpty()){
                    submitContactUs();
                }else{
                    Toast.makeText(ContactUsActivity.this, "Please Fill all data..!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reads strTitle and strDescription, so it is called only after the click handler has assigned
     * them.
     */
    private void submitContactUs() {
        pdia = new ProgressDialog(this);
        pdia.setMessage("Submitting Information...");
        pdia.setCancelable(false);
        pdia.show();

        // The action=contactus query parameter selects the server operation; the base URL comes
        // from RetrofitUtility, although this request goes through AsyncHttpClient.
        String url = RetrofitUtility.GetBaseUrl() + "api/api.php?&action=contactus";
        // Form values are URL-encoded by RequestParams and sent in the POST body
        RequestParams params = new RequestParams();
        // The sender's name, email and phone come from MainActivity.MyStore, not from fields the
        // user typed.
        params.put("name", MainActivity.MyStore.getTitle());
        params.put("email", MainActivity.MyStore.getEmail());
        params.put("phone", MainActivity.MyStore.getContactNo());
        params.put("subject", strTitle);
        params.put("description", strDescription);
        // Each submission creates its own client, so no connection state is shared between
        // attempts.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("onStart: ", "");
            }

            // When the response returned by REST has Http response code '200'
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The bytes are decoded with the platform default charset.
                Log.e("onSuccess: ", new String(responseBody));
                String response = new String(responseBody);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // For example, {"response":{"ResponseCode":"200"}} closes the screen, while
                    // any other code shows the failure toast.
                    if(jsonObject.getJSONObject("response").getString("ResponseCode").equalsIgnoreCase("200")){
                        Toast.makeText(ContactUsActivity.this, "Thank you for Contact us, we will get back to you soon.!", Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(ContactUsActivity.this, "Failed to submit message", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ContactUsActivity.this, "Failed to submit message", Toast.LENGTH_SHORT).show();
                }
                // Runs after either branch, because the catch block does not rethrow.
                pdia.dismiss();
            }

            // When the response returned by REST has Http response code other than '200'
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // responseBody can be null when no response arrived, so the throwable is logged
                // instead.
                Log.e("onFailure: ", responseBody != null ? new String(responseBody) : String.valueOf(error));
                Toast.makeText(ContactUsActivity.this, "Failed to submit message", Toast.LENGTH_SHORT).show();
                pdia.dismiss();
            }
            @Override
            public void onRetry(int retryNo) {
                Log.e("onRetry: ", retryNo+"");
                pdia.dismiss();
            }
        });

    }

}

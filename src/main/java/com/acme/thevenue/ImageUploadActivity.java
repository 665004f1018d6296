/*
 * Keeps the chosen photos as content URIs picked through the system chooser, and on submit builds
 * one multipart request from them. Every extra passed in from the earlier steps becomes a text
 * field, and MainActivity.MyStore decides between the update and register actions. The photos are
 * streamed as file parts. The request uses AsyncHttpClient with the base URL from RetrofitUtility,
 * and its handler parses the JSON reply itself.
 */
package com.acme.thevenue;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.acme.thevenue.apicallers.RetrofitUtility;
import com.acme.thevenue.models.StoreDetails;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;

import cz.msebera.android.httpclient.Header;

/**
 * Last registration step: the profile and cover photos. Submit sends them with the extras of the
 * steps before it, to register a new venue or, when a store is loaded, to update it.
 */
public class ImageUploadActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell which image
     * view a picked photo belongs to.
     */
    static final int PROFILE_PHOTO_REQUEST = 1;
    static final int COVER_PHOTO_REQUEST = 2;

    ImageView imageViewProfile, imageViewCover;
    Button buttonSubmit;
    /**
     * The extras of the previous steps, forwarded as request fields under their own keys.
     */
    Bundle bundleInfo;
    /**
     * Null until a photo is picked; a null URI leaves that photo out of the request.
     */
    Uri profileUri, coverUri;
    public ProgressDialog pdia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_upload);

        imageViewProfile = findViewById(R.id.imageViewProfile);
        imageViewCover = findViewById(R.id.imageViewCover);
        buttonSubmit = findViewById(R.id.submit_button);
        imageViewProfile.setOnClickListener(this);
        imageViewCover.setOnClickListener(this);
        buttonSubmit.setOnClickListener(this);

        bundleInfo = getIntent().getExtras();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewProfile:
                pickImage(PROFILE_PHOTO_REQUEST);
                break;
            case R.id.imageViewCover:
                pickImage(COVER_PHOTO_REQUEST);
                break;
            case R.id.submit_button:
                submitStore();
                break;
        }
    }

    private void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a URI, changes nothing, so any earlier choice is kept.
        if (resultCode != RESULT_OK || data == null || data.getData() == null)
            return;
        if (requestCode == PROFILE_PHOTO_REQUEST) {
            profileUri = data.getData();
            Picasso.with(this).load(profileUri).into(imageViewProfile);
        } else if (requestCode == COVER_PHOTO_REQUEST) {
            coverUri = data.getData();
            Picasso.with(this).load(coverUri).into(imageViewCover);
        }
    }

    private void submitStore() {
        RequestParams params = new RequestParams();
        // Each extra is read with getString, so the earlier steps must store their values as
        // strings; Bundle returns null for a key holding another type.
        for (String key : bundleInfo.keySet()) {
            params.put(key, bundleInfo.getString(key));
        }
        // With a store loaded the owner is editing: the store id is added and the update action is
        // used. With no store the same fields register a new venue.
        final boolean isUpdate = MainActivity.MyStore != null;
        if (isUpdate) {
            params.put("storeid", MainActivity.MyStore.getId());
        }
        // The streams are opened before the dialog appears, so a photo that cannot be read stops
        // the submit with a toast and no request is sent.
        try {
            if (profileUri != null)
                params.put("profilePic", getContentResolver().openInputStream(profileUri), "profile.jpg");
            if (coverUri != null)
                params.put("coverPic", getContentResolver().openInputStream(coverUri), "cover.jpg");
        } catch (FileNotFoundException e) {
            Toast.makeText(this, "Unable to read the photo.", Toast.LENGTH_SHORT).show();
            return;
        }

        pdia = new ProgressDialog(this);
        pdia.setMessage("Submitting Information...");
        pdia.setCancelable(false);
        pdia.show();

        // For example, an update posts to the base URL followed by "api/api.php?&action=update";
        // the fields themselves travel in the POST body.
        String url = RetrofitUtility.GetBaseUrl() + "api/api.php?&action=" + (isUpdate ? "update" : "register");
        new AsyncHttpClient().post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pdia.dismiss();
                try {
                    // The body is decoded with the platform default charset and must hold a
                    // "response" object; any JSON error falls to the catch below.
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    JSONObject result = jsonObject.getJSONObject("response");
                    // Any code other than "200" shows the server's message and keeps the screen
                    // open for correction.
                    if (!result.getString("ResponseCode").equals("200")) {
                        Toast.makeText(ImageUploadActivity.this, result.getString("ResponseMsg"), Toast.LENGTH_SHORT).show();
                    } else if (isUpdate) {
                        // The reply's "data" object replaces the shared store, so screens that
                        // read MainActivity.MyStore afterwards see the updated venue.
                        MainActivity.MyStore = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), StoreDetails.class);
                        Toast.makeText(ImageUploadActivity.this, "Venue updated.", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ImageUploadActivity.this, "Venue registered, please log in.", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ImageUploadActivity.this, LoginActivity.class);
                        // CLEAR_TOP reuses a login screen already in the task and closes the
                        // registration screens above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    Log.e("onSuccess: ", e.getMessage());
                    Toast.makeText(ImageUploadActivity.this, "Failed, Try Again..", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // AsyncHttpResponseHandler routes both network errors and non-2xx statuses here,
                // and both give the same message.
                pdia.dismiss();
                Toast.makeText(ImageUploadActivity.this, "Failed, Try Again...", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

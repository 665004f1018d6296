/*
 * Builds one inflated row per photo of the list held by MainActivity.MyStore and runs the delete
 * flow through three fields. A tap records the photo and its row, shows a blocking dialog and
 * calls ApiService.deletePhoto. mDeleteCallback removes both once the server confirms with code
 * "200". The dialog cannot be cancelled, so it blocks further taps while a request is pending, and
 * photoToDelete and rowToDelete stay matched to that request.
 */
package com.acme.thevenue;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.acme.thevenue.apicallers.ApiService;
import com.acme.thevenue.models.StoreDetails;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the store's "Gallery" or "Menu" photos, as the extra "action" says; each can be deleted.
 */
public class ImageListActivity extends AppCompatActivity {

    LinearLayout imageListLayout;
    private List<StoreDetails.Photo> mPhotos;
    /**
     * Set on each delete tap and read by mDeleteCallback, so they always refer to the most
     * recently tapped photo and its row.
     */
    private StoreDetails.Photo photoToDelete;
    private View rowToDelete;
    public ProgressDialog pdia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);
        imageListLayout = findViewById(R.id.imageListLayout);

        // The extra also becomes the screen title. Any value other than "Menu", including a
        // missing extra, shows the gallery.
        String action = getIntent().getStringExtra("action");
        setTitle(action);
        mPhotos = "Menu".equals(action) ? MainActivity.MyStore.getMenu() : MainActivity.MyStore.getGallery();

        for (final StoreDetails.Photo photo : mPhotos) {
            // Inflated against the layout so its layout params apply, but not attached (false); it
            // is added at the end of the loop body.
            final View row = getLayoutInflater().inflate(R.layout.image_row, imageListLayout, false);
            // A photo that fails to load shows the demo drawable instead.
            Picasso.with(this).load(photo.photoUrl).error(R.drawable.img_demo_offers).into((ImageView) row.findViewById(R.id.imageViewPhoto));
            row.findViewById(R.id.imageViewDeletePhoto).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pdia = new ProgressDialog(ImageListActivity.this);
                    pdia.setMessage("Deleting photo...");
                    pdia.setCancelable(false);
                    pdia.show();
                    photoToDelete = photo;
                    rowToDelete = row;
                    ApiService.deletePhoto(photo.photoId, mDeleteCallback);
                }
            });
            imageListLayout.addView(row);
        }
    }

    private Callback<JsonObject> mDeleteCallback = new Callback<JsonObject>() {
        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            pdia.dismiss();
            // A deletion counts only with an HTTP success and a server code of "200"; otherwise
            // the row stays and a toast asks the user to retry.
            if (response.isSuccessful() && response.body().getAsJsonObject("response").get("ResponseCode").getAsString().equals("200")) {
                // The list is the store's own, so MainActivity.MyStore loses the photo too
                mPhotos.remove(photoToDelete);
                imageListLayout.removeView(rowToDelete);
            } else {
                Toast.makeText(ImageListActivity.this, "Sorry, Try Again.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {
            pdia.dismiss();
            Toast.makeText(ImageListActivity.this, "Sorry, Try Again...", Toast.LENGTH_SHORT).show();
        }
    };
}

/*
 * Second step of a venue registration wizard. It collects the venue's map location, area, person
 * capacity and facilities, and pre-fills them from MainActivity.MyStore when that is set. The
 * extras from the previous step arrive in a Bundle, which gets this step's five values before
 * being forwarded to TimeSettingActivity. Next runs only once coordinates exist, either from the
 * stored venue or from the place picker result handled in onActivityResult.
 */
package com.acme.thevenue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;

public class StoreTypeActivity extends Activity {
	Button backButton,nextButton;
	EditText editTextArea, editTextCapacity, editTextFacilities;
	TextView textViewGetLocation;
	/**
	 * Coordinates are kept as strings and stay null until onCreate copies them from the stored
	 * venue or a place is picked; Next refuses to continue while either one is null.
	 */
	String storeLat, storeLon;
	/**
	 * Holds the wizard's answers so far: the incoming extras, or an empty Bundle, plus the keys
	 * this step adds on Next.
	 */
	Bundle bundleInfo;
	/**
	 * The request code passed to startActivityForResult and checked again in onActivityResult to
	 * recognise the picker's reply.
	 */
	static final int PLACE_PICKER_REQUEST = 111;

	/**
	 * Has to run after setContentView, because findViewById searches the inflated layout and would
	 * return null before it.
	 */
	private void InitWidgets() {

		backButton = findViewById(R.id.back_button);
		nextButton = findViewById(R.id.next_button);
		
		editTextArea = findViewById(R.id.editTextArea);
		editTextCapacity = findViewById(R.id.editTextCapacity);
		editTextFacilities = findViewById(R.id.editTextFacilities);

		textViewGetLocation = findViewById(R.id.textViewGetLocation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_store_type);
		InitWidgets();

		// When editing an existing venue the coordinates are copied too, so Next works without
		// picking a place again, although the location label keeps its layout text.
		if (MainActivity.MyStore != null) {
			storeLat = MainActivity.MyStore.getLatitude();
			storeLon = MainActivity.MyStore.getLongitude();

			editTextArea.setText(MainActivity.MyStore.getArea());
			editTextCapacity.setText(MainActivity.MyStore.getPersonCapacity());
			editTextFacilities.setText(MainActivity.MyStore.getFacilities());
		}

		// Reusing the incoming extras carries earlier steps' values forward; the empty Bundle
		// keeps the later putString calls from hitting null.
		if (getIntent() != null && getIntent().getExtras() != null)
			bundleInfo = getIntent().getExtras();
		else
			bundleInfo = new Bundle();

		textViewGetLocation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// build() is the call that throws the two Play services exceptions caught below.
				PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
				try {
					// If Play services is missing or needs repair, no picker opens and a toast says so.
					startActivityForResult(builder.build(StoreTypeActivity.this), PLACE_PICKER_REQUEST);
				} catch (GooglePlayServicesRepairableException e) {
					e.printStackTrace();
					Toast.makeText(StoreTypeActivity.this, "Please update Google Play services..!", Toast.LENGTH_SHORT).show();
				} catch (GooglePlayServicesNotAvailableException e) {
					e.printStackTrace();
					Log.e("onClick: ",e.getMessage()+"" );
					Toast.makeText(StoreTypeActivity.this, "Google Play services not available..!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns to RegisterActivity and finishes this screen; nothing typed here is
				// written into bundleInfo.
				Intent i = new Intent(StoreTypeActivity.this,
						RegisterActivity.class);
				startActivity(i);
				finish();
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in this order: location, then facilities, capacity and area. Each
				// empty field shows the same toast, so with only the area blank the user sees
				// "Please enter details..!".
				if(storeLat != null && storeLon != null) {
					if(editTextFacilities.getText().toString().length() >= 1) {
						if(editTextCapacity.getText().toString().length() >= 1) {
							if(editTextArea.getText().toString().length() >= 1) {
								// Keys lat, lon, area, personCapacity and facilities go into the
								// same Bundle, so the next screen receives the earlier steps'
								// values as well.
								bundleInfo.putString("lat", storeLat);
								bundleInfo.putString("lon", storeLon);
								bundleInfo.putString("area", editTextArea.getText().toString());
								bundleInfo.putString("personCapacity", editTextCapacity.getText().toString());
								bundleInfo.putString("facilities", editTextFacilities.getText().toString());
								
								Intent i = new Intent(StoreTypeActivity.this,
										TimeSettingActivity.class);
								i.putExtras(bundleInfo);
								startActivity(i);
								// Finishing keeps wizard screens from piling up on the back stack.
								finish();
							}
							else
							{
								Toast.makeText(StoreTypeActivity.this, "Please enter details..!", Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							Toast.makeText(StoreTypeActivity.this, "Please enter details..!", Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Toast.makeText(StoreTypeActivity.this, "Please enter details..!", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(StoreTypeActivity.this, "Please select venue Location..!", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}

	/**
	 * Left empty so the system back key does nothing; this screen is left only through its own
	 * buttons.
	 */
	@Override
	public void onBackPressed() {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		checkPermissionOnActivityResult(requestCode,resultCode,data);
		// Only a successful picker result changes anything, so cancelling the picker keeps the
		// earlier coordinates.
		if (resultCode == Activity.RESULT_OK && requestCode == PLACE_PICKER_REQUEST) {
			Place place = PlacePicker.getPlace(this, data);
			// The label shows the place name, while the coordinates become decimal strings, for
			// example 48.85 becomes "48.85".
			String addressText = String.format("Place: %s", place.getName());
			storeLat = String.valueOf(place.getLatLng().latitude);
			storeLon = String.valueOf(place.getLatLng().longitude);
			Log.e("onActivityResult: ",storeLat+" - "+storeLon );
			textViewGetLocation.setText(addressText);
			}
	}

	private void checkPermissionOnActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
}

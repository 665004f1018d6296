/*
 * Third step of the venue registration wizard, collecting optional website, Facebook and Instagram
 * links, which are pre-filled from MainActivity.MyStore when it is set. The Bundle received from
 * StoreTypeActivity gets the three links added and is passed on to ImageUploadActivity. Back sends
 * the Bundle back to StoreTypeActivity.
 */
package com.acme.thevenue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class TimeSettingActivity extends Activity{
	 Button backButton,nextButton;
	 /**
	  * The wizard's accumulated values, taken from the incoming extras and extended on Next.
	  */
	 Bundle bundleInfo;
	 String strWeb,strFB,strInsta;
	 EditText editTextWebSiteLink,editTextFacebookLink,editTextInstagramLink;
	 
	 /**
	  * Must be called after setContentView so the view ids resolve inside the inflated layout.
	  */
	 private void InitWidgets()
	 	{
		 
		 backButton = findViewById(R.id.back_button);
		 nextButton = findViewById(R.id.next_button);
		 
		 editTextWebSiteLink = findViewById(R.id.editTextWebSiteLink);
		 editTextFacebookLink = findViewById(R.id.editTextFacebookLink);
		 editTextInstagramLink = findViewById(R.id.editTextInstagramLink);
	 }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_time_setting);
		InitWidgets();
		
		if(MainActivity.MyStore != null)
		{
			editTextWebSiteLink.setText(MainActivity.MyStore.getWebSite());
			editTextFacebookLink.setText(MainActivity.MyStore.getFbLink());
			editTextInstagramLink.setText(MainActivity.MyStore.getInstaLink());
		}
		
		// Takes the extras from the previous step, so lat, lon, area and the other earlier keys
		// reach the following screens.
		if(getIntent() != null )
			bundleInfo = getIntent().getExtras();
		else
			bundleInfo = new Bundle();
		
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back opens a new StoreTypeActivity with the earlier steps' extras and finishes
				// this one; links typed here are not kept.
				Intent i = new Intent(TimeSettingActivity.this,StoreTypeActivity.class);
				i.putExtras(bundleInfo);
				startActivity(i);
				finish();
				
			}
		});
		
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing is checked, so a blank field is forwarded as an empty string instead of
				// being left out.
				strWeb = editTextWebSiteLink.getText().toString();
				strFB = editTextFacebookLink.getText().toString();
				strInsta = editTextInstagramLink.getText().toString();
				
				// Keys webSite, fbLink and instaLink are added next to the earlier steps' keys in
				// the same Bundle.
				bundleInfo.putString("webSite", strWeb);
				bundleInfo.putString("fbLink", strFB);
				bundleInfo.putString("instaLink", strInsta);
				
				Intent i = new Intent(TimeSettingActivity.this,ImageUploadActivity.class);
				i.putExtras(bundleInfo);
				startActivity(i);
				finish();
			}
		});
		
	}
	/**
	 * Empty so the system back key does nothing; navigation happens only through the two buttons.
	 */
	@Override
	public void onBackPressed() {
	}
	
}

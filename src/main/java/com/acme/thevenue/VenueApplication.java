package com.acme.thevenue;

import android.app.Application;

import com.acme.thevenue.apicallers.RetrofitUtility;

/**
 * Points the API calls at the venue server named by the base_url setting.
 */
public class VenueApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RetrofitUtility.SetBaseUrl(getString(R.string.base_url));
    }
}

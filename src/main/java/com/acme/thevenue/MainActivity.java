/*
 * Hosts two tab screens in R.id.container and holds the store that the rest of the app reads.
 * onCreate copies the "StoreDetails" intent extra into the static MyStore, which fragments and
 * other activities read and some replace. The tab labels swap fragments, and offer taps from
 * StoreOffersFragment arrive back here and open a dialog.
 */
package com.acme.thevenue;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.acme.thevenue.fragments.StoreOffersFragment;
import com.acme.thevenue.fragments.StoreProfileFragment;
import com.acme.thevenue.models.Offer;
import com.acme.thevenue.models.StoreDetails;

/**
 * Shows the logged-in store: its profile on the first tab and its offers on the second.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, StoreOffersFragment.OnListFragmentInteractionListener {

    /**
     * Static, so it is shared across screens and outlives this activity. It is overwritten from
     * the intent each time this activity is created, and becomes null when the extra is missing.
     */
    public static StoreDetails MyStore;

    TextView textViewProfileTab, textViewOffersTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MyStore = (StoreDetails) getIntent().getSerializableExtra("StoreDetails");

        textViewProfileTab = findViewById(R.id.textViewProfileTab);
        textViewOffersTab = findViewById(R.id.textViewOffersTab);
        textViewProfileTab.setOnClickListener(this);
        textViewOffersTab.setOnClickListener(this);

        // On recreation the fragment manager restores the shown tab itself, so only a first start
        // adds the profile fragment.
        if (savedInstanceState == null) {
            showFragment(new StoreProfileFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        // replace drops the current tab fragment. Each tap therefore builds a fresh fragment, and
        // the offers tab reloads from the server every time it is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewProfileTab:
                showFragment(new StoreProfileFragment());
                break;
            case R.id.textViewOffersTab:
                showFragment(new StoreOffersFragment());
                break;
        }
    }

    @Override
    public void onListFragmentInteraction(Offer item) {
        // The dialog only displays the offer; its OK button has no listener and just closes it.
        new AlertDialog.Builder(this)
                .setTitle(item.offerTitle)
                .setMessage(item.offerDescription)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}

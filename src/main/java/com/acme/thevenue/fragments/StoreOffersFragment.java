/*
 * Each time its view is created, it asks the API for the offers of MainActivity.MyStore and fills
 * a vertical RecyclerView through StoreOffersAdapter. The adapter is given the hosting activity as
 * its listener, so offer taps reach it. onAttach sets that listener before the view exists, and
 * onDetach clears it.
 */
package com.acme.thevenue.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.acme.thevenue.MainActivity;
import com.acme.thevenue.R;
import com.acme.thevenue.adapters.StoreOffersAdapter;
import com.acme.thevenue.apicallers.ApiService;
import com.acme.thevenue.models.Offer;
import com.acme.thevenue.models.OffersModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the store's offers. Activities containing this fragment MUST implement the
 * {@link OnListFragmentInteractionListener} interface.
 */
public class StoreOffersFragment extends Fragment {

    /**
     * The hosting activity. It is set in onAttach and null after onDetach.
     */
    private OnListFragmentInteractionListener mListener;
    private RecyclerView recyclerView;

    public StoreOffersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_offers_fragment, container, false);
        recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Requires MainActivity.MyStore to be set. The list stays empty until the callback sets an
        // adapter.
        ApiService.getOffers(MainActivity.MyStore.getId(), mOffersCallback);
        return view;
    }

    private Callback<OffersModel> mOffersCallback = new Callback<OffersModel>() {
        @Override
        public void onResponse(Call<OffersModel> call, Response<OffersModel> response) {
            OffersModel mResult = response.body();
            // Success needs both an HTTP 2xx status and a "200" code inside the body; anything
            // else shows the same toast as a network failure.
            if (response.isSuccessful() && mResult.response.getResponseCode().equals("200")) {
                // An answer without data shows an empty list
                List<Offer> offers = mResult.data == null ? new ArrayList<Offer>() : mResult.data;
                recyclerView.setAdapter(new StoreOffersAdapter(offers, getActivity(), mListener));
            } else {
                Toast.makeText(getActivity(), "Unable to load offers.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<OffersModel> call, Throwable t) {
            Toast.makeText(getActivity(), "Unable to load offers.", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails as soon as the fragment is attached to a host that cannot receive offer taps,
        // instead of later on a tap.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Tells the activity which offer was tapped.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Offer item);
    }
}

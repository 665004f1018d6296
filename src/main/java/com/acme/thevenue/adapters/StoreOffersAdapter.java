/*
 * Binds a list of offers into rows that show a title, a description, an image, a "time ago" label
 * refreshed by a per-row Timer, and a delete icon. A delete click shows a blocking progress
 * dialog, remembers the offer in offerToDelete and calls ApiService.deleteOffer. mDeleteCallback
 * then reads that same field, removing the offer from the list and redrawing when the server
 * confirms. Tapping a row forwards its offer to the fragment's listener.
 */
package com.acme.thevenue.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.acme.acme_core.utilities.DateUtility;
import com.acme.thevenue.R;
import com.acme.thevenue.apicallers.ApiService;
import com.acme.thevenue.fragments.StoreOffersFragment;
import com.acme.thevenue.models.Offer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreOffersAdapter extends RecyclerView.Adapter<StoreOffersAdapter.ViewHolder> {

    /**
     * This is the list the caller passed in, not a copy, so a confirmed delete removes the offer
     * from the caller's list as well.
     */
    private final List<Offer> mValues;
    private final StoreOffersFragment.OnListFragmentInteractionListener mListener;
    private ProgressDialog pdia;
    /**
     * Set by each delete click and read by mDeleteCallback; the field holds only the offer from
     * the latest click.
     */
    private Offer offerToDelete;
    private Activity mContext;

    /**
     * A delete counts as done only when the HTTP call succeeds and body.response.ResponseCode
     * equals "200", ignoring case. Otherwise the toast's dot count tells the cases apart: one for
     * a rejected request, two for an empty body, three for a network failure.
     */
    private Callback<JsonObject> mDeleteCallback = new Callback<JsonObject>() {
        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            pdia.dismiss();
            Log.e("onResponse: ", call.request().url().toString());
            if (response.body() != null) {
                Log.e("onResponse: ", new Gson().toJson(response.body()));
                if (response.isSuccessful() && response.body().getAsJsonObject("response").get("ResponseCode").getAsString().equalsIgnoreCase("200")) {
                    // Removes the offer by object, so it matches the right entry even if positions
                    // moved; notifyDataSetChanged then redraws every row.
                    mValues.remove(offerToDelete);
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, "Sorry, Try Again." , Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "Sorry, Try Again..", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {
            // The progress dialog is not cancelable, so it must be closed here as well
            if (pdia != null) {
                pdia.dismiss();
            }
            Toast.makeText(mContext, "Sorry, Try Again...", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The context has to be an Activity, because the row timers use runOnUiThread to reach the
     * views.
     */
    public StoreOffersAdapter(List<Offer> items, Activity context, StoreOffersFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.offer_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int pos) {
        // Stored on the holder so the row click listener reports the offer bound to this row.
        holder.mItem = mValues.get(pos);
        holder.mTextViewTitle.setText(mValues.get(pos).offerTitle);
        holder.mContentView.setText(mValues.get(pos).offerDescription);
        // Only values containing "http" are loaded; otherwise, or if loading fails, the demo
        // drawable is shown.
        if (mValues.get(pos).offerImage.contains("http")) {
            Picasso.with(mContext).load(mValues.get(pos).offerImage).error(R.drawable.img_demo_offers).into(holder.mImageViewOffer);
        } else {
            Picasso.with(mContext).cancelRequest(holder.mImageViewOffer);
            holder.mImageViewOffer.setImageResource(R.drawable.img_demo_offers);
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });

        // Refresh the "time ago" label every 10 seconds; the timer of this row's earlier binding stops
        if (holder.mTimer != null)
            holder.mTimer.cancel();
        // Each bind replaces the holder's Timer, whose background thread fires immediately and
        // then every 10 * 1000 = 10000 ms.
        Timer timer = holder.mTimer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run off the main thread, so the label update is posted to the UI
                // thread.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // pos was captured at bind time; if the list has since shrunk, for example
                        // after a delete, the index may be past the end, and the update is skipped
                        // instead of throwing.
                        if (pos > mValues.size() - 1)
                            return;
                        Date fromDate = DateUtility.GetDateFromString(mValues.get(pos).createdDate);
                        // Compares createdDate with the current time in milliseconds; a null
                        // result from getTimeAgo is shown as "Just now".
                        String time = DateUtility.getTimeAgo(fromDate.getTime(), DateUtility.currentDate().getTime());
                        holder.mTextViewTimer.setText(time == null ? "Just now" : time);
                        Log.e("fromDate: ", fromDate.toString());
                        Log.e("nowDate: ", DateUtility.currentDate().toString());
                    }
                });

            }
        }, 0, 10 * 1000);


        holder.mImageViewDeleteOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new, non-cancelable dialog is made for each click and closed by
                // mDeleteCallback in both the response and failure paths.
                pdia = new ProgressDialog(mContext);
                pdia.setMessage("Deleting offer...");
                pdia.setCancelable(false);
                pdia.show();
                offerToDelete = mValues.get(pos);
                ApiService.deleteOffer(mValues.get(pos).offerId, mDeleteCallback);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count follows the live list, so it drops after a confirmed delete.
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mContentView, mTextViewTitle, mTextViewTimer;
        public final ImageView mImageViewOffer, mImageViewDeleteOffer;
        public Offer mItem;
        /**
         * The row's refresh timer, which onBindViewHolder cancels and replaces each time the
         * holder is bound.
         */
        Timer mTimer;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTextViewTitle = view.findViewById(R.id.textViewTitle);
            mContentView = view.findViewById(R.id.textViewContant);
            mTextViewTimer = view.findViewById(R.id.textViewTimer);
            mImageViewOffer = view.findViewById(R.id.offer_imageView);
            mImageViewDeleteOffer = view.findViewById(R.id.imageViewDeleteOffer);
        }

        @Override
        public String toString() {
            // Adds the description text to the default string, to make the holder easier to spot
            // in logs.
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}

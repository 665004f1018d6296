/*
 * Shows the store held in the hosting MainActivity's MyStore: name, owner, contact details,
 * ratings, area, capacity and facilities, plus cover and profile pictures loaded with Picasso.
 * onCreateView binds the views, fills them and wires the click handlers. Those handlers open the
 * gallery or menu image list, the settings screen, the store's Facebook, Instagram or web link, or
 * a share chooser. onResume reads MyStore again and refreshes the name, email, phone, address and
 * both pictures, while the other fields keep what onCreateView set. The fragment works only when
 * hosted by MainActivity with MyStore already set.
 */
package com.acme.thevenue.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.acme.thevenue.ImageListActivity;
import com.acme.thevenue.MainActivity;
import com.acme.thevenue.R;
import com.acme.thevenue.SettingsActivity;
import com.acme.thevenue.models.StoreDetails;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class StoreProfileFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set in onCreateView from getActivity(). onResume reads MyStore through this field, which is
     * fine because the framework always calls onCreateView before the first onResume.
     */
    MainActivity mainActivity;

    ImageView headerCoverImageView;
    ImageView storeProfileImageView;
    ImageView appShareImageView;
    ImageView editProfileImageView;
    TextView storeNameTextView;
    TextView storeEmailTextView;

    /**
     * The click listeners read this field at click time, not when they are created. Each
     * reassignment in onResume therefore also changes the links they open.
     */
    private StoreDetails mMyStore;
    TextView textViewPhone, textViewAddress, textViewRatings, textViewRatesBy, textViewShop, textViewGallery,textViewOwner,textViewArea,textViewFacilities,textViewCapacity;
    ImageView textviewFacebook, textViewWebsite, textViewInstagram;
    TextView textviewOpen1, textviewOpen2, textviewOpen3, textviewOpen4, textviewOpen5, textviewOpen6, textviewOpen7;
    TextView textviewClose1, textviewClose2, textviewClose3, textviewClose4, textviewClose5, textviewClose6, textviewClose7;
    TextView textViewBreakStart, textViewBreakEnd;

    private String mParam1;
    private String mParam2;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment StoreProfileFragment.
     */
    public static StoreProfileFragment newInstance(String param1, String param2) {
        StoreProfileFragment fragment = new StoreProfileFragment();
        // The values go into the arguments Bundle rather than fields so they survive the framework
        // recreating the fragment. onCreate then reads them back under the same keys.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept public and empty because the framework recreates fragments through the no-argument
     * constructor. Any input must arrive through the arguments that newInstance sets.
     */
    public StoreProfileFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are null when the fragment was built without newInstance. In that case
        // mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.store_profile_fragment, container, false);



        // The cast throws ClassCastException unless the host is MainActivity. The getter calls
        // below also need MyStore to be non-null at this point.
        mainActivity = (MainActivity) getActivity();
        mMyStore = mainActivity.MyStore;

        headerCoverImageView = view.findViewById(R.id.header_cover_image);

        storeProfileImageView = view.findViewById(R.id.user_profile_photo);

        appShareImageView = view.findViewById(R.id.add_share);
        editProfileImageView = view.findViewById(R.id.edit_profile);

        textviewFacebook = view.findViewById(R.id.textviewFacebook);
        textViewInstagram = view.findViewById(R.id.textViewInstagram);
        textViewWebsite = view.findViewById(R.id.textViewWebsite);

        storeNameTextView = view.findViewById(R.id.user_profile_name);
        storeEmailTextView = view.findViewById(R.id.user_profile_short_bio);

        textViewPhone = view.findViewById(R.id.textViewPhone);
        textViewAddress = view.findViewById(R.id.textViewAddress);
        textViewRatings = view.findViewById(R.id.textViewRatings);
        textViewRatesBy = view.findViewById(R.id.textViewRatesBy);
        textViewShop = view.findViewById(R.id.textViewShop);
        textViewGallery = view.findViewById(R.id.textViewGallery);
        textViewOwner = view.findViewById(R.id.textViewOwner);
        textViewArea = view.findViewById(R.id.textViewArea);
        textViewCapacity = view.findViewById(R.id.textViewCapacity);
        textViewFacilities = view.findViewById(R.id.textViewFacilities);

        textviewOpen1 = view.findViewById(R.id.textViewOpen1);
        textviewOpen2 = view.findViewById(R.id.textViewOpen2);
        textviewOpen3 = view.findViewById(R.id.textViewOpen3);
        textviewOpen4 = view.findViewById(R.id.textViewOpen4);
        textviewOpen5 = view.findViewById(R.id.textViewOpen5);
        textviewOpen6 = view.findViewById(R.id.textViewOpen6);
        textviewOpen7 = view.findViewById(R.id.textViewOpen7);

        textviewClose1 = view.findViewById(R.id.textViewClose1);
        textviewClose2 = view.findViewById(R.id.textViewClose2);
        textviewClose3 = view.findViewById(R.id.textViewClose3);
        textviewClose4 = view.findViewById(R.id.textViewClose4);
        textviewClose5 = view.findViewById(R.id.textViewClose5);
        textviewClose6 = view.findViewById(R.id.textViewClose6);
        textviewClose7 = view.findViewById(R.id.textViewClose7);

        textViewBreakStart = view.findViewById(R.id.textViewBreakStart);
        textViewBreakEnd = view.findViewById(R.id.textViewBreakEnd);

        storeNameTextView.setText(mMyStore.getTitle());

        textViewOwner.setText(mMyStore.getOwnerName());

        storeEmailTextView.setText(mMyStore.getEmail());
        textViewPhone.setText(mMyStore.getContactNo());

        textViewAddress.setText(mMyStore.getAddress());

        textViewRatings.setText(mMyStore.getRate());
        textViewRatesBy.setText(mMyStore.getRateBy());

        // A unit word is appended to the value, so an area of 120 is shown as "120 Meters" and a
        // capacity of 80 as "80 Persons".
        textViewArea.setText(mMyStore.getArea() + " Meters");
        textViewCapacity.setText(mMyStore.getPersonCapacity() + " Persons");
        textViewFacilities.setText(mMyStore.getFacilities() + " ");

        // Only a URL containing "http" is loaded. Any other value, such as an empty string, skips
        // the load, and the view keeps the image from its layout. NO_CACHE on both the memory and
        // network policies makes Picasso fetch the picture again, so a picture replaced at the
        // same URL shows up. resize(150, 150) scales it down before display.
        if (mMyStore.getCoverPicUrl().contains("http")) {
            Picasso.with(getContext()).load(mMyStore.getCoverPicUrl())
                    .error(R.drawable.img_happybox)
                    .placeholder(R.drawable.img_blur_bg)
                    .resize(150, 150)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(headerCoverImageView);
        }

        // Follows the same "http" rule at 450 by 450 pixels. Here the placeholder and the error
        // image are the same drawable.
        if (mMyStore.getProfilePicUrl().contains("http")) {
            Picasso.with(getContext())
                    .load(mMyStore.getProfilePicUrl())
                    .error(R.drawable.img_profile_photo)
                    .placeholder(R.drawable.img_profile_photo)
                    .resize(450, 450)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(storeProfileImageView);
        }

        Log.e("onCreateView: ", mainActivity.MyStore.getOwnerName());


        // The gallery and menu buttons both start ImageListActivity. They differ only in the
        // "action" extra, "Gallery" or "Menu".
        textViewGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), ImageListActivity.class);
                intent.putExtra("action", "Gallery");
                startActivity(intent);
            }
        });
        textViewShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ImageListActivity.class);
                intent.putExtra("action", "Menu");
                startActivity(intent);
            }
        });

        // Opens SettingsActivity. When this fragment becomes visible again, onResume re-reads
        // MyStore and refreshes the fields it covers.
        editProfileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
            }
        });

        textviewFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty link shows a toast and returns before any intent is built. The
                // Instagram and website handlers below repeat the same steps: empty check, scheme
                // prefix, then an ACTION_VIEW intent for Android to open with a matching app.
                if (mMyStore.getFbLink().length() < 1) {
                    Toast.makeText(getActivity(), "Link not available.", Toast.LENGTH_SHORT).show();
                    return;
                }

                String url = mMyStore.getFbLink();
                if (!url.startsWith("https://") && !url.startsWith("http://")) {
                    url = "http://" + url;
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        textViewInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMyStore.getInstaLink().length() < 1) {
                    Toast.makeText(getActivity(), "Link not available.", Toast.LENGTH_SHORT).show();
                    return;
                }
                String url = mMyStore.getInstaLink();
                if (!url.startsWith("https://") && !url.startsWith("http://")) {
                    url = "http://" + url;
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        textViewWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMyStore.getWebSite().length() < 1) {
                    Toast.makeText(getActivity(), "Link not available.", Toast.LENGTH_SHORT).show();
                    return;
                }
                String url = mMyStore.getWebSite();
                if (!url.startsWith("https://") && !url.startsWith("http://")) {
                    url = "http://" + url;
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        // Builds a plain-text message holding the app's store listing link and lets the user pick
        // the receiving app from a chooser. Any exception thrown while doing so is caught here and
        // the tap ends quietly.
        appShareImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "My Wedding Venue");
                    String sAux = "\nLet me recommend you this application\n\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=" + "com.acme.thevenue" + "\n\n";
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, "Share via:"));

                } catch (Exception e) {

                }
            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first one right after onCreateView. The refresh
        // below covers only name, email, phone, address and the two pictures, so owner, ratings,
        // area, capacity and facilities keep their onCreateView values.
        mMyStore = mainActivity.MyStore;
        storeNameTextView.setText(mMyStore.getTitle());
        storeEmailTextView.setText(mMyStore.getEmail());
        textViewPhone.setText(mMyStore.getContactNo());
        textViewAddress.setText(mMyStore.getAddress());
        // Loads the two pictures through one Picasso instance, with no placeholder this time.
        // Picasso's memoryPolicy calls add up, so NO_STORE joins NO_CACHE. The result is neither
        // read from nor kept in the memory cache.
        Picasso myPicasso = Picasso.with(getContext());
        if (mMyStore.getCoverPicUrl().contains("http")) {
            myPicasso.load(mMyStore.getCoverPicUrl())
                    .error(R.drawable.img_happybox)
                    .resize(150, 150)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_STORE)
                    .into(headerCoverImageView);
        }

        if (mMyStore.getProfilePicUrl().contains("http")) {
            myPicasso.load(mMyStore.getProfilePicUrl())
                    .error(R.drawable.img_profile_photo)
                    .resize(450, 450)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_STORE)
                    .into(storeProfileImageView);
        }

        Log.e("onCreateView: ", mainActivity.MyStore.getOwnerName());
    }



    /**
     * Both lifecycle hooks only call the superclass. The host activity is captured in
     * onCreateView, not here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}

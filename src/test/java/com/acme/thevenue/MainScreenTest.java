/*
 * Logs the seeded owner in and checks MainActivity: the profile texts, the link, share and
 * settings taps, deleting a gallery photo, and the offers tab with its timers, dialog and
 * deletion. Each test starts from logIn(), which signs in through LoginActivity against the test
 * server, and then reads views by id. Deletions are awaited on the main looper and then checked on
 * screen. For the gallery they are also checked in the MainActivity.MyStore static and in the
 * server's stored venue JSON.
 */
package com.acme.thevenue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestCase {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheStoreAndOpensItsLinks() {
        MainActivity main = logIn().get();
        assertEquals("Rose Garden Hall", text(main, R.id.user_profile_name));
        assertEquals("Anna Berg", text(main, R.id.textViewOwner));
        assertEquals(OWNER_EMAIL, text(main, R.id.user_profile_short_bio));
        assertEquals("5550101", text(main, R.id.textViewPhone));
        assertEquals("12 Garden Road", text(main, R.id.textViewAddress));
        // Area and capacity carry unit words, and the facilities text keeps a trailing space, so
        // these assertions pin the exact formatting.
        assertEquals("4.5", text(main, R.id.textViewRatings));
        assertEquals("1200 Meters", text(main, R.id.textViewArea));
        assertEquals("300 Persons", text(main, R.id.textViewCapacity));
        assertEquals("Parking, Catering ", text(main, R.id.textViewFacilities));

        click(main, R.id.textviewFacebook);
        // A stored Facebook link opens an ACTION_VIEW intent with that URL, while tapping
        // Instagram without a link only shows a toast.
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://facebook.com/rosegarden", link.getDataString());

        click(main, R.id.textViewInstagram);
        assertEquals("Link not available.", ShadowToast.getTextOfLatestToast());

        click(main, R.id.add_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());

        click(main, R.id.edit_profile);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryPhotoIsDeletedOnTheServerAndTheScreen() {
        MainActivity main = logIn().get();
        click(main, R.id.textViewGallery);
        // The gallery is built from the intent MainActivity started, so it shows the photos that
        // the tap handed over.
        ImageListActivity gallery = Robolectric.buildActivity(ImageListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        LinearLayout photos = gallery.findViewById(R.id.imageListLayout);
        assertEquals(2, photos.getChildCount());

        photos.getChildAt(0).findViewById(R.id.imageViewDeletePhoto).performClick();
        // The delete completes asynchronously. Once one row is left, the photo must also be gone
        // from MyStore's gallery and from the server's stored venue.
        await(() -> photos.getChildCount() == 1);
        assertEquals(1, MainActivity.MyStore.getGallery().size());
        assertEquals(1, server.store(OWNER_EMAIL).getAsJsonArray("gallery").size());
    }

    /**
     * Switches to the offers tab and waits until the list exists, has an adapter and has laid out
     * exactly count rows. The list is looked up on every pass because it can still be null right
     * after the tap.
     */
    private RecyclerView openOffers(MainActivity main, int count) {
        click(main, R.id.textViewOffersTab);
        await(() -> {
            RecyclerView list = main.findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getChildCount() == count;
        });
        return main.findViewById(R.id.list);
    }

    /**
     * Counts live threads whose names start with "Timer-", the default name java.util.Timer gives
     * its threads, to tell whether binding leaves timers running.
     */
    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void offersAreListedShownAndDeleted() {
        MainActivity main = logIn().get();
        RecyclerView offers = openOffers(main, 2);
        TextView timer = offers.getChildAt(0).findViewById(R.id.textViewTimer);
        // A row counts as ready once its timer text ends in "ago".
        await(() -> timer.getText().toString().endsWith("ago"));

        // a row bound again, as on scrolling, after it showed another offer's image
        RecyclerView.ViewHolder row = offers.findViewHolderForAdapterPosition(0);
        ImageView image = row.itemView.findViewById(R.id.offer_imageView);
        image.setImageResource(R.drawable.ic_share);
        // The count is taken before rebinding. The later await needs it to return to this value,
        // so rebinding must not leave an extra Timer thread alive.
        long timers = timerThreads();
        ((RecyclerView.Adapter) offers.getAdapter()).bindViewHolder(row, 0);
        // Rebinding must set the offer image again, replacing the ic_share drawable placed above.
        assertEquals(R.drawable.img_demo_offers, shadowOf(image.getDrawable()).getCreatedFromResId());
        await(() -> timerThreads() == timers);

        offers.getChildAt(0).performClick();
        // Tapping a row shows an AlertDialog titled with the offer's title, with its description
        // as the message.
        ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
        assertEquals("Winter wedding", dialog.getTitle().toString());
        assertEquals("20% off every booking in January", dialog.getMessage().toString());

        offers.getChildAt(0).findViewById(R.id.imageViewDeleteOffer).performClick();
        await(() -> offers.getAdapter().getItemCount() == 1);
        // Reopening the tab must lay out a single row.
        openOffers(main, 1);
    }

    @Test
    public void refusedOfferDeleteKeepsTheRow() throws Exception {
        MainActivity main = logIn().get();
        RecyclerView offers = openOffers(main, 2);
        // another device deletes the first offer first
        new URL(server.getBaseUrl() + "api/api.php?action=deleteOffer&offer_id=5").openStream().close();

        // The server refuses this delete because the offer is already gone. The app must show the
        // retry toast and keep both rows in the adapter.
        offers.getChildAt(0).findViewById(R.id.imageViewDeleteOffer).performClick();
        await(() -> "Sorry, Try Again.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, offers.getAdapter().getItemCount());
    }
}

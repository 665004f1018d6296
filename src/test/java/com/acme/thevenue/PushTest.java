/*
 * Tests the app's Firebase messaging service by calling onMessageReceived and onNewToken directly,
 * then reading posted notifications and local broadcasts. A receiver registered for the
 * "pushNotification" action records each broadcast's "message" extra in a list that the tests
 * compare. The tests cover a notification payload, data payloads with and without a title, and a
 * token passed on at the next login.
 */
package com.acme.thevenue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.acme.thevenue.notification.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** FCM's part is played by handing RemoteMessages and tokens to the service that Robolectric created. */
public class PushTest extends AppTestCase {

    /**
     * Filled by the receiver, one "message" extra per broadcast in arrival order. JUnit makes a
     * new test instance per method, so each test starts with an empty list.
     */
    private final List<String> broadcasts = new ArrayList<>();
    private MyFirebaseMessagingService service;
    private NotificationManager notifications;

    @Before
    public void createService() {
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Registered on the application's LocalBroadcastManager, so it only hears broadcasts sent
        // through that manager with the "pushNotification" action.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("pushNotification"));
    }

    /**
     * Arguments come in key/value pairs, e.g. ("title", "A", "message", "B") stores title=A and
     * message=B. An odd count indexes past the end. Idling the main looper afterwards lets posted
     * broadcasts reach the receiver before the asserts.
     */
    private void receive(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(bundle));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationPayloadInTheForegroundIsBroadcast() {
        // These "gcm.n." keys make RemoteMessage carry a notification payload. Its body must be
        // broadcast, once, with nothing else added.
        receive("gcm.n.e", "1", "gcm.n.body", "Your venue was booked");
        assertEquals(List.of("Your venue was booked"), broadcasts);
    }

    @Test
    public void dataPayloadIsNotifiedAndOpensTheSplash() {
        receive("title", "New booking request", "message", "A couple asks for June 12");
        // The first posted notification shows the data's title and message. Its content intent
        // opens SplashScreenActivity with the message as an extra, and the same message is also
        // broadcast.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New booking request", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A couple asks for June 12", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("A couple asks for June 12", opens.getStringExtra("message"));
        assertEquals(List.of("A couple asks for June 12"), broadcasts);
    }

    @Test
    public void dataPayloadWithoutTitleIsDropped() {
        // With no title, nothing is posted and nothing is broadcast.
        receive("message", "No title here");
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(0, broadcasts.size());
    }

    @Test
    public void newTokenIsSentWithTheNextLogin() {
        // The token arrives before any login and must end up in the stored venue after logIn, so
        // the app has to keep it until the login sends it.
        service.onNewToken("token-42");
        logIn();
        assertEquals("token-42", server.store(OWNER_EMAIL).get("fcmToken").getAsString());
    }
}

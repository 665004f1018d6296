/*
 * Receives Firebase Cloud Messaging pushes and turns them into local broadcasts, sounds and system
 * notifications. onMessageReceived splits each message: a notification payload body goes to
 * handleNotification, which acts only while the app is in the foreground, and a data payload is
 * wrapped as JSON for handleDataMessage, which reads "title" and "message", posts a notification
 * that opens SplashScreenActivity, broadcasts and plays a sound. Both paths broadcast the
 * "pushNotification" action with a "message" extra, so receivers must register for that action
 * through LocalBroadcastManager. onNewToken saves each refreshed token to shared preferences.
 */
package com.acme.thevenue.notification;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.acme.thevenue.SplashScreenActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class
            .getSimpleName();

    private NotificationUtils notificationUtils;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.e(TAG, "From: " + message.getFrom());

        if (message == null)
            return;

        // Check if message contains a notification payload.
        if (message.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + message.getNotification().getBody());
            // A message can carry both payloads and each is handled on its own, so one push in the
            // foreground can broadcast and play a sound twice.
            handleNotification(message.getNotification().getBody());
        }

        // Check if message contains a data payload.
        if (message.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + message.getData().toString());

            try {
                // The data map's entries become JSON string fields; any failure here or further on
                // is only logged, so a bad payload is dropped without a notification.
                JSONObject json = new JSONObject(message.getData());
                handleDataMessage(json);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

    }

    /**
     * Stores a new FCM token where SplashScreenActivity and LoginActivity read it for the login.
     */
    @Override
    public void onNewToken(String token) {
        Log.e(TAG, "New token: " + token);
        // apply() writes in the background; readers must use the same "ah_firebase" file and
        // "regId" key to see the token.
        getSharedPreferences("ah_firebase", MODE_PRIVATE).edit().putString("regId", token).apply();
    }

    private void handleNotification(String message) {
        // When NotificationUtils reports the app as in the background, this method does nothing.
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

            // play notification sound
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();
        }
    }

    /**
     * Shows a notification for a data payload, broadcasts it and plays the notification sound
     */
    private void handleDataMessage(JSONObject json) {
        Log.e(TAG, "push json: " + json.toString());

        try {
            // getString throws JSONException when either key is missing, so no notification,
            // broadcast or sound follows.
            String title = json.getString("title");
            String message = json.getString("message");

            // Tapping the notification starts SplashScreenActivity with the message as an extra.
            Intent resultIntent = new Intent(getApplicationContext(), SplashScreenActivity.class);
            resultIntent.putExtra("message", message);
            showNotificationMessage(getApplicationContext(), title, message, "", resultIntent);

            // broadcast the push message
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

            // play notification sound
            notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();

        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Showing notification with text only
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        // NEW_TASK is required to start an activity from a non-activity context, and CLEAR_TASK
        // drops the app's existing task so the launched activity becomes its root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * Showing notification with text and image
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Same as showNotificationMessage but also passes imageUrl to the NotificationUtils
        // overload that takes it.
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }
}

/*
 * Each method wraps one call of the Retrofit service from RetrofitUtility.GetService(). It passes
 * the API action name as the first argument and queues the call asynchronously with enqueue.
 * Callers get no Call object back; results reach them only through the callback.
 */
package com.acme.thevenue.apicallers;

import com.acme.thevenue.models.OffersModel;
import com.acme.thevenue.models.StoreModel;
import com.google.gson.JsonObject;

import retrofit2.Callback;

/**
 * The app's calls to the venue API; each names its action and answers through the callback on the
 * main thread.
 */
public class ApiService {

    public static void loginUser(String email, String password, String fcmToken, Callback<StoreModel> callback) {
        RetrofitUtility.GetService().loginUser("login", email, password, fcmToken).enqueue(callback);
    }

    public static void forgetPassword(String email, Callback<JsonObject> callback) {
        RetrofitUtility.GetService().forgetPassword("forgetPassword", email).enqueue(callback);
    }

    public static void changePassword(String storeId, String oldPassword, String newPassword, Callback<JsonObject> callback) {
        // The last argument is a fixed "1", sent with every password change.
        RetrofitUtility.GetService().changePassword("changePassword", storeId, oldPassword, newPassword, "1").enqueue(callback);
    }

    public static void getOffers(String storeId, Callback<OffersModel> callback) {
        RetrofitUtility.GetService().getOffers("getOffers", storeId).enqueue(callback);
    }

    public static void deleteOffer(String offerId, Callback<JsonObject> callback) {
        RetrofitUtility.GetService().deleteOffer("deleteOffer", offerId).enqueue(callback);
    }

    public static void deletePhoto(String photoId, Callback<JsonObject> callback) {
        RetrofitUtility.GetService().deletePhoto("deletePhoto", photoId).enqueue(callback);
    }
}

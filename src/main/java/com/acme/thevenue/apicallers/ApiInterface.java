/*
 * Declares the backend endpoints as a Retrofit interface. Every method targets the same path,
 * SUB_URL, and the action query parameter picks the server-side operation. Callers get an
 * implementation from RetrofitUtility.GetService, which builds one and caches it. Each method
 * returns a Call that the caller runs. loginUser and getOffers map the response to StoreModel and
 * OffersModel, while the rest hand back a raw JsonObject for the caller to read.
 */
package com.acme.thevenue.apicallers;

import com.acme.thevenue.models.OffersModel;
import com.acme.thevenue.models.StoreModel;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface
{
    /**
     * Shared by every endpoint, so the server tells operations apart only by the action value each
     * caller passes alongside the other query parameters.
     */
    String SUB_URL = "/api/api.php?";

    @GET(SUB_URL)
    Call<JsonObject> forgetPassword(@Query("action") String action,@Query("email") String email);

    @GET(SUB_URL)
    Call<JsonObject> deleteOffer(@Query("action") String action,@Query("offer_id") String offer_id);

    @GET(SUB_URL)
    Call<JsonObject> deletePhoto(@Query("action") String action,@Query("photo_id") String photo_id);

    @FormUrlEncoded
    @POST(SUB_URL)
    Call<StoreModel> loginUser(@Query("action") String action,
                               @Query("email") String email,
                               @Field("password") String password,
                               @Query("fcmToken") String fcmToken);

    /**
     * Both old and new passwords travel in the form body, while the store id and the is_store flag
     * stay in the query string.
     */
    @FormUrlEncoded
    @POST(SUB_URL)
    Call<JsonObject> changePassword(@Query("action") String action,
                                    @Query("storeid") String store_id,
                                    @Field("oldPassword") String oldPassword,
                                    @Field("newPassword") String newPassword,
                                    @Query("is_store") String is_store);

    @GET(SUB_URL)
    Call<OffersModel> getOffers(@Query("action") String action,@Query("storeid") String storeId);

    /**
     * Every profile value goes as a query parameter, and only the password is in the form body.
     * That includes an opening and closing time for each of the seven days and one string per
     * payment, food and product flag. All parameters are Strings, so two arguments passed in
     * swapped order still compile and are sent under each other's names.
     */
    @FormUrlEncoded
    @POST(SUB_URL)
    Call<JsonObject> registerUser(
            @Query("action") String action,
            @Query("ownerName") String ownerName,
            @Query("title") String title,
            @Query("address") String address,
            @Query("contactNo") String contactNo,
            @Query("email") String email,
            @Field("password") String password,
            @Query("webSite") String webSite,
            @Query("fbLink") String fbLink,
            @Query("instaLink") String instaLink,
            @Query("storeType") String storeType,
            @Query("categoryType") String categoryType,
            @Query("mondayopeningTime") String  mondayopeningTime,
            @Query("mondayclosingTime") String  mondayclosingTime,
            @Query("tuesdayopeningTime") String  tuesdayopeningTime,
            @Query("tuesdayclosingTime") String  tuesdayclosingTime,
            @Query("wednesdayopeningTime") String  wednesdayopeningTime,
            @Query("wednesdayclosingTime") String  wednesdayclosingTime,
            @Query("thursdayopeningTime") String  thursdayopeningTime,
            @Query("thursdayclosingTime" ) String  thursdayclosingTime,
            @Query("fridayopeningTime") String fridayopeningTime,
            @Query("fridayclosingTime") String fridayclosingTime,
            @Query("saturdayopeningTime") String saturdayopeningTime,
            @Query("saturdayclosingTime") String saturdayclosingTime,
            @Query("sundayopeningTime") String sundayopeningTime,
            @Query("sundayclosingTime") String sundayclosingTime,
            @Query("cash") String cash,
            @Query("card") String card,
            @Query("veg") String veg,
            @Query("nonveg") String nonveg,
            @Query("men") String men,
            @Query("women") String women,
            @Query("kids") String kids,
            @Query("apparels") String apparels,
            @Query("cosmetics") String cosmetics,
            @Query("accessories") String accessories
            );
}

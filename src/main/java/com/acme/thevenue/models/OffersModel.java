/*
 * Gson wrapper for an offers reply: a ResponseModel under "response" plus the Offer list under
 * "data", which stays null when that key is absent.
 */
package com.acme.thevenue.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OffersModel {

    @SerializedName("response")
    public ResponseModel response;
    @SerializedName("data")
    public List<Offer> data = null;

}

/*
 * Gson reads a store reply into this: the status from "response" and the details from "data", each
 * left null when its key is missing.
 */
package com.acme.thevenue.models;

import com.google.gson.annotations.SerializedName;

public class StoreModel {

    @SerializedName("response")
    public ResponseModel response;
    @SerializedName("data")
    public StoreDetails data;

    public ResponseModel getResponse() {
        return response;
    }

    public StoreDetails getData() {
        return data;
    }
}

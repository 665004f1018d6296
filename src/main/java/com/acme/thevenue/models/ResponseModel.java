/*
 * Holds the "ResponseCode" string from a reply's "response" object; callers compare it with "200".
 */
package com.acme.thevenue.models;

import com.google.gson.annotations.SerializedName;

public class ResponseModel {

    @SerializedName("ResponseCode")
    public String responseCode;

    public String getResponseCode() {
        return responseCode;
    }
}

/*
 * Gson data model for one offer entry, with each public field bound to the JSON key named in its
 * @SerializedName, covering the offer's title, image, description and timing plus the store's
 * contact and opening details; it implements Serializable so an instance can be carried in an
 * Intent or Bundle.
 */
package com.acme.thevenue.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Offer implements Serializable{

    @SerializedName("offerId")
    @Expose
    public String offerId;
    @SerializedName("offerTitle")
    @Expose
    public String offerTitle;
    @SerializedName("offerImage")
    @Expose
    public String offerImage;
    @SerializedName("offerDescription")
    @Expose
    public String offerDescription;
    @SerializedName("offerDuration")
    @Expose
    public String offerDuration;
    @SerializedName("offerstartDateTime")
    @Expose
    public String offerstartDateTime;
    @SerializedName("offerendDateTime")
    @Expose
    public String offerendDateTime;
    /**
     * Declared as Object, so Gson fills it with whatever JSON type arrives: a String, a Double for
     * any number, a map for an object, or null.
     */
    @SerializedName("breakstartTime")
    @Expose
    public Object breakstartTime;
    @SerializedName("storetitle")
    @Expose
    public String storetitle;
    @SerializedName("storeemail")
    @Expose
    public String storeemail;
    @SerializedName("storecontactNo")
    @Expose
    public String storecontactNo;
    @SerializedName("storeopeningTime")
    @Expose
    public String storeopeningTime;
    @SerializedName("storeclosingTime")
    @Expose
    public String storeclosingTime;
    @SerializedName("storeaddress")
    @Expose
    public String storeaddress;
    @SerializedName("storewebSite")
    @Expose
    public String storewebSite;
    @SerializedName("storeId")
    @Expose
    public Object storeId;
    @SerializedName("createdDate")
    @Expose
    public String createdDate;

}

/*
 * Describes one venue as the API sends it. Gson fills the private fields by their JSON names, and
 * the getters only read them. The class is Serializable so it can travel as the "StoreDetails"
 * intent extra that MainActivity reads into its static MyStore, with the nested Photo lists
 * included.
 */
package com.acme.thevenue.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoreDetails implements Serializable {
    /**
     * Every field is kept as the string the server sent, including numeric values such as
     * latitude, longitude, rate and personCapacity.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("ownerName")
    @Expose
    private String ownerName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("contactNo")
    @Expose
    private String contactNo;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("area")
    @Expose
    private String area;
    @SerializedName("personCapacity")
    @Expose
    private String personCapacity;
    @SerializedName("facilities")
    @Expose
    private String facilities;
    @SerializedName("webSite")
    @Expose
    private String webSite;
    @SerializedName("fbLink")
    @Expose
    private String fbLink;
    @SerializedName("instaLink")
    @Expose
    private String instaLink;
    @SerializedName("rate")
    @Expose
    private String rate;
    @SerializedName("rateBy")
    @Expose
    private String rateBy;
    /**
     * URLs of the profile and cover photos that the upload screen sends as file parts.
     */
    @SerializedName("profilePicUrl")
    @Expose
    private String profilePicUrl;
    @SerializedName("coverPicUrl")
    @Expose
    private String coverPicUrl;
    @SerializedName("createdDate")
    @Expose
    private String createdDate;
    /**
     * The store's gallery and menu photos; deleting a photo removes it from its list.
     */
    @SerializedName("gallery")
    @Expose
    private List<Photo> gallery;
    /**
     * Filled from the "menu" key; ImageListActivity shows it when its "action" extra is "Menu".
     */
    @SerializedName("menu")
    @Expose
    private List<Photo> menu;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getArea() {
        return area;
    }

    public String getPersonCapacity() {
        return personCapacity;
    }

    public String getFacilities() {
        return facilities;
    }

    public String getWebSite() {
        return webSite;
    }

    public String getFbLink() {
        return fbLink;
    }

    public String getInstaLink() {
        return instaLink;
    }

    public String getRate() {
        return rate;
    }

    public String getRateBy() {
        return rateBy;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * Returns the list field itself, so a caller's changes alter this store. Gson leaves it null
     * when the reply had no "gallery" key.
     */
    public List<Photo> getGallery() {
        return gallery;
    }

    /**
     * Same as getGallery: the list itself, or null when "menu" was absent from the reply.
     */
    public List<Photo> getMenu() {
        return menu;
    }

    /**
     * One stored photo: the id passed to ApiService.deletePhoto and the URL that Picasso loads. It
     * is Serializable so it can travel inside the store extra.
     */
    public static class Photo implements Serializable {

        @SerializedName("photoId")
        @Expose
        public String photoId;
        @SerializedName("photoUrl")
        @Expose
        public String photoUrl;
    }
}

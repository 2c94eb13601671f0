/*
 * Gson-decoded banner holding an image URL and a Target. Extending JsonParcelable lets it cross a
 * Bundle as its JSON, and CREATOR rebuilds it from that text.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Banner extends JsonParcelable {

    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("target")
    @Expose
    private Target target;

    public String getImageUrl() {
        return imageUrl;
    }

    public Target getTarget() {
        return target;
    }

    public static final Creator<Banner> CREATOR = creator(Banner.class);
}

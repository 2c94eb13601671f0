package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Banner implements Parcelable {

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

    /** Parcelled as its JSON, so that it travels whole in a Bundle. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), Banner.class);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };
}

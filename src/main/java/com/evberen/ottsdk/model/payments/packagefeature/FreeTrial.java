/*
 * Parcelable Gson model holding one expiry value. Because expiryDate is a primitive long, a
 * missing key parses as 0, and that 0 survives a parcel round trip unchanged.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a package's free trial: when the trial would end.
 */
public class FreeTrial implements Parcelable {

    @SerializedName("expiryDate")
    @Expose
    private long expiryDate;

    /**
     * The only constructor reads from a Parcel, so instances come from Gson or from CREATOR. It
     * must read exactly the single long that writeToParcel writes.
     */
    protected FreeTrial(Parcel in) {
        expiryDate = in.readLong();
    }

    public long getExpiryDate() {
        return expiryDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This writes the one long that the Parcel constructor reads back, so its type and
        // position must stay matched.
        dest.writeLong(expiryDate);
    }

    public static final Creator<FreeTrial> CREATOR = new Creator<FreeTrial>() {
        @Override
        public FreeTrial createFromParcel(Parcel in) {
            return new FreeTrial(in);
        }

        @Override
        public FreeTrial[] newArray(int size) {
            return new FreeTrial[size];
        }
    };
}

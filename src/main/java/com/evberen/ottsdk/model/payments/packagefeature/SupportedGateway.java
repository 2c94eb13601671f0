/*
 * Parcelable Gson model carrying one gateway code, compared as text, for example "razorpay".
 * Callers should put the literal on the left of equals so that a null code reads as no match
 * instead of throwing.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a payment gateway that takes a package ("razorpay", "amazoninapp", ...).
 */
public class SupportedGateway implements Parcelable {

    @SerializedName("code")
    @Expose
    private String code;

    /**
     * Reads the single string that writeToParcel writes, and a null code round-trips as null. Any
     * added field must follow it in the same order on both sides.
     */
    protected SupportedGateway(Parcel in) {
        code = in.readString();
    }

    public String getCode() {
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
    }

    public static final Creator<SupportedGateway> CREATOR = new Creator<SupportedGateway>() {
        @Override
        public SupportedGateway createFromParcel(Parcel in) {
            return new SupportedGateway(in);
        }

        @Override
        public SupportedGateway[] newArray(int size) {
            return new SupportedGateway[size];
        }
    };
}

/*
 * A Parcelable with neither fields nor parcel data: both constructors leave it empty and
 * writeToParcel writes no bytes, so CREATOR always yields a blank instance. Give any new field a
 * write and a matching read in the same position.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Gson model of the gateway parameters of a package; the app reads none of its values, it only carries it with the package.
 */
public class Parameters implements Parcelable {

    public Parameters() {
    }

    protected Parameters(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Parameters> CREATOR = new Creator<Parameters>() {
        @Override
        public Parameters createFromParcel(Parcel in) {
            return new Parameters(in);
        }

        @Override
        public Parameters[] newArray(int size) {
            return new Parameters[size];
        }
    };
}

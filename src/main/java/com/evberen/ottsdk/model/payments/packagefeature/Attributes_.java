/*
 * A Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a round trip yields an empty instance. Any added field must be written and read in
 * the same position on both sides.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Gson model of the attributes of a package; the app reads none of its values, it only carries it with the package.
 */
public class Attributes_ implements Parcelable {

    public Attributes_() {
    }

    protected Attributes_(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Attributes_> CREATOR = new Creator<Attributes_>() {
        @Override
        public Attributes_ createFromParcel(Parcel in) {
            return new Attributes_(in);
        }

        @Override
        public Attributes_[] newArray(int size) {
            return new Attributes_[size];
        }
    };
}

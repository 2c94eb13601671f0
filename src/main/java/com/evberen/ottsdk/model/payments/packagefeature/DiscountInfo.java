/*
 * A Parcelable with no state: both the public constructor and the Parcel constructor leave the
 * object empty, and writeToParcel adds no bytes. A field added here needs a write in writeToParcel
 * and a matching read in the Parcel constructor, in the same order.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Gson model of one discount offered on a package; the app reads none of its values, it only carries it with the package.
 */
public class DiscountInfo implements Parcelable {

    public DiscountInfo() {
    }

    protected DiscountInfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<DiscountInfo> CREATOR = new Creator<DiscountInfo>() {
        @Override
        public DiscountInfo createFromParcel(Parcel in) {
            return new DiscountInfo(in);
        }

        @Override
        public DiscountInfo[] newArray(int size) {
            return new DiscountInfo[size];
        }
    };
}

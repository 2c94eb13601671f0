/*
 * Holds a fixed id, name, code and type for a row header and makes them Parcelable. writeToParcel
 * and the Parcel constructor must use the same field order for CREATOR to rebuild an equal item.
 */
package com.evberen.ott.ui.widget.helper;

import android.os.Parcel;
import android.os.Parcelable;

public class HeaderItem implements Parcelable {

    private final long mId;
    private final String mName;
    private final String mType;
    private final String mCode;

    /**
     * Takes code before type, which differs from the order the fields are declared in, so callers
     * must pass the arguments in this order.
     */
    public HeaderItem(long id, String name, String code, String type) {
        mId = id;
        mName = name;
        mType = type;
        mCode = code;
    }

    /**
     * Reads id, name, code and type in exactly the order writeToParcel writes them; reordering
     * only one side would swap code and type.
     */
    protected HeaderItem(Parcel in) {
        mId = in.readLong();
        mName = in.readString();
        mCode = in.readString();
        mType = in.readString();
    }

    public static final Creator<HeaderItem> CREATOR = new Creator<HeaderItem>() {
        @Override
        public HeaderItem createFromParcel(Parcel in) {
            return new HeaderItem(in);
        }

        @Override
        public HeaderItem[] newArray(int size) {
            return new HeaderItem[size];
        }
    };

    public final long getId() {
        return mId;
    }

    public final String getName() {
        return mName;
    }

    public final String getType() {
        return mType;
    }

    public final String getCode() {
        return mCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mName);
        dest.writeString(mCode);
        dest.writeString(mType);
    }
}

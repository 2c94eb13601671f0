/*
 * Holds the same id, name, code and type as a plain header, plus a Section.SectionControls object,
 * and makes the bundle Parcelable. writeToParcel and the Parcel constructor keep one field order
 * with the controls last, so CREATOR can rebuild an equal item.
 */
package com.evberen.ott.ui.widget.helper;

import android.os.Parcel;
import android.os.Parcelable;

import com.evberen.ottsdk.model.Section;

public class HeaderItemWithControls implements Parcelable {

    private final long mId;
    private final String mName;
    private final String mType;
    private final String mCode;
    private final Section.SectionControls mControls;

    /**
     * As in the plain header, code comes before type in the argument list.
     */
    public HeaderItemWithControls(long id, String name, String code, String type, Section.SectionControls controls) {
        mId = id;
        mName = name;
        mType = type;
        mCode = code;
        this.mControls = controls;
    }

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

    public Section.SectionControls getControls() {
        return mControls;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mName);
        dest.writeString(mCode);
        dest.writeString(mType);
        // Controls are written last with writeParcelable, which records the class so the reader
        // can recreate it; a null value is written and read back as null.
        dest.writeParcelable(mControls, flags);
    }

    protected HeaderItemWithControls(Parcel in) {
        mId = in.readLong();
        mName = in.readString();
        mCode = in.readString();
        mType = in.readString();
        // The SectionControls class loader is passed so that readParcelable can find that class
        // when the item is rebuilt.
        mControls = in.readParcelable(Section.SectionControls.class.getClassLoader());
    }

    public static final Creator<HeaderItemWithControls> CREATOR = new Creator<HeaderItemWithControls>() {
        @Override
        public HeaderItemWithControls createFromParcel(Parcel in) {
            return new HeaderItemWithControls(in);
        }

        @Override
        public HeaderItemWithControls[] newArray(int size) {
            return new HeaderItemWithControls[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

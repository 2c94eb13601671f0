/*
 * Gson decodes a section pane into three parts: SectionInfo with a code and name, SectionData with
 * one page of cards, and SectionControls for the view-all link. setSectionData lets a caller
 * replace the page of cards on a decoded section. The two parcel styles differ. SectionData goes
 * through JsonParcelable as whole JSON, while SectionControls writes its two fields by hand, so
 * its read order must match its write order. Section itself is not Parcelable.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Section {

    @SerializedName("sectionInfo")
    @Expose
    private SectionInfo sectionInfo;
    @SerializedName("sectionData")
    @Expose
    private SectionData sectionData;
    @SerializedName("sectionControls")
    @Expose
    private SectionControls sectionControls;

    public SectionInfo getSectionInfo() {
        return sectionInfo;
    }

    public SectionData getSectionData() {
        return sectionData;
    }

    public void setSectionData(SectionData sectionData) {
        this.sectionData = sectionData;
    }

    public SectionControls getSectionControls() {
        return sectionControls;
    }

    public static class SectionInfo {

        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("name")
        @Expose
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * One page of a section's cards; lastIndex is the offset to ask for next.
     */
    public static class SectionData extends JsonParcelable {

        @SerializedName("cards")
        @Expose
        private List<Card> cards;
        /**
         * Primitives, so a missing lastIndex decodes as 0, and a missing hasMoreData decodes as
         * false, meaning no further page.
         */
        @SerializedName("lastIndex")
        @Expose
        private int lastIndex;
        @SerializedName("hasMoreData")
        @Expose
        private boolean hasMoreData;

        public List<Card> getCards() {
            return cards;
        }

        public int getLastIndex() {
            return lastIndex;
        }

        public boolean getHasMoreData() {
            return hasMoreData;
        }

        /**
         * Built for Section.SectionData.class, so decoding yields this nested class. CREATOR is
         * static, so Gson leaves it out of the JSON.
         */
        public static final Creator<SectionData> CREATOR = creator(Section.SectionData.class);
    }

    public static class SectionControls implements Parcelable {

        @SerializedName("showViewAll")
        @Expose
        private boolean showViewAll;
        @SerializedName("viewAllTargetPath")
        @Expose
        private String viewAllTargetPath;

        public boolean getShowViewAll() {
            return showViewAll;
        }

        public String getViewAllTargetPath() {
            return viewAllTargetPath;
        }

        /**
         * Reads in writeToParcel's order, the byte first and then the string; any other order
         * would mix up the fields. A nonzero byte means true.
         */
        protected SectionControls(Parcel in) {
            showViewAll = in.readByte() != 0;
            viewAllTargetPath = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The boolean is stored as one byte, 1 for true and 0 for false, because this class
            // writes its parcel field by field.
            dest.writeByte((byte) (showViewAll ? 1 : 0));
            dest.writeString(viewAllTargetPath);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SectionControls> CREATOR = new Creator<SectionControls>() {
            @Override
            public SectionControls createFromParcel(Parcel in) {
                return new SectionControls(in);
            }

            @Override
            public SectionControls[] newArray(int size) {
                return new SectionControls[size];
            }
        };
    }
}

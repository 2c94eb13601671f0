/*
 * Holds an order summary that Gson fills from JSON: pricing strings for the plan, plus nested
 * Parcelable holders for tax details, tax info, discount and coupon data. Each class pairs
 * JSON-keyed fields and plain getters and setters with a Parcelable implementation, so a summary
 * can be put into a Parcel and rebuilt. The outer writeToParcel writes its own strings in a fixed
 * order and hands each nested object to that object's own writeToParcel. The protected Parcel
 * constructor reads the same order back, rebuilding each nested object through its CREATOR. Taxes
 * is used both at the top level and inside TaxInfo. No value is computed or validated, and every
 * amount stays the string it arrived as.
 */
package com.evberen.ottsdk.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderSummaryResponse implements Parcelable {

    @SerializedName("courseType")
    @Expose
    private String courseType;
    @SerializedName("planPrice")
    @Expose
    private String planPrice;
    @SerializedName("subTotal")
    @Expose
    private String subTotal;
    @SerializedName("planName")
    @Expose
    private String planName;
    @SerializedName("button")
    @Expose
    private String button;
    /**
     * The top-level taxes and salesTax sit alongside same-named fields inside TaxInfo. Nothing
     * here copies or reconciles the two sets, so each holds whatever the JSON put in that spot.
     */
    @SerializedName("taxes")
    @Expose
    private Taxes taxes;
    /**
     * Kept as a String like the other amounts, so any arithmetic or formatting must parse it
     * first. A malformed value only shows up at that point.
     */
    @SerializedName("finalTxnAmount")
    @Expose
    private String finalTxnAmount;
    @SerializedName("discountInfo")
    @Expose
    private DiscountInfo discountInfo;
    @SerializedName("salesTax")
    @Expose
    private String salesTax;
    @SerializedName("taxInfo")
    @Expose
    private TaxInfo taxInfo;
    @SerializedName("couponInfo")
    @Expose
    private CouponInfo couponInfo;

    /**
     * Gives Gson and callers a way to create an empty instance. The Parcel constructor is
     * protected and reads from a Parcel, so it cannot fill that role.
     */
    public OrderSummaryResponse() {
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getPlanPrice() {
        return planPrice;
    }

    public void setPlanPrice(String planPrice) {
        this.planPrice = planPrice;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public Taxes getTaxes() {
        return taxes;
    }

    public void setTaxes(Taxes taxes) {
        this.taxes = taxes;
    }

    public String getFinalTxnAmount() {
        return finalTxnAmount;
    }

    public void setFinalTxnAmount(String finalTxnAmount) {
        this.finalTxnAmount = finalTxnAmount;
    }

    public String getSalesTax() {
        return salesTax;
    }

    public void setSalesTax(String salesTax) {
        this.salesTax = salesTax;
    }

    public TaxInfo getTaxInfo() {
        return taxInfo;
    }

    public void setTaxInfo(TaxInfo taxInfo) {
        this.taxInfo = taxInfo;
    }

    public DiscountInfo getDiscountInfo() {
        return discountInfo;
    }

    public void setDiscountInfo(DiscountInfo discountInfo) {
        this.discountInfo = discountInfo;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only content flag
     * Parcelable defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order of writes is a contract with the Parcel constructor: both must handle the same
     * eleven values in the same sequence. Otherwise later reads land on the wrong slot; for
     * example, swapping planName and button exchanges their text without any error. A new field
     * must go at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.courseType);
        dest.writeString(this.planPrice);
        dest.writeString(this.subTotal);
        dest.writeString(this.planName);
        dest.writeString(this.button);
        // writeParcelable writes the nested object's class name and then its own writeToParcel
        // output, or only a null marker when the field is null. An absent nested object therefore
        // comes back as null.
        dest.writeParcelable(this.taxes, flags);
        dest.writeString(this.finalTxnAmount);
        dest.writeParcelable(this.discountInfo, flags);
        dest.writeString(this.salesTax);
        dest.writeParcelable(this.taxInfo, flags);
        dest.writeParcelable(this.couponInfo, flags);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. readString returns null for a string written
     * as null, so values missing from the JSON stay null after unparcelling.
     */
    protected OrderSummaryResponse(Parcel in) {
        this.courseType = in.readString();
        this.planPrice = in.readString();
        this.subTotal = in.readString();
        this.planName = in.readString();
        this.button = in.readString();
        // The nested class's loader is passed so that the class name stored by writeParcelable can
        // be resolved; the entry then leads to Taxes.CREATOR.
        this.taxes = in.readParcelable(Taxes.class.getClassLoader());
        this.finalTxnAmount = in.readString();
        this.discountInfo = in.readParcelable(DiscountInfo.class.getClassLoader());
        this.salesTax = in.readString();
        this.taxInfo = in.readParcelable(TaxInfo.class.getClassLoader());
        this.couponInfo = in.readParcelable(CouponInfo.class.getClassLoader());
    }

    /**
     * Android finds this field by name when unmarshalling, so it must stay public, static and
     * named CREATOR. newArray only allocates an array of nulls, as typed-array reads require.
     */
    public static final Parcelable.Creator<OrderSummaryResponse> CREATOR = new Parcelable.Creator<OrderSummaryResponse>() {
        @Override
        public OrderSummaryResponse createFromParcel(Parcel source) {
            return new OrderSummaryResponse(source);
        }

        @Override
        public OrderSummaryResponse[] newArray(int size) {
            return new OrderSummaryResponse[size];
        }
    };

    /**
     * Groups a price, a sales tax, a Taxes object and a total, all kept as strings or nested
     * objects exactly as the JSON gives them.
     */
    public static class TaxInfo implements Parcelable {

        @SerializedName("effectivePlanPrice")
        @Expose
        private String effectivePlanPrice;
        @SerializedName("salesTax")
        @Expose
        private String salesTax;
        @SerializedName("taxes")
        @Expose
        private Taxes taxes;
        @SerializedName("totalTxnAmount")
        @Expose
        private String totalTxnAmount;

        public TaxInfo() {
        }

        public String getEffectivePlanPrice() {
            return effectivePlanPrice;
        }

        public void setEffectivePlanPrice(String effectivePlanPrice) {
            this.effectivePlanPrice = effectivePlanPrice;
        }

        public String getSalesTax() {
            return salesTax;
        }

        public void setSalesTax(String salesTax) {
            this.salesTax = salesTax;
        }

        public Taxes getTaxes() {
            return taxes;
        }

        public void setTaxes(Taxes taxes) {
            this.taxes = taxes;
        }

        public String getTotalTxnAmount() {
            return totalTxnAmount;
        }

        public void setTotalTxnAmount(String totalTxnAmount) {
            this.totalTxnAmount = totalTxnAmount;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes four slots in this order: effectivePlanPrice, salesTax, taxes, totalTxnAmount.
         * The constructor below must read them in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.effectivePlanPrice);
            dest.writeString(this.salesTax);
            dest.writeParcelable(this.taxes, flags);
            dest.writeString(this.totalTxnAmount);
        }

        protected TaxInfo(Parcel in) {
            this.effectivePlanPrice = in.readString();
            this.salesTax = in.readString();
            this.taxes = in.readParcelable(Taxes.class.getClassLoader());
            this.totalTxnAmount = in.readString();
        }

        /**
         * The outer class reaches this creator through readParcelable whenever its taxInfo slot
         * holds a non-null entry.
         */
        public static final Parcelable.Creator<TaxInfo> CREATOR = new Parcelable.Creator<TaxInfo>() {
            @Override
            public TaxInfo createFromParcel(Parcel source) {
                return new TaxInfo(source);
            }

            @Override
            public TaxInfo[] newArray(int size) {
                return new TaxInfo[size];
            }
        };
    }

    /**
     * Carries the outcome of a coupon: a nullable status flag, the code, the discount amount and a
     * message string.
     */
    public static class CouponInfo implements Parcelable {

        /**
         * A boxed Boolean, not a boolean, so a missing JSON key stays null and can be told apart
         * from false. Unboxing it without a null check throws NullPointerException.
         */
        @SerializedName("status")
        @Expose
        private Boolean status;
        @SerializedName("couponCode")
        @Expose
        private String couponCode;
        @SerializedName("couponDiscount")
        @Expose
        private String couponDiscount;
        @SerializedName("msg")
        @Expose
        private String msg;

        public CouponInfo() {
        }

        public Boolean getStatus() {
            return status;
        }

        public void setStatus(Boolean status) {
            this.status = status;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public String getCouponDiscount() {
            return couponDiscount;
        }

        public void setCouponDiscount(String couponDiscount) {
            this.couponDiscount = couponDiscount;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Uses writeValue rather than a primitive write because it tags the value's type and
            // can encode null. readValue in the constructor therefore returns a Boolean or null.
            dest.writeValue(this.status);
            dest.writeString(this.couponCode);
            dest.writeString(this.couponDiscount);
            dest.writeString(this.msg);
        }

        protected CouponInfo(Parcel in) {
            // The cast holds because writeToParcel only ever writes a Boolean or null into this
            // slot.
            this.status = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.couponCode = in.readString();
            this.couponDiscount = in.readString();
            this.msg = in.readString();
        }

        public static final Parcelable.Creator<CouponInfo> CREATOR = new Parcelable.Creator<CouponInfo>() {
            @Override
            public CouponInfo createFromParcel(Parcel source) {
                return new CouponInfo(source);
            }

            @Override
            public CouponInfo[] newArray(int size) {
                return new CouponInfo[size];
            }
        };
    }

    /**
     * Holds discount details: two nullable Boolean flags and three strings, parcelled in
     * declaration order.
     */
    public static class DiscountInfo implements Parcelable {

        @SerializedName("promoType")
        @Expose
        private String promoType;
        @SerializedName("discountType")
        @Expose
        private String discountType;
        @SerializedName("isFreeTrial")
        @Expose
        private Boolean isFreeTrial;
        @SerializedName("discountPrice")
        @Expose
        private String discountPrice;
        @SerializedName("status")
        @Expose
        private Boolean status;

        public DiscountInfo() {
        }

        public String getPromoType() {
            return promoType;
        }

        public void setPromoType(String promoType) {
            this.promoType = promoType;
        }

        public String getDiscountType() {
            return discountType;
        }

        public void setDiscountType(String discountType) {
            this.discountType = discountType;
        }

        public Boolean getIsFreeTrial() {
            return isFreeTrial;
        }

        public void setIsFreeTrial(Boolean isFreeTrial) {
            this.isFreeTrial = isFreeTrial;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public Boolean getStatus() {
            return status;
        }

        public void setStatus(Boolean status) {
            this.status = status;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes in the order promoType, discountType, isFreeTrial, discountPrice, status, with
         * the Boolean slots between the string slots. The constructor must mirror this order
         * exactly, or values and type tags are read from the wrong positions.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.promoType);
            dest.writeString(this.discountType);
            dest.writeValue(this.isFreeTrial);
            dest.writeString(this.discountPrice);
            dest.writeValue(this.status);
        }

        protected DiscountInfo(Parcel in) {
            this.promoType = in.readString();
            this.discountType = in.readString();
            this.isFreeTrial = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.discountPrice = in.readString();
            this.status = (Boolean) in.readValue(Boolean.class.getClassLoader());
        }

        public static final Parcelable.Creator<DiscountInfo> CREATOR = new Parcelable.Creator<DiscountInfo>() {
            @Override
            public DiscountInfo createFromParcel(Parcel source) {
                return new DiscountInfo(source);
            }

            @Override
            public DiscountInfo[] newArray(int size) {
                return new DiscountInfo[size];
            }
        };
    }

    /**
     * Holds three tax strings and is used both at the top level and inside TaxInfo, so any change
     * here alters both places and both parcel layouts.
     */
    public static class Taxes implements Parcelable {

        /**
         * The Java field names differ in case from the JSON keys, so Gson matches on the
         * annotation strings. Renaming a field keeps the mapping, but changing an annotation
         * string breaks it.
         */
        @SerializedName("IGST")
        @Expose
        private String iGST;
        @SerializedName("CGST")
        @Expose
        private String cGST;
        @SerializedName("SGST")
        @Expose
        private String sGST;

        public Taxes() {
        }

        public String getIGST() {
            return iGST;
        }

        public void setIGST(String iGST) {
            this.iGST = iGST;
        }

        public String getCGST() {
            return cGST;
        }

        public void setCGST(String cGST) {
            this.cGST = cGST;
        }

        public String getSGST() {
            return sGST;
        }

        public void setSGST(String sGST) {
            this.sGST = sGST;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes three strings in iGST, cGST, sGST order, and null values come back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.iGST);
            dest.writeString(this.cGST);
            dest.writeString(this.sGST);
        }

        protected Taxes(Parcel in) {
            this.iGST = in.readString();
            this.cGST = in.readString();
            this.sGST = in.readString();
        }

        public static final Parcelable.Creator<Taxes> CREATOR = new Parcelable.Creator<Taxes>() {
            @Override
            public Taxes createFromParcel(Parcel source) {
                return new Taxes(source);
            }

            @Override
            public Taxes[] newArray(int size) {
                return new Taxes[size];
            }
        };
    }
}

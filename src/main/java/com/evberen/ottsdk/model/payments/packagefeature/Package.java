/*
 * Describes a package that Gson fills from JSON: selection and subscription flags, prices and
 * currency, a free-trial object, a list of discount entries, nested attributes and parameters, and
 * a raw JSON features object. Values enter only through Gson or the setters and leave through the
 * getters; nothing is derived. The Parcelable code writes and reads all sixteen fields in one
 * shared order. It hands nested objects to their own creators and turns the features object into a
 * JSON string and back.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Package implements Parcelable{

    public Package() {

    }

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("isSubscribed")
    @Expose
    private Boolean isSubscribed;
    @SerializedName("isSelectable")
    @Expose
    private Boolean isSelectable;
    @SerializedName("isDefaultSelectable")
    @Expose
    private Boolean isDefaultSelectable;
    @SerializedName("freeTrial")
    @Expose
    private FreeTrial freeTrial;
    /**
     * Kept as a Gson JsonObject so any feature keys pass through without a model class. JsonObject
     * is not Parcelable, which is why the parcel code turns it into text and back.
     */
    @SerializedName("features")
    @Expose
    private JsonObject features;
    @SerializedName("durationCode")
    @Expose
    private String durationCode;
    @SerializedName("expiryDate")
    @Expose
    private Long expiryDate;
    @SerializedName("attributes")
    @Expose
    private Attributes_ attributes;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * The explicit null matches the default. Gson leaves the list null when the key is absent, and
     * the parcel round trip keeps a null list null.
     */
    @SerializedName("discountInfo")
    @Expose
    private List<DiscountInfo> discountInfo = null;
    /**
     * listPrice and salePrice are Doubles with no rounding applied. The separate currency string
     * is not linked to them by anything in this class.
     */
    @SerializedName("listPrice")
    @Expose
    private Double listPrice;
    @SerializedName("packageMasterId")
    @Expose
    private Integer packageMasterId;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("salePrice")
    @Expose
    private Double salePrice;
    @SerializedName("parameters")
    @Expose
    private Parameters parameters;

    /**
     * Must read in exactly the order writeToParcel writes. Boxed numbers and Booleans come back
     * through readValue as their boxed type or as null.
     */
    protected Package(Parcel in) {
        name = in.readString();
        isSubscribed = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isSelectable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isDefaultSelectable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        freeTrial = in.readParcelable(FreeTrial.class.getClassLoader());
        String featuresJson = in.readString();
        // A null string means features was null when written. Otherwise the text is the
        // JsonObject's toString output, which parses back to an object with the same members.
        // getAsJsonObject throws IllegalStateException if the text is not a JSON object, which
        // would only happen if the read slots had shifted.
        features = featuresJson == null ? null : new JsonParser().parse(featuresJson).getAsJsonObject();
        durationCode = in.readString();
        expiryDate = (Long) in.readValue(Long.class.getClassLoader());
        attributes = in.readParcelable(Attributes_.class.getClassLoader());
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        // Pairs with writeTypedList: a null list is written as length -1 and read back as null,
        // and an empty list comes back as an empty ArrayList. Each element is rebuilt through
        // DiscountInfo.CREATOR.
        discountInfo = in.createTypedArrayList(DiscountInfo.CREATOR);
        listPrice = (Double) in.readValue(Double.class.getClassLoader());
        packageMasterId = (Integer) in.readValue(Integer.class.getClassLoader());
        currency = in.readString();
        salePrice = (Double) in.readValue(Double.class.getClassLoader());
        parameters = in.readParcelable(Parameters.class.getClassLoader());
    }

    /**
     * Android looks this field up by name when rebuilding a Package, so its name and its public
     * static modifiers must stay as they are.
     */
    public static final Creator<Package> CREATOR = new Creator<Package>() {
        @Override
        public Package createFromParcel(Parcel in) {
            return new Package(in);
        }

        @Override
        public Package[] newArray(int size) {
            return new Package[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(Boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    /**
     * Reads the isSelectable field even though the accessor name drops the "Is" that
     * getIsSubscribed keeps.
     */
    public Boolean getSelectable() {
        return isSelectable;
    }

    public void setSelectable(Boolean isSelectable) {
        this.isSelectable = isSelectable;
    }

    public FreeTrial getFreeTrial() {
        return freeTrial;
    }

    public void setFreeTrial(FreeTrial freeTrial) {
        this.freeTrial = freeTrial;
    }

    public JsonObject getFeatures() {
        return features;
    }

    public void setFeatures(JsonObject features) {
        this.features = features;
    }

    public String getDurationCode() {
        return durationCode;
    }

    public void setDurationCode(String durationCode) {
        this.durationCode = durationCode;
    }

    public Long getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public Attributes_ getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes_ attributes) {
        this.attributes = attributes;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public List<DiscountInfo> getDiscountInfo() {
        return discountInfo;
    }

    public void setDiscountInfo(List<DiscountInfo> discountInfo) {
        this.discountInfo = discountInfo;
    }

    public Double getListPrice() {
        return listPrice;
    }

    public void setListPrice(Double listPrice) {
        this.listPrice = listPrice;
    }

    public Integer getPackageMasterId() {
        return packageMasterId;
    }

    public void setPackageMasterId(Integer packageMasterId) {
        this.packageMasterId = packageMasterId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(Double salePrice) {
        this.salePrice = salePrice;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    /**
     * A second accessor pair over the same isSubscribed field as getIsSubscribed and
     * setIsSubscribed, so a write through either pair is seen by both.
     */
    public Boolean getSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(Boolean subscribed) {
        isSubscribed = subscribed;
    }

    public Boolean getDefaultSelectable() {
        return isDefaultSelectable;
    }

    public void setDefaultSelectable(Boolean defaultSelectable) {
        isDefaultSelectable = defaultSelectable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeValue(isSubscribed);
        dest.writeValue(isSelectable);
        dest.writeValue(isDefaultSelectable);
        dest.writeParcelable(freeTrial, flags);
        // Writing null still fills this slot, which keeps every later field aligned with the reads
        // in the constructor.
        dest.writeString(features == null ? null : features.toString());
        dest.writeString(durationCode);
        dest.writeValue(expiryDate);
        dest.writeParcelable(attributes, flags);
        dest.writeValue(id);
        // writeTypedList writes the size and then each element's own writeToParcel output, without
        // class names. The reader must therefore supply the element type, which it does through
        // DiscountInfo.CREATOR.
        dest.writeTypedList(discountInfo);
        dest.writeValue(listPrice);
        dest.writeValue(packageMasterId);
        dest.writeString(currency);
        dest.writeValue(salePrice);
        dest.writeParcelable(parameters, flags);
    }
}

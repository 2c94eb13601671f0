/*
 * Gson model of one package the user holds: its name, code, gateway, package type, expiry, and the
 * recurring and unsubscribed flags. Every field is boxed or a String, so a missing key yields null
 * rather than a default.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one package that the signed-in user holds now.
 */
public class ActivePackagesResponse {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("gateway")
    @Expose
    private String gateway;
    @SerializedName("packageType")
    @Expose
    private String packageType;
    /**
     * This is a boxed Long, so check it for null before doing arithmetic or building a date from
     * it.
     */
    @SerializedName("expiryDate")
    @Expose
    private Long expiryDate;
    /**
     * Boolean.TRUE.equals(getIsRecurring()) reads these flags without risking an unboxing
     * exception when they are null.
     */
    @SerializedName("isRecurring")
    @Expose
    private Boolean isRecurring;
    @SerializedName("isUnSubscribed")
    @Expose
    private Boolean isUnSubscribed;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getGateway() {
        return gateway;
    }

    public String getPackageType() {
        return packageType;
    }

    public Long getExpiryDate() {
        return expiryDate;
    }

    public Boolean getIsRecurring() {
        return isRecurring;
    }

    public Boolean getIsUnSubscribed() {
        return isUnSubscribed;
    }
}

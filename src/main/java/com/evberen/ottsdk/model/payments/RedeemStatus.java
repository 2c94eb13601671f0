/*
 * Gson model of a voucher redemption, nested three levels deep: each ActivatedPackage holds
 * RedeemedPackages, and each of those wraps a RedeemedPackageInfo that carries the name.
 * Collecting the names means iterating both lists and skipping nulls at every level, since each
 * missing key leaves null.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a redeemed voucher: its message and the packages it activated.
 */
public class RedeemStatus {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("activatedPackages")
    @Expose
    private List<ActivatedPackage> activatedPackages;

    public String getMessage() {
        return message;
    }

    public List<ActivatedPackage> getActivatedPackages() {
        return activatedPackages;
    }

    public static class ActivatedPackage {

        @SerializedName("redeemedPackages")
        @Expose
        private List<RedeemedPackage> redeemedPackages;

        public List<RedeemedPackage> getRedeemedPackages() {
            return redeemedPackages;
        }
    }

    public static class RedeemedPackage {

        /**
         * The info object sits under its own key, so getRedeemedPackageInfo can return null even
         * when this entry exists.
         */
        @SerializedName("redeemedPackageInfo")
        @Expose
        private RedeemedPackageInfo redeemedPackageInfo;

        public RedeemedPackageInfo getRedeemedPackageInfo() {
            return redeemedPackageInfo;
        }
    }

    public static class RedeemedPackageInfo {

        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }
}

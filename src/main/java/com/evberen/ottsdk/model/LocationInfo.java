/*
 * Gson decodes a lookup answer whose ipInfo object holds trueIP plus country, countryCode, region
 * and city, all as strings. getIpInfo returns null when the answer lacks ipInfo, so callers check
 * it before reading any of these fields.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where the backend places the caller (from its address).
 */
public class LocationInfo {

    @SerializedName("ipInfo")
    @Expose
    private IpInfo ipInfo;

    public static class IpInfo {
        @SerializedName("trueIP")
        @Expose
        private String trueIP;
        @SerializedName("country")
        @Expose
        private String country;
        /**
         * country and countryCode arrive as separate keys; nothing here keeps them consistent with
         * each other.
         */
        @SerializedName("countryCode")
        @Expose
        private String countryCode;
        @SerializedName("region")
        @Expose
        private String region;
        @SerializedName("city")
        @Expose
        private String city;

        public String getTrueIP() {
            return trueIP;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getRegion() {
            return region;
        }

        public String getCity() {
            return city;
        }
    }

    public IpInfo getIpInfo() {
        return ipInfo;
    }
}

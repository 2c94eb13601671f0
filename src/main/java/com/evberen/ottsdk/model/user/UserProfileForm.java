/*
 * Gson model of one profile-form field. Gson fills the fields from the keys named in
 * @SerializedName, and the class has only getters, so an instance is read-only once it is parsed.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One field of a profile form step: its code, its choices (comma separated in info.value) and
 * the form that the chosen value leads to.
 */
public class UserProfileForm {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("nextForm")
    @Expose
    private String nextForm;
    @SerializedName("info")
    @Expose
    private Info info;

    public String getCode() {
        return code;
    }

    public String getNextForm() {
        return nextForm;
    }

    public Info getInfo() {
        return info;
    }

    /**
     * Holds the raw value string. getValue returns it unchanged, so splitting it into choices is
     * left to callers.
     */
    public static class Info {

        @SerializedName("value")
        @Expose
        private String value;

        public String getValue() {
            return value;
        }
    }
}

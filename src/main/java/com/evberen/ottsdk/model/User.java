/*
 * Gson model of the signed-in user: identity, contact details, verification flags, a sign-in
 * status with its message, a nested grade attribute and the list of held packages. It extends
 * JsonParcelable and exposes a CREATOR built from its own class, so it can pass between components
 * as a Parcelable. The nested Attributes and Package are plain classes with no Parcelable code of
 * their own.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The signed-in user as the backend returns it on sign-in and user info; the SDK keeps it in
 * preferences (PreferenceManager.getLoggedUser).
 */
public class User extends JsonParcelable {

    /** Parcelled as its JSON, so a screen can hand the whole user to the next one. */
    public static final Creator<User> CREATOR = creator(User.class);

    /**
     * The id is boxed, so a missing userId reads as null, and unboxing it into an int throws.
     */
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;
    /**
     * These primitive flags default to false when their keys are missing, so false can mean either
     * unverified or unknown.
     */
    @SerializedName("isEmailVerified")
    @Expose
    private boolean isEmailVerified;
    @SerializedName("isPhoneNumberVerified")
    @Expose
    private boolean isPhoneNumberVerified;
    /** Sign-in status: 1 signed in, 2 signed in on too many devices (see message). */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("attributes")
    @Expose
    private Attributes attributes;
    /** The user's active packages; empty when the user has no plan. */
    @SerializedName("packages")
    @Expose
    private List<Package> packages;

    public static class Attributes {
        @SerializedName("grade")
        @Expose
        private String grade;

        public String getGrade() {
            return grade;
        }
    }

    public static class Package {
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public Integer getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean getIsEmailVerified() {
        return isEmailVerified;
    }

    public boolean getIsPhoneNumberVerified() {
        return isPhoneNumberVerified;
    }

    /**
     * Returns the boxed value exactly as parsed. Check for null before comparing it with an int
     * literal, because that comparison unboxes and throws on null.
     */
    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public List<Package> getPackages() {
        return packages;
    }
}

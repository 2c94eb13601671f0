/*
 * Maps each one-time-password purpose to the string its getValue returns, with no lookup from
 * string back to constant.
 */
package com.evberen.ott.enums;

public enum OTPType {
    VERIFY_EMAIL("verify_email"),
    SIGNIN_OTP("signin"),
    SIGNUP_OTP("signup"),
    FORGOT_PWD("update_password"),
    VERIFY_MOBILE("verify_mobile"),
    NEW_MOBILE("newmobile"),
    LOGIN("login"),
    ;

    String value = "";
    OTPType(String pageType) {
        value = pageType;
    }

    public String getValue() {
        return value;
    }
}

/*
 * Stateless static checks on text the user types.
 */
package com.evberen.ottsdk.utils;

/**
 * Checks on what the user types (e.g. whether a sign-in name is a mobile number).
 */
public class ValidatorUtils {

    /** True when the text is digits only, with an optional leading '+'. */
    public static boolean isNumber(String text) {
        // matches requires the whole string to fit the pattern. So "+12 34" fails because of its
        // space, as do "" and a lone "+", and null returns false.
        return text != null && text.matches("\\+?[0-9]+");
    }
}

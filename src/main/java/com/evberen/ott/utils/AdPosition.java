/*
 * Declares three constants, PREROLL, MIDROLL and POSTROLL, with no fields or methods.
 */
package com.evberen.ott.utils;

public enum AdPosition {
    PREROLL,
    MIDROLL,
    POSTROLL
}

/*
 * Maps each device kind to a fixed numeric code held as a string and read through getValue;
 * MainActivity passes MOBILE, whose code is 11.
 */
package com.evberen.ottsdk.enums;

import java.util.HashMap;
import java.util.Map;

/*
 * Enum class consisting device manufacturer types
 */
public enum Device {
    MOBILE("11"),
    ANDROIDTV("43"),
    SCOPE("57"),
    FIRETV("40"),
    YMP("37"),
    LEBARA("69"),
    JIOANDROIDTV("78");

    private static Map<String,Device> map = new HashMap<>();

    String value = "";

    Device(String value) {

        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

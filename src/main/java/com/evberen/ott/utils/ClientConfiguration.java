package com.evberen.ott.utils;

import com.evberen.ottsdk.enums.Device;

/**
 * This class has client specific configurations.
 */
public class ClientConfiguration {

    /**
     * These static final primitives and strings are compile-time constants copied into the classes
     * that read them, so changing one requires rebuilding those classes.
     */
    public static final int RESIZE_MODE_FIT = 0;


    /**
     * IS_EXOPLAYER_ENABLED - whether ExoPlayer is enabled.
     */
    static final boolean IS_EXOPLAYER_ENABLED = true;

    /**
     * Device type passed to the OTT SDK on initialisation
     */

    public static final Device DEVICE_ID = Device.ANDROIDTV;

    public static final boolean SIGNIN_SUBSCRIBE_OTP_DIALOG_POPUP_ON_PLAYER = false;

    public static final boolean IS_SHADOW_FOR_CARD_ENABLED=true;

    //zoom factor for in-focused cards
    public static final int FOCUS_ZOOM_FACTOR = 4;

    // set to 'false' to disable True IP
    public static final boolean IS_TRUE_IP_ENABLED=false;
    /**
     * Kept alongside IS_TRUE_IP_ENABLED, which is false in this configuration.
     */
    public static final String TRUE_IP_VALUE = "203.0.113.10";

    public static final boolean IS_OTP_SUPPORTED =true;
    public static final boolean IS_MOBILE_REQUIRED =true;
    public static final boolean IS_LANGUAGE_PREFERENCE_AVAILABLE =false;
    public static final boolean EITHER_EMAIL_MOBILE_REQUIRED =false;

    public static final boolean IS_APP_EXPLORE = false;

}

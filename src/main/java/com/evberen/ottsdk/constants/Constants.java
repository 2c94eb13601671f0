/*
 * Holds shared string keys, HTTP values and numeric codes for the SDK as static fields, with no
 * behaviour of its own.
 */
package com.evberen.ottsdk.constants;

public class Constants {

    /**
     * Only CACHE_CONTROL is final, so these fields are read at run time rather than inlined as
     * compile-time constants. The key strings must stay spelled exactly as written, including
     * intial_launch and the prefered_ keys, for any lookup that matches them.
     */
    public static String STATIC_INFO = "static_info";
    public static String CONFIG_INFO = "configuration_info";
    public static String USER_INFO = "user_info";
    public static String LOCATION_INFO = "location_info";
    public static String SESSION_INFO = "session_info";
    public static String SESSION_Id = "session_id";
    public static String CONFIG_REQUEST_TIME = "configuration_request_time";
    public static String SHOWCASEGUIDE = "showcase_";
    public static String PRODUCT = "ott";
    public static String RESPONSE_OBJECT_RESPONSE = "response";
    public static String DISPLAY_LANGUAGE = "display_language";
    public static String USER_ADDITIONAL_DETAILS = "user_additional_details";
    public static Long DAY_TIME_IN_MILLIS = 60*60*1000l;
    public static int API_REQUEST_FAILED = 100000;
    public static String INITIAL_INFO = "initial_info";
    public static String INITIAL_LAUNCH = "intial_launch";
    public static String FILTERS_LIST = "filters_list";
    public static String COUNTRY_LIST = "country_list";
    public static String PREFERED_LANGUAGE = "prefered_language";
    public static String PREFERED_MULTI_LANGUAGE = "prefered_multi_language";
    public static String PREFERED_TIMEZONE = "prefered_timezone";
    /**
     * This is the standard MIME type for form-encoded bodies, and CACHE_CONTROL below is the HTTP
     * header name.
     */
    public static String CONTENT_TYPE_URL_ENCODED = "application/x-www-form-urlencoded";
    public static final String CACHE_CONTROL = "Cache-Control";
    public static String COUNTRY_ISD_CODE = "country_isd_code";
    public static String COUNTRY_ICON = "country_icon";
    public static String COUNTRY_NAME = "country_name";
    /**
     * The login mode codes are 1, 2 and 5; no constant here uses 3 or 4.
     */
    public static int LOGIN_PASSWORD = 1;
    public static int LOGIN_OTP = 2;
    public static int SOCIAL_LOGIN = 5;
}

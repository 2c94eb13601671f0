/*
 * Holds the string keys, request codes, timer values and feature switches shared across the app,
 * along with a few mutable static flags and one shared map that act as process-wide state. Most
 * entries are string keys that their comments tie to maps, bundles or shared preferences. For
 * those keys only the string value counts, so two constants with equal values address the same
 * entry. Fields not marked final can be reassigned by any class at runtime, and package-private
 * ones are visible only inside com.evberen.ott.utils. The template map's reference is final, but
 * any caller can add or remove its entries, and HashMap does no synchronisation of its own.
 */
package com.evberen.ott.utils;

import com.evberen.ott.model.TVGuideBean;

import java.util.HashMap;

/**
 * All the constants used in the application should place here.
 */
public class Constants {



    /**
     * divide each items in a section with key and value,
     * use that key to fetch from itemList at runtime
     * to get the current presenter item
     **/
    public static String ITEM = "genericitem";

    /**
     * Final, unlike ITEM just above, so this key cannot be reassigned at runtime.
     */
    public final static String ACTIVE_SCREENS_SETTINGS = "active_screens_settings";

    /**
     * A compile-time constant, so javac copies the value true into each class that reads it;
     * changing it means recompiling those readers, and code branching on it is fixed at build
     * time.
     */
    final public static boolean CLEVER_TAP_SDK = true;

    /**
     * Package-private, so only classes in com.evberen.ott.utils can read it.
     */
    final static boolean IS_PRODUCTION = true;

    /**
     * ITEM_CODE and ITEM_NAME are not final, so any class may reassign them, later readers see the
     * new string, and neither can serve as a switch case label.
     */
    public static String ITEM_CODE = "item_code";
    public static String ITEM_NAME = "item_name";

    /**
     * Short generic keys; "id" and "url" are plain words, so they may match entries that other
     * code writes under the same literal text.
     */
    public static String KEY_ID = "id";
    public static String KEY_URL = "url";
    /**
     * INFO_PATH and INFO_CODE are separate strings, so a path and a code can be stored side by
     * side under their own keys.
     */
    public static String INFO_PATH = "info_path";
    public static String INFO_CODE = "info_code";

    /**
     * Not final, like most keys in this block, so its value is read at runtime rather than
     * inlined.
     */
    public static String PAGE_TYPE = "page_type";

    /**
     * TARGET_PATH ("target_path") differs from DIALOG_KEY_TARGET_PATH ("dialog_key_target_path"),
     * and NAV_FROM_PATH differs from NAV_FROM ("nav_from"), so each pair names two distinct
     * entries.
     */
    public static String TARGET_PATH = "target_path";
    public static String NAV_FROM_PATH = "nav_from_path";


    /**
     * PANE_TYPE and SOURCE_COMING are independent keys with no shared prefix.
     */
    public static String PANE_TYPE = "pane_type";
    public static String SOURCE_COMING = "source_coming";


    /**
     * Unlike its neighbours, this value is upper case; key lookups are case-sensitive, so
     * "coming_from" would not find it.
     */
    public static String COMING_FROM = "COMING_FROM";

    /**
     * key to get title of the section from sectionData map
     **/
    public static String TITLE = "screentitle";

    /**
     * key to get sub title of the section from sectionData map
     **/
    public static String SUBTITLE = "screen_sub_title";

    /**
     * key to get  section data from sections HashMap
     **/
    public static String SECTIONDATA = "sectiondata";

    /**
     * A mutable int starting at 3; any class can change it, and later readers see the new count.
     */
    public static int ITEM_REQUEST_COUNT = 3;

    /**
     * BITRATE_NEED_TO_SHOW and BITRATE_VALUES are separate keys, so the flag and the values are
     * stored apart.
     */
    public static String BITRATE_NEED_TO_SHOW = "bitrate_need_to_show";

    public static String BITRATE_VALUES = "bitrate_values";

    public static String BANNER_HEADER_CODE = "banner_header_code";

    /**
     * Final, while the banner and text keys around it are not.
     */
    public static final String BANNER_DATA = "banner_data";

    public static String DOWN_TEXT = "down_text";

    /**
     * Not final, so the key string itself can be reassigned at runtime.
     */
    public static String MY_RECORDING_ERROR_SHOW = "my_recording_error_show";


    /**
     * Shared Preferences key to find whether TV guide data needs to be refreshed
     */
    public static final String PREF_KEY_TV_GUIDE_NEED_REFRESH = "pref_key_tv_guide_refresh";

    /**
     * Shared Preferences key for the TV guide record state
     */
    public static final String PREF_KEY_TV_GUIDE_RECORD = "pref_key_tv_guide_record";

    public static final int KEY_DELAY = 150;

    /**
     * Shared Preferences key for the TV guide record action
     */
    public static final String PREF_KEY_TV_GUIDE_RECORD_ACTION = "pref_key_tv_guide_record_action";
    /**
     * Each TV guide preference key above has its own distinct string, so the refresh flag, record
     * state, record action and series value never overwrite one another.
     */
    public static final String PREF_KEY_TV_GUIDE_SERIES = "pref_key_tv_guide_series";


    /**
     * The current and last channel are kept under two different preference keys.
     */
    public static final String PREF_KEY_CURRENT_CHANNEL = "pref_key_current_channel";
    public static final String PREF_KEY_LAST_CHANNEL = "pref_key_last_channel";
    /**
     * To know whether the last channel is active in player or not.
     */
    public static boolean IS_FROM_LAST_CHANNEL = false;
    /**
     * These IS_FROM_* flags are mutable statics that start as false. One value is shared by every
     * class in the process, so whatever sets a flag must also clear it. Android also resets them
     * to false when the process restarts.
     */
    public static boolean IS_FROM_START_OVER_LIVE_TEMP = false;
    public static boolean IS_FROM_START_OVER_LIVE = false;

    public static boolean IS_FROM_START_OVER = false;
    /**
     * Process-wide flag starting false; like the flags above, it is shared and reassignable.
     */
    public static boolean IS_SECTION_EMPTY = false;

    /**
     * Final, unlike the non-final keys nearby, so it is inlined into readers.
     */
    public static final String KEY_PHONE_NUMBER = "phone_number";

    /**
     * Display text: the escape is the Unicode bullet character, followed by a space and "REC".
     */
    public static String REC = "\u2022 REC";

    /**
     * Not final, so the key can be reassigned at runtime.
     */
    public static String CARD_DEFAULT_FOCUS = "card_default_focus";

    /**
     * Time out in milli second to refresh content.
     */
    public static long TIME_OUT_DURATION = 60000;

    /**
     * user Id.
     */
    public static final String PREF_KEY_USER_ID = "pref_key_user_id";

    /**
     * user EmailId Id.
     */
    public static final String PREF_KEY_USER_EMAIL_ID = "pref_key_user_email_id";

    /**
     * user Password
     */
    public static final String PREF_KEY_USER_PASSWORD = "pref_key_user_password_id";

    /**
     * user action type
     */
    public static final String PREF_KEY_USER_ACTION_TYPE = "pref_key_user_action_type";


    /**
     * transaction Id.
     */
    public static final String PREF_KEY_TRANSACTION_ID = "pref_key_transaction_id";


    /**
     * user last login Id.
     */
    public static final String PREF_KEY_LAST_USER_LOGIN_ID = "pref_key_last_user_id_login";

    /**
     * user last Log out Id.
     */
    public static final String PREF_KEY_LAST_USER_LOG_OUT = "pref_key_last_user_id_log_out";

    /**
     * user sign up email Id.
     */
    public static final String PREF_KEY_SIGN_UP_EMAIL_ID = "pref_key_sign_up_email_id";


    /**
     * user sign up pwd Id.
     */
    public static final String PREF_KEY_SIGN_UP_PWD_ID = "pref_key_sign_up_pwd_id";

    /**
     * user time zone Id.
     */
    public static final String PREF_KEY_TIME_ZONE_ID = "pref_key_time_zone_id";


    /**
     * user register email Id.
     */
    public static final String PREF_KEY_DEVICE_REGISTER_EMAIL_ID = "pref_key_device_register_email_id";


    /**
     * user mobile number country code Id.
     */
    public static final String PREF_KEY_MOBILE_CODE = "pref_key_mobile_code";

    /**
     * user mobile number country name Id.
     */
    public static final String PREF_KEY_COUNTRY_NAME = "pref_key_country_name";

    /**
     * user mobile number country code Id.
     */
    public static final String PREF_KEY_COUNTRY_CODE = "pref_key_country_code";
    /**
     * signup Reference Id.
     */
    public static final String PREF_KEY_SIGNUP_REFERENCE_ID = "pref_key_signup_reference_id";


    /**
     * user sign up Reference Id.
     */
    public static final String PREF_KEY_USER_SIGN_UP_REF_ID = "pref_key_user_sign_up_ref_id";

    /**
     * Final preference key, so it is inlined into readers at compile time.
     */
    public static final String PREF_KEY_CLOSED_CAPTION = "pref_key_closed_caption";

    /**
     * If you update something,
     * set True to refresh content of the a CategoryPage
     */
    public static final String PREF_KEY_RELOAD_DATA = "pref_key_reload_data";


    /**
     * If you update something,
     * set True to refresh Payment list
     */
    public static final String PREF_KEY_RELOAD_PACKAGE_DATA = "pref_key_reload_package_data";


    /**
     * If you update something,
     * set True to refresh content of the My Records Case
     */
    public static final String PREF_KEY_MY_RECORD_SECTION_RELOAD = "pref_key_my_record_section_reload";


    /**
     * To get the section in profile of my Record
     */
    public static final String PREF_KEY_MY_RECORD_SECTION = "pref_key_my_record_section";
    /**
     * Differs from PREF_KEY_MY_RECORD_SECTION only by its "_view_all" suffix, so the two are
     * stored separately.
     */
    public static final String PREF_KEY_MY_RECORD_SECTION_VIEW_ALL = "pref_key_my_record_section_view_all";


    /**
     * if you update the new records at the time of Player Start Record is need to refresh
     */
    public static final String PREF_KEY_MY_RECORD_ON_DEMAND_SECTION_RELOAD_NEED = "pref_key_my_record_on_demand_section_reload_need";

    /**
     * To get the Record data for the player
     */
    public static final String PREF_KEY_MY_RECORD_ON_DEMAND_SECTION_RELOAD = "pref_key_my_record_on_demand_section_reload";


    /**
     * id
     */
    public static final String PREF_KEY_PACKAGES_ID = "pref_key_packages_id";



    /**
     * Final preference key with no accompanying doc.
     */
    public static final String PREF_KEY_LOGIN_SUCCESS = "pref_key_login_success";



    /**
     * name
     */
    public static final String PREF_KEY_PACKAGES_NAME = "pref_key_packages_name";


    /**
     * PREF_KEY_PLAYER_NEED_PAUSE and PREF_KEY_PLAYER_START_RECORD are distinct keys.
     */
    public static final String PREF_KEY_PLAYER_NEED_PAUSE = "pref_key_player_need_pause";
    public static final String PREF_KEY_PLAYER_START_RECORD = "pref_key_player_start_record";

    /**
     * Evaluates at compile time to 10,000, written as 10 * 1000 in the same style as the
     * millisecond timers in this class.
     */
    public static final int PLAYER_AUTO_HIDE_LAYERS_TIMER_DELAY = 10 * 1000;

    /**
     * The request codes 110, 111, 113, 115, 116, 117, 118, 119 and 120 are all different, so each
     * result can be matched to its request; a new code must avoid these values.
     */
    public static final int REQUEST_CODE_SIGN_IN = 110;
    /**
     * Not final, unlike the codes around it, so it is not a constant expression: it cannot be a
     * switch case label, and readers get whatever value it holds at runtime.
     */
    public static int REQUEST_CODE_SIGN_OUT = 115;
    public static final int REQUEST_CODE_SIGN_UP = 111;
    public static final int REQUEST_CODE_UPDATE_MOBILE = 113;
    public static final int REQUEST_CODE_PLAYER_ACTIVITY = 116;
    /**
     * Like REQUEST_CODE_SIGN_OUT, this one is not final and so cannot be used as a switch case
     * label.
     */
    public static int REQUEST_CODE_ROAD_BLOCK = 117;
    public static final int REQUEST_CODE_MAIN = 118;
    public static final int REQUEST_CODE_PROFILE = 119;
    public static final int REQUEST_CODE_PACKAGE = 120;


    /**
     * 1000 * 5 = 5,000 milliseconds.
     */
    public static final long PLAYER_PAUSE_RESUME_TIMER = 1000 * 5;

    /**
     * time for  Auto hide the player temp layers if not user not interact
     */
    public static long PLAYER_INTERACTION_TIMER = 1000 * 60 * 150;

    /**
     * time for Show auto hide the pop
     */
    public static long SHOW_POP_DISMISS_TIMER = 1000 * 60;

    /**
     * The sign-in modes are the strings "1" and "2", not ints, so they must be compared as
     * strings.
     */
    public static final String SIGN_IN_WITH_EMAIL = "1";

    public static final String SIGN_IN_WITH_MOBILE_NUMBER = "2";



    //configs
    public final static HashMap<String,TVGuideBean>mCommonTemplateHashMap=new HashMap<>();

    /**
     * Final int 300, inlined into readers.
     */
    public static final int DEFAULT_WAIT_300 = 300;
    /**
     * Not final, so it can be reassigned at runtime.
     */
    public static String STREAM_POLL_KEY = "poll_key";


    /**
     * The value is camelCase ("inputString"), unlike the snake_case keys elsewhere; lookups must
     * match it exactly.
     */
    public static String INPUT_STRING = "inputString";
    /**
     * A mutable process-wide flag that starts as false.
     */
    public static boolean AUTO_PLAY = false;



    /**
     * Dialog identifiers; every value in this block is a distinct string, so each one selects a
     * single dialog entry.
     */
    final public static String DIALOG_WEBVIEW_POPUP = "dialog_webview_popup";
    final public static String DIALOG_TERMS_AND_CONDITION_CONSENT = "dialog_terms_and_condition_consent";
    final public static String DIALOG_APP_UPDATE_POPUP = "dialog_app_update_popup";
    final public static String DIALOG_DATE_AND_TIME_FILTER_POPUP = "dialog_date_and_time_filter_popup";
    final public static String DIALOG_IN_APP_RESUME_FAILURE_INTERACTION_MESSAGE = "dialog_in_app_resume_failure_interaction_message";
    final public static String DIALOG_NDVR_RECURRING_START_RECORDING_POPUP = "dialog_ndvr_recurring_start_recording_popup";
    final public static String DIALOG_DVR_START_OVER_POPUP = "dialog_dvr_start_over_popup";
    final public static String DIALOG_FAILURE_POPUP = "dialog_failure_popup";
    final public static String DIALOG_PERMISSION_DENIED_POPUP = "dialog_permission_denied_popup";
    final public static String DIALOG_SIGNIN_FAILURE_POPUP = "dialog_signin_failure_popup";
    final public static String DIALOG_INFO_POPUP = "dialog_info_popup";
    /**
     * The literal contains a double underscore after "info", so code must use this constant rather
     * than retyping the name.
     */
    final public static String DIALOG_INFO_SIGN_UP_SUCCESS_MESSAGE = "dialog_info__sign_up_success_message";
    /**
     * The value is spelled "pop_up", so it does not mirror the constant's name.
     */
    final public static String DIALOG_POPUP_START_STOP_RECORDING = "dialog_pop_up_start_stop_recording";
    final public static String DIALOG_SELECT_CATEGORY_POPUP = "dialog_select_category_popup";
    /**
     * The value ends with "_close_popup", which the constant's name does not show.
     */
    final public static String DIALOG_ACTIVE_SCREEN_POPUP = "dialog_active_screen_close_popup";
    final public static String DIALOG_TV_GUIDE_UPCOMING_PROGRAM = "dialog_tv_guide_upcoming_program";
    final public static String DIALOG_LOGOUT_POPUP = "dialog_logout_popup";
    final public static String DIALOG_ACTIVITY_FINISH = "dialog_activity_finish";
    final public static String DIALOG_PLAYER_INTERACTION_MESSAGE = "dialog_player_interaction_message";
    final public static String DIALOG_BOTTOM_RENDERING = "dialog_bottom_rendering";
    final public static String DIALOG_BOTTOM_PLAYER_RENDERING = "dialog_bottom_player_rendering";
    final public static String DIALOG_POPUP_DISMISS_TIMER_VALUE = "dialog_popup_dismiss_timer_value";
    final public static String DIALOG_POPUP_MESSAGE = "dialog_pop_up_message";

    final public static String DIALOG_ERROR_CODE = "dialog_error_code";
    final public static String DIALOG_PACKAGE_DESCRIPTION_DETAILS_POPUP = "dialog_package_description_deatils_popup";
    final public static String DIALOG_UPGRADE_POPUP = "dialog_upgrade_popup";
    /**
     * The value is "dialog_pack_upgrade_downgrade_popup", which is longer than the constant's name
     * suggests.
     */
    final public static String DIALOG_PACK_UPGRADE_DATE_POPUP = "dialog_pack_upgrade_downgrade_popup";
    final public static String DIALOG_TEMPLATE_CODE = "dialog_template_code";

    //AMAZON IN APP PAYMENTS
    public static final String PACKAGE_COUPON_FRAG="package_couponfragment";
    /**
     * Coupon fragment tags; "package_couponfragment" above has no underscore before "fragment",
     * and this one does.
     */
    public static final String PACKAGE_COUPON_REDEEM_FRAG="package_coupon_redeem_fragment";
    /**
     * Package-private, unlike its public neighbours, so only classes in this package can read it.
     */
    static final String PACKAGE_PAYMENT_SUBSCRIPTION_SUCCESS_FRAG="package_payment_subscription_success_fragment";
    final public static String PACKAGE_COUPON_APPLIED="package_applied_Coupon";
    /**
     * A result code of 101, separate from the request codes 110 to 120 defined above.
     */
    public static final int PACKAGE_COUPON_APPLIED_RESULT_CODE=101;
    final public static String PACKAGE_COUPON_CODE="package_applied_code";
    /**
     * "nav_from" is a different key from NAV_FROM_PATH's "nav_from_path".
     */
    public static String NAV_FROM="nav_from";
    /**
     * "packageId" is a different key from BUNDLE_PACKAGE_ID's "package_id".
     */
    public static String PACK_ID="packageId";
    public static String ORDER_ID="orderId";
    public static String PURCHASE_IDS="purchaseids";
    public static String PURCHASE_GATEWAY="gateway";
    public static String PURCHASE_SELECTED_GATEWAY="selected_gateway";
    public static String PURCHASE_ITEM="purchaseitem";
    public static String PURCHASE_VALUE="purchasevalue";
    public static String PURCHASED_PACKAGES="purchasedpackages";
    public static String CURRENCY_SYMBOL="currencysymbol";
    public static String CURRENCY="currency";
    public static String PURCHASE_DURATION="purchaseduration";
    public static String PURCHASE_PACK_TYPE="purchasepacktype";

    public static String PURCHASE_FREE_TRIAL="purchasefreetrial";
    public static String PURCHASE_FREE_TRIAL_TEXT="purchasefreetrialtext";
    public static String PURCHASE_FREE_TRIAL_EXPIRY="purchasefreetrialexpiry";
    /**
     * PAYMENT_TYPE is a key, while the three plan constants after it are separate values.
     */
    public static String PAYMENT_TYPE="payment_type";
    public static String PAYMENT_UPGRADE_PLAN="payment_upgrade_plan";
    public static String PAYMENT_CHANGE_PLAN="payment_change_plan";
    public static String PAYMENT_ADD_PLAN="payment_add_plan";
    /**
     * These two strings are equal to the package-private ROKU_PAYMENT and AMAZON_GATEWAY, so
     * comparisons against either constant in a pair give the same result.
     */
    public static String PAYMENT_ROKU_INAPP="rokuinapp";
    public static String PAYMENT_AMAZON_INAPP="amazoninapp";

    /**
     * Bundle keys; most carry an "iap_" prefix, BUNDLE_PACKAGE_ID does not, and
     * BUNDLE_PACKAGE_NAME has one even though its name does not show it.
     */
    public static final String BUNDLE_PACKAGE_ID = "package_id";
    public static final String BUNDLE_IAP_PACKAGE_ID = "iap_package_id";
    public static final String BUNDLE_IAP_PAYMENT_STATUS = "iap_payment_status";
    public static final String BUNDLE_IAP_FREE_TRIAL_MESSAGE = "iap_payment_freetrial_message";
    public static final String BUNDLE_IAP_PAYMENT_FAILED_ERROR = "iap_payment_failed_error";
    public static final String BUNDLE_IAP_PAYMENT_CONTEXT = "iap_payment_context";
    public static final String BUNDLE_IAP_MESSAGE = "iap_payment_message";
    public static final String BUNDLE_IAP_SUBSCRIPTION_MESSAGE = "iap_payment_subscription_message";
    public static final String BUNDLE_IAP_IS_FREE_TRIAL = "iap_is_free_trial";
    public static final String BUNDLE_PACKAGE_NAME = "iap_package_name";
    public static final String BUNDLE_PACKAGE_TYPE = "iap_package_type";
    public static final String BUNDLE_PACKAGE_DURATION_CODE = "iap_package_duration_code";
    public static final String BUNDLE_PACKAGE_CURRENCY = "iap_package_currency";
    public static final String BUNDLE_PACKAGE_CURRENCY_VALUE = "iap_package_currency_value";
    /**
     * Differs from PREF_KEY_SIGNUP_REFERENCE_ID ("pref_key_signup_reference_id"), so the bundle
     * and preference entries are kept apart.
     */
    public static final String BUNDLE_SIGNUP_REFERENCE_ID = "signup_reference_id";

    public static final String MENU_MY_RECORDING = "my_recordings";

    /**
     * keys used for startRecording dialogue want to cancel popup
     */
    final public static String DIALOG_KEY_DO_YOU_WANT_CANCEL_HEADING_HEADING = "dialog_key_do_you_want_cancel_heading_heading";
    /**
     * The cancel heading and cancel success heading keys have distinct values.
     */
    final public static String DIALOG_KEY_DO_YOU_WANT_CANCEL_SUCCESS_HEADING_HEADING = "dialog_key_do_you_want_cancel_success_heading_heading";

    /**
     * keys used for MAIN ROAD
     */
    final public static String PLAN_ACTION_TYPE = "plan_action_type";
    /**
     * This value is the same string as DIALOG_KEY_INFO_HEADING, and the payment sub-heading value
     * matches DIALOG_KEY_INFO_SUB_HEADING.
     */
    final public static String DIALOG_KEY_PAYMENT_HEADING = "dialog_key_payment_heading";
    final public static String DIALOG_KEY_PAYMENT_SUB_HEADING = "dialog_key_payment_sub_heading";
    final public static String DIALOG_KEY_MESSAGE_TITLE = "dialog_key_message_title";
    final public static String DIALOG_KEY_MESSAGE_SUB_TITLE = "dialog_key_message_sub_title";
    final public static String DIALOG_KEY_MESSAGE_FREE_TRAIL = "dialog_key_message_free_trail";

    /**
     * The four SCREEN_* keys are mutable and distinct from one another.
     */
    public static String SCREEN_TYPE = "screen_type";
    public static String SCREEN_SOURCE  = "screen_source";
    public static String SCREEN_TYPE_SOURCE = "screen_type_source";
    public static String SCREEN_TYPE_TARGET = "screen_type_target";

    /**
     * key used for Information Dialog
     */
    final public static String DIALOG_KEY_IS_BACKGROUND_TRANSPARENT = "dialog_key_is_background_transparent";

    /**
     * keys used for PaymentPopup
     */
    final public static String DIALOG_KEY_TARGET_PATH = "dialog_key_target_path";
    final public static String DIALOG_KEY_MOVIE_NAME = "dialog_key_movie_name";
    final public static String DIALOG_KEY_MESSAGE = "dialog_key_message";
    /**
     * Shares its string with DIALOG_KEY_PAYMENT_HEADING, and the next key shares its string with
     * DIALOG_KEY_PAYMENT_SUB_HEADING; writing either key of a pair into one bundle or map replaces
     * the value stored under the other.
     */
    final public static String DIALOG_KEY_INFO_HEADING = "dialog_key_payment_heading";
    final public static String DIALOG_KEY_INFO_SUB_HEADING = "dialog_key_payment_sub_heading";
    /**
     * The value is "dialog_key_image_url", without the "_path" that appears in the constant's
     * name.
     */
    final public static String DIALOG_KEY_IMAGE_URL_PATH = "dialog_key_image_url";
    final public static String DIALOG_KEY_ACTION_LABEL = "dialog_key_action_label";
    /**
     * The three action-label keys are distinct, so a dialog can carry up to three separate labels.
     */
    final public static String DIALOG_KEY_ACTION_LABEL2 = "dialog_key_action_label2";
    final public static String DIALOG_KEY_ACTION_LABEL3 = "dialog_key_action_label3";
    final public static String DIALOG_KEY_ACTION_SHOW_S_F_ICON = "dialog_key_show_s_f_icon";
    final public static String DIALOG_KEY_ACTION_SHOW_S_F_ICON_type = "dialog_key_show_s_f_icon_type";
    /**
     * Not final, unlike the dialog keys around it.
     */
    public static String DIALOG_TYPE="dialog_type";




    /**
     * keys to know the viewAll page is viewAll Of perticular Genres case or Normal case
     */
    final public static String VIEW_ALL = "viewAll";


    /**
     * GENERIC DIALOG KEYS
     */
    final public static String DIALOG_KEY_SET_CANCELABLE = "dialog_key_set_cancelable";
    /**
     * Distinct from DIALOG_KEY_SET_CANCELABLE, so both values can sit in the same bundle.
     */
    final public static String DIALOG_KEY_IS_DEFAULT_CANCELABLE = "dialog_key_is_default_cancelable";

    /**
     * stream errors which Received from Stream API
     */
    final public static String DIALOG_STREAM_MESSAGE = "dialog_stream_message";


    //Navigation Constants
    public static final String NAVIGATION_FRAG = "navigation_fragment";
    /**
     * Navigation identifiers, each a distinct string.
     */
    public static final String NAVIGATION_PLAYER_FRAGMENT = "navigation_player_fragment";
    public static final String NAVIGATION_PLAYER_INFO = "navigation_player_info";
    public static final String NAVIGATION_TV_GUIDE = "navigation_tv_guide";
    public static final String NAVIGATION_USERPROFILE = "navigation_user_profile";
    public static final String NAVIGATION_PACKAGE = "navigation_package";
    /**
     * Its value "navigation_sign" is shorter than the constant's name, as is
     * NAVIGATION_ROADBLOCK's "navigation_block".
     */
    public static final String NAVIGATION_SIGN_UP = "navigation_sign";
    public static final String NAVIGATION_ROADBLOCK = "navigation_block";
    public static final String NAVIGATION_LANDING = "navigation_landing";
    public static final String NAVIGATION_QRCODE = "navigation_qrcode";
    public static final String NAVIGATION_SIGN_UP_STEP_ONE = "navigation_sign_up_step_one";


    /**
     * These three booleans are compile-time constants, so their values are copied into readers and
     * fixed at build time.
     */
    public static final boolean ENABLE_CRASHYTICS = true;
    public static final boolean PRINT_SDK_LOGS = false;
    /**
     * A compile-time false, so code branching on it has its outcome fixed at build time.
     */
    public static final boolean OLD_TV_GUIDE = false;

    //Payment gateways
    final static String ROKU_PAYMENT = "rokuinapp";
    /**
     * Package-private, and equal in value to the public PAYMENT_AMAZON_INAPP.
     */
    final static String AMAZON_GATEWAY = "amazoninapp";

    /**
     * Package-private compile-time false, readable only inside this package.
     */
    final static boolean ENABLE_FIREBASE_ANALYTICS = false;


}

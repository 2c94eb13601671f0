/*
 * Turns screen, content and user objects into flat string attribute maps and sends them as named
 * analytics events to CleverTap and Firebase Analytics through a lazily created singleton. Callers
 * get the singleton and call init, which decides which backends are active. The public track
 * methods then call getAttributes to build a map holding platform, partner label, time-of-day slot
 * and content fields, and pass it with an event name to the private trackEvent, which pushes to
 * each backend that has a handle. logAnalyticsEvents takes a separate path that builds Firebase
 * bundles under Firebase event names. The profile methods push login and logout identities to
 * CleverTap, and one HashMap field is reused as scratch space for every CleverTap push.
 */
package com.evberen.ott.utils;

import android.content.Context;
import android.os.Bundle;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.widget.helper.HeaderItem;
import com.evberen.ott.ui.widget.helper.HeaderItemWithControls;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Stateful singleton that holds backend handles and flags. Every event name and attribute key
 * lives here, so names built by concatenation, such as "Player_Page" + SEPARATOR + a title, stay
 * consistent across callers.
 */
public class AnalyticsUtils {
    /**
     * Default written when a card's type or title, a pay type or a page title is missing.
     * trackEvents also passes it as detail, so it becomes the Source attribute of every package
     * and payment event.
     */
    public static final String NOT_AVAILABLE = "Not_Available";
    public static final String EVENT_PACKAGES = "Packages_Page";
    public static final String EVENT_PLAYER = "player";
    public static final String EVENT_PACKAGES_SELECTION = "Order_Summary";
    public static final String EVENT_PAYMENT_SUCCESS_PAGE = "Payment";
    public static final String EVENT_DETAILS_PAGE = "Details_Page";
    public static final String EVENT_PLAYER_PAGE = "Player_Page";
    public static final String EVENT_PAGE_HOME = "Home_Page";
    public static final String EVENT_SPLASH = "Splash_Screen";
    public static final String EVENT_SIGN_IN_SUCCESS = "Sign_in_Success";
    public static final String EVENT_SIGN_IN_CLICKS = "Sign_in_Clicks";
    public static final String EVENT_SIGN_UP_CLICKS = "Sign_up_Clicks";
    public static final String EVENT_SIGN_UP_SUCCESS = "Sign_up_Success";
    public static final String EVENT_SIGN_UP_FAILURE = "Sign_up_Failure";
    public static final String EVENT_SIGN_UP_STREP_ONE = "Sign_up_step_one";
    public static final String EVENT_SIGN_IN_FAILURE = "Sign_in_Failure";
    /**
     * EVENT_TV_SHOW_PLAYER and the three private player constants below share the value
     * "Player_Page" with EVENT_PLAYER_PAGE, so events from those screens carry the same name.
     */
    public static final String EVENT_TV_SHOW_PLAYER = "Player_Page";
    public static final String EVENT_PAUSE = "Pause";
    public static final String EVENT_RESUME = "Resume";
    private static final String EVENT_CATCH_UP_PLAYER = "Player_Page";
    private static final String EVENT_LIVE_TV_PLAYER_PAGE = "Player_Page";
    private static final String EVENT_MINI_THEATER_PLAYER = "Player_Page";

    public static final String EVENT_PLAY_START = "Play_Started";

    public static final String EVENT_PAGE_TV_GUIDE = "Guide_Page";
    public static final String EVENT_PAGE_ON_DEMANDS = "On_Demand_Page";
    public static final String EVENT_PAGE_MY_RECORDINGS = "My_Recordings_Page";
    public static final String EVENT_PAGE_SEARCH = "Search_Page";
    public static final String EVENT_PAGE_FAVOURITES = "Favourites_Page";
    public static final String EVENT_PAGE_SETTINGS = "Settings_Page";
    public static final String EVENT_SEARCH_RESULTS = "Search_Results";
    public static final String EVENT_SEARCH_QUERY = "Search_Query";
    public static final String EVENT_BOTTOM_RENDERING = "Bottom_Rendering";

    public static final String ATTRIBUTE_SEARCH_QUERY = "Query";
    public static final String ATTRIBUTE_SEARCH_SUGGESTIONS = "Suggestions";
    public static final String ATTRIBUTE_MENU_NAME = "Menu_Name";
    public static final String ATTRIBUTE_LAST_PLAYED_CHANNEL = "Last_Played_Channel";

    public static final String ATTRIBUTE_PACKAGE_IS_FREE_TRAIL = "is_Free_Trail";

    public static final String ATTRIBUTE_PACKAGES = "Packages";
    public static final String ATTRIBUTE_PACKAGE_NAME = "Package_Name";
    public static final String ATTRIBUTE_PACKAGE_DURATION = "Package_Duration";
    /**
     * Same key as ATTRIBUTE_PAYMENT_STATUS, so a map that gets both keeps only the value written
     * last.
     */
    private static final String ATTRIBUTE_PACKAGE_STATUS = "Payment_Status";
    public static final String ATTRIBUTE_PAYMENT_STATUS = "Payment_Status";
    public static final String ATTRIBUTE_PAYMENT_SUCCESS = "Success";
    public static final String ATTRIBUTE_PAYMENT_FAILURE = "Failure";
    public static final String ATTRIBUTE_PAYMENT_FAILURE_REASON = "Reason";

    public static final String ATTRIBUTE_PLAYER_CONTROLS = "Player_Controls";
    public static final String ATTRIBUTE_PLAYER_NEXT_VIDEO = "Next_Video";
    public static final String ATTRIBUTE_PLAYER_SubTitle = "Subtitle";
    public static final String ATTRIBUTE_PLAYER_SUBTITLE_ON = "Subtitles_On";
    public static final String ATTRIBUTE_PLAYER_SUBTITLE_OFF = "Subtitles_Off";
    public static final String ATTRIBUTE_PLAYER_MAX_BITRATE = "Bit_Rate";
    public static final String ATTRIBUTE_PLAYER_START_OVER = "Start_Over";
    public static final String ATTRIBUTE_PLAYER_GO_LIVE = "Go_Live";
    public static final String ATTRIBUTE_PLAYER_UP_NEXT = "Up_Next";


    public static final String ATTRIBUTE_SOURCE_MENU = "Source_Menu";
    public static final String ATTRIBUTE_SECTION_MENU = "Section_Menu";

    public static final String ATTRIBUTE_PACKAGE_TYPE = "Package_Type";
    public static final String ATTRIBUTE_PACKAGE_PAYMENT_GATEWAY = "Payment_Gateway";
    public static final String ATTRIBUTE_PACKAGE_PAYMENT_VALUE = "Payment_Value";
    public static final String ATTRIBUTE_PACKAGE_PAYMENT_CURRENCY_TYPE= "CURRENCY_TYPE";
    private static final String ATTRIBUTE_VALUE_FAILURE = "Failure";
    public static final String ATTRIBUTE_VALUE_FAILURE_REASON = "Reason";
    private static final String ATTRIBUTE_VALUE_SUCCESS = "Success";
    public static final String ATTRIBUTE_VALUE_SIGN_FAILURE = "Failure";

    public static final String ATTRIBUTE_VALUE_SOURCE_SIGNIN = "SignIn";
    public static final String ATTRIBUTE_VALUE_SOURCE_SIGNUP = "SignUp";
    public static final String ATTRIBUTE_VALUE_SOURCE_SEARCH_PAGE = "Search_Page";

    private static final String ATTRIBUTE_PLATFORM = "Platform";
    private static final String ATTRIBUTE_PARTNERS = "Partners";
    private static final String ATTRIBUTE_TIMESTAMP = "TimeStamp";

    public static final String PARAM_LIVE = "Live_TV";
    public static final String PARAM_LOOK_BACK = "Look_Back";
    public static final String PARAM_MOVIES = "Movie";
    public static final String PARAM_TV_SHOW = "TV_Show";
    public static final String PARAM_RECORDINGS = "Recordings";
    /**
     * ATTRIBUTE_LIVE_TV and ATTRIBUTE_TV_SHOW hold the same strings as PARAM_LIVE and
     * PARAM_TV_SHOW, so maps from getAttributes carry keys that the PLAYER case of
     * logAnalyticsEvents reads; ATTRIBUTE_MOVIES ("Movies") and PARAM_MOVIES ("Movie") are
     * different keys.
     */
    private static final String ATTRIBUTE_LIVE_TV = "Live_TV";
    private static final String ATTRIBUTE_TV_SHOW = "TV_Show";
    private static final String ATTRIBUTE_MOVIES = "Movies";
    private static final String ATTRIBUTE_REASON = "Reason";
    private static final String ATTRIBUTE_CATCHUP = "Catchup";
    static final String ATTRIBUTE_VIEW_ALL = "View_All";
    static final String ATTRIBUTE_CONTENT_TYPE = "Content_Type";
    static final String ATTRIBUTE_CONTENT_NAME = "Content_Name";

    static final String ATTRIBUTE_LANGUAGE = "Language";
    static final String VIEW_ALL = "View_All";
    /**
     * Written as the Language attribute whenever getAttributes resolves a content type for a card
     * or content page.
     */
    static final String LANGUAGE_ALL = "ENG";
    private static final String ATTRIBUTE_COUNTRY = "Country";
    private static final String ATTRIBUTE_VIDEOS = "Videos";
    private static final String ATTRIBUTE_SOURCE = "Source";
    private static final String ATTRIBUTE_RECOMMENDATIONS = "Recommendations";
    static final String ATTRIBUTE_PAY_TYPE = "Pay_Type";
    static final String ATTRIBUTE_FREE_VALUE = "Free";
    private static final String ATTRIBUTE_FREE_CONTENT = "Free_Content";
    static final String ATTRIBUTE_PAID_VALUE = "Paid";
    static final String ATTRIBUTE_PAID_CONTENT = "Paid_Content";
    private static final String ATTRIBUTE_USER_ID = "User ID";

    /**
     * The PARAM_* keys are read from caller maps by logAnalyticsEvents and copied into Firebase
     * bundles; when PARAM_SIGN_UP_METHOD is absent, the sign-up method falls back to
     * "landing_page".
     */
    private static final String PARAM_SIGN_UP_METHOD = "param_sign_up_method";
    public static final String PARAM_CONTENT_TYPE = "param_content_type";
    public static final String PARAM_CONTENT_NAME = "content_name";
    public static final String PARAM_SEARCH_TERM = "param_search_term";
    public static final String PARAM_PLAN_NAME = "plan_name";
    public static final String PARAM_VALUE = "param_value";
    public static final String PARAM_CURRENCY = "param_currency";

    private static final String PARAM_VOD = "vod";

    public static final String ATTRIBUTE_SETTING_ACCOUNT = "Account";
    public static final String ATTRIBUTE_SETTING_ACTIVE_SCREEN = "Active_Screen";
    public static final String ATTRIBUTE_SETTING_CLOSED_CAPTIONS = "Closed_Captions";

    /**
     * These prefixes already end in ">", so step-0 detail events read like "Catchup
     * Details>Catchup(Sports)" with no extra separator.
     */
    private static final String EVENT_CATCHUP_DETAILS = "Catchup Details>";
    private static final String EVENT_TV_SHOW_DETAILS = "Tv show Details>";
    private static final String EVENT_CATCHUP_DETAILS_CATCH_UP = "Catchup";
    private static final String EVENT_CATCHUP_DETAILS_BEST_OF_CHANNEL = "Best of Catchup";

    /**
     * Joins a page name and a sub-item in built event names, e.g. "Player_Page" + ">" + "Trending"
     * gives "Player_Page>Trending".
     */
    public static final String SEPARATOR = ">";


    /**
     * These statics are not final; the SOURCE_* values below are concatenated once at class load.
     */
    public static String EVENT_EXPLORE ="Explore";

    public static String EVENT_PROFILE = "UserProfile";
    public static String EVENT_OTP_SUCCESS = "OTP Success";
    public static String EVENT_OTP_VERIFICATION = "OTP verification";
    public static String EVENT_SIGN_IN = "Sign in";
    public static String EVENT_SIGNUP = "Signup";
    public static String EVENT_DOCK = "Dock";
    /**
     * SOURCE_* values carry the trailing separator ("Intro Page>"), so trackLocalyticsEvent
     * matches sourcePage only when the caller passes these strings (case ignored): "intro page>"
     * matches, "Intro Page" does not.
     */
    public static String SOURCE_INTRO_PAGE = "Intro Page" + SEPARATOR;
    public static String SOURCE_HOME_PAGE = "Home Page" + SEPARATOR;
    public static String SCREEN_SOURCE_INTRO_PAGE = "Intro Page";
    public static String SCREEN_SOURCE_SIGN_IN = "SignIn";
    /**
     * Set by the first getInstance call and then shared by every caller, including the static
     * trackEvents.
     */
    private static AnalyticsUtils mAnalyticsUtils;
    private FirebaseAnalytics mFirebaseAnalytics;
    private CleverTapAPI mCleverTapInstance;
    /**
     * Both flags change only in init. Until init runs, trackEvent skips CleverTap.
     */
    private boolean mEnableFirebaseAnalytics = false;
    private boolean mEnableCleverTap = false;

    /**
     * Scratch map reused by every CleverTap push in trackEvent; it is cleared before and after
     * each use.
     */
    private final HashMap<String, Object> mProperties = new HashMap<>();

    /**
     * Creates the instance on first call with no backends enabled. init must follow before
     * CleverTap events can be sent.
     */
    public static AnalyticsUtils getInstance() {
        if (mAnalyticsUtils == null) {
            mAnalyticsUtils = new AnalyticsUtils();
        }
        return mAnalyticsUtils;
    }

    /**
     * Chooses the active backends for all later tracking calls. With cleverTap set, it fetches the
     * CleverTap handle that trackEvent checks before pushing.
     */
    public void init(Context context,boolean cleverTap) {
        mEnableFirebaseAnalytics = false;
        mEnableCleverTap = cleverTap;
        if (mEnableFirebaseAnalytics) {
            FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        } else {
            FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(false);
        }

        // initialize clever tap analytics instance
        if (mEnableCleverTap) {
            // Takes the application context, so passing an Activity does not tie the handle to
            // that Activity's lifetime.
            mCleverTapInstance = CleverTapAPI.getDefaultInstance(context.getApplicationContext());
            // Turns off CleverTap's own SDK logging.
            CleverTapAPI.setDebugLevel(CleverTapAPI.LogLevel.OFF);
        }
    }


    /**
     * Sends a bundle built by logAnalyticsEvents to Firebase, but only when
     * mEnableFirebaseAnalytics is set.
     */
    private void logEvent(String event, Bundle parameters) {
        if (mEnableFirebaseAnalytics) {
            if (parameters != null) {
                mFirebaseAnalytics.logEvent(event, parameters);
            }else{
                mFirebaseAnalytics.logEvent(event, null);
            }
        }
    }

    private void trackEvent(String eventName) {
        // Events without attributes are not sent anywhere.
        if (eventName == null || eventName.length() < 1)
            return;
    }


    /**
     * Pushes one event to each backend that holds a handle. A non-null but empty map is passed to
     * the one-argument overload and returns there. A null map still goes on to the pushes below
     * with no properties.
     */
    private void trackEvent(String eventName, Map<String, String> attributes) {
        // Method to send event to backend.
        if (eventName == null || eventName.length() < 1)
            return;
        else if (attributes != null && attributes.size() < 1) {
            trackEvent(eventName);
            return;
        }
        // Firebase receives every attribute, null or empty values included, unlike the filtered
        // CleverTap copy below.
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(eventName, createBundleFireBase(attributes));
        }

        if (mEnableCleverTap && mCleverTapInstance != null) {
            // Cleared first so entries from an earlier event cannot mix into this push.
            mProperties.clear();
            if (attributes != null && attributes.size() > 0) {
                Iterator<Map.Entry<String, String>> iterator = attributes.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Null or empty values are dropped. For example, {Platform=AndroidTV,
                    // Source=""} pushes only Platform.
                    if (value != null && !value.equalsIgnoreCase("")) {
                        mProperties.put(key, value);
                    }
                }
            }
            // When filtering leaves nothing, the event is still pushed by name alone rather than
            // skipped.
            if (mProperties.size() > 0) {
                mCleverTapInstance.pushEvent(eventName, mProperties);
            } else {
                mCleverTapInstance.pushEvent(eventName);
            }
            // Cleared again so the shared map does not keep this event's values between calls.
            mProperties.clear();
        }

    }

    /**
     * parameter3 is the event name that gets sent. parameter1 is the object described by
     * getAttributes, and detail becomes its Source.
     */
    public void trackAnalyticsEvent(ScreenType screenType, String eventName, Object parameter1, Object parameter2, String parameter3, String detail) {

        Map<String, String> attributes = getAttributes(screenType, parameter1, detail);
        trackEvent(parameter3, attributes);
    }

    /**
     * Merges into the caller's map, so the caller sees the change. The getAttributes values win on
     * shared keys: Platform, Partners and TimeStamp are always replaced, and Source is replaced
     * when detail is not blank.
     */
    public void trackAnalyticsEvent(ScreenType screenType, String eventName, Object parameter1, Object parameter2, String parameter3, String detail,Map<String, String> commonattributes) {
        if (commonattributes != null) {
            commonattributes.putAll(getAttributes(screenType, parameter1, detail));
        }
        // A new attribute map is built only when the caller passed none.
        trackEvent(parameter3,commonattributes!=null?commonattributes:getAttributes(screenType, parameter1, detail));
    }

    /**
     * Copies each entry as a string extra; a null map gives an empty bundle.
     */
    private Bundle createBundleFireBase(Map<String, String> attributes) {
        Bundle bundle = new Bundle();
        if (attributes != null) {
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        return bundle;
    }

    /**
     * Builds the map the same way as the merging trackAnalyticsEvent and mutates commonattributes
     * the same way. Steps 1 to 4 each send "Player_Page"; any other step builds the map but sends
     * nothing.
     */
    public void trackPlayerEvents(ScreenType screenType, int step, Object parameter1, String parameter2, String detail, Map<String, String> commonattributes) {
        Map<String, String> attributes;
        if (commonattributes != null) {
            attributes = commonattributes;
            attributes.putAll(getAttributes(screenType, parameter1, detail));

        } else {
            attributes = getAttributes(screenType, parameter1, detail);
        }
        switch (step) {
            case 1:
                trackEvent(EVENT_PLAYER_PAGE, attributes);
                break;
            case 2:
                trackEvent(EVENT_PLAYER_PAGE, attributes);
                break;
            case 3:
                trackEvent(EVENT_PLAYER_PAGE, attributes);
                break;
            case 4:
                trackEvent(EVENT_PLAYER_PAGE, attributes);
                break;

        }

    }

    /**
     * Firebase-only path that builds bundles from PARAM_* keys. Any exception is swallowed,
     * including the NullPointerException from a null screenType or, in every case except SIGNIN,
     * from a null attributes map, so the event is silently dropped.
     */
    public void logAnalyticsEvents(ScreenType screenType, HashMap<String, String> attributes) {
        try {
            switch (screenType) {
                case SIGNIN:
                    Bundle loginParams = new Bundle();
                    loginParams.putString("method", "landing_page");
                    logEvent(FirebaseAnalytics.Event.LOGIN, loginParams);
                    break;
                case SIGNUP:
                    Bundle signUpParams = new Bundle();
                    // Uses the caller's sign-up method when present, else "landing_page".
                    if(attributes.containsKey(PARAM_SIGN_UP_METHOD)) {
                        signUpParams.putString("method", attributes.get(PARAM_SIGN_UP_METHOD));
                    }else{
                        signUpParams.putString("method", "landing_page");
                    }
                    logEvent(FirebaseAnalytics.Event.SIGN_UP, signUpParams);
                    break;
                case PACKAGE:
                case PAYMENTS:
                    Bundle parameters = new Bundle();
                    // Builds one combined label. Plan "Gold", currency "INR" and value "99" give
                    // "Gold_INR_99"; with no plan the label starts with "_", as in "_INR_99".
                    String additionalInfo = "";
                    if (attributes.containsKey(AnalyticsUtils.PARAM_PLAN_NAME)) {
                        additionalInfo = attributes.get(AnalyticsUtils.PARAM_PLAN_NAME);
                    }
                    if (attributes.containsKey(AnalyticsUtils.PARAM_CURRENCY)) {
                        additionalInfo += "_" + attributes.get(AnalyticsUtils.PARAM_CURRENCY);
                    }
                    if (attributes.containsKey(AnalyticsUtils.PARAM_VALUE) && attributes.get(AnalyticsUtils.PARAM_VALUE) != null) {
                        // The value must parse as a double. A non-numeric string throws
                        // NumberFormatException, which the catch below swallows, and no event is
                        // logged.
                        parameters.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(Objects.requireNonNull(attributes.get(AnalyticsUtils.PARAM_VALUE))));
                        additionalInfo += "_" + attributes.get(AnalyticsUtils.PARAM_VALUE);
                    }
                    parameters.putString(PARAM_PLAN_NAME, additionalInfo);
                    // PACKAGE logs a begin-checkout event; PAYMENTS logs a purchase event with the
                    // same bundle shape.
                    if (screenType.equals(ScreenType.PACKAGE)) {
                        logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, parameters);
                    }else{
                        logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, parameters);
                    }
                    break;
                case PLAYER:
                    // Copies only the listed keys; the content type goes under Firebase's own
                    // CONTENT_TYPE parameter, and all others keep their attribute names.
                    Bundle params = new Bundle();
                    if(attributes.containsKey(AnalyticsUtils.PARAM_CONTENT_TYPE)){
                        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, attributes.get(AnalyticsUtils.PARAM_CONTENT_TYPE));
                    }
                    if(attributes.containsKey(AnalyticsUtils.PARAM_LIVE)){
                        params.putString(PARAM_LIVE, attributes.get(PARAM_LIVE));
                    }
                    if(attributes.containsKey(AnalyticsUtils.PARAM_LOOK_BACK)){
                        params.putString(PARAM_LOOK_BACK, attributes.get(PARAM_LOOK_BACK));
                    }
                    if(attributes.containsKey(AnalyticsUtils.PARAM_MOVIES)){
                        params.putString(PARAM_MOVIES, attributes.get(PARAM_MOVIES));
                    }
                    if(attributes.containsKey(AnalyticsUtils.PARAM_TV_SHOW)){
                        params.putString(PARAM_TV_SHOW, attributes.get(PARAM_TV_SHOW));
                    }
                    if(attributes.containsKey(AnalyticsUtils.PARAM_RECORDINGS)){
                        params.putString(PARAM_RECORDINGS, attributes.get(PARAM_RECORDINGS));
                    }
                    if(attributes.containsKey(AnalyticsUtils.PARAM_VOD)){
                        params.putString(PARAM_VOD, attributes.get(PARAM_VOD));
                    }
                    logEvent(EVENT_PLAYER, params);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a new map per call: common keys first, then fields from whichever type object is
     * (Card, ContentPage, User or HeaderItemWithControls), and finally a Source override from
     * detail. Other object types, and null, get only the common keys and the optional Source.
     */
    private Map<String, String> getAttributes(ScreenType screenType, Object object, String detail) {
        Map<String, String> map = new HashMap<>();
        map.clear();
        /**
         * Add common Data to each Screen
         * Start
         */
        map.put(ATTRIBUTE_PLATFORM, getPlatform());
        // Partners is a fixed label. TimeStamp holds a coarse time-of-day slot from getTimeStamp,
        // not a clock time.
        map.put(ATTRIBUTE_PARTNERS, getPartners());
        map.put(ATTRIBUTE_TIMESTAMP, getTimeStamp());
        /**
         * End
         */


        String cardType = NOT_AVAILABLE, cardName = NOT_AVAILABLE;
        Card card;


        if (object == null) {
            // Do Nothing
        } else if (object instanceof Card) {


            // Content type and title fall back to NOT_AVAILABLE when the card's metadata or
            // display parts are missing, and both are always written.
            card = (Card) object;
            if (card.getMetadata() != null && card.getMetadata().getContentType() != null) {
                cardType = card.getMetadata().getContentType().getValue();
            }
            if (card.getDisplay() != null && card.getDisplay().getTitle() != null) {
                cardName = card.getDisplay().getTitle();
            }
            map.put(ATTRIBUTE_CONTENT_TYPE, cardType);
            map.put(ATTRIBUTE_CONTENT_NAME, cardName);
            // On PLAYER and DETAILS screens, the title is also filed under a key named for its
            // content type. For example, type "movie" with title "Inception" adds
            // Movies=Inception.
            if (screenType != null && (screenType == ScreenType.PLAYER || screenType == ScreenType.DETAILS)) {
                // "Not_Available" passes this length check, so a card with no type still gets
                // Language but no type-named key.
                if (cardType != null && cardType.trim().length() > 1) {
                    if (cardType.equalsIgnoreCase("live")) {
                        map.put(ATTRIBUTE_LIVE_TV, cardName);
                    } else if (cardType.equalsIgnoreCase("epg")) {
                        map.put(ATTRIBUTE_CATCHUP, cardName);
                    } else if (cardType.equalsIgnoreCase("movie")) {
                        map.put(ATTRIBUTE_MOVIES, cardName);
                    } else if (cardType.equalsIgnoreCase("grouplist")) {
                        map.put(ATTRIBUTE_TV_SHOW, cardName);
                    } else if (cardType.equalsIgnoreCase("video")) {
                        map.put(ATTRIBUTE_VIDEOS, cardName);
                    }
                    map.put(ATTRIBUTE_LANGUAGE, LANGUAGE_ALL);
                }
            }

            // Pay type is recorded on every screen except PLAYER and SEARCH. Only a value of "F"
            // (any case) files the title under Free_Content; any other value, or a missing pay
            // type, files it under Paid_Content.
            if (card.getMetadata() != null && screenType != null &&  screenType != ScreenType.PLAYER && screenType != ScreenType.SEARCH) {
                map.put(ATTRIBUTE_PAY_TYPE, card.getMetadata().getPayType() != null ? card.getMetadata().getPayType().getValue() : NOT_AVAILABLE);
                if (card.getMetadata().getPayType() != null && card.getMetadata().getPayType().getValue().equalsIgnoreCase("F")) {
                    map.put(ATTRIBUTE_FREE_CONTENT, cardName);
                } else {
                    map.put(ATTRIBUTE_PAID_CONTENT, cardName);
                }

            }

        } else if (object instanceof ContentPage) {
            // Needs non-null pageInfo and pageData. Only panes whose type is "section" feed the
            // Recommendations list.
            ContentPage contentPage = (ContentPage) object;
            PageInfo pageInfo = contentPage.getPageInfo();
            List<PageData> pageData = contentPage.getPageData();
            List<Section> sectionList = new ArrayList<>();
            int len = pageData.size();
            for (int i = 0; i < len; i++) {
                if (pageData.get(i).getPaneType().equalsIgnoreCase("section")) {
                    sectionList.add(pageData.get(i).getSection());
                }
            }

            String type = null;
            boolean isLive = false;

            PageInfo.Attributes attributes = pageInfo.getAttributes();
            if (attributes != null) {
                type = attributes.getContentType();
                // If getIsLive throws, isLive stays false and the page is treated as not live.
                try {
                    isLive = attributes.getIsLive();
                }
                catch (Exception ex)
                {

                }
            }

            if (type != null) {
                // Takes the title from the first PageData entry, so pageData must not be empty
                // whenever a content type is set.
                Content content = pageData.get(0).getContent();
                String name  = "Not_Available";
                if(content!=null && content.getTitle()!=null)
                    name = content.getTitle();

                if (type.equalsIgnoreCase("live")) {
                    map.put(ATTRIBUTE_LIVE_TV, name);
                    map.put(ATTRIBUTE_CONTENT_TYPE,type);

                } else if (type.equalsIgnoreCase("epg") && isLive) {
                    map.put(ATTRIBUTE_LIVE_TV, name);
                    map.put(ATTRIBUTE_CONTENT_TYPE,"Live");

                }
                else if (type.equalsIgnoreCase("epg")) {
                    map.put(ATTRIBUTE_CATCHUP, name);
                    map.put(ATTRIBUTE_CONTENT_TYPE,type);

                } else if (type.equalsIgnoreCase("movie")) {
                    map.put(ATTRIBUTE_MOVIES, name);
                    map.put(ATTRIBUTE_CONTENT_TYPE,type);

                } else if (type.equalsIgnoreCase("grouplist")) {
                    map.put(ATTRIBUTE_TV_SHOW, name);
                    map.put(ATTRIBUTE_CONTENT_TYPE,type);

                } else if (type.equalsIgnoreCase("video")) {
                    map.put(ATTRIBUTE_VIDEOS, name);
                    map.put(ATTRIBUTE_CONTENT_TYPE,type);

                }
                map.put(ATTRIBUTE_LANGUAGE, LANGUAGE_ALL);
            }

            // Joins section names with commas and strips the final comma. Sections "Top" and
            // "Trending" give "Top,Trending".
            String sections = "";
            len = sectionList.size();
            for (int i = 0; i < len; i++) {
                sections = sections + sectionList.get(i).getSectionInfo().getName() + ",";
            }
            if (sections.endsWith(",")) {
                sections = sections.substring(0, sections.length() - 1);
            }

            if (sections.trim().length() > 0)
                map.put(ATTRIBUTE_RECOMMENDATIONS, sections);
        } else if (object instanceof User) {
            // Fills Source, Country, User ID and TimeStamp in order. An exception keeps the keys
            // already written and skips the rest, and detail may be null here.
            try {
                User user = (User) object;
                map.put(ATTRIBUTE_SOURCE, detail);
                // Country comes from the OttSDK session, not from the User object.
                map.put(ATTRIBUTE_COUNTRY, OttSDK.getInstance().getPreferenceManager().getSessionInfo().getCountryCode());
                map.put(ATTRIBUTE_USER_ID, String.valueOf(user.getUserId()));
                map.put(AnalyticsUtils.ATTRIBUTE_TIMESTAMP, getTimeStamp());
            } catch (Exception e) {

            }
        } else if (object instanceof HeaderItemWithControls) {
            // Header items add only the section menu name.
            HeaderItemWithControls headerItemWithControls = (HeaderItemWithControls) object;
            map.put(AnalyticsUtils.ATTRIBUTE_SECTION_MENU, headerItemWithControls.getName());
        }
        // A non-blank detail always sets Source last, replacing the value from the User branch.
        if(detail != null && detail.trim().length() > 0)
            map.put(ATTRIBUTE_SOURCE, detail);  // if more accurate source available then update it
        return map;

    }

    /**
     * Reports the platform from ClientConfiguration.DEVICE_ID; any device other than the three
     * listed reports as "AndroidTV".
     */
    private static String getPlatform(){
        if(ClientConfiguration.DEVICE_ID == Device.FIRETV)
            return "FireTV";
        else if(ClientConfiguration.DEVICE_ID == Device.SCOPE)
            return "Scope";
        else if(ClientConfiguration.DEVICE_ID == Device.JIOANDROIDTV)
            return "JioAndroidTV";
        else
            return "AndroidTV";


    }

    /**
     * Static helper for package and payment flows. It goes through the singleton on the PAYMENTS
     * screen with no object, so the sent map also holds Platform, Partners, TimeStamp and
     * Source="Not_Available". A null isSucess omits Payment_Status.
     */
    public static void trackEvents(String eventName, String packageName, String duration, String praameter, Boolean isSucess) {
        try {
            HashMap<String, String> params = new HashMap<>();
            if (packageName != null && packageName.trim().length() > 0)
                params.put(ATTRIBUTE_PACKAGE_NAME, packageName);
            if (praameter != null && praameter.trim().length() > 0)
                params.put(ATTRIBUTE_REASON, praameter);
            // Duration is put even when null. Firebase receives it, while the CleverTap filter
            // drops it.
            params.put(ATTRIBUTE_PACKAGE_DURATION, duration);
            if (isSucess != null)
                params.put(ATTRIBUTE_PACKAGE_STATUS, isSucess ? ATTRIBUTE_VALUE_SUCCESS : ATTRIBUTE_VALUE_FAILURE);
            getInstance().trackAnalyticsEvent(ScreenType.PAYMENTS, null, null, null, eventName, AnalyticsUtils.NOT_AVAILABLE, params);
        } catch (NullPointerException e) {

        }
    }

    /**
     * Pushes the logged-in OttSDK user to CleverTap as a login profile. Blank name, email and
     * phone are left out, and every exception is swallowed.
     */
    public void updateProfileToCleverTap(Context context) {
        try {
            User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
            if (user != null) {
                HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                String name = user.getName();
                if (name != null && !name.equalsIgnoreCase("")) {
                    stringObjectHashMap.put("Name", name);
                }
                // Identity is always set, so CleverTap ties the profile to this user id.
                stringObjectHashMap.put("Identity", user.getUserId());
                String email = user.getEmail();
                if (email != null && !email.equalsIgnoreCase("")) {
                    stringObjectHashMap.put("Email", email);
                }
                String phoneNumber = user.getPhoneNumber();
                if (phoneNumber != null && !phoneNumber.equalsIgnoreCase("")) {
                    stringObjectHashMap.put("Phone", phoneNumber);// (a String) your app user’s phone number
                }
                // Uses the long display name of the device's default time zone.
                stringObjectHashMap.put("Tz", TimeZone.getDefault().getDisplayName());

                // messaging
                stringObjectHashMap.put("MSG-email", false); // (a Boolean) Disable email notifications
                stringObjectHashMap.put("MSG-push", false); // (a Boolean) Disable push notifications
                stringObjectHashMap.put("MSG-sms", false); // (a Boolean) Disable SMS notifications
                // Gets the CleverTap handle here if init never did, so profiles are pushed even
                // when init ran with cleverTap false.
                if (mCleverTapInstance == null) {
                    mCleverTapInstance = CleverTapAPI.getDefaultInstance(context.getApplicationContext());
                }
                if (mCleverTapInstance != null) {
                    mCleverTapInstance.onUserLogin(stringObjectHashMap);
                }


            }
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the CleverTap profile with a fixed anonymous identity ("-1"), so events after
     * logout are not filed under the previous user.
     */
    public void updateProfileToLogOut(Context context) {
        try {
            if (mCleverTapInstance == null) {
                mCleverTapInstance = CleverTapAPI.getDefaultInstance(context.getApplicationContext());
            }

            if (mCleverTapInstance != null) {
                HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                stringObjectHashMap.put("Name", "Anonymous");
                stringObjectHashMap.put("Identity", "-1");
                stringObjectHashMap.put("Email", "");
                stringObjectHashMap.put("Phone", "-1");
                mCleverTapInstance.onUserLogin(stringObjectHashMap);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Fixed partner label that getAttributes adds to every map.
     */
    private String getPartners() {
        return "Acme Partner";
    }

    /**
     * Puts the current hour of the default time zone into slots: 0-4 Mid Night, 5-8 Early Morning,
     * 9-12 Morning, 13-16 Afternoon, 17-20 Evening, 21-23 Night. For example, 14:30 gives
     * "Afternoon".
     */
    private String getTimeStamp() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int timeinhours = cal.get(Calendar.HOUR_OF_DAY);
        String slot = "Night";
        if (timeinhours >= 0 && timeinhours <= 4) {
            slot = "Mid Night";
        } else if (timeinhours > 4 && timeinhours <= 8) {
            slot = "Early Morning";
        } else if (timeinhours > 8 && timeinhours <= 12) {
            slot = "Morning";
        } else if (timeinhours > 12 && timeinhours <= 16) {
            slot = "Afternoon";
        } else if (timeinhours > 16 && timeinhours <= 20) {
            slot = "Evening";
        }
        return slot;
    }

    /**
     * Builds event names from screenType, step, sourcePage and parameter3. A non-zero step covers
     * player-page sub-events; step 0 covers sign-in, sign-up and detail screens. screenType must
     * not be null, because each switch sits outside the try blocks.
     */
    public void trackLocalyticsEvent(ScreenType screenType,String sourcePage, int step, Object parameter1, Object parameter2, String parameter3, String detail) {

        if(step != 0){
            String eventname;
            switch (screenType) {
                case BESTOFCATCHUP:
                    try {
                        switch (step) {
                            case 1:
                                // parameter2 must be a HeaderItem; any other type throws
                                // ClassCastException, which the catch below swallows.
                                HeaderItem headerItem = (HeaderItem) parameter2;
                                Map<String, String> attributes = getAttributes(screenType, parameter1, detail);
                                // getAttributes has already run, but with no content object the
                                // event is skipped.
                                if (parameter1 == null) {
                                    break;
                                }
                                attributes.put(ATTRIBUTE_SOURCE, EVENT_PLAYER_PAGE);
                                // Source is overwritten with "Player_Page", and a header named
                                // "Sports" gives "Player_Page>Best of Catchup(Sports)".
                                eventname = EVENT_PLAYER_PAGE + SEPARATOR + EVENT_CATCHUP_DETAILS_BEST_OF_CHANNEL + "(" + headerItem.getName() + ")";
                                trackEvent(eventname, attributes);
                                break;
                            case 2:
                                HeaderItem headerItem1 = (HeaderItem) parameter2;
                                Map<String, String> attributes_ = getAttributes(screenType, parameter1, detail);
                                if (parameter1 == null) {
                                    break;
                                }
                                attributes_.put(ATTRIBUTE_SOURCE, EVENT_PLAYER_PAGE);
                                eventname = EVENT_PLAYER_PAGE + SEPARATOR + EVENT_CATCHUP_DETAILS_BEST_OF_CHANNEL + "(" + headerItem1.getName() + ")";
                                trackEvent(eventname, attributes_);
                                break;
                        }
                    }catch (Exception ex) {

                    }
                    break;
                case SUGGESTED_LIVE:
                    try {
                        switch (step) {
                            case 1:
                                Map<String, String> attributes = getAttributes(screenType, parameter1, detail);
                                // A null parameter3 is concatenated as text, giving
                                // "Player_Page>null".
                                trackEvent(EVENT_PLAYER_PAGE + SEPARATOR + parameter3, attributes);
                                break;
                            case 2:
                                Map<String, String> attributes_ = getAttributes(screenType, parameter1, detail);
                                trackEvent(EVENT_PLAYER_PAGE + SEPARATOR + parameter3, attributes_);
                                break;
                        }
                    }catch (Exception ex){

                    }
                    break;
                case SUGGESTED_CATCHUP:
                    try {
                        switch (step) {
                            case 1:
                                HeaderItem headerItem = (HeaderItem) parameter2;
                                if (parameter1 == null) {
                                    break;
                                }
                                Map<String, String> attributes_ = getAttributes(screenType, parameter1, detail);
                                // For example, parameter3 "Suggested" with header "News" gives
                                // "Player_Page>Suggested(News)".
                                eventname = EVENT_PLAYER_PAGE + SEPARATOR + parameter3 + "(" + headerItem.getName() + ")";
                                trackEvent(eventname, attributes_);
                                break;
                            case 2:
                                HeaderItem headerItem1 = (HeaderItem) parameter2;
                                if (parameter1 == null) {
                                    break;
                                }
                                Map<String, String> attributes = getAttributes(screenType, parameter1, detail);
                                eventname = EVENT_PLAYER_PAGE + SEPARATOR + parameter3 + "(" + headerItem1.getName() + ")";
                                trackEvent(eventname, attributes);
                                break;
                        }
                    }catch (Exception ex) {

                    }
                    break;
                case CATCHUPSHOWS_VIEWALL:
                    try {
                        switch (step) {
                            case 1:
                                Map<String, String> attributes = getAttributes(screenType, parameter1, detail);
                                eventname = EVENT_PLAYER_PAGE + SEPARATOR + parameter3;
                                trackEvent(eventname, attributes);
                                break;
                            case 2:
                                eventname = EVENT_PLAYER_PAGE + SEPARATOR + parameter3;
                                Map<String, String> attributes_ = getAttributes(screenType, parameter1, detail);
                                trackEvent(eventname, attributes_);
                                break;
                        }
                    }
                    catch (Exception ex)
                    {

                    }
                    break;
                case META_INFO:
                    switch (step) {
                        case 1:
                            try {
                                eventname = EVENT_PLAYER_PAGE + SEPARATOR + parameter3;
                                trackEvent(eventname);
                                break;
                            }catch (Exception ex) {

                            }
                        case 2:
                            try {
                                eventname = EVENT_PLAYER_PAGE + SEPARATOR + parameter3;
                                trackEvent(eventname);
                                break;
                            }catch (Exception ex) {

                            }
                    }
                    break;

                    case SUGGESTED_TVSHOWS:
                        try {
                            // Only step 4 sends; Source is then forced to "Player_Page" after
                            // getAttributes.
                            if (step == 4) {
                                eventname = EVENT_PLAYER_PAGE + SEPARATOR + parameter3;
                                Map<String, String> attributes__ = getAttributes(screenType, parameter1, detail);
                                attributes__.put(AnalyticsUtils.ATTRIBUTE_SOURCE, AnalyticsUtils.EVENT_PLAYER_PAGE);
                                trackEvent(eventname, attributes__);
                                break;
                            }
                            break;
                        }catch (Exception ex) {

                        }
                }

        } else {
            // Step-0 events use sourcePage or a detail-screen prefix instead of "Player_Page".
            switch (screenType) {
                case SIGNIN:
                    try {
                        // A null sourcePage throws inside the try and is swallowed.
                        if (sourcePage.equalsIgnoreCase(SOURCE_INTRO_PAGE)) {
                            trackEvent(SOURCE_INTRO_PAGE + EVENT_SIGN_IN);
                        } else if (sourcePage.equalsIgnoreCase(SOURCE_HOME_PAGE)) {
                            trackEvent(SOURCE_HOME_PAGE + EVENT_SIGN_IN);
                        }
                        break;
                    } catch (Exception ex) {
                        break;
                    }

                case SIGNUP:
                    try {
                        if (sourcePage.equalsIgnoreCase(SOURCE_INTRO_PAGE)) {
                            trackEvent(SOURCE_INTRO_PAGE + EVENT_SIGNUP);
                        } else if (sourcePage.equalsIgnoreCase(SOURCE_HOME_PAGE)) {
                            trackEvent(SOURCE_HOME_PAGE + EVENT_SIGNUP);
                        }
                        break;
                    } catch (Exception ex) {
                        break;
                    }
                case BESTOFCATCHUP:
                    case SECTION_CATCHUP_DETAIL:
                        try {
                            // Needs a HeaderItem in parameter2 and a non-null parameter1;
                            // otherwise nothing is sent.
                            HeaderItem headerItem = (HeaderItem) parameter2;
                            if (parameter1 == null) {
                                break;
                            }
                            String title = headerItem.getName();
                            Map<String, String> attributes_ = getAttributes(screenType, parameter1, detail);
                            // SECTION_CATCHUP_DETAIL with title "Sports" gives "Catchup
                            // Details>Catchup(Sports)"; BESTOFCATCHUP gives "Catchup Details>Best
                            // of Catchup(Sports)".
                            trackEvent(EVENT_CATCHUP_DETAILS + (screenType.equals(ScreenType.SECTION_CATCHUP_DETAIL) ? EVENT_CATCHUP_DETAILS_CATCH_UP : EVENT_CATCHUP_DETAILS_BEST_OF_CHANNEL) + "(" + title + ")", attributes_);
                            break;
                        }catch (Exception ex)
                        {
                            break;
                        }
                    case TVSHOW_DETAILS:
                        try {
                            Map<String, String> attributes_ = getAttributes(screenType, parameter1, detail);
                            // parameter3 is added after the prefix, e.g. "Tv show
                            // Details>Friends".
                            trackEvent(EVENT_TV_SHOW_DETAILS + parameter3, attributes_);
                        }catch (Exception ex){

                        }
                            break;
                    case MOBILE_VERIFY:
                        try {
                            if(parameter3 != null
                                && !parameter3.isEmpty()
                                && !parameter3.equalsIgnoreCase(EVENT_OTP_VERIFICATION)) {
                                    parameter3.equalsIgnoreCase(EVENT_OTP_SUCCESS);
                                }
                        }catch (Exception ex)
                        {

                        }
                        break;
                    case LANGUAGES:
                        try {
                            if (sourcePage.equalsIgnoreCase(SOURCE_INTRO_PAGE)) {
                                trackEvent(SOURCE_INTRO_PAGE + EVENT_EXPLORE);
                            }
                        }catch (Exception ex)
                        {

                        }
            }
        }
    }
            }

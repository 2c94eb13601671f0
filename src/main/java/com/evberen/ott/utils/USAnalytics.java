/*
 * Collects content, viewer and device metadata into a string-keyed tag map and passes it, along
 * with playback and ad events, to a video analytics plugin and its shared StateMachine.
 * getInstance builds one instance and calls initClient, which creates the plugin around the
 * StateMachine returned by getPlayStateMachine. setContentInfoMetadata resets the content fields
 * in assignValues, builds the tags in createTags and hands them to setupMetaData through
 * initInternalAnalyticsMetaData. Most metadata sits in static fields, so every instance reads and
 * writes the same values, and "-1" marks a value that is not known. The event handlers report to
 * the StateMachine only after getPlayStateMachine has created it, and mSessionInternal lets only
 * the first play-end event after a session init through.
 */
package com.evberen.ott.utils;

import android.content.Context;

import com.evberen.analytics.plugin.impl.AndroidImplFactory;
import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.analytics.plugin.intf.InitCallBack;
import com.evberen.analytics.plugin.intf.VideoAnalyticsPlugin;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.plugin.vplayer.events.ContextKeys;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class USAnalytics {

    /**
     * Created by the first getInstance call and returned unchanged by every later call.
     */
    private static USAnalytics mInstance;
    /**
     * Set only by getPlayStateMachine. The ad, position and duration handlers check it for null
     * and do nothing until it has been created.
     */
    private static StateMachine mStateMachine;
    /**
     * Set by initClient and cleared by deInitClient. If initSDK throws, the exception is swallowed
     * and this field keeps its previous value.
     */
    private static VideoAnalyticsPlugin<String, String> vAnalytics;

    public static final String SEPARATOR = "_";
    private Context mContext;
    private Context mAppContext;
    /**
     * The content fields from here down are reset to "-1" by assignValues and read by createTags
     * when it builds the tag map.
     */
    private static String channelId = "-1";
    private static String channelName = "-1";
    private static String programId = "-1";
    private static String programName = "-1";
    private static String seasonNumber = "-1";
    private static String episodeNumber = "-1";
    private static String category = "-1";
    private static String subCategory = "-1";
    private static String genre = "-1";
    private static String glang = "-1";
    /**
     * Set by setContentInfoMetadata and sent under the METADATA_ID key.
     */
    private static String mDataKeyAnalytics;
    /**
     * Chooses which player name and version pair initInternalAnalyticsMetaData writes into the
     * StateMachine.
     */
    private static boolean isExoplayer = true;
    private static String gip = "-1";
    private static String isp = "-1";
    private static String gcon = "-1";
    private static String gren = "-1";
    private static String gcity = "-1";
    /**
     * Holds "true" or "false" once setContentInfoMetadata has run, and "-1" before that.
     */
    private static String autoPlay = "-1";
    private static String epgStartTime = "-1";
    private static String epgEndTime = "-1";
    /**
     * Becomes "1" only when the cleaned navigation path contains "Home>AutoPlay", and "0"
     * otherwise, including when the path is null.
     */
    private static String isPromotional = "0";
    /**
     * Stored one-based by setStreamPosition.
     */
    private static String vodStreamPosition = "-1";

    private static final String CA_SCOPE = "EvbeRen Scope";

    private static final String CA_ANDROID_TV = "AndroidTV";
    private static final String CA_FIRETV = "FireTV";
    private static final String CA_JIOANDROID_TV = "JioAndroidTV";
    private static final String CA_EXO_PLAYER = "ExoPlayer";
    private static final String CA_ANDROID_NATIVE_PLAYER = "Android Native Player";
    private static final String CA_EXO_PLAYER_VERSION = "2.9.6";
    private static final String CA_NATIVE_PLAYER_VERSION = "1.0";
    /**
     * Passed to initSDK as the client id and also sent in the tags under ANALYTICS_ID.
     */
    private static String CLIENT_ID = "YOUR_ANALYTICS_CLIENT_ID";

    /**
     * True after handleSessionInit reaches the plugin. handlePlayEnd and handlePlayEndedByUser
     * clear it, so only the first end event after an init is reported.
     */
    private static boolean mSessionInternal;

    /**
     * The application context is kept as a fallback: deInitClient clears mContext, and
     * initInternalAnalyticsMetaData can still rebuild the client with it.
     */
    public USAnalytics(Context context) {
        this.mContext = context;
        this.mAppContext = context != null ? context.getApplicationContext() : null;
    }


    /**
     * Only the first call creates the instance and the plugin. The context given in later calls is
     * ignored.
     */
    public static USAnalytics getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new USAnalytics(context);
            initClient(context);
        }
        return mInstance;
    }

    /**
     * Builds the plugin around the shared StateMachine, using the session id stored in
     * preferences. Both callbacks are empty, and any exception is dropped.
     */
    public static void initClient(Context context) {
        try {

            vAnalytics = AndroidImplFactory
                    .initSDK(context,
                            getPlayStateMachine(), true,
                            CLIENT_ID, OttSDK.getInstance().getPreferenceManager().getSessionId(), new InitCallBack() {
                                @Override
                                public void onError(String s) {

                                }

                                @Override
                                public void onSuccess() {

                                }
                            });


        } catch (Exception e) {
        }
    }

    /**
     * Creates the shared StateMachine on first use. Everything else in the class reaches the same
     * object, either through this method or through the field.
     */
    public static StateMachine getPlayStateMachine() {
        if (mStateMachine == null) {
            mStateMachine = StateMachine.instance();
        }
        return mStateMachine;
    }

    /**
     * sets the player info and hands the analytics tags to the plugin
     *
     * @param map analytics tags
     */
    private void initInternalAnalyticsMetaData(Map<String, String> map) {
        // This local name refers to the same shared object as the static field.
        StateMachine mStateMachine = getPlayStateMachine();
        if (isExoplayer) {
            mStateMachine.setPlayerName(CA_EXO_PLAYER);
            mStateMachine.setPlayerVersion(CA_EXO_PLAYER_VERSION);
        } else {
            mStateMachine.setPlayerName(CA_ANDROID_NATIVE_PLAYER);
            mStateMachine.setPlayerVersion(CA_NATIVE_PLAYER_VERSION);
        }
        // After deInitClient the plugin is null, so it is rebuilt here before use. The
        // setupMetaData call below relies on initClient having produced a plugin.
        if (null == vAnalytics)
            initClient(mContext != null ? mContext : mAppContext);
        vAnalytics.setupMetaData(map);
    }

    /**
     * The StateMachine, the static metadata and the application context are all left in place, so
     * a later metadata call can start the client again.
     */
    public void deInitClient() {
        vAnalytics = null;
        mContext = null;
    }

    /**
     * Joins the logged user's id, or "" when no user is logged in, with the ISD code when that
     * code equals "IN" ignoring case, and with "US" otherwise. For example, user "42" with code
     * "in" gives "42in".
     */
    private static String getViewerId() {
        PreferenceManager preferenceManager = OttSDK.getInstance().getPreferenceManager();
        return ((preferenceManager.getLoggedUser() != null) ? preferenceManager.getLoggedUser().getUserId() : "") +
                (preferenceManager.getCountryIsdCode().equalsIgnoreCase("IN")
                        ? preferenceManager.getCountryIsdCode() : "US");
    }

    /**
     * Maps the configured device to a label and falls back to CA_SCOPE for any other device.
     * createTags sends the label in lower case.
     */
    private static String getDeviceType() {
        String nameDevice = CA_SCOPE;
        if (ClientConfiguration.DEVICE_ID == Device.ANDROIDTV)
            nameDevice = CA_ANDROID_TV;
        else if (ClientConfiguration.DEVICE_ID == Device.FIRETV)
            nameDevice = CA_FIRETV;
        else if (ClientConfiguration.DEVICE_ID == Device.JIOANDROIDTV)
            nameDevice = CA_JIOANDROID_TV;
        return nameDevice;
    }

    /**
     * The session flag is set only when a plugin exists, so later end events are dropped if this
     * ran before initClient succeeded.
     */
    public void handleSessionInit() {
        if (vAnalytics != null) {
            vAnalytics.handleSessionInit();
            mSessionInternal = true;
        }
    }

    /**
     * Sends the code string "0", "1" or "3" for the three handled positions. A position with no
     * case here sends nothing.
     */
    public void handleAdStart(AdPosition position) {
        if (mStateMachine != null) {
            switch (position) {
                case PREROLL:
                      mStateMachine.handleAdStart("0");
                      break;
                case MIDROLL:
                    mStateMachine.handleAdStart("1");
                    break;
                case POSTROLL:
                    mStateMachine.handleAdStart("3");
                    break;
            }
        }
    }

    public void handleAdEnd(String type) {
        if (mStateMachine != null)
            mStateMachine.handleAdEnd(type);
    }

    public void handleAdSkipped(String type) {
        if (mStateMachine != null)
            mStateMachine.handleAdSkip(type);
    }

    public void handleAdError(String type) {
    }

    public void handleAdEndedByUser(String type) {
        if (mStateMachine != null)
            mStateMachine.handleAdEndedByUser(type);
    }

    /**
     * Clears the flag even when nothing was reported.
     */
    public void handlePlayEndedByUser() {
        if (mStateMachine != null && mSessionInternal) {
            mStateMachine.handlePlayEndedByUser();

        }
        mSessionInternal = false;
    }

    /**
     * Unlike handlePlayEndedByUser, this clears the flag only when the end event was actually
     * sent.
     */
    public void handlePlayEnd() {
        if (mStateMachine != null && mSessionInternal) {
            mStateMachine.handlePlayEnd();
            mSessionInternal = false;
        }
    }

    // a pause ad is reported as an ad start
    public void handlePauseAd(AdPosition position) {
        handleAdStart(position);
    }

    // handles when user seek start
    public void handleSeekStart(int duration) {
        // Goes through getPlayStateMachine, so the StateMachine is created if it does not exist
        // yet, rather than the call being skipped as in the ad handlers.
        if (getPlayStateMachine() != null) {
            getPlayStateMachine().setSeekStartDuration((long) duration);
        }
    }

    /**
     * handles when user seek ended.
     *
     * @param duration
     * @param myrevenue
     */
    public void handleSeekEnd(int duration, long myrevenue) {
        // The second argument is written as the seek start, replacing whatever handleSeekStart
        // stored. The end duration and the SEEK state are then set.
        if (getPlayStateMachine() != null) {
            getPlayStateMachine().setSeekStartDuration(myrevenue);
            getPlayStateMachine().setSeekEndDuration((long) duration);
            getPlayStateMachine().setPlayerState(StateMachine.PlayerState.SEEK);
        }
    }

    public void setPlayerPosition(long duration) {
        if (mStateMachine != null)
            mStateMachine.setCurrentDuration(duration);
    }

    public void setTotalDuration(long duration) {
        if (mStateMachine != null)
            mStateMachine.setTotalDuration(duration);
    }

    /**
     * Ignores its argument and always returns "-1", which createTags sends as CONTENT_TYPE.
     */
    private static String getInternalAnalyticType(Object object) {
        return "-1";
    }


    // creating tags to send analytics data
    private Map<String, String> createTags(Object object, String from, String contenturl, String eventName, String isSubscribed) {
        // A new map is built on each call from the preferences, the static content fields and the
        // arguments given.
        Map<String, String> map = new HashMap<>();
        PreferenceManager sPreference = OttSDK.getInstance().getPreferenceManager();
        String ipAddress = "-1";
        String country = "-1";
        String city = "-1";
        String region = "-1";
        map.put(ContextKeys.ANALYTICS_ID.getParamKey(), CLIENT_ID);
        // Each IP-derived value stays "-1" when the info is missing or when that field is null or
        // empty.
        LocationInfo.IpInfo ipInfo = sPreference.getIpInfo();
        if (ipInfo != null) {
            ipAddress = ipInfo.getTrueIP() != null && ipInfo.getTrueIP().length() > 0 ? ipInfo.getTrueIP() : "-1";
            country = ipInfo.getCountry() != null && ipInfo.getCountry().length() > 0 ? ipInfo.getCountry() : "-1";
            city = ipInfo.getCity() != null && ipInfo.getCity().length() > 0 ? ipInfo.getCity() : "-1";
            region = ipInfo.getRegion() != null && ipInfo.getRegion().length() > 0 ? ipInfo.getRegion() : "-1";
        }

        // An isSubscribed of "-1" is worked out from the logged user's packages: a non-empty list
        // gives "1" and an empty one gives "0". It stays "-1" when there is no user or no package
        // list, and a null value is passed through as null.
        if (isSubscribed != null && isSubscribed.equalsIgnoreCase("-1"))
            if (sPreference.getLoggedUser() != null)
                if (sPreference.getLoggedUser().getPackages() != null)
                    isSubscribed = sPreference.getLoggedUser().getPackages().size() > 0 ? "1" : "0";

        map.put(ContextKeys.ATTRIBUTE1.getParamKey(), eventName); //description
        map.put(ContextKeys.METADATA_ID.getParamKey(), mDataKeyAnalytics);
        map.put(ContextKeys.DEVICE_ID.getParamKey(), "" + sPreference.getYuppDeviceId()); //deviceid
        map.put(ContextKeys.DEVICE_TYPE.getParamKey(), "smarttvapp"); //deviceType
        map.put(ContextKeys.DEVICE_CLIENT.getParamKey(), getDeviceType().toLowerCase());
        map.put(ContextKeys.COUNTRY.getParamKey(), country);
        map.put(ContextKeys.STATE.getParamKey(), region);
        map.put(ContextKeys.CITY.getParamKey(), city);
        map.put(ContextKeys.CLIENT_IP.getParamKey(), ipAddress);
        map.put(ContextKeys.PRODUCT_NAME.getParamKey(), sPreference.getTenantCode());
        map.put(ContextKeys.PARTNER_ID.getParamKey(), "-1");
        map.put(ContextKeys.PARTNER_NAME.getParamKey(), "-1");
        map.put(ContextKeys.NAVIGATION_FROM.getParamKey(), from);
        // A failure while reading the user id only leaves USER_ID out of the map.
        try {
            if (sPreference.getLoggedUser() != null)
                map.put(ContextKeys.USER_ID.getParamKey(), "" + sPreference.getLoggedUser().getUserId());
        } catch (Exception e) {

        }

        map.put(ContextKeys.AUTO_PLAY.getParamKey(), autoPlay);
        map.put(ContextKeys.CHANNEL_ID.getParamKey(), channelId);
        map.put(ContextKeys.CHANNEL_NAME.getParamKey(), channelName);
        map.put(ContextKeys.PROGRAM_ID.getParamKey(), programId);
        map.put(ContextKeys.PROGRAM_NAME.getParamKey(), programName);
        map.put(ContextKeys.SEASON_NUMBER.getParamKey(), seasonNumber);
        map.put(ContextKeys.EPISODE_NUMBER.getParamKey(), episodeNumber);
        map.put(ContextKeys.SUB_CATEGORY.getParamKey(), subCategory);
        map.put(ContextKeys.GENRE.getParamKey(), genre);
        map.put(ContextKeys.LANGUAGE.getParamKey(), glang);
        map.put(ContextKeys.CONTENT_TYPE.getParamKey(), getInternalAnalyticType(object));
        map.put(ContextKeys.VENDOR_ID.getParamKey(), sPreference.getTenantCode());
        map.put(ContextKeys.IS_SUBSCRIBED.getParamKey(), isSubscribed);
        map.put(ContextKeys.EPG_START_TIME.getParamKey(), epgStartTime);
        map.put(ContextKeys.EPG_END_TIME.getParamKey(), epgEndTime);
        map.put(ContextKeys.IS_PROMOTIONAL.getParamKey(), isPromotional);
        map.put(ContextKeys.VOD_STREAM_POSITION.getParamKey(), vodStreamPosition);

        // The query string is cut off, so "a.m3u8?t=1" becomes "a.m3u8". contenturl must not be
        // null. A URL that starts with "?" ends up empty and is sent as "-1".
        String[] streamUrl = contenturl.split(Pattern.quote("?"));
        if (streamUrl.length > 1)
            contenturl = streamUrl[0];
        if (contenturl.equalsIgnoreCase(""))
            map.put(ContextKeys.STREAM_URL.getParamKey(), "-1");
        else
            map.put(ContextKeys.STREAM_URL.getParamKey(), contenturl);// stream_url

        map.put(ContextKeys.AD_TYPE.getParamKey(), "-1"); // ad_type
        return map;
    }

    // resets the content metadata and fills what is known for the given object
    private void assignValues(Object object) {
        // Every content field is reset first, so values from earlier content never carry over to
        // content that does not supply them.
        channelId = "-1";
        channelName = "-1";
        programId = "-1";
        programName = "-1";
        seasonNumber = "-1";
        episodeNumber = "-1";
        category = "-1";
        subCategory = "-1";
        genre = "-1";
        glang = "-1";
        gip = "-1";
        isp = "-1";
        gcon = "-1";
        gren = "-1";
        gcity = "-1";
        epgStartTime = "-1";
        epgEndTime = "-1";

        // Only a ContentPage gets a title and EPG start and end times, all taken from PlayerUtils.
        // Every other object leaves these fields at "-1".
        if (object instanceof ContentPage) {
            programName = PlayerUtils.getPlayerTitle();
            epgStartTime = PlayerUtils.getStartTime() + "";
            epgEndTime = PlayerUtils.getEndTime() + "";
        }
    }

    /**
     * Any exception from the plugin's session init is dropped.
     */
    public void createSession() {
        try {
            handleSessionInit();
        } catch (Exception e) {

        }
    }

    /**
     * The order matters: the static fields are reset and then filled before createTags reads them,
     * and attribute1 is sent as ATTRIBUTE1.
     */
    public void setContentInfoMetadata(String contentUrl, String from, Object contentObject, boolean isAutoPlay,
                                       boolean isExoplayer, String mDataKeyAnalytics,
                                       String attribute1, String isSubscribed) {
        assignValues(contentObject);
        autoPlay = isAutoPlay ? "true" : "false";
        USAnalytics.isExoplayer = isExoplayer;
        USAnalytics.mDataKeyAnalytics = mDataKeyAnalytics;
        String navigationFrom = from;
        // At most one details suffix is removed, the first one that matches. For example,
        // "Home>Movies>Movie Details" becomes "Home>Movies".
        if (from != null) {
            if (navigationFrom.contains(">CatchUp Details"))
                navigationFrom = navigationFrom.replace(">CatchUp Details", "");
            else if (navigationFrom.contains(">Movie Details"))
                navigationFrom = navigationFrom.replace(">Movie Details", "");
            else if (navigationFrom.contains(">TVShow Details"))
                navigationFrom = navigationFrom.replace(">TVShow Details", "");

            if (navigationFrom.contains("Home>AutoPlay"))
                isPromotional = "1";
            else isPromotional = "0";
        }else isPromotional = "0";

        // The tags are built first. The player name is then set and the plugin is created if
        // needed before the metadata is handed over.
        Map<String, String> map = createTags(contentObject, navigationFrom, contentUrl, attribute1, isSubscribed);
        initInternalAnalyticsMetaData(map);
    }

    public void setStreamPosition(int streamPosition) {
        // A zero-based position 0 is stored as "1".
        vodStreamPosition = (streamPosition + 1) + "";
    }
}

/*
 * Holds a flat set of server-supplied settings that Gson fills from one JSON object, with one
 * String field for each key named in @SerializedName, and hands them to callers through plain
 * getters and setters. Nearly every getter returns the stored text unchanged, so a missing key
 * shows up as null, and reading a value as a number, flag, list or pattern is left to the caller.
 * Three getters differ: getMaxdvrtime, getNextVideoDisplayPercentage and
 * getNextVideoDisplaySeconds parse their text and return -1 when it is null or not a valid whole
 * number. The object holds no other state, and no call order is needed beyond filling it before
 * reading.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Configs {
    @SerializedName("pollIntervalInMillis")
    @Expose
    private String pollIntervalInMillis;

    /**
     * Returns the text exactly as stored, with no parsing and no default, so a missing key gives
     * null and "5000" stays a String. A caller that needs a number must convert it and decide what
     * to do with null or bad text, unlike the three numeric getters further down, which turn those
     * cases into -1.
     */
    public String getPollIntervalInMillis() {
        return pollIntervalInMillis;
    }

    /**
     * Stores the argument as is, null included, without checking that it is numeric. If this
     * object is later serialized with Gson, whatever was set is written back under the same key,
     * and a null is left out unless the Gson instance serializes nulls.
     */
    public void setPollIntervalInMillis(String pollIntervalInMillis) {
        this.pollIntervalInMillis = pollIntervalInMillis;
    }

    /**
     * The two guide keys are independent entries. Nothing in this class relates one to the other
     * or picks between them, so each caller reads the key it wants and gets null when the server
     * left that key out.
     */
    @SerializedName("useNewGuideFiretv")
    @Expose
    private String useNewGuideFiretv;
    @SerializedName("useNewGuideAndroid")
    @Expose
    private String useNewGuideAndroid;
    /**
     * Message texts such as this one are kept as received; the class neither trims them nor
     * supplies a default. An empty string from the server and a missing key therefore reach the
     * caller differently, as "" and as null.
     */
    @SerializedName("previewEndMsg")
    @Expose
    private String previewEndMsg;
    @SerializedName("packagename")
    @Expose
    private String packagename;
    @SerializedName("deeplinkurl")
    @Expose
    private String deeplinkurl;
    /**
     * URL values here and below are plain Strings, not URI or URL objects. A malformed address is
     * accepted when the JSON is parsed and only fails where a caller tries to open or parse it.
     */
    @SerializedName("lmsApiUrl")
    @Expose
    private String lmsApiUrl;
    @SerializedName("jioStoreAppLink")
    @Expose
    private String jioStoreAppLink;
    @SerializedName("takeAtestButtonText")
    @Expose
    private String takeAtestButtonText;
    @SerializedName("homeTestButtonText")
    @Expose
    private String homeTestButtonText;
    @SerializedName("homePageTestUrl")
    @Expose
    private String homePageTestUrl;

    @SerializedName("crashcourseDurationText")
    @Expose
    private String crashcourseDurationText;
    /**
     * Flag-like keys such as this one are not turned into booleans. A JSON true arrives as "true",
     * a JSON string "1" stays "1", and a missing key is null, so a comparison written for one form
     * does not match the others.
     */
    @SerializedName("showCrashcoursePacks")
    @Expose
    private String showCrashcoursePacks;

    @SerializedName("freetrialPromotionText")
    @Expose
    private String freetrialPromotionText;
    /**
     * The test and live identifiers are separate keys with separate accessors. No field records
     * which one applies, so this class never chooses between them, and a server that sends only
     * one leaves the other null.
     */
    @SerializedName("rpayTestId")
    @Expose
    private String rpayTestId;
    @SerializedName("rpayLiveId")
    @Expose
    private String rpayLiveId;
    /**
     * Stored as one String even if it names several formats. Any separator inside the text is not
     * split here, so a value such as "jpg,png" comes back whole from its getter.
     */
    @SerializedName("attachmentSupportFormat")
    @Expose
    private String attachmentSupportFormat;
    /**
     * Holds a size as text, with no unit attached in this class. Its getter does not parse, so a
     * missing key yields null rather than the -1 that the parsed getters return, and a caller that
     * mixes both styles must handle both.
     */
    @SerializedName("attachmentMaxSize")
    @Expose
    private String attachmentMaxSize;

    @SerializedName("lmsEntryUrl")
    @Expose
    private String lmsEntryUrl;
    /**
     * Read through getNextVideoDisplaySeconds, which converts this text to an int. The field
     * itself keeps the original characters, so serializing after a failed parse still writes out
     * the text that failed.
     */
    @SerializedName("nextVideoDisplaySeconds")
    @Expose
    private String nextVideoDisplaySeconds;
    @SerializedName("nextVideoDisplayType")
    @Expose
    private String nextVideoDisplayType;
    /**
     * This display text and the maxdvrtime key are stored separately. Only maxdvrtime is parsed,
     * and changing one on the server does not affect what the other accessor returns.
     */
    @SerializedName("maxDvrDisplayText")
    @Expose
    private String maxDvrDisplayText;
    @SerializedName("rokuGuideChannelImagePath")
    @Expose
    private String rokuGuideChannelImagePath;
    @SerializedName("playLastChannelOnLaunch")
    @Expose
    private String playLastChannelOnLaunch;
    @SerializedName("basicPlanButtonText")
    @Expose
    private String basicPlanButtonText;
    @SerializedName("basicPlanMessageText")
    @Expose
    private String basicPlanMessageText;
    @SerializedName("noPlanMessageText")
    @Expose
    private String noPlanMessageText;
    @SerializedName("noPlanButtonText")
    @Expose
    private String noPlanButtonText;
    /**
     * Unsubscribe, cancel and upgrade messages come as separate keys for each payment channel.
     * Each accessor returns only its own key and does not fall back to another channel's text when
     * its own is missing.
     */
    @SerializedName("amazonPaymentUnsubscribeMessage")
    @Expose
    private String amazonPaymentUnsubscribeMessage;
    @SerializedName("rokuPaymentUnsubscribeMessage")
    @Expose
    private String rokuPaymentUnsubscribeMessage;
    /**
     * The four show texts and the four hide texts after them are eight independent keys. The class
     * does not require a show text to have a matching hide text, so any of them can be null while
     * its counterpart is set.
     */
    @SerializedName("showWebseriesRecommendationText")
    @Expose
    private String showWebseriesRecommendationText;
    @SerializedName("showMovieRecommendationText")
    @Expose
    private String showMovieRecommendationText;
    @SerializedName("showEpgRecommendationText")
    @Expose
    private String showEpgRecommendationText;
    @SerializedName("showChannelRecommendationText")
    @Expose
    private String showChannelRecommendationText;
    @SerializedName("hideWebseriesRecommendationText")
    @Expose
    private String hideWebseriesRecommendationText;
    @SerializedName("hideMovieRecommendationText")
    @Expose
    private String hideMovieRecommendationText;
    @SerializedName("hideEpgRecommendationText")
    @Expose
    private String hideEpgRecommendationText;
    @SerializedName("hideChannelRecommendationText")
    @Expose
    private String hideChannelRecommendationText;
    /**
     * A bitrate limit kept as text, with no unit and no parse step. A caller that compares it
     * against a stream rate has to convert it and guard against null and non-numeric values
     * itself.
     */
    @SerializedName("allowedMaxStreamBitrate")
    @Expose
    private String allowedMaxStreamBitrate;
    @SerializedName("freeTrialFeatureMessage")
    @Expose
    private String freeTrialFeatureMessage;
    @SerializedName("webPaymentCancelInfoMessage")
    @Expose
    private String webPaymentCancelInfoMessage;
    @SerializedName("amazonPaymentCancelInfoMessage")
    @Expose
    private String amazonPaymentCancelInfoMessage;
    @SerializedName("rokuPaymentCancelInfoMessage")
    @Expose
    private String rokuPaymentCancelInfoMessage;
    /**
     * Mobile and non-mobile image URLs for the same pages come from different keys: this one, and
     * uspPageImageUrl and landingPageImageUrl further down. Each can be set, missing or different
     * on its own.
     */
    @SerializedName("uspPageImageMobileUrl")
    @Expose
    private String uspPageImageMobileUrl;
    @SerializedName("landingPageImageMobileUrl")
    @Expose
    private String landingPageImageMobileUrl;
    @SerializedName("savedCardsImagePath")
    @Expose
    private String savedCardsImagePath;
    @SerializedName("amazonPaymentUpgradeMessage")
    @Expose
    private String amazonPaymentUpgradeMessage;
    @SerializedName("rokuPaymentUpgradeMessage")
    @Expose
    private String rokuPaymentUpgradeMessage;
    @SerializedName("webPaymentUpgradeMessage")
    @Expose
    private String webPaymentUpgradeMessage;
    @SerializedName("helpPageUrl")
    @Expose
    private String helpPageUrl;
    @SerializedName("amazonSubscriptionUpgradeMsg")
    @Expose
    private String amazonSubscriptionUpgradeMsg;
    @SerializedName("activeScreensTitleFromPlayer")
    @Expose
    private String activeScreensTitleFromPlayer;
    @SerializedName("instructionsForPayment")
    @Expose
    private String instructionsForPayment;
    @SerializedName("imageUrlForPaymentInstructions")
    @Expose
    private String imageUrlForPaymentInstructions;
    @SerializedName("activeScreensTitleFromSettings")
    @Expose
    private String activeScreensTitleFromSettings;
    /**
     * Parsed into an int by getNextVideoDisplayPercentage. The stored text has no range check, so
     * "150" is kept and later returned as 150.
     */
    @SerializedName("nextVideoDisplayPercentage")
    @Expose
    private String nextVideoDisplayPercentage;
    /**
     * This field's getter returns a long, while the setter still takes and stores a String. Getter
     * and setter types therefore do not mirror each other here as they do for the String-only
     * fields.
     */
    @SerializedName("maxdvrtime")
    @Expose
    private String maxdvrtime;
    @SerializedName("taxMessage")
    @Expose
    private String taxMessage;
    @SerializedName("aboutUsPageUrl")
    @Expose
    private String aboutUsPageUrl;
    @SerializedName("contactUsPageUrl")
    @Expose
    private String contactUsPageUrl;
    @SerializedName("privacyPolicyPageUrl")
    @Expose
    private String privacyPolicyPageUrl;
    @SerializedName("faqPageUrl")
    @Expose
    private String faqPageUrl;
    @SerializedName("termsConditionsPageUrl")
    @Expose
    private String termsConditionsPageUrl;
    @SerializedName("signupFreeTrailDescription")
    @Expose
    private String signupFreeTrailDescription;
    @SerializedName("packageFreeTrailDescription")
    @Expose
    private String packageFreeTrailDescription;
    @SerializedName("localAdStream")
    @Expose
    private String localAdStream;
    @SerializedName("favouriteMenuTargetPath")
    @Expose
    private String favouriteMenuTargetPath;
    @SerializedName("isOtpSkippable")
    @Expose
    private String isOtpSkippable;
    /**
     * A regular expression kept as raw text. It is not compiled here, so a pattern with a syntax
     * error passes deserialization and only raises PatternSyntaxException when a caller compiles
     * it. The JSON reader has already removed one level of escaping, so a JSON value written as
     * \\d is stored as \d.
     */
    @SerializedName("validMobileRegex")
    @Expose
    private String validMobileRegex;
    @SerializedName("packagePromotionMessage")
    @Expose
    private String packagePromotionMessage;
    /**
     * Count and duration keys in this block stay text like the rest. Nothing here converts, caps
     * or defaults them, so a missing key is null rather than zero.
     */
    @SerializedName("resendOtpLimit")
    @Expose
    private String resendOtpLimit;
    @SerializedName("noRecordedData")
    @Expose
    private String noRecordedData;
    @SerializedName("enableOtpResendBtnIn")
    @Expose
    private String enableOtpResendBtnIn;
    @SerializedName("enableOfflineDownloads")
    @Expose
    private String enableOfflineDownloads;
    @SerializedName("supportChromecast")
    @Expose
    private String supportChromecast;
    @SerializedName("supportMultipleDisplayLanguages")
    @Expose
    private String supportMultipleDisplayLanguages;
    @SerializedName("supportLocalAds")
    @Expose
    private String supportLocalAds;
    @SerializedName("supportNativeAds")
    @Expose
    private String supportNativeAds;
    @SerializedName("supportVideoAds")
    @Expose
    private String supportVideoAds;
    @SerializedName("supportBannerAds")
    @Expose
    private String supportBannerAds;
    @SerializedName("supportInterstitialAds")
    @Expose
    private String supportInterstitialAds;
    @SerializedName("supportGoogleLogin")
    @Expose
    private String supportGoogleLogin;
    @SerializedName("supportCoachScreen")
    @Expose
    private String supportCoachScreen;
    @SerializedName("redeemVoucher")
    @Expose
    private String redeemVoucher;
    @SerializedName("changePlanAvailable")
    @Expose
    private String changePlanAvailable;
    @SerializedName("hideMainMenu")
    @Expose
    private String hideMainMenu;
    @SerializedName("displayTabsForChannelDetails")
    @Expose
    private String displayTabsForChannelDetails;
    @SerializedName("displayTabsForCatchupSectionSelectedTab")
    @Expose
    private String displayTabsForCatchupSectionSelectedTab;
    @SerializedName("displayTabsForChannelPerDayDetails")
    @Expose
    private String displayTabsForChannelPerDayDetails;
    @SerializedName("showWatermark")
    @Expose
    private String showWatermark;
    /**
     * The OTP-related switches here are separate keys, and the class holds no rule tying them
     * together. For example, a mandatory flag may be set while the supported flag is missing.
     */
    @SerializedName("isOTPSupported")
    @Expose
    private String isOTPSupported;
    @SerializedName("isSocialMediaSharingSupported")
    @Expose
    private String isSocialMediaSharingSupported;
    @SerializedName("otpSource")
    @Expose
    private String otpSource;
    @SerializedName("isCallSupported")
    @Expose
    private String isCallSupported;
    @SerializedName("isOTPAutoDetect")
    @Expose
    private String isOTPAutoDetect;
    @SerializedName("isFacebookLoginSupported")
    @Expose
    private String isFacebookLoginSupported;
    @SerializedName("passwordRegEx")
    @Expose
    private String passwordRegEx;
    @SerializedName("siteURL")
    @Expose
    private String siteURL;
    /**
     * Both maxOTPLength and otpMaxLength (a few fields further on) exist as distinct keys with
     * distinct fields and accessors. Gson fills each only from its own key, so a server that sends
     * just one leaves the other null, and the two can hold different values.
     */
    @SerializedName("maxOTPLength")
    @Expose
    private String maxOTPLength;
    /**
     * Nothing checks that this minimum is at or below either maximum-length key. All three are
     * compared only as a caller chooses, after parsing them.
     */
    @SerializedName("otpMinLength")
    @Expose
    private String otpMinLength;
    /**
     * The zone name and the offset are two independent texts. No code here derives one from the
     * other or checks that they agree.
     */
    @SerializedName("primaryTimeZone")
    @Expose
    private String primaryTimeZone;
    @SerializedName("primaryTimeZoneOffset")
    @Expose
    private String primaryTimeZoneOffset;
    /**
     * Phone-like values are kept as Strings, which keeps a leading plus sign or leading zeros that
     * a numeric type would drop.
     */
    @SerializedName("callingNumber")
    @Expose
    private String callingNumber;
    @SerializedName("packagesMaxLimit")
    @Expose
    private String packagesMaxLimit;
    @SerializedName("supportMovies")
    @Expose
    private String supportMovies;
    @SerializedName("tvshowsTotalEpisodesMaxLimit")
    @Expose
    private String tvshowsTotalEpisodesMaxLimit;
    @SerializedName("otpMaxLength")
    @Expose
    private String otpMaxLength;
    @SerializedName("livetvChannelsMaxLimit")
    @Expose
    private String livetvChannelsMaxLimit;
    @SerializedName("supportTvshows")
    @Expose
    private String supportTvshows;
    @SerializedName("displayLanguagesMaxLimit")
    @Expose
    private String displayLanguagesMaxLimit;
    /**
     * Tenant values such as code, name, logo and schema are stored as received. None is used
     * inside this class, so the class does not depend on their format.
     */
    @SerializedName("tenantCode")
    @Expose
    private String tenantCode;
    @SerializedName("payPerViewMoviesMaxLimit")
    @Expose
    private String payPerViewMoviesMaxLimit;
    @SerializedName("moviesMaxLimit")
    @Expose
    private String moviesMaxLimit;
    @SerializedName("supportPayPerViewMovies")
    @Expose
    private String supportPayPerViewMovies;
    /**
     * A day count kept as text. Unlike maxdvrtime it has no parsed getter, so "7" comes back as
     * "7" and the caller does its own conversion.
     */
    @SerializedName("catchupTvMaxDays")
    @Expose
    private String catchupTvMaxDays;
    @SerializedName("welcomeVideoUrl")
    @Expose
    private String welcomeVideoUrl;
    @SerializedName("supportLivetvEpg")
    @Expose
    private String supportLivetvEpg;
    @SerializedName("showPackages")
    @Expose
    private String showPackages;
    @SerializedName("supportLivetv")
    @Expose
    private String supportLivetv;
    @SerializedName("supportCatchupTv")
    @Expose
    private String supportCatchupTv;
    @SerializedName("maxBannersInPage")
    @Expose
    private String maxBannersInPage;
    @SerializedName("contentLanguagesMaxLimit")
    @Expose
    private String contentLanguagesMaxLimit;
    @SerializedName("supportVideos")
    @Expose
    private String supportVideos;
    @SerializedName("tenantLogo")
    @Expose
    private String tenantLogo;
    @SerializedName("tenantSchema")
    @Expose
    private String tenantSchema;
    @SerializedName("videosMaxLimit")
    @Expose
    private String videosMaxLimit;
    @SerializedName("tenantName")
    @Expose
    private String tenantName;
    @SerializedName("displayTabsForGrouplistDetails")
    @Expose
    private String displayTabsForGrouplistDetails;
    /**
     * These two switches are only stored text. This class does not encrypt anything or change any
     * request based on them.
     */
    @SerializedName("encryptStreamApi")
    @Expose
    private String encryptStreamApi;
    @SerializedName("encryptAuthApi")
    @Expose
    private String encryptAuthApi;
    @SerializedName("showSignup")
    @Expose
    private String showSignup;
    @SerializedName("tvguide")
    @Expose
    private String tvguide;
    @SerializedName("catchup")
    @Expose
    private String catchup;
    /**
     * The row count and timeout values below remain Strings with no unit recorded here. A caller
     * must know the unit and parse the text itself.
     */
    @SerializedName("pageRowCount")
    @Expose
    private String pageRowCount;
    @SerializedName("paymentTimeout")
    @Expose
    private String paymentTimeout;
    @SerializedName("disableLanguageBar")
    @Expose
    private String disableLanguageBar;
    @SerializedName("updateCardDetails")
    @Expose
    private String updateCardDetails;
    @SerializedName("packageProceedToSignup")
    @Expose
    private String packageProceedToSignup;
    @SerializedName("enableNdvr")
    @Expose
    private String enableNdvr;
    @SerializedName("allowPaymentCoupons")
    @Expose
    private String allowPaymentCoupons;
    @SerializedName("recordStatusRecorded")
    @Expose
    private String recordStatusRecorded;
    @SerializedName("recordStatusRecording")
    @Expose
    private String recordStatusRecording;
    @SerializedName("recordStatusScheduled")
    @Expose
    private String recordStatusScheduled;
    @SerializedName("buttonStopRecord")
    @Expose
    private String buttonStopRecord;
    @SerializedName("buttonRecord")
    @Expose
    private String buttonRecord;
    @SerializedName("dialCode")
    @Expose
    private String dialCode;
    /**
     * Four separate mandatory keys, one for each flow named in the key. Each getter returns only
     * its own key, so turning on one flow does not affect the others.
     */
    @SerializedName("packageOtpMandatory")
    @Expose
    private String packageOtpMandatory;
    @SerializedName("signupOtpMandatory")
    @Expose
    private String signupOtpMandatory;
    @SerializedName("signinOtpMandatory")
    @Expose
    private String signinOtpMandatory;
    @SerializedName("streamOtpMandatory")
    @Expose
    private String streamOtpMandatory;
    @SerializedName("signinTitle")
    @Expose
    private String signinTitle;
    @SerializedName("signupTitle")
    @Expose
    private String signupTitle;
    @SerializedName("cardDetailsTitle")
    @Expose
    private String cardDetailsTitle;
    @SerializedName("passwordPageTitle")
    @Expose
    private String passwordPageTitle;
    /**
     * A single String that may encode several paths. This class does not split or validate it, so
     * the separator and format are agreed between whoever writes and whoever reads the JSON.
     */
    @SerializedName("staticPagePaths")
    @Expose
    private String staticPagePaths;
    @SerializedName("accountUrl")
    @Expose
    private String accountUrl;
    @SerializedName("allowedCountriesList")
    @Expose
    private String allowedCountriesList;
    @SerializedName("uspPageImageUrl")
    @Expose
    private String uspPageImageUrl;
    @SerializedName("landingPageImageUrl")
    @Expose
    private String landingPageImageUrl;
    @SerializedName("showStreamBitRate")
    @Expose
    private String showStreamBitRate;
    @SerializedName("allowedStreamInactiveDuration")
    @Expose
    private String allowedStreamInactiveDuration;
    @SerializedName("streamInactiveMessage")
    @Expose
    private String streamInactiveMessage;
    @SerializedName("streamInactivePopupDuration")
    @Expose
    private String streamInactivePopupDuration;
    @SerializedName("streamInactiveButtonText")
    @Expose
    private String streamInactiveButtonText;
    /**
     * The live switch and the public key are separate keys. Nothing here pairs a key with a mode,
     * and both come back as raw text.
     */
    @SerializedName("checkoutIsLive")
    @Expose
    private String checkoutIsLive;
    @SerializedName("checkoutPublicKey")
    @Expose
    private String checkoutPublicKey;
    @SerializedName("startOverTextMessage")
    @Expose
    private String startOverTextMessage;
    /**
     * Message keys ending in Eng and Pot come in pairs stored independently. No accessor falls
     * back from one to the other when one is missing.
     */
    @SerializedName("unCheckBoxerrorMsgEng")
    @Expose
    private String unCheckBoxerrorMsgEng;
    @SerializedName("unCheckBoxerrorMsgPot")
    @Expose
    private String unCheckBoxerrorMsgPot;
    @SerializedName("checkBoxMessage")
    @Expose
    private String checkBoxMessage;
    @SerializedName("showOrderSummaryChkBox")
    @Expose
    private String showOrderSummaryChkBox;
    @SerializedName("showDealCityAndroid")
    @Expose
    private String showDealCityAndroid;
    @SerializedName("dealCityUrlMobile")
    @Expose
    private String dealCityUrlMobile;
    /**
     * Holds JSON as text inside the JSON, so it must arrive as a JSON string with its own quotes
     * escaped. If the server sent a nested object or array, Gson could not read it into this
     * String field, and deserializing the whole object would fail. A caller that needs the
     * contents parses the returned text a second time.
     */
    @SerializedName("helpJsonString")
    @Expose
    private String helpJsonString;
    @SerializedName("basicPlanMessageDescription")
    @Expose
    private String basicPlanMessageDescription;
    @SerializedName("noPlanMessageDescription")
    @Expose
    private String noPlanMessageDescription;
    @SerializedName("streamErrMsg1Eng")
    @Expose
    private String streamErrMsg1Eng;
    @SerializedName("streamErrMsg2Eng")
    @Expose
    private String streamErrMsg2Eng;
    @SerializedName("streamErrMsg1Pot")
    @Expose
    private String streamErrMsg1Pot;
    @SerializedName("streamErrMsg2Pot")
    @Expose
    private String streamErrMsg2Pot;
    @SerializedName("dealCityAndroidLicense")
    @Expose
    private String dealCityAndroidLicense;
    /**
     * The field name is upper case with underscores, but the key read and written is
     * "demoGatewayErrorMessage". Without the annotation, Gson would look for
     * "DEMO_GATEWAY_ERROR_MESSAGE" instead, and this value would stay null.
     */
    @SerializedName("demoGatewayErrorMessage")
    @Expose
    private String DEMO_GATEWAY_ERROR_MESSAGE;
    @SerializedName("showSonicDealcityAndroid")
    @Expose
    private String showSonicDealcityAndroid;
    @SerializedName("showAvailablecontent")
    @Expose
    private String showAvailablecontent;

    @SerializedName("supportCleverTap")
    @Expose
    private String supportCleverTap;

    @SerializedName("recordFormUpgradeControl")
    @Expose
    private String recordFormUpgradeControl;

    @SerializedName("playStoreLink")
    @Expose
    private String playStoreLink;

    @SerializedName("orangeSmsCode")
    @Expose
    private String orangeSmsCode;

    @SerializedName("orangeSmsText")
    @Expose
    private String orangeSmsText;

    @SerializedName("redeemVoucherLink")
    @Expose
    private String redeemVoucherLink;

    /**
     * The retry messages and the retry duration are separate keys. The duration is text and is not
     * parsed here, so it cannot be used for timing until a caller converts it.
     */
    @SerializedName("pendingInAppReTrySuccessfulMessage")
    @Expose
    private String pendingInAppReTrySuccessfulMessage;

    @SerializedName("pendingInAppReTryFailureMessage1")
    @Expose
    private String pendingInAppReTryFailureMessage1;

    @SerializedName("pendingInAppReTryFailureMessage2")
    @Expose
    private String pendingInAppReTryFailureMessage2;

    @SerializedName("allowedPendingInAppReTryDuration")
    @Expose
    private String allowedPendingInAppReTryDuration;

    @SerializedName("userAlreadyExistErrorMessageForAmazon")
    @Expose
    private String userAlreadyExistErrorMessageForAmazon;

    @SerializedName("verifyCaptchaOnAddCard")
    @Expose
    private String VerifyCaptchaOnAddCard;

    @SerializedName("verifyCaptchaOnUpdateCard")
    @Expose
    private String VerifyCaptchaOnUpdateCard;

    /**
     * This accessor and the ones after it appear before the fields they read, which Java allows
     * because fields are class members. Gson also ignores declaration order, so moving these
     * blocks changes nothing.
     */
    public String getIntroVideoUrl() {
        return introVideoUrl;
    }

    public void setIntroVideoUrl(String introVideoUrl) {
        this.introVideoUrl = introVideoUrl;
    }

    public String getIntroVideoVersion() {
        return introVideoVersion;
    }

    public void setIntroVideoVersion(String introVideoVersion) {
        this.introVideoVersion = introVideoVersion;
    }

    public String getSplashimageurl() {
        return splashimageurl;
    }

    public void setSplashimageurl(String splashimageurl) {
        this.splashimageurl = splashimageurl;
    }

    public String getIntroimageurl() {
        return introimageurl;
    }

    public void setIntroimageurl(String introimageurl) {
        this.introimageurl = introimageurl;
    }

    public String getPaymentsimageurl() {
        return paymentsimageurl;
    }

    public void setPaymentsimageurl(String paymentsimageurl) {
        this.paymentsimageurl = paymentsimageurl;
    }

    public String getImageversion() {
        return imageversion;
    }

    public void setImageversion(String imageversion) {
        this.imageversion = imageversion;
    }

    public String getPaymentsimageversion() {
        return paymentsimageversion;
    }

    public void setPaymentsimageversion(String paymentsimageversion) {
        this.paymentsimageversion = paymentsimageversion;
    }

    /**
     * Each image or video URL here has a companion version key. The class stores both but never
     * compares versions, so deciding whether a cached asset is out of date is left to whoever
     * reads these values.
     */
    @SerializedName("introVideoUrl")
    @Expose
    private String introVideoUrl;
    @SerializedName("introVideoVersion")
    @Expose
    private String introVideoVersion;
    @SerializedName("splashimageurl")
    @Expose
    private String splashimageurl;
    @SerializedName("introimageurl")
    @Expose
    private String introimageurl;
    @SerializedName("paymentsimageurl")
    @Expose
    private String paymentsimageurl;
    @SerializedName("imageversion")
    @Expose
    private String imageversion;
    @SerializedName("paymentsimageversion")
    @Expose
    private String paymentsimageversion;

    @SerializedName("lmsUserNotAvailable")
    @Expose
    private String lmsUserNotAvailable;
    public String getSalesTaxText() {
        return salesTaxText;
    }

    public void setSalesTaxText(String salesTaxText) {
        this.salesTaxText = salesTaxText;
    }

    @SerializedName("salesTaxText")
    @Expose
    private String salesTaxText;

    public String getLmsUserNotAvailable() {
        return lmsUserNotAvailable;
    }

    public void setLmsUserNotAvailable(String lmsUserNotAvailable) {
        this.lmsUserNotAvailable = lmsUserNotAvailable;
    }

    /**
     * The Java name spells SignUp with a capital U, while the key is "verifyCaptchaOnSignupPage".
     * A search of JSON text must use the key's spelling, and the annotation is what keeps the two
     * matched.
     */
    @SerializedName("verifyCaptchaOnSignupPage")
    @Expose
    private String verifyCaptchaOnSignUpPage;
    @SerializedName("forgotPasswordViaWebportal")
    @Expose
    private String forgotPasswordViaWebportal;

    public String getVerifyCaptchaOnSignUpPage() {
        return verifyCaptchaOnSignUpPage;
    }

    public void setVerifyCaptchaOnSignUpPage(String verifyCaptchaOnSignUpPage) {
        this.verifyCaptchaOnSignUpPage = verifyCaptchaOnSignUpPage;
    }

    public String getForgotPasswordViaWebportal() {
        return forgotPasswordViaWebportal;
    }

    public void setForgotPasswordViaWebportal(String forgotPasswordViaWebportal) {
        this.forgotPasswordViaWebportal = forgotPasswordViaWebportal;
    }

    public String getVerifyCaptchaOnAddCard() {
        return VerifyCaptchaOnAddCard;
    }

    /**
     * The parameter starts lower case and the field upper case, so the bare assignment refers to
     * the field without needing this. If the parameter were renamed to exactly match the field,
     * the line would assign the parameter to itself and the field would never change.
     */
    public void setVerifyCaptchaOnAddCard(String verifyCaptchaOnAddCard) {
        VerifyCaptchaOnAddCard = verifyCaptchaOnAddCard;
    }

    public String getVerifyCaptchaOnUpdateCard() {
        return VerifyCaptchaOnUpdateCard;
    }

    public void setVerifyCaptchaOnUpdateCard(String verifyCaptchaOnUpdateCard) {
        VerifyCaptchaOnUpdateCard = verifyCaptchaOnUpdateCard;
    }

    public String getUserAlreadyExistErrorMessageForAmazon() {
        return userAlreadyExistErrorMessageForAmazon;
    }

    public void setUserAlreadyExistErrorMessageForAmazon(String userAlreadyExistErrorMessageForAmazon) {
        this.userAlreadyExistErrorMessageForAmazon = userAlreadyExistErrorMessageForAmazon;
    }

    public String getAllowedPendingInAppReTryDuration() {
        return allowedPendingInAppReTryDuration;
    }

    public void setAllowedPendingInAppReTryDuration(String allowedPendingInAppReTryDuration) {
        this.allowedPendingInAppReTryDuration = allowedPendingInAppReTryDuration;
    }



    public String getPendingInAppReTrySuccessfulMessage() {
        return pendingInAppReTrySuccessfulMessage;
    }

    public void setPendingInAppReTrySuccessfulMessage(String pendingInAppReTrySuccessfulMessage) {
        this.pendingInAppReTrySuccessfulMessage = pendingInAppReTrySuccessfulMessage;
    }

    public String getPendingInAppReTryFailureMessage1() {
        return pendingInAppReTryFailureMessage1;
    }

    public void setPendingInAppReTryFailureMessage1(String pendingInAppReTryFailureMessage1) {
        this.pendingInAppReTryFailureMessage1 = pendingInAppReTryFailureMessage1;
    }

    public String getPendingInAppReTryFailureMessage2() {
        return pendingInAppReTryFailureMessage2;
    }

    public void setPendingInAppReTryFailureMessage2(String pendingInAppReTryFailureMessage2) {
        this.pendingInAppReTryFailureMessage2 = pendingInAppReTryFailureMessage2;
    }


    public String getRedeemVoucherLink() {
        return redeemVoucherLink;
    }

    public void setRedeemVoucherLink(String redeemVoucherLink) {
        this.redeemVoucherLink = redeemVoucherLink;
    }

    public String getOrangeSmsCode() {
        return orangeSmsCode;
    }

    public void setOrangeSmsCode(String orangeSmsCode) {
        this.orangeSmsCode = orangeSmsCode;
    }

    public String getOrangeSmsText() {
        return orangeSmsText;
    }

    public void setOrangeSmsText(String orangeSmsText) {
        this.orangeSmsText = orangeSmsText;
    }



    public String getPlayStoreLink() {
        return playStoreLink;
    }

    public void setPlayStoreLink(String playStoreLink) {
        this.playStoreLink = playStoreLink;
    }


    public String getRecordFormUpgradeControl() {
        return recordFormUpgradeControl;
    }

    public void setRecordFormUpgradeControl(String recordFormUpgradeControl) {
        this.recordFormUpgradeControl = recordFormUpgradeControl;
    }

    public String getSupportCleverTap() {
        return supportCleverTap;
    }

    public void setSupportCleverTap(String supportCleverTap) {
        this.supportCleverTap = supportCleverTap;
    }

    public String getShowAvailablecontent() {
        return showAvailablecontent;
    }

    public void setShowAvailablecontent(String showAvailablecontent) {
        this.showAvailablecontent = showAvailablecontent;
    }

    public String getShowSonicDealcityAndroid() {
        return showSonicDealcityAndroid;
    }

    public void setShowSonicDealcityAndroid(String showSonicDealcityAndroid) {
        this.showSonicDealcityAndroid = showSonicDealcityAndroid;
    }

    /**
     * Accessor names follow the Java field, not the JSON key. Callers therefore use
     * getDEMO_GATEWAY_ERROR_MESSAGE even though the JSON says demoGatewayErrorMessage.
     */
    public String getDEMO_GATEWAY_ERROR_MESSAGE() {
        return DEMO_GATEWAY_ERROR_MESSAGE;
    }

    public void setDEMO_GATEWAY_ERROR_MESSAGE(String demoGatewayErrorMessage) {
        DEMO_GATEWAY_ERROR_MESSAGE = demoGatewayErrorMessage;
    }

    public String getDealCityAndroidLicense() {
        return dealCityAndroidLicense;
    }

    public void setDealCityAndroidLicense(String dealCityAndroidLicense) {
        this.dealCityAndroidLicense = dealCityAndroidLicense;
    }

    public String getStreamErrMsg1Eng() {
        return streamErrMsg1Eng;
    }

    public void setStreamErrMsg1Eng(String streamErrMsg1Eng) {
        this.streamErrMsg1Eng = streamErrMsg1Eng;
    }

    public String getStreamErrMsg2Eng() {
        return streamErrMsg2Eng;
    }

    public void setStreamErrMsg2Eng(String streamErrMsg2Eng) {
        this.streamErrMsg2Eng = streamErrMsg2Eng;
    }

    public String getStreamErrMsg1Pot() {
        return streamErrMsg1Pot;
    }

    public void setStreamErrMsg1Pot(String streamErrMsg1Pot) {
        this.streamErrMsg1Pot = streamErrMsg1Pot;
    }

    public String getStreamErrMsg2Pot() {
        return streamErrMsg2Pot;
    }

    public void setStreamErrMsg2Pot(String streamErrMsg2Pot) {
        this.streamErrMsg2Pot = streamErrMsg2Pot;
    }

    public String getNoPlanMessageDescription() {
        return noPlanMessageDescription;
    }

    public void setNoPlanMessageDescription(String noPlanMessageDescription) {
        this.noPlanMessageDescription = noPlanMessageDescription;
    }

    public String getBasicPlanMessageDescription() {
        return basicPlanMessageDescription;
    }

    public void setBasicPlanMessageDescription(String basicPlanMessageDescription) {
        this.basicPlanMessageDescription = basicPlanMessageDescription;
    }

    /**
     * Returns the embedded JSON as one String. The text is not checked as JSON here, so a caller's
     * parser only finds malformed content when it runs.
     */
    public String getHelpJsonString() {
        return helpJsonString;
    }

    public void setHelpJsonString(String helpJsonString) {
        this.helpJsonString = helpJsonString;
    }

    public String getDealCityUrlMobile() {
        return dealCityUrlMobile;
    }

    public void setDealCityUrlMobile(String dealCityUrlMobile) {
        this.dealCityUrlMobile = dealCityUrlMobile;
    }

    public String getShowDealCityAndroid() {
        return showDealCityAndroid;
    }

    public void setShowDealCityAndroid(String showDealCityAndroid) {
        this.showDealCityAndroid = showDealCityAndroid;
    }

    public String getShowOrderSummaryChkBox() {
        return showOrderSummaryChkBox;
    }

    public void setShowOrderSummaryChkBox(String showOrderSummaryChkBox) {
        this.showOrderSummaryChkBox = showOrderSummaryChkBox;
    }

    public String getCheckBoxMessage() {
        return checkBoxMessage;
    }

    public void setCheckBoxMessage(String checkBoxMessage) {
        this.checkBoxMessage = checkBoxMessage;
    }

    public String getUnCheckBoxerrorMsgPot() {
        return unCheckBoxerrorMsgPot;
    }

    public void setUnCheckBoxerrorMsgPot(String unCheckBoxerrorMsgPot) {
        this.unCheckBoxerrorMsgPot = unCheckBoxerrorMsgPot;
    }

    public String getUnCheckBoxerrorMsgEng() {
        return unCheckBoxerrorMsgEng;
    }

    public void setUnCheckBoxerrorMsgEng(String unCheckBoxerrorMsgEng) {
        this.unCheckBoxerrorMsgEng = unCheckBoxerrorMsgEng;
    }



    public String getStartOverTextMessage() {
        return startOverTextMessage;
    }

    public void setStartOverTextMessage(String startOverTextMessage) {
        this.startOverTextMessage = startOverTextMessage;
    }

    /**
     * Returns the key text unchanged, with no checks on it. The companion live switch is read
     * separately through getCheckoutIsLive.
     */
    public String getCheckoutPublicKey() {
        return checkoutPublicKey;
    }

    public void setCheckoutPublicKey(String checkoutPublicKey) {
        this.checkoutPublicKey = checkoutPublicKey;
    }

    public String getCheckoutIsLive() {
        return checkoutIsLive;
    }

    public void setCheckoutIsLive(String checkoutIsLive) {
        this.checkoutIsLive = checkoutIsLive;
    }

    public String getStreamInactiveButtonText() {
        return streamInactiveButtonText;
    }

    public void setStreamInactiveButtonText(String streamInactiveButtonText) {
        this.streamInactiveButtonText = streamInactiveButtonText;
    }

    /**
     * The popup duration and the allowed inactive duration are two separate texts. Neither is
     * parsed, and nothing requires one to be shorter than the other.
     */
    public String getStreamInactivePopupDuration() {
        return streamInactivePopupDuration;
    }

    public void setStreamInactivePopupDuration(String streamInactivePopupDuration) {
        this.streamInactivePopupDuration = streamInactivePopupDuration;
    }

    public String getStreamInactiveMessage() {
        return streamInactiveMessage;
    }

    public void setStreamInactiveMessage(String streamInactiveMessage) {
        this.streamInactiveMessage = streamInactiveMessage;
    }

    public String getAllowedStreamInactiveDuration() {
        return allowedStreamInactiveDuration;
    }

    public void setAllowedStreamInactiveDuration(String allowedStreamInactiveDuration) {
        this.allowedStreamInactiveDuration = allowedStreamInactiveDuration;
    }

    public String getShowStreamBitRate() {
        return showStreamBitRate;
    }

    public void setShowStreamBitRate(String showStreamBitRate) {
        this.showStreamBitRate = showStreamBitRate;
    }

    public String getLandingPageImageUrl() {
        return landingPageImageUrl;
    }

    public void setLandingPageImageUrl(String landingPageImageUrl) {
        this.landingPageImageUrl = landingPageImageUrl;
    }

    public String getUspPageImageUrl() {
        return uspPageImageUrl;
    }

    public void setUspPageImageUrl(String uspPageImageUrl) {
        this.uspPageImageUrl = uspPageImageUrl;
    }

    /**
     * Returns the countries as one raw String. To test membership a caller must split it, and a
     * missing key gives null rather than an empty list.
     */
    public String getAllowedCountriesList() {
        return allowedCountriesList;
    }

    public void setAllowedCountriesList(String allowedCountriesList) {
        this.allowedCountriesList = allowedCountriesList;
    }

    public String getAccountUrl() {
        return accountUrl;
    }

    public void setAccountUrl(String accountUrl) {
        this.accountUrl = accountUrl;
    }

    public String getStaticPagePaths() {
        return staticPagePaths;
    }

    public void setStaticPagePaths(String staticPagePaths) {
        this.staticPagePaths = staticPagePaths;
    }

    public String getPasswordPageTitle() {
        return passwordPageTitle;
    }

    public void setPasswordPageTitle(String passwordPageTitle) {
        this.passwordPageTitle = passwordPageTitle;
    }

    public String getCardDetailsTitle() {
        return cardDetailsTitle;
    }

    public void setCardDetailsTitle(String cardDetailsTitle) {
        this.cardDetailsTitle = cardDetailsTitle;
    }

    public String getSignupTitle() {
        return signupTitle;
    }

    public void setSignupTitle(String signupTitle) {
        this.signupTitle = signupTitle;
    }

    public String getSigninTitle() {
        return signinTitle;
    }

    public void setSigninTitle(String signinTitle) {
        this.signinTitle = signinTitle;
    }

    public String getStreamOtpMandatory() {
        return streamOtpMandatory;
    }

    public void setStreamOtpMandatory(String streamOtpMandatory) {
        this.streamOtpMandatory = streamOtpMandatory;
    }

    public String getSigninOtpMandatory() {
        return signinOtpMandatory;
    }

    public void setSigninOtpMandatory(String signinOtpMandatory) {
        this.signinOtpMandatory = signinOtpMandatory;
    }

    public String getSignupOtpMandatory() {
        return signupOtpMandatory;
    }

    public void setSignupOtpMandatory(String signupOtpMandatory) {
        this.signupOtpMandatory = signupOtpMandatory;
    }

    public String getPackageOtpMandatory() {
        return packageOtpMandatory;
    }

    public void setPackageOtpMandatory(String packageOtpMandatory) {
        this.packageOtpMandatory = packageOtpMandatory;
    }

    public String getDialCode() {
        return dialCode;
    }

    public void setDialCode(String dialCode) {
        this.dialCode = dialCode;
    }

    public String getButtonRecord() {
        return buttonRecord;
    }

    public void setButtonRecord(String buttonRecord) {
        this.buttonRecord = buttonRecord;
    }

    public String getButtonStopRecord() {
        return buttonStopRecord;
    }

    public void setButtonStopRecord(String buttonStopRecord) {
        this.buttonStopRecord = buttonStopRecord;
    }

    public String getRecordStatusScheduled() {
        return recordStatusScheduled;
    }

    public void setRecordStatusScheduled(String recordStatusScheduled) {
        this.recordStatusScheduled = recordStatusScheduled;
    }

    public String getRecordStatusRecording() {
        return recordStatusRecording;
    }

    public void setRecordStatusRecording(String recordStatusRecording) {
        this.recordStatusRecording = recordStatusRecording;
    }

    public String getRecordStatusRecorded() {
        return recordStatusRecorded;
    }

    public void setRecordStatusRecorded(String recordStatusRecorded) {
        this.recordStatusRecorded = recordStatusRecorded;
    }

    public String getAllowPaymentCoupons() {
        return allowPaymentCoupons;
    }

    public void setAllowPaymentCoupons(String allowPaymentCoupons) {
        this.allowPaymentCoupons = allowPaymentCoupons;
    }

    public String getEnableNdvr() {
        return enableNdvr;
    }

    public void setEnableNdvr(String enableNdvr) {
        this.enableNdvr = enableNdvr;
    }

    public String getPackageProceedToSignup() {
        return packageProceedToSignup;
    }

    public void setPackageProceedToSignup(String packageProceedToSignup) {
        this.packageProceedToSignup = packageProceedToSignup;
    }

    public String getUpdateCardDetails() {
        return updateCardDetails;
    }

    public void setUpdateCardDetails(String updateCardDetails) {
        this.updateCardDetails = updateCardDetails;
    }

    public String getSupportBannerAds() {
        return supportBannerAds;
    }

    public void setSupportBannerAds(String supportBannerAds) {
        this.supportBannerAds = supportBannerAds;
    }

    public String getSupportInterstitialAds() {
        return supportInterstitialAds;
    }

    public void setSupportInterstitialAds(String supportInterstitialAds) {
        this.supportInterstitialAds = supportInterstitialAds;
    }

    public String getSupportNativeAds() {
        return supportNativeAds;
    }

    public void setSupportNativeAds(String supportNativeAds) {
        this.supportNativeAds = supportNativeAds;
    }

    public String getSupportVideoAds() {
        return supportVideoAds;
    }

    public void setSupportVideoAds(String supportVideoAds) {
        this.supportVideoAds = supportVideoAds;
    }

    public String getSupportCoachScreen() {
        return supportCoachScreen;
    }

    public void setSupportCoachScreen(String supportCoachScreen) {
        this.supportCoachScreen = supportCoachScreen;
    }

    public String getSupportGoogleLogin() {
        return supportGoogleLogin;
    }

    public void setSupportGoogleLogin(String supportGoogleLogin) {
        this.supportGoogleLogin = supportGoogleLogin;
    }

    public String getSupportLocalAds() {
        return supportLocalAds;
    }

    public void setSupportLocalAds(String supportLocalAds) {
        this.supportLocalAds = supportLocalAds;
    }

    public String getDisableLanguageBar() {
        return disableLanguageBar;
    }

    public void setDisableLanguageBar(String disableLanguageBar) {
        this.disableLanguageBar = disableLanguageBar;
    }

    /**
     * Returns the timeout as text. Even for a number such as "120" the caller still gets a String,
     * or null when the server leaves the key out, so any arithmetic needs a guarded parse first.
     */
    public String getPaymentTimeout() {
        return paymentTimeout;
    }

    public void setPaymentTimeout(String paymentTimeout) {
        this.paymentTimeout = paymentTimeout;
    }

    public String getPageRowCount() {
        return pageRowCount;
    }

    public void setPageRowCount(String pageRowCount) {
        this.pageRowCount = pageRowCount;
    }

    public String getCatchup() {
        return catchup;
    }

    public void setCatchup(String catchup) {
        this.catchup = catchup;
    }

    public String getTvguide() {
        return tvguide;
    }

    public void setTvguide(String tvguide) {
        this.tvguide = tvguide;
    }

    public String getShowSignup() {
        return showSignup;
    }

    public void setShowSignup(String showSignup) {
        this.showSignup = showSignup;
    }

    public String getEncryptAuthApi() {
        return encryptAuthApi;
    }

    public void setEncryptAuthApi(String encryptAuthApi) {
        this.encryptAuthApi = encryptAuthApi;
    }

    public String getEncryptStreamApi() {
        return encryptStreamApi;
    }

    public void setEncryptStreamApi(String encryptStreamApi) {
        this.encryptStreamApi = encryptStreamApi;
    }

    public String getDisplayTabsForGrouplistDetails() {
        return displayTabsForGrouplistDetails;
    }

    public void setDisplayTabsForGrouplistDetails(String displayTabsForGrouplistDetails) {
        this.displayTabsForGrouplistDetails = displayTabsForGrouplistDetails;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getVideosMaxLimit() {
        return videosMaxLimit;
    }

    public void setVideosMaxLimit(String videosMaxLimit) {
        this.videosMaxLimit = videosMaxLimit;
    }

    public String getTenantSchema() {
        return tenantSchema;
    }

    public void setTenantSchema(String tenantSchema) {
        this.tenantSchema = tenantSchema;
    }

    public String getTenantLogo() {
        return tenantLogo;
    }

    public void setTenantLogo(String tenantLogo) {
        this.tenantLogo = tenantLogo;
    }

    public String getSupportVideos() {
        return supportVideos;
    }

    public void setSupportVideos(String supportVideos) {
        this.supportVideos = supportVideos;
    }

    public String getContentLanguagesMaxLimit() {
        return contentLanguagesMaxLimit;
    }

    public void setContentLanguagesMaxLimit(String contentLanguagesMaxLimit) {
        this.contentLanguagesMaxLimit = contentLanguagesMaxLimit;
    }

    public String getMaxBannersInPage() {
        return maxBannersInPage;
    }

    public void setMaxBannersInPage(String maxBannersInPage) {
        this.maxBannersInPage = maxBannersInPage;
    }

    public String getSupportCatchupTv() {
        return supportCatchupTv;
    }

    public void setSupportCatchupTv(String supportCatchupTv) {
        this.supportCatchupTv = supportCatchupTv;
    }

    public String getSupportLivetv() {
        return supportLivetv;
    }

    public void setSupportLivetv(String supportLivetv) {
        this.supportLivetv = supportLivetv;
    }

    public String getShowPackages() {
        return showPackages;
    }

    public void setShowPackages(String showPackages) {
        this.showPackages = showPackages;
    }

    public String getSupportLivetvEpg() {
        return supportLivetvEpg;
    }

    public void setSupportLivetvEpg(String supportLivetvEpg) {
        this.supportLivetvEpg = supportLivetvEpg;
    }

    public String getWelcomeVideoUrl() {
        return welcomeVideoUrl;
    }

    public void setWelcomeVideoUrl(String welcomeVideoUrl) {
        this.welcomeVideoUrl = welcomeVideoUrl;
    }

    public String getCatchupTvMaxDays() {
        return catchupTvMaxDays;
    }

    public void setCatchupTvMaxDays(String catchupTvMaxDays) {
        this.catchupTvMaxDays = catchupTvMaxDays;
    }

    public String getSupportPayPerViewMovies() {
        return supportPayPerViewMovies;
    }

    public void setSupportPayPerViewMovies(String supportPayPerViewMovies) {
        this.supportPayPerViewMovies = supportPayPerViewMovies;
    }

    public String getMoviesMaxLimit() {
        return moviesMaxLimit;
    }

    public void setMoviesMaxLimit(String moviesMaxLimit) {
        this.moviesMaxLimit = moviesMaxLimit;
    }

    public String getPayPerViewMoviesMaxLimit() {
        return payPerViewMoviesMaxLimit;
    }

    public void setPayPerViewMoviesMaxLimit(String payPerViewMoviesMaxLimit) {
        this.payPerViewMoviesMaxLimit = payPerViewMoviesMaxLimit;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getSupportMultipleDisplayLanguages() {
        return supportMultipleDisplayLanguages;
    }

    public void setSupportMultipleDisplayLanguages(String supportMultipleDisplayLanguages) {
        this.supportMultipleDisplayLanguages = supportMultipleDisplayLanguages;
    }

    public String getDisplayLanguagesMaxLimit() {
        return displayLanguagesMaxLimit;
    }

    public void setDisplayLanguagesMaxLimit(String displayLanguagesMaxLimit) {
        this.displayLanguagesMaxLimit = displayLanguagesMaxLimit;
    }

    public String getSupportTvshows() {
        return supportTvshows;
    }

    public void setSupportTvshows(String supportTvshows) {
        this.supportTvshows = supportTvshows;
    }

    public String getLivetvChannelsMaxLimit() {
        return livetvChannelsMaxLimit;
    }

    public void setLivetvChannelsMaxLimit(String livetvChannelsMaxLimit) {
        this.livetvChannelsMaxLimit = livetvChannelsMaxLimit;
    }

    /**
     * Returns only the otpMaxLength key. getMaxOTPLength further down reads a different key, so
     * code that switches from one accessor to the other may see a different value or null.
     */
    public String getOtpMaxLength() {
        return otpMaxLength;
    }

    public void setOtpMaxLength(String otpMaxLength) {
        this.otpMaxLength = otpMaxLength;
    }

    public String getTvshowsTotalEpisodesMaxLimit() {
        return tvshowsTotalEpisodesMaxLimit;
    }

    public void setTvshowsTotalEpisodesMaxLimit(String tvshowsTotalEpisodesMaxLimit) {
        this.tvshowsTotalEpisodesMaxLimit = tvshowsTotalEpisodesMaxLimit;
    }

    public String getSupportMovies() {
        return supportMovies;
    }

    public void setSupportMovies(String supportMovies) {
        this.supportMovies = supportMovies;
    }

    public String getPackagesMaxLimit() {
        return packagesMaxLimit;
    }

    public void setPackagesMaxLimit(String packagesMaxLimit) {
        this.packagesMaxLimit = packagesMaxLimit;
    }

    public String getCallingNumber() {
        return callingNumber;
    }

    public void setCallingNumber(String callingNumber) {
        this.callingNumber = callingNumber;
    }

    public String getPrimaryTimeZoneOffset() {
        return primaryTimeZoneOffset;
    }

    public void setPrimaryTimeZoneOffset(String primaryTimeZoneOffset) {
        this.primaryTimeZoneOffset = primaryTimeZoneOffset;
    }

    public String getPrimaryTimeZone() {
        return primaryTimeZone;
    }

    public void setPrimaryTimeZone(String primaryTimeZone) {
        this.primaryTimeZone = primaryTimeZone;
    }

    public String getOtpMinLength() {
        return otpMinLength;
    }

    public void setOtpMinLength(String otpMinLength) {
        this.otpMinLength = otpMinLength;
    }

    public String getMaxOTPLength() {
        return maxOTPLength;
    }

    public void setMaxOTPLength(String maxOTPLength) {
        this.maxOTPLength = maxOTPLength;
    }

    public String getSiteURL() {
        return siteURL;
    }

    public void setSiteURL(String siteURL) {
        this.siteURL = siteURL;
    }

    /**
     * Returns the pattern text for the caller to compile. JSON escaping was already removed during
     * parsing, so the string can go to Pattern.compile as is.
     */
    public String getPasswordRegEx() {
        return passwordRegEx;
    }

    public void setPasswordRegEx(String passwordRegEx) {
        this.passwordRegEx = passwordRegEx;
    }

    public String getIsFacebookLoginSupported() {
        return isFacebookLoginSupported;
    }

    public void setIsFacebookLoginSupported(String isFacebookLoginSupported) {
        this.isFacebookLoginSupported = isFacebookLoginSupported;
    }

    public String getIsOTPAutoDetect() {
        return isOTPAutoDetect;
    }

    public void setIsOTPAutoDetect(String isOTPAutoDetect) {
        this.isOTPAutoDetect = isOTPAutoDetect;
    }

    public String getIsCallSupported() {
        return isCallSupported;
    }

    public void setIsCallSupported(String isCallSupported) {
        this.isCallSupported = isCallSupported;
    }

    public String getOtpSource() {
        return otpSource;
    }

    public void setOtpSource(String otpSource) {
        this.otpSource = otpSource;
    }

    public String getIsSocialMediaSharingSupported() {
        return isSocialMediaSharingSupported;
    }

    public void setIsSocialMediaSharingSupported(String isSocialMediaSharingSupported) {
        this.isSocialMediaSharingSupported = isSocialMediaSharingSupported;
    }

    public String getIsOTPSupported() {
        return isOTPSupported;
    }

    public void setIsOTPSupported(String isOTPSupported) {
        this.isOTPSupported = isOTPSupported;
    }

    public String getShowWatermark() {
        return showWatermark;
    }

    public void setShowWatermark(String showWatermark) {
        this.showWatermark = showWatermark;
    }

    public String getDisplayTabsForChannelDetails() {
        return displayTabsForChannelDetails;
    }

    public void setDisplayTabsForChannelDetails(String displayTabsForChannelDetails) {
        this.displayTabsForChannelDetails = displayTabsForChannelDetails;
    }

    public String getDisplayTabsForCatchupSectionSelectedTab() {
        return displayTabsForCatchupSectionSelectedTab;
    }

    public void setDisplayTabsForCatchupSectionSelectedTab(String displayTabsForCatchupSectionSelectedTab) {
        this.displayTabsForCatchupSectionSelectedTab = displayTabsForCatchupSectionSelectedTab;
    }

    public String getDisplayTabsForChannelPerDayDetails() {
        return displayTabsForChannelPerDayDetails;
    }

    public void setDisplayTabsForChannelPerDayDetails(String displayTabsForChannelPerDayDetails) {
        this.displayTabsForChannelPerDayDetails = displayTabsForChannelPerDayDetails;
    }

    public String getHideMainMenu() {
        return hideMainMenu;
    }

    public void setHideMainMenu(String hideMainMenu) {
        this.hideMainMenu = hideMainMenu;
    }

    public String getChangePlanAvailable() {
        return changePlanAvailable;
    }

    public void setChangePlanAvailable(String changePlanAvailable) {
        this.changePlanAvailable = changePlanAvailable;
    }

    public String getRedeemVoucher() {
        return redeemVoucher;
    }

    public void setRedeemVoucher(String redeemVoucher) {
        this.redeemVoucher = redeemVoucher;
    }

    public String getSupportChromecast() {
        return supportChromecast;
    }

    public void setSupportChromecast(String supportChromecast) {
        this.supportChromecast = supportChromecast;
    }

    public String getEnableOfflineDownloads() {
        return enableOfflineDownloads;
    }

    public void setEnableOfflineDownloads(String enableOfflineDownloads) {
        this.enableOfflineDownloads = enableOfflineDownloads;
    }

    public String getEnableOtpResendBtnIn() {
        return enableOtpResendBtnIn;
    }

    public void setEnableOtpResendBtnIn(String enableOtpResendBtnIn) {
        this.enableOtpResendBtnIn = enableOtpResendBtnIn;
    }

    public String getNoRecordedData() {
        return noRecordedData;
    }

    public void setNoRecordedData(String noRecordedData) {
        this.noRecordedData = noRecordedData;
    }

    public String getResendOtpLimit() {
        return resendOtpLimit;
    }

    public void setResendOtpLimit(String resendOtpLimit) {
        this.resendOtpLimit = resendOtpLimit;
    }

    public String getPackagePromotionMessage() {
        return packagePromotionMessage;
    }

    public void setPackagePromotionMessage(String packagePromotionMessage) {
        this.packagePromotionMessage = packagePromotionMessage;
    }

    public String getValidMobileRegex() {
        return validMobileRegex;
    }

    public void setValidMobileRegex(String validMobileRegex) {
        this.validMobileRegex = validMobileRegex;
    }

    public String getIsOtpSkippable() {
        return isOtpSkippable;
    }

    public void setIsOtpSkippable(String isOtpSkippable) {
        this.isOtpSkippable = isOtpSkippable;
    }

    public String getFavouriteMenuTargetPath() {
        return favouriteMenuTargetPath;
    }

    public void setFavouriteMenuTargetPath(String favouriteMenuTargetPath) {
        this.favouriteMenuTargetPath = favouriteMenuTargetPath;
    }

    public String getLocalAdStream() {
        return localAdStream;
    }

    public void setLocalAdStream(String localAdStream) {
        this.localAdStream = localAdStream;
    }

    public String getPackageFreeTrailDescription() {
        return packageFreeTrailDescription;
    }

    public void setPackageFreeTrailDescription(String packageFreeTrailDescription) {
        this.packageFreeTrailDescription = packageFreeTrailDescription;
    }


    public String getSignupFreeTrailDescription() {
        return signupFreeTrailDescription;
    }

    public void setSignupFreeTrailDescription(String signupFreeTrailDescription) {
        this.signupFreeTrailDescription = signupFreeTrailDescription;
    }

    public String getTermsConditionsPageUrl() {
        return termsConditionsPageUrl;
    }

    public void setTermsConditionsPageUrl(String termsConditionsPageUrl) {
        this.termsConditionsPageUrl = termsConditionsPageUrl;
    }

    public String getFaqPageUrl() {
        return faqPageUrl;
    }

    public void setFaqPageUrl(String faqPageUrl) {
        this.faqPageUrl = faqPageUrl;
    }

    public String getPrivacyPolicyPageUrl() {
        return privacyPolicyPageUrl;
    }

    public void setPrivacyPolicyPageUrl(String privacyPolicyPageUrl) {
        this.privacyPolicyPageUrl = privacyPolicyPageUrl;
    }

    public String getContactUsPageUrl() {
        return contactUsPageUrl;
    }

    public void setContactUsPageUrl(String contactUsPageUrl) {
        this.contactUsPageUrl = contactUsPageUrl;
    }

    public String getAboutUsPageUrl() {
        return aboutUsPageUrl;
    }

    public void setAboutUsPageUrl(String aboutUsPageUrl) {
        this.aboutUsPageUrl = aboutUsPageUrl;
    }

    public String getTaxMessage() {
        return taxMessage;
    }

    public void setTaxMessage(String taxMessage) {
        this.taxMessage = taxMessage;
    }

    /**
     * Converts the stored text to a long and returns -1 when the text is null or not a valid long.
     * "3600" gives 3600. "3600.5" and "1e3" give -1, because parseLong accepts only an optional
     * sign and decimal digits, and "" also gives -1. A stored "-1" looks the same as a missing
     * value, and other negative numbers such as "-20" are not rejected.
     */
    public long getMaxdvrtime() {
        // Starts from the -1 sentinel as a boxed Long. It stays -1 on every path that does not
        // reach a successful parse, and is unboxed to a long on return.
        Long mMaxdvrtime = Long.valueOf(-1);
        try{
            // The null check sends a missing key straight to the sentinel without calling
            // parseLong.
            if (maxdvrtime!=null){
                // Any NumberFormatException here is caught below and leaves the sentinel in place,
                // including for surrounding spaces as in " 60" or values beyond the long range. A
                // successful parse replaces the sentinel.
                mMaxdvrtime = Long.parseLong(maxdvrtime);
            }
        }catch (Exception ex){

        }
        // Nothing is cached: each call parses the field again, so the next read reflects a
        // setMaxdvrtime call.
        return mMaxdvrtime;
    }

    /**
     * Takes text rather than a long. setMaxdvrtime("90") followed by getMaxdvrtime() returns 90,
     * while setMaxdvrtime("abc") is accepted here and only shows up as -1 on the next read.
     */
    public void setMaxdvrtime(String maxdvrtime) {
        this.maxdvrtime = maxdvrtime;
    }

    /**
     * Uses the same parse-or-minus-one pattern as getMaxdvrtime, but into an int. "95" gives 95,
     * "50%" gives -1, and "2147483648" gives -1 because it is beyond the int range. No clamp to
     * 0..100 is applied, so "150" returns 150 and "-5" returns -5, which a caller must tell apart
     * from the -1 sentinel.
     */
    public int getNextVideoDisplayPercentage() {
        int mNextVideoDisplayPercentage = -1;
        try{
            if (nextVideoDisplayPercentage!=null){
                // Integer.parseInt accepts a leading plus or minus sign, so "+10" returns 10. Any
                // failure is swallowed by the catch below.
                mNextVideoDisplayPercentage = Integer.parseInt(nextVideoDisplayPercentage);
            }
        }catch (Exception ex){

        }
        return mNextVideoDisplayPercentage;
    }

    /**
     * Accepts any text, including values outside 0 to 100. The getter is the only place a
     * conversion happens.
     */
    public void setNextVideoDisplayPercentage(String nextVideoDisplayPercentage) {
        this.nextVideoDisplayPercentage = nextVideoDisplayPercentage;
    }

    public String getImageUrlForPaymentInstructions() {
        return imageUrlForPaymentInstructions;
    }

    public void setImageUrlForPaymentInstructions(String imageUrlForPaymentInstructions) {
        this.imageUrlForPaymentInstructions = imageUrlForPaymentInstructions;
    }

    public String getInstructionsForPayment() {
        return instructionsForPayment;
    }

    public void setInstructionsForPayment(String instructionsForPayment) {
        this.instructionsForPayment = instructionsForPayment;
    }

    public String getActiveScreensTitleFromSettings() {
        return activeScreensTitleFromSettings;
    }

    public void setActiveScreensTitleFromSettings(String activeScreensTitleFromSettings) {
        this.activeScreensTitleFromSettings = activeScreensTitleFromSettings;
    }

    public String getActiveScreensTitleFromPlayer() {
        return activeScreensTitleFromPlayer;
    }

    public void setActiveScreensTitleFromPlayer(String activeScreensTitleFromPlayer) {
        this.activeScreensTitleFromPlayer = activeScreensTitleFromPlayer;
    }

    public String getHelpPageUrl() {
        return helpPageUrl;
    }

    public void setHelpPageUrl(String helpPageUrl) {
        this.helpPageUrl = helpPageUrl;
    }

    public String getAmazonSubscriptionUpgradeMsg() {
        return amazonSubscriptionUpgradeMsg;
    }

    public void setAmazonSubscriptionUpgradeMsg(String amazonSubscriptionUpgradeMsg) {
        this.amazonSubscriptionUpgradeMsg = amazonSubscriptionUpgradeMsg;
    }

    public String getWebPaymentUpgradeMessage() {
        return webPaymentUpgradeMessage;
    }

    public void setWebPaymentUpgradeMessage(String webPaymentUpgradeMessage) {
        this.webPaymentUpgradeMessage = webPaymentUpgradeMessage;
    }

    public String getRokuPaymentUpgradeMessage() {
        return rokuPaymentUpgradeMessage;
    }

    public void setRokuPaymentUpgradeMessage(String rokuPaymentUpgradeMessage) {
        this.rokuPaymentUpgradeMessage = rokuPaymentUpgradeMessage;
    }

    public String getAmazonPaymentUpgradeMessage() {
        return amazonPaymentUpgradeMessage;
    }

    public void setAmazonPaymentUpgradeMessage(String amazonPaymentUpgradeMessage) {
        this.amazonPaymentUpgradeMessage = amazonPaymentUpgradeMessage;
    }

    public String getSavedCardsImagePath() {
        return savedCardsImagePath;
    }

    public void setSavedCardsImagePath(String savedCardsImagePath) {
        this.savedCardsImagePath = savedCardsImagePath;
    }

    public String getLandingPageImageMobileUrl() {
        return landingPageImageMobileUrl;
    }

    public void setLandingPageImageMobileUrl(String landingPageImageMobileUrl) {
        this.landingPageImageMobileUrl = landingPageImageMobileUrl;
    }

    public String getUspPageImageMobileUrl() {
        return uspPageImageMobileUrl;
    }

    public void setUspPageImageMobileUrl(String uspPageImageMobileUrl) {
        this.uspPageImageMobileUrl = uspPageImageMobileUrl;
    }

    public String getRokuPaymentCancelInfoMessage() {
        return rokuPaymentCancelInfoMessage;
    }

    public void setRokuPaymentCancelInfoMessage(String rokuPaymentCancelInfoMessage) {
        this.rokuPaymentCancelInfoMessage = rokuPaymentCancelInfoMessage;
    }

    public String getAmazonPaymentCancelInfoMessage() {
        return amazonPaymentCancelInfoMessage;
    }

    public void setAmazonPaymentCancelInfoMessage(String amazonPaymentCancelInfoMessage) {
        this.amazonPaymentCancelInfoMessage = amazonPaymentCancelInfoMessage;
    }

    public String getWebPaymentCancelInfoMessage() {
        return webPaymentCancelInfoMessage;
    }

    public void setWebPaymentCancelInfoMessage(String webPaymentCancelInfoMessage) {
        this.webPaymentCancelInfoMessage = webPaymentCancelInfoMessage;
    }

    public String getFreeTrialFeatureMessage() {
        return freeTrialFeatureMessage;
    }

    public void setFreeTrialFeatureMessage(String freeTrialFeatureMessage) {
        this.freeTrialFeatureMessage = freeTrialFeatureMessage;
    }

    public String getAllowedMaxStreamBitrate() {
        return allowedMaxStreamBitrate;
    }

    public void setAllowedMaxStreamBitrate(String allowedMaxStreamBitrate) {
        this.allowedMaxStreamBitrate = allowedMaxStreamBitrate;
    }

    public String getHideChannelRecommendationText() {
        return hideChannelRecommendationText;
    }

    public void setHideChannelRecommendationText(String hideChannelRecommendationText) {
        this.hideChannelRecommendationText = hideChannelRecommendationText;
    }

    public String getHideEpgRecommendationText() {
        return hideEpgRecommendationText;
    }

    public void setHideEpgRecommendationText(String hideEpgRecommendationText) {
        this.hideEpgRecommendationText = hideEpgRecommendationText;
    }

    public String getHideMovieRecommendationText() {
        return hideMovieRecommendationText;
    }

    public void setHideMovieRecommendationText(String hideMovieRecommendationText) {
        this.hideMovieRecommendationText = hideMovieRecommendationText;
    }

    public String getHideWebseriesRecommendationText() {
        return hideWebseriesRecommendationText;
    }

    public void setHideWebseriesRecommendationText(String hideWebseriesRecommendationText) {
        this.hideWebseriesRecommendationText = hideWebseriesRecommendationText;
    }

    public String getShowChannelRecommendationText() {
        return showChannelRecommendationText;
    }

    public void setShowChannelRecommendationText(String showChannelRecommendationText) {
        this.showChannelRecommendationText = showChannelRecommendationText;
    }

    public String getShowEpgRecommendationText() {
        return showEpgRecommendationText;
    }

    public void setShowEpgRecommendationText(String showEpgRecommendationText) {
        this.showEpgRecommendationText = showEpgRecommendationText;
    }

    public String getShowMovieRecommendationText() {
        return showMovieRecommendationText;
    }

    public void setShowMovieRecommendationText(String showMovieRecommendationText) {
        this.showMovieRecommendationText = showMovieRecommendationText;
    }

    public String getShowWebseriesRecommendationText() {
        return showWebseriesRecommendationText;
    }

    public void setShowWebseriesRecommendationText(String showWebseriesRecommendationText) {
        this.showWebseriesRecommendationText = showWebseriesRecommendationText;
    }

    public String getRokuPaymentUnsubscribeMessage() {
        return rokuPaymentUnsubscribeMessage;
    }

    public void setRokuPaymentUnsubscribeMessage(String rokuPaymentUnsubscribeMessage) {
        this.rokuPaymentUnsubscribeMessage = rokuPaymentUnsubscribeMessage;
    }

    public String getAmazonPaymentUnsubscribeMessage() {
        return amazonPaymentUnsubscribeMessage;
    }

    public void setAmazonPaymentUnsubscribeMessage(String amazonPaymentUnsubscribeMessage) {
        this.amazonPaymentUnsubscribeMessage = amazonPaymentUnsubscribeMessage;
    }

    public String getNoPlanButtonText() {
        return noPlanButtonText;
    }

    public void setNoPlanButtonText(String noPlanButtonText) {
        this.noPlanButtonText = noPlanButtonText;
    }

    public String getNoPlanMessageText() {
        return noPlanMessageText;
    }

    public void setNoPlanMessageText(String noPlanMessageText) {
        this.noPlanMessageText = noPlanMessageText;
    }

    public String getBasicPlanMessageText() {
        return basicPlanMessageText;
    }

    public void setBasicPlanMessageText(String basicPlanMessageText) {
        this.basicPlanMessageText = basicPlanMessageText;
    }

    public String getBasicPlanButtonText() {
        return basicPlanButtonText;
    }

    public void setBasicPlanButtonText(String basicPlanButtonText) {
        this.basicPlanButtonText = basicPlanButtonText;
    }

    public String getPlayLastChannelOnLaunch() {
        return playLastChannelOnLaunch;
    }

    public void setPlayLastChannelOnLaunch(String playLastChannelOnLaunch) {
        this.playLastChannelOnLaunch = playLastChannelOnLaunch;
    }

    public String getRokuGuideChannelImagePath() {
        return rokuGuideChannelImagePath;
    }

    public void setRokuGuideChannelImagePath(String rokuGuideChannelImagePath) {
        this.rokuGuideChannelImagePath = rokuGuideChannelImagePath;
    }

    public String getMaxDvrDisplayText() {
        return maxDvrDisplayText;
    }

    public void setMaxDvrDisplayText(String maxDvrDisplayText) {
        this.maxDvrDisplayText = maxDvrDisplayText;
    }

    public String getNextVideoDisplayType() {
        return nextVideoDisplayType;
    }

    public void setNextVideoDisplayType(String nextVideoDisplayType) {
        this.nextVideoDisplayType = nextVideoDisplayType;
    }

    /**
     * Parses the stored seconds into an int, with -1 for null or unparseable text. "10" gives 10
     * and "0" gives 0, which differs from the sentinel, while "10s" and "10.0" give -1. Like the
     * other two parsed getters, it parses again on each call and never throws.
     */
    public int getNextVideoDisplaySeconds() {

        // This sentinel is returned unchanged when the field is null or the parse throws.
        int mNextVideoDisplaySeconds = -1;
        try{
            if (nextVideoDisplaySeconds!=null){
                mNextVideoDisplaySeconds = Integer.parseInt(nextVideoDisplaySeconds);
            }
        }catch (Exception ex){

        }
        return mNextVideoDisplaySeconds;
    }

    public void setNextVideoDisplaySeconds(String nextVideoDisplaySeconds) {
        this.nextVideoDisplaySeconds = nextVideoDisplaySeconds;
    }

    public String getLmsEntryUrl() {
        return lmsEntryUrl;
    }

    public void setLmsEntryUrl(String lmsEntryUrl) {
        this.lmsEntryUrl = lmsEntryUrl;
    }

    /**
     * Returns the size text unparsed, whatever characters the server sent, digits or not. The
     * class attaches no unit to it.
     */
    public String getAttachmentMaxSize() {
        return attachmentMaxSize;
    }

    public void setAttachmentMaxSize(String attachmentMaxSize) {
        this.attachmentMaxSize = attachmentMaxSize;
    }

    public String getAttachmentSupportFormat() {
        return attachmentSupportFormat;
    }

    public void setAttachmentSupportFormat(String attachmentSupportFormat) {
        this.attachmentSupportFormat = attachmentSupportFormat;
    }

    /**
     * Returns only the live identifier. The test identifier has its own accessor below, and
     * neither getter falls back to the other.
     */
    public String getRpayLiveId() {
        return rpayLiveId;
    }

    public void setRpayLiveId(String rpayLiveId) {
        this.rpayLiveId = rpayLiveId;
    }

    public String getRpayTestId() {
        return rpayTestId;
    }

    public void setRpayTestId(String rpayTestId) {
        this.rpayTestId = rpayTestId;
    }

    public String getFreetrialPromotionText() {
        return freetrialPromotionText;
    }

    public void setFreetrialPromotionText(String freetrialPromotionText) {
        this.freetrialPromotionText = freetrialPromotionText;
    }

    public String getShowCrashcoursePacks() {
        return showCrashcoursePacks;
    }

    public void setShowCrashcoursePacks(String showCrashcoursePacks) {
        this.showCrashcoursePacks = showCrashcoursePacks;
    }

    public String getCrashcourseDurationText() {
        return crashcourseDurationText;
    }

    public void setCrashcourseDurationText(String crashcourseDurationText) {
        this.crashcourseDurationText = crashcourseDurationText;
    }

    public String getHomePageTestUrl() {
        return homePageTestUrl;
    }

    public void setHomePageTestUrl(String homePageTestUrl) {
        this.homePageTestUrl = homePageTestUrl;
    }

    public String getHomeTestButtonText() {
        return homeTestButtonText;
    }

    public void setHomeTestButtonText(String homeTestButtonText) {
        this.homeTestButtonText = homeTestButtonText;
    }

    public String getTakeAtestButtonText() {
        return takeAtestButtonText;
    }

    public void setTakeAtestButtonText(String takeAtestButtonText) {
        this.takeAtestButtonText = takeAtestButtonText;
    }

    public String getJioStoreAppLink() {
        return jioStoreAppLink;
    }

    public void setJioStoreAppLink(String jioStoreAppLink) {
        this.jioStoreAppLink = jioStoreAppLink;
    }

    public String getLmsApiUrl() {
        return lmsApiUrl;
    }

    public void setLmsApiUrl(String lmsApiUrl) {
        this.lmsApiUrl = lmsApiUrl;
    }

    public String getDeeplinkurl() {
        return deeplinkurl;
    }

    public void setDeeplinkurl(String deeplinkurl) {
        this.deeplinkurl = deeplinkurl;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getPreviewEndMsg() {
        return previewEndMsg;
    }

    public void setPreviewEndMsg(String previewEndMsg) {
        this.previewEndMsg = previewEndMsg;
    }

    /**
     * The last accessors in the class have the same pass-through form as nearly all the others:
     * each returns its own key's text or null, and this class does no platform detection.
     */
    public String getUseNewGuideAndroid() {
        return useNewGuideAndroid;
    }

    public void setUseNewGuideAndroid(String useNewGuideAndroid) {
        this.useNewGuideAndroid = useNewGuideAndroid;
    }

    public String getUseNewGuideFiretv() {
        return useNewGuideFiretv;
    }

    public void setUseNewGuideFiretv(String useNewGuideFiretv) {
        this.useNewGuideFiretv = useNewGuideFiretv;
    }
}

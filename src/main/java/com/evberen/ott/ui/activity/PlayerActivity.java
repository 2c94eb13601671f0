/*
 * Runs a TV-style video player screen. onCreate reads the item and path extras from the launching
 * intent, installs an ExoPlayerFragment in the player container, and 50 ms later calls goToDetail,
 * which asks PlayerUtils for a stream and starts playback on the UI thread. Once a stream arrives,
 * getStreamInfo loads the content page for targetPath to set program times, overlay,
 * recommendation and next-video settings and analytics, then callUpNextAPI looks up the next item.
 * Menu, recommendation and up-next fragments are layered over the player in their own containers,
 * and mUIHandler runnables hide the menu and recommendation layers after an idle delay that each
 * key press restarts. A broadcast receiver flags time-zone changes so that reloadPlayer can push
 * the new zone to the user's preferences before replaying.
 */
package com.evberen.ott.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.fragment.packages.NewPackageFragment;
import com.evberen.ott.ui.fragment.player.MenuFragment;
import com.evberen.ott.ui.fragment.player.RecommFragment;
import com.evberen.ott.ui.fragment.player.UpNextPlayItemFragment;
import com.evberen.ott.ui.fragment.player.exoplayer.ExoPlayerFragment;
import com.evberen.ott.ui.interfaces.FragmentHost;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.PlayerUtils;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.Target;
import com.evberen.ottsdk.model.stream.AnalyticsInfo;
import com.evberen.ottsdk.model.stream.Stream;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.user.Configs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements FragmentHost so fragments can call goToDetail, exitPlayer, the key passthroughs and
 * the player-state queries on it; nearly every fragment-facing helper casts mPlayerFragment
 * straight to ExoPlayerFragment, so the class relies on that fragment type.
 */
public class PlayerActivity extends FragmentActivity implements FragmentHost {

    /**
     * Begun once in onCreate to install the player fragment; the overlay methods start their own
     * transactions from fragmentManager instead.
     */
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    /**
     * Created as an ExoPlayerFragment in onCreate; goToDetail, exitPlayer and onTrimMemory check
     * the type, while the other methods cast without checking.
     */
    private Fragment mPlayerFragment;
    /**
     * Item to play, read as a Parcelable from the intent and replaced on every goToDetail call;
     * playContent and request 113 replay whatever it holds.
     */
    private Object itemObject;
    /**
     * Title of the last content-type pane on the page, used as the value in the player analytics
     * map.
     */
    private String mContentTitle;

    /**
     * Playback parameters from the intent extras; goToDetail overwrites all seven request fields
     * together, so playContent can replay the last request exactly.
     */
    private String dayCode;
    private String screenSource;
    private String infoPath;
    private String infoCode;
    private String paneType;
    private String targetPath;

    /**
     * Container whose visibility is the test for whether the up-next card is on screen (see
     * isUpNextItem).
     */
    private FrameLayout upNextFrame;
    private UpNextPlayItemFragment upNextFragment;
    /**
     * First card from the next-video lookup, or null when the lookup failed or returned no cards;
     * kept in step with isNextVideoObject.
     */
    private Card mUpNextVideoObject;
    /**
     * Defaults that getStreamInfo overwrites from the app configuration when a value is set. Being
     * static, a value set by one instance stays for later instances in the same process.
     */
    public static int nextVideoDisplayPercent = 99;
    public static int nextVideoDisplaySeconds = 30;
    public static String nextVideoDisplayType = "S";

    /**
     * Kept after removal, so a later show replaces the same instance back into its container.
     */
    private MenuFragment menuFragment;
    private RecommFragment recomFragment;

    /**
     * Animation resource ids copied in onCreate; hideRecommFragment uses these copies.
     */
    private int slide_in_top, slide_out_bottom;

    /**
     * Page path from the last content load; callUpNextAPI passes it to the next-video lookups.
     */
    private String nextVideoTargetPath;

    /**
     * Section data of the first section-type pane on the page; showRecommFragment shows
     * recommendations only when it is non-null and has at least one card.
     */
    private Section.SectionData recommendationData;

    //Analytics
    private String mContentType, mDataType;

    /**
     * SDK singleton, fetched in onCreate and fetched again if null before each catalog call.
     */
    private OttSDK oTTInstance;

    //Broadcast receiver
    private DateChangedBroadcastReceiver dateChangeReceiver;

    /**
     * Only records that the time zone changed; the real work waits until reloadPlayer runs. It is
     * an inner class so it can set the activity's isTimeZoneChange field directly.
     */
    public class DateChangedBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // An intent with no action is ignored.
                if (null == action) {
                    return;
                }
                if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                    isTimeZoneChange = true;
                }
            } catch (Exception e) {
            }
        }//end onReceive
    }

    /**
     * Time of the last key-down passed to the player; it starts at 0, so the first press always
     * clears the 150 ms gap check.
     */
    private long currentTimeInMilliSeconds = 0;

    /**
     * Up-next state: isNextVideoInProgress blocks a second card while one is shown,
     * isNextVideoObject says a next card is known, and showNextVideo is set by showUpNextCard()
     * and cleared by showUpNextCard(int).
     */
    public boolean isNextVideoInProgress = false;
    public boolean isNextVideoObject = false;
    public boolean showNextVideo = false;
    /**
     * Analytics values kept as strings; -1 means unknown, and isSubscribed becomes 1 or 0 once a
     * stream's analytics info arrives.
     */
    public String customData = "-1";
    public String isSubscribed = "-1";

    /**
     * Set by the receiver and cleared by reloadPlayer before the zone check.
     */
    private boolean isTimeZoneChange = false;

    /**
     * Set by stopPlayer so onBackPressed keeps the result intent already stored instead of
     * replacing it with a bare RESULT_OK.
     */
    private boolean resultSet = false;

    @Override
    protected void attachBaseContext(Context baseContext) {
        // Wraps the base context so the Calligraphy library can apply custom fonts to inflated
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(baseContext));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        itemObject = null;
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        oTTInstance = OttSDK.getInstance();

        slide_in_top = R.anim.slide_in_top;
        slide_out_bottom = R.anim.slide_out_bottom;

        // Each extra is read in its own try block so one bad value leaves the others intact; a
        // missing key leaves its field null.
        Bundle bundle = getIntent().getExtras();

        if (null != bundle) {

            try {
                itemObject = bundle.getParcelable(Constants.ITEM);
            } catch (Exception e) {
            }
            try {
                dayCode = bundle.getString(Constants.ITEM_CODE);
            } catch (Exception e) {
            }
            try {
                screenSource = bundle.getString(Constants.SCREEN_SOURCE);
            } catch (Exception e) {
            }
            try {
                infoPath = bundle.getString(Constants.INFO_PATH);
            } catch (Exception e) {
            }
            try {
                infoCode = bundle.getString(Constants.INFO_CODE);
            } catch (Exception e) {
            }
            try {
                paneType = bundle.getString(Constants.PANE_TYPE);
            } catch (Exception e) {
            }
            try {
                targetPath = bundle.getString(Constants.TARGET_PATH);
            } catch (Exception e) {
            }
        }

        // goToDetail only reaches the player when this fragment is an ExoPlayerFragment.
        mPlayerFragment = new ExoPlayerFragment();

        final Handler mPlayerHandler = new Handler();
        // Posting the call lets the replace below be committed first, so the fragment is in place
        // before goToDetail shows progress on it.
        mPlayerHandler.postDelayed(() -> goToDetail(itemObject, screenSource, dayCode, infoPath, infoCode, paneType, targetPath), 50);
        fragmentTransaction.replace(R.id.player_fragment, mPlayerFragment);
        fragmentTransaction.commit();

        upNextFrame = findViewById(R.id.up_next_fragment);

        //Register Broadcast receiver for timezone change
        dateChangeReceiver = new DateChangedBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // Unregistered in onDestroy.
        registerReceiver(dateChangeReceiver, filter);
    }

    /**
     * Replays the last stored request after the same 50 ms delay; reloadPlayer ends in this call
     * on every path.
     */
    public void playContent() {
        final Handler mPlayerHandler = new Handler();
        mPlayerHandler.postDelayed(() -> goToDetail(itemObject, screenSource, dayCode, infoPath, infoCode, paneType, targetPath), 50);
    }

    /**
     * Plays an item: hides any up-next card, stores the parameters, shows the player's progress
     * and asks PlayerUtils for a stream. Calls into the player from the listener are wrapped in
     * runOnUiThread, so they run on the UI thread whatever thread delivers the response.
     */
    @Override
    public void goToDetail(Object item, String sourceComing, String dayCode, String infoPath, String infoCode, String paneType, String targetPath) {
        hideUpNextFragment();

        this.itemObject = item;
        this.screenSource = sourceComing;
        this.dayCode = dayCode;
        this.infoPath = infoPath;
        this.infoCode = infoCode;
        this.paneType = paneType;
        this.targetPath = targetPath;

        if (mPlayerFragment instanceof ExoPlayerFragment) {
            ExoPlayerFragment playerInstance = ((ExoPlayerFragment) mPlayerFragment);
            playerInstance.showProgress(true);
            playerInstance.setSourceScreen(sourceComing);
            PlayerUtils.getStreamResponse(item, infoPath, infoCode, paneType, new PlayerUtils.StatusListener() {
                @Override
                public void onResponseReceived(Object object, Object responseObject) {
                    if (responseObject instanceof StreamResponse) {
                        StreamResponse streamResponse = (StreamResponse) responseObject;
                        List<Stream> streams = streamResponse.getStreams();
                        // Only the first stream is used; a null or empty list does nothing more,
                        // and the progress shown above stays up.
                        if (null != streams && !streams.isEmpty()) {
                            Stream stream = streams.get(0);
                            if (null != stream) {
                                String streamType = stream.getStreamType();
                                String licenseKey = "";
                                boolean isDrm = false;
                                // A stream type of widevine, in any case, marks the stream as DRM
                                // and takes its license key; any other type plays with an empty
                                // key and isDrm false.
                                if (null != streamType && streamType.equalsIgnoreCase("widevine")) {
                                    licenseKey = stream.getStreamKeys().getLicenseKey();
                                    isDrm = true;
                                }
                                // Effectively final copies so the inner Runnable can capture them.
                                String certificateKey = licenseKey;
                                boolean isDRM = isDrm;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AnalyticsInfo analyticsInfo = streamResponse.getAnalyticsInfo();
                                        if (null != analyticsInfo) {
                                            mContentType = analyticsInfo.getContentType();
                                            mDataType = analyticsInfo.getDataType();
                                            // Null or blank custom data is stored as -1.
                                            customData = analyticsInfo.getCustomData() != null && analyticsInfo.getCustomData().trim().length() > 0 ? analyticsInfo.getCustomData() : "-1";

                                            String packageType = "";
                                            if (analyticsInfo.getPackageType() != null) {
                                                packageType = analyticsInfo.getPackageType();
                                            }
                                            // Package type regular or promo counts as subscribed;
                                            // any other value, or none, sets 0. Example: PROMO
                                            // gives 1, trial gives 0.
                                            if (packageType.equalsIgnoreCase("regular") || packageType.equalsIgnoreCase("promo")) {
                                                isSubscribed = "1";
                                            } else {
                                                isSubscribed = "0";
                                            }
                                        }

                                        // Clears the up-next guard so a card can be offered again
                                        // for the new item.
                                        isNextVideoInProgress = false;

                                        // The URL is trimmed, and the seek position is worked out
                                        // by PlayerUtils from the same response.
                                        playerInstance.startPlayer(stream.getUrl().trim(), object, PlayerUtils.getSeekPosition(streamResponse), streamResponse, dayCode, isDRM, certificateKey, targetPath, streamResponse.getAnalyticsInfo());
                                    }
                                });
                                // Fetches page details with isInitPlayerAnalytics true, so the
                                // program-change analytics at the end of getStreamInfo are skipped
                                // for a fresh stream.
                                getStreamInfo(true);
                            }
                        }
                    } else if (responseObject instanceof Error) {
                        Error mError = (Error) responseObject;

                        // A 401 shows nothing. A 404 while IS_FROM_LAST_CHANNEL is set closes the
                        // player; every other error shows its message in the player.
                        if (mError.getCode() != 401) {
                            if (Constants.IS_FROM_LAST_CHANNEL && mError.getCode() == 404) {
                                onBackPressed();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        playerInstance.showHideError(true, mError.getMessage());
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void artUrl(String artWorkUrl, boolean isExoArtWork) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((ExoPlayerFragment) mPlayerFragment).showArtwork(artWorkUrl, isExoArtWork);
                        }
                    });
                }
            });
        }
    }

    /**
     * Forwards the flag to the player's subtitle switch with its second argument set to true.
     */
    public void enableSubtitles(boolean flag) {
        ((ExoPlayerFragment) mPlayerFragment).switchSubTitles(flag, true);
    }

    /**
     * Loads the content page for targetPath and, while the activity is not finishing, hands
     * program start and end times, overlay data, recommendation data, title, next-video settings
     * and analytics to the player and its helpers, then starts the up-next lookup.
     * isInitPlayerAnalytics is true after a new stream and false on an EPG change, where
     * program-change analytics fire instead. Failures are ignored.
     */
    private void getStreamInfo(boolean isInitPlayerAnalytics) {
        if (null == oTTInstance) {
            oTTInstance = OttSDK.getInstance();
        }

        oTTInstance.getMediaManager().getPageContent(targetPath, false, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
            @SuppressLint("ShowToast")
            @Override
            public void onSuccess(ContentPage mData) {
                // Skips every update once the activity is finishing, since this callback can
                // arrive after the user has left.
                if (!isFinishing()) {

                    ExoPlayerFragment playerInstance = ((ExoPlayerFragment) mPlayerFragment);

                    PageInfo pageInfo = mData.getPageInfo();

                    PageInfo.Attributes pageAttributes = pageInfo.getAttributes();
                    if (null != pageAttributes) {
                        String startTime = pageAttributes.getStartTime();
                        // Times are parsed with Long.parseLong; a null or empty string leaves the
                        // earlier value in place. Example: "1500" sets a start time of 1500.
                        if (null != startTime && !startTime.equalsIgnoreCase("")) {
                            playerInstance.setProgramStartTime(Long.parseLong(startTime));
                            PlayerUtils.setEpgStartTime(startTime);
                        }

                        String endTime = pageAttributes.getEndTime();
                        if (null != endTime && !endTime.equalsIgnoreCase("")) {
                            playerInstance.setProgramEndTime(Long.parseLong(endTime));
                            PlayerUtils.setEpgEndTime(endTime);
                        }
                    }

                    // The overlay receives the whole page together with the analytics flag.
                    playerInstance.initOverlay(mData, isInitPlayerAnalytics);

                    // Every pane is scanned; each content pane overwrites mContentTitle, so the
                    // last content pane's title wins, and a page without one keeps the previous
                    // title.
                    int length = mData.getPageData().size();
                    boolean isRecommendationSet = false;
                    if (length > 0) {
                        for (int i = 0; i < length; i++) {
                            PageData mSection = (PageData) mData.getPageData().get(i);
                            if (mSection.getPaneType().equalsIgnoreCase("section")) {
                                // Only the first section is used for recommendations
                                if (!isRecommendationSet) {
                                    isRecommendationSet = true;
                                    recommendationData = mSection.getSection().getSectionData();
                                }
                            } else if (mSection.getPaneType().equalsIgnoreCase("content")) {
                                mContentTitle = mSection.getContent().getTitle();
                            }
                        }
                    }
                    // Stored before callUpNextAPI below, which reads it as the lookup key.
                    nextVideoTargetPath = pageInfo.getPath();

                    if (null != oTTInstance) {
                        AppManager applicationManager = oTTInstance.getApplicationManager();
                        if (null != applicationManager) {
                            Configs configs = applicationManager.getAppConfigurations();
                            if (null != configs) {
                                // Each setting is taken only when configured: a null type or a -1
                                // percent or seconds keeps the current static value. Example:
                                // percentage -1 and seconds 20 on a first load leave percent at 99
                                // and set seconds to 20.
                                if (null != configs.getNextVideoDisplayType()) {
                                    nextVideoDisplayType = configs.getNextVideoDisplayType();
                                }
                                if (-1 != configs.getNextVideoDisplayPercentage()) {
                                    nextVideoDisplayPercent = configs.getNextVideoDisplayPercentage();
                                }
                                if (-1 != configs.getNextVideoDisplaySeconds()) {
                                    nextVideoDisplaySeconds = configs.getNextVideoDisplaySeconds();
                                }
                            }
                        }
                    }

                    //Up Next
                    callUpNextAPI();

                    // Logs one PLAYER analytics event keyed by content type: epg maps to Live_TV
                    // when live, Recordings when isRecorded is true and Look_Back when it is
                    // false; tvshowepisode maps to TV_Show and movie to Movie, each with the title
                    // as value. Other types log an empty map. Exceptions are caught and printed,
                    // so the code after still runs.
                    if (null != pageAttributes) {
                        try {
                            if (pageAttributes.getContentType() != null) {
                                String contentType = pageAttributes.getContentType();
                                HashMap<String, String> valuePairs = new HashMap<>();
                                if (contentType.equalsIgnoreCase("epg")) {
                                    // A null isLive counts as not live.
                                    boolean isLive = pageAttributes.getIsLive() != null ? pageAttributes.getIsLive() : false;
                                    String isRecorded = pageAttributes.getIsRecorded();
                                    if (isLive) {
                                        valuePairs.put("param_content_type", "Live_TV");
                                        valuePairs.put("Live_TV", mContentTitle);
                                    } else if (isRecorded.equalsIgnoreCase("true")) {
                                        valuePairs.put("param_content_type", "Recordings");
                                        valuePairs.put("Recordings", mContentTitle);
                                    } else if (isRecorded.equalsIgnoreCase("false")) {
                                        valuePairs.put("param_content_type", "Look_Back");
                                        valuePairs.put("Look_Back", mContentTitle);
                                    }
                                } else if (contentType.equalsIgnoreCase("tvshowepisode")) {
                                    valuePairs.put("param_content_type", "TV_Show");
                                    valuePairs.put("TV_Show", mContentTitle);
                                } else if (contentType.equalsIgnoreCase("movie")) {
                                    valuePairs.put("param_content_type", "Movie");
                                    valuePairs.put("Movie", mContentTitle);
                                }
                                AnalyticsUtils.getInstance().logAnalyticsEvents(ScreenType.PLAYER, valuePairs);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Program-change analytics fire only for an EPG change request, not on the
                    // first load of a stream.
                    if (!isInitPlayerAnalytics) {
                        ((ExoPlayerFragment) mPlayerFragment).triggerChangeProgramAnalytics();
                    }

                }
            }

            @Override
            public void onFailure(Error mError) {
            }
        });
    }

    /**
     * Reloads the page details without restarting the stream, flagged as a program change.
     */
    public void requestChangeEPG() {
        if (!isFinishing()) {
            getStreamInfo(false);
        }
    }

    @Override
    public void exitPlayer() {
        if (null != mPlayerFragment) {

            if (mPlayerFragment instanceof ExoPlayerFragment) {
                ((ExoPlayerFragment) mPlayerFragment).stopPlayer();
            }

            fragmentTransaction.remove(mPlayerFragment);
            itemObject = null;
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean callSuperOnKeyDown(int keyCode, KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isMenuFragmentVisible()) {
                mUIHandler.removeCallbacks(menuRunnable);
                mUIHandler.postDelayed(menuRunnable, Constants.PLAYER_AUTO_HIDE_LAYERS_TIMER_DELAY);
            }
            if (isRecommendationFragmentVisible()) {
                mUIHandler.removeCallbacks(recommendationRunnable);
                mUIHandler.postDelayed(recommendationRunnable, Constants.PLAYER_AUTO_HIDE_LAYERS_TIMER_DELAY);
            }
            // Ignore key presses that arrive within 150 ms of the last handled one
            if ((System.currentTimeMillis() - currentTimeInMilliSeconds) > 150) {
                currentTimeInMilliSeconds = System.currentTimeMillis();
                int keyCode = event.getKeyCode();
                return ((ExoPlayerFragment) mPlayerFragment).onKeyDown(keyCode, event);
            } else {
                return true;
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean callSuperOnKeyUp(int keyCode, KeyEvent keyEvent) {
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return (((ExoPlayerFragment) mPlayerFragment).onKeyUp(keyCode, event));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Plays a different item through goToDetail after the same 50 ms delay used in onCreate.
     */
    public void startPlayer(Object item, String sourceScreen, String dayCode, String infoPath, String infoCode, String paneType, String targetPath) {
        final Handler mPlayerHandler = new Handler();
        mPlayerHandler.postDelayed(() -> goToDetail(item, sourceScreen, dayCode, infoPath, infoCode, paneType, targetPath), 50);
    }

    /**
     * Returns an int item and the source screen to the caller as a RESULT_OK intent and then
     * closes; resultSet stops onBackPressed from overwriting this result.
     */
    public void stopPlayer(int item, String sourceScreen) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(Constants.ITEM, item);
        returnIntent.putExtra(Constants.SOURCE_COMING, sourceScreen);
        setResult(RESULT_OK, returnIntent);
        resultSet = true;
        onBackPressed();
    }

    @Override
    public int getPlayerCurrentState() {
        return 1;
    }

    @Override
    public int getPlayerState() {
        return 1;
    }

    @Override
    public void onBackPressed() {
        mUIHandler.removeCallbacks(menuRunnable);
        mUIHandler.removeCallbacks(recommendationRunnable);
        if(!resultSet) {
            setResult(RESULT_OK);
        }
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Replays the current item, first syncing the time zone if the receiver flagged a change. The
     * new zone id is saved and sent as the timezone user preference only when a non-empty stored
     * id differs from it, and playback restarts whether that update succeeds or fails. Example:
     * stored Europe/London with the device now on Asia/Kolkata sends Asia/Kolkata; an empty stored
     * id skips the update.
     */
    public void reloadPlayer() {
        Constants.IS_FROM_START_OVER_LIVE = false;
        if (isTimeZoneChange) {
            // The flag is cleared first, so a later reload does not repeat the check unless the
            // zone changes again.
            isTimeZoneChange = false;
            final String localKey = TimeZone.getDefault().getID();
            PreferenceUtils preferenceUtils = PreferenceUtils.instance(this);
            if (null != localKey && !localKey.equalsIgnoreCase("") && null != preferenceUtils) {
                String storedKey = preferenceUtils.getStringPreference("pref_key_time_zone_id");
                if (null != storedKey && !storedKey.equalsIgnoreCase("") && !localKey.equalsIgnoreCase(storedKey)) {
                    preferenceUtils.setStringPreference("pref_key_time_zone_id", localKey);
                    OttSDK.getInstance().getUserManager().updateUserPreference("timezone", localKey, new UserManager.UserCallback<String>() {
                        @SuppressLint({"NewApi", "WrongConstant"})
                        @Override
                        public void onSuccess(String mData) {
                            preferenceUtils.setStringPreference("pref_key_time_zone_id", localKey);
                            playContent();
                        }

                        @Override
                        public void onFailure(Error mError) {
                            playContent();
                        }
                    });
                } else {
                    playContent();
                }
            } else {
                playContent();
            }
        } else {
            playContent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != dateChangeReceiver) {
            unregisterReceiver(dateChangeReceiver);
            dateChangeReceiver = null;
        }

        mUIHandler.removeCallbacks(menuRunnable);
        mUIHandler.removeCallbacks(recommendationRunnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The player's request reloads the player on RESULT_OK and leaves the player on
        // RESULT_CANCELED. Request 113 replays the current item with an empty source and day code.
        // Sign-in and unlisted codes do nothing.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case Constants.REQUEST_CODE_SIGN_IN:
                        break;
                    case Constants.REQUEST_CODE_PLAYER_ACTIVITY:
                        // reloadPlayer syncs a flagged time-zone change before replaying.
                        reloadPlayer();
                        break;
                    case 113:
                        goToDetail(itemObject, "", "", infoPath, infoCode, paneType, targetPath);
                        break;
                }
                break;
            case RESULT_CANCELED:
                switch (requestCode) {
                    case Constants.REQUEST_CODE_PLAYER_ACTIVITY:
                        onBackPressed();
                        break;
                }
                break;
        }
    }

    /**
     * Shows the up-next card once each time it is set up: it needs showNextVideo from
     * showUpNextCard(), a known next item, no card on screen and none in progress. It then sets
     * isNextVideoInProgress and clears showNextVideo, so later calls do nothing until
     * showUpNextCard() is called again.
     */
    public void showUpNextCard(int autoPlayTime) {
        if (showNextVideo && !isUpNextItem() && !isNextVideoInProgress && isNextVideoObject) {
            isNextVideoInProgress = true;
            showUpNextFragment(autoPlayTime);
            showNextVideo = false;
        }
    }

    /**
     * Sets up the card to appear on the next showUpNextCard(int) call that meets the other
     * conditions.
     */
    public void showUpNextCard() {
        showNextVideo = true;
    }

    /**
     * Looks up one next item for nextVideoTargetPath: a vod stream whose data type is epg uses the
     * EPG lookup with an extra -1 argument, and anything else uses the plain lookup. Both set
     * mUpNextVideoObject to the first card and isNextVideoObject true, or clear both on failure or
     * when no cards come back. mContentType and mDataType come from the last stream's analytics
     * info; while they are unset, equalsIgnoreCase is false and the plain lookup is used.
     */
    private void callUpNextAPI() {

        if (null == oTTInstance) {
            oTTInstance = OttSDK.getInstance();
        }

        if (null != oTTInstance) {
            if ("vod".equalsIgnoreCase(mContentType) && "epg".equalsIgnoreCase(mDataType)) {
                oTTInstance.getMediaManager().getNextEPGVideo(nextVideoTargetPath, 1, -1, new MediaCatalogManager.MediaCatalogCallback<Section.SectionData>() {
                    @Override
                    public void onSuccess(Section.SectionData mData) {

                        if (null != mData && null != mData.getCards() && mData.getCards().size() > 0) {
                            isNextVideoObject = true;
                            mUpNextVideoObject = (Card) mData.getCards().get(0);
                        } else {
                            isNextVideoObject = false;
                            mUpNextVideoObject = null;
                        }
                    }

                    @Override
                    public void onFailure(Error mError) {
                        isNextVideoObject = false;
                        mUpNextVideoObject = null;
                    }
                });
            } else {
                oTTInstance.getMediaManager().getNextVideo(nextVideoTargetPath, 1, new MediaCatalogManager.MediaCatalogCallback<Section.SectionData>() {
                    @Override
                    public void onSuccess(Section.SectionData mData) {
                        if (null != mData && null != mData.getCards() && mData.getCards().size() > 0) {
                            isNextVideoObject = true;
                            mUpNextVideoObject = (Card) mData.getCards().get(0);
                        } else {
                            isNextVideoObject = false;
                            mUpNextVideoObject = null;
                        }
                    }

                    @Override
                    public void onFailure(Error mError) {
                        isNextVideoObject = false;
                        mUpNextVideoObject = null;
                    }
                });
            }
        }
    }

    /**
     * Reports whether the last lookup found a next card.
     */
    public boolean isUpNextObjectAvailable() {
        return isNextVideoObject;
    }

    /**
     * Decided by the frame's visibility, not by whether upNextFragment is set.
     */
    public boolean isUpNextItem() {
        return (null != upNextFrame && upNextFrame.getVisibility() == View.VISIBLE);
    }

    /**
     * Opens the stored next card. If that card is live and matches the saved last channel, the
     * saved channel is cleared first. AUTO_PLAY is set only when the call does not come from a
     * back press. An analytics event records the control name, and any failure there is ignored.
     * mUpNextVideoObject must be non-null.
     */
    public void startUpNextPlayItem(boolean backPressed, String controlName) {
        PreferenceUtils preferenceUtils = PreferenceUtils.instance(PlayerActivity.this);
        Target target = mUpNextVideoObject.getTarget();
        if (null != target) {
            Target.PageAttributes attributes = target.getPageAttributes();
            if (null != attributes) {
                String liveData = attributes.getIsLive();
                if (null != liveData && liveData.equalsIgnoreCase("true")) {
                    String path = preferenceUtils.getStringPreference("pref_key_last_channel");
                    if (path.equalsIgnoreCase(mUpNextVideoObject.getTarget().getPath())) {
                        preferenceUtils.setStringPreference("pref_key_last_channel", "");
                    }
                }
            }
        }
        if (!backPressed) {
            Constants.AUTO_PLAY = true;
        }
        NavigationUtils.performClickFromPlayer(PlayerActivity.this, mUpNextVideoObject, false, "Player_Page");
        try {
            Map<String, String> eventConfigs = new HashMap<>();
            eventConfigs.put("Player_Controls", controlName);
            AnalyticsUtils.getInstance().trackPlayerEvents(ScreenType.PLAYER, 2, null, "Up_Next", "Player_Page", eventConfigs);
        } catch (Exception e) {
        }
    }

    /**
     * Moves focus to the player's seek bar.
     */
    public void requestFocusSeekbar() {
        ((ExoPlayerFragment) mPlayerFragment).requestFocusSeekbar();
    }

    /**
     * Builds the card only when none exists; it receives the next item and autoPlayTime under
     * ITEM_NAME, and the frame is made visible. commitAllowingStateLoss lets the commit go through
     * even after the activity state is saved.
     */
    public void showUpNextFragment(int autoPlayTime) {
        if (null == upNextFragment) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(Constants.ITEM, mUpNextVideoObject);
            bundle.putInt(Constants.ITEM_NAME, autoPlayTime);
            upNextFragment = new UpNextPlayItemFragment();
            upNextFragment.setArguments(bundle);
            fragmentManager.beginTransaction().
                    setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top).
                    replace(R.id.up_next_fragment, upNextFragment).commitAllowingStateLoss();
            upNextFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resumes the card's countdown; does nothing when no card exists.
     */
    public void resumeTimerForUpNext() {
        if (null != upNextFragment)
            upNextFragment.resumeTimerForUpNext();
    }

    /**
     * Pauses the card's countdown; does nothing when no card exists.
     */
    public void pauseTimerForUpNext() {
        if (null != upNextFragment)
            upNextFragment.pauseTimerForUpNext();
    }

    /**
     * Asks the card to remove itself and clears the in-progress guard; upNextFragment itself stays
     * set.
     */
    public void removeUpNextFragment() {
        if (null != upNextFragment) {
            upNextFragment.removeUpNextFragment();
            isNextVideoInProgress = false;
        }
    }

    /**
     * Lets a new card be shown without touching the current one.
     */
    public void removeUpNextFlag() {
        isNextVideoInProgress = false;
    }

    /**
     * Acts only while the frame is visible: stops the card's countdown, removes the card, clears
     * the field and hides the frame. The in-progress guard is cleared 5 seconds later instead of
     * at once, so showUpNextCard(int) cannot show another card during that window.
     */
    public void hideUpNextFragment() {
        if (isUpNextItem()) {
            if (fragmentManager != null) {
                if (null != upNextFragment) {
                    upNextFragment.removeCountDownTimer();
                }
                fragmentManager.beginTransaction().
                        setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top).
                        remove(upNextFragment).commitAllowingStateLoss();
            }
            upNextFragment = null;
            if (null != upNextFrame) {
                upNextFrame.setVisibility(View.GONE);
            }
            final Handler mPlayerHandler = new Handler();
            mPlayerHandler.postDelayed(() -> isNextVideoInProgress = false, 5000);
        }
    }

    /**
     * Moves focus onto the card; a card must exist.
     */
    public void focusUpNextPlayItem() {
        upNextFragment.focusUpNextItem();
    }

    /**
     * Stricter than isUpNextItem, since it also needs upNextFragment to be set.
     */
    public boolean isUpNextFragmentShowing() {
        return (upNextFragment != null && upNextFrame.getVisibility() == View.VISIBLE);
    }

    /**
     * Does nothing while the player container holds a NewPackageFragment. Otherwise it creates the
     * menu once and replaces it into its container (both branches commit the same transaction),
     * hides the player overlay, cancels both auto-hide runnables and schedules the menu one.
     */
    public void showMenuFragment() {
        if (null != fragmentManager) {
            Fragment dashboardFragment = fragmentManager.findFragmentById(R.id.player_fragment);
            if (dashboardFragment != null && (dashboardFragment instanceof NewPackageFragment)) {
                return;
            }
        }
        if (null == menuFragment) {
            menuFragment = new MenuFragment();
            fragmentManager.beginTransaction().
                    setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top).
                    replace(R.id.menu_fragment, menuFragment).
                    commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().
                    setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top).
                    replace(R.id.menu_fragment, menuFragment).
                    commitAllowingStateLoss();
        }

        ((ExoPlayerFragment) mPlayerFragment).hidePlayerOverlay();

        mUIHandler.removeCallbacks(menuRunnable);
        mUIHandler.removeCallbacks(recommendationRunnable);
        mUIHandler.postDelayed(menuRunnable, Constants.PLAYER_AUTO_HIDE_LAYERS_TIMER_DELAY);
    }

    /**
     * Removes the menu and brings back the player overlay.
     */
    public void hideMenuFragment() {
        if (null != fragmentManager && null != menuFragment) {
            fragmentManager.beginTransaction().
                    setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top).
                    remove(menuFragment).
                    commitAllowingStateLoss();

            ((ExoPlayerFragment) mPlayerFragment).showPlayerOverlay();
        }
    }

    /**
     * Removes the menu but leaves the player overlay as it is.
     */
    public void hideOnlyMenuFragment() {
        if (null != fragmentManager && null != menuFragment) {
            fragmentManager.beginTransaction().
                    setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top).
                    remove(menuFragment).
                    commitAllowingStateLoss();
        }
    }

    /**
     * Removes the recommendation layer with the stored slide animations and brings back the player
     * overlay.
     */
    public void hideRecommFragment() {
        if (null != fragmentManager && null != recomFragment) {
            fragmentManager.beginTransaction().
                    setCustomAnimations(slide_in_top, slide_out_bottom).
                    remove(recomFragment).
                    commitAllowingStateLoss();

            ((ExoPlayerFragment) mPlayerFragment).showPlayerOverlay();
        }
    }

    /**
     * Removes the recommendation layer but leaves the player overlay as it is.
     */
    public void hideOnlyRecommendationFragment() {
        if (null != fragmentManager && null != recomFragment) {
            fragmentManager.beginTransaction().
                    setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_bottom).
                    remove(recomFragment).
                    commitAllowingStateLoss();
        }
    }

    /**
     * Fragment.isVisible is false once the fragment is removed, so these checks track what is
     * actually on screen.
     */
    public boolean isRecommendationFragmentVisible() {
        return recomFragment != null && recomFragment.isVisible();
    }

    public boolean isMenuFragmentVisible() {
        return null != menuFragment && menuFragment.isVisible();
    }

    /**
     * Always passes false to the player.
     */
    public void showHideBrowseText() {
        ((ExoPlayerFragment) mPlayerFragment).showHideBrowseText(false);
    }

    /**
     * Shows recommendations only when the first section had cards; otherwise it just makes sure
     * the player overlay is up. The fragment gets the section data, targetPath and an optional
     * description, and an existing instance is reused with new arguments. Showing it hides the
     * overlay, cancels the menu timer and starts the recommendation auto-hide timer.
     */
    public void showRecommFragment(String description) {
        if (null != recommendationData && recommendationData.getCards().size() > 0) {
            if (null == recomFragment) {
                Bundle bundle = new Bundle();
                bundle.putParcelable(Constants.ITEM, recommendationData);
                bundle.putString(Constants.ITEM_CODE, targetPath);
                if (null != description) {
                    bundle.putString(Constants.DOWN_TEXT, description);
                }

                recomFragment = new RecommFragment();
                recomFragment.setArguments(bundle);
                fragmentManager.beginTransaction().
                        setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_bottom).
                        replace(R.id.recomm_fragment, recomFragment).commitAllowingStateLoss();
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable(Constants.ITEM, recommendationData);
                bundle.putString(Constants.ITEM_CODE, targetPath);
                recomFragment.setArguments(bundle);
                if (null != description) {
                    bundle.putString(Constants.DOWN_TEXT, description);
                }
                fragmentManager.beginTransaction().
                        setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_bottom).
                        replace(R.id.recomm_fragment, recomFragment).
                        commitAllowingStateLoss();
            }
            ((ExoPlayerFragment) mPlayerFragment).hidePlayerOverlay();
            mUIHandler.removeCallbacks(menuRunnable);
            mUIHandler.removeCallbacks(recommendationRunnable);
            mUIHandler.postDelayed(recommendationRunnable, Constants.PLAYER_AUTO_HIDE_LAYERS_TIMER_DELAY);
        } else {
            if (!((ExoPlayerFragment) mPlayerFragment).isPlayerOverlayVisible())
                ((ExoPlayerFragment) mPlayerFragment).showPlayerOverlay();
        }
    }

    /**
     * Passes the show flag through to the player.
     */
    public void showHideBrowseText(boolean show) {
        ((ExoPlayerFragment) mPlayerFragment).showHideBrowseText(show);
    }

    /**
     * TRIM_MEMORY_UI_HIDDEN is sent when the app's whole UI leaves the screen; other levels only
     * reach super. Errors from the pause calls are swallowed.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            //pause the player now and again after 2 and 4 seconds
            try
            {
                if (null != mPlayerFragment) {
                    if (mPlayerFragment instanceof ExoPlayerFragment) {
                        ((ExoPlayerFragment) mPlayerFragment).pausePlayer();
                        final Handler mPlayerHandler = new Handler();
                        mPlayerHandler.postDelayed(() -> {
                            ((ExoPlayerFragment) mPlayerFragment).pausePlayer();
                        }, 2000);

                        final Handler mPlayerHandler2 = new Handler();
                        mPlayerHandler2.postDelayed(() -> {
                            ((ExoPlayerFragment) mPlayerFragment).pausePlayer();
                        }, 4000);
                    }
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * When the overlay is hidden, closes any visible recommendation or menu layer, each of which
     * also shows the overlay, and then shows the overlay; when it is already visible, nothing
     * changes.
     */
    public void playerOverlayShow()
    {
        if(!((ExoPlayerFragment)mPlayerFragment).isPlayerOverlayVisible())
        {
            try {
                if(isRecommendationFragmentVisible()) {
                    hideRecommFragment();
                }
            } catch (Exception e) {
            }
            try {
                if(isMenuFragmentVisible()) {
                    hideMenuFragment();
                }
            } catch (Exception e) {
            }
            ((ExoPlayerFragment)mPlayerFragment).showPlayerOverlay();
        }
    }

    /**
     * Forwards rewind handling for the item to the player.
     */
    public void rewindHandle(Object item)
    {
        ((ExoPlayerFragment)mPlayerFragment).rewindHandle(item);
    }

    /**
     * Forwards start-over handling for the item to the player.
     */
    public void startOverClickedHandle(Object item)
    {
        ((ExoPlayerFragment)mPlayerFragment).startOverClickedHandle(item);
    }

    /**
     * Reports whether the player's progress indicator is showing.
     */
    public boolean isProgressBarVisible()
    {
        return ((ExoPlayerFragment)mPlayerFragment).showProgressVisible();
    }

    /**
     * Created with the activity on the main thread; it runs the two auto-hide runnables, which the
     * show, key and back methods schedule and cancel.
     */
    private final Handler mUIHandler = new Handler();

    /**
     * Auto-hide for the menu: removes it with the slide animation, then lets the player toggle its
     * overlay through hideShowOverlay; any exception is swallowed.
     */
    private final Runnable menuRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (null != fragmentManager && null != menuFragment) {
                    fragmentManager.beginTransaction().
                            setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top).
                            remove(menuFragment).
                            commitAllowingStateLoss();
                }

                ((ExoPlayerFragment) mPlayerFragment).hideShowOverlay();
            } catch (Exception e) {
            }
        }
    };

    /**
     * Auto-hide for recommendations; unlike menuRunnable it removes the fragment without a custom
     * animation.
     */
    private final Runnable recommendationRunnable = new Runnable() {
        @Override
        public void run() {
            try {

                if (null != fragmentManager && null != recomFragment) {
                    fragmentManager.beginTransaction().
                            remove(recomFragment).
                            commitAllowingStateLoss();
                }

                ((ExoPlayerFragment) mPlayerFragment).hideShowOverlay();
            } catch (Exception e) {
            }
        }
    };
}

/*
 * Hosts ExoPlayer video playback inside a TV player screen, building the player from a Bundle of
 * URL and DRM settings and routing remote-control keys into stepwise seeking and play/pause.
 * PlayerActivity calls startPlayer, which fills mPlayerBundle and calls initializePlayer; the
 * player's state callbacks then drive the loading spinner, the overlay controls, the up-next timer
 * and the stream-poll schedule. Several Handlers share this fragment's fields: held seek keys, a
 * one-second EPG and analytics tick, stream polling against the SDK's session key, and an
 * inactivity dialog. Lifecycle methods release the player in onPause or onStop depending on API
 * level and ask the activity to reload it later. Analytics sessions are opened through USAnalytics
 * and a player-attached interface, and closed as user-ended or natural ends.
 */
package com.evberen.ott.ui.fragment.player.exoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.ott.OttApplication;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.ActiveStreamEndListener;
import com.evberen.ott.interfaces.BitrateUpdateListener;
import com.evberen.ott.interfaces.GetForwardEnableListener;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.ui.fragment.player.audiofocus.AudioEventManager;
import com.evberen.ott.ui.fragment.player.audiofocus.AudioEventManagerCallbackListener;
import com.evberen.ott.ui.fragment.settings.VerticalDataFragment;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.ui.interfaces.FragmentHost;
import com.evberen.ott.ui.interfaces.PlayerInterface;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PlayerUtils;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ott.utils.USAnalytics;
import com.evberen.ott.utils.Utils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.stream.AnalyticsInfo;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.playerinterface.YuppExoAnalyticsInterface;

import java.lang.reflect.Method;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Besides receiving ExoPlayer events, the class acts as the PlayerInterface that
 * PlaybackOverlayFragment queries for position and seeks, and as its play/pause listener, so the
 * overlay and this fragment call into each other.
 */
@SuppressLint("NewApi")
public class ExoPlayerFragment extends Fragment
        implements ExoPlayer.EventListener, PlaybackControlView.VisibilityListener, PlaybackOverlayFragment.OnPlayPauseClickedListener, PlayerInterface, BitrateUpdateListener {
    /**
     * One seek step; a held key adds or subtracts it every 400 ms, so three steps from 60000 reach
     * 90000 or 30000.
     */
    private static final int SEEK_TIME = 10000; // in ms

    /**
     * Keys of the Bundle that startPlayer fills and initializePlayer reads; a missing PLAYER_URL
     * makes initializePlayer parse an empty string, and a missing DRM UUID key means no DRM
     * session manager.
     */
    private static final String EXTENSION_EXTRA = "extension";
    private static final String PREFER_EXTENSION_DECODERS = "prefer_extension_decoders";
    private static final String DRM_SCHEME_UUID_EXTRA = "drm_scheme_uuid";
    private static final String DRM_LICENSE_URL = "drm_license_url";
    private static final String DRM_KEY_REQUEST_PROPERTIES = "drm_key_request_properties";
    private static final String DRM_MULTI_SESSION_EXTRA = "drm_multi_session";
    private static final String PLAYER_URL = "playerurl";
    private static final String AD_TAG_URI_EXTRA = "ad_tag_uri";
    /**
     * Process-wide cookie store shared by every instance; onCreate installs it as the default
     * CookieHandler so HTTP data sources keep cookies between requests.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent
        // them.
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private final String TAG = ExoPlayerFragment.class.getSimpleName();

    /**
     * Static, so one bandwidth estimate is shared by all instances; it feeds adaptive track
     * selection and the metered data-source factories.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private final Handler mHandler = new Handler();
    private String mUrl = null;
    private String sourceScreen = "";
    private EventLogger eventLogger;
    private DataSource.Factory dataSourceFactory;
    private SimpleExoPlayer player;
    private FrameworkMediaDrm mediaDrm;
    private DefaultTrackSelector trackSelector;
    /**
     * Track groups already checked for unsupported renderers; onTracksChanged compares by
     * reference so each new array toasts at most once, and initializePlayer resets it to null for
     * each new player.
     */
    private TrackGroupArray lastSeenTrackGroupArray;
    /**
     * Set whenever a new player is built or showArtwork runs; initializePlayer prepares a media
     * source only while it is true and then clears it.
     */
    private boolean playerNeedsSource;
    /**
     * Index into mStreamList of the stream being played; STATE_ENDED advances it and
     * playStreamFromMultiStream sets it directly.
     */
    private int streamPosition = 0;
    /**
     * Resume position in ms; saved from getContentPosition before the player is released and
     * applied two seconds after the next prepare when positive.
     */
    private long seekPosition = 0;
    private boolean isSeekStart = false;
    private ImaAdsLoader imaAdsLoader;
    private Uri loadedAdTagUri;
    private SimpleExoPlayerView simpleExoPlayerView;
    private Context mActivity;
    private Handler mainHandler;
    private MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
    private ImageView playIcon;
    private ProgressBar progressBar;
    private FrameLayout overlayFrame;
    private AppCompatTextView browseText, errorTextView;
    /**
     * True until the first STATE_READY after creation, which is when the overlay is first shown
     * and subtitles restored; key handlers ignore play/pause while it is true.
     */
    private boolean isInitPlayer = true;
    /**
     * Marks that the player was released by lifecycle or teardown, so the next STATE_READY reshows
     * the overlay and reschedules polling.
     */
    private boolean isReInitPlayer = false;
    private boolean isAutoPlay = false;
    private PlaybackOverlayFragment overlayFragment;
    private FragmentHost mFragmentHost;
    private PreferenceUtils preferenceUtils;
    private LeanbackPlaybackState mPlaybackState = LeanbackPlaybackState.IDLE;
    private ImageView channelIcon;
    private boolean isNeedToRestrictMaxBitrate = false;
    /**
     * Cap multiplied by 1024 before being handed to setMaxVideoBitrate; the default 4000 gives
     * 4,096,000 bits per second, and it applies only while isNeedToRestrictMaxBitrate is true.
     */
    private long maxbitRateAllowed = 4000;
    private boolean isDrm = false;
    /**
     * Settings for the current stream; replaced by startPlayer, nulled by releasePlayer, and
     * reused by onPlayerError to rebuild the player with the same source.
     */
    private Bundle mPlayerBundle;
    private String certificate = "";
    private boolean isAdStarted = false, isAdPlaying = false;
    private long seekStartPosition = 0;
    private final Handler mPlayerInteractionHandler = new Handler();
    private final Handler mPlayerPauseResumeHandler = new Handler();
    private boolean isError = false;
    private String errorString;
    private boolean isStartPlayerCalled = false;
    /**
     * Consecutive playback errors since the last STATE_READY or startPlayer; onPlayerError retries
     * until it reaches 3.
     */
    private int errorCount = 0;
    private Handler streamPollHandler  = new Handler();
    private int mPlayerType;

    /**
     * Status 2 poll; each successful poll reposts this same runnable after the session's poll
     * interval, forming the repeating poll loop.
     */
    private final Runnable streamPollRunnable = () -> sendStreamPlayerStatus((byte) 2);
    private boolean mRecordInitiated = true;
    private Object itemObject, playerResponse;
    private List mStreamList;
    /**
     * Checked by forwardSeekBar on every step; when false, forward steps are limited to the last
     * rewind position and otherwise show messageForCanNotSeek.
     */
    private boolean shouldSeekForwardAllow = true;
    private String messageForCanNotSeek = "Can't seek forward";
    private boolean contentTypeLiveChannel = false;
    private final Map<String, String> analyticsAttributes = new HashMap<>();

    private Handler epgCheckHandler = new Handler();

    PlaybackParameters playbackParameters;
    private View container;

    /**
     * Set once a concurrency dialog button has handled the session, so onStop does not end the
     * stream session again.
     */
    private boolean streamEndCalled = false;
    /**
     * Furthest player position reached before a rewind; forwardSeekBar lets forward steps go up to
     * it when free forward seeking is off.
     */
    private long lastRewindPosition = 0;
    /**
     * For live channels, the first seek target reached by rewinding, with lastCurrent holding the
     * wall-clock time it was taken; used to limit forward steps.
     */
    private long lastLiveRewindPosition = 0;

    private StreamResponse.SessionInfo sessionInfo;
    private boolean resumeState = false;
    private VerticalDataFragment activeScreenFragment;
    /**
     * Poll key copied from sessionInfo when a poll fails, because the error branches then null
     * sessionInfo but still need the key to end the stream and list active screens.
     */
    private String localPollKey, targetPath;
    private FrameLayout activeScreenFrame;
    private boolean startOverBtnClicked = false;
    private long lastCurrent=0;
    private boolean goLiveSeekForward = false;
    private YuppExoAnalyticsInterface mYuppExoAnalyticsInterface;
    private boolean isSubtitleOnOff = false;

    /**
     * Passed as a Parcelable argument to the active-screens fragment; its parcel methods write
     * nothing, so the object only works as an in-process callback.
     */
    private final ActiveStreamEndListener activeStreamListener = new ActiveStreamEndListener() {
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        @Override
        public void onSuccess(Object data) {
            // On success the active-screens fragment is removed and the activity restarts playback
            // of targetPath, freeing the dialog flow that stopped the stream.
            getFragmentManager().beginTransaction().remove( activeScreenFragment).commitAllowingStateLoss();
            ((PlayerActivity)mActivity).startPlayer(null, "", "", targetPath, targetPath, "", targetPath);
        }

        @Override
        public void onFailure(com.evberen.ottsdk.model.Error error) {

        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity and mFragmentHost are set before any other callback; the host cast requires
        // the activity to implement FragmentHost or attach fails with ClassCastException.
        mActivity = activity;
        mFragmentHost = (FragmentHost) activity;
        preferenceUtils = PreferenceUtils.instance(activity);
        OttSDK ottSDK = OttSDK.getInstance();
        // Configs are optional here; when the SDK or its manager is missing, configs stays null
        // and later reads fall back to defaults or are caught.
        if(ottSDK != null && ottSDK.getApplicationManager() != null) {
            configs = ottSDK.getApplicationManager().getAppConfigurations();
            if (configs != null) {
                isShowBitrate = configs.getShowStreamBitRate();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate because buildDataSourceFactory needs the activity; this metered
        // factory is the one used for HLS, progressive and chunk loading.
        dataSourceFactory = buildDataSourceFactory(true);
        mainHandler = new Handler();
        // The default CookieHandler is process-wide, so it is only replaced when another handler
        // is installed.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
    }

    @SuppressLint("CommitTransaction")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The field container is set from the inflated root, shadowing the parent parameter; later
        // calls such as showArtwork and startPlayer reuse this root.
        this.container = inflater.inflate(R.layout.player_exoplayer, container, false);
        setHasOptionsMenu(true);
        // A fresh empty Bundle; initializePlayer would still run with it but PLAYER_URL is absent
        // until startPlayer fills a new one.
        mPlayerBundle = new Bundle();
        setPlayerView(this.container);

        playIcon = this.container.findViewById(R.id.play_icon);
        progressBar = this.container.findViewById(R.id.progressBar);
        overlayFrame = this.container.findViewById(R.id.playback_overlay_fragment);
        browseText = this.container.findViewById(R.id.browse_text);
        errorTextView = this.container.findViewById(R.id.error_text_view);
        channelIcon = this.container.findViewById(R.id.channel_icon);
        activeScreenFrame = this.container.findViewById(R.id.active_screen_frame);

        // The spinner stays visible until STATE_READY or an error hides it.
        showProgress(true);
        this.container.setVisibility(View.VISIBLE);
        simpleExoPlayerView.setUseArtwork(true);
        return this.container;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Any failure creating analytics or the audio manager is swallowed; mUsAnalytics may
            // stay null, which makes releaseAnalytics and initAnalytics skip their reporting.
            mUsAnalytics = USAnalytics.getInstance(mActivity);
            audioEventManager = new AudioEventManager(mActivity);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // On API above 23 the player was released in onStop, so it is rebuilt here through the
        // activity; only after startPlayer has run and the host reports a positive player state.
        if (isAdded() && isStartPlayerCalled && Util.SDK_INT > 23 && mFragmentHost.getPlayerCurrentState() > 0) {
            ((PlayerActivity) mActivity).reloadPlayer();
            startPlayerInteraction();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeState = true;
        registerAudioFocus();
        playIcon.setVisibility(View.INVISIBLE);
        // On API 23 and below the player is released in onPause, so it is rebuilt here when it is
        // still null.
        if (isAdded() && isStartPlayerCalled && Util.SDK_INT <= 23 && player == null && mFragmentHost.getPlayerCurrentState() > 0) {
            ((PlayerActivity) mActivity).reloadPlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumeState = false;
        if (isAdded()) {
            unRegisterAudioFocus();
            // From API 24 an activity can stay visible while paused, so only older levels release
            // here; the content position is kept in seekPosition for the next prepare.
            if (Util.SDK_INT <= 23 && mFragmentHost.getPlayerCurrentState() > 0) {
                if (player != null) {
                    seekPosition = player.getContentPosition();
                    player.release();
                    player = null;
                    isReInitPlayer = true;
                }
                releaseAnalytics(true);
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (isAdded()) {
            // Newer API levels release in onStop and clear all live and start-over seek tracking,
            // so a reloaded stream starts with no rewind limits.
            if (Util.SDK_INT > 23 && mFragmentHost.getPlayerCurrentState() > 0) {
                if (player != null) {
                    seekPosition = player.getContentPosition();
                    player.release();
                    player = null;
                    isReInitPlayer = true;
                    lastRewindPosition = 0;
                    lastCurrent = 0;
                    goLiveSeekForward = false;
                    contentTypeLiveChannel = false;
                    lastLiveRewindPosition = 0;
                    startOverBtnClicked = false;
                }
                releaseAnalytics(true);
                removePlayerInteraction();
            }
            // These global flags are cleared on every stop, even when no player was running.
            Constants.IS_FROM_START_OVER_LIVE = false;
            Constants.AUTO_PLAY = false;
            Constants.IS_FROM_START_OVER_LIVE_TEMP = false;
        }
        resumeState = false;

        // Ends the server-side stream session unless a dialog button already did; the session's
        // poll key is tried first, then the key saved by a failed poll.
        if(!streamEndCalled) {
            if (sessionInfo != null) {
                String pollKey = sessionInfo.getStreamPollKey();
                if (pollKey != null && !pollKey.equalsIgnoreCase("")) {
                    currentStreamEnd(pollKey);
                    return;
                }
            }

            if (localPollKey != null && !localPollKey.equalsIgnoreCase("")) {
                currentStreamEnd(localPollKey);
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterAudioFocus();
        // Cancels every pending runnable before the player goes away so none touches a released
        // player or detached views.
        removeAllHandlers();
        showProgress(false);
        if (player != null) {
            try {
                player.stop();
                player.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups,
                                TrackSelectionArray trackSelections) {
        // getCurrentMappedTrackInfo can be null before tracks are mapped; then no toast is shown
        // but the array is still remembered.
        if (trackGroups != lastSeenTrackGroupArray) {
            mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                if (mappedTrackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_VIDEO)
                        == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                    showToast(R.string.error_unsupported_video);
                }
                if (mappedTrackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_AUDIO)
                        == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                    showToast(R.string.error_unsupported_audio);
                }
            }
            lastSeenTrackGroupArray = trackGroups;
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // Forwarded before the local switch so analytics see every state change, including those
        // for ads.
        if(mYuppExoAnalyticsInterface!=null)
            mYuppExoAnalyticsInterface.onPlayerStateChanged(playWhenReady, playbackState);

        switch (playbackState) {
            case Player.STATE_ENDED:
                // A finished stream moves to the next entry; with mStreamList null or exhausted,
                // the up-next item is tried, otherwise the screen just stops showing progress.
                streamPosition += 1;
                // An open up-next prompt is removed since the content ended; otherwise the
                // activity clears its up-next flag.
                if (((PlayerActivity) mActivity).isUpNextFragmentShowing()) {
                    ((PlayerActivity) mActivity).removeUpNextFragment();
                } else {
                    ((PlayerActivity) mActivity).removeUpNextFlag();
                }


                if (mStreamList != null) {

                    // Example: with 3 streams, ending stream 0 makes streamPosition 1 and starts
                    // it with seek position 0 after releasing the current player and its analytics
                    // as a natural end.
                    if (streamPosition < mStreamList.size()) {
                        releaseAnalytics(false);
                        releasePlayerForAutoPlay();
                        isAutoPlay = true;
                        startPlayer(mStreamList, itemObject, 0, playerResponse, dayCode, isDrm, certificate, targetPath, mAnalyticsInfo);
                    } else {
                        // No more streams: move to the up-next item when available and tear down
                        // this player, else leave the last frame on screen.
                        if (((PlayerActivity) mActivity).isUpNextObjectAvailable()) {
                            ((PlayerActivity) mActivity).startUpNextPlayItem(false, "Next_Video");
                            endOfPlayer();
                        } else {
                            showProgress(false);
                            if (overlayFragment != null)
                                overlayFragment.stopProgressAutomation();
                        }
                    }
                } else {
                    if (((PlayerActivity) mActivity).isUpNextObjectAvailable()) {
                        ((PlayerActivity) mActivity).startUpNextPlayItem(false, "Next_Video");
                        endOfPlayer();
                    } else {
                        showProgress(false);
                        if (overlayFragment != null)
                            overlayFragment.stopProgressAutomation();
                    }
                }

                break;
            case Player.STATE_BUFFERING:
                // During ads the spinner stays hidden; buffering also pauses the up-next countdown
                // so it does not run out while nothing plays.
                if (!isAdStarted) {
                    showProgress(true);
                }
                if (((PlayerActivity) mActivity).isUpNextFragmentShowing()) {
                    ((PlayerActivity) mActivity).pauseTimerForUpNext();
                }
                break;
            case ExoPlayer.STATE_READY:
                // Reaching READY clears the error counter, so onPlayerError's retry budget of
                // three applies per run of failures.
                errorCount = 0;
                if (((PlayerActivity) mActivity).isUpNextFragmentShowing()) {
                    ((PlayerActivity) mActivity).resumeTimerForUpNext();
                }
                if (!isAdStarted) {
                    showHidePlayerLoading(false);
                    showProgress(false);
                }
                // Any pending seek steps are dropped once the player settles.
                forwardSeekHandler.removeCallbacks(forwardSeekBar);
                backwardSeekHandler.removeCallbacks(backwardSeekBar);

                if (!isAdStarted) {

                    // The first READY after creation opens the overlay and schedules the first
                    // stream poll after the session's poll interval; player state 1 from the host
                    // gates showing the overlay.
                    if (isInitPlayer) {
                        if (mFragmentHost.getPlayerState() == 1) {
                            if(overlayFragment != null) {
                                showHideBrowseText(true);
                                overlayFrame.setVisibility(View.VISIBLE);
                                overlayFragment.playerReady();
                                overlayFragment.togglePlayback(true);
                                sendPlayPauseEvent("Play_Started");
                                showControls();
                            }
                        }
                        // Removing first keeps a single pending status 1 poll even when READY is
                        // reached repeatedly.
                        communicatePoolingHandler.removeCallbacks(communicateStreamPoling);
                        if (sessionInfo != null)
                            communicatePoolingHandler.postDelayed(communicateStreamPoling,sessionInfo.getPollIntervalInMillis().intValue());
                        isInitPlayer = false;
                        // Subtitles are restored from the saved closed-caption preference only on
                        // the first READY, when track info is available.
                        if (PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_closed_caption") == true)
                            switchSubTitles(PreferenceUtils.instance(mActivity).getBooleanPreference("pref_key_closed_caption"), false);
                    } else if (isAutoPlay || isReInitPlayer) {
                        // Auto-play and reinit runs reshow the overlay without toggling playback,
                        // then clear both flags so later READY states do nothing here.
                        if (mFragmentHost.getPlayerState() == 1) {
                            if(overlayFragment != null) {
                                showHideBrowseText(true);
                                overlayFrame.setVisibility(View.VISIBLE);
                                overlayFragment.playerReady();
                                sendPlayPauseEvent("Play_Started");
                                showControls();
                            }
                        }
                        communicatePoolingHandler.removeCallbacks(communicateStreamPoling);
                        if (sessionInfo != null)
                            communicatePoolingHandler.postDelayed(communicateStreamPoling,sessionInfo.getPollIntervalInMillis().intValue());
                        isAutoPlay = false;
                        isReInitPlayer = false;
                    }
                    // For player type 1 the channel id from targetPath is saved as the current
                    // channel when it differs from the stored one.
                    String currentChannelId = preferenceUtils.getStringPreference("pref_key_current_channel");
                    if (mPlayerType == 1 && !currentChannelId.equalsIgnoreCase(targetPath)) {
                        preferenceUtils.setStringPreference("pref_key_current_channel", targetPath);
                    }

                }

                break;
            default:
                break;
        }
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onPlayerError(ExoPlaybackException e) {
        // A detached fragment cannot show strings or toasts, so errors arriving after detach are
        // dropped.
        if (!isAdded()) {
            return;
        }

        if (mYuppExoAnalyticsInterface != null) {
            mYuppExoAnalyticsInterface.updateError(e.getCause().getMessage());
        }
        String errorString = null;
        // Only renderer errors caused by decoder initialization produce a toast; other errors go
        // straight to the retry logic with no message.
        if (e.type == ExoPlaybackException.TYPE_RENDERER) {
            Exception cause = e.getRendererException();
            if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                // Special case for decoder initialization failures.
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                        (MediaCodecRenderer.DecoderInitializationException) cause;
                if (decoderInitializationException.decoderName == null) {
                    if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                        errorString = getString(R.string.error_querying_decoders);
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        errorString =
                                getString(
                                        R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                    } else {
                        errorString =
                                getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                    }
                } else {
                    errorString =
                            getString(
                                    R.string.error_instantiating_decoder,
                                    decoderInitializationException.decoderName);
                }
            }
        }
        if (errorString != null) {
            showToast(errorString);
        }

        // The failed player is always discarded; initializePlayer then builds a new one because
        // player is null.
        if (player != null) {
            player.release();
        }
        player = null;

        //Handle behind live window exception
        if (isBehindLiveWindow(e)) {
            initializePlayer(mPlayerBundle);
        } else if (errorCount == 3) {
            showControls();
            showHideError(true, getString(R.string.unknown_error));
            releaseAnalytics(false);
        } else {
            // Trace: errors one to three rebuild the player and raise errorCount to 3; a fourth
            // error before any READY shows the unknown-error text and ends analytics as a natural
            // end.
            initializePlayer(mPlayerBundle);
            errorCount++;
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline,
                                  @Nullable Object manifest, int reason) {
    }

    @Override
    public void onFragmentPlayPause(int position, Boolean playPause) {

        if (position == 0 || mPlaybackState == LeanbackPlaybackState.IDLE) {
            mPlaybackState = LeanbackPlaybackState.IDLE;
        }

        // Play resumes content and the up-next countdown; pause also records the current position
        // through rewindHandle so forward steps can be limited later.
        if (playPause) {
            mPlaybackState = LeanbackPlaybackState.PLAYING;
            resumeContent();
            if (((PlayerActivity) mActivity).isUpNextFragmentShowing()) {
                ((PlayerActivity) mActivity).resumeTimerForUpNext();
            }
        } else {
            mPlaybackState = LeanbackPlaybackState.PAUSED;
            pauseContent();
            rewindHandle(null);
            if (((PlayerActivity) mActivity).isUpNextFragmentShowing()) {
                ((PlayerActivity) mActivity).pauseTimerForUpNext();
            }
        }
    }

    /**
     * Turns caption tracks on or off; if no track info exists yet, optionally warns when no
     * spinner is showing, then unchecks the overlay CC button.
     */
    public void switchSubTitles(boolean enabled, boolean isAddedToast) {
        if (trackSelector != null && mappedTrackInfo != null) {
            if (enabled) {
                // Renderer index 2 carries the text tracks
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(2);
                // Each track overrides the previous one, so the last track of the last group ends
                // up selected; with groups of 1 and 2 tracks the final override is group 1, track
                // 1.
                for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                    TrackGroup group = trackGroups.get(groupIndex);
                    for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                        DefaultTrackSelector.SelectionOverride selectionOverride = new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex);

                        trackSelector.setRendererDisabled(2, false);
                        trackSelector.setSelectionOverride(2, trackGroups, selectionOverride);
                        isSubtitleOnOff = true;
                    }
                }
            } else {
                // Disabling both turns the text renderer off and clears overrides, so a later
                // enable starts from no override.
                isSubtitleOnOff = false;
                trackSelector.setRendererDisabled(2, true);
                trackSelector.clearSelectionOverrides(2);
            }
            return;
        } else if(isAddedToast) {
            // The toast is skipped while the spinner is showing, since track info is missing
            // during loading anyway.
            if (progressBar != null && !progressBar.isShown()) {
                Toast.makeText(mActivity, "CC Caption is not available !!", Toast.LENGTH_SHORT).show();
            }
        }
        if (overlayFragment != null) {
            overlayFragment.cCButtonUnChecked();
        }
        isSubtitleOnOff = false;
    }

    /**
     * Builds the player only when none exists, then prepares a media source only when
     * playerNeedsSource is set; a null bundle or missing activity returns with nothing done.
     */
    private void initializePlayer(Bundle bundle) {
        if(bundle == null)
            return;
        if (player == null) {
            if (getValidActivity() == null) {
                return;
            }
            UUID drmSchemeUuid = null;

            TrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);

            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

            // Overrides are cleared and a max video bitrate applied to the new selector's
            // parameters before the player exists.
            if (isNeedToRestrictMaxBitrate) {
                DefaultTrackSelector.ParametersBuilder parametersBuilder = trackSelector.buildUponParameters();
                parametersBuilder.clearSelectionOverrides();
                // The cast applies before the multiply, so a cap of 2500 becomes 2,560,000 bits
                // per second.
                trackSelector.setParameters(parametersBuilder.setMaxVideoBitrate((int) maxbitRateAllowed * 1024).build());
            }
            // Reset so onTracksChanged treats the new player's first track groups as unseen.
            lastSeenTrackGroupArray = null;
            eventLogger = new EventLogger(trackSelector,this);

            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;

            // A malformed UUID string throws IllegalArgumentException from UUID.fromString here.
            if (bundle.containsKey(DRM_SCHEME_UUID_EXTRA)) {
                String drmSchemeUuidExtra = bundle.getString(DRM_SCHEME_UUID_EXTRA);
                drmSchemeUuid = UUID.fromString(drmSchemeUuidExtra);
            }

            if (drmSchemeUuid != null) {
                String drmLicenseUrl = bundle.getString(DRM_LICENSE_URL);
                String[] keyRequestPropertiesArray = bundle.getStringArray(DRM_KEY_REQUEST_PROPERTIES);
                boolean multiSession = bundle.getBoolean(DRM_MULTI_SESSION_EXTRA, false);
                try {
                    drmSessionManager = buildDrmSessionManagerV18(drmSchemeUuid, drmLicenseUrl,
                            keyRequestPropertiesArray, multiSession);
                } catch (UnsupportedDrmException e) {
                    // DRM setup failure shows a message and returns before the player is built,
                    // leaving player null; below API 18 the platform DRM APIs are unavailable.
                    int errorStringId = Util.SDK_INT < 18 ? R.string.error_drm_not_supported
                            : (e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
                            ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown);
                    showToast(errorStringId);
                    return;
                }
            }

            boolean preferExtensionDecoders =
                    bundle.getBoolean(PREFER_EXTENSION_DECODERS, false);

            // Extension renderers are used only when the application enables them; the bundle flag
            // then picks whether they are preferred over platform decoders.
            @DefaultRenderersFactory.ExtensionRendererMode int extensionRendererMode = OttApplication.useExtensionRenderers()
                    ? (preferExtensionDecoders ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                    : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
                    : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;


            DefaultRenderersFactory renderersFactory =
                    new DefaultRenderersFactory(getValidActivity(), drmSessionManager, extensionRendererMode);

            DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);

            // Buffers between 20 s and 40 s of media, starts playback after 11 s buffered, or 12 s
            // after a rebuffer, with no byte target and time thresholds taking priority.
            DefaultLoadControl loadControl = new DefaultLoadControl(allocator, 20 * 1000, 40 * 1000, 11000, 12000, C.LENGTH_UNSET, true);

            player = ExoPlayerFactory.newSimpleInstance(getActivity(), renderersFactory, trackSelector,loadControl);

            player.addListener(this);
            player.addListener(eventLogger);
            player.setAudioDebugListener(eventLogger);
            player.setVideoDebugListener(eventLogger);
            player.setMetadataOutput(eventLogger);
            simpleExoPlayerView.setPlayer(player);
            // While an ad has started, the new player is created paused.
            if (isAdStarted) {
                player.setPlayWhenReady(false);
            } else {
                player.setPlayWhenReady(true);
            }
            playerNeedsSource = true;
        }
        // Runs for a brand-new player and after showArtwork; an existing prepared player with a
        // source skips this block.
        if (playerNeedsSource) {

            Uri uri;
            if (bundle.containsKey(PLAYER_URL)) {
                uri = Uri.parse(bundle.getString(PLAYER_URL));
            } else {
                uri = Uri.parse("");
            }
            String extension = "";
            if (bundle.containsKey(EXTENSION_EXTRA)) {
                extension = bundle.getString(EXTENSION_EXTRA);
            }

            MediaSource mediaSource = buildMediaSource(uri, extension);

            String adTagUriString = "";
            if (bundle.containsKey(AD_TAG_URI_EXTRA)) {
                adTagUriString = bundle.getString(AD_TAG_URI_EXTRA);
            }
            // The ad tag defaults to an empty string, which still parses to a non-null Uri; a null
            // only results from a stored null value.
            Uri adTagUri = adTagUriString != null ? Uri.parse(adTagUriString) : null;

            if (adTagUri != null) {
                if (!adTagUri.equals(loadedAdTagUri)) {
                    releaseAdsLoader();
                    loadedAdTagUri = adTagUri;
                }
            } else {
                releaseAdsLoader();
            }
            // The resume seek is delayed two seconds and rechecks player, since the player may be
            // released before it runs.
            if (seekPosition > 0) {
                new Handler().postDelayed(() -> {
                    if (player != null) {
                        player.seekTo(seekPosition);
                    }
                }, 2000);
            }
            // Prepared without resetting position or state, so the pending resume seek and the
            // playWhenReady choice above carry over.
            player.prepare(mediaSource, false, false);
            playerNeedsSource = false;
        }
    }



    /**
     * Stops the EPG tick, detaches the player analytics interface and closes the session as
     * user-ended or naturally ended, including an ad in progress; mUsAnalytics is nulled either
     * way, so callers must fetch it again before initAnalytics.
     */
    private void releaseAnalytics(boolean isUserAction) {
        if (epgCheckHandler != null)
            epgCheckHandler.removeCallbacks(epgCheckRunnable);
        if (mUsAnalytics != null) {
            if (mYuppExoAnalyticsInterface != null)
                mYuppExoAnalyticsInterface.cleanup();
            mYuppExoAnalyticsInterface = null;

            if (isUserAction) {
                if (player != null && player.isPlayingAd())
                    mUsAnalytics.handleAdEndedByUser("0");
                mUsAnalytics.handlePlayEndedByUser();
            } else {
                if (player != null && player.isPlayingAd())
                    mUsAnalytics.handleAdEnd("0");
                mUsAnalytics.handlePlayEnd();
            }
        }
        // After this, initAnalytics does nothing until mUsAnalytics is set again, as initOverlay
        // and triggerChangeProgramAnalytics do.
        mUsAnalytics = null;
    }

    private void updatePosition() {
        if (mUsAnalytics != null && player != null) {
            // Zero or negative values, such as an unknown duration, are reported as -1.
            mUsAnalytics.setPlayerPosition(player.getCurrentPosition() > 0 ? player.getCurrentPosition() : -1);
            mUsAnalytics.setTotalDuration(player.getDuration() > 0 ? player.getDuration() : -1);
        }
    }

    /**
     * Full teardown: analytics as user-ended, player and DRM released, the stream list restarts at
     * 0, and the EPG and poll timers are cancelled.
     */
    public void stopPlayer() {
        releaseAnalytics(true);
        releasePlayer();
        streamPosition = 0;
        if (epgCheckHandler != null)
            epgCheckHandler.removeCallbacks(epgCheckRunnable);
        if (streamPollHandler != null)
            streamPollHandler.removeCallbacks(streamPollRunnable);
    }

    /**
     * Ends the server stream session with the session's poll key, or the locally saved key when
     * that is empty, before releasing; the URL, bundle and start flags are cleared even when no
     * player exists.
     */
    private void releasePlayer() {
        if (player != null) {
            if(sessionInfo != null) {
                String pollKey = sessionInfo.getStreamPollKey();
                if (pollKey != null && !pollKey.equalsIgnoreCase("")) {
                    currentStreamEnd(pollKey);
                }else{
                    if(localPollKey != null && !localPollKey.equalsIgnoreCase(""))
                        currentStreamEnd(localPollKey);
                }
            }else{
                if(localPollKey != null && !localPollKey.equalsIgnoreCase(""))
                    currentStreamEnd(localPollKey);
            }
            player.stop();
            player.release();
            player = null;
            trackSelector = null;
            eventLogger = null;
            mUrl = "";
            isReInitPlayer = true;
        }
        mUrl = null;
        itemObject = null;
        mPlayerBundle = null;
        isStartPlayerCalled = false;
        errorCount = 0;
        if (overlayFragment != null) {
            overlayFragment.resetSeekBar();
            overlayFragment.stopProgress();
        }
        // The DRM object is released last, after the player that used it.
        releaseMediaDrm();
    }

    /**
     * The analytics session ends as natural before stopPlayer; stopPlayer's own release then finds
     * mUsAnalytics null and only clears timers.
     */
    private void endOfPlayer() {
        showProgress(false);
        if (player != null) {
            releaseAnalytics(false);
            stopPlayer();
            player = null;
            eventLogger = null;
        }
        showControls();
        mFragmentHost.exitPlayer();
    }

    /**
     * Releases only the player objects, keeping the URL, bundle, session and poll timers so the
     * next stream of the same item can start at once.
     */
    private void releasePlayerForAutoPlay() {
        if (player != null) {
            player.release();
            player = null;
            trackSelector = null;
            eventLogger = null;
        }
    }


    /**
     * No overlay interaction during ads; tickle asks the overlay to show and restart its hide
     * timer.
     */
    private void showControls() {
        if (isAdStarted) {
            return;
        }
        if (overlayFragment != null) {
            overlayFragment.tickle();
        }
    }

    public void hideShowOverlay() {
        if (overlayFrame != null) {
            overlayFrame.setVisibility(View.VISIBLE);
        }
    }

    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    private void showToast(String message) {
        if (getValidActivity() != null)
            Toast.makeText(getValidActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Posted to the UI thread since poll and player callbacks may arrive elsewhere; while an ad
     * plays the message is stored and resumeContent shows it later.
     */
    public void showHideError(boolean show, String message) {

        Activity activity = getValidActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                // Storing happens before the show check, so an error during an ad is kept even
                // though the text stays hidden.
                if (isAdPlaying) {
                    isError = true;
                    errorString = message;
                }
                if (show && !isAdPlaying) {
                    showProgress(false);
                    showHidePlayerLoading(false);
                    errorTextView.setVisibility(View.VISIBLE);
                    if (playIcon != null && playIcon.getVisibility() == View.VISIBLE) {
                        playIcon.setVisibility(View.GONE);
                    }
                    errorTextView.setText(message);
                    hidePlayerOverlay();
                    if (overlayFragment != null) {
                        overlayFragment.stopProgress();
                    }
                    // Larger text for host state 1, smaller otherwise.
                    if (mFragmentHost.getPlayerCurrentState() == 1) {
                        errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_30_5));
                    } else {
                        errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_15));
                    }
                    // When playback came from the last-channel path, an error leaves the screen
                    // immediately.
                    if (Constants.IS_FROM_LAST_CHANNEL) {
                        ((PlayerActivity) mActivity).onBackPressed();
                    }
                } else {
                    errorTextView.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    public void showProgress(boolean isShown) {
        if (progressBar != null) {
            progressBar.setVisibility(isShown ? View.VISIBLE : View.GONE);
        }
    }

    public boolean showProgressVisible() {
        return progressBar != null && progressBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides or shows the channel logo together with the spinner.
     */
    public void showHidePlayerLoading(boolean show) {
        channelIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        showProgress(show);
    }

     public void hidePlayerOverlay() {
         showHideBrowseText(false);
        if (overlayFrame != null) {
            overlayFrame.setVisibility(View.GONE);
        }
    }

     /**
      * Only in host state 1; the browse text and overlay appear only when no error text is
      * visible, while focus moves to the seek bar either way.
      */
     public void showPlayerOverlay() {
        if (mFragmentHost != null && mFragmentHost.getPlayerCurrentState() == 1) {
            if (errorTextView!=null && errorTextView.getVisibility() != View.VISIBLE) {
                showHideBrowseText(true);
                if (overlayFragment != null)
                    overlayFrame.setVisibility(View.VISIBLE);
            }
             if (overlayFragment != null){
                 showControls();
                 overlayFragment.requestFocusSeekBar();
             }
        }
    }

     public boolean isPlayerOverlayVisible() {
        return overlayFrame != null && overlayFrame.getVisibility() == View.VISIBLE;
    }

    public void showHideBrowseText(boolean isVisible) {
        if(browseText!=null)
            browseText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setProgramStartTime(long mStart) {
        if (overlayFragment != null) {
            overlayFragment.setProgramStartTime(mStart);
        }
    }

    public void setProgramEndTime(long mEnd) {
        programEndTime = mEnd;
    }

    /**
     * Stops the current stream and resets to a loading state without preparing anything; the next
     * initializePlayer will prepare a source because playerNeedsSource is set.
     */
    public void showArtwork(String title, boolean showArtwork) {
        stopPlayer();
        showHideError(false, "");
        if (playIcon != null) {
            playIcon.setVisibility(View.GONE);
        }
        mPlaybackState = LeanbackPlaybackState.IDLE;
        isAutoPlay = false;

        playerNeedsSource = true;
        Activity mActivity2 = getValidActivity();
        if (mActivity2 != null) {
            mActivity2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    container.setVisibility(View.VISIBLE);
                    showProgress(true);
                    showHidePlayerLoading(false);
                }
            });
        }
    }

    /**
     * A null or non-numeric day code gives -1, since Integer.parseInt throws NumberFormatException
     * for both.
     */
    @Override
    public int getDayCode() {
        try {
            return Integer.parseInt(dayCode);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Resets seek and error tracking, stores the stream parameters, then posts the rest to
     * mHandler so the bundle is built and the player initialized on the next loop pass; nothing is
     * posted when overlayFrame is null.
     */
    public void startPlayer(Object playerObject, final Object itemObject, final int seekPosition, Object playerResponse, final String dayCode, final boolean isDrm, final String certificate, final String targetPath, final AnalyticsInfo analyticsInfo) {
        isStartPlayerCalled = true;
        errorCount = 0;
        lastRewindPosition = 0;
        lastLiveRewindPosition = 0;
        lastCurrent = 0;
        goLiveSeekForward = false;
        startOverBtnClicked = false;
        contentTypeLiveChannel = false;
        this.isDrm = isDrm;
        this.certificate = certificate;
        this.targetPath = targetPath;
        // Analytics info is optional; without it the previous content type and data type stay in
        // effect for seek rules.
        if (analyticsInfo != null) {
            mAnalyticsInfo = analyticsInfo;
            mDataKeyAnalytics = analyticsInfo.getDataKey();
            contentType = analyticsInfo.getContentType();
            dataType = analyticsInfo.getDataType();
            shouldSeekForward();
        }
        // Allows the next program-end check to request a new EPG entry.
        programRequested = false;

        this.seekPosition = seekPosition;
        this.dayCode = dayCode;

        if (getValidActivity() != null) {
            browseText.setVisibility(View.GONE);
        }
        if (overlayFrame != null) {
            overlayFrame.setVisibility(View.GONE);

            setPlayerView(container);

            mHandler.post(() -> {
                this.playerResponse = playerResponse;
                if(playerResponse!=null){
                    StreamResponse streamResponse = (StreamResponse)playerResponse;
                    sessionInfo = streamResponse.getSessionInfo();
                    // The response's cap wins, then the app config's string value; a config value
                    // like "3000" caps at 3000 times 1024 bits per second.
                    if(streamResponse.getMaxBitrateAllowed() != null) {
                        isNeedToRestrictMaxBitrate = true;
                        maxbitRateAllowed = streamResponse.getMaxBitrateAllowed();
                    }
                    else if(configs != null && configs.getAllowedMaxStreamBitrate() != null ) {
                        isNeedToRestrictMaxBitrate = true;
                        maxbitRateAllowed = Long.parseLong(configs.getAllowedMaxStreamBitrate());
                    }
                    else
                        isNeedToRestrictMaxBitrate = false;
                }
                mStreamList = null;
                mPlayerType = PlayerUtils.getPlayerType(player);

                if (playerObject instanceof String) {
                    mUrl = (String) playerObject;
                }

                mPlayerBundle = new Bundle();
                mPlayerBundle.putString(PLAYER_URL, mUrl);
                // For DRM, the license URL is taken from the certificate argument and no extra key
                // request headers are sent; if the scheme UUID cannot be parsed the UUID key is
                // omitted and initializePlayer builds no DRM manager.
                if (isDrm) {
                    try {
                        mPlayerBundle.putString(DRM_SCHEME_UUID_EXTRA, Utils.getDrmUuid("widevine").toString());
                    } catch (ParserException e) {
                    }
                    mPlayerBundle.putStringArray(DRM_KEY_REQUEST_PROPERTIES, new String[0]);
                    mPlayerBundle.putString(DRM_LICENSE_URL, certificate);
                }
                initializePlayer(mPlayerBundle);
            try {
                Configs configs = OttSDK.getInstance().getApplicationManager().getAppConfigurations();
                if(configs != null) {

                    try{
                        String streamInactiveDuration = configs.getAllowedStreamInactiveDuration();
                        // The configured inactivity duration is in seconds; "3600" sets the timer
                        // to 3,600,000 ms before the inactivity countdown starts.
                        if(streamInactiveDuration != null && !streamInactiveDuration.equalsIgnoreCase(""))
                            Constants.PLAYER_INTERACTION_TIMER = (Long.parseLong(streamInactiveDuration) * 1000);

                    }catch (Exception ignored) {}

                    startPlayerInteraction();
                }
            } catch (Exception ignored) {
            }

            });
        }
    }

    /**
     * Creates the overlay fragment once and later only updates its item; both paths re-evaluate
     * forward-seek rules when the overlay reports back.
     */
    public void initOverlay(Object itemObject, boolean isReportAnalytics) {
        try {
            PlayerUtils.getPlayerInfo(itemObject);
            this.itemObject = itemObject;
            if (overlayFragment == null) {
                    overlayFragment = new PlaybackOverlayFragment();
                if (getFragmentManager() != null) getFragmentManager().beginTransaction().replace(overlayFrame.getId(), overlayFragment).commitAllowingStateLoss();
                overlayFragment.setData(itemObject, "", mAnalyticsInfo, new GetForwardEnableListener() {
                    @Override
                    public void onData(boolean isEnable) {
                        shouldSeekForward();
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel parcel, int i) {

                    }
                });
            } else {
                overlayFragment.updatePlayItem(itemObject, mAnalyticsInfo, new GetForwardEnableListener() {
                    @Override
                    public void onData(boolean isEnable) {
                        shouldSeekForward();
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel parcel, int i) {

                    }
                });
            }
            // Analytics are reopened here because releaseAnalytics leaves mUsAnalytics null;
            // initAnalytics still skips when mUrl or the player is null.
            if(isReportAnalytics) {
                if(mUsAnalytics == null)
                    mUsAnalytics = USAnalytics.getInstance(mActivity);

                initAnalytics(player);
            }
        } catch (Exception ignored) {
        }
        if (overlayFragment != null) {
            overlayFragment.setPlayer(this);
            overlayFragment.setOnPlayPauseClickedListener(this);
        }
        // The player type from the item decides which recommendation texts the browse label and
        // down label use.
        mPlayerType = PlayerUtils.getPlayerType(this.itemObject);
        AnalyticsUtils.getInstance().trackPlayerEvents(ScreenType.PLAYER, mPlayerType, this.itemObject, "player", sourceScreen, null);

        String mDownText = "";
        try{
            // Types 1 to 4 use config texts; any other type, or a failure such as configs being
            // null, uses the built-in browse and hide strings.
            if (mPlayerType==1) {
                browseText.setText(configs.getShowChannelRecommendationText());
                mDownText = configs.getHideChannelRecommendationText();
            } else if(mPlayerType==3) {
                browseText.setText(configs.getShowMovieRecommendationText());
                mDownText = configs.getHideMovieRecommendationText();
            } else if(mPlayerType==4) {
                browseText.setText(configs.getShowWebseriesRecommendationText());
                mDownText = configs.getHideWebseriesRecommendationText();
            } else if(mPlayerType==2) {
                browseText.setText(configs.getShowEpgRecommendationText());
                mDownText = configs.getHideEpgRecommendationText();
            } else {
                browseText.setText(getString(R.string.browse_channels));
                mDownText = getString(R.string.hide_channels);
            }
        }catch (Exception e){
            browseText.setText(getString(R.string.browse_channels));
            mDownText = getString(R.string.hide_channels);
        }

        PlaybackOverlayFragment currentOverlay = overlayFragment;
        if(currentOverlay != null)
            currentOverlay.setDownText(mDownText);
    }

    //Remove all seek automations.
    private void stopSeekBar() {
        forwardSeekHandler.removeCallbacks(forwardSeekBar);
        backwardSeekHandler.removeCallbacks(backwardSeekBar);
    }

    /**
     * Records the position where the seek began so the later seek-end report can include it;
     * player must not be null here.
     */
    private void sendOnSeekStartEvent() {
        if (mUsAnalytics != null)
            mUsAnalytics.handleSeekStart((int) player.getCurrentPosition());
        seekStartPosition = player.getCurrentPosition();
        isSeekStart = true;
    }

    /**
     * Debounced: each call restarts a 600 ms timer, so a burst of seeks reports one seek end.
     */
    private void sendOnSeekEndEvent() {
        mHandler.removeCallbacks(runnableSeekBar);
        mHandler.postDelayed(runnableSeekBar, 600);
        isSeekStart = false;
    }

    /**
     * Reports the seek end from the position reached back to seekStartPosition; failures such as a
     * released player are ignored.
     */
    private final Runnable runnableSeekBar = new Runnable() {
        @Override
        public void run() {
            if (mUsAnalytics != null) {
                try {
                    mUsAnalytics.handleSeekEnd((int) player.getCurrentPosition(), seekStartPosition);
                } catch (Exception ignored) {
                }
            }
        }
    };

    /**
     * Back first closes the recommendation or menu panel and consumes nothing more; all keys
     * during ads, and back otherwise, go to the host's default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (((PlayerActivity) mActivity).isRecommendationFragmentVisible()) {
                ((PlayerActivity) mActivity).hideRecommFragment();
                return false;
            }

            if (((PlayerActivity) mActivity).isMenuFragmentVisible()) {
                ((PlayerActivity) mActivity).hideMenuFragment();
                return false;
            }
        }
        if (isAdStarted || keyCode == KeyEvent.KEYCODE_BACK) {
            return mFragmentHost.callSuperOnKeyDown(keyCode, event);
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                try {
                    if (player != null && overlayFragment != null) {
                        if (overlayFragment.isSeekBarFocusable()) {
                            // A held key repeats onKeyDown; the flag makes only the first one
                            // capture the start time and start the step loop.
                            if (!isRewindPressed) {
                                isRewindPressed = true;
                                backwardSeek = overlayFragment.getCurrentTime();
                                rewindHandle(null);
                                // A negative delay makes the first step run at once; the runnable
                                // then reposts itself every 400 ms until key up stops it.
                                backwardSeekHandler.postDelayed(backwardSeekBar, -1000);
                            }
                            return true;
                        }
                        // When the seek bar is not focused, left and right only show the controls
                        // and are left to focus navigation.
                        showControls();
                        return false;
                    }
                } catch (Exception ignored) {
                }
                return false;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                try {
                    if (player != null && overlayFragment != null) {
                        if (overlayFragment.isSeekBarFocusable()) {
                            // Take the start position only once per key hold
                            if (!isForwardPressed) {
                                isForwardPressed = true;
                                forwardSeek = overlayFragment.getCurrentTime();
                                forwardSeekHandler.postDelayed(forwardSeekBar, -1000);
                            }
                            return true;
                        }
                        showControls();
                        return false;
                    }
                } catch (Exception ignored) {
                }
                return false;
            // Media fast-forward and rewind start stepping without needing the seek bar focused;
            // they are stopped in onKeyUp.
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if (player != null && overlayFragment != null) {
                    if (!isForwardPressed) {
                        isForwardPressed = true;
                        forwardSeek = overlayFragment.getCurrentTime();
                        forwardSeekHandler.postDelayed(forwardSeekBar, -1000);
                    }
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (player != null && overlayFragment != null) {
                    if (!isRewindPressed) {
                        isRewindPressed = true;
                        backwardSeek = overlayFragment.getCurrentTime();
                        backwardSeekHandler.postDelayed(backwardSeekBar, -1000);
                    }
                }
                return true;
            // Play/pause is consumed on key down and handled on key up.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                return true;
        }
        // Keys not handled above restart the inactivity countdown before default handling.
        startPlayerInteraction();

        return mFragmentHost.callSuperOnKeyDown(keyCode, event);
    }

    //Methods will handle the player when control key is in pressed relesed mode
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        OttCLog.e(TAG, " ExoPlayer#onKeyUp:" + keyCode);
        // During ads all key-up events go to the host.
        if (isAdStarted) {
            return mFragmentHost.callSuperOnKeyUp(keyCode, event);
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                //We are checking if player status and control is not null
                if (player != null && !isInitPlayer && overlayFragment != null) {
                    // The icon reflects the state being left: while playing, the pause icon
                    // appears before togglePlayback flips playback.
                    playIcon.setVisibility(player.getPlayWhenReady() ? View.VISIBLE : View.GONE);
                    overlayFragment.togglePlayback(!player.getPlayWhenReady());
                    startPlayerPauseResumeInteraction();
                    sendPlayPauseEvent(player.getPlayWhenReady() ? "Resume" : "Pause");
                    return true;
                }
                break;
            // Play and pause act only when they change the state and the first READY has passed;
            // both are consumed regardless.
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (overlayFragment != null) {
                    if (player != null && !player.getPlayWhenReady() && !isInitPlayer) {
                        playIcon.setVisibility(View.GONE);
                        overlayFragment.togglePlayback(true);
                        sendPlayPauseEvent("Resume");
                    }
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (overlayFragment != null) {
                    if (player != null && player.getPlayWhenReady() && !isInitPlayer) {
                        playIcon.setVisibility(View.VISIBLE);
                        overlayFragment.togglePlayback(false);
                    }
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                PlayerActivity mActivity1 = (PlayerActivity) mActivity;

                //We are checking if player status and control is not null
                if (player != null && overlayFragment != null) {
                    // With the seek bar unfocused, center toggles playback; with it focused, an
                    // open menu or recommendation panel takes the press instead.
                    if (!overlayFragment.isSeekBarFocusable()) {
                        if (!isInitPlayer) {
                            playIcon.setVisibility(player.getPlayWhenReady() ? View.VISIBLE : View.GONE);
                            overlayFragment.togglePlayback(!player.getPlayWhenReady());
                            startPlayerPauseResumeInteraction();
                            sendPlayPauseEvent(player.getPlayWhenReady() ? "Resume" : "Pause");
                            return true;
                        }
                        break;
                    }
                    if (mActivity1.isMenuFragmentVisible() || mActivity1.isRecommendationFragmentVisible())
                        return false;
                    if (player != null && !isInitPlayer && overlayFragment != null) {
                        playIcon.setVisibility(player.getPlayWhenReady() ? View.VISIBLE : View.GONE);
                        overlayFragment.togglePlayback(!player.getPlayWhenReady());
                        startPlayerPauseResumeInteraction();
                        sendPlayPauseEvent(player.getPlayWhenReady() ? "Resume" : "Pause");
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (player != null) {
                    try {
                        if (overlayFragment != null) { //Check for overlay is not null
                            if (overlayFragment.isSeekBarFocusable()) {
                                // Releasing a seek key stops the step loop and clears both held
                                // flags; the last queued seek-to still runs 500 ms after the final
                                // step.
                                stopSeekBar(); //Stops the rewind timer
                                isRewindPressed = false;
                                isForwardPressed = false;
                                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                    overlayFragment.updateGoLiveButtonOnSeek();
                                }
                                ((PlayerActivity) mActivity).hideUpNextFragment();
                                // A seek start is reported only if no step already reported one,
                                // so a hold-and-release gives one start and one end event.
                                if (!isSeekStart) {
                                    sendOnSeekStartEvent();
                                }

                                // Rewinds also record the furthest position reached, which later
                                // bounds forward steps.
                                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                    rewindHandle(null);
                                }
                                sendOnSeekEndEvent();
                                return true;
                            }
                            showControls();
                        }
                    } catch (Exception ignored) {
                    }
                }
                return false;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                //We are checking if player status and control is not null
                if (player != null && overlayFragment != null) { //Check for overlay is not null
                    stopSeekBar();
                    isRewindPressed = false;
                    isForwardPressed = false;
                    if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                        overlayFragment.updateGoLiveButtonOnSeek();
                    }
                    ((PlayerActivity) mActivity).hideUpNextFragment();

                    if (!isSeekStart) {
                        sendOnSeekStartEvent();
                    }

                    if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                        rewindHandle(null);
                    }
                    sendOnSeekEndEvent();
                }
                return true;
            default:
                return mFragmentHost.callSuperOnKeyUp(keyCode, event);
        }
        // Reached after a break, when a play/pause press could not be handled by the player.
        return mFragmentHost.callSuperOnKeyUp(keyCode, event);
    }

    /**
     * Pauses playback and shows the play icon.
     */
    private void pauseContent() {
        // Showing the icon and pausing happen only when the player was set to play.
        if (player != null) {
            if (player.getPlayWhenReady()) {
                playIcon.setVisibility(View.VISIBLE);
                player.setPlayWhenReady(false);
            }
        }
        showHidePlayerLoading(false);
    }

    private void resumeContent() {

        if (player != null) {
            playIcon.setVisibility(View.GONE);
            player.setPlayWhenReady(true);
        }
        // An error that arrived during an ad is shown once content resumes.
        if (isError) {
            showHideError(true, errorString);
        }
    }

    /**
     * The loader is released by reflection; any reflection failure is rethrown as
     * IllegalStateException.
     */
    private void releaseAdsLoader() {
        if (imaAdsLoader != null) {
            try {
                Class<?> loaderClass = Class.forName("com.google.android.exoplayer2.ext.ima.ImaAdsLoader");
                Method releaseMethod = loaderClass.getMethod("release");
                releaseMethod.invoke(imaAdsLoader);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            imaAdsLoader = null;
            loadedAdTagUri = null;
            simpleExoPlayerView.getOverlayFrameLayout().removeAllViews();
        }
    }

    public void setSourceScreen(String sourcePage){
        this.sourceScreen = sourcePage;
    }

    //This method is used to set the view in which player will play the content
    private void setPlayerView(View root) {
        // An existing player view backed by a SurfaceView is kept in place; otherwise a new view
        // is inflated, replaces the frame's children and is set to fit, keep the screen on and
        // hide built-in controls.
        if (getValidActivity() != null) {
            FrameLayout playerFrameLayout = root.findViewById(R.id.player_view);
            if(simpleExoPlayerView != null &&
                    (simpleExoPlayerView.getVideoSurfaceView() instanceof SurfaceView)){
                return;
            }else{
                simpleExoPlayerView = (SimpleExoPlayerView) LayoutInflater.from(getValidActivity())
                        .inflate(R.layout.player_exo_surface, (ViewGroup) root, false);
            }

            if (playerFrameLayout.getChildCount() > 0) {
                playerFrameLayout.removeAllViews();
            }
            simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            simpleExoPlayerView.setShutterBackgroundColor(getResources().getColor(R.color.fragment_player_background_color));
            simpleExoPlayerView.setUseController(false);
            simpleExoPlayerView.setKeepScreenOn(true);
            playerFrameLayout.addView(simpleExoPlayerView);
        }
    }

    // This method generates the source for player to play the URL / content.
    @SuppressWarnings("unchecked")
    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        // Create source depending on type
        int type = Util.inferContentType(uri, overrideExtension);
        // The stream type comes from the URI or the override extension; unknown types throw, which
        // escapes from initializePlayer.
        switch (type) {
            case C.TYPE_DASH:
                // DASH and SmoothStreaming load manifests with an unmetered factory and media
                // chunks with the metered one.
                return new DashMediaSource(uri, buildDataSourceFactory(false),
                        new DefaultDashChunkSource.Factory(dataSourceFactory), mainHandler, eventLogger);
            case C.TYPE_SS:
                return new SsMediaSource(uri, buildDataSourceFactory(false),
                        new DefaultSsChunkSource.Factory(dataSourceFactory), mainHandler, eventLogger);
            case C.TYPE_HLS:
                // HLS and progressive media both use the metered factory for every request.
                return new HlsMediaSource(uri, dataSourceFactory,
                        mainHandler, eventLogger);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource(uri, dataSourceFactory,
                        new DefaultExtractorsFactory(), mainHandler, eventLogger);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    //Helper method to build mediasource
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        // Throws NullPointerException when the fragment has no activity, so it must only run while
        // attached.
        return ((OttApplication) Objects.requireNonNull(getActivity()).getApplication())
                .buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    //Helper method to build http data source.
    private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
        return ((OttApplication) getActivity().getApplication())
                .buildHttpDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    //Method to build drm
    @SuppressLint("ObsoleteSdkInt")
    private DrmSessionManager<FrameworkMediaCrypto> buildDrmSessionManagerV18(UUID uuid, String drmLicenseUrl, String[] keyRequestPropertiesArray, boolean multiSession) throws UnsupportedDrmException {
        // License requests go over an unmetered HTTP factory so they do not affect bandwidth
        // estimates.
        HttpDataSource.Factory licenseDataSourceFactory = buildHttpDataSourceFactory(false);
        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(drmLicenseUrl, licenseDataSourceFactory);
        if (keyRequestPropertiesArray != null) {
            // Properties come as name, value pairs; a trailing unpaired entry is ignored, so
            // ["a","1","b"] sets only a=1.
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
            }
        }
        // A previous DRM instance is released before a new one replaces it.
        releaseMediaDrm();
        mediaDrm = FrameworkMediaDrm.newInstance(uuid);
        return new DefaultDrmSessionManager<>(uuid, mediaDrm, drmCallback, null, multiSession);
    }

    //Release Media drm
    private void releaseMediaDrm() {
        if (mediaDrm != null) {
            mediaDrm.release();
            mediaDrm = null;
        }
    }

    /**
     * Walks the whole cause chain because the library may wrap the live-window exception inside
     * other exceptions.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    //Helper method to initialise core sdk analytics library.
    private void initAnalytics(SimpleExoPlayer player) {
        // Needs an analytics instance, a URL and a player; any earlier player interface is cleaned
        // up so only one stays attached.
        if (mUsAnalytics != null) {
            if (mUrl == null || player == null)
                return;
            if(mYuppExoAnalyticsInterface!=null)
                mYuppExoAnalyticsInterface.cleanup();

            // Type 2 with a stream list reports the list index when there are several streams and
            // 0 for one; other cases report -2.
            if (mPlayerType == 2 && mStreamList != null) {
                mUsAnalytics.setStreamPosition(mStreamList.size() > 1? streamPosition : 0);
            } else {
                mUsAnalytics.setStreamPosition(-2);
            }
            sourceScreen = sourceScreen == null ? "" : sourceScreen;

            String customData, isSubscribed;
            // Subscription data come from PlayerActivity; other hosts report "-1" for both.
            if(getActivity() != null && getActivity() instanceof PlayerActivity) {
                customData = ((PlayerActivity) getActivity()).customData;
                isSubscribed = ((PlayerActivity) getActivity()).isSubscribed;
            } else {
                customData = "-1";
                isSubscribed = "-1";
            }
            mUsAnalytics.setContentInfoMetadata(mUrl, sourceScreen, itemObject, Constants.AUTO_PLAY, true,
                    mDataKeyAnalytics, customData, isSubscribed);
            // The session is created after metadata is set, then the interface attaches to the
            // player and the one-second EPG tick starts.
            mYuppExoAnalyticsInterface = new YuppExoAnalyticsInterface(USAnalytics.getPlayStateMachine(), player);
            if(eventLogger!=null) {
                eventLogger.setmYuppExoAnalyticsInterface(mYuppExoAnalyticsInterface);
            }
            mUsAnalytics.createSession();
            mYuppExoAnalyticsInterface.attachPlayer(player);
            if(epgCheckHandler == null)
            epgCheckHandler = new Handler();
            epgCheckHandler.removeCallbacks(epgCheckRunnable);
            // The first tick runs after one second; the auto-play flag is cleared once this
            // session has consumed it.
            epgCheckHandler.postDelayed(epgCheckRunnable, 1000);
            Constants.AUTO_PLAY = false;
        }
    }

    /**
     * Status 1 comes from the first poll after READY, status 2 from the repeating loop; success
     * reschedules the loop only when the interval is positive, and failure goes to
     * handleStreamPollError.
     */
    private void sendStreamPlayerStatus(final byte statusCode) {
        if( sessionInfo != null) {
            OttSDK.getInstance().getUserManager().doStreamPoll(sessionInfo.getStreamPollKey(),
                    new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(final String pollResponse) {
                            if(statusCode == 1 || statusCode == 2) {
                                if (sessionInfo.getPollIntervalInMillis() > 0) {
                                    streamPollHandler.removeCallbacks(streamPollRunnable);
                                    streamPollHandler.postDelayed(streamPollRunnable, sessionInfo.getPollIntervalInMillis().intValue());
                                }
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            handleStreamPollError(error, statusCode);
                        }
                    });
        }
    }

    /**
     * Poll failures stop the loop; four specific error codes stop playback and open a dialog,
     * while any other code simply reschedules the loop for status 1 or 2.
     */
    private void handleStreamPollError(com.evberen.ottsdk.model.Error error, byte statusCode){
        if(mActivity != null && isAdded()){
            hidePlayerOverlay();
            streamPollHandler.removeCallbacks(streamPollRunnable);

            // Saved before sessionInfo is nulled below, so the active-screens list and onStop can
            // still use the key.
            localPollKey = sessionInfo.getStreamPollKey();
            HashMap<String, String> map = new HashMap<>();
            map.put("dialog_key_message_title", error.getMessage());
            if (error.getDetails() != null) {
                map.put("dialog_key_message", error.getDetails().getDescription());
            } else {
                map.put("dialog_key_message", "");
            }
            map.put("dialog_key_action_label2", getString(R.string.close_screen));

            // Each dialog branch nulls sessionInfo before stopPlayer, so releasePlayer ends the
            // session with the saved local key.
            if(error.getCode() == -4000) {
                sessionInfo = null;
                stopPlayer();
                hidePlayerOverlay();
                ((PlayerActivity) mActivity).hideOnlyMenuFragment();
                ((PlayerActivity) mActivity).hideOnlyRecommendationFragment();
                map.put("dialog_key_action_label", getString(R.string.view_active_screens));
                map.put("dialog_key_action_label3", getString(R.string.upgrade_plan));
                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_CONCURRENT_POPUP, map, null, new DialogListener() {
                    @Override
                    public void onButtonClicked(Button button, Object data) {

                        // Buttons are told apart by comparing their tag with the label strings put
                        // in the map.
                        if (button.getTag().equals(getString(R.string.view_active_screens))) {
                            hidePlayerOverlay();
                            ((PlayerActivity) mActivity).hideOnlyMenuFragment();
                            ((PlayerActivity) mActivity).hideOnlyRecommendationFragment();
                            // Marking the session as ended keeps onStop from ending it again while
                            // the active-screens fragment is shown.
                            streamEndCalled = true;
                            handleActiveScreensButtonClick(localPollKey);
                        } else if (button.getTag().equals(getString(R.string.upgrade_plan))) {
                            streamEndCalled = true;
                            checkGatewayAndProceed(PlanActionType.UPGRADE_PLAN);
                        } else if (button.getTag().equals(getString(R.string.close_screen))) {
                            streamEndCalled = true;
                            ((PlayerActivity) mActivity).onBackPressed();
                        }
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
            }else if(error.getCode() == -4001){
                sessionInfo = null;
                stopPlayer();
                hidePlayerOverlay();
                ((PlayerActivity) mActivity).hideOnlyMenuFragment();
                ((PlayerActivity) mActivity).hideOnlyRecommendationFragment();
                map.put("dialog_key_action_label", getString(R.string.view_active_screens));
                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_CONCURRENT_POPUP, map, null, new DialogListener() {
                    @Override
                    public void onButtonClicked(Button button, Object data) {

                        if (button.getTag().equals(getString(R.string.view_active_screens))) {
                            streamEndCalled = true;
                            handleActiveScreensButtonClick(localPollKey);
                        } else if (button.getTag().equals(getString(R.string.close_screen))) {
                            streamEndCalled = true;
                            ((PlayerActivity) mActivity).onBackPressed();
                        }
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
            }else if(error.getCode() == -4401){
                sessionInfo = null;
                stopPlayer();
                hidePlayerOverlay();
                ((PlayerActivity) mActivity).hideOnlyMenuFragment();
                ((PlayerActivity) mActivity).hideOnlyRecommendationFragment();
                map.put("dialog_key_action_label", getString(R.string.upgrade_plan));
                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_CONCURRENT_POPUP, map, null, new DialogListener() {
                    @Override
                    public void onButtonClicked(Button button, Object data) {

                        if (button.getTag().equals(getString(R.string.upgrade_plan))) {
                            streamEndCalled = true;
                            checkGatewayAndProceed(PlanActionType.UPGRADE_PLAN);
                        } else if (button.getTag().equals(getString(R.string.close_screen))) {
                            streamEndCalled = true;
                            ((PlayerActivity) mActivity).onBackPressed();
                        }
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
            }else if(error.getCode() == -4402){
                sessionInfo = null;
                stopPlayer();
                hidePlayerOverlay();
                ((PlayerActivity) mActivity).hideOnlyMenuFragment();
                ((PlayerActivity) mActivity).hideOnlyRecommendationFragment();
                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_CONCURRENT_POPUP, map, null, new DialogListener() {
                    @Override
                    public void onButtonClicked(Button button, Object data) {

                        if (button.getTag().equals(getString(R.string.close_screen))) {
                            streamEndCalled = true;
                            ((PlayerActivity) mActivity).onBackPressed();
                        }
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
            } else if (statusCode == 1 || statusCode == 2) {
                // Other poll errors are treated as transient: the loop keeps running at the same
                // interval.
                if (sessionInfo.getPollIntervalInMillis() > 0) {
                    streamPollHandler.removeCallbacks(streamPollRunnable);
                    streamPollHandler.postDelayed(streamPollRunnable, sessionInfo.getPollIntervalInMillis().intValue());
                }
            }
        }
    }

    /**
     * The gateway result string equal to the okay label leaves the player; any other string
     * reloads it; failures do nothing.
     */
    private void checkGatewayAndProceed(PlanActionType planActionType){

        APIUtils.getMyPaymentGateway(getActivity(), planActionType, "Player_Page", new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object response) {
                if(response instanceof String){
                    if(((String) response).equalsIgnoreCase(getString(R.string.action_okay)))
                        ((PlayerActivity) mActivity).onBackPressed();
                    else
                        ((PlayerActivity) mActivity).reloadPlayer();
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {

            }
        });
    }

    /**
     * The poll key is passed only when non-empty; the listener lets the active-screens fragment
     * restart playback once another session is freed.
     */
    private void handleActiveScreensButtonClick(String pollKey) {
        try {

            activeScreenFragment = new VerticalDataFragment();
            Bundle args = new Bundle();
            if(pollKey != null && !pollKey.equalsIgnoreCase(""))
            args.putString(Constants.STREAM_POLL_KEY, pollKey);
            args.putParcelable(Constants.ITEM, activeStreamListener);
            activeScreenFragment.setArguments(args);
            getFragmentManager().beginTransaction().replace(activeScreenFrame.getId(), activeScreenFragment, ScreenType.ACTIVE_SCREENS.getValue()).commitAllowingStateLoss();

        } catch (Exception ignored) {
        }
    }

    /**
     * Message, button text and auto-dismiss time come from configs when present; the dismiss time
     * falls back to a constant, and missing configs give an empty map.
     */
    private void showPlayerInteractionDialog(){

        HashMap<String, String> map = new HashMap<>();

        try {
            Configs configs = OttSDK.getInstance().getApplicationManager().getAppConfigurations();
            if (configs != null) {

                try{
                     String messageGlobal = configs.getStreamInactiveMessage();
                    if(messageGlobal != null && !messageGlobal.equalsIgnoreCase(""))
                        map.put("dialog_key_message", messageGlobal);
                 }catch (Exception e){}
                try{
                    String buttonText = configs.getStreamInactiveButtonText();
                    if (buttonText != null && !buttonText.equalsIgnoreCase(""))
                        map.put("dialog_key_action_label", buttonText);
                }catch (Exception e){}

                String dismissDurationText = configs.getStreamInactivePopupDuration();
                if (dismissDurationText != null && !dismissDurationText.equalsIgnoreCase(""))
                    map.put("dialog_popup_dismiss_timer_value", dismissDurationText);
                else
                    map.put("dialog_popup_dismiss_timer_value", Constants.SHOW_POP_DISMISS_TIMER+"");
            }
        }catch (Exception e){}


        if(getValidActivity() != null) {
            NavigationUtils.showDialog((FragmentActivity) getValidActivity(), DialogType.DIALOG_PLAYER_INTERACTION_MESSAGE, map, null, new DialogListener() {
                @Override
                public void onButtonClicked(Button button, Object data) {
                    // Only "exit" returned by the dialog leaves the player; any other answer
                    // restarts the inactivity countdown.
                    if(data != null && !((String)data).equalsIgnoreCase("") && ((String)data).equalsIgnoreCase("exit"))
                        ((PlayerActivity) mActivity).onBackPressed();
                    else
                        startPlayerInteraction();
                }

                @Override
                public void onDismiss() {
                }
            });
        }
    }

    /**
     * Removing first keeps a single pending dialog, so each call restarts the full countdown.
     */
    private void startPlayerInteraction() {
        mPlayerInteractionHandler.removeCallbacks(mPlayerInteractionRunnable);
        mPlayerInteractionHandler.postDelayed(mPlayerInteractionRunnable, Constants.PLAYER_INTERACTION_TIMER);
    }

    private final Runnable mPlayerInteractionRunnable = () -> showPlayerInteractionDialog();

    private void removePlayerInteraction() {
        mPlayerInteractionHandler.removeCallbacks(mPlayerInteractionRunnable);
    }

    /**
     * Stops both poll chains, the first READY poll and the repeating loop.
     */
    private void removePollHandler(){

        try {
            if (communicatePoolingHandler != null)
                communicatePoolingHandler.removeCallbacks(communicateStreamPoling);
            if (streamPollHandler != null)
                streamPollHandler.removeCallbacks(streamPollRunnable);

        }catch (RuntimeException ignored) {}
    }

    /**
     * After a play/pause press, the overlay controls hide once the configured delay passes with no
     * further press.
     */
    private void startPlayerPauseResumeInteraction() {
        mPlayerPauseResumeHandler.removeCallbacks(mPlayerPauseResumeRunnable);
        mPlayerPauseResumeHandler.postDelayed(mPlayerPauseResumeRunnable, Constants.PLAYER_PAUSE_RESUME_TIMER);
    }

    private final Runnable mPlayerPauseResumeRunnable = new Runnable() {
        @Override
        public void run() {
            if (overlayFragment != null) {
                overlayFragment.hideControlsOverlay(true);
            }
        }
    };

    ///// PlayerInterface ////

    public enum LeanbackPlaybackState {PLAYING, PAUSED, BUFFERING, IDLE}

    /**
     * PlayerInterface queries return 0 or false while no player exists, so the overlay can ask at
     * any time.
     */
    @Override
    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getBufferedPosition() {
        return player != null ? player.getBufferedPosition() : 0;
    }

    /**
     * Seeks from the overlay report start and end around the jump; the end report follows 600 ms
     * later.
     */
    @Override
    public void seekTo(long positionInMs) {
        if (player != null) {
            sendOnSeekStartEvent();
            player.seekTo(positionInMs);
            sendOnSeekEndEvent();
        }
    }

    @Override
    public void seekToDefaultPosition() {
        if (player != null) {
            sendOnSeekStartEvent();
            player.seekToDefaultPosition();
            sendOnSeekEndEvent();
        }
    }

    @Override
    public boolean isCurrentWindowDynamic() {
        return player != null && player.isCurrentWindowDynamic();
    }

    // PlayerInterface
    @Override
    public boolean isForwardPressed() {
        return isForwardPressed;
    }

    // PlayerInterface
    @Override
    public boolean isRewindPressed() {
        return isRewindPressed;
    }

    /**
     * Seek steps repeated while a seek key is held; the player seeks once the steps stop.
     */

    private final Handler forwardSeekHandler = new Handler();
    private final Handler backwardSeekHandler = new Handler();
    private final Handler forwardSeekToHandler = new Handler();
    private final Handler backwardSeekToHandler = new Handler();
    private final Handler communicatePoolingHandler = new Handler();
    /**
     * Static, so held-key state is shared by every instance and survives fragment recreation.
     */
    private static boolean isForwardPressed = false, isRewindPressed = false;
    private long forwardSeek, backwardSeek;

    /**
     * One forward step per run: adds SEEK_TIME, clamps to the duration, moves the overlay bar and
     * queues the real seek 500 ms later, reposting itself every 400 ms while allowed.
     */
    private final Runnable forwardSeekBar = new Runnable() {
        public void run() {
            try {
                if(shouldSeekForwardAllow) {
                    forwardSeekToHandler.removeCallbacks(forwardSeekToRunnable);
                    forwardSeekToHandler.postDelayed(forwardSeekToRunnable, 500);
                    forwardSeek = forwardSeek + SEEK_TIME;
                    // Example: at 3,595,000 ms in a 3,600,000 ms item, a step would give 3,605,000
                    // and is clamped to 3,600,000.
                    if(player != null && forwardSeek >= player.getDuration())
                        forwardSeek = player.getDuration();
                    overlayFragment.updateSeekBar(forwardSeek, forwardSeek);
                    showControls();
                    overlayFragment.stopProgressAutomation();
                    if (!isSeekStart) {
                        sendOnSeekStartEvent();
                    }
                    forwardSeekHandler.postDelayed(this, 400);
                }else{
                    // On live channels after start-over, steps beyond the live rewind mark only
                    // show the message.
                    if (contentTypeLiveChannel && startOverBtnClicked && forwardSeek > lastLiveRewindPosition) {
                        showForwardMessage();
                    } else if (!goLiveSeekForward && !shouldDisAbleSeekForLiveStartOver() && lastRewindPosition>0 && (forwardSeek + SEEK_TIME) <= lastRewindPosition) {
                        // With free seeking off, steps continue while the next one stays at or
                        // below lastRewindPosition; a rewind from 120000 allows stepping back up
                        // to 120000.
                        forwardSeekToHandler.removeCallbacks(forwardSeekToRunnable);
                        forwardSeekToHandler.postDelayed(forwardSeekToRunnable, 500);
                        forwardSeek = forwardSeek + SEEK_TIME;
                        if (player != null && forwardSeek >= player.getDuration())
                            forwardSeek = player.getDuration();

                        if (contentTypeLiveChannel && lastLiveRewindPosition != 0 && forwardSeek >= lastLiveRewindPosition) {
                            // Example: live rewind mark 300000 taken 20 s ago gives a target of
                            // 280000, and goLiveSeekForward stops further steps on this path.
                            forwardSeek = lastLiveRewindPosition - (System.currentTimeMillis() - lastCurrent);
                            goLiveSeekForward = true;
                            if (player != null && forwardSeek >= player.getDuration())
                                forwardSeek = player.getDuration();
                        }

                        overlayFragment.updateSeekBar(forwardSeek, forwardSeek);
                        showControls();
                        overlayFragment.stopProgressAutomation();
                        if (!isSeekStart) {
                            sendOnSeekStartEvent();
                        }
                        forwardSeekHandler.postDelayed(this, 400);
                    }else if(overlayFragment != null && !overlayFragment.isGoLiveButtonVisible() && lastRewindPosition == 0 && messageForCanNotSeek.equalsIgnoreCase("Press 'Go Live' button to watch live")){
                    }else if(overlayFragment != null && !overlayFragment.isGoLiveButtonVisible() && overlayFragment.isStartOverButtonVisible() && lastLiveRewindPosition == 0 && messageForCanNotSeek.equalsIgnoreCase("Press 'Go Live' button to watch live")){
                    }else{
                        // Remaining cases show the controls and the cannot-seek message; the two
                        // empty branches above leave the message off while the go-live text is set
                        // and the go-live button is hidden.
                        showControls();
                        disPlayToastMsg(messageForCanNotSeek);

                    }
                }
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * One rewind step per run: subtracts SEEK_TIME, clamps at 0, moves the overlay bar and queues
     * the real seek 500 ms later, reposting every 400 ms.
     */
    private final Runnable backwardSeekBar = new Runnable() {
        public void run() {
            try {
                backwardSeekToHandler.removeCallbacks(rewindSeekToRunnable);
                backwardSeekToHandler.postDelayed(rewindSeekToRunnable, 500);

                backwardSeek = backwardSeek - SEEK_TIME;

                // For live channels the first rewind target and its wall-clock time are kept, and
                // later targets above it replace it.
                if(contentTypeLiveChannel){
                    if(lastLiveRewindPosition == 0) {
                       lastLiveRewindPosition = backwardSeek;
                       lastCurrent = System.currentTimeMillis();
                    }else if(backwardSeek>lastLiveRewindPosition){
                        lastLiveRewindPosition = backwardSeek;
                    }
                }

                // The live mark is taken before clamping, so it may be negative when rewinding
                // past the start.
                if(backwardSeek < 0)
                    backwardSeek = 0;

                overlayFragment.updateSeekBar(backwardSeek, backwardSeek);

                showControls();
                overlayFragment.stopProgressAutomation();
                if (!isSeekStart) {
                    sendOnSeekStartEvent();
                }
                backwardSeekHandler.postDelayed(this, 400);
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Applies the accumulated target once steps stop, then lets the overlay resume its own
     * progress updates.
     */
    private final Runnable forwardSeekToRunnable = new Runnable() {
        public void run() {
            if (player != null)
                player.seekTo(forwardSeek);
            if (overlayFragment != null)
                overlayFragment.startProgressAutomation();
        }
    };

    private final Runnable rewindSeekToRunnable = new Runnable() {
        public void run() {
            if (player != null)
                player.seekTo(backwardSeek);
            if (overlayFragment != null)
                overlayFragment.startProgressAutomation();
        }
    };

    /**
     * Exceptions from polling are swallowed so a failure here cannot crash the handler loop.
     */
    private final Runnable communicateStreamPoling = () -> {

        try{
            if(sessionInfo != null)
                sendStreamPlayerStatus((byte) 1);
        } catch (Exception ignored) {}
    };

    // We are checking if player status and control is not null
    // PlayerInterface
    @Override
    public void togglePlayPauseIconVisibility(int visibility) {
        // The play icon is changed only while paused and outside ads.
        if (player != null && !player.getPlayWhenReady() && !isAdStarted) {
            playIcon.setVisibility(visibility);
        }
    }

    // PlayerInterface
    @Override
    public void playStreamFromMultiStream(int position) {
        // Out-of-range positions leave the current stream playing; in range, the current stream
        // ends as user-ended and the chosen one starts at 0.
        streamPosition = position;

        if (mStreamList != null) {
            if (streamPosition < mStreamList.size()) {
                releaseAnalytics(true);
                releasePlayerForAutoPlay();
                isAutoPlay = true;
                startPlayer(mStreamList, itemObject, 0, playerResponse, dayCode, isDrm, certificate, targetPath, mAnalyticsInfo);
            }
        }
    }

    @Override
    public void seekForwardUpdate(boolean isRewind) {
        shouldSeekForward();
    }

    @Override
    public void setPlayBackSpeed(float speed) {
        // Throws NullPointerException when no player exists.
        playbackParameters = new PlaybackParameters(speed);
        player.setPlaybackParameters(playbackParameters);
    }

    private Activity getValidActivity() {
        // Returns the activity only while the fragment is added, so UI work is skipped during
        // teardown.
        return (getActivity() != null && isAdded()) ? getActivity() : null;
    }

    public void requestFocusSeekbar() {
        overlayFragment.requestFocusSeekBar();
    }

    /**
     * Poll timers are removed whether the server call succeeds, fails or throws.
     */
    private void currentStreamEnd(String pollKey) {
        try {
            OttSDK.getInstance().getUserManager().removedStreamActiveSession(pollKey, new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String data) { removePollHandler();}

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) { removePollHandler();}
            });
        } catch (Exception ignored) {
            removePollHandler();
        }
    }

    /**
     * Guards one EPG change request per program; reset by startPlayer and
     * triggerChangeProgramAnalytics.
     */
    private boolean programRequested = false;
    private long programEndTime = 0;

    /**
     * Runs every second: checks program end and updates the analytics position; it stops
     * rescheduling once epgCheckHandler is null.
     */
    private final Runnable epgCheckRunnable = new Runnable() {
        @Override
        public void run() {
                checkRequestEPG();
            if(epgCheckHandler != null) {
                try {
                    updatePosition();
                }catch (Exception ignored) {

                }
                epgCheckHandler.removeCallbacks(epgCheckRunnable);
                epgCheckHandler.postDelayed(epgCheckRunnable, 1000);
            }
        }
    };

    /*
     * Requests an EPG change one minute after the current channel program has ended.
     * */

    private void checkRequestEPG(){
        if (itemObject != null && !programRequested && mPlayerType == 1) {
            // Example: a program ending at 1,000,000,000 ms matches when the current second is
            // 1,000,060; the one-second tick lets the exact-second comparison hit.
            long time = System.currentTimeMillis() / 1000 - 60;
            if (time == programEndTime / 1000) {
                programRequested = true;
                // Only PlayerActivity hosts can change the program; auto-play is set so the next
                // analytics session records it.
                if (getValidActivity() != null && (getActivity() instanceof PlayerActivity)) {
                    Constants.AUTO_PLAY = true;
                    ((PlayerActivity) getValidActivity()).requestChangeEPG();
                }
            }
        }
    }

    /**
     * Recomputes forward-seek rules from content and data type; only a live channel sets
     * contentTypeLiveChannel, every other combination clears it.
     */
    private void shouldSeekForward() {
        shouldSeekForwardAllow = true;

        if (contentType != null && !contentType.equalsIgnoreCase("") && dataType != null && !dataType.equalsIgnoreCase("")) {

            if (contentType.equalsIgnoreCase("live") && dataType.equalsIgnoreCase("channel")) {
                contentTypeLiveChannel = true;
            } else if (contentType.equalsIgnoreCase("vod") && dataType.equalsIgnoreCase("epg")) {
                boolean isRecorded = false;
                if (overlayFragment != null)
                    isRecorded = overlayFragment.isRecorded;
                if (mRecordInitiated)
                    shouldSeekForwardAllow = true;
                contentTypeLiveChannel = false;
            } else {
                shouldSeekForwardAllow = true;
                contentTypeLiveChannel = false;

            }

        } else {
            shouldSeekForwardAllow = true;
            contentTypeLiveChannel = false;
        }

    }


    /**
     * The previous toast is cancelled first so repeated steps do not queue messages.
     */
    private void disPlayToastMsg(String message){
        if(toastMessage != null) {
            toastMessage.cancel();
            toastMessage = null;
        }

        toastMessage = Toast.makeText(mActivity, message, Toast.LENGTH_SHORT);
        toastMessage.show();
    }

    private AudioEventManager audioEventManager;

    private void registerAudioFocus(){

        if(audioEventManager == null)
            audioEventManager = new AudioEventManager(mActivity);
        // A new listener is registered on each resume; only a play command acts, restarting
        // playback when a player exists.
        audioEventManager.register(new AudioEventManagerCallbackListener() {
            @Override
            public void CommandRelease(boolean isAbandonAudioFocus) {}
            @Override
            public void CommandPlay() {
                if(player != null)
                    player.setPlayWhenReady(true);
            }
            @Override
            public void CommandPause() {}
            @Override
            public void CommandVolume(float volume) {}
            @Override
            public void CommandCreate() {}
        });
    }

    private void unRegisterAudioFocus(){
        if(audioEventManager != null)
            audioEventManager.unregister();
    }
    private USAnalytics mUsAnalytics;
    /**
     * Cancels inactivity, poll, seek-step, seek-to and EPG runnables; used on destroy and when the
     * player is released by pausePlayer.
     */
    private void removeAllHandlers(){
        removePlayerInteraction();
        removePollHandler();
        forwardSeekHandler.removeCallbacks(forwardSeekBar);
        backwardSeekHandler.removeCallbacks(backwardSeekBar);
        forwardSeekToHandler.removeCallbacks(forwardSeekToRunnable);
        backwardSeekToHandler.removeCallbacks(rewindSeekToRunnable);
        if(epgCheckHandler != null)
            epgCheckHandler.removeCallbacks(epgCheckRunnable);
    }

    /**
     * Releases the player and analytics when the fragment is not in the resumed state.
     */
    public void pausePlayer(){
        // Only acts when the fragment is not resumed; with no player it still closes analytics as
        // user-ended.
        try {
            if(!resumeState){
                if (player != null) {
                    player.release();
                    player = null;
                    isReInitPlayer = true;
                    removeAllHandlers();
                    releaseAnalytics(true);
                }else{
                    releaseAnalytics(true);
                }
            }
        }catch (Exception e){}
    }

    private String mBitrate;
    private String dayCode, contentType, dataType;
    private String mDataKeyAnalytics;
    private AnalyticsInfo mAnalyticsInfo;
    private Configs configs;
    private String isShowBitrate;

    /**
     * The bitrate is kept for play/pause analytics and passed to the overlay with the config flag
     * that decides whether it is displayed.
     */
    @Override
    public void onBitrateUpdate(String bitrate) {
        mBitrate = bitrate;
        if (overlayFragment != null) {
            overlayFragment.updateBitrateShow(mBitrate, isShowBitrate);
        }
    }

    private Toast toastMessage;

    /**
     * Resets live and start-over tracking for the go-live and start-over labels, then raises
     * lastRewindPosition to the current position when it is larger; does nothing without a player.
     */
    public void rewindHandle(Object title) {
        if (player != null) {
            if(title != null){
                if(title == getString(R.string.go_live)){
                    lastLiveRewindPosition = 0;
                    lastCurrent = 0;
                    startOverBtnClicked = false;
                    goLiveSeekForward = false;
                    sendPlayPauseEvent("Go_Live");
                }else if(title == getString(R.string.start_over)){
                    startOverBtnClicked = true;
                    lastCurrent = 0;
                    goLiveSeekForward = false;
                    lastRewindPosition = 0;
                    sendPlayPauseEvent("Start_Over");
                }
            }

            // Keep the furthest position reached before rewinding
            if (lastRewindPosition == 0)
                lastRewindPosition = player.getCurrentPosition();
            else if (lastRewindPosition < player.getCurrentPosition())
                lastRewindPosition = player.getCurrentPosition();
        }
    }

    /**
     * Same resets as rewindHandle for the two labels, without touching the rewind position.
     */
    public void startOverClickedHandle(Object title) {
        if (title != null) {
            if (title == getString(R.string.go_live)) {
                lastLiveRewindPosition = 0;
                startOverBtnClicked = false;
                lastCurrent = 0;
                goLiveSeekForward = false;
                sendPlayPauseEvent("Go_Live");
            } else if (title == getString(R.string.start_over)) {
                startOverBtnClicked = true;
                lastCurrent = 0;
                goLiveSeekForward = false;
                lastRewindPosition = 0;
                sendPlayPauseEvent("Start_Over");
            }
        }
    }


    /**
     * Restarts analytics for a program change and carries over the paused or playing state.
     */
    public void triggerChangeProgramAnalytics() {
        // Closes the old session as a natural end, opens a new one for the next program and then
        // sets the state machine to paused or playing to match the player.
        releaseAnalytics(false);
        programRequested = false;
        if (mUsAnalytics == null && getValidActivity() != null)
            mUsAnalytics = USAnalytics.getInstance(getValidActivity());
        initAnalytics(player);
        if (mYuppExoAnalyticsInterface != null) {
            mYuppExoAnalyticsInterface.updatePauseStateProgramChange();
            // A missing player counts as playing here.
            if (player != null && !player.getPlayWhenReady()) {
                if(USAnalytics.getPlayStateMachine()!=null)
                {
                    USAnalytics.getPlayStateMachine().updateTempPlaystate(StateMachine.PlayerState.PAUSED);
                    USAnalytics.getPlayStateMachine().setPlayerState(StateMachine.PlayerState.PAUSED);
                }
            } else {
                if(USAnalytics.getPlayStateMachine()!=null)
                {
                    USAnalytics.getPlayStateMachine().updateTempPlaystate(StateMachine.PlayerState.PLAYING);
                    USAnalytics.getPlayStateMachine().setPlayerState(StateMachine.PlayerState.PLAYING);
                }
            }
        }
   }

    /**
     * True only on a live channel after start-over, with free seeking off and no rewind position
     * recorded yet.
     */
    private boolean shouldDisAbleSeekForLiveStartOver(){
        return (!shouldSeekForwardAllow && contentTypeLiveChannel && startOverBtnClicked && lastRewindPosition == 0);
    }

    private void showForwardMessage(){

        // The two empty branches skip the message when the go-live text is set and the go-live
        // button is hidden; anything else shows controls and the message.
        if(overlayFragment != null && !overlayFragment.isGoLiveButtonVisible() && lastRewindPosition == 0 && messageForCanNotSeek.equalsIgnoreCase("Press 'Go Live' button to watch live")){
        }else if(overlayFragment != null && !overlayFragment.isGoLiveButtonVisible() && overlayFragment.isStartOverButtonVisible() && lastLiveRewindPosition == 0 && messageForCanNotSeek.equalsIgnoreCase("Press 'Go Live' button to watch live")){
        }else{
            showControls();
            disPlayToastMsg(messageForCanNotSeek);
        }
    }

    /**
     * The shared attribute map is cleared and refilled each time; an empty event name records
     * nothing.
     */
    private void sendPlayPauseEvent(String eventName){

        analyticsAttributes.clear();
        if (isSubtitleOnOff) {
            analyticsAttributes.put("Subtitle", "Subtitles_On");
        } else {
            analyticsAttributes.put("Subtitle", "Subtitles_Off");
        }
        if (mBitrate != null && !mBitrate.equalsIgnoreCase(""))
            analyticsAttributes.put("Bit_Rate", mBitrate);

        if (eventName != null && !eventName.equalsIgnoreCase("")) {
            analyticsAttributes.put("Player_Controls", eventName);
            AnalyticsUtils.getInstance().trackPlayerEvents(ScreenType.PLAYER, mPlayerType, itemObject, eventName, sourceScreen, analyticsAttributes);

        }
    }

    /**
     * ExoPlayer and control-view callbacks below are required by the interfaces but unused here.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onVisibilityChange(int visibility) {

    }
}

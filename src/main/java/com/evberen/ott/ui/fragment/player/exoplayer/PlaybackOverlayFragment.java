/*
 * Leanback playback overlay that shows a single PlaybackControlsRow for the current item and
 * drives it from a PlayerInterface. Content arrives through setData, directly or through
 * GetStreamAsyncTask when only a path is known, or through updatePlayItem. setupRows builds the
 * adapter and wires the button, key, checked-change and fade listeners. startProgressAutomation
 * posts a repeating Handler runnable that copies player position, duration and buffer into the
 * row, feeds analytics and asks PlayerActivity for the up-next card near the end. Button clicks
 * are dispatched by view tag, and several paths clear player to null until setPlayer runs again.
 */
package com.evberen.ott.ui.fragment.player.exoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.PlaybackSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.interfaces.GetForwardEnableListener;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.ui.interfaces.PlayerInterface;
import com.evberen.ott.ui.presenter.PlayItemDescriptionPresenter;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PlayerUtils;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ott.utils.USAnalytics;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.stream.AnalyticsInfo;
import com.evberen.ottsdk.model.user.Configs;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/*
 * Class for video playback with media control
 */
public class PlaybackOverlayFragment extends PlaybackSupportFragment {
    /**
     * The item shown in the controls row; the favourite, record and recorded-state paths act only
     * when it is a ContentPage. GetStreamAsyncTask also writes it.
     */
    Object infoItem;
    private AnalyticsInfo analyticsInfo;
    private PlaybackControlsRow mPlaybackControlsRow;
    private ArrayObjectAdapter mRowsAdapter;
    private Handler mHandler;
    private Runnable mRunnable;
    private PlaybackControlRowPresenter playbackControlsRowPresenter;
    private PlayerInterface player;
    private final String TAG = PlaybackOverlayFragment.class.getSimpleName();
    /**
     * Lower bound in milliseconds for the tick interval computed by getUpdatePeriod.
     */
    private static final int UPDATE_PERIOD = 8;
    /**
     * Tick interval in milliseconds used when no size-based interval can be computed: before
     * layout, with no known duration, or for items of 300000 ms or more.
     */
    private static final int DEFAULT_UPDATE_PERIOD = 1000;
    /**
     * Ten seconds of simulated buffer, in milliseconds, added to the current position when no
     * player is available.
     */
    private static final int SIMULATED_BUFFERED_TIME = 10000;
    private static final int BACKGROUND_TYPE = PlaybackSupportFragment.BG_NONE;
    private OnPlayPauseClickedListener onPlayPauseClickedListener;
    /**
     * True while the start-over/go-live button acts as start over; false routes its click to the
     * go-live branch. resetSeekBar sets it back to true.
     */
    private boolean isStartOverButtonVisible = true;
    /**
     * Epoch milliseconds at which the current program began; startProgramFromStart uses it to work
     * out how far back to seek in a live window.
     */
    private long startOverPosition = 0;
    /**
     * Whether the player's current window is dynamic; refreshed in playerReady and used to choose
     * the live or non-live behaviour of the start-over button.
     */
    private boolean isLiveWindow = false;
    /**
     * Guards that stop a second info or record dialog from opening until the first dialog's
     * listener clears them.
     */
    private boolean isInfoButtonClicked = false, isRecButtonClicked = false;
    /**
     * Recorded state parsed from the page's isRecorded attribute; GetStreamAsyncTask also sets it.
     */
    boolean isRecorded = false;
    private PlayItemDescriptionPresenter playItemDescriptionPresenter;
    /**
     * Set while the start-over dialog is open, so togglePlayback(true) does not resume playback
     * and a second dialog is not stacked.
     */
    private boolean isStartOverPopUpShowing = false;
    /**
     * targetPath is the path of the item being played; a clicked card with the same path only
     * shows a toast.
     */
    private String downText, targetPath;

    /**
     * Card click handler installed when content is loaded by path. A card whose target path is
     * null, empty or equal to targetPath shows a "playing same" toast. A different card switches
     * playback only if it carries a special marker with value targetPlayerPage; other cards are
     * ignored.
     */
    OnItemViewClickedListener clickedListener = new OnItemViewClickedListener() {
        @SuppressLint("ShowToast")
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (mActivity instanceof PlayerActivity) {
                if (item instanceof Card) {
                    Card infoCard = (Card) item;
                    String infoItemCardPathTemp = infoCard.getTarget().getPath();
                    if (infoItemCardPathTemp == null || infoItemCardPathTemp.equalsIgnoreCase("") || infoItemCardPathTemp.equalsIgnoreCase(targetPath)) {
                        // Cancelling the previous toast keeps repeated clicks from queuing a chain
                        // of toasts.
                        if (toastMessage != null) {
                            toastMessage.cancel();
                        }
                        boolean isLiveContent = false;
                        Card.PosterDisplay posterDisplay = infoCard.getDisplay();
                        if (posterDisplay != null) {
                            List<Card.PosterDisplay.Marker> displayMarker = posterDisplay.getMarkers();
                            if (displayMarker != null) {
                                int markerSizeCount = displayMarker.size();
                                for (int countIndex = 0; countIndex < markerSizeCount; countIndex++) {
                                    Card.PosterDisplay.Marker tempMarker = displayMarker.get(countIndex);
                                    // A badge marker with value LIVE, or a live_poster card type,
                                    // selects the "same channel" message; anything else gets "same
                                    // program".
                                    if (tempMarker.getMarkerType().equalsIgnoreCase("badge") &&
                                            tempMarker.getValue().equalsIgnoreCase("LIVE")) {
                                        isLiveContent = true;
                                        break;
                                    }
                                }
                            }
                        }

                        if (isLiveContent || infoCard.getCardType().equalsIgnoreCase("live_poster")) {
                            toastMessage = Toast.makeText(mActivity, playing_same_channel, Toast.LENGTH_SHORT);
                        } else {
                            toastMessage = Toast.makeText(mActivity, playing_same_program, Toast.LENGTH_SHORT);
                        }
                        toastMessage.show();
                    } else {
                        Card.PosterDisplay postPosterDisplay = infoCard.getDisplay();
                        if (postPosterDisplay != null) {
                            List<Card.PosterDisplay.Marker> displayPostMarkers = postPosterDisplay.getMarkers();
                            if (displayPostMarkers != null) {
                                for (Card.PosterDisplay.Marker marker : displayPostMarkers) {
                                    if (marker.getMarkerType().equalsIgnoreCase("special") &&
                                            marker.getValue().equalsIgnoreCase("targetPlayerPage")) {
                                        // Auto-hide is re-enabled and ticks stopped before
                                        // switching, so the old runnable does not keep updating
                                        // the row for the new stream.
                                        setControlsOverlayAutoHideEnabled(true);
                                        stopProgressAutomation();
                                        // Clears the player reference; ticks and the seek helpers
                                        // see no player until setPlayer runs again.
                                        player = null;
                                        ((PlayerActivity) mActivity).startPlayer(null, "", "",
                                                infoItemCardPathTemp, infoItemCardPathTemp, postPosterDisplay.getImageUrl(), infoItemCardPathTemp);
                                        // Returning at the first matching marker makes startPlayer
                                        // run only once per click.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * Shows the player's play/pause icon only while the controls row is selected and hides it when
     * focus moves to another row; tickle keeps the controls overlay showing after each selection.
     */
    OnItemViewSelectedListener selectedListener = new OnItemViewSelectedListener() {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder,
                                   Object item,
                                   RowPresenter.ViewHolder rowViewHolder,
                                   Row row) {
            if (player != null) {
                if (row instanceof PlaybackControlsRow) {
                    player.togglePlayPauseIconVisibility(View.VISIBLE);
                } else {
                    player.togglePlayPauseIconVisibility(View.INVISIBLE);
                }
            }
            tickle();
        }
    };

    /**
     * Labels for the speed dialog, matched by index to playerSpeeds.
     */
    private String[] playerSpeedsList;
    /**
     * Speed values as strings, parsed with Float.parseFloat when chosen; they must have the same
     * order and length as playerSpeedsList.
     */
    private String[] playerSpeeds;
    /**
     * Index of the selected speed, starting at the third entry of both arrays.
     */
    private int currentSpeedIndex = 2;

    /**
     * isShowBitrate and bitrate are set by updateBitrateShow and passed unchanged into the info
     * dialog.
     */
    private String isShowBitrate;
    private String playing_same_channel;
    private String playing_same_program;
    private String nextVideoText;
    private String bitrate;

    /**
     * Host activity; GetStreamAsyncTask reads it too, and many handlers cast it to PlayerActivity.
     */
    FragmentActivity mActivity;
    private Toast toastMessage;
    /**
     * Fetched in setData on first use; GetStreamAsyncTask and the start-over message fallback read
     * it.
     */
    OttSDK mOttSDK;
    private PreferenceUtils preferenceUtils;

    /**
     * Receives the recorded flag each time a page's isRecorded attribute is parsed.
     */
    GetForwardEnableListener mGetForwardEnableListener;

    /**
     * Host callback from togglePlayback with the row's current time and the new playing state.
     */
    public interface OnPlayPauseClickedListener {
        void onFragmentPlayPause(int currentTime, Boolean isPlaying);
    }

    /**
     * Stores the host activity and the preference helper that the last-channel button uses.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (FragmentActivity) context;
        }
        mActivity = getActivity();
        preferenceUtils = PreferenceUtils.instance(mActivity);
    }

    /**
     * The Handler is created without a looper argument, so it binds to the current thread's
     * looper; for fragment callbacks that is the main thread, so tick runnables run on the UI
     * thread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        setBackgroundType(BACKGROUND_TYPE);
        setControlsOverlayAutoHideEnabled(true);

        // The speed index goes back to the third entry on every create, while the two arrays are
        // reloaded from resources.
        currentSpeedIndex = 2;
        playerSpeedsList = getResources().getStringArray(R.array.player_speeds);
        playerSpeeds = getResources().getStringArray(R.array.player_speed_values);
    }

    /**
     * Applies the overlay background and loads the toast strings; with no view,
     * playing_same_channel and playing_same_program stay null.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View view = getView();
        if(view != null) {
            Resources resources = mActivity.getResources();
            view.findViewById(R.id.playback_fragment_background).setBackground(resources.getDrawable(R.drawable.player_overlay_bg));
            playing_same_channel = resources.getString(R.string.playing_same_channel);
            playing_same_program = resources.getString(R.string.playing_same_program);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ticks restart only when a player is set; under MainActivity only when
        // getPlayerCurrentState() returns 1.
        if (mActivity instanceof MainActivity && ((MainActivity) mActivity).getPlayerCurrentState() == 1) {
            if (player != null) {
                startProgressAutomation();
            }
        } else if (mActivity instanceof PlayerActivity) {
            if (player != null) {
                startProgressAutomation();
            }
        }
    }

    @Override
    public void onStop() {
        // Ticks stop before the superclass stop so the handler does not update the row while the
        // fragment is hidden.
        stopProgressAutomation();
        super.onStop();
    }

    void setOnPlayPauseClickedListener(OnPlayPauseClickedListener listener) {
        onPlayPauseClickedListener = listener;
    }

    /**
     * Two paths. With no item but a path, it stores the path and starts GetStreamAsyncTask, which
     * later builds the rows and installs clickedListener. With an item, rows are built at once and
     * any item click closes the player activity. Exceptions from execute are swallowed, and with
     * both arguments null only the SDK and listener are stored.
     */
    void setData(Object currentInfoItem, String targetPath, AnalyticsInfo analyticsInfo, GetForwardEnableListener mGetForwardEnableListener) {
        if(mOttSDK == null) {
            mOttSDK = OttSDK.getInstance();
        }
        this.mGetForwardEnableListener = mGetForwardEnableListener;
        if (currentInfoItem == null) {
            if (targetPath != null) {
                this.targetPath = targetPath;
                try {
                    new GetStreamAsyncTask(this, targetPath).execute();
                } catch (Exception e) {
                }
            }
        } else {
            infoItem = currentInfoItem;
            this.analyticsInfo = analyticsInfo;
            setupRows();
            setOnItemViewSelectedListener(selectedListener);
            // In the item path, any item click shows the overlay, stops ticks, drops the player
            // and finishes PlayerActivity.
            setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
                showControlsOverlay(true);
                stopProgressAutomation();
                player = null;
                if (mActivity instanceof PlayerActivity) {
                    mActivity.finish();
                }
            });
            if (currentInfoItem != null && currentInfoItem instanceof ContentPage) {
                ContentPage contentPage = (ContentPage) currentInfoItem;
                if (contentPage != null && contentPage.getPageButtons().getIsFavourite() != null) {
                    updateFavouritesIcon(contentPage.getPageButtons().getIsFavourite());
                }
                // Without a listener, isRecorded is left unchanged on this path.
                if (mGetForwardEnableListener != null) {
                    PageInfo pageInfo = contentPage.getPageInfo();
                    if (pageInfo != null) {
                        PageInfo.Attributes attribute = pageInfo.getAttributes();
                        if (attribute != null) {
                            String isRecordedbutton = attribute.getIsRecorded();
                            if (isRecordedbutton != null) {
                                // For example "TRUE" gives true, while "false", "yes" or "" give
                                // false.
                                isRecorded = isRecordedbutton.equalsIgnoreCase("true");
                                mGetForwardEnableListener.onData(isRecorded);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Tells PlayerActivity the overlay is showing and clears the start-over dialog flag, so a
        // recreated view does not keep blocking resume.
        super.onViewCreated(view, savedInstanceState);
        ((PlayerActivity) mActivity).playerOverlayShow();
        isStartOverPopUpShowing = false;
    }

    /**
     * Switches the row to a new item and clears player, so setPlayer must run again before
     * positions show. Until then the posted ticks keep rescheduling, since the duration reads as
     * 0, but skip every row update.
     */
    void updatePlayItem(Object contentObject, AnalyticsInfo analyticsInfo, GetForwardEnableListener mGetForwardEnableListener) {
        infoItem = contentObject;
        this.analyticsInfo = analyticsInfo;
        player = null;
        this.mGetForwardEnableListener = mGetForwardEnableListener;
        updatePlaybackRow(contentObject);
        startProgressAutomation();
        if (this.mGetForwardEnableListener != null  && contentObject instanceof ContentPage){
            ContentPage contentObj = (ContentPage) contentObject;
            PageInfo page = contentObj.getPageInfo();
            if (page != null) {
                PageInfo.Attributes attribute = page.getAttributes();
                if (attribute != null) {
                    String recorded = attribute.getIsRecorded();
                    if (recorded != null) {
                        isRecorded = recorded.equalsIgnoreCase("true");
                        mGetForwardEnableListener.onData(isRecorded);
                    }
                }
            }
        }
        // Record button, set only when the row exists. A missing attribute or isRecorded value, or
        // an empty string, gives REC_NOT_SUPPORT. "true" with an end time already past gives
        // REC_ALREADY, and with a future end time REC_PROGRESS. Any other text gives REC_EMPTY
        // with the button enabled.
        if (contentObject instanceof ContentPage && mPlaybackControlsRow != null) {
            ContentPage contentObj = (ContentPage) contentObject;
            PageInfo page = contentObj.getPageInfo();
            if (contentObj != null && contentObj.getPageButtons().getIsFavourite() != null) {
                updateFavouritesIcon(contentObj.getPageButtons().getIsFavourite());
            }
            if (page != null) {
                PageInfo.Attributes attribute = page.getAttributes();
                if (attribute != null) {
                    String recorded = attribute.getIsRecorded();
                    if (recorded != null) {
                        if (!recorded.equalsIgnoreCase("")) {
                            if (recorded.equalsIgnoreCase("true")) {
                                // The end time is parsed as epoch milliseconds for isPastProgram;
                                // non-numeric text makes Long.parseLong throw
                                // NumberFormatException out of this method.
                                long endTimeRecording = Long.parseLong(attribute.getEndTime());
                                if (isPastProgram(endTimeRecording)) {// already recorded
                                    mPlaybackControlsRow.updateRecButton(false, "REC_ALREADY");
                                } else {// currently recording this program
                                    mPlaybackControlsRow.updateRecButton(false, "REC_PROGRESS");
                                }
                            } else {// support for recording
                                mPlaybackControlsRow.updateRecButton(true, "REC_EMPTY");
                            }
                        } else {// not support
                            mPlaybackControlsRow.updateRecButton(false, "REC_NOT_SUPPORT");
                        }
                        // Returning here skips the default REC_NOT_SUPPORT below once a state has
                        // been set.
                        return;
                    }
                }
            }
            //default not support
            mPlaybackControlsRow.updateRecButton(false, "REC_NOT_SUPPORT");
        }
    }

    /**
     * Each call builds a new presenter selector, description presenter and controls-row presenter,
     * so listeners are rewired on the new presenters. The row is built from infoItem, so infoItem
     * must be set first. The presenter listeners are attached after setAdapter.
     */
    final void setupRows() {
        ClassPresenterSelector classPresenterSelector = new ClassPresenterSelector();
        playItemDescriptionPresenter = new PlayItemDescriptionPresenter();
        playbackControlsRowPresenter = new PlaybackControlRowPresenter(playItemDescriptionPresenter);
        classPresenterSelector.addClassPresenter(PlaybackControlsRow.class, playbackControlsRowPresenter);
        mRowsAdapter = new ArrayObjectAdapter(classPresenterSelector);
        addPlaybackControlsRow();
        setAdapter(mRowsAdapter);
        playbackControlsRowPresenter.setButtonClickListener(buttonClickListener);
        playbackControlsRowPresenter.setButtonKeyListener(keyListener);
        playbackControlsRowPresenter.setSeekBarKeyListener(keyListener);
        playbackControlsRowPresenter.setCheckedChangeListener(checkedChangeListener);
        setFadeCompleteListener(fadeCompleteListener);
    }

    public void setPlayer(PlayerInterface pPlayer) {
        // updatePlayItem, stopProgress, the item click handler and a card switch all clear player;
        // this is the only way to set it again.
        player = pPlayer;
    }

    /**
     * Reads whether the window is live and rebuilds the row, so total time, position and live
     * controls match the ready player.
     */
    void playerReady() {
        if (player != null) {
            isLiveWindow = player.isCurrentWindowDynamic();
            updatePlaybackRow(infoItem);
        }
    }

    void updateSeekBar(long currentPosition, long bufferedPosition) {
        if (mPlaybackControlsRow != null) {
            // Positions are narrowed to int milliseconds, so values above Integer.MAX_VALUE (about
            // 24.8 days) wrap.
            mPlaybackControlsRow.setCurrentTime((int) currentPosition);
            mPlaybackControlsRow.setBufferedProgress((int) bufferedPosition);
        }
    }

    /**
     * true resumes ticks, shows the overlay and notifies the host, unless the start-over dialog is
     * open, in which case nothing happens. false stops ticks and hides the overlay. The listener
     * and the row are used without checks, so setOnPlayPauseClickedListener and setupRows must
     * have run.
     */
    void togglePlayback(boolean playPause) {
        if (playPause) {
            if(!isStartOverPopUpShowing) {
                startProgressAutomation();
                showControlsOverlay(true);
                onPlayPauseClickedListener.onFragmentPlayPause(mPlaybackControlsRow.getCurrentTime(), true);
            }
        } else {
            stopProgressAutomation();
            showControlsOverlay(false);
            onPlayPauseClickedListener.onFragmentPlayPause(mPlaybackControlsRow.getCurrentTime(), false);
        }
    }

    private int getDuration() {
        // 0 without a player; the long duration is narrowed to int.
        return (player == null) ? 0 : (int) player.getDuration();
    }

    @SuppressWarnings("deprecation")
    private void addPlaybackControlsRow() {
        mPlaybackControlsRow = new PlaybackControlsRow(infoItem);
        mRowsAdapter.add(mPlaybackControlsRow);
        updatePlaybackRow(infoItem);
    }

    /**
     * For an item already in the row, clears time, buffer and live button before loading the new
     * media. It then refreshes times from the player (zeros without one), picks the next-video
     * label from analyticsInfo and redraws. Labels: vod with epg gives next_video, vod with movie
     * gives up_next, and other vod or non-vod content gives next_episode. Up-next availability is
     * asked only when both content and data type are set.
     */
    private void updatePlaybackRow(Object mediaInfo) {
        if (mPlaybackControlsRow != null) {
            isStartOverEnabled();
            if (mPlaybackControlsRow.getItem() != null) {
                mPlaybackControlsRow.updateItem(mediaInfo);
                mPlaybackControlsRow.setCurrentTime(0);
                mPlaybackControlsRow.setBufferedProgress(0);
                mPlaybackControlsRow.updateLiveButton(false, false, false, "");
            }
            // Position 0 is the only row, so this rebinds the controls row with the new item.
            mRowsAdapter.notifyArrayItemRangeChanged(0, 1);
            mPlaybackControlsRow.setTotalTime(player == null ? 0 : getDuration());
            mPlaybackControlsRow.setCurrentTime(player == null ? 0 : getCurrentTime());
            mPlaybackControlsRow.setBufferedProgress(player == null ? 0
                    : (int) player.getBufferedPosition());
            mPlaybackControlsRow.setIsLive(isLiveWindow);
            boolean isNextVideoAvailable = false;
            if (mActivity != null && analyticsInfo != null) {
                nextVideoText = getString(R.string.next_episode);
                if(analyticsInfo.getContentType() != null && analyticsInfo.getDataType() != null) {
                    if (analyticsInfo.getContentType().equalsIgnoreCase("vod") && analyticsInfo.getDataType().equalsIgnoreCase("epg")) {
                        nextVideoText = getString(R.string.next_video);
                    } else if (analyticsInfo.getContentType().equalsIgnoreCase("vod") && analyticsInfo.getDataType().equalsIgnoreCase("movie")) {
                        nextVideoText = getString(R.string.up_next);
                    } else if (analyticsInfo.getContentType().equalsIgnoreCase("vod")) {
                        nextVideoText = getString(R.string.next_episode);
                    }
                    isNextVideoAvailable = ((PlayerActivity) mActivity).isUpNextObjectAvailable();
                    mPlaybackControlsRow.setIsNextVideo(isNextVideoAvailable, nextVideoText);
                }
            }
            mPlaybackControlsRow.isLiveContent();
            mPlaybackControlsRow.isNextVideoContent();
            mPlaybackControlsRow.updateTotalTime();
            // This live-button call uses the live flag and next-video state worked out above,
            // replacing the cleared state set earlier.
            mPlaybackControlsRow.updateLiveButton(true, isLiveWindow, isNextVideoAvailable, nextVideoText);
            requestFocusSeekBar();
        }
    }

    /**
     * Needs setupRows to have run; also puts the start-over button back in its start-over role.
     */
    void resetSeekBar() {
        mPlaybackControlsRow.resetSeekBar();
        isStartOverButtonVisible = true;
    }

    /**
     * Aims at about one tick per horizontal pixel of the fragment view: total time divided by view
     * width, at least 8 ms. For example, 120000 ms on a 1920 px view gives 120000/1920 = 62 ms,
     * and 10000 ms gives 5, raised to 8. Items of 300000 ms or more, unknown durations and views
     * not yet laid out use 1000 ms.
     */
    private int getUpdatePeriod() {
        if (getView() == null || mPlaybackControlsRow == null || mPlaybackControlsRow.getTotalTime() <= 0  || mPlaybackControlsRow.getTotalTime() >= 300000) {
            return DEFAULT_UPDATE_PERIOD;
        }
        if (getView().getWidth() < 1) {
            return DEFAULT_UPDATE_PERIOD;
        }

        return Math.max(UPDATE_PERIOD, mPlaybackControlsRow.getTotalTime() / getView().getWidth());
    }

    /**
     * Refreshes total time and live state, cancels any pending tick, then posts a new runnable.
     * Each tick copies player position, duration and buffer into the row, feeds USAnalytics,
     * checks the up-next trigger and reposts itself. Because the previous runnable is removed
     * before a new one is stored, repeated calls leave a single chain.
     */
    void startProgressAutomation() {
        if (mPlaybackControlsRow != null && player != null) {
            mPlaybackControlsRow.setTotalTime(getDuration());
            mPlaybackControlsRow.setIsLive(isLiveWindow);
            mPlaybackControlsRow.isLiveContent();
            mPlaybackControlsRow.updateTotalTime();
        }
        stopProgressAutomation();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                int updatePeriod = getUpdatePeriod();
                int currentPosition = (player == null) ? 0 : (int) player.getCurrentPosition();
                int totalDuration = (player == null) ? 0 : (int) player.getDuration();
                if (mPlaybackControlsRow != null) {
                    // The shown total only grows here: a larger duration from the player, as when
                    // a live window lengthens, replaces it, and a smaller one is ignored.
                    if (mPlaybackControlsRow.getTotalTime() < totalDuration) {
                        mPlaybackControlsRow.setTotalTime(totalDuration);
                        mPlaybackControlsRow.updateTotalTime();
                    }
                    // While forward or rewind is held, the row is left alone so the seek preview
                    // is not overwritten by the playing position.
                    if (player != null
                            && !player.isForwardPressed()
                            && !player.isRewindPressed()) {
                        mPlaybackControlsRow.setCurrentTime(currentPosition);
                        mPlaybackControlsRow.setBufferedProgress((player == null) ? currentPosition + SIMULATED_BUFFERED_TIME
                                : (int) player.getBufferedPosition());
                        // Analytics receives -1 in place of any position or duration that is not
                        // positive.
                        USAnalytics.getInstance(mActivity).setPlayerPosition((player.getCurrentPosition() > 0) ? player.getCurrentPosition() : -1L);
                        USAnalytics.getInstance(mActivity).setTotalDuration((player.getDuration() > 0) ? player.getDuration() : -1L);

                        // Up-next applies only to non-live windows with a known duration. In mode
                        // "P", 540000 of 600000 ms gives 90, which triggers when
                        // nextVideoDisplayPercent is 90 or less. Otherwise, with 600 s total and
                        // nextVideoDisplaySeconds of 20, it triggers from 580 s. The second call
                        // gets the remaining seconds, e.g. (600000-580000)/1000 = 20, and each
                        // later tick calls it again.
                        if (!player.isCurrentWindowDynamic() && totalDuration > 1) {
                            if(PlayerActivity.nextVideoDisplayType.equalsIgnoreCase("P")) {
                                double t = ((double) currentPosition / (double) totalDuration) * 100;
                                if (t >= PlayerActivity.nextVideoDisplayPercent) {
                                    ((PlayerActivity) mActivity).showUpNextCard();
                                    ((PlayerActivity) mActivity).showUpNextCard((totalDuration - currentPosition) / 1000);
                                }
                            } else {
                                if (currentPosition > 0 && ((currentPosition / 1000) >= ((totalDuration / 1000) - PlayerActivity.nextVideoDisplaySeconds))) {
                                    ((PlayerActivity) mActivity).showUpNextCard();
                                    ((PlayerActivity) mActivity).showUpNextCard((totalDuration - currentPosition) / 1000);
                                }
                            }
                        }
                    }
                }
                // Removing before reposting keeps at most one pending tick, even if this runnable
                // had been posted twice.
                mHandler.removeCallbacks(mRunnable);
                // Ticks continue while the duration is unknown (0 or less) or the position is
                // below it; at 600000 of 600000 ms they stop until startProgressAutomation runs
                // again.
                if (totalDuration <= 0 || totalDuration > currentPosition) {
                    mHandler.postDelayed(this, updatePeriod);
                }
            }
        };
        // Before onCreate there is no handler, so nothing is posted, although the row was still
        // refreshed above.
        if (mHandler != null) {
            mHandler.postDelayed(mRunnable, getUpdatePeriod());
        }
    }

    void stopProgressAutomation() {
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    void stopProgress() {
        // Stops ticks and drops the player; setPlayer must run before ticks can show positions
        // again.
        stopProgressAutomation();
        player = null;
    }

    void setSeekBarOnKeyListener(View.OnKeyListener seekBarOnKeyListener) {
        this.seekBarOnKeyListener = seekBarOnKeyListener;
    }

    // seeks back inside the live window to where the program started
    private void startProgramFromStart() {
        if (startOverPosition >= 0) {
            // Example: in a 7200000 ms live window with a program that began 1800000 ms ago, the
            // seek target is 7200000 - 1800000 = 5400000, 30 minutes behind the window's end. A
            // start older than the window gives a non-positive value and seeks to 1000 ms instead.
            // A non-null player is required.
            long seekPosition = player.getDuration() - (System.currentTimeMillis() - startOverPosition);
            if (seekPosition > 0) {
                player.seekTo(seekPosition);
            } else {
                player.seekTo(1000);
            }
        }
    }

    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dispatches on the clicked view's tag, one branch per control; tags matching no
            // branch do nothing.
            String lastChannelID;
            if (view.getTag() == getString(R.string.last_ch)) {
                 // Swaps the stored last and current channel keys, then opens the former last
                 // channel, so pressing twice toggles between two channels.
                 lastChannelID = preferenceUtils.getStringPreference("pref_key_last_channel");
                String currentChannel = preferenceUtils.getStringPreference("pref_key_current_channel");
                preferenceUtils.setStringPreference("pref_key_last_channel", currentChannel);
                preferenceUtils.setStringPreference("pref_key_current_channel", lastChannelID);
                NavigationUtils.performClickFromPlayer(mActivity, lastChannelID, false, "Player_Page");
            } else if(view.getTag() == getString(R.string.next_video)) {
                // Clears the start-over-live flag, then starts the up-next item only when
                // PlayerActivity has one.
                Constants.IS_FROM_START_OVER_LIVE = false;
                if (((PlayerActivity)mActivity).isUpNextObjectAvailable()) {
                    ((PlayerActivity)mActivity).startUpNextPlayItem(true, "Next_Video");
                }
            } else if (view.getTag() == getString(R.string.record_tag)) {
                try {
                    // Record opens the recording dialog only for a ContentPage whose isRecorded is
                    // "false" and isRecordingAllowed is "true"; every other case shows a generic
                    // toast, and exceptions are swallowed.
                    if (isRecButtonClicked) {
                        return;
                    }
                    String image_url = null;
                    String title = null;
                    if (playItemDescriptionPresenter != null) {
                        image_url = playItemDescriptionPresenter.getPlayItemImageUrl();
                        title = playItemDescriptionPresenter.getPlayItemTitle();
                    }
                    if (infoItem != null && infoItem instanceof ContentPage) {
                        ContentPage contentPage = (ContentPage) infoItem;
                        PageInfo page = contentPage.getPageInfo();
                        if (page != null) {
                            PageInfo.Attributes attribute = page.getAttributes();
                            if (attribute != null) {
                                String recorded = attribute.getIsRecorded();
                                if (recorded != null && recorded.equalsIgnoreCase("false")) {
                                    String supportRecord = attribute.getIsRecordingAllowed();

                                    if (supportRecord != null && supportRecord.equalsIgnoreCase("true")) {
                                        String path = page.getPath();
                                        HashMap<String, String> dialogCallBackMap = new HashMap<>();
                                        dialogCallBackMap.put("dialog_template_code", attribute.getRecordingForm());
                                        dialogCallBackMap.put("dialog_key_target_path", path);
                                        dialogCallBackMap.put("dialog_key_message_title", title);
                                        dialogCallBackMap.put("dialog_key_image_url", image_url);
                                        dialogCallBackMap.put("navigation_fragment", "navigation_player_fragment");
                                        // Set before the dialog opens so a second click returns
                                        // early; the button callback or dismiss clears it.
                                        isRecButtonClicked = true;
                                        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_BOTTOM_PLAYER_RENDERING, dialogCallBackMap, null, new DialogListener() {
                                            @Override
                                            public void onButtonClicked(Button btn, Object mapCallBack) {
                                                isRecButtonClicked = false;
                                            }

                                            @Override
                                            public void onDismiss() {
                                                isRecButtonClicked = false;
                                                PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
                                                // On dismiss, a start-record preference set during
                                                // the dialog turns the button to REC_PROGRESS and
                                                // updates the player's forward seeking. Each
                                                // preference is reset after use, so it takes effect
                                                // once.
                                                if (preferenceUtils.getBooleanPreference("pref_key_player_start_record")) {
                                                    preferenceUtils.setBooleanPreference("pref_key_player_start_record", false);
                                                    if (mPlaybackControlsRow != null) {
                                                        mPlaybackControlsRow.updateRecButton(false, "REC_PROGRESS");
                                                    }
                                                    if (player != null) {
                                                        player.seekForwardUpdate(true);
                                                    }
                                                }
                                                // A pause request left by the dialog pauses playback
                                                // once, then the flag is cleared.
                                                if (preferenceUtils.getBooleanPreference("pref_key_player_need_pause")) {
                                                    togglePlayback(false);
                                                    preferenceUtils.setBooleanPreference("pref_key_player_need_pause", false);
                                                }
                                            }
                                        });
                                    } else {
                                        Toast.makeText(mActivity, "Something went wrong!!", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(mActivity, "Something went wrong!!", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                            Toast.makeText(mActivity, "Something went wrong!!", Toast.LENGTH_SHORT).show();
                        }
                        }
                        else {
                            Toast.makeText(mActivity, "Something went wrong!!", Toast.LENGTH_SHORT).show();
                   }
                }
                    else {
                        Toast.makeText(mActivity, "Something went wrong!!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            } else if (view.getTag() == getString(R.string.info_tag)) {
                try {
                    if (playItemDescriptionPresenter != null) {
                        // Same one-dialog guard as the record branch; nothing opens before the
                        // description presenter exists.
                        if (isInfoButtonClicked) {
                            return;
                        }
                        String image_url = playItemDescriptionPresenter.getPlayItemImageUrl();
                        String title = playItemDescriptionPresenter.getPlayItemTitle();
                        String subTitle = playItemDescriptionPresenter.getPlayItemDescription();
                        String desc = playItemDescriptionPresenter.getPlayItemSubTitle();
                        HashMap<String, String> dialogCallBackMap = new HashMap<>();
                        dialogCallBackMap.put("dialog_key_message_title", title);
                        dialogCallBackMap.put("dialog_key_message_sub_title", desc);
                        dialogCallBackMap.put("dialog_key_message", subTitle);
                        dialogCallBackMap.put("dialog_key_image_url", image_url);
                        dialogCallBackMap.put("navigation_player_info", "true");
                        dialogCallBackMap.put(Constants.BITRATE_VALUES, bitrate);
                        dialogCallBackMap.put(Constants.BITRATE_NEED_TO_SHOW, isShowBitrate);
                        isInfoButtonClicked = true;
                        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_BOTTOM_PLAYER_RENDERING, dialogCallBackMap, null, new DialogListener() {
                            @Override
                            public void onButtonClicked(Button btn, Object mapCallBack) {
                                isInfoButtonClicked = false;
                            }

                            @Override
                            public void onDismiss() {
                                isInfoButtonClicked = false;
                            }
                        });
                    }
                } catch (Exception e) {
                }
            } else if (view.getTag() == getString(R.string.start_over) || view.getTag() == getString(R.string.go_live)) {
                // Without a player the click does nothing. In start-over mode, a start-over click
                // is ignored while PlayerActivity shows its progress bar.
                if (player != null) {
                    if (isStartOverButtonVisible) {
                        if (view.getTag() == getString(R.string.start_over) && ((PlayerActivity) mActivity).isProgressBarVisible()) {
                            return;
                        }

                        ((PlayerActivity) mActivity).startOverClickedHandle(view.getTag());

                        // In a live window the program start comes from PlayerUtils.getStartTime.
                        // If it began longer ago than the window covers, playback pauses and a
                        // dialog offers start over or cancel; otherwise playback resumes and seeks
                        // to the program start. Example: a 3600000 ms window with a start 4000000
                        // ms ago shows the dialog.
                        if (isLiveWindow) {
                            long totalDuration = player.getDuration();
                            startOverPosition = Long.parseLong(PlayerUtils.getStartTime());
                            if ((System.currentTimeMillis() - startOverPosition) > totalDuration) {
                                if (!isStartOverPopUpShowing) {
                                    isStartOverPopUpShowing = true;
                                    togglePlayback(false);
                                    AppManager appManager = OttSDK.getInstance().getApplicationManager();
                                    Configs configs;
                                    String dvrDisplayString = "";
                                    if (appManager != null) {
                                        configs = appManager.getAppConfigurations();
                                        if (configs != null) {
                                            dvrDisplayString = configs.getStartOverTextMessage();
                                        }
                                    }
                                    // The message comes from the app configuration; when missing
                                    // or blank it falls back to start_over_msg formatted with the
                                    // max DVR display text.
                                    if (dvrDisplayString == null || dvrDisplayString.trim().length() <= 0) {
                                        dvrDisplayString = getString(R.string.start_over_msg, mOttSDK.getApplicationManager().getAppConfigurations().getMaxDvrDisplayText());
                                    }

                                    HashMap<String, String> newDialogCallBackMap = new HashMap<>();
                                    newDialogCallBackMap.put("dialog_key_message_title", PlayerUtils.getPlayerTitle());
                                    newDialogCallBackMap.put("dialog_key_message", dvrDisplayString);
                                    newDialogCallBackMap.put("dialog_key_action_label", getString(R.string.start_over));
                                    newDialogCallBackMap.put("dialog_key_action_label2", getString(R.string.action_cancel));
                                    NavigationUtils.showDialog(mActivity, DialogType.DIALOG_POPUP_MESSAGE, newDialogCallBackMap, null, startOverDialogListener);
                                }
                                Constants.IS_FROM_START_OVER_LIVE_TEMP = false;
                            } else {
                                Constants.IS_FROM_START_OVER_LIVE = true;
                                togglePlayback(true);
                                updateGoLiveButton();
                                startProgramFromStart();
                            }
                        } else {
                            // For non-live content, start over means seeking to 0, hiding up-next
                            // and restarting ticks.
                            player.seekTo(0);
                            hideUpNextFragment();
                            startProgressAutomation();
                        }
                    } else {
                        // In go-live mode, up-next is hidden, PlayerActivity is told, and the
                        // player jumps to its default position.
                        hideUpNextFragment();
                        ((PlayerActivity) mActivity).rewindHandle(view.getTag());

                        player.seekToDefaultPosition();
                        updateGoLiveButton();
                        Constants.IS_FROM_START_OVER_LIVE = false;
                    }
                }
            } else if (view.getTag() == getString(R.string.favourites)) {
                updateFavourites();
            } else if (view.getTag() == getString(R.string.speed)) {
                showPlaybackSpeedsSelection();
            }
        }
    };

    /**
     * "Start over" resumes and seeks to the program start, as in the in-window case; "Cancel"
     * resumes and seeks to the player's default position.
     */
    private DialogListener startOverDialogListener = new DialogListener() {
        boolean actionClicked = false;

        @Override
        public void onButtonClicked(Button btn, Object mapCallBack) {
            actionClicked = true;
            // The flag is cleared before togglePlayback(true), because togglePlayback ignores a
            // resume while it is set.
            isStartOverPopUpShowing = false;
            String actionLabel = (String) btn.getTag();
            if (actionLabel.equalsIgnoreCase(getString(R.string.start_over))) {
                Constants.IS_FROM_START_OVER_LIVE = true;
                togglePlayback(true);
                updateGoLiveButton();
                startProgramFromStart();
            } else if (actionLabel.equalsIgnoreCase(getString(R.string.action_cancel))) {
                togglePlayback(true);
                player.seekToDefaultPosition();
            }

        }

        @Override
        public void onDismiss() {
            isStartOverPopUpShowing = false;
        }
    };

    /**
     * Forwards the subtitle toggle state to PlayerActivity.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    ((PlayerActivity) mActivity).enableSubtitles(checked);
                }
            };

    private View.OnKeyListener seekBarOnKeyListener;
    /**
     * Handles key-down only. DPAD_DOWN on a button opens the menu. On the seek bar, DPAD_UP
     * focuses the up-next item if there is one, else opens recommendations with downText; other
     * seek bar keys go to the presenter's seek handling.
     */
    private final View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (view instanceof AppCompatButton || view instanceof ToggleButton) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        ((PlayerActivity) mActivity).showMenuFragment();
                    }
                } else if (view instanceof SeekBar) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (((PlayerActivity) mActivity).isUpNextItem()) {
                            ((PlayerActivity) mActivity).focusUpNextPlayItem();
                        } else {
                            ((PlayerActivity) mActivity).showRecommFragment(downText);
                        }
                    } else {
                        playbackControlsRowPresenter.callSeekOnKeyListener(view, keyCode, event);
                    }
                }
            }
            // Returning false lets the default key handling run as well.
            return false;
        }
    };

    /**
     * Shows the browse hint when the overlay finishes fading in and hides it when it finishes
     * fading out.
     */
    private final PlaybackSupportFragment.OnFadeCompleteListener fadeCompleteListener = new PlaybackSupportFragment.OnFadeCompleteListener() {
        @Override
        public void onFadeInComplete() {
            ((PlayerActivity) mActivity).showHideBrowseText(true);
        }

        @Override
        public void onFadeOutComplete() {
            ((PlayerActivity) mActivity).showHideBrowseText(false);
        }
    };

    private void hideUpNextFragment() {
        if(mActivity != null) {
            if (((PlayerActivity) mActivity).isUpNextFragmentShowing()) {
                ((PlayerActivity) mActivity).hideUpNextFragment();
            }
        }
    }

    void updateGoLiveButtonOnSeek() {
        if(isLiveWindow) {
            OttCLog.e(TAG, "#updateGoLiveButtonOnSeek#totalDuration= "+(player != null ? player.getDuration() : 0));
            // After a seek in a live window, start-over mode is kept only when the position equals
            // the duration exactly; anywhere else the button switches to go live.
            isStartOverButtonVisible = (player !=null && player.getCurrentPosition() == player.getDuration());
            playbackControlsRowPresenter.startOverButtonVisibility(isStartOverButtonVisible);
        }
        else {
            OttCLog.e(TAG, "#updateGoLiveButtonOnSeek");
            if(mActivity != null) {
                ((PlayerActivity) mActivity).hideUpNextFragment();
            }
        }
    }

    private void updateGoLiveButton() {
        if(isLiveWindow) {
            // Once false this stays false here; from true it stays true only when position equals
            // duration. After start over seeks back, the button therefore shows go live until
            // resetSeekBar or a seek to the end.
            isStartOverButtonVisible = player != null && (player.getCurrentPosition() == player.getDuration() || isStartOverButtonVisible == false);
            playbackControlsRowPresenter.startOverButtonVisibility(isStartOverButtonVisible);
        }
        requestFocusSeekBar();
    }

    private void showPlaybackSpeedsSelection() {

        // A single-choice dialog with the current speed checked; choosing one stores the index
        // even without a player, then applies the parsed speed if a player is set.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Select Speed");
        builder.setSingleChoiceItems(playerSpeedsList, currentSpeedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Handle the selection of the new speed
                currentSpeedIndex = which; // Update the index to the last selected
                if (player != null) {
                    player.setPlayBackSpeed(Float.parseFloat(playerSpeeds[currentSpeedIndex])); // Set speed
                }
                dialog.dismiss(); // Dismiss the dialog
            }
        });
        builder.create().show(); // Show the dialog
    }

    /**
     * Toggles the favourite on the server using the page path. The local flag and icon change only
     * after success and only while the fragment is attached; failures show the server message.
     */
    private void updateFavourites(){
        if (infoItem != null && infoItem instanceof ContentPage) {
            final ContentPage contentPageItem = (ContentPage) infoItem;
            if (infoItem != null && contentPageItem.getPageButtons() != null) {
                final boolean isfavourite = contentPageItem.getPageButtons().getIsFavourite();
                if (isfavourite) {
                    OttSDK.getInstance().getUserManager().removeUserFavourite(contentPageItem.getPageInfo().getPath(), new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            if (getActivity() != null) {
                                contentPageItem.getPageButtons().setIsFavourite(!isfavourite);
                                updateFavouritesIcon(false);
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            if (getActivity() == null) {
                                return;
                            }
                            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
                else {
                    OttSDK.getInstance().getUserManager().addUserFavourite(contentPageItem.getPageInfo().getPath(), new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            if (getActivity() != null) {
                                contentPageItem.getPageButtons().setIsFavourite(!isfavourite);
                                updateFavouritesIcon(true);
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            if (getActivity() != null) {
                                OttCLog.e("Content not available", error.getMessage());
                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        }
    }

    final void updateFavouritesIcon(boolean isFavourite) {
        // No effect until setupRows has created the row.
        if (mPlaybackControlsRow != null) {
            if (isFavourite){
                mPlaybackControlsRow.updateFavButton(true,true);
            }
            else {
                mPlaybackControlsRow.updateFavButton(true,false);
            }
        }
    }

    /**
     * Epoch milliseconds used by startProgramFromStart; a live start-over click overwrites it with
     * PlayerUtils.getStartTime().
     */
    void setProgramStartTime(long startTime) {
        startOverPosition = startTime;
    }

    boolean isSeekBarFocusable() {
        // Needs setupRows to have run, since the presenter is used without a check.
        return playbackControlsRowPresenter.getSeekBarFocusState();
    }

    int getCurrentTime() {
        // Reads the time shown in the row rather than asking the player; 0 before the row exists.
        return ((mPlaybackControlsRow != null) ? mPlaybackControlsRow.getCurrentTime() : 0);
    }

    void requestFocusSeekBar() {
        if(playbackControlsRowPresenter != null) {
            playbackControlsRowPresenter.requestFocusSeekBar();
        }
    }

    void setDownText(String downText) {
        this.downText = downText;
    }

    private boolean isPastProgram(long endTime) {
        Calendar calendarCurrentDate = Calendar.getInstance();
        calendarCurrentDate.setTimeInMillis(System.currentTimeMillis());
        // An end time equal to now counts as not yet past.
        return (endTime < calendarCurrentDate.getTimeInMillis());
    }

    void updateBitrateShow(String value, String showBitrate) {
        this.bitrate = value;
        this.isShowBitrate = showBitrate;
    }

    boolean isGoLiveButtonVisible() {
        // false until setupRows has created the presenter.
        return  ((playbackControlsRowPresenter != null) ? playbackControlsRowPresenter.isGoLiveVisible() : false);
    }

    boolean isStartOverButtonVisible() {
        return ((playbackControlsRowPresenter != null) ? playbackControlsRowPresenter.isStartOverVisible() : false);
    }

    void cCButtonUnChecked() {
        if(playbackControlsRowPresenter != null) {
            playbackControlsRowPresenter.cCButtonUnChecked();
        }
    }

    private void isStartOverEnabled() {
        // While the temporary start-over-live flag is set, each row refresh tells the presenter
        // that start over was clicked.
        if(Constants.IS_FROM_START_OVER_LIVE_TEMP) {
            if(playbackControlsRowPresenter != null) {
                playbackControlsRowPresenter.clickedStartOVer();
            }
        }
    }
}

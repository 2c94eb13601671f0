/*
 * Shows a scrollable TV program grid in an EPGGridView, filled from the OTT SDK media catalog and
 * extended one day tab at a time as the remote moves the selection. requestEPGData fetches the
 * server time and then the first guide page, prepareEPGData turns each channel and its programs
 * into Channel and EpgProgram objects, and updateDataonEPG binds mEpgChannelList to the grid
 * through an adapter. Selecting the first or last program of a row, or pressing fast forward or
 * rewind, picks a day tab and calls requestEPGPreviosorNextData, whose results
 * addChildEventsToChannel prepends or appends to every row. The isAPIRequested flag blocks key and
 * selection handling while a page request is in flight. Clicking a program opens a bottom dialog
 * that leads to playback, start-over or a details page.
 */
package com.evberen.ott.ui.fragment.tvguide.newepg;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.common.collect.Lists;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.model.TVGuideBean;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.ui.fragment.tvguide.newepg.data.Channel;
import com.evberen.ott.ui.fragment.tvguide.newepg.data.EpgProgram;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.ui.interfaces.FragmentListener;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.DateHelper;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.EPGTab;
import com.evberen.ottsdk.model.user.EPGForTV;
import com.evberen.ottsdk.rest.network.RestAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

/**
 * The listeners set in onActivityCreated and the SDK callbacks all read and write the same fields
 * below, so the order in which key, selection and response events arrive decides what gets loaded
 * and where it is merged.
 */
public class NewEPGFramentOld extends BaseFragment<NewEPGFramentOld> {

    /**
     * Grid widget found in onCreateView; most methods use it without a null check, while the
     * public helpers check for null first.
     */
    EPGGridView epg;
    /**
     * Channel rows shown by the grid; the adapter reads this list directly, and updateEPGData
     * pairs response entries with its rows by index, so the row order must stay the order of the
     * first load.
     */
    List<Channel> mEpgChannelList = new ArrayList<Channel>();
    private MediaCatalogManager mMediaManager;
    private OttSDK instanceOttSDK;
    private View view;
    FragmentActivity mActivity;
    PreferenceUtils preferenceUtils;
    /**
     * Passed unchanged to every getEPGForTV call, both for the first page and for later tab loads.
     */
    private static final int INITIAL_OFFSET = 20;

    /**
     * Day tabs from the first guide response, each with a start and end time; paging looks up the
     * tab containing a time with both bounds inclusive, so a time equal to a shared boundary
     * matches the earlier tab first.
     */
    private List<EPGTab> tabs = null;
    /**
     * True while a page request is pending; the key and selection listeners return early while it
     * is set, and it is cleared in both callbacks of requestEPGPreviosorNextData or when the
     * selection handler ends up starting no request.
     */
    private boolean isAPIRequested = false;
    /**
     * Last key code seen by the key listener, forced to DPAD_LEFT or DPAD_RIGHT before a page
     * request; updateEPGData passes it on so addChildEventsToChannel knows whether to prepend or
     * append the new events.
     */
    private int direction = 21;
    /**
     * Row of the last selected item; the key listener compares it with 0 to hand focus out of the
     * grid when UP is pressed on the first row.
     */
    private int currentChannelPosition = -1;
    /**
     * Bean handed to the program dialog; once the click handler finds one it is reused for every
     * later click, since the search only runs while it is null.
     */
    private TVGuideBean mTVGuideBean = null;
    private String mChannelImagePath;
    private String templateCode = "";
    /**
     * Row and column of the last clicked program, used by onResume and updateChannelData to flip a
     * recording flag or replace that row's events.
     */
    private int selectedChannelPosition, selectedProgramPosition;
    private AppCompatTextView noEpg_textView;

    /**
     * Start of the earliest loaded tab and end of the latest loaded tab, kept as decimal strings;
     * paging compares them with tab times to decide whether a tab still needs fetching, and
     * single-channel refreshes request this whole range.
     */
    String leftStartTime = "", rightStartTime = "";
    /**
     * Set once paging finds no earlier or no later tab; nothing in this class sets them back to
     * false, so paging in that direction stays stopped even after reload.
     */
    private boolean isRightReached = false, isLEftReached = false;
    /**
     * Mark a pending fast-forward or rewind day jump so FinishDayScroll can select the matching
     * column once the new day has arrived; the key listener clears both on every key press.
     */
    private boolean isForwardClicked = false;
    private boolean isRewindClicked = false;
    /**
     * True right after the first load found the Today tab; it forces the first leftward page even
     * when leftStartTime already equals the containing tab's start, and is cleared once that
     * request goes out.
     */
    private boolean todayTab = false;

    /**
     * Bounds of the tab currently being loaded; createDummyEPGEvent fills channels that have no
     * programs over this range, and the adapter's fallback event reports it.
     */
    private long startDayTime = 0L;
    private long endDayTime = 0L;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A retained view is taken off its old parent first, so it is not left attached to the
        // container when a new view is inflated below.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // An InflateException is swallowed here, and the code below then runs on whatever view
        // held before, which may be null.
        try {
            view = inflater.inflate(R.layout.activity_main_new, container, false);
        } catch (InflateException e) {
        }

        initBasicViews(view);
        epg = view.findViewById(R.id.epg_new);
        noEpg_textView = view.findViewById(R.id.noEpg_textView);
        // Alpha 80 of 255 dims the empty-guide message relative to the layout's text color.
        noEpg_textView.setTextColor(noEpg_textView.getTextColors().withAlpha(80));

        OttSDK ottSDK = OttSDK.getInstance();
        if (preferenceUtils == null) {
            preferenceUtils = PreferenceUtils.instance(mActivity);
        }
        preferenceUtils.setBooleanPreference("pref_key_my_record_section", false);
        // The configured channel image prefix decides two things: prepareEPGData builds channel
        // image URLs from it when it is non-empty, and the grid switches to the channel image
        // aspect ratio.
        if (ottSDK != null)
            mChannelImagePath = ottSDK.getApplicationManager().getAppConfigurations().getRokuGuideChannelImagePath();
        // Looks up the dialog bean for whatever templateCode holds now; addChildEventsToChannel
        // later overwrites templateCode from program data.
        fetchTamplate(ottSDK);
        epg.setShowChannelImage(true);
        epg.setHourSystem(true);
        epg.setDate12FormatForcefully(true);
        epg.setShowDotedLineBar(true);
        if (mChannelImagePath != null && !mChannelImagePath.equalsIgnoreCase(""))
            epg.setChannelImageAspectRatio(true);

        // set typeface
        epg.setTypeface(ResourcesCompat.getFont(mActivity, R.font.nunito_regular));
        //set current time
        epg.setCurrentTimeMillis(DateHelper.getInstance().getCurrentLocalTime());
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity, captured here, is the context for preferences, fonts, toasts and navigation,
        // so onCreateView relies on onAttach having run before it, as in the normal fragment
        // order.
        mActivity = getActivity();
        preferenceUtils = PreferenceUtils.instance(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideShowFragment(true);
        // Applies a guide refresh flagged in preferences: for a series recording the selected
        // channel is reloaded over the whole loaded range, otherwise the selected program's
        // recording flag is flipped and the grid redrawn. Any exception, such as an empty channel
        // list, is swallowed.
        try {
            PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
            if (preferenceUtils.getBooleanPreference("pref_key_tv_guide_refresh")) {
                preferenceUtils.setStringPreference("pref_key_tv_guide_record", "");
                preferenceUtils.setBooleanPreference("pref_key_tv_guide_refresh", false);
                if (preferenceUtils.getBooleanPreference("pref_key_tv_guide_series")) {
                    preferenceUtils.setBooleanPreference("pref_key_tv_guide_series", false);
                    showProgress(false);
                    // Passing a channel id routes the response to updateChannelData, which
                    // replaces the selected row's events instead of merging a page into every row.
                    requestEPGPreviosorNextData(leftStartTime, rightStartTime, mEpgChannelList.get(selectedChannelPosition).getChannelId());
                } else {
                    if (mEpgChannelList.get(selectedChannelPosition).getEventList().get(selectedProgramPosition).isRecording())
                        mEpgChannelList.get(selectedChannelPosition).getEventList().get(selectedProgramPosition).setRecording(false);
                    else
                        mEpgChannelList.get(selectedChannelPosition).getEventList().get(selectedProgramPosition).setRecording(true);
                    epg.notifyDataChange();
                }

            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Click handler: it stores the clicked positions for later refreshes, logs an analytics
        // event, and then either shows a toast for a placeholder or opens the program dialog.
        epg.setOnItemClickListener((channelIndex, programIndex) -> {
            this.selectedChannelPosition = channelIndex;
            this.selectedProgramPosition = programIndex;
            EpgEvent epgEvent = mEpgChannelList.get(channelIndex).getEventList().get(programIndex);
            HashMap<String, String> eventParamMap = new HashMap<String, String>();

            if (epgEvent.getContentType() != null){
                eventParamMap.put("param_content_type", epgEvent.getContentType());
            }

            eventParamMap.put("content_name", epgEvent.getName());

            AnalyticsUtils.getInstance()
                    .logAnalyticsEvents(ScreenType.GUIDE, eventParamMap);

            // Every placeholder made in this class, for gaps, empty channels and out-of-range
            // adapter positions, carries this name, so placeholders are recognised by prefix and
            // only produce a toast.
            if (epgEvent.getName().startsWith("Program not Available")) {
                Toast.makeText(mActivity, epgEvent.getName(), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // The template map is searched only while no bean is cached; after the first
                    // match, templateCode and mTVGuideBean stay fixed for later clicks even when a
                    // clicked event names another template.
                    if (mTVGuideBean == null) {
                        for (Map.Entry<String, TVGuideBean> entry : Constants.mCommonTemplateHashMap.entrySet()) {
                            String key = entry.getKey();
                            if (key.equalsIgnoreCase(epgEvent.getTemplate())) {
                                templateCode = key;
                                mTVGuideBean = entry.getValue();
                                break;
                            }
                        }
                    }
                    // Without a template code the map is searched again and an error toast is
                    // shown instead of the dialog.
                    if (templateCode != null && !templateCode.equalsIgnoreCase("")) {
                        HashMap<String, String> mMap = new HashMap<>();
                        mMap.put("dialog_template_code", templateCode);
                        mMap.put("dialog_key_target_path", epgEvent.getTargetPath());
                        mMap.put("dialog_key_message_title", epgEvent.getName());
                        mMap.put("navigation_fragment", "navigation_tv_guide");
                        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_BOTTOM_RENDERING,
                                mMap,
                                mTVGuideBean,
                                new DialogListener() {
                                    @Override
                                    public void onButtonClicked(Button button, Object object) {
                                        // The button tag overrides the event's target path; a
                                        // missing or empty tag, or a tag that is not a String
                                        // (caught by the catch), falls back to the event's path.
                                        String targetPath;
                                        try {
                                            targetPath = (String) button.getTag();
                                            if (targetPath == null || targetPath.equalsIgnoreCase("")) {
                                                targetPath = epgEvent.getTargetPath();
                                            }
                                        } catch (Exception e) {
                                            targetPath = epgEvent.getTargetPath();
                                        }

                                        // The saved last channel is cleared when it equals the
                                        // target about to be opened.
                                        if (preferenceUtils.getStringPreference("pref_key_last_channel").equalsIgnoreCase(targetPath))
                                            preferenceUtils.setStringPreference("pref_key_last_channel", "");

                                        // A null object means direct playback. A String is either
                                        // one of the two start-over labels, which set a global
                                        // flag before the player starts, or otherwise a page path
                                        // opened as a details screen.
                                        if (object == null) {
                                            NavigationUtils.navigateToExternalPlayer(getActivity(), "Guide_Page", "", targetPath, targetPath,
                                                    epgEvent.getImageURl(), targetPath);
                                        } else if (object instanceof String) {
                                            String option = (String) object;
                                            if (option.equalsIgnoreCase(getString(R.string.start_over_live))) {
                                                Constants.IS_FROM_START_OVER_LIVE_TEMP = true;
                                                NavigationUtils.navigateToExternalPlayer(getActivity(), "Guide_Page", "", targetPath, targetPath,
                                                        epgEvent.getImageURl(), targetPath);
                                            } else if (option.equalsIgnoreCase(getString(R.string.start_over))) {
                                                Constants.IS_FROM_START_OVER = true;
                                                NavigationUtils.navigateToExternalPlayer(getActivity(), "Guide_Page", "", targetPath, targetPath,
                                                        epgEvent.getImageURl(), targetPath);
                                            } else {
                                                NavigationUtils.performPageNavigation(mActivity, "details", option, ScreenType.GUIDE, "guide");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onDismiss() {
                                        // Same refresh handling as onResume, but skipped while the
                                        // activity is finishing. When the record action preference
                                        // is present it sets the flag explicitly, with "stop"
                                        // clearing it and any other value setting it, instead of
                                        // toggling.
                                        try {
                                            if (!Objects.requireNonNull(getActivity()).isFinishing()) {
                                                PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
                                                if (preferenceUtils.getBooleanPreference("pref_key_tv_guide_refresh")) {
                                                    preferenceUtils.setStringPreference("pref_key_tv_guide_record", "");
                                                    preferenceUtils.setBooleanPreference("pref_key_tv_guide_refresh", false);
                                                    if (preferenceUtils.getBooleanPreference("pref_key_tv_guide_series")) {
                                                        preferenceUtils.setBooleanPreference("pref_key_tv_guide_series", false);
                                                        showProgress(true);
                                                        requestEPGPreviosorNextData(leftStartTime, rightStartTime, mEpgChannelList.get(channelIndex).getChannelId());
                                                    } else {
                                                        String action = preferenceUtils.getStringPreference("pref_key_tv_guide_record_action");
                                                        if (action != null && !action.equalsIgnoreCase("")) {
                                                            if (action.equalsIgnoreCase("stop"))
                                                                mEpgChannelList.get(channelIndex).getEventList().get(programIndex).setRecording(false);
                                                            else
                                                                mEpgChannelList.get(channelIndex).getEventList().get(programIndex).setRecording(true);
                                                        } else {
                                                            // Without an action value the flag becomes the
                                                            // opposite of the clicked event's current state.
                                                            if (epgEvent.isRecording())
                                                                mEpgChannelList.get(channelIndex).getEventList().get(programIndex).setRecording(false);
                                                            else
                                                                mEpgChannelList.get(channelIndex).getEventList().get(programIndex).setRecording(true);
                                                        }
                                                        epg.notifyDataChange();
                                                    }
                                                }
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                });
                    } else {
                        fetchTamplate(OttSDK.getInstance());
                        Toast.makeText(mActivity, "Something went wrong!!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
            return null;
        });

        // Key handler: it returns true to consume every key while a request is pending and false
        // otherwise, so the grid still processes the key itself.
        epg.setOnKeyListener((view, i, keyEvent) -> {
            if (isAPIRequested)
                return true;

            isForwardClicked = false;
            isRewindClicked = false;
            // Pending day-jump state is reset on each key press, so a day jump only completes if
            // no other key arrives before its data does.
            epg.fastScrollIndex = -1;

            direction = keyEvent.getKeyCode();

            // current focus is on first row (channel wise), and pressing UP key
            if (currentChannelPosition == 0 && direction == KeyEvent.KEYCODE_DPAD_UP) {
                new Handler().postDelayed(() -> {
                    epg.setFocusable(false);
                    epg.setSelected(false);
                    epg.setShowSelection(false);
                    epg.notifyDataChange();
                }, 300);
                ((MainActivity) getActivity()).enableFocusAllItem();
                return false;
            }

            // day wise fast forward / rewind
            if (direction == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || direction == KeyEvent.KEYCODE_MEDIA_REWIND) {
                if (isAPIRequested)
                    return true;
                long dayStartTime = 0L;
                if (direction == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                    dayStartTime = getNextDayStartTime();
                    if (dayStartTime != 0) {
                        isForwardClicked = true;
                        epg.performDayScroll(direction, dayStartTime);
                    }
                }
                // for previous tab
                else {
                    dayStartTime = getPrevDayStartTime();
                    if (dayStartTime != 0) {
                        isRewindClicked = true;
                        epg.performDayScroll(direction, dayStartTime);
                    }
                }
                return false;
            }

            return false;
        });
        // Selection handler that pages data: reaching the first column loads an earlier tab and
        // reaching the last column loads a later one, and both set isAPIRequested before searching
        // the tabs.
        epg.setOnItemSelectedListener((selectedChannelPosition, selectedProgramPosition) -> {
            // While a request is pending, focus is pulled back to the grid unless the activity's
            // list holds it.
            if (isAPIRequested) {
                if (!((MainActivity) getActivity()).isRecyclerViewItemFocused())
                    epg.requestFocus();
                return null;
            }

            currentChannelPosition = selectedChannelPosition;

            // Worked example with tabs 1000–1999 and 2000–2999 and a selected start of 2000: the
            // probe 1999 falls in the first tab. If leftStartTime is "2000", a request for
            // 1000–1999 goes out; if it is already "1000", the first tab's start, isLEftReached is
            // set.
            if (selectedProgramPosition == 0 && !isAPIRequested && !isLEftReached) {
                isAPIRequested = true;
                boolean isScrollingToStart = false;
                long firstTabStart = 0L;

                int tabsSize = tabs.size();
                if (tabsSize > 0) {
                    firstTabStart = tabs.get(0).getStartTime();
                }
                for (int i = 0; i < tabsSize; i++) {
                    long currentStartTime;
                    if (this.epg.getSelectEvent() != null)
                        currentStartTime = this.epg.getSelectEvent().getStartTime();
                    else
                        currentStartTime = this.epg.getTimeLowerBoundary();
                    currentStartTime = currentStartTime - 1; // since, going back, timestamp value should decrease by 1
                    long startTime = tabs.get(i).getStartTime();
                    long endTime = tabs.get(i).getEndTime();
                    if (currentStartTime >= startTime && currentStartTime <= endTime) {
                        if (leftStartTime.equalsIgnoreCase(Long.toString(firstTabStart))) {
                            // left is reached, now no need to fetch more data
                            isLEftReached = true;
                            isAPIRequested = false;
                            showProgress(false);
                            epg.requestFocus();
                        } else if (!leftStartTime.equalsIgnoreCase(Long.toString(startTime)) || todayTab) {
                            showProgress(true);
                            isScrollingToStart = true;
                            leftStartTime = Long.toString(startTime);
                            direction = KeyEvent.KEYCODE_DPAD_LEFT;

                            startDayTime = startTime;
                            endDayTime = endTime;
                            todayTab = false;

                            // A null channel id makes the response merge into every row, and the
                            // DPAD_LEFT direction set above makes the events go in front.
                            requestEPGPreviosorNextData(Long.toString(startTime), Long.toString(endTime), null);
                        } else {
                            showProgress(false);
                            epg.requestFocus();
                        }
                        break;
                    }
                }

                // If no tab contained the probe time, or the handler decided not to fetch, the
                // flag is cleared so navigation is not blocked.
                if (!isScrollingToStart && isAPIRequested)
                    isAPIRequested = false;
                return null;
            }

            // Right paging probes one past the grid's upper boundary. If that tab's end is not yet
            // rightStartTime it is loaded; otherwise the next tab is loaded, or isRightReached is
            // set when there is none. Example: tabs 1000–1999 and 2000–2999, boundary 1999, probe
            // 2000; with rightStartTime "2999" there is no third tab, so paging right stops.
            if (!isRightReached
                    && (selectedProgramPosition == mEpgChannelList.get(selectedChannelPosition).getEventList().size() - 1)
                    && !isAPIRequested) {
                isAPIRequested = true;
                boolean isScrollingToEnd = false;
                int tabsSize = tabs.size();

                for (int i = 0; i < tabsSize; i++) {
                    long currentEndTime = epg.getTimeUpperBoundary() + 1;
                    long startTime = tabs.get(i).getStartTime();
                    long endTime = tabs.get(i).getEndTime();
                    if (currentEndTime >= startTime && currentEndTime <= endTime) {
                        if (!rightStartTime.equalsIgnoreCase(Long.toString(endTime))) {
                            showProgress(true);
                            isScrollingToEnd = true;
                            rightStartTime = Long.toString(endTime);
                            direction = KeyEvent.KEYCODE_DPAD_RIGHT;

                            startDayTime = startTime;
                            endDayTime = endTime;

                            requestEPGPreviosorNextData(Long.toString(startTime), Long.toString(endTime), null);
                        } else {
                            if ((i + 1) < tabsSize) {
                                showProgress(true);
                                isScrollingToEnd = true;
                                rightStartTime = Long.toString(tabs.get(i + 1).getEndTime());
                                direction = KeyEvent.KEYCODE_DPAD_RIGHT;

                                startDayTime = tabs.get(i + 1).getStartTime();
                                endDayTime = tabs.get(i + 1).getEndTime();

                                requestEPGPreviosorNextData(Long.toString(tabs.get(i + 1).getStartTime()), Long.toString(tabs.get(i + 1).getEndTime()), null);
                            } else {
                                isRightReached = true;
                                isAPIRequested = false;
                                showProgress(false);
                                epg.requestFocus();
                            }
                        }
                        break;
                    }
                }

                if (!isScrollingToEnd && isAPIRequested)
                    isAPIRequested = false;
                return null;
            }
            return null;
        });

        // Loading starts only after every listener is attached, so the first response can already
        // drive selection and focus.
        requestEPGData();
    }

    /**
     * Returns the start of the first tab that begins after the selected event's start and not
     * before its end, or else the last tab's end. Example: tabs 0–100, 100–200, 200–300 and an
     * event 90–110: 100 fails because 110 > 100, so 200 is returned. Any exception, such as no
     * selected event or an empty tab list, yields 0.
     */
    private long getNextDayStartTime() {
        try {
            int tabsSize;
            long currentLiveTimeStart, currentLiveTimeEnd;
            currentLiveTimeStart = epg.getSelectEvent().getStartTime();
            currentLiveTimeEnd = epg.getSelectEvent().getEndTime();
            if (tabs != null) {
                tabsSize = tabs.size();
            } else {
                return 0;
            }

            for (int i = 0; i < tabsSize; i++) {
                if ((tabs.get(i).getStartTime() > currentLiveTimeStart) && (currentLiveTimeEnd <= tabs.get(i).getStartTime())) {
                    return tabs.get(i).getStartTime();
                }
            }
            return tabs.get(tabsSize - 1).getEndTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns the start of the tab before the one containing the selected event's start, or the
     * first tab's own start when the event is already in the first tab. Example: tabs 1000–1999
     * and 2000–2999 with a start of 2500 give 1000. The result is 0 when no tab matches or an
     * exception occurs.
     */
    private long getPrevDayStartTime() {
        try {
            int tabsSize;
            long currentLiveTimeStart;
            currentLiveTimeStart = epg.getSelectEvent().getStartTime();
            if (tabs != null) {
                tabsSize = tabs.size();
            } else {
                return 0;
            }
            for (int i = 0; i < tabsSize; i++) {
                if ((tabs.get(i).getStartTime() <= currentLiveTimeStart) && (tabs.get(i).getEndTime() >= currentLiveTimeStart)) {
                    if (i == 0) {
                        return tabs.get(i).getStartTime();
                    } else {
                        return tabs.get(i - 1).getStartTime();
                    }
                }
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * The adapter reads mEpgChannelList live, so later in-place merges only need notifyDataChange
     * rather than a new adapter.
     */
    private void updateDataonEPG() {

        EpgAdapter mAdapter = new EpgAdapter() {
            @Override
            public int getChannelCount() {
                return mEpgChannelList.size();
            }

            @Override
            public EpgChannel getChannel(int position) {
                return mEpgChannelList.get(position);
            }

            @Override
            public int getEventCount(int channelPosition) {
                return mEpgChannelList.get(channelPosition).getEventList().size();
            }

            @Override
            public EpgEvent getEvent(int channelPosition, int eventPosition) {
                // An out-of-range event index yields a fresh placeholder covering startDayTime to
                // endDayTime, and a missing event list yields null.
                try {
                    return mEpgChannelList.get(channelPosition).getEventList().get(eventPosition);
                } catch (IndexOutOfBoundsException e) {
                    return createDummyEPGEvent();
                } catch (NullPointerException e) {
                    return null;
                }
            }
        };

        // set the current time
        this.epg.setCurrentTimeMillis(DateHelper.getInstance().getCurrentLocalTime());
        this.epg.setAdapter(mAdapter);
        this.epg.setVisibility(View.VISIBLE);

        // The progress indicator stays up if a page request started before this point.
        if (!isAPIRequested)
            showProgress(false);
        requestFocus();

        if (mEpgChannelList != null && mEpgChannelList.size() > 0 && noEpg_textView != null)
            noEpg_textView.setVisibility(View.GONE);

        // Once the grid takes focus, the activity's other items are made unfocusable, as long as
        // the activity is not finishing.
        if (getActivity() != null && !getActivity().isFinishing())
            ((MainActivity) getActivity()).disableFocusAllItem();
    }

    /**
     * Full reload: it clears all rows, hides the grid, fetches the server time to set DateHelper's
     * current time, and only then requests the first guide page. Paging flags, tab strings and day
     * bounds are not reset here.
     */
    private void requestEPGData() {
        // show progress dialog
        showProgress(true);
        if (epg != null)
            epg.setVisibility(View.INVISIBLE);

        if (instanceOttSDK == null) {
            instanceOttSDK = OttSDK.getInstance();
        }
        if (mMediaManager == null) {
            mMediaManager = instanceOttSDK.getMediaManager();
        }

        if (this.mEpgChannelList != null) {
            this.mEpgChannelList.clear();
        } else {
            this.mEpgChannelList = new ArrayList<>();
        }

        RestAdapter.enableCache(false);

        mMediaManager.getDateTime(new MediaCatalogManager.MediaCatalogCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A response that arrives after the activity is gone or finishing is dropped.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // The server time is applied, and the device's time zone id saved, only when the
                // zone id is non-null.
                String timezoneId = TimeZone.getDefault().getID();
                if (timezoneId != null) {
                    DateHelper.getInstance().setCurrentLocalTime(result);
                    if (preferenceUtils == null) {
                        preferenceUtils = PreferenceUtils.instance(mActivity);
                    }
                    preferenceUtils.setStringPreference("pref_key_time_zone_id", timezoneId);
                }
                mMediaManager.getEPGForTV(null, null, null, 0, INITIAL_OFFSET, 0, null, new MediaCatalogManager.MediaCatalogCallback<EPGForTV>() {
                    @Override
                    public void onSuccess(EPGForTV result) {
                        if (result != null) {
                            List<EPGForTV.EPGData> epgDataList = result.getData();
                            if (epgDataList != null && !epgDataList.equals("[]") && epgDataList.size() > 0) {
                                // find today's tab
                                tabs = result.getTabs();
                                // The tab titled "Today" (any letter case) becomes the initial
                                // loaded range. Without such a tab, the left and right strings and
                                // the day bounds keep their earlier values.
                                for (int i = 0; i < tabs.size(); i++) {
                                    if (tabs.get(i).getTitle().equalsIgnoreCase("Today")) {
                                        rightStartTime = Long.toString(tabs.get(i).getEndTime());
                                        leftStartTime = Long.toString(tabs.get(i).getStartTime());
                                        todayTab = true;

                                        // The grid is told the range of the first tab, not of
                                        // Today.
                                        epg.setFirstTabTime(tabs.get(0).getStartTime(), tabs.get(0).getEndTime());

                                        startDayTime = tabs.get(i).getStartTime();
                                        endDayTime = tabs.get(i).getEndTime();
                                        break;
                                    }

                                }
                                // populate the EPG data
                                prepareEPGData(epgDataList);
                                // Returning here skips the empty-guide handling below.
                                return;
                            }
                        }

                        // Reached when the response or its data is null or empty: the empty
                        // message is shown, the grid made unfocusable, and the host notified
                        // through FragmentListener. A host that does not implement that interface
                        // is ignored by the catch.
                        if (noEpg_textView != null)
                            noEpg_textView.setVisibility(View.VISIBLE);

                        showProgress(false);
                        try {
                            epg.setFocusable(false);
                            ((FragmentListener) onFragmentListener()).onFragmentCallBack();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if (noEpg_textView != null)
                            noEpg_textView.setVisibility(View.VISIBLE);

                        showProgress(false);

                        try {
                            epg.setFocusable(false);
                            ((FragmentListener) onFragmentListener()).onFragmentCallBack();
                        } catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // The same empty state is shown when the time request fails; the guide itself is
                // then never requested.
                if (noEpg_textView != null)
                    noEpg_textView.setVisibility(View.VISIBLE);

                showProgress(false);

                try {
                    epg.setFocusable(false);
                    ((FragmentListener) onFragmentListener()).onFragmentCallBack();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Loads one tab's range. With no channel id the response is merged into all rows through
     * updateEPGData; with an id it replaces the selected row. Empty data leaves the rows
     * unchanged, and both success and failure clear isAPIRequested so paging can continue.
     */
    final void requestEPGPreviosorNextData(String startTime, String endTime, String channelId) {
        // show progress dialog
        showProgress(true);

        mMediaManager.getEPGForTV(startTime, endTime, null, 0, INITIAL_OFFSET, 1, channelId, new MediaCatalogManager.MediaCatalogCallback<EPGForTV>() {
            @Override
            public void onSuccess(EPGForTV result) {
                try {
                    if (result != null) {
                        List<EPGForTV.EPGData> epgDataList = result.getData();
                        if (epgDataList != null && !epgDataList.equals("[]") && epgDataList.size() > 0) {
                            if (channelId == null || channelId.equalsIgnoreCase("")) {
                                updateEPGData(epgDataList);
                            } else {
                                updateChannelData(epgDataList);
                            }
                        }
                    }
                    showProgress(false);
                    // set isAPICalled to false
                    isAPIRequested = false;

                    // The day jump is completed only after a successful response that was handled
                    // without an exception.
                    FinishDayScroll();

                } catch (Exception e) {
                    // to prevent fetching data from server for same tab
                    isAPIRequested = false;
                    showProgress(false);
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                showProgress(false);

                // to prevent fetching data from server for same tab
                isAPIRequested = false;
            }
        });
    }

    /**
     * Waits 500 ms so the grid has the new events, then computes the column for the remembered
     * jump duration, selects it and focuses the grid. fastScrollIndex is reset to -1 either way,
     * so a later load does not repeat the jump.
     */
    private void FinishDayScroll() {
        new Handler().postDelayed(() -> {
            if (isForwardClicked && epg.fastScrollIndex > -1) {
                epg.fastScrollIndex = epg.getProgramScrollPosition(epg.fastScrollDuration, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
                epg.setShowSelection(true);
                epg.setFocusable(true);
                epg.requestFocus();
                epg.setColumnSelection(epg.fastScrollIndex);
                epg.notifyDataChange();
            }
            if (isRewindClicked && epg.fastScrollIndex > -1) {
                epg.fastScrollIndex = epg.getProgramScrollPosition(epg.fastScrollDuration, KeyEvent.KEYCODE_MEDIA_REWIND);
                epg.setShowSelection(true);
                epg.setFocusable(true);
                epg.requestFocus();
                epg.setColumnSelection(epg.fastScrollIndex);
                epg.notifyDataChange();
            }
            epg.fastScrollIndex = -1;
        }, 500);


    }

    /**
     * Response entry i is merged into row i, so the server must list channels in the order of the
     * first load; extra entries throw, and requestEPGPreviosorNextData catches that.
     */
    private void updateEPGData(List<EPGForTV.EPGData> epgDataList) {
        for (int i = 0; i < epgDataList.size(); i++) {
            addChildEventsToChannel(epgDataList.get(i), mEpgChannelList.get(i), direction);
        }

        // notify change to epg
        this.epg.notifyDataChange();
    }


    /**
     * Turns one channel's programs into events, filling gaps with placeholders, then merges them
     * into the row at the front for DPAD_LEFT or at the end for any other key code.
     */
    private void addChildEventsToChannel(EPGForTV.EPGData epgData, Channel channel, int direction) {
        List<EpgEvent> eventsList = new ArrayList<>();
        EpgProgram epgEvent, secondLastEpgEvent = null;
        long dummyStartTime = 0;
        long dummyEndTime = 0;

        int programSize = epgData.getPrograms().size();
        long startTime;
        // A channel with no programs instead gets placeholder blocks of at most 30 minutes
        // spanning startDayTime to endDayTime.
        if (programSize > 0) {
            for (int j = 0; j < programSize; j++) {
                startTime = 0;
                EPGForTV.EPGProgram epgProgram = epgData.getPrograms().get(j);
                epgEvent = new EpgProgram();
                EPGForTV.PosterDisplay poster = epgProgram.getDisplay();
                epgEvent.setmName(poster.getTitle());
                epgEvent.setImageUrl(poster.getImageUrl());
                epgEvent.setTargetPath(epgProgram.getTarget().getPath());

                if (epgProgram.getTarget().getPageAttributes() != null &&
                        epgProgram.getTarget().getPageAttributes().getContentType() != null) {
                    epgEvent.setContentType(epgProgram.getTarget().getPageAttributes().getContentType());
                }

                try {
                    // templateCode takes the first program's template of each channel, so after
                    // prepareEPGData it holds the last channel's first template.
                    if (j == 0) {
                        templateCode = epgProgram.getTemplate();
                    }
                    epgEvent.setTemplate(epgProgram.getTemplate());
                } catch (Exception e) {
                }
                List<EPGForTV.PosterDisplay.Marker> markerList = epgProgram.getDisplay().getMarkers();
                if (markerList != null) {
                    // startTime stays 0 when the marker is missing or not a number, and
                    // recordingLabel only ever sets the recording flag, never clears it.
                    for (EPGForTV.PosterDisplay.Marker marker : markerList) {
                        try {
                            switch (marker.getMarkerType()) {
                                case "startTime":
                                    startTime = Long.parseLong(marker.getValue());
                                    epgEvent.setmStartTime(Long.parseLong(marker.getValue()));
                                    break;
                                case "endTime":
                                    epgEvent.setmEndTime(Long.parseLong(marker.getValue()));
                                    break;
                                case "recordingLabel":
                                    epgEvent.setRecording(true);
                                    break;
                            }
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }

                // When the previous event's end differs from this program's start, a placeholder
                // spanning the two is added and j is decremented, so the same program is parsed
                // again on the next pass and then follows the placeholder. Example: previous end
                // 5000, this start 6800, placeholder 5000–6800, then the program.
                if (secondLastEpgEvent != null && secondLastEpgEvent.getEndTime() != startTime) {
                    // create dummy epg program
                    dummyStartTime = secondLastEpgEvent.getEndTime();
                    dummyEndTime = startTime;

                    EpgProgram notAvailableProgram = new EpgProgram();
                    notAvailableProgram.setmName("Program not Available");
                    notAvailableProgram.setmStartTime(dummyStartTime);
                    notAvailableProgram.setmEndTime(dummyEndTime);

                    epgEvent = notAvailableProgram;
                    j--;
                }

                eventsList.add(epgEvent);
                secondLastEpgEvent = epgEvent;
            }
        } else {
            try {
                createDummyEPGEvent(eventsList, startDayTime, endDayTime);
            } catch (Exception ignored) {
            }
        }

        // Neighbouring pages can repeat one event at the seam: when the boundary events share a
        // start time, the new copy is dropped before merging. Example: the row starts at 9000 and
        // the new left page ends with an event starting at 9000, so that last new event is
        // removed.
        if (direction == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (channel.getEventList() != null) {
                if (channel.getEventList().size() > 0 && eventsList.size() > 0) {
                    if (channel.getEventList().get(0).getStartTime() == eventsList.get(eventsList.size() - 1).getStartTime()) {
                        eventsList.remove(eventsList.size() - 1);
                    }
                }
                channel.getEventList().addAll(0, eventsList);
            } else
                channel.addEventAtIndex(0, eventsList);
        } else {
            if (channel.getEventList() != null) {
                if (channel.getEventList().size() > 0 && eventsList.size() > 0) {
                    if (channel.getEventList().get(channel.getEventList().size() - 1).getStartTime() == eventsList.get(0).getStartTime()) {
                        eventsList.remove(0);
                    }
                }
                channel.getEventList().addAll(eventsList);
            } else
                channel.addEvent(eventsList);
        }
    }


    /**
     * Builds one Channel per response entry and always merges with DPAD_LEFT, which, into a fresh
     * row, just inserts the events in order; then it binds the adapter.
     */
    private void prepareEPGData(List<EPGForTV.EPGData> epgDataList) {
        String channelName;
        Channel epgChannel;
        for (EPGForTV.EPGData epgData : epgDataList) {
            EPGForTV.EPGChannel epgChannelBean = epgData.getChannel();
            channelName = epgChannelBean.getDisplay().getTitle();
            epgChannel = new Channel();
            epgChannel.setName(channelName);
            // A channel without id metadata keeps no id, which matters only to single-channel
            // refreshes.
            try {
                epgChannel.setChannelId(epgChannelBean.getMetadata().getId().getValue());
            } catch (Exception e) {
            }

            // With a configured prefix, the image field is split on commas and the second entry
            // used when present, so "a.png,b.png" gives prefix plus "b.png". Without a prefix, the
            // SDK resolves the absolute path.
            if (mChannelImagePath != null && !mChannelImagePath.equalsIgnoreCase("")) {
                String pathList = epgChannelBean.getDisplay().getImageUrl().trim();
                if (!pathList.equalsIgnoreCase("")) {
                    try {
                        String[] strings = pathList.split(",");
                        if (strings.length > 1) {
                            epgChannel.setChannelImageUrl(mChannelImagePath + strings[1]);
                        } else {
                            epgChannel.setChannelImageUrl(mChannelImagePath + strings[0]);
                        }
                    } catch (Exception exception) {
                        epgChannel.setChannelImageUrl(mMediaManager.getImageAbsolutePath(epgChannelBean.getDisplay().getImageUrl()).trim());
                    }
                }
            } else {
                epgChannel.setChannelImageUrl(mMediaManager.getImageAbsolutePath(epgChannelBean.getDisplay().getImageUrl()).trim());
            }
            epgChannel.setArchived(false);
            epgChannel.setPlaying(false);

            addChildEventsToChannel(epgData, epgChannel, KeyEvent.KEYCODE_DPAD_LEFT);

            this.mEpgChannelList.add(epgChannel);
        }

        // update the data on the EPG
        updateDataonEPG();
    }


    /**
     * Replaces the selected row's events with the first response entry's programs, whatever
     * channel that entry is. An empty parse leaves the row as it was, and any exception is
     * ignored.
     */
    private void updateChannelData(List<EPGForTV.EPGData> channelDataList) {
        try {
            if (channelDataList != null) {
                List<EPGForTV.EPGProgram> programList = channelDataList.get(0).getPrograms();
                List<EpgEvent> epgEventList = parseChildEvents(programList);
                if (epgEventList != null) {
                    if (epgEventList.size() > 0) {
                        this.mEpgChannelList.get(selectedChannelPosition).getEventList().clear();
                        this.mEpgChannelList.get(selectedChannelPosition).getEventList().addAll(epgEventList);
                        // notify change to epg
                        this.epg.notifyDataChange();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Parses and fills gaps the same way as addChildEventsToChannel, but reads each field in its
     * own try so one missing field does not drop the program. It adds no placeholder for an empty
     * list and leaves templateCode untouched.
     */
    private List<EpgEvent> parseChildEvents(List<EPGForTV.EPGProgram> programList) {
        List<EpgEvent> epgEventList = Lists.newArrayList();

        EpgProgram epgEvent, secondLastEpgEvent = null;
        long dummyStartTime = 0;
        long dummyEndTime = 0;

        long startTime;
        int programSize = programList.size();
        if (programSize > 0) {
            for (int j = 0; j < programSize; j++) {
                startTime = 0;
                epgEvent = new EpgProgram();
                EPGForTV.EPGProgram epgProgram = programList.get(j);
                EPGForTV.PosterDisplay poster = epgProgram.getDisplay();

                try {
                    epgEvent.setTemplate(epgProgram.getTemplate());
                } catch (Exception ignored) {
                }

                try {
                    epgEvent.setmName(poster.getTitle());
                } catch (Exception ignored) {
                }

                try {
                    epgEvent.setTargetPath(epgProgram.getTarget().getPath());
                } catch (Exception ignored) {
                }

                try {
                    epgEvent.setContentType(epgProgram.getTarget().getPageAttributes().getContentType());
                } catch (Exception ignored) {
                }

                try {
                    epgEvent.setImageUrl(poster.getImageUrl());
                } catch (Exception ignored) {
                }


                List<EPGForTV.PosterDisplay.Marker> markerList = poster.getMarkers();

                if (markerList != null) {
                    for (EPGForTV.PosterDisplay.Marker marker : markerList) {
                        try {
                            switch (marker.getMarkerType()) {
                                case "startTime":
                                    startTime = Long.parseLong(marker.getValue());
                                    epgEvent.setmStartTime(startTime);
                                    break;
                                case "endTime":
                                    epgEvent.setmEndTime(Long.parseLong(marker.getValue()));
                                    break;
                                case "recordingLabel":
                                    epgEvent.setRecording(true);
                                    break;
                            }
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }


                // The j-- makes the current program follow its gap placeholder on the next pass,
                // as in addChildEventsToChannel.
                if (secondLastEpgEvent != null && secondLastEpgEvent.getEndTime() != startTime) {
                    // create dummy epg program
                    dummyStartTime = secondLastEpgEvent.getEndTime();
                    dummyEndTime = startTime;

                    EpgProgram notAvailableProgram = new EpgProgram();
                    notAvailableProgram.setmName("Program not Available");
                    notAvailableProgram.setmStartTime(dummyStartTime);
                    notAvailableProgram.setmEndTime(dummyEndTime);

                    epgEvent = notAvailableProgram;
                    j--;
                }

                epgEventList.add(epgEvent);
                secondLastEpgEvent = epgEvent;
            }
        }

        return epgEventList;
    }

    /**
     * Restores focusability and the visible selection before asking for focus, because leaving the
     * grid with UP turns both off.
     */
    public void requestFocus() {
        if (epg != null) {
            epg.setFocusable(true);
            epg.setShowSelection(true);
            epg.requestFocus();
        }
    }

    public boolean hasFocus() {
        return (epg != null && epg.hasFocus());
    }

    public boolean isEPGVisible() {
        return (epg != null && epg.getVisibility() == View.VISIBLE);
    }

    public void reload() {
        requestEPGData();
    }

    /**
     * Does nothing when the grid reports isGoliveVisible; otherwise it restores focus and
     * selection, moves to the live time with goLive, and redraws.
     */
    public void requestFocusToCurrentLive() {
        if (epg == null) {
            return;
        }

        if (epg.isGoliveVisible()) {
            return;
        }

        epg.setShowSelection(true);
        epg.setFocusable(true);
        epg.requestFocus();
        epg.goLive();
        epg.notifyDataChange();
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the fragment keeps its layout space.
     */
    public void hideShowFragment(boolean show) {

        if (view == null)
            return;
        if (show)
            this.view.setVisibility(View.VISIBLE);
        else
            this.view.setVisibility(View.INVISIBLE);
    }

    /**
     * Looks up mTVGuideBean by a case-insensitive match on templateCode; when nothing matches or
     * an error occurs, the bean keeps its previous value.
     */
    private void fetchTamplate(OttSDK sdk) {
        try {
            if (Constants.mCommonTemplateHashMap.size() >= 0) {
                for (Map.Entry<String, TVGuideBean> entry : Constants.mCommonTemplateHashMap.entrySet()) {
                    String key = entry.getKey();
                    if (key.equalsIgnoreCase(templateCode)) {
                        mTVGuideBean = entry.getValue();
                        break;
                    }
                }
            } else {
                NavigationUtils.fetchTemplate(sdk);
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * creating a dummy EpgEvent **NOT** to be added to the Program List
     *
     * @return:{@link EpgEvent}
     */
    private EpgEvent createDummyEPGEvent() {

        // Its start and end are read from the fields at call time, so the placeholder follows the
        // current day range; setRecording does nothing, so recording toggles on it are lost.
        return new EpgEvent() {
            @Override
            public long getStartTime() {
                return (leftStartTime != null) ? startDayTime : 0;
            }

            @Override
            public long getEndTime() {
                return (rightStartTime != null) ? endDayTime : 0;
            }

            @Override
            public String getContentType() {
                return null;
            }

            @Override
            public String getImageURl() {
                return null;
            }

            @Override
            public String getName() {
                return "Program not Available";
            }

            @Override
            public String getProgramId() {
                return null;
            }

            @Override
            public String getTargetPath() {
                return null;
            }

            @Override
            public String getTemplate() {
                return null;
            }

            @Override
            public boolean isRecording() {
                return false;
            }

            @Override
            public void setRecording(boolean recording) {
            }
        };
    }

    // Create dummy EPGEvents
    private void createDummyEPGEvent(List<EpgEvent> eventsList, long dummyStartTime, long dummyEndTime) {
        // Splits the range into consecutive blocks from getEventEnd, each starting where the
        // previous one ended. Example: 0 to 4,000,000 ms gives 0–1,800,000, 1,800,000–3,600,000
        // and 3,600,000–4,000,000. Equal bounds give one zero-length block, and a start after the
        // end gives none.
        EpgProgram secondLastEpgEvent = null;

        while (dummyStartTime <= dummyEndTime) {

            long nextDummyEnd = getEventEnd(dummyStartTime, dummyEndTime);

            EpgProgram notAvailableProgram = new EpgProgram();

            notAvailableProgram.setmName("Program not Available");


            if ((secondLastEpgEvent != null)) {
                notAvailableProgram.setmStartTime(secondLastEpgEvent.getEndTime());
            } else {
                notAvailableProgram.setmStartTime(dummyStartTime);
            }

            notAvailableProgram.setmEndTime(nextDummyEnd);

            eventsList.add(notAvailableProgram);
            secondLastEpgEvent = notAvailableProgram;
            if (nextDummyEnd == dummyEndTime) {
                return;
            } else {
                dummyStartTime = nextDummyEnd;
            }
        }
    }

    /**
     * Loading state is the progress indicator state kept by BaseFragment.
     */
    public boolean isEPGLoading() {
        return isProgressShowing();
    }

    /**
     * Lets the host check whether a page request is still pending before it moves focus or
     * reloads.
     */
    public boolean isEPGAPICalled() {
        return isAPIRequested;
    }

    public boolean isEmptyTextViewShowing() {
        return noEpg_textView != null && noEpg_textView.getVisibility() == View.VISIBLE;
    }

    /**
     * function used to calculate end time of fake dummy programs
     *
     * @param startTime => dummy events starting time
     * @param endTime   => dummy events end time:
     * @return: dummy event block end time
     * if endTime is less than (startTime + dummyMinuteDifference)
     * then
     * endTime is returned as the dummy epg event block end time
     * else
     * (startTime + dummyMinuteDifference) is returned as dummy event block end time
     */
    private long getEventEnd(long startTime, long endTime) {
        // 60 × 30 × 1000 ms is 30 minutes, so a block never exceeds 1,800,000 ms, and the last
        // block is cut short at endTime.
        long dummyMinuteDifference = 60 * 30 * 1000L;
        long stampTime = startTime + dummyMinuteDifference;
        return (stampTime >= endTime) ? endTime : stampTime;
    }

}

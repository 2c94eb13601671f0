/*
 * Shows a TV guide grid: it gets the server time and a channel list with day tabs, then requests
 * the day's program schedule and the user's recorded program ids in parallel, and fills Channel
 * rows with EpgEvent lists that an EPGGridView reads through an EpgAdapter. Two flags join the
 * parallel replies, and whichever reply arrives second builds the rows. Moving the selection onto
 * the first or last event of a row pages in the neighbouring day tab, in front of or after the
 * loaded events, while isAPIRequested blocks input. Gaps become placeholder events, and a click
 * opens a template-driven dialog leading to playback or a details page.
 */
package com.evberen.ott.ui.fragment.tvguide.newepg;

import android.app.Activity;
import android.app.AlarmManager;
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
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.EPGProgramsData.EndTime;
import com.evberen.ottsdk.model.EPGProgramsData.Program;
import com.evberen.ottsdk.model.EPGProgramsData.ProgramDisplay;
import com.evberen.ottsdk.model.EPGProgramsData.ProgramMarkers;
import com.evberen.ottsdk.model.EPGProgramsData.ProgramPageAttributes;
import com.evberen.ottsdk.model.EPGProgramsData.ProgramTarget;
import com.evberen.ottsdk.model.EPGProgramsData.StartTime;
import com.evberen.ottsdk.model.EPGTab;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.Target;
import com.evberen.ottsdk.model.UserPrograms;
import com.evberen.ottsdk.model.UserPrograms.UserEpgProgram;
import com.evberen.ottsdk.model.user.EPGForTV;
import com.evberen.ottsdk.model.user.EPGForTV.EPGData;
import com.evberen.ottsdk.model.user.EPGForTV.EPGProgram;
import com.evberen.ottsdk.model.user.EPGForTV.PosterDisplay;
import com.evberen.ottsdk.rest.network.RestAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Fragment to display the EPG menu section.
 */
public class NewEPGFragment extends BaseFragment<NewEPGFragment> {
    /**
     * Passed to getEPGForTV right after a zero argument, both in requestEPGData and in the
     * getEPGForTV branch of requestEPGPreviosorNextData; no other code reads it.
     */
    private static final int INITIAL_OFFSET = 20;
    /**
     * Rows of the grid in display order; a channel position in the listeners and the adapter is an
     * index into this list. It is cleared at the start of each load, and its Channel objects are
     * then changed in place as pages of events arrive, so the adapter sees new data after
     * notifyDataChange.
     */
    List<Channel> mEpgChannelList = new ArrayList<>();
    private OttSDK instanceOttSDK;
    FragmentActivity mActivity;
    private View view;
    /**
     * Grid view that draws the rows; it is configured in onCreateView, given listeners in
     * onActivityCreated and an adapter in updateDataonEPG, so these steps depend on running in
     * that order.
     */
    EPGGridView epg;
    private MediaCatalogManager mMediaManager;
    PreferenceUtils preferenceUtils;
    private AppCompatTextView noEpg_textView;
    /**
     * Day windows from the channel reply, each with a title and a start and end time; paging and
     * the fast-forward and rewind jumps look up which tab holds a given time. It stays null until
     * the first channel reply.
     */
    private List<EPGTab> tabs = null;
    /**
     * True while a paging request is running. The key listener consumes keys and the selection
     * listener returns at once while it is set; the paging callbacks clear it when they finish or
     * fail, and the selection listener clears it itself when it starts no request.
     */
    private boolean isAPIRequested = false;
    /**
     * Key code of the last key pressed, or a direction forced by paging. updateEPGData and
     * updateEPGData2 pass it on, and KEYCODE_DPAD_LEFT puts new events in front of a row while any
     * other value appends them.
     */
    private int direction = KeyEvent.KEYCODE_DPAD_LEFT;
    /**
     * Row and event of the last clicked program. onResume, requestUserEPGDataOfChannel and
     * updateChannelData use them to find the row or event whose recording state or events must be
     * refreshed.
     */
    private int selectedChannelPosition;
    private int selectedProgramPosition;

    private EPGUserChannels mEPGUserChannels;
    /**
     * Row that last got the selection, -1 until the first selection. Row 0 is where up or back
     * hands focus back to the menu.
     */
    private int currentChannelPosition = -1;
    /**
     * Prefix from the app configuration for channel images. When it is non-empty,
     * prepareChannelData and prepareEPGData build each image URL by appending one piece of the
     * channel's comma-separated image field to it.
     */
    private String mChannelImagePath;
    /**
     * Dialog template bean looked up from Constants.mCommonTemplateHashMap; once it is set, the
     * click listener reuses it for every later program.
     */
    private TVGuideBean mTVGuideBean = null;
    /**
     * Key of the dialog template. Besides the lookups, addChildEventsToChannel overwrites it with
     * the template of the first program of each row it parses, and the click listener opens a
     * dialog only while it is non-empty.
     */
    private String templateCode = "";
    /**
     * Start of the earliest loaded tab and end of the latest loaded tab, as decimal text of the
     * tab times. The selection listener compares them with tab bounds to tell whether a
     * neighbouring day has already been loaded.
     */
    String leftStartTime = "";
    String rightStartTime = "";
    /**
     * Set when paging finds no further tab on the right or left; once set, that edge triggers no
     * more requests until reload clears the flags.
     */
    private boolean isRightReached = false;
    private boolean isLEftReached = false;
    /**
     * Set by the key listener when fast-forward or rewind starts a day scroll; FinishDayScroll
     * reads them after a page arrives to decide whether to move the selection.
     */
    private boolean isForwardClicked = false;
    private boolean isRewindClicked = false;
    /**
     * True after the initial load lands on the Today tab, and cleared by the first left page.
     * While it is true, a left edge whose tab start equals leftStartTime still requests that tab
     * instead of treating it as already loaded.
     */
    private boolean todayTab = false;
    /**
     * Window of the initial load or of the last page requested. The initial program and user-data
     * requests use it, and it bounds the placeholders made for a row with no programs and for
     * adapter positions past a row's end.
     */
    private long startDayTime = 0;
    private long endDayTime = 0;
    /**
     * Comma-separated channel ids, built by requestEPGProgramsData and reused by the user-data and
     * paging requests that cover all channels.
     */
    private String mChannelIds;
    /**
     * Programs of the initial window keyed by channel id as text; filled by requestEPGProgramsData
     * and read by prepareChildEvents.
     */
    private final HashMap<String, List<Program>> mChannelProgramsMap = new HashMap<>();
    /**
     * Recorded program ids, each stored as both key and value so the map works as a set; parsing
     * marks an event as recording when its id is a key here.
     */
    private final HashMap<String, String> mUserPreferencesMap = new HashMap<>();
    /**
     * Join flags for the two parallel initial requests. The program reply on success and the
     * user-data reply on success or failure set their own flag, and whichever finds the other
     * already set clears both and calls prepareChildEvents, so the rows are built once both
     * replies are in.
     */
    private boolean isStaticGuideFetched = false;
    private boolean isUserPrefDataFetched = false;


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view kept from an earlier call is taken off its old parent first, so if inflation
        // below throws and that view is returned again, it can be attached without the error
        // Android raises for a view that already has a parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.activity_main_new, container, false);
        } catch (InflateException ignored) { /* keep the previously inflated view */ }

        initBasicViews(view);
        epg = view.findViewById(R.id.epg_new);
        noEpg_textView = view.findViewById(R.id.noEpg_textView);
        // withAlpha(80) keeps the text colors but sets their alpha to 80 of 255, which dims the
        // empty-guide message.
        noEpg_textView.setTextColor(noEpg_textView.getTextColors().withAlpha(80));
        // This local shadows the field of the same name, which stays null until
        // requestChannelsData fills it.
        OttSDK instanceOttSDK = OttSDK.getInstance();
        if(preferenceUtils == null){
            preferenceUtils = PreferenceUtils.instance(mActivity);
        }
        preferenceUtils.setBooleanPreference("pref_key_my_record_section", false);
        if(instanceOttSDK!=null) {
            // Any failure in this chain leaves mChannelImagePath null, and channel images then
            // come from getImageAbsolutePath instead of the prefix.
            try {
                mChannelImagePath = instanceOttSDK.getApplicationManager().getAppConfigurations().getRokuGuideChannelImagePath();
            } catch (Exception e) {
            }
        }
        // Looks up the bean for the current templateCode, which starts empty and is set later by
        // parsing or by a click.
        fetchTamplate(instanceOttSDK);
        epg.setShowChannelImage(true);
        epg.setHourSystem(true);
        epg.setDate12FormatForcefully(true);
        epg.setShowDotedLineBar(true);
        // Aspect-ratio mode for channel images goes together with a configured prefix path;
        // without one, images come from getImageAbsolutePath.
        if (mChannelImagePath != null  && !mChannelImagePath.equalsIgnoreCase("")) {
            epg.setChannelImageAspectRatio(true);
        }
        epg.setTypeface(ResourcesCompat.getFont(mActivity, R.font.nunito_regular));
        // A first clock value for the grid; updateDataonEPG sets it again after getDateTime has
        // stored the server time.
        epg.setCurrentTimeMillis(DateHelper.getInstance().getCurrentLocalTime()); // set current server time.

        return view;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // onCreateView uses mActivity for preferences and the font, and onAttach runs before it,
        // so both values are ready when the view is built.
        mActivity = getActivity();
        preferenceUtils = PreferenceUtils.instance(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the root view visible again in case hideShowFragment(false) hid it.
        hideShowFragment(true);
        try {
            PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
            // The refresh flag is consumed here: it is cleared together with the record
            // preference, and the last clicked program is brought up to date, either by refetching
            // user data for its channel over the loaded window when the series flag is set, or by
            // flipping its recording flag locally.
            if (preferenceUtils.getBooleanPreference("pref_key_tv_guide_refresh")) {
                preferenceUtils.setStringPreference("pref_key_tv_guide_record", "");
                preferenceUtils.setBooleanPreference("pref_key_tv_guide_refresh", false);
                boolean isFromSeries = preferenceUtils.getBooleanPreference("pref_key_tv_guide_series");
                if (isFromSeries) {
                    preferenceUtils.setBooleanPreference("pref_key_tv_guide_series", false);
                    requestUserEPGDataOfChannel(leftStartTime, rightStartTime, mEpgChannelList.get(selectedChannelPosition).getChannelId(), true, null);
                } else {
                    // The catch below ignores any failure here, such as an empty channel list with
                    // no row at the stored positions.
                    if (mEpgChannelList.get(selectedChannelPosition).getEventList().get(selectedProgramPosition).isRecording()) {
                        mEpgChannelList.get(selectedChannelPosition).getEventList().get(selectedProgramPosition).setRecording(false);
                    } else {
                        mEpgChannelList.get(selectedChannelPosition).getEventList().get(selectedProgramPosition).setRecording(true);
                    }
                    epg.notifyDataChange();
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Click handler: stores the positions for later refreshes, logs the content name and, when
        // present, the content type, then either shows a toast for a placeholder or opens the
        // bottom dialog for the program.
        epg.setOnItemClickListener((channelPosition, programPosition) -> {

            selectedChannelPosition = channelPosition;
            selectedProgramPosition = programPosition;

            EpgEvent event = (EpgEvent) mEpgChannelList.get(channelPosition).getEventList().get(programPosition);
            HashMap<String, String> eventsMap = new HashMap<>();
            if(event.getContentType() != null) {
                eventsMap.put("param_content_type", event.getContentType());
            }
            eventsMap.put("content_name", event.getName());
            AnalyticsUtils.getInstance().logAnalyticsEvents(ScreenType.GUIDE, eventsMap);
            // Every placeholder this class builds carries this name, so clicks on gaps and empty
            // days only show a toast.
            if(event.getName().startsWith("Program not Available")){
                Toast.makeText(mActivity, event.getName(), Toast.LENGTH_SHORT).show();
            }else {
                try{

                    // The bean is looked up once, from the template of the first clicked program,
                    // matching keys without regard to case; later clicks reuse it.
                    if (mTVGuideBean == null) {
                        for (Map.Entry<String, TVGuideBean> stringTVGuideBeanEntry : Constants.mCommonTemplateHashMap.entrySet()) {
                            String key = stringTVGuideBeanEntry.getKey();
                            if (key.equalsIgnoreCase(event.getTemplate())) {
                                templateCode = key;
                                mTVGuideBean = stringTVGuideBeanEntry.getValue();
                                break;
                            }
                        }
                    }
                    // templateCode may come from the lookup above or from parsing; with none, the
                    // template map is searched again, an error toast is shown and the click does
                    // nothing more.
                    if(templateCode!=null && !templateCode.equalsIgnoreCase("")) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("dialog_template_code", templateCode);
                        params.put("dialog_key_target_path", event.getTargetPath());
                        params.put("dialog_key_message_title", event.getName());
                        params.put("navigation_fragment", "navigation_tv_guide");
                        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_BOTTOM_RENDERING, params, mTVGuideBean,
                                new DialogListener(){
                                    @Override
                                    public void onButtonClicked(Button button, Object object) {
                                        String targetPath;
                                        try {
                                            // The button's tag holds the target to open; an empty
                                            // tag, or a tag that is not a String, falls back to
                                            // the program's own path.
                                            targetPath = (String) button.getTag();
                                            if (targetPath == null || targetPath.equalsIgnoreCase("")) {
                                                targetPath = event.getTargetPath();
                                            }
                                        } catch (Exception e) {
                                            targetPath = event.getTargetPath();
                                        }
                                        // A stored last-channel value equal to the target is
                                        // cleared before navigating.
                                        if (preferenceUtils.getStringPreference("pref_key_last_channel").equalsIgnoreCase(targetPath)) {
                                            preferenceUtils.setStringPreference("pref_key_last_channel", "");
                                        }
                                        // A null object means plain playback. A String equal to
                                        // the start-over-live or start-over label sets the
                                        // matching global flag before opening the player; any
                                        // other String is treated as a details page path.
                                        if (object == null) {
                                            NavigationUtils.navigateToExternalPlayer(getActivity(), "Guide_Page", "", targetPath, targetPath, event.getImageURl(), targetPath);
                                        } else if (object instanceof String) {
                                            String value = (String) object;
                                            if (value.equalsIgnoreCase(getString(R.string.start_over_live))) {
                                                Constants.IS_FROM_START_OVER_LIVE_TEMP = true;
                                                NavigationUtils.navigateToExternalPlayer(getActivity(), "Guide_Page", "", targetPath, targetPath, event.getImageURl(), targetPath);
                                            } else if (value.equalsIgnoreCase(getString(R.string.start_over))) {
                                                Constants.IS_FROM_START_OVER = true;
                                                NavigationUtils.navigateToExternalPlayer(getActivity(), "Guide_Page", "", targetPath, targetPath, event.getImageURl(), targetPath);
                                            } else {
                                                NavigationUtils.performPageNavigation(mActivity, "details", value, ScreenType.GUIDE,"guide");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onDismiss() {
                                        // When the dialog closes, the refresh preference is
                                        // consumed as in onResume, but with the positions captured
                                        // by this click. Without a series flag, the record action
                                        // decides: empty toggles the recording flag, stop clears
                                        // it and any other value sets it.
                                        try {
                                            if (Objects.requireNonNull(getActivity()).isFinishing()) {
                                                return;
                                            }
                                            PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
                                            if (preferenceUtils.getBooleanPreference("pref_key_tv_guide_refresh")) {
                                                preferenceUtils.setStringPreference("pref_key_tv_guide_record", "");
                                                preferenceUtils.setBooleanPreference("pref_key_tv_guide_refresh", false);

                                                boolean isFromSeries = preferenceUtils.getBooleanPreference("pref_key_tv_guide_series");
                                                if (isFromSeries) {
                                                    preferenceUtils.setBooleanPreference("pref_key_tv_guide_series", false);
                                                    // The series case refetches user data for the
                                                    // clicked channel over the whole loaded window,
                                                    // which resets that row's recording flags from the
                                                    // reply.
                                                    showProgress(true);
                                                    requestUserEPGDataOfChannel(leftStartTime, rightStartTime, mEpgChannelList.get(channelPosition).getChannelId(), true, null);
                                                } else {
                                                    String recordAction = preferenceUtils.getStringPreference("pref_key_tv_guide_record_action");
                                                    if (recordAction == null || recordAction.equalsIgnoreCase("")) {
                                                        if (event.isRecording()) {
                                                            mEpgChannelList.get(channelPosition).getEventList().get(programPosition).setRecording(false);
                                                        } else {
                                                            mEpgChannelList.get(channelPosition).getEventList().get(programPosition).setRecording(true);
                                                        }
                                                    } else {
                                                        if (recordAction.equalsIgnoreCase("stop")) {
                                                            mEpgChannelList.get(channelPosition).getEventList().get(programPosition).setRecording(false);
                                                        } else {
                                                            mEpgChannelList.get(channelPosition).getEventList().get(programPosition).setRecording(true);
                                                        }
                                                    }
                                                    epg.notifyDataChange();
                                                }
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                        );
                    }else{
                        fetchTamplate(OttSDK.getInstance());
                        Toast.makeText(mActivity, "Something went wrong!!", Toast.LENGTH_SHORT).show();
                    }

                }
                catch(Exception ignored){
                }
            }

            return null;
        });
        epg.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (isAPIRequested) {
                    return true; // consume all key events while a page request is running
                }
                // Only the key-down event is handled; the matching key-up is passed on.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // These flags are cleared on every key press. FinishDayScroll then only repositions
                // after a key that actually started a day scroll.
                isForwardClicked = false;
                isRewindClicked = false;
                // FinishDayScroll repositions only when this index is above -1 again after a page
                // arrives.
                epg.fastScrollIndex = -1;
                direction = event.getKeyCode();

                // on the first channel, up/back hands the focus back to the menu
                if (currentChannelPosition == 0 && (direction == KeyEvent.KEYCODE_DPAD_UP || direction == KeyEvent.KEYCODE_BACK)) {
                    // The selection highlight is removed 300 ms later on the Handler's looper,
                    // after focus has moved to the menu; returning false lets the key be handled
                    // further.
                    new Handler().postDelayed(() -> {
                        epg.setFocusable(false);
                        epg.setSelected(false);
                        epg.setShowSelection(false);
                        epg.notifyDataChange();
                    }, 300);


                    ((MainActivity) getActivity()).enableFocusAllItem(); // set focus on screen menu using this Flag on MainActivity

                    return false;
                }
                // Fast-forward and rewind jump by a day. The target time comes from the tab list,
                // and 0 means none was found, for example with no selected event, so no scroll
                // starts.
                if (direction == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || direction == KeyEvent.KEYCODE_MEDIA_REWIND) {

                    if(isAPIRequested){
                        return true;
                    }

                    if(direction == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD){
                        // Example: tabs starting at 1000, 2000 and 3000 with a selected event from
                        // 2100 to 2200 give 3000; see getNextDayStartTime.
                        long newTime = getNextDayStartTime();
                        if (newTime != 0) {
                            isForwardClicked = true;
                            epg.performDayScroll(direction, newTime);
                        }
                    }else{
                        long newTime = getPrevDayStartTime();
                        if (newTime != 0) {
                            isRewindClicked = true;
                            epg.performDayScroll(direction, newTime);
                        }
                    }
                }
                return false;
            }
        });
        epg.setOnItemSelectedListener((channelPosition, programIndex) -> {

            // While a page is loading, focus is held on the grid unless the menu's list has it,
            // and the selection is not acted on.
            if (isAPIRequested) {

                if (!((MainActivity) getActivity()).isRecyclerViewItemFocused()) {
                    epg.requestFocus();
                }
                return null; // consume all key events while a page request is running
            }

            currentChannelPosition = channelPosition;

            /*
             * Handle Forward and Backward page navigation
             * */
            if (programIndex == 0 && !isAPIRequested && !isLEftReached) {   //check if user pressed horizontal backward and reached on left side of page
                isAPIRequested = true;
                boolean continueRequest = false;
                long mStartTime=0;
                int size = tabs.size();
                if(size>0){
                    // Start of the first tab; when leftStartTime already equals it, everything to
                    // the left is loaded.
                    mStartTime = tabs.get(0).getStartTime();
                }

                for (int i = 0; i < size; i++) {
                    long time;
                    // The time is one unit before the selected event's start, or before the
                    // visible lower boundary when nothing is selected, so it falls in the day just
                    // before the loaded block.
                    if (epg.getSelectEvent() != null) {
                        time = epg.getSelectEvent().getStartTime() - 1;
                    } else {
                        time = epg.getTimeLowerBoundary() - 1;
                    }
                    long startTime = tabs.get(i).getStartTime();
                    long endTime = tabs.get(i).getEndTime();

                    if (time >= startTime && time <= endTime) {
                        if (leftStartTime.equalsIgnoreCase(Long.toString(mStartTime))) {
                            //break the search
                            isLEftReached = true;
                            isAPIRequested = false;
                            showProgress(false);
                            epg.requestFocus();
                        } else if (leftStartTime.equalsIgnoreCase(Long.toString(startTime)) && !todayTab) {
                            //previous data till index i is already loaded.
                            isAPIRequested = false;
                            showProgress(false);
                            epg.requestFocus();
                            //break the search
                        } else {
                            // direction is forced to left so that the reply's events go in front
                            // of each row.
                            continueRequest = true;
                            showProgress(true);
                            leftStartTime = Long.toString(startTime);
                            direction = KeyEvent.KEYCODE_DPAD_LEFT;
                            startDayTime = startTime;
                            endDayTime = endTime;
                            // The first left page ends the Today-tab state.
                            todayTab = false;
                            requestEPGPreviosorNextData(Long.toString(startTime), Long.toString(endTime), null);
                        }
                        break;
                    }
                }

                // No request was started, so the lock is released and input works again.
                if (!continueRequest) {
                    if (isAPIRequested) {
                        isAPIRequested = false;
                    }
                }
            } else if (!isRightReached && programIndex == mEpgChannelList.get(channelPosition).getEventList().size() - 1 && !isAPIRequested) { //check if user pressed horizontal forward and reached on right side of page
                isAPIRequested = true;
                boolean continueRequest = false;
                int size = tabs.size();
                for (int i = 0; i < size; i++) {
                    long time = epg.getTimeUpperBoundary() + 1; // right most visible time
                    long startTime = tabs.get(i).getStartTime();
                    long endTime = tabs.get(i).getEndTime();


                    if (time >= startTime && time <= endTime) {
                        // The tab holding that time is not loaded up to its end, so that tab
                        // itself is requested.
                        if (!rightStartTime.equalsIgnoreCase(Long.toString(endTime))) {
                            continueRequest = true;
                            showProgress(true);
                            rightStartTime = Long.toString(endTime);
                            // direction is forced to right so that the reply's events are appended
                            // to each row.
                            direction = KeyEvent.KEYCODE_DPAD_RIGHT;
                            startDayTime = startTime;
                            endDayTime = endTime;
                            requestEPGPreviosorNextData(Long.toString(startTime), Long.toString(endTime), null);
                        } else {
                            if (i + 1 < size) { // move next day if tabs are available
                                continueRequest = true;
                                showProgress(true);
                                // The next tab's end becomes the loaded right edge.
                                rightStartTime = Long.toString(tabs.get(i + 1).getEndTime());
                                direction = KeyEvent.KEYCODE_DPAD_RIGHT;
                                startDayTime = tabs.get(i + 1).getStartTime();
                                endDayTime = tabs.get(i + 1).getEndTime();
                                requestEPGPreviosorNextData(Long.toString(tabs.get(i + 1).getStartTime()), Long.toString(tabs.get(i + 1).getEndTime()), null);
                            } else {
                                // break the search
                                isRightReached = true;
                                isAPIRequested = false;
                                showProgress(false);
                                epg.requestFocus();
                            }
                        }
                        break;
                    }
                }

                if (!continueRequest) {

                    if (isAPIRequested) {
                        isAPIRequested = false;
                    }
                }
            }


            return null;
        });

        // Starts the load chain: server time, channel list, then programs and user data.
        requestChannelsData(); // Request for EPG Channels data.
    }

    /**
     * Finds the first tab that starts after the selected event's start and no earlier than its
     * end; if none exists, returns the end of the last tab. Returns 0 when tabs is null or
     * anything throws, for example with no selected event. Example: tabs starting at 1000, 2000
     * and 3000, the last ending at 3999, with an event from 2100 to 2200 give 3000; an event from
     * 3100 to 3200 finds none and gives 3999.
     */
    private long getNextDayStartTime() {

        try {
            long currentShowingTime = epg.getSelectEvent().getStartTime();
            long currentShowingEndTime = epg.getSelectEvent().getEndTime();
            long dayTime = 0;
            // look for next visible day
            if (tabs != null) {
                int size = tabs.size();

                for (int i = 0; i < size; i++) {
                    long startTime = tabs.get(i).getStartTime();


                    // Both conditions must hold, so a tab that begins in the middle of the
                    // selected event is skipped.
                    if (startTime > currentShowingTime && currentShowingEndTime <= startTime) {
                        dayTime = startTime;
                        break;
                    }
                }

                if (dayTime == 0) {
                    // move last day.
                    dayTime = tabs.get(size - 1).getEndTime();
                }
            }

            return dayTime;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Finds the tab whose range holds the selected event's start and returns the start of the tab
     * before it, or the first tab's own start when the match is the first tab. Returns 0 with no
     * tabs, no match or an exception. Example: tabs 1000 to 1999 and 2000 to 2999 with a selected
     * start of 2500 give 1000, and a start of 1500 also gives 1000.
     */
    private long getPrevDayStartTime() {


        try {
            long currentShowingTime = epg.getSelectEvent().getStartTime();
            long dayTime = 0;
            // look for previous visible day
            if (tabs != null) {
                int size = tabs.size();

                for (int i = 0; i < size; i++) {
                    long startTime = tabs.get(i).getStartTime();
                    long endTime = tabs.get(i).getEndTime();
                    // Both bounds are inclusive.
                    if (startTime <= currentShowingTime && endTime >= currentShowingTime) {
                        // day of current time is found. move to the day before it.
                        if (i == 0) {
                            // given start time present in first tab slot.
                            dayTime = tabs.get(0).getStartTime();
                        } else {
                            dayTime = tabs.get(i - 1).getStartTime();
                        }
                        break;
                    }
                }
            }

            return dayTime;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The adapter reads mEpgChannelList on every call instead of copying it, so later in-place
     * changes to rows appear after notifyDataChange without a new adapter.
     */
    private void updateDataonEPG() {
        EpgAdapter epgAdapter = new EpgAdapter() {

            @Override
            public int getChannelCount() {
                return mEpgChannelList.size();
            }

            @Override
            public EpgChannel getChannel(int channelPosition) {
                return mEpgChannelList.get(channelPosition);
            }

            @Override
            public int getEventCount(int channelPosition) {
                return mEpgChannelList.get(channelPosition).getEventList().size();
            }

            @Override
            public EpgEvent getEvent(int channelPosition, int programPosition) {
                try {
                    return mEpgChannelList.get(channelPosition).getEventList().get(programPosition);
                } catch (IndexOutOfBoundsException e) {
                    return createDummyEPGEvent();

                } catch (NullPointerException e) {
                    return null;
                }

            }
        };
        epg.setCurrentTimeMillis(DateHelper.getInstance().getCurrentLocalTime()); // set current server time.
        epg.setAdapter(epgAdapter);
        epg.setVisibility(View.VISIBLE);
        // While a page request runs, the spinner stays up until that request clears it.
        if (!isAPIRequested)
            showProgress(false);
        requestFocus();

        // An empty list after loading shows the empty page; any rows hide the empty-guide text.
        if (mEpgChannelList != null && mEpgChannelList.size() > 0) {
            if (noEpg_textView != null)
                noEpg_textView.setVisibility(View.GONE);
        } else if (mEpgChannelList != null && mEpgChannelList.size() == 0) {
            showEmptyPage();
        }
        // Turning off focus on the menu items leaves focus on the grid.
        if (getActivity() != null && !getActivity().isFinishing())
            ((MainActivity) getActivity()).disableFocusAllItem(); // set focus on EPGGridView.
    }

    /**
     * Entry point of the load chain: hides the grid, shows progress and clears the rows, then asks
     * for the server time; the channel list and the remaining requests follow in its callback.
     */
    private void requestChannelsData() {
        showProgress(true);

        if (epg != null)
            epg.setVisibility(View.INVISIBLE);
        // Init MediaCatalogManager if your provider has not created yet.
        if (instanceOttSDK == null) {
            instanceOttSDK = OttSDK.getInstance();
        }
        if (mMediaManager == null)
            mMediaManager = instanceOttSDK.getMediaManager();

        // For API request to fetch Channel Data, initialize mEpgChannelList list.
        if (mEpgChannelList != null)
            mEpgChannelList.clear();
        else
            mEpgChannelList = new ArrayList<>();

        RestAdapter.enableCache(false);
        // make a network call
        mMediaManager.getDateTime(new MediaCatalogManager.MediaCatalogCallback<String>() {
            @Override
            public void onSuccess(@Nullable String date) {

                Activity activity = getActivity();
                // A reply that arrives after the activity has gone does nothing further.
                if (activity == null || activity.isFinishing()) return;
                String timeZoneId = TimeZone.getDefault().getID();
                // Stores the server time for the grid clock and the device time zone id in
                // preferences.
                if (timeZoneId != null) {
                    DateHelper.getInstance().setCurrentLocalTime(date);
                    if (preferenceUtils == null) {
                        preferenceUtils = PreferenceUtils.instance(mActivity);
                    }
                    preferenceUtils.setStringPreference("pref_key_time_zone_id", timeZoneId);
                }

                // A channel list saved on MainActivity is reused when it has at least one channel;
                // otherwise it is fetched and, when it has tabs, saved there for the next load.
                if(getActivity()!=null && getActivity() instanceof MainActivity){
                    mEPGUserChannels = ((MainActivity)getActivity()). getSavedEPGChannelsList();
                }

                if(mEPGUserChannels == null || mEPGUserChannels.getData().size() < 1){
                    mMediaManager.getEPGChannels(0, null, null, new MediaCatalogManager.MediaCatalogCallback<EPGUserChannels>() {
                        @Override
                        public void onSuccess(@Nullable EPGUserChannels epgUserChannels) {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                showProgress(false);
                                return;
                            }
                            if (epgUserChannels != null) {
                                tabs = epgUserChannels.getTabs();
                                if(tabs != null){
                                    int size = tabs.size();
                                    if(size > 0){
                                        mEPGUserChannels = epgUserChannels;
                                        if(getActivity() instanceof MainActivity){
                                            ((MainActivity)getActivity()).saveEpgChannelList(mEPGUserChannels);
                                        }
                                        // Finds the tab titled Today, ignoring case: its bounds
                                        // become the load window and both edge markers, and the
                                        // first tab's bounds go to the grid. Without such a tab
                                        // these fields keep their earlier values, 0 on a first
                                        // load.
                                        for (int i = 0; i < size; i++) {
                                            if(tabs.get(i).getTitle().equalsIgnoreCase("Today")) {
                                                startDayTime = tabs.get(i).getStartTime();
                                                endDayTime = tabs.get(i).getEndTime();
                                                rightStartTime = Long.toString(endDayTime);
                                                leftStartTime = Long.toString(startDayTime);
                                                todayTab = true;
                                                epg.setFirstTabTime(tabs.get(0).getStartTime(), tabs.get(0).getEndTime());
                                                break;
                                            }
                                        }
                                        // Both join flags are reset before the parallel requests
                                        // start. prepareChannelData runs first so the rows exist
                                        // when prepareChildEvents matches ids, and
                                        // requestEPGProgramsData must come before
                                        // requestUserEPGData because it builds mChannelIds, which
                                        // the user-data request sends.
                                        isStaticGuideFetched = false;
                                        isUserPrefDataFetched = false;
                                        List<EPGUserChannels.ChannelData> channelDataList = epgUserChannels.getData();
                                        if(channelDataList != null){
                                            prepareChannelData(channelDataList);
                                            requestEPGProgramsData(channelDataList);
                                            requestUserEPGData("" + startDayTime, "" + endDayTime);
                                        }else{
                                            showEmptyPage();
                                        }
                                    }else{
                                        // A reply with an empty tab list drops the channel object
                                        // and shows the empty page.
                                        mEPGUserChannels = null;
                                        showEmptyPage();
                                    }

                                }else{
                                    showEmptyPage();
                                }
                            }else{
                                showEmptyPage();
                            }
                        }//onSuccess
                        @Override
                        public void onFailure(Error error) {
                            showEmptyPage();
                        }
                    });
                }else{
                        // Same steps as the network reply, starting from the saved list and
                        // without saving it again.
                        if (mEPGUserChannels != null) {
                            tabs = mEPGUserChannels.getTabs();
                            if (tabs != null) {
                                int size = tabs.size();
                                for (int i = 0; i < size; i++) {
                                    if (tabs.get(i).getTitle().equalsIgnoreCase("Today")) {
                                        startDayTime = tabs.get(i).getStartTime();
                                        endDayTime = tabs.get(i).getEndTime();
                                        rightStartTime = Long.toString(endDayTime);
                                        leftStartTime = Long.toString(startDayTime);
                                        todayTab = true;
                                        epg.setFirstTabTime(tabs.get(0).getStartTime(), tabs.get(0).getEndTime());
                                        break;
                                    }
                                }
                                isStaticGuideFetched = false;
                                isUserPrefDataFetched = false;
                                List<EPGUserChannels.ChannelData> channelDataList = mEPGUserChannels.getData();
                                if (channelDataList != null) {
                                    prepareChannelData(channelDataList);
                                    requestEPGProgramsData(channelDataList);
                                    requestUserEPGData("" + startDayTime, "" + endDayTime);
                                } else {
                                    showEmptyPage();
                                }
                            } else {
                                showEmptyPage();
                            }
                        } else {
                            showEmptyPage();
                        }
                    }

            }

            @Override
            public void onFailure(Error error) {
                showEmptyPage();
            }
        });
    }

    /**
     * Builds mChannelIds from the channel list, then fetches the programs of all those channels
     * for the load window and stores them by channel id. Does nothing for a null or empty list.
     * Example: ids 11, 12 and 13 give "11,12,13", and a null id is skipped.
     */
    private void requestEPGProgramsData(List<EPGUserChannels.ChannelData> channelDataList){
        if(channelDataList!=null && channelDataList.size() > 0){
            // Init MediaCatalogManager if your provider has not created yet.
            if (instanceOttSDK == null) {
                instanceOttSDK = OttSDK.getInstance();
            }
            if (mMediaManager == null)
                mMediaManager = instanceOttSDK.getMediaManager();

            int size = channelDataList.size();
            mChannelIds = "";
            for (int i = 0; i < size; i++) {


                Integer epgChannelId = channelDataList.get(i).getId();

                if(epgChannelId!=null){
                    mChannelIds += epgChannelId;
                    // A comma follows each id except the one at the last index.
                    if(i!=size-1){
                        mChannelIds += ",";
                    }
                }
            }
            // The window is startDayTime to endDayTime, sent as text.
            mMediaManager.getEPGPrograms(mChannelIds, "" + startDayTime, "" + endDayTime, null, new MediaCatalogManager.MediaCatalogCallback<EPGProgramsData>() {
                @Override
                public void onSuccess(@Nullable EPGProgramsData programsData) {
                    if (programsData != null) {

                        List<EPGProgramsData.ProgramData> programDataList =  programsData.getData();
                        if(programDataList!=null){
                            int size = programDataList.size();
                            for(int i = 0; i < size; i++){
                                EPGProgramsData.ProgramData programData = programDataList.get(i);
                                if(programData!=null){
                                    // Keyed by the channel id as text; a second entry for the same
                                    // id replaces the first.
                                    mChannelProgramsMap.put(""+programData.getChannelId(), programData.getPrograms());
                                }
                            }
                            // Join point: whichever reply comes second clears both flags and
                            // builds the rows, so prepareChildEvents runs once per load.
                            isStaticGuideFetched = true;
                            if(isUserPrefDataFetched){
                                isStaticGuideFetched = false;
                                isUserPrefDataFetched = false;
                                prepareChildEvents();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Error error) {

                    // On failure the empty-guide text shows, the grid gives up focus, the fragment
                    // listener is told, and a toast shows the error code and message.
                    if (noEpg_textView != null)
                        noEpg_textView.setVisibility(View.VISIBLE);
                    showProgress(false);
                    try {
                        epg.setFocusable(false);
                        ((FragmentListener) onFragmentListener()).onFragmentCallBack();
                    } catch (Exception ignored) {
                    }
                    Toast.makeText(getActivity(), "program fetch failed " + error.getCode() + " " + error.getMessage(), Toast.LENGTH_LONG).show();

                }
            });
        }
    }

    /**
     * Converts the stored programs of each row whose id has an entry and puts them in front of
     * that row's events, then shows the grid. Rows without an entry keep whatever events they had,
     * which is none after a fresh load.
     */
    private void prepareChildEvents(){
        if(mEpgChannelList != null && mEpgChannelList.size() > 0){
            int size = mEpgChannelList.size();
                for (int i = 0; i < size; i++) {
                    Channel channel = mEpgChannelList.get(i);
                    if(channel != null && mChannelProgramsMap.containsKey(channel.getChannelId())){
                        addChildEventsToChannel(mChannelProgramsMap.get(channel.getChannelId()), channel, i, KeyEvent.KEYCODE_DPAD_LEFT);
                    }
                }
        }
        updateDataonEPG();
    }


    /**
     * Adds the recorded program ids of all channels in the window to mUserPreferencesMap without
     * clearing it first. Success and failure both set the user-data flag, so a failed reply still
     * lets the grid be built, only without recording marks.
     */
    private void requestUserEPGData(String startTime, String endTime){
        showProgress(true);
        // Init MediaCatalogManager if your provider has not created yet.
        if (instanceOttSDK == null) {
            instanceOttSDK = OttSDK.getInstance();
        }
        if (mMediaManager == null)
            mMediaManager = instanceOttSDK.getMediaManager();


        // Sends mChannelIds, so requestEPGProgramsData must have built it beforehand.
        mMediaManager.getUserEPGData(mChannelIds, startTime, endTime, null, new MediaCatalogManager.MediaCatalogCallback<UserPrograms>() {
            @Override
            public void onSuccess(@Nullable UserPrograms userPrograms) {
                if (userPrograms != null) {

                    List<UserPrograms.UserPrefData> dataList = userPrograms.getData();

                    if (dataList != null) { // Validate data
                        int size = dataList.size(); // day or events size
                        for (int i = 0; i < size; i++) {
                            // get programs
                            List<UserEpgProgram> programList = dataList.get(i).getPrograms();
                            if (programList != null) { // validate programs
                                int size2 = programList.size();
                                if (size2 > 0) {
                                    for (int j = 0; j < size2; j++) {
                                        Integer programID = programList.get(j).getId();
                                        if (programID != null) {
                                            // Put All userpreferences in hashmap
                                            mUserPreferencesMap.put(""+programID, ""+programID);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Set even when the reply was null or empty, so the join still completes.
                isUserPrefDataFetched = true;
                if(isStaticGuideFetched) {
                    isStaticGuideFetched = false;
                    isUserPrefDataFetched = false;
                    prepareChildEvents();
                }
            }

            @Override
            public void onFailure(Error error) {
                showProgress(false);
                isUserPrefDataFetched = true;
                if(isStaticGuideFetched) {
                    isStaticGuideFetched = false;
                    isUserPrefDataFetched = false;
                    prepareChildEvents();
                }
            }
        });
    }

    /**
     * afterUserData, when not null, runs once the user data has come or failed.
     */
    final void requestUserEPGDataOfChannel(String startTime, String endTime, String channelId, boolean requestForChannel, Runnable afterUserData){
        // Refetches recorded ids for one channel or for all channels, depending on
        // requestForChannel, rebuilds mUserPreferencesMap from the reply and updates the recording
        // flags of the selected row only. afterUserData runs after success, after a parse failure
        // and after a failed request, which is how paging chains the program fetch behind it.
        showProgress(true);
        // Init MediaCatalogManager if your provider has not created yet.
        if (instanceOttSDK == null) {
            instanceOttSDK = OttSDK.getInstance();
        }
        if (mMediaManager == null)
            mMediaManager = instanceOttSDK.getMediaManager();

        // Cleared here and set again on success; a failed request leaves it false.
        isUserPrefDataFetched = false;
        mMediaManager.getUserEPGData(requestForChannel ? channelId:mChannelIds, startTime, endTime, null, new MediaCatalogManager.MediaCatalogCallback<UserPrograms>() {
            @Override
            public void onSuccess(@Nullable UserPrograms userPrograms) {
                showProgress(false);
                try {
                    if (userPrograms != null) {

                        List<UserPrograms.UserPrefData> dataList = userPrograms.getData();

                        if (dataList != null) { // Validate data
                            int size = dataList.size(); // day or events size
                            // The map is emptied before refilling, so afterwards it holds only
                            // this reply's ids; a single-channel request removes the ids of every
                            // other channel from the map until the next fetch.
                            mUserPreferencesMap.clear();
                            for (int i = 0; i < size; i++) {
                                // get programs
                                List<UserPrograms.UserEpgProgram> programList = dataList.get(i).getPrograms();
                                if (programList != null) { // validate programs
                                    int size2 = programList.size();
                                    if (size2 > 0) {
                                        for (int j = 0; j < size2; j++) {
                                            Integer programID = programList.get(j).getId();
                                            if (programID != null) {
                                                // Put All userpreferences in hashmap
                                                mUserPreferencesMap.put(""+programID, ""+programID);
                                            }
                                        }
                                    }
                                }
                            }
                            // updating current channel
                            if (mEpgChannelList.get(selectedChannelPosition).getEventList() != null) {
                                List<EpgEvent> events = mEpgChannelList.get(selectedChannelPosition).getEventList();
                                int size2 = events.size();
                                for (int i = 0; i < size2; i++) {
                                    if(events.get(i).getProgramId()!=null) {
                                        if (mUserPreferencesMap.containsKey(events.get(i).getProgramId())) {
                                            events.get(i).setRecording(true); // EpgProgram id recorded.
                                        } else {
                                            events.get(i).setRecording(false); // EpgProgram id not recorded.
                                        }
                                    }
                                }
                            }
                            // Redraws only when the reply had entries.
                            if (size > 0 && epg != null) {
                                epg.notifyDataChange();
                            }
                        }
                    }
                    isUserPrefDataFetched = true;
                } catch (Exception e) {
                    isUserPrefDataFetched = true;
                }
                if (afterUserData != null) afterUserData.run();

            }
            @Override
            public void onFailure(Error error) {
                showProgress(false);
                if (afterUserData != null) afterUserData.run();
            }
        });
    }


    /**
     * Request for EPG Data to make API network call.
     */
    private void requestEPGData() {
        // Alternative load chain that gets channels and their programs together from getEPGForTV
        // after the server time, rather than through separate channel, program and user-data
        // requests; recording marks then come from each program's recordingLabel marker.
        showProgress(true);

        if (epg != null)
            epg.setVisibility(View.INVISIBLE);
        // Init MediaCatalogManager if your provider has not created yet.
        if (instanceOttSDK == null) {
            instanceOttSDK = OttSDK.getInstance();
        }
        if (mMediaManager == null)
            mMediaManager = instanceOttSDK.getMediaManager();

        // For API request to fetch EPGData, initialize list.
        if (mEpgChannelList != null)
            mEpgChannelList.clear();
        else
            mEpgChannelList = new ArrayList<>();

        RestAdapter.enableCache(false);
        // make a network call
        mMediaManager.getDateTime(new MediaCatalogManager.MediaCatalogCallback<String>() {
            @Override
            public void onSuccess(@Nullable String date) {

                Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) return;
                String timeZoneId = TimeZone.getDefault().getID();
                if (timeZoneId != null) {
                    DateHelper.getInstance().setCurrentLocalTime(date);
                    if (preferenceUtils == null) {
                        preferenceUtils = PreferenceUtils.instance(mActivity);
                    }
                    preferenceUtils.setStringPreference("pref_key_time_zone_id", timeZoneId);
                }
                // Requests the first page with zero, INITIAL_OFFSET and zero as the numeric
                // arguments and no time window.
                mMediaManager.getEPGForTV(null, null, null, 0, INITIAL_OFFSET, 0, null, new MediaCatalogManager.MediaCatalogCallback<EPGForTV>() {

                    @Override
                    public void onSuccess(@Nullable EPGForTV epgForTV) {
                        // Set updated data
                        if (epgForTV != null) {
                            List<EPGData> epgDataList = epgForTV.getData();
                            if (epgDataList == null || epgDataList.equals("[]") || epgDataList.size() <= 0) {
                                if (noEpg_textView != null)
                                    noEpg_textView.setVisibility(View.VISIBLE);
                                showProgress(false);
                                try {
                                    epg.setFocusable(false);
                                    ((FragmentListener) onFragmentListener()).onFragmentCallBack();
                                } catch (Exception ignored) {
                                }
                                return;
                            }

                            // The Today tab sets the window and the edge markers the same way as
                            // in requestChannelsData.
                            tabs = epgForTV.getTabs();

                            int size = tabs.size();
                            for (int i = 0; i < size; i++) {
                                if (tabs.get(i).getTitle().equalsIgnoreCase("Today")) {
                                    startDayTime = tabs.get(i).getStartTime();
                                    endDayTime = tabs.get(i).getEndTime();
                                    rightStartTime = Long.toString(endDayTime);
                                    leftStartTime = Long.toString(startDayTime);
                                    todayTab = true;
                                    epg.setFirstTabTime(tabs.get(0).getStartTime(), tabs.get(0).getEndTime());
                                    break;
                                }
                            }

                            // Builds all rows with their events and shows the grid.
                            prepareEPGData(epgDataList);


                        } else {

                            if (noEpg_textView != null)
                                noEpg_textView.setVisibility(View.VISIBLE);
                            showProgress(false);

                            try {
                                epg.setFocusable(false);
                                ((FragmentListener) onFragmentListener()).onFragmentCallBack();
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(Error error) {
                        if (noEpg_textView != null)
                            noEpg_textView.setVisibility(View.VISIBLE);
                        showProgress(false);
                        try {
                            epg.setFocusable(false);
                            ((FragmentListener) onFragmentListener()).onFragmentCallBack();
                        } catch (Exception ignored) {
                        }
                    }
                });
            }

            @Override
            public void onFailure(Error error) {

            }
        });

    }

    /**
     * Fetches programs of the window for all channels, or for channelId when given, and merges
     * them: a channel id replaces the selected row's events, otherwise each reply entry is merged
     * into the row at the same position in the current direction. FinishDayScroll then moves the
     * selection for fast-forward or rewind. Needs mEPGUserChannels from the channel load, and
     * makes no request while its channel list is empty.
     */
    private void requestEPGPreviosorNextData2(String startTime, String endTime, String channelId) {
        showProgress(true);
        List<EPGUserChannels.ChannelData> data =  mEPGUserChannels.getData();
        if(data!=null && data.size() > 0){
            // Init MediaCatalogManager if your provider has not created yet.
            if (instanceOttSDK == null) {
                instanceOttSDK = OttSDK.getInstance();
            }
            if (mMediaManager == null)
                mMediaManager = instanceOttSDK.getMediaManager();

            // A null channelId sends mChannelIds for all rows.
            String channelIDs = channelId == null?mChannelIds:channelId;
            mMediaManager.getEPGPrograms(channelIDs, ""+startTime, ""+endTime, null, new MediaCatalogManager.MediaCatalogCallback<EPGProgramsData>() {
                @Override
                public void onSuccess(@Nullable EPGProgramsData programsData) {
                    if (programsData != null && programsData.getData() != null) {
                        List<EPGProgramsData.ProgramData> programDataList =  programsData.getData();
                        // An empty reply leaves the rows as they are; the lock and spinner are
                        // still released below.
                        if(!programDataList.equals("[]") && programDataList.size() > 0){
                            try {
                                if (channelId != null && !channelId.equalsIgnoreCase("")) {
                                    updateChannelData2(programDataList);
                                } else {
                                    updateEPGData2(programDataList);
                                }
                                showProgress(false);
                                isAPIRequested = false;
                                FinishDayScroll(); // end the scrolling
                            } catch (Exception ignored) {
                                isAPIRequested = false;
                                showProgress(false);
                            }
                        }
                    }
                    // Released on every reply, including after a successful merge.
                    isAPIRequested = false;
                    showProgress(false);
                }

                @Override
                public void onFailure(Error error) {
                    isAPIRequested = false;
                    showProgress(false);
                    Toast.makeText(getActivity(), "program fetch failed " + error.getCode() + " " + error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * To request EPGData if user perform left or right navigation.
     */
    private void requestEPGPreviosorNextData(String startTime, String endTime, String channelId) {
        // The getEPGForTV path is used only when all three arguments are null. Otherwise the user
        // recording data for all channels is refreshed, and then the program page is fetched for
        // the given window.
        if (startTime == null && endTime == null && channelId == null) {

            // Page request through getEPGForTV with 1 where requestEPGData passes 0 and no time
            // window, followed by the same merge and finish steps as requestEPGPreviosorNextData2.
            showProgress(true);
            mMediaManager.getEPGForTV(startTime, endTime, null, 0, INITIAL_OFFSET, 1, channelId, new MediaCatalogManager.MediaCatalogCallback<EPGForTV>() {

                @Override
                public void onSuccess(@Nullable EPGForTV epgForTV) {
                    try {
                        if (epgForTV != null) {
                            List<EPGData> epgDataList = epgForTV.getData();

                            if (epgDataList != null && !epgDataList.equals("[]") && epgDataList.size() > 0) {
                                if (channelId != null && !channelId.equalsIgnoreCase("")) {
                                    updateChannelData(epgDataList);
                                } else {
                                    updateEPGData(epgDataList);
                                }
                            }
                        }
                        showProgress(false);
                        isAPIRequested = false;
                        FinishDayScroll(); // end the scrolling
                    } catch (Exception ignored) {
                        isAPIRequested = false;
                        showProgress(false);
                    }
                }

                @Override
                public void onFailure(Error error) {
                    showProgress(false);
                    isAPIRequested = false;
                }
            });
        } else {
            // User data for all channels is fetched first, so the recorded ids in
            // mUserPreferencesMap are current when the new programs are parsed; the program fetch
            // runs in its callback whether that request succeeds or fails.
            requestUserEPGDataOfChannel(startTime, endTime, null, false, () -> requestEPGPreviosorNextData2(startTime, endTime, channelId));
        }
    }

    /**
     * After 500 ms on the Handler's looper, if a fast-forward or rewind started the scroll and the
     * grid set fastScrollIndex, asks the grid for the program position of fastScrollDuration in
     * that key's direction, selects that column and gives the grid focus. The index is reset to -1
     * in every case, so a later page does not move the selection again.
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
     * Reply entries are matched to rows by position, so the reply must list channels in row order;
     * an entry beyond the last row throws, which the caller's catch absorbs.
     */
    private void updateEPGData(List<EPGData> epgDataList) {
        for (int i = 0; i < epgDataList.size(); i++) {
            Channel channel = mEpgChannelList.get(i);
            addChildEventsToChannel(epgDataList.get(i), channel, direction);
        }
        epg.notifyDataChange();
    }

    /**
     * Same positional matching for the program reply; the row index is passed so the merged row is
     * put back at its own place.
     */
    private void updateEPGData2(List<EPGProgramsData.ProgramData> epgDataList) {
        for (int i = 0; i < epgDataList.size(); i++) {
            Channel channel = mEpgChannelList.get(i);
            addChildEventsToChannel(epgDataList.get(i).getPrograms(), channel, i, direction);
        }
        epg.notifyDataChange();
    }

    /**
     * Turns one channel's program list into events, fills gaps with placeholders and merges the
     * result into the channel's event list at the front or the back depending on direction. An
     * empty program list becomes half-hour placeholders over the current day window instead.
     */
    private void addChildEventsToChannel(List<Program> programsList, Channel channel, int channelsIndex, int direction) {

        List<EpgEvent> listEPGProgram = new ArrayList<>();
        int size2 = programsList.size();
        EpgEvent previousEvent = null;

        if(size2 > 0) {

            for (int j = 0; j < size2; j++) {
                Program responseProgram = programsList.get(j);
                EpgProgram currentProgram = new EpgProgram();
                // set program name and Image url
                ProgramDisplay programDisplay = responseProgram.getDisplay();
                ProgramTarget target = responseProgram.getTarget();
                currentProgram.setmName(programDisplay.getTitle());
                currentProgram.setImageUrl(programDisplay.getImageUrl());
                currentProgram.setTargetPath(target.getPath());
                ProgramPageAttributes pageAttributes = target.getPageAttributes();
                if(pageAttributes != null){
                    if(pageAttributes.getContentType() != null){
                        currentProgram.setContentType(pageAttributes.getContentType());
                    }
                }
                try {
                    if(j == 0){
                        // The fragment-wide templateCode ends up holding the first program's
                        // template of the last row parsed.
                        templateCode = responseProgram.getTemplate();
                    }
                    currentProgram.setTemplate(responseProgram.getTemplate());
                } catch (Exception e) {
                }
                try {
                    currentProgram.setProgramId(""+responseProgram.getId());
                }catch (Exception e) {

                }
                long startTime = 0;
                long endTime = 0;

                ProgramMarkers markers = programDisplay.getMarkers();

                // set time boundaries from API.
                if (markers != null) {
                    StartTime startMarkerTime = markers.getStartTime();
                    EndTime endMarkerTime = markers.getEndTime();

                    if (startMarkerTime != null && startMarkerTime.getValue() != null) {
                        startTime = Long.parseLong(startMarkerTime.getValue());
                        currentProgram.setmStartTime(startTime); // a timestamp specifying the start time (inclusive) of the EpgProgram
                    }

                    if (endMarkerTime != null && endMarkerTime.getValue() != null) {
                        endTime = Long.parseLong(endMarkerTime.getValue());
                        currentProgram.setmEndTime(endTime);
                    }
                }
                

                // The id is looked up as text, so id 42 matches the key "42" stored by the
                // user-data requests.
                if(mUserPreferencesMap.containsKey(""+responseProgram.getId())) {
                    currentProgram.setRecording(true); // EpgProgram id recorded.
                }

                // Fill a gap before this program with a placeholder event.
                
                if (previousEvent != null && previousEvent.getEndTime() != startTime) {
                    // When the previous event does not end where this program starts, a
                    // placeholder from the previous end to this start is added instead, and j is
                    // decremented so the same program is handled again on the next pass, now
                    // matching. Example: A from 100 to 200 and B from 230 to 300 give A, a
                    // placeholder from 200 to 230, then B. The first program never gets one in
                    // front of it.
                    EpgProgram epgProgram = new EpgProgram();
                    epgProgram.setmName("Program not Available");
                    epgProgram.setmStartTime(previousEvent.getEndTime());
                    epgProgram.setmEndTime(startTime);
                    currentProgram = epgProgram;
                    previousEvent = epgProgram;
                    j--;
                }else {
                    previousEvent = currentProgram;
                }
                // Each pass adds one event, either the program or the placeholder in front of it.
                listEPGProgram.add(currentProgram);
            }
        }else{
            try{
                createDummyEPGEvent(listEPGProgram, startDayTime, endDayTime);
            }catch(Exception ignored){
            }
        }

        // Prepending: if the new list's last event starts when the row's first event does, it is
        // dropped so a program shared by two neighbouring windows is not shown twice. Example: a
        // row starting at 2000 and a new list ending with a program at 2000 keep only the row's
        // copy.
        if (direction == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (channel.getEventList() != null ){
                if(channel.getEventList().size()>0 && listEPGProgram.size() > 0) {
                    if (channel.getEventList().get(0).getStartTime() == listEPGProgram.get(listEPGProgram.size() - 1).getStartTime()) {
                        listEPGProgram.remove(listEPGProgram.size() - 1);
                    }
                }
                channel.getEventList().addAll(0, listEPGProgram);
            }else{
                channel.addEventAtIndex(0,listEPGProgram);
            }
        } else {
            // Appending uses the mirror check, dropping the new list's first event when it starts
            // with the row's last event.
            if (channel.getEventList() != null ){
                if(channel.getEventList().size()>0 && listEPGProgram.size() > 0) {
                    if (channel.getEventList().get(channel.getEventList().size() - 1).getStartTime() == listEPGProgram.get(0).getStartTime()) {
                        listEPGProgram.remove(0);
                    }
                }
                channel.getEventList().addAll(listEPGProgram);
            }else{
                channel.addEvent(listEPGProgram);
            }
        }

        // The merged channel is put back at channelsIndex, keeping the list's size and order; an
        // index past the end changes nothing.
        if(mEpgChannelList != null && mEpgChannelList.size() > channelsIndex){
            mEpgChannelList.remove(channelsIndex);
            mEpgChannelList.add(channelsIndex, channel);
        }

    }

    /**
     * Same build and merge as the other overload, for the getEPGForTV reply: times and the
     * recording mark come from a list of typed markers, program ids are not set, and the channel
     * is not put back into mEpgChannelList, which prepareEPGData does itself.
     */
    private void addChildEventsToChannel(EPGData epgChannelData, Channel channel, int direction) {

        List<EpgEvent> listEPGProgram = new ArrayList<>();
        int size2 = epgChannelData.getPrograms().size();
        EpgEvent previousEvent = null;

        if(size2 > 0) {

            for (int j = 0; j < size2; j++) {
                EPGProgram responseProgram = epgChannelData.getPrograms().get(j);
                EpgProgram currentProgram = new EpgProgram();
                // set program name and Image url
                PosterDisplay programDisplay = responseProgram.getDisplay();
                Target target = responseProgram.getTarget();
                currentProgram.setmName(programDisplay.getTitle());
                currentProgram.setImageUrl(programDisplay.getImageUrl());
                currentProgram.setTargetPath(target.getPath());
                Target.PageAttributes pageAttributes = target.getPageAttributes();
                if(pageAttributes != null){
                    if(pageAttributes.getContentType() != null){
                        currentProgram.setContentType(pageAttributes.getContentType());
                    }
                }

                try {
                    if(j == 0){
                        templateCode = responseProgram.getTemplate();
                    }
                    currentProgram.setTemplate(responseProgram.getTemplate());
                } catch (Exception e) {
                }
                long startTime = 0;
                long endTime = 0;

                List<PosterDisplay.Marker> markerTimesList = programDisplay.getMarkers();

                // set time boundaries from API.
                if (markerTimesList != null) {
                    for (PosterDisplay.Marker currentMarker : markerTimesList) {
                        try {
                            // Markers are matched by type name and other types are ignored; a
                            // value that is not a number only skips that marker.
                            switch (currentMarker.getMarkerType()) {
                                case "startTime":
                                    startTime = Long.parseLong(currentMarker.getValue());
                                    currentProgram.setmStartTime(startTime); // a timestamp specifying the start time (inclusive) of the EpgProgram
                                    break;
                                case "endTime":
                                    endTime = Long.parseLong(currentMarker.getValue());
                                    currentProgram.setmEndTime(endTime);
                                    break;
                                case "recordingLabel":
                                    currentProgram.setRecording(true); // EpgProgram id recorded.
                                    break;
                            }
                        } catch (NumberFormatException ignored) {
                            // skip a marker with an invalid time value
                        }
                    }
                }

                // Fill a gap before this program with a placeholder event.

                if (previousEvent != null && previousEvent.getEndTime() != startTime) {
                    EpgProgram epgProgram = new EpgProgram();
                    epgProgram.setmName("Program not Available");
                    epgProgram.setmStartTime(previousEvent.getEndTime());
                    epgProgram.setmEndTime(startTime);
                    currentProgram = epgProgram;
                    previousEvent = epgProgram;
                    j--;
                }else {
                    previousEvent = currentProgram;
                }
                listEPGProgram.add(currentProgram);
            }
        }else{
            try{
                createDummyEPGEvent(listEPGProgram, startDayTime, endDayTime);
            }catch(Exception ignored){
            }
        }

        if (direction == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (channel.getEventList() != null ){
                if(channel.getEventList().size()>0 && listEPGProgram.size() > 0) {
                    if (channel.getEventList().get(0).getStartTime() == listEPGProgram.get(listEPGProgram.size() - 1).getStartTime()) {
                        listEPGProgram.remove(listEPGProgram.size() - 1);
                    }
                }
                channel.getEventList().addAll(0, listEPGProgram);
            }else{
                channel.addEventAtIndex(0,listEPGProgram);
            }
        } else {
            if (channel.getEventList() != null ){
                if(channel.getEventList().size()>0 && listEPGProgram.size() > 0) {
                    if (channel.getEventList().get(channel.getEventList().size() - 1).getStartTime() == listEPGProgram.get(0).getStartTime()) {
                        listEPGProgram.remove(0);
                    }
                }
                channel.getEventList().addAll(listEPGProgram);
            }else{
               channel.addEvent(listEPGProgram);
            }
        }

    }


    /**
     * Appends one Channel per entry, in order, with name, id and image URL; events are added later
     * by prepareChildEvents. With a configured prefix, the image field is trimmed and split on
     * commas and the second piece is preferred: " a.png,b.png " gives the prefix plus b.png, and
     * "a.png" gives the prefix plus a.png. Without a prefix, getImageAbsolutePath supplies the
     * URL.
     */
    private void prepareChannelData(List<EPGUserChannels.ChannelData> channelsList) {


        for (EPGUserChannels.ChannelData channelData : channelsList) {
            Channel channel = new Channel();
            // set channel name
            channel.setName(channelData.getDisplay().getTitle());
            // set channel id
            try {
                // A missing id is ignored and leaves the channel without one, so
                // prepareChildEvents finds no programs for it.
                channel.setChannelId(channelData.getId().toString());
            } catch (Exception e) {
            }
            // set channel image
            if (mChannelImagePath != null  && !mChannelImagePath.equalsIgnoreCase("")) {

                String channelsImagesUrls = channelData.getDisplay().getImageUrl().trim(); // trim to remove extra spaces

                // An image field that is empty after trimming leaves the channel without an image
                // URL.
                if (!channelsImagesUrls.equalsIgnoreCase("")){
                    try {

                        String[] splitUrls = channelsImagesUrls.split(",");

                        if(splitUrls.length>1){
                            channel.setChannelImageUrl(mChannelImagePath + splitUrls[1]);
                        }else{
                            channel.setChannelImageUrl(mChannelImagePath + splitUrls[0]);
                        }
                    } catch (Exception e) {
                        //get urls using otherWise
                        channel.setChannelImageUrl(mMediaManager.getImageAbsolutePath(channelData.getDisplay().getImageUrl()).trim());

                    }
                }
            } else {
                channel.setChannelImageUrl(mMediaManager.getImageAbsolutePath(channelData.getDisplay().getImageUrl()).trim());
            }
            channel.setArchived(false);
            channel.setPlaying(false);
            mEpgChannelList.add(channel);
        }
    }

    /**
     * Parsing and preparing data for EPG library.
     */
    private void prepareEPGData(List<EPGForTV.EPGData> epgDataList) {

        // Builds a row per reply entry, with the id taken from the channel metadata and the same
        // image rules as prepareChannelData, puts its events in front, appends the row to the list
        // and finally shows the grid.
        for (EPGForTV.EPGData epgData : epgDataList) {

            EPGForTV.EPGChannel newChannel = epgData.getChannel();
            String channelName = newChannel.getDisplay().getTitle();

            Channel channel = new Channel();
            // set channel name
            channel.setName(channelName);
            // set channel id
            try {
                channel.setChannelId(newChannel.getMetadata().getId().getValue());
            } catch (Exception e) {
            }

            // set channel image
            if (mChannelImagePath != null  && !mChannelImagePath.equalsIgnoreCase("")) {

                String channelsImagesUrls = newChannel.getDisplay().getImageUrl().trim(); // trim to remove extra spaces

                if (!channelsImagesUrls.equalsIgnoreCase("")){
                    try {

                        String[] splitUrls = channelsImagesUrls.split(",");

                        if(splitUrls.length>1){
                            channel.setChannelImageUrl(mChannelImagePath + splitUrls[1]);
                        }else{
                            channel.setChannelImageUrl(mChannelImagePath + splitUrls[0]);
                        }
                    } catch (Exception e) {
                        //get urls using otherWise
                        channel.setChannelImageUrl(mMediaManager.getImageAbsolutePath(newChannel.getDisplay().getImageUrl()).trim());

                    }
                }
            } else {
                channel.setChannelImageUrl(mMediaManager.getImageAbsolutePath(newChannel.getDisplay().getImageUrl()).trim());
            }
            channel.setArchived(false);
            channel.setPlaying(false);

            addChildEventsToChannel(epgData, channel, KeyEvent.KEYCODE_DPAD_LEFT); // initial load adds the events at the start of the list.

            mEpgChannelList.add(channel);

        }

        updateDataonEPG();
    }

    // This function is used to update data only in selected channel.
    private void updateChannelData(List<EPGData> epgDataList) {
        // Only the first reply entry is used, and its events replace the selected row's events
        // entirely, without placeholder days or boundary checks; an empty parse or any failure
        // leaves the row as it was.
        if(epgDataList != null ) {
            try {
                List<EpgEvent> listEPGEvent = parseChildEvents(epgDataList.get(0).getPrograms());

                if (listEPGEvent != null && listEPGEvent.size() > 0) {
                    mEpgChannelList.get(selectedChannelPosition).getEventList().clear();
                    mEpgChannelList.get(selectedChannelPosition).getEventList().addAll(listEPGEvent);
                    epg.notifyDataChange(); // refreshing EPG Grid View.
                }
            } catch (Exception ignored) {
            }
        }
    }

    // This function is used to update data only in selected channel.
    private void updateChannelData2(List<EPGProgramsData.ProgramData> epgDataList) {
        // Same replacement for the program reply; events parsed here carry program ids and
        // recording marks taken from mUserPreferencesMap.
        if(epgDataList != null ) {
            try {
                List<EpgEvent> listEPGEvent = parseChildEvents2(epgDataList.get(0).getPrograms());

                if (listEPGEvent != null && listEPGEvent.size() > 0) {
                    mEpgChannelList.get(selectedChannelPosition).getEventList().clear();
                    mEpgChannelList.get(selectedChannelPosition).getEventList().addAll(listEPGEvent);
                    epg.notifyDataChange(); // refreshing EPG Grid View.
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Builds events from getEPGForTV programs with each field in its own try, so a missing part
     * leaves that field unset instead of stopping the parse. Gaps get placeholders as in
     * addChildEventsToChannel, but an empty input gives an empty list, and program ids are not
     * set.
     */
    private List<EpgEvent> parseChildEvents(List<EPGProgram> epgPrograms) {

        List<EpgEvent> listEPGProgram = Lists.newArrayList();
        int size2 = epgPrograms.size();
        EpgEvent previousEvent = null;

        if(size2 > 0) {

            for (int j = 0; j < size2; j++) {
                EPGProgram responseProgram = epgPrograms.get(j);
                EpgProgram currentProgram = new EpgProgram();
                // set program name and Image url
                PosterDisplay programDisplay = responseProgram.getDisplay();

                try {
                    currentProgram.setTemplate(responseProgram.getTemplate());
                } catch (Exception e) {
                }
                try{
                    currentProgram.setmName(programDisplay.getTitle());
                }catch (Exception e){
                }
                try{
                    currentProgram.setTargetPath(responseProgram.getTarget().getPath());
                }catch (Exception e){
                }
                try{
                    currentProgram.setContentType(responseProgram.getTarget().getPageAttributes().getContentType());
                }catch (Exception e){
                }
                try{
                    currentProgram.setImageUrl(programDisplay.getImageUrl());
                }catch (Exception e){
                }
                long startTime = 0;
                long endTime = 0;

                List<PosterDisplay.Marker> markerTimesList = programDisplay.getMarkers();

                if (markerTimesList != null) {
                    for (PosterDisplay.Marker currentMarker : markerTimesList) {
                        try {
                            switch (currentMarker.getMarkerType()) {
                                case "startTime":
                                    startTime = Long.parseLong(currentMarker.getValue());
                                    currentProgram.setmStartTime(startTime); // a timestamp specifying the start time (inclusive) of the EpgProgram
                                    break;
                                case "endTime":
                                    endTime = Long.parseLong(currentMarker.getValue());
                                    currentProgram.setmEndTime(endTime);
                                    break;
                                case "recordingLabel":
                                    currentProgram.setRecording(true); // EpgProgram id recorded.
                                    break;
                            }
                        } catch (NumberFormatException ignored) {
                            // skip a marker with an invalid time value
                        }
                    }
                }

                // Fill a gap before this program with a placeholder event.

                if (previousEvent != null && previousEvent.getEndTime() != startTime) {
                    EpgProgram epgProgram = new EpgProgram();
                    epgProgram.setmName("Program not Available");
                    epgProgram.setmStartTime(previousEvent.getEndTime());
                    epgProgram.setmEndTime(startTime);
                    currentProgram = epgProgram;
                    previousEvent = epgProgram;
                    j--;
                } else {
                    previousEvent = currentProgram;
                }
                listEPGProgram.add(currentProgram);
            }
        }
        return listEPGProgram;
    }

    /**
     * Program-reply version of parseChildEvents: it also sets the program id and marks an event as
     * recording when that id is in mUserPreferencesMap, skipping the lookup for a null id.
     */
    private List<EpgEvent> parseChildEvents2(List<EPGProgramsData.Program> epgPrograms) {

        List<EpgEvent> listEPGProgram = Lists.newArrayList();
        int size2 = epgPrograms.size();
        EpgEvent previousEvent = null;

        if(size2 > 0) {

            for (int j = 0; j < size2; j++) {
                EPGProgramsData.Program responseProgram = epgPrograms.get(j);
                EpgProgram currentProgram = new EpgProgram();
                // set program name and Image url
                EPGProgramsData.ProgramDisplay programDisplay = responseProgram.getDisplay();

                try {
                    currentProgram.setTemplate(responseProgram.getTemplate());
                } catch (Exception e) {
                }
                try{
                    currentProgram.setmName(programDisplay.getTitle());
                }catch (Exception e){
                }
                try{
                    currentProgram.setTargetPath(responseProgram.getTarget().getPath());
                }catch (Exception e){
                }
                try{
                    currentProgram.setContentType(responseProgram.getTarget().getPageAttributes().getContentType());
                }catch (Exception e){
                }
                try{
                    currentProgram.setImageUrl(programDisplay.getImageUrl());
                }catch (Exception e){
                }
                try{
                    currentProgram.setProgramId(""+responseProgram.getId());
                }catch (Exception e){
                }
                long startTime = 0;
                long endTime = 0;

                EPGProgramsData.ProgramMarkers markers = programDisplay.getMarkers();

                if (markers != null) {
                    EPGProgramsData.StartTime startMarkerTime = markers.getStartTime();
                    EPGProgramsData.EndTime endMarkerTime = markers.getEndTime();

                    if (startMarkerTime != null && startMarkerTime.getValue() != null) {
                        startTime = Long.parseLong(startMarkerTime.getValue());
                        currentProgram.setmStartTime(startTime); // a timestamp specifying the start time (inclusive) of the EpgProgram
                    }

                    if (endMarkerTime != null && endMarkerTime.getValue() != null) {
                        endTime = Long.parseLong(endMarkerTime.getValue());
                        currentProgram.setmEndTime(endTime);
                    }
                }

                if(responseProgram.getId()!=null && mUserPreferencesMap.containsKey(""+responseProgram.getId())) {
                    currentProgram.setRecording(true); // EpgProgram id recorded.
                }

                // Fill a gap before this program with a placeholder event.

                if (previousEvent != null && previousEvent.getEndTime() != startTime) {
                    EpgProgram epgProgram = new EpgProgram();
                    epgProgram.setmName("Program not Available");
                    epgProgram.setmStartTime(previousEvent.getEndTime());
                    epgProgram.setmEndTime(startTime);
                    currentProgram = epgProgram;
                    previousEvent = epgProgram;
                    j--;
                } else {
                    previousEvent = currentProgram;
                }
                listEPGProgram.add(currentProgram);
            }
        }
        return listEPGProgram;
    }

    /**
     * Makes the grid focusable with a visible selection before asking for focus; used after each
     * load and callable from outside.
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

    /**
     * Clears the edge flags so paging can run again, then restarts the load chain, in which the
     * Today tab resets the edge markers and the window.
     */
    public void reload() {
        isLEftReached = false;
        isRightReached = false;
        requestChannelsData();
    }

    /**
     * Does nothing without a grid or while isGoliveVisible is true; otherwise shows the selection,
     * focuses the grid, moves it with goLive and redraws.
     */
    public void requestFocusToCurrentLive() {
        if (epg == null) return;

        if (epg.isGoliveVisible()) return;

        // Show visible highlighted indicator on epg.
        epg.setShowSelection(true);
        epg.setFocusable(true);
        epg.requestFocus();
        // reset to current live position
        epg.goLive();
        epg.notifyDataChange();
    }

    /**
     * INVISIBLE keeps the view's layout space, unlike GONE.
     */
    public void hideShowFragment(boolean isToShow) {
        if (view == null) return;

        if (isToShow) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Looks up templateCode in Constants.mCommonTemplateHashMap, ignoring case, and stores the
     * matching bean; no match leaves mTVGuideBean as it was, and any exception is ignored.
     */
    private void fetchTamplate(OttSDK instanceOttSDK) {
        try{
            if (Constants.mCommonTemplateHashMap.size() >= 0) {
                for (Map.Entry<String, TVGuideBean> stringTVGuideBeanEntry : Constants.mCommonTemplateHashMap.entrySet()) {
                    String key = stringTVGuideBeanEntry.getKey();
                    if (key.equalsIgnoreCase(templateCode)) {
                        mTVGuideBean = stringTVGuideBeanEntry.getValue();
                        break;
                    }
                }
            }else{
                NavigationUtils.fetchTemplate(instanceOttSDK);
            }
        }catch(Exception e){
        }

    }



    /**
     * Placeholder returned by the adapter for a position past a row's end; it spans the current
     * day window, is never recording, ignores setRecording and has no path, id or template.
     */
    private EpgEvent createDummyEPGEvent() {
        return new EpgEvent() {
            @Override
            public long getStartTime() {
                return leftStartTime != null ? startDayTime : 0;
            }

            @Override
            public long getEndTime() {
                return rightStartTime != null ? endDayTime : 0;
            }

            @Override
            public String getName() {
                return "Program not Available";
            }

            @Override
            public boolean isRecording() {
                return false;
            }

            @Override
            public void setRecording(boolean isRecording) {

            }

            @Override
            public String getImageURl() {
                return null;
            }

            @Override
            public String getContentType() {
                return null;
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
        };
    }

    /**
     * Fills the window from startDate to endDate with back-to-back placeholders of at most half an
     * hour each, the last one cut to endDate. Example with half an hour as 1,800,000: 0 to
     * 4,000,000 gives 0 to 1,800,000, then 1,800,000 to 3,600,000, then 3,600,000 to 4,000,000.
     * Equal bounds give one empty placeholder, and a start after the end adds nothing.
     */
    private void createDummyEPGEvent(List<EpgEvent> listEPGProgram, long startDate, long endDate) {
        long currentStartTime = startDate;

        EpgEvent previousEvent = null;
        while(currentStartTime <= endDate) {
            long endTime = getEventEnd(currentStartTime, endDate);
            EpgProgram currentProgram = new EpgProgram();
            currentProgram.setmName("Program not Available");
            if(previousEvent != null){
                currentProgram.setmStartTime(previousEvent.getEndTime());
            }else{
                currentProgram.setmStartTime(currentStartTime);
            }
            currentProgram.setmEndTime(endTime);
            previousEvent = currentProgram;
            listEPGProgram.add(currentProgram);
            // Stops once a placeholder reaches endDate, which getEventEnd ensures for the last
            // one.
            if (endTime == endDate) break;
            currentStartTime = endTime;
        }
    }

    /**
     * Returns the smaller of startTime plus AlarmManager.INTERVAL_HALF_HOUR, which is 1,800,000,
     * half an hour in milliseconds, and endTime.
     */
    private long getEventEnd(long startTime, long endTime) {
        long defaultDuration = AlarmManager.INTERVAL_HALF_HOUR;
        long maxDate = startTime + defaultDuration;
        return (maxDate >= endTime) ? endTime: maxDate;
    }

    public boolean isEPGLoading() {
        return isProgressShowing();
    }

    /**
     * True while a page request holds the input lock.
     */
    public boolean isEPGAPICalled() {
        return isAPIRequested;
    }

    public boolean isEmptyTextViewShowing() {
        return (noEpg_textView != null && noEpg_textView.getVisibility() == View.VISIBLE);
    }

    /**
     * Shows the empty state: drops the channel object, shows the empty text, stops the spinner,
     * makes the grid unfocusable and notifies the fragment listener; a failure in the last two
     * steps, such as a listener of another type, is ignored.
     */
    private void showEmptyPage() {
        mEPGUserChannels = null;
        if (noEpg_textView != null)
            noEpg_textView.setVisibility(View.VISIBLE);
        showProgress(false);
        try {
            epg.setFocusable(false);
            ((FragmentListener) onFragmentListener()).onFragmentCallBack();
        } catch (Exception ignored) {
        }
    }
}

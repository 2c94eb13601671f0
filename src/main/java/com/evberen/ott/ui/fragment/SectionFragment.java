/*
 * Shows one content or details page as vertically stacked Leanback rows of cards, fetched from the
 * OTT SDK for the target path passed in the fragment arguments. Arguments are read in onAttach,
 * and the first request starts 100 ms after onActivityCreated. The page response flows through
 * createListRows, which turns section panes into ListRowWithControls entries in listRows; loadRows
 * then appends to mRowsAdapter only the entries past its current size, with a banner row kept at
 * position zero. Sections that arrive without cards but with more data are queued and fetched in
 * batches of up to four as the user scrolls near the end. On pages flagged for refresh, the
 * clicked row and card are remembered so that requestFocusRunnable can restore the selection when
 * the fragment resumes.
 */
package com.evberen.ott.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridView;

import com.bumptech.glide.Glide;
import com.evberen.ott.R;
import com.evberen.ott.data.factory.RowAdapterFactory;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.PlayerInvokedListener;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.interfaces.EmptyButtonClickCallback;
import com.evberen.ott.ui.interfaces.ErrorCallback;
import com.evberen.ott.ui.widget.helper.HeaderItemWithControls;
import com.evberen.ott.ui.widget.helper.ListRowWithControls;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Banner;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.Tabs;
import com.evberen.ottsdk.model.TabsInfo;
import com.evberen.ottsdk.rest.network.RestAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;

public class SectionFragment extends BaseFragment {

    /**
     * Rows actually shown in mRowsFragment; its size is the listRows index from which loadRows
     * resumes appending, so the two lists are expected to grow in step.
     */
    ArrayObjectAdapter mRowsAdapter;
    RowsSupportFragment mRowsFragment;
    private FrameLayout frameLayout;
    private FragmentActivity mActivity;
    /**
     * Filled by requestBanners, createSingleListRow and requestLoadMoreSectionData, and cleared on
     * reload or when a page request fails.
     */
    final List<ListRowWithControls> listRows = new ArrayList<>(); //Holds all data(Section Data) row wise
    /**
     * Sections whose first payload had no cards but reported more data; the head of this list is
     * consumed in batches of at most MAX_SECTIONS by processLoadMoreSections and
     * requestLoadMoreSectionData.
     */
    final List<Section> loadMoreSections = new ArrayList<>();
    private Bundle mBundle;
    /**
     * Dedicated to requestFocusRunnable, so that a pending post can be removed before reposting
     * and when the view is destroyed.
     */
    private final Handler requestHandler = new Handler();
    /**
     * Next row id, incremented for every header created and reset to zero in reloadData; row ids
     * are later used as indexes into listRows by the click listener.
     */
    int HEADER_ID = 0;
    private boolean showTopView = false;
    String targetPage = "";
    private StringBuilder sourceScreenBuilder = new StringBuilder();
    private String code;
    private boolean loadMore = false;
    private boolean hasMenuRow = false;
    private boolean hasBannerRow = false;
    boolean processSectionData = false;
    /**
     * Both the batch size for load-more requests and the distance from the end of mRowsAdapter at
     * which the selection listener starts the next batch.
     */
    final static private int MAX_SECTIONS = 4;
    /**
     * loadHomeRows calls loadRows only when its counter equals this value; requestBanners and
     * createListRows each add one, so a single load with banners brings the counter to two.
     */
    private final static int TOTAL_HOME_API_CALLS = 3;
    private final static int INTERVAL = 15 * 60 * 1000; //900000
    /**
     * Reset to zero by reloadData; only loadHomeRows increments it.
     */
    private int COUNTER_HOME_API_CALL = 0;
    private boolean isRecordingErrorMessageShow = false;
    private RelativeLayout mPreLoginLayout;
    private AppCompatTextView mPreLoginMessage;
    private Timer timer;
    /**
     * When true, getPageContentByTarget turns the REST cache off before its request; onResume sets
     * it for a pending recordings or on-demand reload, and a successful page response clears it.
     */
    boolean disableCashing = false;
    private boolean catchUpDetail = false;
    private String pageType;
    private List<Banner> banners = new ArrayList<>();
    private List<Banner> mBannerList;
    /**
     * Adapter position of the row selected at the last view-all or player click, or -1 when
     * nothing should be restored; read by requestFocusRunnable.
     */
    int lastSelectedRowIndex = -1;
    private List<Tabs> mTabsList;
    private TabsInfo mTabsInfo;
    private List<PageData> mPageDataList;
    private long dataLoadTime = 0;
    /**
     * Last value given to hideShowFragment; the selection listener and the focus runnable do
     * nothing while it is false.
     */
    boolean fragmentVisibility = true;
    ContentPage mContentPage;
    FrameLayout section_rows_fragment;

    /**
     * Header code of the row whose card or view-all item was clicked, or null when no selection is
     * to be restored.
     */
    String mSelectedSection = null;
    /**
     * Either the literal viewAll or the target path of the card that started the player; null
     * means there is no card to restore.
     */
    String mSelectedCardItem = null;

    private OttSDK mOttSDK;
    private List<Card> buttonPosterList;

    /**
     * Set while requestFocusRunnable restores a selection, so an overlapping run only skips the
     * restore work.
     */
    boolean isRequestFocusProcessing = false;
    /**
     * Set in getBundleData for the my_recordings and on_demand paths and for any path containing
     * favourite.
     */
    boolean isPageRefreshNeed = false; //section and details page
    /**
     * Double-click guard for card and banner clicks, reset one second after each accepted click.
     */
    private boolean isItemClicked = false;
    /**
     * Source label from the arguments, passed through to navigation, tracking and the payment
     * flow.
     */
    private String sourceComing = "";

    /**
     * Arguments are read here so targetPage and the refresh flags are set before onCreateView; the
     * fragment must be created with arguments, because getBundleData calls containsKey on them
     * directly.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mBundle = getArguments();
        getBundleData();
    }

    /**
     * Builds the layout and the nested rows fragment only; data is requested later from
     * onActivityCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_section, container, false);
        initFragment(root);
        return root;
    }

    /**
     * The spinner shows at once, while the request is deferred by 100 ms so it runs after the
     * current lifecycle callbacks have returned.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showProgress(true);
        new Handler().postDelayed(this::makeAPIRequest, 100);
    }


    @SuppressLint("RestrictedApi")
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Acts only when this is the top fragment and a SectionFragment sits in the browse container.
     * A pending view-all flag always triggers a reload and is consumed. Otherwise a
     * refresh-enabled page reloads with caching off when both reload preferences are true, and
     * every other case forgets the remembered card and section and just restores focus to the
     * saved row.
     */
    @Override
    public void onResume() {
        super.onResume();
        Fragment f;
        if(mActivity != null && ((MainActivity) mActivity).isThisTopFragment(SectionFragment.this)){
            // Falls back to the home container when the main browse container holds no fragment.
            f = mActivity.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
            if(f == null) {
                f = mActivity.getSupportFragmentManager().findFragmentById(R.id.main_home_browse_fragment);
            }
            if (section_rows_fragment != null && f != null && f instanceof SectionFragment) {
                hideShowFragment(true);
                PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
                if (preferenceUtils.getBooleanPreference("pref_key_my_record_section_view_all")) {
                    preferenceUtils.setBooleanPreference("pref_key_my_record_section_view_all", false);
                    reloadData();
                } else {
                    // The reload-need preference is cleared before reloading, so the next resume
                    // restores focus instead of reloading again.
                    if (isPageRefreshNeed && preferenceUtils.getBooleanPreference("pref_key_my_record_on_demand_section_reload") && preferenceUtils.getBooleanPreference("pref_key_my_record_on_demand_section_reload_need")) {
                        preferenceUtils.setBooleanPreference("pref_key_my_record_on_demand_section_reload_need", false);
                        disableCashing = true;
                        reloadData();
                    } else {
                        mSelectedSection = null;
                        mSelectedCardItem = null;
                        requestFocusItems();
                    }
                }
            }
        }

    }


    /**
     * Drops any pending focus request so the runnable does not run against a destroyed view
     * hierarchy.
     */
    @Override
    public void onDestroyView() {
        requestHandler.removeCallbacks(requestFocusRunnable);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Only an OK result from the sign-in, sign-up or sign-out request codes reloads the page;
     * every other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == Constants.REQUEST_CODE_SIGN_IN
                || requestCode == Constants.REQUEST_CODE_SIGN_UP || requestCode == Constants.REQUEST_CODE_SIGN_OUT) && resultCode == Activity.RESULT_OK) {
            reloadData();
        }
    }

    /**
     * Pins the selected row at a fixed pixel offset from the top of the grid. The default offset
     * is replaced by the banner offset when a banner list has entries, and the details offset
     * replaces both on a Details page. Alignment percentages are disabled so only the pixel value
     * applies, and the grid itself is made non-focusable; a finishing activity skips all of this.
     */
    private void adjustTopPadding() {
        if (getActivity() != null && !getActivity().isFinishing()) {

            Resources res = getResources();
            VerticalGridView verticalView = mRowsFragment.getVerticalGridView();


            int topPadding = res.getDimensionPixelSize(R.dimen.section_rows_fragment_align_top);
            if (mBannerList != null && mBannerList.size() > 0) {
                topPadding = res.getDimensionPixelSize(R.dimen.section_rows_fragment_align_top_with_banner);
            }
            if (PageType.getType(pageType).equals(PageType.Details)) {
                topPadding = res.getDimensionPixelSize(R.dimen.detail_section_rows_fragment_align_top);
            }

            verticalView.setItemAlignmentOffset(0);
            verticalView.setItemAlignmentOffsetPercent(VerticalGridView.ITEM_ALIGN_OFFSET_PERCENT_DISABLED);
            verticalView.setWindowAlignmentOffset(topPadding);
            verticalView.setWindowAlignmentOffsetPercent(VerticalGridView.WINDOW_ALIGN_OFFSET_PERCENT_DISABLED);
            verticalView.setWindowAlignment(VerticalGridView.WINDOW_ALIGN_NO_EDGE);
            verticalView.setFocusable(false);
            verticalView.setFocusableInTouchMode(false);
        }
    }

    /**
     * Selects the menu row without animation, at position 1 when a banner row occupies position 0
     * and at 0 otherwise; nothing happens without a menu row.
     */
    public void requestFocusMenuRow() {
        if (hasMenuRow) {
            if (banners != null && hasBannerRow)
                mRowsFragment.setSelectedPosition(1, false);
            else
                mRowsFragment.setSelectedPosition(0, false);
        }
    }

    /**
     * Removing before posting leaves at most one pending focus request, so repeated calls collapse
     * into a single run.
     */
    private void requestFocusItems() {
        requestHandler.removeCallbacks(requestFocusRunnable);
        requestHandler.post(requestFocusRunnable);
    }

    /**
     * Resets every piece of row state and the API counter before requesting again. mPageDataList
     * is nulled so makeAPIRequest fetches the page instead of rebuilding rows from the list
     * already held, and the basic empty screen is hidden first when the last load ended empty.
     */
    public void reloadData() {
        if (Constants.IS_SECTION_EMPTY) {
            hideEmptyBasicSreen();
        }
        showProgress(true);
        hasBannerRow = false;
        hasMenuRow = false;
        processSectionData = false;
        loadMoreSections.clear(); //clear more section can load
        HEADER_ID = 0;
        listRows.clear(); //section data list
        loadMore = false;
        COUNTER_HOME_API_CALL = 0;
        mRowsAdapter.clear();
        mPageDataList = null;
        makeAPIRequest();
        dataLoadTime = System.currentTimeMillis();
        Constants.IS_SECTION_EMPTY = false;
    }

    /**
     * For the recordings, on-demand and favourite paths this enables refresh-on-return and sets
     * both shared preferences to true; any other path sets them to false, so the preferences
     * reflect the most recently attached section. Keys missing from the bundle leave the field
     * defaults in place.
     */
    private void getBundleData() {
        if (mBundle.containsKey(Constants.TARGET_PATH)) {
            targetPage = mBundle.getString(Constants.TARGET_PATH);
            PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
            if (targetPage != null && (targetPage.equalsIgnoreCase("my_recordings") || targetPage.equalsIgnoreCase("on_demand") || targetPage.contains("favourite"))) {
                isPageRefreshNeed = true;
                preferenceUtils.setBooleanPreference("pref_key_my_record_section", true);
                preferenceUtils.setBooleanPreference("pref_key_my_record_on_demand_section_reload", true);
            } else {
                isPageRefreshNeed = false;
                preferenceUtils.setBooleanPreference("pref_key_my_record_section", false);
                preferenceUtils.setBooleanPreference("pref_key_my_record_on_demand_section_reload", false);
            }
        }
        if (mBundle.containsKey("banner_data")) {
            mBannerList = mBundle.getParcelableArrayList("banner_data");
        }
        if (mBundle.containsKey(Constants.ITEM_CODE)) {
            code = mBundle.getString(Constants.ITEM_CODE);
        }
        if (mBundle.containsKey(Constants.SOURCE_COMING)) {
            sourceComing = mBundle.getString(Constants.SOURCE_COMING);
        }
        if (mBundle.containsKey(Constants.MY_RECORDING_ERROR_SHOW)) {
            isRecordingErrorMessageShow = mBundle.getBoolean(Constants.MY_RECORDING_ERROR_SHOW, false);
        }

    }

    /**
     * Needs mContentPage, mPageDataList and pageType from the page response. On a Details page the
     * first pane of type content supplies the header view and later content panes are ignored;
     * padding is adjusted for every page type.
     */
    final void setExtraData() {
        String pageCode = mContentPage.getPageInfo().getPath();
        if (PageType.getType(pageType).equals(PageType.Details)) {
            for (int k = 0; k < mPageDataList.size(); k++) {
                if (mPageDataList.get(k).getPaneType().equalsIgnoreCase("content")) {
                    showTopView = true;
                    addHeaderView(getView(), k);
                    break;
                }
            }
        }
        adjustTopPadding();
    }

    /**
     * Reuses a rows fragment already in the container, as after recreation, instead of adding a
     * second one. The same ArrayObjectAdapter instance is kept for the life of the view, so
     * reloadData clears it rather than replacing it.
     */
    private void initFragment(View view) {
        initBasicViews(view);
        frameLayout = (FrameLayout) view.getRootView();
        section_rows_fragment = view.findViewById(R.id.section_rows_fragment);
        FragmentManager fm = getChildFragmentManager();
        if (fm.findFragmentById(R.id.section_rows_fragment) == null) {
            mRowsFragment = new RowsSupportFragment();
            // The transaction is committed asynchronously; the listener, expand and adapter calls
            // below are made on the new instance straight away.
            fm.beginTransaction().replace(R.id.section_rows_fragment, mRowsFragment).commit();
        } else {
            mRowsFragment = (RowsSupportFragment) fm.findFragmentById(R.id.section_rows_fragment);
        }
        mRowsFragment.setOnItemViewSelectedListener(mOnItemViewSelectedListener);
        mRowsFragment.setOnItemViewClickedListener(mOnItemViewClickedListener);
        mRowsFragment.setExpand(true);
        ListRowPresenter renderer = new ListRowPresenter(4);
        renderer.setShadowEnabled(true);
        mRowsAdapter = new ArrayObjectAdapter(renderer);
        mRowsFragment.setAdapter(mRowsAdapter);
        Constants.IS_SECTION_EMPTY = false;
        showProgress(true);
    }

    /**
     * Inflates the header layout into the root frame, then fills the title, subtitle and icon
     * views found under v from the content pane at position. Each data row is scanned element by
     * element: a non-empty image element loads through Glide and ends that row's scan, a title
     * text element replaces the content title and ends the row, and a subtitle element fills and
     * shows the subtitle. Both image loads fall back to the empty channel icon.
     */
    @SuppressLint("SetTextI18n")
    private void addHeaderView(View v, int position) {
        if (mActivity != null && showTopView) {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            View topView = inflater.inflate(R.layout.header_section, frameLayout, false);
            frameLayout.addView(topView);
            AppCompatTextView primaryName = v.findViewById(R.id.header_screen_title);
            AppCompatTextView secondaryName = v.findViewById(R.id.header_screen_subtitle);
            ImageView iconImage = v.findViewById(R.id.header_item_icon);
            Content content = mPageDataList.get(position).getContent();
            primaryName.setText(content.getTitle());
            List<Content.DataRow> rowList = content.getDataRows();
            int mSize = rowList.size();
            String elementImagePath = "";
            for (int i = 0; i < mSize; i++) {
                Content.DataRow row = rowList.get(i);
                int elementsSize = row.getElements().size();
                for (int j = 0; j < elementsSize; j++) {
                    Content.Elements element = row.getElements().get(j);
                    String elementType = element.getElementType();
                    if (elementType.equalsIgnoreCase("image")) {
                        Drawable defaultDrawable = getResources().getDrawable(R.drawable.ic_empty_channel_icon);
                        elementImagePath = element.getData();
                        if (!elementImagePath.isEmpty()) {
                            Glide.with(mActivity).load(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(elementImagePath))
                                    .error(defaultDrawable)
                                    .placeholder(defaultDrawable)
                                    .into(iconImage);
                            break;
                        }
                    } else if (elementType.equalsIgnoreCase("text")) {
                        if (element.getElementSubtype().equalsIgnoreCase("title")) {
                            primaryName.setText(element.getData());
                            break;
                        } else if (element.getElementSubtype().equalsIgnoreCase("subtitle")) {
                            secondaryName.setText(element.getData());
                            secondaryName.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // elementImagePath holds the path of the last image element visited, so the background
            // image is used when no image element was visited or the last one had an empty path.
            if (elementImagePath != null && elementImagePath.trim().length() == 0 && content != null && content.getBackgroundImage() != null && content.getBackgroundImage().trim().length() > 0) {
                Drawable defaultDrawable = getResources().getDrawable(R.drawable.ic_empty_channel_icon);
                String bgImage = content.getBackgroundImage().trim();
                if (!bgImage.isEmpty()) {
                    Glide.with(mActivity).load(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(bgImage))
                            .error(defaultDrawable)
                            .placeholder(defaultDrawable)
                            .into(iconImage);
                }
            }
            // The top view is made visible only if it exists in v.
            LinearLayout detailsTopView = v.findViewById(R.id.header_top_view);
            if (detailsTopView != null) {
                detailsTopView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Initialises the SDK first when no instance exists; both paths then fetch the page when
     * mPageDataList is null, or rebuild the rows from the list already held. An init failure shows
     * an error layout whose retry hides it and calls reloadData.
     */
    private void makeAPIRequest() {
        if (OttSDK.sInstance == null) {
            APIUtils.initSDK(mActivity, new APIUtils.SDKInitStatusListener() {
                @Override
                public void onSuccess(String message) {
                    mOttSDK = OttSDK.getInstance();
                    if (mPageDataList == null) {
                        getPageContentByTarget();
                    } else {
                        createListRows(mPageDataList);
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    showProgress(false);
                    showBaseErrorLayout(true, error.getMessage(), "", () -> {
                        showErrorView(false);
                        reloadData();
                    });
                }

                @Override
                public void onProgressChanged(double currentProgress) {

                }
            });
        } else {
            mOttSDK = OttSDK.getInstance();
            if (mPageDataList == null) {
                getPageContentByTarget();
            } else {
                createListRows(mPageDataList);
            }
        }
        dataLoadTime = System.currentTimeMillis();
    }


    /**
     * Builds the banner row and places it first in listRows. While the fragment is added and
     * visible the row holds the banners field; otherwise mBannerList is used if it has entries.
     * loadHomeRows is called in every case, even when no row was added.
     */
    private void requestBanners(List<Banner> banner_data, List<Banner> home_slides) {
        if (isAdded() && isVisible() && banner_data != null && banner_data.size() > 0) {
            HeaderItemWithControls header
                    = new HeaderItemWithControls(HEADER_ID++, "banner", Constants.BANNER_HEADER_CODE,
                    PosterType.BANNER.getValue(), null);
            ListRowWithControls listRow = new ListRowWithControls(header, banners);
            if (listRows.size() == 0) {
                listRows.add(listRow);
            } else {
                listRows.add(0, listRow);
            }
        } else {
            if (isAdded() && mBannerList != null && mBannerList.size() > 0) {
                HeaderItemWithControls header
                        = new HeaderItemWithControls(HEADER_ID++, "banner", Constants.BANNER_HEADER_CODE,
                        PosterType.BANNER.getValue(), null);
                ListRowWithControls listRow = new ListRowWithControls(header, mBannerList);
                if (listRows.size() == 0) {
                    listRows.add(listRow);
                } else {
                    listRows.add(0, listRow);
                }
            }
        }
        loadHomeRows();

    }

    /**
     * Unless a load-more cycle is pending, queued rows are discarded first. A response carrying an
     * error goes to the empty-screen path; otherwise the page, its tabs, banners and page type are
     * stored.
     */
    private void getPageContentByTarget() {
        if (!loadMore) {
            listRows.clear();
        }
        if (mOttSDK != null) {
            if (disableCashing) {
                // Only a forced reload reaches this; the REST adapter's cache is turned off before
                // the request.
                RestAdapter.enableCache(false);
            }
            APIUtils.getPageContent(targetPage, new APIUtils.APIStatusListener() {
                @Override
                public void onSuccess(Object object) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ContentPage pageData = (ContentPage) object;
                        if (pageData.getError() != null) {
                            handleEmptyScreen(pageData.getError());
                            return;
                        }
                        mContentPage = pageData;
                        mPageDataList = mContentPage.getPageData();
                        mTabsInfo = mContentPage.getTabsInfo();
                        mTabsList = mTabsInfo.getTabs();
                        mBannerList = mContentPage.getBanners();
                        pageType = mContentPage.getPageInfo().getPageType();
                        // If the fragment was detached or hidden while the request ran, the data
                        // is stored but no rows are built; the next makeAPIRequest then rebuilds
                        // from mPageDataList.
                        if (isAdded() && isVisible()) {
                            setExtraData();
                            createListRows(mContentPage.getPageData());
                        }
                        disableCashing = false;
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    // A failed page load discards queued rows and offers a retry that reloads from
                    // scratch.
                    listRows.clear();
                    showProgress(false);
                    showBaseErrorLayout(true, error.getMessage(), "", () -> {
                        showErrorView(false);
                        reloadData();
                    });

                }
            });
        }
    }

    /**
     * Stores the list, promotes mBannerList into banners when it has entries, and adds the banner
     * row. Content pages get a row for each section pane. Details pages with tabs get only
     * sections whose code is among the section codes of the tab matching the code argument; with
     * no code or no matching tab no section rows are made. Details pages without tabs get every
     * section pane, and other page types add nothing here.
     */
    final void createListRows(List<PageData> dataList) {
        mPageDataList = dataList;
        if (mBannerList != null && mBannerList.size() > 0) {
            banners = mBannerList;
        }
        if (banners != null && banners.size() > 0) {
            requestBanners(banners, mBannerList);
        }
        if (pageType != null) {
            switch (PageType.getType(pageType)) {
                case Content:
                    for (int position = 0, mSize = dataList.size(); position < mSize; position++) {
                        if (dataList.get(position).getPaneType().equalsIgnoreCase("section")) {
                            createSingleListRow(position);
                        }
                    }
                    // Arms the selection listener so scrolling near the end can fetch queued
                    // sections.
                    processSectionData = true;
                    loadRows();
                    break;
                case Details:
                    if (mTabsInfo.getShowTabs()) {
                        List<String> showDataSectionList = new ArrayList<>();
                        if (code != null && !code.isEmpty() && mTabsInfo != null) {
                            List<Tabs> tabsList = mTabsInfo.getTabs();
                            int tabsize = tabsList.size();
                            for (int i = 0; i < tabsize; i++) {
                                if (code.equalsIgnoreCase(tabsList.get(i).getCode())) {
                                    showDataSectionList = tabsList.get(i).getSectionCodes();
                                    break;
                                }
                            }
                        }
                        // The inner loop does not stop at the first match, so a code listed twice
                        // in the tab yields two rows for that section.
                        for (int j = 0, mSize = dataList.size(); j < mSize; j++) {
                            if (dataList.get(j).getPaneType().equalsIgnoreCase("section")) {
                                for (int k = 0; k < showDataSectionList.size(); k++) {
                                    if (dataList.get(j).getSection().getSectionInfo().getCode().equalsIgnoreCase(showDataSectionList.get(k))) {
                                        createSingleListRow(j);
                                    }
                                }
                            }
                        }
                    } else {
                        for (int j = 0; j < dataList.size(); j++) {
                            if (dataList.get(j).getPaneType().equalsIgnoreCase("section")) {
                                createSingleListRow(j);
                            }
                        }
                    }
                    processSectionData = true;
                    loadRows();
                    break;
                default:
                    break;
            }
        }
        // Counted on every call, after loadRows has already run for Content and Details pages.
        loadHomeRows();
    }

    /**
     * A section with cards becomes a row whose poster type comes from its first card. An empty
     * section that reports more data is queued for load-more and sets loadMore. An empty section
     * without more data shows the no-data layout only when nothing has been queued or shown yet,
     * and only for the recordings path or when the recording error flag came in the arguments.
     */
    private void createSingleListRow(final int position) {
        Section section = mPageDataList.get(position).getSection();
        List<Card> cards = section.getSectionData().getCards();
        int itemsCount = cards.size();
        if (itemsCount > 0) {
            hideErrorView();
            Section.SectionInfo sectionInfo = section.getSectionInfo();
            Section.SectionControls sectionControls = section.getSectionControls();
            HeaderItemWithControls header
                    = new HeaderItemWithControls(HEADER_ID++, sectionInfo.getName(),
                    targetPage, cards.get(0).getCardType(), sectionControls);
            ListRowWithControls listRow =
                    new ListRowWithControls(mPageDataList.get(position).getPaneType(), header, cards);
            listRows.add(listRow);
        } else {
            if (section.getSectionData().getHasMoreData()) {
                loadMore = true;
                loadMoreSections.add(mPageDataList.get(position).getSection());
            } else if (cards != null && cards.size() == 0 && targetPage != null && listRows.size() == 0 && mRowsAdapter.size() < 1) { // empty data show if no data coming
                if (targetPage.equalsIgnoreCase("recordings") || isRecordingErrorMessageShow) {
                    // The recordings path gets its own message; any other path gets the generic
                    // no-data text.
                    int noDataMessage = targetPage.equalsIgnoreCase("recordings") ? R.string.no_recording_data_found : R.string.no_data_found;
                    showProgress(false);
                    showBaseErrorLayout(true, getString(noDataMessage), "", new ErrorCallback() {
                        @Override
                        public void onRetryClicked() {
                            showErrorView(true);
                            reloadData();
                        }
                    });
                }
            }

        }
    }

    /**
     * Joins the codes of the first MAX_SECTIONS queued sections, each followed by a comma; three
     * queued codes a, b and c give a,b,c, and loadMore becomes false since fewer than four remain.
     * With four or more queued exactly four are requested and loadMore stays true. An empty queue
     * sends no request.
     */
    private void processLoadMoreSections() {
        String secCode = "";
        int limit = MAX_SECTIONS;
        if (loadMoreSections.size() < MAX_SECTIONS) {
            limit = loadMoreSections.size();
            loadMore = false;
        } else {
            loadMore = true;
        }
        for (int k = 0; k < limit; k++) {
            secCode = secCode.concat(loadMoreSections.get(k).getSectionInfo().getCode() + ",");
        }

        if (!secCode.isEmpty()) {
            requestLoadMoreSectionData(secCode);
        }
    }

    /**
     * Fetches cards for the given sections of targetPage with the user's filters. The i-th
     * returned item is paired with loadMoreSections.get(i): the header name and controls come from
     * the queued section and the poster type from the first returned card. Returned sections
     * without cards add no row. The matched head of the queue is then removed and the new rows are
     * appended.
     */
    private void requestLoadMoreSectionData(String sectionsKey) {
        mOttSDK.getMediaManager().getPageSectionContent(targetPage, sectionsKey, -1,
                Constants.ITEM_REQUEST_COUNT, null, getFiltersParameter(), new MediaCatalogManager.MediaCatalogCallback<List<Section.SectionData>>() {
                    @Override
                    public void onSuccess(List<Section.SectionData> sectionDataList) {
                        if (isAdded() && isVisible()) {
                            int size = sectionDataList.size();
                            if (size > 0) {
                                Section section = new Section();
                                for (int i = 0; i < size; i++) {
                                    Section.SectionData sectionData = sectionDataList.get(i);
                                    section.setSectionData(sectionData);
                                    if (loadMoreSections.size() > 0) {
                                        List<Card> cards = sectionData.getCards();
                                        int itemsCount = cards.size();
                                        if (itemsCount > 0) {
                                            HeaderItemWithControls header
                                                    = new HeaderItemWithControls(HEADER_ID++, loadMoreSections.get(i).getSectionInfo().getName(),
                                                    targetPage, cards.get(0).getCardType(), loadMoreSections.get(i).getSectionControls());
                                            ListRowWithControls listRow =
                                                    new ListRowWithControls("section", header, cards);
                                            listRows.add(listRow);
                                        }
                                    }
                                }
                                try {
                                    // The head is removed only when the response is no longer than
                                    // the queue; an exception from the removal is ignored and rows
                                    // are still loaded.
                                    if (sectionDataList.size() <= loadMoreSections.size()) {
                                        loadMoreSections.subList(0, sectionDataList.size()).clear();
                                    }
                                } catch (Exception e) {

                                }
                                // Re-arms the selection trigger for the next batch.
                                processSectionData = true;
                                loadRows();
                            }
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if (isAdded() && isVisible()) {
                            processSectionData = true;
                            showProgress(false);
                            if (mRowsAdapter.size() < 1) {
                                showBaseErrorLayout(true, error.getMessage(), "", () -> {
                                    showErrorView(false);
                                    if (isAdded() && isVisible()) {
                                        reloadData();
                                    }
                                });
                            }
                        }
                    }

                });
    }

    /**
     * Calls loadRows only on the exact call that brings the counter to TOTAL_HOME_API_CALLS; later
     * calls do nothing until reloadData resets the counter.
     */
    private synchronized void loadHomeRows() {
        COUNTER_HOME_API_CALL++;
        if (COUNTER_HOME_API_CALL == TOTAL_HOME_API_CALLS) {
            loadRows();
        }
    }

    /**
     * Appends listRows entries from index mRowsAdapter.size() onward, so repeated calls add only
     * new rows. A banner entry goes to adapter position 0 with no header, at most once as tracked
     * by hasBannerRow. Overlay, network and channel poster entries go at the end with a header and
     * a view-all control taken from the section controls; other poster types are skipped. An
     * exception while building one row drops just that row.
     */
    final void loadRows() {
        for (int i = mRowsAdapter.size(); i < listRows.size(); i++) {
            try {
                ListRowWithControls list = listRows.get(i);
                HeaderItemWithControls listRowHeader = list.getHeaderItem();
                HeaderItem header = new HeaderItem(listRowHeader.getName());
                switch (PosterType.getPosterType(listRowHeader.getType())) {
                    case BANNER:
                        if (!hasBannerRow) {
                            mRowsAdapter.add(0, new ListRow(listRowHeader.getId(), null,
                                    new RowAdapterFactory(mActivity).getRowAdapter(list, listRowHeader.getName()).createListRowAdapter(false)));
                            hasBannerRow = true;
                        }
                        break;
                    case OVERLAY_POSTER:
                    case NETWORK_POSTER:
                    case CHANNEL_POSTER:
                        mRowsAdapter.add(new ListRow(listRowHeader.getId(), header,
                                new RowAdapterFactory(mActivity).getRowAdapter(list, listRowHeader.getName())
                                        .createListRowAdapter(listRowHeader.getControls().getShowViewAll())));
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {

            }
        }

        // Focus is requested, the rows container is made visible when this is the top fragment,
        // and the spinner hides half a second later.
        requestFocusItems();
        try {
            if (mActivity != null && ((MainActivity) mActivity).isThisTopFragment(SectionFragment.this)) {
                if (section_rows_fragment.getVisibility() != View.VISIBLE) {
                    section_rows_fragment.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ignore) {
        }
        new Handler().postDelayed(() -> showProgress(false), 500);

    }

    /**
     * Hides when asked to, when the activity is missing, when this is not the top fragment, or
     * when the section is globally marked empty. Hiding waits 100 ms, while showing takes effect
     * at once.
     */
    public void hideShowFragment(final boolean fragmentVisibility) {
        this.fragmentVisibility = fragmentVisibility;
        if (!fragmentVisibility
                || mActivity == null || !((MainActivity) mActivity).isThisTopFragment(SectionFragment.this) || Constants.IS_SECTION_EMPTY) {
            if (section_rows_fragment != null) {
                new Handler().postDelayed(() -> {
                    section_rows_fragment.setVisibility(View.GONE);
                    section_rows_fragment.setFocusable(false);
                }, 100);
            }
        } else {
            if (section_rows_fragment != null) {
                section_rows_fragment.setVisibility(View.VISIBLE);
                section_rows_fragment.setFocusable(true);
            }
        }
    }

    // fetching all filters that user selected
    private String getFiltersParameter() {
        // Builds key:code1,code2 for each filter key and joins the keys with semicolons; genre
        // with codes a and b plus lang with c gives genre:a,b;lang:c, in HashMap iteration order.
        // A key with no items gives the key and colon alone, and no SDK instance or no filters
        // gives an empty string.
        String filterRequestBody = "";
        if (OttSDK.getInstance() != null) {
            HashMap<String, List<Filter.FilterItem>> filtersList = OttSDK.getInstance().getPreferenceManager().getFiltersList();
            if (filtersList != null && filtersList.size() > 0) {
                for (Map.Entry<String, List<Filter.FilterItem>> entry : filtersList.entrySet()) {
                    StringBuilder filterRequestItemBuilder = new StringBuilder(entry.getKey() + ":");
                    StringBuilder filterRequestItemValues = new StringBuilder();
                    for (int filterSubItem = 0; filterSubItem < entry.getValue().size(); filterSubItem++) {
                        filterRequestItemValues.append(entry.getValue().get(filterSubItem).getCode()).append(",");
                    }
                    String valueString = filterRequestItemValues.toString();
                    //removing the trailing comma
                    if (valueString.endsWith(",")) {
                        filterRequestItemValues = new StringBuilder(valueString.substring(0, valueString.length() - 1));
                    }
                    filterRequestItemBuilder.append(filterRequestItemValues).append(";");
                    filterRequestBody += filterRequestItemBuilder.toString();
                }
            }
        }
        String finalString = filterRequestBody;
        if (finalString.endsWith(";")) {
            finalString = filterRequestBody.substring(0, filterRequestBody.length() - 1);
        }
        return finalString;
    }

    //clears glide cache and other objects
    final void clearLocalData() {
        // Any exception here, including a null activity from requireNonNull, is swallowed so the
        // clearing below still runs.
        try {
            Objects.requireNonNull(getActivity()).runOnUiThread(() -> Glide.get(mActivity).clearDiskCache());
        } catch (Exception ignored) {
        }
        if (mPageDataList != null) {
            mPageDataList.clear();
            mPageDataList = null;
        }
        if (mTabsInfo != null) {
            mTabsInfo = null;
        }
        if (mTabsList != null) {
            mTabsList = null;
        }
        if (mBannerList != null) {
            mBannerList.clear();
            mBannerList = null;
        }
    }

    // posts the focus runnable when no main browse fragment is shown
    public void setRequestFocusRunnable() {
        // A lookup failure such as a null activity leaves f null, which also posts the focus
        // request when the rows fragment exists.
        Fragment f = null;
        try {
            f = mActivity.getSupportFragmentManager().findFragmentById(
                    R.id.main_browse_fragment);
        } catch (Exception e) {

        }
        if (f == null) {
            if (mRowsFragment != null) {
                requestHandler.removeCallbacks(requestFocusRunnable);
                requestHandler.post(requestFocusRunnable);
            }
        }
    }

    /**
     * Reports true whenever the section is marked empty, whatever holds focus; otherwise the grid
     * itself must be focused and its container visible.
     */
    public boolean isRowsFragmentFocus() {
        if (mRowsFragment != null) {
            if (Constants.IS_SECTION_EMPTY) {
                return true;
            } else {
                return mRowsFragment.getVerticalGridView().isFocused() && section_rows_fragment.getVisibility() == View.VISIBLE;
            }
        } else {
            return false;
        }
    }

    /**
     * Unlike isRowsFragmentFocus, accepts focus on any descendant of the grid, such as a card, and
     * ignores the empty flag.
     */
    public boolean isRowsFragmentHasFocus() {
        if (mRowsFragment != null) {
            Log.e("TAG", "focus: " + mRowsFragment.getVerticalGridView().hasFocus() + " visibility " + section_rows_fragment.getVisibility());
            return mRowsFragment.getVerticalGridView().hasFocus() && section_rows_fragment.getVisibility() == View.VISIBLE;
        } else {
            return false;
        }
    }

    // shows the empty screen, or the plan screen for my recordings
    final void handleEmptyScreen(com.evberen.ottsdk.model.Error error) {
        // Marks the section empty and hides the rows before deciding what to show. For
        // my_recordings the active package decides: a basic package offers the upgrade button, a
        // no-plan package the subscribe button, and any other package or a failed package lookup
        // shows the plain empty screen with the page error.
        Constants.IS_SECTION_EMPTY = true;
        hideShowFragment(false);
        if (targetPage.equalsIgnoreCase("my_recordings")) {
            APIUtils.getActivePackages(new APIUtils.APIStatusListener() {
                @Override
                public void onSuccess(Object object) {
                    com.evberen.ott.model.Package activePackage = (com.evberen.ott.model.Package) object;
                    if (activePackage.isBasic()) {
                        showEmptyBasicScreen(activePackage.getTitleText(), activePackage.getButtonText(), activePackage.getSubTitleText(), upgradePlanCallback);
                    } else if (activePackage.isNoPlan()) {
                        showEmptyBasicScreen(activePackage.getTitleText(), activePackage.getButtonText(), activePackage.getSubTitleText(), subscribePlanCallback);
                    } else {
                        showEmptyScreen(error.getMessage(), error.getDetails().getDescription(), true);
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            ((MainActivity) getActivity()).requestFocusToClickedMenu();
                        }
                    }
                    showProgress(false);
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error packageError) {
                    showEmptyScreen(error.getMessage(), error.getDetails().getDescription(), false);
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ((MainActivity) getActivity()).requestFocusToClickedMenu();
                    }
                    showProgress(false);
                }
            });
        } else {
            showEmptyScreen(error.getMessage(), error.getDetails().getDescription(), false);
            if (getActivity() != null && !getActivity().isFinishing()) {
                ((MainActivity) getActivity()).requestFocusToClickedMenu();
            }
            showProgress(false);
        }
    }

    //to clear previous refresh button positions
    final void clearPreviousRefreshData() {
        mSelectedSection = null;
        mSelectedCardItem = null;
        lastSelectedRowIndex  = -1;
    }

    /**
     * Opens the payment flow with the upgrade action and the source from the arguments; both
     * outcomes are ignored here.
     */
    final private EmptyButtonClickCallback upgradePlanCallback = () -> {
        APIUtils.getMyPaymentGateway(getActivity(), PlanActionType.UPGRADE_PLAN, sourceComing, new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
            }
        });
    };

    /**
     * Same as upgradePlanCallback but with the subscribe action.
     */
    final private EmptyButtonClickCallback subscribePlanCallback = () -> {
        APIUtils.getMyPaymentGateway(getActivity(), PlanActionType.SUBSCRIBE_PLAN, sourceComing, new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
            }
        });
    };

    private void trackEvent(Object item) {
    }


    // Loads more sections when a row near the end gets selected
    private final OnItemViewSelectedListener mOnItemViewSelectedListener = new OnItemViewSelectedListener() {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Fires only when visible and on top, no batch is in flight, more sections remain, and
            // the selected row's id exceeds the adapter size minus MAX_SECTIONS; with 10 rows
            // shown, a row with id 7 or more starts the next batch.
            if (fragmentVisibility && mActivity != null && ((MainActivity) mActivity).isThisTopFragment(SectionFragment.this)) {
                if (processSectionData && loadMore && row.getId() > mRowsAdapter.size() - MAX_SECTIONS) {
                    // Clearing the flag first stops further selections from starting a second
                    // batch before this one returns.
                    processSectionData = false;
                    processLoadMoreSections();
                }
            }
        }
    };

    /**
     * The view-all item opens the row's full list, and any other item navigates through
     * NavigationUtils behind a one-second double-click guard. On refresh-enabled pages the
     * selected adapter position, section code and card path or viewAll are stored so
     * requestFocusRunnable can restore the selection on return.
     */
    private OnItemViewClickedListener mOnItemViewClickedListener = new OnItemViewClickedListener() {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Any earlier restore target is forgotten on every click.
            mSelectedSection = null;
            mSelectedCardItem = null;
            String path = null;
            if (item instanceof Banner) {
                path = ((Banner) item).getTarget().getPath();
                if (path != null) {
                    OttSDK.getInstance().getPreferenceManager().getLoggedUser();
                }
            }
            if (item instanceof String && ((String) item).equalsIgnoreCase("viewAll")) {
                // The row id is used directly as the index into listRows.
                int rowIndex = (int) row.getId();
                String name = "";
                if (listRows.size() > 0) {
                    ListRowWithControls list = listRows.get(rowIndex);
                    // The view-all target is remembered only on refresh-enabled pages; on other
                    // pages the name passed to tracking stays empty.
                    if (mRowsFragment != null && isPageRefreshNeed) {
                        lastSelectedRowIndex = mRowsFragment.getSelectedPosition();
                        mSelectedCardItem = "viewAll";
                        mSelectedSection = list.getHeaderItem().getCode();
                        name = list.getHeaderItem().getName();
                    }
                    NavigationUtils.performViewAllNavigation(mActivity, list.getHeaderItem(), null, sourceScreenBuilder.toString(), sourceComing);

                    NavigationUtils.trackEvents(getActivity(), path, null, true, name, targetPage, false, false);
                }
            } else {
                String headerText = "";
                try {
                    // The header text comes from the adapter's copy of the row; any failure leaves
                    // it empty and the click still proceeds.
                    int index = mRowsAdapter.indexOf(row);
                    ListRow mListRow = (ListRow) mRowsAdapter.get(index);
                    if (mListRow != null) {
                        headerText = mListRow.getHeaderItem().getName();
                    }
                } catch (Exception e) {
                }
                if (!isItemClicked) { // guards against double clicks
                    isItemClicked = true;

                    // The restore target is stored only when isInvoked is true; a card item also
                    // records its target path, other items only the section.
                    NavigationUtils.performItemClickNavigation(mActivity, item, ScreenType.SECTION_SCREEN, new PlayerInvokedListener() {
                        @Override
                        public void onInvoked(boolean isInvoked) {
                            if (isInvoked && mRowsFragment != null && isPageRefreshNeed) {
                                try {
                                    lastSelectedRowIndex = mRowsFragment.getSelectedPosition();
                                    int rowIndex = (int) row.getId();
                                    if (listRows.size() > 0) {
                                        ListRowWithControls list = listRows.get(rowIndex);
                                        mSelectedSection = list.getHeaderItem().getCode();
                                    }
                                    if (item instanceof Card) {
                                        Card card = (Card) item;
                                        mSelectedCardItem = card.getTarget().getPath();
                                    }

                                } catch (Exception e) {
                                }
                            }
                        }
                    }, sourceComing);

                    NavigationUtils.trackEvents(mActivity, sourceComing, item, false, headerText, targetPage, false, false);
                    // Releases the double-click guard one second after the click.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isItemClicked = false;
                        }
                    }, 1000);

                }
            }

        }
    };

    /**
     * Focuses the grid, then restores a saved selection when one is in range. After a view-all
     * click the saved row is selected at an item index past its cards. After a card click the card
     * with the saved target path is selected; if the row no longer has the saved section code, or
     * the card is gone, only the row is selected. With nothing saved, only the row is restored and
     * the saved index dropped.
     */
    private final Runnable requestFocusRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isRequestFocusProcessing && fragmentVisibility && mRowsFragment != null
                    && mRowsFragment.getVerticalGridView() != null && section_rows_fragment.getVisibility() == View.VISIBLE) {
                mRowsFragment.getVerticalGridView().requestFocus();
                // Skips restoring when no row was saved or the adapter has shrunk below the saved
                // position.
                if (lastSelectedRowIndex > -1 && lastSelectedRowIndex < mRowsAdapter.size()) {
                    isRequestFocusProcessing = true;
                    try {
                        if (isPageRefreshNeed && mSelectedCardItem != null) {
                            showProgress(true);
                            // The adapter position saved earlier is used as the index into
                            // listRows.
                            ListRowWithControls list = listRows.get(lastSelectedRowIndex);
                            if (mSelectedCardItem.equalsIgnoreCase("viewAll")) {
                                List<?> cards = list.getData();
                                try {
                                    // The item index is the card count plus one, so 5 cards give 6
                                    // and a null list gives 0; if that selection fails only the
                                    // row is selected.
                                    mRowsFragment.setSelectedPosition(lastSelectedRowIndex, true, new ListRowPresenter.SelectItemViewHolderTask((cards != null) ? cards.size() + 1 : 0));
                                } catch (Exception e) {
                                    mRowsFragment.setSelectedPosition(lastSelectedRowIndex);
                                }
                                mRowsFragment.getVerticalGridView().requestFocus();
                                isRequestFocusProcessing = false;
                                clearPreviousRefreshData();
                            } else {
                                // The card is searched only while the row at that position still
                                // carries the saved section code.
                                if (mSelectedSection != null && mSelectedSection.equalsIgnoreCase(list.getHeaderItem().getCode())) {
                                    List<?> cards = list.getData();
                                    if (cards != null) {
                                        int dataLength = cards.size();
                                        if (dataLength > 0) {
                                            for (int i = 0; i < dataLength; i++) {
                                                if (cards.get(i) instanceof Card) {
                                                    Card onDemandCard = (Card) cards.get(i);
                                                    if (onDemandCard.getTarget().getPath().equalsIgnoreCase(mSelectedCardItem)) {
                                                        mRowsFragment.setSelectedPosition(lastSelectedRowIndex, true, new ListRowPresenter.SelectItemViewHolderTask(i));
                                                        mRowsFragment.getVerticalGridView().requestFocus();
                                                        isRequestFocusProcessing = false;
                                                        clearPreviousRefreshData();
                                                        showProgress(false);
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // When the card is not found the row alone is selected, and
                                    // the held page data and Glide disk cache are cleared.
                                    mRowsFragment.setSelectedPosition(lastSelectedRowIndex);
                                    isRequestFocusProcessing = false;
                                    clearLocalData();
                                    clearPreviousRefreshData();
                                } else {
                                    mRowsFragment.setSelectedPosition(lastSelectedRowIndex);
                                    lastSelectedRowIndex = -1;
                                }
                            }
                        } else {
                            mRowsFragment.setSelectedPosition(lastSelectedRowIndex);
                            lastSelectedRowIndex = -1;
                        }
                        showProgress(false);
                        // The guard is released only after 10 ms, so a focus request run in that
                        // window skips the restore.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isRequestFocusProcessing = false;
                            }
                        }, 10);
                    }catch (Exception ignored){
                        // Any failure above falls back to selecting the saved row, forgets it and
                        // clears the guard.
                        showProgress(false);
                        isRequestFocusProcessing = false;
                        mRowsFragment.setSelectedPosition(lastSelectedRowIndex);
                        lastSelectedRowIndex = -1;
                    }
                }
            }
        }
    };
}

/*
 * Shows a leanback vertical grid of content cards and pages in more cards as the user nears the
 * end. Arguments read in onAttach choose where the data comes from: a passed page or section, a
 * header item's view-all path, or a bare target path. onCreateView builds the child grid fragment
 * and then calls requestContent. Each batch is stored in contentItems, along with a paging cursor
 * (lastIndex), hasMoreData and sectionCode; loadContent then appends the batch to mAdapter. The
 * apiCallInProgress flag stops requests from overlapping, and shared preferences tell this screen
 * when recordings or favourites must be reloaded on resume.
 */
package com.evberen.ott.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.VerticalGridView;

import com.evberen.ott.R;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.presenter.NetworkPresenter;
import com.evberen.ott.ui.presenter.OverlayPresenter;
import com.evberen.ott.ui.widget.YuppTextView;
import com.evberen.ott.ui.widget.helper.HeaderItemWithControls;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.rest.network.RestAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * This fragment acts as screen which is used display list of data to the user in grid format.
 */
public class GridFragment extends BaseFragment {

    /**
     * Created lazily by the first loadContent that has cards, using the presenter chosen from the
     * poster type; later batches are appended to it, and reload paths clear it.
     */
    private ArrayObjectAdapter mAdapter;
    /**
     * Set from the header item's type in initFragment, then from the first card's type in
     * setSectionData; it picks the presenter in loadContent and the column count in
     * setNumberOfColumns.
     */
    private PosterType mPosterType;
    /**
     * Holds only the latest batch of cards. Each response replaces it rather than merging, and
     * clearLocalData sets it to null, in which case loadContent adds nothing.
     */
    private List contentItems = new ArrayList<>();
    /**
     * Not taken from the layout: CustomVerticalGridPresenter assigns it when the grid presenter
     * binds, so it stays null until then.
     */
    private VerticalGridView mVerticalGridView;
    private VerticalGridSupportFragment mVerticalGridSupportFragment;
    private Presenter mPresenter;
    private FragmentActivity mActivity;
    private View mBottomGradient;
    private HeaderItemWithControls mHeaderItem;
    private ContentPage inputContentPage;
    private Section inputSectionData;
    /**
     * Defaults to empty so the isEmpty checks in addTopHeader and updateTopHeaderVisibility work
     * when no TITLE argument is passed.
     */
    private String title = "";
    private String mPageType = null;
    private String sourceScreen;
    private String sourceComing = "";
    private String subTitle = "";
    /**
     * Set by reloadData so that whichever completion path runs next makes the hidden grid visible
     * again and clears the flag.
     */
    boolean isReload = false;
    private FrameLayout top_view, grid_fragment;
    /**
     * Stays 4 unless the poster type is ROLLER_POSTER, which makes it 6. It also sets the page
     * size, the first-row test for the header and the load-more threshold.
     */
    private int COLUMNS = 4;
    /**
     * Page size sent with load-more requests, COLUMNS * 5; for example 20 with 4 columns or 30
     * with 6. It stays 0 until setNumberOfColumns runs with a non-null poster type.
     */
    private int MAX_ITEMS_COUNT;
    /**
     * Paging cursor from the last response, passed to getPageSectionContent as the start position;
     * reload paths reset it to -1.
     */
    private int lastIndex = -1;
    /**
     * Set when makeAPIRequest or loadMoreAPI starts a request and cleared by their callbacks;
     * while it is true, both methods return without doing anything.
     */
    boolean apiCallInProgress = false;
    private boolean hasMoreData = true;
    /**
     * Code of the last loaded section, used by load-more requests; the view-all case falls back to
     * the header item's code while this is null.
     */
    private String sectionCode;
    /**
     * Starts as the TARGET_PATH argument and is replaced by the page path in
     * setDataFromContentPage, so load-more queries the page that actually answered.
     */
    private String targetPath;
    private OttSDK mOttSDK;
    /**
     * Chosen in requestArguments from the type of the section argument; requestContent switches on
     * it.
     */
    private GridScreenType gridScreenType;
    /**
     * Adapter position of the last clicked card. loadContent restores the selection to it once and
     * then resets it to -1.
     */
    private int lastSelectedRowIndex = -1;
    /**
     * Adapter index of the selected card, updated by the selection listener and stepped by the
     * left/right focus handler in onResume.
     */
    private int selectedItemIndex;
    /**
     * Posts focus requests; onDestroy removes its pending callbacks.
     */
    private final Handler requestHandler = new Handler();
    /**
     * True when section data was passed in, which turns on the title/subtitle header above the
     * grid.
     */
    private boolean isHeaderView = false;
    private final Runnable requestFocusRunnable = new Runnable() {
        @Override
        public void run() {
            if (mVerticalGridView != null) {
                mVerticalGridView.requestFocus();
            }
        }
    };
    /**
     * Debounce flag: once a click is handled, further clicks are ignored until a 1000 ms delayed
     * reset clears it.
     */
    private boolean isItemClicked = false;

    /**
     * Arguments are parsed here, before onCreateView, so the screen type, header item and title
     * are known when the view is built.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        requestArguments(getArguments());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initFragment creates the child grid fragment that setupEventListener and
        // setNumberOfColumns use, and requestContent relies on gridScreenType set during attach.
        View view = inflater.inflate(R.layout.fragment_grid, container, false);
        mOttSDK = OttSDK.getInstance();
        initBasicViews(view);
        showProgress(true);
        initFragment(view);
        setupEventListener();
        requestContent(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This looks up the fragment currently shown in the main container, or in that details
        // page's own details_frame when details is on top. Focus is restored only when that
        // fragment is a GridFragment.
        Fragment mFragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        if (mFragment == null) {
            mFragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.main_home_browse_fragment);
        }
        if (mFragment instanceof DetailsFragment) {
            mFragment = mFragment.getChildFragmentManager().findFragmentById(R.id.details_frame);
        }
        // Focus is restored only once the grid container exists, which is after onCreateView has
        // run.
        if (grid_fragment != null) {
            if (mFragment instanceof GridFragment) {
                hideShowFragment(true);
                requestHandler.post(requestFocusRunnable);
            }
        }
        // A reload happens only when both flags are true. The "need" flag is cleared before
        // reloadData, so the next resume does not reload again.
        PreferenceUtils preference = PreferenceUtils.instance(getActivity());
        boolean isRecord = preference.getBooleanPreference("pref_key_my_record_on_demand_section_reload");
        boolean isRecordNeedReload = preference.getBooleanPreference("pref_key_my_record_on_demand_section_reload_need");
        if (isRecord && isRecordNeedReload) {
            preference.setBooleanPreference("pref_key_my_record_on_demand_section_reload_need", false);
            reloadData();
        }
        // Turns left and right key presses into one-step moves of the selection. For example, with
        // selectedItemIndex 5, LEFT selects 4 and returns the grid so focus stays in it. At either
        // end of the list the focused view is returned, so focus does not leave. Returning null
        // lets BrowseFrameLayout fall back to its normal focus search for up and down.
        try {
            GridFragment $this = this;
            ((BrowseFrameLayout) Objects.requireNonNull(getView()).findViewById(R.id.grid_frame)).setOnFocusSearchListener((focused, direction) -> {
                if (direction == View.FOCUS_LEFT) {
                    /* handle left key */
                    if ($this.selectedItemIndex > 0) {
                        // The pre-decrement updates the stored index before scrolling, so the
                        // header visibility and load-more checks see the new position.
                        $this.mVerticalGridView.setSelectedPositionSmooth(--$this.selectedItemIndex);
                        return $this.mVerticalGridView;
                    } else
                        return focused;
                } else if (direction == View.FOCUS_RIGHT) {
                    /* handle right key */
                    if ($this.mAdapter != null && $this.selectedItemIndex < $this.mAdapter.size() - 1) {
                        $this.mVerticalGridView.setSelectedPositionSmooth(++$this.selectedItemIndex);
                        return $this.mVerticalGridView;
                    } else
                        return focused;
                }
                return null;
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful sign-in or sign-up, all loaded cards and paging state are dropped and
        // the page is fetched again from the start.
        if (requestCode == Constants.REQUEST_CODE_SIGN_IN || requestCode == Constants.REQUEST_CODE_SIGN_UP) {
            if (resultCode == Activity.RESULT_OK) {
                if (mAdapter != null) {
                    mAdapter.clear();
                }
                if (contentItems != null)
                    contentItems.clear();
                lastIndex = -1;
                clearLocalData();
                // Clears the guard so makeAPIRequest does not return early if an earlier request
                // never completed.
                apiCallInProgress = false;
                makeAPIRequest();
            }
        }
    }

    /**
     * Hides the grid with INVISIBLE and shows progress, then refetches from scratch. isReload
     * makes the completion path reveal the grid again.
     */
    public void reloadData() {
        PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_my_record_section_view_all", true);
        showProgress(true);
        hideShowFragment(false);
        isReload = true;
        if (mAdapter != null)
            mAdapter.clear();
        if (contentItems != null)
            contentItems.clear();
        lastIndex = -1;
        clearLocalData();
        apiCallInProgress = false;
        makeAPIRequest();
    }

    @Override
    public void onDestroy() {
        // Removes pending focus requests so requestFocusRunnable cannot run after the fragment is
        // destroyed.
        requestHandler.removeCallbacks(requestFocusRunnable);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Setting the list to null makes loadContent add nothing until a response assigns a new card
     * list.
     */
    private void clearLocalData() {
        if (contentItems != null) {
            contentItems.clear();
            contentItems = null;
        }
    }

    /**
     * <p>
     * This function used to initialize all the view of this screen. Used to initialize
     * </p>
     *
     * @param view this parameter used to pass UI view located on fragment_grid.xml file.
     */
    @SuppressLint("SetTextI18n")
    private void initFragment(View view) {
        grid_fragment = view.findViewById(R.id.grid_fragment_container);
        mBottomGradient = view.findViewById(R.id.bottom_gradient);
        FragmentManager fm = getChildFragmentManager();
        // When the child fragment is restored by the fragment manager it is reused, so a second
        // grid fragment is not added to the container.
        if (fm.findFragmentById(R.id.grid_fragment_container) == null) {
            mVerticalGridSupportFragment = new VerticalGridSupportFragment();
            fm.beginTransaction()
                    .replace(R.id.grid_fragment_container, mVerticalGridSupportFragment)
                    .commit();
        } else {
            mVerticalGridSupportFragment = (VerticalGridSupportFragment) fm.findFragmentById(R.id.grid_fragment_container);
        }
        // The poster type is known from the header before any data arrives, so the first
        // setNumberOfColumns can already pick the column count.
        if (mHeaderItem != null) {
            mPosterType = PosterType.getPosterType(mHeaderItem.getType());
        }
        addTopHeader(isHeaderView, view);
        setNumberOfColumns();
    }

    /**
     * <p>
     * This function used to extract values from passed bundle object.
     * In this scenario we are passing data using bundle
     * 1. PageType
     * 2. Title
     * 3. sourceScreen
     * 4. sourceComing
     * </p>
     *
     * @param args This parameter holds the bundle object which is passed from various screen.
     */
    private void requestArguments(Bundle args) {
        // TITLE is read before SCREEN_SOURCE because sourceScreen appends it; for example, source
        // "home" with title "Movies" gives "home_Movies". A header item read later replaces title,
        // but sourceScreen keeps the argument's title.
        if (args != null) {
            if (args.containsKey(Constants.PAGE_TYPE)) {
                mPageType = args.getString(Constants.PAGE_TYPE);
            }

            if (args.containsKey(Constants.TITLE)) {
                title = args.getString(Constants.TITLE);
            }
            if (args.containsKey(Constants.SUBTITLE)) {
                subTitle = args.getString(Constants.SUBTITLE);
            }
            if (args.containsKey(Constants.SCREEN_SOURCE)) {
                sourceScreen = args.getString(Constants.SCREEN_SOURCE) + "_" + title;
            }
            if (args.containsKey(Constants.SOURCE_COMING)) {
                sourceComing = args.getString(Constants.SOURCE_COMING);
            }
            if (mPageType != null && !mPageType.equalsIgnoreCase("")) {
                if (mPageType.equalsIgnoreCase("details"))
                    NavigationUtils.trackEvents(mActivity, "details", null, false, null, sourceComing, true, false);
            }
            if (args.containsKey(Constants.TARGET_PATH)) {
                targetPath = args.getString(Constants.TARGET_PATH);
                PreferenceUtils instance = PreferenceUtils.instance(mActivity);
                // Path checks: "my_recordings" and "on_demand" must match exactly (ignoring case),
                // while any path containing "favourite", such as "my_favourites", also sets both
                // flags to true. Any other path sets them to false. Neither flag changes when
                // TARGET_PATH is absent.
                if (targetPath != null && (targetPath.equalsIgnoreCase("my_recordings") || targetPath.equalsIgnoreCase("on_demand") || targetPath.contains("favourite"))) {
                    instance.setBooleanPreference("pref_key_my_record_section", true);
                    instance.setBooleanPreference("pref_key_my_record_on_demand_section_reload", true);
                } else {
                    instance.setBooleanPreference("pref_key_my_record_section", false);
                    instance.setBooleanPreference("pref_key_my_record_on_demand_section_reload", false);
                }
            }
            if (args.containsKey(Constants.SECTIONDATA)) {
                Parcelable mSectionData = args.getParcelable(Constants.SECTIONDATA);
                // The Parcelable's class picks the screen type: a header item means a view-all
                // fetched from the network, while a ContentPage or Section is displayed directly.
                if (mSectionData instanceof HeaderItemWithControls) {
                    gridScreenType = GridScreenType.SECTION_VIEW_ALL;
                    mHeaderItem = (HeaderItemWithControls) mSectionData;
                    title = mHeaderItem.getName();
                } else if (mSectionData instanceof ContentPage) {
                    gridScreenType = GridScreenType.SECTION_SCREEN;
                    inputContentPage = (ContentPage) mSectionData;
                } else if (mSectionData instanceof Section) {
                    gridScreenType = GridScreenType.SECTION_SCREEN;
                    inputSectionData = (Section) mSectionData;
                }

                // Set for any SECTIONDATA argument, even one of none of the three types.
                isHeaderView = true;
            } else if (targetPath != null) {
                gridScreenType = GridScreenType.SECTION_TAB;
                isHeaderView = false;
            }
        }
    }

    /**
     * <p>
     * This function used to perform show the title and sub-title. of the view.
     * </p>
     *
     * @param view this parameter used to pass UI view located on fragment_grid.xml file.
     */
    private void addTopHeader(boolean state, View view) {
        // top_view is stored here even in header mode, because later visibility updates toggle it.
        top_view = view.findViewById(R.id.header_grid_layout);
        if (state) {
            YuppTextView screenTitle = view.findViewById(R.id.screenTitle);
            AppCompatTextView subTile = view.findViewById(R.id.screen_subtitle);
            // When the title is empty, the title view keeps whatever text the layout gives it.
            if (!(title.isEmpty())) {
                screenTitle.setText(title);
            }
            if (!(subTitle.isEmpty())) {
                subTile.setText(subTitle);
                subTile.setVisibility(View.VISIBLE);
            } else {
                subTile.setVisibility(View.GONE);
            }
        } else {
            if (top_view != null)
                top_view.setVisibility(View.GONE);
        }
    }


    /**
     * isLoadMore is false for the initial load from onCreateView and true when the selection
     * listener nears the end of the grid.
     */
    private void requestContent(boolean isLoadMore) {
        switch (gridScreenType) {
            case SECTION_VIEW_ALL:
                if (isLoadMore) {
                    // The stored sectionCode wins once a response has set it; before that the
                    // header item's code is used, together with its view-all target path.
                    loadMoreAPI(sectionCode != null ? sectionCode : mHeaderItem.getCode(),
                            mHeaderItem.getControls().getViewAllTargetPath());
                } else {
                    makeAPIRequest();
                }
                break;
            case SECTION_SCREEN:
                if (isLoadMore) {
                    String sectionCode, targetPath;
                    if (PreferenceUtils.instance(getActivity()).getBooleanPreference("pref_key_reload_data")) {
                        // Null section code and path are sent as empty strings.
                        sectionCode = this.sectionCode != null ? this.sectionCode : "";
                        targetPath = this.targetPath != null ? this.targetPath : "";
                    } else {
                        sectionCode = this.sectionCode != null ? this.sectionCode : "";
                        targetPath = this.targetPath != null ? this.targetPath : "";
                    }
                    loadMoreAPI(sectionCode, targetPath);
                } else {
                    // Passed-in data is shown without a network call after a 400 ms delay. isAdded
                    // is checked because the fragment may have been detached by then.
                    new Handler().postDelayed(() -> {
                        if (isAdded()) {
                            apiCallInProgress = false;
                            if (inputContentPage != null) {
                                if (setDataFromContentPage(inputContentPage)) {
                                    setNumberOfColumns();
                                    loadContent();
                                }
                            } else if (setDataFromSectionData(inputSectionData)) {
                                setNumberOfColumns();
                                loadContent();
                            }
                        }
                    }, 400);
                }
                break;
            case SECTION_TAB:
                if (isLoadMore) {
                    loadMoreAPI(sectionCode, targetPath);
                } else
                    makeAPIRequest();
                break;
        }
    }

    /**
     * <p>
     * This function used to make processing API request to get the Data from portal server.
     * </p>
     */
    final void makeAPIRequest() {
        // Only one page request runs at a time; while one is in flight this call does nothing.
        if (!apiCallInProgress) {
            if (mOttSDK == null)
                mOttSDK = OttSDK.getInstance();
            apiCallInProgress = true;
            boolean isFavouritePage = false;
            String pagePath;
            RestAdapter.enableCache(false);
            // The header item's view-all path takes precedence over targetPath; with neither, an
            // empty path is requested.
            if (mHeaderItem != null && mHeaderItem.getControls() != null && mHeaderItem.getControls().getViewAllTargetPath() != null) {
                pagePath = mHeaderItem.getControls().getViewAllTargetPath();
            } else {
                pagePath = targetPath != null ? targetPath : "";
            }
            // Favourites here requires an exact match with "favourites", unlike the contains check
            // used for preferences in requestArguments.
            isFavouritePage = targetPath != null && targetPath.equalsIgnoreCase("favourites");
            boolean finalIsFavouritePage = isFavouritePage;
            mOttSDK.getMediaManager().getPageContent(pagePath, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                @Override
                public void onSuccess(ContentPage contentPage) {
                    if (isAdded()) {
                        try {
                            // Only pages whose type resolves to List are shown; any other type
                            // takes the same empty or error path as a page without cards.
                            if (PageType.getType(contentPage.getPageInfo().getPageType()) == PageType.List) {
                                if (GridFragment.this.setDataFromContentPage(contentPage)) {
                                    hideErrorView();
                                    setNumberOfColumns();
                                    loadContent();
                                } else {
                                    showProgress(false);
                                    if (isReload) {
                                        hideShowFragment(true);
                                        isReload = false;
                                    }
                                    if (finalIsFavouritePage) {
                                        showEmptyScreen(getString(R.string.error_no_favourites), getString(R.string.error_no_favourites_sub), finalIsFavouritePage);
                                    } else {
                                        // The retry action clears the guard first so the repeated
                                        // makeAPIRequest is not skipped.
                                        showBaseErrorLayout(true, finalIsFavouritePage ? getString(R.string.error_no_content_found) : getString(R.string.no_page), "", () -> {
                                            apiCallInProgress = false;
                                            makeAPIRequest();
                                        });
                                    }
                                }
                            } else {
                                showProgress(false);
                                if (isReload) {
                                    hideShowFragment(true);
                                    isReload = false;
                                }
                                if (finalIsFavouritePage) {
                                    showEmptyScreen(getString(R.string.error_no_favourites), getString(R.string.error_no_favourites_sub), finalIsFavouritePage);
                                } else {
                                    showBaseErrorLayout(true, finalIsFavouritePage ? getString(R.string.error_no_content_found) : getString(R.string.no_page), "", () -> {
                                        apiCallInProgress = false;
                                        makeAPIRequest();
                                    });
                                }
                            }
                            // Runs after both branches, so a later load-more or retry is not
                            // blocked.
                            apiCallInProgress = false;
                        } catch (Exception ignore) {
                            // Any exception while handling the page just hides progress and
                            // releases the guard, leaving the current screen as it is.
                            apiCallInProgress = false;
                            showProgress(false);
                        }
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    if (isAdded()) {
                        apiCallInProgress = false;
                        showProgress(false);
                        if (isReload) {
                            hideShowFragment(true);
                            isReload = false;
                        }
                        if (finalIsFavouritePage) {
                            showEmptyScreen(getString(R.string.error_no_favourites), getString(R.string.error_no_favourites_sub), finalIsFavouritePage);
                        } else {
                            showBaseErrorLayout(true, finalIsFavouritePage ? getString(R.string.error_no_content_found) : getString(R.string.no_page), "", () -> {
                                apiCallInProgress = false;
                                makeAPIRequest();
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * <p>
     * This function used to fetch the data from passed ContentPage object. on this function we manipulate the data to displayed on the screen
     * </p>
     *
     * @param contentPage This parameter holds ContentPage object
     */
    @SuppressLint("SetTextI18n")
    final boolean setDataFromContentPage(ContentPage contentPage) {
        // Uses the first pane whose paneType is "section". It returns true only when that section
        // has at least one card; the cards are then stored through setSectionData, and the page's
        // own path is adopted as targetPath for load-more.
        List<PageData> pageData = contentPage.getPageData();
        int sectionIndex = -1;
        for (int i = 0, size = pageData.size(); i < size; i++) {
            if (pageData.get(i).getPaneType().equalsIgnoreCase("section")) {
                sectionIndex = i;
                break;
            }
        }
        // No section pane means false, and the caller decides which error or empty screen to show.
        if (sectionIndex < 0)
            return false;

        if (pageData.get(sectionIndex).getSection().getSectionData().getCards().size() > 0) {
            hideErrorView();
            setSectionData(pageData.get(sectionIndex).getSection());
            targetPath = contentPage.getPageInfo().getPath();
            return true;
        } else {
            showProgress(false);
            if (pageData.size() == 0 && mAdapter.size() < 1) {
                boolean isFavouritePage = targetPath != null && targetPath.equalsIgnoreCase("favourites");
                if (isFavouritePage)
                    showEmptyScreen(getString(R.string.error_no_favourites), getString(R.string.error_no_favourites_sub), isFavouritePage);
                else
                    showBaseErrorLayout(true, getString(R.string.content_not_found), "", () -> {
                        if (inputContentPage != null)
                            setDataFromContentPage(inputContentPage);
                        else
                            makeAPIRequest();
                    });
            } else {
                showProgress(false);
            }
        }
        return false;
    }

    /**
     * Returns true only when the section has cards. Otherwise it shows a content-not-found error
     * whose retry runs the same check on the original input.
     */
    private boolean setDataFromSectionData(Section sectionData) {
        if (isAdded()) {
            if (sectionData.getSectionData().getCards().size() > 0) {
                hideErrorView();
                setSectionData(sectionData);
                return true;
            } else {
                showProgress(false);
                showBaseErrorLayout(true, getString(R.string.content_not_found), "", () -> {
                    if (isAdded() && inputSectionData != null) {
                        setDataFromSectionData(inputSectionData);
                    }
                });
            }
        }
        return false;
    }

    /**
     * Callers run this only after checking that the card list is non-empty, so reading card 0 for
     * the poster type has a card to read.
     */
    private void setSectionData(Section sectionData) {
        if (isAdded()) {
            Section.SectionData responseData = sectionData.getSectionData();
            mPosterType = PosterType.getPosterType(((Card) responseData.getCards().get(0)).getCardType());
            contentItems = responseData.getCards();
            lastIndex = responseData.getLastIndex();
            hasMoreData = responseData.getHasMoreData();
            sectionCode = sectionData.getSectionInfo().getCode();
        }
    }

    /**
     * <p>
     * This function used to handle the load more features. used to fetch more records from Server
     * </p>
     *
     * @param sectionCode this Parameter holds the section id. for which we are went to fetch more data(i.e.; next set of items).
     *                    And this parameter used on request object for server API request.
     */
    private void loadMoreAPI(String sectionCode, String targetPath) {
        // Requests up to MAX_ITEMS_COUNT cards starting at lastIndex. Only the first SectionData
        // in the reply is used; it replaces contentItems and advances the cursor, and loadContent
        // appends it. A failure only releases the guard, so the next selection near the end tries
        // again.
        if (!apiCallInProgress) {
            if (mOttSDK == null)
                mOttSDK = OttSDK.getInstance();
            apiCallInProgress = true;

            mOttSDK.getMediaManager().getPageSectionContent(targetPath, sectionCode, lastIndex, MAX_ITEMS_COUNT, null, null, new MediaCatalogManager.MediaCatalogCallback<List<Section.SectionData>>() {
                @Override
                public void onSuccess(List<Section.SectionData> cards) {
                    if (isAdded()) {
                        if (cards.size() > 0) {
                            lastIndex = cards.get(0).getLastIndex();
                            contentItems = cards.get(0).getCards();
                            hasMoreData = cards.get(0).getHasMoreData();
                            loadContent();
                        }
                        apiCallInProgress = false;
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    if (isAdded()) {
                        apiCallInProgress = false;
                    }
                }
            });

        }
    }

    /**
     * <p>
     * This function used to register event listener
     * </p>
     */
    private void setupEventListener() {
        // Needs mVerticalGridSupportFragment, so it must run after initFragment.
        mVerticalGridSupportFragment.setOnItemViewClickedListener(new ItemViewClickedListener());
        mVerticalGridSupportFragment.setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    /**
     * <p>This function used to add and display item using predefined presenter view on screen.
     * This function used to display the list of item in grid layout on bottom of other view(i.e.; Top view-(title, subTitle)view)</p>
     */
    final void loadContent() {

        // OVERLAY_POSTER and any unlisted type get OverlayPresenter, NETWORK_POSTER gets
        // NetworkPresenter, and a null poster type leaves mPresenter unchanged.
        if (contentItems != null) {
            if (mAdapter == null) {
                if (mPosterType != null) {
                    switch (mPosterType) {
                        case OVERLAY_POSTER:
                        default:
                            mPresenter = new OverlayPresenter(getActivity());
                            ((OverlayPresenter) mPresenter).setViewAll(true);
                            break;
                        case NETWORK_POSTER:
                            mPresenter = new NetworkPresenter(getActivity());
                            ((NetworkPresenter) mPresenter).setViewAll(true);
                            break;
                    }
                }
                if (getActivity() != null) {
                    // Activity.runOnUiThread runs the action at once when called on the UI thread,
                    // so in that case the adapter exists before the loop below adds cards.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter = new ArrayObjectAdapter(mPresenter);
                            mVerticalGridSupportFragment.setAdapter(mAdapter);
                        }
                    });
                }
            }


            // Appends the batch, so the grid keeps earlier pages and grows with each load-more.
            for (Object card : contentItems) {
                if (mAdapter != null) {
                    mAdapter.add(card);
                }

            }
        }
        // The presenter hides the grid when it binds. On first show, the grid and gradient are
        // revealed after 300 ms, and focus is requested only if the fragment is user-visible.
        if (mVerticalGridView.getVisibility() != View.VISIBLE) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBottomGradient.setVisibility(View.VISIBLE);
                    mVerticalGridView.setVisibility(View.VISIBLE);
                    if (getUserVisibleHint()) {
                        mVerticalGridView.requestFocus();
                    }
                }
            }, 300);
        } else {
            // Returning from a clicked item selects its position again if it is still in range,
            // then forgets it so later batches do not jump back.
            if (mAdapter != null && lastSelectedRowIndex > -1 && lastSelectedRowIndex < mAdapter.size()) {
                mVerticalGridView.setSelectedPositionSmooth(lastSelectedRowIndex);
                mVerticalGridView.requestFocus();
                lastSelectedRowIndex = -1;
            }
            mVerticalGridView.requestFocus();
            mBottomGradient.setVisibility(View.VISIBLE);
        }

        if (isReload) {
            hideShowFragment(true);
            isReload = false;
        }
        showProgress(false);
    }

    /**
     * <p>this function used to update the top view layout visibility</p>
     *
     * @param index used to check top-layout width.
     */
    private void updateTopHeaderVisibility(int index) {
        // The header shows only while the selection is in the first row or the grid is empty. For
        // example, with COLUMNS 4, index 3 shows it and index 4 hides it; an empty title always
        // hides it.
        if (top_view != null && isHeaderView) {
            int visibility = View.GONE;
            if (!(title.isEmpty())) {
                if (index < COLUMNS) {
                    visibility = View.VISIBLE;
                } else if (mAdapter == null || mAdapter.size() == 0) {
                    visibility = View.VISIBLE;
                }
            }
            top_view.setVisibility(visibility);
        }
    }

    /**
     * <p>This function is to used to perform show and hide the grid view based on the the parameter passed</p>
     *
     * @param isShow this parameter used to check the state of function.
     */
    public void hideShowFragment(boolean isShow) {
        // INVISIBLE rather than GONE keeps the grid's layout space while it is hidden during a
        // reload.
        if (grid_fragment != null) {
            if (isShow) {
                grid_fragment.setVisibility(View.VISIBLE);
                updateTopHeaderVisibility(selectedItemIndex);
            } else {
                grid_fragment.setVisibility(View.INVISIBLE);
                if (isHeaderView && top_view != null) {
                    top_view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * <p>This function used to determine number of column based on the poster type</p>
     */
    final void setNumberOfColumns() {
        // Builds a new grid presenter on each call, both at init and after data arrives. COLUMNS
        // only ever changes from 4 to 6, never back. The presenter is given 4 as its zoom factor.
        if (mPosterType != null) {
            if (mPosterType == PosterType.ROLLER_POSTER) {
                COLUMNS = 6;
            }
            MAX_ITEMS_COUNT = COLUMNS * 5;
        }
        CustomVerticalGridPresenter gridPresenter = new CustomVerticalGridPresenter(4);
        gridPresenter.setNumberOfColumns(COLUMNS);
        gridPresenter.setShadowEnabled(true);
        mVerticalGridSupportFragment.setGridPresenter(gridPresenter);
        mVerticalGridSupportFragment.showTitle(false); // Disable Title view since using our own common layout
    }


    /**
     * Captures the grid view on bind and hides it, so loadContent decides when it appears; the
     * true argument enables the focus dimmer.
     */
    private class CustomVerticalGridPresenter extends VerticalGridPresenter {

        private CustomVerticalGridPresenter(int zoomFactor) {
            super(zoomFactor, true);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder vh, Object item) {
            super.onBindViewHolder(vh, item);
            mVerticalGridView = ((VerticalGridPresenter.ViewHolder) vh).getGridView();
            mVerticalGridView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Public entry point that shows the grid again and moves focus into it on the next message
     * loop pass.
     */
    public void requestFocus() {
        hideShowFragment(true);
        requestHandler.post(requestFocusRunnable);
    }

    /**
     * <p>This class used to handle the event raised when user change item using key pad in horizontal and vertical axis</p>
     */
    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Load-more is triggered once the selection is within the last three rows. For
            // example, with 20 cards and 4 columns, index 8 or higher calls requestContent(true);
            // the in-progress guard stops repeated selections from stacking requests.
            selectedItemIndex = mAdapter.indexOf(item);
            updateTopHeaderVisibility(selectedItemIndex);
            if (hasMoreData && selectedItemIndex >= mAdapter.size() - COLUMNS * 3) {
                requestContent(true);
            }
        }
    }

    /**
     * <p>This class used to handle the event raised when user selected an item using key pad- OK key</p>
     */

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            // lastSelectedRowIndex is reset before navigation and then set to the clicked card's
            // position, so loadContent can restore it when this screen gets data again.
            if (!isItemClicked) {
                isItemClicked = true;
                lastSelectedRowIndex = -1;
                NavigationUtils.performItemClickNavigation(getActivity(), item, ScreenType.GRID, null, sourceComing);
                try {
                    if (mAdapter != null) {
                        lastSelectedRowIndex = mAdapter.indexOf(item);
                    }
                } catch (Exception ignored) {
                }
                // The event source is sourceComing when it is non-empty, otherwise the page type.
                NavigationUtils.trackEvents(mActivity, sourceComing != null && !sourceComing.equalsIgnoreCase("") ? sourceComing : mPageType, item, false, null, targetPath, true, false);
                new Handler().postDelayed(() -> isItemClicked = false, 1000);
            }
        }
    }

    /**
     * SECTION_SCREEN shows a passed page or section, SECTION_VIEW_ALL fetches a header item's
     * view-all path, and SECTION_TAB fetches by target path alone.
     */
    private enum GridScreenType {
        SECTION_SCREEN, SECTION_VIEW_ALL, SECTION_TAB
    }
}

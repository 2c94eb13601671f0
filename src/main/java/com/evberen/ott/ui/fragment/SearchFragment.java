/*
 * Runs a TV search screen in which an on-screen keyboard builds a query in a text view, and from
 * the third character on it fetches suggestions at once and category results after a 1000 ms
 * pause. onKeyClick and a suggestion click feed mHandler, which runs getSearchSuggestions and
 * getSearchResult. Results arrive per source type: each category's cards go into gridAdapterMap,
 * the first category is bound to a child VerticalGridSupportFragment, and a horizontal menu
 * switches between categories. Paging state (pageNo, initialRequest, hasMoreResults,
 * apiCallInProgress) is shared by the fetch callbacks and the grid selection listener, and
 * clearAdapter resets it before each new query. As focus moves between keyboard, menu and grid,
 * the keyboard and the suggestion row animate their heights to open or collapse.
 */
package com.evberen.ott.ui.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.evberen.keyboard.KeyboardHelper;
import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.presenter.OverlayPresenter;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.IRecyclerView;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.SearchCategoryData;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Registers itself as the keyboard's key listener in onActivityCreated, so every key press arrives
 * in onKeyClick on the UI thread.
 */
public class SearchFragment extends BaseFragment implements KeyboardHelper.OnKeyClickListener {

    /**
     * The grid adapter currently shown; after a response it is the same object stored in
     * gridAdapterMap for sourceType, so appends to it also update the stored category.
     */
    private ArrayObjectAdapter mAdapter = new ArrayObjectAdapter();
    /**
     * Maps a source type code to the holder of that category's cards; it is rebuilt by the first
     * response of each query and emptied by clearAdapter.
     */
    private HashMap<String, CurrentAdapter> gridAdapterMap = new HashMap<>();

    /**
     * Besides setting the grid width, it drives row math: the keyboard reopens only while the
     * selection is in the first row, and paging starts when the selection is within the last
     * COLUMNS items.
     */
    private int COLUMNS = 4;
    private RecyclerView searchKeyboard;
    private RelativeLayout searchView;
    private IRecyclerView search_suggestion_view;
    private BrowseFrameLayout search_result_menu_layout;
    private AppCompatTextView search_bar_view;
    private ProgressBar mProgressBar;
    private Activity mActivity;
    private VerticalGridSupportFragment mVerticalGridSupportFragment;
    private VerticalGridView mVerticalGridView;
    private List<String> searchSuggestionsList = new ArrayList<>();
    private SearchSuggestionAdapter suggestionAdapter;
    /**
     * Page index sent with each results request; onKeyClick and clearAdapter reset it to 0, and
     * each successful response advances it once.
     */
    private int pageNo = 0;
    /**
     * Set false by any failed results request, which stops the selection listener from paging
     * until clearAdapter resets it.
     */
    private boolean hasMoreResults = true;
    private View view;
    private FrameLayout search_results_frame;
    private RecyclerView search_result_menu;
    /**
     * Set by a menu click so that the next bind of the selected menu item takes focus back after
     * notifyDataSetChanged rebuilds the row; the bind clears it.
     */
    private boolean searchMenuRequestFocus = false;
    private SearchResultMenuAdapter searchResultMenuAdapter;
    /**
     * Code of the category shown in the grid; it stays "all" until a first response assigns the
     * first category's type.
     */
    private String sourceType = "all";
    /**
     * Index of the selected grid card, -1 before any selection; it drives left/right focus
     * handling, keyboard collapse and paging.
     */
    private int selectedItemIndex = -1;
    private int selectedSearchResultMenuIndex = 0;
    private boolean isKeyBoardViewVisible = true;
    private boolean isSearchSuggestionVisible = false;
    /**
     * Blocks further paging while a results request is outstanding; searchResultRunnable sets it
     * and the response callbacks clear it.
     */
    private boolean apiCallInProgress = false;
    private LinearLayout keyboardView;
    /**
     * Full keyboard height, captured the first time the keyboard is toggled and used as the target
     * when it reopens.
     */
    private int keyBoardViewHeight;
    private BrowseFrameLayout browseFrameLayout;
    private MediaCatalogManager mMediaManager;
    private String mComingFrom = null; //Analytics Param for Source Catalog
    /**
     * Carries the two fetch runnables so that they can be delayed, replaced or cancelled by key
     * presses and onDestroyView.
     */
    private final Handler mHandler = new Handler();
    private final Runnable searchSuggestionRunnable = this::getSearchSuggestions;
    /**
     * The comparison ignores case and trimming; delete and clear reset it to null so that retyping
     * the same query is tracked again.
     */
    private String lastQuery = null; //To send track event once for each search
    /**
     * The flag is set after getSearchResult has issued its request, and the success or failure
     * callback clears it again.
     */
    private final Runnable searchResultRunnable = () -> {
        getSearchResult();
        apiCallInProgress = true;
    };
    private final Handler requestHandler = new Handler();
    /**
     * Posted through requestFocusItems so that focus returns to the keyboard after the current
     * event has finished.
     */
    private final Runnable requestFocusRunnable = new Runnable() {
        @Override
        public void run() {
            if (searchKeyboard != null) {
                searchKeyboard.requestFocus();
            }
        }
    };
    /**
     * One entry per category of a query's first response, backing the results menu row; labels
     * gain counts through updateMenuCount.
     */
    private final List<Menu> searchMenuList = new ArrayList<>();
    /**
     * True until the first response of a query is handled; it decides whether a response rebuilds
     * the menu or appends a further page.
     */
    private boolean initialRequest = true;
    /**
     * Guards against a second navigation from repeated clicks; it is reset 2000 ms after a click.
     */
    private boolean isItemClicked = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        if (OttSDK.getInstance() != null)
            mMediaManager = OttSDK.getInstance().getMediaManager();

        // Get Source Catalog
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey(Constants.SCREEN_TYPE)) {
                mComingFrom = bundle.getString(Constants.SCREEN_TYPE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requestHandler.removeCallbacks(requestFocusRunnable);
        mHandler.removeCallbacks(searchSuggestionRunnable);
        mHandler.removeCallbacks(searchResultRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        browseFrameLayout = Objects.requireNonNull(getView()).findViewById(R.id.grid_frame);
        browseFrameLayout.setOnFocusSearchListener((focused, direction) -> {
            if (direction == View.FOCUS_LEFT) {
                if (selectedItemIndex > 0) {
                    mVerticalGridView.setSelectedPositionSmooth(--selectedItemIndex);
                    return mVerticalGridView;
                }
                return focused;
            } else if (direction == View.FOCUS_RIGHT) {
                // At the last card, right returns the focused view, so focus cannot leave the grid
                // sideways.
                if (mAdapter != null && selectedItemIndex < mAdapter.size() - 1) {
                    mVerticalGridView.setSelectedPositionSmooth(++selectedItemIndex);
                    return mVerticalGridView;
                }
                return focused;
            } else if (direction == View.FOCUS_UP) {
                // Posted so that it runs after the current focus search; it acts only while this
                // fragment is in the main browse container and visible, and any exception inside
                // is ignored.
                new Handler().post(() -> {
                    try {
                        if (getActivity() != null &&
                                getActivity().getSupportFragmentManager()
                                        .findFragmentById(R.id.main_home_browse_fragment)
                                instanceof SearchFragment && isAdded()
                                && isVisible() && getUserVisibleHint()) {
                            search_result_menu.getChildAt(selectedSearchResultMenuIndex).requestFocus();
                            toggleKeyboardVisibility(true);
                            showSearchSuggestionRow(true);
                        }
                    } catch (Exception e) {
                    }
                });
            }
            return null;
        });
        // Only when this fragment is on top does it restore its views and put focus on the grid if
        // a card was selected, otherwise on the keyboard.
        if (((MainActivity) mActivity).isThisTopFragment(this)) {
            if (searchView.getVisibility() != View.VISIBLE) {
                hideShowFragment(true);
            }

            if (mVerticalGridView != null && selectedItemIndex > -1)
                mVerticalGridView.requestFocus();
            else
                searchKeyboard.requestFocus();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because onActivityCreated reads its child views from it.
        view = inflater.inflate(R.layout.fragment_search, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initFragment must run before setupEventListener, because it creates or finds
        // mVerticalGridSupportFragment, which the listeners are attached to.
        initBasicViews(view);
        setOnKeyClickListener(this);
        initFragment(view);
        setupEventListener();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Removing before posting leaves at most one pending focus request, however often this is
     * called.
     */
    public void requestFocusItems() {
        requestHandler.removeCallbacks(requestFocusRunnable);
        requestHandler.post(requestFocusRunnable);
    }

    /**
     * Finds and configures the search bar, the suggestion row, the category menu, the keyboard and
     * the child grid fragment; the suggestion row, the menu and the results frame start invisible.
     */
    private void initFragment(View rootView) {
        searchView = rootView.findViewById(R.id.searchView);
        mProgressBar = rootView.findViewById(R.id.progressBar);
        search_bar_view = rootView.findViewById(R.id.search_bar_view);
        Drawable searchDrawable = VectorDrawableCompat.create(mActivity.getResources(), R.drawable.ic_search, null);
        if (searchDrawable != null) {
            searchDrawable.setBounds(10, 10, 50, 10);
        }
        search_bar_view.setCompoundDrawables(null, null, searchDrawable, null);

        search_suggestion_view = rootView.findViewById(R.id.search_suggestion_view);
        search_suggestion_view.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        search_suggestion_view.setHasFixedSize(true);
        search_suggestion_view.setScaleType(0);
        search_suggestion_view.setScrollStrategy(11);
        // A suggestion click copies the suggestion into the search bar and starts a new query at
        // once: cached results are cleared and both fetches are posted with no delay, unlike the
        // one-second wait for typed keys.
        search_suggestion_view.setOnItemListener(new IRecyclerView.OnItemListener() {
            @Override
            public void onItemClick(IRecyclerView parent, View itemView, int position) {
                try {
                    // The tag holds the raw suggestion text that onBindViewHolder stored, not the
                    // highlighted span.
                    String query_term = (String) itemView.getTag();
                    search_bar_view.setText(query_term);
                    // Skips a click on an item whose text is empty, so no request is made without
                    // a query.
                    if (search_bar_view.length() > 0) {
                        clearAdapter();
                        mAdapter.clear();
                        mHandler.removeCallbacks(searchSuggestionRunnable);
                        mHandler.post(searchSuggestionRunnable);

                        mHandler.removeCallbacks(searchResultRunnable);
                        mHandler.post(searchResultRunnable);
                        mProgressBar.setVisibility(View.VISIBLE);
                        // Focus goes back to the keyboard while results load.
                        requestFocusItems();

                        //Tracking Events
                        trackEvents("Search_Query", query_term, searchSuggestionsList.toString());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onItemSelected(IRecyclerView parent, View itemView, int position, int direction) {

            }

            @Override
            public void onReviseFocusFollow(IRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onItemPreSelected(IRecyclerView parent, View itemView, int position) {
            }
        });
        suggestionAdapter = new SearchSuggestionAdapter();
        search_suggestion_view.setAdapter(suggestionAdapter);
        search_suggestion_view.setVisibility(View.INVISIBLE);

        search_result_menu_layout = rootView.findViewById(R.id.search_result_menu_layout);
        search_result_menu = rootView.findViewById(R.id.search_result_menu);
        search_result_menu.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        search_result_menu.setHasFixedSize(true);
        searchResultMenuAdapter = new SearchResultMenuAdapter();
        search_result_menu.setAdapter(searchResultMenuAdapter);
        search_result_menu.setVisibility(View.INVISIBLE);
        search_result_menu_layout.setVisibility(View.INVISIBLE);
        // Moving down from the menu collapses the keyboard and the suggestion row to make room for
        // the grid; returning null lets the default focus search pick the target.
        search_result_menu_layout.setOnFocusSearchListener((focused, direction) -> {
            if (direction == View.FOCUS_DOWN) {
                toggleKeyboardVisibility(false);
                showSearchSuggestionRow(false);
            }
            return null;
        });

        keyboardView = rootView.findViewById(R.id.keyboardView);
        searchKeyboard = UiUtils.getKeyBoardHelperWithCustomKeyBoardColors(mActivity, this).requestKeyboard(7);
        keyboardView.addView(searchKeyboard);
        searchKeyboard.requestFocus();

        search_results_frame = rootView.findViewById(R.id.search_results_frame);
        search_results_frame.setVisibility(View.INVISIBLE);
        // After recreation the child fragment manager may already hold the grid fragment, so it is
        // reused rather than a second one being added.
        if (getChildFragmentManager().findFragmentById(R.id.search_results_frame) == null) {
            mVerticalGridSupportFragment = new VerticalGridSupportFragment();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.search_results_frame, mVerticalGridSupportFragment).commit();
        } else {
            mVerticalGridSupportFragment = (VerticalGridSupportFragment) getChildFragmentManager().findFragmentById(R.id.search_results_frame);
        }
        // The grid does not zoom cards on focus, and it is laid out in COLUMNS columns.
        CustomVerticalGridPresenter gridPresenter = new CustomVerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_NONE);
        gridPresenter.setNumberOfColumns(COLUMNS);
        gridPresenter.setShadowEnabled(false);
        mVerticalGridSupportFragment.setGridPresenter(gridPresenter);
        mVerticalGridSupportFragment.showTitle(false);

        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Clicks open the card's target and selections drive paging; both listeners read mAdapter.
     */
    private void setupEventListener() {
        mVerticalGridSupportFragment.setOnItemViewClickedListener(new ItemViewClickedListener());
        mVerticalGridSupportFragment.setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    /**
     * Sends the trimmed, URL-encoded query to the SDK; on success it replaces
     * searchSuggestionsList, shows the row only if there are suggestions and refreshes the row
     * adapter. A response that arrives after the fragment is detached is ignored, and a failure
     * only hides the progress bar.
     */
    private void getSearchSuggestions() {
        if (search_bar_view.getText().toString().trim().length() > 0) {
            mProgressBar.setVisibility(View.VISIBLE);
            OttSDK.getInstance().getMediaManager().getSearchSuggestions(
                    URLEncoder.encode(search_bar_view.getText().toString().trim()),
                    new MediaCatalogManager.MediaCatalogCallback<List<String>>() {
                        @Override
                        public void onSuccess(List<String> searchSuggestions) {
                            if (isAdded()) {
                                searchSuggestionsList.clear();
                                searchSuggestionsList.addAll(searchSuggestions);
                                if (searchSuggestions.size() > 0) {
                                    showSearchSuggestionRow(true);
                                } else {
                                    showSearchSuggestionRow(false);
                                }
                                suggestionAdapter.notifyDataSetChanged();
                                mProgressBar.setVisibility(View.GONE);

                                StringBuilder suggestions = new StringBuilder();
                                suggestions.setLength(0);
                                for (String suggestion : searchSuggestionsList) {
                                    suggestions.append(suggestion);
                                }
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Captures the full height on the first call; if the view has not been measured yet it reads 0
     * and is measured again on the next call. Opening needs the keyboard closed and either the
     * selection in the first row or a grid of at most one card. The collapse branch does not look
     * at open, so any call while the keyboard is visible and a card has been selected collapses
     * it; for example, with COLUMNS 4 and selectedItemIndex 5, a call with open true while the
     * keyboard is closed changes nothing.
     */
    private void toggleKeyboardVisibility(final boolean open) {
        if (keyBoardViewHeight < 1) {
            keyBoardViewHeight = keyboardView.getMeasuredHeight();
        }
        if (open && !isKeyBoardViewVisible &&
                (selectedItemIndex < COLUMNS || mAdapter == null || mAdapter.size() <= 1)) {
            // Create a ValueAnimator to animate the height property
            ValueAnimator animator = ValueAnimator.ofInt(keyboardView.getMeasuredHeight(), keyBoardViewHeight);

            animator.addUpdateListener(valueAnimator -> {
                int animatedValue = (int) valueAnimator.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) keyboardView.getLayoutParams();
                layoutParams.height = animatedValue;
                // Reopening restores the bottom margin that the collapse branch sets to 0.
                layoutParams.bottomMargin = (int) mActivity.getResources().getDimension(R.dimen.margin_default_13);
                keyboardView.setLayoutParams(layoutParams);
            });
            animator.setDuration(250); // Set animation duration in milliseconds
            animator.start();
            isKeyBoardViewVisible = true;
        } else if (isKeyBoardViewVisible && selectedItemIndex >= 0) {
            // Create a ValueAnimator to animate the height property
            ValueAnimator animator = ValueAnimator.ofInt(keyboardView.getMeasuredHeight(), 0);
            animator.addUpdateListener(valueAnimator -> {
                int animatedValue = (int) valueAnimator.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) keyboardView.getLayoutParams();
                layoutParams.height = animatedValue;
                layoutParams.bottomMargin = 0;
                keyboardView.setLayoutParams(layoutParams);
            });
            animator.setDuration(250); // Set animation duration in milliseconds
            animator.start();
            isKeyBoardViewVisible = false;
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onKeyClick(Keyboard.Key key) {
        pageNo = 0;
        switch (key.codes[0]) {
            case Keyboard.KEYCODE_DELETE:
                lastQuery = null;
                String queryTxt = search_bar_view.getText().toString();
                if (queryTxt.length() > 0) {
                    search_bar_view.setText(queryTxt.substring(0, queryTxt.length() - 1));
                }
                // Empties the category menu; the first response for the edited query builds it
                // again.
                if (searchResultMenuAdapter != null)
                    searchResultMenuAdapter.clearMenuCount();
                break;
            case KeyboardHelper.KEY_CODE_SPACE: // Space
                String spaceChar = " ";
                String queryTxt1 = search_bar_view.getText().toString();
                search_bar_view.setText(queryTxt1 + spaceChar);
                break;
            case KeyboardHelper.KEY_CODE_CLEAR: // Clear
                lastQuery = null;
                if (searchResultMenuAdapter != null)
                    searchResultMenuAdapter.clearMenuCount();
                clearAdapter();
                mHandler.removeCallbacks(searchSuggestionRunnable);
                showSearchSuggestionRow(false);
                searchSuggestionsList.clear();
                suggestionAdapter.notifyDataSetChanged();

                search_bar_view.setText("");
                search_result_menu_layout.setVisibility(View.GONE);
                break;
            default:
                String text = search_bar_view.getText().toString();
                search_bar_view.setText(text + key.label);
                break;
        }

        // Searching starts at three characters: typing "a" and "b" only clears the screen, and "c"
        // makes "abc" fetch. Each later key cancels the pending results request and starts a new
        // one-second wait, so a fast "d" replaces "abc" with "abcd". The suggestion fetch is
        // posted at once without removing an earlier one.
        if (search_bar_view.length() > 2) {
            mHandler.post(searchSuggestionRunnable);

            clearAdapter();
            if (search_bar_view.length() > 2) {
                HashMap<String, String> param = new HashMap<>();
                param.put("param_search_term", search_bar_view.getText().toString());
                AnalyticsUtils.getInstance().logAnalyticsEvents(ScreenType.SEARCH, param);
            }

            mHandler.removeCallbacks(searchResultRunnable);
            mHandler.postDelayed(searchResultRunnable, 1000);
            search_result_menu.setVisibility(View.VISIBLE);
            search_result_menu_layout.setVisibility(View.VISIBLE);
        } else {
            if (mAdapter != null)
                mAdapter.clear();
            mHandler.removeCallbacks(searchSuggestionRunnable);
            mHandler.removeCallbacks(searchResultRunnable);
            showSearchSuggestionRow(false);
            searchSuggestionsList.clear();
            suggestionAdapter.notifyDataSetChanged();
            search_results_frame.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Expands the row to the search_suggestions dimension only when it is hidden, show is
     * requested and there is at least one suggestion; any other call while it is visible collapses
     * it, including show true with an empty list. Visibility is set at once while the height
     * animates.
     */
    private void showSearchSuggestionRow(boolean show) {
        if (!isSearchSuggestionVisible && show && searchSuggestionsList.size() > 0) {
            // Create a ValueAnimator to animate the height property
            ValueAnimator animator = ValueAnimator.ofInt(search_suggestion_view.getMeasuredHeight(), (int) mActivity.getResources().getDimension(R.dimen.search_suggestions));
            animator.addUpdateListener(valueAnimator -> {
                int animatedValue = (int) valueAnimator.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) search_suggestion_view.getLayoutParams();
                layoutParams.height = animatedValue;
                search_suggestion_view.setLayoutParams(layoutParams);
            });
            animator.setDuration(250); // Set animation duration in milliseconds
            animator.start();
            search_suggestion_view.setVisibility(View.VISIBLE);
            isSearchSuggestionVisible = true;
        } else if (isSearchSuggestionVisible) {
            // Create a ValueAnimator to animate the height property
            ValueAnimator animator = ValueAnimator.ofInt(search_suggestion_view.getMeasuredHeight(), 0);
            animator.addUpdateListener(valueAnimator -> {
                int animatedValue = (int) valueAnimator.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) search_suggestion_view.getLayoutParams();
                layoutParams.height = animatedValue;
                search_suggestion_view.setLayoutParams(layoutParams);
            });
            animator.setDuration(250); // Set animation duration in milliseconds
            animator.start();
            search_suggestion_view.setVisibility(View.INVISIBLE);
            isSearchSuggestionVisible = false;
        }
    }

    /**
     * Checks the key passed in, reads the entry stored under the field sourceType and writes it
     * back under the key passed in; its only caller passes a type equal to sourceType ignoring
     * case. The stored adapter is replaced only by a non-empty one.
     */
    private void updateAdapterMap(ArrayObjectAdapter arrayObjectAdapter, String sourceType) {
        if (gridAdapterMap.containsKey(sourceType)) {
            CurrentAdapter currentAdapter = gridAdapterMap.get(this.sourceType);
            if (arrayObjectAdapter.size() != 0 && currentAdapter != null) {
                currentAdapter.mAdapter = arrayObjectAdapter;
            }
            gridAdapterMap.put(sourceType, currentAdapter);
        }
    }

    /**
     * Points mAdapter at the stored adapter of the selected category; mAdapter is unchanged if the
     * category has no entry, and null if the entry itself is null.
     */
    private void setCurrentAdapter() {
        if (gridAdapterMap.containsKey(sourceType)) {
            CurrentAdapter currentAdapter = gridAdapterMap.get(sourceType);
            mAdapter = currentAdapter != null ? currentAdapter.mAdapter : null;
        }
    }

    /**
     * Returns the category's holder, first creating an empty card adapter for a type that was not
     * in the first response, so later pages of a new category still have a place to go.
     */
    private CurrentAdapter getAdapter(String menuTitle) {
        if (gridAdapterMap.containsKey(menuTitle)) {
            return gridAdapterMap.get(menuTitle);
        } else {
            gridAdapterMap.put(menuTitle, new CurrentAdapter(new ArrayObjectAdapter(new OverlayPresenter(mActivity))));
            return gridAdapterMap.get(menuTitle);
        }
    }

    /**
     * Overwrites any earlier entry for the same title.
     */
    private void createAdapterMap(ArrayObjectAdapter mArrayObjectAdapter, String menuTitle) {
        gridAdapterMap.put(menuTitle, new CurrentAdapter(mArrayObjectAdapter));
    }

    @SuppressLint("SetTextI18n")
    private void setSearchResultGridAdapter() {
        if (mAdapter.size() == 0) {
            search_result_menu.setVisibility(View.GONE);
            search_result_menu_layout.setVisibility(View.GONE);
            NoResultPresenter resultPresenter = new NoResultPresenter();
            ArrayObjectAdapter resultAdapter = new ArrayObjectAdapter(resultPresenter);
            resultAdapter.add("Your search ' " + search_bar_view.getText() + " ' did not match.\n\nTry different keywords.");
            if (mVerticalGridSupportFragment != null)
                mVerticalGridSupportFragment.setAdapter(resultAdapter);

            if (browseFrameLayout != null)
                browseFrameLayout.setFocusable(false);

            if (mVerticalGridView != null)
                mVerticalGridView.setFocusable(false);
        } else {
            if (mVerticalGridSupportFragment != null) {
                mVerticalGridSupportFragment.setAdapter(mAdapter);
                search_results_frame.setVisibility(View.VISIBLE);
                if (browseFrameLayout != null)
                    browseFrameLayout.setFocusable(true);

                if (selectedItemIndex > 0) {
                    // The position is posted so that it is applied after the grid has taken the
                    // new adapter; focus is requested at once.
                    new Handler().post(() -> mVerticalGridView.setSelectedPosition(selectedItemIndex));
                    mVerticalGridView.requestFocus();
                }
            }
        }
        showProgress(false);
    }

    /**
     * Requests page pageNo with 12 cards per category. On the first response, one menu entry and
     * one adapter are built per category; the first category is shown and pageNo becomes 1. With
     * two categories of 12 and 5 cards, the menu labels end in " - 12" and " - 5". Later responses
     * add each category's cards to its stored adapter, rebinding the grid only for the category
     * shown, and relabel the counts. An empty query or a missing media manager hides the menu.
     */
    private synchronized void getSearchResult() {
        if (mMediaManager == null && OttSDK.getInstance() != null)
            mMediaManager = OttSDK.getInstance().getMediaManager();

        showProgress(true);
        String searchQuery = search_bar_view.getText().toString().trim();
        if (searchQuery.length() > 0 && mMediaManager != null) {
            //Tracking Events
            trackEvents("Search_Query", searchQuery, searchSuggestionsList.toString());
            // The query also goes to trackEvents, which sends the event only if the query differs
            // from lastQuery, so later pages of one search are not tracked again.
            mMediaManager.getSearchResultsByCategory(searchQuery, pageNo, 12,
                    new MediaCatalogManager.MediaCatalogCallback<List<SearchCategoryData>>() {
                        @Override
                        public void onSuccess(List<SearchCategoryData> result) {

                            if (initialRequest) {
                                searchMenuList.clear();
                                for (int i = 0; i < result.size(); i++) {
                                    SearchCategoryData data = result.get(i);
                                    String type = data.getSourceType();
                                    searchMenuList.add(new Menu(data.getDisplayName(), type));
                                    Objects.requireNonNull(search_result_menu.getAdapter()).notifyDataSetChanged();
                                    ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter(new OverlayPresenter(mActivity));
                                    for (Object cardResult : data.getData()) {
                                        arrayObjectAdapter.add(cardResult);
                                    }
                                    createAdapterMap(arrayObjectAdapter, type);
                                    search_results_frame.setVisibility(View.VISIBLE);
                                    if (i == 0) {
                                        sourceType = type;
                                        mAdapter = arrayObjectAdapter;
                                        setSearchResultGridAdapter();
                                        pageNo++;
                                    }
                                    apiCallInProgress = false;
                                    searchResultMenuAdapter.updateMenuCount(type, arrayObjectAdapter.size());
                                    showProgress(false);
                                }
                                // An empty first response binds an empty adapter, so the grid
                                // shows the no-match message.
                                if (result.isEmpty()) {
                                    mAdapter = new ArrayObjectAdapter(new OverlayPresenter(mActivity));
                                    setSearchResultGridAdapter();
                                    search_results_frame.setVisibility(View.VISIBLE);
                                    apiCallInProgress = false;
                                }
                                initialRequest = false;
                            } else {
                                for (int i = 0; i < result.size(); i++) {
                                    SearchCategoryData data = result.get(i);
                                    String type = data.getSourceType();

                                    // pageNo advances once per response, on its first category,
                                    // and only while paging has not been stopped by a failure.
                                    if (i == 0) {
                                        if (hasMoreResults) {
                                            pageNo++;
                                        }
                                    }

                                    if (sourceType.equalsIgnoreCase(type)) {
                                        for (Object cardResult : data.getData()) {
                                            mAdapter.add(cardResult);
                                        }
                                        setSearchResultGridAdapter();
                                        updateAdapterMap(mAdapter, type);
                                        searchResultMenuAdapter.updateMenuCount(type, mAdapter.size());
                                    } else {
                                        CurrentAdapter currentAdapter = getAdapter(type);
                                        for (Object cardResult : data.getData()) {
                                            currentAdapter.mAdapter.add(cardResult);
                                        }
                                        searchResultMenuAdapter.updateMenuCount(type, currentAdapter.mAdapter.size());
                                    }

                                    search_results_frame.setVisibility(View.VISIBLE);
                                    apiCallInProgress = false;
                                    showProgress(false);
                                }
                            }
                        }

                        // A failure stops paging for this query; on the first request the grid is
                        // rebound from mAdapter, which clearAdapter has emptied, so the no-match
                        // message appears.
                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            if (isAdded()) {
                                showProgress(false);
                                apiCallInProgress = false;
                                hasMoreResults = false;
                                if (initialRequest) {
                                    setSearchResultGridAdapter();
                                }
                                search_results_frame.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        } else {
            apiCallInProgress = false;
            showProgress(false);
            search_result_menu_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Empties every stored adapter, including the one the grid shows, so it goes blank at once;
     * the map is then dropped and paging reset, so the next response is handled as the first page
     * of a new query.
     */
    private synchronized void clearAdapter() {
        for (Map.Entry<String, CurrentAdapter> entry : gridAdapterMap.entrySet()) {
            CurrentAdapter currentAdapter = entry.getValue();
            if (currentAdapter.mAdapter != null)
                currentAdapter.mAdapter.clear();
        }
        gridAdapterMap.clear();
        initialRequest = true;
        hasMoreResults = true;
        pageNo = 0;
    }

    /**
     * Shows or hides the whole search area together; before initFragment has run, searchView is
     * null and nothing happens.
     */
    public void hideShowFragment(boolean show) {
        if (searchView != null) {
            if (show) {
                searchView.setVisibility(View.VISIBLE);
                search_result_menu_layout.setVisibility(View.VISIBLE);
                search_results_frame.setVisibility(View.VISIBLE);
            } else {
                searchView.setVisibility(View.INVISIBLE);
                search_result_menu_layout.setVisibility(View.INVISIBLE);
                search_results_frame.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows searchSuggestionsList in the horizontal row; each item is a focusable text view that a
     * remote can select.
     */
    private class SearchSuggestionAdapter extends RecyclerView.Adapter<SearchSuggestionAdapter.SuggestionViewHolder> {

        @NonNull
        @Override
        public SuggestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_search_suggestion, parent, false);
            itemView.setFocusable(true);
            itemView.setFocusableInTouchMode(true);
            return new SuggestionViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull SuggestionViewHolder holder, int position) {
            String suggestion = searchSuggestionsList.get(position);
            holder.suggestionTextView.setText(getHighlightedText(suggestion));
            // The raw suggestion is stored as the tag so that the click handler can read it back
            // as plain text.
            holder.suggestionTextView.setTag(suggestion);
        }

        @Override
        public int getItemCount() {
            return searchSuggestionsList.size();
        }

        /**
         * Colours the first occurrence of the query white inside the lowercased suggestion; for
         * query "bat" in "Batman", characters 0 to 3 are coloured. The query itself is not
         * lowercased, so if it is not found, start is -1, setSpan throws, and the plain suggestion
         * is returned.
         */
        private CharSequence getHighlightedText(String suggestion) {
            SpannableString spannableString = new SpannableString(suggestion);
            String query = search_bar_view.getText().toString();
            try {
                int start = suggestion.toLowerCase().indexOf(query);
                int end = start + query.length();
                int highlightColor = Color.WHITE;
                spannableString.setSpan(new ForegroundColorSpan(highlightColor), start, end, 0);
            } catch (Exception e) {
                return suggestion;
            }
            return spannableString;
        }

        class SuggestionViewHolder extends RecyclerView.ViewHolder {
            private final AppCompatTextView suggestionTextView;

            SuggestionViewHolder(@NonNull View itemView) {
                super(itemView);
                suggestionTextView = (AppCompatTextView) itemView;
            }
        }
    }

    /**
     * Lists one category per searchMenuList entry; the selected entry is drawn in the theme colour
     * and the others in a grey.
     */
    private class SearchResultMenuAdapter extends RecyclerView.Adapter<SearchResultMenuAdapter.SearchResultMenuViewHolder> {

        @NonNull
        @Override
        public SearchResultMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_search_menu, parent, false);
            itemView.setFocusable(true);
            itemView.setFocusableInTouchMode(true);
            return new SearchResultMenuViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull SearchResultMenuViewHolder holder, int position) {
            Menu menu = searchMenuList.get(position);
            holder.menuTextView.setText(menu.getLabel());
            if (position == selectedSearchResultMenuIndex) {
                holder.menuTextView.setTextColor(getResources().getColor(R.color.theme_color));
                if (searchMenuRequestFocus) {
                    holder.menuTextView.requestFocus();
                    searchMenuRequestFocus = false;
                }
            } else {
                holder.menuTextView.setTextColor(getResources().getColor(R.color.us_manatee1));
            }

        }

        @Override
        public int getItemCount() {
            return searchMenuList != null ? searchMenuList.size() : 0;
        }

        /**
         * Relabels every entry whose code matches the type ignoring case as its title, " - " and
         * the count, then redraws the row; exceptions are ignored.
         */
        void updateMenuCount(String type, int count) {
            try {
                if (searchMenuList.size() > 0) {
                    for (int i = 0, searchMenuListSize = searchMenuList.size(); i < searchMenuListSize; i++) {
                        if (searchMenuList.get(i).getCode().equalsIgnoreCase(type)) {
                            Menu menu = searchMenuList.get(i);
                            menu.setLabel(menu.getTitle() + " - " + count);
                            searchMenuList.set(i, menu);
                            Objects.requireNonNull(search_result_menu.getAdapter()).notifyDataSetChanged();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * Empties the menu and cancels any pending refocus so that a later rebind cannot steal
         * focus.
         */
        void clearMenuCount() {
            try {
                searchMenuList.clear();
                searchMenuRequestFocus = false;
                notifyDataSetChanged();
            } catch (Exception e) {
            }
        }

        class SearchResultMenuViewHolder extends RecyclerView.ViewHolder {
            private final AppCompatTextView menuTextView;

            SearchResultMenuViewHolder(@NonNull View itemView) {
                super(itemView);
                menuTextView = (AppCompatTextView) itemView;

                // On click, the bounds check uses the previous selection; the new index comes from
                // the adapter position. The grid is then switched to that category's stored
                // adapter, or to the no-match message if it is empty.
                itemView.setOnClickListener(view -> {
                    if (selectedSearchResultMenuIndex >= 0 &&
                            selectedSearchResultMenuIndex < searchMenuList.size()) {
                        showProgress(true);
                        selectedSearchResultMenuIndex = getAdapterPosition();
                        sourceType = searchMenuList.get(selectedSearchResultMenuIndex).getCode();
                        searchMenuRequestFocus = true;
                        notifyDataSetChanged();
                        setCurrentAdapter();
                        setSearchResultGridAdapter();
                    }
                });
            }
        }
    }


    /**
     * Grabs the grid view on every bind into mVerticalGridView, which stays null until the first
     * bind; that is why other code checks it for null.
     */
    private class CustomVerticalGridPresenter extends VerticalGridPresenter {
        CustomVerticalGridPresenter(int focusZoomFactor) {
            super(focusZoomFactor, true);
        }

        @SuppressLint("ResourceType")
        @Override
        public void onBindViewHolder(Presenter.ViewHolder vh, Object item) {
            super.onBindViewHolder(vh, item);
            mVerticalGridView = ((VerticalGridPresenter.ViewHolder) vh).getGridView();
            // Aligns each row to a fixed pixel offset from the top instead of centring the focused
            // row, with no special alignment at the edges.
            mVerticalGridView.setItemAlignmentOffset(0);
            mVerticalGridView.setItemAlignmentOffsetPercent(BaseGridView.ITEM_ALIGN_OFFSET_PERCENT_DISABLED);
            mVerticalGridView.setWindowAlignmentOffset(getResources().getDimensionPixelSize(R.dimen.search_result_vertical_grid_margin_top));
            mVerticalGridView.setWindowAlignmentOffsetPercent(BaseGridView.WINDOW_ALIGN_OFFSET_PERCENT_DISABLED);
            mVerticalGridView.setWindowAlignment(BaseGridView.WINDOW_ALIGN_NO_EDGE);
        }
    }

    /**
     * Records which card is selected and loads the next page once the selection reaches the last
     * COLUMNS cards. With 12 cards and COLUMNS 4, selecting index 8 through 11 posts a request,
     * unless paging has stopped or one is already in flight.
     */
    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            selectedItemIndex = mAdapter.indexOf(item);
            if (hasMoreResults && !apiCallInProgress && selectedItemIndex >= (mAdapter.size() - (COLUMNS * 1))) {
                showProgress(true);
                mHandler.removeCallbacks(searchResultRunnable);
                mHandler.post(searchResultRunnable);
            }
        }
    }

    /**
     * Navigates to the clicked card's target and tracks it; further clicks are ignored for 2000
     * ms.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (!isItemClicked) {
                isItemClicked = true;
                NavigationUtils.performItemClickNavigation(getActivity(), item, ScreenType.SEARCH, null, "Search_Page");
                new Handler().postDelayed(() -> isItemClicked = false, 2000);
                trackEvents(item);
            }
        }
    }

    /**
     * Renders a string item as a non-focusable, centred text card of fixed size, used only for the
     * no-match message.
     */
    private class NoResultPresenter extends Presenter {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            AppCompatTextView text = new AppCompatTextView(parent.getContext(), null, R.style.style_details_description_title);
            text.setLayoutParams(new ViewGroup.LayoutParams(
                    (int) getResources().getDimension(R.dimen.search_no_result_card_width),
                    (int) getResources().getDimension(R.dimen.search_no_result_card_height)
            ));
            text.setFocusable(false);
            text.setFocusableInTouchMode(false);
            text.setGravity(Gravity.CENTER);
            text.setBackgroundColor(getResources().getColor(R.color.us_transparent));
            return new ViewHolder(text);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            ((AppCompatTextView) viewHolder.view).setText((String) item);
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }
    }

    /**
     * A mutable holder, so that updateAdapterMap can swap in a new adapter for a category without
     * replacing the map entry.
     */
    private class CurrentAdapter {
        private ArrayObjectAdapter mAdapter;

        CurrentAdapter(ArrayObjectAdapter mAdapter) {
            this.mAdapter = mAdapter;
        }
    }

    /**
     * One menu row entry: title is the category display name, code is its source type matched
     * against response types, and label is the displayed text, which gains a count.
     */
    private class Menu {
        private String label;
        private String title;
        private String code;

        private Menu(String title, String code) {
            this.code = code;
            this.title = title;
            this.label = title;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String getLabel() {
            return label;
        }

        private void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * Track Events based on Actions
     **/
    private void trackEvents(Object object) {
        // Only Card items are reported; any other clicked object is not tracked.
        if (object != null && object instanceof Card) {
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SEARCH, null, object, null, "Search_Results", "Search_Page");
        }
    }

    /**
     * Sends one analytics event with the query, the suggestions and the source screen, skipping it
     * when the trimmed query equals lastQuery ignoring case. Suggestions arrive as a list's string
     * form, so an empty list, "[]", is left out. A NullPointerException anywhere here is caught
     * and the event is dropped.
     */
    private void trackEvents(String action, String query, String suggestion) {
        try {

            boolean firstTime = true;
            HashMap<String, String> map = new HashMap<>();
            if (query != null && query.trim().length() > 0) {
                try {
                    if (lastQuery == null) {
                        lastQuery = query.trim();
                    } else if (lastQuery.equalsIgnoreCase(query.trim())) {
                        firstTime = false;
                    } else {
                        lastQuery = query.trim();
                    }
                } catch (Exception e) {
                }

                map.put("Query", query);
            }
            if (suggestion != null && suggestion.trim().length() > 0 && !suggestion.equalsIgnoreCase("[]")) {
                map.put("Suggestions", suggestion);
            }
            if (mComingFrom != null && !mComingFrom.equalsIgnoreCase("")) {
                map.put("Source_Menu", mComingFrom);
            }

            if (firstTime)
                AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SEARCH, null, null, null, action, null, map);
        } catch (NullPointerException e) {
        }
    }
}

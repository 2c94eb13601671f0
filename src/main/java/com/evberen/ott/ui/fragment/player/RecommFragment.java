/*
 * Shows one horizontal Leanback row of recommendation cards over the player, built from a
 * SectionData passed in the fragment arguments. onAttach reads the arguments. onCreateView sets up
 * the child RowsSupportFragment and an empty adapter, and onActivityCreated adds the single row.
 * onStart sizes the grid from the first card's poster type, or calls the activity's
 * showHideBrowseText when there are no cards, and onResume focuses the grid. Clicking a card hides
 * the fragment and hands the click to NavigationUtils, and focusing the bottom text also hides the
 * fragment.
 */
package com.evberen.ott.ui.fragment.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnItemViewClickedListener;

import com.evberen.ott.R;
import com.evberen.ott.data.factory.RowAdapterFactory;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.ui.presenter.leanback.IndexSelectionListRowPresenter;
import com.evberen.ott.ui.widget.helper.HeaderItemWithControls;
import com.evberen.ott.ui.widget.helper.ListRowWithControls;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.PlayerUtils;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Section;

import java.util.List;

public class RecommFragment extends Fragment {

    /**
     * onDestroyView removes requestFocusRunnable from this handler.
     */
    private final Handler requestHandler = new Handler();
    /**
     * Set by getCardIndex to the index of the card matching targetPath; it keeps its default of 0
     * when there is no data.
     */
    private int lastSelectedRowIndex;
    private String downText;
    private String targetPath;
    private FragmentActivity mActivity;
    private PreferenceUtils preferenceUtils;
    private Section.SectionData recommendationData;
    private RowsSupportFragment mRowsFragment;
    private ArrayObjectAdapter mRowsAdapter;


    /**
     * Objects that are not Cards skip the channel check and go straight to hiding and navigation.
     */
    private OnItemViewClickedListener mOnItemViewClickedListener = (itemViewHolder, o, rowViewHolder, row) -> {
        if (o instanceof Card) {
            Card cardObj = (Card) o;
            // For player type 1 the card path is compared with the current channel ignoring case,
            // so "abc" against "ABC" counts as the same channel: a toast is shown and the fragment
            // stays open.
            if (PlayerUtils.getPlayerType() == 1) {
                String currentChannel = preferenceUtils.getStringPreference("pref_key_current_channel");
                if (currentChannel.equalsIgnoreCase(cardObj.getTarget().getPath())) {
                    Toast.makeText(mActivity, getString(R.string.same_channel), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // Records the outgoing channel before navigation replaces it.
                    preferenceUtils.setStringPreference("pref_key_last_channel", currentChannel);
                }
            }
        }
        ((PlayerActivity) mActivity).hideRecommFragment();
        // The fragment is hidden first, then the click is forwarded with the source label
        // "Player_Page".
        NavigationUtils.performClickFromPlayer(mActivity, o, false, "Player_Page");
    };
    /**
     * Moving focus onto the bottom text acts as the dismiss gesture.
     */
    private View.OnFocusChangeListener onFocusChangeListener = (view, isFocused) -> {
        if (isFocused) {
            ((PlayerActivity) mActivity).hideRecommFragment();
        }
    };

    /*
     * Focuses the rows grid and restores the last selected row
     */
    private final Runnable requestFocusRunnable = new Runnable() {
        @Override
        public void run() {
            // The child fragment's grid may not exist yet, so both objects are null-checked.
            if (mRowsFragment != null && mRowsFragment.getVerticalGridView() != null) {
                mRowsFragment.getVerticalGridView().requestFocus();
                // The bound is mRowsAdapter.size(), the row count; with the single row from
                // createSingleListRow, only index 0 passes.
                if (lastSelectedRowIndex > -1 && lastSelectedRowIndex < mRowsAdapter.size())
                    mRowsFragment.setSelectedPosition(lastSelectedRowIndex);
            }
        }
    };

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.mActivity = getActivity();
        preferenceUtils = PreferenceUtils.instance(mActivity);

        // Without arguments, recommendationData, targetPath and downText stay null, and onStart
        // then calls showHideBrowseText.
        Bundle bundle = getArguments();
        if (bundle != null) {
            recommendationData = bundle.getParcelable(Constants.ITEM);
            targetPath = bundle.getString(Constants.ITEM_CODE);
            // If the key is absent, the default hide_channels string is used instead.
            if (bundle.containsKey(Constants.DOWN_TEXT)) {
                downText = bundle.getString(Constants.DOWN_TEXT);
            } else
                downText = getString(R.string.hide_channels);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recomm, container, false);
        // This runs before onActivityCreated, so mRowsAdapter exists when createSingleListRow adds
        // to it.
        initFragment(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        createSingleListRow();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (recommendationData != null && recommendationData.getCards().size() > 0) {
            // Only the first card's type decides the height, so a row of mixed types is sized for
            // the first card.
            PosterType postType = PosterType.getPosterType(recommendationData.getCards().get(0).getCardType());
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    UiUtils.getPlayerRecommRowHeight(mActivity, postType));
            mRowsFragment.getVerticalGridView().setLayoutParams(params);
        } else {
            ((PlayerActivity) mActivity).showHideBrowseText();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Deferred to a later main-thread message; the null checks cover a grid that has not been
        // created yet.
        new Handler().post(() -> {
            if (mRowsFragment != null && mRowsFragment.getVerticalGridView() != null) {
                mRowsFragment.getVerticalGridView().requestFocus();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Drops any pending focus request so it cannot touch the rows after the view is gone.
        requestHandler.removeCallbacks(requestFocusRunnable);
        super.onDestroyView();
    }

    private void initFragment(View view) {
        AppCompatTextView down_text = view.findViewById(R.id.down_text);
        // A missing or empty label leaves the layout's own text in place.
        if (downText != null && !downText.equalsIgnoreCase(""))
            down_text.setText(downText);

        // After recreation the existing child fragment is reused instead of a second one being
        // added.
        if (getChildFragmentManager().findFragmentById(R.id.recom_row_frame) == null) {
            mRowsFragment = new RowsSupportFragment();
            // commit() runs asynchronously, so the child's grid view may still be null right after
            // this line.
            getChildFragmentManager().beginTransaction().replace(R.id.recom_row_frame, mRowsFragment).commit();
        } else {
            mRowsFragment = (RowsSupportFragment) getChildFragmentManager().findFragmentById(R.id.recom_row_frame);
        }

        mRowsFragment.setOnItemViewClickedListener(mOnItemViewClickedListener);
        mRowsFragment.setExpand(true);
        // getCardIndex also sets lastSelectedRowIndex as a side effect here.
        IndexSelectionListRowPresenter iListRowPresenter = new IndexSelectionListRowPresenter(4, getCardIndex());
        iListRowPresenter.setShadowEnabled(true);
        mRowsAdapter = new ArrayObjectAdapter(iListRowPresenter);

        mRowsFragment.setAdapter(mRowsAdapter);
        down_text.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * Linear search where the first match wins: with targetPath "ch2" and card paths "ch1" and
     * "CH2", the result is 1. A null targetPath matches nothing and gives 0.
     */
    private int getCardIndex() {
        if (recommendationData == null)
            return 0;
        for (int i = 0; i < recommendationData.getCards().size(); i++) {
            Card eachChannel = recommendationData.getCards().get(i);
            if (eachChannel.getTarget().getPath().equalsIgnoreCase(targetPath)) {
                lastSelectedRowIndex = i;
                return i;
            }
        }
        return 0;
    }

    /*
     * Create single list row specific adapter
     */
    private void createSingleListRow() {
        // Without data no row is added and the adapter stays empty.
        if (recommendationData == null)
            return;
        List<Card> listRows = recommendationData.getCards();
        if (listRows.size() > 0) {

            String cardType = listRows.get(0).getCardType();
            // The header has an empty name and carries the first card's type.
            HeaderItemWithControls headerItem = new HeaderItemWithControls(0, "", Constants.CARD_DEFAULT_FOCUS, cardType, null);
            ListRowWithControls listRow1 = new ListRowWithControls("section", headerItem, listRows);

            // The cards are wrapped in a ListRowWithControls, and the factory builds the card
            // adapter for the single ListRow with id 0.
            mRowsAdapter.add(new ListRow(0, new HeaderItem(listRow1.getHeaderItem().getName()), new RowAdapterFactory(mActivity).getRowAdapter(listRow1, listRow1.getHeaderItem().getName()).createListRowAdapter(false)));
        }
    }
}

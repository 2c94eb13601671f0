/*
 * Loads one content page by the target path passed in the arguments and shows it either as a row
 * of tabs above a child frame or as a single section view in that frame. onAttach reads the
 * arguments, onCreateView inflates the layout, and onActivityCreated sets the child fragment
 * manager and the horizontal list before posting the page request 100 ms later. When the page has
 * tabs, the tab adapter drives the frame: binding the selected position builds a grid fragment for
 * that tab's path and swaps it in. onResume shows the view again and resumes the current grid when
 * this fragment is on top of the host's stack.
 */
package com.evberen.ott.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.Tabs;

import java.util.ArrayList;
import java.util.List;

public class DetailsFragment extends BaseFragment {

    private FragmentActivity mActivity;
    private RecyclerView mTabsView;

    private Bundle mBundle;
    /**
     * Position of the selected tab in the adapter's list. Both the click handler and row binding
     * read it, and it starts at 0 so the first tab's grid loads when the list is first bound.
     */
    private int clickedTabIndex = 0;
    /**
     * Stays empty if the arguments carry no target path, and the request is then made with "".
     */
    private String targetPage = "";
    /**
     * Grid fragment of the selected tab, replaced whenever the selected row is bound and resumed
     * by onResume.
     */
    private Fragment mCurrentFragment = null;
    private FragmentManager fragmentManager;
    /**
     * pageType and comingFrom are passed unchanged to every grid fragment the tabs create, and
     * they stay null when their arguments are absent.
     */
    private String pageType = null;
    private String comingFrom = null;

    private View view;

    public DetailsFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        // getBundleData calls containsKey on this bundle, so the fragment must be created with
        // arguments set.
        mBundle = getArguments();

        getBundleData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {


        view = inflater.inflate(R.layout.fragment_details, container, false);

        mTabsView = view.findViewById(R.id.tabs);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Its own manager, so the tab grid goes into this page's details_frame, not a lower page's.
        fragmentManager = getChildFragmentManager();
        initBasicViews(view);
        initFragment(view);
        // Posted to the main looper so the request starts after the manager and list above are
        // ready; the callback uses both mTabsView and fragmentManager.
        new Handler().postDelayed(this::makeAPIRequest, 100);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast assumes the host is MainActivity, and nothing here runs unless this fragment is
        // the top one.
        if (mActivity != null && ((MainActivity) mActivity).isThisTopFragment(this)) {
            // Checks the browse container first and falls back to the home browse container. The
            // view is shown only when the fragment found there is a DetailsFragment, which need
            // not be this instance.
            Fragment mainBrowsableFragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
            if (mainBrowsableFragment == null) {
                mainBrowsableFragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.main_home_browse_fragment);
            }
            if (mainBrowsableFragment instanceof DetailsFragment) {
                hideShowFragment(true);
            }
            if (mCurrentFragment != null) {
                // Calls the current grid's onResume directly each time this fragment returns to
                // the top.
                mCurrentFragment.onResume();
            }
        }
    }


    private void initFragment(View view) {
        mTabsView = view.findViewById(R.id.tabs);
        // Horizontal and not reversed, so tabs lay out left to right in list order.
        mTabsView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mTabsView.setHasFixedSize(true);
    }

    /**
     * Absent keys leave the defaults: an empty target path, and a null page type and source.
     */
    private void getBundleData() {
        if (mBundle.containsKey(Constants.TARGET_PATH)) {
            targetPage = mBundle.getString(Constants.TARGET_PATH);
        }
        if (mBundle.containsKey(Constants.PAGE_TYPE)) {
            pageType = mBundle.getString(Constants.PAGE_TYPE);
        }
        if (mBundle.containsKey(Constants.PAGE_TYPE)) {
            pageType = mBundle.getString(Constants.PAGE_TYPE);
        }
        if (mBundle.containsKey(Constants.SOURCE_COMING)) {
            comingFrom = mBundle.getString(Constants.SOURCE_COMING);
        }
    }


    private void makeAPIRequest() {
        showProgress(true);
        APIUtils.getPageContent(targetPage, new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(@NonNull Object object) {
                showProgress(false);
                List<Tab> tabList = new ArrayList<>();
                ContentPage contentPage = ((ContentPage)object);
                // Each tab is paired with the first "section" pane whose section code equals the
                // tab code, ignoring case, and it takes that section's view-all path. Example:
                // tabs A and B with panes [section b, banner, section a] give [A with the path of
                // a, B with the path of b]. A tab with no matching section is left out, so list
                // positions can differ from tab indexes.
                if (contentPage.getTabsInfo().getShowTabs()) {
                    for (int i = 0 ; i < contentPage.getTabsInfo().getTabs().size() ; i++) {
                        Tabs tabs = contentPage.getTabsInfo().getTabs().get(i);

                        for (int j = 0; j <  contentPage.getPageData().size(); j++) {
                            PageData pageData = contentPage.getPageData().get(j);

                            if (pageData.getPaneType().equalsIgnoreCase("section")) {
                                Section section = pageData.getSection();

                                if (section.getSectionInfo().getCode().equalsIgnoreCase(tabs.getCode())) {
                                    Tab tab = new Tab(tabs, section.getSectionControls().getViewAllTargetPath());
                                    tabList.add(tab);
                                    // Stops at the first match, so two sections with the same code
                                    // still give one tab.
                                    break;
                                }
                            }

                        }
                    }
                    final TabAdapter tabAdapter = new TabAdapter(tabList);
                    // Setting the adapter triggers binding, which loads the grid for
                    // clickedTabIndex.
                    mTabsView.setAdapter(tabAdapter);
                } else {
                    // Without tabs, the whole page goes into the frame as one section view, and
                    // anything other than a SectionFragment is ignored.
                    Fragment fragment = NavigationUtils.getSectionFragment(getActivity(), targetPage, PageType.Details.toString(), "Details");
                    if (fragment != null && fragment instanceof SectionFragment) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.details_frame, fragment);
                        // The response can arrive after the state was saved, and this commit does
                        // not throw in that case.
                        transaction.commitAllowingStateLoss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull com.evberen.ottsdk.model.Error error) {
                // Only a 404 error leads to the empty screen; other error codes change nothing
                // here.
                if (error.getCode() == 404) {
                    showEmptyScreen("", error.getMessage(),false);
                }
            }
        });
    }

    /**
     * Binds tab titles and, as rows are bound, keeps the child frame showing the selected tab's
     * grid.
     */
    private class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {

        List<Tab> tabList;

        TabAdapter(List<Tab> tabList) {
            this.tabList = tabList;
        }

        @NonNull
        @Override
        public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_detail_tab, parent, false);
            return new TabViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
            holder.tabText.setText(tabList.get(position).getTabs().getTitle());
            // The tag keeps the tab's view-all path on the row's view.
            holder.tabText.setTag(tabList.get(position).getTargetPath());

            holder.tabText.setSelected(clickedTabIndex == position);

            // Only the selected row creates a new grid fragment. However, every bound row with a
            // non-null mCurrentFragment commits a replace with it, so rebinding an unselected row
            // puts the same grid back in the frame.
            if (position == clickedTabIndex) {
                mCurrentFragment = NavigationUtils.getGridFragment(mActivity, tabList.get(position).getTargetPath(), false, pageType, comingFrom);
            }
            if (mCurrentFragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.details_frame, mCurrentFragment);
                transaction.commit();
            }
        }

        @Override
        public int getItemCount() {
            return tabList.size();
        }

        private final class TabViewHolder extends RecyclerView.ViewHolder {
            private final AppCompatTextView tabText;

            private TabViewHolder(View itemView) {
                super(itemView);
                tabText = (AppCompatTextView) itemView;
                // Rebinds the old row to clear its selection, then rebinds the new row, whose bind
                // builds and commits that tab's grid. Example: with tab 0 selected, clicking tab 2
                // rebinds rows 0 and 2, and the frame switches to tab 2's grid.
                tabText.setOnClickListener(v -> {
                    notifyItemChanged(clickedTabIndex);
                    clickedTabIndex = getAdapterPosition();
                    notifyItemChanged(clickedTabIndex);
                });
            }
        }

    }


    /**
     * Pairs a tab from the page's tab info with the view-all path of its matching section.
     */
    private class Tab {
        private Tabs tabs;
        private String targetPath;

        private Tab(Tabs tabs, String targetPath) {
            this.tabs = tabs;
            this.targetPath = targetPath;
        }

        private Tabs getTabs() {
            return tabs;
        }

        public void setTabs(Tabs tabs) {
            this.tabs = tabs;
        }

        public String getTargetPath() {
            return targetPath;
        }

        public void setTargetPath(String targetPath) {
            this.targetPath = targetPath;
        }


    }

    /**
     * Uses INVISIBLE so the view keeps its layout space, and does nothing before onCreateView has
     * set the view.
     */
    public void hideShowFragment(boolean show) {
        if (view != null) {
            if (show) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }
}

/*
 * Builds an intro screen with a background image, logo, title, subtitle, and sign-up and sign-in
 * buttons, all hidden until page content fills them. initFragment, run from onCreateView, reads
 * the SDK's app configuration for the landing image URL and the static page list. It picks the
 * "intro" path from that list and calls fetchIntroPageData, whose result sets the texts and
 * buttons. A button press records which button was pressed, hides the fragment and navigates away.
 * onResume shows the fragment again when it is the top fragment of MainActivity or
 * FragmentHelperActivity, refocusing the same button; failures show an error layout whose retry
 * re-initializes the SDK.
 */
package com.evberen.ott.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.user.Configs;

import java.util.List;

public class LandingFragment extends BaseFragment {

    private FragmentActivity mActivity;

    /**
     * Filled from the configured landing image URL, or, when that is empty, from the background
     * images of the intro page's panes.
     */
    ImageView mBackgroundImageView;
    AppCompatImageView mLogo;
    AppCompatTextView title_textView;
    AppCompatTextView title_subtextView;
    AppCompatButton sign_up_action_button;
    AppCompatButton sign_in_action_button;

    /**
     * Set by initFragment from the "intro" entry of the static page paths. It stays empty when
     * there is no such entry, and then no page is fetched.
     */
    private String mTargetPagePath = "";
    OttSDK mOttSdk;
    String mBackgroundImageViewPath;
    /**
     * Which button to refocus when the fragment is shown again; true by default, so sign-up gets
     * focus first.
     */
    private boolean isSignUpClicked = true;

    /**
     * Root view kept so hideShowFragment can toggle its visibility.
     */
    private View view;
    public LandingFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_landing, container, false);

        initBasicViews(view);

        initFragment(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both host types get the same handling: the fragment is made visible and focused, and an
        // SDK instance is made to exist.
        if (mActivity != null && mActivity instanceof MainActivity && ((MainActivity) mActivity).isThisTopFragment(this)) {
            hideShowFragment(true);

            mOttSdk = OttSDK.getInstance();
            // When no instance exists and creating one also returns null, the SDK is initialized
            // with no listener.
            if (mOttSdk == null && OttSDK.getNewInstance(getActivity(), ClientConfiguration.DEVICE_ID) == null) {
                APIUtils.initSDK(getActivity(), null);
            }
        } else if (mActivity != null && mActivity instanceof FragmentHelperActivity && ((FragmentHelperActivity) mActivity).isThisTopFragment(this)) {
            hideShowFragment(true);

            mOttSdk = OttSDK.getInstance();
            if (mOttSdk == null && OttSDK.getNewInstance(getActivity(), ClientConfiguration.DEVICE_ID) == null) {
                APIUtils.initSDK(getActivity(), null);
            }
        }
    }

    /**
     * Records the pressed button before leaving so onResume refocuses it on return.
     */
    private View.OnClickListener actionOnClickListener = view -> {
        switch (view.getId()) {
            case R.id.sign_up_action_button:
                if (getActivity() != null) {

                    isSignUpClicked = true;
                    // onPause is called directly to hide the view and make both buttons
                    // unfocusable while the next screen is shown.
                    onPause();
                    NavigationUtils.navigateToSignUpPhaseOneFragment(getActivity());


                    hideShowFragment(false);
                }
                break;

            case R.id.sign_in_action_button:
                isSignUpClicked = false;
                onPause();
                // Sign-in opens as a target screen with the introduction as its source, using the
                // sign-in request code.
                NavigationUtils.navigateToTargetFragment(getActivity(), ScreenType.SIGNIN, ScreenType.INRODUCTION, null, Constants.REQUEST_CODE_SIGN_IN, null);

                hideShowFragment(false);
                break;
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // With the view invisible and both buttons unfocusable, key focus cannot move to this
        // screen's buttons while another screen covers it.
        hideShowFragment(false);
    }

    private void initFragment(View view) {
        mLogo = view.findViewById(R.id.logo);
        mBackgroundImageView = view.findViewById(R.id.background_imagView);
        title_textView = view.findViewById(R.id.title_textView);
        title_subtextView = view.findViewById(R.id.subtitle_textView);
        sign_up_action_button = view.findViewById(R.id.sign_up_action_button);
        sign_in_action_button = view.findViewById(R.id.sign_in_action_button);
        // An alpha of 150 out of 255 dims the subtitle relative to its normal text color.
        title_subtextView.setTextColor(title_subtextView.getTextColors().withAlpha(150));
        // Logo, texts and buttons start invisible and appear only once fetchIntroPageData has
        // filled them.
        mLogo.setVisibility(View.INVISIBLE);
        title_textView.setVisibility(View.INVISIBLE);
        title_subtextView.setVisibility(View.INVISIBLE);
        sign_in_action_button.setVisibility(View.INVISIBLE);
        sign_up_action_button.setVisibility(View.INVISIBLE);
        sign_up_action_button.setOnClickListener(actionOnClickListener);
        sign_in_action_button.setOnClickListener(actionOnClickListener);

        sign_up_action_button.requestFocus();

        // Creates an SDK instance when none exists, because the configuration read below needs
        // one.
        mOttSdk = OttSDK.getInstance();
        if (mOttSdk == null) {
            mOttSdk = OttSDK.getNewInstance(getActivity(), ClientConfiguration.DEVICE_ID);
        }
        Configs appSettings = mOttSdk.getApplicationManager().getAppConfigurations();
        String entryPoints = appSettings.getStaticPagePaths();
        mBackgroundImageViewPath = appSettings.getLandingPageImageUrl();
        // Every branch below hides the progress again, either directly or through
        // fetchIntroPageData's two callbacks.
        showProgress(true);

        // A configured landing image takes priority; the intro page's pane images are used only
        // when this URL is null or empty.
        if (mBackgroundImageViewPath != null && !mBackgroundImageViewPath.isEmpty()) {
            Glide.with(mActivity).load(mBackgroundImageViewPath)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mBackgroundImageView);
        }

        // entries look like "name:path" separated by commas; the "intro" entry gives the page to load
        if (entryPoints != null && entryPoints.trim().length() > 0) {
            // Only a value containing a comma or a colon is parsed. A lone "intro:/p" entry with
            // no comma is parsed as a single entry.
            if (entryPoints.contains(",") || entryPoints.contains(":")) {
                // Example: "home:/home,intro:/welcome" splits into two entries, and the second
                // splits into ["intro", "/welcome"], so the path becomes "/welcome".
                String[] pages = entryPoints.split(",");

                for (int i = 0; i < pages.length; i++) {
                    if (pages[i].contains(":")) {
                        String[] pageInfo = pages[i].split(":");

                        // Every piece of an intro entry is assigned in turn, so the last piece
                        // wins: "intro:a:b" gives "b", and a bare "intro:" gives "intro" because
                        // split drops trailing empty strings. The name is matched ignoring case
                        // but is not trimmed, so " intro" does not match.
                        for (int j = 0; j < pageInfo.length; j++) {
                            if (pageInfo[0].equalsIgnoreCase("intro")) {
                                mTargetPagePath = pageInfo[j];
                            }
                        }
                    }
                }

                // With no intro entry, the views stay hidden and only the progress is cleared.
                if (mTargetPagePath != null && mTargetPagePath.trim().length() > 0) {
                    fetchIntroPageData();
                } else {
                    showProgress(false);
                }
            } else {
                showProgress(false);
            }
        } else {
            // Having no static page paths at all is treated as an error. Retry re-initializes the
            // SDK and runs initFragment again on success, or shows the error view again on
            // failure.
            showProgress(false);
            showBaseErrorLayout(true, "Something went wrong", "", () -> {
                showErrorView(false);
                APIUtils.initSDK(getActivity(), new APIUtils.SDKInitStatusListener() {
                    @Override
                    public void onSuccess(String success) {
                        initFragment(view);
                    }

                    @Override
                    public void onProgressChanged(double status) {

                    }

                    @Override
                    public void onFailure(@NonNull com.evberen.ottsdk.model.Error error) {
                        showErrorView(true);
                    }
                });
            });
        }
    }

    /**
     * Loads the intro page and maps its panes onto the screen. On failure, the retry
     * re-initializes the SDK and calls this method again.
     */
    final void fetchIntroPageData() {
        mOttSdk.getMediaManager().getPageContent(mTargetPagePath, true, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
            @SuppressLint("ShowToast")
            @Override
            public void onSuccess(@NonNull ContentPage data) {
                Activity activity = getActivity();
                // A detached fragment skips all view updates, but the progress is still hidden.
                if (activity != null) {
                    List<PageData> pageContentList = data.getPageData();
                    int size = pageContentList.size();
                    for (int i = 0; i < size; i++) {
                        PageData pageData = pageContentList.get(i);
                        Content contentInPage = pageData.getContent();
                        try {
                            // Each pane's content background is loaded into the same view, so with
                            // several panes the last request decides the image. Any exception, for
                            // example when a pane has no content, is caught so the loop goes on.
                            if (mBackgroundImageViewPath == null || mBackgroundImageViewPath.isEmpty()){
                                if (mOttSdk == null) {
                                    mOttSdk = OttSDK.getInstance();
                                }
                                MediaCatalogManager catalogManager = mOttSdk.getMediaManager();
                                Glide.with((android.app.Activity) activity)
                                        .load(catalogManager.getImageAbsolutePath(contentInPage.getBackgroundImage()))
                                        .into(mBackgroundImageView);
                            }

                        } catch (Exception e) {
                        }

                        // Only "content" panes are read for rows. Text in row 2 becomes the title
                        // and text in row 3 the subtitle; other rows are ignored.
                        if (pageData.getPaneType().equalsIgnoreCase("content")) {
                            List<Content.DataRow> dataRowArrayList = contentInPage.getDataRows();
                            int rowSize = dataRowArrayList.size();
                            for (int j = 0; j < rowSize; j++) {
                                Content.DataRow dataRow = dataRowArrayList.get(j);
                                int rowNumber = dataRow.getRowNumber();
                                List<Content.Elements> elementsList = dataRow.getElements();
                                int elementSize = elementsList.size();
                                for (int k = 0; k < elementSize; k++) {
                                    Content.Elements element = elementsList.get(k);
                                    String elementType = element.getElementType();
                                    if (elementType.equalsIgnoreCase("text")) {
                                        if (rowNumber == 2) {
                                            title_textView.setText(element.getData());
                                            title_textView.setVisibility(View.VISIBLE);
                                        } else if (rowNumber == 3) {
                                            title_subtextView.setText(element.getData());
                                            title_subtextView.setVisibility(View.VISIBLE);
                                        }
                                    } else if (elementType.equalsIgnoreCase("button")) {
                                        // A button whose subtype is "signin", in any case, sets
                                        // the sign-in button. Every other button subtype sets
                                        // sign-up and moves focus to it, and later elements
                                        // overwrite earlier ones.
                                        if (element.getElementSubtype().equalsIgnoreCase("signin")) {
                                            sign_in_action_button.setText(element.getData());
                                            sign_in_action_button.setVisibility(View.VISIBLE);
                                        } else {
                                            sign_up_action_button.setText(element.getData());
                                            sign_up_action_button.setVisibility(View.VISIBLE);
                                            sign_up_action_button.requestFocus();
                                        }
                                    }
                                }

                            }
                        }
                    }
                    // The logo is shown after all panes are processed, even when no element
                    // matched.
                    mLogo.setVisibility(View.VISIBLE);
                    showErrorView(false);
                }
                showProgress(false);
            }

            @Override
            public void onFailure(@NonNull com.evberen.ottsdk.model.Error error) {
                showProgress(false);
                // Retry re-initializes the SDK and repeats this fetch on success, or shows the
                // error view again on failure.
                showBaseErrorLayout(true, error.getMessage(), "", () -> {
                    showErrorView(false);
                    APIUtils.initSDK(getActivity(), new APIUtils.SDKInitStatusListener() {
                        @Override
                        public void onSuccess(String success) {
                            fetchIntroPageData();
                        }

                        @Override
                        public void onProgressChanged(double status) {

                        }

                        @Override
                        public void onFailure(@NonNull com.evberen.ottsdk.model.Error error) {
                            showErrorView(true);
                        }
                    });
                });
            }
        });
    }

    /**
     * Showing focuses the button pressed last and makes the other one focusable 500 ms later, so
     * focus settles on the chosen button first. Hiding makes both buttons unfocusable. The view is
     * used without a check, so this must run after onCreateView.
     */
    private void hideShowFragment(boolean show) {
        if (show) {
            view.setVisibility(View.VISIBLE);
            if (isSignUpClicked) {
                if (sign_up_action_button != null) {
                    sign_up_action_button.setFocusable(true);
                    sign_up_action_button.requestFocus();
                    new Handler().postDelayed(() ->sign_in_action_button.setFocusable(true), 500);
                }
            } else {
                if (sign_in_action_button != null) {
                    sign_in_action_button.setFocusable(true);
                    sign_in_action_button.requestFocus();
                    new Handler().postDelayed(() ->sign_up_action_button.setFocusable(true), 500);
                }
            }
        } else {
            view.setVisibility(View.INVISIBLE);
            sign_up_action_button.setFocusable(false);
            sign_in_action_button.setFocusable(false);

        }
    }
}

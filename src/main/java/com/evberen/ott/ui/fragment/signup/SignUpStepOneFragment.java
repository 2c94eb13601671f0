/*
 * Builds the first sign-up screen: a background image, a title and rows of bullet images and text
 * taken from a catalog page, then a continue button that opens the package screen to register with
 * a plan. The lifecycle runs onAttach (reads the source screen type), then onCreateView (inflates
 * and reads the bullet size), then onActivityCreated, which binds views and starts loading.
 * initFragment finds the USP page path in the app configuration, and fetchPageData fills
 * body_layout asynchronously. The continue button is made visible only once loading ends, whether
 * it succeeds or fails. onResume and onPause toggle visibility and button focus, so only the top
 * fragment of the host activity is shown and focusable.
 */
package com.evberen.ott.ui.fragment.signup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.Picasso;
import com.evberen.ott.R;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageData;

import java.util.List;

public class SignUpStepOneFragment extends BaseFragment {

    private View view;
    private FragmentActivity mActivity;
    private OttSDK mOttSdk;
    private MediaCatalogManager mMediaManager;
    private int WHITE;
    /**
     * Stays empty unless initFragment finds a USP entry, and an empty value means no page fetch
     * happens.
     */
    private String mTargetPagePath = "";
    /**
     * Pixel size used for both width and height of each generated bullet image.
     */
    private int usp_bullet_size;
    private ImageView mBackgroundImageView;
    /**
     * When non-empty, this configured image wins over the background image supplied by the page
     * content.
     */
    private String mBackgroundImageViewPath;
    private PreferenceUtils mPreferenceUtils;
    /**
     * Stays null if the arguments lack it; it is passed on to FragmentHelperActivity.addFragment
     * when continuing.
     */
    private ScreenType mScreenTypeSource;
    private AppCompatImageView mLogo;
    private AppCompatTextView title_textView;
    private LinearLayout body_layout;
    private AppCompatButton continue_action_button;

    /**
     * Caps text and image elements separately within one row: a row with six text elements shows
     * only the first four, while images keep their own count of four.
     */
    private static final int MAX_LINE_COUNT = 4;

    /**
     * Caches the host activity for later callbacks. A wrongly typed argument throws a cast
     * exception that is swallowed, leaving mScreenTypeSource null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            try {
                mScreenTypeSource = (ScreenType) mBundle.getSerializable(Constants.SCREEN_TYPE_SOURCE);
            } catch (Exception e) {
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sign_up_step_one, container, false);
        // -1 is 0xFFFFFFFF as an ARGB color int, which is opaque white, used as the text color of
        // generated rows.
        WHITE = -1;
        // getDimension returns pixels as a float, and the cast drops the fraction.
        usp_bullet_size = (int) mActivity.getResources().getDimension(R.dimen.usp_bullet_size);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here rather than in onCreateView, and base views come before this
        // fragment's own views and loading.
        initBasicViews(view);
        initFragment(view);

    }

    /**
     * If the host is neither activity type, or this fragment is not on top, visibility is left as
     * onPause set it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mActivity == null) {
            return;
        }
        if (mActivity instanceof MainActivity && ((MainActivity) mActivity).isThisTopFragment(this)) {
            hideShowFragment(true);
        } else if (mActivity instanceof FragmentHelperActivity
                && ((FragmentHelperActivity) mActivity).isThisTopFragment(this)) {
            hideShowFragment(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the view and makes the button unfocusable so a covered fragment cannot take focus
        // from the screen above it.
        hideShowFragment(false);
    }

    private void initFragment(@NonNull final View fragmentView) {
        mLogo = fragmentView.findViewById(R.id.logo);
        mBackgroundImageView = fragmentView.findViewById(R.id.background_imagView);
        title_textView = fragmentView.findViewById(R.id.title_textView);
        body_layout = fragmentView.findViewById(R.id.body_layout);
        continue_action_button = fragmentView.findViewById(R.id.continue_action_button);
        continue_action_button.setOnClickListener(actionOnClickListener);
        continue_action_button.requestFocus();


        if (mPreferenceUtils == null) {
            mPreferenceUtils = PreferenceUtils.instance(mActivity);
        }
        // Resets the stored sign-up reference id to empty each time this screen is built.
        mPreferenceUtils.setStringPreference("pref_key_signup_reference_id", "");


        // Progress stays on until the no-path branch below or one of the fetch callbacks turns it
        // off.
        showProgress(true);
        mOttSdk = OttSDK.getInstance();
        // Falls back to creating the SDK with the client device id when no instance exists yet.
        if (mOttSdk == null) {
            mOttSdk = OttSDK.getNewInstance(getActivity(), ClientConfiguration.DEVICE_ID);
        }
        mBackgroundImageViewPath = mOttSdk.getApplicationManager().getAppConfigurations().getUspPageImageUrl();
        if (mBackgroundImageViewPath != null && !(mBackgroundImageViewPath.isEmpty())) {
            Picasso.get().load(mBackgroundImageViewPath)
                    .error(R.drawable.ic_sign_up_step_one)
                    .into(mBackgroundImageView);
        }

        // Static page paths are "name:path" pairs separated by commas; pick the USP page
        String pagePath = mOttSdk.getApplicationManager().getAppConfigurations().getStaticPagePaths();
        // Example: "home:/home,USP:/usp" yields mTargetPagePath "/usp". The name match ignores
        // case and the first USP entry wins. A single "USP:path" entry without a comma is parsed
        // as well; a missing or empty config has no USP entry and only reveals the continue button.
        String[] pages = pagePath == null ? new String[0] : pagePath.split(",");
        for (int i = 0; i < pages.length; i++) {
            String str = "";
            String pageName = "";
            // Entries without a colon are skipped. For an entry with more than one colon, only the
            // text between the first and second colon becomes the path.
            if (pages[i].contains(":")) {
                str = pages[i];
                String[] temp = str.split(":");
                pageName = temp[0];
                if (pageName.equalsIgnoreCase("USP")) {
                    mTargetPagePath = temp[1];
                    break;
                }
            }
        }
        // trim makes a whitespace-only path count as empty, so the button is shown without
        // fetching.
        if (mTargetPagePath != null && mTargetPagePath.trim().length() > 0) {
            fetchPageData();
        } else {
            showProgress(false);
            continue_action_button.setVisibility(View.VISIBLE);
            continue_action_button.requestFocus();
        }

    }

    private void fetchPageData() {
        if (mMediaManager == null) {
            mMediaManager = mOttSdk.getMediaManager();
        }
        // The callback can arrive after the fragment is detached, which is why onSuccess checks
        // getActivity before touching views.
        mMediaManager.getPageContent(mTargetPagePath, true, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
            @Override
            @SuppressLint("ShowToast")
            public void onSuccess(final ContentPage response) {
                List<PageData> pageDataList = response.getPageData();
                int pageSize = pageDataList.size();
                PageData pageData;
                Content content;
                String paneType;
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    // A detached fragment returns here with no view changes, so progress and
                    // button state are left as they were.
                    return;
                }
                if (mMediaManager == null) {
                    mMediaManager = OttSDK.getInstance().getMediaManager();
                }
                Typeface font = ResourcesCompat.getFont(activity, R.font.nunito_semi_bold);
                String title;

                for (int i = 0; i < pageSize; i++) {
                    pageData = pageDataList.get(i);
                    paneType = pageData.getPaneType();
                    // Only content panes build UI; other pane types are ignored. Each content pane
                    // appends its rows, so several panes stack and the last non-empty title wins.
                    if (paneType.equalsIgnoreCase("content")) {
                        content = pageData.getContent();
                        List<Content.DataRow> dataRowList = content.getDataRows();
                        title = content.getTitle().trim();
                        if (title.length() > 0) {
                            title_textView.setText(title);
                        }
                        try {
                            // The page's background image is used only when no configured image
                            // was loaded. The try/catch keeps a failure here from stopping row
                            // building.
                            if (mBackgroundImageViewPath == null || mBackgroundImageViewPath.isEmpty()) {
                                Picasso.get().load(mMediaManager.getImageAbsolutePath(content.getBackgroundImage()))
                                        .error(R.drawable.ic_sign_up_step_one)
                                        .into(mBackgroundImageView);
                            }
                        } catch (Exception ignore) {
                        }
                        // Each data row becomes one centered horizontal LinearLayout appended to
                        // body_layout in list order.
                        int dataRowViewCnt = dataRowList.size();
                        for (int i2 = 0; i2 < dataRowViewCnt; i2++) {
                            Content.DataRow data = dataRowList.get(i2);
                            List<Content.Elements> elementList = data.getElements();
                            LinearLayout rowLayout;
                            String elementType;
                            int elementCount = elementList.size();
                            Content.Elements elements;
                            int textCnt = 0;
                            int imageCnt = 0;
                            rowLayout = new LinearLayout(activity);
                            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            rowLayout.setGravity(Gravity.CENTER);

                            for (int j = 0; j < elementCount; j++) {
                                elements = elementList.get(j);
                                elementType = elements.getElementType();
                                // Element types match case-insensitively, and unknown types are
                                // silently ignored.
                                if (elementType.equalsIgnoreCase("text")) {
                                    if (textCnt < MAX_LINE_COUNT) {
                                        rowLayout.addView(getTextView(elements, activity, font));
                                        textCnt++;
                                    }
                                } else if (elementType.equalsIgnoreCase("image")) {
                                    if (imageCnt < MAX_LINE_COUNT) {
                                        try {
                                            rowLayout.addView(getImageView(elements.getData(), activity, mMediaManager));
                                            // The count rises only after addView succeeds, so a
                                            // failed image does not use up one of the four slots.
                                            imageCnt++;
                                        } catch (Exception ignore) {
                                        }
                                    }
                                } else if (elementType.equalsIgnoreCase("button")) {
                                    // A button element only relabels the continue button; if a
                                    // page has several, the last one processed sets the text.
                                    continue_action_button.setText(elements.getData());
                                }
                            }
                            // Rows are appended even when every element was skipped, adding an
                            // empty layout.
                            body_layout.addView(rowLayout);
                        }
                    }
                }
                // The logo is revealed only on success; on failure it keeps its layout state.
                mLogo.setVisibility(View.VISIBLE);
                showProgress(false);
                continue_action_button.setVisibility(View.VISIBLE);
                continue_action_button.requestFocus();
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                showProgress(false);
                continue_action_button.setVisibility(View.VISIBLE);
                continue_action_button.requestFocus();
            }
        });
    }

    /**
     * Makes a square bullet of usp_bullet_size pixels. The data string is turned into a full URL
     * by the catalog manager, and Picasso fills it asynchronously with no error drawable.
     */
    private View getImageView(String data, Activity activity, MediaCatalogManager catalogManager) {
        ImageView imgView = new ImageView(activity);
        imgView.setLayoutParams(new LinearLayout.LayoutParams(usp_bullet_size, usp_bullet_size));
        Picasso.get().load(catalogManager.getImageAbsolutePath(data)).into(imgView);
        return imgView;
    }

    /**
     * Weight 1 lets the text views share the row width left over after the bullets. Text is capped
     * at two lines with an ellipsis, size 18 is in sp, and padding is in raw pixels.
     */
    private View getTextView(Content.Elements element, Activity activity, Typeface font) {
        AppCompatTextView textView = new AppCompatTextView(activity);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewParams.weight = 1.0f;
        textView.setLayoutParams(textViewParams);
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(WHITE);
        textView.setTypeface(font);
        textView.setText(element.getData());
        textView.setPadding(20, 10, 0, 10);
        textView.setTextSize(18);
        return textView;
    }

    /**
     * INVISIBLE keeps the layout space, unlike GONE. The null checks cover calls made before
     * initFragment has bound the button.
     */
    private void hideShowFragment(boolean show) {
        if (show) {
            view.setVisibility(View.VISIBLE);
            if (continue_action_button != null) {
                continue_action_button.setFocusable(true);
                continue_action_button.requestFocus();
            }
        } else {
            view.setVisibility(View.INVISIBLE);
            if (continue_action_button != null) {
                continue_action_button.setFocusable(false);
            }
        }
    }

    /**
     * The lambda parameter shadows the view field, so getId reads the clicked view.
     */
    private View.OnClickListener actionOnClickListener = view -> {
        switch (view.getId()) {
            case R.id.continue_action_button:
                if (getActivity() == null) {
                    return;
                }
                // Inside FragmentHelperActivity the package screen is added on top with a source
                // tag and REGISTER_WITH_PLAN. This fragment is then hidden and unfocused so it
                // cannot take focus behind the new screen.
                if (mActivity instanceof FragmentHelperActivity) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString(Constants.SOURCE_COMING, "Sign_up_step_one");
                    mBundle.putSerializable("plan_action_type", PlanActionType.REGISTER_WITH_PLAN);
                    ((FragmentHelperActivity) mActivity).addFragment(ScreenType.PACKAGE, mScreenTypeSource, mBundle);
                    onPause();
                    hideShowFragment(false);
                } else {
                    // Other hosts go through the navigation helper with the same action type and
                    // source tag, and this view is hidden afterwards.
                    NavigationUtils.navigateToPackagesFragment(getActivity(), PlanActionType.REGISTER_WITH_PLAN, "Sign_up_step_one");
                    hideShowFragment(false);
                }
                break;
        }
    };
}

package com.evberen.ott.ui.fragment.common;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.evberen.ott.R;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.interfaces.ProgressUpdateListener;
import com.evberen.ott.model.TVGuideBean;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.OttLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Dialog that renders a template-driven action sheet for one item. It resolves a TVGuideBean, asks
 * the media catalog for the bottom template, and builds buttons and labels from the show flags it
 * returns. The input map, item and listener are static, so every instance reads the values stored
 * last. Storing values for a second dialog changes what the first one reads on its next render.
 */
public class CustomDialogFragment extends DialogFragment  implements DialogInterface.OnDismissListener {
    /**
     * Raw map read by string key. The values of dialog_key_target_path, dialog_template_code and
     * navigation_fragment are cast to String, and dialog_key_message_title is cast to
     * CharSequence, so a value of any other type throws ClassCastException. A missing key reads as
     * an empty string. A null map leaves the three path values null.
     */
    private static HashMap inputHashMap = null;
    /**
     * When this holds a TVGuideBean, it is used as-is and the template map is not consulted. Any
     * other non-null object leaves the dialog without a bean, which shows the error title. The
     * bean is looked up by template code only when this is null.
     */
    private static Object mItemObject;
    /**
     * May be null. Buttons that report through it then still dismiss the dialog, just without
     * notifying anyone.
     */
    static DialogListener mListener;
        private Dialog dialog;
        /**
         * Its height is set from the response callback when the second subtitle or the cast row is
         * shown. It therefore has to be assigned before a response arrives.
         */
        Window bottomRenderingDialogWindow;
        /**
         * Supplies resources, the Glide context and the themed button context inside the response
         * callback. It has to be set before the response arrives.
         */
        private FragmentActivity mActivity;
        AppCompatTextView mCastCrewTextView;
        /**
         * Hidden at the start of every render. It is shown only when the template asks for cast
         * and the cast text is not blank.
         */
        LinearLayout mCastLayout;

        /**
         * Resolves the TVGuideBean and the input texts, then requests the bottom template and
         * fills the passed views from the answer. relative_layout_div_1 receives the action
         * buttons and status labels, and relative_layout_div_3 receives the expiry and
         * availability labels. div_2, div_4, div_5 and the radio params are only handed on to
         * fromDataAPI here. The progress bar is hidden after a full render, on failure, on a null
         * response and when no bean is found.
         */
        private Dialog drawDialog(AppCompatTextView alert_message,
                                  AppCompatTextView alert_description, AppCompatImageView imageView_icon,
                                  LinearLayout relative_layout_div_1, LinearLayout relative_layout_div_2,
                                  LinearLayout relative_layout_div_3, LinearLayout relative_layout_div_4,
                                  LinearLayout relative_layout_div_5, ProgressBar progressBar, AppCompatTextView alert_subTitle,
                                  AppCompatTextView alert_subTitle2,
                                  AppCompatTextView errorTitle) {

            // These stay null when inputHashMap is null, and become empty strings when only the
            // key is absent. The catalog request receives them exactly as they end up here.
            String targetPath = null;
            String templateCode = null;
            String navigationFragment = null;
            if (inputHashMap != null) {
                if (inputHashMap.containsKey("dialog_key_target_path")) {
                    targetPath = (String) inputHashMap.get("dialog_key_target_path");
                } else  {
                    targetPath = "";
                }

                if (inputHashMap.containsKey("dialog_template_code")) {
                    templateCode = (String) inputHashMap.get("dialog_template_code");
                } else  {
                    templateCode = "";
                }

                if (inputHashMap.containsKey("navigation_fragment")) {
                    navigationFragment = (String) inputHashMap.get("navigation_fragment");
                } else  {
                    navigationFragment = "";
                }
            }

            // Final copies so the click handlers can capture them. They are passed on unchanged to
            // every fromDataAPI call.
            final String finalTargetPath = targetPath;
            final String finalTemplateCode = templateCode;
            final String finalNavigationFragment = navigationFragment;

            // A one-element array is used because the anonymous Runnable and callback classes can
            // only capture effectively final locals. The slot itself stays writable from inside
            // them, and it is the slot every button branch reads the bean from.
            final TVGuideBean[] mTVGuideBean = {null};
            if (mItemObject != null)
            {
                if (mItemObject instanceof TVGuideBean)
                    mTVGuideBean[0] = (TVGuideBean)mItemObject;
                else
                    mTVGuideBean[0] = null;
            }
            else
            {
                // Any exception during the lookup is swallowed and leaves the slot null, which
                // leads to the error title further down. This includes a map value that is not a
                // TVGuideBean.
                try {
                    if (Constants.mCommonTemplateHashMap.size() >= 0) {
                        // Keys are matched ignoring case, and the first match ends the search. If
                        // two keys differ only in case, the map's iteration order decides which
                        // entry is used. A null templateCode matches nothing, because
                        // equalsIgnoreCase(null) returns false.
                        for (Map.Entry entry : Constants.mCommonTemplateHashMap.entrySet()) {
                            if (((String) entry.getKey()).equalsIgnoreCase(templateCode)) {
                                mTVGuideBean[0] = (TVGuideBean) entry.getValue();
                                break;
                            }

                        }
                    } else {
                        // Requests the templates, then repeats the same lookup 1000 ms later on
                        // the looper of the calling thread. A match found then is written into the
                        // shared slot. new Handler() throws on a thread without a Looper, and that
                        // exception is caught below.
                        NavigationUtils.fetchTemplate(OttSDK.getInstance());

                        final String finalTemplateCode1 = templateCode;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                for (Map.Entry entry : Constants.mCommonTemplateHashMap.entrySet()) {
                                    if (((String) entry.getKey()).equalsIgnoreCase(finalTemplateCode1)) {
                                        mTVGuideBean[0] = (TVGuideBean) entry.getValue();
                                        break;
                                    }

                                }
                            }
                        }, 1000);

                    }
                } catch (Exception e) {
                }
            }

            // Without a bean no request is made; the else branch only shows the error title.
            if (mTVGuideBean[0] != null) {
                try {
                    MediaCatalogManager[] mediaManager = {OttSDK.getInstance().getMediaManager()};
                    RestAdapter.enableCache(false);

                    // templateCode and targetPath are sent as read from the input map. They can be
                    // null when the bean came from mItemObject and no map was set. Both callbacks
                    // run later and write into the views captured from the parameters.
                    mediaManager[0].getBottomTemplateInfo(templateCode, targetPath, new MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo>() {
                        @Override
                        public void onSuccess(BottomTemplateInfo bottomTemplateInfo) {

                            // A null response hides the progress bar and shows errorTitle. A
                            // response whose data is null leaves the views as they were.
                            if (bottomTemplateInfo != null) {

                                BottomTemplateInfo.TemplateInfo data = bottomTemplateInfo.getData();
                                // Pixel sizes for the three button widths used below:
                                // action_width, margin_default_150 and margin_default_180, all
                                // action_button_height tall. Going by the code, actionMarginRight
                                // is used as a width, not as a margin. getDimension returns pixels
                                // as a float, and the int cast truncates, so 52.5 px becomes 52.
                                int actionWidth, actionMarginRight, settings_button_width_cancel,
                                        radio_height, action_height, margin_default_20;

                                Resources resources = mActivity.getResources();

                                actionWidth = (int) resources.getDimension(R.dimen.action_width);
                                actionMarginRight = (int) resources.getDimension(R.dimen.margin_default_150);
                                settings_button_width_cancel = (int) resources.getDimension(R.dimen.margin_default_180);
                                resources.getDimension(R.dimen.margin_default_200);
                                radio_height = (int) resources.getDimension(R.dimen.margin_default_70);
                                action_height = (int) resources.getDimension(R.dimen.action_button_height);
                                margin_default_20 = (int) resources.getDimension(R.dimen.margin_default_20);

                                if (data != null) {
                                    // Re-fetches the manager if the slot is empty. Image paths and
                                    // the later fromDataAPI calls then read a manager from the
                                    // slot.
                                    if (mediaManager[0] == null)
                                    mediaManager[0] = OttSDK.getInstance().getMediaManager();

                                    if (bottomTemplateInfo.getData().getShowImage().equalsIgnoreCase("true")) {

                                        // Glide.with throws for an activity that is already
                                        // destroyed, so the image is only requested while the host
                                        // activity is present and not finishing. Otherwise the
                                        // icon keeps its previous visibility. The placeholder
                                        // drawable shows while loading and the error drawable when
                                        // the path fails to load.
                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            Glide.with(mActivity)
                                                    .load(mediaManager[0].getImageAbsolutePath(data.getImage()))
                                                    .placeholder(R.drawable.ic_empty_channel_icon)
                                                    .error(R.drawable.ic_empty_channel_icon)
                                                    .into(imageView_icon);
                                            imageView_icon.setVisibility(View.VISIBLE);
                                        }
                                    }


                                    // Failures in this block are swallowed, and rendering
                                    // continues with duration, description and buttons. A throw
                                    // part-way through can leave earlier texts set and later ones
                                    // untouched.
                                    try {
                                        String subtitle = data.getSubtitle();
                                        // A subtitle is shown only when its text is non-empty and
                                        // its own show flag is "true" in any case. Both conditions
                                        // must hold.
                                        if (subtitle != null && !subtitle.equalsIgnoreCase("")) {

                                            if (data.getShowSubtitle().equalsIgnoreCase("true")) {

                                                alert_subTitle.setText(subtitle);
                                                alert_subTitle.setVisibility(View.VISIBLE);
                                                // withAlpha(80) keeps the colour but sets alpha to
                                                // 80 of 255, about 31% opacity. The same dimming is
                                                // applied to every subtitle and to the duration.
                                                alert_subTitle.setTextColor(alert_subTitle.getTextColors().withAlpha(80));
                                            }
                                        }

                                        String subtitle2 = data.getSubtitle2();
                                        if (subtitle2 != null  && !subtitle2.equalsIgnoreCase("")) {
                                            if (data.getShowSubtitle2().equalsIgnoreCase("true")) {
                                                alert_subTitle2.setText(subtitle2);
                                                alert_subTitle2.setVisibility(View.VISIBLE);
                                                alert_subTitle2.setTextColor(alert_subTitle2.getTextColors().withAlpha(80));
                                            }


                                        }

                                        String subtitle3 = data.getSubtitle3();
                                        if (subtitle3 != null  && !subtitle3.equalsIgnoreCase("")) {
                                            if (data.getShowSubtitle3().equalsIgnoreCase("true")) {
                                                // Subtitle3 is appended straight onto whatever
                                                // alert_subTitle2 already shows, with no separator:
                                                // "S2" followed by "E5" gives "S2E5". When the
                                                // trimmed current text already equals subtitle3,
                                                // ignoring case, it is replaced instead, so the same
                                                // text is not shown twice.
                                                if (!alert_subTitle2.getText().toString().trim().equalsIgnoreCase(subtitle3))
                                                    alert_subTitle2.setText(alert_subTitle2.getText() + subtitle3);
                                                else
                                                    alert_subTitle2.setText(subtitle3);

                                                alert_subTitle2.setVisibility(View.VISIBLE);
                                                alert_subTitle2.setTextColor(alert_subTitle2.getTextColors().withAlpha(80));
                                            }
                                        }

                                        // The second subtitle needs a taller window, 680 px with
                                        // parent width. The cast check further down may raise this
                                        // to 720 px.
                                        if (alert_subTitle2.getVisibility() == View.VISIBLE){
                                            bottomRenderingDialogWindow.setLayout
                                                    (WindowManager.LayoutParams.MATCH_PARENT, 680);
                                        }


                                        // The template name takes precedence over the input map.
                                        // dialog_key_message_title is the fallback and is read
                                        // from inputHashMap. If that map is null, the catch of
                                        // this block swallows the exception and the title keeps
                                        // its previous text.
                                        String name = data.getName();
                                        if (name != null && !name.equalsIgnoreCase("")) {
                                            alert_message.setText(name);
                                        } else {
                                            if(inputHashMap.containsKey("dialog_key_message_title")){
                                                alert_message.setText((CharSequence) inputHashMap.get("dialog_key_message_title"));
                                            }
                                        }
                                    } catch (Exception e) {

                                    }



                                    // This runs after the subtitle block, so a shown duration
                                    // replaces any subtitle text already in alert_subTitle.
                                    String showDuration = data.getShowDuration();
                                    if (showDuration != null && !showDuration.equalsIgnoreCase("")) {
                                        if (showDuration.equalsIgnoreCase("true")) {
                                            alert_subTitle.setVisibility(View.VISIBLE);
                                            alert_subTitle.setText(data.getDuration());
                                            alert_subTitle.setTextColor(alert_subTitle.getTextColors().withAlpha(80));
                                        }
                                    }

                                    // Description priority follows this order: the template
                                    // description, then the bean's upgrade text, then the bean's
                                    // subscribe text. Each later one is used only while
                                    // alert_description is still not visible.
                                    if (data.getShowDescription() != null && data.getShowDescription().equalsIgnoreCase("true")) {
                                        alert_description.setText(data.getDescription());
                                        alert_description.setTextColor(alert_description.getTextColors().withAlpha(120));
                                        alert_description.setVisibility(View.VISIBLE);
                                    }

                                    if (data.getShow_description_upgrade() != null && data.getShow_description_upgrade().equalsIgnoreCase("true")) {
                                        if (alert_description.getVisibility() != View.VISIBLE) {
                                            // The upgrade and subscribe descriptions come from the
                                            // TVGuideBean, not from the template data.
                                            String localDescription = mTVGuideBean[0].getDescription_upgrade();
                                            alert_description.setText(localDescription);
                                            alert_description.setTextColor(alert_description.getTextColors().withAlpha(120));
                                            alert_description.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    if (data.getShow_description_subscribe() != null && data.getShow_description_subscribe().equalsIgnoreCase("true")) {
                                        if (alert_description.getVisibility() != View.VISIBLE) {
                                            String localDescription = mTVGuideBean[0].getDescription_subscribe();
                                            alert_description.setText(localDescription);
                                            alert_description.setTextColor(alert_description.getTextColors().withAlpha(120));
                                            alert_description.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    String show_cast = data.getShow_cast();
                                    // Reset first, so a cast row from an earlier render does not
                                    // stay visible. Cast text that is blank or only whitespace
                                    // keeps it hidden.
                                    mCastLayout.setVisibility(View.GONE);
                                    if (show_cast != null  && show_cast.equalsIgnoreCase("true")) {
                                        String casts = data.getCast();
                                        if (casts != null && casts.trim().length() > 0){

                                            mCastCrewTextView.setText(casts);
                                            mCastLayout.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    // This runs after the subtitle check above and overrides it.
                                    // The cast row alone gives 680 px, and the cast row with the
                                    // second subtitle gives 720 px. The second subtitle alone
                                    // keeps the earlier 680 px, and with neither the window keeps
                                    // whatever height it already had. setLayout takes pixels, so
                                    // these heights stay the same on every screen density.
                                    if (mCastLayout.getVisibility() == View.VISIBLE) {

                                        if (alert_subTitle2.getVisibility() == View.VISIBLE){
                                            bottomRenderingDialogWindow.setLayout
                                                    (WindowManager.LayoutParams.MATCH_PARENT, 720);
                                        }else {
                                            bottomRenderingDialogWindow.setLayout
                                                    (WindowManager.LayoutParams.MATCH_PARENT, 680);
                                        }
                                    }

                                    // Narrow params with width action_width and right margin
                                    // margin_default_20. They are used by the watch, start-over,
                                    // record and favourite buttons and by the default resume
                                    // label. They are always the params handed to fromDataAPI,
                                    // whatever width the pressed button used.
                                    LinearLayout.LayoutParams layoutButtonParam = new LinearLayout.LayoutParams(actionWidth,
                                            action_height);
                                    layoutButtonParam.setMargins(0, 0, margin_default_20, 0);

                                    // Medium params; its width comes from actionMarginRight.
                                    LinearLayout.LayoutParams buttonLayout13Param = new LinearLayout.LayoutParams(actionMarginRight,
                                            action_height);
                                    buttonLayout13Param.setMargins(0, 0, margin_default_20, 0);

                                    // Wide params. They are used for custom resume text containing
                                    // ':', latest-episode labels other than watch or watch_only,
                                    // subscribe_to_watch, and the extend-expiry date texts.
                                    LinearLayout.LayoutParams buttonLayout135Param = new LinearLayout.LayoutParams(settings_button_width_cancel,
                                            action_height);
                                    buttonLayout135Param.setMargins(0, 0, margin_default_20, 0);

                                    // One themed context is shared by every button built in this
                                    // render, so they all take style_action_button.
                                    final ContextThemeWrapper mWrapper = new ContextThemeWrapper(mActivity, R.style.style_action_button);

                                    // radioLparams, radioLayoutParams and radio_height are only
                                    // passed on to fromDataAPI in this method.
                                    LinearLayout.LayoutParams radioLparams = new LinearLayout.LayoutParams
                                            (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    radioLparams.setMargins(0, (int) resources.getDimension(R.dimen.margin_default_10), margin_default_20,
                                            (int) resources.getDimension(R.dimen.margin_default_30));

                                    LinearLayout.LayoutParams radioLayoutParams = new LinearLayout.LayoutParams
                                            (LinearLayout.LayoutParams.WRAP_CONTENT, radio_height);
                                    radioLayoutParams.setMargins(0, 0, margin_default_20, 0);

                                    // Counts the labels placed in relative_layout_div_3. It starts
                                    // at -1 and is raised before each addView, so after each step
                                    // it equals the number of labels added minus one. With expires
                                    // and available-soon both shown, they go in at 0 and 1 in the
                                    // order of these blocks. Because addView inserts at the index,
                                    // any children the container already holds end up after them.
                                    int expiredButtonIndex = -1;
                                    String showExpires = data.getShowExpires();
                                    if (showExpires != null && showExpires.equalsIgnoreCase("true")) {
                                        expiredButtonIndex++;
                                        // Expiry label texts come from mixed sources: expires and
                                        // expires_day from the template data, and expires_today
                                        // and available-soon from the bean. The first three use
                                        // the error background, and available-soon uses the normal
                                        // one.
                                        AppCompatButton button = getSubAppCompatButton(data.getExpires(), expiredButtonIndex, resources, R.drawable.bottom_rendering_button_error_bg);
                                        relative_layout_div_3.addView(button, expiredButtonIndex);
                                    }

                                    String show_expires_today = data.getShow_expires_today();
                                    if (show_expires_today != null && show_expires_today.equalsIgnoreCase("true")) {
                                        expiredButtonIndex++;
                                        AppCompatButton button = getSubAppCompatButton(mTVGuideBean[0].getExpires_todayValue(), expiredButtonIndex, resources, R.drawable.bottom_rendering_button_error_bg);
                                        relative_layout_div_3.addView(button, expiredButtonIndex);
                                    }

                                    String show_expires_day = data.getShow_expires_day();
                                    if (show_expires_day != null && show_expires_day.equalsIgnoreCase("true")) {
                                        expiredButtonIndex++;
                                        AppCompatButton button = getSubAppCompatButton(data.getExpires_day(), expiredButtonIndex, resources, R.drawable.bottom_rendering_button_error_bg);
                                        relative_layout_div_3.addView(button, expiredButtonIndex);
                                    }

                                    String show_available_soon_label = data.getShow_available_soon_label();
                                    if (show_available_soon_label != null && show_available_soon_label.equalsIgnoreCase("true")) {
                                        expiredButtonIndex++;
                                        String available_soon_label = mTVGuideBean[0].getAvailable_soon_label();
                                        // An empty or null bean label falls back to the localized
                                        // coming_soon text.
                                        if (available_soon_label == null || available_soon_label.equalsIgnoreCase("")) {
                                            available_soon_label = resources.getString(R.string.coming_soon);
                                        }
                                        AppCompatButton button = getSubAppCompatButton(available_soon_label, expiredButtonIndex, resources, R.drawable.bottom_rendering_button_bg);
                                        relative_layout_div_3.addView(button, expiredButtonIndex);
                                    }

                                        // Same counting scheme for relative_layout_div_1. It is
                                        // shared by the action buttons and by the status labels
                                        // added after them, so the labels always land after the
                                        // buttons. A final value above -1 is what makes the row
                                        // visible.
                                        int button_index = -1;
                                        ArrayList<String> buttonList = mTVGuideBean[0].buttonList;
                                        // A non-empty list decides both which buttons appear and
                                        // their order. An empty list falls back to the fixed
                                        // default order further down.
                                        int size = buttonList.size();
                                        if (size > 0) {
                                            // Buttons follow the order given by the template's button list
                                            for (int i = 0; i < size; i++) {
                                                String buttonName = buttonList.get(i);
                                                // A null entry ends the loop: names after it are
                                                // ignored, and buttons already added stay. Unknown
                                                // names add nothing. A name listed twice passes
                                                // through its branch twice and produces the button
                                                // twice.
                                                if (buttonName == null) {
                                                    break;
                                                }

                                                // Each branch has its own catch as well. A failure
                                                // while building one entry skips that entry, and the
                                                // loop goes on with the next name.
                                                try {

                                                    // Names compare ignoring case. Every branch needs
                                                    // both the name in the list and its own show flag
                                                    // set to "true"; a listed name whose flag is off
                                                    // adds nothing and does not advance button_index.
                                                    if (buttonName.equalsIgnoreCase("watchlive")) {
                                                        try {
                                                            String showWatchlive = data.getShowWatchlive();
                                                            if (showWatchlive != null && showWatchlive.equalsIgnoreCase("true")) {
                                                                button_index++;
                                                                // Labels come from the bean. A null or empty bean
                                                                // value falls back to a localized default string.
                                                                String watchLiveValue = mTVGuideBean[0].getWatchLiveValue();
                                                                if (watchLiveValue == null || watchLiveValue.equalsIgnoreCase("")) {
                                                                    watchLiveValue = resources.getString(R.string.watch_live);
                                                                }

                                                                // The template target is given to
                                                                // getAppCompatButton. The click only reports the
                                                                // button, with null as the second argument, to the
                                                                // listener and then dismisses.
                                                                AppCompatButton watchliveButton = getAppCompatButton(watchLiveValue,
                                                                        data.getTargetWatchlive(), button_index, layoutButtonParam, R.drawable.bg_tv_action_button_background, mWrapper);
                                                                watchliveButton.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        if (mListener != null) {
                                                                            mListener.onButtonClicked(watchliveButton, null);
                                                                        }
                                                                        dismiss();
                                                                    }
                                                                });
                                                                relative_layout_div_1.addView(watchliveButton, button_index);

                                                            }
                                                        } catch (Exception e) {
                                                        }

                                                    } else if (buttonName.equalsIgnoreCase("watchNow")) {
                                                        try {
                                                            String watchnowButton = data.getShowWatchnow();
                                                            if (watchnowButton != null && watchnowButton.equalsIgnoreCase("true")) {
                                                                button_index++;
                                                                String watchNowValue = mTVGuideBean[0].getWatchNowValue();
                                                                if (watchNowValue == null || watchNowValue.equalsIgnoreCase("")) {
                                                                    watchNowValue = resources.getString(R.string.watch_now);
                                                                }
                                                                AppCompatButton watchNowButton = getAppCompatButton(watchNowValue,
                                                                        data.getTargetWatchnow(), button_index, layoutButtonParam, R.drawable.bg_tv_action_button_background, mWrapper);
                                                                watchNowButton.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        if (mListener != null) {
                                                                            mListener.onButtonClicked(watchNowButton, null);
                                                                        }
                                                                        dismiss();
                                                                    }
                                                                });
                                                                relative_layout_div_1.addView(watchNowButton, button_index);
                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                    } else if (buttonName.equalsIgnoreCase("resume")) {
                                                        try {
                                                            String showResume = data.getShowResume();
                                                            if (showResume != null && showResume.equalsIgnoreCase("true")) {
                                                                button_index++;
                                                                // Width depends on the label. The default resume
                                                                // text gets the narrow params. A bean value
                                                                // containing ':' is swapped for data.getResume() and
                                                                // gets the wide params, unless that text equals the
                                                                // default resume string. Any other custom text gets
                                                                // the medium params.
                                                                LinearLayout.LayoutParams currentLayout = null;
                                                                String resumeValue = mTVGuideBean[0].getResumeValue();
                                                                if (resumeValue == null || resumeValue.equalsIgnoreCase("")) {
                                                                    resumeValue = resources.getString(R.string.resume);
                                                                    currentLayout = layoutButtonParam;
                                                                } else {
                                                                    if (resumeValue.contains(":")) {
                                                                        resumeValue = data.getResume();
                                                                        if (resumeValue.equalsIgnoreCase(resources.getString(R.string.resume))) {
                                                                            currentLayout = layoutButtonParam;
                                                                        } else {
                                                                            currentLayout = buttonLayout135Param;
                                                                        }

                                                                    } else {

                                                                        if (resumeValue.equalsIgnoreCase(resources.getString(R.string.resume))) {
                                                                            currentLayout = layoutButtonParam;
                                                                        } else {
                                                                            currentLayout = buttonLayout13Param;
                                                                        }
                                                                    }
                                                                }
                                                                AppCompatButton showResumeButton = getAppCompatButton(resumeValue,
                                                                        data.getTarget_resume(), button_index, currentLayout, R.drawable.bg_tv_action_button_background, mWrapper);
                                                                showResumeButton.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        if (mListener != null) {
                                                                            mListener.onButtonClicked(showResumeButton, null);
                                                                        }
                                                                        dismiss();
                                                                    }
                                                                });
                                                                relative_layout_div_1.addView(showResumeButton, button_index);
                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                    } else if (buttonName.equalsIgnoreCase("startover")) {
                                                        try {
                                                            String showStartover = data.getShowStartover();
                                                            if (showStartover != null && showStartover.equalsIgnoreCase("true")) {
                                                                button_index++;
                                                                String startOverValue = mTVGuideBean[0].getStartOverValue();
                                                                if (startOverValue == null || startOverValue.equalsIgnoreCase("")) {
                                                                    startOverValue = resources.getString(R.string.start_over);
                                                                }
                                                                AppCompatButton startOverButton = getAppCompatButton(startOverValue,
                                                                        data.getTargetStartover(), button_index, layoutButtonParam, R.drawable.bg_tv_action_button_background, mWrapper);
                                                                startOverButton.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        if (mListener != null) {
                                                                            // The second argument differs by button. Start-over
                                                                            // and start-over-past report the localized
                                                                            // start_over string, start-over-live reports
                                                                            // start_over_live, and the watch and resume buttons
                                                                            // report null.
                                                                            mListener.onButtonClicked(startOverButton, resources.getString(R.string.start_over));
                                                                        }
                                                                        dismiss();
                                                                    }
                                                                });
                                                                relative_layout_div_1.addView(startOverButton, button_index);
                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                    } else if (buttonName.equalsIgnoreCase("startover_past")) {
                                                        try {
                                                            String show_startover_past = data.getShow_startover_past();
                                                            if (show_startover_past != null && show_startover_past.equalsIgnoreCase("true")) {
                                                                button_index++;
                                                                String startOverPastValue = mTVGuideBean[0].getStartOverPastValue();
                                                                if (startOverPastValue == null || startOverPastValue.equalsIgnoreCase("")) {
                                                                    // All three start-over variants fall back to the
                                                                    // same start_over label when the bean value is
                                                                    // empty.
                                                                    startOverPastValue = resources.getString(R.string.start_over);
                                                                }
                                                                AppCompatButton showStartOverPastButton = getAppCompatButton(startOverPastValue,
                                                                        data.getTarget_startover_past(), button_index, layoutButtonParam, R.drawable.bg_tv_action_button_background, mWrapper);
                                                                showStartOverPastButton.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        if (mListener != null) {
                                                                            mListener.onButtonClicked(showStartOverPastButton, resources.getString(R.string.start_over));
                                                                        }
                                                                        dismiss();
                                                                    }
                                                                });
                                                                relative_layout_div_1.addView(showStartOverPastButton, button_index);
                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                    } else if (buttonName.equalsIgnoreCase("startover_live")) {
                                                        try {
                                                            String show_startover_live = data.getShow_startover_live();
                                                            if (show_startover_live != null && show_startover_live.equalsIgnoreCase("true")) {
                                                                button_index++;
                                                                String startOverLiveValue = mTVGuideBean[0].getStartOverLiveValue();
                                                                if (startOverLiveValue == null || startOverLiveValue.equalsIgnoreCase("")) {
                                                                    startOverLiveValue = resources.getString(R.string.start_over);
                                                                }
                                                                AppCompatButton showStartOverPastButton = getAppCompatButton(startOverLiveValue,
                                                                        data.getTarget_startover_live(), button_index, layoutButtonParam, R.drawable.bg_tv_action_button_background, mWrapper);
                                                                showStartOverPastButton.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        if (mListener != null) {
                                                                            mListener.onButtonClicked(showStartOverPastButton, resources.getString(R.string.start_over_live));
                                                                        }
                                                                        dismiss();
                                                                    }
                                                                });
                                                                relative_layout_div_1.addView(showStartOverPastButton, button_index);
                                                            }
                                                        } catch (Exception e) {
                                                        }

                                                    } else if (buttonName.equalsIgnoreCase("favourite")) {
                                                        try {
                                                            String show_favourite = data.getShow_favourite();
                                                            OttLog.error("showFavourite", "++======++" + show_favourite);
                                                            if (show_favourite != null && show_favourite.equalsIgnoreCase("true")) {
                                                                button_index++;
                                                                // Unlike most buttons, favourite and
                                                                // remove-favourite have no fallback label. Their
                                                                // target comes from the bean rather than the
                                                                // template data.
                                                                String addFavouriteValue = mTVGuideBean[0].getAddFavouriteValue();
                                                                AppCompatButton showFavouriteButton = getAppCompatButton(addFavouriteValue,
                                                                        mTVGuideBean[0].getAddFavouriteTarget(), button_index, layoutButtonParam, R.drawable.bg_tv_action_button_background, mWrapper);
                                                                // The label is parsed as HTML and replaces the plain
                                                                // text set by getAppCompatButton. Markup in the bean
                                                                // value is therefore rendered rather than shown.
                                                                showFavouriteButton.setText(Html.fromHtml(addFavouriteValue));
                                                                showFavouriteButton.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {

                                                                        // The button is disabled while the fromDataAPI
                                                                        // request is in flight, so repeated presses do not
                                                                        // start a second one. onApiCallFinished makes it
                                                                        // clickable again. The dialog is not dismissed for
                                                                        // these data actions; the progress bar is shown
                                                                        // instead.
                                                                        showFavouriteButton.setClickable(false);

                                                                        hidShowProgress(true, progressBar);
                                                                        // fromDataAPI receives every container and text view
                                                                        // of this dialog, the shared manager slot and the
                                                                        // narrow params. The listener's onApiCallFinished is
                                                                        // the only place the button is re-enabled.
                                                                        fromDataAPI(showFavouriteButton, relative_layout_div_1,
                                                                                relative_layout_div_2, relative_layout_div_3, relative_layout_div_4,
                                                                                relative_layout_div_5, alert_message, alert_description, alert_subTitle,
                                                                                alert_subTitle2, imageView_icon, progressBar, resources, mediaManager[0],
                                                                                finalTargetPath, layoutButtonParam, mWrapper, radioLparams,
                                                                                radioLayoutParams, R.drawable.bg_tv_action_button_background,
                                                                                R.drawable.bg_tv_action_radio_background, errorTitle,
                                                                                finalTemplateCode, finalNavigationFragment, new ProgressUpdateListener() {
                                                                                    @Override
                                                                                    public void onApiCallFinished() {
                                                                                        if (showFavouriteButton != null) {
                                                                                            showFavouriteButton.setClickable(true);
                                                                                        }
                                                                                    }
                                                                                });

                                                                    }
                                                                });

                                                                relative_layout_div_1.addView(showFavouriteButton, button_index);

                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                    } else if (buttonName.equalsIgnoreCase("remove_favourite")) {
                                                        try {
                                                            String show_remove_favourite = data.getShow_remove_favourite();
                                                            OttLog.error("showRemoveFavourite", "++======++" + show_remove_favourite);
                                                            if (show_remove_favourite != null && show_remove_favourite.equalsIgnoreCase("true")) {
                                                                button_index++;
                                                                String removeFavouriteValue = mTVGuideBean[0].getRemoveFavouriteValue();
                                                                // Remove-favourite uses the medium params, while
                                                                // favourite uses the narrow ones.
                                                                AppCompatButton showRemoveFavouriteButton = getAppCompatButton(removeFavouriteValue, mTVGuideBean[0].getRemoveFavouriteTarget(), button_index, buttonLayout13Param, R.drawable.bg_tv_action_button_background, mWrapper);
                                                                showRemoveFavouriteButton.setText(Html.fromHtml(removeFavouriteValue));
                                                                showRemoveFavouriteButton.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {

                                                                        showRemoveFavouriteButton.setClickable(false);

                                                                        hidShowProgress(true, progressBar);
                                                                        fromDataAPI(showRemoveFavouriteButton, relative_layout_div_1,
                                                                                relative_layout_div_2, relative_layout_div_3, relative_layout_div_4,
                                                                                relative_layout_div_5, alert_message, alert_description, alert_subTitle,
                                                                                alert_subTitle2, imageView_icon, progressBar, resources, mediaManager[0],
                                                                                finalTargetPath, layoutButtonParam, mWrapper, radioLparams,
                                                                                radioLayoutParams, R.drawable.bg_tv_action_button_background,
                                                                                R.drawable.bg_tv_action_radio_background, errorTitle,
                                                                                finalTemplateCode, finalNavigationFragment, new ProgressUpdateListener() {
                                                                                    @Override
                                                                                    public void onApiCallFinished() {
                                                                                        if (showRemoveFavouriteButton != null) {
                                                                                            showRemoveFavouriteButton.setClickable(true);
                                                                                        }
                                                                                    }
                                                                                });

                                                                    }
                                                                });
                                                                relative_layout_div_1.addView(showRemoveFavouriteButton, button_index);

                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                    } else if (buttonName.equalsIgnoreCase("record")) {
                                                        try {
                                                            String show_record = data.getShowRecord();
                                                            if (show_record != null && show_record.equalsIgnoreCase("true")) {
                                                                button_index++;
                                                                String showRecordValue = mTVGuideBean[0].getShowRecordValue();
                                                                if (showRecordValue == null || showRecordValue.equalsIgnoreCase("")) {
                                                                    // The record label is wrapped in font markup: a
                                                                    // coloured bullet and a space come before the label
                                                                    // text. The bean value is inserted as-is, so markup
                                                                    // inside it is rendered too. Html.fromHtml below
                                                                    // turns the whole string into styled text.
                                                                    showRecordValue = "<font color=#e01d29>" + "\u25cf" + " " + "</font> <font color=#ffffffff>" + resources.getString(R.string.record) + "</font>";
                                                                } else {
                                                                    showRecordValue = "<font color=#e01d29>" + "\u25cf" + " " + "</font> <font color=#ffffffff>" + showRecordValue + "</font>";
                                                                }
                                                                AppCompatButton showRecordButton = getAppCompatButton(showRecordValue,
                                                                        mTVGuideBean[0].getShowRecordTarget(), button_index, layoutButtonParam, R.drawable.bg_tv_action_button_background, mWrapper);
                                                                showRecordButton.setText(Html.fromHtml(showRecordValue));
                                                                showRecordButton.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {

                                                                        showRecordButton.setClickable(false);

                                                                        hidShowProgress(true, progressBar);
                                                                        fromDataAPI(showRecordButton, relative_layout_div_1,
                                                                                relative_layout_div_2, relative_layout_div_3, relative_layout_div_4,
                                                                                relative_layout_div_5, alert_message, alert_description, alert_subTitle,
                                                                                alert_subTitle2, imageView_icon, progressBar, resources, mediaManager[0],
                                                                                finalTargetPath, layoutButtonParam, mWrapper, radioLparams, radioLayoutParams,
                                                                                R.drawable.bg_tv_action_button_background, R.drawable.bg_tv_action_radio_background,
                                                                                errorTitle, finalTemplateCode, finalNavigationFragment,
                                                                                new ProgressUpdateListener() {
                                                                                    @Override
                                                                                    public void onApiCallFinished() {
                                                                                        if (showRecordButton != null) {
                                                                                            showRecordButton.setClickable(true);
                                                                                        }
                                                                                    }
                                                                                });

                                                                    }
                                                                });
                                                                relative_layout_div_1.addView(showRecordButton, button_index);

                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                    } else if (buttonName.equalsIgnoreCase("stop_record")) {
                                                        try {
                                                            String show_stop_record = data.getShow_stop_record();
                                                            if (show_stop_record != null && show_stop_record.equalsIgnoreCase("true")) {
                                                                button_index++;
                                                                String stopRecordValue = mTVGuideBean[0].getStopRecordValue();
                                                                if (stopRecordValue == null || stopRecordValue.equalsIgnoreCase("")) {
                                                                    stopRecordValue = resources.getString(R.string.stop_record);
                                                                }
                                                                AppCompatButton showStopRecordButton = getAppCompatButton(stopRecordValue,
                                                                        mTVGuideBean[0].getStopRecordTarget(), button_index, buttonLayout13Param, R.drawable.bg_tv_action_button_background, mWrapper);
                                                                showStopRecordButton.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {

                                                                        showStopRecordButton.setClickable(false);

                                                                        hidShowProgress(true, progressBar);
                                                                        fromDataAPI(showStopRecordButton, relative_layout_div_1,
                                                                                relative_layout_div_2, relative_layout_div_3, relative_layout_div_4,
                                                                                relative_layout_div_5, alert_message, alert_description, alert_subTitle,
                                                                                alert_subTitle2, imageView_icon, progressBar, resources, mediaManager[0],
                                                                                finalTargetPath, layoutButtonParam, mWrapper, radioLparams, radioLayoutParams,
                                                                                R.drawable.bg_tv_action_button_background, R.drawable.bg_tv_action_radio_background,
                                                                                errorTitle, finalTemplateCode, finalNavigationFragment,
                                                                                new ProgressUpdateListener() {
                                                                                    @Override
                                                                                    public void onApiCallFinished() {
                                                                                        if (showStopRecordButton != null) {
                                                                                            showStopRecordButton.setClickable(true);
                                                                                        }
                                                                                    }
                                                                                });

                                                                    }
                                                                });
                                                                relative_layout_div_1.addView(showStopRecordButton, button_index);

                                                            }
                                                        } catch (Exception e) {
                                                        }

                                                    } else if (buttonName.equalsIgnoreCase("record_upgrade")) {
                                                        try {
                                                            String show_record_upgrade = data.getShow_record_upgrade();
                                                            if (show_record_upgrade != null && show_record_upgrade.equalsIgnoreCase("true")) {
                                                                button_index++;
                                                                String upgradeRecordValue = mTVGuideBean[0].getUpgradeRecordValue();
                                                                if (upgradeRecordValue == null || upgradeRecordValue.equalsIgnoreCase("")) {
                                                                    // Record-upgrade builds the same markup and falls
                                                                    // back to the same record string, so by default it
                                                                    // looks like the record button. Only its bean value
                                                                    // and its bean target differ.
                                                                    upgradeRecordValue = "<font color=#e01d29>" + "\u25cf" + " " + "</font> <font color=#ffffffff>" + resources.getString(R.string.record) + "</font>";
                                                                } else {
                                                                    upgradeRecordValue = "<font color=#e01d29>" + "\u25cf" + " " + "</font> <font color=#ffffffff>" + upgradeRecordValue + "</font>";
                                                                }
                                                                AppCompatButton showRecordUpgradeButton = getAppCompatButton(upgradeRecordValue,
                                                                        mTVGuideBean[0].getUpgradeRecordTarget(), button_index, layoutButtonParam, R.drawable.bg_tv_action_button_background, mWrapper);
                                                                showRecordUpgradeButton.setText(Html.fromHtml(upgradeRecordValue));
                                                                showRecordUpgradeButton.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {

                                                                        showRecordUpgradeButton.setClickable(false);

                                                                        hidShowProgress(true, progressBar);
                                                                        fromDataAPI(showRecordUpgradeButton, relative_layout_div_1,
                                                                                relative_layout_div_2, relative_layout_div_3, relative_layout_div_4,
                                                                                relative_layout_div_5, alert_message, alert_description, alert_subTitle,
                                                                                alert_subTitle2, imageView_icon, progressBar, resources, mediaManager[0],
                                                                                finalTargetPath, layoutButtonParam, mWrapper, radioLparams, radioLayoutParams,
                                                                                R.drawable.bg_tv_action_button_background, R.drawable.bg_tv_action_radio_background,
                                                                                errorTitle, finalTemplateCode, finalNavigationFragment,
                                                                                new ProgressUpdateListener() {
                                                                                    @Override
                                                                                    public void onApiCallFinished() {
                                                                                        if (showRecordUpgradeButton != null) {
                                                                                            showRecordUpgradeButton.setClickable(true);
                                                                                        }
                                                                                    }
                                                                                });

                                                                    }
                                                                });
                                                                relative_layout_div_1.addView(showRecordUpgradeButton, button_index);

                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                    else if (buttonName.equalsIgnoreCase("watch_latest_episode")) {
                                                        try {
                                                            String show_watch_latest_episode = data.getShow_watch_latest_episode();
                                                            if (show_watch_latest_episode != null && show_watch_latest_episode.equalsIgnoreCase("true")) {
                                                                button_index++;
                                                                String watchLatestEpisodeValue =mTVGuideBean[0].getWatchLatestEpisodeValue();
                                                                if (watchLatestEpisodeValue == null || watchLatestEpisodeValue.equalsIgnoreCase("")) {
                                                                    watchLatestEpisodeValue = resources.getString(R.string.watch_latest_episode);
                                                                }

                                                                LinearLayout.LayoutParams layoutParams = layoutButtonParam;

                                                                // Only the texts watch_only and watch, ignoring
                                                                // case, keep the narrow params. Every other label,
                                                                // the localized default included unless it equals
                                                                // one of those two, gets the wide params.
                                                                if (!watchLatestEpisodeValue.equalsIgnoreCase(resources.getString(R.string.watch_only))
                                                                        && !watchLatestEpisodeValue.equalsIgnoreCase(resources.getString(R.string.watch))) {
                                                                    layoutParams = buttonLayout135Param;
                                                                }

                                                                AppCompatButton watchLatestEpisodesBtn = getAppCompatButton(watchLatestEpisodeValue,
                                                                        data.getTarget_watch_latest_episode(), button_index, layoutParams, R.drawable.bg_tv_action_button_background, mWrapper);
                                                                watchLatestEpisodesBtn.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        if (mListener != null) {
                                                                            mListener.onButtonClicked(watchLatestEpisodesBtn, null);
                                                                        }
                                                                        dismiss();
                                                                    }
                                                                });
                                                                relative_layout_div_1.addView(watchLatestEpisodesBtn, button_index);

                                                            }
                                                        } catch (Exception e) {
                                                        }

                                                    }  else if (buttonName.equalsIgnoreCase("show_browse_episodes")||buttonName.equalsIgnoreCase("browse_episodes")) {
                                                        try {
                                                                String show_browse_episodes = data.getShow_browse_episodes();
                                                                if (show_browse_episodes != null && show_browse_episodes.equalsIgnoreCase("true")) {
                                                                    button_index++;
                                                                    String browse_episodesValue = mTVGuideBean[0].getBrowseEpisodesValue();
                                                                    if (browse_episodesValue == null || browse_episodesValue.equalsIgnoreCase("")) {
                                                                        browse_episodesValue = resources.getString(R.string.browse_episodes);
                                                                    }
                                                                    AppCompatButton showBrowseEpisodesButton = getAppCompatButton(browse_episodesValue,
                                                                            data.getTarget_browse_episodes(), button_index, buttonLayout13Param, R.drawable.bg_tv_action_button_background, mWrapper);
                                                                    showBrowseEpisodesButton.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            if (mListener != null) {
                                                                                // Browse-episodes is the only listener call here
                                                                                // that passes the template target as the second
                                                                                // argument. Both "show_browse_episodes" and
                                                                                // "browse_episodes" in the list lead to this button.
                                                                                mListener.onButtonClicked(showBrowseEpisodesButton, data.getTarget_browse_episodes());
                                                                            }
                                                                            dismiss();
                                                                        }
                                                                    });
                                                                    relative_layout_div_1.addView(showBrowseEpisodesButton, button_index);

                                                                }
                                                        } catch (Exception e) {
                                                        }

                                                    } else if (buttonName.equalsIgnoreCase("delete_record")) {
                                                        try {
                                                            String show_delete_record = data.getShow_delete_record();
                                                            if (show_delete_record != null && show_delete_record.equalsIgnoreCase("true")) {
                                                                button_index++;
                                                                String deleteRecordValue = mTVGuideBean[0].getDeleteRecordValue();
                                                                if (deleteRecordValue == null || deleteRecordValue.equalsIgnoreCase("")) {
                                                                    deleteRecordValue = resources.getString(R.string.delete_record);
                                                                }
                                                                // Delete-record uses the medium params and goes
                                                                // through fromDataAPI like the record actions.
                                                                AppCompatButton deleteRecordBtn = getAppCompatButton(deleteRecordValue,
                                                                        mTVGuideBean[0].getDeleteRecordTarget(), button_index, buttonLayout13Param, R.drawable.bg_tv_action_button_background, mWrapper);
                                                                deleteRecordBtn.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {

                                                                        deleteRecordBtn.setClickable(false);

                                                                        hidShowProgress(true, progressBar);
                                                                        fromDataAPI(deleteRecordBtn, relative_layout_div_1,
                                                                                relative_layout_div_2, relative_layout_div_3, relative_layout_div_4,
                                                                                relative_layout_div_5, alert_message, alert_description, alert_subTitle,
                                                                                alert_subTitle2, imageView_icon, progressBar, resources, mediaManager[0],
                                                                                finalTargetPath, layoutButtonParam, mWrapper, radioLparams, radioLayoutParams,
                                                                                R.drawable.bg_tv_action_button_background, R.drawable.bg_tv_action_radio_background,
                                                                                errorTitle, finalTemplateCode, finalNavigationFragment,
                                                                                new ProgressUpdateListener() {
                                                                                    @Override
                                                                                    public void onApiCallFinished() {

                                                                                        if (deleteRecordBtn != null) {
                                                                                            deleteRecordBtn.setClickable(true);
                                                                                        }
                                                                                    }
                                                                                });

                                                                    }
                                                                });
                                                                relative_layout_div_1.addView(deleteRecordBtn, button_index);

                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                    } else if (buttonName.equalsIgnoreCase("expiry")) {
                                                        try {
                                                            String show_expiry = data.getShowExpiry();
                                                            if (show_expiry != null && show_expiry.equalsIgnoreCase("true")) {
                                                                button_index++;
                                                                String extendExpiryValue = mTVGuideBean[0].getExtendExpiryValue();
                                                                if (extendExpiryValue == null || extendExpiryValue.equalsIgnoreCase("")) {
                                                                    extendExpiryValue = resources.getString(R.string.extend_expiry);
                                                                }
                                                                // The wide params are used only for the four
                                                                // extend-expiry and expiration date texts; every
                                                                // other label gets the medium params. The
                                                                // default-ordered branch states the same rule as a
                                                                // positive test.
                                                                LinearLayout.LayoutParams layoutParams = buttonLayout135Param;

                                                                if(!(extendExpiryValue.equalsIgnoreCase(resources.getString(R.string.extend_expiry_date)))
                                                                        && !(extendExpiryValue.equalsIgnoreCase(resources.getString(R.string.extend_expiry_dates)))
                                                                        && !(extendExpiryValue.equalsIgnoreCase(resources.getString(R.string.extend_expiration_date)))
                                                                        && !(extendExpiryValue.equalsIgnoreCase(resources.getString(R.string.extend_expiration_dates)))){
                                                                    layoutParams = buttonLayout13Param;
                                                                }

                                                                AppCompatButton extendExpiryBtn = getAppCompatButton(extendExpiryValue,
                                                                        mTVGuideBean[0].getExtendExpiryTarget(), button_index, layoutParams, R.drawable.bg_tv_action_button_background, mWrapper);
                                                                extendExpiryBtn.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {

                                                                        extendExpiryBtn.setClickable(false);

                                                                        hidShowProgress(true, progressBar);
                                                                        fromDataAPI(extendExpiryBtn, relative_layout_div_1,
                                                                                relative_layout_div_2, relative_layout_div_3, relative_layout_div_4,
                                                                                relative_layout_div_5, alert_message, alert_description, alert_subTitle,
                                                                                alert_subTitle2, imageView_icon, progressBar, resources, mediaManager[0],
                                                                                finalTargetPath, layoutButtonParam, mWrapper, radioLparams,
                                                                                radioLayoutParams, R.drawable.bg_tv_action_button_background,
                                                                                R.drawable.bg_tv_action_radio_background, errorTitle,
                                                                                finalTemplateCode, finalNavigationFragment, new ProgressUpdateListener() {
                                                                                    @Override
                                                                                    public void onApiCallFinished() {
                                                                                        if (extendExpiryBtn != null) {
                                                                                            extendExpiryBtn.setClickable(true);
                                                                                        }
                                                                                    }
                                                                                });

                                                                    }
                                                                });
                                                                relative_layout_div_1.addView(extendExpiryBtn, button_index);

                                                            }
                                                        } catch (Exception e) {
                                                        }


                                                    } else if (buttonName.equalsIgnoreCase("subscribe")) {
                                                        try {
                                                            String show_subscribe = data.getShow_subscribe();
                                                            if (show_subscribe != null && show_subscribe.equalsIgnoreCase("true")) {
                                                                button_index++;
                                                                String subscribeValue =mTVGuideBean[0].getSubscribeValue();
                                                                if (subscribeValue == null || subscribeValue.equalsIgnoreCase("")) {
                                                                    subscribeValue = resources.getString(R.string.subscribe);
                                                                }

                                                                LinearLayout.LayoutParams layoutParams = buttonLayout13Param;

                                                                // Medium params, unless the label equals
                                                                // subscribe_to_watch, which gets the wide ones.
                                                                if(subscribeValue.equalsIgnoreCase(resources.getString(R.string.subscribe_to_watch))){
                                                                    layoutParams = buttonLayout135Param;
                                                                }

                                                                // Subscribe, upgrade and cancel get an empty target.
                                                                // Subscribe and upgrade both call
                                                                // checkGatewayandProceed with SUBSCRIBE_PLAN and
                                                                // then dismiss, without reporting to the listener.
                                                                AppCompatButton button = getAppCompatButton(subscribeValue, "", button_index, layoutParams, R.drawable.bg_tv_action_button_background, mWrapper);
                                                                button.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {

                                                                        checkGatewayandProceed(PlanActionType.SUBSCRIBE_PLAN);
                                                                        dismiss();
                                                                    }
                                                                });
                                                                relative_layout_div_1.addView(button, button_index);

                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                    }

                                                    else if (buttonName.equalsIgnoreCase("upgrade")) {
                                                        try {
                                                            String show_upgrade = data.getShow_upgrade();
                                                            if (show_upgrade != null && show_upgrade.equalsIgnoreCase("true")) {
                                                                button_index++;
                                                                String upgradeValue =mTVGuideBean[0].getUpgradeValue();
                                                                if (upgradeValue == null || upgradeValue.equalsIgnoreCase("")) {
                                                                    upgradeValue = resources.getString(R.string.upgrade);
                                                                }
                                                                AppCompatButton button = getAppCompatButton(upgradeValue, "", button_index, buttonLayout13Param, R.drawable.bg_tv_action_button_background, mWrapper);
                                                                button.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {

                                                                        checkGatewayandProceed(PlanActionType.SUBSCRIBE_PLAN);
                                                                        dismiss();
                                                                    }
                                                                });
                                                                relative_layout_div_1.addView(button, button_index);

                                                            }
                                                        } catch (Exception e) {
                                                        }

                                                    }

                                                    else if (buttonName.equalsIgnoreCase("cancel")) {
                                                        // Cancel only dismisses the dialog; it does not
                                                        // report to the listener.
                                                        String show_form_cancel = data.getShow_form_cancel();
                                                        if (show_form_cancel != null && show_form_cancel.equalsIgnoreCase("true")) {
                                                            button_index++;
                                                            try {
                                                                String cancelValue =mTVGuideBean[0].getCancelValue();
                                                                if (cancelValue == null || cancelValue.equalsIgnoreCase("")) {
                                                                    cancelValue = resources.getString(R.string.action_cancel);
                                                                }
                                                                AppCompatButton button = getAppCompatButton(cancelValue, "", button_index, buttonLayout13Param, R.drawable.bg_tv_action_button_background, mWrapper);
                                                                button.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        dismiss();
                                                                    }
                                                                });
                                                                relative_layout_div_1.addView(button, button_index);

                                                            } catch (Exception e) {
                                                            }
                                                        }
                                                    }

                                                } catch (Exception e) {
                                                }
                                            }
                                        } else {
                                            // No button order from the template: use the default order
                                            {

                                                // Default order: watch now, watch live, resume, the
                                                // three start-over variants, record, stop record,
                                                // record upgrade, latest episode, browse episodes,
                                                // delete record, expiry, subscribe, upgrade, cancel.
                                                // Favourite and remove-favourite have no place in
                                                // this order and appear only through the template's
                                                // button list.
                                                String showWatchnow = data.getShowWatchnow();
                                                if (showWatchnow != null && showWatchnow.equalsIgnoreCase("true")) {
                                                    button_index++;
                                                    String watchNowValue = mTVGuideBean[0].getWatchNowValue();
                                                    if (watchNowValue == null || watchNowValue.equalsIgnoreCase("")) {
                                                        watchNowValue = resources.getString(R.string.watch_now);
                                                    }
                                                    AppCompatButton watchNowButton = getAppCompatButton(watchNowValue,
                                                            data.getTargetWatchnow(), button_index, layoutButtonParam, R.drawable.bg_tv_action_button_background, mWrapper);
                                                    watchNowButton.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            if (mListener != null) {
                                                                mListener.onButtonClicked(watchNowButton, null);
                                                            }
                                                            dismiss();
                                                        }
                                                    });
                                                    relative_layout_div_1.addView(watchNowButton, button_index);
                                                }

                                                String showWatchlive = data.getShowWatchlive();
                                                if (showWatchlive != null && showWatchlive.equalsIgnoreCase("true")) {
                                                    button_index++;
                                                    String watchLiveValue = mTVGuideBean[0].getWatchLiveValue();
                                                    if (watchLiveValue == null || watchLiveValue.equalsIgnoreCase("")) {
                                                        watchLiveValue = resources.getString(R.string.watch_live);
                                                    }
                                                    AppCompatButton watchliveButton = getAppCompatButton(watchLiveValue,
                                                            data.getTargetWatchlive(), button_index, layoutButtonParam, R.drawable.bg_tv_action_button_background, mWrapper);
                                                    watchliveButton.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            if (mListener != null) {
                                                                mListener.onButtonClicked(watchliveButton, null);
                                                            }
                                                            dismiss();
                                                        }
                                                    });
                                                    relative_layout_div_1.addView(watchliveButton, button_index);

                                                }

                                                String showResume = data.getShowResume();
                                                if (showResume != null && showResume.equalsIgnoreCase("true")) {
                                                    button_index++;
                                                    // Same label and width rules as the resume button in
                                                    // the template-ordered loop.
                                                    LinearLayout.LayoutParams currentLayout = null;
                                                    String resumeValue = mTVGuideBean[0].getResumeValue();
                                                    if (resumeValue == null || resumeValue.equalsIgnoreCase("")) {
                                                        resumeValue = resources.getString(R.string.resume);
                                                        currentLayout = layoutButtonParam;
                                                    } else {
                                                        if (resumeValue.contains(":")) {
                                                            resumeValue = data.getResume();
                                                            if (resumeValue.equalsIgnoreCase(resources.getString(R.string.resume))) {
                                                                currentLayout = layoutButtonParam;
                                                            } else {
                                                                currentLayout = buttonLayout135Param;
                                                            }

                                                        } else {

                                                            if (resumeValue.equalsIgnoreCase(resources.getString(R.string.resume))) {
                                                                currentLayout = layoutButtonParam;
                                                            } else {
                                                                currentLayout = buttonLayout13Param;
                                                            }
                                                        }
                                                    }
                                                    AppCompatButton showResumeButton = getAppCompatButton(resumeValue,
                                                            data.getTarget_resume(), button_index, currentLayout, R.drawable.bg_tv_action_button_background, mWrapper);
                                                    showResumeButton.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            if (mListener != null) {
                                                                mListener.onButtonClicked(showResumeButton, null);
                                                            }
                                                            dismiss();
                                                        }
                                                    });
                                                    relative_layout_div_1.addView(showResumeButton, button_index);
                                                }


                                                String showStartover = data.getShowStartover();
                                                if (showStartover != null && showStartover.equalsIgnoreCase("true")) {
                                                    button_index++;
                                                    String startOverValue = mTVGuideBean[0].getStartOverValue();
                                                    if (startOverValue == null || startOverValue.equalsIgnoreCase("")) {
                                                        startOverValue = resources.getString(R.string.start_over);
                                                    }
                                                    AppCompatButton startOverButton = getAppCompatButton(startOverValue,
                                                            data.getTargetStartover(), button_index, layoutButtonParam, R.drawable.bg_tv_action_button_background, mWrapper);
                                                    startOverButton.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            if (mListener != null) {
                                                                mListener.onButtonClicked(startOverButton, resources.getString(R.string.start_over));
                                                            }
                                                            dismiss();
                                                        }
                                                    });
                                                    relative_layout_div_1.addView(startOverButton, button_index);
                                                }

                                                String show_startover_past = data.getShow_startover_past();
                                                if (show_startover_past != null && show_startover_past.equalsIgnoreCase("true")) {
                                                    button_index++;
                                                    String startOverPastValue = mTVGuideBean[0].getStartOverPastValue();
                                                    if (startOverPastValue == null || startOverPastValue.equalsIgnoreCase("")) {
                                                        startOverPastValue = resources.getString(R.string.start_over);
                                                    }
                                                    AppCompatButton showStartOverPastButton = getAppCompatButton(startOverPastValue,
                                                            data.getTarget_startover_past(), button_index, layoutButtonParam, R.drawable.bg_tv_action_button_background, mWrapper);
                                                    showStartOverPastButton.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            if (mListener != null) {
                                                                mListener.onButtonClicked(showStartOverPastButton, resources.getString(R.string.start_over));
                                                            }
                                                            dismiss();
                                                        }
                                                    });
                                                    relative_layout_div_1.addView(showStartOverPastButton, button_index);
                                                }

                                                String show_startover_live = data.getShow_startover_live();
                                                if (show_startover_live != null && show_startover_live.equalsIgnoreCase("true")) {
                                                    button_index++;
                                                    String startOverLiveValue = mTVGuideBean[0].getStartOverLiveValue();
                                                    if (startOverLiveValue == null || startOverLiveValue.equalsIgnoreCase("")) {
                                                        startOverLiveValue = resources.getString(R.string.start_over);
                                                    }
                                                    AppCompatButton showStartOverPastButton = getAppCompatButton(startOverLiveValue,
                                                            data.getTarget_startover_live(), button_index, layoutButtonParam, R.drawable.bg_tv_action_button_background, mWrapper);
                                                    showStartOverPastButton.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            if (mListener != null) {
                                                                mListener.onButtonClicked(showStartOverPastButton, resources.getString(R.string.start_over_live));
                                                            }
                                                            dismiss();
                                                        }
                                                    });
                                                    relative_layout_div_1.addView(showStartOverPastButton, button_index);
                                                }

                                                String showRecord = data.getShowRecord();
                                                if (showRecord != null && showRecord.equalsIgnoreCase("true")) {
                                                    button_index++;
                                                    String showRecordValue = mTVGuideBean[0].getShowRecordValue();
                                                    if (showRecordValue == null || showRecordValue.equalsIgnoreCase("")) {
                                                        showRecordValue = "<font color=#e01d29>" + "\u25cf" + " " + "</font> <font color=#ffffffff>" + resources.getString(R.string.record) + "</font>";
                                                    } else {
                                                        showRecordValue = "<font color=#e01d29>" + "\u25cf" + " " + "</font> <font color=#ffffffff>" + showRecordValue + "</font>";
                                                    }
                                                    // Same markup and HTML rendering as the
                                                    // template-ordered record button.
                                                    AppCompatButton showRecordButton = getAppCompatButton(showRecordValue,
                                                            mTVGuideBean[0].getShowRecordTarget(), button_index, layoutButtonParam, R.drawable.bg_tv_action_button_background, mWrapper);
                                                    showRecordButton.setText(Html.fromHtml(showRecordValue));
                                                    showRecordButton.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                            showRecordButton.setClickable(false);

                                                            hidShowProgress(true, progressBar);
                                                            fromDataAPI(showRecordButton, relative_layout_div_1,
                                                                    relative_layout_div_2, relative_layout_div_3, relative_layout_div_4,
                                                                    relative_layout_div_5, alert_message, alert_description, alert_subTitle,
                                                                    alert_subTitle2, imageView_icon, progressBar, resources, mediaManager[0],
                                                                    finalTargetPath, layoutButtonParam, mWrapper, radioLparams, radioLayoutParams,
                                                                    R.drawable.bg_tv_action_button_background, R.drawable.bg_tv_action_radio_background,
                                                                    errorTitle, finalTemplateCode, finalNavigationFragment,
                                                                    new ProgressUpdateListener() {
                                                                        @Override
                                                                        public void onApiCallFinished() {
                                                                            if (showRecordButton != null) {
                                                                                showRecordButton.setClickable(true);
                                                                            }
                                                                        }
                                                                    });

                                                        }
                                                    });
                                                    relative_layout_div_1.addView(showRecordButton, button_index);

                                                }

                                                String show_stop_record = data.getShow_stop_record();
                                                if (show_stop_record != null && show_stop_record.equalsIgnoreCase("true")) {
                                                    button_index++;
                                                    String stopRecordValue = mTVGuideBean[0].getStopRecordValue();
                                                    if (stopRecordValue == null || stopRecordValue.equalsIgnoreCase("")) {
                                                        stopRecordValue = resources.getString(R.string.stop_record);
                                                    }
                                                    AppCompatButton showStopRecordButton = getAppCompatButton(stopRecordValue,
                                                            mTVGuideBean[0].getStopRecordTarget(), button_index, buttonLayout13Param, R.drawable.bg_tv_action_button_background, mWrapper);
                                                    // Stop-record here goes through fromDataAPI with the
                                                    // same arguments as in the template-ordered loop.
                                                    showStopRecordButton.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                            hidShowProgress(true, progressBar);
                                                            fromDataAPI(showStopRecordButton, relative_layout_div_1,
                                                                    relative_layout_div_2, relative_layout_div_3, relative_layout_div_4,
                                                                    relative_layout_div_5, alert_message, alert_description, alert_subTitle,
                                                                    alert_subTitle2, imageView_icon, progressBar, resources, mediaManager[0],
                                                                    finalTargetPath, layoutButtonParam, mWrapper, radioLparams, radioLayoutParams,
                                                                    R.drawable.bg_tv_action_button_background, R.drawable.bg_tv_action_radio_background,
                                                                    errorTitle, finalTemplateCode, finalNavigationFragment,
                                                                    new ProgressUpdateListener() {
                                                                        @Override
                                                                        public void onApiCallFinished() {
                                                                            if (showStopRecordButton != null) {
                                                                                showStopRecordButton.setClickable(true);
                                                                            }
                                                                        }
                                                                    });

                                                        }
                                                    });
                                                    relative_layout_div_1.addView(showStopRecordButton, button_index);

                                                }

                                                String show_record_upgrade = data.getShow_record_upgrade();
                                                if (show_record_upgrade != null && show_record_upgrade.equalsIgnoreCase("true")) {
                                                    button_index++;
                                                    String upgradeRecordValue = mTVGuideBean[0].getUpgradeRecordValue();
                                                    if (upgradeRecordValue == null || upgradeRecordValue.equalsIgnoreCase("")) {
                                                        upgradeRecordValue = "<font color=#e01d29>" + "\u25cf" + " " + "</font> <font color=#ffffffff>" + resources.getString(R.string.record) + "</font>";
                                                    } else {
                                                        upgradeRecordValue = "<font color=#e01d29>" + "\u25cf" + " " + "</font> <font color=#ffffffff>" + upgradeRecordValue + "</font>";
                                                    }
                                                    // Same markup and default label as the
                                                    // template-ordered record-upgrade button.
                                                    AppCompatButton showRecordUpgradeButton = getAppCompatButton(upgradeRecordValue,
                                                            mTVGuideBean[0].getUpgradeRecordTarget(), button_index, layoutButtonParam, R.drawable.bg_tv_action_button_background, mWrapper);
                                                    showRecordUpgradeButton.setText(Html.fromHtml(upgradeRecordValue));
                                                    showRecordUpgradeButton.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                            showRecordUpgradeButton.setClickable(false);

                                                            hidShowProgress(true, progressBar);
                                                            fromDataAPI(showRecordUpgradeButton, relative_layout_div_1,
                                                                    relative_layout_div_2, relative_layout_div_3, relative_layout_div_4,
                                                                    relative_layout_div_5, alert_message, alert_description, alert_subTitle,
                                                                    alert_subTitle2, imageView_icon, progressBar, resources, mediaManager[0],
                                                                    finalTargetPath, layoutButtonParam, mWrapper, radioLparams, radioLayoutParams,
                                                                    R.drawable.bg_tv_action_button_background, R.drawable.bg_tv_action_radio_background,
                                                                    errorTitle, finalTemplateCode, finalNavigationFragment,
                                                                    new ProgressUpdateListener() {
                                                                        @Override
                                                                        public void onApiCallFinished() {
                                                                            if (showRecordUpgradeButton != null) {
                                                                                showRecordUpgradeButton.setClickable(true);
                                                                            }
                                                                        }
                                                                    });

                                                        }
                                                    });
                                                    relative_layout_div_1.addView(showRecordUpgradeButton, button_index);

                                                }

                                                String show_watch_latest_episode = data.getShow_watch_latest_episode();
                                                if (show_watch_latest_episode != null && show_watch_latest_episode.equalsIgnoreCase("true")) {
                                                    button_index++;
                                                    String watchLatestEpisodeValue = mTVGuideBean[0].getWatchLatestEpisodeValue();
                                                    if (watchLatestEpisodeValue == null || watchLatestEpisodeValue.equalsIgnoreCase("")) {
                                                        watchLatestEpisodeValue = resources.getString(R.string.watch_latest_episode);
                                                    }

                                                    LinearLayout.LayoutParams layoutParams = layoutButtonParam;

                                                    // Same width rule as the template-ordered
                                                    // latest-episode button: only watch_only or watch
                                                    // keep the narrow params.
                                                    if(watchLatestEpisodeValue.equalsIgnoreCase(resources.getString(R.string.watch_only))
                                                            || watchLatestEpisodeValue.equalsIgnoreCase(resources.getString(R.string.watch))){
                                                        layoutParams = layoutButtonParam;
                                                    }else {
                                                        layoutParams = buttonLayout135Param;
                                                    }

                                                    AppCompatButton watchLatestEpisodesBtn = getAppCompatButton(watchLatestEpisodeValue,
                                                            data.getTarget_watch_latest_episode(), button_index, layoutParams, R.drawable.bg_tv_action_button_background, mWrapper);
                                                    watchLatestEpisodesBtn.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            if (mListener != null) {
                                                                mListener.onButtonClicked(watchLatestEpisodesBtn, null);
                                                            }
                                                            dismiss();
                                                        }
                                                    });
                                                    relative_layout_div_1.addView(watchLatestEpisodesBtn, button_index);

                                                }


                                                String show_browse_episodes = data.getShow_browse_episodes();
                                                if (show_browse_episodes != null && show_browse_episodes.equalsIgnoreCase("true")) {
                                                    button_index++;
                                                    String browse_episodesValue = mTVGuideBean[0].getBrowseEpisodesValue();
                                                    if (browse_episodesValue == null || browse_episodesValue.equalsIgnoreCase("")) {
                                                        browse_episodesValue = resources.getString(R.string.browse_episodes);
                                                    }
                                                    AppCompatButton showBrowseEpisodesButton = getAppCompatButton(browse_episodesValue,
                                                            data.getTarget_browse_episodes(), button_index, buttonLayout13Param, R.drawable.bg_tv_action_button_background, mWrapper);
                                                    showBrowseEpisodesButton.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            if (mListener != null) {
                                                                // The template target is passed to the listener, as
                                                                // in the template-ordered branch.
                                                                mListener.onButtonClicked(showBrowseEpisodesButton, data.getTarget_browse_episodes());
                                                            }
                                                            dismiss();
                                                        }
                                                    });
                                                    relative_layout_div_1.addView(showBrowseEpisodesButton, button_index);

                                                }


                                                String show_delete_record = data.getShow_delete_record();
                                                if (show_delete_record != null && show_delete_record.equalsIgnoreCase("true")) {
                                                    button_index++;
                                                    String deleteRecordValue = mTVGuideBean[0].getDeleteRecordValue();
                                                    if (deleteRecordValue == null || deleteRecordValue.equalsIgnoreCase("")) {
                                                        deleteRecordValue = resources.getString(R.string.delete_record);
                                                    }
                                                    AppCompatButton deleteRecordBtn = getAppCompatButton(deleteRecordValue,
                                                            mTVGuideBean[0].getDeleteRecordTarget(), button_index, buttonLayout13Param, R.drawable.bg_tv_action_button_background, mWrapper);
                                                    deleteRecordBtn.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                            deleteRecordBtn.setClickable(false);

                                                            hidShowProgress(true, progressBar);
                                                            fromDataAPI(deleteRecordBtn, relative_layout_div_1,
                                                                    relative_layout_div_2, relative_layout_div_3, relative_layout_div_4,
                                                                    relative_layout_div_5, alert_message, alert_description, alert_subTitle,
                                                                    alert_subTitle2, imageView_icon, progressBar, resources, mediaManager[0],
                                                                    finalTargetPath, layoutButtonParam, mWrapper, radioLparams, radioLayoutParams,
                                                                    R.drawable.bg_tv_action_button_background, R.drawable.bg_tv_action_radio_background,
                                                                    errorTitle, finalTemplateCode, finalNavigationFragment,
                                                                    new ProgressUpdateListener() {
                                                                        @Override
                                                                        public void onApiCallFinished() {
                                                                            if (deleteRecordBtn != null) {
                                                                                deleteRecordBtn.setClickable(true);
                                                                            }
                                                                        }
                                                                    });

                                                        }
                                                    });
                                                    relative_layout_div_1.addView(deleteRecordBtn, button_index);

                                                }


                                                String show_expiry = data.getShowExpiry();
                                                if (show_expiry != null && show_expiry.equalsIgnoreCase("true")) {
                                                    button_index++;
                                                    String extendExpiryValue = mTVGuideBean[0].getExtendExpiryValue();
                                                    if (extendExpiryValue == null || extendExpiryValue.equalsIgnoreCase("")) {
                                                        extendExpiryValue = resources.getString(R.string.extend_expiry);
                                                    }

                                                    LinearLayout.LayoutParams layoutParams = buttonLayout13Param;

                                                    // Same rule as the template-ordered expiry button,
                                                    // written as a positive test: the four date texts
                                                    // get the wide params, everything else the medium
                                                    // ones.
                                                    if(extendExpiryValue.equalsIgnoreCase(resources.getString(R.string.extend_expiry_date))
                                                            || extendExpiryValue.equalsIgnoreCase(resources.getString(R.string.extend_expiry_dates))
                                                            || extendExpiryValue.equalsIgnoreCase(resources.getString(R.string.extend_expiration_date))
                                                            || extendExpiryValue.equalsIgnoreCase(resources.getString(R.string.extend_expiration_dates))){
                                                        layoutParams = buttonLayout135Param;
                                                    }else {
                                                        layoutParams = buttonLayout13Param;
                                                    }

                                                    AppCompatButton expireBtn = getAppCompatButton(extendExpiryValue,
                                                            mTVGuideBean[0].getExtendExpiryTarget(), button_index, layoutParams, R.drawable.bg_tv_action_button_background, mWrapper);
                                                    expireBtn.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                            expireBtn.setClickable(false);

                                                            hidShowProgress(true, progressBar);
                                                            fromDataAPI(expireBtn, relative_layout_div_1,
                                                                    relative_layout_div_2, relative_layout_div_3, relative_layout_div_4,
                                                                    relative_layout_div_5, alert_message, alert_description, alert_subTitle,
                                                                    alert_subTitle2, imageView_icon, progressBar, resources, mediaManager[0],
                                                                    finalTargetPath, layoutButtonParam, mWrapper, radioLparams, radioLayoutParams,
                                                                    R.drawable.bg_tv_action_button_background, R.drawable.bg_tv_action_radio_background,
                                                                    errorTitle, finalTemplateCode, finalNavigationFragment,
                                                                    new ProgressUpdateListener() {
                                                                        @Override
                                                                        public void onApiCallFinished() {
                                                                            if (expireBtn != null) {
                                                                                expireBtn.setClickable(true);
                                                                            }
                                                                        }
                                                                    });

                                                        }
                                                    });
                                                    relative_layout_div_1.addView(expireBtn, button_index);

                                                }

                                                String show_subscribe = data.getShow_subscribe();
                                                if (show_subscribe != null && show_subscribe.equalsIgnoreCase("true")) {
                                                    button_index++;

                                                    String subscribeValue =mTVGuideBean[0].getSubscribeValue();
                                                    if (subscribeValue == null || subscribeValue.equalsIgnoreCase("")) {
                                                        subscribeValue = resources.getString(R.string.subscribe);
                                                    }
                                                    LinearLayout.LayoutParams layoutParams = buttonLayout13Param;

                                                    // subscribe_to_watch gets the wide params and any
                                                    // other label the medium ones, as in the
                                                    // template-ordered branch.
                                                    if(subscribeValue.equalsIgnoreCase(resources.getString(R.string.subscribe_to_watch))){
                                                        layoutParams = buttonLayout135Param;
                                                    }
                                                    AppCompatButton button = getAppCompatButton(subscribeValue, "", button_index, layoutParams, R.drawable.bg_tv_action_button_background, mWrapper);
                                                    button.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                            checkGatewayandProceed(PlanActionType.SUBSCRIBE_PLAN);
                                                            dismiss();
                                                        }
                                                    });
                                                    relative_layout_div_1.addView(button, button_index);

                                                }

                                                String show_upgrade = data.getShow_upgrade();
                                                if (show_upgrade != null && show_upgrade.equalsIgnoreCase("true")) {
                                                    button_index++;
                                                    String upgradeValue =mTVGuideBean[0].getUpgradeValue();
                                                    if (upgradeValue == null || upgradeValue.equalsIgnoreCase("")) {
                                                        upgradeValue = resources.getString(R.string.upgrade);
                                                    }
                                                    AppCompatButton button = getAppCompatButton(upgradeValue, "", button_index, buttonLayout13Param, R.drawable.bg_tv_action_button_background, mWrapper);
                                                    button.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                            checkGatewayandProceed(PlanActionType.SUBSCRIBE_PLAN);
                                                            dismiss();
                                                        }
                                                    });
                                                    relative_layout_div_1.addView(button, button_index);
                                                }

                                                String show_form_cancel = data.getShow_form_cancel();
                                                if (show_form_cancel != null && show_form_cancel.equalsIgnoreCase("true")) {
                                                    button_index++;

                                                    String cancelValue =mTVGuideBean[0].getCancelValue();
                                                    if (cancelValue == null || cancelValue.equalsIgnoreCase("")) {
                                                        cancelValue = resources.getString(R.string.action_cancel);
                                                    }
                                                    AppCompatButton button = getAppCompatButton(cancelValue, "", button_index, buttonLayout13Param, R.drawable.bg_tv_action_button_background, mWrapper);
                                                    button.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dismiss();
                                                        }
                                                    });
                                                    relative_layout_div_1.addView(button, button_index);

                                                }

                                            }
                                        }

                                        // Status texts go into the same row after the buttons and
                                        // advance button_index too. The row therefore becomes
                                        // visible even when only a label is shown. They take
                                        // wrap-content width, parent height and no margins, and
                                        // their text comes from the bean.
                                        String show_available_soon_record = data.getShow_available_soon_record();
                                        if (show_available_soon_record != null && show_available_soon_record.equalsIgnoreCase("true")) {
                                            LinearLayout.LayoutParams layoutButtonParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                            layoutButtonParam2.setMargins(0, 0, 0, 0);
                                            button_index++;
                                            AppCompatTextView showAvailableValue2 = getAppCompatTextView(mTVGuideBean[0].getAvailable_recordValue(), button_index,
                                                    layoutButtonParam2, new ContextThemeWrapper(mActivity, R.style.style_rendering_text_description), false);
                                            relative_layout_div_1.addView(showAvailableValue2, button_index);
                                        }



                                        // The available-soon text is added after the
                                        // available-soon-record text when both flags are on.
                                        String showAvailableSoon = data.getShowAvailableSoon();
                                        if (showAvailableSoon != null && showAvailableSoon.equalsIgnoreCase("true")) {
                                            LinearLayout.LayoutParams layoutButtonParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                            layoutButtonParam2.setMargins(0, 0, 0, 0);
                                            button_index++;
                                            AppCompatTextView showAvailableValue2 = getAppCompatTextView(mTVGuideBean[0].getAvailableValue(), button_index,
                                                    layoutButtonParam2, new ContextThemeWrapper(mActivity, R.style.style_rendering_text_description), false);
                                            relative_layout_div_1.addView(showAvailableValue2, button_index);
                                        }
                                        // stream_not_available
                                        String show_stream_not_available = data.getShow_stream_not_available();
                                        // The stream-not-available text always comes last in the
                                        // row.
                                        if (show_stream_not_available != null && show_stream_not_available.equalsIgnoreCase("true")) {
                                            LinearLayout.LayoutParams layoutButtonParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                            layoutButtonParam2.setMargins(0, 0, 0, 0);
                                            button_index++;
                                            AppCompatTextView showAvailableValue3 = getAppCompatTextView(mTVGuideBean[0].getStreamnotavailableValue(), button_index,
                                                    layoutButtonParam2, new ContextThemeWrapper(mActivity, R.style.style_rendering_text_description), false);
                                            relative_layout_div_1.addView(showAvailableValue3, button_index);
                                        }



                                    // The containers are only made visible here, never hidden. A
                                    // container shown by an earlier render keeps its visibility
                                    // even when nothing was added this time.
                                    if (button_index > -1) {
                                        relative_layout_div_1.setVisibility(View.VISIBLE);
                                    }
                                    if (expiredButtonIndex > -1) {
                                        relative_layout_div_3.setVisibility(View.VISIBLE);
                                    }

                                    // Progress is hidden only after every view has been added.
                                    hidShowProgress(false, progressBar);

                                }

                            } else {
                                // A null response gets the error title with its existing text, and
                                // the icon is left as it is.
                                hidShowProgress(false, progressBar);
                                if (errorTitle != null) {
                                    errorTitle.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            // The error title is shown on every failure. Its text is replaced only
                            // when the error carries a message; otherwise the existing text stays.
                            errorTitle.setVisibility(View.VISIBLE);
                            if (error != null) {
                                if (error.getMessage() != null) {
                                    errorTitle.setText(error.getMessage());
                                }
                            }
                            hidShowProgress(false, progressBar);
                            if (imageView_icon != null) {
                                // INVISIBLE keeps the icon's space in the layout, so the dialog
                                // does not shift when the image is dropped.
                                imageView_icon.setVisibility(View.INVISIBLE);
                            }


                        }
                    });

                } catch (Exception e) {
                    // Covers exceptions raised while starting the request, such as a null media
                    // manager. The progress bar is hidden, but no error title is shown on this
                    // path.
                    hidShowProgress(false, progressBar);
                }

            } else {
                // No bean was found or supplied, so no request is made; only the error title is
                // shown.
                if (errorTitle != null) {
                    errorTitle.setVisibility(View.VISIBLE);
                }
                hidShowProgress(false, progressBar);
            }

            // The dialog field is returned as it stands, before any response has arrived. Buttons,
            // texts, icon and window height are filled in later by the catalog callback, so
            // callers get the dialog first and its content afterwards. The same dialog is returned
            // on the error path, where no request was made.
            return dialog;
        }



}

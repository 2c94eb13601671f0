package com.evberen.ott.ui.fragment.common;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evberen.ott.R;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.model.RecordBean;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.FormData;
import com.evberen.ottsdk.rest.network.RestAdapter;
import java.util.HashMap;
import java.util.List;

public class CustomDialogFragment extends DialogFragment implements DialogInterface.OnDismissListener {
    /**
     * This map is static, so every instance reads the same input. Raw types mean each value is
     * cast at the point it is read.
     */
    private static HashMap inputHashMap;
    private Dialog dialog;
    LinearLayout mCastLayout;
    AppCompatTextView mCastCrewTextView;

    private FragmentActivity mActivity;
    /**
     * A null bar is ignored, so callers may pass whatever findViewById returned.
     */
    private void hidShowProgress(boolean isShow, ProgressBar mProgressBar) {
        if(mProgressBar != null) {
            if(isShow) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            else {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This restores the header section by making div 1 and 3, the title, message, cast text and
     * image visible. Cast and cost are shown only when their text is non-blank. Divs 2, 4 and 5
     * are emptied and hidden.
     */
    private void hideShowViewTop(LinearLayout linearLayout_div_1, LinearLayout linearLayout_div_2, LinearLayout linearLayout_div_3, LinearLayout linearLayout_div_4, LinearLayout linearLayout_div_5, AppCompatTextView alert_title, AppCompatTextView alert_message, AppCompatTextView alert_casttext, ImageView mImageView, AppCompatTextView mAppCompatTextViewCost) {
        linearLayout_div_1.setVisibility(View.VISIBLE);
        linearLayout_div_3.setVisibility(View.VISIBLE);
        alert_title.setVisibility(View.VISIBLE);
        alert_message.setVisibility(View.VISIBLE);

        if (mCastLayout != null && mCastCrewTextView != null && mCastCrewTextView.getText().toString().trim().length() > 0) {
            mCastLayout.setVisibility(View.VISIBLE);
        }

        if (mAppCompatTextViewCost != null && mAppCompatTextViewCost.getText().toString().trim().length() > 0) {
            mAppCompatTextViewCost.setVisibility(View.VISIBLE);
        }

        alert_casttext.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.VISIBLE);

        // removeAllViewsInLayout does not request a layout pass itself. The GONE calls that follow
        // cause the parent to lay out again.
        linearLayout_div_2.removeAllViewsInLayout();
        linearLayout_div_4.removeAllViewsInLayout();
        linearLayout_div_5.removeAllViewsInLayout();

        linearLayout_div_2.setVisibility(View.GONE);
        linearLayout_div_4.setVisibility(View.GONE);
        linearLayout_div_5.setVisibility(View.GONE);
    }

    /**
     * This is the short form for layouts with only two sections. Div 2 is emptied and hidden, and
     * the rest of the header is shown.
     */
    private void hideShowViewTop(LinearLayout linearLayout_div_1, LinearLayout linearLayout_div_2, AppCompatTextView alert_title, AppCompatTextView alert_message, AppCompatTextView alert_casttext, ImageView mImageView) {
        linearLayout_div_1.setVisibility(View.VISIBLE);
        alert_title.setVisibility(View.VISIBLE);
        alert_message.setVisibility(View.VISIBLE);
        alert_casttext.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.VISIBLE);

        linearLayout_div_2.removeAllViewsInLayout();
        linearLayout_div_2.setVisibility(View.GONE);
    }

    private Dialog bottomPlayerRenderingDialog() {
        // Any dialog still showing is dismissed before the field is replaced. Otherwise it would
        // stay on screen with nothing pointing to it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = new Dialog(mActivity,R.style.style_custom_dialog_full_screen_with_animation);
        dialog.setContentView(R.layout.dialog_bottom_player_rendering);

        Window dialogWindow = dialog.getWindow();

        if (dialogWindow != null) {
            // The height is 500 raw pixels, not dp, so the dialog covers a different share of the
            // screen on each display density.
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, 500);
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            dialogWindow.setWindowAnimations(R.style.style_custom_dialog_animation);
        }

        AppCompatTextView bitrateUI = dialog.findViewById(R.id.bitrate_textView);

        AppCompatTextView alert_message = dialog.findViewById(R.id.alert_message);
        AppCompatTextView alert_description = dialog.findViewById(R.id.alert_description);
        AppCompatImageView imageView_icon = dialog.findViewById(R.id.imageView_icon);

        LinearLayout r_layout_div_1 = dialog.findViewById(R.id.relative_layout_div_1);
        LinearLayout r_layout_div_2 = dialog.findViewById(R.id.relative_layout_div_2);

        ProgressBar mProgressBar = dialog.findViewById(R.id.progressBar);
        // The spinner stays visible until one of the three branches in drawBottomPlayerDialog, or
        // the form callback, hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        //Set the title and message
        dialog = drawBottomPlayerDialog(alert_message, alert_description, imageView_icon, r_layout_div_1,
                r_layout_div_2, mProgressBar, dialog.findViewById(R.id.alert_subTitle), dialog.findViewById(R.id.errorTitle),bitrateUI);
        // Dismissing goes through this fragment's onDismiss.
        dialog.setOnDismissListener(this::onDismiss);
        return dialog;
    }

    private Dialog drawBottomPlayerDialog(AppCompatTextView alert_message, AppCompatTextView alert_description, AppCompatImageView imageView_icon,
                                          LinearLayout r_layout_div_1, LinearLayout r_layout_div_2, ProgressBar mProgressBar,
                                          AppCompatTextView alert_subTitle, AppCompatTextView errorTitle,AppCompatTextView bitrateUI) {
        String target_path = "";
        String templateCode = null;
        String isPlayerInfoDialog = null;
        String navigation_fragment ="";
        String image_url ="";

        // Missing keys fall back as follows: an empty target path, navigation and image URL, a
        // null template code, and "false" for the player-info flag. Present values must be Strings
        // or the cast throws.
        if(inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_target_path")) {
                target_path = (String) inputHashMap.get("dialog_key_target_path");
            }
            if (inputHashMap.containsKey("dialog_template_code")) {
                templateCode = (String) inputHashMap.get("dialog_template_code");
            }
            if (inputHashMap.containsKey("navigation_fragment")) {
                navigation_fragment = (String) inputHashMap.get("navigation_fragment");
            }
            if (inputHashMap.containsKey("navigation_player_info")) {
                isPlayerInfoDialog = (String) inputHashMap.get("navigation_player_info");
            }else isPlayerInfoDialog = "false";

            if (inputHashMap.containsKey("dialog_key_image_url")) {
                image_url = (String) inputHashMap.get("dialog_key_image_url");
            }
        }

        // There are three modes. With a template code, the form is fetched from the server. With
        // "navigation_player_info" set to "true", the dialog is filled from the map alone.
        // Otherwise only the error title shows. If inputHashMap is null, isPlayerInfoDialog stays
        // null, so the error branch runs.
        if(templateCode != null && !templateCode.equalsIgnoreCase("")) {
        try {
            MediaCatalogManager[] mMediaCatalogManager = {OttSDK.getInstance().getMediaManager()};
            // Caching is switched off so this form request is not answered from the REST cache.
            // The same call is made again before each request.
            RestAdapter.enableCache(false);

            Resources mResources = this.mActivity.getResources();
            int ACTION_BUTTON_WIDTH = (int) mResources.getDimension(R.dimen.action_width);
            int ACTION_BUTTON_RADIO_WIDTH = (int) mResources.getDimension(R.dimen.margin_default_150);
            int ACTION_BUTTON_RADIO_HEIGHT_LARGE_WIDTH = (int) mResources.getDimension(R.dimen.margin_default_180);
            int ACTION_BUTTON_RADIO_CANCEL_WIDTH_UPGRADE = (int) mResources.getDimension(R.dimen.margin_default_200);
            int ACTION_BUTTON_HEIGHT_UPGRADE = (int) mResources.getDimension(R.dimen.margin_default_70);
            int ACTION_BUTTON_HEIGHT = (int) mResources.getDimension(R.dimen.action_button_height);
            int ACTION_BUTTON_MARGIN_DEFAULT = (int) mResources.getDimension(R.dimen.margin_default_20);

            // The manager is fetched a second time if the first call gave null. If it is still
            // null, getFormData throws inside the caller's try, and the progress bar is hidden.
            if (mMediaCatalogManager[0] == null) {
                mMediaCatalogManager[0] = OttSDK.getInstance().getMediaManager();
            }

            // Glide refuses to load into a destroyed activity, so the image is skipped while the
            // activity is finishing or detached.
            if (getActivity() != null && !getActivity().isFinishing()) {
                Glide.with(mActivity).load(image_url).placeholder(R.drawable.ic_empty_channel_icon).error(R.drawable.ic_empty_channel_icon).into(imageView_icon);
            }

            //Title
            try {
                // The catch covers a title value that is not a CharSequence. In that case the
                // layout's title is kept.
                if (inputHashMap.containsKey("dialog_key_message_title")) {
                    alert_message.setText((CharSequence) inputHashMap.get("dialog_key_message_title"));
                }
            } catch (Exception ex) {
            }

            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ACTION_BUTTON_WIDTH, ACTION_BUTTON_HEIGHT);
            buttonLayoutParams.setMargins(0, 0, ACTION_BUTTON_MARGIN_DEFAULT, 0);

            LinearLayout.LayoutParams radiobuttonLayoutParams_width = new LinearLayout.LayoutParams(ACTION_BUTTON_RADIO_WIDTH, ACTION_BUTTON_HEIGHT);
            radiobuttonLayoutParams_width.setMargins(0, 0, ACTION_BUTTON_MARGIN_DEFAULT, 0);


            LinearLayout.LayoutParams radiobuttonLayoutParams_height_large_width = new LinearLayout.LayoutParams(ACTION_BUTTON_RADIO_HEIGHT_LARGE_WIDTH, ACTION_BUTTON_HEIGHT);
            radiobuttonLayoutParams_height_large_width.setMargins(0, 0, ACTION_BUTTON_MARGIN_DEFAULT, 0);

            int theme = R.style.style_action_button;
            ContextThemeWrapper mWrapper = new ContextThemeWrapper(this.mActivity, theme);

            LinearLayout.LayoutParams layoutParams_Renew = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams_Renew.setMargins(0, (int) mResources.getDimension(R.dimen.margin_default_10), ACTION_BUTTON_MARGIN_DEFAULT, (int) mResources.getDimension(R.dimen.margin_default_30));

            LinearLayout.LayoutParams buttonLayoutParams_Renew = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, ACTION_BUTTON_HEIGHT_UPGRADE);
            buttonLayoutParams_Renew.setMargins(0, 0, ACTION_BUTTON_MARGIN_DEFAULT, 0);

            // The arguments are positional. layoutParams_Renew fills the buttonLayoutParams_Renew
            // parameter, and buttonLayoutParams_Renew fills radiobuttonLayoutParams_Renew. Radios
            // later get their own RadioGroup params, which replace these.
            fromDataAPIBottomPlayer(r_layout_div_1, r_layout_div_2,
                    alert_message, alert_description, alert_subTitle, imageView_icon, mProgressBar,
                    mResources, mMediaCatalogManager[0], target_path, buttonLayoutParams, mWrapper,
                    layoutParams_Renew, buttonLayoutParams_Renew,
                    R.drawable.bg_tv_action_button_background,R.drawable.bg_tv_action_radio_background,
                    errorTitle, templateCode,navigation_fragment);
        } catch (Exception ex) {
            // On any exception while preparing the form, only the spinner is hidden. The error
            // title stays as the layout left it.
            hidShowProgress(false, mProgressBar);
        }
    } else if(isPlayerInfoDialog != null && isPlayerInfoDialog.equalsIgnoreCase("true")) {
            try {
                hidShowProgress(false, mProgressBar);
                if(errorTitle != null) {
                    errorTitle.setVisibility(View.GONE);
                }
                //Title
                if(inputHashMap.containsKey("dialog_key_message_title")) {
                    alert_message.setText((String) inputHashMap.get("dialog_key_message_title"));
                    alert_message.setVisibility(View.VISIBLE);
                }

                //Description
                if(inputHashMap.containsKey("dialog_key_message")) {
                    alert_description.setText((String) inputHashMap.get("dialog_key_message"));
                    // An alpha of 80 out of 255 gives about 31 percent opacity, dimming the
                    // description against the title.
                    alert_description.setTextColor(alert_description.getTextColors().withAlpha(80));
                    alert_description.setVisibility(View.VISIBLE);
                }


                //Sub title
                if(inputHashMap.containsKey("dialog_key_message_sub_title")) {
                    alert_subTitle.setText((String) inputHashMap.get("dialog_key_message_sub_title"));
                    alert_subTitle.setTextColor(alert_subTitle.getTextColors().withAlpha(80));
                    alert_subTitle.setVisibility(View.VISIBLE);
                }

                // The caption shows only when the flag reads "true" in any case and the bitrate
                // values are non-empty. For example, values "2.5 Mbps" show as "Bitrate: 2.5
                // Mbps".
                if(inputHashMap.containsKey(Constants.BITRATE_NEED_TO_SHOW)) {
                    String bitrateNeedToShow = (String) inputHashMap.get(Constants.BITRATE_NEED_TO_SHOW);
                    String bitrateValues = (String) inputHashMap.get(Constants.BITRATE_VALUES);

                    if (bitrateNeedToShow.equalsIgnoreCase("true") && (bitrateValues != null && !bitrateValues.equalsIgnoreCase(""))) {
                        bitrateUI.setText("Bitrate: "+bitrateValues);
                        bitrateUI.setTextColor(bitrateUI.getTextColors().withAlpha(80));
                        bitrateUI.setVisibility(View.VISIBLE);
                    }
                }

                if (getActivity() != null && !getActivity().isFinishing()) {
                    Glide.with(mActivity).load(image_url).placeholder(R.drawable.ic_empty_channel_icon).error(R.drawable.ic_empty_channel_icon).into(imageView_icon);
                }

                imageView_icon.setVisibility(View.VISIBLE);
                // A minimum height keeps div 1 from collapsing when the player-info dialog adds no
                // buttons.
                int margin_top_default_50 = (int) getResources().getDimension(R.dimen.margin_default_50);
                r_layout_div_1.setMinimumHeight(margin_top_default_50);

            } catch (Exception e) {
                if(errorTitle != null) {
                    errorTitle.setVisibility(View.VISIBLE);
                }
            }
        } else {
            hidShowProgress(false, mProgressBar);
            if(errorTitle != null) {
                errorTitle.setVisibility(View.VISIBLE);
            }
        }
    return dialog;
    }

    private void fromDataAPIBottomPlayer(LinearLayout linearLayout_div_1, LinearLayout linearLayout_div_2,
                                         AppCompatTextView alert_message, AppCompatTextView alert_description,
                                         AppCompatTextView alert_subTitle, AppCompatImageView imageView_icon, ProgressBar mProgressBar,
                                         Resources mResources, MediaCatalogManager mCatalogManager, String target_path,
                                         LinearLayout.LayoutParams buttonLayoutParams, ContextThemeWrapper mWrapper,
                                         LinearLayout.LayoutParams buttonLayoutParams_Renew, LinearLayout.LayoutParams radiobuttonLayoutParams_Renew,
                                         int bgTvButtonBackground, int bgTvRadioBackground,
                                         AppCompatTextView errorTitle, String templateCode, String navigation_fragment) {
        RestAdapter.enableCache(false);
        // The request is asynchronous, so this method returns before any button exists. All views
        // for the form are built in the callback.
        mCatalogManager.getFormData(templateCode, target_path, new MediaCatalogManager.MediaCatalogCallback<FormData>() {
            @Override
            public void onSuccess(FormData formData) {
                // A null or empty element list shows the error title and builds no views.
                List<FormData.FormElement> elements = formData.getElements();
                if(elements != null) {
                    // Single-element arrays let the anonymous callbacks and listeners update these
                    // counters. Both start at -1, so the first element of each kind gets slot 0. A
                    // value still at -1 after the loop means no element of that kind arrived.
                    final int[] index = {-1};
                    final int[] radiosIndex = {-1};
                    final int size = elements.size();
                    if(size > 0) {
                        imageView_icon.setVisibility(View.VISIBLE);
                        RecordBean[] _selectedRecordBean = new RecordBean[1];
                        RadioGroup radioGroup = new RadioGroup(mActivity);
                        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
                        for (int i = 0; i < elements.size(); i++) {
                            FormData.FormElement formElement = elements.get(i);
                            String inputType = formElement.getFieldType();
                            if (inputType.equalsIgnoreCase("cancel"))
                            {
                                // Cancel, button and submit all share one counter, so they appear
                                // in linearLayout_div_1 in the order the form lists them. Each
                                // addView uses the next position.
                                index[0] = ++index[0];
                                AppCompatButton cancelButton = null;

                                cancelButton = getAppCompatButton(mResources.getString(R.string.action_cancel), "", index[0],
                                        buttonLayoutParams, bgTvButtonBackground, mWrapper);

                                cancelButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // This closes the dialog currently held in the field. A
                                        // newer dialog replaces it in bottomPlayerRenderingDialog.
                                        if(dialog != null) {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                                linearLayout_div_1.addView(cancelButton, index[0]);
                            } else if(inputType.equalsIgnoreCase("label")) {
                                if(formElement.getElementCode().equalsIgnoreCase("title")) {
                                    alert_message.setText(formElement.getData());
                                    alert_message.setVisibility(View.VISIBLE);
                                } else if(formElement.getElementCode().equalsIgnoreCase("description_upgrade")) {
                                    alert_description.setText(formElement.getData());
                                    alert_description.setVisibility(View.VISIBLE);
                                    alert_description.setTextColor(alert_description.getTextColors().withAlpha(80));
                                }
                            } else if(inputType.equalsIgnoreCase("title")) {
                                alert_subTitle.setText(formElement.getData());
                                alert_subTitle.setVisibility(View.VISIBLE);
                                alert_subTitle.setTextColor(alert_subTitle.getTextColors().withAlpha(80));
                            } else if (inputType.equalsIgnoreCase("button")) {
                                index[0] = ++index[0];
                                AppCompatButton formButton = null;

                                formButton = getAppCompatButton(formElement.getData(), formElement.getElementCode(), index[0],
                                        buttonLayoutParams, bgTvButtonBackground, mWrapper);

                                formButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The cast requires the tag to be a String, the element
                                        // code passed to getAppCompatButton. An empty code, or one
                                        // other than subscribe or upgrade, does nothing on click.
                                        String contentType = (String) v.getTag();
                                        if (!contentType.equalsIgnoreCase("")) {
                                            if (contentType.equalsIgnoreCase("subscribe")) {
                                                checkGatewayandProceed(PlanActionType.SUBSCRIBE_PLAN);
                                            } else if (contentType.equalsIgnoreCase("upgrade")) {
                                                checkGatewayandProceed(PlanActionType.UPGRADE_PLAN);
                                            }
                                        }
                                    }
                                });
                                linearLayout_div_1.addView(formButton, index[0]);
                            } else if (inputType.equalsIgnoreCase("radio-button")) {
                                radiosIndex[0] = ++radiosIndex[0];
                                RecordBean mRecordBean = new RecordBean();
                                mRecordBean.setTitle(formElement.getData());
                                mRecordBean.setElementCode(formElement.getElementCode());
                                mRecordBean.setValue(formElement.getValue());
                                mRecordBean.setCode(formElement.getFormCode());
                                mRecordBean.setTargetPath(target_path);
                                mRecordBean.setId(radiosIndex[0]);

                                int themeRadio = R.style.style_action_radio_button;
                                ContextThemeWrapper mRadioWrapper = new ContextThemeWrapper(mActivity, themeRadio);

                                RadioButton formRadioButton = getAppCompatRadioButton(mRecordBean,radiobuttonLayoutParams_Renew,
                                        bgTvRadioBackground,mRadioWrapper,mActivity,mResources);
                                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                                        RadioGroup.LayoutParams.WRAP_CONTENT, (int) mResources.getDimension(R.dimen.margin_default_70));
                                params.setMargins(0, 0, (int) mResources.getDimension(R.dimen.margin_default_20), 0);
                                formRadioButton.setLayoutParams(params);
                                // The first radio becomes the default selection. This matches the
                                // group's first child being checked after the loop. A submit
                                // without any radio click still sends that first record.
                                if (radiosIndex[0] == 0) {
                                    _selectedRecordBean[0] = mRecordBean;
                                }
                                // The index equals the number of radios already added, so each one
                                // is appended in form order.
                                radioGroup.addView(formRadioButton, radiosIndex[0]);
                                formRadioButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The cast requires each radio button's tag to be its
                                        // RecordBean. A click replaces the record that submit will
                                        // send.
                                        RecordBean _selectedRadio = (RecordBean) v.getTag();
                                        _selectedRecordBean[0] = _selectedRadio;
                                    }
                                });
                            } else if(inputType.equalsIgnoreCase("submit")) {
                                index[0] = ++index[0];
                                AppCompatButton submitButton = getAppCompatButton(formElement.getData(), formElement.getElementCode(), index[0],
                                        buttonLayoutParams, bgTvButtonBackground, mWrapper);

                                submitButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Submit is made unclickable while the request is in
                                        // flight, so a second tap cannot send the form twice. Both
                                        // submitFormData callbacks make it clickable again.
                                        if (submitButton != null) {
                                            submitButton.setClickable(false);
                                        }

                                        RecordBean mRecordBean = _selectedRecordBean[0];
                                        if (mRecordBean != null) {
                                            hidShowProgress(true, mProgressBar);

                                            RestAdapter.enableCache(false);
                                            String value = mRecordBean.getValue();
                                            mCatalogManager.submitFormData(mRecordBean.getCode(), mRecordBean.getTargetPath(),
                                                    mRecordBean.getElementCode(), value, new MediaCatalogManager.MediaCatalogCallback<String>() {
                                                        @Override
                                                        public void onSuccess(String mformData) {
                                                            if (submitButton != null) {
                                                                submitButton.setClickable(true);
                                                            }

                                                            hidShowProgress(false, mProgressBar);
                                                            if(mformData != null) {
                                                                PreferenceUtils mPreferenceUtils = PreferenceUtils.instance(mActivity);
                                                                // Sets the TV guide refresh and player record start
                                                                // flags after a successful submit.
                                                                mPreferenceUtils.setBooleanPreference("pref_key_tv_guide_refresh", true);
                                                                mPreferenceUtils.setBooleanPreference("pref_key_player_start_record", true);

                                                                // The series flag is derived only when the value has
                                                                // ":" or ";". Either the last ":" segment equals
                                                                // "series", or one ";" part is exactly
                                                                // "contentType:series". Example:
                                                                // "id:7;contentType:series" splits on ";" into
                                                                // "id:7" and "contentType:series", so the flag is
                                                                // true. "contentType:movie" ends in "movie", so the
                                                                // flag is false. A value with neither separator
                                                                // leaves the stored series flag unchanged.
                                                                if(value != null && !value.equalsIgnoreCase("")) {
                                                                    // split is applied to the whole value, so the last
                                                                    // ":" segment may come from after a ";".
                                                                    if(value.contains(":") || value.contains(";")) {
                                                                        boolean isSeries = false;
                                                                        String[] _separatedStringArray = null;
                                                                        try {
                                                                            _separatedStringArray = value.split(":");
                                                                        }catch (Exception e) {

                                                                        }
                                                                        if(value.contains(";")) {
                                                                            String[] semiColon = value.split(";");
                                                                            if(semiColon != null) {
                                                                                for(int i=0;i<semiColon.length;i++) {
                                                                                    if(semiColon[i].equalsIgnoreCase("contentType:series")) {
                                                                                        isSeries = true;
                                                                                        break;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                        String contentType = null;
                                                                        if(_separatedStringArray != null) {
                                                                            contentType = _separatedStringArray[_separatedStringArray.length-1];
                                                                        }
                                                                        if(isSeries == true || (contentType != null && !contentType.equalsIgnoreCase("") && contentType.equalsIgnoreCase("series"))) {
                                                                            mPreferenceUtils.setBooleanPreference("pref_key_tv_guide_series", true);
                                                                        } else mPreferenceUtils.setBooleanPreference("pref_key_tv_guide_series", false);
                                                                    }
                                                                }
                                                                // The value is stored even when empty or null, and
                                                                // then the dialog is dismissed. This happens only
                                                                // when the server returned a non-null response.
                                                                mPreferenceUtils.setStringPreference("pref_key_tv_guide_record", value);
                                                                if(dialog != null) {
                                                                    dialog.dismiss();
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                                                            if (submitButton != null) {
                                                                submitButton.setClickable(true);
                                                            }
                                                            hidShowProgress(false, mProgressBar);
                                                            if(error != null) {
                                                                // A null error leaves only the spinner hidden and
                                                                // the button re-enabled, with no message.
                                                                Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                        } else {
                                            // _selectedRecordBean is set only by radio elements,
                                            // so this toast appears only when the form has a
                                            // submit but no radio buttons.
                                            Toast.makeText(mActivity, "Somthing went wrong!!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                linearLayout_div_1.addView(submitButton, index[0]);
                            }
                        }
                        // Any action button makes both rows visible, even when no radios follow.
                        if(index[0] >= 0) {
                            linearLayout_div_1.setVisibility(View.VISIBLE);
                            linearLayout_div_2.setVisibility(View.VISIBLE);
                        }

                        // The RadioGroup is filled off-screen and attached to div_2 only after the
                        // loop. Its first child is checked so the UI agrees with the default
                        // record chosen earlier.
                        if (radiosIndex[0] >= 0) {
                            linearLayout_div_2.setVisibility(View.VISIBLE);
                            linearLayout_div_1.setVisibility(View.VISIBLE);
                            RadioButton defaultRadioButton = (RadioButton) radioGroup.getChildAt(0);
                            defaultRadioButton.setChecked(true);
                            linearLayout_div_2.addView(radioGroup, 0);
                        }
                    } else {
                        if(errorTitle != null) {
                            errorTitle.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if(errorTitle != null) {
                        errorTitle.setVisibility(View.VISIBLE);
                    }
                }
                // The progress bar is hidden on every success path, including empty or null
                // element lists.
                hidShowProgress(false, mProgressBar);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                hidShowProgress(false, mProgressBar);
                if(errorTitle != null) {
                    errorTitle.setText(error.getMessage());
                    errorTitle.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * This is false both before any dialog was built and after the current one was dismissed.
     */
    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }
}

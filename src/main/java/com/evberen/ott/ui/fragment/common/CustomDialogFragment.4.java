package com.evberen.ott.ui.fragment.common;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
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
import com.evberen.ott.R;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.interfaces.ProgressUpdateListener;
import com.evberen.ott.model.RecordBean;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.FormData;
import com.evberen.ottsdk.rest.network.RestAdapter;
import java.util.List;

/**
 * A dialog fragment that turns server form data into buttons and radio options and submits the
 * chosen option.
 */
public class CustomDialogFragment extends DialogFragment implements DialogInterface.OnDismissListener {

    private FragmentActivity mActivity;
    /**
     * May be null. It is hidden only when the form adds buttons.
     */
    LinearLayout mCastLayout;

    /**
     * Fetches the form for the tag of pref_item and finalTarget_path, then fills r_layout_div_4
     * with buttons and r_layout_div_5 with a radio group. Submit posts the chosen option, saves
     * TV-guide or recording flags in preferences and redraws the dialog.
     */
    private void fromDataAPI(AppCompatButton pref_item, LinearLayout r_layout_div_1, LinearLayout r_layout_div_2, LinearLayout r_layout_div_3, LinearLayout r_layout_div_4, LinearLayout r_layout_div_5, AppCompatTextView alert_message,
                             AppCompatTextView alert_description, AppCompatTextView alert_subTitle, AppCompatTextView alert_subTitle2, AppCompatImageView imageView_icon,
                             ProgressBar progressBar, Resources resources, MediaCatalogManager mediaManager, String finalTarget_path,
                             LinearLayout.LayoutParams btn_layoutParams, ContextThemeWrapper mWrapper, LinearLayout.LayoutParams r_btn_layoutParams,
                             LinearLayout.LayoutParams radio_btn_layoutParams, int bg_tv_custom_btn_selector, int bg_tv_custom_radio_btn_selector,
                             AppCompatTextView alert_error_title, String prefKey, String type,
                             ProgressUpdateListener progressUpdateListener) {
        // Caching is switched off before the request.
        RestAdapter.enableCache(false);

        mediaManager.getFormData((String) pref_item.getTag(), finalTarget_path, new MediaCatalogManager.MediaCatalogCallback<FormData>() {

            @Override
            public void onSuccess(FormData formDataResponse) {
                List<FormData.FormElement> elements = formDataResponse.getElements();
                if (elements != null) {
                    int totalSize = elements.size();
                    if (totalSize > 0) {

                        // This is a one-element array so the radio and submit listeners can
                        // replace the selection while the reference stays effectively final. It
                        // holds the first radio record until the user clicks another one.
                        RecordBean[] selectedRecordBean = new RecordBean[1];
                        RadioGroup radioGroup = new RadioGroup(mActivity);
                        radioGroup.setOrientation(LinearLayout.HORIZONTAL);

                        boolean isStoreRequired = false;
                        String oldTitle = "";
                        String oldDescription = "";
                        // isStoreRequired is set when the form code matches any comma-separated
                        // entry of the record-form upgrade config, compared case-insensitively and
                        // without trimming. For config "A,B" and form code "b" it is true. An
                        // exception here is swallowed and leaves the flag as it was.
                        try {
                            String formCode = formDataResponse.getCode();
                            if (formCode != null && !formCode.equalsIgnoreCase("")) {
                                String formCodes = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getRecordFormUpgradeControl();
                                if (formCodes != null) {
                                    String[] formCodeArray = formCodes.split("\\,");
                                    if (formCodeArray != null) {
                                        for (int i = 0; i < formCodeArray.length; i++) {
                                            if (formCode.equalsIgnoreCase(formCodeArray[i])) {
                                                isStoreRequired = true;
                                            }
                                        }
                                    }
                                }
                            }

                            // The current title and description are saved before the form elements
                            // overwrite them, so Cancel can put them back.
                            if (isStoreRequired) {
                                oldTitle = alert_message.getText().toString();
                                oldDescription = alert_description.getText().toString();
                            }
                        } catch (Exception e) {
                        }

                        // -1 means nothing of that kind has been added yet. The button counter is
                        // shared by cancel, button and submit elements, so they keep form order in
                        // r_layout_div_4, and the one at index 0 requests focus.
                        int index_buttons = -1, index_radio_buttons = -1;
                        boolean titleChanged = false, descriptionChanged = false;
                        for (int index = 0; index < totalSize; index++) {
                            FormData.FormElement formElement = elements.get(index);
                            String fieldType = formElement.getFieldType();

                            if (fieldType.equalsIgnoreCase("cancel")) {
                                index_buttons += 1;
                                AppCompatButton rTxtView = getAppCompatButton(resources.getString(R.string.action_cancel), "", index_buttons, btn_layoutParams, bg_tv_custom_btn_selector, mWrapper);
                                // These copies are needed because the loop variables are not
                                // effectively final and cannot be captured by the listener.
                                boolean isStoreDetail = isStoreRequired;
                                String finaloldTitle = oldTitle;
                                String finaloldDescription = oldDescription;
                                rTxtView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (isStoreDetail) {
                                            alert_message.setText(finaloldTitle);
                                            alert_description.setText(finaloldDescription);
                                        }
                                        // Cancel returns to the top view and leaves the dialog
                                        // open.
                                        hideShowViewTop(r_layout_div_1, r_layout_div_2, r_layout_div_3, r_layout_div_4, r_layout_div_5, alert_message, alert_description, alert_subTitle, imageView_icon, alert_subTitle2);

                                    }
                                });
                                r_layout_div_4.addView(rTxtView, index_buttons);
                            } else if (fieldType.equalsIgnoreCase("title")) {
                                alert_message.setText(formElement.getData());
                                alert_message.setVisibility(View.VISIBLE);
                                titleChanged = true;
                            } else if (fieldType.equalsIgnoreCase("label")) {
                                if (formElement.getElementCode().equalsIgnoreCase("title")) {
                                    alert_message.setText(formElement.getData());
                                    alert_message.setVisibility(View.VISIBLE);
                                    titleChanged = true;
                                } else if (formElement.getElementCode().equalsIgnoreCase("description_upgrade") || formElement.getElementCode().equalsIgnoreCase("description_subscribe")) {
                                    alert_description.setText(formElement.getData());
                                    alert_description.setVisibility(View.VISIBLE);
                                    // withAlpha(80) keeps the colours and sets alpha to 80 of 255,
                                    // about 31% opacity, so the description appears dimmed.
                                    alert_description.setTextColor(alert_description.getTextColors().withAlpha(80));
                                    descriptionChanged = true;
                                }
                            } else if (fieldType.equalsIgnoreCase("button")) {
                                index_buttons += 1;
                                AppCompatButton rTxtView = getAppCompatButton(formElement.getData(), formElement.getElementCode(), index_buttons, btn_layoutParams, bg_tv_custom_btn_selector, mWrapper);

                                rTxtView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        hideShowViewTop(r_layout_div_1, r_layout_div_2, r_layout_div_3, r_layout_div_4, r_layout_div_5, alert_message, alert_description, alert_subTitle, imageView_icon, alert_subTitle2);

                                        // The tag is the element code set by getAppCompatButton.
                                        // An empty code does nothing more after restoring the top
                                        // view. Any non-empty code dismisses the dialog, and
                                        // "subscribe" or "upgrade" first starts the payment
                                        // gateway check.
                                        String formCode = (String) view.getTag();
                                        if (!formCode.equalsIgnoreCase("")) {
                                            if (formCode.equalsIgnoreCase("subscribe")) {
                                                checkGatewayandProceed(PlanActionType.SUBSCRIBE_PLAN);
                                            } else if (formCode.equalsIgnoreCase("upgrade")) {
                                                checkGatewayandProceed(PlanActionType.UPGRADE_PLAN);
                                            }
                                            dismiss();
                                        }
                                    }
                                });

                                r_layout_div_4.addView(rTxtView, index_buttons);
                            } else if (fieldType.equalsIgnoreCase("radio-button")) {
                                index_radio_buttons += 1;

                                RecordBean record = new RecordBean();
                                record.setTitle(formElement.getData());
                                record.setElementCode(formElement.getElementCode());
                                record.setValue(formElement.getValue());
                                record.setCode(formElement.getFormCode());
                                record.setTargetPath(finalTarget_path);
                                record.setId(index_radio_buttons);

                                RadioButton rTxtView = getAppCompatRadioButton(record, radio_btn_layoutParams, bg_tv_custom_radio_btn_selector, new ContextThemeWrapper(mActivity, R.style.style_action_radio_button), mActivity, resources);
                                // These RadioGroup params replace the ones set inside
                                // getAppCompatRadioButton: wrap width, margin_default_70 height
                                // and a right margin of margin_default_20.
                                RadioGroup.LayoutParams l_params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, (int) resources.getDimension(R.dimen.margin_default_70));
                                l_params.setMargins(0, 0, (int) resources.getDimension(R.dimen.margin_default_20), 0);
                                rTxtView.setLayoutParams(l_params);

                                // The first radio becomes the default selection, which matches the
                                // child 0 that is checked after the loop.
                                if (index_radio_buttons == 0) {
                                    selectedRecordBean[0] = record;
                                }

                                radioGroup.addView(rTxtView, index_radio_buttons);

                                rTxtView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The tag is the RecordBean attached in
                                        // getAppCompatRadioButton.
                                        RecordBean record = (RecordBean) view.getTag();
                                        selectedRecordBean[0] = record;
                                    }
                                });
                            } else if (fieldType.equalsIgnoreCase("submit")) {
                                index_buttons += 1;
                                AppCompatButton rTxtView = getAppCompatButton(formElement.getData(), formElement.getElementCode(), index_buttons, btn_layoutParams, bg_tv_custom_btn_selector, mWrapper);

                                rTxtView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The button is disabled for the length of the request so
                                        // repeated clicks cannot submit twice. Both callbacks
                                        // enable it again.
                                        if (rTxtView != null) {
                                            rTxtView.setClickable(false);
                                        }
                                        String value = "";
                                        String targetPath = "";
                                        String code = "";
                                        String elementCode = "";
                                        // Every field is read from the chosen record, so the
                                        // submit goes back to the form code and target path the
                                        // options were loaded with.
                                        if (selectedRecordBean[0] != null) {
                                            value = selectedRecordBean[0].getValue();
                                            code = selectedRecordBean[0].getCode();
                                            targetPath = selectedRecordBean[0].getTargetPath();
                                            elementCode = selectedRecordBean[0].getElementCode();
                                        } else {
                                            // With no record selected nothing is sent.
                                            Toast.makeText(mActivity, "Somthing went wrong!!", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // As with the form load, caching is switched off before
                                        // this request.
                                        hidShowProgress(true, progressBar);
                                        RestAdapter.enableCache(false);
                                        String finalValue = value;
                                        String finalTargetPath = targetPath;
                                        String finalCode = code;
                                        String finalElementCode = elementCode;
                                        mediaManager.submitFormData(finalCode, finalTargetPath, finalElementCode, finalValue, new MediaCatalogManager.MediaCatalogCallback<String>() {

                                            @Override
                                            public void onSuccess(String formDataResponse) {
                                                hidShowProgress(false, progressBar);
                                                if (formDataResponse != null) {
                                                    PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
                                                    if (type.equalsIgnoreCase("navigation_tv_guide")) {
                                                        preferenceUtils.setBooleanPreference("pref_key_tv_guide_refresh", true);
                                                        // Only values holding ':' or ';' are parsed.
                                                        // valueNew[1] below is the second ':' segment, so
                                                        // the value needs at least one ':' to reach it. For
                                                        // "a:3", valueNew is ["a","3"] and value22 is "3".
                                                        if (finalValue != null && !finalValue.equalsIgnoreCase("") && (finalValue.contains(":") || finalValue.contains(";"))) {
                                                            String[] valueNew = null;
                                                            try {
                                                                valueNew = finalValue.split(":");
                                                            } catch (Exception e) {
                                                            }
                                                            boolean isSeries = false;
                                                            if (finalValue.contains(";")) {
                                                                String[] valueNewCondition = finalValue.split(";");
                                                                if (valueNewCondition != null) {
                                                                    for (int i = 0; i < valueNewCondition.length; i++) {
                                                                        // A value counts as a series when any ';' segment
                                                                        // equals "contentType:series", ignoring case, or
                                                                        // when the last ':' segment is "series". For
                                                                        // "a:1;contentType:series" both tests hold, and
                                                                        // valueNew[1] is "1;contentType", which starts with
                                                                        // "1" and so leads to "start".
                                                                        if (valueNewCondition[i].equalsIgnoreCase("contentType:series")) {
                                                                            isSeries = true;
                                                                            break;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            String secondValue = null;
                                                            if (valueNew != null) {
                                                                secondValue = valueNew[valueNew.length - 1];
                                                            }
                                                            if (isSeries || (secondValue != null && !secondValue.equalsIgnoreCase("") && secondValue.equalsIgnoreCase("series"))) {
                                                                preferenceUtils.setBooleanPreference("pref_key_tv_guide_series", true);
                                                            } else {
                                                                preferenceUtils.setBooleanPreference("pref_key_tv_guide_series", false);
                                                            }
                                                            String value22 = valueNew[1];
                                                            // Only the first character of the second segment
                                                            // picks the action. "0" means stop, "3" or "4" means
                                                            // reload My Records when that section is flagged and
                                                            // stop otherwise, and anything else means start.
                                                            if (value22.startsWith("0")) {
                                                                preferenceUtils.setStringPreference("pref_key_tv_guide_record_action", "stop");
                                                            } else if (value22.startsWith("3") || value22.startsWith("4")) {
                                                                boolean myRecordSection = preferenceUtils.getBooleanPreference("pref_key_my_record_section");
                                                                if (myRecordSection) {
                                                                    preferenceUtils.setBooleanPreference("pref_key_my_record_section_reload", true);
                                                                } else {
                                                                    preferenceUtils.setStringPreference("pref_key_tv_guide_record_action", "stop");
                                                                }

                                                            } else {
                                                                preferenceUtils.setStringPreference("pref_key_tv_guide_record_action", "start");
                                                            }
                                                        }
                                                        // The full submitted value is always stored for the
                                                        // TV guide, even when it held no ':' or ';' and
                                                        // nothing above was parsed.
                                                        preferenceUtils.setStringPreference("pref_key_tv_guide_record", finalValue);
                                                        // All five containers are emptied and the optional
                                                        // rows hidden before drawDialog rebuilds the base
                                                        // dialog. Without this the form views would remain
                                                        // next to the redrawn ones.
                                                        r_layout_div_1.removeAllViewsInLayout();
                                                        r_layout_div_2.removeAllViewsInLayout();
                                                        r_layout_div_3.removeAllViewsInLayout();
                                                        r_layout_div_4.removeAllViewsInLayout();
                                                        r_layout_div_5.removeAllViewsInLayout();
                                                        r_layout_div_2.setVisibility(View.GONE);
                                                        r_layout_div_4.setVisibility(View.GONE);
                                                        r_layout_div_5.setVisibility(View.GONE);

                                                        drawDialog(alert_message, alert_description, imageView_icon, r_layout_div_1, r_layout_div_2, r_layout_div_3, r_layout_div_4, r_layout_div_5, progressBar, alert_subTitle, alert_subTitle2, alert_error_title);

                                                    } else {
                                                        if (finalValue != null && !finalValue.equalsIgnoreCase("") && finalValue.contains(":")) {
                                                            String[] valueNew = finalValue.split(":");
                                                            String secondValue = valueNew[valueNew.length - 1];
                                                            String value2 = valueNew[1];
                                                            // Outside the TV guide, a second segment starting
                                                            // with "1" or "2" only marks My Records for reload,
                                                            // and only when that section is flagged.
                                                            if (value2.startsWith("1") || value2.startsWith("2")) {
                                                                boolean myRecordSection = preferenceUtils.getBooleanPreference("pref_key_my_record_section");
                                                                if (myRecordSection) {
                                                                    preferenceUtils.setBooleanPreference("pref_key_my_record_section_reload", true);
                                                                }
                                                            }
                                                        }
                                                        r_layout_div_1.removeAllViewsInLayout();
                                                        r_layout_div_2.removeAllViewsInLayout();
                                                        r_layout_div_3.removeAllViewsInLayout();
                                                        r_layout_div_4.removeAllViewsInLayout();
                                                        r_layout_div_5.removeAllViewsInLayout();
                                                        r_layout_div_2.setVisibility(View.GONE);
                                                        r_layout_div_4.setVisibility(View.GONE);
                                                        r_layout_div_5.setVisibility(View.GONE);
                                                        drawDialog(alert_message, alert_description, imageView_icon, r_layout_div_1, r_layout_div_2, r_layout_div_3, r_layout_div_4, r_layout_div_5, progressBar, alert_subTitle, alert_subTitle2, alert_error_title);
                                                    }

                                                }
                                                // The button is enabled again even when the response
                                                // is null and the dialog was not redrawn.
                                                if (rTxtView != null) {
                                                    rTxtView.setClickable(true);
                                                }
                                            }

                                            @Override
                                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                                if (rTxtView != null) {
                                                    rTxtView.setClickable(true);
                                                }
                                                hidShowProgress(false, progressBar);
                                                if (error != null) {
                                                    Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                        });
                                    }
                                });

                                r_layout_div_4.addView(rTxtView, index_buttons);
                            }
                        }
                        // When the form added any button, the button row takes the place of rows 1
                        // and 3. Title and description stay visible only if the form supplied
                        // them.
                        if (index_buttons >= 0) {
                            r_layout_div_4.setVisibility(View.VISIBLE);
                            r_layout_div_3.setVisibility(View.GONE);
                            r_layout_div_1.setVisibility(View.GONE);
                            if (mCastLayout != null)
                                mCastLayout.setVisibility(View.GONE);
                            if (descriptionChanged) {
                                alert_description.setVisibility(View.VISIBLE);
                                alert_subTitle.setVisibility(View.GONE);
                            } else {
                                alert_description.setVisibility(View.GONE);
                                alert_subTitle.setVisibility(View.GONE);
                                alert_subTitle2.setVisibility(View.GONE);
                            }
                            if (titleChanged) {
                                alert_message.setVisibility(View.VISIBLE);
                            } else {
                                alert_message.setVisibility(View.GONE);
                            }
                            imageView_icon.setVisibility(View.GONE);
                        }

                        // This runs after the button block, so when a form has both kinds it
                        // overrides the title, row 1 and row 3 visibility set there. Title,
                        // subtitle and icon are always shown with radios.
                        if (index_radio_buttons >= 0) {
                            r_layout_div_5.setVisibility(View.VISIBLE);
                            r_layout_div_3.setVisibility(View.GONE);
                            r_layout_div_1.setVisibility(View.GONE);

                            if (descriptionChanged) {
                                alert_description.setVisibility(View.VISIBLE);
                            } else {
                                alert_description.setVisibility(View.GONE);
                            }
                            alert_message.setVisibility(View.VISIBLE);
                            alert_subTitle.setVisibility(View.VISIBLE);
                            imageView_icon.setVisibility(View.VISIBLE);
                            // Child 0 always exists here because index_radio_buttons >= 0 means at
                            // least one radio was added.
                            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(0);
                            radioButton.setChecked(true);

                            r_layout_div_5.addView(radioGroup, 0);
                        }
                    }
                }
                // The listener is told the call finished, and the progress bar is hidden, on
                // success even with null or empty elements, and on failure.
                if (progressUpdateListener != null) {
                    progressUpdateListener.onApiCallFinished();
                }
                hidShowProgress(false, progressBar);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (progressUpdateListener != null) {
                    progressUpdateListener.onApiCallFinished();
                }
                hidShowProgress(false, progressBar);
            }

        });
    }

    /**
     * The dialog is dismissed whether the gateway lookup succeeds or fails.
     */
    private void checkGatewayandProceed(PlanActionType planActionType) {
        APIUtils.getMyPaymentGateway(getActivity(), planActionType, "Bottom_Rendering", new APIUtils.APIStatusListener() {
            @Override
            public void onSuccess(Object result) {
                dismiss();
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                dismiss();
            }
        });
    }

    /**
     * Builds a fixed-size button that cannot take focus, sized from margin_default_95 by
     * margin_default_20, with text alpha set to 100 of 255.
     */
    private AppCompatButton getSubAppCompatButton(String tag, int index, Resources resources, int bg_tv_custom_btn_selector) {
        AppCompatButton rTxtView = new AppCompatButton(new ContextThemeWrapper(mActivity, R.style.style_custom_bottom_rendering_button));
        rTxtView.setText(tag);
        LinearLayout.LayoutParams l_params = new LinearLayout.LayoutParams((int) resources.getDimension(R.dimen.margin_default_95), (int) resources.getDimension(R.dimen.margin_default_20));
        l_params.setMargins(10, 0, 10, 0);
        rTxtView.setLayoutParams(l_params);
        rTxtView.setBackgroundResource(bg_tv_custom_btn_selector);
        rTxtView.setGravity(Gravity.FILL_VERTICAL);
        rTxtView.setId(index);
        rTxtView.setTextColor(rTxtView.getTextColors().withAlpha(100));
        rTxtView.setFocusable(false);
        return rTxtView;
    }

    /**
     * The tag carries the element code read back in the click handler. Only the button at index 0
     * requests focus.
     */
    private AppCompatButton getAppCompatButton(String tag, String value, int index, LinearLayout.LayoutParams l_params, int bg_tv_custom_btn_selector, ContextThemeWrapper mWrapper) {
        AppCompatButton rTxtView = new AppCompatButton(mWrapper);
        rTxtView.setText(tag);
        rTxtView.setBackgroundResource(bg_tv_custom_btn_selector);
        rTxtView.setLayoutParams(l_params);
        rTxtView.setId(index);
        rTxtView.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        rTxtView.setTag(value);
        if (index == 0)
            rTxtView.requestFocus();
        return rTxtView;
    }

    /**
     * Builds a button whose left drawable is the radio background, tagged with its RecordBean.
     * Record id 0 requests focus.
     */
    private AppCompatButton getAppCompatButtonWithDrawable(RecordBean record, LinearLayout.LayoutParams l_params, int bg_tv_custom_btn_selector, ContextThemeWrapper mWrapper, Resources resources) {
        AppCompatButton rTxtView = new AppCompatButton(mWrapper);
        rTxtView.setText(record.getTitle());
        rTxtView.setBackgroundResource(bg_tv_custom_btn_selector);
        rTxtView.setLayoutParams(l_params);
        rTxtView.setCompoundDrawablePadding((int) resources.getDimension(R.dimen.margin_default_0));
        rTxtView.setPadding((int) resources.getDimension(R.dimen.margin_default_20), 0, 0, 0);
        rTxtView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.bg_tv_action_radio_btn_background), null, null, null);
        rTxtView.setId(record.getId());
        rTxtView.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        rTxtView.setTag(record);
        if (record.getId() == 0)
            rTxtView.requestFocus();
        return rTxtView;
    }

    /**
     * When enableLive is false the text alpha drops to 120 of 255, about 47%.
     */
    private AppCompatTextView getAppCompatTextView(String name, int index, LinearLayout.LayoutParams l_params, ContextThemeWrapper mWrapper, boolean enableLive) {
        AppCompatTextView rTxtView = new AppCompatTextView(mWrapper);
        rTxtView.setText(name);
        rTxtView.setBackground(null);
        rTxtView.setLayoutParams(l_params);
        rTxtView.setId(index);
        rTxtView.setGravity(Gravity.CENTER_VERTICAL);
        rTxtView.setFocusable(false);
        if (!enableLive) {
            rTxtView.setTextColor(rTxtView.getTextColors().withAlpha(120));
        }
        return rTxtView;
    }

    /**
     * Builds a radio tagged with its RecordBean and using the record id as view id, so ids run 0,
     * 1, 2 in form order. Record id 0 requests focus.
     */
    private RadioButton getAppCompatRadioButton(RecordBean record, LinearLayout.LayoutParams l_params, int bg_tv_custom_radio_btn_selector, ContextThemeWrapper mWrapper, Context mActivity, Resources resources) {
        RadioButton rTxtView = new RadioButton(mActivity);
        rTxtView.setText(record.getTitle());
        rTxtView.setBackgroundResource(bg_tv_custom_radio_btn_selector);
        rTxtView.setLayoutParams(l_params);
        rTxtView.setId(record.getId());
        rTxtView.setTag(record);
        rTxtView.setTextSize((int) resources.getDimension(R.dimen.text_size_6));
        rTxtView.setTextColor(resources.getColor(R.color.white_50));
        rTxtView.setCompoundDrawablePadding((int) resources.getDimension(R.dimen.margin_default_5));

        // State sets are matched in order and the first match wins, so the disabled entry must
        // come before the enabled one.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, //disabled
                        new int[]{android.R.attr.state_enabled} //enabled
                },

                new int[]{

                        resources.getColor(R.color.focus_checkbox_unchecked)//disabled
                        , resources.getColor(R.color.white_50) //enabled
                }
        );

        rTxtView.setButtonTintList(colorStateList);
        rTxtView.setPadding((int) resources.getDimension(R.dimen.margin_default_1), 0, (int) resources.getDimension(R.dimen.margin_default_10), 0);
        if (record.getId() == 0)
            rTxtView.requestFocus();
        return rTxtView;
    }

}

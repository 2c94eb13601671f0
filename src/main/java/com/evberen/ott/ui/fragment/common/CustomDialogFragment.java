/*
 * Shows the app's dialogs from one DialogFragment. A newInstance overload puts the DialogType in
 * the fragment arguments and stores the message map, item and listeners in static fields; onAttach
 * reads the type back, and onCreateDialog hands off to the matching builder. Message popups read
 * texts and labels from the map, report a pressed Button to the shared DialogListener and then
 * cancel. The bottom sheets ask the media catalog for a template or a form, add buttons from its
 * flags, and may submit a form and redraw. Because the inputs are static, newInstance must run
 * before show, and the latest call sets them for every instance.
 */
package com.evberen.ott.ui.fragment.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.ActiveStreamEndListener;
import com.evberen.ott.interfaces.FilterListener;
import com.evberen.ott.interfaces.ProgressUpdateListener;
import com.evberen.ott.model.Category;
import com.evberen.ott.model.RecordBean;
import com.evberen.ott.model.TVGuideBean;
import com.evberen.ott.ui.fragment.settings.VerticalDataFragment;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.FormData;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.OttLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts every app dialog; onCreateDialog builds one according to the DialogType in the arguments.
 * The message map, item, listeners and categories are static, so they are shared by all instances
 * and the most recent newInstance call overwrites them.
 *
 * Builds one of several dialogs. Text and labels come from the static inputHashMap, and button
 * presses go to the static mListener with the pressed Button. Because both are static, every
 * instance reads whatever was set last.
 *
 * Dialog that renders a template-driven action sheet for one item. It resolves a TVGuideBean, asks
 * the media catalog for the bottom template, and builds buttons and labels from the show flags it
 * returns. The input map, item and listener are static, so every instance reads the values stored
 * last. Storing values for a second dialog changes what the first one reads on its next render.
 *
 * A dialog fragment that turns server form data into buttons and radio options and submits the
 * chosen option.
 */
public class CustomDialogFragment extends DialogFragment implements DialogInterface.OnDismissListener  {

    /**
     * Raw map read by string key. The values of dialog_key_target_path, dialog_template_code and
     * navigation_fragment are cast to String, and dialog_key_message_title is cast to
     * CharSequence, so a value of any other type throws ClassCastException. A missing key reads as
     * an empty string. A null map leaves the three path values null.
     * This map is static, so every instance reads the same input. Raw types mean each value is
     * cast at the point it is read.
     */
    private static HashMap inputHashMap = null;
    /**
     * Set only by the four-argument overload of newInstance; the other overloads leave it
     * unchanged, so a later dialog can still see an earlier item. drawDialog uses it when it is a
     * TVGuideBean. Any other non-null object counts as no item and ends in the error title. Only a
     * null value sends drawDialog to the common template map to look up a bean by template code.
     */
    private static Object mItemObject;
    /**
     * Written, together with mCategoryName, by the filter overload of newInstance and by no other
     * method shown here.
     */
    private static List<Category> mCategories;
    private static String mCategoryName;
    /**
     * Written only by the date-listener overload of newInstance. That overload does not touch
     * mListener, so a dialog built that way keeps whichever DialogListener an earlier call left in
     * the static field.
     */
    static DatePickerDialog.OnDateSetListener mDateListener;
    /**
     * Written only by the filter overload, which stores the category list and the selected
     * category name in the same call.
     */
    static FilterListener mFilterListener;
    /**
     * Shared by all instances. Setting it for one dialog replaces the listener of any dialog that
     * is still showing.
     * May be null. Buttons that report through it then still dismiss the dialog, just without
     * notifying anyone.
     */
    static DialogListener mListener;
    /**
     * Host activity captured in onAttach. The bottom-sheet builders, the catalog callbacks, the
     * Glide loads and the toasts use it as their Context; the plain popups call getActivity()
     * instead.
     */
    private FragmentActivity mActivity;
    /**
     * Cast text view of the bottom sheet, looked up in bottomRenderingDialog. drawDialog fills it
     * from the template, and hideShowViewTop reads its text to decide whether the cast row comes
     * back after a form is closed.
     */
    AppCompatTextView mCastCrewTextView;
    /**
     * Hidden at the start of every render. It is shown only when the template asks for cast
     * and the cast text is not blank.
     * May be null. It is hidden only when the form adds buttons.
     */
    LinearLayout mCastLayout;
    /**
     * Dialog most recently built by this instance. Several builders dismiss a still-showing one
     * before replacing it. The click handlers cancel through this field at click time, drawDialog
     * and drawBottomPlayerDialog return it, and isDialogShowing reports on it.
     */
    private Dialog dialog;
    /**
     * Read from the arguments in onAttach. onCreateDialog switches on it, and
     * popupFailureMessageDialog uses it to choose between the failure icon and the info icon.
     */
    private DialogType dialogType;
    /**
     * Window of the bottom sheet, kept on the instance so the asynchronous template callback in
     * drawDialog can resize it once it knows whether the second subtitle and the cast row are
     * shown.
     */
    Window bottomRenderingDialogWindow;
    /**
     * Starts true. popupMessageDialog, popupPlayerInteractionDialog and popupConcurrentDialog set
     * it false when the map holds dialog_key_is_default_cancelable, whatever its value; their
     * label buttons then report the press but leave the dialog open. upgradePkgDialog also checks
     * it before cancelling from its second and third buttons.
     */
    private boolean isCancel = true;

    /**
     * Child list created by activeStreamsDialog and put into the dialog's frame;
     * activeStreamListener removes it again when a stream end succeeds.
     */
    private VerticalDataFragment activeScreenFragment;

    /**
     * Only the DialogType goes into the arguments Bundle; the map, item and listener go into
     * static fields and replace those of any dialog still open. The returned fragment still has to
     * be shown, and onAttach then reads the type back from the arguments.
     */
    public static CustomDialogFragment newInstance(DialogType dialogType, HashMap inputHashMap, Object itemObject, DialogListener listener) {
        CustomDialogFragment fragmentDialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(Constants.DIALOG_TYPE, dialogType);
        CustomDialogFragment.inputHashMap = inputHashMap;
        mItemObject = itemObject;
        mListener = listener;
        fragmentDialog.setArguments(args);
        return fragmentDialog;
    }

    /**
     * Same as the item overload except that mItemObject is left as it was, so a bottom sheet built
     * from here reuses whatever item an earlier call stored there.
     */
    public static CustomDialogFragment newInstance(DialogType dialogType, HashMap inputHashMap, DialogListener listener) {
        CustomDialogFragment fragmentDialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(Constants.DIALOG_TYPE, dialogType);
        CustomDialogFragment.inputHashMap = inputHashMap;
        mListener = listener;
        fragmentDialog.setArguments(args);
        return fragmentDialog;
    }

    /**
     * Stores the date listener and leaves mListener unchanged, so button presses in this dialog go
     * to whichever listener was stored last.
     */
    public static CustomDialogFragment newInstance(DialogType dialogType,
                                                   HashMap inputHashMap, DatePickerDialog.OnDateSetListener onDateSetListener) {
        CustomDialogFragment fragmentDialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(Constants.DIALOG_TYPE, dialogType);
        CustomDialogFragment.inputHashMap = inputHashMap;
        mDateListener = onDateSetListener;
        fragmentDialog.setArguments(args);
        return fragmentDialog;
    }

    /**
     * Stores the filter listener, category list and selected category name in static fields;
     * mListener and mItemObject keep their earlier values.
     */
    public static CustomDialogFragment newInstance(DialogType dialogType,
                                                   HashMap inputHashMap,FilterListener filterListener, List<Category> categories
                                                    , String categoryName) {
        CustomDialogFragment fragmentDialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(Constants.DIALOG_TYPE, dialogType);
        CustomDialogFragment.inputHashMap = inputHashMap;
        mFilterListener = filterListener;
        mCategories = categories;
        mCategoryName = categoryName;
        fragmentDialog.setArguments(args);
        return fragmentDialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Runs before onCreateDialog, so dialogType is set by the time the switch needs it.
     * getArguments() is non-null for fragments made by a newInstance overload; a fragment created
     * with the bare constructor has no arguments and throws a NullPointerException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        dialogType = (DialogType) getArguments().getSerializable(Constants.DIALOG_TYPE);
    }

    /**
     * The result of super.onCreateDialog is discarded, and each case builds its own Dialog. A null
     * dialogType throws from the switch, and a type with no case falls to default, which returns
     * the dialog field as it stands.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstant) {
        super.onCreateDialog(savedInstant);
        switch (dialogType) {
            case DIALOG_IN_APP_RESUME_FAILURE_INTERACTION_MESSAGE:
                return popupInAppResumeFailureInteractionDialog();
            case DIALOG_PLAYER_INTERACTION_MESSAGE:
                return popupPlayerInteractionDialog();

            case DIALOG_FAILURE_POPUP:
                return popupFailureMessageDialog();

            case DIALOG_PERMISSION_DENIED_POPUP:
                return popupPermissionDeniedMessageDialog();

            // Sign-in failures use the same generic message builder as DIALOG_POPUP_MESSAGE; only
            // the map contents differ between the two.
            case DIALOG_SIGNIN_FAILURE_POPUP:
                return popupMessageDialog();

            case DIALOG_POPUP_MESSAGE:
                return popupMessageDialog();

            case DIALOG_BOTTOM_RENDERING:
                return bottomRenderingDialog();

            case DIALOG_BOTTOM_PLAYER_RENDERING:
                return bottomPlayerRenderingDialog();

            case DIALOG_ACTIVESCREEN:
                return activeStreamsDialog();

            // Info popups share the failure builder, which shows the info icon for every type
            // other than DIALOG_FAILURE_POPUP.
            case DIALOG_INFO_POPUP:
                return popupFailureMessageDialog();

            case DIALOG_CONCURRENT_POPUP:
                return popupConcurrentDialog();

            case DIALOG_UPGRADE_POPUP:
                return upgradePkgDialog();

            case DIALOG_LOGOUT_POPUP:
                return logoutDialog();

            case DIALOG_APP_UPDATE_POPUP:
                return appUpdateDialog();

            // The sign-up success message: its info heading and sub-heading shown as the title and
            // message of the in-app message builder, with its one button.
            case DIALOG_INFO_SIGN_UP_SUCCESS_MESSAGE:
                // The static field holds the caller's own map, so these two puts add keys the
                // caller will find afterwards. A null map throws here. A missing heading key
                // stores a null value, which containsKey still counts as present, so the builder
                // shows an empty heading.
                inputHashMap.put("dialog_key_message_title", inputHashMap.get(Constants.DIALOG_KEY_INFO_HEADING));
                inputHashMap.put("dialog_key_message", inputHashMap.get(Constants.DIALOG_KEY_INFO_SUB_HEADING));
                return popupInAppResumeFailureInteractionDialog();

            default:
                // Reached only by a DialogType with no case above; no new Dialog is built on this
                // path.
                return dialog;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Notifies the current static listener once and clears it, so a later dismissal does not
     * notify again. Because the field is shared, an older dialog dismissing after a newer
     * newInstance call clears the newer dialog's listener too.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismiss();
            mListener = null;
        }
    }

    /**
     * Used for DIALOG_FAILURE_POPUP and DIALOG_INFO_POPUP. Closes a still-showing dialog of this
     * instance first, then shows a single OK button whose press is reported to mListener before
     * the dialog is cancelled.
     */
    private Dialog popupFailureMessageDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // A new Dialog is built on each call; the dismiss above keeps two popups of this instance
        // from stacking.
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.dialog_message_popup);
        if (dialog.getWindow() != null) {
            // Replaces the window background with a transparent drawable, so around the content
            // only what the layout itself draws is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        AppCompatImageView imageView = dialog.findViewById(R.id.dialog_image);
        if (dialogType == DialogType.DIALOG_FAILURE_POPUP) {
            imageView.setBackgroundResource(R.drawable.us_ic_red_cancel);
        } else {
            imageView.setBackgroundResource(R.drawable.info_icon);
        }
        AppCompatTextView textView = dialog.findViewById(R.id.dialog_message);
        final AppCompatButton dialogAction = dialog.findViewById(R.id.action_okay);
        // The tag is the OK string and stays so even when dialog_key_action_label changes the
        // text, so a listener comparing tags always sees the OK string from this popup.
        dialogAction.setTag(getString(R.string.action_okay));
        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_message")) {
                // The value is cast to CharSequence, so a String or styled text works and any
                // other type throws ClassCastException.
                textView.setText((CharSequence) inputHashMap.get("dialog_key_message"));
                textView.setVisibility(View.VISIBLE);
            }
            // Only the presence of the success key matters; its value is ignored, and the success
            // icon replaces whichever icon the dialog type chose above.
            if (inputHashMap.containsKey("success")) {
                imageView.setBackgroundResource(R.drawable.ic_subscription_payment_succes_icon);
            }
            if (inputHashMap.containsKey("dialog_key_action_label")) {
                dialogAction.setText((CharSequence) inputHashMap.get("dialog_key_action_label"));
            }
        }
        dialogAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener is read when the button is pressed, so a newInstance call made while
                // this popup is open reroutes the press; with a null listener the press only
                // cancels the dialog.
                if (mListener != null) {
                    mListener.onButtonClicked(dialogAction, null);
                }
                dialog.cancel();
            }
        });
        // Both touch-outside and back-press cancelling are turned off, so the user can leave this
        // popup only through its button.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return dialog;
    }

    /**
     * Also used for the sign-up success message. Fills a full-screen layout with an optional
     * heading, message, free-trial line, success or failure icon and up to two buttons; each
     * button reports to mListener and then cancels.
     */
    private Dialog popupInAppResumeFailureInteractionDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.dialog_in_app_failue_message_popup);
        Window window = dialog.getWindow();
        if (window != null) {
            // Sizes the window to match the screen in both directions before the transparent
            // background is applied.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        AppCompatImageView imageView = dialog.findViewById(R.id.success_failure_image);
        AppCompatTextView textView = dialog.findViewById(R.id.dialog_message);
        AppCompatTextView freeTrail = dialog.findViewById(R.id.free_trail);
        AppCompatTextView titleTextView = dialog.findViewById(R.id.dialog_heading);
        final AppCompatButton dialogAction = dialog.findViewById(R.id.action_okay);
        final Button secondAction = dialog.findViewById(R.id.action_cancel);
        // Default tag; it is replaced by the label text below when dialog_key_action_label is
        // present, so the listener can tell this button from the second one by tag.
        dialogAction.setTag(getString(R.string.action_okay));

        if (inputHashMap != null) {

            if (inputHashMap.containsKey("dialog_key_message_title")) {
                titleTextView.setVisibility(View.VISIBLE);
                titleTextView.setText((CharSequence) inputHashMap.get("dialog_key_message_title"));
            }
            if (inputHashMap.containsKey("dialog_key_message")) {
                textView.setText((CharSequence) inputHashMap.get("dialog_key_message"));
                textView.setVisibility(View.VISIBLE);
            }
            if (inputHashMap.containsKey("dialog_key_action_label")) {
                dialogAction.setText((CharSequence) inputHashMap.get("dialog_key_action_label"));
                dialogAction.setTag((CharSequence) inputHashMap.get("dialog_key_action_label"));
            }
            // Null-checked because findViewById returns null when the inflated layout has no view
            // with that id.
            if(freeTrail != null) {
                if (inputHashMap.containsKey("dialog_key_message_free_trail")) {
                    freeTrail.setText((CharSequence) inputHashMap.get("dialog_key_message_free_trail"));
                    freeTrail.setVisibility(View.VISIBLE);
                }
            }
            // The icon appears only when dialog_key_show_s_f_icon is "true" in any case and a
            // non-empty type is given. Type "1" picks the success image and every other value the
            // failure image, so "2" or "x" both show failure. A missing or empty type leaves the
            // icon as the layout declares it.
            if (inputHashMap.containsKey("dialog_key_show_s_f_icon")) {
                String show_s_f_icon = (String) inputHashMap.get("dialog_key_show_s_f_icon");
                if (show_s_f_icon != null && !show_s_f_icon.equalsIgnoreCase("")) {
                    if (show_s_f_icon.equalsIgnoreCase("true") &&
                            inputHashMap.containsKey("dialog_key_show_s_f_icon_type")) {
                        String sf_img_type = (String) inputHashMap.get("dialog_key_show_s_f_icon_type");
                        if (sf_img_type != null && !sf_img_type.equalsIgnoreCase("")) {
                            if (sf_img_type.equalsIgnoreCase("1")) { // For Success
                                imageView.setBackgroundResource(R.drawable.ic_subscription_payment_succes_icon);
                                imageView.setVisibility(View.VISIBLE);
                            } else { // For Failure
                                imageView.setBackgroundResource(R.drawable.ic_subscription_payment_failed_icon);
                                imageView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
        // The second button is shown and wired only when a second label exists; otherwise it is
        // removed with GONE so it takes no space.
        if (inputHashMap != null && inputHashMap.containsKey("dialog_key_action_label2")) {
            secondAction.setVisibility(View.VISIBLE);
            secondAction.setText((CharSequence) inputHashMap.get("dialog_key_action_label2"));
            // The tag is the raw map value rather than a CharSequence cast, so the listener
            // receives whatever object the caller stored.
            secondAction.setTag(inputHashMap.get("dialog_key_action_label2"));
            secondAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onButtonClicked(secondAction, null);
                    }
                    dialog.cancel();
                }
            });
        } else {
            secondAction.setVisibility(View.GONE);
        }
        dialogAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onButtonClicked(dialogAction, null);
                }
                dialog.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return dialog;
    }

    /**
     * Shows a message with an OK button and an optional second button. Both report to mListener
     * and then cancel, and touch-outside and back-press cancelling are turned off.
     */
    private Dialog popupPermissionDeniedMessageDialog() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.dialog_permission_denied_popup);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        AppCompatTextView textView = dialog.findViewById(R.id.dialog_message);
        final AppCompatButton dialogAction = dialog.findViewById(R.id.action_okay);
        final AppCompatButton action_cancel = dialog.findViewById(R.id.action_cancel);
        // Default tag, replaced by the label when dialog_key_action_label is present.
        dialogAction.setTag(getString(R.string.action_okay));
        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_message")) {
                textView.setText((CharSequence) inputHashMap.get("dialog_key_message"));
                textView.setVisibility(View.VISIBLE);
            }
            if (inputHashMap.containsKey("dialog_key_action_label")) {
                dialogAction.setText((CharSequence) inputHashMap.get("dialog_key_action_label"));
                dialogAction.setTag(inputHashMap.get("dialog_key_action_label"));
            }
            // The second button's listener is attached below whether or not this label exists;
            // without the label the button keeps the visibility the layout gives it.
            if (inputHashMap.containsKey("dialog_key_action_label2")) {
                action_cancel.setText((CharSequence) inputHashMap.get("dialog_key_action_label2"));
                action_cancel.setTag(inputHashMap.get("dialog_key_action_label2"));
                action_cancel.setVisibility(View.VISIBLE);
            }
        }
        dialogAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onButtonClicked(dialogAction, null);
                }
                dialog.cancel();
            }
        });
        action_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onButtonClicked(action_cancel, null);
                }
                dialog.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return dialog;
    }

    /**
     * Unlike the neighbouring builders, this one does not close an earlier dialog of this
     * instance. It hides the OK button and shows the second and extra buttons up front, wiring
     * each of those two only when its label key is present.
     */
    private Dialog upgradePkgDialog() {
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.dialog_message_popup);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        AppCompatImageView imageView = dialog.findViewById(R.id.dialog_image);
        if (dialogType == DialogType.DIALOG_FAILURE_POPUP) {
            imageView.setBackgroundResource(R.drawable.us_ic_red_cancel);
        } else {
            imageView.setBackgroundResource(R.drawable.info_icon);
        }
        AppCompatTextView textView = dialog.findViewById(R.id.dialog_message);
        final AppCompatButton dialogAction = dialog.findViewById(R.id.action_okay);
        dialogAction.setVisibility(View.GONE);
        final AppCompatButton secondAction = dialog.findViewById(R.id.action_cancel);
        final AppCompatButton extraAction = dialog.findViewById(R.id.action_extra_button);
        // Made visible before the map is checked, so without label2 or label3 these buttons appear
        // with the layout's text and no click handler from this builder.
        secondAction.setVisibility(View.VISIBLE);
        extraAction.setVisibility(View.VISIBLE);

        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_message")) {
                textView.setText((CharSequence) inputHashMap.get("dialog_key_message"));
                textView.setVisibility(View.VISIBLE);
            }
            // The OK button stays hidden, so this label and the OK listener below only change a
            // button the user cannot see.
            if (inputHashMap.containsKey("dialog_key_action_label")) {
                dialogAction.setText((CharSequence) inputHashMap.get("dialog_key_action_label"));
            }
            if (inputHashMap.containsKey("dialog_key_action_label2")) {
                secondAction.setVisibility(View.VISIBLE);
                secondAction.setText((CharSequence) inputHashMap.get("dialog_key_action_label2"));
                secondAction.setTag(inputHashMap.get("dialog_key_action_label2"));
                secondAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onButtonClicked(secondAction, null);
                        }
                        // This instance's dialogType routes only to this builder, and this builder
                        // does not clear isCancel, so the check passes and the dialog is cancelled
                        // after the press is reported.
                        if (isCancel) {
                            dialog.cancel();
                        }
                    }
                });
            }
            if (inputHashMap.containsKey("dialog_key_action_label3")) {
                extraAction.setText((CharSequence) inputHashMap.get("dialog_key_action_label3"));
                extraAction.setTag(inputHashMap.get("dialog_key_action_label3"));
                extraAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onButtonClicked(extraAction, null);
                        }
                        if (isCancel) {
                            dialog.cancel();
                        }
                    }
                });
            }
        }
        dialogAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onButtonClicked(dialogAction, null);
                }
                dialog.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return dialog;
    }

    /**
     * Hosts the active-streams list: a VerticalDataFragment receives activeStreamListener as its
     * ITEM argument and is placed in active_screen_frame under the ACTIVE_SCREENS tag. No window
     * background or cancel rules are set for this dialog.
     */
    private Dialog activeStreamsDialog() {
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.dialog_active_streams);
        activeScreenFragment = new VerticalDataFragment();
        Bundle args = new Bundle();
        args.putParcelable(Constants.ITEM, activeStreamListener);
        activeScreenFragment.setArguments(args);
        // commitAllowingStateLoss lets the transaction run even after the host has saved its
        // state, at the cost that the change can be lost if that saved state is later restored.
        getFragmentManager().beginTransaction()
                .replace(R.id.active_screen_frame, activeScreenFragment, ScreenType.ACTIVE_SCREENS.getValue()).commitAllowingStateLoss();
        return dialog;
    }

    /**
     * Handed to the child list through the arguments Bundle. A successful stream end removes that
     * list fragment from the dialog; a failure changes nothing, and the Parcelable methods write
     * no state.
     */
    ActiveStreamEndListener activeStreamListener = new ActiveStreamEndListener() {
        @Override
        public void onSuccess(Object responseObject) {
            getFragmentManager().beginTransaction()
                    .remove(activeScreenFragment).commitAllowingStateLoss();
        }

        @Override
        public void onFailure(com.evberen.ottsdk.model.Error error) {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {

        }
    };

    /**
     * Sign-out confirmation: the OK and cancel texts come from resources and only the message
     * comes from the map. The OK press is reported to mListener; the cancel press closes the
     * dialog without reporting. Cancel rules are left at their defaults, so back press can also
     * close it.
     */
    private Dialog logoutDialog() {
        Activity activity = getActivity();
        dialog = new Dialog(activity, R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.dialog_logout_popup);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final AppCompatImageView dialogImage = dialog.findViewById(R.id.dialog_image);
        dialogImage.setVisibility(View.GONE);

        final android.content.res.Resources resources = activity.getResources();
        final AppCompatTextView dialogMessage = dialog.findViewById(R.id.dialog_message);

        final Button dialogAction = dialog.findViewById(R.id.action_okay);
        dialogAction.setText(resources.getString(R.string.action_sign_out));


        final Button cancelAction = dialog.findViewById(R.id.action_cancel);
        cancelAction.setText(resources.getString(R.string.action_cancel));
        cancelAction.setVisibility(View.VISIBLE);

        // Without a message key the message view keeps the visibility the layout gives it.
        if (inputHashMap != null && inputHashMap.containsKey("dialog_key_message")) {
            dialogMessage.setText(((CharSequence) inputHashMap.get("dialog_key_message")));
            dialogMessage.setVisibility(View.VISIBLE);
        }

        dialogAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onButtonClicked(dialogAction, null);
                }
                dialog.cancel();
            }
        });

        cancelAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel never calls mListener, so the caller learns of this choice only through
                // onDismiss.
                dialog.cancel();
            }
        });

        return dialog;
    }

    /**
     * Generic message popup with up to three buttons. A button is wired only when its label key
     * exists, so without dialog_key_action_label the OK button keeps the layout's text and gets no
     * click handler here. It does not close an earlier dialog and leaves the cancel rules at their
     * defaults.
     */
    private Dialog popupMessageDialog() {
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.dialog_message_popup);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final AppCompatImageView dialogImage = dialog.findViewById(R.id.dialog_image);
        dialogImage.setVisibility(View.GONE);
        final AppCompatTextView dialogHeading = dialog.findViewById(R.id.dialog_heading);
        final AppCompatTextView dialogMessage = dialog.findViewById(R.id.dialog_message);
        final Button dialogAction = dialog.findViewById(R.id.action_okay);
        final Button cancelAction = dialog.findViewById(R.id.action_cancel);
        final Button extraButtonAction = dialog.findViewById(R.id.action_extra_button);

        // Presence alone turns auto-cancel off: a map holding this key with the value "false"
        // still keeps the dialog open after a press, which leaves the closing to the listener.
        if (inputHashMap != null && inputHashMap.containsKey("dialog_key_is_default_cancelable")) {
            isCancel = false;
        }
        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_message_title")) {
                dialogHeading.setVisibility(View.VISIBLE);
                dialogHeading.setText(((CharSequence) inputHashMap.get("dialog_key_message_title")));
            }

            if (inputHashMap.containsKey("dialog_key_message")) {
                dialogMessage.setVisibility(View.VISIBLE);
                dialogMessage.setText(((CharSequence) inputHashMap.get("dialog_key_message")));
            }

            if (inputHashMap.containsKey("dialog_key_action_label")) {
                dialogAction.setText(((CharSequence) inputHashMap.get("dialog_key_action_label")));
                // The tag is the label itself, so a listener distinguishes the three buttons by
                // comparing the tag with the labels it put in the map.
                dialogAction.setTag((inputHashMap.get("dialog_key_action_label")));
                dialogAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onButtonClicked(dialogAction, null);
                        }
                        if (isCancel)
                            dialog.cancel();
                    }
                });
            }

            if (inputHashMap.containsKey("dialog_key_action_label2")) {
                cancelAction.setVisibility(View.VISIBLE);
                cancelAction.setText(((CharSequence) inputHashMap.get("dialog_key_action_label2")));
                cancelAction.setTag((inputHashMap.get("dialog_key_action_label2")));
                cancelAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onButtonClicked(cancelAction, null);
                        }
                        if (isCancel)
                            dialog.cancel();
                    }
                });
            }else {
                // Without a second label the cancel button is removed; the third button has no
                // such branch and keeps its layout visibility when label3 is absent.
                cancelAction.setVisibility(View.GONE);
            }

            if (inputHashMap.containsKey("dialog_key_action_label3")) {
                extraButtonAction.setVisibility(View.VISIBLE);
                extraButtonAction.setText(((CharSequence) inputHashMap.get("dialog_key_action_label3")));
                extraButtonAction.setTag((inputHashMap.get("dialog_key_action_label3")));
                extraButtonAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onButtonClicked(extraButtonAction, null);
                        }
                        if (isCancel)
                            dialog.cancel();
                    }
                });
            }
        }
        return dialog;
    }



    /**
     * Player message popup: the same three-button logic as popupMessageDialog, plus an optional
     * timer that reports the OK button with "exit" and then closes the fragment.
     */
    private Dialog popupPlayerInteractionDialog() {
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.dialog_message_popup);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final AppCompatImageView dialogImage = dialog.findViewById(R.id.dialog_image);
        dialogImage.setVisibility(View.GONE);
        final AppCompatTextView dialogHeading = dialog.findViewById(R.id.dialog_heading);
        final AppCompatTextView dialogMessage = dialog.findViewById(R.id.dialog_message);
        final Button dialogAction = dialog.findViewById(R.id.action_okay);
        final Button cancelAction = dialog.findViewById(R.id.action_cancel);
        final Button extraButtonAction = dialog.findViewById(R.id.action_extra_button);

        // Same presence rule as in popupMessageDialog: the key's value is not read.
        if (inputHashMap != null && inputHashMap.containsKey("dialog_key_is_default_cancelable")) {
            isCancel = false;
        }
        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_message_title")) {
                dialogHeading.setVisibility(View.VISIBLE);
                dialogHeading.setText(((CharSequence) inputHashMap.get("dialog_key_message_title")));
            }

            if (inputHashMap.containsKey("dialog_key_message")) {
                dialogMessage.setVisibility(View.VISIBLE);
                dialogMessage.setText(((CharSequence) inputHashMap.get("dialog_key_message")));
            }

            if (inputHashMap.containsKey("dialog_key_action_label")) {
                dialogAction.setText(((CharSequence) inputHashMap.get("dialog_key_action_label")));
                dialogAction.setTag((inputHashMap.get("dialog_key_action_label")));
                dialogAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onButtonClicked(dialogAction, null);
                        }
                        if (isCancel)
                            dialog.cancel();
                    }
                });
            }

            if (inputHashMap.containsKey("dialog_key_action_label2")) {
                cancelAction.setVisibility(View.VISIBLE);
                cancelAction.setText(((CharSequence) inputHashMap.get("dialog_key_action_label2")));
                cancelAction.setTag((inputHashMap.get("dialog_key_action_label2")));
                cancelAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onButtonClicked(cancelAction, null);
                        }
                        if (isCancel)
                            dialog.cancel();
                    }
                });
            }else {
                cancelAction.setVisibility(View.GONE);
            }

            if (inputHashMap.containsKey("dialog_key_action_label3")) {
                extraButtonAction.setVisibility(View.VISIBLE);
                extraButtonAction.setText(((CharSequence) inputHashMap.get("dialog_key_action_label3")));
                extraButtonAction.setTag((inputHashMap.get("dialog_key_action_label3")));
                extraButtonAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onButtonClicked(extraButtonAction, null);
                        }
                        if (isCancel)
                            dialog.cancel();
                    }
                });
            }
        }

        // Unlike the blocks above, this check does not test for a null map, so this builder needs
        // a non-null map.
        if (inputHashMap.containsKey("dialog_popup_dismiss_timer_value")) {
            try {
                // The value is read as whole seconds and converted to milliseconds, e.g. "5"
                // becomes 5000. It is stored in the static Constants.SHOW_POP_DISMISS_TIMER, so an
                // empty, null or unparsable value reuses whatever delay an earlier popup left
                // there.
                String timerValueInSeconds = (String) inputHashMap.get("dialog_popup_dismiss_timer_value");
                if (timerValueInSeconds != null && !timerValueInSeconds.equalsIgnoreCase("")) {
                    Constants.SHOW_POP_DISMISS_TIMER = Long.parseLong(timerValueInSeconds) * 1000;
                }
            } catch (Exception e) {
            }
            // new Handler() binds to the looper of the thread running onCreateDialog. The posted
            // task is not removed when the dialog closes first; it reads mListener when it fires,
            // and the try around dismissAllowingStateLoss keeps a late dismissal from throwing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null && dialogAction != null) {
                        // The "exit" argument lets the listener tell a timed close from a real
                        // press on the same OK button.
                        mListener.onButtonClicked(dialogAction, "exit");
                    }
                    try {
                        dismissAllowingStateLoss();
                    } catch (Exception e) {
                    }
                }
            }, Constants.SHOW_POP_DISMISS_TIMER);
        }
        return dialog;
    }

    /**
     * Concurrent-stream popup with its own style and layout. The button logic matches
     * popupMessageDialog, except that the OK button is made visible only when its label exists;
     * without it the layout decides.
     */
    private Dialog popupConcurrentDialog() {
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_for_concurrent_stream);
        dialog.setContentView(R.layout.dialog_message_popup_concurrent_stream);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final AppCompatImageView dialogImage = dialog.findViewById(R.id.dialog_image);
        dialogImage.setVisibility(View.GONE);
        final AppCompatTextView dialogHeading = dialog.findViewById(R.id.dialog_heading);
        final AppCompatTextView dialogMessage = dialog.findViewById(R.id.dialog_message);
        final Button dialogAction = dialog.findViewById(R.id.action_okay);
        final Button cancelAction = dialog.findViewById(R.id.action_cancel);
        final Button extraButtonAction = dialog.findViewById(R.id.action_extra_button);

        // Same presence rule as the other two multi-button builders.
        if (inputHashMap != null && inputHashMap.containsKey("dialog_key_is_default_cancelable")) {
            isCancel = false;
        }
        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_message_title")) {
                dialogHeading.setVisibility(View.VISIBLE);
                dialogHeading.setText(((CharSequence) inputHashMap.get("dialog_key_message_title")));
            }

            if (inputHashMap.containsKey("dialog_key_message")) {
                dialogMessage.setVisibility(View.VISIBLE);
                dialogMessage.setText(((CharSequence) inputHashMap.get("dialog_key_message")));
            }

            if (inputHashMap.containsKey("dialog_key_action_label")) {
                dialogAction.setVisibility(View.VISIBLE);
                dialogAction.setText(((CharSequence) inputHashMap.get("dialog_key_action_label")));
                dialogAction.setTag((inputHashMap.get("dialog_key_action_label")));
                dialogAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onButtonClicked(dialogAction, null);
                        }
                        if (isCancel)
                            dialog.cancel();
                    }
                });
            }

            if (inputHashMap.containsKey("dialog_key_action_label2")) {
                cancelAction.setVisibility(View.VISIBLE);
                cancelAction.setText(((CharSequence) inputHashMap.get("dialog_key_action_label2")));
                cancelAction.setTag((inputHashMap.get("dialog_key_action_label2")));
                cancelAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onButtonClicked(cancelAction, null);
                        }
                        if (isCancel)
                            dialog.cancel();
                    }
                });
            }else {
                // Without a second label the cancel button is removed; the extra button keeps its
                // layout visibility when label3 is absent.
                cancelAction.setVisibility(View.GONE);
            }

            if (inputHashMap.containsKey("dialog_key_action_label3")) {
                extraButtonAction.setVisibility(View.VISIBLE);
                extraButtonAction.setText(((CharSequence) inputHashMap.get("dialog_key_action_label3")));
                extraButtonAction.setTag((inputHashMap.get("dialog_key_action_label3")));
                extraButtonAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onButtonClicked(extraButtonAction, null);
                        }
                        if (isCancel)
                            dialog.cancel();
                    }
                });
            }
        }
        return dialog;
    }

    /**
     * App-update prompt built on the logout layout. The OK text starts as the sign-out string and
     * is replaced by dialog_key_action_label when present. Each button reports to mListener and
     * cancels, and a button without its label gets no click handler here.
     */
    private Dialog appUpdateDialog() {
        Activity activity = getActivity();
        dialog = new Dialog(activity, R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.dialog_logout_popup);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final AppCompatImageView dialogImage = dialog.findViewById(R.id.dialog_image);
        dialogImage.setVisibility(View.GONE);

        final android.content.res.Resources resources = activity.getResources();
        final AppCompatTextView dialogMessage = dialog.findViewById(R.id.dialog_message);

        final Button dialogAction = dialog.findViewById(R.id.action_okay);
        dialogAction.setText(resources.getString(R.string.action_sign_out));

        // Unlike logoutDialog, the cancel button is not made visible up front; only a second label
        // shows it.
        final Button cancelAction = dialog.findViewById(R.id.action_cancel);

        if (inputHashMap != null && inputHashMap.containsKey("dialog_key_message")) {
            dialogMessage.setText(((CharSequence) inputHashMap.get("dialog_key_message")));
            dialogMessage.setVisibility(View.VISIBLE);
        }

        // Only the message check above guards against a null map; these two lookups need a
        // non-null map.
        if (inputHashMap.containsKey("dialog_key_action_label")) {
            dialogAction.setText(((CharSequence) inputHashMap.get("dialog_key_action_label")));
            dialogAction.setTag((inputHashMap.get("dialog_key_action_label")));
            dialogAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onButtonClicked(dialogAction, null);
                    }
                    dialog.cancel();
                }
            });
        }

        if (inputHashMap.containsKey("dialog_key_action_label2")) {
            cancelAction.setVisibility(View.VISIBLE);
            cancelAction.setText(((CharSequence) inputHashMap.get("dialog_key_action_label2")));
            cancelAction.setTag((inputHashMap.get("dialog_key_action_label2")));
            cancelAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onButtonClicked(cancelAction, null);
                    }
                    dialog.cancel();
                }
            });
        }

        return dialog;
    }


    /**
     * Appends value to the current text, e.g. text "12" plus "3" gives "123".
     */
    @SuppressLint("SetTextI18n")
    private void setText(AppCompatTextView textView, CharSequence value) {
        textView.setText(textView.getText().toString() + value);
    }


    /**
     * Drops the last character, so "123" becomes "12"; empty text is left as is.
     */
    private void deleteCharacter(AppCompatTextView textView) {
        String string = textView.getText().toString();
        if (string.length() > 0)
            textView.setText(string.substring(0, string.length() - 1));
    }

    // runtime is given in seconds
    private String getDuration(String runtime) {
        // The text is parsed as a long and narrowed to int; non-numeric text throws
        // NumberFormatException. For "5400", hours is 1 and minutes (5400 - 3600) / 60 = 30, and
        // the pieces are joined with no separator, giving "1 hours30 minutes". Leftover seconds
        // are dropped.
        int runTimeInSeconds = (int) Long.parseLong(runtime);
        int hours = runTimeInSeconds / 3600;
        int minutes = (runTimeInSeconds - hours * 3600) / 60;
        String duration = "";
        if (hours > 0) {
            duration += (hours + " hours");
        }
        if (minutes > 0) {
            duration += (minutes + " minutes");
        }
        // Under one minute, e.g. "45" giving 0 hours and 0 minutes, nothing is appended and "10
        // minutes" is returned instead.
        return duration.isEmpty() ? "10 minutes" : duration;
    }

    /**
     * Adds the fragment in its own transaction committed with commitAllowingStateLoss, so a call
     * after the host saved its state still adds it. An IllegalStateException is swallowed, and the
     * dialog then simply does not appear.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Bottom action sheet: closes a still-showing dialog, inflates the sheet at the bottom of the
     * screen with its animation, keeps the cast views and the window on the instance, and lets
     * drawDialog fill the content once the template arrives.
     */
    private Dialog bottomRenderingDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        this.dialog = new Dialog(this.mActivity, R.style.style_custom_dialog_full_screen_with_animation);
        this.dialog.setContentView(R.layout.us_dialog_rendering_message);
        // Kept in a field because the asynchronous template callback resizes this window later.
        this.bottomRenderingDialogWindow = this.dialog.getWindow();
        if (this.bottomRenderingDialogWindow  != null) {
            this.bottomRenderingDialogWindow .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            this.bottomRenderingDialogWindow .setWindowAnimations(R.style.style_custom_dialog_animation);
        }

        AppCompatTextView dialogMessage = this.dialog.findViewById(R.id.alert_message);
        AppCompatTextView dialogDescription = this.dialog.findViewById(R.id.alert_description);
        AppCompatImageView imageViewIcon = this.dialog.findViewById(R.id.imageView_icon);
        // Div 1 receives the action buttons, div 3 the badges, div 4 the form buttons and div 5
        // the radio group; div 2 is emptied and hidden by the form code.
        LinearLayout linearLayoutDiv1 = this.dialog.findViewById(R.id.relative_layout_div_1);
        LinearLayout linearLayoutDiv2 = this.dialog.findViewById(R.id.relative_layout_div_2);
        LinearLayout linearLayoutDiv3 = this.dialog.findViewById(R.id.relative_layout_div_3);
        LinearLayout linearLayoutDiv4 = this.dialog.findViewById(R.id.relative_layout_div_4);
        LinearLayout linearLayoutDiv5 = this.dialog.findViewById(R.id.relative_layout_div_5);
        android.widget.ProgressBar progressBarEpisodeRendering = this.dialog.findViewById(R.id.progressBar);
        // The spinner stays up until drawDialog's callback or one of its error paths hides it.
        progressBarEpisodeRendering.setVisibility(View.VISIBLE);

        AppCompatTextView dialogSubTitle = this.dialog.findViewById(R.id.alert_subTitle);
        AppCompatTextView dialogSubTitle2 = this.dialog.findViewById(R.id.sub_title_2);
        AppCompatTextView dialogErrorTitle = this.dialog.findViewById(R.id.errorTitle);

        // Stored on the instance because hideShowViewTop and fromDataAPI reach the cast views
        // without receiving them as parameters.
        this.mCastLayout =  this.dialog.findViewById(R.id.cast_layout);
        this.mCastCrewTextView =  this.dialog.findViewById(R.id.alert_cast);

            // drawDialog returns the dialog field itself, so this assignment keeps the same
            // Dialog.
            this.dialog = drawDialog(dialogMessage, dialogDescription, imageViewIcon, linearLayoutDiv1, linearLayoutDiv2, linearLayoutDiv3, linearLayoutDiv4, linearLayoutDiv5, progressBarEpisodeRendering, dialogSubTitle, dialogSubTitle2,dialogErrorTitle);
        // this::onDismiss sends the dismissal to the fragment's onDismiss, which notifies and
        // clears mListener.
        this.dialog.setOnDismissListener(this::onDismiss);

        return this.dialog;
    }

        /**
         * Fills the bottom sheet for one item and runs again after a form submit to redraw it in
         * the same views. It resolves a TVGuideBean, asks the media catalog for the bottom
         * template, and on success sets texts, badges in div 3 and action buttons in div 1. The
         * dialog field is returned at once while the content arrives later.
         */
        private Dialog drawDialog(AppCompatTextView alert_message,
                                  AppCompatTextView alert_description, AppCompatImageView imageView_icon,
                                  LinearLayout relative_layout_div_1, LinearLayout relative_layout_div_2,
                                  LinearLayout relative_layout_div_3, LinearLayout relative_layout_div_4,
                                  LinearLayout relative_layout_div_5, ProgressBar progressBar, AppCompatTextView alert_subTitle,
                                  AppCompatTextView alert_subTitle2,
                                  AppCompatTextView errorTitle) {

            String targetPath = null;
            String templateCode = null;
            String navigationFragment = null;
            // With a null map all three stay null; a null template code never matches a key in the
            // lookup below, because equalsIgnoreCase(null) is false.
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

            // Final copies for the anonymous callbacks, which can capture only effectively final
            // locals.
            final String finalTargetPath = targetPath;
            final String finalTemplateCode = templateCode;
            final String finalNavigationFragment = navigationFragment;

            // A one-element array, so the anonymous classes below can replace the bean; a plain
            // local captured by them could not be reassigned.
            final TVGuideBean[] mTVGuideBean = {null};
            if (mItemObject != null)
            {
                // Any item that is not a TVGuideBean leads to the error title below rather than to
                // the template lookup.
                if (mItemObject instanceof TVGuideBean)
                    mTVGuideBean[0] = (TVGuideBean)mItemObject;
                else
                    mTVGuideBean[0] = null;
            }
            else
            {
                // A ClassCastException from a key or value of the wrong type is swallowed and
                // leaves the bean null, which shows the error title.
                try {
                    if (Constants.mCommonTemplateHashMap.size() >= 0) {
                        // The first entry whose key matches the template code ignoring case wins;
                        // when two keys differ only in case, the map's iteration order decides.
                        for (Map.Entry entry : Constants.mCommonTemplateHashMap.entrySet()) {
                            if (((String) entry.getKey()).equalsIgnoreCase(templateCode)) {
                                mTVGuideBean[0] = (TVGuideBean) entry.getValue();
                                break;
                            }

                        }
                    } else {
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

            // A resolved bean is required because its button list, labels and targets are read
            // throughout the callback.
            if (mTVGuideBean[0] != null) {
                try {
                    // Held in an array so the callback can replace a null manager before it builds
                    // image URLs.
                    MediaCatalogManager[] mediaManager = {OttSDK.getInstance().getMediaManager()};
                    // The cache switch is static on RestAdapter and is turned off before each
                    // catalog request in this class; nothing here turns it back on.
                    RestAdapter.enableCache(false);

                    // The template code and target path from the map select the template; the
                    // result arrives on the callback, not before drawDialog returns.
                    mediaManager[0].getBottomTemplateInfo(templateCode, targetPath, new MediaCatalogManager.MediaCatalogCallback<BottomTemplateInfo>() {
                        @Override
                        public void onSuccess(BottomTemplateInfo bottomTemplateInfo) {

                            if (bottomTemplateInfo != null) {

                                BottomTemplateInfo.TemplateInfo data = bottomTemplateInfo.getData();
                                int actionWidth, actionMarginRight, settings_button_width_cancel,
                                        radio_height, action_height, margin_default_20;

                                Resources resources = mActivity.getResources();

                                // getDimension returns pixels for the device density, and the int
                                // casts drop the fraction. The three widths are the plain action
                                // width and two wider sizes for longer labels.
                                actionWidth = (int) resources.getDimension(R.dimen.action_width);
                                actionMarginRight = (int) resources.getDimension(R.dimen.margin_default_150);
                                settings_button_width_cancel = (int) resources.getDimension(R.dimen.margin_default_180);
                                resources.getDimension(R.dimen.margin_default_200);
                                radio_height = (int) resources.getDimension(R.dimen.margin_default_70);
                                action_height = (int) resources.getDimension(R.dimen.action_button_height);
                                margin_default_20 = (int) resources.getDimension(R.dimen.margin_default_20);

                                if (data != null) {
                                    if (mediaManager[0] == null)
                                    mediaManager[0] = OttSDK.getInstance().getMediaManager();

                                    // The image is loaded only when the template's show flag is
                                    // "true" and the activity is present and not finishing;
                                    // getActivity() is checked while the load itself uses
                                    // mActivity.
                                    if (bottomTemplateInfo.getData().getShowImage().equalsIgnoreCase("true")) {

                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            Glide.with(mActivity)
                                                    .load(mediaManager[0].getImageAbsolutePath(data.getImage()))
                                                    .placeholder(R.drawable.ic_empty_channel_icon)
                                                    .error(R.drawable.ic_empty_channel_icon)
                                                    .into(imageView_icon);
                                            // Made visible only after a load starts; a template
                                            // without the image flag leaves the icon as the layout
                                            // declares it.
                                            imageView_icon.setVisibility(View.VISIBLE);
                                        }
                                    }


                                    // An exception in this block stops the remaining title steps
                                    // in it, but the duration, description, cast and buttons below
                                    // still run.
                                    try {
                                        String subtitle = data.getSubtitle();
                                        if (subtitle != null && !subtitle.equalsIgnoreCase("")) {

                                            // The subtitle is shown only when its text is
                                            // non-empty and its flag is "true"; either condition
                                            // alone leaves the view untouched.
                                            if (data.getShowSubtitle().equalsIgnoreCase("true")) {

                                                alert_subTitle.setText(subtitle);
                                                alert_subTitle.setVisibility(View.VISIBLE);
                                                // withAlpha(80) keeps the colour and sets its alpha
                                                // to 80 of 255, about 31% opacity, which dims the
                                                // secondary lines.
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

                                        // Subtitle 3 is appended to whatever subtitle 2 shows
                                        // unless that text, trimmed, already equals it ignoring
                                        // case, in which case it replaces it: "S1" plus " E2"
                                        // gives "S1 E2", while "E2" and "E2" give "E2". Text left
                                        // in a hidden subtitle 2 is included in the join.
                                        String subtitle3 = data.getSubtitle3();
                                        if (subtitle3 != null  && !subtitle3.equalsIgnoreCase("")) {
                                            if (data.getShowSubtitle3().equalsIgnoreCase("true")) {
                                                if (!alert_subTitle2.getText().toString().trim().equalsIgnoreCase(subtitle3))
                                                    alert_subTitle2.setText(alert_subTitle2.getText() + subtitle3);
                                                else
                                                    alert_subTitle2.setText(subtitle3);

                                                alert_subTitle2.setVisibility(View.VISIBLE);
                                                alert_subTitle2.setTextColor(alert_subTitle2.getTextColors().withAlpha(80));
                                            }
                                        }

                                        // A visible second subtitle sets the window to a fixed
                                        // height of 680 pixels; the cast check below can change it
                                        // again.
                                        if (alert_subTitle2.getVisibility() == View.VISIBLE){
                                            bottomRenderingDialogWindow.setLayout
                                                    (WindowManager.LayoutParams.MATCH_PARENT, 680);
                                        }


                                        // An empty template name falls back to the map's title.
                                        // This lookup has no null check of its own, so with a null
                                        // map the exception is caught by this block.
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



                                    // Runs after the subtitle block, so when the duration flag is
                                    // "true" the duration replaces the subtitle text in the same
                                    // view.
                                    String showDuration = data.getShowDuration();
                                    if (showDuration != null && !showDuration.equalsIgnoreCase("")) {
                                        if (showDuration.equalsIgnoreCase("true")) {
                                            alert_subTitle.setVisibility(View.VISIBLE);
                                            alert_subTitle.setText(data.getDuration());
                                            alert_subTitle.setTextColor(alert_subTitle.getTextColors().withAlpha(80));
                                        }
                                    }

                                    // The plain description wins; the upgrade text and then the
                                    // subscribe text fill the view only if nothing has made it
                                    // visible yet in this render.
                                    if (data.getShowDescription() != null && data.getShowDescription().equalsIgnoreCase("true")) {
                                        alert_description.setText(data.getDescription());
                                        alert_description.setTextColor(alert_description.getTextColors().withAlpha(120));
                                        alert_description.setVisibility(View.VISIBLE);
                                    }

                                    if (data.getShow_description_upgrade() != null && data.getShow_description_upgrade().equalsIgnoreCase("true")) {
                                        if (alert_description.getVisibility() != View.VISIBLE) {
                                            // These two texts come from the bean rather than from
                                            // the template data, unlike the plain description.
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
                                    mCastLayout.setVisibility(View.GONE);
                                    if (show_cast != null  && show_cast.equalsIgnoreCase("true")) {
                                        String casts = data.getCast();
                                        if (casts != null && casts.trim().length() > 0){

                                            mCastCrewTextView.setText(casts);
                                            mCastLayout.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    // With the cast row shown, the height becomes 720 pixels when
                                    // the second subtitle is also visible and 680 otherwise,
                                    // overriding the earlier setting.
                                    if (mCastLayout.getVisibility() == View.VISIBLE) {

                                        if (alert_subTitle2.getVisibility() == View.VISIBLE){
                                            bottomRenderingDialogWindow.setLayout
                                                    (WindowManager.LayoutParams.MATCH_PARENT, 720);
                                        }else {
                                            bottomRenderingDialogWindow.setLayout
                                                    (WindowManager.LayoutParams.MATCH_PARENT, 680);
                                        }
                                    }

                                    // Standard button: action width by action height with a right
                                    // gap of margin_default_20. The two params below keep that
                                    // height and gap but use the wider margin_default_150 and
                                    // margin_default_180 widths; each params object is shared by
                                    // the buttons that use it.
                                    LinearLayout.LayoutParams layoutButtonParam = new LinearLayout.LayoutParams(actionWidth,
                                            action_height);
                                    layoutButtonParam.setMargins(0, 0, margin_default_20, 0);

                                    LinearLayout.LayoutParams buttonLayout13Param = new LinearLayout.LayoutParams(actionMarginRight,
                                            action_height);
                                    buttonLayout13Param.setMargins(0, 0, margin_default_20, 0);

                                    LinearLayout.LayoutParams buttonLayout135Param = new LinearLayout.LayoutParams(settings_button_width_cancel,
                                            action_height);
                                    buttonLayout135Param.setMargins(0, 0, margin_default_20, 0);

                                    // Theme wrapper that gives each generated action button the
                                    // style_action_button style.
                                    final ContextThemeWrapper mWrapper = new ContextThemeWrapper(mActivity, R.style.style_action_button);

                                    // The two radio params are only passed on to fromDataAPI for
                                    // the form view.
                                    LinearLayout.LayoutParams radioLparams = new LinearLayout.LayoutParams
                                            (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    radioLparams.setMargins(0, (int) resources.getDimension(R.dimen.margin_default_10), margin_default_20,
                                            (int) resources.getDimension(R.dimen.margin_default_30));

                                    LinearLayout.LayoutParams radioLayoutParams = new LinearLayout.LayoutParams
                                            (LinearLayout.LayoutParams.WRAP_CONTENT, radio_height);
                                    radioLayoutParams.setMargins(0, 0, margin_default_20, 0);

                                    // Counts badges in div 3 from -1, so the first badge goes to
                                    // position 0 and each addView appends in order. With expiry
                                    // and coming-soon both on, they land at 0 and 1, and the final
                                    // value 1 makes div 3 visible.
                                    int expiredButtonIndex = -1;
                                    String showExpires = data.getShowExpires();
                                    if (showExpires != null && showExpires.equalsIgnoreCase("true")) {
                                        expiredButtonIndex++;
                                        // Badges are non-focusable sub-buttons, so focus passes
                                        // over them to the action buttons.
                                        AppCompatButton button = getSubAppCompatButton(data.getExpires(), expiredButtonIndex, resources, R.drawable.bottom_rendering_button_error_bg);
                                        relative_layout_div_3.addView(button, expiredButtonIndex);
                                    }

                                    String show_expires_today = data.getShow_expires_today();
                                    if (show_expires_today != null && show_expires_today.equalsIgnoreCase("true")) {
                                        expiredButtonIndex++;
                                        // The today label comes from the bean, while the other two
                                        // expiry labels come from the template data.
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
                                        // The bean's label is used when set; otherwise the
                                        // coming-soon resource string.
                                        String available_soon_label = mTVGuideBean[0].getAvailable_soon_label();
                                        if (available_soon_label == null || available_soon_label.equalsIgnoreCase("")) {
                                            available_soon_label = resources.getString(R.string.coming_soon);
                                        }
                                        // The coming-soon badge uses the normal badge background;
                                        // the three expiry badges use the error background.
                                        AppCompatButton button = getSubAppCompatButton(available_soon_label, expiredButtonIndex, resources, R.drawable.bottom_rendering_button_bg);
                                        relative_layout_div_3.addView(button, expiredButtonIndex);
                                    }

                                        // Position counter for div 1, shared by the ordered loop
                                        // or the default order and by the text labels added after
                                        // them. It starts at -1, so the first view goes to
                                        // position 0 and getAppCompatButton gives that one focus.
                                        int button_index = -1;
                                        ArrayList<String> buttonList = mTVGuideBean[0].buttonList;
                                        // The list comes from the bean; an empty list selects the
                                        // default order further down.
                                        int size = buttonList.size();
                                        if (size > 0) {
                                            // Buttons follow the order given by the template's button list
                                            for (int i = 0; i < size; i++) {
                                                String buttonName = buttonList.get(i);
                                                // A null name ends the loop, so names listed after
                                                // it are ignored.
                                                if (buttonName == null) {
                                                    break;
                                                }

                                                // Each name has its own try, so an exception while
                                                // building one button skips that name and the loop
                                                // continues with the next.
                                                try {

                                                    // Names are matched ignoring case, and unknown names
                                                    // add nothing; a name listed twice adds its button
                                                    // twice.
                                                    if (buttonName.equalsIgnoreCase("watchlive")) {
                                                        try {
                                                            String showWatchlive = data.getShowWatchlive();
                                                            if (showWatchlive != null && showWatchlive.equalsIgnoreCase("true")) {
                                                                button_index++;
                                                                // Bean label first, resource string when null or
                                                                // empty; the same fallback is used by the buttons
                                                                // below that have a resource string.
                                                                String watchLiveValue = mTVGuideBean[0].getWatchLiveValue();
                                                                if (watchLiveValue == null || watchLiveValue.equalsIgnoreCase("")) {
                                                                    watchLiveValue = resources.getString(R.string.watch_live);
                                                                }

                                                                // The first argument becomes the text and the second
                                                                // the tag, so the tag carries the template's target
                                                                // for the listener.
                                                                AppCompatButton watchliveButton = getAppCompatButton(watchLiveValue,
                                                                        data.getTargetWatchlive(), button_index, layoutButtonParam, R.drawable.bg_tv_action_button_background, mWrapper);
                                                                watchliveButton.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        if (mListener != null) {
                                                                            mListener.onButtonClicked(watchliveButton, null);
                                                                        }
                                                                        // The press is reported before dismiss(), whose
                                                                        // dismissal reaches onDismiss and clears mListener;
                                                                        // reversing the two would lose the report.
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
                                                                LinearLayout.LayoutParams currentLayout = null;
                                                                String resumeValue = mTVGuideBean[0].getResumeValue();
                                                                if (resumeValue == null || resumeValue.equalsIgnoreCase("")) {
                                                                    resumeValue = resources.getString(R.string.resume);
                                                                    currentLayout = layoutButtonParam;
                                                                } else {
                                                                    // A bean resume value holding ':' is replaced by the
                                                                    // template's resume text. Width then follows the
                                                                    // text: the plain resume string gets the standard
                                                                    // width, a replaced text the widest size, and any
                                                                    // other custom text the middle size. With the bean
                                                                    // value "12:30", data.getResume() supplies the
                                                                    // label.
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
                                                                            // The start-over string as the second argument tells
                                                                            // the listener which playback choice was made; the
                                                                            // past variant passes the same string and the live
                                                                            // variant the start-over-live string.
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
                                                            // Logs the raw flag at error level through OttLog,
                                                            // whether or not the button is shown.
                                                            OttLog.error("showFavourite", "++======++" + show_favourite);
                                                            if (show_favourite != null && show_favourite.equalsIgnoreCase("true")) {
                                                                button_index++;
                                                                String addFavouriteValue = mTVGuideBean[0].getAddFavouriteValue();
                                                                AppCompatButton showFavouriteButton = getAppCompatButton(addFavouriteValue,
                                                                        mTVGuideBean[0].getAddFavouriteTarget(), button_index, layoutButtonParam, R.drawable.bg_tv_action_button_background, mWrapper);
                                                                // The label goes through Html.fromHtml so markup in
                                                                // the bean's text renders. There is no resource
                                                                // fallback here, so the bean has to supply this
                                                                // label.
                                                                showFavouriteButton.setText(Html.fromHtml(addFavouriteValue));
                                                                showFavouriteButton.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {

                                                                        // Blocks repeated taps until fromDataAPI reports
                                                                        // completion through onApiCallFinished. The button's
                                                                        // tag, the bean's favourite target, becomes the form
                                                                        // code requested there.
                                                                        showFavouriteButton.setClickable(false);

                                                                        hidShowProgress(true, progressBar);
                                                                        // Switches the sheet to the form this button opens,
                                                                        // passing every view so the form can hide, fill and
                                                                        // later restore them.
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
                                                                // Remove-favourite uses the middle width and, like
                                                                // favourite, has no resource fallback for its label.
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
                                                                    // Wraps the label in font markup, a coloured marker
                                                                    // span followed by the label span;
                                                                    // getAppCompatButton first sets the raw markup as
                                                                    // text, and the parsed version replaces it below.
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
                                                                // Stop-record uses the middle width and the bean's
                                                                // stop target as its tag, which becomes the form
                                                                // code when pressed.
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
                                                                // Record-upgrade mirrors the record button, with the
                                                                // bean's upgrade label and upgrade target.
                                                                String upgradeRecordValue = mTVGuideBean[0].getUpgradeRecordValue();
                                                                if (upgradeRecordValue == null || upgradeRecordValue.equalsIgnoreCase("")) {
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

                                                                // Only the watch-only and watch strings keep the
                                                                // standard width; any other label, including the
                                                                // default, uses the widest size.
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
                                                                                // Browse passes the target path as the second
                                                                                // argument as well as in the tag.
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
                                                                AppCompatButton deleteRecordBtn = getAppCompatButton(deleteRecordValue,
                                                                        mTVGuideBean[0].getDeleteRecordTarget(), button_index, buttonLayout13Param, R.drawable.bg_tv_action_button_background, mWrapper);
                                                                deleteRecordBtn.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {

                                                                        // Delete-record opens a form like record and
                                                                        // favourite, and stays unclickable until that
                                                                        // request finishes.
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
                                                                LinearLayout.LayoutParams layoutParams = buttonLayout135Param;

                                                                // The four long extend-expiry strings get the widest
                                                                // size and any other label the middle one.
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

                                                                if(subscribeValue.equalsIgnoreCase(resources.getString(R.string.subscribe_to_watch))){
                                                                    layoutParams = buttonLayout135Param;
                                                                }

                                                                // Subscribe buttons carry an empty tag. The press
                                                                // starts the payment-gateway request with
                                                                // SUBSCRIBE_PLAN and dismisses at once, and
                                                                // checkGatewayandProceed dismisses again when the
                                                                // request finishes.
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
                                                        // The cancel button only dismisses; mListener is not
                                                        // told which button closed the sheet.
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

                                                // Fixed order used without a button list: watch now,
                                                // watch live, resume, the three start-over kinds,
                                                // record, stop record, record upgrade, latest
                                                // episode, browse, delete, expiry, subscribe,
                                                // upgrade and cancel. Favourite buttons appear only
                                                // through the ordered list.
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

                                                // Same width rules as the resume case in the ordered
                                                // loop.
                                                String showResume = data.getShowResume();
                                                if (showResume != null && showResume.equalsIgnoreCase("true")) {
                                                    button_index++;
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

                                                    // Same width rule as in the ordered loop, written as
                                                    // an if-else: the watch-only and watch strings keep
                                                    // the standard width, anything else gets the widest.
                                                    LinearLayout.LayoutParams layoutParams = layoutButtonParam;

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

                                                    // Same mapping as the ordered loop: the four long
                                                    // extend-expiry strings get the widest size,
                                                    // anything else the middle one.
                                                    LinearLayout.LayoutParams layoutParams = buttonLayout13Param;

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

                                        // Text labels follow the buttons in div 1 using the same
                                        // counter. They fill the row height, have no margins, and
                                        // are dimmed to alpha 120 because enableLive is false.
                                        String show_available_soon_record = data.getShow_available_soon_record();
                                        if (show_available_soon_record != null && show_available_soon_record.equalsIgnoreCase("true")) {
                                            LinearLayout.LayoutParams layoutButtonParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                            layoutButtonParam2.setMargins(0, 0, 0, 0);
                                            button_index++;
                                            AppCompatTextView showAvailableValue2 = getAppCompatTextView(mTVGuideBean[0].getAvailable_recordValue(), button_index,
                                                    layoutButtonParam2, new ContextThemeWrapper(mActivity, R.style.style_rendering_text_description), false);
                                            relative_layout_div_1.addView(showAvailableValue2, button_index);
                                        }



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
                                        // Uses the bean's stream-not-available text and, like the
                                        // other labels, is placed after the buttons.
                                        if (show_stream_not_available != null && show_stream_not_available.equalsIgnoreCase("true")) {
                                            LinearLayout.LayoutParams layoutButtonParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                            layoutButtonParam2.setMargins(0, 0, 0, 0);
                                            button_index++;
                                            AppCompatTextView showAvailableValue3 = getAppCompatTextView(mTVGuideBean[0].getStreamnotavailableValue(), button_index,
                                                    layoutButtonParam2, new ContextThemeWrapper(mActivity, R.style.style_rendering_text_description), false);
                                            relative_layout_div_1.addView(showAvailableValue3, button_index);
                                        }



                                    // Div 1 and div 3 are made visible here only when something
                                    // was added; this code does not hide them otherwise.
                                    if (button_index > -1) {
                                        relative_layout_div_1.setVisibility(View.VISIBLE);
                                    }
                                    if (expiredButtonIndex > -1) {
                                        relative_layout_div_3.setVisibility(View.VISIBLE);
                                    }

                                    hidShowProgress(false, progressBar);

                                }

                            } else {
                                hidShowProgress(false, progressBar);
                                if (errorTitle != null) {
                                    errorTitle.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // A request failure shows the error title, with the server message when
                        // one is given, and hides the icon with INVISIBLE so it keeps its space.
                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            errorTitle.setVisibility(View.VISIBLE);
                            if (error != null) {
                                if (error.getMessage() != null) {
                                    errorTitle.setText(error.getMessage());
                                }
                            }
                            hidShowProgress(false, progressBar);
                            if (imageView_icon != null) {
                                imageView_icon.setVisibility(View.INVISIBLE);
                            }


                        }
                    });

                } catch (Exception e) {
                    hidShowProgress(false, progressBar);
                }

            } else {
                // No bean: the error title is shown in place of the sheet content.
                if (errorTitle != null) {
                    errorTitle.setVisibility(View.VISIBLE);
                }
                hidShowProgress(false, progressBar);
            }

            // Returned before the template arrives; callers receive the same Dialog that will be
            // filled later.
            return dialog;
        }

    /**
     * Opens the form behind a sheet button: fetches form data for the button's tag, builds cancel,
     * button, radio and submit controls into divs 4 and 5, and hides the template area. Submitting
     * posts the chosen radio value, stores preferences and redraws the sheet with drawDialog.
     * prefKey receives the template code and type the navigation name; onApiCallFinished lets the
     * caller re-enable its button.
     */
    private void fromDataAPI(AppCompatButton pref_item, LinearLayout r_layout_div_1, LinearLayout r_layout_div_2, LinearLayout r_layout_div_3, LinearLayout r_layout_div_4, LinearLayout r_layout_div_5, AppCompatTextView alert_message,
                             AppCompatTextView alert_description, AppCompatTextView alert_subTitle, AppCompatTextView alert_subTitle2, AppCompatImageView imageView_icon,
                             ProgressBar progressBar, Resources resources, MediaCatalogManager mediaManager, String finalTarget_path,
                             LinearLayout.LayoutParams btn_layoutParams, ContextThemeWrapper mWrapper, LinearLayout.LayoutParams r_btn_layoutParams,
                             LinearLayout.LayoutParams radio_btn_layoutParams, int bg_tv_custom_btn_selector, int bg_tv_custom_radio_btn_selector,
                             AppCompatTextView alert_error_title, String prefKey, String type,
                             ProgressUpdateListener progressUpdateListener) {
        RestAdapter.enableCache(false);

        // The button's tag, a target string from the bean or the template, is cast to String and
        // used as the form code.
        mediaManager.getFormData((String) pref_item.getTag(), finalTarget_path, new MediaCatalogManager.MediaCatalogCallback<FormData>() {

            @Override
            public void onSuccess(FormData formDataResponse) {
                // The response itself is not null-checked here; only its element list is.
                List<FormData.FormElement> elements = formDataResponse.getElements();
                if (elements != null) {
                    int totalSize = elements.size();
                    if (totalSize > 0) {

                        // The selection lives in a one-element array so the radio and submit
                        // handlers share and update it.
                        RecordBean[] selectedRecordBean = new RecordBean[1];
                        // A new horizontal group per response; it is added to div 5 only when at
                        // least one radio exists.
                        RadioGroup radioGroup = new RadioGroup(mActivity);
                        radioGroup.setOrientation(LinearLayout.HORIZONTAL);

                        // The title and description are saved only for forms whose code is in the
                        // app configuration's comma-separated list, compared ignoring case but not
                        // trimmed: with "A,B" the code "b" matches, while with "A, B" the entry "
                        // B" keeps its space and "B" no longer matches. The cancel button then
                        // restores them.
                        boolean isStoreRequired = false;
                        String oldTitle = "";
                        String oldDescription = "";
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

                            if (isStoreRequired) {
                                oldTitle = alert_message.getText().toString();
                                oldDescription = alert_description.getText().toString();
                            }
                        } catch (Exception e) {
                        }

                        // All button kinds share index_buttons and go into div 4; radios are
                        // counted separately into the radio group.
                        int index_buttons = -1, index_radio_buttons = -1;
                        boolean titleChanged = false, descriptionChanged = false;
                        for (int index = 0; index < totalSize; index++) {
                            FormData.FormElement formElement = elements.get(index);
                            String fieldType = formElement.getFieldType();

                            // Field types are matched ignoring case: cancel, title, label, button,
                            // radio-button and submit; other types add nothing.
                            if (fieldType.equalsIgnoreCase("cancel")) {
                                index_buttons += 1;
                                // The cancel text comes from resources and its tag is empty,
                                // whatever the element's own data says.
                                AppCompatButton rTxtView = getAppCompatButton(resources.getString(R.string.action_cancel), "", index_buttons, btn_layoutParams, bg_tv_custom_btn_selector, mWrapper);
                                // Effectively final copies so the click handler can read them.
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
                                        // Restores the template area; in that call the subtitle
                                        // fills the cast-text slot and subtitle 2 the cost slot,
                                        // so subtitle 2 returns only if it has text.
                                        hideShowViewTop(r_layout_div_1, r_layout_div_2, r_layout_div_3, r_layout_div_4, r_layout_div_5, alert_message, alert_description, alert_subTitle, imageView_icon, alert_subTitle2);

                                    }
                                });
                                r_layout_div_4.addView(rTxtView, index_buttons);
                            } else if (fieldType.equalsIgnoreCase("title")) {
                                alert_message.setText(formElement.getData());
                                alert_message.setVisibility(View.VISIBLE);
                                titleChanged = true;
                            } else if (fieldType.equalsIgnoreCase("label")) {
                                // Label codes other than title and the two description codes are
                                // ignored.
                                if (formElement.getElementCode().equalsIgnoreCase("title")) {
                                    alert_message.setText(formElement.getData());
                                    alert_message.setVisibility(View.VISIBLE);
                                    titleChanged = true;
                                } else if (formElement.getElementCode().equalsIgnoreCase("description_upgrade") || formElement.getElementCode().equalsIgnoreCase("description_subscribe")) {
                                    alert_description.setText(formElement.getData());
                                    alert_description.setVisibility(View.VISIBLE);
                                    // Form descriptions use alpha 80, dimmer than the 120 the
                                    // template path uses.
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

                                        // The tag is the element code: an empty code only restores
                                        // the template view, "subscribe" and "upgrade" start the
                                        // gateway request with the matching plan type, and any
                                        // non-empty code then dismisses the sheet.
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

                                // The RecordBean carries what submitFormData needs: the value,
                                // form code, element code and the sheet's target path.
                                RecordBean record = new RecordBean();
                                record.setTitle(formElement.getData());
                                record.setElementCode(formElement.getElementCode());
                                record.setValue(formElement.getValue());
                                record.setCode(formElement.getFormCode());
                                record.setTargetPath(finalTarget_path);
                                // The radio index serves as the view id and as the position in the
                                // group.
                                record.setId(index_radio_buttons);

                                RadioButton rTxtView = getAppCompatRadioButton(record, radio_btn_layoutParams, bg_tv_custom_radio_btn_selector, new ContextThemeWrapper(mActivity, R.style.style_action_radio_button), mActivity, resources);
                                // These RadioGroup params replace the ones getAppCompatRadioButton
                                // set, giving a margin_default_70 height and a right gap.
                                RadioGroup.LayoutParams l_params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, (int) resources.getDimension(R.dimen.margin_default_70));
                                l_params.setMargins(0, 0, (int) resources.getDimension(R.dimen.margin_default_20), 0);
                                rTxtView.setLayoutParams(l_params);

                                // The first radio is preselected in code; its checked state is set
                                // after the loop.
                                if (index_radio_buttons == 0) {
                                    selectedRecordBean[0] = record;
                                }

                                radioGroup.addView(rTxtView, index_radio_buttons);

                                // The selection is tracked through clicks on the tag bean, not
                                // through the group's checked id.
                                rTxtView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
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
                                        // Disabled while the submit runs; both callbacks below
                                        // make it clickable again once the request answers.
                                        if (rTxtView != null) {
                                            rTxtView.setClickable(false);
                                        }
                                        String value = "";
                                        String targetPath = "";
                                        String code = "";
                                        String elementCode = "";
                                        // Without a selection a toast is shown and nothing is
                                        // sent.
                                        if (selectedRecordBean[0] != null) {
                                            value = selectedRecordBean[0].getValue();
                                            code = selectedRecordBean[0].getCode();
                                            targetPath = selectedRecordBean[0].getTargetPath();
                                            elementCode = selectedRecordBean[0].getElementCode();
                                        } else {
                                            Toast.makeText(mActivity, "Somthing went wrong!!", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        hidShowProgress(true, progressBar);
                                        RestAdapter.enableCache(false);
                                        String finalValue = value;
                                        String finalTargetPath = targetPath;
                                        String finalCode = code;
                                        String finalElementCode = elementCode;
                                        // Arguments go in the order form code, target path,
                                        // element code, value.
                                        mediaManager.submitFormData(finalCode, finalTargetPath, finalElementCode, finalValue, new MediaCatalogManager.MediaCatalogCallback<String>() {

                                            @Override
                                            public void onSuccess(String formDataResponse) {
                                                hidShowProgress(false, progressBar);
                                                if (formDataResponse != null) {
                                                    PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
                                                    // TV-guide callers get refresh, series and
                                                    // record-action preferences. For
                                                    // "contentType:series;x" one ';' part equals
                                                    // "contentType:series", so the series flag is true.
                                                    // For "id;x" there is no ':' segment, value22 is ""
                                                    // and the action becomes "start".
                                                    if (type.equalsIgnoreCase("navigation_tv_guide")) {
                                                        preferenceUtils.setBooleanPreference("pref_key_tv_guide_refresh", true);
                                                        // Only values holding ':' or ';' are parsed.
                                                        // value22 below is the second ':' segment, or ""
                                                        // without a ':'. For "a:3", valueNew is ["a","3"]
                                                        // and value22 is "3".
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
                                                                        if (valueNewCondition[i].equalsIgnoreCase("contentType:series")) {
                                                                            isSeries = true;
                                                                            break;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            String secondValue = null;
                                                            if (valueNew != null) {
                                                                // The last ':' segment also counts as a content
                                                                // type, so "x:series" marks a series even without
                                                                // ';'.
                                                                secondValue = valueNew[valueNew.length - 1];
                                                            }
                                                            if (isSeries || (secondValue != null && !secondValue.equalsIgnoreCase("") && secondValue.equalsIgnoreCase("series"))) {
                                                                preferenceUtils.setBooleanPreference("pref_key_tv_guide_series", true);
                                                            } else {
                                                                preferenceUtils.setBooleanPreference("pref_key_tv_guide_series", false);
                                                            }
                                                            String value22 = (valueNew != null && valueNew.length > 1) ? valueNew[1] : "";
                                                            // Prefix tests on value22: text starting with "0"
                                                            // stops, "3" or "4" depends on
                                                            // pref_key_my_record_section (true flags a reload,
                                                            // false stops), and any other text, including "",
                                                            // starts; e.g. "id:12" starts because it begins with
                                                            // "1".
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
                                                        // The raw value is stored whether or not it was
                                                        // parsed above.
                                                        preferenceUtils.setStringPreference("pref_key_tv_guide_record", finalValue);
                                                        // removeAllViewsInLayout drops the children without
                                                        // requesting a layout pass; divs 2, 4 and 5 are
                                                        // hidden, and drawDialog refills divs 1 and 3 from a
                                                        // new template request.
                                                        r_layout_div_1.removeAllViewsInLayout();
                                                        r_layout_div_2.removeAllViewsInLayout();
                                                        r_layout_div_3.removeAllViewsInLayout();
                                                        r_layout_div_4.removeAllViewsInLayout();
                                                        r_layout_div_5.removeAllViewsInLayout();
                                                        r_layout_div_2.setVisibility(View.GONE);
                                                        r_layout_div_4.setVisibility(View.GONE);
                                                        r_layout_div_5.setVisibility(View.GONE);

                                                        // The redraw reads the static map and item again, so
                                                        // it reflects the latest newInstance call rather
                                                        // than the values this sheet opened with.
                                                        drawDialog(alert_message, alert_description, imageView_icon, r_layout_div_1, r_layout_div_2, r_layout_div_3, r_layout_div_4, r_layout_div_5, progressBar, alert_subTitle, alert_subTitle2, alert_error_title);

                                                    } else {
                                                        // Other callers only look at the second ':' segment:
                                                        // "x:1" or "x:2" flags a my-record reload when
                                                        // pref_key_my_record_section is true.
                                                        if (finalValue != null && !finalValue.equalsIgnoreCase("") && finalValue.contains(":")) {
                                                            String[] valueNew = finalValue.split(":");
                                                            String secondValue = valueNew[valueNew.length - 1];
                                                            String value2 = valueNew[1];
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
                                                // Re-enabled after a successful answer whether or
                                                // not a body came back.
                                                if (rTxtView != null) {
                                                    rTxtView.setClickable(true);
                                                }
                                            }

                                            @Override
                                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                                // On failure the button is re-enabled, the spinner
                                                // stops and the server message is shown as a toast;
                                                // the form stays open.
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
                        // Form with buttons: shows div 4, hides the badges, the template buttons,
                        // the cast row and the icon, and shows the title and description only if
                        // the form set them.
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

                        // Runs after the button block, so when radios exist the subtitle and icon
                        // come back even though the button block hid them.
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
                            // The first radio is checked to match the preselected bean, and the
                            // group is inserted at the top of div 5.
                            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(0);
                            radioButton.setChecked(true);

                            r_layout_div_5.addView(radioGroup, 0);
                        }
                    }
                }
                // Called on both success and failure so the caller's button becomes clickable
                // again.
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
     * Starts the payment-gateway request for the plan type with the source name "Bottom_Rendering"
     * and dismisses the sheet when the request finishes, whichever way it ends.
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
     * Small non-focusable badge: margin_default_95 by margin_default_20, with 10-pixel side
     * margins given in raw pixels rather than dimensions, text dimmed to alpha 100, and the badge
     * index as its view id.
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
     * Builds an action button: tag becomes the text and value the tag, and index becomes the view
     * id. The button at index 0 asks for focus, so the first action starts selected. The same
     * LayoutParams object may be passed to several buttons.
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
     * Variant whose tag is the whole RecordBean and whose left drawable is the radio background,
     * so it looks like a radio choice; record id 0 takes focus.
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
     * Non-focusable text label; enableLive false dims it to alpha 120, while true keeps the
     * style's colour.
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
     * Builds a form radio: the RecordBean is its tag so clicks can read the selection, its id is
     * the record id, and id 0 takes focus.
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

        // State lists are matched top to bottom: a view without the enabled state takes the
        // unchecked colour, and an enabled one white_50.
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

    /**
     * Null-safe toggle: VISIBLE when true, GONE when false.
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
     * Brings back the template view after a form: divs 1 and 3, the title, the second text view,
     * the third text view and the image become visible. The cast row and the cost view return only
     * if their text is not blank, and divs 2, 4 and 5 are emptied and hidden.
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

        linearLayout_div_2.removeAllViewsInLayout();
        linearLayout_div_4.removeAllViewsInLayout();
        linearLayout_div_5.removeAllViewsInLayout();

        linearLayout_div_2.setVisibility(View.GONE);
        linearLayout_div_4.setVisibility(View.GONE);
        linearLayout_div_5.setVisibility(View.GONE);
    }

    /**
     * Smaller variant that shows div 1, the three texts and the image, and empties and hides div
     * 2.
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

    /**
     * Player bottom sheet: closes a still-showing dialog, fixes the window at 500 pixels high at
     * the bottom with the sheet animation, shows the spinner, and lets drawBottomPlayerDialog fill
     * it.
     */
    private Dialog bottomPlayerRenderingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = new Dialog(mActivity,R.style.style_custom_dialog_full_screen_with_animation);
        dialog.setContentView(R.layout.dialog_bottom_player_rendering);

        Window dialogWindow = dialog.getWindow();

        if (dialogWindow != null) {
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
        mProgressBar.setVisibility(View.VISIBLE);
        //Set the title and message
        dialog = drawBottomPlayerDialog(alert_message, alert_description, imageView_icon, r_layout_div_1,
                r_layout_div_2, mProgressBar, dialog.findViewById(R.id.alert_subTitle), dialog.findViewById(R.id.errorTitle),bitrateUI);
        dialog.setOnDismissListener(this::onDismiss);
        return dialog;
    }

    /**
     * Picks one of three modes from the map: a non-empty template code fetches a form, otherwise
     * navigation_player_info "true" shows info texts from the map, and anything else shows the
     * error title. Missing target, navigation and image keys stay empty strings; with a null map
     * the template code and player flag stay null and the error path runs.
     */
    private Dialog drawBottomPlayerDialog(AppCompatTextView alert_message, AppCompatTextView alert_description, AppCompatImageView imageView_icon,
                                          LinearLayout r_layout_div_1, LinearLayout r_layout_div_2, ProgressBar mProgressBar,
                                          AppCompatTextView alert_subTitle, AppCompatTextView errorTitle,AppCompatTextView bitrateUI) {
        String target_path = "";
        String templateCode = null;
        String isPlayerInfoDialog = null;
        String navigation_fragment ="";
        String image_url ="";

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

        if(templateCode != null && !templateCode.equalsIgnoreCase("")) {
        try {
            MediaCatalogManager[] mMediaCatalogManager = {OttSDK.getInstance().getMediaManager()};
            RestAdapter.enableCache(false);

            Resources mResources = this.mActivity.getResources();
            int ACTION_BUTTON_WIDTH = (int) mResources.getDimension(R.dimen.action_width);
            int ACTION_BUTTON_RADIO_WIDTH = (int) mResources.getDimension(R.dimen.margin_default_150);
            int ACTION_BUTTON_RADIO_HEIGHT_LARGE_WIDTH = (int) mResources.getDimension(R.dimen.margin_default_180);
            int ACTION_BUTTON_RADIO_CANCEL_WIDTH_UPGRADE = (int) mResources.getDimension(R.dimen.margin_default_200);
            int ACTION_BUTTON_HEIGHT_UPGRADE = (int) mResources.getDimension(R.dimen.margin_default_70);
            int ACTION_BUTTON_HEIGHT = (int) mResources.getDimension(R.dimen.action_button_height);
            int ACTION_BUTTON_MARGIN_DEFAULT = (int) mResources.getDimension(R.dimen.margin_default_20);

            if (mMediaCatalogManager[0] == null) {
                mMediaCatalogManager[0] = OttSDK.getInstance().getMediaManager();
            }

            if (getActivity() != null && !getActivity().isFinishing()) {
                // The icon is loaded from the map's image URL with the empty-channel placeholder
                // and error image, only while the activity is present and not finishing.
                Glide.with(mActivity).load(image_url).placeholder(R.drawable.ic_empty_channel_icon).error(R.drawable.ic_empty_channel_icon).into(imageView_icon);
            }

            //Title
            try {
                // Inside its own try so a null map or a non-CharSequence title does not stop the
                // form request below.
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

            // layoutParams_Renew arrives there as buttonLayoutParams_Renew, and
            // buttonLayoutParams_Renew as radiobuttonLayoutParams_Renew, which the radio code then
            // replaces with RadioGroup params.
            fromDataAPIBottomPlayer(r_layout_div_1, r_layout_div_2,
                    alert_message, alert_description, alert_subTitle, imageView_icon, mProgressBar,
                    mResources, mMediaCatalogManager[0], target_path, buttonLayoutParams, mWrapper,
                    layoutParams_Renew, buttonLayoutParams_Renew,
                    R.drawable.bg_tv_action_button_background,R.drawable.bg_tv_action_radio_background,
                    errorTitle, templateCode,navigation_fragment);
        } catch (Exception ex) {
            // A failure thrown before the request stops the spinner without showing the error
            // title.
            hidShowProgress(false, mProgressBar);
        }
    } else if(isPlayerInfoDialog != null && isPlayerInfoDialog.equalsIgnoreCase("true")) {
            try {
                // Info mode: no request is made, so the spinner stops at once and the texts come
                // from the map. The casts to String throw for other value types, and the catch
                // then shows the error title.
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
                    alert_description.setTextColor(alert_description.getTextColors().withAlpha(80));
                    alert_description.setVisibility(View.VISIBLE);
                }


                //Sub title
                if(inputHashMap.containsKey("dialog_key_message_sub_title")) {
                    alert_subTitle.setText((String) inputHashMap.get("dialog_key_message_sub_title"));
                    alert_subTitle.setTextColor(alert_subTitle.getTextColors().withAlpha(80));
                    alert_subTitle.setVisibility(View.VISIBLE);
                }

                // The bitrate line appears only when the flag value is "true" and the values are
                // non-empty, prefixed with "Bitrate: "; a flag key holding null throws and lands
                // in the catch.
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
                // Keeps div 1 at least margin_default_50 tall even though no buttons are added in
                // this mode.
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

    /**
     * Player variant of the form flow: fetches the form for the template code and puts cancel,
     * buttons and submit into div 1 and radios into a group in div 2. Unlike fromDataAPI it
     * neither hides nor restores a template view, and a successful submit dismisses the dialog
     * instead of redrawing it.
     */
    private void fromDataAPIBottomPlayer(LinearLayout linearLayout_div_1, LinearLayout linearLayout_div_2,
                                         AppCompatTextView alert_message, AppCompatTextView alert_description,
                                         AppCompatTextView alert_subTitle, AppCompatImageView imageView_icon, ProgressBar mProgressBar,
                                         Resources mResources, MediaCatalogManager mCatalogManager, String target_path,
                                         LinearLayout.LayoutParams buttonLayoutParams, ContextThemeWrapper mWrapper,
                                         LinearLayout.LayoutParams buttonLayoutParams_Renew, LinearLayout.LayoutParams radiobuttonLayoutParams_Renew,
                                         int bgTvButtonBackground, int bgTvRadioBackground,
                                         AppCompatTextView errorTitle, String templateCode, String navigation_fragment) {
        RestAdapter.enableCache(false);
        mCatalogManager.getFormData(templateCode, target_path, new MediaCatalogManager.MediaCatalogCallback<FormData>() {
            @Override
            public void onSuccess(FormData formData) {
                List<FormData.FormElement> elements = formData.getElements();
                if(elements != null) {
                    // One-element arrays give the handlers a mutable counter; index[0] =
                    // ++index[0] raises it by one, so the first control gets position 0.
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
                                index[0] = ++index[0];
                                AppCompatButton cancelButton = null;

                                cancelButton = getAppCompatButton(mResources.getString(R.string.action_cancel), "", index[0],
                                        buttonLayoutParams, bgTvButtonBackground, mWrapper);

                                cancelButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancel closes the dialog field at click time without
                                        // telling mListener.
                                        if(dialog != null) {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                                linearLayout_div_1.addView(cancelButton, index[0]);
                            } else if(inputType.equalsIgnoreCase("label")) {
                                // Only the title and description_upgrade codes are used here;
                                // description_subscribe labels add nothing in the player sheet.
                                if(formElement.getElementCode().equalsIgnoreCase("title")) {
                                    alert_message.setText(formElement.getData());
                                    alert_message.setVisibility(View.VISIBLE);
                                } else if(formElement.getElementCode().equalsIgnoreCase("description_upgrade")) {
                                    alert_description.setText(formElement.getData());
                                    alert_description.setVisibility(View.VISIBLE);
                                    alert_description.setTextColor(alert_description.getTextColors().withAlpha(80));
                                }
                            } else if(inputType.equalsIgnoreCase("title")) {
                                // Here a title element fills the subtitle, while a label with code
                                // title fills the main title; fromDataAPI sends both to the main
                                // title.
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
                                        // Form buttons start the gateway request for subscribe or
                                        // upgrade codes and leave the dialog open;
                                        // checkGatewayandProceed closes it when the request
                                        // finishes, and any other code does nothing.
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
                                // The first radio is preselected, as in fromDataAPI, and checked
                                // after the loop.
                                if (radiosIndex[0] == 0) {
                                    _selectedRecordBean[0] = mRecordBean;
                                }
                                radioGroup.addView(formRadioButton, radiosIndex[0]);
                                formRadioButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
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

                                        if (submitButton != null) {
                                            submitButton.setClickable(false);
                                        }

                                        // Without a selection a toast is shown and nothing is
                                        // sent.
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
                                                                // A successful submit sets the refresh and
                                                                // player-start-record preferences before parsing;
                                                                // the series flag follows the same ';' and last-':'
                                                                // rules as in fromDataAPI, e.g. "id:series" sets it
                                                                // true.
                                                                mPreferenceUtils.setBooleanPreference("pref_key_tv_guide_refresh", true);
                                                                mPreferenceUtils.setBooleanPreference("pref_key_player_start_record", true);

                                                                // A value with neither ':' nor ';' leaves the series
                                                                // preference as it was.
                                                                if(value != null && !value.equalsIgnoreCase("")) {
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
                                                                // The value is stored and the dialog closes; that
                                                                // dismissal reaches the fragment's onDismiss, while
                                                                // onButtonClicked is not called on this path.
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
                                                                Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                        } else {
                                            Toast.makeText(mActivity, "Somthing went wrong!!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                linearLayout_div_1.addView(submitButton, index[0]);
                            }
                        }
                        // Any control makes both divs visible, so div 2 shows even when the form
                        // has no radios.
                        if(index[0] >= 0) {
                            linearLayout_div_1.setVisibility(View.VISIBLE);
                            linearLayout_div_2.setVisibility(View.VISIBLE);
                        }

                        if (radiosIndex[0] >= 0) {
                            linearLayout_div_2.setVisibility(View.VISIBLE);
                            linearLayout_div_1.setVisibility(View.VISIBLE);
                            // The first radio is checked to match the preselected bean, and the
                            // group is inserted at the top of div 2.
                            RadioButton defaultRadioButton = (RadioButton) radioGroup.getChildAt(0);
                            defaultRadioButton.setChecked(true);
                            linearLayout_div_2.addView(radioGroup, 0);
                        }
                    } else {
                        // An empty element list, like a missing one below, shows the error title.
                        if(errorTitle != null) {
                            errorTitle.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if(errorTitle != null) {
                        errorTitle.setVisibility(View.VISIBLE);
                    }
                }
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
     * Reports on the dialog last built by this instance, not on whether the fragment is attached.
     */
    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }
}

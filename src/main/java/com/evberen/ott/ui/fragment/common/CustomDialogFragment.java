package com.evberen.ott.ui.fragment.common;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.ActiveStreamEndListener;
import com.evberen.ott.interfaces.FilterListener;
import com.evberen.ott.model.Category;
import com.evberen.ott.ui.fragment.settings.VerticalDataFragment;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.utils.Constants;
import java.util.HashMap;
import java.util.List;

/**
 * Hosts every app dialog; onCreateDialog builds one according to the DialogType in the arguments.
 * The message map, item, listeners and categories are static, so they are shared by all instances
 * and the most recent newInstance call overwrites them.
 */
public class CustomDialogFragment extends DialogFragment implements DialogInterface.OnDismissListener  {

    private static HashMap inputHashMap;
    private static Object mItemObject;
    private static List<Category> mCategories;
    private static String mCategoryName;
    static DatePickerDialog.OnDateSetListener mDateListener;
    static FilterListener mFilterListener;
    static DialogListener mListener;
    private FragmentActivity mActivity;
    AppCompatTextView mCastCrewTextView;
    LinearLayout mCastLayout;
    private Dialog dialog;
    private DialogType dialogType;
    Window bottomRenderingDialogWindow;
    private boolean isCancel = true;

    private VerticalDataFragment activeScreenFragment;

    /**
     * Only the dialog type goes into the arguments Bundle. Everything else is kept in static
     * fields that are read later, when the dialog is built.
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
     * Sets only the date listener. mListener, mFilterListener and mItemObject keep whatever an
     * earlier newInstance call left in them.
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
     * Sets the filter listener, categories and category name. mListener keeps its earlier value,
     * so the onDismiss callback can still reach it.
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
     * dialogType must be read here, before onCreateDialog switches on it. Every newInstance sets
     * the arguments, so getArguments() is non-null when the fragment comes from one of them.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        dialogType = (DialogType) getArguments().getSerializable(Constants.DIALOG_TYPE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstant) {
        // The dialog from super is discarded. Each case below builds its own Dialog and stores it
        // in the dialog field.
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

            // The sign-in failure type and the plain message type share one builder.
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

            // The info type reuses the failure builder, which shows the info icon for any type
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

            default:
                return dialog;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismiss();
            mListener = null;
        }
    }

    /**
     * Map keys read here: "dialog_key_message" (CharSequence), "success" (only its presence
     * matters) and "dialog_key_action_label" (CharSequence). A value of another type throws
     * ClassCastException at the cast.
     */
    private Dialog popupFailureMessageDialog() {
        // Closes a dialog this instance is still showing before the field is replaced, so two
        // windows don't stay on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.dialog_message_popup);
        if (dialog.getWindow() != null) {
            // Transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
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
        // The tag lets the listener tell which button was pressed. Here it stays the default
        // "okay" string even when the label text is replaced.
        dialogAction.setTag(getString(R.string.action_okay));
        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_message")) {
                textView.setText((CharSequence) inputHashMap.get("dialog_key_message"));
                textView.setVisibility(View.VISIBLE);
            }
            // Presence of the "success" key overrides the failure/info icon chosen above, whatever
            // its value.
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
                // The callback runs before cancel(). cancel() leads to onDismiss, which nulls
                // mListener.
                if (mListener != null) {
                    mListener.onButtonClicked(dialogAction, null);
                }
                dialog.cancel();
            }
        });
        // With both cancel paths disabled, only the action button closes this dialog.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return dialog;
    }

    /**
     * Full-screen variant with an optional title, free-trial line, a success or failure icon and a
     * second button.
     */
    private Dialog popupInAppResumeFailureInteractionDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.dialog_in_app_failue_message_popup);
        Window window = dialog.getWindow();
        if (window != null) {
            // MATCH_PARENT in both directions makes the dialog window fill the screen.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        AppCompatImageView imageView = dialog.findViewById(R.id.success_failure_image);
        AppCompatTextView textView = dialog.findViewById(R.id.dialog_message);
        AppCompatTextView freeTrail = dialog.findViewById(R.id.free_trail);
        AppCompatTextView titleTextView = dialog.findViewById(R.id.dialog_heading);
        final AppCompatButton dialogAction = dialog.findViewById(R.id.action_okay);
        final Button secondAction = dialog.findViewById(R.id.action_cancel);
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
                // Unlike the failure popup, the tag follows the custom label, so the listener sees
                // the label text as the tag.
                dialogAction.setTag((CharSequence) inputHashMap.get("dialog_key_action_label"));
            }
            // findViewById returns null when the layout has no such view, so the free-trial line
            // is optional.
            if(freeTrail != null) {
                if (inputHashMap.containsKey("dialog_key_message_free_trail")) {
                    freeTrail.setText((CharSequence) inputHashMap.get("dialog_key_message_free_trail"));
                    freeTrail.setVisibility(View.VISIBLE);
                }
            }
            // The icon is shown only when the flag is "true" (any case) and a non-empty type is
            // given. Type "1" gives the success icon; any other non-empty type gives the failure
            // icon.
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
        // The second button is visible and clickable only when "dialog_key_action_label2" is
        // present. Otherwise it is GONE.
        if (inputHashMap != null && inputHashMap.containsKey("dialog_key_action_label2")) {
            secondAction.setVisibility(View.VISIBLE);
            secondAction.setText((CharSequence) inputHashMap.get("dialog_key_action_label2"));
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
            // The second button becomes visible only with "dialog_key_action_label2", but its
            // click listener is set below in every case.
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
     * Unlike the other builders, this one does not dismiss an earlier dialog first.
     */
    private Dialog upgradePkgDialog() {
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.dialog_message_popup);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        AppCompatImageView imageView = dialog.findViewById(R.id.dialog_image);
        // This method is reached only for DIALOG_UPGRADE_POPUP, so the info icon is the one
        // applied.
        if (dialogType == DialogType.DIALOG_FAILURE_POPUP) {
            imageView.setBackgroundResource(R.drawable.us_ic_red_cancel);
        } else {
            imageView.setBackgroundResource(R.drawable.info_icon);
        }
        AppCompatTextView textView = dialog.findViewById(R.id.dialog_message);
        final AppCompatButton dialogAction = dialog.findViewById(R.id.action_okay);
        // The primary button is hidden. Its label and listener below are still set but cannot be
        // reached by the user.
        dialogAction.setVisibility(View.GONE);
        final AppCompatButton secondAction = dialog.findViewById(R.id.action_cancel);
        final AppCompatButton extraAction = dialog.findViewById(R.id.action_extra_button);
        // Both buttons are visible up front, but each gets a tag and a click listener only when
        // its label key is present in the map.
        secondAction.setVisibility(View.VISIBLE);
        extraAction.setVisibility(View.VISIBLE);

        if (inputHashMap != null) {
            if (inputHashMap.containsKey("dialog_key_message")) {
                textView.setText((CharSequence) inputHashMap.get("dialog_key_message"));
                textView.setVisibility(View.VISIBLE);
            }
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
                        // isCancel starts true, so the dialog closes after the callback.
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
     * Shows the active-stream list as a child fragment inside the dialog's
     * R.id.active_screen_frame. The end-stream listener is passed to it in the arguments.
     */
    private Dialog activeStreamsDialog() {
        dialog = new Dialog(getActivity(), R.style.style_custom_dialog_full_screen);
        dialog.setContentView(R.layout.dialog_active_streams);
        activeScreenFragment = new VerticalDataFragment();
        Bundle args = new Bundle();
        args.putParcelable(Constants.ITEM, activeStreamListener);
        activeScreenFragment.setArguments(args);
        // Uses the fragment manager this dialog fragment belongs to, not a child manager.
        // commitAllowingStateLoss keeps the commit from throwing if the state has already been
        // saved.
        getFragmentManager().beginTransaction()
                .replace(R.id.active_screen_frame, activeScreenFragment, ScreenType.ACTIVE_SCREENS.getValue()).commitAllowingStateLoss();
        return dialog;
    }

    /**
     * Removes the list fragment once a stream end succeeds. Failure leaves the list as it is.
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

        // No file descriptors, so the flags are 0.
        @Override
        public int describeContents() {
            return 0;
        }

        // Writes nothing. The listener is Parcelable only so it can be put in the arguments
        // Bundle.
        @Override
        public void writeToParcel(Parcel parcel, int i) {

        }
    };

}

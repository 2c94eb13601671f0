package com.evberen.ott.ui.fragment.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.evberen.ott.R;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.utils.Constants;
import java.util.HashMap;

/**
 * Builds one of several dialogs. Text and labels come from the static inputHashMap, and button
 * presses go to the static mListener with the pressed Button. Because both are static, every
 * instance reads whatever was set last.
 */
public class CustomDialogFragment extends DialogFragment implements DialogInterface.OnDismissListener {

    private Dialog dialog;
    /**
     * Shared by all instances. Setting it for one dialog replaces the listener of any dialog that
     * is still showing.
     */
    static DialogListener mListener;
    private static HashMap inputHashMap;
    private FragmentActivity mActivity;
    /**
     * Starts true, so a button press closes the dialog. The popup builders only ever set it to
     * false, never back to true.
     */
    private boolean isCancel = true;

    Window bottomRenderingDialogWindow;
    AppCompatTextView mCastCrewTextView;
    LinearLayout mCastLayout;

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
                dialog.cancel();
            }
        });

        return dialog;
    }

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

        // Only the presence of the key matters. Any value, even false, stops the buttons from
        // closing the dialog.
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

            // Without this key the okay button keeps its layout text and gets no click listener
            // here.
            if (inputHashMap.containsKey("dialog_key_action_label")) {
                dialogAction.setText(((CharSequence) inputHashMap.get("dialog_key_action_label")));
                // The tag holds the raw label, so a listener can tell buttons apart by label as
                // well as by view.
                dialogAction.setTag((inputHashMap.get("dialog_key_action_label")));
                dialogAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onButtonClicked(dialogAction, null);
                        }
                        // When isCancel is false, the dialog stays open after the callback, and
                        // closing it is left to the listener.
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
                // With no second label, the cancel button is hidden, so a one-button popup shows
                // only the okay button.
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
     * Same as popupMessageDialog, plus an optional auto-dismiss after a timeout.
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

        // The timer is armed only when this key is present. Without it the popup stays up until a
        // button closes it.
        if (inputHashMap.containsKey("dialog_popup_dismiss_timer_value")) {
            try {
                String timerValueInSeconds = (String) inputHashMap.get("dialog_popup_dismiss_timer_value");
                if (timerValueInSeconds != null && !timerValueInSeconds.equalsIgnoreCase("")) {
                    // The value is in seconds and the delay in milliseconds, so "15" becomes
                    // 15000. This writes a static shared field, so the value also applies to later
                    // popups. A blank or non-numeric value leaves the previous delay in place.
                    Constants.SHOW_POP_DISMISS_TIMER = Long.parseLong(timerValueInSeconds) * 1000;
                }
            } catch (Exception e) {
            }
            // Posts to the looper of the calling thread. The Runnable still runs if the dialog was
            // already closed by a button.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The second argument "exit" lets the listener tell a timeout from a real
                    // press, which passes null.
                    if (mListener != null && dialogAction != null) {
                        mListener.onButtonClicked(dialogAction, "exit");
                    }
                    try {
                        // Allows state loss so that a timeout firing after the host saved its
                        // state does not throw.
                        dismissAllowingStateLoss();
                    } catch (Exception e) {
                    }
                }
            }, Constants.SHOW_POP_DISMISS_TIMER);
        }
        return dialog;
    }

    private Dialog popupConcurrentDialog() {
        // Uses its own style and layout, but fills in the same keys as popupMessageDialog.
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
                // Unlike the other popups, the okay button is made visible here explicitly.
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

    private Dialog appUpdateDialog() {
        Activity activity = getActivity();
        // Reuses the logout layout. The okay button starts with the sign-out label, which is
        // replaced if dialog_key_action_label is present.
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

        if (inputHashMap != null && inputHashMap.containsKey("dialog_key_message")) {
            dialogMessage.setText(((CharSequence) inputHashMap.get("dialog_key_message")));
            dialogMessage.setVisibility(View.VISIBLE);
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
                    // Always closes after the callback. The isCancel flag is not consulted in this
                    // dialog.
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
                    // The cancel button stays at its layout visibility when this key is missing,
                    // because this method does not hide it.
                    dialog.cancel();
                }
            });
        }

        return dialog;
    }


    @SuppressLint("SetTextI18n")
    private void setText(AppCompatTextView textView, CharSequence value) {
        textView.setText(textView.getText().toString() + value);
    }


    private void deleteCharacter(AppCompatTextView textView) {
        String string = textView.getText().toString();
        // On empty text this does nothing, so repeated deletes never go below zero length.
        if (string.length() > 0)
            textView.setText(string.substring(0, string.length() - 1));
    }

    // runtime is given in seconds
    private String getDuration(String runtime) {
        // A non-numeric runtime throws NumberFormatException out of this method. Values above the
        // int range wrap after the cast.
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
        // Anything under 60 seconds, including 0, yields neither part, so it falls back to "10
        // minutes".
        return duration.isEmpty() ? "10 minutes" : duration;
    }

    /**
     * Commits with state loss so showing after onSaveInstanceState does not throw. If the
     * transaction still fails with IllegalStateException, the dialog is silently not shown.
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

    private Dialog bottomRenderingDialog() {
        // Dismisses the previous dialog before the field is overwritten. Otherwise the old one
        // would stay on screen with nothing left referring to it.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        // Uses mActivity rather than getActivity(), so mActivity must already be set when this
        // runs.
        this.dialog = new Dialog(this.mActivity, R.style.style_custom_dialog_full_screen_with_animation);
        this.dialog.setContentView(R.layout.us_dialog_rendering_message);
        // Kept in a field so the window can still be adjusted after creation. Gravity and
        // animations are applied only when the window exists.
        this.bottomRenderingDialogWindow = this.dialog.getWindow();
        if (this.bottomRenderingDialogWindow  != null) {
            this.bottomRenderingDialogWindow .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            this.bottomRenderingDialogWindow .setWindowAnimations(R.style.style_custom_dialog_animation);
        }

        AppCompatTextView dialogMessage = this.dialog.findViewById(R.id.alert_message);
        AppCompatTextView dialogDescription = this.dialog.findViewById(R.id.alert_description);
        AppCompatImageView imageViewIcon = this.dialog.findViewById(R.id.imageView_icon);
        LinearLayout linearLayoutDiv1 = this.dialog.findViewById(R.id.relative_layout_div_1);
        LinearLayout linearLayoutDiv2 = this.dialog.findViewById(R.id.relative_layout_div_2);
        LinearLayout linearLayoutDiv3 = this.dialog.findViewById(R.id.relative_layout_div_3);
        LinearLayout linearLayoutDiv4 = this.dialog.findViewById(R.id.relative_layout_div_4);
        LinearLayout linearLayoutDiv5 = this.dialog.findViewById(R.id.relative_layout_div_5);
        android.widget.ProgressBar progressBarEpisodeRendering = this.dialog.findViewById(R.id.progressBar);
        progressBarEpisodeRendering.setVisibility(View.VISIBLE);

        AppCompatTextView dialogSubTitle = this.dialog.findViewById(R.id.alert_subTitle);
        AppCompatTextView dialogSubTitle2 = this.dialog.findViewById(R.id.sub_title_2);
        AppCompatTextView dialogErrorTitle = this.dialog.findViewById(R.id.errorTitle);

        // The cast views are kept in fields rather than locals so that code outside this method
        // can fill them after the dialog is built.
        this.mCastLayout =  this.dialog.findViewById(R.id.cast_layout);
        this.mCastCrewTextView =  this.dialog.findViewById(R.id.alert_cast);

            // The dialog returned here replaces this.dialog, so the dismiss listener below is
            // attached to that returned dialog.
            this.dialog = drawDialog(dialogMessage, dialogDescription, imageViewIcon, linearLayoutDiv1, linearLayoutDiv2, linearLayoutDiv3, linearLayoutDiv4, linearLayoutDiv5, progressBarEpisodeRendering, dialogSubTitle, dialogSubTitle2,dialogErrorTitle);
        // Routes dismissal to this fragment's own onDismiss, which it has as an OnDismissListener.
        this.dialog.setOnDismissListener(this::onDismiss);

        return this.dialog;
    }
}

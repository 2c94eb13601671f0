/*
 * Lets the user type a promo or voucher code on an on-screen keyboard and submits it. onAttach
 * reads arguments that pick the mode (isPromo) and supply the gateway and selected packages.
 * onActivityCreated then finds the views, sets the labels and wires the listeners, in that order.
 * Key clicks from KeyboardHelper append to or trim the code field, and Apply validates it before
 * calling makeCouponApiCall. In promo mode that call fetches an order summary and passes it back
 * to the target fragment; in voucher mode it redeems the code and goes home when packages were
 * activated.
 */
package com.evberen.ott.ui.fragment.packages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.evberen.keyboard.KeyboardHelper;
import com.evberen.ott.R;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.payments.OrderSummaryResponse;
import com.evberen.ottsdk.model.payments.RedeemStatus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponRedeemFragment extends BaseFragment implements KeyboardHelper.OnKeyClickListener {

    /**
     * Only value moveFocusTo acts on; any other argument does nothing.
     */
    private final int REQUEST_FOCUS_TO_NAME_ON_CARD = 1;
    /**
     * Matches 1 to 50 letters, digits, underscores or spaces. "SAVE 20" passes, "SAVE-20" fails on
     * the hyphen, and 51 characters fail on length.
     */
    private static final String nameRegx = "[\\w ]{1,50}";
    private int COLOR_WHITE;

    private TextView nameOnCardField, nameOnCardErrorField, nameOnCardFieldLabel;
    private AppCompatImageView nameOnCardIndicator;

    private RecyclerView qwertyKeyboard;
    private LinearLayout keyboardView;
    private Resources resources;
    private View view;
    private Activity mActivity;
    /**
     * Empty-string defaults keep the promo request body fields non-null when the arguments lack
     * these keys.
     */
    private String purchaseIdList = "";
    private String gateway = "";
    private boolean isPromo = false;
    private TextView inputFieldHint;
    private Button action_left;
    private Button action_right;

    private ProgressBar progressBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        Bundle data = getArguments();
        if (data != null) {
            try {
                // Each key falls back to its default when absent, and any exception here leaves
                // all three fields at their initial values.
                purchaseIdList = data.getString("selecetedpack", "");
                gateway = data.getString(Constants.PURCHASE_GATEWAY, "");
                isPromo  = data.getBoolean("isPromo", false);

            } catch (Exception ignored) {
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept in a field because setupFragment only runs later, from
        // onActivityCreated.
        view = inflater.inflate(R.layout.fragment_package_redeem_coupon, container, false);
        resources = getResources();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: setupFragment assigns the views that setupUI and setupListener
        // dereference.
        setupFragment(view);
        setupUI();
        setupListener();
    }

    private void setupUI() {
        // Posted on a Handler with a 300 ms delay, so the keyboard grid is focused after setup
        // returns rather than during it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                qwertyKeyboard.requestFocus();
            }
        },300);
        action_left.setText(getString(R.string.action_back));
        action_right.setText(getString(R.string.action_apply));
        inputFieldHint.setText(getString(R.string.enter_your_coupon_code, isPromo?"Promo" : "Voucher") );
    }

    private void setupFragment(View view) {
        initBasicViews(view);
        setOnKeyClickListener(this);
        progressBar = view.findViewById(R.id.progressBar);
        nameOnCardIndicator = view.findViewById(R.id.nameOnCardIndicator);

        nameOnCardFieldLabel = view.findViewById(R.id.nameOnCardFieldLabel);
        nameOnCardFieldLabel.setText(getString(R.string.enter_your_coupon_code,isPromo?"Promo" : "Voucher"));
        inputFieldHint = view.findViewById(R.id.inputFieldHint);
        nameOnCardField = view.findViewById(R.id.nameOnCardField);
        nameOnCardErrorField = view.findViewById(R.id.nameOnCardErrorField);

        action_left = view.findViewById(R.id.action_left);
        action_right = view.findViewById(R.id.action_right);
        RelativeLayout keyboardLayout = view.findViewById(R.id.keyboardLayout);
        keyboardLayout.setBackground(VectorDrawableCompat.create(resources, R.drawable.background_keyboard_container, null));
        keyboardView = view.findViewById(R.id.keyboardView);
        // The grid is kept in qwertyKeyboard so setupUI can focus it and moveFocusTo can reattach
        // it.
        qwertyKeyboard = UiUtils.getKeyBoardHelperWithCustomKeyBoardColors(mActivity, this).requestKeyboard(2);
        keyboardView.addView(qwertyKeyboard);
        COLOR_WHITE = resources.getColor(R.color.white);
    }

    private void setupListener() {
        action_left.setOnClickListener(actionOnClickListener);
        action_right.setOnClickListener(actionOnClickListener);
        // On Apply, a left press makes Back focusable and moves focus there. Right and down are
        // consumed, so focus cannot leave that way. Other keys and key-up events return false and
        // get default handling.
        action_right.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        action_left.setFocusable(true);
                        action_left.requestFocus();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return true;
                    }else {
                        return false;
                    }
                }
                return false;
            }
        });

        // On Back, left and down are consumed; other directions, such as right to Apply, keep
        // their default focus movement.
        action_left.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return true;
                    }else {
                        return false;
                    }
                }
                return false;
            }
        });

    }

    /**
     * One listener serves both buttons and tells them apart by view id.
     */
    private View.OnClickListener actionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.action_left:
                    getActivity().onBackPressed();
                    break;
                case R.id.action_right:
                    if (isValidated()) {
                        makeCouponApiCall();
                        // Runs after the request has started: the indicator is hidden and the
                        // field returns to its normal background.
                        nameOnCardIndicator.setVisibility(View.INVISIBLE);
                        nameOnCardField.setBackgroundResource(R.drawable.text_field_background_normal);
                    }
                    break;
            }
        }
    };

    /**
     * Checks run only while nameOnCardIndicator is visible; otherwise the error is cleared and
     * true is returned, even for empty text. With the indicator visible, "" gets the enter-code
     * error and "a-b" gets the invalid-code error.
     */
    private boolean isValidated() {
        if (nameOnCardIndicator.getVisibility() == View.VISIBLE) {
            if (nameOnCardField.getText().length() < 1) {
                nameOnCardField.setBackgroundResource(R.drawable.text_field_background_error);
                nameOnCardErrorField.setText(getString(R.string.please_enter_your_coupon_code_on_card,isPromo?"Promo" : "Voucher"));
                nameOnCardErrorField.setVisibility(View.VISIBLE);
                return false;
            }
            if (!validateFieldsWithRegx(nameOnCardField.getText().toString(), nameRegx)) {
                nameOnCardField.setBackgroundResource(R.drawable.text_field_background_error);
                nameOnCardErrorField.setText(getString(R.string.please_enter_valid_coupon_code,isPromo?"Promo" : "Voucher"));
                nameOnCardErrorField.setVisibility(View.VISIBLE);
                return false;
            }
        }
        nameOnCardErrorField.setVisibility(View.GONE);
        return true;
    }

    /**
     * The pattern is compiled on every call, and matches() requires the whole input to fit, not
     * just a substring.
     */
    private boolean validateFieldsWithRegx(String input, String regxString) {
        Pattern pattern = Pattern.compile(regxString);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }

    /**
     * keyboardView is cleared before the grid is added again, since the grid already sits in it.
     * Back becomes unfocusable until a left press on Apply restores it.
     */
    private void moveFocusTo(final int to) {
        if (to == REQUEST_FOCUS_TO_NAME_ON_CARD) {
            nameOnCardIndicator.setVisibility(View.VISIBLE);
            nameOnCardField.setBackgroundResource(R.drawable.text_field_background_focused);
            keyboardView.removeAllViews();
            keyboardView.addView(qwertyKeyboard);
            action_right.requestFocus();
            action_left.setFocusable(false);
            nameOnCardFieldLabel.setTextColor(COLOR_WHITE);

        }
    }

    @Override
    public void onKeyClick(Keyboard.Key key) {
        // Delete removes the last character, space adds a space only while the indicator is
        // visible, the special-character key is ignored, and every other key appends its label.
        switch (key.codes[0]) {
            case Keyboard.KEYCODE_DELETE:
                deleteCharacter(nameOnCardField);
                break;

            case KeyboardHelper.KEY_CODE_SPACE:
                if (nameOnCardIndicator.getVisibility() == View.VISIBLE)
                    setText(nameOnCardField, " ");
                break;
            case KeyboardHelper.KEY_CODE_SPECIAL_CHARACTER:

                break;
            default:
                setText(nameOnCardField, key.label);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void setText(TextView inputField, CharSequence label) {
        // Appends the key label to the current text; it never inserts at a cursor position.
        inputField.setText(inputField.getText().toString() + label);
    }

    /**
     * Drops the last character, so "AB1" becomes "AB"; an empty field is left unchanged.
     */
    private void deleteCharacter(TextView inputField) {
        String inputFieldText = inputField.getText().toString();

        if (inputFieldText.length() > 0) {
            String text = inputFieldText.substring(0, inputFieldText.length() - 1);
            inputField.setText(text);
        }
    }

    private void makeCouponApiCall() {
        showProgressBar();

        // Validation ran on the untrimmed text, but the code sent is trimmed, so leading or
        // trailing spaces typed with the space key are not sent.
        final String coupon_code = nameOnCardField.getText().toString().trim();
        if (isPromo){
            // If a put throws, the stack trace is printed and the request is still sent with the
            // keys already set.
            JSONObject couponObj = new JSONObject();
            try {
                couponObj.put("couponCode",coupon_code);
                couponObj.put("gateway",gateway);
                couponObj.put("packages",purchaseIdList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            nameOnCardErrorField.setText("");
            nameOnCardErrorField.setVisibility(View.GONE);
            OttSDK.getInstance().getPaymentManager().getOrderSummary(couponObj, new PaymentManager.PaymentCallback<OrderSummaryResponse>() {
                @Override
                public void onSuccess(OrderSummaryResponse data) {
                    // Returns early when the fragment is no longer attached to an activity.
                    if (getActivity() == null) return;
                    hideProgressBar();
                    OttCLog.e("ordersummary ",data.toString());
                    Intent intent = new Intent(getActivity(), OrderSummaryFragment.class);

                    intent.putExtra("package_applied_Coupon",data);
                    intent.putExtra("package_applied_code",coupon_code);
                    // The caller must have set a target fragment. The summary and code are
                    // delivered by calling its onActivityResult directly with RESULT_OK, and then
                    // this fragment is popped.
                    Fragment fragment = getTargetFragment();
                    fragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    getFragmentManager().popBackStack();
                }
                @Override
                public void onFailure(Error error) {
                    // Failures show the message both under the field and, while the activity is
                    // not finishing, as a toast.
                    hideProgressBar();
                    nameOnCardErrorField.setText(error.getMessage());
                    nameOnCardErrorField.setVisibility(View.VISIBLE);

                    if (getActivity() != null && !getActivity().isFinishing()) {
                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {  OttSDK.getInstance().getPaymentManager().redeemVoucher(coupon_code, new PaymentManager.PaymentCallback<RedeemStatus>() {
            @Override
            public void onSuccess(RedeemStatus redeemStatus) {
                if (getActivity() == null) return;
                hideProgressBar();
                Toast.makeText(getActivity(), "" + redeemStatus.getMessage(), Toast.LENGTH_LONG).show();
                // Home navigation happens only when at least one activated package is returned;
                // otherwise only the toast appears and the user stays on this screen.
                if (redeemStatus.getActivatedPackages() != null && redeemStatus.getActivatedPackages().size() > 0) {
                    if (redeemStatus.getActivatedPackages().get(0).getRedeemedPackages().get(0).getRedeemedPackageInfo().getName() != null) {
                        redeemStatus.getActivatedPackages().get(0).getRedeemedPackages().get(0).getRedeemedPackageInfo().getName();
                    }
                    if (redeemStatus.getMessage() != null) {
                        redeemStatus.getMessage();
                    }
                    NavigationUtils.navigateToHome(getActivity());
                }
            }

            @Override
            public void onFailure(Error error) {
                // Same early return on detach as in onSuccess, then the error is shown the same
                // way as in promo mode.
                if (getActivity() == null) return;
                hideProgressBar();
                nameOnCardErrorField.setText(error.getMessage());
                nameOnCardErrorField.setVisibility(View.VISIBLE);

                if (getActivity() != null && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });}

    }

    /**
     * The null checks cover calls made before setupFragment has found the progress bar.
     */
    public void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}

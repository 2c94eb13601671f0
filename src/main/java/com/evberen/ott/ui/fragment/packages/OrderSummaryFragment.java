/*
 * Shows the order summary for a chosen package and starts its payment. onAttach copies the
 * purchase arguments into fields. onCreateView binds the views and asks the payment manager for a
 * summary with no coupon, and that response fills the plan, price, discount, total and button
 * label. The promo button opens CouponRedeemFragment with request code 101, and onActivityResult
 * repaints the same views from the OrderSummaryResponse it returns and keeps its coupon code.
 * Proceed requests an order id with that coupon, then either returns home or opens QRCodeFragment;
 * a key listener moves D-pad focus between the promo controls and Proceed.
 */
package com.evberen.ott.ui.fragment.packages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evberen.ott.R;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.OrderSummaryResponse;
import com.evberen.ottsdk.model.payments.packagefeature.PackageResponse;
import com.evberen.ottsdk.utils.OttLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSummaryFragment extends BaseFragment {

    private String TAG = OrderSummaryFragment.class.getCanonicalName();
    private TextView packagName, packagePrice, incl_tax, promo_amount, totalAmount, promosuccess_text;
    private LinearLayout promo_layout, promotext_layout;
    private Button actionProceed, havePromoButton, promoApplyBtn;
    private TextView couponEditText;
    private Resources resources;
    private String navFrom = "";
    private String paymentType = "";
    private String packageType = "";
    /**
     * Filled from the PURCHASE_IDS argument and sent as "packages" in both the summary and the
     * order-id requests.
     */
    private String packId = "";
    private String packName = "";
    private String durationCode = "";
    private String currency = "";
    /**
     * Filled from the PURCHASE_GATEWAY argument; sent with both requests and forwarded to the
     * coupon screen.
     */
    private String gateway = "";
    private Double salePrice = 0.0;
    private Long freeTrailExpiryDate = 0L;
    /**
     * Holds the id returned by getOrderId, which is passed to QRCodeFragment; orderID below only
     * holds the "orderID" argument.
     */
    private String orderId = "";
    private String changePlanOrderId = "";
    private String razorPayOrderId = "";
    private String amount = "";
    private String orderID = null;
    private String qrcodelink = "";
    /**
     * Empty until a coupon result arrives in onActivityResult; cleared when the coupon text is
     * clicked; always sent by fetchOrderId, even when empty.
     */
    private String couponCode = "";
    private ImageView qrcodeImage, clear_text_img, img;
    /**
     * Both this list and the two ints below are only forwarded to QRCodeFragment; the cast there
     * works because both the default and a getParcelableArrayList result are ArrayLists.
     */
    private List<PackageResponse> durationPackageResponse = new ArrayList<>();
    private int position = 0, selectedPackageType = 0;
    private OttSDK mOttSdk;
    private ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.order_summary_page, container, false);

        this.packagName = view.findViewById(R.id.package_name);
        this.packagePrice = view.findViewById(R.id.package_price);
        this.incl_tax = view.findViewById(R.id.incl_tax);
        this.havePromoButton = view.findViewById(R.id.havePromoText);
        // The click and key listeners are shared fields, so each handler branches on the view id
        // or on which views are visible.
        havePromoButton.setOnClickListener(onclick);
        havePromoButton.setOnKeyListener(onkey);
        this.promotext_layout = view.findViewById(R.id.promotext_layout);
        this.promosuccess_text = view.findViewById(R.id.promosuccess_text);
        this.img = view.findViewById(R.id.img);
        this.promo_layout = view.findViewById(R.id.promo_layout);
        this.couponEditText = view.findViewById(R.id.couponEditText);
        couponEditText.setOnClickListener(onclick);
        couponEditText.setOnKeyListener(onkey);
        this.promoApplyBtn =   view.findViewById(R.id.promoApplyBtn);
        promoApplyBtn.setOnClickListener(onclick);
        promoApplyBtn.setOnKeyListener(onkey);
        clear_text_img =  view.findViewById(R.id.clear_text_img);
        clear_text_img.setOnClickListener(onclick);
        promo_amount = view.findViewById(R.id.promo_amount);
        this.totalAmount = view.findViewById(R.id.total_amount);
        this.actionProceed = view.findViewById(R.id.action_proceed);
        actionProceed.setOnClickListener(onclick);
        // Initial focus goes to Proceed so that D-pad navigation starts there.
        actionProceed.requestFocus();
        progressBar = view.findViewById(R.id.progressBar);

        // onAttach has already run by now, so packId and gateway hold the argument values; an
        // empty coupon means the request omits couponCode.
        setValues("");
        return view;
    }

    /**
     * Posts gateway, packages and, when coupon is non-blank, couponCode to getOrderSummary, then
     * fills the views from the response on the callback.
     */
    private void setValues(String coupon) {

        // The SDK instance is created on the first call and reused by later calls.
        if (mOttSdk == null)
            mOttSdk = OttSDK.getNewInstance(getActivity(), Device.MOBILE);
        if(mOttSdk !=null)
        {
            JSONObject obj = new JSONObject();
            try {
                // A null, empty or whitespace-only coupon, such as "  ", leaves the couponCode key
                // out.
                if(coupon!=null && coupon.trim().length()>0)
                    obj.put("couponCode", coupon);

                obj.put("gateway", gateway);
                obj.put("packages", packId);

            }catch (JSONException e)
            { e.printStackTrace();}

            // The progress bar is hidden again in both callbacks, so a failure also clears it; a
            // failure changes no other view.
            showProgress(true);
            mOttSdk.getPaymentManager().getOrderSummary(obj, new PaymentManager.PaymentCallback<OrderSummaryResponse>() {
                @Override
                public void onSuccess(OrderSummaryResponse response) {
                    showProgress(false);
                    if (response != null) {
                        packagName.setText(response.getPlanName());
                        packagePrice.setText(response.getPlanPrice());
                        // A non-blank coupon code in the response means a coupon is in effect: the
                        // promo entry is hidden and the discount rows are shown. The amount shown
                        // here comes from getDiscountInfo().getDiscountPrice().
                        if (response.getCouponInfo().getCouponCode() != null && response.getCouponInfo().getCouponCode().trim().length() > 0) {
                            havePromoButton.setVisibility(View.GONE);
                            promoApplyBtn.setVisibility(View.GONE);
                            promotext_layout.setVisibility(View.VISIBLE);
                            promo_layout.setVisibility(View.VISIBLE);
                            promo_amount.setVisibility(View.VISIBLE);
                            promo_amount.setText(response.getDiscountInfo().getDiscountPrice());

                        } else {
                            // No coupon in effect: the promo button is offered again and the
                            // discount rows are hidden and emptied.
                            havePromoButton.setVisibility(View.VISIBLE);
                            promoApplyBtn.setVisibility(View.GONE);
                            promotext_layout.setVisibility(View.GONE);
                            promo_layout.setVisibility(View.GONE);
                            promo_amount.setVisibility(View.GONE);
                            promo_amount.setText("");
                        }
                        // The total and the Proceed label are set in both branches, straight from
                        // the server text.
                        totalAmount.setText(response.getFinalTxnAmount());
                        actionProceed.setText(response.getButton());
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    showProgress(false);
                }
            });
        }
    }

    /**
     * Uses OttSDK.getInstance() rather than mOttSdk. It requests an order for the QR payment type
     * with the current couponCode.
     */
    private void fetchOrderId(String packId) {
        JSONObject obj = new JSONObject();
        try {

            obj.put("packages", packId);
            obj.put("gateway", gateway);
            obj.put("rzpaytype", "qr");
            obj.put("couponCode", couponCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        showProgress(true);
        OttSDK.getInstance().getPaymentManager().getOrderId(obj, new PaymentManager.PaymentCallback<OrderIdResponse>() {
            @Override
            public void onSuccess(OrderIdResponse response) {
                showProgress(false);
                OttLog.error("order ID number", response.getOrderId());
                // Returns without touching the UI once the fragment is detached; the log line
                // above still reads the response.
                if (getActivity() == null) {
                    return;
                }
                // The target params are stored in fields; only orderId and qrcodelink go on to the
                // next screen.
                orderId = response.getOrderId();
                razorPayOrderId = response.getTargetParams().getRazorpayOrderId();
                amount = response.getTargetParams().getAmount();
                currency = response.getTargetParams().getCurrency();
                qrcodelink = response.getTargetParams().getQrlink();
                // A capture call, or a missing or blank QR link, ends the flow here: the server
                // message is toasted and the user goes home. Otherwise the QR screen is opened.
                if (response.getCaptureCall() || qrcodelink == null || qrcodelink.trim().length() == 0) {
                    Toast.makeText(getActivity(), response.getTargetParams().getMsg1(), Toast.LENGTH_LONG).show();
                    showProgress(false);
                    NavigationUtils.navigateToHome(getActivity());
                } else  {
                    Fragment targetFragment = new QRCodeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("packID", packId);
                    bundle.putInt("pos", position);
                    bundle.putInt("selecetedpack", selectedPackageType);
                    bundle.putString("imageurl", qrcodelink.trim());
                    bundle.putString("orderID", orderId);
                    // The discount and total are taken from the text the summary views show now,
                    // which includes any applied coupon.
                    bundle.putString("couponamount", promo_amount.getText().toString().trim());
                    bundle.putString("totalamount", totalAmount.getText().toString().trim());
                    bundle.putParcelableArrayList("responce", (ArrayList<? extends Parcelable>) durationPackageResponse);
                    targetFragment.setArguments(bundle);
                    // add keeps this fragment under the QR screen, and the back-stack entry lets
                    // Back return to it.
                    Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction()
                            .add(R.id.fragment_helper_layout, targetFragment, "navigation_qrcode")
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .addToBackStack("navigation_qrcode")
                            .commit();
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                showProgress(false);
                if (getActivity() == null) {
                    return;
                }
                // Only the failure message is shown; the entered coupon and summary views stay as
                // they were.
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
              if (view.getId() == R.id.action_proceed) {
                // Proceed always uses the packId from the arguments.
                fetchOrderId(packId);

            } else if (view.getId() == R.id.havePromoText) {
                final Fragment targetFragment = new CouponRedeemFragment();
                // Request code 101 is the only one onActivityResult acts on, so the coupon
                // screen's result comes back here.
                targetFragment.setTargetFragment(OrderSummaryFragment.this, 101);
                Bundle bundle = new Bundle();
                bundle.putString("selecetedpack", packId);
                bundle.putString(Constants.PURCHASE_GATEWAY, gateway);
                bundle.putBoolean("isPromo",true);
                targetFragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_helper_layout, targetFragment, "package_coupon_redeem_fragment")
                        .addToBackStack("package_coupon_redeem_fragment")
                        .commit();
                // The coupon screen is added over this view, so the promo button is made
                // unfocusable to keep D-pad focus off it; onResume sets it focusable again.
                hideShowFragment(false);
            }
            else if (view.getId() == R.id.couponEditText)
            {
                couponCode="";
                couponEditText.setText("");
                couponEditText.setVisibility(View.GONE);
                havePromoButton.setVisibility(View.VISIBLE);
                havePromoButton.setFocusable(true);
                havePromoButton.requestFocus();
                promo_layout.setVisibility(View.GONE);
                promo_amount.setVisibility(View.GONE);
                promo_amount.setText("");
                promotext_layout.setVisibility(View.GONE);
                setValues("");

            }
        }
    };

    /**
     * Attached to the promo button, coupon text and apply button. Up goes to the promo button if
     * visible, else to the coupon text, and Down always goes to Proceed. Both are consumed on key
     * down only, so key-up events and other keys keep default handling.
     */
    View.OnKeyListener onkey = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
            {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP )
                {
                    if(havePromoButton.getVisibility()==View.VISIBLE) {
                        havePromoButton.setFocusable(true);
                        havePromoButton.requestFocus();
                    }else if(couponEditText!=null && couponEditText.getVisibility()==View.VISIBLE) {
                        couponEditText.setFocusable(true);
                        couponEditText.requestFocus();
                    }
                    // Up is consumed even when neither target is visible, which leaves focus where
                    // it is.
                    return true;
                }
                else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                {
                    actionProceed.setFocusable(true);
                    actionProceed.requestFocus();
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Applies the coupon screen's result without a new network call, since the intent carries a
     * full OrderSummaryResponse.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            if (resultCode == Activity.RESULT_OK && requestCode == 101) {
                if (data != null) {
                    try {

                        OrderSummaryResponse orderSummaryResponse =data.getParcelableExtra("package_applied_Coupon");
                        if (orderSummaryResponse!=null) {
                            packagName.setText(orderSummaryResponse.getPlanName());
                            packagePrice.setText(orderSummaryResponse.getPlanPrice());
                            if (orderSummaryResponse.getCouponInfo().getCouponCode() != null && orderSummaryResponse.getCouponInfo().getCouponCode().trim().length() > 0) {
                                havePromoButton.setVisibility(View.GONE);
                                promoApplyBtn.setVisibility(View.GONE);
                                promotext_layout.setVisibility(View.VISIBLE);
                                promo_layout.setVisibility(View.VISIBLE);
                                promo_amount.setVisibility(View.VISIBLE);
                                // Here the discount comes from
                                // getCouponInfo().getCouponDiscount(). The code is also kept in
                                // couponCode and shown in couponEditText, so Proceed sends it and
                                // a click removes it.
                                promo_amount.setText(orderSummaryResponse.getCouponInfo().getCouponDiscount());
                                couponCode = orderSummaryResponse.getCouponInfo().getCouponCode();
                                couponEditText.setText(couponCode);
                                couponEditText.setVisibility(View.VISIBLE);
                                actionProceed.requestFocus();

                            } else {
                                // The result carried no coupon code: the promo entry is shown
                                // again, but couponCode and couponEditText are left as they were.
                                havePromoButton.setVisibility(View.VISIBLE);
                                promoApplyBtn.setVisibility(View.GONE);
                                promotext_layout.setVisibility(View.GONE);
                                promo_layout.setVisibility(View.GONE);
                                promo_amount.setVisibility(View.GONE);
                                promo_amount.setText("");
                            }
                            totalAmount.setText(orderSummaryResponse.getFinalTxnAmount());
                            actionProceed.setText(orderSummaryResponse.getButton());
                        }
                    } catch (Exception ignored) {}
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the promo button focusable again once this fragment resumes.
        hideShowFragment(true);
    }

    /**
     * Changes only focusability, never visibility. The null check covers calls made before
     * onCreateView has bound the button.
     */
    private void hideShowFragment(boolean isShow) {
        if (havePromoButton == null) {
            return;
        }
        if (isShow) {
            havePromoButton.setFocusable(true);
        } else {
            havePromoButton.setFocusable(false);
        }
    }

    /**
     * Reads the arguments here because onAttach runs before onCreateView, so the first summary
     * request sees them. Each field keeps its default unless its key is present.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(Constants.NAV_FROM)) {
                navFrom = bundle.getString(Constants.NAV_FROM);
            }
            if (bundle.containsKey(Constants.PAYMENT_TYPE)) {
                paymentType = bundle.getString(Constants.PAYMENT_TYPE);
            }
            if (bundle.containsKey(Constants.PURCHASE_PACK_TYPE)) {
                packageType = bundle.getString(Constants.PURCHASE_PACK_TYPE);
            }
            if (bundle.containsKey(Constants.PURCHASE_IDS)) {
                packId = bundle.getString(Constants.PURCHASE_IDS);
            }
            if (bundle.containsKey(Constants.PURCHASED_PACKAGES)) {
                packName = bundle.getString(Constants.PURCHASED_PACKAGES);
            }
            if (bundle.containsKey(Constants.PURCHASE_DURATION)) {
                durationCode = bundle.getString(Constants.PURCHASE_DURATION);
            }
            if (bundle.containsKey(Constants.CURRENCY)) {
                currency = bundle.getString(Constants.CURRENCY);
            }
            if (bundle.containsKey(Constants.PURCHASE_GATEWAY)) {
                gateway = bundle.getString(Constants.PURCHASE_GATEWAY);
            }
            if (bundle.containsKey(Constants.PURCHASE_FREE_TRIAL_EXPIRY)) {
                freeTrailExpiryDate = bundle.getLong(Constants.PURCHASE_FREE_TRIAL_EXPIRY);
            }
            if (bundle.containsKey(Constants.PURCHASE_VALUE)) {
                salePrice = bundle.getDouble(Constants.PURCHASE_VALUE);
            }
            if (bundle.containsKey("pos")) {
                position = bundle.getInt("pos");

            }
            if (bundle.containsKey("selecetedpack")) {
                selectedPackageType = bundle.getInt("selecetedpack");

            }
            if (bundle.containsKey("responce")) {
                // A key that is present but holds null leaves this list null, which is then passed
                // on to QRCodeFragment.
                durationPackageResponse = bundle.getParcelableArrayList("responce");
            }
            if (bundle.containsKey("imageurl")) {
                qrcodelink = bundle.getString("imageurl");
            }
            if (bundle.containsKey("orderID")) {
                orderID = bundle.getString("orderID");
            }

                // Read whether or not the key exists; a missing or null ORDER_ID becomes "".
                changePlanOrderId = bundle.getString(Constants.ORDER_ID) != null ? bundle.getString(Constants.ORDER_ID) : "";

        }
    }

}

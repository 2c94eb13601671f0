/*
 * Shows a chosen subscription package with a QR code image for paying it, then checks the order's
 * payment status when the continue button is pressed. onCreateView reads the package list, the
 * indexes into it, the QR image link, the order id and any promo amounts from the arguments, and
 * initData fills the views from them. The click listener asks the SDK's payment manager for the
 * status of orderID. A paid order shows a dialog that leads home, and any other status shows an
 * error dialog and keeps the screen open. fetchOrderId can request a new QR order, which replaces
 * both the QR image and orderID.
 */
package com.evberen.ott.ui.fragment.packages;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Utils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import com.evberen.ottsdk.model.payments.packagefeature.PackageResponse;
import com.evberen.ottsdk.utils.OttLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeFragment extends BaseFragment {
    private TextView packName,packPrice,priceDuration;
    private ImageView packNameImg;
    private ImageView qrcodeImage;
    private String qrcodelink;
    private FragmentActivity mActivity;
    private Button action_button;
    private TextView pack_subtitle;
    /**
     * Sent as the "gateway" field when fetchOrderId requests a new order.
     */
    private String gateWay="razorpay";
    /**
     * Comes from the arguments or from fetchOrderId. While it is null or empty, the continue
     * button shows a toast instead of checking a status.
     */
    private String orderID=null;
    private TextView actual_packPrice;
    /**
     * Replaced by the "responce" argument list. position selects the entry, and
     * selectedPackageType selects the package inside that entry's package list.
     */
    private List<PackageResponse> durationPackageResponse = new ArrayList<>();
    private int position=0;
    private int selectedPackageType=0;
    /**
     * Set in initData from the selected package and put in front of both displayed prices.
     */
    private String currency = "";
    private String couponAmount = "";
    private String totalAmountAfterPromo = "";
    LinearLayout packInfoLayout;
    LinearLayout currentPlanlayout;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qrcode_layout, container, false);
        qrcodeImage=view.findViewById(R.id.qrcode_imageview);

        Bundle args = getArguments();
        if (args != null) {
            // getInt returns 0 for a missing key, so a missing "pos" or "selecetedpack" selects
            // the first entry.
            position=args.getInt("pos");
            // The key is spelled "selecetedpack", and the caller must use the same spelling.
            selectedPackageType=args.getInt("selecetedpack");
            durationPackageResponse = args.getParcelableArrayList("responce");
            qrcodelink = args.getString("imageurl");
            orderID = args.getString("orderID");
            // A missing coupon becomes "", so initData's trimmed-length test chooses the regular
            // sale price.
            couponAmount = args.getString("couponamount", "");
            totalAmountAfterPromo = args.getString("totalamount", "");
            OttLog.error("Bundle", durationPackageResponse +"");
            // The progress indicator shown here is hidden only by the Glide listener for the
            // package image in initData, once that image loads or fails.
            showProgress(true);
            // initData runs only when arguments exist. Without them the views keep their layout
            // defaults.
            initData(view);
        }
        return view;
    }
    View.OnClickListener mOnClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No status request is made without an order id. The SDK callback then decides which
            // dialog to show.
            if (orderID != null && orderID.length() != 0) {
                OttSDK.getInstance().getPaymentManager().getOrderStatus(orderID,new PaymentManager.PaymentCallback<OrderStatusResponse>() {
                    @Override
                    public void onSuccess(OrderStatusResponse orderStatusResponse) {
                        // The response can arrive after the fragment has been detached. Without an
                        // activity there is nothing to show a dialog on.
                        if (getActivity() == null) {
                            return;
                        }
                        // "s", in either case, means the payment went through. Any other status is
                        // treated as not completed, and its message is shown in the error dialog.
                        if (orderStatusResponse.getStatus().equalsIgnoreCase("s")) {
                            // Asks the SDK for fresh user details. The callbacks take no action
                            // here.
                            fetchLatestUserInfo();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("success", "true");
                            map.put("dialog_key_message", "\n" + orderStatusResponse.getMessage() + "....");
                            // The failure popup dialog type is reused for success, with "success"
                            // set to "true" in its map. Pressing its button and dismissing it both
                            // lead to the home screen.
                            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, map, null, new DialogListener() {
                                @Override
                                public void onButtonClicked(Button button, Object adModelObject) {
                                    OttLog.error("Success onButtonClicked", orderStatusResponse.getMessage());
                                    NavigationUtils.navigateToHome(getActivity());
                                }

                                @Override
                                public void onDismiss() {
                                    OttLog.error("Success onDismiss", orderStatusResponse.getMessage());
                                    NavigationUtils.navigateToHome(getActivity());
                                }
                            });
                            Toast.makeText(getActivity(), orderStatusResponse.getMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("dialog_key_message", "\nUh-oh we were unable to procee your payment , " + orderStatusResponse.getMessage() + "....");
                            // Both listener methods are empty, so closing this dialog leaves the
                            // user on the QR screen to pay and check again.
                            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, map, null, new DialogListener() {
                                @Override
                                public void onButtonClicked(Button button, Object adModelObject) {
                                }

                                @Override
                                public void onDismiss() {
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Error error) {
                        // The toast is skipped when the fragment is detached or its activity is
                        // finishing.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            Toast.makeText(getActivity(), "ERROR" + error.getMessage(), Toast.LENGTH_LONG).show();

                        }
                    }
                });
            } else {
                Toast.makeText(getActivity(), "Please subcribe the package to watch this content", Toast.LENGTH_LONG).show();
            }
        }
    };

    private void initData(View view) {
        packName = view.findViewById(R.id.packName);
        packNameImg = view.findViewById(R.id.packNameImage);
        pack_subtitle = view.findViewById(R.id.pack_subtitle);
        packPrice = view.findViewById(R.id.packPrice);
        priceDuration = view.findViewById(R.id.priceDuration);
        actual_packPrice= view.findViewById(R.id.actual_packPrice);
        packInfoLayout = view.findViewById(R.id.pack_info);
        currentPlanlayout = view.findViewById(R.id.currentPlanlayout);
        action_button = view.findViewById(R.id.action_continue_button);
        // The continue button takes focus first so a D-pad user can press it right away.
        action_button.requestFocus();
        action_button.setOnClickListener(mOnClickListener);
        // A ScrollView holding a vertical LinearLayout is built in code for the feature list and
        // added to packInfoLayout once all rows are in place.
        ScrollView mScrollView = new ScrollView(getActivity());
        ViewGroup.LayoutParams mScrollViewParams =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mScrollView.setLayoutParams(mScrollViewParams);
        LinearLayout linear = new LinearLayout(getActivity());
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linear.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(linear);

        // The list must be non-null and position must be a valid index into it, otherwise this
        // chain throws. Each feature becomes one horizontal row with a check icon followed by its
        // text.
        List<String> basicFuaturesList = durationPackageResponse.get(position).getPackageInfo().getMaster().getFeatures();
        for (int i = 0; i < basicFuaturesList.size(); i++) {
            ImageView check_img = new ImageView(getActivity());
            check_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_right));
            check_img.setPadding(0, 0, 10, 20);
            TextView txtView = new TextView(getActivity());
            txtView.setText(basicFuaturesList.get(i));
            txtView.setTextSize(10);
            txtView.setTextColor(getResources().getColor(R.color.package_info_layout_color));
            txtView.setPadding(10, 0, 0, 20);
            LinearLayout Row = new LinearLayout(getActivity());
            Row.setOrientation(LinearLayout.HORIZONTAL);
            Row.setGravity(Gravity.CENTER_VERTICAL);
            Row.addView(check_img);
            Row.addView(txtView);
            linear.addView(Row, linearLayoutParams);
        }
        packInfoLayout.addView(mScrollView);
        currency = durationPackageResponse.get(position).getPackageInfo().getPackages().get(selectedPackageType).getCurrency();
        // With a coupon, the promo total from the arguments replaces the sale price. For example,
        // totalamount "449" is shown as "449 (Promo applied)" with no currency prefix.
        if (couponAmount != null && couponAmount.trim().length() > 0) {
            packPrice.setText(totalAmountAfterPromo + " (Promo applied)");
        } else {
            // Without a coupon the price is the sale price formatted by Utils, shown after the
            // currency code, for example "INR 499".
            String price = Utils.getFormattedPrice(durationPackageResponse.get(position).getPackageInfo().getPackages().get(selectedPackageType).getSalePrice());
            packPrice.setText( currency + " " + price);
        }
        // getPackDurationText returns unknown codes unchanged, so the package name is used only
        // when the code itself is empty or blank.
        String time = getPackDurationText(durationPackageResponse.get(position).getPackageInfo().getPackages().get(selectedPackageType).getDurationCode());
        if (time == null || time.trim().length() == 0) {
            time = durationPackageResponse.get(position).getPackageInfo().getPackages().get(selectedPackageType).getName();
        }
        // A slash goes in front of the duration, so a monthly package shows "/" followed by the
        // monthly string.
        priceDuration.setText( "/" + time);
        String packImage = durationPackageResponse.get(position).getPackageInfo().getMaster().getImage();

            // Both listener methods hide the progress indicator and return false, so Glide still
            // sets the loaded image or the error drawable itself.
            Glide.with(mActivity)
                    .load(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(packImage)).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            showProgress(false);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            showProgress(false);
                            return false;
                        }
                    }).error(R.drawable.ic_launcher)
                    .into(packNameImg);
            // The QR image has no listener, so it has no effect on the progress indicator.
            Glide.with(mActivity)
                    .load(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(qrcodelink)).error(R.drawable.ic_launcher)
                    .into(qrcodeImage);
            pack_subtitle.setText(durationPackageResponse.get(position).getPackageInfo().getMaster().getDescription());
              // The list price is drawn with a strike-through. Currency "INR", list price 599 and
              // code "M" give "INR 599/" followed by the monthly string.
              actual_packPrice.setText(currency + " " +durationPackageResponse.get(position).getPackageInfo().getPackages().get(selectedPackageType).getListPrice()+"/"+ getPackDurationText(durationPackageResponse.get(position).getPackageInfo().getPackages().get(selectedPackageType).getDurationCode()));
            actual_packPrice.setPaintFlags(actual_packPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
    /**
     * Maps the duration codes M, W, D, Y and HY, in the listed letter cases, to localized strings.
     * Other codes such as "hY" come back unchanged. The code must be non-null, because a switch on
     * a null String throws NullPointerException.
     */
    private String getPackDurationText(String durationCode) {
        String time = "";
        switch (durationCode) {
            case "M":
            case "m":
                time = getString(R.string.monthly);
                break;
            case "W":
            case "w":
                time = getString(R.string.weekly);
                break;
            case "D":
            case "d":
                time = getString(R.string.daily);
                break;
            case "Y":
            case "y":
                time = getString(R.string.yearly);
                break;
            case "HY":
            case "Hy":
            case "hy":
                time = getString(R.string.half_yearly);
                break;
            default:
                time = durationCode;
                break;
        }
        return time;
    }
    private void fetchLatestUserInfo() {
        try {
            OttSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                @Override
                public void onSuccess(User user) {
                }

                @Override
                public void onFailure(Error error) {
                }
            });
        } catch (NullPointerException e) {

        }

    }

    /**
     * Requests a new QR-type order for the given packages. The JSON body has "rzpaytype" set to
     * "qr" plus "packages" and "gateway". A success replaces the QR image and orderID. A failure
     * clears orderID, so the next press of the continue button shows the subscribe toast.
     */
    private void fetchOrderId(String packages) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("rzpaytype", "qr");
            mJsonObject.put("packages", packages);
            mJsonObject.put("gateway", gateWay);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        showProgress(true);
        OttSDK.getInstance().getPaymentManager().getOrderId(mJsonObject, new PaymentManager.PaymentCallback<OrderIdResponse>() {
            @Override
            public void onSuccess(OrderIdResponse orderIdresponse) {
                showProgress(false);
                OttLog.error("order ID number", orderIdresponse.getTargetParams().getQrlink());
                Glide.with(mActivity)
                        .load(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(orderIdresponse.getTargetParams().getQrlink())).error(R.drawable.ic_launcher)
                        .into(qrcodeImage);
                // orderID is stored before the activity check, so it is kept even if the fragment
                // is detached by the time the response arrives.
                orderID = orderIdresponse.getOrderId();
                if (getActivity() == null) {
                    return;
                }
            }

            @Override
            public void onFailure(Error error) {
                showProgress(false);
                // Clearing orderID keeps the click listener from checking the status of an order
                // that was never created.
                orderID = null;
                if (getActivity() == null) {

                    return;
                }
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

}

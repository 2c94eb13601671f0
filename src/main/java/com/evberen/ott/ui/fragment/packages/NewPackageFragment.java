/*
 * Shows a subscription package picker: when the view is created it asks the SDK payment manager
 * for packages, picking the request from the plan action type in the arguments. The shared
 * callback adds one button per duration, optionally putting a configured crash-course duration
 * first, and fills a horizontal RecyclerView with packages that have a variant for the selected
 * duration code. packDurationCode links the buttons, the filtered list durationPackageResponse,
 * packageCount and the adapter. A card's action button copies the chosen variant into fields and
 * opens the order summary. fetchOrderId opens the QR code screen or returns home.
 */
package com.evberen.ott.ui.fragment.packages;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evberen.ott.R;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Utils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.packagefeature.Duration;
import com.evberen.ottsdk.model.payments.packagefeature.PackageGeneric;
import com.evberen.ottsdk.model.payments.packagefeature.PackageResponse;
import com.evberen.ottsdk.model.payments.packagefeature.SupportedGateway;
import com.evberen.ottsdk.utils.OttLog;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPackageFragment extends BaseFragment {

    /**
     * Tag used for every log line written by this fragment.
     */
    private String TAG = NewPackageFragment.class.getSimpleName();

    /**
     * Set in onAttach and used later for the layout manager, card inflation and Glide, so it must
     * be assigned before onCreateView runs.
     */
    private Activity mActivity;
    private TextView mTitle, mSubTitle, mPromotionText;
    private View view;

    private ScreenType mScreenTypeSource;
    private PlanActionType planActionType;
    private Resources resources;
    private OttSDK ottSdk;
    /**
     * These purchase fields start empty and are filled when a card's action button is clicked;
     * launchOrderSummaryPage and startPayment forward whatever they hold at call time.
     */
    String packId = "", packaName = "";
    String durationCode = "";
    String currency = "";
    /**
     * Written only by fetchOrderId's success path; until then the empty string is what gets
     * forwarded as "imageurl".
     */
    String qrcodeimageUrl = "";
    private String paymentType = "";
    private String gateway = "";
    private String navFrom = "";
    private String selectedPackageTypeCode = "", packageType = "";
    /**
     * Stays 0 when the chosen variant has no free trial.
     */
    private long freeTrailExpiryDate = 0;
    private double salePrice = 0;
    List<SupportedGateway> gateways = new ArrayList<>();
    /**
     * Sent as the gateway of the order request, separately from gateway, which holds the first
     * supported gateway code and goes to the order summary.
     */
    private String gateWay = "razorpay";
    private RecyclerView packagesMainRecyclerView;
    private PackageRecyclerViewAdapter mPackageRecyclerViewAdapter;
    /**
     * Code of the highlighted duration button; getPackagesCount filters by it and each bind and
     * click picks the variant whose duration code matches it, ignoring case.
     */
    private String packDurationCode = "";
    private String suggestedPackageCode = "";
    private String orderId = "";
    private String razorPayOrderId = "";
    private String amount = "";
    private String packages = "";
    private LinearLayout pack_duration_button_layout;
    public ImageView errorImage;
    private List<PackageResponse> packageResponse = new ArrayList<>();
    /**
     * Filtered view of packageResponse rebuilt by getPackagesCount; adapter positions index into
     * it, and a package appears once per matching variant.
     */
    private List<PackageResponse> durationPackageResponse = new ArrayList<>();
    /**
     * Index of the matching variant inside a package's variant list; shared by all cards, so each
     * bind and each click overwrites it.
     */
    private int selectedPackageType = -1;
    private int scrollToPackagePosition = 0;
    private int pos = 0;
    /**
     * One callback serves all four package requests in getPackages, so any of them produces the
     * same buttons and list.
     */
    PaymentManager.PaymentCallback<PackageGeneric> callBack = new PaymentManager.PaymentCallback<PackageGeneric>() {
        @Override
        public void onSuccess(PackageGeneric response) {
            // The response can arrive after the fragment is detached; then no view is touched.
            if (getActivity() == null) {
                return;
            }
            showProgress(false);
            // A null response shows the base error layout instead of buttons and cards.
            if (response == null) {
                showBaseErrorLayout(true, "No Packages are available", "", null);
            } else {
                mPromotionText.setVisibility(View.VISIBLE);
                mTitle.setText(response.getTitle());
                mSubTitle.setText(response.getDescription());
                // Every duration button gets the same fixed width and height taken from the
                // dimens.
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.margin_default_100), (int) getResources().getDimension(R.dimen.margin_default_30));
                // The crash-course entry is added only when the app configuration flag equals
                // "true", ignoring case; any missing link in the chain skips it.
                if (ottSdk != null && ottSdk.getApplicationManager() != null && ottSdk.getApplicationManager().getAppConfigurations() != null && ottSdk.getApplicationManager().getAppConfigurations().getShowCrashcoursePacks() != null && ottSdk.getApplicationManager().getAppConfigurations().getShowCrashcoursePacks().equalsIgnoreCase("true")) {
                    List<Duration> durations = response.getDurations();
                    String appName = ottSdk.getApplicationManager().getAppConfigurations() .getCrashcourseDurationText();
                    // Falls back to the title "Crash" when the configured text is null or only
                    // spaces.
                    if (appName == null || appName.trim().length() < 1){
                        appName = "Crash";
                    }
                    // The added duration has an empty code, so choosing it keeps only variants
                    // whose duration code is empty; inserting at index 0 makes it the first
                    // button.
                    Duration defaultDuration = new Duration();
                    defaultDuration.setCode("");
                    defaultDuration.setTitle(appName);
                    defaultDuration.setTimeFieldName("5W");
                    defaultDuration.setTimeUnits(1);
                    if (durations != null) {
                        durations.add(0, defaultDuration);
                    } else {
                        durations = new ArrayList<>();
                        durations.add(defaultDuration);
                    }
                    response.setDurations(durations);
                }
                int listSize = response.getDurations().size();
                List<Button> buttonList = new ArrayList<>();
                for (int i = 0; i < listSize; i++) {
                    final Button button = new Button(getActivity());

                    button.setText(response.getDurations().get(i).getTitle());
                    button.setAllCaps(false);
                    button.setTextColor(getResources().getColor(R.color.white));
                    button.setBackground(getResources().getDrawable(R.drawable.banner_button_bg));
                    // The button id equals its index in the durations list; the click handler
                    // compares ids with 0..listSize-1 to find the clicked button.
                    button.setId(i);
                    button.setFocusable(true);
                    button.setFocusableInTouchMode(true);
                    OttLog.error(TAG, "Default 0");
                    button.setPadding(0, (int) getResources().getDimension(R.dimen.margin_default_5), 0, (int) getResources().getDimension(R.dimen.margin_default_5));
                    // 17 equals Gravity.CENTER, centring the title on both axes.
                    button.setGravity(17);
                    buttonList.add(button);
                    // With no default duration, every pass highlights button 0 and selects the
                    // first code. Otherwise the button whose code matches the default, ignoring
                    // case, is highlighted. Example: codes ["", "M", "Y"] with default "m"
                    // highlight button 1 and set packDurationCode to "M".
                    if (response.getDefaultDuration() == null) {
                        packDurationCode = response  .getDurations().get(0).getCode();
                        final Button btn = buttonList.get(0);
                        btn.setTextColor(getResources().getColor(R.color.white));
                        btn.setBackground(getResources().getDrawable(R.drawable.bg_tv_action_button_background));
                        btn.setFocusable(true);
                        btn.setFocusableInTouchMode(true);
                        btn.requestFocus();
                        OttLog.error(TAG, "Default 1");
                    } else if (response.getDefaultDuration().equalsIgnoreCase(response.getDurations().get(i).getCode())) {
                        packDurationCode = response.getDurations().get(i).getCode();
                        final Button btn = buttonList.get(i);
                        btn.setTextColor(getResources().getColor(R.color.white));
                        btn.setBackground(getResources().getDrawable(R.drawable.bg_tv_action_button_background));
                        btn.setFocusable(true);
                        btn.setFocusableInTouchMode(true);
                        btn.requestFocus();
                        OttLog.error(TAG, "Default 2");
                    }

                    // A click highlights the clicked button and resets all others, then recounts
                    // with the new code. Setting the same adapter again makes the RecyclerView
                    // rebind every card under the new filter.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            for (int j = 0; j < listSize; j++) {
                                if (v.getId() == j) {
                                    packDurationCode = response.getDurations().get(j).getCode();
                                    final Button btn = buttonList.get(j);
                                    btn.setTextColor(getResources().getColor(R.color.white));
                                    btn.setBackground(getResources().getDrawable(R.drawable.bg_tv_action_button_background));

                                    // packageCount has to be refreshed before setAdapter because
                                    // getItemCount returns it.
                                    packageCount = getPackagesCount();
                                    packagesMainRecyclerView.setAdapter(mPackageRecyclerViewAdapter);

                                    btn.setFocusable(true);
                                    btn.setFocusableInTouchMode(true);
                                } else {
                                    Button btn = buttonList.get(j);
                                    btn.setTextColor(getResources().getColor(R.color.white));
                                    btn.setBackground(getResources().getDrawable(R.drawable.banner_button_bg));
                                    btn.setFocusable(true);
                                    btn.setFocusableInTouchMode(true);
                                }
                            }

                        }
                    });

                    pack_duration_button_layout.addView(button, params);
                }
                // Clears the previous list so a repeated response replaces the packages instead of
                // appending to them.
                if (packageResponse != null && packageResponse.size() > 0) {
                    packageResponse.clear();
                }
                packageResponse.addAll(response.getPackageResponse());
                // This order matters: the filter needs packDurationCode from the button loop and
                // the refilled packageResponse, and the count must exist before the adapter asks
                // for it.
                packageCount = getPackagesCount();
                mPackageRecyclerViewAdapter = new PackageRecyclerViewAdapter();
                packagesMainRecyclerView.setAdapter(mPackageRecyclerViewAdapter);
                // Index of the first filtered entry with a default-selectable variant, or 0.
                scrollToPackagePosition = getPackagePosition();
            }
        }

        @Override
        public void onFailure(com.evberen.ottsdk.model.Error error) {
            if (getActivity() == null) {
                return;
            }
            showProgress(false);
            // Failures only toast the SDK's message; the progress indicator is hidden first.
            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
        }
    };
    private int packageCount = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        resources = context.getResources();
        mActivity = getActivity();
        ottSdk = OttSDK.getInstance();
        // A missing argument or a wrongly typed value is swallowed and the field stays null; a
        // null plan action type sends getPackages to its generic branch.
        if (getArguments() != null) {
            try {
                mScreenTypeSource = (ScreenType) getArguments().getSerializable(Constants.SCREEN_TYPE_SOURCE);
            } catch (Exception e) {

            }
            try {
                planActionType = (PlanActionType) getArguments().getSerializable("plan_action_type");
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Toggles the root view and the recycler's focusability together, so a hidden list does not
     * keep focus itself; before onCreateView the view is null and nothing happens.
     */
    public void hideShowFragment(boolean isShow) {
        if (view != null) {
            if (isShow) {
                view.setVisibility(View.VISIBLE);
                packagesMainRecyclerView.setFocusable(true);
            } else {
                view.setVisibility(View.INVISIBLE);
                packagesMainRecyclerView.setFocusable(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();


    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are bound and the layout manager is set before getPackages, so the asynchronous
        // callback finds every view it writes to.
        view = inflater.inflate(R.layout.fragment_new_package, container, false);
        initBasicViews(view);
        mTitle = view.findViewById(R.id.title);
        mSubTitle = view.findViewById(R.id.subTitle);
        mPromotionText =  view.findViewById(R.id.promotiontext);
        // The voucher link stays hidden until a non-null package response arrives.
        mPromotionText.setVisibility(View.GONE);
        pack_duration_button_layout = view.findViewById(R.id.pack_duration_button_layout);
        errorImage = view.findViewById(R.id.imageView);
        packagesMainRecyclerView = view.findViewById(R.id.packages_recycler_view);
        packagesMainRecyclerView.setHasFixedSize(true);
        LinearLayoutManager packageRecyclerViewLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        packagesMainRecyclerView.setLayoutManager(packageRecyclerViewLayoutManager);
        // Packages are requested on every view creation; results come back through callBack.
        getPackages();

        mPromotionText.setText("Have a Voucher Code ?");
        mPromotionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new CouponRedeemFragment();
                // Registers this fragment as the coupon screen's target with request code 101.
                fragment.setTargetFragment(NewPackageFragment.this, 101);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isPromo", false);
                fragment.setArguments(bundle);
                // Uses add rather than replace, so this fragment stays underneath while the coupon
                // screen is on top.
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fragment_helper_layout, fragment, "package_coupon_redeem_fragment").addToBackStack("package_coupon_redeem_fragment").commit();
            }
        });

        return view;
    }

    /**
     * Formats with the default locale and at least two decimals, then drops a closing ".00". In a
     * locale that uses "." as its decimal sign, 199.0 gives "199", 199.5 gives "199.50" and 1234.0
     * gives "1,234".
     */
    public static String getFormattedPrice(Double amount) {
        NumberFormat format = NumberFormat.getInstance();
        format.setMinimumFractionDigits(2);
        String price = format.format(amount);
        // Only a literal ".00" ending is cut, so in a locale with a comma decimal sign 199.0 stays
        // "199,00".
        if (price.endsWith(".00")) {
            price = price.substring(0, price.length() - 3);
        }
        return price;
    }

    /**
     * Scans the filtered list and returns the first entry with any default-selectable variant,
     * whatever its duration; an empty list or no match gives 0.
     */
    private int getPackagePosition() {
        int response_position = durationPackageResponse.size();
        for (int i = 0; i < response_position; i++) {
            int packageCount = durationPackageResponse.get(i).getPackageInfo().getPackages().size();
            for (int j = 0; j < packageCount; j++) {
                if (durationPackageResponse.get(i).getPackageInfo().getPackages().get(j).getDefaultSelectable()) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Rebuilds durationPackageResponse and counts matching variants. Example: package A has
     * variants M and Y, package B has M and M; with code "m" the list becomes [A, B, B] and the
     * result is 3.
     */
    private int getPackagesCount() {
        int response_size = packageResponse.size();
        durationPackageResponse.clear();
        int package_count = 0;
        // Reading getPackageInfo().getPackages() directly means each package must carry package
        // info and a variant list.
        for (int i = 0; i < response_size; i++) {
            int packageCount = packageResponse.get(i).getPackageInfo().getPackages().size();
            for (int j = 0; j < packageCount; j++) {
                if (packageResponse.get(i).getPackageInfo().getPackages().get(j).getDurationCode().equalsIgnoreCase(packDurationCode)) {
                    durationPackageResponse.add(packageResponse.get(i));
                    package_count += 1;
                }
            }
        }
        return package_count;
    }


    /**
     * UPGRADE_PLAN asks for upgrade packages with flag true and CHANGE_PLAN with false;
     * SUBSCRIBE_PLAN, REGISTER_WITH_PLAN and any other value, null included, use the generic
     * request.
     */
    private void getPackages() {
        showProgress(true);
        if (planActionType == PlanActionType.UPGRADE_PLAN) {
            OttSDK.getInstance().getPaymentManager().getPackagesToUpgradeDowngrade("true", true, callBack);
        } else if (planActionType == PlanActionType.SUBSCRIBE_PLAN ||
                planActionType == PlanActionType.REGISTER_WITH_PLAN) {
            OttSDK.getInstance().getPaymentManager().getPackagesGeneric("true", callBack);
        } else if (planActionType == PlanActionType.CHANGE_PLAN) {
            OttSDK.getInstance().getPaymentManager().getPackagesToUpgradeDowngrade("true", false, callBack);
        } else {
            OttSDK.getInstance().getPaymentManager().getPackagesGeneric("true", callBack);
        }
    }

    /**
     * Builds the order request from the package ids, gateWay and payment type "qr"; a
     * JSONException is only printed, and the request still goes out with the keys put so far.
     */
    private void fetchOrderId(String packageIds) {
        JSONObject orderRequest = new JSONObject();
        try {
            orderRequest.put("packages", packageIds);
            orderRequest.put("gateway", gateWay);
            orderRequest.put("rzpaytype", "qr");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress indicator shown here is hidden in both callbacks.
        showProgress(true);
        OttSDK.getInstance().getPaymentManager().getOrderId(orderRequest, new PaymentManager.PaymentCallback<OrderIdResponse>() {
            @Override
            public void onSuccess(OrderIdResponse response) {
                showProgress(false);
                OttLog.error("order ID number", response.getOrderId());
                if (getActivity() == null) {
                    return;
                }
                // The stored order id and QR link are what startPayment forwards next.
                orderId = response.getOrderId();
                razorPayOrderId = response.getTargetParams().getRazorpayOrderId();
                amount = response.getTargetParams().getAmount();
                currency = response.getTargetParams().getCurrency();
                qrcodeimageUrl = response.getTargetParams().getQrlink();
                // Show the QR code only when no capture call is needed and a QR link was returned
                if (!response.getCaptureCall() && qrcodeimageUrl != null && qrcodeimageUrl.length() != 0) {
                    startPayment();
                } else {
                    // When no QR screen is shown, the server's first message is toasted and the
                    // user goes home.
                    Toast.makeText(getActivity(), response.getTargetParams().getMsg1(), Toast.LENGTH_LONG).show();
                    showProgress(false);
                    NavigationUtils.navigateToHome(getActivity());
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                showProgress(false);
                // On failure the order summary opens with the current selection fields before the
                // attached check; the toast appears only while attached.
                launchOrderSummaryPage();
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Binds the filtered packages as cards. Item count comes from packageCount and data from
     * durationPackageResponse; getPackagesCount computes both, so they stay in step.
     */
    private class PackageRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private PackageRecyclerViewAdapter() {

        }

        private class PackageItemViewHolder extends RecyclerView.ViewHolder {
            private TextView packName;
            private TextView packPrice;
            private TextView priceDuration;
            private ImageView packNameImg;
            private TextView pack_subtitle;
            private TextView actual_packPrice;
            private Button action_button;
            LinearLayout packInfoLayout, currentPlanlayout;
            /**
             * Captured from the inflated layout so a recycled holder bound to an unsubscribed
             * variant gets the original button text and plan-row visibility back.
             */
            private CharSequence defaultActionText;
            private int defaultCurrentPlanVisibility;

            private PackageItemViewHolder(View thisView) {
                super(thisView);
                packName = thisView.findViewById(R.id.packName);
                packNameImg = thisView.findViewById(R.id.packNameImage);
                pack_subtitle = thisView.findViewById(R.id.pack_subtitle);
                packPrice = thisView.findViewById(R.id.packPrice);
                priceDuration = thisView.findViewById(R.id.priceDuration);
                actual_packPrice = thisView.findViewById(R.id.actual_packPrice);
                packInfoLayout = thisView.findViewById(R.id.pack_info);
                currentPlanlayout = thisView.findViewById(R.id.currentPlanlayout);
                action_button = thisView.findViewById(R.id.action_button);
                defaultActionText = action_button.getText();
                defaultCurrentPlanVisibility = currentPlanlayout.getVisibility();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View holderView = LayoutInflater.from(mActivity).inflate(R.layout.new_package_card, parent, false);
            // The card itself takes no focus; focus goes to its action button.
            holderView.setFocusable(false);
            return new PackageItemViewHolder(holderView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

            final PackageItemViewHolder packageItemViewHolder = (PackageItemViewHolder) holder;
            // A new feature list, a scroll view holding one tick-and-text row per feature, is
            // built on every bind.
            ScrollView sc = new ScrollView(getActivity());
            sc.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout lin = new LinearLayout(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lin.setOrientation(LinearLayout.VERTICAL);
            lin.setFocusable(false);
            lin.setFocusableInTouchMode(false);
            sc.addView(lin);
            sc.setFocusable(false);
            List<String> features = durationPackageResponse.get(position).getPackageInfo().getMaster().getFeatures();
            int featuresCount = features.size();
            for (int i = 0; i < featuresCount; i++) {
                ImageView iv = new ImageView(getActivity());
                iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_right));
                iv.setPadding(0, 0, 10, 20);
                TextView tv = new TextView(getActivity());
                tv.setText(features.get(i));
                tv.setTextSize(10);
                tv.setTextColor(getResources().getColor(R.color.package_info_layout_color));
                tv.setPadding(10, 0, 0, 20);
                tv.setFocusable(false);
                LinearLayout child = new LinearLayout(getActivity());
                child.setOrientation(LinearLayout.HORIZONTAL);
                child.setGravity(Gravity.CENTER_VERTICAL);
                child.addView(iv);
                child.addView(tv);
                child.setFocusable(false);
                // add new view
                lin.addView(child, params);
                lin.setFocusable(false);
            }
            packageItemViewHolder.packInfoLayout.setFocusable(false);
            // The tag finds the feature view from an earlier bind so it is removed before the new
            // one is added; without it a recycled card would stack several lists.
            View oldFeatures = packageItemViewHolder.packInfoLayout.findViewWithTag("package_features");
            if (oldFeatures != null) {
                packageItemViewHolder.packInfoLayout.removeView(oldFeatures);
            }
            sc.setTag("package_features");
            packageItemViewHolder.packInfoLayout.addView(sc);


            // Picks the last variant whose duration code matches. Example: variants [M, Y, M] with
            // code "M" give index 2. Entries reach this list only through such a match, so one
            // exists.
            int packageCount = durationPackageResponse.get(position).getPackageInfo().getPackages().size();
            for (int i = 0; i < packageCount; i++) {
                if (durationPackageResponse.get(position).getPackageInfo().getPackages().get(i).getDurationCode().equalsIgnoreCase(packDurationCode)) {
                    selectedPackageType = i;
                }
            }

            // The shared currency field takes the value of whichever card was bound last, until a
            // click sets it again.
            currency = durationPackageResponse.get(position).getPackageInfo().getPackages().get(selectedPackageType).getCurrency();
            String price = Utils.getFormattedPrice(durationPackageResponse.get(position).getPackageInfo().getPackages().get(selectedPackageType).getSalePrice());
            packageItemViewHolder.packPrice.setText(currency + " " + price);
            // Maps the code to a localised word; a blank result, as with the empty crash-course
            // code, falls back to the variant name.
            String packDuration = getPackDurationText(durationPackageResponse.get(position).getPackageInfo().getPackages().get(selectedPackageType).getDurationCode());

            if (packDuration == null || packDuration.trim().length() == 0) {
                packDuration = durationPackageResponse.get(position).getPackageInfo().getPackages().get(selectedPackageType).getName();
            }

            packageItemViewHolder.priceDuration.setText("/" + packDuration);


            String packageImageUrl = durationPackageResponse.get(position).getPackageInfo().getMaster().getImage();

            Glide.with(mActivity)
                    .load(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(packageImageUrl))
                    .error(R.drawable.ic_launcher)
                    .into(packageItemViewHolder.packNameImg);
            packageItemViewHolder.pack_subtitle.setText(durationPackageResponse.get(position).getPackageInfo().getMaster().getDescription());
            String price_actual = Utils.getFormattedPrice(durationPackageResponse.get(position).getPackageInfo().getPackages().get(selectedPackageType).getListPrice());
            packageItemViewHolder.actual_packPrice.setText(currency + " " + price_actual);
            // ORs the strike-through flag into the existing paint flags so other flags set on the
            // list price stay.
            packageItemViewHolder.actual_packPrice.setPaintFlags(packageItemViewHolder.actual_packPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Each card's button id is its adapter position.
            packageItemViewHolder.action_button.setId(position);

            OttLog.error(TAG, "Subscribed Text : : " + durationPackageResponse.get(position).getPackageInfo().getPackages().get(selectedPackageType).getIsSubscribed().toString().equalsIgnoreCase("true"));

            // Comparing toString() with "true" works whether the flag is a Boolean or a String;
            // subscribed variants show R.string.subscribe and the current-plan row, others get the
            // captured defaults.
            if (durationPackageResponse.get(position).getPackageInfo().getPackages().get(selectedPackageType).getIsSubscribed().toString().equalsIgnoreCase("true")) {
                packageItemViewHolder.action_button.setText(getResources().getString(R.string.subscribe));
                packageItemViewHolder.currentPlanlayout.setVisibility(View.VISIBLE);
            } else {
                packageItemViewHolder.action_button.setText(packageItemViewHolder.defaultActionText);
                packageItemViewHolder.currentPlanlayout.setVisibility(packageItemViewHolder.defaultCurrentPlanVisibility);
            }


            packageItemViewHolder.action_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Remembered for the order summary and QR screens, which receive it as "pos".
                    pos = position;

                    // The variant index is found again on click, because binding other cards has
                    // overwritten the shared selectedPackageType.
                    int packageCount = durationPackageResponse.get(pos).getPackageInfo().getPackages().size();
                    for (int i = 0; i < packageCount; i++) {
                        if (durationPackageResponse.get(pos).getPackageInfo().getPackages().get(i).getDurationCode().equalsIgnoreCase(packDurationCode)) {
                            selectedPackageType = i;
                        }
                    }

                    // A subscribed variant only shows a message; nothing is opened.
                    if (durationPackageResponse.get(pos).getPackageInfo().getPackages().get(selectedPackageType).getIsSubscribed().toString().equalsIgnoreCase("true")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.subscribed_msg), Toast.LENGTH_LONG).show();
                    } else {

                        packId = String.valueOf(durationPackageResponse.get(pos).getPackageInfo().getPackages().get(selectedPackageType).getId());
                        // Takes the first supported gateway code; with none, gateway keeps its
                        // earlier value.
                        gateways = durationPackageResponse.get(pos).getSupportedGateway();
                        if (gateways != null && gateways.size() > 0) {
                            gateway = gateways.get(0).getCode();
                        }

                        packId = String.valueOf(durationPackageResponse.get(pos).getPackageInfo().getPackages().get(selectedPackageType).getId());
                        packaName = durationPackageResponse.get(pos).getPackageInfo().getMaster().getName();
                        freeTrailExpiryDate = durationPackageResponse.get(pos).getPackageInfo().getPackages().get(selectedPackageType).getFreeTrial() != null ? durationPackageResponse.get(pos).getPackageInfo().getPackages().get(selectedPackageType).getFreeTrial().getExpiryDate() : 0;
                        salePrice = durationPackageResponse.get(pos).getPackageInfo().getPackages().get(selectedPackageType).getSalePrice();
                        durationCode = durationPackageResponse.get(pos).getPackageInfo().getPackages().get(selectedPackageType).getDurationCode();
                        currency = durationPackageResponse.get(pos).getPackageInfo().getPackages().get(selectedPackageType).getCurrency();
                        packageType = durationPackageResponse.get(pos).getPackageInfo().getMaster().getPackageType();

                        launchOrderSummaryPage();
                    }


                }
            });

        }

        @Override
        public int getItemCount() {
            return packageCount;
        }

    }

    /**
     * Passes the selection fields to the order summary; NAV_FROM is copied from this fragment's
     * own arguments, so they must be present. A failing transaction is swallowed.
     */
    public void launchOrderSummaryPage() {
        Fragment fragment = new OrderSummaryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.NAV_FROM, getArguments().getString(Constants.NAV_FROM));
        bundle.putString(Constants.PAYMENT_TYPE, paymentType);
        bundle.putString(Constants.PURCHASE_PACK_TYPE, packageType);
        bundle.putString(Constants.PURCHASE_IDS, packId);
        bundle.putLong(Constants.PURCHASE_FREE_TRIAL_EXPIRY, freeTrailExpiryDate);
        bundle.putString(Constants.PURCHASED_PACKAGES, packaName);
        bundle.putDouble(Constants.PURCHASE_VALUE, salePrice);
        bundle.putString(Constants.PURCHASE_DURATION, durationCode);
        bundle.putString(Constants.CURRENCY, currency);
        bundle.putString(Constants.PURCHASE_GATEWAY, gateway);
        bundle.putInt("pos", pos);
        bundle.putInt("selecetedpack", selectedPackageType);
        bundle.putString("imageurl", qrcodeimageUrl);
        bundle.putString("orderID", orderId);
        // durationPackageResponse is created as an ArrayList and only cleared and refilled, so the
        // cast holds.
        bundle.putParcelableArrayList("responce", (ArrayList<? extends Parcelable>) durationPackageResponse);
        fragment.setArguments(bundle);
        try {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_helper_layout, fragment, "package_couponfragment").addToBackStack("package_couponfragment").commit();
        } catch (Exception e) {
        }

        // Hide this fragment shortly after the order summary is shown
        Handler handler = new Handler();
        // After 500 ms the root view is hidden, matching hideShowFragment(false) for visibility
        // only.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.INVISIBLE);
            }
        }, 500);
    }

    /**
     * Adds the QR code screen on top with a fade, using the same "pos", "selecetedpack",
     * "imageurl", "orderID" and "responce" keys as the order summary bundle.
     */
    public void startPayment() {
        Fragment fragment = new QRCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("packID", packId);
        bundle.putInt("pos", pos);
        bundle.putInt("selecetedpack", selectedPackageType);
        bundle.putString("imageurl", qrcodeimageUrl);
        bundle.putString("orderID", orderId);
        bundle.putParcelableArrayList("responce", (ArrayList<? extends Parcelable>) durationPackageResponse);
        fragment.setArguments(bundle);
        Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction().add(R.id.fragment_helper_layout, fragment, "navigation_qrcode").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack("navigation_qrcode").commit();

    }

    /**
     * Matches only the listed spellings; any other code is returned unchanged. Example: "W" gives
     * the weekly string, "hY" and "Q" come back as they are.
     */
    private String getPackDurationText(String duration) {
        switch (duration) {
            case "M":
            case "m":
                return getString(R.string.monthly);
            case "W":
            case "w":
                return getString(R.string.weekly);
            case "D":
            case "d":
                return getString(R.string.daily);
            case "Y":
            case "y":
                return getString(R.string.yearly);
            case "HY":
            case "hy":
            case "Hy":
                return getString(R.string.half_yearly);
            default:
                return duration;
        }
    }

}

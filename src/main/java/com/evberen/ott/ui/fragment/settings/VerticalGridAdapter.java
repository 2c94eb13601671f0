/*
 * Feeds a RecyclerView with one of two kinds of rows, chosen by the ScreenType given to the
 * constructor: active streaming sessions shown as device rows, or account rows showing the phone
 * number followed by plan details. The constructor turns the loose data argument into either a
 * session list or an array of row kinds, and getItemCount and onBindViewHolder read whichever was
 * built. Both view holders send row clicks and button clicks to the listener set through
 * setOnButtonClickListener, passing the button (tagged with an action code) and the adapter
 * position. Focus changes recolor the text and button of the row that gains or loses focus.
 */
package com.evberen.ott.ui.fragment.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.OnButtonClickListener;
import com.evberen.ott.utils.DateUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.user.ActiveStreamSessions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class VerticalGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * EMAIL and PLAN_DETAILS are the row kinds stored in gridItemListLabelArray, so EMAIL being 0
     * matches the default value of a new int array.
     */
    private static final int EMAIL = 0;
    private static final int PLAN_DETAILS = 1;
    /**
     * The action codes are set as button tags in onBindViewHolder so the click listener can tell a
     * plan change from closing a screen.
     */
    static final int ACTION_CHANGE_PLAN = 112;
    static final int ACTION_CLOSE_SCREEN = 111;
    private Context mContext;
    private int[] gridItemListLabelArray;
    private OnButtonClickListener onButtonClickListener;
    private String planData;
    /**
     * Shared state: the session list is used only for ACTIVE_SCREENS, while the label array, plan
     * text and package list are used only for ACCOUNT.
     */
    private List<ActiveStreamSessions> activeStreamSessionsList = new ArrayList<>();
    private List<ActivePackagesResponse> activePackagesResponseList = new ArrayList<>();
    private ScreenType mType;

    /**
     * What data must hold depends on screenType: a collection of ActiveStreamSessions for
     * ACTIVE_SCREENS, or for ACCOUNT a String, a single ActivePackagesResponse or a List of them;
     * the casts are unchecked, so a wrong element type only fails when an element is read.
     */
    VerticalGridAdapter(Context context, ScreenType screenType, @NonNull Object data) {
        mContext = context;
        mType = screenType;
        switch (mType) {
            case ACTIVE_SCREENS:
                activeStreamSessionsList = new ArrayList<>();
                activeStreamSessionsList.clear();
                // The elements are copied into a list owned by the adapter, so later changes to
                // the caller's collection do not change the rows.
                activeStreamSessionsList.addAll((Collection<ActiveStreamSessions>) data);
                break;
            case ACCOUNT:
                // Row 0 shows the mobile number, the following rows show plan details
                if (data instanceof List<?>) {
                    // For a List of n packages the array gets n + 1 slots; slot 0 keeps the
                    // default 0, which is EMAIL, and the loop below fills slots 1 to n.
                    gridItemListLabelArray = new int[((List<ActivePackagesResponse>) data).size() + 1];
                } else {
                    gridItemListLabelArray = new int[]{EMAIL, PLAN_DETAILS};
                }

                if (data instanceof String) {
                    gridItemListLabelArray[1] = PLAN_DETAILS;
                    planData = (String) data;
                } else if (data instanceof ActivePackagesResponse) {
                    gridItemListLabelArray[1] = PLAN_DETAILS;
                    ActivePackagesResponse activePackagesResponse = (ActivePackagesResponse) data;
                    // For a package named Gold of type Monthly this gives "Gold-Monthly"; a
                    // recurring package then gets its expiry date appended, after a line break if
                    // unsubscribed, or as an auto renew note if not.
                    planData = activePackagesResponse.getName() + "-" + activePackagesResponse.getPackageType();
                    if (activePackagesResponse.getIsRecurring()) {
                        if (activePackagesResponse.getIsUnSubscribed()) {
                            planData = planData + "\nPackage Expires on " + DateUtils.getFullDateWithSlash(activePackagesResponse.getExpiryDate());
                        } else {
                            planData = planData + " will auto renew on " + DateUtils.getFullDateWithSlash(activePackagesResponse.getExpiryDate());
                        }
                    }

                } else {
                    if (data instanceof List<?>) {
                        for (int i = 0; i < ((List<ActivePackagesResponse>) data).size(); i++)
                            gridItemListLabelArray[i + 1] = PLAN_DETAILS;
                        // The list is kept by reference rather than copied, so changes made to it
                        // by the caller are seen at the next bind.
                        activePackagesResponseList = (List<ActivePackagesResponse>) data;
                    }
                }
                break;
        }
    }


    void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }


    @Override
    public int getItemViewType(int position) {
        // The default from the superclass is used, so every row has the same view type and the
        // holder kind is chosen by mType alone.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout depends on the screen type, not on viewType, so one adapter never mixes
        // device and account rows.
        if (mType == ScreenType.ACCOUNT) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.account_info_grid_item, parent, false);
            return new AccountDetailsViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.settings_devices_vertical_grid_item, parent, false);
            return new DeviceDetailsViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding dispatches on the holder's class, and a device holder is only filled when the
        // screen type is ACTIVE_SCREENS.
        if (holder instanceof DeviceDetailsViewHolder) {
            if (mType == ScreenType.ACTIVE_SCREENS) {
                ActiveStreamSessions activeStreamSessionsItem = activeStreamSessionsList.get(position);
                DeviceDetailsViewHolder deviceDetailsViewHolder = ((DeviceDetailsViewHolder) holder);
                deviceDetailsViewHolder.deviceName.setText(activeStreamSessionsItem.getDeviceName());
                // Glide shows the placeholder drawable while the icon is loading.
                Glide.with(mContext)
                        .load(activeStreamSessionsItem.getDeviceIconUrl())
                        .placeholder(R.drawable.computer_screen)
                        .into(deviceDetailsViewHolder.deviceImage);
                deviceDetailsViewHolder.deviceSignOutButton.setTag(ACTION_CLOSE_SCREEN);
            }
        } else {
            AccountDetailsViewHolder accountDetailsViewHolder = ((AccountDetailsViewHolder) holder);
            // The row kind comes from the array built in the constructor, indexed by adapter
            // position.
            switch (gridItemListLabelArray[position]) {
                case EMAIL:
                    // The phone number row is not focusable, so focus moves past it, and its
                    // button is hidden but keeps its layout space.
                    accountDetailsViewHolder.itemView.setFocusable(false);
                    accountDetailsViewHolder.account_details_label.setText(mContext.getString(R.string.mobile_number));
                    User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
                    if(user != null){
                        accountDetailsViewHolder.account_details_value.setText(user.getPhoneNumber());
                    }
                    accountDetailsViewHolder.action_button.setVisibility(View.INVISIBLE);
                    break;
                case PLAN_DETAILS:
                    accountDetailsViewHolder.account_details_label.setText(mContext.getString(R.string.planDetails));
                    // With a package list, row position minus 1 is the package index, because row
                    // 0 holds the phone number; for example row 2 shows package 1. The shared
                    // planData field is rewritten on each bind, so it holds the text of the last
                    // bound row.
                    if (activePackagesResponseList.size() > 0) {
                        if (activePackagesResponseList.get(position - 1).getIsRecurring()) {
                            if (activePackagesResponseList.get(position - 1).getIsUnSubscribed()) {
                                // Unlike the single package path in the constructor, recurring
                                // packages here show only the name, without the package type.
                                planData = activePackagesResponseList.get(position - 1).getName() + "\nPackage Expires on " + DateUtils.getFullDateWithSlash(activePackagesResponseList.get(position - 1).getExpiryDate());
                            } else {
                                planData = activePackagesResponseList.get(position - 1).getName() + " will auto renew on " + DateUtils.getFullDateWithSlash(activePackagesResponseList.get(position - 1).getExpiryDate());
                            }
                        } else {
                            planData = activePackagesResponseList.get(position - 1).getName() + "-" + activePackagesResponseList.get(position - 1).getPackageType();
                        }
                    } else {
                        // Without a package list, planData is the text built in the constructor,
                        // and the button label becomes the buy now string only when that text
                        // matches the no subscription string, ignoring case.
                        if (planData.equalsIgnoreCase(mContext.getString(R.string.no_subscription)))
                            accountDetailsViewHolder.action_button.setText(mContext.getString(R.string.buy_now));
                    }
                    accountDetailsViewHolder.account_details_value.setText(planData);
                    // Only the first plan row can take focus; the button is invisible on every
                    // plan row.
                    if (position == 1) {
                        accountDetailsViewHolder.action_button.setVisibility(View.INVISIBLE);
                        accountDetailsViewHolder.itemView.setFocusable(true);
                    } else {
                        accountDetailsViewHolder.action_button.setVisibility(View.INVISIBLE);
                        accountDetailsViewHolder.itemView.setFocusable(false);
                    }
                    accountDetailsViewHolder.account_details_value.setVisibility(View.VISIBLE);
                    accountDetailsViewHolder.action_button.setTag(ACTION_CHANGE_PLAN);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // For ACCOUNT the row count is the size of the label array: 2 for a String or single
        // package, n + 1 for a list of n packages.
        if (mType == ScreenType.ACTIVE_SCREENS) {
            return activeStreamSessionsList.size();
        } else {
            return gridItemListLabelArray.length;
        }
    }

    class DeviceDetailsViewHolder extends RecyclerView.ViewHolder {

        private ImageView deviceImage;
        private AppCompatTextView deviceName;
        private AppCompatButton deviceSignOutButton;

        DeviceDetailsViewHolder(@NonNull View itemView) {
            super(itemView);

            deviceImage = itemView.findViewById(R.id.device_image);
            deviceName = itemView.findViewById(R.id.device_name);
            deviceSignOutButton = itemView.findViewById(R.id.action_device_sign_out);

            itemView.setOnFocusChangeListener(focusChangeListener);
            // A click on the row is forwarded to the sign out button, so both paths end in the
            // same listener call.
            itemView.setOnClickListener((v) -> deviceSignOutButton.performClick());
            deviceSignOutButton.setOnClickListener(v -> {
                if (getAdapter().onButtonClickListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION when the holder is not
                    // bound to a current position, and that value reaches the listener unchanged.
                    getAdapter().onButtonClickListener.onButtonClicked(deviceSignOutButton, getAdapterPosition());
                }
            });
            itemView.setFocusable(true);
        }

        /**
         * Field initializers run before the constructor body, so this listener is already set when
         * the constructor registers it; it reads the views only later, once focus changes.
         */
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The device name stays white in both states; only the button background and
                    // text color follow focus.
                    deviceName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    deviceSignOutButton.setBackground(mContext.getResources().getDrawable(R.drawable.bg_action_button_focused, null));
                    deviceSignOutButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    deviceName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    deviceSignOutButton.setBackground(mContext.getResources().getDrawable(R.drawable.bg_action_close_screen_default, null));
                    deviceSignOutButton.setTextColor(ContextCompat.getColor(mContext, R.color.theme_color));
                }
            }
        };

        /**
         * Gives the click lambdas the enclosing adapter so they can read its private listener
         * field.
         */
        private VerticalGridAdapter getAdapter() {
            return VerticalGridAdapter.this;
        }
    }

    class AccountDetailsViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView account_details_label;
        private AppCompatTextView account_details_value;
        private AppCompatButton action_button;

        AccountDetailsViewHolder(@NonNull View itemView) {
            super(itemView);

            account_details_label = itemView.findViewById(R.id.account_details_label);
            account_details_value = itemView.findViewById(R.id.account_details_value);
            // The button is looked up by the same view id as the device row's sign out button.
            action_button = itemView.findViewById(R.id.action_device_sign_out);

            // Focus and click wiring matches the device holder: the row forwards clicks to
            // action_button, which reports to the adapter's listener.
            itemView.setOnFocusChangeListener(focusChangeListener);
            itemView.setOnClickListener((v) -> action_button.performClick());
            action_button.setOnClickListener(v -> {
                if (getAdapter().onButtonClickListener != null) {
                    getAdapter().onButtonClickListener.onButtonClicked(action_button, getAdapterPosition());
                }
            });

            itemView.setFocusable(true);
        }

        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    account_details_label.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    account_details_value.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    action_button.setBackground(mContext.getResources().getDrawable(R.drawable.bg_action_button_focused, null));
                    action_button.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    // Without focus, the label and value use the us_day_normal color and the
                    // button goes back to its default background.
                    account_details_label.setTextColor(ContextCompat.getColor(mContext, R.color.us_day_normal));
                    account_details_value.setTextColor(ContextCompat.getColor(mContext, R.color.us_day_normal));
                    action_button.setBackground(mContext.getResources().getDrawable(R.drawable.bg_action_close_screen_default, null));
                    action_button.setTextColor(ContextCompat.getColor(mContext, R.color.theme_color));
                }
            }
        };

        private VerticalGridAdapter getAdapter() {
            return VerticalGridAdapter.this;
        }
    }
}

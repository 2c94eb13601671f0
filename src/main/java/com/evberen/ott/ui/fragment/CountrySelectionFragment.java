/*
 * Shows a vertical, focusable list of countries read from the SDK's preference manager. When an
 * item is clicked it saves that country's name and ISD code to app preferences and goes back.
 * onCreateView sets up the base panels and the list, shows progress, then fills countryList on the
 * same thread and hides progress. The adapter reads countryList directly, so the fragment and
 * adapter share one collection, which onDestroy empties.
 */
package com.evberen.ott.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evberen.ott.R;
import com.evberen.ott.utils.IRecyclerView;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Country;

import java.util.ArrayList;
import java.util.List;

public class CountrySelectionFragment extends BaseFragment {

    private List<Country> countryList = new ArrayList<>();
    private Activity mActivity;
    private IRecyclerView countryCodeRecyclerView;
    private PreferenceUtils mPreferenceUtils;

    /**
     * Keeps the host as an Activity for the layout manager, Glide and back navigation. A context
     * that is not an Activity throws ClassCastException here.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.mActivity = (Activity) context;
        mPreferenceUtils = PreferenceUtils.instance(context);
    }

    @Override
    public void onDestroy() {
        countryList.clear();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        countryCodeRecyclerView.requestFocus();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // initBasicViews must run after inflating and before showProgress, because the progress
        // bar is cached there.
        View view = inflater.inflate(R.layout.fragment_country_selection, container, false);
        initBasicViews(view);
        showProgress(true);

        countryCodeRecyclerView = view.findViewById(R.id.countryCodeRecyclerView);
        countryCodeRecyclerView.setScaleType(0);
        countryCodeRecyclerView.setScrollStrategy(11);
        LinearLayoutManager layout = new LinearLayoutManager(mActivity,
                RecyclerView.VERTICAL, false);
        countryCodeRecyclerView.setLayoutManager(layout);
        countryCodeRecyclerView.setOnItemListener(new IRecyclerView.OnItemListener() {

            @Override
            public void onItemPreSelected(IRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(IRecyclerView parent, View itemView, int position, int millis) {

            }

            @Override
            public void onItemClick(IRecyclerView parent, View itemView, int position) {

                // position indexes the same countryList the adapter binds. The ISD code is saved
                // in its toString form, so 91 is stored as "91", without the plus shown in the
                // list. The previous screen is then reached through onBackPressed.
                Country item = countryList.get(position);
                mPreferenceUtils.setStringPreference("pref_key_country_name", item.getName());
                mPreferenceUtils.setStringPreference("pref_key_country_code", item.getIsdCode().toString());
                mActivity.onBackPressed();
            }

            @Override
            public void onReviseFocusFollow(IRecyclerView parent, View itemView, int position) {
            }
        });

        //load countries list
        getCountryCodeList();
        return view;
    }

    /**
     * Loads on the calling thread, so the progress shown in onCreateView is hidden again before
     * the view is returned. The adapter is attached only after the list is filled, and the first
     * layout uses the full count.
     */
    private void getCountryCodeList() {
        if (countryList == null) {
            countryList = new ArrayList<>();
        }

        countryList.addAll(OttSDK.getInstance().getPreferenceManager().getCountriesList());
        countryCodeRecyclerView.setAdapter(new CountryCodeRecyclerAdapter());
        countryCodeRecyclerView.setVisibility(View.VISIBLE);
        showProgress(false);
    }

    private class CountryCodeRecyclerAdapter
            extends RecyclerView.Adapter<CountryCodeRecyclerAdapter.CountryCodeViewHolder> {

        @NonNull
        @Override
        public CountryCodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are focusable, in touch mode as well, so the recycler can move focus from row
            // to row.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_code,
                    parent, false);
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            return new CountryCodeViewHolder(v);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull CountryCodeViewHolder holder, int position) {
            final Country c = countryList.get(position);
            // Glide loads the flag into the row's image without blocking the bind. The ISD code is
            // shown with a leading plus, for example +44.
            Glide.with(mActivity).load(c.getIconUrl()).into(holder.countryFlagIcon);
            holder.countryName.setText(c.getName());
            holder.countryCode.setText("+" + c.getIsdCode());
        }

        @Override
        public int getItemCount() {
            // Returns zero when the list field is null, so the recycler shows no rows instead of
            // throwing.
            return countryList != null ? countryList.size() : 0;
        }

        final class CountryCodeViewHolder extends RecyclerView.ViewHolder {

            private AppCompatImageView countryFlagIcon;
            private TextView countryName, countryCode;

            /**
             * Looks up the three row views once per holder so binding only sets their contents.
             */
            private CountryCodeViewHolder(final View view) {
                super(view);
                countryFlagIcon = view.findViewById(R.id.countryFlagIcon);
                countryName = view.findViewById(R.id.countryName);
                countryCode = view.findViewById(R.id.countryCode);
            }
        }
    }
}

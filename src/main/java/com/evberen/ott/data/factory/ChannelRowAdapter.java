/*
 * Wraps a row's channel items in a leanback ArrayObjectAdapter drawn by ChannelPresenter. When a
 * "view all" entry is asked for and the list holds at least Constants.ITEM_REQUEST_COUNT items,
 * only that many are kept and the string "viewAll" is appended as the last entry; otherwise every
 * item is added.
 */
package com.evberen.ott.data.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.leanback.widget.ArrayObjectAdapter;

import com.evberen.ott.ui.presenter.ChannelPresenter;
import com.evberen.ott.utils.Constants;

import java.util.List;

class ChannelRowAdapter implements RowAdapter {
    private List cards;
    private Context mContext;

    ChannelRowAdapter(List data, Context context) {
        this.mContext = context;
        this.cards = data;
    }

    @NonNull
    public ArrayObjectAdapter createListRowAdapter(boolean showViewMoreOption) {
        ChannelPresenter channelPresenter = new ChannelPresenter(mContext);
        ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter(channelPresenter);
        // cards has no null check, so it must be non-null here.
        if (showViewMoreOption && cards.size() >= Constants.ITEM_REQUEST_COUNT) {
            arrayObjectAdapter.addAll(0, cards.subList(0, Constants.ITEM_REQUEST_COUNT));
            arrayObjectAdapter.add("viewAll");
        } else
            arrayObjectAdapter.addAll(0, cards);
        return arrayObjectAdapter;
    }
}

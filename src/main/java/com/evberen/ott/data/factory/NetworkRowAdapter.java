/*
 * Builds the leanback ArrayObjectAdapter for a row of network items rendered by NetworkPresenter.
 * The flag and the list size decide the content: with the flag set and enough items the row is cut
 * to Constants.ITEM_REQUEST_COUNT items plus a trailing "viewAll" string, and in every other case
 * all items are added.
 */
package com.evberen.ott.data.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.leanback.widget.ArrayObjectAdapter;

import com.evberen.ott.ui.presenter.NetworkPresenter;
import com.evberen.ott.utils.Constants;

import java.util.List;

class NetworkRowAdapter implements RowAdapter {
    private List cards;
    private Context mContext;

    NetworkRowAdapter(List data, Context context) {
        this.mContext = context;
        this.cards = data;
    }

    @NonNull
    public ArrayObjectAdapter createListRowAdapter(boolean showViewMoreOption) {
        NetworkPresenter networkPresenter = new NetworkPresenter(mContext);
        ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter(networkPresenter);
        // Example: with the flag set and ITEM_REQUEST_COUNT or more items, the row gets the first
        // ITEM_REQUEST_COUNT items followed by "viewAll", so the presenter receives that String as
        // well as network items.
        if (showViewMoreOption && cards.size() >= Constants.ITEM_REQUEST_COUNT) {
            arrayObjectAdapter.addAll(0, cards.subList(0, Constants.ITEM_REQUEST_COUNT));
            arrayObjectAdapter.add("viewAll");
        } else
            arrayObjectAdapter.addAll(0, cards);
        return arrayObjectAdapter;
    }
}

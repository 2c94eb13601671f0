/*
 * Fills a leanback ArrayObjectAdapter with overlay poster items drawn by OverlayPresenter. If a
 * "view all" entry is requested and the list has at least Constants.ITEM_REQUEST_COUNT items, the
 * row keeps only the first ITEM_REQUEST_COUNT of them and ends with the string "viewAll";
 * otherwise the whole list is added unchanged.
 */
package com.evberen.ott.data.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.leanback.widget.ArrayObjectAdapter;

import com.evberen.ott.ui.presenter.OverlayPresenter;
import com.evberen.ott.utils.Constants;

import java.util.List;

class OverlayRowAdapter implements RowAdapter {
    private Context mContext;
    private List cards;

    OverlayRowAdapter(List data, Context context) {
        this.mContext = context;
        this.cards = data;
    }

    @NonNull
    @Override
    public ArrayObjectAdapter createListRowAdapter(boolean showViewMoreOption) {
        OverlayPresenter overlayPresenter = new OverlayPresenter(mContext);
        ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter(overlayPresenter);
        // With fewer than ITEM_REQUEST_COUNT items, even with the flag set, all items are shown
        // and no "viewAll" entry is added.
        if (showViewMoreOption && cards.size() >= Constants.ITEM_REQUEST_COUNT) {
            arrayObjectAdapter.addAll(0, cards.subList(0, Constants.ITEM_REQUEST_COUNT));
            arrayObjectAdapter.add("viewAll");
        } else
            arrayObjectAdapter.addAll(0, cards);
        return arrayObjectAdapter;
    }
}

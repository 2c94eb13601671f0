package com.evberen.ott.data.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.leanback.widget.ArrayObjectAdapter;

import com.evberen.ott.ui.presenter.BannerPresenter;
import com.evberen.ottsdk.model.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * This class performs the function of creating and passing the data to the banner row.
 */
public class BannerRowAdapter implements RowAdapter {
    private final List<Banner> bannerList;
    private Context mContext;

    BannerRowAdapter(List<Banner> data, Context context) {
        bannerList = data;
        this.mContext = context;
    }

    /**
     * This method returns the {@link ArrayObjectAdapter} set with the list of {@link Banner} type data
     * sent to this class.
     *
     * @param showViewAll Dummy boolean variable. Has no function. Used only as an overhead
     */
    @NonNull
    @Override
    public ArrayObjectAdapter createListRowAdapter(boolean showViewAll) {
        // Each call builds a new presenter and adapter holding the list as given.
        BannerPresenter bannerPresenter = new BannerPresenter(mContext);
        ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter(bannerPresenter);
        // A null banner list gives an empty row. Banner rows never truncate and never add a
        // view-all item, whatever the flag says.
        if (bannerList != null)
            arrayObjectAdapter.addAll(0, bannerList);
        else
            arrayObjectAdapter.addAll(0, new ArrayList<>());
        return arrayObjectAdapter;
    }
}

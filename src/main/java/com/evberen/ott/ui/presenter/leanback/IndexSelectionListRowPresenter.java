/*
 * Presents a Leanback list row and, each time a row is bound, moves the row grid's selection to
 * the index given at construction, or to the row's last item when that index is negative.
 */
package com.evberen.ott.ui.presenter.leanback;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

public class IndexSelectionListRowPresenter extends ListRowPresenter {

    private int focusIndex = -1;

    private IndexSelectionListRowPresenter(int focusZoomFactor) {
        super(focusZoomFactor);
    }

    public IndexSelectionListRowPresenter(int focusZoomFactor, int focusIndex) {
        this(focusZoomFactor);
        this.focusIndex = focusIndex;
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        super.onBindRowViewHolder(holder, item);
        ListRowPresenter.ViewHolder holder1 = (ListRowPresenter.ViewHolder) holder;
        ListRow row = (ListRow) item;
        // The default of -1 selects the last item: with 5 items in the adapter, position 4 is
        // selected, and an empty adapter asks for position -1.
        if (focusIndex > -1)
            holder1.getGridView().setSelectedPosition(focusIndex);
        else
            holder1.getGridView().setSelectedPosition(row.getAdapter().size() - 1);
    }
}

package com.evberen.ott.data.factory;

import androidx.annotation.NonNull;
import androidx.leanback.widget.ArrayObjectAdapter;

/**
 * Interface class for the creation of different rows with different UI.
 * <br><br>
 * For instance: BANNER, OVERLAY_POSTER, etc
 */
public interface RowAdapter {
    /**
     * This method when implemented, returns {@link ArrayObjectAdapter} for displaying in the leanback view.
     *
     * @param isViewAllRequired Requesting this function to add a more option with the displaying data
     */
    @NonNull
    public ArrayObjectAdapter createListRowAdapter(boolean isViewAllRequired);
}

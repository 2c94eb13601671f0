package com.evberen.ott.data.factory;

import com.evberen.ott.ui.widget.helper.ListRowWithControls;

/**
 * Abstract Adapter factory class for the creation of different rows with different UI.
 * <br><br>
 * For instance: BANNER, OVERLAY_POSTER, etc
 */
abstract class AbstractAdapterFactory {
    /**
     * This method, when extended, will return the {@link RowAdapter} based on the adapter type provided.
     * <br><br>
     * For instance: BANNER, OVERLAY_POSTER, etc
     *
     * @param listRow     {@link ListRowWithControls} object
     * @param posterType  {@link String}
     */
    abstract RowAdapter getRowAdapter(ListRowWithControls listRow, String posterType);
}

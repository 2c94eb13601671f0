package com.evberen.ott.data.factory;

import android.content.Context;

import com.evberen.ott.enums.PosterType;
import com.evberen.ott.ui.widget.helper.ListRowWithControls;

/**
 * Factory class for the creation of different rows with different UI.
 * <br><br>
 * For instance: BANNER, OVERLAY_POSTER, etc
 */
public class RowAdapterFactory extends AbstractAdapterFactory {
    private Context mContext;

    public RowAdapterFactory(Context context) {
        mContext = context;
    }

    /**
     * This method returns the {@link RowAdapter} matching the poster type of the row's header,
     * or null when the type is unsupported.
     * <br><br>
     * For instance: BANNER, OVERLAY_POSTER, etc
     *
     * @param listRow    {@link ListRowWithControls} object
     * @param posterType {@link String}
     */
    @Override
    public RowAdapter getRowAdapter(ListRowWithControls listRow, String posterType) {
        // Any exception while reading the header or mapping its type gives null, the same as an
        // unsupported poster type. Callers must therefore handle a null adapter.
        try {
            // The poster type is read from the row's own header item.
            switch (PosterType.getPosterType(listRow.getHeaderItem().getType())) {
                case BANNER:
                    return new BannerRowAdapter(listRow.getData(), mContext);

                case OVERLAY_POSTER:
                    return new OverlayRowAdapter(listRow.getData(), mContext);

                case CHANNEL_POSTER:
                    return new ChannelRowAdapter(listRow.getData(), mContext);

                case NETWORK_POSTER:
                    return new NetworkRowAdapter(listRow.getData(), mContext);

                default:
                    return null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}

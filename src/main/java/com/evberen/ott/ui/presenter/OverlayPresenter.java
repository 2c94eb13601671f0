/*
 * Leanback presenter for focusable OverlayCardViews that binds a Card's title, subtitle, poster,
 * parent-icon badge and markers, or shows a view-all tile for the string "viewAll". Drawables,
 * grid dimensions, the media manager and Glide are prepared once in the constructor and shared by
 * every card. setViewAll must be called before holders are created for cards to take grid
 * dimensions. Binding walks the card's PosterDisplay and its marker list, passing each visual
 * change to OverlayCardView setters.
 */
package com.evberen.ott.ui.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evberen.ott.R;
import com.evberen.ott.ui.widget.OverlayCardView;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;

import java.util.List;

/**
 * Generates OverlayCardViews and binds Card items (or the "viewAll" entry) to them on demand.
 */
public class OverlayPresenter extends Presenter {
    private Drawable mDefaultCardImage;
    private Context mContext;
    private Drawable card_bg_focused_state;
    private Drawable card_bg_default_state;
    /**
     * Checked when each holder is created; true resizes the card to CARD_WIDTH by CARD_HEIGHT.
     */
    private boolean isViewAll = false;
    private MediaCatalogManager mMediaCatalogManager;

    private RequestManager mGlide;

    private int CARD_WIDTH;
    private int CARD_HEIGHT;


    public OverlayPresenter(Context context) {
        mContext = context;

        mGlide = Glide.with(mContext);

        Resources resources = mContext.getResources();

        mMediaCatalogManager = OttSDK.getInstance().getMediaManager();
        mDefaultCardImage = resources.getDrawable(R.drawable.card_overlay_empty);

        card_bg_focused_state = resources.getDrawable(R.drawable.card_bg_focused_state_shadows);
        card_bg_default_state = resources.getDrawable(R.drawable.card_default_state);

        CARD_WIDTH = (int) resources.getDimension(R.dimen.card_grid_width);
        CARD_HEIGHT = (int) resources.getDimension(R.dimen.card_grid_height);

    }

    public void setViewAll(boolean isViewAll) {
        this.isViewAll = isViewAll;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        // Selection swaps the focus_overlay background between the cached focused and default
        // drawables.
        OverlayCardView cardView = new OverlayCardView(mContext) {
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                View view = this.findViewById(R.id.focus_overlay);
                view.setBackground(selected ? card_bg_focused_state : card_bg_default_state);

            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);

        if (isViewAll)
            cardView.changeCardDimensions(CARD_WIDTH, CARD_HEIGHT);

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        if (item instanceof Card) {
            Card sdkCard = (Card) item;

            OverlayCardView cardView = ((OverlayCardView) viewHolder.view);
            ImageView channelImageView, badgeImageView;
            channelImageView = cardView.getChannelImageView();
            badgeImageView = cardView.getBadgeImageView();

            // A recycled holder may have shown the view-all tile before, since this presenter
            // binds both kinds of item.
            cardView.hideViewAll();

            Card.PosterDisplay display = sdkCard.getDisplay();

            // Hide the info area when there is neither a title nor a subtitle
            if ( display == null
                    || (display.getTitle() == null || display.getTitle().trim().length() < 1)
                    && ( display.getSubtitle1() == null || display.getSubtitle1().trim().length() < 1) ) {
                // Because && binds tighter than ||, this runs for a null display or when both
                // title and subtitle are blank, whitespace-only included; for example, title "  "
                // with subtitle null hides the area. A null display also ends binding here.
                cardView.hideInfoArea();
                if (display == null)
                    return;
            }
            cardView.setCardTitle( display.getTitle() );
            // The subtitle is set when non-empty and cleared otherwise.
            if( display.getSubtitle1() != null && !display.getSubtitle1().isEmpty())
                cardView.setCardSubTitle( display.getSubtitle1() );
            else
                cardView.setCardSubTitle( "" );

            String imageUrl = display.getImageUrl();
            // A non-empty path is resolved to an absolute URL and loaded with the default drawable
            // as placeholder and error image; otherwise the default is set directly, without
            // touching visibility.
            if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
                mGlide.load(mMediaCatalogManager.getImageAbsolutePath(imageUrl))
                .placeholder(mDefaultCardImage)
                .error( mDefaultCardImage).into(channelImageView);

                channelImageView.setVisibility(View.VISIBLE);

            } else {
                channelImageView.setImageDrawable(mDefaultCardImage);
            }


            cardView.setInfoAreaBackground();

            // showSubscribed receives false for every card bound here.
            cardView.showSubscribed(false);

            String badgeUrl = display.getParentIcon();
            // The badge loads without a placeholder and only when both a URL and a badge view
            // exist; otherwise the badge view is not changed during this bind.
            if (badgeUrl != null && !badgeUrl.equalsIgnoreCase("") && badgeImageView != null) {
                mGlide.load(mMediaCatalogManager.getImageAbsolutePath(badgeUrl)).into(badgeImageView);
                badgeImageView.setVisibility(View.VISIBLE);
            }


            List<Card.PosterDisplay.Marker> lstMarker = display.getMarkers();

            if (lstMarker != null) {
                int numofMarkers = lstMarker.size();
                if (numofMarkers > 0)
                    for ( int i = 0 ; i < numofMarkers ; i++ ) {
                    Card.PosterDisplay.Marker cardMarker = lstMarker.get( i );

                    // Types are compared case-insensitively and must be non-null; a type matching
                    // none of the branches is skipped.
                    String label = cardMarker.getMarkerType();
                    if ( label.equalsIgnoreCase("badge")) {
                        cardView.setBadge( cardMarker.getValue(),
                                cardMarker.getBgColor(), cardMarker.getTextColor() );
                    } else if (label.equalsIgnoreCase( "seek" ) ) {
                        String progress = cardMarker.getValue();
                        // The value is a fraction scaled to a percentage and truncated, so "0.456"
                        // gives 45; a non-numeric value throws NumberFormatException.
                        if(progress!=null)
                            cardView.setMarker_seekProgressBar( (int) (Double.parseDouble(progress) * 100) );
                    } else if ( label.equalsIgnoreCase("exipiryDays") ) {

                        // Matches the type string "exipiryDays" as written; the marker value
                        // appears as tag text on the expiry background.
                        cardView.setCard_marker_tag(cardMarker.getValue(),
                                R.drawable.tag_expirey_bg );

                    } else if ( label.equalsIgnoreCase("available_soon") ) {

                           // Uses the same tag view as the expiry case and differs only in the
                           // background drawable.
                           cardView.setCard_marker_tag(cardMarker.getValue(),
                                   R.drawable.bottom_rendering_button_bg);
                    }


                    }
            }

        } else if (item instanceof String && ((String) item).equalsIgnoreCase("viewAll")) {
            OverlayCardView cardView = ((OverlayCardView) viewHolder.view);
            cardView.showViewAll();
        }

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        // Only the channel and badge image setters receive null here.
        OverlayCardView cardView = (OverlayCardView) viewHolder.view;

        cardView.setChannelImage(null);
        cardView.setBadgeImage(null);
    }
}

/*
 * Leanback presenter that creates focusable NetworkCardViews, shows each Card's image over a
 * default overlay drawable, and renders a "viewAll" string item as a view-all tile. The drawables,
 * the media manager and Glide are prepared once in the constructor. setViewAll decides whether new
 * cards get the grid dimensions, so it must be called before holders are created to take effect.
 */
package com.evberen.ott.ui.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evberen.ott.R;
import com.evberen.ott.ui.widget.NetworkCardView;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;

public class NetworkPresenter extends Presenter {
    private Drawable mDefaultImage;
    private Context mContext;
    private boolean isViewAll = false;
    private MediaCatalogManager mMediaCatalogManager;
    private RequestManager mGlide;
    private Drawable card_bg_focused_state;
    private Drawable card_default_state;


    /**
     * Grid card size in pixels, read from dimension resources and truncated to int; used only when
     * isViewAll is true.
     */
    private int CARD_WIDTH;
    private int CARD_HEIGHT;


    public NetworkPresenter(Context context) {
        mContext = context;

        Resources resources = mContext.getResources();

        mMediaCatalogManager = OttSDK.getInstance().getMediaManager();
        mGlide = Glide.with(context);
        mDefaultImage = resources.getDrawable(R.drawable.card_overlay_empty);

        card_bg_focused_state = resources.getDrawable(R.drawable.card_bg_focused_state_shadows);
        card_default_state = resources.getDrawable(R.drawable.card_default_state);


        CARD_WIDTH = (int) resources.getDimension(R.dimen.card_grid_width);
        CARD_HEIGHT= (int) resources.getDimension(R.dimen.card_grid_height);


    }

    /**
     * Read in onCreateViewHolder, so it affects only cards created after this call.
     */
    public void setViewAll(boolean isViewAll) {
        this.isViewAll = isViewAll;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        NetworkCardView cardView = new NetworkCardView(mContext) {
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                View view = this.findViewById(R.id.focus_overlay);
                view.setBackground(selected ? card_bg_focused_state : card_default_state);


            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);

        if (isViewAll)
            cardView.changeCardDimensions(CARD_WIDTH,CARD_HEIGHT);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        NetworkCardView cardView = ((NetworkCardView) viewHolder.view);
        if (item instanceof Card) {

            Card sdkCard = (Card) item;

            Card.PosterDisplay posterDisplay = sdkCard.getDisplay();

            AppCompatImageView cardImageView = cardView.getCardImageView();
            cardImageView.setVisibility(View.VISIBLE);
            // The default drawable is shown first and remains when the URL is absent or two
            // characters or shorter.
            cardImageView.setImageDrawable(mDefaultImage);


             String imageUrl = posterDisplay.getImageUrl();
            if (imageUrl != null && !imageUrl .isEmpty() && imageUrl .length() > 2 ) {
                // Clearing cancels any earlier request still aimed at this recycled ImageView, so
                // a late load cannot replace the new card's image.
                mGlide.clear(cardImageView);
                 mGlide.asBitmap() .load(mMediaCatalogManager.getImageAbsolutePath(imageUrl))
                  .placeholder(mDefaultImage).error(mDefaultImage).into(cardImageView);

            }
        } else if ( item instanceof String && ((String) item).equalsIgnoreCase( "viewAll")) {
            // Matched case-insensitively; any other string or item type leaves the card unchanged.
            cardView.showViewAll();
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        NetworkCardView cardView = (NetworkCardView) viewHolder.view;
        cardView.setCardImage(0);
    }
}

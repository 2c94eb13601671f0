/*
 * Leanback presenter that creates focusable ChannelCardViews and shows each Card's parent icon,
 * falling back to a default channel image. Resources, the media manager and a Glide RequestManager
 * are stored in fields by onCreateViewHolder and read by onBindViewHolder, so binding relies on at
 * least one holder having been created first.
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
import com.evberen.ott.ui.widget.ChannelCardView;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Card;

public class ChannelPresenter extends Presenter {

    private Drawable mDefaultImage;
    private Context mContext;
    private Drawable card_bg_focused_state;
    private Drawable card_default_state;
    private MediaCatalogManager mMediaCatalogManager;
    private RequestManager mGlide;

    public ChannelPresenter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        // These lookups repeat for every new holder and overwrite the shared fields; the anonymous
        // cards below read the drawable fields whenever selection changes.
        Resources resources = mContext.getResources();
        mMediaCatalogManager = OttSDK.getInstance().getMediaManager();
        mDefaultImage = resources.getDrawable(R.drawable.card_channel_default_image);
        card_bg_focused_state = resources.getDrawable(R.drawable.card_bg_focused_state_shadows);
        card_default_state = resources.getDrawable(R.drawable.card_default_state);
        mGlide = Glide.with(mContext);
        ChannelCardView cardView = new ChannelCardView(mContext){
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                View view = this.findViewById(R.id.focus_overlay);
                view.setBackground( selected ?   card_bg_focused_state :    card_default_state);
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);

        return new ViewHolder(cardView);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ChannelCardView cardView = (ChannelCardView) viewHolder.view;
        // Items that are not Cards are skipped and the view is left untouched.
        if (item instanceof Card) {
            Card sdkCard = (Card) item;
            Card.PosterDisplay posterDisplay = sdkCard.getDisplay();

            ImageView cardImageView = cardView.getCardImageView();

            // The default image is set before any load, so it shows while Glide works and stays
            // when no usable icon URL exists.
            cardImageView.setImageDrawable(mDefaultImage);
            cardImageView.setVisibility(View.VISIBLE);

            String imageUrl = posterDisplay.getParentIcon();
            // Paths of two characters or fewer count as absent. The icon is requested as a bitmap,
            // centre-cropped, with the default drawable as both placeholder and error image.
            if (imageUrl != null && !imageUrl.isEmpty() && imageUrl .length() > 2 ) {
                cardView.setImageScaleType(ImageView.ScaleType.FIT_XY);
                mGlide.asBitmap() .load(mMediaCatalogManager.getImageAbsolutePath(imageUrl))
                        .centerCrop().placeholder(mDefaultImage).error(mDefaultImage).into(cardImageView);

            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ChannelCardView cardView = (ChannelCardView) viewHolder.view;
        cardView.setCardImage(0);
    }
}

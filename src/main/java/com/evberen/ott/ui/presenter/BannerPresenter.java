/*
 * Leanback presenter that creates focusable BannerCardViews and loads each Banner's image into
 * them with Picasso. The constructor caches the placeholder and focus drawables and the SDK media
 * manager, and every card created and bound afterwards shares those same instances.
 */
package com.evberen.ott.ui.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import com.squareup.picasso.Picasso;
import com.evberen.ott.R;
import com.evberen.ott.ui.widget.BannerCardView;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Banner;

/**
 * Generates BannerCardViews and binds Banner items to them on demand.
 */
public class BannerPresenter extends Presenter {

    private Context mContext;

    private Drawable default_empty_state_banner;

    private Drawable us_item_app_focused_state;

    private MediaCatalogManager mImageManager;

    public BannerPresenter(Context context ) {
        mContext = context;

        Resources resources = mContext.getResources();
        default_empty_state_banner = resources.getDrawable(R.drawable.default_empty_state_banner);

        mImageManager = OttSDK.getInstance().getMediaManager();
        us_item_app_focused_state = resources.getDrawable(R.drawable.item_focus_without_inner_shadow);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {


        // Anonymous subclass so selection drives the focus_overlay child: the cached focus
        // drawable while selected, no background otherwise.
        BannerCardView cardView = new BannerCardView(mContext) {
            @Override
            public void setSelected(boolean selected) {
                super.setSelected(selected);
                View view = this.findViewById(R.id.focus_overlay);
                view.setBackground( selected ? us_item_app_focused_state :  null);
            }
        };

        cardView.setFocusable(true);

        cardView.setFocusableInTouchMode(true);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        Banner sdkBanner = (Banner) item;
        ImageView bannerImageView = ((BannerCardView) viewHolder.view).getBannerImageView();


        String imageUrl = sdkBanner.getImageUrl();
        // The media manager turns the stored path into an absolute one, and the default banner
        // drawable stands in while loading and on failure. A null or empty URL skips loading,
        // leaving the ImageView with whatever it held before.
        if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
            Picasso.get().load( mImageManager.getImageAbsolutePath(sdkBanner.getImageUrl()) ).error(default_empty_state_banner)
                    .placeholder(default_empty_state_banner).into(bannerImageView);
        }

        bannerImageView.setVisibility(View.VISIBLE);

    }

    /**
     * Only the card's own background is cleared; the banner ImageView keeps its image until a
     * later bind loads another.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ((BannerCardView) viewHolder.view).setBackground(null);
    }
}

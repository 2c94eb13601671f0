/*
 * Builds the banner row's card by inflating a one-image layout into the leanback card and keeping
 * that image view for the presenter to fill.
 */
package com.evberen.ott.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.leanback.widget.BaseCardView;

import com.evberen.ott.R;

/**
 * The card of the banner row: one wide image with a focus overlay above it (BannerPresenter
 * sets the overlay's highlight while selected).
 */
public class BannerCardView extends BaseCardView {

    private final ImageView mBannerImage;

    public BannerCardView(Context context) {
        this(context, null);
    }

    public BannerCardView(Context context, AttributeSet attrs) {
        // The shorter constructors chain to the three-argument one, which uses the image card
        // style attribute as the default.
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    public BannerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.card_banner, this);
        // Looked up once, after inflation; the getter's NonNull mark depends on card_banner
        // containing banner_image.
        mBannerImage = findViewById(R.id.banner_image);
    }

    public final @NonNull
    ImageView getBannerImageView() {
        return mBannerImage;
    }
}
